package io.didomi.sdk.user

import android.os.Parcelable
import androidx.annotation.Keep
import auth.AuthToken
import kotlinx.parcelize.Parcelize

/**
 * Carries only an id, implementing AuthToken rather than SigningToken.
 */
@Keep
@Parcelize
data class UserAuthWithoutParams(
    override val id: String,
) : AuthToken, Parcelable
