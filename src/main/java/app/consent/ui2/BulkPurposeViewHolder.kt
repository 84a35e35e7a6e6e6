/*
 * Binds a TV list row that shows a title, a status text and a switch, all taken from a BulkItem.
 * bind copies the item's title and checked state into the row, then attaches a switch observer and
 * a key listener that report to the callback. Switch changes go to callback.onToggle and are
 * written back into the same BulkItem. A D-pad left release calls onDone.
 */
package app.consent.ui2

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import callback.Callback
import app.consent.switches.SwitchColorizer
import app.tv.holders.PurposeItemViewHolder
import io.didomi.sdk.Purpose
import io.didomi.sdk.R
import io.didomi.sdk.adapters.BulkItem
import io.didomi.sdk.ViewPositionListener
import io.didomi.sdk.switchlibrary.RMSwitch

internal class BulkPurposeViewHolder(
    val rootView: View,
    focusListener: ViewPositionListener,
) : PurposeItemViewHolder(rootView, focusListener) {

    /**
     * The callback is notified first, then the new state is stored in the BulkItem, so a later
     * bind of this item restores the switch as the user left it.
     */
    private fun onSwitchChanged(callback: Callback<Purpose>?, bulkItem: BulkItem, switch: RMSwitch, isChecked: Boolean) {
        callback?.onToggle(isChecked)
        bulkItem.isChecked = isChecked
    }

    /**
     * Always returns false, so the event is never consumed here and default focus handling still
     * runs, even after onDone.
     */
    private fun onKey(callback: Callback<Purpose>?, view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.action == KeyEvent.ACTION_UP) {
            callback?.onDone()
        }
        return false
    }

    fun bind(bulkItem: BulkItem, model: PurposesViewModel, callback: Callback<Purpose>?) {
        title.text = bulkItem.title
        switch.isChecked = bulkItem.isChecked
        status.text = ConsentLabels.getToggleDescription(switch.isChecked, model)
        // Clears observers left by an earlier bind of this reused holder, so a toggle reaches only
        // the current BulkItem and callback.
        switch.removeSwitchObservers()
        switch.addSwitchObserver { switch2, isChecked ->
            onSwitchChanged(callback, bulkItem, switch2, isChecked)
        }

        rootView.setOnKeyListener { view, keyCode, event ->
            onKey(callback, view, keyCode, event)
        }
        SwitchColorizer.applyDefaultColors(switch)
    }

    companion object Factory {
        fun create(parent: ViewGroup, focusListener: ViewPositionListener): BulkPurposeViewHolder {
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // without adding it, leaving attachment to the list.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tv_bulk_purpose, parent, false)
            return BulkPurposeViewHolder(view, focusListener)
        }
    }
}
