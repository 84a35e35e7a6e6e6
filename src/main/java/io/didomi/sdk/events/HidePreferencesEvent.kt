/*
 * Event with no payload that EventDispatcher routes to listeners' hidePreferences callback.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Keep
class HidePreferencesEvent : Event()
