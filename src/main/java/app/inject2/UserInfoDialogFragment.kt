/*
 * Shows a bottom sheet with the user's consent token, user ID and SDK version, all read from the
 * injected UserInfoViewModel, and lets the user copy that text. The model is injected in onCreate,
 * before onCreateView reads it. Tapping the copy button puts shareText on the clipboard, replaces
 * the icon with a copied label, and starts a Timer that switches them back on the UI thread after
 * two seconds. onStart keeps the sheet fully open, and onDestroyView clears the view references
 * and cancels the timer.
 */
package app.inject2

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import app.consent.init.SdkInitializer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.didomi.sdk.R
import io.didomi.sdk.view.HeaderView
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import utils.fadeIn
import utils.fadeOut

class UserInfoDialogFragment : BottomSheetDialogFragment() {

    @Inject
    lateinit var model: UserInfoViewModel

    /**
     * These fields are nullable, so after onDestroyView sets them to null the fade calls do
     * nothing.
     */
    private var copiedTextView: TextView? = null
    private var copiedImageView: ImageView? = null
    /**
     * Only one reset is ever pending, because each copy cancels the previous timer. Quick repeated
     * taps therefore restart the two-second wait instead of queuing several resets.
     */
    private var resetTimer: Timer? = null

    private fun copyToClipboard() {
        copiedImageView?.fadeOut(50)
        copiedTextView?.fadeIn(50)

        val clipboard = ContextCompat.getSystemService(requireContext(), ClipboardManager::class.java)
        // The clip label is the dialog title, and the clip body is the full share text.
        clipboard?.setPrimaryClip(ClipData.newPlainText(model.title, model.shareText))

        resetTimer?.cancel()
        resetTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    resetCopiedMessage()
                }
            }, 2000)
        }
    }

    private fun resetCopiedMessage() {
        // TimerTask runs on a background thread, so the view changes are posted back to the UI
        // thread.
        requireActivity().runOnUiThread {
            restoreCopiedIcon()
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onCopyButtonClick(view: View) {
        copyToClipboard()
    }

    private fun restoreCopiedIcon() {
        copiedTextView?.fadeOut(50, View.INVISIBLE)
        copiedImageView?.fadeIn(50)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen here because onCreateView reads model right after.
        SdkInitializer.component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = View.inflate(
            context,
            R.layout.fragment_user_info, null
        )
        layout.findViewById<HeaderView>(R.id.user_info_header)
            .setHeader(model.logoResourceId, model.privacyText) { dismiss() }
        layout.findViewById<TextView>(R.id.user_info_title).text = model.title
        layout.findViewById<TextView>(R.id.user_info_content_text).text = model.shareText
        layout.findViewById<Button>(R.id.user_info_content_button).setOnClickListener { onCopyButtonClick(it) }

        copiedImageView = layout.findViewById(R.id.user_info_copied_image)
        copiedTextView = layout.findViewById<TextView>(R.id.user_info_copied_text)?.apply {
            text = model.copiedText
            // The label starts hidden, so only the icon shows until the first copy.
            visibility = View.INVISIBLE
        }
        return layout
    }

    override fun onStart() {
        super.onStart()
        // Returns without doing anything if the dialog or its sheet view is missing.
        val bottomSheet: View = dialog?.findViewById(R.id.design_bottom_sheet) ?: return
        val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.isHideable = false
        // Together with STATE_EXPANDED and isHideable set to false, this very large peek height
        // keeps the sheet fully open and stops it from being swiped away.
        behavior.peekHeight = 5000
    }

    override fun onDestroyView() {
        copiedTextView = null
        copiedImageView = null
        // Cancelling here stops a pending reset from running after the views are gone.
        resetTimer?.cancel()
        super.onDestroyView()
    }

    companion object {
        /**
         * Displays the user information dialog.
         */
        @JvmStatic
        fun show(fragmentManager: FragmentManager) {
            // Every call adds a new instance under this fixed tag.
            UserInfoDialogFragment().show(fragmentManager, "io.didomi.dialog.USER_INFO")
        }
    }
}
