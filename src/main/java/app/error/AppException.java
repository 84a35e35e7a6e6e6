/*
 * Declares a checked throwable type with no fields or behavior.
 */
package app.error;

public final class AppException extends Throwable {
}
