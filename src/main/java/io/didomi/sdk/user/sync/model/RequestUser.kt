/*
 * Models the user record in a sync request, which Gson maps using each SerializedName key. It
 * nests a RequestToken for the consent state. The organizationUserId extras, tcfcs, tcfv and
 * lastSync are nullable.
 */
package io.didomi.sdk.user.sync.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * id, organizationUserId, agent and token are non-null and must be supplied when the object is
 * built; organizationUserIdExp is a nullable Long and tcfv a nullable Int.
 */
@Keep
data class RequestUser(
    @SerializedName("id")
    val id: String,
    @SerializedName("organization_user_id")
    val organizationUserId: String,
    @SerializedName("organization_user_id_algorithm")
    val organizationUserIdAlgorithm: String?,
    @SerializedName("organization_user_id_sid")
    val organizationUserIdSid: String?,
    @SerializedName("organization_user_id_salt")
    val organizationUserIdSalt: String?,
    @SerializedName("organization_user_id_digest")
    val organizationUserIdDigest: String?,
    @SerializedName("organization_user_id_exp")
    val organizationUserIdExp: Long?,
    @SerializedName("organization_user_id_iv")
    val organizationUserIdIv: String?,
    @SerializedName("agent")
    val agent: String,
    @SerializedName("token")
    val token: RequestToken,
    @SerializedName("tcfcs")
    val tcfcs: String?,
    @SerializedName("tcfv")
    val tcfv: Int?,
    @SerializedName("last_sync")
    val lastSync: String?
)
