/*
 * Holds one pair of id arrays, written under the "enabled" and "disabled" keys.
 */
package io.didomi.sdk.remote

import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName

internal data class QueryStringItemsList(
    @SerializedName("enabled")
    private val enabledList: JsonArray,
    @SerializedName("disabled")
    private val disabledList: JsonArray,
)
