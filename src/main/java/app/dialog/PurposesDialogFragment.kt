/*
 * A bottom-sheet dialog lists consent purposes and categories in a RecyclerView and lets the user
 * change consent per item, per category or all at once, handing every choice to the injected
 * PreferencesViewModel. Taps on rows arrive through the callbacks object, which writes the choice
 * into the model, patches the matching adapter row and then calls updateButtons to choose between
 * the agree/disagree pair and the save bar. LiveData observers do the same row refresh when the
 * selected purpose or category changes elsewhere. The model must be injected in onCreate before
 * onCreateDialog reads it.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.consent.init.SdkInitializer
import app.consent.ui.DialogDismissWatcher
import app.model.ConsentItem
import io.didomi.sdk.Didomi
import io.didomi.sdk.Purpose
import io.didomi.sdk.R
import io.didomi.sdk.events.PreferencesClickViewVendorsEvent
import io.didomi.sdk.VendorsFragment
import io.didomi.sdk.purpose.common.model.PurposeCategory
import io.didomi.sdk.view.HeaderView
import io.didomi.sdk.view.SaveView
import renvavan.ListItem.ItemType
import ui.purposes.PurposesAdapter
import utils.fadeOut
import javax.inject.Inject

class PurposesDialogFragment : BottomSheetDialogFragment() {

    /**
     * Filled by SdkInitializer.component.inject in onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var model: PreferencesViewModel

    /**
     * View references exist only between onViewCreated and onDestroyView, and every use goes
     * through ?. so a callback arriving after teardown does nothing.
     */
    private var actionsContainerView: View? = null
    private var saveView: SaveView? = null
    private var agreeAllButton: Button? = null
    private var disagreeAllButton: Button? = null
    private var scrollIndicatorView: TextView? = null
    private var purposesView: RecyclerView? = null

    /**
     * dismissWhenHidden is called in onResume and cancelDismiss in onPause, so the two calls
     * bracket the resumed period.
     */
    private val dismissWatcher = DialogDismissWatcher()

    /**
     * Each handler writes the choice into the model first and only then pushes the model's
     * resulting status into the adapter.
     */
    private val callbacks = object : PurposesAdapter.PurposesCallbacks {
        override fun onBulkStateChanged(state: Int) {
            model.applyGlobalChoice(state)
            val adapter = purposesView?.adapter as? PurposesAdapter
            // A bulk change rebuilds the whole item list from the model instead of patching single
            // rows, since every purpose and category can change together.
            adapter?.updateItems(model.buildBulkActionItems())
            updateButtons()
        }

        override fun onItemStateChanged(type: ItemType, id: String, state: Int) {
            // The purpose lookup runs for every item type, so selectPurpose is called whenever the
            // id resolves to a purpose, but consent is written only for Purpose rows.
            val purpose = model.findPurposeById(id)
            if (purpose != null) {
                model.selectPurpose(purpose)
                if (type == ItemType.Purpose) {
                    model.applyPurposeChoice(purpose, state)
                    val adapter = purposesView?.adapter as? PurposesAdapter
                    // The bulk status is recomputed after applyPurposeChoice, so the adapter
                    // receives the value that includes this change.
                    adapter?.setPurposeConsent(id, state, model.getBulkActionStatus())
                }
            }

            // An id that names no category is ignored here without an error.
            if (type == ItemType.Category) {
                val category = model.findCategoryById(id)
                if (category != null) {
                    model.applyCategoryChoice(category, state)
                    val adapter = purposesView?.adapter as? PurposesAdapter
                    adapter?.setCategoryConsent(id, state, model.getBulkActionStatus())
                }
            }

            // Runs even when neither lookup found a match.
            updateButtons()
        }

        override fun onLinkClicked(dataProcessing: ConsentItem) {
            // Uses the activity's fragment manager, whereas the category and purpose dialogs below
            // use the parent fragment manager.
            AdditionalDataProcessingDialog.show(requireActivity().getSupportFragmentManager(), dataProcessing)
        }

        // Ids that no longer resolve return quietly; any ItemType other than Category or Purpose
        // ends in a thrown Throwable.
        override fun onItemClicked(type: ItemType, id: String) {
            if (type == ItemType.Category) {
                val category = model.findCategoryById(id)
                if (category == null) {
                    return
                }
                PurposeCategoryDialog.show(getParentFragmentManager(), category)
                return
            }
            if (type == ItemType.Purpose) {
                val purpose = model.findPurposeById(id)
                if (purpose == null) {
                    return
                }
                // The selection is set before the detail dialog opens; the purposeStatusLiveData
                // observer later refreshes whichever purpose selectedPurposeLiveData then holds.
                model.selectPurpose(purpose)
                model.updateSelectedPurposeStatus(purpose)
                PurposeDetailDialog.show(getParentFragmentManager())
                return
            }
            throw Throwable("Invalid type (" + type + ")")
        }

        override fun onFooterButtonClicked() {
            // The event is published even when showVendorsDialog finds a vendors dialog already
            // attached and opens nothing.
            model.publishEvent(PreferencesClickViewVendorsEvent())
            showVendorsDialog()
        }
    }

    /**
     * Reacts only once scrolling settles and the model still requires a save.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (model.isSaveRequired() && newState == RecyclerView.SCROLL_STATE_IDLE) {
                checkLastItemVisible()
            }
        }
    }

    /**
     * Reads the status from computePurposeStatus rather than from the LiveData value that
     * triggered the call.
     */
    private fun updatePurpose(purpose: Purpose) {
        val adapter = purposesView?.adapter as? PurposesAdapter
        adapter?.setPurposeConsent(
            purpose.id,
            model.computePurposeStatus(purpose),
            model.getBulkActionStatus()
        )
        updateButtons()
    }

    /**
     * Reached from the override observer, which calls it only for legitimate-interest purposes.
     */
    private fun refreshPurpose(purpose: Purpose) {
        val adapter = purposesView?.adapter as? PurposesAdapter
        adapter?.setPurposeConsent(
            purpose.id,
            model.computePurposeStatus(purpose),
            model.getBulkActionStatus()
        )
        updateButtons()
    }

    private fun updateCategory(category: PurposeCategory) {
        val adapter = purposesView?.adapter as? PurposesAdapter
        adapter?.setCategoryConsent(
            category.id,
            model.getCategoryStatus(category),
            model.getBulkActionStatus()
        )
        updateButtons()
    }

    private fun showVendorsDialog() {
        // The tag lookup stops a second vendors dialog from stacking, for example when the footer
        // button is pressed while one opened from OPEN_VENDORS is still shown.
        if (getParentFragmentManager().findFragmentByTag("io.didomi.dialog.VENDORS") == null) {
            VendorsFragment.show(getParentFragmentManager())
        }
    }

    /**
     * Three exclusive states, checked in order: save required gives a visible but disabled pair at
     * 0.5 alpha, a complete status gives the pair fully enabled, and otherwise the pair is hidden
     * and the save bar shown.
     */
    private fun updateButtons() {
        updateScrollIndicator()
        if (model.isSaveRequired()) {
            saveView?.setVisibility(View.GONE)
            agreeAllButton?.setEnabled(false)
            agreeAllButton?.setAlpha(0.5f)
            disagreeAllButton?.setEnabled(false)
            disagreeAllButton?.setAlpha(0.5f)
            actionsContainerView?.setVisibility(View.VISIBLE)
        } else if (model.isUserStatusComplete()) {
            saveView?.setVisibility(View.GONE)
            agreeAllButton?.setEnabled(true)
            agreeAllButton?.setAlpha(1.0f)
            disagreeAllButton?.setEnabled(true)
            disagreeAllButton?.setAlpha(1.0f)
            actionsContainerView?.setVisibility(View.VISIBLE)
        } else {
            actionsContainerView?.setVisibility(View.GONE)
            saveView?.setVisibility(View.VISIBLE)
            // isSaveRequired is already false in this branch, so the save button is enabled
            // exactly when hasUnsavedChanges is true.
            if (model.hasUnsavedChanges() && !model.isSaveRequired()) {
                saveView?.enable()
            } else {
                saveView?.disable()
            }
        }
    }

    private fun updateScrollIndicator() {
        // When consent should be collected and the agree button is visible, the indicator fades
        // out over 1000 ms once no save is required and stays as it is while one is; in every
        // other case it is hidden at once.
        if (Didomi.getInstance().shouldConsentBeCollected() && model.isAgreeButtonVisible()) {
            if (!model.isSaveRequired() && scrollIndicatorView != null) {
                val scrollIndicator = scrollIndicatorView!!
                scrollIndicator.fadeOut(1000L)
            }
            return
        }
        scrollIndicatorView?.setVisibility(View.GONE)
    }

    // Tells the model whether the last item of the list is currently visible
    private fun checkLastItemVisible() {
        if (purposesView == null) {
            return
        }
        // findLastVisibleItemPosition is zero-based, hence the comparison with itemCount minus
        // one: with 12 items, position 11 must be visible.
        val lastItemPosition = (purposesView!!.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition()
        val lastItemCount = purposesView!!.adapter?.itemCount?.minus(1)
        // If there is no LinearLayoutManager and no adapter, both sides are null and compare
        // equal; an empty adapter gives -1 against NO_POSITION (-1); both cases yield true.
        model.setActionInProgress(lastItemPosition == lastItemCount)
        updateButtons()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate and before onCreateDialog, the first method that reads model.
        SdkInitializer.component.inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Cancelable is set to the inverse of isConsentMode, so back-press and outside-tap
        // cancelling follow that negated flag.
        dialog.setCancelable(!model.isConsentMode())
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with no parent, so the root's layout params are not resolved against a
        // container.
        return View.inflate(getContext(), R.layout.fragment_purposes, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These model calls run before any view reads the model, so the header, list items and
        // buttons below are built from the state they set up.
        model.persistChoices()
        model.refreshNoticeIfNeeded()
        model.loadVendorConsentStatus()
        model.updatePurposes(model.getVendorRepository().getPurposes())

        val headerView: HeaderView = view.findViewById(R.id.purposes_header)
        val logoResourceId = model.getLogoResourceIdPublic()
        val purposeViewModel = model.getPolicyText()
        headerView.setHeader(
            logoResourceId,
            purposeViewModel,
            (if (model.isUserStatusComplete()) model::onCloseClicked else null)
        )

        purposesView = view.findViewById<RecyclerView>(R.id.purposes_view)
        if (purposesView != null) {
            // The same callbacks object goes to the item builder and the adapter, so every row
            // reports to one handler.
            purposesView!!.adapter = PurposesAdapter(model.buildPreferencesItems(callbacks).toMutableList(), callbacks)
            purposesView!!.layoutManager = LinearLayoutManager(
                view.getContext(),
                RecyclerView.VERTICAL,
                false
            )
            purposesView!!.addOnScrollListener(scrollListener)
        }

        saveView = view.findViewById<SaveView>(R.id.save_view)
        if (saveView != null) {
            val saveViewRef = saveView!!
            // Texts, colours and the click action are set once here; visibility and the enabled
            // state are driven by updateButtons.
            saveViewRef.descriptionText = model.getSaveDisabledDescription()
            val saveButton = saveViewRef.saveButton
            saveButton.background = model.getPrimaryButtonBackground()
            saveButton.text = model.getSaveLabel()
            saveButton.setOnClickListener(View.OnClickListener { model.onSaveChoicesClicked() })
            saveButton.setTextColor(model.getAccentColor())
        }

        val bottomLogo = view.findViewById<ImageView>(R.id.logo_bottom_bar)
        val saveViewLogo = if (saveView != null) saveView!!.logoImage else null
        // INVISIBLE keeps the logos' space in the layout; bottomLogo is dereferenced with !!, so
        // the layout must contain logo_bottom_bar.
        if (model.isAllowedToSkip(true)) {
            bottomLogo!!.setVisibility(View.INVISIBLE)
            if (saveViewLogo != null) {
                saveViewLogo.setVisibility(View.INVISIBLE)
            }
        } else {
            bottomLogo!!.setVisibility(View.VISIBLE)
            if (saveViewLogo != null) {
                saveViewLogo.setVisibility(View.VISIBLE)
            }
        }

        actionsContainerView = view.findViewById(R.id.purposes_agree_disagree_container)

        agreeAllButton = view.findViewById<Button>(R.id.button_agree)
        if (agreeAllButton != null) {
            val agreeButton = agreeAllButton!!
            agreeButton.text = model.getAgreeAllLabel()
            agreeButton.setOnClickListener(View.OnClickListener { model.agreeToAll() })
            agreeButton.setTextColor(model.getAccentColor())
            // The background is assigned in a posted runnable, so it is applied on a later
            // main-thread pass instead of during binding.
            agreeButton.post(Runnable { agreeButton.background = model.getPrimaryButtonBackground() })
        }

        disagreeAllButton = view.findViewById<Button>(R.id.button_disagree)
        if (disagreeAllButton != null) {
            val disagreeButton = disagreeAllButton!!
            disagreeButton.text = model.getDisagreeAllLabel()
            disagreeButton.setOnClickListener(View.OnClickListener { model.disagreeToAll() })
            disagreeButton.setTextColor(model.getStrokeColor())
            disagreeButton.post(Runnable { disagreeButton.background = model.getSecondaryButtonBackground() })
        }

        scrollIndicatorView = view.findViewById<TextView>(R.id.scroll_indicator_text)
        if (scrollIndicatorView != null) {
            scrollIndicatorView!!.setText(model.getDisableScrollLabel())
        }

        // Each observer ignores the emitted value and refreshes from the currently selected
        // purpose or category, skipping when none is selected.
        model.purposeStatusLiveData.observe(getViewLifecycleOwner(), Observer<Int?> {
            val purpose = model.selectedPurposeLiveData.getValue()
            if (purpose != null) {
                updatePurpose(purpose)
            }
        })
        model.purposeStatusOverrideLiveData.observe(getViewLifecycleOwner(), Observer<Int?> {
            val purpose = model.selectedPurposeLiveData.getValue()
            if (purpose != null && model.isLegitimateInterestPurpose(purpose)) {
                refreshPurpose(purpose)
            }
        })
        model.categoryStatusLiveData.observe(getViewLifecycleOwner(), Observer<Int?> {
            val category = model.selectedCategoryLiveData.getValue()
            if (category != null) {
                updateCategory(category)
            }
        })
        // Posted so the check runs after the RecyclerView has laid out rows; before layout no last
        // visible position is known.
        view.post(Runnable { checkLastItemVisible() })
        val fragmentArguments = getArguments()
        // A null savedInstanceState limits the automatic opening to the first creation, so
        // recreation does not reopen the vendors list.
        if (savedInstanceState == null && fragmentArguments != null && fragmentArguments.getBoolean("OPEN_VENDORS", false)) {
            showVendorsDialog()
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = getDialog()
        if (dialog != null) {
            val bottomSheet = dialog.findViewById<View?>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                // A peek height of 5000 px with STATE_EXPANDED opens the sheet fully, and hideable
                // false stops it being dragged to hidden; onStart repeats this each time the
                // dialog becomes visible.
                BottomSheetBehavior.from<View?>(bottomSheet).setHideable(false)
                BottomSheetBehavior.from<View?>(bottomSheet).setPeekHeight(5000)
                BottomSheetBehavior.from<View?>(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        dismissWatcher.dismissWhenHidden(this, model.getUiProvider())
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Reached only when the dialog is cancelable, that is when the model is not in consent
        // mode.
        model.onCancelClicked()
    }

    override fun onPause() {
        dismissWatcher.cancelDismiss()
        super.onPause()
    }

    override fun onDestroyView() {
        // Observers are removed before super.onDestroyView, while getViewLifecycleOwner is still
        // available.
        model.purposeStatusLiveData.removeObservers(getViewLifecycleOwner())
        model.purposeStatusOverrideLiveData.removeObservers(getViewLifecycleOwner())
        model.categoryStatusLiveData.removeObservers(getViewLifecycleOwner())
        actionsContainerView = null
        saveView = null
        agreeAllButton = null
        disagreeAllButton = null
        scrollIndicatorView = null
        if (purposesView != null) {
            // Detaching adapter, layout manager and scroll listener drops the links between the
            // list view and this fragment's fields before the reference is cleared.
            purposesView!!.adapter = null
            purposesView!!.layoutManager = null
            purposesView!!.removeOnScrollListener(scrollListener)
        }
        purposesView = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Must match the literal key read in onViewCreated.
         */
        private const val OPEN_VENDORS_PARAM_KEY = "OPEN_VENDORS"

        @JvmStatic
        fun show(fragmentManager: FragmentManager, openVendors: Boolean): PurposesDialogFragment {
            val dialog = PurposesDialogFragment()
            val arguments = Bundle()
            arguments.putBoolean(OPEN_VENDORS_PARAM_KEY, openVendors)
            dialog.setArguments(arguments)
            // commitAllowingStateLoss lets show run even after the host has saved its state,
            // though that addition may then not be restored; the tag is separate from the one
            // checked in showVendorsDialog.
            fragmentManager.beginTransaction().add(dialog, "io.didomi.dialog.PURPOSES").commitAllowingStateLoss()
            return dialog
        }
    }
}
