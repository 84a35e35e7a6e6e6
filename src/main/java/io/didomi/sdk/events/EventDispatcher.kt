/*
 * Delivers SDK events to registered listeners on the Android main thread. Callers register with
 * addListener, and triggerEvent then checks the event against a fixed list of known types. It
 * posts a task to the main looper, and that task gives the event to each listener's matching
 * callback. Listener identity is held in a copy-on-write set that all three methods share. After a
 * ReadyEvent or ErrorEvent is delivered, any InitializationEventListener is removed, so it hears
 * initialization only once.
 */
package io.didomi.sdk.events

import android.os.Handler
import android.os.Looper
import io.didomi.sdk.Log
import io.didomi.sdk.functionalinterfaces.DidomiEventListener
import java.util.concurrent.CopyOnWriteArraySet

open class EventDispatcher {

    /**
     * The copy-on-write set lets listeners be added or removed from any thread without locking.
     * Iterating it reads a stable snapshot, and it rejects a listener equal to one already
     * present.
     */
    open val listeners: MutableSet<DidomiEventListener> = CopyOnWriteArraySet()

    // region Event Dispatcher

    open fun addListener(listener: DidomiEventListener): Boolean {
        // Returns false when an equal listener is already registered, so a listener never gets the
        // same event twice.
        return listeners.add(listener)
    }

    /**
     * Returns false when the listener was not registered, so a double removal is harmless.
     */
    open fun removeListener(listener: DidomiEventListener): Boolean {
        return listeners.remove(listener)
    }

