package io.didomi.sdk.events;

import androidx.annotation.Keep;

/**
 * The event is triggered when the user (or the app) reset all purposes from the Privacy Preferences.
 */
@Keep
public class PreferencesClickResetAllPurposesEvent extends Event {
}
