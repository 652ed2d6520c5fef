package dev.util.rule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A condition made of other conditions : all of them ( AND ) or any of them ( OR ) must hold.
 *  複合條件 : 全部 ( AND ) 或任一 ( OR ) 子條件成立。
 *  An empty AND holds, an empty OR does not.
 */
public class ComplexCondition extends Condition {
  /** true : all children must hold ( AND ), false : any child ( OR ).
   */
  protected boolean matchAll;

  /** Child conditions ( Condition ).
   */
  protected List conditions = new ArrayList();

  /** ComplexCondition() : an AND condition.
   */
  public ComplexCondition() {
    this( true );
  }

  /** ComplexCondition( matchAll ) : AND when true, OR when false.
   */
  public ComplexCondition( boolean matchAll ) {
    this.matchAll = matchAll;
  }

  public boolean isMatchAll() {
    return matchAll;
  }

  public void setMatchAll( boolean matchAll ) {
    this.matchAll = matchAll;
  }

  /** The live list of child conditions.
   */
  public List getConditions() {
    return conditions;
  }

  @Override
  public RuleStatus check( ValueResolver invoker ) {
    // The first child whose result differs from matchAll decides, so AND stops at the first reject
    // and OR at the first accept.
    for( Iterator it = conditions.iterator(); it.hasNext(); ) {
      // Every child must implement RuleCondition, or a ClassCastException is thrown.
      boolean holds = ( (RuleCondition) it.next() ).check( invoker ).isAccept();
      if( holds != matchAll ) {
        return holds ? RuleStatus.ACCEPT : RuleStatus.REJECT;
      }
    }
    // No child decided, so every child held for AND and none held for OR.
    return matchAll ? RuleStatus.ACCEPT : RuleStatus.REJECT;
  }
}
