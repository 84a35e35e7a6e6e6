package io.didomi.sdk.user

import android.os.Parcelable
import androidx.annotation.Keep
import app.auth.Token2
import kotlinx.parcelize.Parcelize

/**
 * Carries only an id, implementing Token2 rather than SigningToken.
 */
@Keep
@Parcelize
data class UserAuthWithoutParams(
    override val id: String,
) : Token2, Parcelable
