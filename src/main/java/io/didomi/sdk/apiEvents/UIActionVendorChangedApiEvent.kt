/*
 * Holds a ui.action event whose default parameters carry preferences.vendorchanged; rate defaults
 * to 1.0 and parameters may be null.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import api.contract.ApiEvent
import app.text.DateFormatter

/**
 * Kept from shrinking; copy() without arguments reuses the original timestamp instead of reading
 * the clock again.
 */
@Keep
data class UIActionVendorChangedApiEvent(
    val type: String = "ui.action",
    val timestamp: String = DateFormatter.getNowMillis().toString(),
    override val rate: Float = 1.0f,
    override val user: User,
    val source: Source,
    override val parameters: UIActionApiEventParameters? = UIActionApiEventParameters(action = "preferences.vendorchanged")
) : ApiEvent
