/*
 * Writes a user's consent into SharedPreferences under IABTCF_ keys. initialize stamps the CMP id
 * and version and removes the IABConsent_ keys, and setSubjectToGdpr stores the gdprApplies flag.
 * save turns a ConsentToken into special-feature, purpose and vendor id lists. Those same lists
 * feed both the encoded TC string from buildTcString and the per-id "0"/"1" strings written next
 * to it, all through one editor. getConsentString reads back the stored TC string.
 */
package app.consent

import android.content.SharedPreferences
import androidx.annotation.VisibleForTesting
import com.iabtcf.encoder.PublisherRestrictionEntry
import com.iabtcf.encoder.TCStringEncoder
import app.config.AppConfiguration
import app.config.VendorList
import consent.upperCaseCountry
import io.didomi.sdk.ConsentToken
import io.didomi.sdk.Log
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import consent.restrictions.PublisherRestriction
import java.util.Date

internal class EnabledTcfSupport : ConsentStorage {

    init {
        Log.d("Enabling support for TCFv2")
    }

    /**
     * Written to preferences by initialize and embedded in every TC string. initialize rewrites
     * both keys whenever either stored value differs from these.
     */
    val cmpId = 7
    val cmpVersion = 1
    private val tcfVersion = 2
    /**
     * Never reassigned in this class, so every TC string carries consent screen 0.
     */
    private var consentScreen = 0
    /**
     * Lengths of the special-feature and purpose bit strings. For example, purposes [1, 3] with a
     * count of 24 give "101" followed by 21 zeros. Ids above the count are dropped from the bit
     * strings but still go into the TC string.
     */
    private val specialFeatureCount = 12
    private val purposeCount = 24

    override fun getVersion(): Int = 2

    private fun buildTcString(
        created: Date,
        lastUpdated: Date,
        consentLanguage: String,
        vendorListVersion: Int,
        tcfPolicyVersion: Int,
        specialFeatureOptIns: List<Int>,
        purposesConsent: List<Int>,
        purposesLITransparency: List<Int>,
        vendorConsent: List<Int>,
        vendorLITransparency: List<Int>,
        publisherRestrictions: List<PublisherRestrictionEntry>,
        publisherCC: String
    ): TCStringEncoder.Builder {
        // Fixes the header fields. Service-specific is true, while non-standard stacks and
        // purpose-one treatment are false, matching the 0 values save writes for those keys.
        val tcStringBuilder = TCStringEncoder.newBuilder()
            .version(tcfVersion)
            .created(created.toInstant())
            .lastUpdated(lastUpdated.toInstant())
            .cmpId(cmpId)
            .cmpVersion(cmpVersion)
            .consentScreen(consentScreen)
            .consentLanguage(consentLanguage)
            .vendorListVersion(vendorListVersion)
            .tcfPolicyVersion(tcfPolicyVersion)
            .isServiceSpecific(true)
            .useNonStandardStacks(false)
            .purposeOneTreatment(false)
            .publisherCC(publisherCC)
        // Ids are added one at a time in input order. Each list has already been made distinct by
        // filterPurposeIds or getVendorIds.
        for (specialFeatureId in specialFeatureOptIns) {
            tcStringBuilder.addSpecialFeatureOptIns(specialFeatureId)
        }
        for (purposeId in purposesConsent) {
            tcStringBuilder.addPurposesConsent(purposeId)
        }
        for (purposeId in purposesLITransparency) {
            tcStringBuilder.addPurposesLITransparency(purposeId)
        }
        for (vendorId in vendorConsent) {
            tcStringBuilder.addVendorConsent(vendorId)
        }
        for (vendorId in vendorLITransparency) {
            tcStringBuilder.addVendorLegitimateInterest(vendorId)
        }
        for (publisherRestrictionEntry in publisherRestrictions) {
            tcStringBuilder.addPublisherRestrictionEntry(publisherRestrictionEntry)
        }

        // Returns the builder unencoded. save calls encode() when it writes the TC string key.
        return tcStringBuilder
    }

