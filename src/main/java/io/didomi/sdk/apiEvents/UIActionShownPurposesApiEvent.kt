/*
 * Describes a ui.action event recording that purposes were shown in preferences. It differs from
 * the purpose-change event only in the default action string.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import api.contract.ApiEvent
import app.text.DateFormatter

/**
 * Rate defaults to 1.0f. Parameters can be overridden, including with null.
 */
@Keep
internal data class UIActionShownPurposesApiEvent(
    val type: String = "ui.action",
    val timestamp: String = DateFormatter.getNowMillis().toString(),
    override val rate: Float = 1.0f,
    override val user: User,
    val source: Source,
    override val parameters: UIActionApiEventParameters? = UIActionApiEventParameters(
        "preferences.shownpurposes"
    )
) : ApiEvent
