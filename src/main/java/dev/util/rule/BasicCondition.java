package dev.util.rule;

import dev.util.StringUtils;

/** A comparison of a property with a value by an operator. 基本條件 : 以運算子比較屬性與值。
 *  <dl>
 *   <dt> Property : the value of propertyKey resolved by the invoker, or the literal property. </dt>
 *   <dt> Value : the value of valueKey resolved by the invoker, or the literal value. </dt>
 *  </dl>
 *  Both sides are compared as text; the resolver is asked with a null delegate.
 */
public class BasicCondition extends Condition {
  /**
   * Operator values index OPERATORS, so both must keep the same order.
   */
  public static final int EQUALS     = 0;
  public static final int NOT_EQUALS = 1;
  /** Wildcard match ( * and ? ), ignoring case. */
  public static final int LIKE       = 2;
  public static final int NOT_LIKE   = 3;
  /** Numeric comparison when both sides are numbers, text order otherwise. */
  public static final int LESS       = 4;
  public static final int GREATER    = 5;
  public static final int EMPTY      = 6;
  public static final int NOT_EMPTY  = 7;

  /** Operator texts, indexed by operator. 運算子文字。
   */
  protected static final String[] OPERATORS = {
    "equals", "not equals", "like", "not like", "less than", "greater than", "empty", "not empty"
  };

  protected String propertyKey;
  protected Object property;
  protected int operator;
  protected String valueKey;
  protected Object value;

  /** BasicCondition : a key ( resolved by the invoker ) or a literal on each side; null key for a literal.
   */
  public BasicCondition( String propertyKey, Object property, int operator, String valueKey, Object value ) {
    this.propertyKey = propertyKey;
    this.property = property;
    this.operator = operator;
    this.valueKey = valueKey;
    this.value = value;
  }

  /** Text of a value : empty for null. */
  public static String toDisplayString( Object value ) {
    return ( value != null ) ? value.toString() : "";
  }

  /** Operator of the given text, or -1 when there is none. */
  public static int toOperator( String text ) {
    // Only an exact, case-sensitive match of the operator text is found.
    for( int i = 0; i < OPERATORS.length; i++ ) {
      if( OPERATORS[i].equals( text ) ) { return i; }
    }
    return -1;
  }

  public String getPropertyKey() {
    return propertyKey;
  }

  public Object getProperty() {
    return property;
  }

  public int getOperator() {
    return operator;
  }

  public String getValueKey() {
    return valueKey;
  }

  public Object getValue() {
    return value;
  }

  public String getOperatorText( int operator ) {
    // An operator outside 0 to 7 throws ArrayIndexOutOfBoundsException.
    return OPERATORS[operator];
  }

  /** Whether the operator compares with a value ( the empty tests do not ). */
  public boolean isValueRequired( int operator ) {
    return operator != EMPTY && operator != NOT_EMPTY;
  }

  @Override
  public RuleStatus check( ValueResolver invoker ) {
    // A non-null key wins over the literal, and a null result compares as the empty string.
    String left = toDisplayString( ( propertyKey != null ) ? invoker.getValue( null, propertyKey ) : property );
    String right = toDisplayString( ( valueKey != null ) ? invoker.getValue( null, valueKey ) : value );
    boolean holds;
    switch( operator ) {
    // Equality is exact text, so "1" and "1.0" differ, although LESS and GREATER treat them as the
    // same number.
    case EQUALS     : holds = left.equals( right ); break;
    case NOT_EQUALS : holds = !left.equals( right ); break;
    // The right side is the pattern: * and ? are wildcards and other characters match literally.
    case LIKE       : holds = StringUtils.likeIgnoreCase( left, right ); break;
    case NOT_LIKE   : holds = !StringUtils.likeIgnoreCase( left, right ); break;
    case LESS       : holds = compare( left, right ) < 0; break;
    case GREATER    : holds = compare( left, right ) > 0; break;
    case EMPTY      : holds = left.length() == 0; break;
    // NOT_EMPTY and any unknown operator land here; whitespace counts as not empty.
    default         : holds = left.length() > 0;
    }
    return holds ? RuleStatus.ACCEPT : RuleStatus.REJECT;
  }

  private static int compare( String left, String right ) {
    try {
      // "9" is less than "10" as numbers, though greater as text; if either side is not a number,
      // both are compared as text.
      return Double.compare( Double.parseDouble( left ), Double.parseDouble( right ) );
    } catch( NumberFormatException e ) {
      return left.compareTo( right );
    }
  }
}
