/*
 * Binds the header row, whose inflated root is the TextView: the label is rendered from HTML, and
 * its links become tappable and use the item's link colour.
 */
package ui.purposes

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import renvavan.PurposeHeaderItem
import utils.toSpannedHtml

internal class HeaderViewHolder(view: View) : PurposeViewHolder(view) {

    companion object

    private val textView: TextView by lazy {
        view as TextView
    }

    fun bind(data: PurposeHeaderItem) {
        textView.run {
            text = data.label.toSpannedHtml()
            // Without this movement method, links in the HTML text would show but not respond to
            // taps.
            movementMethod = LinkMovementMethod.getInstance()
            setLinkTextColor(data.linkColor)
        }
    }
}
