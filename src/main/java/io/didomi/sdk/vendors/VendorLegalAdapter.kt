/*
 * Shows a RecyclerView list of three rows for one vendor and one legal type: a header, a title row
 * with the vendor name and the upper-case legal-type title, and a text row with the legal-type
 * description. The rows are built from VendorDetailsViewModel when the adapter is created. Each
 * row's ListItem subtype picks its view type and holder, and binding casts the item back to that
 * subtype.
 */
package io.didomi.sdk.vendors

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.tv.holders.LegalTextViewHolder
import app.tv.holders.ReadMoreHeaderViewHolder
import app.tv.holders.TitleDescriptionViewHolder
import app.vendors.factory.VendorDetailsViewModel
import io.didomi.sdk.adapters.ListItem

/**
 * Adapter to show the title and description of a vendor for a given legal type.
 */
internal class VendorLegalAdapter(
    private val model: VendorDetailsViewModel,
    private val legalType: VendorLegalType
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items = mutableListOf<ListItem>()

    init {
        // Items are built before stable ids are enabled, so getItemId has data as soon as the
        // adapter is attached.
        buildItems()
        setHasStableIds(true)
    }

    /**
     * Clears and rebuilds the list from the model. A caller invoking it again must notify the
     * adapter of the change.
     */
    fun buildItems() {
        items.clear()
        items.add(ListItem.HeaderItem())

        // An empty name is used when no vendor is selected or its value is null.
        val vendorName = model.getSelectedVendor()?.value?.name ?: ""
        items.add(ListItem.TitleDescriptionItem(vendorName, model.getLegalTypeTitleUpper(legalType)))

        items.add(ListItem.TextItem(model.getLegalTypeDescriptionText(legalType)))
    }

    /**
     * Ids come from the hash of each item's itemId, so they stay stable across rebuilds only if
     * itemId does.
     */
    override fun getItemId(position: Int): Long = items[position].itemId.hashCode().toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            ListItem.typeTitleDescription -> TitleDescriptionViewHolder.create(parent)
            ListItem.typeText -> LegalTextViewHolder.create(parent)
            ListItem.typeHeader -> ReadMoreHeaderViewHolder.create(parent)
            else -> throw ClassCastException("Unknown viewType $viewType")
        }

    /**
     * The when has no else branch, so it must cover every ListItem subtype.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is ListItem.TextItem -> ListItem.typeText
        is ListItem.TitleDescriptionItem -> ListItem.typeTitleDescription
        is ListItem.HeaderItem -> ListItem.typeHeader
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header holder gets no binding, and only the text and title rows receive data.
        if (holder is LegalTextViewHolder) {
            (items[position] as ListItem.TextItem).let { holder.bindText(it.text) }
        } else if (holder is TitleDescriptionViewHolder) {
            (items[position] as ListItem.TitleDescriptionItem).let { holder.bind(it.title, it.description) }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun getItemCount(): Int = items.size
}
