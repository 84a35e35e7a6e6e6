/*
 * Shows a vertically scrolling read-more list for a purpose on a TV screen. Dependencies are
 * injected in onCreate before onCreateView builds the list, because the adapter is created from
 * the injected model. The list's key listener turns D-pad up and down releases into fixed-step
 * smooth scrolls. Items are refreshed on every resume, and the listener is cleared when the view
 * is destroyed.
 */
package app.consent.ui2

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.header.StickyHeaderDecoration
import app.purposes.PurposesAdapter
import io.didomi.sdk.R
import io.didomi.sdk.adapters.CenterLayoutManager
import io.didomi.sdk.adapters.ListItem
import app.consent.init.SdkInitializer
import javax.inject.Inject

/**
 * The fragment displayed when a Android TV user chooses to display additional information
 * on a purpose.
 */
class PurposeAdditionalInfoFragment : Fragment() {

    @Inject
    lateinit var model: PurposesViewModel

    private lateinit var readMoreRecyclerView: RecyclerView

    private lateinit var adapter: PurposesAdapter

    /**
     * Acts only on the release of D-pad up or down and returns true to consume it. Presses and all
     * other keys return false, so default focus handling still runs.
     */
    private fun handleReadMoreKey(view: View, v: View?, keyCode: Int, event: KeyEvent): Boolean {
        // Smooth scroll the read more view
        val smoothScrollBy =
            view.resources.getDimensionPixelSize(R.dimen.didomi_tv_delta_scroll)
        if (event.action == KeyEvent.ACTION_UP) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    // A negative y value scrolls toward the top by one didomi_tv_delta_scroll
                    // step.
                    readMoreRecyclerView.smoothScrollBy(0, -smoothScrollBy)
                    return true
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    readMoreRecyclerView.smoothScrollBy(0, smoothScrollBy)
                    return true
                }
            }
        }
        return false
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
        val view = inflater.inflate(R.layout.fragment_tv_purpose_additional_info, container, false)
        // The adapter must exist before the RecyclerView setup below, which reads it through the
        // fragment field.
        adapter = PurposesAdapter(model)
        readMoreRecyclerView = view.findViewById(R.id.recycler_read_more)
        readMoreRecyclerView.apply {
            setHasFixedSize(true)
            layoutManager = CenterLayoutManager(view.context, RecyclerView.VERTICAL, false)
            // The qualified this is needed because inside apply, a bare adapter would name the
            // RecyclerView's own property.
            adapter = this@PurposeAdditionalInfoFragment.adapter
            addItemDecoration(
                StickyHeaderDecoration(this) {
                    // Items whose view type is the header type stick to the top while scrolling.
                    itemPosition -> this@PurposeAdditionalInfoFragment.adapter.getItemViewType(itemPosition) == ListItem.typeHeader
                }
            )
            // With no item animator, refreshed items change without animated transitions.
            itemAnimator = null
            setOnKeyListener { v, keyCode, event -> handleReadMoreKey(view, v, keyCode, event) }
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Refresh all list items
        adapter.refreshItems()
    }

    override fun onDestroyView() {
        // Remove all listeners
        readMoreRecyclerView.setOnKeyListener(null)
        super.onDestroyView()
    }

    companion object
}
