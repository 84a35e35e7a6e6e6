/*
 * Syncs locally stored consent state with a server for the current organization user.
 * syncUserStatus first checks shouldSync, then fetchSyncResponse builds a JSON SyncRequest from
 * SyncParams and the token holder, posts it, and turns the HTTP callback into a suspended Result.
 * That Result picks one of four outcomes: an unknown user counts as done, a failure raises
 * SyncErrorEvent, an already-synced reply counts as done, or the returned consents are applied.
 * Every outcome that counts as done goes through notifySyncDone. syncBlocking and syncAsync are
 * two ways to start the same flow.
 */
package app.sync

import androidx.annotation.VisibleForTesting
import app.auth.SigningToken
import app.consent.switches.PerformanceTimer
import app.error.AppException
import app.text.DateFormatter
import com.google.gson.Gson
import consent2.ConsentManager
import consent2.UserStatusParameters
import io.didomi.sdk.Log
import io.didomi.sdk.apiEvents.ApiEventsSender
import io.didomi.sdk.events.EventDispatcher
import io.didomi.sdk.events.SyncDoneEvent
import io.didomi.sdk.events.SyncErrorEvent
import io.didomi.sdk.remote.HttpRequestClient
import io.didomi.sdk.user.UserAuthWithEncryptionParams
import io.didomi.sdk.user.UserAuthWithHashParams
import io.didomi.sdk.user.sync.model.RequestSource
import io.didomi.sdk.user.sync.model.RequestToken
import io.didomi.sdk.user.sync.model.RequestUser
import io.didomi.sdk.user.sync.model.SyncError
import io.didomi.sdk.user.sync.model.SyncParams
import io.didomi.sdk.user.sync.model.SyncRequest
import io.didomi.sdk.user.sync.model.SyncResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import listeners.StringCallback
import app.auth.TokenHolder
import util.result.ParsingException
import util.result.Result
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class UserSyncManager(
    val consentRepository: ConsentManager,
    val apiEventsRepository: ApiEventsSender,
    val eventsRepository: EventDispatcher,
    val httpRequestHelper: HttpRequestClient,
    val organizationUserRepository: TokenHolder,
    private val coroutineDispatcher: CoroutineDispatcher,
) {
    private val gson = Gson()

    /**
     * Stores the sync date and persists the current token before dispatching SyncDoneEvent. The
     * user id is read again here, so the event carries null if the token was cleared during the
     * request.
     */
    private fun notifySyncDone() {
        consentRepository.setLastSyncDate(DateFormatter.getNow())
        consentRepository.persistCurrentToken()
        PerformanceTimer.logMeasure("Syncing done")
        val organizationUserId: String? = organizationUserRepository.token?.id
        eventsRepository.triggerEvent(
            SyncDoneEvent(organizationUserId),
        )
    }

    /**
     * Each callback path calls resume exactly once. A second resume on the same continuation would
     * throw IllegalStateException. If the client never calls back, the caller stays suspended.
     */
    suspend fun fetchSyncResponse(params: SyncParams): Result<SyncResponse> = suspendCoroutine { continuation ->
        val user = params.let {
            // Dates that cannot be formatted are sent as empty strings here, while lastSyncDate
            // below is passed through and may be null.
            val requestToken =
                RequestToken(
                    DateFormatter.formatIso(it.created) ?: "",
                    DateFormatter.formatIso(it.updated) ?: "",
                    it.consentPurposes,
                    it.liPurposes,
                    it.consentVendors,
                    it.liVendors,
                )

            // Each auth field is filled only when the token is an instance of the type it is cast
            // to, and is null otherwise. For example, a token that is only UserAuthWithHashParams
            // sends salt and digest with a null algorithm. A missing token id is sent as an empty
            // string.
            RequestUser(
                it.userId,
                organizationUserRepository.token?.id ?: "",
                (organizationUserRepository.token as? SigningToken)?.algorithm,
                (organizationUserRepository.token as? SigningToken)?.secretId,
                (organizationUserRepository.token as? UserAuthWithHashParams)?.salt,
                (organizationUserRepository.token as? UserAuthWithHashParams)?.digest,
                (organizationUserRepository.token as? SigningToken)?.expiration,
                (organizationUserRepository.token as? UserAuthWithEncryptionParams)?.initializationVector,
                it.agent,
                requestToken,
                it.tcfcs,
                it.tcfv,
                DateFormatter.formatIso(it.lastSyncDate),
            )
        }

        val workspace = params.let {
            RequestSource(
                it.domain,
                it.apiKey,
                it.sdkVersion,
                it.sourceType,
            )
        }

        // The serialized body is also reused in the error log below.
        val body = gson.toJson(SyncRequest(workspace, user))

        val callback = object : StringCallback {
            override fun onSuccess(body: String?) {
                try {
                    // Gson returns null for empty input, so that case needs its own check.
                    // Malformed JSON throws instead and becomes a ParsingException.
                    val result = gson.fromJson(body, SyncResponse::class.java)
                    if (result != null) {
                        continuation.resume(Result.success(result))
                    } else {
                        continuation.resume(Result.failure("Empty response"))
                    }
                } catch (e: Exception) {
                    continuation.resume(Result.failure(ParsingException(e)))
                }
            }

            override fun onError(response: String?) {
                Log.e(
                    "Error syncing data from server. Request: $body / Response: $response",
                )
                try {
                    // A null response makes fromJson return null, so reading code throws and the
                    // catch below reports a ParsingException.
                    val result = gson.fromJson(response, SyncError::class.java)
                    // Only code 404 with name NotFound maps to AppException, which syncUserStatus
                    // treats as a new user rather than as an error.
                    if (result.code == 404 && result.name == "NotFound") {
                        continuation.resume(Result.failure(AppException()))
                    } else {
                        continuation.resume(Result.failure(response ?: "Unknown error"))
                    }
                } catch (e: Exception) {
                    continuation.resume(Result.failure(ParsingException(e)))
                }
            }
        }

        // "sync" is appended directly to apiBaseURL, so the base URL has to end with its own
        // separator.
        httpRequestHelper.postString(
            "${params.apiBaseURL}sync",
            body,
            callback,
            params.config.timeout,
        )
    }

    suspend fun syncUserStatus(params: SyncParams) {
        // When this is false the method returns without logging or dispatching any event.
        if (shouldSync(params.config.enabled, params.config.frequency, params.lastSyncDate)) {
            PerformanceTimer.logMeasure("Syncing user status from server")
            val result = fetchSyncResponse(params)
            // The failure branch comes first, so the later branches read getValue only from a
            // successful Result.
            when {
                result.isFailure() -> {
                    if (result.getError() is AppException) {
                        // 404 is returned if user is unknown on the API
                        PerformanceTimer.logMeasure("User status is unknown from server (new user). Doing nothing.")
                        notifySyncDone()
                    } else {
                        PerformanceTimer.logMeasure("Failing syncing user status (invalid response). Doing nothing.")
                        eventsRepository.triggerEvent(SyncErrorEvent(result.getError().message))
                    }
                }

                // A null synced flag counts as not synced.
                result.getValue().synced == true -> {
                    PerformanceTimer.logMeasure("User status is already up to date from server. Doing nothing.")
                    notifySyncDone()
                }

                // A missing user, token or consents field falls through to the else branch.
                result.getValue().user?.token?.consents != null -> {
                    consentRepository.applyConsentParameters(
                        userStatusParameters =
                        UserStatusParameters.from(
                            consents = result.getValue().user?.token?.consents,
                        ),
                        apiEventsRepository = apiEventsRepository,
                        eventsRepository = eventsRepository,
                    )
                    PerformanceTimer.logMeasure("Local user status was updated.")
                    notifySyncDone()
                }

                else -> {
                    // Reached on a successful response that is neither marked synced nor carries
                    // consents.
                    PerformanceTimer.logMeasure("Error syncing user status ($result). Doing nothing.")
                    eventsRepository.triggerEvent(SyncErrorEvent("Response invalid"))
                }
            }
        }
    }

    /**
     * Blocks the calling thread until the whole sync finishes, including the network round trip.
     */
    fun syncBlocking(params: SyncParams) = runBlocking {
        syncUserStatus(params)
    }

    fun syncAsync(params: SyncParams) {
        // A new scope is created on each call and no handle is kept, so repeated calls can run
        // overlapping syncs that cannot be cancelled from here.
        CoroutineScope(coroutineDispatcher).launch {
            syncUserStatus(params)
        }
    }

    @VisibleForTesting
    fun isFrequencyElapsed(frequency: Int, date: Date?): Boolean {
        // A null date always counts as elapsed. With frequency 3600, a last sync 4000 seconds ago
        // gives true and one 100 seconds ago gives false.
        return date == null || DateFormatter.secondsSince(date) >= frequency
    }

    @VisibleForTesting
    fun shouldSync(enabled: Boolean, frequency: Int, date: Date?): Boolean {
        // Needs sync enabled, a token id that is non-null and not blank, and an elapsed frequency.
        // For example, enabled with id "" gives false whatever the date is.
        return enabled && organizationUserRepository.token?.id.isNullOrBlank()
            .not() && isFrequencyElapsed(frequency, date)
    }
}
