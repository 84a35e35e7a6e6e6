/*
 * Gson model for a version 1 vendor list, where vendors and features arrive as JSON arrays and
 * deserialize into sets. The map-based accessors required by VendorList read transient maps that
 * VendorListProcessor.convertToMaps fills from those sets. Until that conversion runs, getVendors
 * and getFeatures return empty maps.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

import io.didomi.sdk.Vendor;
import io.didomi.sdk.models.Feature;

import java.util.Date;
import java.util.HashMap;
import java.util.Set;

public class VendorListSetPayload implements VendorList {

    @SerializedName("vendorListVersion")
    private int vendorListVersion;

    /**
     * Filled in by VendorListProcessor, not by the JSON.
     */
    private int maxVendorId = 0;

    @SerializedName("lastUpdated")
    private String lastUpdated;
    @SerializedName("vendors")
    private Set<Vendor> vendors;

    @SerializedName("features")
    private Set<Feature> features;

    // Maps built from the deserialized sets
    protected transient HashMap<String, Vendor> vendorsMap;
    /**
     * Marked transient so that Gson neither reads nor writes these derived maps.
     */
    protected transient HashMap<String, Feature> featuresMap;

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
        if (featuresMap == null) {
            featuresMap = new HashMap<>();
        }
        return featuresMap;
    }

    @Override
    public HashMap<String, Vendor> getVendors() {
        // Before convertToMaps runs, this stores and returns an empty map. Any vendors added to it
        // are replaced when the conversion assigns a new map.
        if (vendorsMap == null) {
            vendorsMap = new HashMap<>();
        }
        return vendorsMap;
    }

    @Override
    public int getMaxVendorId() {
        return maxVendorId;
    }

    @Override
    public void setMaxVendorId(int id) {
        maxVendorId = id;
    }

    /**
     * Raw deserialized set, which is null when the JSON had no vendors key. convertToMaps then
     * fails on it.
     */
    public Set<Vendor> getVendorSet() { return vendors; }

    public Set<Feature> getFeatureSet() { return features; }
}
