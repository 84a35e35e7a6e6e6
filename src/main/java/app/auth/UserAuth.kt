package app.auth

import android.os.Parcelable

/**
 * Parcelable so a token can be passed in a Bundle or Intent.
 */
interface Token2 : Parcelable {
    val id: String
}
