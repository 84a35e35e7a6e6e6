package io.didomi.sdk.events;

import androidx.annotation.Keep;

/**
 * The event is triggered when the user (or the app) saves their choices from the Privacy Preferences.
 */
@Keep
public class PreferencesClickSaveChoicesEvent extends Event { }
