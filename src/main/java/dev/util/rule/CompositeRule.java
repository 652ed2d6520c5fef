package dev.util.rule;

import com.jp.protection.priv.pro.lserver.ModuleFactory;
import java.util.List;

/** CompositeRule is a group of rules to be executed conditionally. 
 *  CompositeRule 是由一組可符合條件執行之規則組構成。
 */
public class CompositeRule extends Rule {
  /** First Group GroupRule. FirstGroup 
   */
  protected GroupRule firstGroup;

  /** Secont Group GroupRule. SecondGroup 
   */
  protected GroupRule secondGroup;

  /** Create composite rule from primitive rules，First Option.
   *  依多個規則物件所給予之規則條件建構出復合規則，第一種方式。
   */
  public CompositeRule( RuleCondition fgcond, RuleCondition sgcond ) {
    super();
    firstGroup = new GroupRule( new FallbackRule( fgcond ) );
    firstGroup.setMode( GroupRule.MODE_UNTIL_PASS );
    secondGroup = new GroupRule( new FallbackRule( sgcond ) );
    secondGroup.setMode( GroupRule.MODE_UNTIL_PASS );
    if( ModuleFactory.active ) {
      Rule.counter++;
    }
  }

  /** Create composite rule from rule collection ( lists, sets ).
   *  依多個規則物件所提供之規則條件建構出復合規則，第二種方式。
   */
  public CompositeRule( List fgrules, List sgrules ) {
    firstGroup = new GroupRule( fgrules );
    firstGroup.setMode( GroupRule.MODE_UNTIL_PASS );
    secondGroup = new GroupRule( sgrules );
    secondGroup.setMode( GroupRule.MODE_UNTIL_PASS );
  }

  /** CompositeRule() Default Constructor : Both groups are empty. 預設建構子，兩個組別皆為空。
   */
  public CompositeRule() {
	  this( (List) null, (List) null );
  }

  /** Get second rule from this class. 從此類取得第二個規則物件組別群。
   */
  public GroupRule getSecondGroup() {
    return secondGroup;
  }

  /** Get first rule from this class. 從此類取得第一個規則物件組別群。
   */
  public GroupRule getFirstGroup() {
    return firstGroup;
  }
  
  /** Override execute，以覆寫父類抽象方法。<br>
   *  <dl>
   *   <dt> Rule Flow : 規則流程。 </dt>
   *   <dd> Rule Condition : 規則條件。 </dd>
   *   <dd> -&gt; Rule Operator : 規則運算。 </dd>
   *   <dd> -&gt; Rule Result Object : 規則結果物件。 </dd>
   *  </dl>
   */
  @Override
  public RuleResult execute( ValueResolver invoker ) {
    int count = Rule.counter;
    RuleStatus res = ( getCondition() != null ) ? 
      getCondition().check( invoker ) : RuleStatus.ACCEPT;
    if( res.isAccept() ) {
      RuleResult tmp = getFirstGroup().evaluate( invoker, RuleResult.FAIL );
      if( !tmp.isFail() ) {
        return tmp;
      }
      tmp = getSecondGroup().evaluate( invoker, RuleResult.FAIL );
      // the second group's outcome is inverted: fail becomes pass, pass becomes fail
      if( tmp.isFail() ) {
        tmp = RuleResult.PASS;
        if( count == 0 ) {
          return tmp;
        }
      }
      if( !tmp.isPass() ) {
        return tmp;
      }
      if( count == 0 ) {
        return RuleResult.FAIL;
      }
    }
    return new RuleResult( res.getCode(), res.getMessage() );
  }
}
