package dev.util.rule;

import java.util.EventListener;

/** RuleListener Listen to group rule execution result 監聽器介面 RuleListener, 所提供 執行規則結果 之監聽，可將其設定至 group rule 以監聽規則。
 */
public interface RuleListener extends EventListener {

  public void onRuleExecuted( GroupRule src, ValueResolver resolver, Rule r, RuleResult rr );

}
