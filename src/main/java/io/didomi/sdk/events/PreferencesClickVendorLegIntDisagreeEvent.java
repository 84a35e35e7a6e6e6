package io.didomi.sdk.events;

import androidx.annotation.Keep;

/**
 * The event is triggered when the user (or the app) disagrees to a vendor's legitimate interest.
 */
@Keep
public class PreferencesClickVendorLegIntDisagreeEvent extends Event {
    /**
     * Kept apart from the vendor consent id in PreferencesClickVendorDisagreeEvent. It is set only
     * once, in the constructor, and may be null.
     */
    private String vendorId;

    public PreferencesClickVendorLegIntDisagreeEvent(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getVendorId() {
        return this.vendorId;
    }
}
