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
import io.didomi.sdk.adapters.ListItem2

/**
 * Builds the flat list of rows (spacers, titles, message, bulk toggle, purposes, extra data
 * processing) shown on the consent purposes screen. Each row class maps one-to-one to a view type
 * in getItemViewType and onCreateViewHolder.
 */
class PurposesAdapter(
    private val model: PurposesViewModel,
    context: Context
) : RecyclerView.Adapter<ViewHolder>() {

    private var items = mutableListOf<ListItem2>()

    private var purposeListener: Callback<Purpose>? = null
    private var vendorListener: Callback<ConsentItem>? = null

    private var recyclerView: RecyclerView? = null

    private var shouldFocus: Boolean = false

    init {
        buildItems(model.getSortedPurposes())
        setHasStableIds(true)
    }

    /**
     * Clears and rebuilds the list in place, so callers must notify the adapter afterwards, as
     * reload does.
     */
    private fun buildItems(purposeList: List<Purpose>) {
        items.clear()
        items.add(ListItem2.TopSpaceFillerItem())
        items.add(ListItem2.TitleItem(model.getViewAllPurposesText()))
        // The flagged overload of Html.fromHtml only exists from API 24 (N). Older devices need
        // the deprecated single-argument form.
        val text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            RegexTextUtils.removeLinkTags(Html.fromHtml(model.getPreferencesMessage(), Html.FROM_HTML_MODE_LEGACY).toString())
        } else {
            @Suppress("DEPRECATION")
            RegexTextUtils.removeLinkTags(Html.fromHtml(model.getPreferencesMessage()).toString())
        }
        // A message that is empty after markup and anchor stripping gets no row at all, so
        // positions after it shift by one.
        if (text.isNotBlank()) {
            items.add(ListItem2.TextItem(text))
        }
        items.add(ListItem2.SectionItem(model.getBulkActionSectionTitle()))
        val bulkItem = ListItem2.BulkItem(io.didomi.sdk.adapters.BulkItem(model.isAllAgreed(), model.getBulkActionOnPurposesText(), model.getPurposesOffLabel()))
        items.add(bulkItem)
        items.add(ListItem2.SectionItem(model.getSectionTitleOnPurposes()))

        // Purpose rows are added as one contiguous block. notifyPurposesChanged relies on this to
        // refresh them as a single range.
        items.addAll(purposeList.map { ListItem2.PurposeItem(it) })
        if (model.hasAdditionalDataProcessing()) {
            items.add(ListItem2.DividerItemMedium())
            items.add(ListItem2.TextItemSmall(model.getListOfAdditionalDataProcessingOnPurposes()))
            items.add(ListItem2.SectionItem(model.getAdditionalDataProcessingLabel()))
            val additionalPurposesMap = model.getRequiredAdditionalDataProcessingMap()
            // An entry without a label aborts the rest of the list building
            items.addAll(model.getRequiredAdditionalDataProcessingList().map { dataProcessing ->
                additionalPurposesMap[dataProcessing]?.let { ListItem2.AdditionalArrowItem(it, dataProcessing) } ?: return
            })
        }
        items.add(ListItem2.BottomSpaceFillerItem())
        // A focused position of 0 means nothing was chosen yet, so the initial focus moves to the
        // bulk toggle row.
        if (model.focusedPosition == 0) {
            val bulkPosition = items.indexOf(bulkItem)
            if (bulkPosition >= 0) {
                model.focusedPosition = bulkPosition
            }
        }
    }

    /**
     * Row IDs come from the hash of each row's key. Rows with equal keys, or colliding hashes,
     * share an ID despite stable IDs being enabled.
     */
    override fun getItemId(position: Int) = items[position].id.hashCode().toLong()

    fun setShouldFocus(focus: Boolean) {
        shouldFocus = focus
    }

    fun updatePurpose(purpose: Purpose?) {
        // first() throws if no purpose row matches the id, including when purpose is null. So the
        // index >= 0 check only guards indexOf.
        val index = items.filterIsInstance<ListItem2.PurposeItem>().first { it.id == purpose?.id }
            .let { item ->
                items.indexOf(item)
            }
        if (index >= 0) {
            // The purpose is passed as the change payload.
            notifyItemChanged(index, purpose)
        }
    }

    /**
     * Only notifies when the stored state differs, which avoids a redundant rebind of the bulk
     * row.
     */
    fun setMasterToggle(isChecked: Boolean) {
        val bulkItem = items.filterIsInstance<ListItem2.BulkItem>().first()
        // Assumes exactly one bulk row exists. first() throws otherwise.
        if (bulkItem.bulkItem.isChecked != isChecked) {
            bulkItem.bulkItem.isChecked = isChecked
            val index = items.indexOf(bulkItem)
            if (index >= 0) {
                notifyItemChanged(index)
            }
        }
    }

    fun notifyPurposesChanged() {
        val purposeItemsCount = items.filterIsInstance<ListItem2.PurposeItem>().count()
        // Throws if there are no purpose rows, for example when the purpose list is empty.
        val index = items.indexOf(items.filterIsInstance<ListItem2.PurposeItem>().first())
        notifyItemRangeChanged(index, purposeItemsCount)
    }

    /**
     * Shared focus callback for focusable rows. It remembers the focused position and scrolls to
     * it.
     */
    private val listener = object : ViewPositionListener {
        override fun onItemViewClick(view: View, position: Int) {
            // The scroll is posted 100 ms later on the main thread rather than run immediately. It
            // uses the stored RecyclerView, so nothing scrolls before attachment.
            Handler(Looper.getMainLooper()).postDelayed({
                recyclerView?.smoothScrollToPosition(position)
            }, 100L)
            model.focusedPosition = position
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return when (viewType) {
            ListItem2.getPurposeViewType() -> PurposeViewHolder.create(parent, listener)
            ListItem2.getBulkViewType() -> BulkPurposeViewHolder.create(parent, listener)
            ListItem2.getTextViewType() -> TextMediumViewHolder.create(parent)
            ListItem2.getTextSmallViewType() -> TextSmallViewHolder.create(parent)
            ListItem2.getTitleViewType() -> TitleViewHolder.FACTORY.create(parent)
            ListItem2.getSectionViewType() -> PurposeSectionTitleViewHolder.create(parent)
            ListItem2.getDividerMediumViewType() -> DividerMediumViewHolder.create(parent)
            ListItem2.getAdditionalArrowViewType() -> TitleArrowViewHolder.create(parent, listener)
            ListItem2.getBottomSpaceFillerViewType() -> BigSpaceFillerViewHolder.create(parent)
            ListItem2.getTopSpaceFillerViewType() -> SpaceFillerViewHolder.FACTORY.create(parent)

            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is ListItem2.PurposeItem -> ListItem2.getPurposeViewType()
            is ListItem2.BulkItem -> ListItem2.getBulkViewType()
            is ListItem2.TextItem -> ListItem2.getTextViewType()
            is ListItem2.TextItemSmall -> ListItem2.getTextSmallViewType()
            is ListItem2.TitleItem -> ListItem2.getTitleViewType()
            is ListItem2.SectionItem -> ListItem2.getSectionViewType()
            is ListItem2.DividerItemMedium -> ListItem2.getDividerMediumViewType()
            is ListItem2.AdditionalArrowItem -> ListItem2.getAdditionalArrowViewType()
            is ListItem2.BottomSpaceFillerItem -> ListItem2.getBottomSpaceFillerViewType()
            is ListItem2.TopSpaceFillerItem -> ListItem2.getTopSpaceFillerViewType()
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Spacer and divider holders need no binding and fall through without a branch.
        when (holder) {
            is PurposeViewHolder -> {
                val item = items[position] as ListItem2.PurposeItem
                val purpose = item.purpose
                val isPrivacyView = model.shouldShowPurpose(purpose)
                holder.bind(purpose, isPrivacyView, purposeListener, model)
                // Only the row at the remembered position takes focus, and only while focus
                // restoring is enabled.
                if (position == model.focusedPosition && shouldFocus) { // this is to update focus for new RecyclerView item.
                    holder.rootView.requestFocus()
                }
            }

            is BulkPurposeViewHolder -> {
                val item = items[position] as ListItem2.BulkItem
                holder.bind(item.bulkItem, model, purposeListener)
                if (position == model.focusedPosition && shouldFocus) { // this is to update focus for new RecyclerView item.
                    holder.rootView.requestFocus()
                }
            }

            is TextMediumViewHolder -> {
                val item = items[position] as ListItem2.TextItem
                holder.bindMessage(item.text)
            }

            is TextSmallViewHolder -> {
                val item = items[position] as ListItem2.TextItemSmall
                holder.bindMessage(item.text)
            }

            is TitleArrowViewHolder -> {
                val item = items[position] as ListItem2.AdditionalArrowItem
                holder.bind(item.title, model, item.dataProcessing, vendorListener)
                if (position == model.focusedPosition && shouldFocus) { // this is to update focus for new RecyclerView item.
                    holder.rootView.requestFocus()
                }
            }

            is TitleViewHolder -> {
                val item = items[position] as ListItem2.TitleItem
                holder.setTitle(item.title)
            }

            is PurposeSectionTitleViewHolder -> {
                val item = items[position] as ListItem2.SectionItem
                holder.bindTitle(item.sectionTitle)
            }

        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun getItemCount(): Int {
        return items.size
    }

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
