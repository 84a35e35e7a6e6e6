/*
 * Wraps an inflated filler layout as a RecyclerView item that has nothing to bind.
 */
package app.tv.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R

class SpaceFillerViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    companion object FACTORY {
        fun create(parent: ViewGroup): SpaceFillerViewHolder {
            // Passing parent lets the row use its layout params, while false leaves attaching to
            // RecyclerView.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_tv_small_space_filler, parent, false)
            return SpaceFillerViewHolder(view)
        }
    }

}
