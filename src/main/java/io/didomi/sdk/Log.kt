package io.didomi.sdk

import androidx.annotation.Keep
import androidx.annotation.VisibleForTesting

/**
 * Helper object to log messages to Logcat. Uses the tag "Didomi".
 *
 * Use the property [level] to change the minimum level of log messages to display.
 */
@Keep
object Log {

    /**
     * Level of logging
     *
     * The implementation is at the Android end, but the entry point is here.
     */
    @JvmStatic
    var level = android.util.Log.INFO

    /**
     * All messages share this single tag, so Logcat filtering by "Didomi" catches every level.
     */
    private const val TAG = "Didomi"

    /**
     * Send a [android.util.Log.DEBUG] log message.
     *
     * @param message The message you would like logged.
     * @param throwable An exception to log
     */
    @JvmStatic
    @JvmOverloads
    fun d(message: String, throwable: Throwable? = null) {
        // The level check comes before the Logcat call so that filtered messages never reach
        // Logcat; [level] is read on each call, so a change applies at once.
        if (preventLogForLevel(android.util.Log.DEBUG)) {
            return
        }
        android.util.Log.d(TAG, message, throwable)
    }

    /**
     * Send a [android.util.Log.ERROR] log message.
     *
     * @param message The message you would like logged.
     * @param throwable An exception to log
     */
    @JvmStatic
    @JvmOverloads
    fun e(message: String, throwable: Throwable? = null) {
        if (preventLogForLevel(android.util.Log.ERROR)) {
            return
        }
        android.util.Log.e(TAG, message, throwable)
    }

    /**
     * Send a [android.util.Log.INFO] log message.
     *
     * @param message The message you would like logged.
     * @param throwable An exception to log
     */
    @JvmStatic
    @JvmOverloads
    fun i(message: String, throwable: Throwable? = null) {
        if (preventLogForLevel(android.util.Log.INFO)) {
            return
        }
        android.util.Log.i(TAG, message, throwable)
    }

    /**
     * Send a [android.util.Log.VERBOSE] log message.
     *
     * @param message The message you would like logged.
     * @param throwable An exception to log
     */
    @JvmStatic
    @JvmOverloads
    fun v(message: String, throwable: Throwable? = null) {
        if (preventLogForLevel(android.util.Log.VERBOSE)) {
            return
        }
        android.util.Log.v(TAG, message, throwable)
    }

    /**
     * Send a [android.util.Log.WARN] log message.
     *
     * @param message The message you would like logged.
     * @param throwable An exception to log
     */
    @JvmStatic
    @JvmOverloads
    fun w(message: String, throwable: Throwable? = null) {
        if (preventLogForLevel(android.util.Log.WARN)) {
            return
        }
        android.util.Log.w(TAG, message, throwable)
    }

    /**
     * Every logging method goes through this check, so changing the comparison changes filtering
     * for all levels at once.
     */
    @VisibleForTesting
    fun preventLogForLevel(logLevel: Int): Boolean {
        // Android log priorities rise from VERBOSE (2) to ERROR (6), so a message is dropped when
        // its priority is below [level]. With the default INFO (4), DEBUG (3) and VERBOSE (2) are
        // suppressed while INFO, WARN and ERROR pass.
        return level > logLevel
    }
}
