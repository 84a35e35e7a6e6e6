/*
 * Turns a consent token into JSON and delivers it to a web view's Didomi JavaScript SDK, either as
 * script or as a query parameter. buildConsentJson converts every enabled and disabled purpose and
 * vendor set, for consent and legitimate interest, into JSON arrays through toJsonArray. It
 * formats the created and updated dates with DateFormatter's ISO format and serializes everything
 * with Gson. buildOnReadyScript embeds that JSON in a didomiOnReady callback, while
 * buildExternalConsentParam URL-encodes it.
 */
package io.didomi.sdk.remote

import androidx.annotation.VisibleForTesting
import com.google.gson.Gson
import com.google.gson.JsonArray
import io.didomi.sdk.ConsentToken
import io.didomi.sdk.Log
import app.text.DateFormatter
import consent.util.disabledLegitimatePurposeIds
import consent.util.disabledLegitimateVendorIds
import consent.util.disabledPurposeIds
import consent.util.disabledVendorIds
import consent.util.enabledLegitimatePurposeIds
import consent.util.enabledLegitimateVendorIds
import consent.util.enabledPurposeIds
import consent.util.enabledVendorIds
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

internal object ConsentScriptBuilder {

    @JvmStatic
    fun buildOnReadyScript(
        consentToken: ConsentToken,
        agentName: String?,
        agentVersion: String?,
        additionalJavaScript: String?
    ): String {
        val builder = StringBuilder()
        // Reuses an existing didomiOnReady array if one is present, so callbacks already queued
        // there are kept.
        builder.append("window.didomiOnReady = window.didomiOnReady || [];")
        builder.append("window.didomiOnReady.push(function (Didomi) {")
        builder.append("Didomi.notice.hide();")
        builder.append("Didomi.setUserStatus(")
        builder.append(buildConsentJson(consentToken, agentName, agentVersion))
        builder.append(");")
        // Null or blank extra script is skipped; otherwise it runs inside the same callback, after
        // setUserStatus.
        if (!additionalJavaScript.isNullOrBlank()) {
            builder.append(additionalJavaScript)
        }
        builder.append("});")
        return builder.toString()
    }

    @JvmStatic
    fun buildExternalConsentParam(consentToken: ConsentToken, agentName: String?, agentVersion: String?): String {
        val consent = buildConsentJson(consentToken, agentName, agentVersion)
        // The JSON is UTF-8 URL-encoded; if the encoding is unsupported, the raw JSON is appended
        // unencoded.
        return try {
            "didomiConfig.user.externalConsent.value=" + URLEncoder.encode(consent, "utf-8")
        } catch (e: UnsupportedEncodingException) {
            Log.e("Unable to URL-encode consent", e)
            "didomiConfig.user.externalConsent.value=$consent"
        }
    }

    /**
     * Strings of 1 to 5 digits become JSON numbers and all others stay strings, so {"12", "c:abc",
     * "123456"} yields [12, "c:abc", "123456"]. At most 99999, the digit check keeps parseInt
     * within Int range. Elements follow the set's iteration order.
     */
    @VisibleForTesting
    internal fun toJsonArray(set: Set<String>): JsonArray {
        val jsonArray = JsonArray()
        set.forEach {
            var added = false
            if (it.matches("^[0-9]{1,5}$".toRegex())) {
                try {
                    val intValue = Integer.parseInt(it)
                    jsonArray.add(intValue)
                    added = true
                } catch (e: NumberFormatException) {
                    Log.e("Invalid vendor id", e)
                }
            }
            if (!added) {
                jsonArray.add(it)
            }
        }
        return jsonArray
    }

    @VisibleForTesting
    internal fun buildConsentJson(
        consentToken: ConsentToken,
        agentName: String?,
        agentVersion: String?
    ): String {
        val format = DateFormatter.createIsoFormat()
        val enabledPurposes = toJsonArray(consentToken.enabledPurposeIds())
        val disabledPurposes = toJsonArray(consentToken.disabledPurposeIds())
        val enabledLegitimatePurposes = toJsonArray(consentToken.enabledLegitimatePurposeIds())
        val disabledLegitimatePurposes = toJsonArray(consentToken.disabledLegitimatePurposeIds())
        val enabledVendors = toJsonArray(consentToken.enabledVendorIds())
        val disabledVendors = toJsonArray(consentToken.disabledVendorIds())
        val enabledLegitimateVendors = toJsonArray(consentToken.enabledLegitimateVendorIds())
        val disabledLegitimateVendors = toJsonArray(consentToken.disabledLegitimateVendorIds())
        val localDateTimeCreated = format.format(consentToken.created)
        val localDateTimeUpdated = format.format(consentToken.updated)

        // agentVersion fills userId and agentName fills domain.
        val parameters = QueryStringForWebView(
                enabledPurposeIds = enabledPurposes,
                disabledPurposeIds = disabledPurposes,
                enabledPurposeLegIntIds = enabledLegitimatePurposes,
                disabledPurposeLegIntIds = disabledLegitimatePurposes,
                enabledVendorIds = enabledVendors,
                disabledVendorIds = disabledVendors,
                enabledVendorLegIntIds = enabledLegitimateVendors,
                disabledVendorLegIntIds = disabledLegitimateVendors,
                userId = agentVersion,
                created = localDateTimeCreated,
                updated = localDateTimeUpdated,
                domain = agentName
        )

        // Any serialization failure yields an empty string, which both builders then embed as the
        // consent value.
        return try {
            Gson().toJson(parameters)
        } catch (e: Exception) {
            // Empty by default
            ""
        }
    }
}
