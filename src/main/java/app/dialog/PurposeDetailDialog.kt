/*
 * Shows one purpose's details in a bottom sheet, with a consent switch and a legitimate-interest
 * switch, all read from and written back to an injected view model. When the view is created it
 * takes a snapshot of the model state, fills the views from the model, and sends each switch
 * change back to the model. After each consent change, updateVisibility enables the save bar only
 * when the purpose differs from that snapshot. Cancelling the dialog, or the header's close
 * action, restores the snapshot. Injection in onCreate must come before onViewCreated, and the
 * view references are cleared in onDestroyView.
 */
package app.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import app.consent.init.SdkInitializer
import app.consent.ui.DialogDismissWatcher
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.didomi.sdk.Log
import io.didomi.sdk.Purpose
import io.didomi.sdk.R
import io.didomi.sdk.switchlibrary.RMTristateSwitch
import io.didomi.sdk.view.HeaderView
import io.didomi.sdk.view.SaveView
import javax.inject.Inject

/**
 * The dialog that shows the details of a purpose.
 */
internal class PurposeDetailDialog : BottomSheetDialogFragment() {

    /**
     * Filled by the injection in onCreate; because it is lateinit, reading it before that throws.
     */
    @Inject
    lateinit var model: PreferencesViewModel

    // UI elements
    private var shadowView: View? = null
    private var scrollView: NestedScrollView? = null
    private var saveView: SaveView? = null

    /**
     * Started in onResume and cancelled in onPause, so it only watches while the dialog is in the
     * foreground.
     */
    private val dismissWatcher = DialogDismissWatcher()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SdkInitializer.component.inject(this)
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return View.inflate(context, R.layout.fragment_purpose_detail, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The snapshot is taken before any switch can change, so isSelectedPurposeChanged and
        // restoreInitialSnapshot both compare against the state at opening.
        model.saveInitialSnapshot()
        val purpose = model.selectedPurposeLiveData.value
        // With no selected purpose nothing is set up, so saveView and shadowView stay null and the
        // dialog dismisses itself.
        if (purpose == null) {
            Log.e("Purpose not initialized, abort.")
            dismiss()
            return
        }

        // Header view
        view
            .findViewById<HeaderView>(R.id.purpose_detail_header)
            .setHeader(model.logoResourceId, model.getPolicyText()) {
                // The header's close action first reverts the model to the snapshot, then
                // dismisses.
                saveAndClose()
                dismiss()
            }

        // Consent switch, middle state (1) when no status is known yet
        val consentSwitch = view.findViewById<RMTristateSwitch>(R.id.purpose_item_consent_switch)
        // A null status falls back to 1, so an unknown status shows the switch in its middle
        // position.
        val purposeStatus = model.purposeStatusLiveData.value ?: 1
        consentSwitch.setState(purposeStatus)
        consentSwitch.addSwitchObserver { switchView, state -> onPurposeSwitchChanged(purpose, switchView, state) }

        // Title and description
        view.findViewById<TextView>(R.id.purpose_title).text = model.getPurposeName(purpose)
        view.findViewById<TextView>(R.id.purpose_description).run {
            text = model.getPurposeDescription(purpose)
            // Visibility depends on the raw purpose.description, while the text shown comes from
            // getPurposeDescription.
            if (purpose.description.isBlank()) {
                visibility = View.GONE
            }
        }
        view.findViewById<TextView>(R.id.purpose_description_legal).run {
            if (model.getSelectedPurposeLegalDescription().isNotBlank()) {
                text = model.getSelectedPurposeLegalDescription()
            } else {
                visibility = View.GONE
            }
        }

        // Consent label and switch
        view.findViewById<TextView>(R.id.purpose_consent_title).text = model.getConsentLabel()

        val consentGroup = view.findViewById<Group>(R.id.purpose_consent_group)
        // The consent row is hidden for essential purposes and for purposes that don't use
        // consent.
        if (purpose.isEssential || purpose.isConsent.not()) {
            consentGroup.visibility = View.GONE
        }

        // Leg Int label and switch
        if (model.isConsentMode() &&
            purpose.isLegitimateInterest &&
            model.isSpecialFeatureSelected().not()
        ) {
            // This switch is set up only in consent mode, for legitimate-interest purposes, when
            // no special feature is selected; otherwise the whole group is hidden.
            val legIntSwitch = view.findViewById<RMTristateSwitch>(R.id.purpose_item_leg_int_switch)

            // Right state (2) when agreed, left state (0) otherwise
            val legIntStatus =
                (if (model.isLegIntPurposeEnabled(purpose)) 2 else 0)

            legIntSwitch.setState(legIntStatus)
            // Unlike the consent switch, this change does not call updateVisibility, so the save
            // bar is not refreshed here.
            legIntSwitch.addSwitchObserver { _, state ->
                onLegIntSwitchChanged(purpose, state)
            }

            view.findViewById<TextView>(R.id.purpose_leg_int_title).text = model.getLegitimateInterestLabel()
        } else {
            view.findViewById<Group>(R.id.purpose_leg_int_group).visibility = View.GONE
        }

        // The separator is kept only when both switch rows apply to this purpose.
        if (model.isBothConsentAndLegInt(purpose).not()) {
            view.findViewById<View>(R.id.purpose_switches_separator).visibility = View.GONE
        }

        scrollView = view.findViewById(R.id.purpose_scroll_view)

        // The safe call leaves saveView null if the layout has no save_view, and updateVisibility
        // handles that through ?. calls.
        saveView = view.findViewById<SaveView>(R.id.save_view)?.apply {
            descriptionText = model.getSaveDisabledDescription()

            saveButton.setOnClickListener {
                dismiss()
            }

            saveButton.background = model.getPrimaryButtonBackground()

            saveButton.setTextColor(model.getAccentColor())

            saveButton.text = model.getSaveLabel()

            // INVISIBLE hides the logo but keeps its space in the layout.
            logoImage.visibility = if (model.isAllowedToSkip(false)) View.INVISIBLE else View.VISIBLE
        }
        shadowView = view.findViewById(R.id.shadow)

        // Right after the snapshot nothing has changed, so the bar starts disabled unless an
        // essential purpose hides it.
        updateVisibility()
    }

