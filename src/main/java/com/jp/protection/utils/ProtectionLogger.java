package com.jp.protection.utils;

/**
 * Logger of the protection classes and the licensing server.
 */
public interface ProtectionLogger {
  public void info(String aMessage);

  public void warning(String aMessage);

  public void error(Throwable anException);

  /**
   * Use this form when the message adds context the exception lacks.
   */
  public void error(String aMessage, Throwable anException);
}
