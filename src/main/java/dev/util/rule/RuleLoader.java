package dev.util.rule;

import java.io.IOException;

/** Loads a composite rule. 規則載入器 RuleLoader。
 */
public interface RuleLoader {
  /**
   * RuleParser turns SAX and parser configuration failures into this IOException.
   */
  public CompositeRule load() throws IOException;
}
