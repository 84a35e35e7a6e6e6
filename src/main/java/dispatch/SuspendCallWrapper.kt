package dispatch

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import util.result.Result2

abstract class SuspendCallWrapper<in Params : Any, Type : Any> constructor(
    private val coroutineDispatcher: CoroutineDispatcher
) {

    @Throws(RuntimeException::class)
    protected abstract suspend fun performCall(params: Params): Result2<Type>

    suspend fun invokeSafely(params: Params): Result2<Type> {
        return try {
            // performCall runs on the given dispatcher, and any Exception it throws, including the
            // declared RuntimeException, is returned as a failed Result2 instead of propagating.
            withContext(coroutineDispatcher) {
                performCall(params)
            }
        } catch (ex: Exception) {
            Result2.failure(ex)
        }

    }
}