    fun clearIabKeys(preferences: SharedPreferences?) {
        if (preferences != null) {
            // Only these IABConsent_ keys are removed; IABTCF_ keys are left alone. The method
            // does nothing when preferences is null.
            val keysToClear = arrayOf(
                "IABConsent_CMPPresent",
                "IABConsent_SubjectToGDPR",
                "IABConsent_ConsentString",
                "IABConsent_ParsedPurposeConsents",
                "IABConsent_ParsedVendorConsents"
            )
            ConsentPrefsUtils.removeKeys(preferences, keysToClear)
        }
    }

    // Keeps the purposes whose special-feature flag matches;
    // the returned purposes are parsed as Int and distinct
    fun filterPurposeIds(purposes: Iterable<Purpose>, specialFeature: Boolean): List<Int> {
        return purposes
            .filter { "${it.isSpecialFeature}".toBoolean() == specialFeature }
            .mapNotNull {
                // A non-numeric iabId such as "x1" makes toInt throw; it is logged and dropped. A
                // null iabId yields null and is dropped without a log.
                val purposeId = try {
                    it.iabId?.toInt()
                } catch (e: Exception) {
                    Log.e("Invalid IAB purpose ID \"" + it.iabId + "\" cannot be converted to an integer", e)
                    null
                }
                purposeId
            }
            .distinct()
    }

    fun getVendorIds(vendors: Iterable<Vendor>): List<Int> {
        return vendors
            .mapNotNull {
                // Vendors in the "iab" namespace are numbered by id, and all others by iabId. For
                // example, an "iab" vendor with id "755" gives 755, while a vendor outside that
                // namespace with no iabId is skipped.
                val vendorId = if (it.namespace == "iab") {
                    try {
                        it.id?.toInt()
                    } catch (e: Exception) {
                        Log.e("Invalid vendor ID \"" + it.id + "\" cannot be converted to an integer", e)
                        null
                    }
                } else {
                    if (it.iabId == null) {
                        null
                    } else try {
                        it.iabId?.toInt()
                    } catch (e: Exception) {
                        Log.e("Invalid IAB vendor ID \"" + it.iabId + "\" cannot be converted to an integer", e)
                        null
                    }
                }
                vendorId
            }
            .distinct()
    }

    @VisibleForTesting
    fun buildPublisherRestrictions(publisherRestrictions: List<PublisherRestriction>): List<PublisherRestrictionEntry> {
        return publisherRestrictions
            .map {
                val filteredVendorIds = it.tcStringVendorIds
                // Restrictions on special features, or with null or empty vendor ids, map to null
                // and are removed by filterNotNull. Each remaining restriction becomes one entry.
                if (it.specialFeature || filteredVendorIds.isNullOrEmpty()) {
                    null
                } else {
                    // The vendor set is wrapped as an IntIterable because that is the type
                    // addVendor takes.
                    val builder = PublisherRestrictionEntry.newBuilder()
                        .purposeId(it.purposeIabId)
                        .restrictionType(it.restrictionType)
                        .addVendor(IntIterableFactory.toIntIterable(filteredVendorIds))
                    builder.build()
                }
            }
            .filterNotNull()
    }

    // One character per id from 1 to max: "1" if the id is in ids, else "0"
    @Suppress("SameParameterValue")
    fun toConsentBits(ids: List<Int>, max: Int): String {
        // Built by string concatenation; a max of 0 or less gives "". For example, ids [2, 9] with
        // max 4 give "0100", because 9 is beyond the range.
        var bits = ""
        for (i in 1..max) {
            bits += if (ids.contains(i)) "1" else "0"
        }
        return bits
    }

    override fun setSubjectToGdpr(preferences: SharedPreferences?, subjectToGdpr: Boolean) {
        if (preferences == null) {
            return
        }
        // A missing key reads as -1, which never matches 0 or 1, so the first call always writes.
        // Later calls write only when the flag changes.
        if (preferences.getInt("IABTCF_gdprApplies", -1) != if (subjectToGdpr) 1 else 0) {
            val editor = preferences.edit()
            // gdprApplies (integer)
            // - 1|0
            editor.putInt("IABTCF_gdprApplies", if (subjectToGdpr) 1 else 0)
            editor.apply()
        }
    }

