/*
 * Gson model holding nullable positive and negative strings, each read from the JSON key of the
 * same name.
 */
package io.didomi.sdk.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AdditionalConsent(
        @SerializedName("positive")
        val positive: String?,
        @SerializedName("negative")
        val negative: String?
)
