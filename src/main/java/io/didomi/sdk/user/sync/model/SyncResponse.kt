/*
 * Gson model of the reply to a sync call.
 */
package io.didomi.sdk.user.sync.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * If the reply omits these keys, synced defaults to false and user defaults to null.
 */
@Keep
data class SyncResponse(
    @SerializedName("synced")
    val synced: Boolean? = false,
    @SerializedName("user")
    val user: ResponseUser? = null
)
