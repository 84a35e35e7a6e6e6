/*
 * Common view over IAB vendor lists whatever their JSON layout, giving vendors and features as
 * maps keyed by string plus a tracked highest vendor id.
 */
package app.config;

import io.didomi.sdk.Vendor;
import io.didomi.sdk.models.Feature;
import io.didomi.sdk.models.SpecialPurpose;

import java.util.Date;
import java.util.HashMap;

public interface VendorList {
    /**
     * Format 0 unless an implementation overrides it.
     */
    default int getFormatVersion() {
        return 0;
    }

    int getVersion();
    String getLastUpdated();
    void setLastUpdated(Date date);
    HashMap<String, Vendor> getVendors();
    HashMap<String, Feature> getFeatures();
    default HashMap<String, SpecialPurpose> getSpecialPurposes() {
        // Returns a new empty map on each call, so additions to it are not kept.
        return new HashMap<>();
    }
    int getMaxVendorId();
    void setMaxVendorId(int id);
}
