/*
 * Holds one mutable flag recording whether the notice was hidden.
 */
package app.consent.ui

data class UIStateRepository(
    var noticeWasHidden: Boolean = false
)
