/*
 * Listener type that EventDispatcher removes after delivering a ReadyEvent or ErrorEvent.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Keep
open class InitializationEventListener : EventListener()
