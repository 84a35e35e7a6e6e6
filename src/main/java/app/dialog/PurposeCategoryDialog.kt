/*
 * Shows one purpose category in a bottom sheet where the user toggles its purposes and saves. The
 * companion show adds the fragment with the category as an argument. onViewCreated selects that
 * category in the shared preferences model, builds a purposes adapter wired to the listener, sets
 * up the save bar, observes two status LiveData and takes a snapshot of the model state. Listener
 * callbacks push choices into the model and refresh adapter rows, and updateSaveView enables
 * saving only when the selected category is fully consented. Closing through the header or by
 * cancelling restores the snapshot, the save button writes the category status, and dismiss()
 * clears the model's selection.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.consent.init.SdkInitializer
import app.consent.ui.DialogDismissWatcher
import app.model.ConsentItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.didomi.sdk.Purpose
import io.didomi.sdk.R
import io.didomi.sdk.purpose.common.model.PurposeCategory
import io.didomi.sdk.view.HeaderView
import io.didomi.sdk.view.SaveView
import javax.inject.Inject
import renvavan.ListItem.ItemType
import ui.purposes.PurposesAdapter

class PurposeCategoryDialog : BottomSheetDialogFragment() {
    @Inject
    lateinit var model: PreferencesViewModel

    /**
     * Lazily read on first access; it is null when the argument is missing, and every user of it
     * turns that null into a Throwable.
     */
    private val category: PurposeCategory? by lazy {
        arguments?.getParcelable("purpose_category")
    }

    /**
     * The adapter and saveView are held only between onViewCreated and onDestroyView; the safe
     * calls on them do nothing outside that window.
     */
    private var adapter: PurposesAdapter? = null
    private var saveView: SaveView? = null
    private val dismissWatcher = DialogDismissWatcher()

    private val listener: PurposesAdapter.PurposesCallbacks =
        object : PurposesAdapter.PurposesCallbacks {
            // Category rows open a nested copy of this dialog; purpose rows select the purpose,
            // store its status and open the purpose detail dialog. An id the model cannot find
            // returns silently, while any other row type throws.
            override fun onItemClicked(type: ItemType, id: String) {
                when (type) {
                    ItemType.Category -> {
                        // Find the category and open the category detail fragment
                        val category =
                            model.findCategoryById(id) ?: return
                        show(parentFragmentManager, category)
                    }

                    ItemType.Purpose -> {
                        // Find the purpose and open the purpose detail fragment
                        val purpose =
                            model.findPurposeById(id) ?: return
                        model.selectPurpose(purpose)
                        // Store purpose for details dialog
                        model.updateSelectedPurposeStatus(purpose)
                        PurposeDetailDialog.show(parentFragmentManager)
                    }

                    else -> {
                        throw Throwable("Invalid type ($type)")
                    }
                }
            }

            // The purpose is selected whenever the id matches, but a choice is only applied for
            // purpose rows. The save bar is refreshed in every case, even when the id matches
            // nothing.
            override fun onItemStateChanged(type: ItemType, id: String, state: Int) {
                val category = this@PurposeCategoryDialog.category
                    ?: throw Throwable("Category is invalid")
                val purpose = model.findPurposeById(id)
                if (purpose != null) {
                    model.selectPurpose(purpose)
                    if (type == ItemType.Purpose) {
                        model.applyPurposeChoice(purpose, state)
                        // The category status is recomputed after the choice is applied, so the
                        // row update carries the category's new aggregate state.
                        adapter?.setPurposeConsent(id, state, model.getCategoryStatus(category))
                    }
                }
                updateSaveView()
            }

            override fun onBulkStateChanged(state: Int) {
                val category = this@PurposeCategoryDialog.category
                    ?: throw Throwable("Category is invalid")
                // Applies the state at category level, then replaces all rows with the compact
                // list rebuilt from the updated model instead of patching single rows.
                model.applyCategoryChoice(category, state)
                adapter?.updateItems(model.buildCategoryItemsCompact(category))
                updateSaveView()
            }

            override fun onFooterButtonClicked() {
                // No-op
            }

            override fun onLinkClicked(dataProcessing: ConsentItem) {
                // Uses the activity's fragment manager, not the parent manager that the category
                // and purpose dialogs use.
                AdditionalDataProcessingDialog.Companion.show(
                    requireActivity().supportFragmentManager,
                    dataProcessing
                )
            }
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Dependency injection
        SdkInitializer.component.inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Handle leg. int.
        // Disallow tap-outside and back button when the leg.
        // int. toggle is displayed.
        dialog.setCancelable(!model.shouldShowLegIntToggle())
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return View.inflate(context, R.layout.fragment_purposes_category, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Category
        val category =
            this.category ?: throw Throwable("Category is invalid")
        // Runs before the adapter is built, so updateSaveView and the observers below read this
        // category from the model.
        model.selectCategory(category)

        // Header
        val header = view.findViewById<HeaderView>(R.id.purposes_category_header)
        // The header close button restores the snapshot and refreshes the save bar before
        // dismissing.
        header.setHeader(model.getLogoResourceIdPublic(), model.getPolicyText()) { // Cancel edition and therefore restore the changes before this popup got displayed
            saveChoices()
            dismiss()
        }

        // Purposes
        adapter = PurposesAdapter(model.buildCategoryItems(category).toMutableList(), listener)
        val purposesView = view.findViewById<RecyclerView>(R.id.purposes_view)
        purposesView.adapter = adapter
        val layoutManager = LinearLayoutManager(
            purposesView.context,
            RecyclerView.VERTICAL,
            false
        )
        purposesView.layoutManager = layoutManager

        // Save view
        val saveView = view.findViewById<SaveView>(R.id.category_bottom_bar)
        this.saveView = saveView
        // If the layout has no save bar, all of this setup is skipped and updateSaveView's safe
        // calls do nothing.
        if (this.saveView != null) {
            // Save view
            this.saveView!!.descriptionText = model.getSaveDisabledDescription()
            val saveButton = this.saveView!!.saveButton
            saveButton.background = model.getPrimaryButtonBackground()
            saveButton.text = model.getSaveLabel()
            saveButton.setOnClickListener { v: View? ->
                onApplyClick(
                    category,
                    saveButton,
                    v
                )
            }
            saveButton.setTextColor(model.getAccentColor())

            // Logo
            this.saveView!!.logoImage.visibility =
                if (model.isAllowedToSkip(false)) View.INVISIBLE else View.VISIBLE
        }

        // Shadow
        val needsShadow = !model.isCategoryEssential(category)
        val shadow = view.findViewById<View>(R.id.shadow)
        // The shadow is shown when the category has optional purposes and hidden otherwise.
        shadow.visibility = if (needsShadow) View.VISIBLE else View.GONE

        // Leg. int. changes consent. option
        model.purposeStatusLiveData.observe(
            viewLifecycleOwner
        ) { value: Int? -> onConsentChanged(value) }

        // Consent changes Leg. int. option
        model.purposeStatusOverrideLiveData.observe(
            viewLifecycleOwner
        ) { value: Int? -> onLegitimateChanged(value) }

        // Save snapshot
        model.saveCurrentSnapshot()
        // Sets the save button's enabled state for the opening state of the category.
        updateSaveView()
    }

    override fun onStart() {
        super.onStart()

        // Set bottom sheet view to full height from start
        val bottomSheet = dialog?.findViewById<View?>(R.id.design_bottom_sheet) ?: return
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // Opens the sheet expanded and stops it from being dragged away; the peek height is set to
        // 5000.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        behavior.setHideable(false)
        behavior.setPeekHeight(5000)
    }

    override fun onResume() {
        super.onResume()
        // Armed on resume and cancelled in onPause, so dismissal from hiding only happens while
        // the dialog is in the foreground.
        dismissWatcher.dismissWhenHidden(this, model.getUiProvider())
    }

    override fun onPause() {
        dismissWatcher.cancelDismiss()
        super.onPause()
    }

    /**
     * Back press or tap outside, when allowed, undoes the edits made in this dialog before the
     * cancel proceeds.
     */
    override fun onCancel(dialog: DialogInterface) {
        // Cancel edition and therefore restore the changes before this popup got displayed
        saveChoices()
        super.onCancel(dialog)
    }

    override fun dismiss() {
        // Cancel any pending edition in which we might have not been interested
        model.clearSelection()
        super.dismiss()
    }

    override fun onDestroyView() {
        model.purposeStatusLiveData.removeObservers(viewLifecycleOwner)
        model.purposeStatusOverrideLiveData.removeObservers(viewLifecycleOwner)
        adapter = null
        this.saveView = null
        super.onDestroyView()
    }

    private fun onApplyClick(category: PurposeCategory, saveButton: Button, view: View?) {
        // Stores the category's current computed status as its chosen status. post defers the
        // dismiss until the click has been handled.
        model.setCategoryStatus(model.getCategoryStatus(category))
        saveButton.post { dismissDialog() }
    }

    private fun updateSaveView() {
        // Reads the category currently selected in the model, which may be null, and lets the
        // model decide whether it is complete.
        val category =
            model.selectedCategoryLiveData.value

        val complete = model.isCategoryFullyConsented(category)

        if (complete) {
            saveView?.enable()
        } else {
            saveView?.disable()
        }
    }

    /**
     * The cast throws if the fragment has no category argument. The row update passes the
     * recomputed category status so the category's state stays in step.
     */
    private fun updatePurposeConsent(purpose: Purpose, status: Int) {
        // Update the category and its purposes based on the new value
        val category =
            category as PurposeCategory
        val categoryStatus = model.getCategoryStatus(category)
        adapter?.setPurposeConsent(purpose.id, status, categoryStatus)

        // Update components
        updateSaveView()
    }

    /**
     * Performs the same row update as the consent path, driven by the override LiveData.
     */
    private fun updatePurposeLegitimateInterest(purpose: Purpose, status: Int) {
        // Update the category and its purposes based on the new value
        val category =
            category as PurposeCategory
        val categoryStatus = model.getCategoryStatus(category)
        adapter?.setPurposeConsent(purpose.id, status, categoryStatus)

        // Update components
        updateSaveView()
    }

    /**
     * Ignored when no purpose is selected or the emitted status is null.
     */
    private fun onConsentChanged(status: Int?) {
        // Retrieve selected purpose
        val purpose =
            model.selectedPurposeLiveData.value ?: return
        status?.let { updatePurposeConsent(purpose, it) }
    }

    /**
     * Only purposes the model reports as legitimate-interest purposes get updated from this
     * LiveData.
     */
    private fun onLegitimateChanged(status: Int?) {
        // Retrieve selected purpose
        val purpose =
            model.selectedPurposeLiveData.value ?: return

        // Update selected purpose
        if (model.isLegitimateInterestPurpose(purpose)) {
            status?.let { updatePurposeLegitimateInterest(purpose, it) }
        }
    }


    private fun dismissDialog() {
        dismiss()
    }

    /**
     * Restores the snapshot taken in onViewCreated, discarding unsaved edits, and refreshes the
     * save bar to match.
     */
    private fun saveChoices() {
        model.restoreSavedSnapshot()
        updateSaveView()
    }

    companion object {
        /**
         * Uses commitAllowingStateLoss, so the dialog can be added even after the host state is
         * saved, though it may then be lost on state restore. The created instance is returned to
         * the caller.
         */
        fun show(fragmentManager: FragmentManager, category: PurposeCategory): PurposeCategoryDialog {
            // Create the category details fragment
            val dialog = PurposeCategoryDialog()
            val args = Bundle()
            args.putParcelable("purpose_category", category)
            dialog.arguments = args

            // Show it on the stack
            fragmentManager.beginTransaction()
                .add(dialog, "io.didomi.dialog.CATEGORY_DETAIL")
                .commitAllowingStateLoss()
            return dialog
        }
    }
}
