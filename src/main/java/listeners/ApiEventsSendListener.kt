package listeners

/** Told by [ConnectivityReceiver] when the network is back, to send what waited for it. */
interface ApiEventsSendListener {
    /**
     * Takes no arguments, so the implementer must keep what is pending until this call.
     */
    fun send()
}
