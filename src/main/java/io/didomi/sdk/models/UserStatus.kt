package io.didomi.sdk.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * @property purposes: list of purposes-related consent status
 * @property vendors: list of vendors-related consent status
 * @property userId: the user ID
 * @property created: the date of creation of the consent
 * @property updated: the date of the last update of the consent
 * @property consentString: the consent string
 * @property additionalConsent: the additional consent string
 */
@Keep
data class UserStatus(
    val purposes: Purposes = Purposes(),
    val vendors: Vendors = Vendors(),
    @SerializedName("user_id")
    val userId: String = "",
    val created: String = "",
    val updated: String = "",
    @SerializedName("consent_string")
    val consentString: String = "",
    @SerializedName("addtl_consent")
    val additionalConsent: String = ""
) {
    /**
     * Purposes has no legitimate-interest global split as Vendors does, and its essential field is
     * a plain set of IDs, not an enabled/disabled pair.
     */
    @Keep
    data class Purposes(
            val global: Ids = Ids(),
            val consent: Ids = Ids(),
            @SerializedName("legitimate_interest")
            val legitimateInterest: Ids = Ids(),
            val essential: Set<String> = setOf()
    )

    /**
     * Vendors adds global_consent and global_li, so a vendor's overall state can be read per legal
     * basis as well as combined.
     */
    @Keep
    data class Vendors(
            val global: Ids = Ids(),
            @SerializedName("global_consent")
            val globalConsent: Ids = Ids(),
            @SerializedName("global_li")
            val globalLegitimateInterest: Ids = Ids(),
            val consent: Ids = Ids(),
            @SerializedName("legitimate_interest")
            val legitimateInterest: Ids = Ids()
    )

    /**
     * Each status is a pair of ID sets. Both default to empty, so a status absent from the payload
     * reads as nothing enabled and nothing disabled.
     */
    @Keep
    data class Ids(
            val disabled: Set<String> = setOf(),
            val enabled: Set<String> = setOf()
    )
}
