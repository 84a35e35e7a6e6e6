/*
 * Shows a vendor consent screen as one RecyclerView list built from VendorDetailsViewModel.
 * buildItems turns the model into typed TVListItem rows, getItemViewType maps each row to a holder
 * type, and onBindViewHolder fills it. model.consentState holds the list index of the row that
 * should get focus. buildItems points it at the bulk switch when it is 0, and row clicks in the
 * focus listener overwrite it. The update methods notify only the rows whose data changed, while
 * refresh rebuilds the whole list.
 */
package io.didomi.sdk

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import callback.Callback
import app.tv.holders.BigSpaceFillerViewHolder
import app.tv.holders.PurposeSectionTitleViewHolder
import app.tv.holders.SpaceFillerViewHolder
import app.tv.holders.TextMediumViewHolder
import app.tv.holders.TitleViewHolder
import io.didomi.sdk.adapters.BulkItem
import io.didomi.sdk.adapters.TVListItem
import app.consent.switches.RegexTextUtils
import app.vendors.factory.VendorDetailsViewModel

/**
 * Flat adapter over a fixed layout: top filler, title, optional usage text, bulk section title,
 * bulk switch, partners section title, one row per vendor, bottom filler.
 */
class VendorListAdapter(
    private val model: VendorDetailsViewModel,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Positions in this list are adapter positions, so consentState and the notify calls index
     * straight into it.
     */
    private val items = mutableListOf<TVListItem>()
    private var recyclerView: RecyclerView? = null
    private var selectionListener: Callback<Vendor>? = null
    /**
     * Set from outside; while false, binding never takes focus, even on the stored row.
     */
    private var focusPending = false

    private val focusListener = object : ViewPositionListener {
        override fun onItemViewClick(view: View, itemPosition: Int) {
            // The scroll is posted 100 ms later on the main thread instead of being run at once
            // inside the click callback.
            Handler(Looper.getMainLooper()).postDelayed({
                scrollToPosition(this@VendorListAdapter, itemPosition)
            }, 100L)
            // The clicked position is stored so a later bind of the same row can request focus
            // again.
            model.consentState = itemPosition
        }

        private fun scrollToPosition(adapter: VendorListAdapter, position: Int) {
            adapter.recyclerView?.smoothScrollToPosition(position)
        }
    }

    init {
        buildItems(model.requiredVendors)
        // Stable ids let RecyclerView keep holders across notifyDataSetChanged in refresh; each id
        // is the hash of the item's id.
        setHasStableIds(true)
    }

    private fun buildItems(vendors: List<Vendor>) {
        items.clear()
        items.add(TVListItem.TopSpaceFillerItem())
        items.add(TVListItem.TitleItem(model.partnersTitle))
        // A null usage text becomes an empty string, so the text row is left out instead of
        // failing.
        val usageText = RegexTextUtils.removeLinkTags(model.getDataUsageText()?.toString() ?: "")
        if (usageText.isNotBlank()) {
            items.add(TVListItem.TextItem(usageText))
        }
        items.add(TVListItem.SectionItem(model.getBulkActionSectionTitle()))
        val bulkItem = TVListItem.BulkItem(BulkItem(model.isAllVendorsConsented(), model.bulkActionOnVendors, model.getPurposesOffLabel()))
        items.add(bulkItem)
        items.add(TVListItem.SectionItem(model.getPartnersTitleUpper()))
        // Vendor rows are added in one contiguous block, which refreshVendors relies on. With
        // usage text present, the bulk row is at index 4 and vendors start at 6; without it, the
        // bulk row is at 3 and vendors start at 5.
        items.addAll(vendors.map { TVListItem.VendorItem(it) })
        items.add(TVListItem.BottomSpaceFillerItem())
        // With no stored position yet, the bulk switch gets the initial focus.
        if (model.consentState == 0) {
            // The bulk item was just added to items, so the index found here is never negative.
            val bulkItemIndex = items.indexOf(bulkItem)
            if (bulkItemIndex >= 0) {
                model.consentState = bulkItemIndex
            }
        }
    }

    fun setFocusPending(pending: Boolean) {
        this.focusPending = pending
    }

    override fun getItemId(position: Int): Long {
        return items[position].id.hashCode().toLong()
    }

    fun updateVendor(vendor: Vendor?) {
        // This method updates ONLY ONE vendor.
        val vendorsItems = items.filterIsInstance<TVListItem.VendorItem>()
        val changedVendor: TVListItem = vendorsItems.first { it.id == vendor?.id } // Throws if no item matches the vendor.
        val position = items.indexOf(changedVendor)
        if (position >= 0) {
            // The vendor is passed as a change payload; since only the two-argument
            // onBindViewHolder is overridden here, the row is still fully rebound.
            notifyItemChanged(position, vendor)
        }
    }

    fun updateBulkSwitch(isAllVendorsEnabled: Boolean) {
        val bulkItemsList = items.filterIsInstance<TVListItem.BulkItem>()
        // buildItems always adds exactly one bulk row, so first() finds it once the adapter is
        // built.
        val bulkItem: TVListItem.BulkItem = bulkItemsList.first()
        // Notifying only on a real change avoids rebinding the row, which would reset its switch
        // observers for nothing.
        if (bulkItem.bulkItem.isChecked != isAllVendorsEnabled) {
            bulkItem.bulkItem.isChecked = isAllVendorsEnabled
            val position = items.indexOf(bulkItem)
            if (position >= 0) {
                notifyItemChanged(position)
            }
        }
    }

    fun refreshVendors() {
        // Notify that the complete list of vendors has changed.
        val vendorsItems = items.filterIsInstance<TVListItem.VendorItem>()
        val firstVendor: TVListItem = vendorsItems.first() // Throws if the list has no vendor items.
        val firstVendorPosition = items.indexOf(firstVendor)
        // One range notification covers every vendor row, starting at the first vendor row.
        notifyItemRangeChanged(firstVendorPosition, vendorsItems.size)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        return if (viewType == TVListItem.getVendorViewType()) {
            PurposeItemViewHolder.create(parent, focusListener)
        } else if (viewType == TVListItem.getBulkViewType()) {
            BulkSwitchViewHolder.factory.create(parent, focusListener)
        } else if (viewType == TVListItem.getTextViewType()) {
            TextMediumViewHolder.create(parent)
        } else if (viewType == TVListItem.getTitleViewType()) {
            TitleViewHolder.FACTORY.create(parent)
        } else if (viewType == TVListItem.getSectionViewType()) {
            PurposeSectionTitleViewHolder.create(parent)
        } else if (viewType == TVListItem.getBottomSpaceFillerViewType()) {
            BigSpaceFillerViewHolder.create(parent)
        } else if (viewType == TVListItem.getTopSpaceFillerViewType()) {
            SpaceFillerViewHolder.FACTORY.create(parent)
        } else {
            // Any view type outside the seven handled above ends construction with an exception.
            throw ClassCastException("Unknown viewType $viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when (item) {
            is TVListItem.VendorItem -> TVListItem.getVendorViewType()
            is TVListItem.BulkItem -> TVListItem.getBulkViewType()
            is TVListItem.TextItem -> TVListItem.getTextViewType()
            is TVListItem.TitleItem -> TVListItem.getTitleViewType()
            is TVListItem.SectionItem -> TVListItem.getSectionViewType()
            is TVListItem.BottomSpaceFillerItem -> TVListItem.getBottomSpaceFillerViewType()
            is TVListItem.TopSpaceFillerItem -> TVListItem.getTopSpaceFillerViewType()
            else -> 0
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        when (holder) {
            is PurposeItemViewHolder -> {
                val vendor: Vendor = (items[position] as TVListItem.VendorItem).vendor
                val consent: Boolean = model.isVendorAllowed(vendor)
                holder.bind(vendor, consent, selectionListener, model)
                // Focus is requested only when this row's position matches the stored consentState
                // and the caller has set focusPending.
                if (position == model.consentState && focusPending) {
                    holder.rootView.requestFocus()
                }
            }
            is BulkSwitchViewHolder -> {
                val bulkItem = items[position] as TVListItem.BulkItem
                holder.bind(bulkItem.bulkItem, model, selectionListener)
                if (position == model.consentState && focusPending) {
                    holder.rootView.requestFocus()
                }
            }
            is TextMediumViewHolder -> {
                val textItem = items[position] as TVListItem.TextItem
                holder.bindMessage(textItem.text)
            }
            is TitleViewHolder -> {
                val titleItem = items[position] as TVListItem.TitleItem
                holder.setTitle(titleItem.title)
            }
            is PurposeSectionTitleViewHolder -> {
                val sectionItem = items[position] as TVListItem.SectionItem
                holder.bindTitle(sectionItem.sectionTitle)
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Kept only so the focus listener can smooth-scroll to a clicked row.
        this.recyclerView = recyclerView
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun refresh() {
        buildItems(model.requiredVendors)
        // A rebuild keeps a nonzero consentState, so focus can return to the same index even if
        // rows moved.
        notifyDataSetChanged()
    }

    fun setSelectionListener(selectionListener: Callback<Vendor>?) {
        this.selectionListener = selectionListener
    }
}
