package dev.util.rule;

/**
 * Returns the condition's result, or a deferred result without a condition. 回傳規則條件之結果，無條件時回傳推遲結果類別 FallbackRule。
 */
public class FallbackRule extends Rule {
  /** 內定之屬確字串 String. Default String : 預設字串。
   */
  private static final String DEFAULT_TEXT = 
      decode( "Td6wyto\u007f`\u007fue" ); // No condition

  /** 預設 FallbackRule().Constructor : 預設建構子。
   */
  public FallbackRule() {}

  /** RuleCondition 之 FallbackRule() Constructor : RuleCondition 之預設建構子。
   */
  public FallbackRule( RuleCondition c ) {
    super( c );
  }

  /** 執行規則 : 有規則條件時回傳其結果，否則回傳推遲結果。
   */
  @Override
  public RuleResult execute( ValueResolver invoker ) {
    // Without a condition the rule neither accepts nor rejects: it returns KIND_DEFER with the
    // fixed default text.
    RuleResult result;

    // 有 Rule Condition 規則條件配量 : 則是 result new。
    if( condition != null ) {
      RuleStatus status = condition.check( invoker );
      // The result takes the condition's code and message unchanged.
      result = new RuleResult( status.getCode(), status.getMessage(), null );
    } else {
      // 沒有 Rule Condition result new, 預設回傳 
      result = new RuleResult( Rule.KIND_DEFER, DEFAULT_TEXT, null );
    }
    return result;
  }

  /** Decodes an obfuscated string literal. 解碼字串。
   */
  private static String decode( String s ) {
    // Each char is XORed with a key that repeats every five positions, so decoding the output
    // again gives back the input.
    char[] cs = s.toCharArray();
    for( int i = 0; i < cs.length; i++ ) {
      int key;
      switch( i % 5 ) {
      case 0  : key = 26; break;
      case 1  : key = 11; break;
      case 2  : key = 22; break;
      case 3  : key = 20; break;
      default : key = 22; break;
      }
      cs[i] = (char) ( cs[i] ^ key );
    }
    // Interning returns the pooled instance for equal text.
    return new String( cs ).intern();
  }
}
