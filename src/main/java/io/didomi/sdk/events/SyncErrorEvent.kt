/*
 * Event with an optional error string, null by default, routed to syncError.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Keep
class SyncErrorEvent(var error: String? = null) : Event()
