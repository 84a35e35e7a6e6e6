package dispatch

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import util.result.Result

abstract class SuspendCallWrapper<in Params : Any, Type : Any> constructor(
    private val coroutineDispatcher: CoroutineDispatcher
) {

    @Throws(RuntimeException::class)
    protected abstract suspend fun performCall(params: Params): Result<Type>

    suspend fun invokeSafely(params: Params): Result<Type> {
        return try {
            // performCall runs on the given dispatcher, and any Exception it throws, including the
            // declared RuntimeException, is returned as a failed Result instead of propagating.
            withContext(coroutineDispatcher) {
                performCall(params)
            }
        } catch (ex: Exception) {
            Result.failure(ex)
        }

    }
}
