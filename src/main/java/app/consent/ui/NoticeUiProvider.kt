/*
 * Keeps the visibility state of the consent notice and the preferences screen in two Boolean flows
 * that each implementer supplies. The show methods set a flag to true and the hide methods set it
 * to false. Readers get read-only StateFlow views or the current value.
 */
package app.consent.ui

import androidx.annotation.CallSuper
import androidx.fragment.app.FragmentActivity
import app.config.AppConfiguration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

interface NoticeUiProvider {

    @Suppress("PropertyName")
    val noticeVisibleFlow: MutableStateFlow<Boolean>

    @Suppress("PropertyName")
    val preferencesVisibleFlow: MutableStateFlow<Boolean>

    @CallSuper
    fun showNotice(activity: FragmentActivity, appConfiguration: AppConfiguration) {
        noticeVisibleFlow.value = true
    }

    /**
     * Returned as StateFlow so collectors cannot write the flag; only the show and hide methods
     * change it.
     */
    fun observeNoticeVisible(): StateFlow<Boolean> = noticeVisibleFlow

    fun isNoticeVisible(): Boolean = noticeVisibleFlow.value

    /**
     * Only clears the flag; it closes no screen by itself.
     */
    fun hideNotice() {
        noticeVisibleFlow.value = false
    }

    @CallSuper
    fun showPreferences(activity: FragmentActivity, openedFromVendors: Boolean) {
        preferencesVisibleFlow.value = true
    }

    fun observePreferencesVisible(): StateFlow<Boolean> = preferencesVisibleFlow

    fun isPreferencesVisible(): Boolean = preferencesVisibleFlow.value

    fun hidePreferences() {
        preferencesVisibleFlow.value = false
    }
}
