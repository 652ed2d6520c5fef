package dev.util.rule;

/** A condition that a rule checks. 規則條件介面 RuleCondition。
 */
public interface RuleCondition {
  /** Checks the condition against the values of the invoker : ACCEPT when it holds, otherwise REJECT.
   */
  public RuleStatus check( ValueResolver invoker );
}
