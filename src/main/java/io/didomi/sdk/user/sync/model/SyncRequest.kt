/*
 * Gson model of a sync request body that pairs a source with a user object.
 */
package io.didomi.sdk.user.sync.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class SyncRequest(
    @SerializedName("source")
    val source: RequestSource,
    @SerializedName("user")
    val user: RequestUser
) {
}
