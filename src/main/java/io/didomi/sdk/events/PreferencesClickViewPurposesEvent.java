package io.didomi.sdk.events;

import androidx.annotation.Keep;

/**
 * The event is triggered when the user (or the app) selects the purposes tab from Privacy Preferences.
 */
@Keep
public class PreferencesClickViewPurposesEvent extends Event { }
