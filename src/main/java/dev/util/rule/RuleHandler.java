package dev.util.rule;

import java.util.ArrayList;
import java.util.Collection;

import org.xml.sax.helpers.DefaultHandler;

/** SAX handler that collects the conditions of the first and second rule groups.
 *  收集第一及第二規則組之條件的 SAX 處理器。
 */
public abstract class RuleHandler extends DefaultHandler {
  /** Conditions of the first group ( RuleCondition ). */
  protected Collection firstConditions = new ArrayList();
  /** Conditions of the second group ( RuleCondition ). */
  protected Collection secondConditions = new ArrayList();

  /**
   * Both lists are returned as held; the handler adds to them during the parse and RuleParser
   * reads them afterwards.
   */
  public Collection getFirstConditions() {
    return firstConditions;
  }

  public Collection getSecondConditions() {
    return secondConditions;
  }
}
