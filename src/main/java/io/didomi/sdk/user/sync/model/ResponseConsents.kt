/*
 * Holds the consent statuses that Gson reads from a sync response.
 */
package io.didomi.sdk.user.sync.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.didomi.sdk.models.ConsentStatus

/**
 * All fields are nullable and default to null, so any key missing from the JSON leaves its field
 * null.
 */
@Keep
data class ResponseConsents(
    @SerializedName("purposes") val consentPurposes: ConsentStatus? = null,
    @SerializedName("purposes_li") val liPurposes: ConsentStatus? = null,
    @SerializedName("vendors") val consentVendors: ConsentStatus? = null,
    @SerializedName("vendors_li") val liVendors: ConsentStatus? = null
)
