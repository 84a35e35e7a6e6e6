/*
 * Shows a section heading from the item_tv_purpose_section_title layout; the adapter makes it with
 * create, then sets the text with bindTitle.
 */
package app.tv.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R

class PurposeSectionTitleViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
    private val titleView: TextView = rootView.findViewById(R.id.purposes_section_title)

    /**
     * Overwrites the previous text, so a reused holder never shows an old heading.
     */
    fun bindTitle(text: String) {
        titleView.text = text
    }

    companion object {
        fun create(parent: ViewGroup): PurposeSectionTitleViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tv_purpose_section_title, parent, false)
            return PurposeSectionTitleViewHolder(view)
        }
    }
}
