/*
 * Event carrying an optional, mutable error message for listeners.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Keep
class ErrorEvent(var errorMessage: String?) : Event()
