/*
 * Bundles the enabled and disabled purpose and vendor ID sets, for both consent and legitimate
 * interest, that describe a user status, together with an API-event flag and an action. The
 * companion's from builds it from sync response consents by calling one extension per set.
 * sendAPIEvent and eventAction are never filled there, so they keep false and null.
 */
package consent2

import io.didomi.sdk.user.sync.model.ResponseConsents
import app.consent2.disabledLiPurposes
import app.consent2.disabledLiVendors
import app.consent2.disabledPurposes
import app.consent2.disabledVendors
import app.consent2.enabledLiPurposes
import app.consent2.enabledLiVendors
import app.consent2.enabledPurposes
import app.consent2.enabledVendors

/**
 * The set fields are nullable but default to empty sets, so readers must still handle a null
 * passed in explicitly.
 */
data class UserStatusParameters(
    val enabledConsentPurposeIds: Set<String>? = emptySet(),
    val disabledConsentPurposeIds: Set<String>? = emptySet(),
    val enabledLIPurposeIds: Set<String>? = emptySet(),
    val disabledLIPurposeIds: Set<String>? = emptySet(),
    val enabledConsentVendorIds: Set<String>? = emptySet(),
    val disabledConsentVendorIds: Set<String>? = emptySet(),
    val enabledLIVendorIds: Set<String>? = emptySet(),
    val disabledLIVendorIds: Set<String>? = emptySet(),
    val sendAPIEvent: Boolean = false,
    val eventAction: String? = null
) {

    companion object {

        // Without consents, all parameters keep their defaults
        fun from(consents: ResponseConsents?): UserStatusParameters {
            return consents?.let {
                // Arguments are positional, so their order must match the constructor: consent
                // purposes, LI purposes, consent vendors, then LI vendors, each enabled before
                // disabled.
                UserStatusParameters(
                    it.enabledPurposes(),
                    it.disabledPurposes(),
                    it.enabledLiPurposes(),
                    it.disabledLiPurposes(),
                    it.enabledVendors(),
                    it.disabledVendors(),
                    it.enabledLiVendors(),
                    it.disabledLiVendors()
                )
            } ?: UserStatusParameters()
        }
    }
}
