/*
 * Binds one purpose row in a recycler list: icon, title, tinted arrow, and either an essential
 * label or a tristate consent switch. bind fills the static views and the row click, then calls
 * bindSwitch, which reattaches the switch listener so that clicks and state changes reach the
 * shared PurposesCallbacks with the item's type and dataId.
 */
package ui.purposes

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import io.didomi.sdk.R
import io.didomi.sdk.switchlibrary.RMTristateSwitch
import renvavan.PurposeItem

class PurposeItemViewHolder(
    itemView: View,
    private val callbacks: PurposesAdapter.PurposesCallbacks
) : PurposeViewHolder(itemView) {

    private val iconView by lazy { itemView.findViewById<ImageView>(R.id.purpose_item_icon) }
    private val titleView by lazy { itemView.findViewById<TextView>(R.id.purpose_item_title) }
    private val essentialTextView by lazy { itemView.findViewById<TextView>(R.id.purpose_item_essential_text) }
    private val switchViewConsent by lazy { itemView.findViewById<RMTristateSwitch>(R.id.purpose_item_switch) }
    private val detailArrow by lazy { itemView.findViewById<ImageView>(R.id.purpose_item_arrow) }

    fun bind(data: PurposeItem) {
        // An iconId of -1 removes the icon from the layout, 0 keeps its space but shows nothing,
        // and any other value is loaded as a drawable resource.
        iconView.visibility = when (data.iconId) {
            -1 -> View.GONE
            0 -> View.INVISIBLE
            else -> {
                iconView.setImageResource(data.iconId)
                View.VISIBLE
            }
        }
        titleView.text = data.label
        detailArrow.setColorFilter(data.themeColor)

        if (data.isEssential) {
            essentialTextView.text = data.labelEssential
            essentialTextView.visibility = View.VISIBLE
            switchViewConsent.visibility = View.GONE
            // Dropping the observers keeps a recycled holder from reporting switch changes for an
            // essential item.
            switchViewConsent.removeSwitchObservers()
        } else {
            essentialTextView.visibility = View.GONE
            switchViewConsent.visibility = View.VISIBLE
        }
        itemView.setOnClickListener {
            callbacks.onItemClicked(data.type, data.dataId)
        }
        bindSwitch(data)
    }

    fun bindSwitch(data: PurposeItem) {
        if (data.isEssential) {
            return
        }
        // With observers removed first, setState cannot reach the callbacks through a listener
        // left from an earlier binding.
        switchViewConsent.removeSwitchObservers()

        // Don't animate the initial state
        switchViewConsent.setAnimationDuration(0)
        switchViewConsent.setState(data.state)
        switchViewConsent.setAnimationDuration(ANIMATION_DURATION)

        switchViewConsent.addSwitchObserver { _, state ->
            callbacks.onItemStateChanged(data.type, data.dataId, state)
        }
    }

    companion object {
        private const val ANIMATION_DURATION = 150
    }
}
