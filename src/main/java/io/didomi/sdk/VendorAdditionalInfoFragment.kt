/*
 * Shows a vendor's legal details on TV as a vertical list with sticky headers that the D-pad
 * scrolls. The model is injected in onCreate. onCreateView builds a VendorLegalAdapter from the
 * model and a VendorLegalType read from the fragment arguments, attaches it to the RecyclerView,
 * and installs a key listener for scrolling. onResume calls buildItems every time the fragment
 * resumes, so the items are rebuilt on each return. onDestroyView removes the key listener again.
 */
package io.didomi.sdk

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.vendors.factory.VendorDetailsViewModel
import app.consent.init.SdkInitializer
import app.header.StickyHeaderDecoration
import io.didomi.sdk.adapters.CenterLayoutManager
import io.didomi.sdk.adapters.ListItem
import io.didomi.sdk.vendors.VendorLegalAdapter
import io.didomi.sdk.vendors.VendorLegalType
import javax.inject.Inject

class VendorAdditionalInfoFragment : Fragment() {
    @Inject
    lateinit var model: VendorDetailsViewModel

    private lateinit var readMoreRecyclerView: RecyclerView
    private lateinit var adapter: VendorLegalAdapter

    /**
     * Falls back to CONSENT when the arguments or the key are missing. The value goes to
     * VendorLegalType.valueOf, which throws IllegalArgumentException for a string that names no
     * constant.
     */
    private val dataProcessingType: String
        get() = arguments?.getString("DATA_PROCESSING_TYPE", VendorLegalType.CONSENT.toString()) ?: VendorLegalType.CONSENT.toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SdkInitializer.component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val div = inflater.inflate(R.layout.fragment_tv_vendor_additional_info, container, false)
        // The adapter is assigned here; onResume relies on this because onCreateView always runs
        // before onResume.
        adapter = VendorLegalAdapter(model, VendorLegalType.valueOf(dataProcessingType))
        readMoreRecyclerView = div.findViewById(R.id.recycler_read_more)
        readMoreRecyclerView.setHasFixedSize(true)
        readMoreRecyclerView.layoutManager = CenterLayoutManager(div.context, RecyclerView.VERTICAL, false)
        readMoreRecyclerView.adapter = adapter
        // Rows whose view type equals ListItem.typeHeader are drawn as sticky headers.
        readMoreRecyclerView.addItemDecoration(
            StickyHeaderDecoration(
                readMoreRecyclerView,
                headerPredicate = { position: Int -> adapter.getItemViewType(position) == ListItem.typeHeader }
            )
        )
        readMoreRecyclerView.itemAnimator = null
        // Only key-up of D-pad up or down is consumed. It scrolls by the dimension-resource delta,
        // negative for up, and returns true. Every other event, including key-down, returns false,
        // so default handling still sees it.
        readMoreRecyclerView.setOnKeyListener { v, keyCode, event ->
            val delta = div.resources.getDimensionPixelSize(R.dimen.didomi_tv_delta_scroll)
            if (event.action == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    readMoreRecyclerView.smoothScrollBy(0, -delta)
                    return@setOnKeyListener true
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    readMoreRecyclerView.smoothScrollBy(0, delta)
                    return@setOnKeyListener true
                }
            }
            false
        }

        return div
    }

    override fun onResume() {
        super.onResume()
        adapter.buildItems()
    }

    override fun onDestroyView() {
        // Cleared here because the listener lambda captures the view being destroyed.
        readMoreRecyclerView.setOnKeyListener(null)
        super.onDestroyView()
    }

    companion object {
    }
}
