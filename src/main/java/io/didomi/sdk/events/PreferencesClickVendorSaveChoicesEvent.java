package io.didomi.sdk.events;

import androidx.annotation.Keep;

/**
 * The event is triggered when the user (or the app) saves their choices on a vendor from the Privacy Preferences.
 */
@Keep
public class PreferencesClickVendorSaveChoicesEvent extends Event {
}
