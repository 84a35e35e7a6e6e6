/*
 * Shows the consent notice as a bottom sheet that the user cannot cancel, and closes it when the
 * notice should no longer be visible. The launcher adds a new sheet under a fixed tag. onCreate
 * injects the UI provider and view model, and onCreateView needs both before it binds the notice
 * layout through NoticeViewHolder. Button clicks pass through the listener to the model, and the
 * learn-more and vendors actions also open the SDK's preferences screen. While the sheet is
 * resumed, a collector watches the visibility flow and dismisses the sheet on false; onPause stops
 * it.
 */
package app.consent.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import app.consent.init.SdkInitializer
import app.consent.ui.NoticeUiProvider
import app.consent2.collectStateFlow
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.didomi.sdk.Didomi
import io.didomi.sdk.R
import io.didomi.sdk.exceptions.DidomiNotReadyException
import javax.inject.Inject
import kotlinx.coroutines.Job
import ui.notice.NoticeViewHolder

class ConsentNoticeBottomSheet : BottomSheetDialogFragment() {
    companion object SheetLauncher {
        /**
         * Fixed fragment tag that every sheet added by show is registered under.
         */
        private const val TAG = "io.didomi.dialog.CONSENT_BOTTOM"

        @JvmStatic
        fun show(fragmentManager: FragmentManager) {
            ConsentNoticeBottomSheet().also {
                // Back presses and outside taps do not close the sheet, so it closes through
                // dismiss, here driven by the visibility flow.
                it.isCancelable = false
            }.also { sheet ->
                fragmentManager
                    .beginTransaction()
                    .add(sheet, TAG)
                    .commitAllowingStateLoss()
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
        // Fills uiProvider and model; this must run before onCreateView hands model to the holder
        // and before onResume reads uiProvider.
        SdkInitializer.component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? =
        inflater
            .inflate(R.layout.fragment_consent_notice, container, false)
            .also { view ->
                NoticeViewHolder(view, model, listener).bind()
                // The show listener runs after the sheet is laid out, when its real height is
                // known.
                requireDialog().setOnShowListener(this::adjustPeekHeight)
            }

    /**
     * Sets the collapsed peek height to the sheet's full measured height, so a 600 px sheet gets a
     * 600 px peek and opens fully visible; if the design_bottom_sheet frame is not found, nothing
     * changes.
     */
    private fun adjustPeekHeight(dialogInterface: DialogInterface) {
        val sheetInternal =
            (dialogInterface as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)
        sheetInternal?.let { internal ->
            val coord = internal.parent as CoordinatorLayout
            val behavior = BottomSheetBehavior.from(internal)
            behavior.peekHeight = internal.height
            // Requests a new layout so the changed peek height takes effect.
            coord.parent.requestLayout()
        }
    }

    /**
     * The object is built at construction, before injection, but it reads model only when a click
     * arrives.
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
                // The click reaches the model first; if the SDK is not ready, the exception is
                // caught and printed and the preferences screen does not open.
                model.onMoreInfoClick()
                try {
                    Didomi.getInstance().showPreferences(activity)
                } catch (e: DidomiNotReadyException) {
                    e.printStackTrace()
                }
            }

            override fun onVendorsClick() {
                try {
                    // Opens the preferences on their "vendors" view; unlike learn more, this
                    // action is not reported to the model.
                    Didomi.getInstance().showPreferences(activity, "vendors")
                } catch (e: DidomiNotReadyException) {
                    e.printStackTrace()
                }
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
        // Stops collection so a paused sheet is not dismissed; onResume starts it again.
        job?.cancel()
        super.onPause()
    }
}
