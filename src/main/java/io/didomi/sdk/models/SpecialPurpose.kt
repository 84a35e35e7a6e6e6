/*
 * Holds one special purpose parsed by Gson and made parcelable, and exposes it through ConsentItem
 * under the "special_purpose" translation prefix. Its fields, defaults and toString format match
 * SpecialFeature's, so the two differ only in type and prefix. Equality and hashing compare all
 * five constructor fields.
 */
package io.didomi.sdk.models

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

import app.model.ConsentItem

@Keep
@Parcelize
data class SpecialPurpose(
        @SerializedName("id")
        override val id: String,
        @SerializedName("iabId")
        val iabId: String?,
        @SerializedName("name")
        override val name: String,
        @SerializedName("description")
        val description: String = "",
        @SerializedName("descriptionLegal")
        override val descriptionLegal: String = ""
) : ConsentItem, Parcelable {
    
    override val translationKeyPrefix: String
        get() = "special_purpose"

    override fun toString(): String {
        return "SpecialPurpose(id=$id, iabId=$iabId, name=$name, description=$description, descriptionLegal=$descriptionLegal)"
    }

    /**
     * Uses the same 31-based fold in the same field order that equals checks, and a null iabId
     * adds 0 to stay consistent with equals.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (iabId?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + descriptionLegal.hashCode()
        return result
    }

    /**
     * Requires the other object to be a SpecialPurpose, so a SpecialFeature with matching fields
     * compares unequal even though both produce the same hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpecialPurpose) return false

        if (id != other.id) return false
        if (iabId != other.iabId) return false
        if (name != other.name) return false
        if (description != other.description) return false
        if (descriptionLegal != other.descriptionLegal) return false

        return true
    }
}
