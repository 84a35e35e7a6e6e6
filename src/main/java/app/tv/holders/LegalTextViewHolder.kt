/*
 * Shows one block of text from the item_tv_legal_text layout; the adapter makes it with create and
 * fills it with bindText.
 */
package app.tv.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R

class LegalTextViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
    private val textView: TextView = rootView.findViewById(R.id.legal_description)

    /**
     * Replaces any earlier text, so a recycled holder shows only the latest string.
     */
    fun bindText(text: String) {
        textView.text = text
    }

    companion object {
        fun create(parent: ViewGroup): LegalTextViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tv_legal_text, parent, false)
            return LegalTextViewHolder(view)
        }
    }
}
