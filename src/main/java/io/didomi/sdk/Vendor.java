/*
 * Holds a vendor record that Gson reads from JSON, or that is built through either constructor,
 * along with its purpose, feature and disclosure data. Each list getter replaces a null list with
 * an empty ArrayList and stores it, so callers always get a non-null list and their changes stay
 * on the vendor. Transient fields are skipped by Gson and are only filled in later: essential
 * purposes through their list, and disclosures through updateDeviceStorageDisclosures.
 * mergeWithDidomiVendor rewrites the identity fields from a second record.
 */
package io.didomi.sdk;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import io.didomi.sdk.models.DeviceStorageDisclosures;
import io.didomi.sdk.models.VendorNamespaces;

import java.util.ArrayList;
import java.util.List;

@Keep
public class Vendor {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private final String name;

    @SerializedName("policyUrl")
    private final String privacyPolicyUrl;

    @SerializedName("namespace")
    private String namespace;

    @SerializedName("namespaces")
    private VendorNamespaces namespaces;

    /**
     * Gson reads either key "purposes" or "purposeIds" into this list; the same applies to the
     * next field with its two keys.
     */
    @SerializedName(value = "purposes", alternate = "purposeIds")
    private List<String> purposeIds;

    @SerializedName(value = "legIntPurposes", alternate = "legIntPurposeIds")
    private List<String> legIntPurposeIds;

    @SerializedName("features")
    private List<String> featureIds;

    @SerializedName("flexiblePurposes")
    private List<String> flexiblePurposeIds;

    @SerializedName("specialPurposes")
    private List<String> specialPurposeIds;

    @SerializedName("specialFeatures")
    private List<String> specialFeatureIds;

    @SerializedName("cookieMaxAgeSeconds")
    private final Long cookieMaxAgeSeconds;

    @SerializedName("usesNonCookieAccess")
    private Boolean usesNonCookieAccess;

    @SerializedName("deviceStorageDisclosureUrl")
    private final String deviceStorageDisclosureUrl;

    @SerializedName("iabId")
    private String iabId;

    /**
     * Has no setter; the only way to fill it is to add to the list that getEssentialPurposeIds
     * returns.
     */
    private transient List<String> essentialPurposeIds;
    /**
     * Becomes true only inside updateDeviceStorageDisclosures and is never reset.
     */
    private transient boolean deviceStorageDisclosureComplete = false;
    private transient DeviceStorageDisclosures deviceStorageDisclosures;

    /**
     * Stores every argument as given; null lists are accepted and become empty lists the first
     * time their getter runs.
     */
    public Vendor(String id,
                  String name,
                  String privacyPolicyUrl,
                  String namespace,
                  List<String> purposeIds,
                  List<String> legIntPurposeIds,
                  List<String> featureIds,
                  List<String> flexiblePurposeIds,
                  List<String> specialPurposeIds,
                  List<String> specialFeatureIds,
                  String iabId,
                  VendorNamespaces namespaces,
                  Long cookieMaxAgeSeconds,
                  Boolean usesNonCookieAccess,
                  String deviceStorageDisclosureUrl) {
        this.id = id;
        this.name = name;
        this.privacyPolicyUrl = privacyPolicyUrl;
        this.namespace = namespace;
        this.purposeIds = purposeIds;
        this.legIntPurposeIds = legIntPurposeIds;
        this.featureIds = featureIds;
        this.flexiblePurposeIds = flexiblePurposeIds;
        this.specialPurposeIds = specialPurposeIds;
        this.specialFeatureIds = specialFeatureIds;
        this.iabId = iabId;
        this.namespaces = namespaces;
        this.cookieMaxAgeSeconds = cookieMaxAgeSeconds;
        this.usesNonCookieAccess = usesNonCookieAccess;
        this.deviceStorageDisclosureUrl = deviceStorageDisclosureUrl;
    }

