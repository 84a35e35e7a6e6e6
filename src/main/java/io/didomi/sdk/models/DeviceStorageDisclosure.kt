/*
 * Gson model of one device-storage disclosure entry, with every field nullable, plus a check of
 * its required fields.
 */
package io.didomi.sdk.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DeviceStorageDisclosure(
        @SerializedName("identifier")
        val identifier: String?,
        @SerializedName("type")
        val type: String?,
        @SerializedName("maxAgeSeconds")
        val maxAgeSeconds: Long?,
        @SerializedName("domain")
        val domain: String?,
        @SerializedName("purposes")
        val purposes: List<String>?,
        @SerializedName("didomiPurposes")
        val didomiPurposes: List<String>?
) {
    /**
     * True only when identifier and type are both non-null; maxAgeSeconds, domain and the purpose
     * lists may still be null. It is computed on each read and has no backing field, so Gson
     * neither reads nor writes it.
     */
    val isValid: Boolean
        get() {
            return identifier != null && type != null
        }
}
