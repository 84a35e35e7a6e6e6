/*
 * Gson model for a version 2 vendor list, where vendors, features and special purposes arrive as
 * JSON objects and so deserialize directly into maps. Each map getter creates and stores an empty
 * map if the JSON lacked that key. This lets callers always receive the same, non-null instance.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

import io.didomi.sdk.Vendor;
import io.didomi.sdk.models.Feature;
import io.didomi.sdk.models.SpecialPurpose;

import java.util.Date;
import java.util.HashMap;

public class VendorListMapPayload implements VendorList {

    @SerializedName("vendorListVersion")
    private int vendorListVersion;

    /**
     * Not set from the JSON. VendorListProcessor recomputes it from the vendor ids.
     */
    private int maxVendorId = 0;

    @SerializedName("lastUpdated")
    private String lastUpdated;

    @SerializedName("features")
    private HashMap<String, Feature> features;

    @SerializedName("vendors")
    private HashMap<String, Vendor> vendors;
    
    @SerializedName("specialPurposes")
    private HashMap<String, SpecialPurpose> specialPurposes;

    @Override
    public int getFormatVersion() {
        // Marks this list as format 2, as opposed to the interface default of 0.
        return 2;
    }

    @Override
    public int getVersion() {
        return vendorListVersion;
    }

    @Override
    public String getLastUpdated() {
        return lastUpdated;
    }

    @Override
    public void setLastUpdated(Date date) {

    }

    @Override
    public HashMap<String, Feature> getFeatures() {
        if (features == null) {
            // The empty map is stored in the field, so later changes through the returned map are
            // kept.
            features = new HashMap<>();
        }
        return features;
    }

    @Override
    public HashMap<String, Vendor> getVendors() {
        if (vendors == null) {
            vendors = new HashMap<>();
        }
        return vendors;
    }

    @Override
    public int getMaxVendorId() {
        return maxVendorId;
    }

    @Override
    public void setMaxVendorId(int id) {
        maxVendorId = id;
    }

    @Override
    public HashMap<String, SpecialPurpose> getSpecialPurposes() {
        if (specialPurposes == null) {
            specialPurposes = new HashMap<>();
        }
        return specialPurposes;
    }
}