    /**
     * Passes null for features, flexible, special purposes, special features, cookie age,
     * non-cookie access and disclosure URL.
     */
    public Vendor(String id,
                  String name,
                  String privacyPolicyUrl,
                  String namespace,
                  List<String> purposeIds,
                  List<String> legIntPurposeIds,
                  String iabId,
                  VendorNamespaces namespaces) {
        this(id,
                name,
                privacyPolicyUrl,
                namespace,
                purposeIds,
                legIntPurposeIds,
                null,
                null,
                null,
                null,
                iabId,
                namespaces,
                null,
                null,
                null);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public String getNamespace() {
        return namespace;
    }

    public VendorNamespaces getNamespaces() {
        return namespaces;
    }

    public boolean isIABVendor() {
        // Putting the literal first makes a null namespace give false instead of throwing.
        // Example: namespace null but namespaces has a non-null getIab2, so the result is true.
        return "iab".equals(namespace) || (this.namespaces != null && this.namespaces.getIab2() != null);
    }

    public List<String> getPurposeIds() {
        // The new list is stored, not just returned, so elements a caller adds stay on the vendor;
        // the other list getters work the same way.
        if (purposeIds == null) {
            purposeIds = new ArrayList<>();
        }
        return purposeIds;
    }

    public List<String> getLegIntPurposeIds() {
        if (legIntPurposeIds == null) {
            legIntPurposeIds = new ArrayList<>();
        }
        return legIntPurposeIds;
    }

    public List<String> getEssentialPurposeIds() {
        if (essentialPurposeIds == null) {
            essentialPurposeIds = new ArrayList<>();
        }
        return essentialPurposeIds;
    }

    public void setPurposeIds(List<String> purposeIds) {
        this.purposeIds = purposeIds;
    }

    public void setLegIntPurposeIds(List<String> legIntPurposeIds) {
        this.legIntPurposeIds = legIntPurposeIds;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    @Nullable
    public String getIabId() {
        return this.iabId;
    }

    public List<String> getFeatureIds() {
        if (featureIds == null) {
            featureIds = new ArrayList<>();
        }
        return featureIds;
    }

    public List<String> getFlexiblePurposeIds() {
        if (flexiblePurposeIds == null) {
            flexiblePurposeIds = new ArrayList<>();
        }
        return flexiblePurposeIds;
    }

    public void setFlexiblePurposeIds(List<String> flexiblePurposeIds) {
        this.flexiblePurposeIds = flexiblePurposeIds;
    }

    public void setSpecialFeatureIds(List<String> specialFeatureIds) {
        this.specialFeatureIds = specialFeatureIds;
    }

    public List<String> getSpecialPurposeIds() {
        if (specialPurposeIds == null) {
            specialPurposeIds = new ArrayList<>();
        }
        return specialPurposeIds;
    }

    public List<String> getSpecialFeatureIds() {
        if (specialFeatureIds == null) {
            specialFeatureIds = new ArrayList<>();
        }
        return specialFeatureIds;
    }

    public Long getCookieMaxAgeSeconds() {
        return cookieMaxAgeSeconds;
    }

    public boolean getUsesNonCookieAccess() {
        // A missing JSON value becomes false, and that false is stored so later calls skip this
        // check.
        if (usesNonCookieAccess == null) {
            usesNonCookieAccess = false;
        }

        return usesNonCookieAccess;
    }

    public String getDeviceStorageDisclosureUrl() {
        return deviceStorageDisclosureUrl;
    }

    public boolean isDeviceStorageDisclosureComplete() {
        // True right away when there is no disclosure URL; otherwise it turns true only after
        // updateDeviceStorageDisclosures runs.
        return deviceStorageDisclosureUrl == null || deviceStorageDisclosureComplete;
    }

    public DeviceStorageDisclosures getDeviceStorageDisclosures() {
        return deviceStorageDisclosures;
    }

    public void updateDeviceStorageDisclosures(DeviceStorageDisclosures deviceStorageDisclosures) {
        // Marks the disclosure step complete even when the argument is null.
        this.deviceStorageDisclosureComplete = true;
        this.deviceStorageDisclosures = deviceStorageDisclosures;
    }

    public void mergeWithDidomiVendor(@NonNull Vendor didomiVendor) {
        // Must run before id is overwritten, or the current id would be lost. Example: this id
        // "12" and the other vendor's id "v-a" give iabId "12" and id "v-a". Name, URLs and
        // purpose lists are kept.
        this.iabId = this.id;
        this.id = didomiVendor.getId();
        this.namespace = didomiVendor.getNamespace();
        this.namespaces = didomiVendor.getNamespaces();
    }

    boolean hasNoConsentOrLIPurposes() {
        // Also checks essential purposes, so it is true only when all three lists are empty;
        // calling the getters also replaces any null lists with empty ones.
        return getPurposeIds().isEmpty() &&
                getLegIntPurposeIds().isEmpty() &&
                getEssentialPurposeIds().isEmpty();
    }

    @Override
    public String toString() {
        // Shows only the id, so two vendors with the same id print the same.
        return "Vendor:{id=" + id + "}";
    }
}
