package dev.util.rule;

/**
 * Get value of an attribute from a delegate object. 依屬性取得值之類別 ValueResolver。
 */
public interface ValueResolver {
  /** Using attribute 使用屬性 於 delegate Object. 代表物件。
   */
  public Object getValue( Object delegate, Object attribute );
}
