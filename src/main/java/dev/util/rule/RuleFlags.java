package dev.util.rule;

/** Guard flags of the rule parser. 剖析器旗標。
 */
public class RuleFlags {
  /** Guard flag; stays false. */
  public static boolean singlePass;
}
