/*
 * Ties a dialog's lifetime to the preferences visibility flag: dismissWhenHidden starts collecting
 * that flag and dismisses the fragment when it reads false, and cancelDismiss stops that
 * collection.
 */
package app.consent.ui

import androidx.fragment.app.DialogFragment
import app.consent2.collectStateFlow
import kotlinx.coroutines.Job

/**
 * Watches [NoticeUiProvider.observePreferencesVisible] and dismisses the
 * [DialogFragment] once the preferences are no longer visible.
 */
internal class DialogDismissWatcher {
    /**
     * Holds only the job from the latest dismissWhenHidden call, which is the one cancelDismiss
     * cancels.
     */
    private var dismissJob: Job? = null

    fun dismissWhenHidden(
        fragment: DialogFragment,
        uiProvider: NoticeUiProvider
    ) {
        dismissJob = fragment.collectStateFlow(
            uiProvider.observePreferencesVisible()
        ) { visible ->
            if (!visible) {
                fragment.dismiss()
            }
        }
    }

    fun cancelDismiss() {
        dismissJob?.cancel()
    }
}