    override fun onStart() {
        super.onStart()
        // If the sheet container is missing, the default sheet behaviour is left as it is.
        val layout = dialog?.findViewById<View>(R.id.design_bottom_sheet) ?: return
        val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(layout)
        // The sheet opens fully expanded and cannot be swiped away.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.isHideable = false
        behavior.peekHeight = 5000
    }

    private fun onPurposeSwitchChanged(purpose: Purpose, switchButton: RMTristateSwitch, state: Int) {
        model.onPurposeChoiceChanged(purpose, state)
        updateVisibility()
    }

    private fun onLegIntSwitchChanged(purpose: Purpose, state: Int) {
        model.onLegIntChoice(purpose, state)
    }

    private fun updateVisibility() {
        // For an essential purpose the shadow and save bar are hidden; otherwise the bar is
        // enabled only when there are changes since the snapshot.
        if (model.isEssentialSelected()) {
            shadowView?.visibility = View.GONE
            saveView?.visibility = View.GONE
        } else {
            shadowView?.visibility = View.VISIBLE
            saveView?.visibility = View.VISIBLE

            if (model.isSelectedPurposeChanged()) {
                saveView?.enable()
            } else {
                saveView?.disable()
            }
        }
    }

    private fun saveAndRefresh() {
        // Reverts the model to the state captured in onViewCreated, then refreshes the save bar.
        model.restoreInitialSnapshot()
        updateVisibility()
    }

    override fun onResume() {
        super.onResume()
        // Every resume returns the content to the top.
        scrollView?.scrollTo(0, 0)
        dismissWatcher.dismissWhenHidden(this, model.getUiProvider())
    }

    override fun onPause() {
        dismissWatcher.cancelDismiss()
        super.onPause()
    }

    /**
     * A back press or outside tap reverts the changes before the normal cancel handling.
     */
    override fun onCancel(dialog: DialogInterface) {
        saveAndRefresh()
        super.onCancel(dialog)
    }

    /**
     * Clearing these lets the destroyed views be freed; later callbacks become no-ops through the
     * ?. calls.
     */
    override fun onDestroyView() {
        scrollView = null
        saveView = null
        shadowView = null
        super.onDestroyView()
    }

    private fun saveAndClose() {
        saveAndRefresh()
    }

    companion object {

        /**
         * Show this dialog
         * @param fragmentManager the fragment manager to handle the dialog
         */
        fun show(fragmentManager: FragmentManager) {
            // Each call adds a new instance under the same tag without checking for one already
            // shown; commitAllowingStateLoss lets the commit go ahead even after the state has
            // been saved.
            fragmentManager.beginTransaction()
                .add(PurposeDetailDialog(), "io.didomi.dialog.PURPOSE_DETAIL")
                .commitAllowingStateLoss()
        }
    }
}
