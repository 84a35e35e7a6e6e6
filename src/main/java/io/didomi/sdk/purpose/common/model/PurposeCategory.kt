/*
 * Describes a purpose category node that Gson reads from JSON and that can be passed between
 * Android components as a Parcelable; children nest the same type, so categories form a tree.
 * Missing JSON fields fall back to empty defaults, and the raw type string stays internal until
 * fromValue maps it to Type.
 */
package io.didomi.sdk.purpose.common.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import java.util.Locale

@Keep
@Parcelize
data class PurposeCategory(

    @SerializedName("id") val id: String = "",
    @SerializedName("purposeId") val purposeId: String = "",
    @SerializedName("icon") val icon: String = "",
    @SerializedName("type") internal val typeAsString: String = "",
    @SerializedName("name") val name: Map<String, String> = emptyMap(),
    @SerializedName("description") val description: Map<String, String> = emptyMap(),
    @SerializedName("children") val children: List<PurposeCategory> = ArrayList()
) : Parcelable {

    // Categories are compared by identity, not by content
    override fun equals(other: Any?): Boolean = this === other

    @Keep
    enum class Type constructor(val value: String = "") {
        Unknown(""),
        Purpose("purpose"),
        Category("category");

        companion object {
            /**
             * Only "purpose" and "category" match, after lowercasing, so "Purpose" maps to
             * Purpose, while "group" or an empty string fall through to Unknown.
             */
            fun fromValue(value: String): Type {
                return when {
                    // Locale.ENGLISH keeps lowercasing independent of the device locale, such as
                    // Turkish dotless i.
                    value.lowercase(Locale.ENGLISH) == Purpose.value -> Purpose
                    value.lowercase(Locale.ENGLISH) == Category.value -> Category
                    else -> Unknown
                }
            }
        }
    }
}
