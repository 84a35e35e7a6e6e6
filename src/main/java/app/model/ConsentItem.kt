/*
 * Common parcelable shape for consent entries; only the legal description may be null.
 */
package app.model

import android.os.Parcelable

interface ConsentItem : Parcelable {
    val id: String

    val name: String

    val descriptionLegal: String?

    val translationKeyPrefix: String
}
