/*
 * Boolean checks on a Vendor covering its device storage details and which purpose id lists it
 * fills.
 */
package utils

import io.didomi.sdk.Vendor

internal fun Vendor.hasCookieOrNonCookieAccess(): Boolean {
    return cookieMaxAgeSeconds != null || usesNonCookieAccess
}

internal val Vendor.hasDeviceStorageInfo: Boolean
    get() {
        // True when a cookie max age is set, non-cookie access is used, or a disclosure URL
        // exists.
        return hasCookieOrNonCookieAccess() || deviceStorageDisclosureUrl != null
    }

internal val Vendor.hasDeviceStorageDisclosures: Boolean
    get() {
        // False when either the disclosures holder or its list is null, or the list is empty.
        return deviceStorageDisclosures?.disclosures.isNullOrEmpty().not()
    }

internal val Vendor.hasEssentialPurposes: Boolean
    get() {
        return essentialPurposeIds.isNotEmpty()
    }

internal val Vendor.hasEssentialOnlyPurposes: Boolean
    get() {
        // True only when purposeIds and legIntPurposeIds are both empty and at least one essential
        // purpose id exists.
        return (purposeIds.isEmpty()) &&
                (legIntPurposeIds.isEmpty()) &&
                essentialPurposeIds.isNotEmpty()
    }
