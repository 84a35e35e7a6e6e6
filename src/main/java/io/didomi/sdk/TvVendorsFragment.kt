/*
 * Shows the TV vendor list in a non-cancelable dialog and keeps the list, its select-all switch
 * and the injected view model in step. Row events from the adapter reach itemListener, which
 * writes choices to the model and then refreshes the affected rows and the bulk switch. LiveData
 * observers for consent and leg-int status apply their emitted choices to the currently selected
 * vendor. While resumed, a flow of preference visibility is collected to dismiss the dialog, and
 * dismissal reports onAccept to the host activity when it implements VendorActions.
 */
package io.didomi.sdk

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.recyclerview.widget.RecyclerView
import callback.Callback
import app.consent.init.SdkInitializer
import app.consent2.collectStateFlow
import app.header.StickyHeaderDecoration
import app.vendors.factory.VendorActions
import app.vendors.factory.VendorDetailsViewModel
import io.didomi.sdk.adapters.CenterLayoutManager
import io.didomi.sdk.adapters.TVListItem
import javax.inject.Inject
import kotlinx.coroutines.Job

internal class TvVendorsFragment: AppCompatDialogFragment() {
    private lateinit var adapter: VendorListAdapter
    private lateinit var vendorsRecyclerView: RecyclerView

    @Inject lateinit var model: VendorDetailsViewModel
    /**
     * Holds the host activity when it implements VendorActions, otherwise null. It is set in
     * onAttach and cleared in onDetach.
     */
    private var listener: VendorActions? = null
    /**
     * Holds the collection started in onResume. It is cancelled in onPause, so collection runs
     * only while the fragment is resumed.
     */
    private var collectJob: Job? = null

    private fun onEnabledVendorChanged(enabledChoice: Int?) {
        // Emissions that arrive while the model reports it is updating choices are ignored, so
        // they never rewrite the selected vendor.
        if (model.isUpdatingChoices()) return

        // Acts only when a vendor is selected, that vendor has consent purposes and the emitted
        // choice is non-null. Every other case does nothing.
        model.getSelectedVendor().value?.let { selectedVendor ->
            when {
                model.hasConsentPurposes(selectedVendor) && enabledChoice != null -> enableVendor(selectedVendor, enabledChoice)
            }
        }
    }

    private fun enableVendor(vendor: Vendor, choice: Int) {
        model.applyVendorConsentStatus(vendor, choice)
        adapter.updateVendor(vendor)
        // A consent change can alter whether all vendors are consented, so the bulk switch is
        // recomputed after the row is updated.
        updateSelectAll()
    }

    private fun onLegIntVendorChanged(disabledChoice: Int?) {
        if (model.isUpdatingChoices()) return

        model.getSelectedVendor().value?.let { selectedVendor ->
            when {
                model.hasLegIntPurposes(selectedVendor) && disabledChoice != null -> disableVendor(selectedVendor, disabledChoice)
            }
        }
    }

    private fun disableVendor(vendor: Vendor, choice: Int) {
        model.applyVendorLegIntChoice(vendor, choice)
        // Unlike enableVendor, this leaves the bulk switch as it is, since the switch reflects
        // isAllVendorsConsented only.
        adapter.updateVendor(vendor)
    }

    private fun updateSelectAll() {
        val isSelectAll = model.isAllVendorsConsented()
        adapter.updateBulkSwitch(isSelectAll)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SdkInitializer.component.inject(this)
    }

