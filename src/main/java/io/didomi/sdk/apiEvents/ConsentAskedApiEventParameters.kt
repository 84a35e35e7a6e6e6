/*
 * Holds the optional parameters of a consent-asked event, and Gson writes each set under its own
 * JSON key.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import api.contract.EventParameters
import com.google.gson.annotations.SerializedName

/**
 * All fields default to empty, so an instance built with no arguments still serializes each of the
 * five keys.
 */
@Keep
data class ConsentAskedApiEventParameters(
    @SerializedName("purposes") val purposeIds: Set<String> = emptySet(),
    @SerializedName("purposes_li") val legIntPurposeIds: Set<String> = emptySet(),
    @SerializedName("vendors") val vendorIds: Set<String> = emptySet(),
    @SerializedName("vendors_li") val vendorLegIntIds: Set<String> = emptySet(),
    @SerializedName("position") val position: String = ""
) : EventParameters
