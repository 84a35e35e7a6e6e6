/*
 * Shows a bottom sheet that pages through device storage disclosures one at a time. The previous
 * and next buttons move the selection in the injected view model, then swap a new
 * DisclosureContentFragment into the same child container. The model is injected in onCreate and
 * read from onViewCreated onward, so injection has to come first. A dismiss watcher is armed in
 * onResume with the UI provider and cancelled in onPause, and onStart forces the sheet fully open.
 */
package io.didomi.sdk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.FragmentManager
import app.consent.init.SdkInitializer
import app.consent.ui.DialogDismissWatcher
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.didomi.sdk.view.HeaderView
import io.didomi.sdk.vendors.DeviceStorageViewModel
import javax.inject.Inject

internal class DeviceStorageDisclosureFragment: BottomSheetDialogFragment() {
    @Inject lateinit var model: DeviceStorageViewModel

    private val dismissWatcher = DialogDismissWatcher()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SdkInitializer.component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the root's layout params are not taken from the container.
        return View.inflate(requireContext(), R.layout.fragment_device_storage_disclosure, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.apply {
            findViewById<HeaderView>(R.id.disclosure_header).setHeader(
                model.logoResourceId,
                model.displayName,
                this@DeviceStorageDisclosureFragment::dismiss
            )

            findViewById<Button>(R.id.disclosure_previous).apply {
                setOnClickListener { onPreviousClicked(it) }
                text = model.previousStorageLabel
                background = model.backgroundDrawable
                setTextColor(model.buttonTextColor)
            }
            findViewById<Button>(R.id.disclosure_next).apply {
                setOnClickListener { onNextClicked(it) }
                text = model.nextStorageLabel
                background = model.backgroundDrawable
                setTextColor(model.buttonTextColor)
            }
        }

        // Adds the first content page. showDisclosure later replaces it under the same container
        // and tag, so only one content fragment sits there at a time. commitAllowingStateLoss does
        // not throw if state was already saved.
        childFragmentManager.beginTransaction()
            .add(
                R.id.selected_disclosure_container,
                DisclosureContentFragment(),
                "io.didomi.dialog.DISCLOSURE_CONTENT"
            )
            .commitAllowingStateLoss()
    }

    /**
     * The sheet container is reached through the dialog, which exists by onStart. It is expanded
     * and made non-hideable, so a swipe cannot hide it, and the large peek height keeps even the
     * collapsed state tall.
     */
    override fun onStart() {
        super.onStart()
        // Force full height
        BottomSheetBehavior.from(requireDialog().findViewById<View>(R.id.design_bottom_sheet)).apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            isHideable = false
            peekHeight = 5000
        }
    }

    override fun onResume() {
        super.onResume()
        dismissWatcher.dismissWhenHidden(this, Didomi.getInstance().getUiProvider())
    }

    override fun onPause() {
        // Pairs with the call in onResume, so each arming of the watcher is cancelled once before
        // the fragment is paused.
        dismissWatcher.cancelDismiss()
        super.onPause()
    }

    private fun onNextClicked(view: View) {
        model.selectNext()
        showDisclosure(replace = false)
    }

    private fun onPreviousClicked(view: View) {
        model.selectPrevious()
        showDisclosure(replace = true)
    }

    /**
     * The flag only picks the slide direction, because both paths run replace: next slides in from
     * the right and previous from the left. If the model has no selection after the move, the
     * sheet closes instead of showing a page.
     */
    private fun showDisclosure(replace: Boolean) {
        if (!model.hasSelection()) {
            dismiss()
            return
        }

        childFragmentManager.beginTransaction().apply {
            if (replace) {
                setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right)
            } else {
                setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
            }
            replace(
                R.id.selected_disclosure_container,
                DisclosureContentFragment(),
                "io.didomi.dialog.DISCLOSURE_CONTENT"
            )
        }.commitAllowingStateLoss()
    }

    companion object {
        /**
         * Returns the transaction identifier from commitAllowingStateLoss, not the fragment, and
         * adds the sheet under a fixed tag.
         */
        fun show(fragmentManager: FragmentManager): Int {
            return DeviceStorageDisclosureFragment().let {
                fragmentManager.beginTransaction()
                    .add(it, "io.didomi.dialog.DEVICE_STORAGE_DISCLOSURE")
                    .commitAllowingStateLoss()
            }
        }
    }
}
