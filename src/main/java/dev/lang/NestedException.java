/*
 * Turns any throwable into an unchecked exception that reports the cause's message.
 */
package dev.lang;

/**
 * Unchecked exception carrying the exception that caused it.
 */
public class NestedException extends RuntimeException {
  private static final long serialVersionUID = 1L;

  public NestedException(Throwable aNestedException) {
    super(aNestedException);
  }

  public Throwable getNestedException() {
    return getCause();
  }

  /**
   * Gives the cause's message, which may itself be null; without a cause, gives the exception's
   * own message.
   */
  public String getMessage() {
    return getCause() != null ? getCause().getMessage() : super.getMessage();
  }
}
