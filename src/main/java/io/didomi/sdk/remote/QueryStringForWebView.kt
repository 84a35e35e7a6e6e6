/*
 * Builds a consent payload that Gson serializes: purposes and vendors each split into consent and
 * legitimate-interest lists of enabled and disabled ids, plus the user id, created and updated
 * strings, a source and an action. Callers go through the secondary constructor, which wraps the
 * eight arrays into nested objects and fixes the source type to "app" and the action to "webview".
 */
package io.didomi.sdk.remote

import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName

/**
 * Fields are private because Gson reads them reflectively when serializing.
 */
internal data class QueryStringForWebView private constructor(
    @SerializedName("purposes")
    private val purposes: QueryStringStatus,
    @SerializedName("vendors")
    private val vendors: QueryStringStatus,
    @SerializedName("user_id")
    private val userId: String?,
    @SerializedName("created")
    private val created: String,
    @SerializedName("updated")
    private val updated: String,
    @SerializedName("source")
    private val source: QueryStringSource,
    @SerializedName("action")
    private val action: String,
) {

    /**
     * Argument order matters: all eight are JsonArray, so swapped ids would compile silently.
     */
    @Suppress("LongParameterList")
    constructor(
        enabledPurposeIds: JsonArray,
        disabledPurposeIds: JsonArray,
        enabledPurposeLegIntIds: JsonArray,
        disabledPurposeLegIntIds: JsonArray,
        enabledVendorIds: JsonArray,
        disabledVendorIds: JsonArray,
        enabledVendorLegIntIds: JsonArray,
        disabledVendorLegIntIds: JsonArray,
        userId: String?,
        created: String,
        updated: String,
        domain: String?
    ) : this(
        QueryStringStatus(
            QueryStringItemsList(enabledPurposeIds, disabledPurposeIds),
            QueryStringItemsList(enabledPurposeLegIntIds, disabledPurposeLegIntIds)
        ),
        QueryStringStatus(
            QueryStringItemsList(enabledVendorIds, disabledVendorIds),
            QueryStringItemsList(enabledVendorLegIntIds, disabledVendorLegIntIds)
        ),
        userId, created, updated,
        QueryStringSource("app", domain),
        "webview"
    )
}
