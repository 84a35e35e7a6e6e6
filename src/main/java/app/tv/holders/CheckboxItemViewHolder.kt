/*
 * Backs a focusable list row with a checkbox, a title, a status text and a detail icon. The
 * constructor looks up the child views and puts click and focus listeners on the row root. A click
 * on the row is passed on to the checkbox. Gaining focus reports the row's position to the shared
 * listener and switches the row to its focused colors; losing focus restores the normal colors.
 * Subclasses use the protected checkbox, title and status views to bind data.
 */
package app.tv.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R
import io.didomi.sdk.ViewPositionListener

/**
 * rootView is public so the companion handlers can read it; focusListener is told the position of
 * each row that gains focus.
 */
open class CheckboxItemViewHolder(val rootView: View, private val focusListener: ViewPositionListener) : RecyclerView.ViewHolder(rootView) {
    /**
     * Shown only while the row has focus; INVISIBLE rather than GONE keeps its space, so the row
     * does not shift when focus moves.
     */
    private val detailButton: ImageView = rootView.findViewById(R.id.checkbox_item_detail_button)
    protected val checkBox: AppCompatCheckBox = rootView.findViewById(R.id.purpose_item_leg_int_switch)
    protected val title: TextView = rootView.findViewById(R.id.checkbox_item_title)
    protected val status: TextView = rootView.findViewById(R.id.checkbox_consent_status)

    init {
        // The lambdas pass this holder to companion functions, which can still read its private
        // fields.
        rootView.setOnClickListener { view -> onItemClicked(this, view) }
        rootView.setOnFocusChangeListener { view, hasFocus -> onFocusChanged(this, view, hasFocus) }
    }

    companion object {
        /**
         * Forwards a click on the row to the checkbox.
         */
        private fun onItemClicked(holder: CheckboxItemViewHolder, view: View) {
            // Clicks the checkbox, which toggles it and calls its listener, so both paths toggle
            // the same way.
            holder.checkBox.performClick()
        }

        /**
         * Reports the focused position and switches tint, text colors and detail button visibility.
         */
        private fun onFocusChanged(holder: CheckboxItemViewHolder, view: View, hasFocus: Boolean) {
            if (hasFocus) {
                // adapterPosition is read when focus arrives, so it tracks moves in the adapter;
                // it is RecyclerView.NO_POSITION when the holder has no bound item.
                holder.focusListener.onItemViewClick(holder.rootView, holder.adapterPosition)
                // The tint comes from the same color resource as the focused texts, so the box
                // matches the title and status while focused.
                CompoundButtonCompat.setButtonTintList(holder.checkBox, ContextCompat.getColorStateList(holder.checkBox.context, R.color.didomi_tv_background_a))
                holder.title.setTextColor(ContextCompat.getColor(holder.rootView.context, R.color.didomi_tv_background_a))
                holder.status.setTextColor(ContextCompat.getColor(holder.rootView.context, R.color.didomi_tv_background_a))
                holder.detailButton.visibility = View.VISIBLE
            } else {
                // Each view changed in the focused branch is reset here, so every focus change
                // fully reverses the one before it.
                CompoundButtonCompat.setButtonTintList(holder.checkBox, ContextCompat.getColorStateList(holder.checkBox.context, R.color.didomi_tv_checkbox))
                holder.title.setTextColor(ContextCompat.getColor(holder.rootView.context, R.color.didomi_tv_button_text))
                holder.status.setTextColor(ContextCompat.getColor(holder.rootView.context, R.color.didomi_tv_button_text))
                holder.detailButton.visibility = View.INVISIBLE
            }
        }
    }
}
