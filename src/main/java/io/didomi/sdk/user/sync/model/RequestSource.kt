/*
 * Carries a sync request's source as four required strings for Gson.
 */
package io.didomi.sdk.user.sync.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RequestSource(
    @SerializedName("domain")
    val domain: String,
    @SerializedName("key")
    val key: String,
    @SerializedName("version")
    val version: String,
    @SerializedName("type")
    val type: String
)
