/*
 * An auth value identified by a non-null id, passable between Android components as a Parcelable.
 */
package app.auth

import android.os.Parcelable

interface UserAuth : Parcelable {
    val id: String
}
