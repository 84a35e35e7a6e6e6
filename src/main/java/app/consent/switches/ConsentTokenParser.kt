/*
 * Turns a JSON consent token string into a ConsentToken. It parses the created, updated and
 * optional sync dates with an ISO formatter, then resolves the purpose and vendor ID arrays to
 * objects through the VendorPurposeRepository, using the private getArray extension to read each
 * array. It reads an optional tcf_version, builds the token, and fills its eight consent sets in
 * one call. Malformed JSON or a missing required key throws from org.json, while the
 * legitimate-interest sections are optional and default to empty sets.
 */
package app.consent.switches

import consent.util.replaceConsentSets
import app.text.DateFormatter
import io.didomi.sdk.ConsentToken
import io.didomi.sdk.Log
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.VendorPurposeRepository
import org.json.JSONObject

internal object ConsentTokenParser {

    @JvmStatic
    @Throws(Exception::class)
    fun parse(jsonString: String?, vendorRepository: VendorPurposeRepository): ConsentToken {
        // Null, empty and whitespace-only input fail at once with a plain Exception, before
        // JSONObject tries to parse anything.
        if (jsonString.isNullOrBlank()) {
            throw Exception("Empty JSON string provided")
        }

        val json = JSONObject(jsonString)

        // 1) Gather basic properties: created/updated require standard parsing (they could throw if invalid)
        val dateFormat = DateFormatter.createIsoFormat()
        // created and updated are vars so that step 5 can replace a null parse result with the
        // current time.
        var created = dateFormat.parse(json.getString("created"))
        var updated = dateFormat.parse(json.getString("updated"))
        // lastSyncDate stays null when the token has no sync key.
        val sync = if (json.has("sync")) dateFormat.parse(json.optString("sync")) else null

        // 2) Collect purposes / purposes_li
        val purposes = json.getJSONObject("purposes")
        // mapNotNull drops IDs the repository cannot resolve, and the set collapses duplicates.
        // For example, ["cookies","unknown","cookies"] yields one purpose if only "cookies"
        // resolves.
        val enabledPurposes = purposes.getArray("enabled").mapNotNull { vendorRepository.getPurposeById(it) }.toMutableSet()
        val disabledPurposes = purposes.getArray("disabled").mapNotNull { vendorRepository.getPurposeById(it) }.toMutableSet()

        var enabledLiPurposes = mutableSetOf<Purpose>()
        var disabledLiPurposes = mutableSetOf<Purpose>()
        // purposes_li is optional. When it is absent, the miss is only logged and both
        // legitimate-interest purpose sets stay empty.
        val purposesLi = if (json.has("purposes_li")) {
            json.getJSONObject("purposes_li")
        } else {
            // Log and handle gracefully if not found
            Log.i("Didomi - purposes_li array not found in JSON!")
            null
        }

        if (purposesLi != null) {
            enabledLiPurposes = purposesLi.getArray("enabled").mapNotNull { vendorRepository.getPurposeById(it) }.toMutableSet()
            disabledLiPurposes = purposesLi.getArray("disabled").mapNotNull { vendorRepository.getPurposeById(it) }.toMutableSet()
        }

        // 3) Same approach for vendors / vendors_li
        val vendors = json.getJSONObject("vendors")
        // Vendor IDs are resolved the same way, so unknown vendor IDs are silently dropped too.
        val enabledVendors = vendors.getArray("enabled").mapNotNull { vendorRepository.getVendorById(it) }.toMutableSet()
        val disabledVendors = vendors.getArray("disabled").mapNotNull { vendorRepository.getVendorById(it) }.toMutableSet()

        var enabledLiVendors = mutableSetOf<Vendor>()
        var disabledLiVendors = mutableSetOf<Vendor>()

        val vendorsLi = if (json.has("vendors_li")) {
            json.getJSONObject("vendors_li")
        } else {
            // Log and handle gracefully if not found
            Log.i("Didomi - vendors_li array not found in JSON!")
            null
        }

        if (vendorsLi != null) {
            enabledLiVendors = vendorsLi.getArray("enabled").mapNotNull { vendorRepository.getVendorById(it) }.toMutableSet()
            disabledLiVendors = vendorsLi.getArray("disabled").mapNotNull { vendorRepository.getVendorById(it) }.toMutableSet()
        }

        // 4) Parse `tcf_version` if present
        var tcfVersion = 1
        // The version stays 1 unless the key holds 1 or 2. A value that getInt rejects is logged
        // and ignored, and an integer such as 3 is ignored without a log.
        if (json.has("tcf_version")) {
            val parsedVersion = try {
                json.getInt("tcf_version")
            } catch (e: Exception) {
                Log.e("Invalid tcf_version in token. Defaulting to 1.")
                null
            }
            // If parsedVersion != null and is a valid known version, override
            if (parsedVersion != null && (parsedVersion == 1 || parsedVersion == 2)) {
                tcfVersion = parsedVersion
            }
        }

        // 5) Fallback dates to 'now' if any parse returned null
        if (created == null) {
            created = DateFormatter.getNow()
        }
        if (updated == null) {
            updated = DateFormatter.getNow()
        }

        // 6) Finally, create the token object
        return ConsentToken(
            created = created,
            updated = updated,
            lastSyncDate = sync,
            tcfVersion = tcfVersion // Set the tcf_version to token
        ).apply {
            // The sets are applied inside apply, so the returned token already carries all eight
            // of them.
            replaceConsentSets(
                enabledPurposes = enabledPurposes,
                disabledPurposes = disabledPurposes,
                enabledLegitimatePurposes = enabledLiPurposes,
                disabledLegitimatePurposes = disabledLiPurposes,
                enabledVendors = enabledVendors,
                disabledVendors = disabledVendors,
                enabledLegitimateVendors = enabledLiVendors,
                disabledLegitimateVendors = disabledLiVendors
            )
        }
    }
}

/**
 * Reads every entry of the named JSON array as a string.
 */
private fun JSONObject.getArray(name: String): List<String> {
    // getJSONArray throws if the key is missing or not an array, so each present section must
    // contain both enabled and disabled.
    val array = getJSONArray(name)
    return List(array.length()) { array.getString(it) }
}
