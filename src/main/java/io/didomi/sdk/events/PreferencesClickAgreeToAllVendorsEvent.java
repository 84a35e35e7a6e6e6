package io.didomi.sdk.events;

import androidx.annotation.Keep;

/**
 * The event is triggered when the user (or the app) accepted all vendors from the Privacy Preferences.
 */
@Keep
public class PreferencesClickAgreeToAllVendorsEvent extends Event { }
