/*
 * List row holding a styled label, with fixed id -4 and the AdditionalDataProcessing item type.
 */
package renvavan

import android.text.Spannable

data class PurposeAdditionalDataProcessingItem(
    val label: Spannable
) : ListItem {

    override val id = -4L

    override val type = ListItem.ItemType.AdditionalDataProcessing

    override fun toString() = "RenvaVanAdditionalDataProcessing(label=$label)"
}
