/*
 * Builds and shows the flat row list of a TV consent screen for purposes in a RecyclerView. The
 * init block fills items from the view model, and reload rebuilds it. getItemViewType maps each
 * TVListItem subtype to a view type, onCreateViewHolder creates the matching holder, and
 * onBindViewHolder feeds that holder its data plus the purpose or vendor callback. The view
 * model's focusedPosition is shared state: building gives it a default, item clicks update it, and
 * binding reads it to restore focus once setShouldFocus(true) has been called. The refresh methods
 * find rows by type within items and notify only those positions.
 */
package app.consent.ui2

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import callback.Callback
import app.consent.switches.RegexTextUtils
import app.model.ConsentItem
import app.tv.holders.BigSpaceFillerViewHolder
import app.tv.holders.DividerMediumViewHolder
import app.tv.holders.PurposeSectionTitleViewHolder
import app.tv.holders.SpaceFillerViewHolder
import app.tv.holders.TextMediumViewHolder
import app.tv.holders.TextSmallViewHolder
import app.tv.holders.TitleViewHolder
import io.didomi.sdk.Purpose
import io.didomi.sdk.ViewPositionListener
import io.didomi.sdk.adapters.BulkItem
import io.didomi.sdk.adapters.TVListItem

class PurposesAdapter(
    private val model: PurposesViewModel,
    context: Context
) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Holds the rows in display order. Every other method indexes into it, so positions given to
     * RecyclerView are positions in this list.
     */
    private var items = mutableListOf<TVListItem>()

    /**
     * Both callbacks are only handed to holders while binding, so changing one affects rows bound
     * afterwards and leaves rows already on screen unchanged.
     */
    private var purposeListener: Callback<Purpose>? = null
    private var vendorListener: Callback<ConsentItem>? = null

    /**
     * Null until onAttachedToRecyclerView runs, so click scrolling does nothing before the adapter
     * is attached.
     */
    private var recyclerView: RecyclerView? = null

    private var shouldFocus: Boolean = false

    init {
        buildItems(model.getSortedPurposes())
        // Row ids come from getItemId, which hashes each item's id. This lets a full reload keep
        // matching existing views to the same rows.
        setHasStableIds(true)
    }

    /**
     * Rows are laid out as a top filler, title, optional intro text, bulk section and bulk toggle,
     * purpose rows, an optional block of additional data processing rows, and a bottom filler.
     */
    private fun buildItems(purposeList: List<Purpose>) {
        items.clear()
        items.add(TVListItem.TopSpaceFillerItem())
        items.add(TVListItem.TitleItem(model.getViewAllPurposesText()))
        // The HTML message is turned into plain text, using the flagged fromHtml overload on API
        // 24 and later. Link tags are then stripped from that text.
        val text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            RegexTextUtils.removeLinkTags(Html.fromHtml(model.getPreferencesMessage(), Html.FROM_HTML_MODE_LEGACY).toString())
        } else {
            @Suppress("DEPRECATION")
            RegexTextUtils.removeLinkTags(Html.fromHtml(model.getPreferencesMessage()).toString())
        }
        // A blank message adds no row, which moves every later row up by one position.
        if (text.isNotBlank()) {
            items.add(TVListItem.TextItem(text))
        }
        items.add(TVListItem.SectionItem(model.getBulkActionSectionTitle()))
        val bulkItem = TVListItem.BulkItem(io.didomi.sdk.adapters.BulkItem(model.isAllAgreed(), model.getBulkActionOnPurposesText(), model.getPurposesOffLabel()))
        items.add(bulkItem)
        items.add(TVListItem.SectionItem(model.getSectionTitleOnPurposes()))

        items.addAll(purposeList.map { TVListItem.PurposeItem(it) })
        if (model.hasAdditionalDataProcessing()) {
            items.add(TVListItem.DividerItemMedium())
            items.add(TVListItem.TextItemSmall(model.getListOfAdditionalDataProcessingOnPurposes()))
            items.add(TVListItem.SectionItem(model.getAdditionalDataProcessingLabel()))
            val additionalPurposesMap = model.getRequiredAdditionalDataProcessingMap()
            // An entry without a label aborts the rest of the list building
            items.addAll(model.getRequiredAdditionalDataProcessingList().map { dataProcessing ->
                additionalPurposesMap[dataProcessing]?.let { TVListItem.AdditionalArrowItem(it, dataProcessing) } ?: return
            })
        }
        items.add(TVListItem.BottomSpaceFillerItem())
        // A focus position of 0 is treated as unset and moved to the bulk toggle. With intro text
        // the toggle sits at index 4 (filler 0, title 1, text 2, section 3); without the text it
        // sits at 3.
        if (model.focusedPosition == 0) {
            val bulkPosition = items.indexOf(bulkItem)
            if (bulkPosition >= 0) {
                model.focusedPosition = bulkPosition
            }
        }
    }

    /**
     * Equal ids give equal stable ids. Two different ids whose hash codes collide would also share
     * one.
     */
    override fun getItemId(position: Int) = items[position].id.hashCode().toLong()

    fun setShouldFocus(focus: Boolean) {
        shouldFocus = focus
    }

    fun updatePurpose(purpose: Purpose?) {
        // first throws when no purpose row has the given id, so the purpose must already be in the
        // list. The purpose is passed as the change payload.
        val index = items.filterIsInstance<TVListItem.PurposeItem>().first { it.id == purpose?.id }
            .let { item ->
                items.indexOf(item)
            }
        if (index >= 0) {
            notifyItemChanged(index, purpose)
        }
    }

    fun setMasterToggle(isChecked: Boolean) {
        // Notifies only when the state really changes, so setting the same value twice causes no
        // rebind.
        val bulkItem = items.filterIsInstance<TVListItem.BulkItem>().first()
        if (bulkItem.bulkItem.isChecked != isChecked) {
            bulkItem.bulkItem.isChecked = isChecked
            val index = items.indexOf(bulkItem)
            if (index >= 0) {
                notifyItemChanged(index)
            }
        }
    }

    fun notifyPurposesChanged() {
        val purposeItemsCount = items.filterIsInstance<TVListItem.PurposeItem>().count()
        // Relies on the purpose rows being contiguous, which holds because buildItems adds them in
        // one addAll. For example, with the bulk toggle at 4 and three purposes, this refreshes
        // rows 5 to 7. It throws if there are no purpose rows.
        val index = items.indexOf(items.filterIsInstance<TVListItem.PurposeItem>().first())
        notifyItemRangeChanged(index, purposeItemsCount)
    }

    /**
     * Shared by the purpose, bulk and additional processing holders. It records the clicked
     * position right away but scrolls only after a 100 ms delay on the main thread.
     */
    private val listener = object : ViewPositionListener {
        override fun onItemViewClick(view: View, position: Int) {
            Handler(Looper.getMainLooper()).postDelayed({
                recyclerView?.smoothScrollToPosition(position)
            }, 100L)
            model.focusedPosition = position
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return when (viewType) {
            TVListItem.getPurposeViewType() -> PurposeViewHolder.create(parent, listener)
            TVListItem.getBulkViewType() -> BulkPurposeViewHolder.create(parent, listener)
            TVListItem.getTextViewType() -> TextMediumViewHolder.create(parent)
            TVListItem.getTextSmallViewType() -> TextSmallViewHolder.create(parent)
            TVListItem.getTitleViewType() -> TitleViewHolder.FACTORY.create(parent)
            TVListItem.getSectionViewType() -> PurposeSectionTitleViewHolder.create(parent)
            TVListItem.getDividerMediumViewType() -> DividerMediumViewHolder.create(parent)
            TVListItem.getAdditionalArrowViewType() -> TitleArrowViewHolder.create(parent, listener)
            TVListItem.getBottomSpaceFillerViewType() -> BigSpaceFillerViewHolder.create(parent)
            TVListItem.getTopSpaceFillerViewType() -> SpaceFillerViewHolder.FACTORY.create(parent)

            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is TVListItem.PurposeItem -> TVListItem.getPurposeViewType()
            is TVListItem.BulkItem -> TVListItem.getBulkViewType()
            is TVListItem.TextItem -> TVListItem.getTextViewType()
            is TVListItem.TextItemSmall -> TVListItem.getTextSmallViewType()
            is TVListItem.TitleItem -> TVListItem.getTitleViewType()
            is TVListItem.SectionItem -> TVListItem.getSectionViewType()
            is TVListItem.DividerItemMedium -> TVListItem.getDividerMediumViewType()
            is TVListItem.AdditionalArrowItem -> TVListItem.getAdditionalArrowViewType()
            is TVListItem.BottomSpaceFillerItem -> TVListItem.getBottomSpaceFillerViewType()
            is TVListItem.TopSpaceFillerItem -> TVListItem.getTopSpaceFillerViewType()
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The filler and divider holders have no case here because they show fixed content.
        when (holder) {
            is PurposeViewHolder -> {
                val item = items[position] as TVListItem.PurposeItem
                val purpose = item.purpose
                val isPrivacyView = model.shouldShowPurpose(purpose)
                holder.bind(purpose, isPrivacyView, purposeListener, model)
                // Focus is requested only for the row matching the stored focusedPosition, and
                // only while shouldFocus is set. This restores focus on a row that has just been
                // bound after a rebuild or scroll.
                if (position == model.focusedPosition && shouldFocus) { // this is to update focus for new RecyclerView item.
                    holder.rootView.requestFocus()
                }
            }

            is BulkPurposeViewHolder -> {
                val item = items[position] as TVListItem.BulkItem
                holder.bind(item.bulkItem, model, purposeListener)
                if (position == model.focusedPosition && shouldFocus) { // this is to update focus for new RecyclerView item.
                    holder.rootView.requestFocus()
                }
            }

            is TextMediumViewHolder -> {
                val item = items[position] as TVListItem.TextItem
                holder.bindMessage(item.text)
            }

            is TextSmallViewHolder -> {
                val item = items[position] as TVListItem.TextItemSmall
                holder.bindMessage(item.text)
            }

            is TitleArrowViewHolder -> {
                val item = items[position] as TVListItem.AdditionalArrowItem
                holder.bind(item.title, model, item.dataProcessing, vendorListener)
                if (position == model.focusedPosition && shouldFocus) { // this is to update focus for new RecyclerView item.
                    holder.rootView.requestFocus()
                }
            }

            is TitleViewHolder -> {
                val item = items[position] as TVListItem.TitleItem
                holder.setTitle(item.title)
            }

            is PurposeSectionTitleViewHolder -> {
                val item = items[position] as TVListItem.SectionItem
                holder.bindTitle(item.sectionTitle)
            }

        }
    }

    /**
     * Keeps a reference to the RecyclerView so the delayed click handler can scroll it.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Rebuilds every row from fresh view model data, then triggers a full rebind. Stable ids let
     * RecyclerView keep the views of rows whose ids have not changed.
     */
    fun reload() {
        buildItems(model.getSortedPurposes())
        notifyDataSetChanged()
    }

    fun setPurposeListener(listener: Callback<Purpose>?) {
        this.purposeListener = listener
    }

    fun setVendorListener(listener: Callback<ConsentItem>?) {
        this.vendorListener = listener
    }

}
