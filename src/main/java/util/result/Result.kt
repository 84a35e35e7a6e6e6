/*
 * The private constructor leaves only the factories, each setting exactly one side; check
 * isFailure first, since getValue or getError on the absent side throws NoResultException.
 */
package util.result

// Holds either a value or an error; a missing value means failure.
class Result<out T : Any> private constructor(
    private val value: T?,
    private val error: Throwable?
) {
    fun isFailure(): Boolean = value == null

    fun getValue(): T {
        // The thrown message embeds the held error so its cause is not lost.
        return value ?: throw NoResultException("No result, error is $error")
    }

    fun getError(): Throwable {
        return error ?: throw NoResultException("No error, result is $value")
    }

    companion object FACTORY {
        fun <T: Any> success(value: T): Result<T> {
            return Result(value = value, error = null)
        }

        fun failure(message: String): Result<Nothing> {
            return failure(Throwable(message))
        }

        fun failure(error: Throwable): Result<Nothing> {
            return Result(value = null, error = error)
        }
    }
}
