package util.result

/**
 * Thrown when a Result is asked for the side it does not hold.
 */
class NoResultException(message: String) : Throwable(message)
