/*
 * Supplies a RecyclerView with three fixed rows for the purpose selected in the view model: a
 * header, a title with the legal description, and the purpose description. The rows are built at
 * construction and rebuilt by refreshItems, and each view type maps one-to-one to an item class.
 */
package app.purposes

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.consent.ui2.PurposesViewModel
import app.tv.holders.LegalTextViewHolder
import app.tv.holders.ReadMoreHeaderViewHolder
import app.tv.holders.TitleDescriptionViewHolder
import io.didomi.sdk.Purpose
import io.didomi.sdk.adapters.ListItem

class PurposesAdapter(
    private val model: PurposesViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: MutableList<ListItem> = mutableListOf()

    init {
        // refreshItems casts selectedPurposeLiveData.value with a plain as, so construction throws
        // if no Purpose is selected yet.
        refreshItems()
        // RecyclerView rejects changing stable ids once observers are registered; calling it in
        // init keeps it ahead of attachment.
        setHasStableIds(true)
    }

    /**
     * Rebuilds the list in place without notifying, so callers must call a notify method afterward
     * for the new rows to appear.
     */
    fun refreshItems() {
        items.clear()

        items.add(ListItem.HeaderItem())
        val purpose = model.selectedPurposeLiveData.value as Purpose
        items.add(
            ListItem.TitleDescriptionItem(
                model.getPurposeName(purpose),
                model.getPurposeLegalDescription()
            )
        )
        items.add(
            ListItem.TextItem(
                model.getPurposeDescription(purpose)
            )
        )
    }

    override fun getItemId(position: Int): Long {
        // Stable ids come from the hash of each item's itemId value, so two items whose values hash
        // alike share an id.
        return items[position].itemId.hashCode().toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            ListItem.typeTitleDescription -> TitleDescriptionViewHolder.create(parent)
            ListItem.typeText -> LegalTextViewHolder.create(parent)
            ListItem.typeHeader -> ReadMoreHeaderViewHolder.create(parent)
            else -> throw ClassCastException("Unknown viewType $viewType")
        }

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is ListItem.TitleDescriptionItem -> ListItem.typeTitleDescription
            is ListItem.TextItem -> ListItem.typeText
            is ListItem.HeaderItem -> ListItem.typeHeader
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header holder matches no branch, so its row is shown as created, with no data bound.
        when (holder) {
            is LegalTextViewHolder -> {
                val i = items[position] as ListItem.TextItem
                holder.bindText(i.text)
            }
            is TitleDescriptionViewHolder -> {
                val i = items[position] as ListItem.TitleDescriptionItem
                holder.bind(i.title, i.description)
            }
        }
    }
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun getItemCount(): Int = items.size
}
