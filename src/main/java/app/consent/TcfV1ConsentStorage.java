/*
 * Keeps consent in the IABConsent_* SharedPreferences keys using the TCF version 1 vendor-consent
 * format. initialize marks a CMP as present and deletes IABTCF_* keys, and setSubjectToGdpr stores
 * "1" or "0". save maps the token's enabled purposes and vendors to integer IAB ids and encodes
 * them into a base64 consent string with the gdpr_android builder. It writes that string along
 * with "1"/"0" views of the same ids, and getConsentString reads the string back.
 */
package app.consent;

import android.content.SharedPreferences;

import app.config.AppConfiguration;
import app.config.VendorList;
import consent.restrictions.PublisherRestriction;

import com.iab.gdpr_android.consent.VendorConsentEncoder;
import com.iab.gdpr_android.consent.implementation.v1.VendorConsentBuilder;

import io.didomi.sdk.ConsentToken;
import io.didomi.sdk.Log;
import io.didomi.sdk.Purpose;
import io.didomi.sdk.Vendor;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TcfV1ConsentStorage implements ConsentStorage {

    public TcfV1ConsentStorage() {
        Log.d("Enabling support for TCFv1");
    }

    private String encodeConsentString(
            Date created,
            Date updated,
            int maxVendorId,
            int vendorListVersion,
            Set<Integer> allowedPurposeIds,
            Set<Integer> allowedVendorIds
    ) {
        // Screen id, CMP id, CMP version and language are fixed; vendors are encoded as a bit
        // field sized by maxVendorId rather than as ranges.
        VendorConsentBuilder vendorConsentBuilder = new VendorConsentBuilder()
                .withConsentRecordCreatedOn(created)
                .withConsentRecordLastUpdatedOn(updated)
                .withConsentScreenID(0)
                .withMaxVendorId(maxVendorId)
                .withVendorListVersion(vendorListVersion)
                .withCmpID(7)
                .withCmpVersion(1)
                .withConsentLanguage("en")
                .withAllowedPurposeIds(allowedPurposeIds)
                .withVendorEncodingType(0)
                .withBitField(allowedVendorIds);
        return VendorConsentEncoder.toBase64String(vendorConsentBuilder.build());
    }

    @Override
    public int getVersion() {
        // Version number of the consent format this store writes.
        return 1;
    }

    // Removes the IABTCF_* keys so that only the TCFv1 values remain
    public void clearLegacyKeys(SharedPreferences prefs) {
        // A null prefs is skipped silently; otherwise only the listed keys that exist are removed.
        if (prefs != null) {
            ConsentPrefsUtils.removeKeys(prefs, new String[]{
                "IABTCF_CmpSdkID",
                "IABTCF_CmpSdkVersion",
                "IABTCF_PolicyVersion",
                "IABTCF_gdprApplies",
                "IABTCF_PublisherCC",
                "IABTCF_PurposeOneTreatment",
                "IABTCF_UseNonStandardStacks",
                "IABTCF_TCString",
                "IABTCF_VendorConsents",
                "IABTCF_VendorLegitimateInterests",
                "IABTCF_PurposeConsents",
                "IABTCF_PurposeLegitimateInterests",
                "IABTCF_SpecialFeaturesOptIns",
                "IABTCF_PublisherConsent",
                "IABTCF_PublisherLegitimateInterests",
                "IABTCF_PublisherCustomPurposesConsents",
                "IABTCF_PublisherCustomPurposesLegitimateInterests",
            });
        }
    }

    @Override
    public void setSubjectToGdpr(SharedPreferences prefs, boolean subjectToGdpr) {
        String value = subjectToGdpr ? "1" : "0";
        // Writes only when the key is missing or holds the other value, so repeating the same call
        // makes no write.
        if (!prefs.contains("IABConsent_SubjectToGDPR") || !prefs.getString("IABConsent_SubjectToGDPR", "").equals(value)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("IABConsent_SubjectToGDPR", value);
            editor.apply();
        }
    }

    @Override
    public void save(
            SharedPreferences prefs,
            int maxVendorId,
            int vendorListVersion,
            ConsentToken token,
            AppConfiguration appConfiguration,
            VendorList vendorList,
            List<PublisherRestriction> publisherRestrictions,
            String vendorsVersion
    ) {

        // Any exception, such as a null token or a non-numeric id, is logged and the method
        // returns without writing, because every put happens after all parsing succeeds.
        try {
            // String sets drop duplicate ids before parsing.
            Set<String> purposesIds = new HashSet<>();
            for (Purpose purpose : token.getEnabledPurposes().values()) {
                String iabId = purpose.getIabId();
                if (iabId != null) {
                    purposesIds.add(iabId);
                }
            }

            Set<String> vendorIds = new HashSet<>();
            for (Vendor vendor : token.getEnabledVendors().values()) {
                // An IAB vendor adds its own id; any other vendor adds its IAB id only if it has
                // one, and vendors with neither are left out.
                if (vendor.isIABVendor()) {
                    vendorIds.add(vendor.getId());
                } else {
                    String iabId = vendor.getIabId();
                    if (iabId != null) {
                        vendorIds.add(iabId);
                    }
                }
            }

            Set<Integer> purposeIdInts = new HashSet<>();
            for (String purposeId : purposesIds) {
                // A non-numeric id throws NumberFormatException here, which sends control to the
                // catch block.
                purposeIdInts.add(Integer.parseInt(purposeId));
            }
            Set<Integer> vendorIdInts = new HashSet<>();
            for (String vendorId : vendorIds) {
                vendorIdInts.add(Integer.parseInt(vendorId));
            }

            String consentString = encodeConsentString(
                    token.getCreated(), token.getUpdated(), maxVendorId, vendorListVersion, purposeIdInts, vendorIdInts);

            // An empty encoded string is not stored, which leaves any previous values in place.
            if (consentString.length() > 0) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("IABConsent_ConsentString", consentString);
                // Purposes fill 20 positions, so purposes {1, 3} give "10100000000000000000" and
                // ids above 20 are not shown.
                editor.putString("IABConsent_ParsedPurposeConsents", ConsentPrefsUtils.toBitString(purposeIdInts,
                        20));
                // The string is maxVendorId long, so with maxVendorId 5 and vendors {2, 5} it is
                // "01001", and higher vendor ids are not shown.
                editor.putString("IABConsent_ParsedVendorConsents", ConsentPrefsUtils.toBitString(vendorIdInts,
                        maxVendorId));
                editor.apply();
            }

        } catch (Exception ex) {
            Log.e("Unable to save the IAB consent information to shared preferences", ex);
        }

    }

    @Override
    public void initialize(SharedPreferences prefs) {
        if (prefs != null) {
            // Only set when absent, so an existing value, even false, is kept.
            if (!prefs.contains("IABConsent_CMPPresent")) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("IABConsent_CMPPresent", true);
                editor.apply();
            }

            // Runs on every initialize, so IABTCF_* keys written later are removed again at the
            // next initialize.
            clearLegacyKeys(prefs);
        }
    }

    @Override
    public String getConsentString(SharedPreferences prefs) {
        // Returns null until save has stored a non-empty string.
        return prefs.getString("IABConsent_ConsentString", null);
    }
}
