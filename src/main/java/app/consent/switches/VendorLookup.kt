/*
 * Resolves a vendor by id in a map or set, matching either the vendor's own id or, for IAB
 * vendors, its `iabId`.
 */
package app.consent.switches

import io.didomi.sdk.Vendor

object VendorLookup {

    /**
     * Tries the map key first and only then scans every value for an IAB vendor whose `iabId`
     * matches.
     */
    @JvmStatic
    fun findVendor(vendors: Map<String, Vendor>, id: String?): Vendor? =
        vendors[id]
            ?: vendors.values.firstOrNull { it.isIABVendor && it.iabId == id }

    @JvmStatic
    fun containsVendor(vendors: Map<String, Vendor>, id: String?): Boolean =
        findVendor(vendors, id) != null

    /**
     * One pass in iteration order, returning the first vendor that matches by either id.
     */
    @JvmStatic
    fun findVendor(vendors: Set<Vendor>, id: String?): Vendor? =
        vendors.firstOrNull { it.id == id || (it.isIABVendor && it.iabId == id) }

    @JvmStatic
    fun containsVendor(vendors: Set<Vendor>, id: String?): Boolean =
        findVendor(vendors, id) != null

    /**
     * A null collection gives an empty list.
     */
    fun getVendorIds(vendors: Collection<Vendor>?): List<String> =
        vendors?.map { it.id } ?: emptyList()
}
