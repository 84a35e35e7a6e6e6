package io.didomi.sdk.adapters

import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.models.DeviceStorageDisclosure
import java.util.UUID

/**
 * Each instance gets its own random id unless a subclass overrides it, so an item without an
 * override never has the same id as another instance, even if all its fields are equal.
 */
internal sealed class TVListItem {

    /**
     * Random id used by items that do not provide their own
     */
    private val uuid = UUID.randomUUID().toString()
    /**
     * Data subclasses leave this out of equals and hashCode, so two items with the same fields
     * compare equal while their ids differ.
     */
    open val id: String
        get() = uuid

    /**
     * View type ids are negative, so they stay distinct from view types that use zero or positive
     * values.
     */
    companion object {

        // List item types
        private val purposeViewType = -1
        /**
         * Every view type constant must stay unique, because a shared value would send two item
         * kinds to the same view type.
         */
        private val vendorViewType = -2
        /**
         * Bulk items wrap io.didomi.sdk.adapters.BulkItem. Inside this class the bare name
         * BulkItem means the nested item class.
         */
        private val bulkViewType = -3
        /**
         * Section, title and text items each hold a single String, so only the view type tells
         * them apart.
         */
        private val sectionViewType = -4
        private val titleViewType = -5
        private val textViewType = -6
        /**
         * Title arrow items hold a callback, and equals compares that function object, so items
         * built with different lambdas are not equal.
         */
        private val titleArrowViewType = -7
        private val titleDescriptionViewType = -8
        /**
         * Checkbox and switch items both hold a CheckboxItem, so the view type alone decides
         * between a checkbox and a switch.
         */
        private val checkboxViewType = -9
        private val switchViewType = -10
        /**
         * Divider and space filler items take a random default id. That id is a constructor
         * property, so it is part of equals.
         */
        private val dividerSmallViewType = -11
        private val dividerMediumViewType = -12
        private val textSmallViewType = -13
        private val additionalArrowViewType = -14
        /**
         * Disclosure items keep the random base id, so two equal disclosures still get different
         * ids.
         */
        private val disclosureArrowViewType = -15
        private val bottomSpaceFillerViewType = -16
        /**
         * When adding a view type, take the next unused negative number and add a getter below.
         */
        private val topSpaceFillerViewType = -17

        /**
         * The getters hand out the private constants, so callers cannot change the values.
         */
        fun getPurposeViewType(): Int = purposeViewType
        fun getVendorViewType(): Int = vendorViewType
        fun getBulkViewType(): Int = bulkViewType
        fun getSectionViewType(): Int = sectionViewType
        fun getTitleViewType(): Int = titleViewType
        fun getTextViewType(): Int = textViewType
        fun getTitleArrowViewType(): Int = titleArrowViewType
        fun getTitleDescriptionViewType(): Int = titleDescriptionViewType
        fun getCheckboxViewType(): Int = checkboxViewType
        fun getSwitchViewType(): Int = switchViewType
        fun getDividerSmallViewType(): Int = dividerSmallViewType
        fun getDividerMediumViewType(): Int = dividerMediumViewType
        fun getTextSmallViewType(): Int = textSmallViewType
        fun getAdditionalArrowViewType(): Int = additionalArrowViewType
        fun getDisclosureArrowViewType(): Int = disclosureArrowViewType
        fun getBottomSpaceFillerViewType(): Int = bottomSpaceFillerViewType
        fun getTopSpaceFillerViewType(): Int = topSpaceFillerViewType
    }

    /**
     * A purpose list item
     */
    data class PurposeItem(val purpose: Purpose) : TVListItem() {
        /**
         * The id is the purpose id
         */
        override val id: String = purpose.id
    }

    /**
     * A vendor list item
     */
    data class VendorItem(val vendor: Vendor) : TVListItem() {
        /**
         * The id is the vendor id
         */
        override val id = vendor.id
    }

    /**
     * A bulk list item
     */
    data class BulkItem(val bulkItem: io.didomi.sdk.adapters.BulkItem) : TVListItem()

    /**
     * A section list item
     */
    data class SectionItem(val sectionTitle: String) : TVListItem()

    /**
     * A title list item
     */
    data class TitleItem(val title: String) : TVListItem()

    /**
     * A text list item
     */
    data class TextItem(val text: String) : TVListItem()

    /**
     * A title arrow list item
     */
    data class TitleArrowItem(val title: String, val callback: () -> Unit) : TVListItem()

    /**
     * A title description list item
     */
    data class TitleDescriptionItem(val title: String, val description: String) : TVListItem()

    /**
     * A checkbox list item
     */
    data class CheckboxItem(val checkboxItem: io.didomi.sdk.adapters.CheckboxItem) : TVListItem()

    /**
     * A switch list item
     */
    data class SwitchItem(val checkboxItem: io.didomi.sdk.adapters.CheckboxItem) : TVListItem()

    /**
     * A small divider list item
     */
    data class DividerItemSmall(override val id: String = UUID.randomUUID().toString()) : TVListItem()

    /**
     * A medium divider list item
     */
    data class DividerItemMedium(override val id: String = UUID.randomUUID().toString()) : TVListItem()

    /**
     * A small text list item
     */
    data class TextItemSmall(val text: String) : TVListItem()

    /**
     * An additional data processing arrow list item
     */
    data class AdditionalArrowItem(val title: String, val dataProcessing: app.model.ConsentItem) : TVListItem() {
        /**
         * The id is the data processing id
         */
        override val id = dataProcessing.id
    }

    /**
     * A disclosure arrow list item
     */
    data class DisclosureArrowItem(
        val disclosure: DeviceStorageDisclosure
    ) : TVListItem()

    /**
     * A bottom space filler list item
     */
    data class BottomSpaceFillerItem(override val id: String = UUID.randomUUID().toString()) : TVListItem()

    /**
     * A top space filler list item
     */
    data class TopSpaceFillerItem(override val id: String = UUID.randomUUID().toString()) : TVListItem()
}
