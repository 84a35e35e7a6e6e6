/*
 * Read, compare, replace and serialize the consent state held in a ConsentToken's eight id-keyed
 * maps, which are enabled and disabled maps for purposes, vendors, and the legitimate-interest
 * variants of each. The status helpers report ENABLE, DISABLE or UNKNOWN for a single id.
 * replaceConsentSets rewrites every map in place, so it needs a token whose maps can be mutated,
 * and copyWithMutableMaps produces such a copy. toJson writes only the map keys (ids) plus the
 * token's dates and TCF version.
 */
package consent.util

import app.consent.switches.VendorLookup
import app.text.DateFormatter
import io.didomi.sdk.ConsentStatus
import io.didomi.sdk.ConsentToken
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import org.json.JSONArray
import org.json.JSONObject

fun ConsentToken.enabledPurposeIds(): Set<String> = enabledPurposes.keys.toSet()

fun ConsentToken.disabledPurposeIds(): Set<String> = disabledPurposes.keys.toSet()

fun ConsentToken.enabledLegitimatePurposeIds(): Set<String> = enabledLegitimatePurposes.keys.toSet()

fun ConsentToken.disabledLegitimatePurposeIds(): Set<String> = disabledLegitimatePurposes.keys.toSet()

/**
 * The enabled map is checked first, so an id present in both maps reports ENABLE, and an id in
 * neither reports UNKNOWN.
 */
fun ConsentToken.purposeStatus(purposeId: String?): ConsentStatus = when {
    purposeId in enabledPurposes -> ConsentStatus.ENABLE
    purposeId in disabledPurposes -> ConsentStatus.DISABLE
    else -> ConsentStatus.UNKNOWN
}

fun ConsentToken.legitimatePurposeStatus(purposeId: String?): ConsentStatus = when {
    purposeId in enabledLegitimatePurposes -> ConsentStatus.ENABLE
    purposeId in disabledLegitimatePurposes -> ConsentStatus.DISABLE
    else -> ConsentStatus.UNKNOWN
}

fun ConsentToken.enabledVendorIds(): Set<String> = enabledVendors.keys.toSet()

fun ConsentToken.disabledVendorIds(): Set<String> = disabledVendors.keys.toSet()

fun ConsentToken.enabledLegitimateVendorIds(): Set<String> = enabledLegitimateVendors.keys.toSet()

fun ConsentToken.disabledLegitimateVendorIds(): Set<String> = disabledLegitimateVendors.keys.toSet()

fun ConsentToken.vendorStatus(vendorId: String?): ConsentStatus = when {
    // Matching is left to VendorLookup rather than a plain key lookup, and enabled still takes
    // precedence over disabled.
    VendorLookup.containsVendor(enabledVendors, vendorId) -> ConsentStatus.ENABLE
    VendorLookup.containsVendor(disabledVendors, vendorId) -> ConsentStatus.DISABLE
    else -> ConsentStatus.UNKNOWN
}

fun ConsentToken.vendorStatus(vendor: Vendor): ConsentStatus = vendorStatus(vendor.id)

fun ConsentToken.legitimateVendorStatus(vendorId: String?): ConsentStatus = when {
    VendorLookup.containsVendor(enabledLegitimateVendors, vendorId) -> ConsentStatus.ENABLE
    VendorLookup.containsVendor(disabledLegitimateVendors, vendorId) -> ConsentStatus.DISABLE
    else -> ConsentStatus.UNKNOWN
}

fun ConsentToken.legitimateVendorStatus(vendor: Vendor?): ConsentStatus = legitimateVendorStatus(vendor?.id)

/**
 * Only the plain consent maps count, not the legitimate-interest ones. For example,
 * disabledPurposes {"a"} with both enabled maps empty gives true, while an entirely empty token
 * gives false.
 */
fun ConsentToken.hasOnlyDisabledConsent(): Boolean {
    val disabled = disabledPurposes.isNotEmpty() || disabledVendors.isNotEmpty()
    val anyEnabled = enabledPurposes.isNotEmpty() || enabledVendors.isNotEmpty()
    return disabled && !anyEnabled
}

/**
 * Only the two legitimate purpose maps are checked, and the legitimate vendor maps play no part.
 */
fun ConsentToken.hasNoLegitimateConsent(): Boolean =
    enabledLegitimatePurposes.isEmpty() && disabledLegitimatePurposes.isEmpty()

