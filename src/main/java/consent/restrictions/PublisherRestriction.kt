/*
 * Holds one validated publisher restriction: its purpose, its TCF restriction type and the vendor
 * ids it targets.
 */
package consent.restrictions

import com.iabtcf.v2.RestrictionType

data class PublisherRestriction(
    val purposeId: String,
    val purposeIabId: Int,
    val specialFeature: Boolean,
    val restrictionType: RestrictionType,
    var vendorIds: Set<String>? = null,
    var tcStringVendorIds: Set<Int>? = null
)
