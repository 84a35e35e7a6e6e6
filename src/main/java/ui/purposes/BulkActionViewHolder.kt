/*
 * Binds the bulk-action row of the purposes list: a label, then either a read-only essential text
 * or a tristate switch whose user changes are passed to onBulkStateChanged.
 */
package ui.purposes

import android.view.View
import android.widget.TextView
import io.didomi.sdk.R
import io.didomi.sdk.switchlibrary.RMTristateSwitch
import renvavan.PurposeBulkActionItem

internal class BulkActionViewHolder(
    view: View,
    private val callbacks: PurposesAdapter.PurposesCallbacks
) : PurposeViewHolder(view) {

    companion object

    private val label: TextView by lazy {
        view.findViewById(R.id.purpose_bulk_label)
    }

    private val essentialLabel: TextView by lazy {
        view.findViewById(R.id.purpose_bulk_essential_label)
    }

    private val switch: RMTristateSwitch by lazy {
        view.findViewById(R.id.purpose_bulk_switch)
    }

    fun bind(data: PurposeBulkActionItem) {
        label.text = data.label

        val essentialBulkActionText = data.essentialLabel
        // Blank counts as absent, so whitespace-only text still shows the switch; a non-blank text
        // hides the switch and never binds it.
        if (essentialBulkActionText.isNullOrBlank()) {
            essentialLabel.visibility = View.GONE
            bindSwitch(data)
        } else {
            essentialLabel.text = data.essentialLabel
            essentialLabel.visibility = View.VISIBLE
            switch.visibility = View.GONE
        }
    }

    fun bindSwitch(data: PurposeBulkActionItem) {
        val essentialBulkActionText = data.essentialLabel

        // Keeps a direct call from showing the switch on a row that shows the essential text
        // instead.
        if (!essentialBulkActionText.isNullOrBlank()) {
            return
        }

        switch.apply {
            // Turn animation off while the state is set
            this.removeSwitchObservers()
            animationDuration = 0
            setState(data.state)
            visibility = View.VISIBLE
            // Restored after setState so later taps animate.
            animationDuration = 150

            // Added last, so only changes made after binding reach the callbacks.
            addSwitchObserver { _, state ->
                callbacks.onBulkStateChanged(state)
            }
        }
    }
}
