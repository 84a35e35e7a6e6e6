/*
 * Bulk-action row with an optional essential label, a label and a mutable state; its id is always
 * -3.
 */
package renvavan

data class PurposeBulkActionItem(
    val essentialLabel: String? = null,
    val label: String,
    override var state: Int
) : StatefulListItem {

    override val id = -3L

    override val type = ListItem.ItemType.BulkAction

    override fun toString() =
        "RenvaVanBulkAction(essentialLabel=$essentialLabel, label=$label, state=$state)"
}
