/*
 * Models a consent-asked ApiEvent that carries a type tag, a creation timestamp, the user, the
 * source and optional parameters.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import api.contract.ApiEvent
import app.text.DateFormatter

/**
 * Kotlin evaluates default arguments on every construction, so each instance built without a
 * timestamp gets its own.
 */
@Keep
data class ConsentAskedApiEvent(
    val type: String = "consent.asked",
    val timestamp: String = DateFormatter.getNowMillis().toString(),
    override val rate: Float = 0.2f,
    override val user: User,
    val source: Source,
    override val parameters: ConsentAskedApiEventParameters?
) : ApiEvent
