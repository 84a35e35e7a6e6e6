package io.didomi.sdk.events;

import androidx.annotation.Keep;

/**
 * The event is triggered when the user (or the app) denied all purposes from the Privacy Preferences.
 */
@Keep
public class PreferencesClickDisagreeToAllPurposesEvent extends Event { }
