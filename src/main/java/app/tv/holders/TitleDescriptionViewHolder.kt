/*
 * Shows a title and a description in a TV RecyclerView row: the factory inflates the row layout,
 * the constructor looks up both text views once, and bind writes the two strings into them each
 * time the row is reused.
 */
package app.tv.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R

class TitleDescriptionViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    private val titleView: TextView = rootView.findViewById(R.id.read_more_title)
    private val descriptionView: TextView = rootView.findViewById(R.id.read_more_description)

    fun bind(title: String, description: String) {
        titleView.text = title
        descriptionView.text = description
    }

    companion object FACTORY {
        fun create(parent: ViewGroup): TitleDescriptionViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_tv_title_description, parent, false)
            return TitleDescriptionViewHolder(view)
        }
    }
}
