/*
 * Stateful row for one purpose: unlike the fixed header and footer rows, its id and item type come
 * from the caller, and its state can change in place.
 */
package renvavan

data class PurposeItem(
    override val id: Long,
    override val type: ListItem.ItemType,
    val dataId: String,
    val themeColor: Int,
    val iconId: Int,
    val label: String,
    val labelEssential: String,
    val isEssential: Boolean,
    override var state: Int
) : StatefulListItem {

    override fun toString() =
        "RenvaVanItem(id=$id, type=$type, dataId=$dataId, themeColor=$themeColor, iconId=$iconId, " +
            "label=$label, labelEssential=$labelEssential, isEssential=$isEssential, state=$state)"
}
