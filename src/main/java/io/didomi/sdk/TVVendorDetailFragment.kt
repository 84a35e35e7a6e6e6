/*
 * A TV-styled dialog that cannot be dismissed by the back key or an outside tap shows the selected
 * vendor's details as a vertical list, and it pushes detail screens into the activity's slider
 * container. The list adapter gets both injected view models and two callbacks. The click listener
 * stores the clicked position in the model and scrolls to it. The VendorListView maps seven of its
 * eight methods to one fragment each through showFragment, while hideLoading starts watching the
 * model's disclosure-complete flag. The first true value of that flag removes the observer and
 * refreshes the adapter.
 */
package io.didomi.sdk

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import app.consent.init.SdkInitializer
import app.consent.items.VendorDetailsAdapter
import app.vendors.factory.TvAdditionalLegalFragment
import app.vendors.factory.TvConsentFragment
import app.vendors.factory.TvRequiredFragment
import app.vendors.factory.TvLegitimateInterestFragment
import app.vendors.factory.VendorListView
import app.vendors.factory.VendorDetailsViewModel
import io.didomi.sdk.adapters.CenterLayoutManager
import io.didomi.sdk.vendors.DeviceStorageSummaryViewModel

import javax.inject.Inject

class TVVendorDetailFragment : AppCompatDialogFragment() {

    @Inject
    lateinit var model: VendorDetailsViewModel

    @Inject
    lateinit var disclosuresModel: DeviceStorageSummaryViewModel

    private var recyclerView: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run here, before onViewCreated passes model and disclosuresModel to the
        // adapter, because reading either lateinit field earlier would throw.
        SdkInitializer.component.inject(this)
    }

    override fun getTheme(): Int {
        return R.style.Theme_Didomi_TVDialog
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)

            window?.apply {
                // A transparent background with zero insets means the window draws no frame of its
                // own, so only the inflated layout is visible.
                setBackgroundDrawable(
                    InsetDrawable(
                        ColorDrawable(Color.TRANSPARENT), 0, 0, 0, 0
                    )
                )
            }
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_tv_vendor_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById<RecyclerView?>(R.id.vendor_detail_recycler_view)?.apply {
            adapter = VendorDetailsAdapter(
                model,
                disclosuresModel,
                itemClickListener,
                detailListener
            )
            // With no item animator, items rebound by refresh() update in place without change
            // animations.
            itemAnimator = null
            layoutManager = CenterLayoutManager(
                context,
                RecyclerView.VERTICAL,
                false
            )
            // This tells RecyclerView that adapter changes never resize it, so it can skip
            // re-measuring itself on updates.
            setHasFixedSize(true)
        }
    }

    override fun onDestroyView() {
        // observeVendor registers with the fragment as owner, not the view lifecycle. Removing the
        // observer here keeps it from firing between onDestroyView and the fragment's destruction.
        removeVendorObserver()
        // Dropping the adapter and the field releases the view hierarchy while this fragment
        // instance may still exist.
        recyclerView?.adapter = null
        recyclerView = null
        super.onDestroyView()
    }

    private fun observeVendor() {
        // Delivery stops automatically only when the fragment is destroyed, so
        // removeVendorObserver handles any earlier stop.
        model.getDeviceStorageDisclosureComplete().observe(this, observer)
    }

    private fun removeVendorObserver() {
        model.getDeviceStorageDisclosureComplete().removeObserver(observer)
    }

    private fun showFragment(fragment: Fragment, tag: String) {
        // This replaces whatever sits in the activity's slider_fragment_container, not a view
        // inside this dialog. The back stack entry uses the same tag, so back pops to the previous
        // screen. commit() throws if the activity state is already saved.
        requireActivity().supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.fade_out,
                R.anim.fade_in,
                R.anim.exit_to_right_alpha
            )
            .replace(R.id.slider_fragment_container, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    private fun showDisclosuresDetail() {
        val fragment = TvDataProcessingDetailFragment()
        showFragment(fragment, "io.didomi.dialog.VENDOR_DISCLOSURES_DETAIL")
    }

    private fun showIabFragment() {
        val fragment = TvQrCodeFragment()
        showFragment(fragment, "TVVendorIabFragment")
    }

    private fun showPrivacyFragment() {
        val fragment = TvQrCodeAltFragment()
        showFragment(fragment, "TVVendorPrivacyFragment")
    }

    private fun showConsentDataFragment() {
        val fragment = TvConsentFragment()
        showFragment(fragment, "TVVendorConsentDataFragment")
    }

    private fun showLegIntDataFragment() {
        val fragment = TvLegitimateInterestFragment()
        showFragment(fragment, "TVVendorLegIntDataFragment")
    }

    private fun showAdditionalDataFragment() {
        val fragment = TvAdditionalLegalFragment()
        showFragment(fragment, "TVVendorAdditionalDataFragment")
    }

    private fun showEssentialDataFragment() {
        val fragment = TvRequiredFragment()
        showFragment(fragment, "TVVendorEssentialDataFragment")
    }

    /**
     * Null and false are ignored. The first true unregisters the observer, so it refreshes only
     * once per observeVendor call.
     */
    private val observer = Observer<Boolean?> { isAvailable ->
        // The data is ready to be displayed
        if (isAvailable == true) {
            // Stop observing data
            removeVendorObserver()
            // Refresh list
            (recyclerView?.adapter as? VendorDetailsAdapter)?.refresh()
        }
    }

    private val itemClickListener: ViewPositionListener = object : ViewPositionListener {

        override fun onItemViewClick(view: View, position: Int) {
            // The position is stored before scrolling. For example, clicking row 3 sets
            // legIntState to 3 and then scrolls to row 3.
            model.legIntState = position
            // runOnUiThread runs the block at once if called on the main thread, and otherwise
            // posts it there.
            requireActivity().runOnUiThread { recyclerView?.smoothScrollToPosition(position) }
        }
    }

    /**
     * Every callback except hideLoading opens a fixed screen through showFragment. hideLoading
     * instead starts the one-shot observer that refreshes the list.
     */
    private val detailListener: VendorListView = object : VendorListView {

        override fun hideLoading() {
            observeVendor()
        }

        override fun showVendors() {
            showPrivacyFragment()
        }

        override fun showDetails() {
            showConsentDataFragment()
        }

        override fun hideDetails() {
            showLegIntDataFragment()
        }

        override fun showError() {
            showDisclosuresDetail()
        }

        override fun showLoading() {
            showEssentialDataFragment()
        }

        override fun hideVendors() {
            showIabFragment()
        }

        override fun onBack() {
            showAdditionalDataFragment()
        }
    }

    companion object
}