    override fun initialize(preferences: SharedPreferences?) {
        if (preferences == null) {
            return
        }
        // As in setSubjectToGdpr, an absent key reads as -1 and forces a write.
        if (preferences.getInt("IABTCF_CmpSdkID", -1) != cmpId || preferences.getInt("IABTCF_CmpSdkVersion", -1) != cmpVersion) {
            val editor = preferences.edit()
            // cmpSdkID (integer)
            // - cmpId
            editor.putInt("IABTCF_CmpSdkID", cmpId)
            // cmpSdkVersion (integer)
            // - cmpVersion
            editor.putInt("IABTCF_CmpSdkVersion", cmpVersion)
            editor.apply()
        }
        // Runs on every initialize, whether or not the CMP keys were rewritten.
        clearIabKeys(preferences)
    }

    override fun save(
        preferences: SharedPreferences?,
        sdkId: Int,
        sdkVersion: Int,
        token: ConsentToken?,
        appConfiguration: AppConfiguration,
        vendorList: VendorList,
        publisherRestrictions: List<PublisherRestriction>,
        languageCode: String
    ) {
        // Without preferences or a token nothing is written, and earlier IABTCF_ values stay as
        // they were.
        if (preferences != null && token != null) {
            // Special features and regular purposes both come from enabledPurposes, split by their
            // flag. Legitimate-interest purposes exclude special features.
            val specialFeatureIds: List<Int> = filterPurposeIds(token.enabledPurposes.values, true)
            val purposeIds: List<Int> = filterPurposeIds(token.enabledPurposes.values, false)
            val liPurposeIds: List<Int> = filterPurposeIds(token.enabledLegitimatePurposes.values, false)
            val vendorIds: List<Int> = getVendorIds(token.enabledVendors.values)
            val liVendorIds: List<Int> = getVendorIds(token.enabledLegitimateVendors.values)
            val publisherRestrictionEntries = buildPublisherRestrictions(publisherRestrictions)
            // The same country value goes into the TC string and into the IABTCF_PublisherCC key.
            val publisherCC = appConfiguration.app.upperCaseCountry
            // languageCode must have at least two characters or substring throws; for example,
            // "fr-FR" becomes "fr". vendorList.formatVersion serves as the TCF policy version here
            // and again for IABTCF_PolicyVersion.
            val tcStringBuilder = buildTcString(
                token.created,
                token.updated,
                languageCode.substring(0, 2),
                vendorList.version,
                vendorList.formatVersion,
                specialFeatureIds,
                purposeIds,
                liPurposeIds,
                vendorIds,
                liVendorIds,
                publisherRestrictionEntries,
                publisherCC
            )
            // One editor holds every key, so the TC string and the bit strings derived from the
            // same id lists are applied together.
            val editor = preferences.edit()
            // tcString (string)
            // - the encoded TC string
            editor.putString("IABTCF_TCString", tcStringBuilder.encode())
            // policyVersion (integer)
            // - vendorList.formatVersion
            editor.putInt("IABTCF_PolicyVersion", vendorList.formatVersion)
            // publisherCC (string)
            // - publisherCC
            editor.putString("IABTCF_PublisherCC", publisherCC)

            // purposeOneTreatment (integer)
            // - always 0
            editor.putInt("IABTCF_PurposeOneTreatment", 0)

            // useNonStandardStacks (integer)
            // - always 0
            editor.putInt("IABTCF_UseNonStandardStacks", 0)

            // specialFeatureOptins (string)
            // - specialFeatures
            editor.putString("IABTCF_SpecialFeaturesOptIns", toConsentBits(specialFeatureIds, specialFeatureCount))

            // Purposes with consent
            // - purposes
            editor.putString("IABTCF_PurposeConsents", toConsentBits(purposeIds, purposeCount))

            // Purposes with legitimate interest
            // - purposeLegitimateInterests
            editor.putString("IABTCF_PurposeLegitimateInterests", toConsentBits(liPurposeIds, purposeCount))

            // Vendors with consent
            // - vendors
            editor.putString("IABTCF_VendorConsents", toConsentBits(vendorIds, vendorList.maxVendorId))

            // Vendors with legitimate interest
            // - vendorsLegitimateInterests
            editor.putString("IABTCF_VendorLegitimateInterests", toConsentBits(liVendorIds, vendorList.maxVendorId))
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.apply()
        }
    }

    override fun getConsentString(sharedPreferences: SharedPreferences): String? {
        // Null until save has stored a TC string with these preferences.
        return sharedPreferences.getString("IABTCF_TCString", null)
    }
}
