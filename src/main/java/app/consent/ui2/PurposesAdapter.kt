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
import app.callback.Callback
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
import io.didomi.sdk.k_2
import io.didomi.sdk.adapters.a_2
import io.didomi.sdk.adapters.d_2

/**
 * Builds the flat list of rows (spacers, titles, message, bulk toggle, purposes, extra data
 * processing) shown on the consent purposes screen. Each row class maps one-to-one to a view type
 * in getItemViewType and onCreateViewHolder.
 */
class PurposesAdapter(
    private val model: PurposesViewModel,
    context: Context
) : RecyclerView.Adapter<ViewHolder>() {

    private var items = mutableListOf<d_2>()

    private var purposeListener: Callback<Purpose>? = null
    private var vendorListener: Callback<ConsentItem>? = null

    private var recyclerView: RecyclerView? = null

    private var shouldFocus: Boolean = false

    init {
        buildItems(model.sortedPurposes)
        setHasStableIds(true)
    }

    /**
     * Clears and rebuilds the list in place, so callers must notify the adapter afterwards, as
     * reload does.
     */
    private fun buildItems(purposeList: List<Purpose>) {
        items.clear()
        items.add(d_2.q_2())
        items.add(d_2.p_2(model.viewAllPurposesText))
        // The flagged overload of Html.fromHtml only exists from API 24 (N). Older devices need
        // the deprecated single-argument form.
        val text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            RegexTextUtils.stripAnchorTags(Html.fromHtml(model.preferencesMessage, Html.FROM_HTML_MODE_LEGACY).toString())
        } else {
            @Suppress("DEPRECATION")
            RegexTextUtils.stripAnchorTags(Html.fromHtml(model.preferencesMessage).toString())
        }
        // A message that is empty after markup and anchor stripping gets no row at all, so
        // positions after it shift by one.
        if (text.isNotBlank()) {
            items.add(d_2.l_2(text))
        }
        items.add(d_2.j_2(model.bulkActionSectionTitle))
        val bulkItem = d_2.c_2(a_2(model.isAllAgreed, model.bulkActionOnPurposesText, model.purposesOffLabel))
        items.add(bulkItem)
        items.add(d_2.j_2(model.sectionTitleOnPurposes))

        // Purpose rows are added as one contiguous block. notifyPurposesChanged relies on this to
        // refresh them as a single range.
        items.addAll(purposeList.map { d_2.i_2(it) })
        if (model.hasAdditionalDataProcessing()) {
            items.add(d_2.g_2())
            items.add(d_2.m_2(model.getListOfAdditionalDataProcessingOnPurposes()))
            items.add(d_2.j_2(model.getAdditionalDataProcessingLabel()))
            val additionalPurposesMap = model.requiredAdditionalDataProcessingMap
            // An entry without a label aborts the rest of the list building
            items.addAll(model.getRequiredAdditionalDataProcessingList().map { dataProcessing ->
                additionalPurposesMap[dataProcessing]?.let { d_2.a_2(it, dataProcessing) } ?: return
            })
        }
        items.add(d_2.b_2())
        // A focused position of 0 means nothing was chosen yet, so the initial focus moves to the
        // bulk toggle row.
        if (model.focusedPosition == 0) {
            val bulkPosition = items.indexOf(bulkItem)
            if (bulkPosition >= 0) {
                model.setFocusedPosition(bulkPosition)
            }
        }
    }

    /**
     * Row IDs come from the hash of each row's key. Rows with equal keys, or colliding hashes,
     * share an ID despite stable IDs being enabled.
     */
    override fun getItemId(position: Int) = items[position].r().hashCode().toLong()

    fun setShouldFocus(focus: Boolean) {
        shouldFocus = focus
    }

    fun updatePurpose(purpose: Purpose?) {
        // first() throws if no purpose row matches the id, including when purpose is null. So the
        // index >= 0 check only guards indexOf.
        val index = items.filterIsInstance<d_2.i_2>().first { it.r() == purpose?.id }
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
        val bulkItem = items.filterIsInstance<d_2.c_2>().first()
        // Assumes exactly one bulk row exists. first() throws otherwise.
        if (bulkItem.s().b() != isChecked) {
            bulkItem.s().a(isChecked)
            val index = items.indexOf(bulkItem)
            if (index >= 0) {
                notifyItemChanged(index)
            }
        }
    }

    fun notifyPurposesChanged() {
        val purposeItemsCount = items.filterIsInstance<d_2.i_2>().count()
        // Throws if there are no purpose rows, for example when the purpose list is empty.
        val index = items.indexOf(items.filterIsInstance<d_2.i_2>().first())
        notifyItemRangeChanged(index, purposeItemsCount)
    }

    /**
     * Shared focus callback for focusable rows. It remembers the focused position and scrolls to
     * it.
     */
    private val listener = object : k_2 {
        override fun a(view: View, position: Int) {
            // The scroll is posted 100 ms later on the main thread rather than run immediately. It
            // uses the stored RecyclerView, so nothing scrolls before attachment.
            Handler(Looper.getMainLooper()).postDelayed({
                recyclerView?.smoothScrollToPosition(position)
            }, 100L)
            model.setFocusedPosition(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return when (viewType) {
            d_2.b.h() -> PurposeViewHolder.factory.create(parent, listener)
            d_2.b.c() -> BulkPurposeViewHolder.factory.create(parent, listener)
            d_2.b.k() -> TextMediumViewHolder.create(parent)
            d_2.b.l() -> TextSmallViewHolder.create(parent)
            d_2.b.m() -> TitleViewHolder.FACTORY.create(parent)
            d_2.b.i() -> PurposeSectionTitleViewHolder.create(parent)
            d_2.b.f() -> DividerMediumViewHolder.create(parent)
            d_2.b.a() -> TitleArrowViewHolder.factory.create(parent, listener)
            d_2.b.b() -> BigSpaceFillerViewHolder.create(parent)
            d_2.b.p() -> SpaceFillerViewHolder.FACTORY.create(parent)

            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is d_2.i_2 -> d_2.b.h()
            is d_2.c_2 -> d_2.b.c()
            is d_2.l_2 -> d_2.b.k()
            is d_2.m_2 -> d_2.b.l()
            is d_2.p_2 -> d_2.b.m()
            is d_2.j_2 -> d_2.b.i()
            is d_2.g_2 -> d_2.b.f()
            is d_2.a_2 -> d_2.b.a()
            is d_2.b_2 -> d_2.b.b()
            is d_2.q_2 -> d_2.b.p()
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Spacer and divider holders need no binding and fall through without a branch.
        when (holder) {
            is PurposeViewHolder -> {
                val item = items[position] as d_2.i_2
                val purpose = item.s()
                val isPrivacyView = model.shouldShowPurpose(purpose)
                holder.bind(purpose, isPrivacyView, purposeListener, model)
                // Only the row at the remembered position takes focus, and only while focus
                // restoring is enabled.
                if (position == model.focusedPosition && shouldFocus) { // this is to update focus for new RecyclerView item.
                    holder.rootView.requestFocus()
                }
            }

            is BulkPurposeViewHolder -> {
                val item = items[position] as d_2.c_2
                holder.bind(item.s(), model, purposeListener)
                if (position == model.focusedPosition && shouldFocus) { // this is to update focus for new RecyclerView item.
                    holder.rootView.requestFocus()
                }
            }

            is TextMediumViewHolder -> {
                val item = items[position] as d_2.l_2
                holder.bindMessage(item.s())
            }

            is TextSmallViewHolder -> {
                val item = items[position] as d_2.m_2
                holder.bindMessage(item.s())
            }

            is TitleArrowViewHolder -> {
                val item = items[position] as d_2.a_2
                holder.bind(item.t(), model, item.s(), vendorListener)
                if (position == model.focusedPosition && shouldFocus) { // this is to update focus for new RecyclerView item.
                    holder.rootView.requestFocus()
                }
            }

            is TitleViewHolder -> {
                val item = items[position] as d_2.p_2
                holder.setTitle(item.s())
            }

            is PurposeSectionTitleViewHolder -> {
                val item = items[position] as d_2.j_2
                holder.bindTitle(item.s())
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
        buildItems(model.sortedPurposes)
        notifyDataSetChanged()
    }

    fun setPurposeListener(listener: Callback<Purpose>?) {
        this.purposeListener = listener
    }

    fun setVendorListener(listener: Callback<ConsentItem>?) {
        this.vendorListener = listener
    }

}
