/*
 * Shows the notice and the preferences on TV by starting separate activities and sets the matching
 * visibility flag to true right after each start. The preferences activity receives
 * openedFromVendors as a Boolean extra.
 */
package app.consent.ui

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.config.AppConfiguration
import io.didomi.sdk.TVPreferencesDialogActivity
import io.didomi.sdk.notice.ctv.TVNoticeDialogActivity
import kotlinx.coroutines.flow.MutableStateFlow

/** The version of [NoticeUiProvider] for CTVUI. */
internal class TvNoticeUiProvider : NoticeUiProvider {

    @Suppress("PropertyName")
    override val noticeVisibleFlow = MutableStateFlow(false)

    @Suppress("PropertyName")
    override val preferencesVisibleFlow = MutableStateFlow(false)

    override fun showNotice(
        activity: FragmentActivity,
        appConfiguration: AppConfiguration
    ) {
        // No visibility check comes before this launch, so each call starts another notice
        // activity even while one is shown.
        val intent = Intent(activity.applicationContext, TVNoticeDialogActivity::class.java)
        activity.startActivity(intent)
        noticeVisibleFlow.value = true
    }

    override fun showPreferences(
        activity: FragmentActivity,
        openedFromVendors: Boolean
    ) {
        // The preferences activity must read the Boolean under the same OPEN_VENDORS key.
        val intent = Intent(activity.applicationContext, TVPreferencesDialogActivity::class.java)
            .putExtra(OPEN_VENDORS, openedFromVendors)
        activity.startActivity(intent)
        preferencesVisibleFlow.value = true
    }

    companion object Defaults {
        /**
         * Intent extra key under which showPreferences passes openedFromVendors.
         */
        private const val OPEN_VENDORS = "OPEN_VENDORS"
    }
}
