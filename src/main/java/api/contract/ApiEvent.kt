package api.contract

import io.didomi.sdk.apiEvents.User

/** An event sent to the API's events endpoint; the user and the rate decide whether it is sampled. */
interface ApiEvent {
    val rate: Float
    val user: User
    /**
     * Null when the event has no parameters.
     */
    val parameters: EventParameters?
}
