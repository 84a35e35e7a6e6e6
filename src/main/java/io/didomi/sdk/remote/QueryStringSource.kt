/*
 * Names a payload's origin as a type and an optional domain.
 */
package io.didomi.sdk.remote

import com.google.gson.annotations.SerializedName

internal data class QueryStringSource(
    @SerializedName("type")
    private val type: String,
    @SerializedName("domain")
    private val domain: String?,
)
