/*
 * An Error subclass that only hands its message to Error.
 */
package app.errors;

public final class InitializationError extends Error {
  public InitializationError(String message) {
    super(message);
  }
}
