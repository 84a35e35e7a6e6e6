/*
 * An event carrying the id of one vendor, set once at construction.
 */
package io.didomi.sdk.events;

import androidx.annotation.Keep;

@Keep
public class PreferencesClickVendorDisagreeEvent extends Event {
    /**
     * Stored as given; getVendorId returns null if constructed with null.
     */
    private String vendorId;

    public PreferencesClickVendorDisagreeEvent(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getVendorId() {
        return this.vendorId;
    }
}
