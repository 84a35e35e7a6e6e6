package io.didomi.sdk.user

import android.os.Parcelable
import androidx.annotation.Keep
import app.auth.UserAuth
import kotlinx.parcelize.Parcelize

/**
 * Carries only an id, implementing UserAuth rather than SigningToken.
 */
@Keep
@Parcelize
data class UserAuthWithoutParams(
    override val id: String,
) : UserAuth, Parcelable
