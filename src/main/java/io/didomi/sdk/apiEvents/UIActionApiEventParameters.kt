/*
 * Carries the action name that Gson writes under the "action" key of an event's parameters.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import api.contract.EventParameters
import com.google.gson.annotations.SerializedName

@Keep
data class UIActionApiEventParameters(
    @SerializedName("action")
    val action: String
) : EventParameters
