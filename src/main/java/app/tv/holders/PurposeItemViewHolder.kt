/*
 * Backs a focusable row with a title, a consent status text and a switch, but no detail icon and
 * no default switch colors. The constructor sets the switch's animation duration to zero and puts
 * focus and click listeners on the row root. Gaining focus reports the row's position and switches
 * both texts to the focused color; losing focus switches them back. A click on the row is passed
 * on to the switch.
 */
package app.tv.holders

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R
import io.didomi.sdk.ViewPositionListener
import io.didomi.sdk.switchlibrary.RMSwitch

/**
 * rootView is kept as a field because the focus handler reads the context and the reported view
 * from it.
 */
open class PurposeItemViewHolder(private val rootView: View, private val focusListener: ViewPositionListener) : RecyclerView.ViewHolder(rootView) {

    protected val title: TextView = rootView.findViewById(R.id.purpose_item_title)
    protected val switch: RMSwitch = rootView.findViewById(R.id.purpose_item_switch)
    protected val status: TextView = rootView.findViewById(R.id.purpose_consent_status)

    init {
        switch.animationDuration = 0
        rootView.setOnFocusChangeListener { view, hasFocus -> onFocusChanged(this, view, hasFocus) }
        rootView.setOnClickListener { view -> onItemClicked(this, view) }
    }

    companion object {
        /**
         * Reports the focused position and switches the text colors between focused and normal state.
         */
        private fun onFocusChanged(holder: PurposeItemViewHolder, view: View, hasFocus: Boolean) {
            if (hasFocus) {
                // The position is taken at focus time, so it follows adapter moves and can be
                // RecyclerView.NO_POSITION when no item is bound.
                holder.focusListener.onItemViewClick(holder.rootView, holder.adapterPosition)
                holder.title.setTextColor(ContextCompat.getColor(holder.rootView.context, R.color.didomi_tv_background_a))
                holder.status.setTextColor(ContextCompat.getColor(holder.rootView.context, R.color.didomi_tv_background_a))
            } else {
                holder.title.setTextColor(ContextCompat.getColor(holder.rootView.context, R.color.didomi_tv_button_text))
                holder.status.setTextColor(ContextCompat.getColor(holder.rootView.context, R.color.didomi_tv_button_text))
            }
        }

        /**
         * Forwards a click on the row to the switch.
         */
        private fun onItemClicked(holder: PurposeItemViewHolder, view: View) {
            // Only the switch's OnClickListener runs; whether the switch toggles depends on that
            // listener.
            holder.switch.callOnClick()
        }
    }
}
