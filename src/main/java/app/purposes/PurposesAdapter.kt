package app.purposes

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.consent.ui2.PurposesViewModel
import app.tv.holders.LegalTextViewHolder
import app.tv.holders.ReadMoreHeaderViewHolder
import app.tv.holders.TitleDescriptionViewHolder
import io.didomi.sdk.Purpose
import io.didomi.sdk.adapters.c_2

internal class PurposesAdapter(
    private val model: PurposesViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list always holds three entries in a fixed order, a read-more header, a title with
     * description, and a legal text entry, and is rebuilt in place by refreshItems.
     */
    private var items: MutableList<c_2> = mutableListOf()

    init {
        refreshItems()
        setHasStableIds(true)
    }

    fun refreshItems() {
        items.clear()

        items.add(c_2.b_2())
        // The cast throws if the model's purpose value is null or not a Purpose, so the model must
        // hold one before the adapter is built.
        val purpose = model.purpose.value as Purpose
        items.add(
            c_2.d_2(
                model.getPurposeName(purpose),
                model.purposeLegalDescription
            )
        )
        items.add(
            c_2.c_3(
                model.descriptionText
            )
        )
    }

    override fun getItemId(position: Int): Long {
        // Stable ids come from the hash of each item's d() value, so two items whose values hash
        // alike share an id.
        return items[position].d().hashCode().toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            c_2.b.c() -> TitleDescriptionViewHolder.create(parent)
            c_2.b.b() -> LegalTextViewHolder.create(parent)
            c_2.b.a() -> ReadMoreHeaderViewHolder.create(parent)
            else -> throw ClassCastException("Unknown viewType $viewType")
        }

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is c_2.d_2 -> c_2.b.c()
            is c_2.c_3 -> c_2.b.b()
            is c_2.b_2 -> c_2.b.a()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of the read-more header type match no branch and receive no binding.
        when (holder) {
            is LegalTextViewHolder -> {
                val i = items[position] as c_2.c_3
                holder.bindText(i.e())
            }
            is TitleDescriptionViewHolder -> {
                val i = items[position] as c_2.d_2
                holder.bind(i.f(), i.e())
            }
        }
    }
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun getItemCount(): Int = items.size
}
