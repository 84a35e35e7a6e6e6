/*
 * Builds the detail rows for the vendor selected in VendorDetailsViewModel and serves them to a
 * RecyclerView. The rows are built once at construction: a header, optional link rows, a settings
 * section with the consent switch and LegInt checkbox, optional data-processing rows, a storage
 * description and device storage disclosures. getItemViewType maps each TVListItem subtype to a
 * view type and onCreateViewHolder maps it back to a holder. onBindViewHolder then casts the item
 * by holder class, so these three must stay in step. When disclosures are not complete yet,
 * refresh can append them later.
 */
package app.consent.items

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.consent.switches.RegexTextUtils
import app.tv.holders.BigSpaceFillerViewHolder
import app.tv.holders.DividerMediumViewHolder
import app.tv.holders.DividerSmallViewHolder
import app.tv.holders.PurposeSectionTitleViewHolder
import app.tv.holders.TextSmallViewHolder
import app.vendors.factory.VendorDetailsViewModel
import app.vendors.factory.VendorListView
import io.didomi.sdk.Vendor
import io.didomi.sdk.ViewPositionListener
import io.didomi.sdk.adapters.CheckboxItem
import io.didomi.sdk.adapters.TVListItem
import io.didomi.sdk.vendors.DeviceStorageViewModel
import java.util.Locale
import utils.hasCookieOrNonCookieAccess
import utils.hasDeviceStorageDisclosures
import utils.hasEssentialPurposes
import utils.toSpannedHtml

/**
 * Builds a flat list of rows for the selected vendor. Each TVListItem type maps to exactly one view
 * type and one holder.
 */
