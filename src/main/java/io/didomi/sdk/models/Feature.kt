/*
 * Holds one feature parsed from JSON by Gson and made parcelable, and exposes it through
 * ConsentItem under the "feature" translation prefix. Equality and hashing compare all five
 * constructor fields, while toString prints only the id.
 */
package io.didomi.sdk.models

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

import app.model.ConsentItem

@Keep
@Parcelize
data class Feature(
        @SerializedName("id")
        override val id: String,
        @SerializedName("iabId")
        val iabId: String?,
        @SerializedName("name")
        override val name: String,
        @SerializedName("description")
        val description: String = "",
        @SerializedName("descriptionLegal")
        override val descriptionLegal: String? = null
) : ConsentItem, Parcelable {
    override val translationKeyPrefix: String
        get() = "feature"

    /**
     * Returns only the id, so two features with the same id but different other fields print
     * identically.
     */
    override fun toString(): String {
        return id
    }

    /**
     * Folds the fields in declaration order as 31 * result + fieldHash, and a null iabId or
     * descriptionLegal adds 0, so features that are equal also hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (iabId?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + (descriptionLegal?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Feature) return false

        if (id != other.id) return false
        if (iabId != other.iabId) return false
        if (name != other.name) return false
        if (description != other.description) return false
        if (descriptionLegal != other.descriptionLegal) return false

        return true
    }
}
