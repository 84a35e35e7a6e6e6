/*
 * Backs a focusable row with a title, a consent status text, a switch and a detail icon.
 * Construction sets the switch's animation duration to zero, applies the default switch colors and
 * puts focus and click listeners on the row root. Gaining focus reports the row's position and
 * switches the texts and the icon to their focused state; losing focus reverses this. A click on
 * the row is passed on to the switch. Subclasses bind data through the protected title, switch and
 * status views.
 */
package app.tv.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R
import io.didomi.sdk.ViewPositionListener
import io.didomi.sdk.switchlibrary.RMSwitch
import app.consent.switches.SwitchColorizer

open class PurposeDetailItemViewHolder(rootView: View, private val focusListener: ViewPositionListener) : RecyclerView.ViewHolder(rootView) {

    private val detailButton: ImageView = rootView.findViewById(R.id.purpose_item_detail_button)
    protected val title: TextView = rootView.findViewById(R.id.purpose_item_title)
    protected val switch: RMSwitch = rootView.findViewById(R.id.purpose_item_switch)
    protected val status: TextView = rootView.findViewById(R.id.purpose_consent_status)

    init {
        switch.animationDuration = 0
        // Runs only at construction, not on each bind, so the switch keeps whatever colors are
        // last set on it when the holder is reused.
        SwitchColorizer.applyDefaultColors(switch)
        // The handler gets the captured rootView as well as v; the listener is set on rootView, so
        // both are the same view.
        rootView.setOnFocusChangeListener { v, hasFocus ->
            onFocusChanged(this, rootView, v, hasFocus)
        }
        rootView.setOnClickListener { v -> onItemClicked(this, v) }
    }

    companion object {
        /**
         * Reports the focused position and switches text colors and detail button visibility.
         */
        private fun onFocusChanged(holder: PurposeDetailItemViewHolder, rootView: View, view: View, hasFocus: Boolean) {
            if (hasFocus) {
                // The position can be RecyclerView.NO_POSITION if focus arrives while the holder
                // has no bound item.
                holder.focusListener.onItemViewClick(rootView, holder.adapterPosition)
                holder.title.setTextColor(ContextCompat.getColor(rootView.context, R.color.didomi_tv_background_a))
                holder.status.setTextColor(ContextCompat.getColor(rootView.context, R.color.didomi_tv_background_a))
                holder.detailButton.visibility = View.VISIBLE
            } else {
                holder.title.setTextColor(ContextCompat.getColor(rootView.context, R.color.didomi_tv_button_text))
                holder.status.setTextColor(ContextCompat.getColor(rootView.context, R.color.didomi_tv_button_text))
                holder.detailButton.visibility = View.INVISIBLE
            }
        }

        /**
         * Forwards a click on the row to the switch.
         */
        private fun onItemClicked(holder: PurposeDetailItemViewHolder, view: View) {
            // callOnClick runs only the switch's own OnClickListener, without the click sound or
            // accessibility event that performClick adds; with no listener set, a row click does
            // nothing.
            holder.switch.callOnClick()
        }
    }
}
