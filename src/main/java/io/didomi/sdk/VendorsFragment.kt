/*
 * Bottom-sheet dialog that lists vendors from VendorsViewModel and saves the user's choices. After
 * injection in onCreate, onViewCreated sets up the header, the subtext, a RecyclerView with
 * VendorsAdapter and VendorsItemDecoration, and the save button, then observes the model's consent
 * and legitimate-interest status. When either status changes, the currently selected vendor's
 * choice is written to the model and its row is redrawn through refreshVendor. The save button
 * publishes a save-choices event and then dismisses. dismissWatcher is armed in onResume and
 * cancelled in onPause. onDestroyView removes the observers and detaches the list.
 */
package io.didomi.sdk

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ui.vendors.VendorsItemDecoration
import app.consent.init.SdkInitializer
import io.didomi.sdk.events.PreferencesClickVendorSaveChoicesEvent
import io.didomi.sdk.view.HeaderView
import io.didomi.sdk.vendors.VendorsViewModel
import javax.inject.Inject
import app.consent.ui.DialogDismissWatcher
import app.inject2.UserInfoDialogFragment
import app.vendors.VendorsAdapter

class VendorsFragment : BottomSheetDialogFragment() {

    /**
     * Set in onViewCreated and nulled in onDestroyView, so every use goes through ?.let and does
     * nothing while no view exists.
     */
    private var recyclerView: RecyclerView? = null

    @Inject
    lateinit var model: VendorsViewModel

    private val saveClickListener: View.OnClickListener = View.OnClickListener { v -> this.onSaveClick(v) }

