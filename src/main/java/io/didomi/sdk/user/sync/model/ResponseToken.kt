/*
 * Gson model that wraps the consents object of a sync response token.
 */
package io.didomi.sdk.user.sync.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ResponseToken(
    @SerializedName("consents")
    val consents: ResponseConsents? = null
)
