package dev.util.rule;

/** Class RuleStatus. 規則狀態類 RuleStatus。
 */
public class RuleStatus {
  /** Rule Accept 規則接受 ( 1 ) RuleStatus. ACCEPT 規則狀態物件。
   */
  public static final RuleStatus ACCEPT = new RuleStatus(Rule.KIND_ACCEPT);
  
  /** Rule Reject 規則拒絕 ( 2 ) RuleStatus. REJECT 規則狀態物件。
   */
  public static final RuleStatus REJECT = new RuleStatus(Rule.KIND_REJECT);
  
  /** value / code 值與代碼 int. 規則代碼。 Kind of Rule : 規則類別。
   */
  protected int code = Rule.KIND_REJECT;
  
  /** Message String. 規則代碼訊息。
   */
  protected String message;
  
  /** RuleStatus parament constructor.
   */
  public RuleStatus( int code, String message ) {
    this.code = code;
    this.message = message;
  }
  
  /** RuleStatus parament constructor.
   */
  public RuleStatus( int code ) {
    // Message stays null with this constructor.
    this.code = code;
  }
  
  /** Getter<br>
   *  取得值<br>
   */
  public String getMessage() {
    return this.message;
  }
  
  /** Getter<br>
   *  取得值<br>
   */
  public int getCode() {
    return this.code;
  }
  
  /** isAccept 是否接受
   */
  public boolean isAccept() {
    // The code may be any int, including KIND_DEFER; a value other than 1, 2 or 3 makes isAccept,
    // isReject and isDefer all false.
    return ( this.code == Rule.KIND_ACCEPT );
  }
  
  /** isReject 是否拒絕
   */
  public boolean isReject() {
    return ( this.code == Rule.KIND_REJECT );
  }
  
  /** isDefer 是否推遲決定
   */
  public boolean isDefer() {
    return ( this.code == Rule.KIND_DEFER );
  }
}
