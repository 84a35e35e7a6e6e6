/*
 * Holds a ui.action event whose default parameters carry the action preferences.shownvendors;
 * callers must supply user and source.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import api.contract.ApiEvent
import app.text.DateFormatter

/**
 * Default arguments run again for each construction, so every instance gets a fresh timestamp
 * string.
 */
@Keep
data class UIActionShownVendorsApiEvent(
    val type: String = "ui.action",
    val timestamp: String = DateFormatter.getNowMillis().toString(),
    override val rate: Float = 1.0f,
    override val user: User,
    val source: Source,
    override val parameters: UIActionApiEventParameters? = UIActionApiEventParameters(action = "preferences.shownvendors")
) : ApiEvent
