package app.consent.switches

import io.didomi.sdk.Log

/**
 * Prefix shared by every entry so timing lines can be filtered from other verbose logs.
 */
private const val PERFORMANCE_LOG_TAG = "TIME MEASUREMENT"

/**
 * Utility object for measuring performance and logging timing information.
 *
 * This object provides methods to measure the time between different points
 * in execution, and logs information about elapsed time with detailed insights
 * about both the time since the last log and the total time since the start.
 */
object PerformanceTimer {

    /**
     * Global mutable state: concurrent sessions overwrite each other, and nothing synchronises
     * access across threads.
     */
    private var startTimestamp = 0L
    private var lastTimestamp = 0L

    /**
     * Starts a time measurement session and initializes the timestamps.
     *
     * This method should be called before any other time measurement method.
     * It records the start time of the measurement and logs the beginning of the session.
     *
     * @param message An optional message to be logged at the start of the measurement (default is "Starting time measure").
     */
    @JvmStatic
    @JvmOverloads
    fun startMeasure(message: String = "Starting time measure") {
        startTimestamp = System.currentTimeMillis()
        lastTimestamp = startTimestamp
        Log.v("$PERFORMANCE_LOG_TAG - $message")
    }

    /**
     * Logs a time measurement between the last log point and the current time.
     *
     * This method logs the timing information since the last measurement,
     * and also displays the time elapsed since the start of the measurement session.
     *
     * @param message The custom message to be logged along with the timing information.
     */
    @JvmStatic
    fun logMeasure(message: String) {
        // Without a prior startMeasure both elapsed values are measured from 0, giving the full
        // epoch time.
        val now = System.currentTimeMillis()
        // Wall-clock time can jump when the device clock changes, so intervals may be negative.
        val timeSinceLastLog = now - lastTimestamp
        val timeSinceStart = now - startTimestamp
        Log.v("$PERFORMANCE_LOG_TAG - ${timeSinceLastLog}ms since last measure - ${timeSinceStart}ms since start -- Log : $message")
        // Each call resets the interval, so the first value is the time since the previous log,
        // not since start.
        lastTimestamp = now
    }
}
