/*
 * Holds the parameters of a consent-given event for Gson serialization: current and previous
 * purpose and vendor states, for consent and legitimate interest, plus an optional action. @Keep
 * with @SerializedName keeps the JSON keys fixed when the code is shrunk.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import api.contract.EventParameters
import com.google.gson.annotations.SerializedName

@Keep
data class ConsentGivenApiEventParameters(
    @SerializedName("purposes")
    val purposes: ConsentStatus = ConsentStatus(),
    @SerializedName("purposes_li")
    val legitimatePurposes: ConsentStatus = ConsentStatus(),
    @SerializedName("previous_purposes")
    val previousPurposes: ConsentStatus = ConsentStatus(),
    @SerializedName("previous_purposes_li")
    val previousLegitimatePurposes: ConsentStatus = ConsentStatus(),
    @SerializedName("vendors")
    val vendors: ConsentStatus = ConsentStatus(),
    @SerializedName("vendors_li")
    val vendorsLegInt: ConsentStatus = ConsentStatus(),
    @SerializedName("previous_vendors")
    val previousVendors: ConsentStatus = ConsentStatus(),
    @SerializedName("previous_vendors_li")
    val previousVendorsLegInt: ConsentStatus = ConsentStatus(),
    @SerializedName("action")
    val action: String? = null
) : EventParameters {

    /**
     * Splits one group into disabled and enabled IDs; both default to empty lists, so an omitted
     * group still carries two empty collections.
     */
    @Keep
    data class ConsentStatus(
        @SerializedName("disabled")
        val disabled: Collection<String> = listOf(),
        @SerializedName("enabled")
        val enabled: Collection<String> = listOf()
    )
}