    /**
     * One instance serves both the adapter and the item decoration, so callbacks from either reach
     * the same handlers.
     */
    private val vendorListListener = object : VendorsAdapter.VendorsListener {

        override fun onVendorClick() {
            UserInfoDialogFragment.show(childFragmentManager)
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onEnableAll() {
            recyclerView?.let { recyclerView ->
                recyclerView.adapter?.let { it.notifyDataSetChanged() }
            }
        }

        override fun onDisableAll() {
            VendorDetailFragment.show(childFragmentManager)
        }

        override fun onBackClick() {
            // Only when the model reports required vendors is the row at adapter position 1
            // redrawn; otherwise nothing happens.
            if (model.hasRequiredVendors) {
                recyclerView?.let { recyclerView ->
                    recyclerView.adapter?.let { adapter ->
                        adapter.notifyItemChanged(1)
                    }
                }
            }
        }
    }

    private val dismissWatcher = DialogDismissWatcher()

    /**
     * The model is updated before the row is refreshed, so the adapter redraws from the new state.
     */
    private fun onVendorConsentChanged(vendor: Vendor, state: Int) {
        model.applyVendorConsentStatus(vendor, state)
        refreshVendor(vendor)
    }

    private fun onVendorLegIntChanged(vendor: Vendor, state: Int) {
        model.applyVendorLegIntChoice(vendor, state)
        refreshVendor(vendor)
    }

    private fun onSaveClick(v: View) {
        // The event is published before dismiss, while the fragment is still attached.
        model.publishEvent(PreferencesClickVendorSaveChoicesEvent())
        dismiss()
    }

    private fun onConsentChanged(state: Int?) {
        // While the model is updating choices, status emissions are ignored, so no choice is
        // applied during that update.
        if (model.isUpdatingChoices()) return

        val value = model.getSelectedVendor().value

        // All three checks must pass. For example, a selected vendor with no consent purposes, or
        // a null state, leaves the model unchanged.
        if (value != null && model.hasConsentPurposes(value) && state != null) {
            onVendorConsentChanged(value, state)
        }
    }

    private fun onLegIntChanged(state: Int?) {
        if (model.isUpdatingChoices()) return

        val value = model.getSelectedVendor().value

        if (value != null && model.hasLegIntPurposes(value) && state != null) {
            onVendorLegIntChanged(value, state)
        }
    }

    /** Called by VendorDetailFragment when the detail of [vendor] closes, to show its new choices. */
    fun onVendorDismissed(vendor: Vendor) = refreshVendor(vendor)

    /**
     * Only a VendorsAdapter is told about the change; with no list, no adapter or another adapter
     * type, this does nothing.
     */
    fun refreshVendor(vendor: Vendor) {
        recyclerView?.let { recyclerView ->
            recyclerView.adapter?.let {
                if (it is VendorsAdapter) {
                    it.notifyVendorChanged(vendor)
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SdkInitializer.component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent; the dialog attaches the returned view.
        return View.inflate(context, R.layout.fragment_vendors, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Called before the list and observers are set up.
        model.notifyLegIntChanged()

        // Setup header
        val header = view.findViewById<HeaderView>(R.id.vendors_header)
        header.setHeader(
            model.getLogoResourceId(),
            model.getTitleText(),
        ) {
            dismiss()
        }

        // Setup subtext
        val subtext = view.findViewById<TextView>(R.id.vendors_subtext)
        subtext.text = model.getDataCollectionText()
        val dataCollectionContent = model.getDataCollectionText()
        // The text is set even when hidden; the subtext is hidden when the data-collection text is
        // null or blank.
        subtext.visibility = if (dataCollectionContent.isNullOrBlank()) View.GONE else View.VISIBLE

        // Setup recyclerview
        recyclerView = view.findViewById(R.id.vendors_recycler_view)
        recyclerView?.let { recyclerView ->

            // Setup item decorator
            recyclerView.addItemDecoration(VendorsItemDecoration(recyclerView, model, vendorListListener))

            // Setup others attributes
            recyclerView.setHasFixedSize(true)
            // The adapter gets the same model and listener as the decoration added above.
            recyclerView.adapter = VendorsAdapter(
                view.context,
                model,
                vendorListListener
            )
            recyclerView.itemAnimator = null
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
        }

        // Setup save button
        val button = view.findViewById<Button>(R.id.button_save)
        button.background = model.storageIcon
        button.text = model.getSaveButtonText()
        button.setOnClickListener(saveClickListener)
        button.setTextColor(model.purposeIconResId)

        // Setup logo display
        val logo = view.findViewById<ImageView>(R.id.vendor_logo_bottom_bar)
        // INVISIBLE keeps the logo's space in the layout while the legitimate-interest toggle is
        // shown.
        logo.visibility = if (model.isShowLegIntToggle) View.INVISIBLE else View.VISIBLE

        // Toggle listener
        model.getConsentStatus().observe(viewLifecycleOwner) { this.onConsentChanged(it) }

        model.getLegIntStatus().observe(viewLifecycleOwner) { this.onLegIntChanged(it) }
    }

    override fun onStart() {
        super.onStart()

        // requireDialog throws IllegalStateException if the fragment has no dialog. The sheet is
        // opened expanded and made non-hideable, so it cannot be swiped into the hidden state, and
        // its peek height is set to 5000 pixels.
        val sheetBehavior: BottomSheetBehavior<View> =
            BottomSheetBehavior.from(requireDialog().findViewById<View>(R.id.design_bottom_sheet))
        sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        sheetBehavior.isHideable = false
        sheetBehavior.peekHeight = 5000
    }

    override fun onResume() {
        super.onResume()
        // Armed on every resume and cancelled in onPause before super, so it is only active while
        // the fragment is resumed.
        dismissWatcher.dismissWhenHidden(this, Didomi.getInstance().getUiProvider())
    }

    override fun onPause() {
        dismissWatcher.cancelDismiss()
        super.onPause()
    }

    override fun onDestroyView() {
        // Remove observers
        model.getConsentStatus().removeObservers(viewLifecycleOwner)
        model.getLegIntStatus().removeObservers(viewLifecycleOwner)

        // Detaching the adapter and layout manager, then nulling the field, turns any later
        // refreshVendor or listener call into a no-op.
        recyclerView?.let { recyclerView ->
            recyclerView.adapter = null
            recyclerView.layoutManager = null
        }
        recyclerView = null

        super.onDestroyView()
    }

    companion object {

        /**
         * Shortcut method to display this dialog
         */
        @JvmStatic
        fun show(fragmentManager: FragmentManager): Int =
            fragmentManager.beginTransaction().add(VendorsFragment(), "io.didomi.dialog.VENDORS").commitAllowingStateLoss()
    }
}
