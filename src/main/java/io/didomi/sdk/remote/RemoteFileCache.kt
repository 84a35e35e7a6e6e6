package io.didomi.sdk.remote

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetManager
import androidx.annotation.VisibleForTesting
import androidx.preference.PreferenceManager
import io.didomi.sdk.BackgroundExecutor
import io.didomi.sdk.Didomi
import io.didomi.sdk.Log
import listeners.ApiEventsSendListener
import listeners.ConnectivityReceiver
import listeners.StringCallback
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader
import javax.inject.Inject
import kotlin.math.min
import org.json.JSONException
import org.json.JSONObject

/**
 * To save server calls, remote files are stored locally in the app's files directory.
 * The date of the last update of each cached file is kept in the SharedPreferences.
 */
class RemoteFileCache @Inject internal constructor(
    context: Context,
    private val connectivityHelper: ConnectivityReceiver,
    private val httpRequestHelper: HttpRequestClient
) : ApiEventsSendListener {
    private val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    private val assetManager: AssetManager = context.assets

    private val filesDirPath: String = context.filesDir.absolutePath

    private val lock = Object()

    private fun buildCacheFilePath(remoteFile: RemoteFile): String {
        return filesDirPath + File.separator + remoteFile.cacheFileName
    }

    private fun fetchRemoteContent(
        remoteFile: RemoteFile,
        lastUpdate: Long,
        startedAt: Long,
        allowWait: Boolean
    ): String? {
        if (!remoteFile.hasRemoteFileURL()) {
            return null
        }

        // A caller passing 0 starts the clock here, so every later retry and wait measures against
        // this same start.
        val scopedStartedAt = if (startedAt > 0L) startedAt else System.currentTimeMillis()
        if (!connectivityHelper.isNetworkAvailable) {
            return if (allowWait) loadContent(remoteFile, lastUpdate, scopedStartedAt) else null
        }

        // Blocking files and files with no update timeout get the full 30000 ms; otherwise the
        // HTTP timeout is cut to the time left, e.g. timeout 4000 ms with 1500 ms spent gives 2500
        // ms.
        val httpTimeout = if (remoteFile.isBlockUntilUpdated || remoteFile.updateTimeout == 0L) {
            DEFAULT_TIMEOUT_S * 1000
        } else {
            min(
                getRemainingTtl(remoteFile, scopedStartedAt).toInt(),
                DEFAULT_TIMEOUT_S * 1000
            )
        }

        // A negative timeout means the update budget is already spent, so no request is made.
        if (httpTimeout < 0) {
            return null
        }

        // Try to download the file:
        val callback = Callback(
            remoteFile = remoteFile,
            allowWait = allowWait,
            cache = this,
            lastUpdate = lastUpdate,
            startedAt = scopedStartedAt
        )
        httpRequestHelper.getString(remoteFile.remoteFileURL, callback, httpTimeout, lastUpdate)

        // Only a path already set by the callback is returned; a request that has not yet called
        // back leaves this null.
        return remoteFile.localFilePath.takeIf { !it.isNullOrBlank() }
    }

    private fun loadContent(
        remoteFile: RemoteFile,
        lastUpdate: Long,
        startedAt: Long
    ): String? {
        // Zero here means wait without limit, which applies to blocking files and files with no
        // update timeout; a negative value means the budget is spent and no wait happens.
        val waitTimeRemaining = getRemainingWaitTime(remoteFile, startedAt)

        // If we need to and can wait, we do so:
        if (waitTimeRemaining >= 0) {
            synchronized(lock) {
                try {
                    // Set listener to be notified when network connectivity is available back
                    connectivityHelper.addListener(this)

                    // Connectivity is checked again inside the lock so that a connection arriving
                    // between the earlier check and the wait is not missed.
                    if (!connectivityHelper.isNetworkAvailable) {
                        if (waitTimeRemaining > 0) {
                            lock.wait(waitTimeRemaining)
                        } else {
                            // An unbounded wait returns only through the notify in
                            // send().
                            lock.wait()
                        }
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    // The listener is removed only on interruption; after a normal wakeup
                    // send() has already removed it.
                    connectivityHelper.removeListener(this)
                }
            }
        }

        val cacheFilePath = buildCacheFilePath(remoteFile)

        // If there is still time left, let's try to update!
        if (isUpdateDue(remoteFile, startedAt, false)) {
            Log.d("Connection retrieved, trying to update cache after " +
                    "${System.currentTimeMillis() - startedAt}ms")

            // Try to get the data again and block until we get it (if we have time left)
            val shouldBlock = remoteFile.updateTimeout > System.currentTimeMillis() - startedAt
            fetchRemoteContent(remoteFile, lastUpdate, startedAt, shouldBlock)
        }

        // This will try to get the file path even if it wasn't updated
        val filePath = remoteFile.localFilePath

        if (filePath.isNullOrBlank()) {
            // Even after waiting, we were unable to get content, so we return null
            if (!remoteFile.isBlockUntilUpdated) {
                // Ask the cache to refresh, we may have more luck next time.
                scheduleCacheRefresh(cacheFilePath, remoteFile, lastUpdate)
            }
            return null
        }

        return filePath
    }

    /**
     * Get the remaining time for this operation to be completed. If the value is below 0 it means
     * no time is left.
     */
    private fun getRemainingTtl(remoteFile: RemoteFile, startedAt: Long): Long {
        // Example: updateTimeout 10000 ms and 12000 ms elapsed gives -2000, meaning no time is
        // left.
        return (System.currentTimeMillis() - startedAt).let {
            remoteFile.updateTimeout - it
        }
    }

    private fun getRemainingWaitTime(remoteFile: RemoteFile, startedAt: Long): Long {
        // Blocking files and files with no update timeout report 0, which loadContent takes as an
        // unbounded wait.
        return if (!remoteFile.isBlockUntilUpdated && remoteFile.updateTimeout > 0) {
            getRemainingTtl(remoteFile, startedAt)
        } else 0L
    }

    /**
     * Check if cache is invalid:
     * @param remoteFile the parameters of the remote file
     * @param cacheFilePath the file system path of the cache file
     */
    private fun isCacheInvalid(remoteFile: RemoteFile, cacheFilePath: String): Boolean {
        // The cache is invalid if the remote file has a cache file name but no cache file exists
        return remoteFile.hasCacheFileName()
            && getCacheFile(cacheFilePath, remoteFile) == null
    }

    /**
     * This method fetches content from remote and writes it to the cache file
     */
    @SuppressLint("CommitPrefEdits")
    private fun updateCacheFromRemote(
        cacheFilePath: String,
        remoteFile: RemoteFile,
        lastUpdate: Long
    ) {
        // Fetching here may block on the network, so callers run this on a background thread or
        // accept the wait.
        val content = getContent(remoteFile, lastUpdate)

        if (content.isNullOrBlank()) {
            Log.d("No remote content to update for ${remoteFile.remoteFileURL}")
            return
        }

        val editor = sharedPreferences.edit()

        // If we want to persist as a file:
        writeCacheFile(editor, cacheFilePath, remoteFile, content)
    }

    private fun scheduleCacheRefresh(
        cacheFilePath: String,
        remoteFile: RemoteFile,
        lastUpdate: Long
    ) {
        try {
            // The refresh runs only once the SDK is ready, and off the calling thread.
            Didomi.getInstance().onReady {
                BackgroundExecutor.getInstance().execute {
                    // The file is forced to blocking so the background fetch waits for the network
                    // and does not schedule itself again.
                    remoteFile.isBlockUntilUpdated = true
                    updateCacheFromRemote(
                        cacheFilePath,
                        remoteFile,
                        lastUpdate
                    )
                }
            }
        } catch (exception: Exception) {
            Log.e("Error while requesting cache refresh: ${exception.message}", exception)
        }
    }

    private fun retryCacheLoop(
        remoteFile: RemoteFile,
        lastUpdate: Long,
        startedAt: Long
    ) {
        // As local file is null, we retry until it's not.
        var retry = 0
        // The loop runs at most getMaxRetries() times, 5 × 5000 ms by default, and stops early
        // once the remaining time would not cover one more delay.
        while (remoteFile.localFilePath == null) {
            if (retry >= getMaxRetries()
                || !isUpdateDue(remoteFile, startedAt, true)) {
                break
            }

            try {
                Thread.sleep(getRetryDelay())
            } catch (e: InterruptedException) {
                Log.e(
                    "Error while waiting to update cache",
                    e
                )
            }
            Log.d("Retrying to update cache after " + (System.currentTimeMillis() - startedAt) + "ms")
            // allowWait is false so a failed retry does not start a nested retry loop from the
            // callback.
            fetchRemoteContent(remoteFile, lastUpdate, startedAt, false)
            retry++
        }

        val filePath = remoteFile.localFilePath

        if (filePath.isNullOrBlank()) {
            if (!remoteFile.isBlockUntilUpdated) {
                scheduleCacheRefresh(buildCacheFilePath(remoteFile), remoteFile, lastUpdate)
            }
        }
    }

    /**
     * Checks if a synchronous remote update is needed:
     * @param remoteFile the parameters of the remote file
     * @param cacheFilePath the file system path of the cache file
     */
    private fun needsRemoteUpdate(
        remoteFile: RemoteFile,
        cacheFilePath: String
    ): Boolean {
        // An immediate update always fetches now; with no timeout and no blocking, the update is
        // instead left to the background refresh.
        return if (remoteFile.isUpdateCacheImmediately) {
            true
        } else if (remoteFile.updateTimeout == 0L
            && !remoteFile.isBlockUntilUpdated
        ) {
            false
        } else {
            // Cache doesn't exist or should be checked:
            isCacheInvalid(remoteFile, cacheFilePath)
        }
    }

    private fun isUpdateDue(
        remoteFile: RemoteFile,
        startedAt: Long,
        withDelay: Boolean
    ): Boolean {
        val delay = if (withDelay) getRetryDelay() else 0L
        // Blocking files are always due; otherwise the remaining time must exceed the delay, e.g.
        // 6000 ms left with a 5000 ms retry delay is still due.
        return remoteFile.isBlockUntilUpdated || getRemainingTtl(remoteFile, startedAt) > delay
    }

    override fun send() {
        synchronized(lock) {
            connectivityHelper.removeListener(this)
            // Every waiter is woken, and the listener is removed first so the wakeup is not
            // delivered twice.
            lock.notifyAll()
        }
    }

    @VisibleForTesting
    fun getCacheFile(cacheFilePath: String, remoteFile: RemoteFile?): File? {
        if (remoteFile == null || !remoteFile.hasCacheFileName()) {
            return null
        }

        val cacheFile = File(cacheFilePath)

        return if (cacheFile.exists()) cacheFile else null
    }

    @VisibleForTesting
    fun getRetryDelay(): Long {
        return 5 * 1000
    }

    @VisibleForTesting
    fun getMaxRetries(): Int {
        return 5
    }

    @VisibleForTesting
    fun writeCacheFile(
        editor: SharedPreferences.Editor,
        cacheFilePath: String,
        remoteFile: RemoteFile,
        content: String
    ) {
        if (!remoteFile.hasCacheFileName()) {
            return
        }

        var writer: BufferedWriter? = null
        try {
            writer = BufferedWriter(FileWriter(cacheFilePath))
            writer.write(content)
            // The cache date is stored only after the write succeeds, so a failed write leaves the
            // old date and the file is retried as stale.
            editor.putLong(
                remoteFile.cacheDateKey,
                System.currentTimeMillis()
            ).apply()
        } catch (e: IOException) {
            Log.e("Error writing cache file $cacheFilePath", e)
        } finally {
            try {
                writer?.close()
            } catch (e: IOException) {
                Log.e("Error closing cache file $cacheFilePath", e)
            }
        }
    }

    /**
     * This method returns the content of a remote file.
     *  We consider the following:
     *  - If the remote file has no URL, we return the content of the fallback asset.
     *  - If the remote file has a cache file, we refresh the cache when it is stale.
     *  - Otherwise we try to fetch the remote content directly and return it if we get it.
     *  - In the end, we return the content of the cache file if it exists, or the content
     *    of the fallback asset.
     *
     * @param remoteFile  the parameters of a remote file
     */
    fun readRemoteContent(
        remoteFile: RemoteFile
    ): String? {
        val remoteFileURL = remoteFile.remoteFileURL

        if (remoteFileURL.isNullOrBlank()) {
            // If remote File can't be retrieved from remote then return the fallback file asset
            return readFallbackAsset(assetManager, remoteFile)
        }

        // Refresh the cache first if it is stale
        val cacheFilePath = buildCacheFilePath(remoteFile)
        // With a cache file name the content is always read back from disk after the refresh, even
        // if none was downloaded.
        if (remoteFile.hasCacheFileName()) {
            refreshStaleCache(cacheFilePath, remoteFile)
        } else {
            // If we don't have a cache file setup, we try to fetch the remote file directly.
            fetchRemoteContent(remoteFile, 0, 0, false)?.let { return it }
        }

        // We return the cached content, or the fallback file if there is none.
        return readCacheFile(cacheFilePath, remoteFile) ?: readFallbackAsset(assetManager, remoteFile)
    }

    fun readCacheFile(
        cacheFilePath: String,
        remoteFile: RemoteFile?
    ): String? {
        val cache = getCacheFile(cacheFilePath, remoteFile)

        if (cache == null) {
            return null
        }

        // In case of success, return content
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader(cache))
            return reader.readText()
        } catch (e: IOException) {
            Log.e("Error reading file $cacheFilePath from cache", e)
        } finally {
            try {
                reader?.close()
            } catch (e: IOException) {
                Log.e("Error closing file $cacheFilePath from cache", e)
            }
        }

        return null
    }

    fun readFallbackAsset(assetManager: AssetManager, remoteFile: RemoteFile): String? {
        val fallbackFile = remoteFile.fallbackFilePathInAssets

        if (fallbackFile == null) {
            Log.d("No fallback available")
            return null
        }

        // In case of success, use fallback asset file
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(InputStreamReader(assetManager.open(fallbackFile)))
            return reader.readText()
        } catch (ee: Exception) {
            Log.e("Unable to read the content of the file assets/$fallbackFile", ee)
        } finally {
            try {
                reader?.close()
            } catch (e: IOException) {
                Log.e("Unable to close the stream reader for the file assets/$fallbackFile", e)
            }
        }

        return null
    }

    fun getContent(
        remoteFile: RemoteFile,
        lastUpdate: Long
    ): String? {
        // Zero makes fetchRemoteContent start the clock at the current time.
        val startedAt = 0L
        return fetchRemoteContent(remoteFile, lastUpdate, startedAt, remoteFile.isBlockingUpdate)
    }

    fun refreshStaleCache(
        cacheFilePath: String,
        remoteFile: RemoteFile
    ) {
        if (!remoteFile.hasRemoteFileURL()
            || !remoteFile.hasCacheFileName()) {
            return
        }

        // The cache date is only used if the cache file is readable
        val cacheFile = getCacheFile(cacheFilePath, remoteFile)
        // An unreadable or missing cache counts as a last update of 0, so the request is made with
        // no date and the file is always treated as stale.
        val lastUpdate = if (cacheFile == null
            || !cacheFile.canRead()) {
            Log.e("Cache file is not readable ($cacheFilePath)")
            0L
        } else {
            // For the cache date, we use SharedPreferences.
            sharedPreferences.getLong(remoteFile.cacheDateKey, 0L).also {
                // The cache has not expired yet
                if (((System.currentTimeMillis() - it) / 1000 < remoteFile.cacheFileExpirationInSeconds)) {
                    return
                }
            }
        }

        if (needsRemoteUpdate(
                remoteFile,
                cacheFilePath
            )
        ) {
            updateCacheFromRemote(cacheFilePath, remoteFile, lastUpdate)
        } else {
            scheduleCacheRefresh(
                cacheFilePath,
                remoteFile,
                lastUpdate
            )
        }
    }

    private class Callback(
        private val remoteFile: RemoteFile,
        private val allowWait: Boolean,
        private val cache: RemoteFileCache,
        private val lastUpdate: Long,
        private val startedAt: Long
    ) : StringCallback {

        override fun onSuccess(response: String) {
            // if the response is blank we do not update the local file path
            if (response.isBlank()) {
                return
            }

            // We check that the response is represents valid JSON content if requested
            if (remoteFile.validateRemoteFileAsJSON) {
                try {
                    // Parsing is used only to validate the JSON; content that is a JSON array
                    // instead of an object fails this check.
                    JSONObject(response)
                } catch (e: JSONException) {
                    Log.e("Unable to parse the remote file ${remoteFile.remoteFileURL} as valid JSON", e)
                    return
                }
            }

            // The downloaded text is stored in localFilePath, and callers read it as the content.
            remoteFile.localFilePath = response
        }

        override fun onError(response: String) {
            Log.e("Unable to download the remote file ${remoteFile.remoteFileURL}")

            // If we are allowed to wait, keep retrying until timeout is reached
            if (allowWait) {
                cache.retryCacheLoop(
                    remoteFile,
                    lastUpdate,
                    startedAt
                )
            }
        }
    }

    companion object {
        private const val DEFAULT_TIMEOUT_S = 30
    }
}
