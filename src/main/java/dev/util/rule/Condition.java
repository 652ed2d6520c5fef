package dev.util.rule;

import java.io.Serializable;

/** Common base of the basic and complex conditions ( a condition tree ). 條件樹之節點 Condition。
 */
public abstract class Condition implements RuleCondition, Serializable {
}
