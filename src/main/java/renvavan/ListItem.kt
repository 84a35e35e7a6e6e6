package renvavan

/** A row of the purposes list (ui/purposes/PurposesAdapter.kt): its stable id and its kind. */
interface ListItem {
    val id: Long
    val type: ItemType

    /**
     * BulkAction, Category and Purpose rows are the ones StatefulListItem describes as having a
     * switch state.
     */
    enum class ItemType {
        Header,
        CategoryHeader,
        BulkAction,
        Category,
        Purpose,
        AdditionalDataProcessing,
        Footer
    }
}
