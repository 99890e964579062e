/*
 * An unchecked exception carrying an HTTP-style status code beside its message. ApiInvoker throws
 * it with code 0 for failures that have no server answer.
 */
package io.swagger.client;

/**
 * Error of an API call: code is the HTTP status the server answered with, or 0 when no answer came
 * (connection failure, timeout, interruption, unreadable body).
 *
 * Unchecked, because several operations are called from code that does not declare it; callers
 * that care catch it by type.
 */
public class ApiException extends RuntimeException {
  private int code = 0;

  public ApiException(int code, String message) {
    super(message);
    this.code = code;
  }

  public ApiException(int code, String message, Throwable cause) {
    super(message, cause);
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}
