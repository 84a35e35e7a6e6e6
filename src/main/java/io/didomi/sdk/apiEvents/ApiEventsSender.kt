/*
 * Collects consent and UI analytics events and posts them as JSON to the API's events endpoint,
 * with at most one request in flight. Accepted events go into a pending list that is sent as one
 * batch. Events that arrive while a request is running wait in a deferred list. On success the
 * sent batch is dropped and any deferred events go out as the next batch. On failure the pending
 * events are kept until a later enqueue or an external send() call. Several event types are
 * enqueued only once per instance, through the sentEventTypes set.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.VisibleForTesting
import api.contract.ApiEvent
import api.contract.ApiEventFactory
import api.validation.isInvalid
import com.google.gson.Gson
import io.didomi.sdk.Log
import io.didomi.sdk.SdkConfig
import io.didomi.sdk.remote.HttpRequestClient
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import listeners.ApiEventsSendListener
import listeners.ConnectivityReceiver
import listeners.JsonCallback
import org.json.JSONObject

class ApiEventsSender @Inject constructor(
    private val apiEventsFactory: ApiEventFactory,
    private val connectivityHelper: ConnectivityReceiver,
    private val contextHelper: SdkConfig,
    private val httpRequestHelper: HttpRequestClient,
    private val coroutineDispatcher: CoroutineDispatcher
) : JsonCallback, ApiEventsSendListener {

    /**
     * Holds the batch being sent or waiting to be retried; only onSuccess clears it, so failed
     * events ride along with the next request.
     */
    private val pendingEvents = ArrayList<ApiEvent>()
    /**
     * Holds events that arrived while a request was in flight; they are appended after the pending
     * ones, which keeps arrival order.
     */
    private val deferredEvents = ArrayList<ApiEvent>()
    /**
     * True from the moment a batch is posted until onSuccess or onError resets it; it gates
     * enqueueEvent and send so at most one request is in flight.
     */
    private var isSending = false
    private val gson = Gson()
    /**
     * Records the once-only event types after their first enqueue, even if that event was invalid
     * and dropped, or was never delivered.
     */
    private val sentEventTypes = LinkedHashSet<ApiEventType>()

    @Synchronized
    private fun enqueueEvent(event: ApiEvent) {
        // Invalid events are discarded without logging or queuing.
        if (event.isInvalid()) {
            return
        }

        if (isSending) {
            deferredEvents.add(event)
            return
        }

        pendingEvents.add(event)

        // Offline, the event stays pending and onError resets state, so send can retry it
        // later.
        if (!connectivityHelper.isNetworkAvailable) {
            // onError shares this object's monitor, so calling it from inside this synchronized
            // method re-enters the lock instead of deadlocking.
            onError(null)
            return
        }

        isSending = true
        // The whole pending list is posted, not just this event. For example, if two events failed
        // while offline, a third event enqueued online sends all three as one array.
        sendEvents(*pendingEvents.toTypedArray())
    }

    /**
     * This method has no lock of its own and relies on its synchronized callers, onSuccess and
     * send. With nothing pending, isSending stays false and no request is made.
     */
    private fun sendPendingEvents() {
        val pendingEvents = pendingEvents.toList()
        if (pendingEvents.isNotEmpty()) {
            isSending = true
            sendEvents(*pendingEvents.toTypedArray())
        }
    }

    private fun clearPendingEvents() {
        if (pendingEvents.isNotEmpty()) {
            pendingEvents.clear()
        }
    }

    private fun moveDeferredEvents() {
        if (deferredEvents.isNotEmpty()) {
            pendingEvents.addAll(deferredEvents)
            deferredEvents.clear()
        }
    }

    /**
     * Track page view
     */
    fun trackPageView() {
        // Send this event only once
        val eventType = ApiEventType.PAGE_VIEW
        // The type is marked only after enqueueEvent returns, so a repeat call cannot enqueue a
        // second page-view event.
        if (!sentEventTypes.contains(eventType)) {
            enqueueEvent(apiEventsFactory.createEvent(eventType, null))
            sentEventTypes.add(eventType)
        }
    }

    /**
     * Track consent asked
     */
    fun trackConsentAsked(
        purposeIds: Set<String>,
        legIntPurposeIds: Set<String>,
        vendorIds: Set<String>,
        vendorLegIntIds: Set<String>,
        position: String
    ) {
        // Send this event only once
        val eventType = ApiEventType.CONSENT_ASKED
        if (!sentEventTypes.contains(eventType)) {
            // Packs the shown purposes and vendors, both consent and legitimate-interest, with the
            // UI position into the event payload.
            val parameters = ConsentAskedApiEventParameters(
                purposeIds,
                legIntPurposeIds,
                vendorIds,
                vendorLegIntIds,
                position
            )
            enqueueEvent(apiEventsFactory.createEvent(eventType, parameters))
            sentEventTypes.add(eventType)
        }
    }

    /**
     * Track consent given
     */
    fun trackConsentGiven(
        enabledPurposeIds: Set<String>,
        disabledPurposeIds: Set<String>,
        enabledLegitimatePurposeIds: Set<String>,
        disabledLegitimatePurposeIds: Set<String>,
        enabledVendorIds: Set<String>,
        disabledVendorIds: Set<String>,
        enabledLegIntVendorIds: Set<String>,
        disabledLegIntVendorIds: Set<String>,
        previousEnabledPurposeIds: Set<String>,
        previousDisabledPurposeIds: Set<String>,
        previousEnabledLegitimatePurposeIds: Set<String>,
        previousDisabledLegitimatePurposeIds: Set<String>,
        previousEnabledVendorIds: Set<String>,
        previousDisabledVendorIds: Set<String>,
        previousEnabledLegIntVendorIds: Set<String>,
        previousDisabledLegIntVendorIds: Set<String>,
        position: String?
    ) {
        // This event can be sent multiple time
        val parameters = ConsentGivenApiEventParameters(
            ConsentGivenApiEventParameters.ConsentStatus(
                disabledPurposeIds,
                enabledPurposeIds
            ),
            ConsentGivenApiEventParameters.ConsentStatus(
                disabledLegitimatePurposeIds,
                enabledLegitimatePurposeIds
            ),
            ConsentGivenApiEventParameters.ConsentStatus(
                previousDisabledPurposeIds,
                previousEnabledPurposeIds
            ),
            ConsentGivenApiEventParameters.ConsentStatus(
                previousDisabledLegitimatePurposeIds,
                previousEnabledLegitimatePurposeIds
            ),
            ConsentGivenApiEventParameters.ConsentStatus(disabledVendorIds, enabledVendorIds),
            ConsentGivenApiEventParameters.ConsentStatus(
                disabledLegIntVendorIds,
                enabledLegIntVendorIds
            ),
            ConsentGivenApiEventParameters.ConsentStatus(
                previousDisabledVendorIds,
                previousEnabledVendorIds
            ),
            ConsentGivenApiEventParameters.ConsentStatus(
                previousDisabledLegIntVendorIds,
                previousEnabledLegIntVendorIds
            ),
            position
        )

        // There is no once-only check here, so every call enqueues a new consent-given event.
        enqueueEvent(apiEventsFactory.createEvent(ApiEventType.CONSENT_GIVEN, parameters))
    }

    /**
     * Track the first time the purposes are shown
     */
    fun trackUiActionShownPurposes() {
        // Send this event only once
        val eventType = ApiEventType.UI_ACTION_SHOWN_PURPOSES
        if (!sentEventTypes.contains(eventType)) {
            enqueueEvent(apiEventsFactory.createEvent(eventType, null))
            sentEventTypes.add(eventType)
        }
    }

    /**
     * Track the first time the vendors are shown
     */
    fun trackUiActionShownVendors() {
        // Send this event only once
        val eventType = ApiEventType.UI_ACTION_SHOWN_VENDORS
        if (!sentEventTypes.contains(eventType)) {
            enqueueEvent(apiEventsFactory.createEvent(eventType, null))
            sentEventTypes.add(eventType)
        }
    }

    /**
     * Track the first time a purpose is changed
     */
    fun trackUiActionPurposeChanged() {
        // Send this event only once
        val eventType = ApiEventType.UI_ACTION_PURPOSE_CHANGED
        if (!sentEventTypes.contains(eventType)) {
            enqueueEvent(apiEventsFactory.createEvent(eventType, null))
            sentEventTypes.add(eventType)
        }
    }

    /**
     * Track the first time a vendor is changed
     */
    fun trackUiActionVendorChanged() {
        // Send this event only once
        val eventType = ApiEventType.UI_ACTION_VENDOR_CHANGED
        if (!sentEventTypes.contains(eventType)) {
            enqueueEvent(apiEventsFactory.createEvent(eventType, null))
            sentEventTypes.add(eventType)
        }
    }

    /**
     * Send API event
     * The API endpoint path is events
     */
    @VisibleForTesting
    fun sendEvents(vararg events: ApiEvent) {
        // A single event is serialized as a JSON object and several as a JSON array, so the
        // endpoint receives either shape.
        val json = if (events.size == 1) gson.toJson(events[0]) else gson.toJson(events)
        // Each call launches on a fresh scope over the injected dispatcher. The HTTP client
        // reports back through onSuccess or onError on this instance, and those calls reset
        // isSending.
        CoroutineScope(coroutineDispatcher).launch {
            httpRequestHelper.postJson(
                "${contextHelper.apiUrl}events",
                json,
                this@ApiEventsSender
            )
        }
    }

    @Synchronized
    override fun onSuccess(jsonObject: JSONObject?) {
        isSending = false
        Log.i("API events sent")

        // Pending is cleared before deferred events are moved in, so the events just delivered are
        // not posted a second time.
        clearPendingEvents()
        moveDeferredEvents()
        // Deferred events are sent at once as the next batch, so the in-flight flag is set again
        // if any exist.
        sendPendingEvents()
    }

    @Synchronized
    override fun onError(jsonObject: JSONObject?) {
        // There is no automatic retry here. Kept events wait for the next enqueueEvent or a call
        // to send.
        isSending = false
        Log.i("API events queued because previous sending failed")

        // Pending events are kept for a later attempt
        moveDeferredEvents()
    }

    /**
     * Retries everything queued as one batch, deferred events included. It does nothing while a
     * request is still in flight.
     */
    @Synchronized
    override fun send() {
        if (!isSending) {
            moveDeferredEvents()
            sendPendingEvents()
        }
    }
}
