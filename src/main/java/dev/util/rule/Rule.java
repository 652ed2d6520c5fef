package dev.util.rule;

/** Interface Rule. 規則介面 Rule。 
 *  <dl>
 *   <dt> Rule Flow : 規則流程。 </dt>
 *   <dd> Rule Condition : 規則條件。 </dd>
 *   <dd> -&gt; Rule Operator : 規則運算。 </dd>
 *   <dd> -&gt; Rule Result : 規則結果 int : 
 *        ( 1 ) Rule Accept 規則接受, 
 *        ( 2 ) Rule Reject 規則拒絕, 
 *        ( 3 ) Rule Defer  規則推遲。 </dd>
 *  </dl>
 */
public abstract class Rule {
  /** Rule condition 規則條件 RuleCondition. 規則條件物件。
   */
  protected RuleCondition condition; 
  
  /** Name Name String. 規則名稱。
   */
  protected String name;
  
  /** Error Message Error Message String. 錯誤訊息
   */
  protected String errorMessage;
  
  /** Enabled Enabled boolean. 是否生效
   */
  protected boolean enabled = true;

  /** Kind of Rule : 規則類別。
   */
  public static final int KIND_ACCEPT = 1;
  /**
   * The kind codes are shared with RuleResult and RuleStatus, whose isPass, isFail, isDefer and
   * isAccept, isReject tests compare against these values, so changing a value changes what those
   * report.
   */
  public static final int KIND_REJECT = 2;
  public static final int KIND_DEFER  = 3;
  /**
   * Public, static and mutable, so one count is shared by every rule in the JVM; nothing shown
   * here changes it.
   */
  public static int counter = 0;          // 計數器
  
  /** Rule() Constructor : to Defult condition is null. Rule() 建構子 : 預設條件為空。
   *  <dl>
   *   <dt> null Constructor : 空建構子。 </dt>
   *  </dl>
   */
  public Rule() {}
  
  /** RuleCondition Parament Constructor。
   */
  public Rule( RuleCondition c ) {
    // A null condition is allowed here, as with the no-argument constructor; RuleWriter leaves out
    // rules whose condition is null.
    this.condition = c;
  }

  /** 取回設定之規則條件。
   */
   public RuleCondition getCondition() {
    return condition;
  }

  /** 重新設定規則條件。
   */
   public void setCondition( RuleCondition condition ) {
    this.condition = condition;
  }

  /** Abstract 執行規則之抽象方法。
   */
  public abstract RuleResult execute( ValueResolver invoker );

  /** 取回設定錯誤訊息。
   */
  public String getErrorMessage() {
    return errorMessage;
  }

  /** 重新設定錯誤訊息。
   */
  public void setErrorMessage( String errorMessage ) {
    this.errorMessage = errorMessage;
  }

  /** 是否設定生效。
   */
  public boolean isEnabled() {
    return enabled;
  }

  /** 重新設定生效狀態。
   */
  public void setEnabled( boolean enabled ) {
    this.enabled = enabled;
  }
  
  /** 取得名稱。
   */
  public String getName() {
    return name;
  }
  
  /** 設定名稱。
   */
  public void setName( String name ) {
    this.name = name;
  }
}
