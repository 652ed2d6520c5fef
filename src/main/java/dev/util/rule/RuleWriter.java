/*
 * Turns a CompositeRule into the XML rule format that RuleParserHandler reads, building the whole
 * text in memory before writing it. write emits the rules root and then the first and second
 * groups through appendGroup. appendGroup hands each rule's condition to appendCondition, which
 * recurses through ComplexCondition children, adding two spaces of indent per level. Each
 * BasicCondition becomes one empty condition element, and appendAttribute is the one place where
 * values are escaped and nulls dropped.
 */
package dev.util.rule;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;

/** Writes a CompositeRule in the rule file format that RuleParser reads ( see RuleParserHandler ).
 *  以 RuleParser 可讀之規則檔格式寫出複合規則。
 *  The condition of each rule of a group is written; rules without a condition are left out.
 */
public class RuleWriter {

  /** Writes the rule as UTF-8 to the stream, which is flushed and left open.
   */
  public static void write( CompositeRule rule, OutputStream out ) throws IOException {
    // The declaration names UTF-8, so the writer below must encode with UTF-8 as well, or a reader
    // would misdecode non-ASCII text.
    StringBuilder sb = new StringBuilder( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rules>\n" );
    appendGroup( sb, "first", rule.getFirstGroup() );
    appendGroup( sb, "second", rule.getSecondGroup() );
    sb.append( "</rules>\n" );
    Writer writer = new OutputStreamWriter( out, "UTF-8" );
    writer.write( sb.toString() );
    writer.flush();
  }

  private static void appendGroup( StringBuilder sb, String name, GroupRule group ) {
    sb.append( "  <" ).append( name ).append( ">\n" );
    for( Iterator it = group.getRules().iterator(); it.hasNext(); ) {
      // Each element of getRules is cast to Rule, and a rule whose condition is null writes
      // nothing, so a group with no conditions comes out as an empty element pair.
      RuleCondition condition = ( (Rule) it.next() ).getCondition();
      if( condition != null ) {
        appendCondition( sb, condition, "    " );
      }
    }
    sb.append( "  </" ).append( name ).append( ">\n" );
  }

  private static void appendCondition( StringBuilder sb, RuleCondition condition, String indent ) {
    // matchAll picks all or any, the same names RuleParserHandler maps back to AND and OR, and the
    // children are written one indent level deeper.
    if( condition instanceof ComplexCondition ) {
      String name = ( (ComplexCondition) condition ).isMatchAll() ? "all" : "any";
      sb.append( indent ).append( '<' ).append( name ).append( ">\n" );
      for( Iterator it = ( (ComplexCondition) condition ).getConditions().iterator(); it.hasNext(); ) {
        appendCondition( sb, (RuleCondition) it.next(), indent + "  " );
      }
      sb.append( indent ).append( "</" ).append( name ).append( ">\n" );
    } else {
      // Anything that is not a ComplexCondition is cast to BasicCondition. The key form wins: when
      // propertyKey is set, the literal property is not written, and valueKey likewise wins over
      // value.
      BasicCondition c = (BasicCondition) condition;
      sb.append( indent ).append( "<condition" );
      if( c.getPropertyKey() != null ) {
        appendAttribute( sb, "propertyKey", c.getPropertyKey() );
      } else {
        appendAttribute( sb, "property", c.getProperty() );
      }
      appendAttribute( sb, "operator", c.getOperatorText( c.getOperator() ) );
      if( c.getValueKey() != null ) {
        appendAttribute( sb, "valueKey", c.getValueKey() );
      } else {
        appendAttribute( sb, "value", c.getValue() );
      }
      sb.append( "/>\n" );
    }
  }

  /**
   * A null value writes no attribute at all. The ampersand is replaced first so that the entities
   * added for < and the quote are not escaped again; for example a&<b becomes a&amp;&lt;b.
   */
  private static void appendAttribute( StringBuilder sb, String name, Object value ) {
    if( value != null ) {
      sb.append( ' ' ).append( name ).append( "=\"" ).append( value.toString().replace( "&", "&amp;" )
          .replace( "<", "&lt;" ).replace( "\"", "&quot;" ) ).append( '"' );
    }
  }
}
