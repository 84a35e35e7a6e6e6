package io.didomi.sdk.remote

/**
 * A file to be downloaded.
 * It can be configured to be validated during download, use cache by providing a file name and an expiry date
 * A file can also bundled in assets and used as a local backup.
 */
data class RemoteFile @JvmOverloads constructor(
    val remoteFileURL: String?,
    val validateRemoteFileAsJSON: Boolean,
    val cacheFileName: String?,
    val cacheFileExpirationInSeconds: Int,
    val fallbackFilePathInAssets: String?,
    val isUpdateCacheImmediately: Boolean = true,
    var updateTimeout: Long = 0,
    var isBlockUntilUpdated: Boolean = false
) {

    /**
     * Per-file preference key; with a null name it becomes "Didomi_CacheDate_null", shared by
     * every unnamed file.
     */
    val cacheDateKey = "Didomi_CacheDate_$cacheFileName"

    /**
     * A positive timeout alone makes the update blocking, even with isBlockUntilUpdated false.
     */
    val isBlockingUpdate
        get() = isBlockUntilUpdated || updateTimeout > 0

    var localFilePath: String? = null

    /**
     * Blank names count as absent, so "  " disables caching just like null.
     */
    fun hasCacheFileName(): Boolean {
        return !cacheFileName.isNullOrBlank()
    }

    fun hasRemoteFileURL(): Boolean {
        return !remoteFileURL.isNullOrBlank()
    }
}
