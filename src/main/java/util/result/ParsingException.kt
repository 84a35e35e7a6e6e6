/*
 * Wraps the underlying throwable as the cause of a generic parsing error.
 */
package util.result

class ParsingException(throwable: Throwable) : Throwable("Parsing error", throwable)
