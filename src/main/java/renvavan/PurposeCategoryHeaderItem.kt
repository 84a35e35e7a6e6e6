/*
 * Category header row carrying title and description text, with fixed id -1 and the CategoryHeader
 * type.
 */
package renvavan

data class PurposeCategoryHeaderItem(
    val titleLabel: String,
    val descriptionLabel: String
) : ListItem {

    override val id = -1L

    override val type = ListItem.ItemType.CategoryHeader

    override fun toString() =
        "RenvaVanCategoryHeader(titleLabel=$titleLabel, descriptionLabel=$descriptionLabel)"
}
