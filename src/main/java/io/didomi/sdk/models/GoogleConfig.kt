/*
 * Holds the Gson-parsed additionalConsent setting, and its equality, hashing and toString all
 * depend only on that one nullable field.
 */
package io.didomi.sdk.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class GoogleConfig (
        @SerializedName("additionalConsent")
        val additionalConsent: AdditionalConsent?
) {
        override fun toString(): String {
                return "GoogleConfig(additionalConsent=$additionalConsent)"
        }

        override fun hashCode(): Int {
                // A null additionalConsent hashes to 0, so two configs without one are equal and
                // share a hash.
                return additionalConsent?.hashCode() ?: 0
        }

        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is GoogleConfig) return false

                if (additionalConsent != other.additionalConsent) return false

                return true
        }
}
