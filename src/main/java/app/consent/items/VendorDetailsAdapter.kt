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
import io.didomi.sdk.adapters.ListItem2
import io.didomi.sdk.vendors.DeviceStorageViewModel
import io.didomi.sdk.vendors.VendorsViewModel
import java.util.Locale
import utils.hasCookieOrNonCookieAccess
import utils.hasDeviceStorageDisclosures
import utils.hasEssentialPurposes
import utils.toSpannedHtml

/**
 * Builds a flat list of rows for the selected vendor. Each ListItem2 type maps to exactly one view
 * type and one holder.
 */
class VendorDetailsAdapter(
    private val model: VendorDetailsViewModel,
    private val disclosuresModel: DeviceStorageViewModel,
    private val focusListener: ViewPositionListener,
    private val listener: VendorListView?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: MutableList<ListItem2> = mutableListOf()

    /**
     * With no selected vendor the list stays empty.
     */
    init {
        // Build the list
        (model as VendorsViewModel).getSelectedVendor().value?.let {
            buildItems(it)
        }

        // IDs come from getItemId. Items whose ids have equal hash codes share a stable ID.
        setHasStableIds(true)
    }

    private fun buildItems(vendor: Vendor) {
        // Cleared so that a rebuild does not duplicate rows.
        items.clear()

        model as VendorsViewModel

        // The disclaimer is rendered from HTML and then flattened to plain text before the TV
        // adjustment, so its markup is dropped.
        val updatedDisclaimer = RegexTextUtils.removeLinkTags(model.getVendorDisclaimer(vendor).toSpannedHtml().toString())

        items.add(ListItem2.TitleDescriptionItem(title = vendor.name, description = updatedDisclaimer))

        if (!vendor.privacyPolicyUrl.isNullOrBlank()) {
            items.add(ListItem2.TitleArrowItem(model.getPrivacyPolicyButtonTitle(vendor), { listener?.showVendors() }))
        }
        if (vendor.isIABVendor) {
            items.add(ListItem2.TitleArrowItem(model.getVendorIabTransparencyButtonTitle(), { listener?.hideVendors() }))
        }

        items.add(ListItem2.DividerItemSmall())

        items.add(ListItem2.SectionItem(model.getSettingsTitle()))

        // The switch and the checkbox start unchecked with their "off" labels. Their holders then
        // rebind from model state rather than from these items.
        if (model.hasConsentPurposes(vendor)) {
            items.add(ListItem2.SwitchItem(
                CheckboxItem(
                    false,
                    title = model.getDataProcessingBasedConsentLabel(),
                    description = model.getConsentOffLabel()
                )))
        }

        if (model.hasLegIntPurposes(vendor)) {
            items.add(ListItem2.CheckboxItem(
                CheckboxItem(
                false,
                title = model.getLegIntLabel(),
                description = model.getObjectToLegIntStatusOffLabel()
            )))
        }

        if (model.hasRequiredAdditionalDataProcessing(vendor)) {
            items.add(ListItem2.TitleArrowItem(model.getAdditionalDataProcessingLabel(), { listener?.onBack() }))
        }

        if (vendor.hasEssentialPurposes) {
            items.add(ListItem2.TitleArrowItem(model.getRequiredDataProcessingLabel(), { listener?.showLoading() }))
        }

        // The storage description adds its own medium divider, which addDisclosures relies on.
        if (vendor.hasCookieOrNonCookieAccess()) {
            addDescription(vendor)
        }

        // The consent section is always appended last.
        addConsentSection(vendor)
    }

    private fun addDescription(vendor: Vendor)
    {
        items.add(ListItem2.DividerItemMedium())

        // A null description becomes an empty text row.
        val desc = (model as VendorsViewModel).getStorageDescription(vendor) ?: ""
        items.add(ListItem2.TextItemSmall(desc))
    }

    private fun addConsentSection(vendor: Vendor)
    {
        // Disclosure rows are added only once disclosure data is complete. Otherwise the vendor is
        // saved asynchronously and the list ends without a filler.
        if ((model as VendorsViewModel).isDeviceStorageDisclosureComplete())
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
        if (!vendor.hasDeviceStorageDisclosures)
        {
            items.add(ListItem2.BottomSpaceFillerItem())
            return
        }

        // A small divider is added only when no description block has already put a medium divider
        // here.
        if (!vendor.hasCookieOrNonCookieAccess())
        {
            items.add(ListItem2.DividerItemSmall())
        }

        // setVendor must run before disclosures is read. A null result adds nothing and triggers
        // no notify.
        disclosuresModel.setVendor(vendor.name, vendor.deviceStorageDisclosures)
        disclosuresModel.disclosureList?.let {
            // Locale.ENGLISH keeps the uppercasing independent of the device locale, where rules
            // such as Turkish dotted i would change the result.
            val sectionText = (model as VendorsViewModel).getDeviceStorageLabel().uppercase(Locale.ENGLISH)
            items.add(ListItem2.SectionItem(sectionText))

            items.addAll(it.map {
                ListItem2.DisclosureArrowItem(disclosure = it)
            })

            items.add(ListItem2.BottomSpaceFillerItem())

            notifyDataSetChanged()
        }
    }

    /**
     * Appends disclosure rows to the current list; earlier rows are kept.
     */
    fun refresh() {
        (model as VendorsViewModel).getSelectedVendor().value?.let {
            val start = items.size
            addDisclosures(it)
            notifyItemRangeInserted(start, items.size - start)
        }

    }

    override fun getItemId(position: Int): Long {
        // The Int hash code is widened to Long, so IDs repeat whenever the hash codes repeat.
        return items[position].id.hashCode().toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Must cover every value getItemViewType returns. Any other value throws.
        return when (viewType) {
            ListItem2.getTitleDescriptionViewType() -> TitleDescriptionViewHolder.create(parent)
            ListItem2.getTitleArrowViewType() -> TitleArrowViewHolder.create(parent, focusListener)
            ListItem2.getSectionViewType() -> PurposeSectionTitleViewHolder.create(parent)
            ListItem2.getSwitchViewType() -> PurposeViewHolder.create(parent, focusListener)
            ListItem2.getCheckboxViewType() -> CheckboxViewHolder.FACTORY.create(parent, focusListener)
            ListItem2.getDividerSmallViewType() -> DividerSmallViewHolder.create(parent)
            ListItem2.getDividerMediumViewType() -> DividerMediumViewHolder.create(parent)
            ListItem2.getTextSmallViewType() -> TextSmallViewHolder.create(parent)
            ListItem2.getDisclosureArrowViewType() -> TitleArrowViewHolder2.create(parent, focusListener)
            ListItem2.getBottomSpaceFillerViewType() -> BigSpaceFillerViewHolder.create(parent)
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (val item = items[position]) {
            is ListItem2.TitleDescriptionItem -> ListItem2.getTitleDescriptionViewType()
            is ListItem2.TitleArrowItem -> ListItem2.getTitleArrowViewType()
            is ListItem2.SectionItem -> ListItem2.getSectionViewType()
            is ListItem2.SwitchItem -> ListItem2.getSwitchViewType()
            is ListItem2.CheckboxItem -> ListItem2.getCheckboxViewType()
            is ListItem2.DividerItemSmall -> ListItem2.getDividerSmallViewType()
            is ListItem2.DividerItemMedium -> ListItem2.getDividerMediumViewType()
            is ListItem2.TextItemSmall -> ListItem2.getTextSmallViewType()
            is ListItem2.DisclosureArrowItem -> ListItem2.getDisclosureArrowViewType()
            is ListItem2.BottomSpaceFillerItem -> ListItem2.getBottomSpaceFillerViewType()
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each branch casts the item at this position. The holder chosen through getItemViewType
        // guarantees the matching item type, otherwise the cast throws.
        if (holder is TitleDescriptionViewHolder) {
            val item = items[position] as ListItem2.TitleDescriptionItem
            holder.bind(item.title, item.description)
        }
        else if (holder is TitleArrowViewHolder) {
            val item = items[position] as ListItem2.TitleArrowItem
            holder.bind(item.title, item.callback)
            // The row whose position equals model.getLegIntState() requests focus.
            if (position == model.legIntState) {
                holder.getRootView().requestFocus()
            }
        }
        else if (holder is PurposeSectionTitleViewHolder) {
            val item = items[position] as ListItem2.SectionItem
            holder.bindTitle(item.sectionTitle)
        }
        else if (holder is PurposeViewHolder) {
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
            val item = items[position] as ListItem2.TextItemSmall
            holder.bindMessage(item.text)
        }
        else if (holder is TitleArrowViewHolder2) {
            val item = items[position] as ListItem2.DisclosureArrowItem
            // Disclosures without an identifier are left unbound.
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
        return items.size
    }
}
