/*
 * A bottom-sheet dialog that shows the vendor currently selected in VendorsViewModel. It includes
 * the consent and legitimate-interest switches, purpose lists, privacy disclaimer, cookie
 * information and device storage disclosures. Dependencies are injected in onCreate. onViewCreated
 * then reads the selected vendor and calls one bind method per section, and each method fills its
 * views or hides them. Disclosures are bound at once when the model reports them complete, or else
 * by a LiveData observer that is removed once it fires or in onDestroy. While resumed, the dialog
 * dismisses itself when the parent UI is hidden, and on dismissal it informs a VendorsFragment
 * parent.
 */
package io.didomi.sdk

import android.content.DialogInterface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.consent.init.SdkInitializer
import io.didomi.sdk.switchlibrary.RMTristateSwitch
import io.didomi.sdk.vendors.DeviceStorageViewModel
import io.didomi.sdk.vendors.VendorsViewModel
import io.didomi.sdk.view.HeaderView
import javax.inject.Inject
import app.consent.ui.DialogDismissWatcher
import utils.hasCookieOrNonCookieAccess
import utils.hasDeviceStorageDisclosures
import utils.hasDeviceStorageInfo
import utils.hasEssentialPurposes
import utils.toSpannedHtml

/**
 * The vendor detail dialog shown when the user wants to see details about a Vendor.
 *
 * Call the [show] method in this class to show that dialog.
 */
