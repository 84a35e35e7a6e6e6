/*
 * Holds a filler row that has no data to bind; the view is inflated from the
 * item_tv_big_space_filler layout.
 */
package app.tv.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R

class BigSpaceFillerViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
    companion object {
        /**
         * Inflates with attachToRoot false so the parent's layout params apply but RecyclerView
         * attaches the view itself.
         */
        fun create(parent: ViewGroup): BigSpaceFillerViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tv_big_space_filler, parent, false)
            return BigSpaceFillerViewHolder(view)
        }
    }
}
