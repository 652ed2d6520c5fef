/*
 * Parses XML rule files into a composite rule. The children of first act as an allow list and
 * those of second as a deny list. Requests are run through a map of host, user and level, and
 * malformed files must end in IOException with the error location reported through onInfo.
 */
package dev.util.rule;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RuleParserTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * The resolver ignores its delegate and answers each attribute from the map, so a null argument
   * reads as a missing value.
   */
  private static RuleResult run( CompositeRule rule, String host, String user, String level ) {
    Map<String, String> values = new HashMap<String, String>();
    values.put( "host", host );
    values.put( "user", user );
    values.put( "level", level );
    return rule.execute( ( delegate, attribute ) -> values.get( attribute ) );
  }

  private File write( String xml ) throws IOException {
    File f = tmp.newFile( "rules.xml" );
    Files.write( f.toPath(), xml.getBytes( "UTF-8" ) );
    return f;
  }

  @Test
  public void allowAndDenyListsFromRuleFile() throws IOException {
    // The host pattern ends in upper-case ORG, yet "a.trusted.org" is expected to pass, so like
    // matching here ignores case.
    File f = write( "<rules>"
        + "<first><condition propertyKey='host' operator='like' value='*.trusted.ORG'/>"
        + "<all><condition propertyKey='level' operator='greater than' value='9'/>"
        + "<condition propertyKey='level' operator='less than' value='100'/></all></first>"
        + "<second><any><condition propertyKey='user' operator='equals' value='mallory'/>"
        + "<condition propertyKey='user' operator='empty'/></any></second>"
        + "</rules>" );
    CompositeRule rule = new RuleParser( f ).load();
    // The first group holds the host condition and the all group.
    assertEquals( 2, rule.getFirstGroup().getRules().size() );
    assertTrue( run( rule, "a.trusted.org", "mallory", "1" ).isPass() );   // allow list wins
    assertTrue( run( rule, "x.com", "mallory", "1" ).isFail() );           // deny list
    assertTrue( run( rule, "x.com", null, "1" ).isFail() );                // empty user denied
    assertTrue( run( rule, "x.com", "bob", "1" ).isPass() );               // on neither list
    // As plain strings, "10" sorts before "9", so the pass relies on the numeric comparison.
    assertTrue( run( rule, "x.com", "mallory", "10" ).isPass() );          // 10 > 9 numerically, all of the AND hold
    // 100 is not less than 100, so the all group fails and the deny list applies.
    assertTrue( run( rule, "x.com", "mallory", "100" ).isFail() );         // one part of the AND fails
  }

  @Test
  public void badRuleFileFailsWithIOException() throws IOException {
    // The three files contain an unclosed element, an unknown operator, and a condition outside
    // any group.
    String[] bad = {
      "<rules><first><condition propertyKey='a' operator='equals' value='b'></first></rules>",
      "<rules><first><condition propertyKey='a' operator='is about' value='b'/></first></rules>",
      "<rules><condition propertyKey='a' operator='equals' value='b'/></rules>",
    };
    for( String xml : bad ) {
      StringBuilder info = new StringBuilder();
      // onInfo is overridden to capture the parser's message so its location prefix can be
      // checked.
      RuleParser parser = new RuleParser( new ByteArrayInputStream( xml.getBytes( "UTF-8" ) ) ) {
        @Override
        protected void onInfo( String msg ) { info.append( msg ); }
      };
      try {
        parser.load();
        fail( "no IOException for " + xml );
      } catch( IOException expected ) {
        // The parser should also record that it errored, besides throwing.
        assertTrue( parser.isErrored() );
        assertTrue( info.toString(), info.toString().startsWith( "Line 1, column " ) );
      }
    }
  }
}
