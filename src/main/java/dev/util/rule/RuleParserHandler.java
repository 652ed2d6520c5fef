package dev.util.rule;

import java.util.Collection;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/** Reads the rule file of RuleParser. 規則檔之 SAX 處理器。
 *  <pre>
 *  &lt;rules&gt;
 *    &lt;first&gt;   conditions of the first group ( allow list )
 *      &lt;condition propertyKey="host" operator="like" value="*.example.com"/&gt;
 *      &lt;any&gt;   a complex condition : any child holds ( OR ); &lt;all&gt; : all hold ( AND )
 *        &lt;condition propertyKey="user" operator="equals" valueKey="owner"/&gt;
 *        &lt;condition property="x" operator="not empty"/&gt;
 *      &lt;/any&gt;
 *    &lt;/first&gt;
 *    &lt;second&gt; conditions of the second group ( deny list ) &lt;/second&gt;
 *  &lt;/rules&gt;
 *  </pre>
 *  A condition takes propertyKey ( resolved ) or property ( literal ), an operator
 *  ( the texts of BasicCondition ), and valueKey ( resolved ) or value ( literal ).
 *  Each top level condition of a group becomes one rule of that group.
 */
public class RuleParserHandler extends RuleHandler {
  protected RuleParser parser;
  protected Locator locator;
  /** Top level list being filled, null outside first and second. */
  protected Collection target;
  /** Open complex conditions. */
  protected Stack open = new Stack();

  public RuleParserHandler( RuleParser parser ) {
    this.parser = parser;
  }

  @Override
  public void setDocumentLocator( Locator locator ) {
    this.locator = locator;
  }

  @Override
  public void startElement( String uri, String localName, String qName, Attributes atts ) throws SAXException {
    if( qName.equals( "first" ) || qName.equals( "second" ) ) {
      // A group may open only directly under rules, so first inside second or inside an all or any
      // fails the parse.
      if( target != null || !open.isEmpty() ) { fail( "misplaced <" + qName + ">" ); }
      target = qName.equals( "first" ) ? firstConditions : secondConditions;
    } else if( qName.equals( "all" ) || qName.equals( "any" ) ) {
      // The complex condition is added to its parent before it is pushed, so it lands in the
      // enclosing list and its own children land in it.
      ComplexCondition c = new ComplexCondition( qName.equals( "all" ) );
      add( c );
      open.push( c );
    } else if( qName.equals( "condition" ) ) {
      int operator = BasicCondition.toOperator( atts.getValue( "operator" ) );
      // A negative operator means the text is not one BasicCondition knows; the element fails the
      // parse instead of being stored.
      if( operator < 0 ) { fail( "unknown operator: " + atts.getValue( "operator" ) ); }
      add( new BasicCondition( atts.getValue( "propertyKey" ), atts.getValue( "property" ), operator,
          atts.getValue( "valueKey" ), atts.getValue( "value" ) ) );
    } else if( !qName.equals( "rules" ) ) {
      // Elements other than rules and those above fail the parse instead of being ignored.
      fail( "unknown element <" + qName + ">" );
    }
  }

  @Override
  public void endElement( String uri, String localName, String qName ) {
    if( qName.equals( "all" ) || qName.equals( "any" ) ) {
      // The parser's well-formedness check keeps each pop paired with the push in startElement.
      open.pop();
    } else if( qName.equals( "first" ) || qName.equals( "second" ) ) {
      // Cleared so that a condition after the closing group tag is rejected by add.
      target = null;
    }
  }

  protected void add( Condition c ) throws SAXException {
    // The innermost open all or any takes the condition before the group does, so only top level
    // conditions become rules.
    if( !open.isEmpty() ) {
      ( (ComplexCondition) open.peek() ).getConditions().add( c );
    } else if( target != null ) {
      target.add( c );
    } else {
      fail( "condition outside <first> and <second>" );
    }
  }

  protected void fail( String message ) throws SAXException {
    // Goes through fatalError so the parser is marked errored and reports the locator's line and
    // column.
    fatalError( new SAXParseException( message, locator ) );
  }

  @Override
  public void error( SAXParseException e ) throws SAXException {
    // Recoverable errors are treated as fatal: the parse stops at the first one.
    fatalError( e );
  }

  @Override
  public void fatalError( SAXParseException e ) throws SAXException {
    // onError sets the parser's errored flag before the exception ends the parse.
    parser.onError( e );
    throw e;
  }
}
