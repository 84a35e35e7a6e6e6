/*
 * Shows a single title in a TV RecyclerView row: create inflates the row layout, the constructor
 * caches its title text view, and setTitle updates that view whenever the row is bound.
 */
package app.tv.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R

class TitleViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

    private val titleView: TextView = rootView.findViewById(R.id.app_title)

    fun setTitle(text: String) {
        titleView.text = text
    }

    companion object FACTORY {
        fun create(parent: ViewGroup): TitleViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_tv_purpose_title, parent, false)
            return TitleViewHolder(view)
        }
    }
}
