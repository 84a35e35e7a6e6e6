/*
 * Holds one special feature parsed by Gson and made parcelable, and exposes it through ConsentItem
 * under the "special_feature" translation prefix. Unlike Feature, descriptionLegal is non-null
 * with an empty default, and toString lists every field. Equality and hashing compare all five
 * constructor fields.
 */
package io.didomi.sdk.models

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

import app.model.ConsentItem

@Keep
@Parcelize
data class SpecialFeature(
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
        get() = "special_feature"

    override fun toString(): String {
        return "SpecialFeature(id=$id, iabId=$iabId, name=$name, description=$description, descriptionLegal=$descriptionLegal)"
    }

    /**
     * Folds the fields in declaration order as result = 31 * result + fieldHash, and only iabId
     * can be null, in which case it adds 0.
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
     * The !is check means a Feature with identical field values is never equal to a
     * SpecialFeature.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpecialFeature) return false

        if (id != other.id) return false
        if (iabId != other.iabId) return false
        if (name != other.name) return false
        if (description != other.description) return false
        if (descriptionLegal != other.descriptionLegal) return false

        return true
    }
}