    /**
     * Events of types outside the known list are logged and dropped without reaching any listener.
     * Known events are queued and handled later, so this returns before any callback runs, even
     * when it is called on the main thread.
     */
    open fun triggerEvent(event: Event) {
        if (isUnknownEvent(event)) {
            Log.e("Unable to trigger event of unknown type ${event.javaClass.name}")
            return
        }

        // A new handler is made on each call, but every handler is bound to the main looper.
        // Callbacks therefore run on the UI thread, in the order triggerEvent was called.
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            // The listener set is read when this task runs, not when the event was triggered. A
            // listener added between those two moments still receives the event.
            dispatchEvent(this, event)
        }
    }

    /**
     * Returns true only when the event matches none of the listed classes. Because `is` also
     * matches subclasses, a subclass of a listed event passes the check. This list must stay in
     * step with the branches in dispatchEvent, or a type could be accepted here and then reach no
     * callback.
     */
    private fun isUnknownEvent(event: Event): Boolean {
        return event !is ConsentChangedEvent
                && event !is HideNoticeEvent
                && event !is ReadyEvent
                && event !is ShowNoticeEvent
                && event !is ShowPreferencesEvent
                && event !is HidePreferencesEvent
                && event !is NoticeClickAgreeEvent
                && event !is NoticeClickDisagreeEvent
                && event !is NoticeClickMoreInfoEvent
                && event !is NoticeClickViewVendorsEvent
                && event !is NoticeClickPrivacyPolicyEvent
                && event !is PreferencesClickAgreeToAllEvent
                && event !is PreferencesClickDisagreeToAllEvent
                && event !is PreferencesClickPurposeAgreeEvent
                && event !is PreferencesClickPurposeDisagreeEvent
                && event !is PreferencesClickViewVendorsEvent
                && event !is PreferencesClickSaveChoicesEvent
                && event !is PreferencesClickVendorAgreeEvent
                && event !is PreferencesClickVendorDisagreeEvent
                && event !is PreferencesClickVendorSaveChoicesEvent
                && event !is PreferencesClickViewPurposesEvent
                && event !is PreferencesClickAgreeToAllPurposesEvent
                && event !is PreferencesClickDisagreeToAllPurposesEvent
                && event !is PreferencesClickResetAllPurposesEvent
                && event !is PreferencesClickAgreeToAllVendorsEvent
                && event !is PreferencesClickDisagreeToAllVendorsEvent
                && event !is PreferencesClickCategoryDisagreeEvent
                && event !is PreferencesClickCategoryAgreeEvent
                && event !is ErrorEvent
                && event !is SyncDoneEvent
                && event !is SyncErrorEvent
    }

    /**
     * Copies the set into a list so this pass can remove listeners while it loops. Each listener
     * gets exactly one callback, from the first branch that matches, so branch order only matters
     * if one event class extends another.
     */
    private fun dispatchEvent(dispatcher: EventDispatcher, event: Event) {
        dispatcher.listeners.toList().forEach { listener ->
            if (event is ConsentChangedEvent) {
                // The branches below pair each event class with the listener method of the same
                // name.
                listener.consentChanged(event)
            } else if (event is HideNoticeEvent) {
                listener.hideNotice(event)
            } else if (event is ReadyEvent) {
                listener.ready(event)
            } else if (event is ShowNoticeEvent) {
                listener.showNotice(event)

            } else if (event is HidePreferencesEvent) {
                listener.hidePreferences(event)

            } else if (event is ShowPreferencesEvent) {
                listener.showPreferences(event)

            } else if (event is NoticeClickAgreeEvent) {
                listener.noticeClickAgree(event)

            } else if (event is NoticeClickDisagreeEvent) {
                listener.noticeClickDisagree(event)

            } else if (event is NoticeClickViewVendorsEvent) {
                listener.noticeClickViewVendors(event)

            } else if (event is NoticeClickMoreInfoEvent) {
                listener.noticeClickMoreInfo(event)

            } else if (event is NoticeClickPrivacyPolicyEvent) {
                listener.noticeClickPrivacyPolicy(event)

            } else if (event is PreferencesClickAgreeToAllEvent) {
                listener.preferencesClickAgreeToAll(event)

            } else if (event is PreferencesClickDisagreeToAllEvent) {
                listener.preferencesClickDisagreeToAll(event)

            } else if (event is PreferencesClickPurposeAgreeEvent) {
                listener.preferencesClickPurposeAgree(event)

            } else if (event is PreferencesClickPurposeDisagreeEvent) {
                listener.preferencesClickPurposeDisagree(event)

            } else if (event is PreferencesClickCategoryAgreeEvent) {
                listener.preferencesClickCategoryAgree(event)

            } else if (event is PreferencesClickCategoryDisagreeEvent) {
                listener.preferencesClickCategoryDisagree(event)

            } else if (event is PreferencesClickViewVendorsEvent) {
                listener.preferencesClickViewVendors(event)

            } else if (event is PreferencesClickViewPurposesEvent) {
                listener.preferencesClickViewPurposes(event)

            } else if (event is PreferencesClickSaveChoicesEvent) {
                listener.preferencesClickSaveChoices(event)

            } else if (event is PreferencesClickVendorAgreeEvent) {
                listener.preferencesClickVendorAgree(event)

            } else if (event is PreferencesClickVendorDisagreeEvent) {
                listener.preferencesClickVendorDisagree(event)

            } else if (event is PreferencesClickVendorSaveChoicesEvent) {
                listener.preferencesClickVendorSaveChoices(event)

            } else if (event is PreferencesClickAgreeToAllPurposesEvent) {
                listener.preferencesClickAgreeToAllPurposes(event)

            } else if (event is PreferencesClickDisagreeToAllPurposesEvent) {
                listener.preferencesClickDisagreeToAllPurposes(event)

            } else if (event is PreferencesClickResetAllPurposesEvent) {
                listener.preferencesClickResetAllPurposes(event)

            } else if (event is PreferencesClickAgreeToAllVendorsEvent) {
                listener.preferencesClickAgreeToAllVendors(event)

            } else if (event is PreferencesClickDisagreeToAllVendorsEvent) {
                listener.preferencesClickDisagreeToAllVendors(event)

            } else if (event is ErrorEvent) {
                // ErrorEvent also counts as an initialization event, so an
                // InitializationEventListener is removed right after its error callback.
                listener.error(event)

            } else if (event is SyncDoneEvent) {
                listener.syncDone(event)

            } else if (event is SyncErrorEvent) {
                listener.syncError(event)
            }

            // Initialization listeners are dropped once an initialization event has been delivered
            if (dispatcher.isInitializationEvent(event) && listener is InitializationEventListener) {
                // Removal happens after the callback has run for this listener. For example, an
                // initialization listener still gets ConsentChangedEvent before readiness. Once
                // ReadyEvent is delivered it is removed, and a later SyncDoneEvent no longer
                // reaches it.
                dispatcher.removeListener(listener)
            }
        }
    }

    /**
     * Subclasses can override this to change which events cause initialization listeners to be
     * dropped. By default, ReadyEvent and ErrorEvent do.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    protected open fun isInitializationEvent(event: Event): Boolean {
        return event is ReadyEvent || event is ErrorEvent
    }

    // endregion

}
