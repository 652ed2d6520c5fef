package dev.util.rule;

import java.util.Map;

/**
 * 規則結果類別 RuleResult
 * <p>
 */
public class RuleResult {
  /** Rule PASS < RuleResult PASS [ 1 ] int. 規則結果 通過。
   */
  public static final RuleResult PASS = new RuleResult( Rule.KIND_ACCEPT );

  /** Rule FAIL < RuleResult FAIL [ 2 ] int. 規則結果 拒絕。
   */
  public static final RuleResult FAIL = new RuleResult( Rule.KIND_REJECT );
  
  /** Kind of RuleResult : 規則結果類別。 若未設置值則 預設為拒絕。
   */
  protected int code = Rule.KIND_REJECT;
  
  /** 訊息字串 String. 訊息
   */
  protected String message;
  
  /** 屬性群 Map. 屬性群物件
   */
  protected Map attributes;
  
  /** RuleResult parament Constructor.
   */
  public RuleResult( int code, String message, Map attributes ) {
    // The map is kept as passed, so later changes by the caller show in this result.
    this.code = code;
    this.message = message;
    this.attributes = attributes;
  }

  /** RuleResult parament Constructor.
   */
  public RuleResult( int code ) {
    // Message and attributes stay null with this constructor.
    this.code = code;
  }

  /** RuleResult parament Constructor.
   */
  public RuleResult( int code, String message ) {
    this.code = code;
    this.message = message;
  }

  /** getMessage()
   */
  public String getMessage() {
    return this.message;
  }
  
  /** getAttributes()
   */
  public Map getAttributes() {
    // Null unless the three-argument constructor was used.
    return this.attributes;
  }
  
  /** getCode() 
   */
  public int getCode() {
    return this.code;
  }

  /** Rule Result is PASS ? : 規則結果是通過 ？
   *  <dl>
   *   <dt> Rule PASS : 規則結果 通過，若是 1，回傳 true，反之回傳 false。 </dt>
   *   <dd> code == Rule.KIND_ACCEPT : code == 1 : 1 值為 PASS 通過。 </dd>
   *   <dd> 其他值回傳 false。 </dd>
   *  </dl>
   */
  public boolean isPass() {
    // A code other than 1, 2 or 3 makes isPass, isFail and isDefer all false; only the default and
    // the PASS and FAIL constants are sure to be 1 or 2.
    return ( this.code == Rule.KIND_ACCEPT );
  }
  
  /** Rule Result is FAIL ? : 規則結果是拒絕 ？
   *  <dl>
   *   <dt> Rule FAIL : 規則結果 拒絕，若是 2，回傳 true，反之回傳 false。 </dt>
   *   <dd> code == Rule.KIND_REJECT : code == 2 : 2 值為 FAIL 拒絕。 </dd>
   *   <dd> 其他值回傳 false。 </dd>
   *  </dl>
   */
  public boolean isFail() {
    return ( this.code == Rule.KIND_REJECT );
  }
  
  /** Rule Result is DEFER ? : 規則結果是推遲決定 ？
   *  <dl>
   *   <dt> Rule DEFER : 規則結果 推遲決定，若是 3，回傳 true，反之回傳 false。 </dt>
   *   <dd> code == Rule.KIND_DEFER : code == 3 : 3 值為 DEFER 推遲決定。 </dd>
   *   <dd> 其他值回傳 false。 </dd>
   *  </dl>
   */
  public boolean isDefer() {
    return ( this.code == Rule.KIND_DEFER );
  }
}
