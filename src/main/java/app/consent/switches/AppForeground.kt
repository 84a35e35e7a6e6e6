package app.consent.switches

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle

object AppForeground {

    /**
     * Check if the app is currently in the foreground.
     *
     * This function checks if the application is currently in the foreground by iterating through
     * the running processes and comparing their importance to the [ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND]
     * constant. If a process with the same name as the application is found in the list of running processes,
     * and its importance is set to the value of the foreground constant, then the function returns `true`.
     *
     * @param application The [Application] instance for which to check if it is currently in the
     * foreground.
     * @return `true` if the app is currently in the foreground, or `false` otherwise.
     */
    @JvmStatic
    internal fun isAppInForeground(application: Application): Boolean {
        // A missing activity service is treated as background rather than an error.
        val service = application.getSystemService(Context.ACTIVITY_SERVICE) ?: return false
        // A null process list (possible when nothing is reported) also yields false; only a
        // process named exactly like the package counts, so secondary processes never match.
        return (service as? ActivityManager)?.runningAppProcesses?.
               let { it.any { process ->
                   process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                           process.processName == application.packageName
               }
        } ?: false
    }

    @JvmStatic
    fun runWhenForeground(application: Application, callback: ForegroundCallback) {
        // When already in the foreground the callback runs synchronously on the calling thread,
        // before this method returns.
        if (isAppInForeground(application)) {
            callback.onForeground()
        } else {
            application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

                override fun onActivityStarted(activity: Activity) {}

                override fun onActivityResumed(activity: Activity) {
                    // Unregistering before invoking makes the callback fire once, on the first
                    // resume only; later resumes of any activity are ignored.
                    application.unregisterActivityLifecycleCallbacks(this)
                    callback.onForeground()
                }

                override fun onActivityPaused(activity: Activity) {}

                override fun onActivityStopped(activity: Activity) {}

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

                override fun onActivityDestroyed(activity: Activity) {}

            })
        }
    }

    /**
     * Single-method callback kept as an interface so Java callers can implement it.
     */
    interface ForegroundCallback {
        fun onForeground()
    }
}
