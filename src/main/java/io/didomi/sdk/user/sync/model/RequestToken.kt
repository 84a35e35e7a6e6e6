/*
 * Holds the consent token sent with a user sync: created and updated times as strings, plus four
 * ConsentStatus values.
 */
package io.didomi.sdk.user.sync.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.didomi.sdk.models.ConsentStatus

/**
 * Kotlin property names differ from the JSON keys, so each SerializedName sets the key used.
 */
@Keep
data class RequestToken(
    @SerializedName("created")
    val created: String,
    @SerializedName("updated")
    val updated: String,
    @SerializedName("purposes")
    val consentPurposes: ConsentStatus,
    @SerializedName("purposes_li")
    val liPurposes: ConsentStatus,
    @SerializedName("vendors")
    val consentVendors: ConsentStatus,
    @SerializedName("vendors_li")
    val liVendors: ConsentStatus
)
