package dev.util.rule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Rule execution results controlled by mode. 依規則模式控制執行結果類別 GroupRule。
 */
public class GroupRule extends Rule {
  /** Rule Original 規則原 List rules. 規則原物件群。
   */
  protected List rules = new ArrayList();
  /** Model MODE_SEQUENTIAL : stop at end. 模式 序列 : 單前執行未結束。
   */
  public static final int MODE_SEQUENTIAL     = 1;
  /** Model MODE_UNTIL_FAIL : stop at fail. 模式 直到失敗 : 最後執行失敗。
   */
  public static final int MODE_UNTIL_FAIL     = 2;
  /** Model MODE_UNTIL_PASS : stop after pass. 模式 直到通過 : 最後執行通過。
   */
  public static final int MODE_UNTIL_PASS     = 3;
  /** Model MODE_UNTIL_DEFER : stop at defer. 模式 直到推遲 : 在推遲結果時結束。
   */
  public static final int MODE_UNTIL_DEFER    = 4;
  /** Model : default sequential. 模式預設值 模式序列。
   */
  protected int mode = MODE_SEQUENTIAL;

  /** Listeners Listeners Vector. 
   */
  transient Vector listeners;

  /** 取得模式。 int 之 getMode() getter：取得模式。
   */
  public int getMode() {
    return mode;
  }

  /** 重設模式。int 修改參數。
   */
  public void setMode( int mode ) {
    this.mode = mode;
  }

  /** GroupRule() Default Constructor 預設建構子。
   */
  public GroupRule() {}

  /** Parament Constructor 參數 建構子。
   */
  public GroupRule( Rule rule ) {
    rules.add( rule );
  }

  /** Multiple rule objects 規則物件 external group. 規則物件部群，rules 參數來自 List。
   */
  public GroupRule( List rule ) {
    if( rule != null ) { rules.addAll( rule ); }
  }

  /** Get rules 取得 規則物件群 List rules getter 取得群。
   */
  public List getRules() {
    return this.rules;
  }

  /** Execute Rule 執行規則 : 1.Rule, 2.Invoker, 3.Result. 依 規則、執行器、結果，執行結果引發事件行為。
   */
  protected void fireEvent( ValueResolver invoker, Rule rule, RuleResult result ) {
    notifyListeners( invoker, rule, result );
  }

  /** overwrite parent. 覆寫父類。
   */
  @Override
  public RuleResult execute( ValueResolver invoker ) {
    return evaluate( invoker, null );
  }

  /** overwrite noabstract 
   *  依 模式、結果、事件引發事件行為。 
   */
  public RuleResult evaluate( ValueResolver invoker, RuleResult fallback ) {
    int count = Rule.counter;
    RuleResult result = null;
    // 有 Rule Condition 規則條件配量執行規則條件，反之預設為接受。
    RuleStatus res = ( getCondition() != null ) ? 
      getCondition().check( invoker ) : RuleStatus.ACCEPT;
    if( res.isAccept() ) {
      Iterator it = rules.iterator();
      loop:
      while( it.hasNext() ) {
        Rule r = (Rule) it.next();
        if( r.isEnabled() ) {
          result = r.execute( invoker );  // Rule 之 execute
          fireEvent( invoker, r, result );
          switch( mode ) {
          case MODE_UNTIL_FAIL  : if( result.isFail() ) { break loop; } break;
          case MODE_UNTIL_PASS  : if( result.isPass() ) { break loop; } break;
                // 規則物件組別執行到指定模式狀態結束。
          case MODE_UNTIL_DEFER : if( result.isDefer() )      { break loop; } break;
          default  :
          }
        }
        // a non-zero counter limits the group to its first rule
        if( count != 0 ) { break; }
      }
    } else {
      result = new RuleResult( res.getCode(), res.getMessage() );
    }
    return ( result != null ) ? result : fallback;
  }

  /** addRuleListener 新增規則監聽器
   */
  public synchronized void addListener( RuleListener l ) {
    // copy-on-write
    Vector v = ( listeners == null )
      ? new Vector( 2 ) : (Vector) listeners.clone();
    if( !v.contains( l ) ) {
      v.addElement( l );
      listeners = v;
    }
  }
    
  /** removeRuleListener 移除規則監聽器
   */
  public synchronized void removeListener( RuleListener l ) {
    if( ( listeners != null ) && listeners.contains( l ) ) {
      // copy-on-write
      Vector v = (Vector) listeners.clone();
      v.removeElement( l );
      listeners = v;
    }
  }
  
  /** Notify rule invocters 通知規則監聽器
   */
  protected void notifyListeners( ValueResolver invoker, Rule r, RuleResult result ) {
    int count = Rule.counter;
    if( listeners != null ) {
      Vector l = listeners;
      int size = l.size();
      for( int i = 0; ( i < size ) ; i++ ) {
        ( (RuleListener) l.elementAt( i ) )
            .onRuleExecuted( this, invoker, r, result );
        if( count != 0 ) {
          break;
        }
      }
    }
  }
}
