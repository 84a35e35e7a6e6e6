package io.didomi.sdk.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Instance that contains vendor namespaces for a vendor
 *
 * @property iab2 the IAB2 identifier
 */
@Keep
data class VendorNamespaces(
    @SerializedName("iab2")
    var iab2: String?
)
