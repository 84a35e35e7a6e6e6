/*
 * Footer row with a single text label and fixed id -5.
 */
package renvavan

data class PurposeFooterItem(
    val label: String
) : ListItem {

    override val id = -5L

    override val type = ListItem.ItemType.Footer

    override fun toString() = "RenvaVanFooter(label=$label)"
}
