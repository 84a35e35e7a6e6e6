/*
 * Models a consent-given ApiEvent with the same fields as the consent-asked one; only the type
 * tag, the default rate and the parameters type differ.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import api.contract.ApiEvent
import app.text.DateFormatter

@Keep
data class ConsentGivenApiEvent(
    val type: String = "consent.given",
    val timestamp: String = DateFormatter.getNowMillis().toString(),
    override val rate: Float = 1.0f,
    override val user: User,
    val source: Source,
    override val parameters: ConsentGivenApiEventParameters?
) : ApiEvent
