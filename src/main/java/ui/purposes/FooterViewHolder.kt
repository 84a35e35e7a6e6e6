/*
 * Binds the footer row, whose inflated root is itself the Button; it shows the item's label and
 * reports each click through onFooterButtonClicked.
 */
package ui.purposes

import android.view.View
import android.widget.Button
import renvavan.PurposeFooterItem

internal class FooterViewHolder(
    view: View,
    private val callbacks: PurposesAdapter.PurposesCallbacks,
) : PurposeViewHolder(view) {

    companion object

    private val button: Button by lazy {
        // The footer layout's root must be a Button, or first access throws ClassCastException.
        view as Button
    }

    fun bind(data: PurposeFooterItem) {
        button.apply {
            text = data.label
            setOnClickListener {
                callbacks.onFooterButtonClicked()
            }
        }
    }
}
