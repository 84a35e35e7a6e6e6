/*
 * Event with a nullable organizationUserId, routed to listeners' syncDone callback.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Keep
class SyncDoneEvent(var organizationUserId: String?) : Event()
