/*
 * Lists seven API event kinds: consent asked or given, page views, and UI actions.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep

@Keep
enum class ApiEventType {
    CONSENT_ASKED,
    CONSENT_GIVEN,
    PAGE_VIEW,
    UI_ACTION_PURPOSE_CHANGED,
    UI_ACTION_SHOWN_PURPOSES,
    UI_ACTION_SHOWN_VENDORS,
    UI_ACTION_VENDOR_CHANGED
}
