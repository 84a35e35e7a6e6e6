/*
 * Groups consent and legitimate-interest lists for one kind of item, purposes or vendors.
 */
package io.didomi.sdk.remote

import com.google.gson.annotations.SerializedName

internal data class QueryStringStatus(
    @SerializedName("consent")
    private val consent: QueryStringItemsList,
    @SerializedName("legitimate_interest")
    private val legInt: QueryStringItemsList
)
