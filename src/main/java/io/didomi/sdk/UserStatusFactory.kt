/*
 * Builds a UserStatus snapshot from the current consent token, the stored consent strings and the
 * vendor repository's purpose and vendor id sets. For purposes and vendors it keeps the raw
 * enabled and disabled keys from the token, and it also computes global sets, where disabled means
 * every known id that is not enabled. The vendor helpers run first because their results feed the
 * combined global vendor set. Missing stored strings and dates become empty strings, so the result
 * has no nulls in those fields.
 */
package io.didomi.sdk

import app.text.DateFormatter
import consent2.ConsentManager
import app.auth.UserIdProvider
import io.didomi.sdk.models.UserStatus
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Builds the [UserStatus] from the stored consent and the vendor configuration
 */
@Singleton
internal class UserStatusFactory @Inject constructor(
    private val consentRepository: ConsentManager,
    private val userRepository: UserIdProvider,
    private val vendorRepository: VendorPurposeRepository
) {

    /**
     * The getter reads the token again on every access, so one buildUserStatus call reads it many
     * times.
     */
    private val consentToken: ConsentToken
        get() = consentRepository.consentToken

    private fun buildPurposeIds(): UserStatus.Ids {
        // Example: essential {a}, consent {b}, legitimate interest {c} and known purposes
        // {a,b,c,d} give enabled {a,b,c} and disabled {d}; an enabled id does not have to be a
        // known purpose.
        val enabledPurposeIds = consentRepository.essentialPurposeIds.toSet() +
                consentToken.enabledPurposes.keys +
                consentToken.enabledLegitimatePurposes.keys
        val disabledPurposeIds = vendorRepository.purposeIds - enabledPurposeIds

        return UserStatus.Ids(
            disabled = disabledPurposeIds,
            enabled = enabledPurposeIds
        )
    }

    private fun buildVendorIds(filteredVendorIds: Set<String>): UserStatus.Ids {
        // A vendor in the token's enabled map counts only if getVendorConsentStatus also returns
        // ENABLE, and the filtered ids are added as enabled without that check.
        val enabledVendorIds = consentToken.enabledVendors.keys.toSet()
            .filter { consentRepository.getVendorConsentStatus(vendorId = it) == ConsentStatus.ENABLE }
            .toSet() + filteredVendorIds
        // Only vendors that have purposes can appear as disabled.
        val disabledVendorIds = vendorRepository.vendorIdsWithPurposes - enabledVendorIds

        return UserStatus.Ids(
            disabled = disabledVendorIds,
            enabled = enabledVendorIds
        )
    }

    private fun buildLegitimateVendorIds(filteredVendorIds: Set<String>): UserStatus.Ids {
        // This mirrors buildVendorIds but uses legitimate interest statuses and the vendors that
        // have legitimate interest purposes.
        val enabledLegitimateVendorIds = consentToken.enabledLegitimateVendors.keys
            .filter { consentRepository.getVendorLegIntStatus(vendorId = it) == ConsentStatus.ENABLE }
            .toSet() + filteredVendorIds
        val disabledLegitimateVendorIds =
            vendorRepository.vendorIdsWithLegIntPurposes - enabledLegitimateVendorIds

        return UserStatus.Ids(
            disabled = disabledLegitimateVendorIds,
            enabled = enabledLegitimateVendorIds
        )
    }

    private fun buildCombinedVendorIds(
        vendorIds: UserStatus.Ids,
        legitimateVendorIds: UserStatus.Ids,
        filteredVendorIds: Set<String>
    ): UserStatus.Ids {
        // Example: consent enabled {v1,v2} and disabled {v3}, legitimate interest enabled {v3} and
        // disabled {v2}, filtered {v4}: the union {v1,v2,v3} minus {v3} minus {v2} gives {v1},
        // plus {v4} gives {v1,v4}. A vendor disabled on either side drops out unless it is in the
        // filtered set.
        val enabled = (vendorIds.enabled + legitimateVendorIds.enabled)
            .minus(vendorIds.disabled)
            .minus(legitimateVendorIds.disabled)
            .plus(filteredVendorIds)
        // Every vendor with consent or legitimate interest purposes that is not enabled counts as
        // disabled.
        val disabled = (vendorRepository.vendorIdsWithPurposes + vendorRepository.vendorIdsWithLegIntPurposes)
            .minus(enabled)
        return UserStatus.Ids(
            disabled = disabled,
            enabled = enabled
        )
    }

    fun buildUserStatus(): UserStatus {
        val filteredOutVendorIds = vendorRepository.getVendorIdsFiltered()
        // The filtered ids feed the consent and legitimate interest sets, while the vendors
        // without consent or legitimate interest feed only the combined global set.
        val vendorsWithoutConsentOrLi = vendorRepository.getVendorIdsWithoutConsentOrLi()

        // This and the next call run first because buildCombinedVendorIds needs both of their
        // results.
        val vendorIds = buildVendorIds(filteredOutVendorIds)
        val legitimateVendorIds = buildLegitimateVendorIds(filteredOutVendorIds)
        val purposes = UserStatus.Purposes(
            consent = UserStatus.Ids(
                disabled = consentToken.disabledPurposes.keys.toSet(),
                enabled = consentToken.enabledPurposes.keys.toSet()
            ),
            global = buildPurposeIds(),
            essential = consentRepository.essentialPurposeIds,
            legitimateInterest = UserStatus.Ids(
                disabled = consentToken.disabledLegitimatePurposes.keys.toSet(),
                enabled = consentToken.enabledLegitimatePurposes.keys.toSet()
            )
        )
        val vendors = UserStatus.Vendors(
            global = buildCombinedVendorIds(vendorIds, legitimateVendorIds, vendorsWithoutConsentOrLi),
            globalConsent = vendorIds,
            globalLegitimateInterest = legitimateVendorIds,
            consent = UserStatus.Ids(
                disabled = consentToken.disabledVendors.keys.toSet(),
                enabled = consentToken.enabledVendors.keys.toSet()
            ),
            legitimateInterest = UserStatus.Ids(
                disabled = consentToken.disabledLegitimateVendors.keys.toSet(),
                enabled = consentToken.enabledLegitimateVendors.keys.toSet()
            )
        )
        // Null stored values and unformattable dates become empty strings here.
        val storedAdditionalConsent = consentRepository.getStoredAdditionalConsent() ?: ""
        val storedConsentToken = consentRepository.getStoredConsentString() ?: ""
        val createdAt = DateFormatter.formatIso(consentToken.created) ?: ""
        val updatedAt = DateFormatter.formatIso(consentToken.updated) ?: ""

        return UserStatus(
            purposes = purposes,
            vendors = vendors,
            userId = userRepository.userId,
            created = createdAt,
            updated = updatedAt,
            consentString = storedConsentToken,
            additionalConsent = storedAdditionalConsent
        )
    }
}