    /**
     * Back presses and outside touches cannot close this dialog, so it closes only through
     * dismiss. The transparent background with zero insets leaves the layout's own background as
     * the only visible one.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?) = Dialog(requireContext(), R.style.Theme_Didomi_TVDialog).apply {
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        window?.apply {
            val windowBackground = ColorDrawable(Color.TRANSPARENT)
            val insetDrawable = InsetDrawable(windowBackground, 0, 0, 0, 0)
            setBackgroundDrawable(insetDrawable)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_tv_vendors, container, false)
        // itemListener is a property initialized at construction, so it is ready here even though
        // it is declared at the end of the class.
        adapter = VendorListAdapter(model).apply {
            setSelectionListener(itemListener)
        }

        // Clears any previous vendor selection before the list is built.
        model.clearVendorSelection()

        vendorsRecyclerView = view.findViewById(R.id.vendors_recycler_view) as RecyclerView
        vendorsRecyclerView.apply {
            setHasFixedSize(true)
            layoutManager = CenterLayoutManager(view.context, RecyclerView.VERTICAL, false)
            adapter = this@TvVendorsFragment.adapter
            // Rows whose view type equals the title view type are drawn as sticky headers.
            val headerAdapter = StickyHeaderDecoration(this) { index ->
                this@TvVendorsFragment.adapter.getItemViewType(index) == TVListItem.getTitleViewType()
            }
            addItemDecoration(headerAdapter)
            // With no item animator, updateVendor and refreshVendors redraw rows without change
            // animations.
            itemAnimator = null
        }
        // These calls must come after the adapter is assigned, since updateSelectAll writes to it.
        adapter.refresh()
        updateSelectAll()

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view lifecycle, so the observers stop with the view, and onDestroyView also
        // removes them explicitly.
        model.getConsentStatus().observe(viewLifecycleOwner, ::onEnabledVendorChanged)
        model.getLegIntStatus().observe(viewLifecycleOwner, ::onLegIntVendorChanged)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = activity as? VendorActions
    }

    override fun onResume() {
        super.onResume()

        // Dismiss the dialog once the preferences are no longer visible
        collectJob = collectStateFlow(Didomi.getInstance().getUiProvider().observePreferencesVisible()) { isVisible ->
            if (!isVisible) {
                dismiss()
            }
        }
    }

    override fun onPause() {
        collectJob?.cancel()
        super.onPause()
    }

    /**
     * Every dismissal, including the one triggered from the visibility flow in onResume, calls
     * onAccept on the host before the dialog closes.
     */
    override fun dismiss() {
        listener?.onAccept()
        super.dismiss()
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onDestroyView() {
        model.apply {
            getConsentStatus().removeObservers(viewLifecycleOwner)
            getLegIntStatus().removeObservers(viewLifecycleOwner)
        }
        super.onDestroyView()
    }

    fun showAllVendors() {
        adapter.setFocusPending(true)
        adapter.refresh()

        // After the refresh, scrolls to the index held in model.consentState.
        vendorsRecyclerView.scrollToPosition(model.consentState)
    }

    fun showVendorDetail() {
        adapter.setFocusPending(false)
        // Uses the activity's fragment manager, so slider_fragment_container must exist in the
        // activity layout. The back stack entry lets a back press pop the detail using the fade-in
        // and exit-to-right animations.
        requireActivity().supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.fade_out,
                R.anim.fade_in,
                R.anim.exit_to_right
            )
            .add(
                R.id.slider_fragment_container,
                TVVendorDetailFragment()
            )
            .addToBackStack("TVVendorDetailFragment")
            .commitAllowingStateLoss()
    }

    private val itemListener = object : Callback<Vendor> {
        override fun onItem(item: Vendor) {
            showVendorDetail()
        }

        override fun onResult(item: Vendor, result: Boolean) {
            // A result of true maps to 2 and false maps to 0 before the model applies the choice,
            // and then the row and the bulk switch are refreshed.
            val state = if (result) 2 else 0
            model.applyVendorChoice(item, state)
            adapter.updateVendor(item)
            updateSelectAll()
        }

        override fun onToggle(toggle: Boolean) {
            // The switch is set to the toggle value directly instead of being recomputed, and
            // every vendor row is then refreshed.
            model.applyConsentToggle(toggle)
            adapter.updateBulkSwitch(toggle)
            adapter.refreshVendors()
        }

        override fun onDone() {
            // Only forwards the event to the host, so the dialog itself stays open.
            listener?.onDecline()
        }
    }
}
