/*
 * Header row pairing a text label with a link color; id is fixed at -2.
 */
package renvavan

data class PurposeHeaderItem(
    val label: String,
    val linkColor: Int
) : ListItem {

    override val id = -2L

    override val type = ListItem.ItemType.Header

    override fun toString() = "RenvaVanHeader(label=$label, linkColor=$linkColor)"
}
