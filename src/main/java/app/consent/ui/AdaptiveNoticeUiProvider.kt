package app.consent.ui

import androidx.fragment.app.FragmentActivity
import app.config.AppConfiguration
import app.config.AppConfiguration.Notice.NoticePosition
import app.consent.dialogs.ConsentNoticeBottomSheet
import app.consent.dialogs.ConsentPopupDialog
import app.dialog.PurposesDialogFragment
import consent.legitimateInterestType
import kotlinx.coroutines.flow.MutableStateFlow

internal class AdaptiveNoticeUiProvider : NoticeUiProvider {

    @Suppress("PropertyName")
    override val noticeVisibleFlow = MutableStateFlow(false)

    @Suppress("PropertyName")
    override val preferencesVisibleFlow = MutableStateFlow(false)

    override fun showNotice(
        activity: FragmentActivity,
        appConfiguration: AppConfiguration
    ) {
        // Guards against stacking a second notice dialog while the flag is still true.
        if (isNoticeVisible()) return
        // A bottom position shows the notice as a bottom sheet, any other as a popup
        when (appConfiguration.notice.legitimateInterestType) {
            // The branch compares the result of legitimateInterestType with
            // NoticePosition.BOTTOM, so that value selects the bottom sheet.
            NoticePosition.BOTTOM -> ConsentNoticeBottomSheet.SheetLauncher.show(
                activity.supportFragmentManager
            )

            else -> ConsentPopupDialog.PopupLauncher.show(activity.supportFragmentManager)
        }
        // Set after show() so a launcher exception leaves the flag false.
        noticeVisibleFlow.value = true
    }

    override fun showPreferences(
        activity: FragmentActivity,
        openedFromVendors: Boolean
    ) {
        // Returns early while preferences are flagged visible, so a second dialog is never shown.
        if (isPreferencesVisible()) return
        PurposesDialogFragment.show(activity.supportFragmentManager, openedFromVendors)
        preferencesVisibleFlow.value = true
    }
}