/** Replaces every consent map with the given sets; returns false when all of them already match. */
fun ConsentToken.replaceConsentSets(
    enabledPurposes: Set<Purpose>?,
    disabledPurposes: Set<Purpose>?,
    enabledLegitimatePurposes: Set<Purpose>?,
    disabledLegitimatePurposes: Set<Purpose>?,
    enabledVendors: Set<Vendor>?,
    disabledVendors: Set<Vendor>?,
    enabledLegitimateVendors: Set<Vendor>?,
    disabledLegitimateVendors: Set<Vendor>?,
): Boolean {
    // Each map's values are compared as a set against the matching argument. A null argument never
    // equals a HashSet, so passing null for any set always forces the rewrite below.
    val unchanged = HashSet(this.enabledPurposes.values) == enabledPurposes &&
        HashSet(this.disabledPurposes.values) == disabledPurposes &&
        HashSet(this.enabledLegitimatePurposes.values) == enabledLegitimatePurposes &&
        HashSet(this.disabledLegitimatePurposes.values) == disabledLegitimatePurposes &&
        HashSet(this.enabledVendors.values) == enabledVendors &&
        HashSet(this.disabledVendors.values) == disabledVendors &&
        HashSet(this.enabledLegitimateVendors.values) == enabledLegitimateVendors &&
        HashSet(this.disabledLegitimateVendors.values) == disabledLegitimateVendors
    // Returning early leaves every map untouched when all eight sets already match.
    if (unchanged) return false
    // Each map is cleared and refilled keyed by item id. A null set leaves the map empty, and if
    // two items in a set share an id, the later one wins.
    this.enabledPurposes.apply {
        clear()
        enabledPurposes?.let { putAll(it.map { p -> p.id to p }) }
    }
    this.disabledPurposes.apply {
        clear()
        disabledPurposes?.let { putAll(it.map { p -> p.id to p }) }
    }
    this.enabledLegitimatePurposes.apply {
        clear()
        enabledLegitimatePurposes?.let { putAll(it.map { p -> p.id to p }) }
    }
    this.disabledLegitimatePurposes.apply {
        clear()
        disabledLegitimatePurposes?.let { putAll(it.map { p -> p.id to p }) }
    }
    this.enabledVendors.apply {
        clear()
        enabledVendors?.let { putAll(it.map { v -> v.id to v }) }
    }
    this.disabledVendors.apply {
        clear()
        disabledVendors?.let { putAll(it.map { v -> v.id to v }) }
    }
    this.enabledLegitimateVendors.apply {
        clear()
        enabledLegitimateVendors?.let { putAll(it.map { v -> v.id to v }) }
    }
    this.disabledLegitimateVendors.apply {
        clear()
        disabledLegitimateVendors?.let { putAll(it.map { v -> v.id to v }) }
    }
    // True is returned even when only one of the eight maps actually differed.
    return true
}

/**
 * Every map in the copy is a new mutable map, so replacing entries in the copy does not alter this
 * token's maps, though the Purpose and Vendor objects themselves are shared.
 */
fun ConsentToken.copyWithMutableMaps(): ConsentToken = copy(
    enabledPurposes = enabledPurposes.toMutableMap(),
    disabledPurposes = disabledPurposes.toMutableMap(),
    enabledLegitimatePurposes = enabledLegitimatePurposes.toMutableMap(),
    disabledLegitimatePurposes = disabledLegitimatePurposes.toMutableMap(),
    enabledVendors = enabledVendors.toMutableMap(),
    disabledVendors = disabledVendors.toMutableMap(),
    enabledLegitimateVendors = enabledLegitimateVendors.toMutableMap(),
    disabledLegitimateVendors = disabledLegitimateVendors.toMutableMap(),
)

fun ConsentToken.toJson(): JSONObject = JSONObject().apply {
    // A new ISO formatter is created on each call and applied to every date written below.
    val dateFormat = DateFormatter.createIsoFormat()
    put("created", dateFormat.format(created))
    put("updated", dateFormat.format(updated))
    // The "sync" key is omitted entirely when lastSyncDate is null.
    lastSyncDate?.let { put("sync", dateFormat.format(it)) }
    put("purposes", JSONObject().apply {
        // Only the ids are written, so the Purpose and Vendor objects are not serialized.
        put("enabled", JSONArray(enabledPurposes.keys))
        put("disabled", JSONArray(disabledPurposes.keys))
    })
    put("vendors", JSONObject().apply {
        put("enabled", JSONArray(enabledVendors.keys))
        put("disabled", JSONArray(disabledVendors.keys))
    })
    // The "_li" groups hold the legitimate-interest maps and use the same enabled and disabled
    // shape as the plain groups.
    put("purposes_li", JSONObject().apply {
        put("enabled", JSONArray(enabledLegitimatePurposes.keys))
        put("disabled", JSONArray(disabledLegitimatePurposes.keys))
    })
    put("vendors_li", JSONObject().apply {
        put("enabled", JSONArray(enabledLegitimateVendors.keys))
        put("disabled", JSONArray(disabledLegitimateVendors.keys))
    })
    put("tcf_version", tcfVersion)
}
