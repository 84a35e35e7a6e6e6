/*
 * Holds a user's consent state for JSON serialization with Gson, using the SerializedName keys.
 * Purposes and vendors each keep consent and legitimate-interest status as separate values.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.didomi.sdk.models.ConsentStatus

/**
 * Keep stops shrinking from stripping these fields, which Gson reads by reflection. Only issuer
 * has a default, so every other field must be passed.
 */
@Keep
data class Token(
    @SerializedName("user_id") val userId: String,
    @SerializedName("user_id_type") val userIdType: String,
    @SerializedName("created") val created: String?,
    @SerializedName("updated") val updated: String?,
    @SerializedName("issuer") val issuer: String = "didomi",
    @SerializedName("purposes") val purposes: ConsentStatus,
    @SerializedName("purposes_li") val legitimatePurposes: ConsentStatus,
    @SerializedName("vendors") val vendors: ConsentStatus,
    @SerializedName("vendors_li") val vendorsLegInt: ConsentStatus
)
