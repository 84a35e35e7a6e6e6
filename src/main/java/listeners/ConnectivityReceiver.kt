/*
 * A broadcast receiver that calls send on every registered ApiEventsSendListener when a
 * connectivity-change broadcast arrives while a network is connected or connecting. Callers
 * register and unregister listeners, and the set holds each listener once.
 */
package listeners

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import javax.inject.Inject

open class ConnectivityReceiver @Inject constructor(
    context: Context
) : BroadcastReceiver() {

    private val listeners = mutableSetOf<ApiEventsSendListener>()
    /**
     * Null when the service is unavailable, in which case isNetworkAvailable is false.
     */
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == ConnectivityManager.CONNECTIVITY_ACTION && isNetworkAvailable) {
            // Iterates over a copy, so a listener can add or remove listeners during send.
            listeners.toList().forEach { listener ->
                listener.send()
            }
        }
    }

    open val isNetworkAvailable: Boolean get() {
        return connectivityManager?.activeNetworkInfo?.isConnectedOrConnecting == true
    }

    open fun addListener(listener: ApiEventsSendListener) {
        if(!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    open fun removeListener(listener: ApiEventsSendListener) {
        listeners.remove(listener)
    }
}
