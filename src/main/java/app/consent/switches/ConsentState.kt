/*
 * Tracks a user's pending consent choices in eight mutable sets of purposes and vendors, each
 * split into enabled and disabled, for consent and for legitimate interest. `update` fills the
 * sets once from a `ConsentToken`, keeping only the purposes in the lists passed in. Later
 * `update` calls do nothing until `reset` empties every set and clears the flag. The enable,
 * disable and reset methods move one item between the two sets of a pair. A shared instance is
 * reachable through `getInstance`.
 */
package app.consent.switches

import consent.util.hasNoLegitimateConsent
import io.didomi.sdk.ConsentToken
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor

class ConsentState {
    var enabledPurposes: MutableSet<Purpose> = mutableSetOf()

    var disabledPurposes: MutableSet<Purpose> = mutableSetOf()

    var enabledLegitimatePurposes: MutableSet<Purpose> = mutableSetOf()

    var disabledLegitimatePurposes: MutableSet<Purpose> = mutableSetOf()

    /**
     * The vendor sets can be replaced only inside this class, unlike the purpose sets, but outside
     * code can still change their contents through the returned references.
     */
    var enabledVendors: MutableSet<Vendor> = mutableSetOf()
        private set

    var disabledVendors: MutableSet<Vendor> = mutableSetOf()
        private set

    var enabledLegitimateVendors: MutableSet<Vendor> = mutableSetOf()
        private set

    var disabledLegitimateVendors: MutableSet<Vendor> = mutableSetOf()
        private set

    /**
     * Set by `update` and cleared only by `reset`, so choices made through the enable and disable
     * methods are not overwritten by a later `update`.
     */
    private var initialized = false

    private fun intersectPurposes(
        values: Collection<Purpose>,
        filter: Collection<Purpose>?
    ): MutableSet<Purpose> {
        // Keeps the items of values that also appear in filter, for example values {A, B} with
        // filter {B, C} gives {B}, and a null filter gives an empty set rather than all values.
        val result = mutableListOf<Purpose>()
        for (value in values) {
            // `filter?.contains` yields `Boolean?`, so comparing with true treats a null filter as
            // no match.
            if (filter?.contains(value) == true) result.add(value)
        }
        return result.toMutableSet()
    }

    // Purposes not disabled for legitimate interest in the token count as enabled.
    private fun splitLegitimatePurposes(
        token: ConsentToken,
        purposes: Collection<Purpose>?
    ) {
        // With a null list both sets end up empty; with a token where `hasNoLegitimateConsent`
        // holds, every given purpose is enabled and none disabled.
        if (purposes == null || token.hasNoLegitimateConsent()) {
            enabledLegitimatePurposes = purposes?.toMutableSet() ?: mutableSetOf()
            disabledLegitimatePurposes = mutableSetOf()
            return
        }

        val disabled = token.disabledLegitimatePurposes.values
        val enabled = mutableListOf<Purpose>()
        val disabledList = mutableListOf<Purpose>()

        // For example, purposes {A, B} with the token disabling B gives enabled {A} and disabled
        // {B}.
        for (p in purposes) {
            if (disabled.contains(p)) disabledList.add(p) else enabled.add(p)
        }

        enabledLegitimatePurposes = enabled.toMutableSet()
        disabledLegitimatePurposes = disabledList.toMutableSet()
    }

    fun update(
        consentToken: ConsentToken,
        includeLegitimate: Boolean,
        purposes: Collection<Purpose>?,
        legitimatePurposes: Collection<Purpose>?
    ) {
        // Only the first call after construction or `reset` takes effect.
        if (initialized) return

        // Purposes are limited to the given list, while vendors are copied from the token without
        // any filter.
        enabledPurposes = intersectPurposes(consentToken.enabledPurposes.values, purposes)
        disabledPurposes = intersectPurposes(consentToken.disabledPurposes.values, purposes)
        enabledVendors = consentToken.enabledVendors.values.toMutableSet()
        disabledVendors = consentToken.disabledVendors.values.toMutableSet()

        // When false, the four legitimate-interest sets keep whatever they held before.
        if (includeLegitimate) {
            splitLegitimatePurposes(consentToken, legitimatePurposes)
            enabledLegitimateVendors = consentToken.enabledLegitimateVendors.values.toMutableSet()
            disabledLegitimateVendors = consentToken.disabledLegitimateVendors.values.toMutableSet()
        }

        // Set only after every assignment, so an exception part way through leaves the state open
        // to another `update`.
        initialized = true
    }

    fun enablePurpose(purpose: Purpose) {
        // Removing before adding leaves the purpose in the enabled set only, whatever it held
        // before.
        disabledPurposes.remove(purpose)
        enabledPurposes.add(purpose)
    }

    fun disablePurpose(purpose: Purpose) {
        enabledPurposes.remove(purpose)
        disabledPurposes.add(purpose)
    }

    /**
     * Leaves the purpose in neither set; there is no such reset for legitimate purposes or
     * legitimate vendors.
     */
    fun resetPurpose(purpose: Purpose) {
        enabledPurposes.remove(purpose)
        disabledPurposes.remove(purpose)
    }

    fun enableLegitimatePurpose(purpose: Purpose) {
        disabledLegitimatePurposes.remove(purpose)
        enabledLegitimatePurposes.add(purpose)
    }

    fun disableLegitimatePurpose(purpose: Purpose) {
        enabledLegitimatePurposes.remove(purpose)
        disabledLegitimatePurposes.add(purpose)
    }

    fun enableVendor(vendor: Vendor) {
        disabledVendors.remove(vendor)
        enabledVendors.add(vendor)
    }

    fun disableVendor(vendor: Vendor) {
        enabledVendors.remove(vendor)
        disabledVendors.add(vendor)
    }

    fun resetVendor(vendor: Vendor) {
        enabledVendors.remove(vendor)
        disabledVendors.remove(vendor)
    }

    fun enableLegitimateVendor(vendor: Vendor) {
        disabledLegitimateVendors.remove(vendor)
        enabledLegitimateVendors.add(vendor)
    }

    fun disableLegitimateVendor(vendor: Vendor) {
        enabledLegitimateVendors.remove(vendor)
        disabledLegitimateVendors.add(vendor)
    }

    /**
     * New set instances replace the old ones instead of clearing them, so references taken earlier
     * keep their old contents.
     */
    fun reset() {
        initialized = false
        enabledPurposes = mutableSetOf()
        disabledPurposes = mutableSetOf()
        enabledLegitimatePurposes = mutableSetOf()
        disabledLegitimatePurposes = mutableSetOf()
        enabledVendors = mutableSetOf()
        disabledVendors = mutableSetOf()
        enabledLegitimateVendors = mutableSetOf()
        disabledLegitimateVendors = mutableSetOf()
    }

    companion object {
        /**
         * Created eagerly; the constructor is public, so other instances can still be made.
         */
        private val INSTANCE = ConsentState()

        @JvmStatic
        fun getInstance(): ConsentState = INSTANCE
    }
}
