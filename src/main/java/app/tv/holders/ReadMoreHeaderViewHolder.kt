/*
 * Holds a header row that has no data to bind; the view is inflated from the
 * item_tv_read_more_header layout.
 */
package app.tv.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R

class ReadMoreHeaderViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
    companion object {
        /**
         * attachToRoot is false so that RecyclerView adds the view when it lays out the row.
         */
        fun create(parent: ViewGroup): ReadMoreHeaderViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tv_read_more_header, parent, false)
            return ReadMoreHeaderViewHolder(view)
        }
    }
}
