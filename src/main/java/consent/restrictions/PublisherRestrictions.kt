/*
 * Turns configured publisher restrictions into validated PublisherRestriction values when the
 * object is built, then rewrites the purpose lists of the required vendors when applyToVendors is
 * called. Each configured entry passes through createRestriction, which checks the purpose, the
 * restriction type and the vendor list, and drops the entry with a log at the first failure. For
 * each kept entry, vendorIds holds the configured vendor ids to change locally. tcStringVendorIds
 * holds numeric ids for the TCF string, derived from maxVendorId or from the vendors' purpose
 * lists as they stand during construction. applyToVendors mutates the Vendor objects in
 * requiredVendors in place, so anything that reads those vendors afterwards sees the restricted
 * purposes.
 */
package consent.restrictions

import androidx.annotation.VisibleForTesting
import app.config.AppConfiguration
import app.config.VendorList
import app.config.AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.RestrictionType as ConfigRestrictionType
import app.config.AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.RestrictionVendors
import app.config.AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.RestrictionVendors.RestrictionVendorsType
import app.consent.switches.VendorLookup
import com.iabtcf.v2.RestrictionType
import consent.statusType
import io.didomi.sdk.Log
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor

class PublisherRestrictions(
    publisherRestrictions: List<AppConfiguration.App.Vendors.IABVendors.PublisherRestriction>?,
    private val iabConfiguration: VendorList,
    private val availablePurposes: Map<String, Purpose>,
    private val requiredVendors: Set<Vendor>
) {

    /**
     * A null configuration yields no restrictions. Otherwise mapNotNull drops the entries that
     * fail validation, so the list may be shorter than the input.
     */
    val restrictions: List<PublisherRestriction> = if (publisherRestrictions == null) {
        emptyList()
    } else {
        publisherRestrictions.mapNotNull {
            createRestriction(
                maxVendorId = iabConfiguration.maxVendorId,
                availablePurposes = availablePurposes,
                requiredVendors = requiredVendors,
                restriction = it
            )
        }
    }

    /**
     * Walks every restriction's vendorIds and rewrites only the vendors that the lookup finds in
     * requiredVendors; ids with no match are skipped without a log. tcStringVendorIds is not used
     * here.
     */
    fun applyToVendors() {
        for (restriction in restrictions) {
            restriction.vendorIds?.forEach {
                VendorLookup.findVendor(requiredVendors, it)?.let { vendor ->
                    applyRestriction(vendor, restriction)
                }
            }
        }
    }

    companion object {
        /**
         * Validation order: the purpose must exist, have an integer IAB id and accept the
         * restriction type, and a vendor block must be present. Only then is the type mapped and
         * the vendors filled. Any failure returns null.
         */
        private fun createRestriction(
            maxVendorId: Int,
            availablePurposes: Map<String, Purpose>,
            requiredVendors: Set<Vendor>,
            restriction: AppConfiguration.App.Vendors.IABVendors.PublisherRestriction
        ): PublisherRestriction? {
            val purposeId = restriction.purposeId
            val purpose = availablePurposes[purposeId] ?: run {
                Log.e("Purpose id $purposeId specified in publisher restrictions is not an existing purpose")
                return null
            }

            val purposeIabId = parsePurposeId(purpose) ?: return null
            val restrictionType = restriction.statusType
            if (!isValidRestrictionType(purpose, restrictionType)) return null

            val restrictionVendors = restriction.vendors
            if (restrictionVendors == null) {
                Log.e("No Vendor information for publisher restriction ${restriction.id}")
                return null
            }

            // ALLOW and DISALLOW both become NOT_ALLOWED below, so this flag is what later inverts
            // the vendor list for allow restrictions.
            val isAllowRestriction = restrictionType == ConfigRestrictionType.ALLOW
            val publisherRestriction = createRestrictionFromType(
                purposeId = purposeId,
                purposeIabId = purposeIabId,
                specialFeature = purpose.isSpecialFeature,
                type = restrictionType
            ) ?: return null

            return populateVendors(
                restriction = publisherRestriction,
                requiredVendors = requiredVendors,
                maxVendorId = maxVendorId,
                id = restriction.id,
                allowed = isAllowRestriction,
                purpose = purpose,
                vendors = restrictionVendors
            )
        }

        private fun createRestrictionFromType(
            purposeId: String,
            purposeIabId: Int,
            specialFeature: Boolean,
            type: ConfigRestrictionType
        ): PublisherRestriction? {
            // ALLOW maps to NOT_ALLOWED because an allow list restricts every vendor outside it;
            // any other configured type yields null.
            val restrictionType = when (type) {
                ConfigRestrictionType.ALLOW, ConfigRestrictionType.DISALLOW -> RestrictionType.NOT_ALLOWED
                ConfigRestrictionType.REQUIRE_CONSENT -> RestrictionType.REQUIRE_CONSENT
                ConfigRestrictionType.REQUIRE_LI -> RestrictionType.REQUIRE_LEGITIMATE_INTEREST
                else -> null
            } ?: return null

            return PublisherRestriction(
                purposeId = purposeId,
                purposeIabId = purposeIabId,
                specialFeature = specialFeature,
                restrictionType = restrictionType
            )
        }

        /**
         * Returns the purpose's IAB id as an Int, or null when it is missing or not numeric. For
         * example, "3" gives 3 and "3a" gives null.
         */
        private fun parsePurposeId(purpose: Purpose): Int? {
            val iabPurposeId = purpose.iabId ?: run {
                Log.e("Purpose ${purpose.id} specified in publisher restrictions is not a TCF purpose")
                return null
            }
            return try {
                iabPurposeId.toInt()
            } catch (e: NumberFormatException) {
                Log.e("Error: Purpose iabId $iabPurposeId is not an integer")
                null
            }
        }

        private fun isValidRestrictionType(
            purpose: Purpose,
            type: ConfigRestrictionType
        ): Boolean {
            // Special features accept only DISALLOW, and the cookies purpose accepts only ALLOW or
            // DISALLOW; UNKNOWN is rejected for every purpose.
            if (purpose.isSpecialFeature && type != ConfigRestrictionType.DISALLOW) {
                Log.e("Invalid restriction type $type for purpose ${purpose.id}: Only 'disallow' type is valid for special features")
                return false
            }

            if (purpose.id == "cookies" &&
                    type != ConfigRestrictionType.ALLOW && type != ConfigRestrictionType.DISALLOW) {
                Log.e("Invalid restriction type $type for purpose cookies: " +
                        "Only 'allow' and 'disallow' type are valid for Cookies purpose")
                return false
            }

            return type != ConfigRestrictionType.UNKNOWN
        }

        private fun populateVendors(
            restriction: PublisherRestriction,
            requiredVendors: Set<Vendor>,
            maxVendorId: Int,
            id: String,
            allowed: Boolean,
            purpose: Purpose,
            vendors: RestrictionVendors?
        ): PublisherRestriction? {
            if (vendors == null) {
                Log.e("No Vendor information for publisher restriction $id")
                return null
            }

            val listType = vendors.type
            // An allow restriction over all vendors would restrict no one, so it is dropped and
            // logged at debug level rather than as an error.
            if (allowed && listType == RestrictionVendorsType.ALL) {
                Log.d("Ignored restriction of type 'allow' with vendors type 'all' for purpose ${purpose.id}")
                return null
            }

            if (purpose.isSpecialFeature && listType != RestrictionVendorsType.ALL) {
                Log.e("Invalid restriction vendors type $listType for purpose ${purpose.id}: Only vendor restriction 'all' is valid for special features")
                return null
            }

            when (listType) {
                RestrictionVendorsType.ALL -> {
                    // Restricted for all the required vendors.
                    restriction.vendorIds = filterVendorIds(requiredVendors)
                    // The TCF ids cover every id from 1 to maxVendorId, so the set is empty when
                    // maxVendorId is below 1.
                    restriction.tcStringVendorIds = allVendorIds(maxVendorId)
                }
                RestrictionVendorsType.LIST -> {
                    if (allowed) {
                        // Every vendor outside the list is restricted.
                        restriction.vendorIds = filterVendorIds(requiredVendors, vendors.ids)
                        // Ids that are not integers are left out of the TCF string only. For
                        // example, maxVendorId 5 and ids {"2", "x"} give tcStringVendorIds {1, 3,
                        // 4, 5}.
                        val excludedVendorsIds = vendors.ids.mapNotNull { vendorId ->
                            try {
                                vendorId.toInt()
                            } catch (e: NumberFormatException) {
                                Log.e("Invalid vendor id $vendorId in publisher restriction for purpose ${purpose.id}")
                                null
                            }
                        }
                        restriction.tcStringVendorIds = vendorIdsExcluding(maxVendorId, excludedVendorsIds)
                    } else {
                        // For a disallow or require list, only the listed vendors are targeted.
                        applyVendorIds(restriction, requiredVendors, vendors.ids)
                    }
                }
                else -> {
                    Log.e("Invalid restriction vendors type: ${vendors.type}")
                    return null
                }
            }

            // Only vendorIds is checked, so a restriction is kept even when tcStringVendorIds is
            // empty.
            if (restriction.vendorIds.isNullOrEmpty()) {
                Log.e("No valid vendor information for publisher restriction $id")
                return null
            }

            return restriction
        }

        /**
         * Collects each vendor's IAB id, or its own id when it has none, and drops the ids found
         * in excludedIds; with no exclusions every vendor is kept. For example, a vendor with
         * iabId "7" and another with id "v2" and no iabId give {"7", "v2"}, or {"v2"} when "7" is
         * excluded.
         */
        private fun filterVendorIds(vendors: Set<Vendor>, excludedIds: Set<String>? = null): Set<String> {
            return vendors.map { it.iabId ?: it.id }.filter { vendorId ->
                excludedIds?.contains(vendorId) != true
            }.toSet()
        }

        private fun allVendorIds(maxVendorId: Int): Set<Int> {
            return (1..maxVendorId).toSet()
        }

        private fun vendorIdsExcluding(
            maxVendorId: Int,
            excludedVendorIds: List<Int>
        ): Set<Int> {
            // For example, maxVendorId 4 excluding [2, 9] gives {1, 3, 4}; excluded ids above the
            // range have no effect.
            return (1..maxVendorId).filter { !excludedVendorIds.contains(it) }.toSet()
        }

        /**
         * Keeps the listed ids whose vendor is found and is an IAB vendor; unknown ids are dropped
         * without a log, and non-IAB ones are logged as errors. An id enters tcStringVendorIds
         * only when appliesTo is true for the vendor's current lists and the id parses as an
         * integer. The TCF ids therefore reflect vendor state before applyToVendors changes it.
         */
        private fun applyVendorIds(
            restriction: PublisherRestriction,
            vendors: Set<Vendor>,
            ids: Set<String>
        ) {
            val vendorIds = mutableSetOf<String>()
            val tcStringVendorIds = mutableSetOf<Int>()
            ids.forEach { vendorId -> VendorLookup.findVendor(vendors, vendorId)?.let { vendor ->
                if (vendor.isIABVendor) {
                    vendorIds.add(vendorId)
                    if (appliesTo(vendor, restriction)) {
                        try {
                            tcStringVendorIds.add(vendorId.toInt())
                        } catch (e: NumberFormatException) {
                            Log.e("Vendor ids for publisher restrictions should be numerical values. " +
                                    "Invalid value: $vendorId")
                        }
                    }
                } else {
                    Log.e("Vendor $vendorId specified in publisher restrictions is not a valid IAB vendor.")
                }
            } }
            // Both sets are replaced rather than merged, so any earlier values on the restriction
            // are discarded.
            restriction.vendorIds = vendorIds
            restriction.tcStringVendorIds = tcStringVendorIds
        }

        /**
         * Removes the purpose from both the consent list and the legitimate interest list, leaving
         * the vendor no legal basis for it.
         */
        private fun removePurposeId(vendor: Vendor, purposeId: String) {
            if (vendor.purposeIds.contains(purposeId)) {
                vendor.purposeIds = vendor.purposeIds.filter { it != purposeId }
            }
            if (vendor.legIntPurposeIds.contains(purposeId)) {
                vendor.legIntPurposeIds = vendor.legIntPurposeIds.filter { it != purposeId }
            }
        }

        /**
         * The purpose always leaves the legitimate interest list but joins the consent list only
         * when it is flexible, so a non-flexible purpose is dropped entirely. When added, it is
         * prepended and never duplicated.
         */
        private fun convertLegIntToPurpose(vendor: Vendor, purposeId: String) {
            if (vendor.legIntPurposeIds.contains(purposeId)) {
                vendor.legIntPurposeIds = vendor.legIntPurposeIds.filter { it != purposeId }

                if (purposeId in vendor.flexiblePurposeIds && purposeId !in vendor.purposeIds) {
                    vendor.purposeIds = mutableListOf(purposeId).plus(vendor.purposeIds)
                }
            }
        }

        /**
         * Works like convertLegIntToPurpose in the other direction: a consent purpose moves to the
         * legitimate interest list only when it is flexible, and otherwise it is removed.
         */
        private fun convertPurposeToLegInt(vendor: Vendor, purposeId: String) {
            if (vendor.purposeIds.contains(purposeId)) {
                vendor.purposeIds = vendor.purposeIds.filter { it != purposeId }

                if (purposeId in vendor.flexiblePurposeIds && purposeId !in vendor.legIntPurposeIds) {
                    vendor.legIntPurposeIds = mutableListOf(purposeId).plus(vendor.legIntPurposeIds)
                }
            }
        }

        /**
         * Special feature ids are matched by the IAB number as a string, which is why
         * applyRestriction passes purposeIabId rather than purposeId.
         */
        private fun removeSpecialFeatureId(vendor: Vendor, purposeId: String) {
            vendor.specialFeatureIds = vendor.specialFeatureIds.filter { it != purposeId }
        }

        /**
         * Reports whether the restriction would change this vendor. NOT_ALLOWED applies when the
         * vendor declares the purpose on either basis, REQUIRE_CONSENT when it declares the
         * purpose on legitimate interest and the purpose is flexible, and
         * REQUIRE_LEGITIMATE_INTEREST when it declares the purpose on consent and the purpose is
         * flexible. Special features and other types give false.
         */
        @VisibleForTesting
        fun appliesTo(vendor: Vendor, restriction: PublisherRestriction): Boolean {
            val purposeId = restriction.purposeId

            return when (restriction.restrictionType) {
                RestrictionType.NOT_ALLOWED -> {
                    if (restriction.specialFeature) {
                        false
                    } else {
                        vendor.purposeIds.contains(purposeId) ||
                                vendor.legIntPurposeIds.contains(purposeId)
                    }
                }
                RestrictionType.REQUIRE_CONSENT -> {
                    vendor.legIntPurposeIds.contains(purposeId) && purposeId in vendor.flexiblePurposeIds
                }
                RestrictionType.REQUIRE_LEGITIMATE_INTEREST -> {
                    vendor.purposeIds.contains(purposeId) && purposeId in vendor.flexiblePurposeIds
                }
                else -> false
            }
        }

        /**
         * Dispatches to the matching mutation. Each one leaves vendors that do not declare the
         * purpose or feature unchanged, and other restriction types change nothing.
         */
        @VisibleForTesting
        fun applyRestriction(vendor: Vendor, restriction: PublisherRestriction) {
            when (restriction.restrictionType) {
                RestrictionType.NOT_ALLOWED -> {
                    if (restriction.specialFeature) {
                        removeSpecialFeatureId(vendor, restriction.purposeIabId.toString())
                    } else {
                        removePurposeId(vendor, restriction.purposeId)
                    }
                }
                RestrictionType.REQUIRE_CONSENT -> {
                    convertLegIntToPurpose(vendor, restriction.purposeId)
                }
                RestrictionType.REQUIRE_LEGITIMATE_INTEREST -> {
                    convertPurposeToLegInt(vendor, restriction.purposeId)
                }
                else -> Unit
            }
        }
    }
}
