/*
 * Fetches an image from a URL and decodes it into a Bitmap as a suspend call, passing the injected
 * dispatcher to the SuspendCallWrapper base. performCall checks the url, opens a stream through
 * openStream, then decodes it through decodeBitmap. Each failure becomes a Result.failure message
 * instead of an exception.
 */
package app.bitmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.annotation.VisibleForTesting
import dispatch.SuspendCallWrapper
import java.io.InputStream
import java.net.URL
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import util.result.Result

/**
 * A loader that fetches a bitmap from a url
 */
class LogoUrlLoader @Inject constructor(coroutineDispatcher: CoroutineDispatcher) :
    SuspendCallWrapper<LogoUrlLoader.Param, Bitmap>(coroutineDispatcher) {

    /**
     * Data class with the input parameters
     */
    data class Param(
        val url: String,
    )

    /**
     * Performs the loading in a coroutine
     */
    override suspend fun performCall(param: Param): Result<Bitmap> {
        /**
         * isBlank also rejects a url made only of whitespace, so no connection is tried for "" or
         * "   ".
         */
        if (param.url.isBlank()) {
            return Result.failure("Url is empty")
        }

        /**
         * openStream turns any exception into null, such as a malformed url or a network error, so
         * this null check covers every open failure.
         */
        val inputStream = openStream(param.url)
        if (inputStream == null) {
            return Result.failure("Unable to load ${param.url}")
        }

        /**
         * use closes the stream even if decoding throws.
         */
        val bitmap = inputStream.use { decodeBitmap(it) }
        if (bitmap == null) {
            return Result.failure("Unable to decode ${param.url}")
        }
        return Result.success(bitmap)
    }

    @VisibleForTesting
    fun openStream(url: String): InputStream? {
        return try {
            URL(url).openStream()
        } catch (exception: Exception) {
            null
        }
    }

    @VisibleForTesting
    fun decodeBitmap(inputStream: InputStream): Bitmap? {
        // decodeStream returns null when the bytes are not an image it can decode, which
        // performCall reports as a decode failure.
        return BitmapFactory.decodeStream(inputStream)
    }
}
