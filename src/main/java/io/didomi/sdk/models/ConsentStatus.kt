/*
 * Gson model of enabled and disabled string collections; either may be null when the JSON lacks
 * that key.
 */
package io.didomi.sdk.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ConsentStatus(
        @SerializedName("enabled")
        val enabled: Collection<String>?,
        @SerializedName("disabled")
        val disabled: Collection<String>?
)
