/*
 * Carries SigningToken fields plus a digest and an optional salt as a Parcelable value; salt and
 * expiration default to null when left out.
 */
package io.didomi.sdk.user

import android.os.Parcelable
import androidx.annotation.Keep
import app.auth.SigningToken
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class UserAuthWithHashParams(
    override val id: String,
    override val algorithm: String,
    override val secretId: String,
    val digest: String,
    val salt: String? = null,
    override val expiration: Long? = null
) : SigningToken, Parcelable
