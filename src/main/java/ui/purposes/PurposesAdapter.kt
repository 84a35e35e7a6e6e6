/*
 * Drives the purposes RecyclerView from the given mutable list of ListItem rows, which it edits in
 * place. Each item's type picks a numeric view type, the view type picks a layout and holder
 * class, and a full bind casts the item to that holder's model. Consent changes arrive through
 * updateItems, setPurposeConsent and setCategoryConsent, which change items and notify rows with
 * the item itself as payload, so the payload overload of onBindViewHolder can refresh just a
 * purpose row's switch.
 */
package ui.purposes

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.ConsentItem
import io.didomi.sdk.R
import renvavan.ListItem
import renvavan.ListItem.ItemType
import renvavan.PurposeAdditionalDataProcessingItem
import renvavan.PurposeBulkActionItem
import renvavan.PurposeCategoryHeaderItem
import renvavan.PurposeFooterItem
import renvavan.PurposeHeaderItem
import renvavan.PurposeItem
import renvavan.StatefulListItem

class PurposesAdapter(
    private val items: MutableList<ListItem>,
    private val callbacks: PurposesCallbacks
) : RecyclerView.Adapter<PurposeViewHolder>() {

    init {
        // Stable ids let RecyclerView keep rows matched across notifyDataSetChanged, so every item
        // id must be unique.
        super.setHasStableIds(true)
    }

    /**
     * Passed to the bulk, purpose and footer holders, which report user actions through it.
     */
    interface PurposesCallbacks {
        fun onBulkStateChanged(state: Int)

        fun onItemStateChanged(type: ItemType, id: String, state: Int)

        fun onItemClicked(type: ItemType, id: String)

        fun onLinkClicked(item: ConsentItem)

        fun onFooterButtonClicked()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return items[position].id
    }

    /**
     * Category and Purpose share type 3 because both use PurposeItemViewHolder and one layout; the
     * exhaustive when means a new ItemType must be mapped here.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position].type) {
            ListItem.ItemType.Header -> 0
            ListItem.ItemType.CategoryHeader -> 1
            ListItem.ItemType.BulkAction -> 2
            ListItem.ItemType.Category, ListItem.ItemType.Purpose -> 3
            ListItem.ItemType.AdditionalDataProcessing -> 4
            ListItem.ItemType.Footer -> 5
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurposeViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Inflate the layout for this type of view
        return when (viewType) {
            0 -> { // HEADER
                HeaderViewHolder(
                    inflater.inflate(
                        R.layout.holder_purpose_header,
                        parent, false
                    )
                )
            }

            1 -> { // CATEGORY HEADER
                CategoryViewHolder(
                    inflater.inflate(
                        R.layout.holder_purpose_category_header,
                        parent, false
                    )
                )
            }

            2 -> { // BULK ACTION
                BulkActionViewHolder(
                    inflater.inflate(
                        R.layout.holder_purpose_bulk_action,
                        parent, false
                    ),
                    callbacks
                )
            }

            3 -> { // CATEGORY/PURPOSE
                PurposeItemViewHolder(
                    inflater.inflate(
                        R.layout.holder_purpose_item,
                        parent, false
                    ),
                    callbacks
                )
            }

            4 -> { // ADDITIONAL DATA PROCESSING
                LinkTextViewHolder(
                    inflater.inflate(
                        R.layout.holder_purpose_additional_data_processing,
                        parent, false
                    )
                )
            }

            5 -> { // FOOTER
                FooterViewHolder(
                    inflater.inflate(
                        R.layout.holder_purpose_footer,
                        parent, false
                    ),
                    callbacks
                )
            }

            else -> throw Throwable("Unknown viewType ($viewType)")
        }
    }

    /**
     * Partial-bind path. Only a PurposeItemViewHolder uses the payload, rebinding just its switch
     * from the first payload; every other holder falls back to super, which calls the full
     * two-argument bind.
     */
    override fun onBindViewHolder(
        holder: PurposeViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // No payload means a full bind, as after notifyDataSetChanged or when a row first appears.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            when (holder) {
                is PurposeItemViewHolder -> holder.bindSwitch(payloads.first() as PurposeItem)
                else -> super.onBindViewHolder(holder, position, payloads)
            }
        }
    }

    /**
     * Each holder casts the item to its own model, so an item whose type maps to the wrong view
     * type fails here with ClassCastException.
     */
    override fun onBindViewHolder(holder: PurposeViewHolder, position: Int) {
        // Bind the data in the holder
        when (holder) {
            is HeaderViewHolder -> holder.bind(items[position] as PurposeHeaderItem)
            is CategoryViewHolder -> holder.bind(items[position] as PurposeCategoryHeaderItem)
            is BulkActionViewHolder -> holder.bind(items[position] as PurposeBulkActionItem)
            is PurposeItemViewHolder -> holder.bind(items[position] as PurposeItem)
            is LinkTextViewHolder -> holder.bind(items[position] as PurposeAdditionalDataProcessingItem)
            is FooterViewHolder -> holder.bind(items[position] as PurposeFooterItem)
        }
    }

    /**
     * Replaces every StatefulListItem with newItems inserted at index 1, keeping the first row in
     * front and any other non-stateful rows behind them; items must not be empty or addAll(1, …)
     * throws. Example: [Header, A, B, Footer] with [A', B', C'] becomes [Header, A', B', C',
     * Footer], size 4 to 5, so the list redraws.
     */
    fun updateItems(newItems: List<ListItem>) {
        val oldCount = items.size
        // Remove all existing section items
        items.removeAll { it is StatefulListItem }

        // Add the new ones after the first item
        items.addAll(1, newItems)

        // A new row count redraws the whole list; otherwise each section row is told of its change.
        if (items.size != oldCount) {
            notifyDataSetChanged()
            return
        }
        // Same row count: each stateful row is notified with itself as payload, so purpose rows
        // take the switch-only path.
        items.filterIsInstance<StatefulListItem>().forEach {
            // indexOf returns the first element equal to this one.
            val position = items.indexOf(it)
            notifyItemChanged(position, it)
        }
    }

    /**
     * Updates the first Purpose row with this dataId and rebinds its switch; an unknown id changes
     * no row but still updates the bulk row.
     */
    fun setPurposeConsent(id: String, state: Int, bulkState: Int) {
        // Categories and purposes share the PurposeItem class, so the type check keeps a category
        // with the same dataId from matching.
        items.filterIsInstance<PurposeItem>()
            .firstOrNull { it.type == ListItem.ItemType.Purpose && it.dataId == id }?.let { purpose ->
                val index = items.indexOf(purpose)
                purpose.state = state
                notifyItemChanged(index, purpose)
            }

        updateBulkState(bulkState)
    }

    /**
     * Same as setPurposeConsent, but for a row of type Category.
     */
    fun setCategoryConsent(id: String, state: Int, bulkState: Int) {
        items.filterIsInstance<PurposeItem>()
            .firstOrNull { it.type == ListItem.ItemType.Category && it.dataId == id }
            ?.let { category ->
                val index = items.indexOf(category)
                category.state = state
                notifyItemChanged(index, category)
            }

        updateBulkState(bulkState)
    }

    /**
     * Only the first bulk row is updated, and none means no change. Its holder is not a
     * PurposeItemViewHolder, so the payload leads to a full bind, whose bindSwitch drops observers
     * before setState and so does not call onBulkStateChanged again.
     */
    private fun updateBulkState(bulkState: Int) {
        items.filterIsInstance<PurposeBulkActionItem>().firstOrNull()?.let { bulkAction ->
            val index = items.indexOf(bulkAction)
            bulkAction.state = bulkState
            notifyItemChanged(index, bulkAction)
        }
    }
}
