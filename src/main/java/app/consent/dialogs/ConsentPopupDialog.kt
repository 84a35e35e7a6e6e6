/*
 * Shows the same consent notice as a centered dialog that the user cannot cancel. It shares the
 * bottom sheet's launcher pattern, injection order, click handling and visibility-driven
 * dismissal. What differs is that it uses the SDK's dialog theme and sizes its window in onStart,
 * after the dialog's window exists.
 */
package app.consent.dialogs

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import app.consent.init.SdkInitializer
import app.consent.ui.NoticeUiProvider
import app.consent2.collectStateFlow
import io.didomi.sdk.Didomi
import io.didomi.sdk.R
import io.didomi.sdk.exceptions.DidomiNotReadyException
import javax.inject.Inject
import kotlinx.coroutines.Job
import ui.notice.NoticeViewHolder

class ConsentPopupDialog : AppCompatDialogFragment() {
    companion object PopupLauncher {
        /**
         * Fixed fragment tag that every popup added by show is registered under.
         */
        private const val TAG = "io.didomi.dialog.CONSENT_POPUP"

        @JvmStatic
        fun show(fragmentManager: FragmentManager) {
            ConsentPopupDialog().also {
                // Not cancelable, so only dismiss, here driven by the visibility flow, closes the
                // popup.
                it.isCancelable = false
            }.also { popup ->
                fragmentManager
                    .beginTransaction()
                    .add(popup, TAG)
                    .commitAllowingStateLoss()
            }
        }
    }

    /**
     * Built before injection; model is read only when a click arrives.
     */
    private val listener =
        object : NoticeViewHolder.NoticeListener {
            override fun onAgreeClick() {
                model.onAgreeClick()
            }

            override fun onDisagreeClick() {
                model.onDisagreeClick()
            }

            override fun onLearnMoreClick() {
                model.onMoreInfoClick()
                try {
                    // If the SDK is not ready, the exception is caught and printed, so the click
                    // only reaches the model.
                    Didomi.getInstance().showPreferences(activity)
                } catch (e: DidomiNotReadyException) {
                    e.printStackTrace()
                }
            }

            override fun onVendorsClick() {
                try {
                    // Opens the preferences on their "vendors" view without telling the model.
                    Didomi.getInstance().showPreferences(activity, "vendors")
                } catch (e: DidomiNotReadyException) {
                    e.printStackTrace()
                }
            }
        }

    @Inject
    lateinit var uiProvider: NoticeUiProvider

    @Inject
    lateinit var model: NoticeViewModel

    private var job: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateView binds model and before onResume reads uiProvider.
        SdkInitializer.component.inject(this)
    }

    override fun getTheme(): Int = R.style.Theme_Didomi_Dialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? =
        inflater
            .inflate(R.layout.fragment_consent_notice, container, false)
            .also { view -> NoticeViewHolder(view, model, listener).bind() }

    /**
     * Caps the width on wide screens. With a 600 px maximum, a 480 px wide screen gets
     * MATCH_PARENT and a 1920 px screen gets exactly 600 px. Height always wraps the content, and
     * nothing changes if the dialog has no window.
     */
    override fun onStart() {
        super.onStart()
        val dialog = requireDialog()
        val window = dialog.window ?: return
        val size = Point()
        // Screen width in pixels, compared below with the maximum width in pixels.
        requireActivity().windowManager.defaultDisplay.getSize(size)
        val max =
            requireContext().resources.getDimensionPixelOffset(R.dimen.didomi_notice_popup_max_width)
        window.attributes =
            window.attributes.apply {
                width =
                    if (size.x < max) {
                        WindowManager.LayoutParams.MATCH_PARENT
                    } else {
                        max
                    }
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
    }

    override fun onResume() {
        super.onResume()
        job =
            collectStateFlow(uiProvider.observeNoticeVisible()) {
                if (!it) {
                    dismiss()
                }
            }
    }

    override fun onPause() {
        // Stops collection while the popup is paused.
        job?.cancel()
        super.onPause()
    }
}
