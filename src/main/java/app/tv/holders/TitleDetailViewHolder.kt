/*
 * Backs a focusable row with a title and a detail icon, using an optional focus listener. Gaining
 * focus reports the row's position when a listener is set, switches the title to the focused color
 * and shows the icon; losing focus restores the color and hides the icon. No click listener is set
 * here.
 */
package app.tv.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R
import io.didomi.sdk.ViewPositionListener

/**
 * focusListener may be null; then focus still changes the styling but no position is reported.
 */
open class TitleDetailViewHolder(rootView: View, private val focusListener: ViewPositionListener?) : RecyclerView.ViewHolder(rootView) {
    private val titleView: TextView = rootView.findViewById(R.id.item_title)
    private val detailButton: ImageView = rootView.findViewById(R.id.purpose_item_detail_button)

    init {
        rootView.setOnFocusChangeListener { v, hasFocus ->
            onFocusChanged(this, rootView, v, hasFocus)
        }
    }

    fun bindTitle(text: String) {
        titleView.text = text
    }

    companion object {
        /**
         * Reports the focused position, if a listener is set, and switches title color and detail button visibility.
         */
        private fun onFocusChanged(holder: TitleDetailViewHolder, rootView: View, view: View, hasFocus: Boolean) {
            if (hasFocus) {
                // The safe call skips reporting when there is no listener; the position can be
                // RecyclerView.NO_POSITION if no item is bound.
                holder.focusListener?.onItemViewClick(rootView, holder.adapterPosition)
                holder.titleView.setTextColor(ContextCompat.getColor(rootView.context, R.color.didomi_tv_background_a))
                holder.detailButton.visibility = View.VISIBLE
            } else {
                holder.titleView.setTextColor(ContextCompat.getColor(rootView.context, R.color.didomi_tv_button_text))
                // INVISIBLE keeps the icon's space, so the title does not move when focus leaves.
                holder.detailButton.visibility = View.INVISIBLE
            }
        }
    }
}
