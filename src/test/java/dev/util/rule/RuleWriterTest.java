/*
 * Writes a composite rule to XML, reads it back with the parser, and expects the same result code
 * for each sample request. Values with XML special characters test escaping on the way out.
 */
package dev.util.rule;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class RuleWriterTest {

  @Test
  public void writtenRuleReadsBackWithTheSameAnswers() throws IOException {
    ComplexCondition any = new ComplexCondition( false );
    // This condition compares user with the owner attribute, so the first request (bob, bob)
    // differs from the others.
    any.getConditions().add( new BasicCondition( "user", null, BasicCondition.EQUALS, "owner", null ) );
    any.getConditions().add( new BasicCondition( null, "x", BasicCondition.NOT_EMPTY, null, null ) );
    ComplexCondition all = new ComplexCondition( true );
    // The value holds &, < and double quotes, which must be escaped in the written XML and
    // restored on reading.
    all.getConditions().add( new BasicCondition( "host", null, BasicCondition.LIKE, null, "*.a&b<\"c\"" ) );
    all.getConditions().add( any );
    CompositeRule rule = new CompositeRule( all, new BasicCondition( "user", null, BasicCondition.EQUALS, null, "mallory" ) );

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    RuleWriter.write( rule, out );
    CompositeRule read = new RuleParser( new ByteArrayInputStream( out.toByteArray() ) ).load();

    // Each row gives host, user and owner for one request.
    String[][] requests = { { "h.a&b<\"c\"", "bob", "bob" }, { "h.a&b<\"c\"", "mallory", "x" }, { "h.other", "mallory", "x" },
        { "h.other", "bob", "x" } };
    for( String[] r : requests ) {
      Map<String, String> values = new HashMap<String, String>();
      values.put( "host", r[0] );
      values.put( "user", r[1] );
      values.put( "owner", r[2] );
      ValueResolver resolver = ( delegate, attribute ) -> values.get( attribute );
      // The joined row is the failure message, naming the request whose answers differ.
      assertEquals( String.join( ",", r ), rule.execute( resolver ).getCode(), read.execute( resolver ).getCode() );
    }
  }
}
