/*
 * Wraps the disclosure list parsed by Gson and reports it valid when the list is null, empty, or
 * every entry is valid.
 */
package io.didomi.sdk.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class DeviceStorageDisclosures (
    @SerializedName("disclosures")
    val disclosures: List<DeviceStorageDisclosure>?
) {
    fun isValid(): Boolean {
        if (disclosures.isNullOrEmpty()) {
            return true
        }
        return disclosures.all { it.isValid }
    }
}
