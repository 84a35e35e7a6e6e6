/*
 * Binds the additional-data-processing row, whose root is the TextView: the label is shown as
 * given and its links are tappable and coloured like the text.
 */
package ui.purposes

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import renvavan.PurposeAdditionalDataProcessingItem

internal class LinkTextViewHolder(view: View) : PurposeViewHolder(view) {

    companion object

    private val textView: TextView by lazy {
        view as TextView
    }

    fun bind(data: PurposeAdditionalDataProcessingItem) {
        textView.run {
            text = data.label
            movementMethod = LinkMovementMethod.getInstance()
            // Reads the colour the layout gave the text, so links do not stand out from it.
            setLinkTextColor(currentTextColor)
        }
    }
}
