package renvavan

/** A row with a switch state (0, 1 or 2): the bulk row, the categories and the purposes. */
interface StatefulListItem : ListItem {
    /**
     * Mutable so a row's switch state changes in place. Keep it to 0, 1 or 2.
     */
    var state: Int
}
