/*
 * Holds a divider row that has no data to bind; the view comes from the item_tv_divider_small
 * layout.
 */
package app.tv.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R

class DividerSmallViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
    companion object {
        /**
         * Passing parent gives the view its layout params, while false leaves attaching it to
         * RecyclerView.
         */
        fun create(parent: ViewGroup): DividerSmallViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tv_divider_small, parent, false)
            return DividerSmallViewHolder(view)
        }
    }
}
