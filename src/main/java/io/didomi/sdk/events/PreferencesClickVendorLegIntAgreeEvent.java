package io.didomi.sdk.events;

import androidx.annotation.Keep;

/**
 * The event is triggered when the user (or the app) agrees to a vendor's legitimate interest.
 */
@Keep
public class PreferencesClickVendorLegIntAgreeEvent extends Event {
    /**
     * Kept apart from the vendor consent id in PreferencesClickVendorAgreeEvent. It is set only
     * once, in the constructor, and may be null.
     */
    private String vendorId;

    public PreferencesClickVendorLegIntAgreeEvent(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getVendorId() {
        return this.vendorId;
    }
}
