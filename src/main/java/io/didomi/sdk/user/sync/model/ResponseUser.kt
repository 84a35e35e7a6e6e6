/*
 * Gson model for the response user, which holds its nullable token object.
 */
package io.didomi.sdk.user.sync.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ResponseUser(
    @SerializedName("token")
    val token: ResponseToken? = null
)
