/*
 * Bundles SigningToken fields plus an initialization vector into a Parcelable value; expiration
 * may be left out, and it then stays null.
 */
package io.didomi.sdk.user

import android.os.Parcelable
import androidx.annotation.Keep
import app.auth.SigningToken
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class UserAuthWithEncryptionParams(
    override val id: String,
    override val algorithm: String,
    override val secretId: String,
    val initializationVector: String,
    override val expiration: Long? = null
) : SigningToken, Parcelable