class VendorDetailsAdapter(
    private val model: VendorDetailsViewModel,
    private val disclosuresModel: DeviceStorageViewModel,
    private val focusListener: ViewPositionListener,
    private val listener: VendorListView?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Filled by buildItems and appended to by addDisclosures. Positions in this list are the
     * adapter positions.
     */
    private var items: MutableList<TVListItem> = mutableListOf()

    init {
        // Build the list
        model.getSelectedVendor().value?.let {
            buildItems(it)
        }

        // Stable ids come from getItemId, which hashes each item's id.
        setHasStableIds(true)
    }

    private fun buildItems(vendor: Vendor) {
        items.clear()

        // The disclaimer is rendered as HTML, flattened to plain text, and then has its link tags
        // removed.
        val updatedDisclaimer = RegexTextUtils.removeLinkTags(model.getVendorDisclaimer(vendor).toSpannedHtml().toString())

        items.add(TVListItem.TitleDescriptionItem(title = vendor.name, description = updatedDisclaimer))

        if (!vendor.privacyPolicyUrl.isNullOrBlank()) {
            // The callback is stored with the item and handed to TitleArrowViewHolder when the row
            // is bound.
            items.add(TVListItem.TitleArrowItem(model.getPrivacyPolicyButtonTitle(vendor), { listener?.showVendors() }))
        }
        if (vendor.isIABVendor) {
            items.add(TVListItem.TitleArrowItem(model.getVendorIabTransparencyButtonTitle(), { listener?.hideVendors() }))
        }

        items.add(TVListItem.DividerItemSmall())

        items.add(TVListItem.SectionItem(model.getSettingsTitle()))

        if (model.hasConsentPurposes(vendor)) {
            // The false state and off label here are placeholders. PurposeViewHolder.bind reads
            // the real state from the model and ignores this item.
            items.add(TVListItem.SwitchItem(
                CheckboxItem(
                    false,
                    title = model.getDataProcessingBasedConsentLabel(),
                    description = model.getConsentOffLabel()
                )))
        }

        if (model.hasLegIntPurposes(vendor)) {
            // As with the switch, CheckboxViewHolder.bind takes its checked state and label from
            // the model, not from this item.
            items.add(TVListItem.CheckboxItem(
                CheckboxItem(
                false,
                title = model.getLegIntLabel(),
                description = model.getObjectToLegIntStatusOffLabel()
            )))
        }

        if (model.hasRequiredAdditionalDataProcessing(vendor)) {
            items.add(TVListItem.TitleArrowItem(model.getAdditionalDataProcessingLabel(), { listener?.onBack() }))
        }

        if (vendor.hasEssentialPurposes) {
            items.add(TVListItem.TitleArrowItem(model.getRequiredDataProcessingLabel(), { listener?.showLoading() }))
        }

        // The storage description and its medium divider appear only for vendors with cookie or
        // non-cookie access.
        if (vendor.hasCookieOrNonCookieAccess()) {
            addDescription(vendor)
        }

        // The consent section is added last, so any disclosures that refresh appends later land at
        // the end of the list.
        addConsentSection(vendor)
    }

    private fun addDescription(vendor: Vendor)
    {
        items.add(TVListItem.DividerItemMedium())

        // A null description still adds a row, with empty text.
        val desc = model.getStorageDescription(vendor) ?: ""
        items.add(TVListItem.TextItemSmall(desc))
    }

    private fun addConsentSection(vendor: Vendor)
    {
        // Disclosure rows are added now only when storage disclosure is complete. Otherwise no
        // rows are added, loading is hidden and the vendor is saved asynchronously.
        if (model.isDeviceStorageDisclosureComplete())
        {
            addDisclosures(vendor)
            return
        }

        val listener = listener
        listener?.hideLoading()
        model.saveVendorAsync(vendor)
    }

    private fun addDisclosures(vendor: Vendor)
    {
        // A vendor without disclosures gets only the bottom filler row.
        if (!vendor.hasDeviceStorageDisclosures)
        {
            items.add(TVListItem.BottomSpaceFillerItem())
            return
        }

        // The small divider is added only when addDescription was skipped, so the disclosures
        // never get two dividers.
        if (!vendor.hasCookieOrNonCookieAccess())
        {
            items.add(TVListItem.DividerItemSmall())
        }

        // setVendor must run before disclosureList is read. If the list is still null, nothing is
        // added, not even the filler.
        disclosuresModel.setVendor(vendor.name, vendor.deviceStorageDisclosures)
        disclosuresModel.disclosureList?.let {
            // Locale.ENGLISH makes the uppercase result the same on every device, e.g. "Cookies"
            // becomes "COOKIES" even under a Turkish locale.
            val sectionText = model.getDeviceStorageLabel().uppercase(Locale.ENGLISH)
            items.add(TVListItem.SectionItem(sectionText))

            items.addAll(it.map {
                TVListItem.DisclosureArrowItem(disclosure = it)
            })

            items.add(TVListItem.BottomSpaceFillerItem())

            // This runs on every call that adds disclosures, including calls from refresh, which
            // then also sends a range insert.
            notifyDataSetChanged()
        }
    }

    fun refresh() {
        model.getSelectedVendor().value?.let {
            // start is the size before appending. For example, with 8 rows and 3 disclosures
            // added, the section, the 3 arrows and the filler give notifyItemRangeInserted(8, 5).
            val start = items.size
            addDisclosures(it)
            notifyItemRangeInserted(start, items.size - start)
        }

    }

    override fun getItemId(position: Int): Long {
        // Items whose ids have equal hash codes get the same stable id.
        return items[position].id.hashCode().toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // An unknown view type throws here, so each type returned by getItemViewType needs a
        // branch.
        return when (viewType) {
            TVListItem.getTitleDescriptionViewType() -> TitleDescriptionViewHolder.create(parent)
            TVListItem.getTitleArrowViewType() -> TitleArrowViewHolder.create(parent, focusListener)
            TVListItem.getSectionViewType() -> PurposeSectionTitleViewHolder.create(parent)
            TVListItem.getSwitchViewType() -> PurposeViewHolder.create(parent, focusListener)
            TVListItem.getCheckboxViewType() -> CheckboxViewHolder.FACTORY.create(parent, focusListener)
            TVListItem.getDividerSmallViewType() -> DividerSmallViewHolder.create(parent)
            TVListItem.getDividerMediumViewType() -> DividerMediumViewHolder.create(parent)
            TVListItem.getTextSmallViewType() -> TextSmallViewHolder.create(parent)
            TVListItem.getDisclosureArrowViewType() -> DisclosureArrowViewHolder.create(parent, focusListener)
            TVListItem.getBottomSpaceFillerViewType() -> BigSpaceFillerViewHolder.create(parent)
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        // An unlisted subtype maps to 0, which onCreateViewHolder accepts only if 0 equals one of
        // the known view types.
        return when (val item = items[position]) {
            is TVListItem.TitleDescriptionItem -> TVListItem.getTitleDescriptionViewType()
            is TVListItem.TitleArrowItem -> TVListItem.getTitleArrowViewType()
            is TVListItem.SectionItem -> TVListItem.getSectionViewType()
            is TVListItem.SwitchItem -> TVListItem.getSwitchViewType()
            is TVListItem.CheckboxItem -> TVListItem.getCheckboxViewType()
            is TVListItem.DividerItemSmall -> TVListItem.getDividerSmallViewType()
            is TVListItem.DividerItemMedium -> TVListItem.getDividerMediumViewType()
            is TVListItem.TextItemSmall -> TVListItem.getTextSmallViewType()
            is TVListItem.DisclosureArrowItem -> TVListItem.getDisclosureArrowViewType()
            is TVListItem.BottomSpaceFillerItem -> TVListItem.getBottomSpaceFillerViewType()
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TitleDescriptionViewHolder) {
            val item = items[position] as TVListItem.TitleDescriptionItem
            holder.bind(item.title, item.description)
        }
        else if (holder is TitleArrowViewHolder) {
            val item = items[position] as TVListItem.TitleArrowItem
            holder.bind(item.title, item.callback)
            // The row whose position equals model.legIntState asks for focus when bound. The same
            // check appears in the branches below.
            if (position == model.legIntState) {
                holder.getRootView().requestFocus()
            }
        }
        else if (holder is PurposeSectionTitleViewHolder) {
            val item = items[position] as TVListItem.SectionItem
            holder.bindTitle(item.sectionTitle)
        }
        else if (holder is PurposeViewHolder) {
            // The switch row binds from the model alone; the item at this position is not read.
            holder.bind(model, listener)
            if (position == model.legIntState) {
                holder.getRootView().requestFocus()
            }
        }
        else if (holder is CheckboxViewHolder) {
            holder.bind(model, listener)
            if (position == model.legIntState) {
                holder.rootView.requestFocus()
            }
        }
        else if (holder is TextSmallViewHolder) {
            val item = items[position] as TVListItem.TextItemSmall
            holder.bindMessage(item.text)
        }
        else if (holder is DisclosureArrowViewHolder) {
            val item = items[position] as TVListItem.DisclosureArrowItem
            // A disclosure with a null identifier is not bound and gets no key listener.
            item.disclosure.identifier?.let {
                holder.bind(it, item.disclosure, listener, disclosuresModel)
                if (position == model.legIntState) {
                    holder.rootView.requestFocus()
                }
            }
        }
        else if (holder is DividerSmallViewHolder) {
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun getItemCount(): Int {
        // The count always matches items, including rows appended by refresh.
        return items.size
    }
}