class VendorDetailFragment :
    BottomSheetDialogFragment(),
    DeviceStorageDisclosureAdapter.DisclosureAdapterListener {
    /**
     * Launcher for the [VendorDetailFragment].
     */
    companion object VendorDetailLauncher {
        /**
         * Show the vendor detail for the current selected vendor.
         * @param fragmentManager the [FragmentManager] to use to display the fragment (usually the parent fragment manager)
         */
        fun show(fragmentManager: FragmentManager) {
            // commitAllowingStateLoss lets this run even after the host has saved its state. The
            // tag names the dialog in the fragment manager.
            fragmentManager
                .beginTransaction().add(VendorDetailFragment(), "io.didomi.dialog.VENDOR_DETAIL")
                .commitAllowingStateLoss()
        }
    }

    /**
     * Both injected fields are filled in onCreate, so nothing may read them before it.
     */
    @Inject
    lateinit var model: VendorsViewModel

    @Inject
    lateinit var disclosuresModel: DeviceStorageViewModel

    /**
     * Closes this dialog when the SDK UI provider is hidden. It is armed in onResume and cancelled
     * in onPause.
     */
    private val dismissWatcher: DialogDismissWatcher = DialogDismissWatcher()
    /**
     * Set only when disclosures must be awaited. bindDeviceStorageDisclosures hides it when
     * present.
     */
    private var loader: ProgressBar? = null
    /**
     * Keeps the pending disclosure observer so it can be removed later. It is null when no
     * observer is registered.
     */
    private var consentObserver: Observer<Boolean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens here, before onViewCreated first reads model.
        super.onCreate(savedInstanceState)

        // Inject dependencies
        SdkInitializer.component.inject(this)
    }

    /**
     * Inflated with no root, so container is not used.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = View.inflate(context, R.layout.fragment_vendor_detail, null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Dismiss the dialog if no vendor is selected
        val vendor: Vendor = model.getSelectedVendor().value ?: run {
            // Model has not been properly initialized
            Log.e("Vendor not initialized, abort")
            // Without a selected vendor, no section is bound and the dialog closes.
            dismiss()
            return
        }

        // The header's close action dismisses this dialog.
        view.findViewById<HeaderView>(R.id.vendor_detail_header).setHeader(
            model.getLogoResourceId(),
            model.getTitleText(),
            this::dismiss
        )

        // Binding consent switch, allow to update the value
        view.findViewById<RMTristateSwitch>(R.id.vendor_consent_dataprocessing_switch).let { switch ->
            val consentState = model.getConsentStatus().value ?: 1
            // A null status falls back to state 1. The observer is added afterwards, so setting
            // the initial state does not call setConsentStatus.
            switch.state = consentState
            switch.addSwitchObserver { _, state ->
                model.setConsentStatus(state)
                model.notifyConsentChanged()
            }
        }

        // Binding LI switch, allow to update the value
        view.findViewById<RMTristateSwitch>(R.id.vendor_li_dataprocessing_switch).let { switch ->
            if (!model.isTcfEnabled) {
                // Hidden when TCF is off, but it still gets the observer below.
                switch.visibility = View.GONE
            } else {
                // With no stored value, the switch keeps its layout default.
                model.getLegIntStatus().value?.let {
                    switch.state = it
                }
            }
            // Each change is stored first and then announced, in the same order as the consent
            // switch.
            switch.addSwitchObserver { _, state ->
                model.setLegIntStatus(state)
                model.notifyConsentChanged()
            }
        }

        // Binding vendor title
        view.findViewById<TextView>(R.id.vendor_title).text = vendor.name

        // Handle different sections of the UI
        bindConsentDataProcessing(view, vendor)
        // Each section bind reads vendor data from the model and fills or hides only its own
        // views.
        bindLiDataProcessing(view, vendor)
        bindAdditionalDataProcessing(view, vendor)
        bindEssentialPurposes(view, vendor)
        bindPrivacyPolicy(view, vendor)
        bindCookies(view, vendor)
        // May start an asynchronous load and register an observer owned by this fragment.
        bindDeviceStorage(view, vendor)
    }

    private fun bindConsentDataProcessing(view: View, vendor: Vendor) {
        val headerGroup: androidx.constraintlayout.widget.Group =
            view.findViewById(R.id.vendor_consent_dataprocessing_header)
        val headerTitle: TextView = view.findViewById(R.id.vendor_consent_dataprocessing_title)
        val headerText: TextView = view.findViewById(R.id.vendor_consent_dataprocessing_list)

        val consentDataProcessing = model.getDataProcessingDetails(vendor)
        // The model returns a two-element list: index 0 is the title and index 1 is the purpose
        // list. Null or any other size counts as empty.
        if (consentDataProcessing != null && consentDataProcessing.size == 2) {
            headerTitle.text = consentDataProcessing[0]
            headerText.text = consentDataProcessing[1]
        } else {
            // No purpose to show: hide the list, and the header too when TCF is enabled
            if (model.isTcfEnabled) {
                headerGroup.visibility = View.GONE
            } else {
                // Without TCF, the header stays visible and shows a generic consent label.
                headerTitle.text = model.getDataProcessingBasedConsentLabel()
            }
            headerText.visibility = View.GONE
            view.findViewById<View>(R.id.vendor_consent_separator).visibility = View.GONE
        }
    }

    private fun bindLiDataProcessing(view: View, vendor: Vendor) {
        val headerGroup: androidx.constraintlayout.widget.Group =
            view.findViewById(R.id.vendor_li_dataprocessing_header)
        val headerTitle: TextView = view.findViewById(R.id.vendor_li_dataprocessing_title)
        val headerText: TextView = view.findViewById(R.id.vendor_li_dataprocessing_list)

        val consentDataProcessing = model.getLegIntPurposesDetails(vendor)
        // Same two-element contract as the consent section, but here the header is hidden whether
        // or not TCF is on.
        if (consentDataProcessing != null && consentDataProcessing.size == 2) {
            headerTitle.text = consentDataProcessing[0]
            headerText.text = consentDataProcessing[1]
        } else {
            // Hide this whole section if there is no purpose to show.
            headerGroup.visibility = View.GONE
            headerText.visibility = View.GONE
            view.findViewById<View>(R.id.vendor_li_separator).visibility = View.GONE
        }
    }

    private fun bindAdditionalDataProcessing(view: View, vendor: Vendor) {
        val headerTitle: TextView = view.findViewById(R.id.vendor_additional_dataprocessing_title)
        val headerText: TextView = view.findViewById(R.id.vendor_additional_dataprocessing_list)

        // Title, list and separator are shown or hidden together.
        if (model.hasRequiredAdditionalDataProcessing(vendor)) {
            headerTitle.text = model.getAdditionalDataProcessingLabel()
            headerText.text = model.getRequiredAdditionalDataProcessingText(vendor)
        } else {
            headerTitle.visibility = View.GONE
            headerText.visibility = View.GONE
            view.findViewById<View>(R.id.vendor_additional_dataprocessing_separator).visibility =
                View.GONE
        }
    }

    private fun bindEssentialPurposes(view: View, vendor: Vendor) {
        val headerTitle: TextView = view.findViewById(R.id.vendor_essential_purposes_title)
        val headerText: TextView = view.findViewById(R.id.vendor_essential_purposes_list)

        // The essential purposes check is on the vendor itself, while both texts come from the
        // model.
        if (vendor.hasEssentialPurposes) {
            headerTitle.text = model.getRequiredDataProcessingLabel()
            headerText.text = model.getEssentialPurposesText(vendor)
        } else {
            headerTitle.visibility = View.GONE
            headerText.visibility = View.GONE
            view.findViewById<View>(R.id.vendor_essential_purposes_separator).visibility = View.GONE
        }
    }

    private fun bindPrivacyPolicy(view: View, vendor: Vendor) {
        val privacyPolicyText: TextView = view.findViewById(R.id.vendor_privacy_policy_disclaimer)

        // Render HTML and make links clickable
        privacyPolicyText.text = model.getVendorDisclaimer(vendor).toSpannedHtml()
        // Without LinkMovementMethod, the link spans render but taps on them do nothing.
        privacyPolicyText.movementMethod = LinkMovementMethod.getInstance()

        if (model.isStorageVisible) {
            privacyPolicyText.setLinkTextColor(model.legIntIconResId)
        }
    }

    private fun bindCookies(view: View, vendor: Vendor) {
        val cookiesSectionTitle: TextView = view.findViewById(R.id.vendor_cookies_section_title)
        val cookiesSectionDisclaimer: TextView =
            view.findViewById(R.id.vendor_cookies_section_disclaimer)

        // The title needs only device storage info. The disclaimer also needs cookie or non-cookie
        // access.
        if (vendor.hasDeviceStorageInfo) {
            cookiesSectionTitle.text = model.getDeviceStorageLabel()
            if (vendor.hasCookieOrNonCookieAccess()) {
                cookiesSectionDisclaimer.text = model.getStorageDescription(vendor)
            } else {
                cookiesSectionDisclaimer.visibility = View.GONE
            }
        } else {
            cookiesSectionTitle.visibility = View.GONE
            cookiesSectionDisclaimer.visibility = View.GONE
        }
    }

    private fun bindDeviceStorage(view: View, vendor: Vendor) {
        // Initialise device storage disclosures
        if (model.isDeviceStorageDisclosureComplete()) {
            bindDeviceStorageDisclosures(view, vendor)
        } else {
            loader = view.findViewById(R.id.vendor_device_storage_disclosures_loader)
            loader?.visibility = View.VISIBLE
            // Create an observer to initialize the disclosures later
            val observer = Observer<Boolean> {
                // Only true binds. False or null leaves the loader showing.
                if (it != null && it) {
                    // Removed before binding, so a later emission cannot bind the list twice.
                    removeDisclosuresObserver()
                    bindDeviceStorageDisclosures(view, vendor)
                }
            }
            // Registered before saveVendorAsync, so a completion signalled by that call is not
            // missed.
            model.getDeviceStorageDisclosureComplete().observe(this, observer)
            consentObserver = observer

            // Request the vendor data; the observer binds the disclosures once they are available
            model.saveVendorAsync(vendor)
        }
    }

    private fun removeDisclosuresObserver() {
        // Does nothing when no observer is pending, so onDestroy can call it after the observer
        // has removed itself.
        consentObserver?.let { observer ->
            model.getDeviceStorageDisclosureComplete().removeObserver(observer)
            consentObserver = null
        }
    }

    /**
     * Reached directly or from the observer. On the direct path the loader was never set.
     */
    private fun bindDeviceStorageDisclosures(view: View, vendor: Vendor) {
        // Hide the loader
        loader?.visibility = View.GONE
        // Show the disclosures list (if available)
        val disclosureList: RecyclerView = view.findViewById(R.id.vendor_device_storage_disclosures_list)
        // The disclosure model is set only when the vendor has disclosures to list.
        if (!vendor.hasDeviceStorageDisclosures) {
            disclosureList.visibility = View.GONE
        } else {
            disclosuresModel.setVendor(vendor.name, vendor.deviceStorageDisclosures)
            disclosureList.layoutManager = LinearLayoutManager(disclosureList.context)
            // This fragment is the adapter's listener, so the adapter's callbacks reach
            // onVendorChanged.
            disclosureList.adapter = DeviceStorageDisclosureAdapter(disclosuresModel, this)
            disclosureList.visibility = View.VISIBLE
        }
    }

    override fun onStart() {
        super.onStart()

        // Make the view is expanded and non-collapsible
        val dialog = requireDialog()
        // requireDialog throws when no dialog exists. The sheet view is found by the Material id
        // design_bottom_sheet.
        BottomSheetBehavior.from(dialog.findViewById<View>(R.id.design_bottom_sheet)).let { bottomSheet ->
            bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheet.isHideable = false // Non collapsible
            bottomSheet.peekHeight = 5000 // Arbitrary height that should be interpreted as "very large"
        }
    }

    override fun onResume() {
        super.onResume()

        // Listen for the parent UI to be hidden to hide this dialog
        dismissWatcher.dismissWhenHidden(this, Didomi.getInstance().getUiProvider())
    }

    override fun onPause() {
        // Stop listening to the UI to be hidden.
        dismissWatcher.cancelDismiss()
        super.onPause()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Notify the parent of the dismissed vendor
        model.getSelectedVendor().value?.let {
            // Only a VendorsFragment parent is told. Nothing is sent when there is no selected
            // vendor or another kind of parent.
            when(parentFragment) {
                is VendorsFragment ->
                    (parentFragment as VendorsFragment?)?.onVendorDismissed(it)
            }
        }
    }

    override fun onDestroy() {
        // Drops a still pending observer and the loader reference before the fragment goes away.
        removeDisclosuresObserver()
        loader = null
        super.onDestroy()
    }

    override fun onVendorChanged() {
        // Opened in the child fragment manager, so the disclosure dialog belongs to this one.
        DeviceStorageDisclosureFragment.show(childFragmentManager)
    }
}
