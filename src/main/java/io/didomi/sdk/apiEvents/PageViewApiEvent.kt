/*
 * Page-view API event tying a user and source to optional parameters.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import api.contract.ApiEvent
import api.contract.EventParameters
import app.text.DateFormatter

/**
 * Each instance computes its timestamp default at creation, as a string.
 */
@Keep
internal data class PageViewApiEvent(
    val type: String = "pageview",
    val timestamp: String = DateFormatter.getNowMillis().toString(),
    /**
     * The rate of api events sent, 10% by default.
     */
    override val rate: Float = 0.1f,
    override val user: User,
    val source: Source,
    override val parameters: EventParameters? = null
) : ApiEvent
