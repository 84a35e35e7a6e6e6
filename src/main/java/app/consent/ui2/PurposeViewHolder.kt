/*
 * Binds a TV row for one Purpose: a title from the model, a consent switch and a status label.
 * bind resets the switch observers, sets the state and attaches a listener that reports changes
 * through the callback. It then installs a key listener that drives the model's shared expanded
 * flag. The first D-pad right press may only set that flag; a later one selects the purpose and
 * hands it to callback.onItem.
 */
package app.consent.ui2

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import callback.Callback
import app.consent.switches.SwitchColorizer
import app.tv.holders.PurposeDetailItemViewHolder
import io.didomi.sdk.Purpose
import io.didomi.sdk.R
import io.didomi.sdk.ViewPositionListener
import io.didomi.sdk.switchlibrary.RMSwitch

internal class PurposeViewHolder(
    val rootView: View,
    focusListener: ViewPositionListener,
) : PurposeDetailItemViewHolder(rootView, focusListener) {

    /**
     * Essential purposes are shown forced on, with subtle colors and a fixed label. Other purposes
     * get the on or off label for the switch's current state, which bind has already set.
     */
    private fun updateLabel(model: PurposesViewModel, purpose: Purpose) {
        if (purpose.isEssential) {
            status.text = model.getEssentialLabel()
            SwitchColorizer.applySubtleColors(switch)
            switch.isChecked = true
        } else {
            status.text = ConsentLabels.getToggleLabel(switch.isChecked, model)
            SwitchColorizer.applyDefaultColors(switch)
        }
    }

    /**
     * The purpose is selected and its new state reported only when a callback is present; with a
     * null callback a toggle changes the switch and nothing else.
     */
    private fun onSwitchChanged(callback: Callback<Purpose>?, model: PurposesViewModel, purpose: Purpose, switch: RMSwitch, isChecked: Boolean) {
        callback?.let {
            model.selectPurpose(purpose)
            it.onResult(purpose, isChecked)
        }
    }

    /**
     * Reacts only to key releases. Up and down mark the model expanded, so a following right press
     * acts at once. Returns true only for the right press that opens the item, consuming it; every
     * other key falls through to default handling.
     */
    private fun onKey(model: PurposesViewModel, callback: Callback<Purpose>?, purpose: Purpose, view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.action == KeyEvent.ACTION_UP) {
            // Detail is expanded.
            model.expanded = true
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.action == KeyEvent.ACTION_UP) {
            // Detail is expanded.
            model.expanded = true
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.action == KeyEvent.ACTION_UP) {
            callback?.onDone()
        }

        // Two-step right press: if expanded is false, for example after TitleArrowViewHolder's
        // left press cleared it, the first press only sets it and returns false. The second press
        // selects the purpose, updates its status and calls onItem.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP) {
            if (model.expanded) {
                model.selectPurpose(purpose)
                model.updateSelectedPurposeStatus(purpose)
                callback?.onItem(purpose)
                return true
            } else {
                model.expanded = true
            }
        }

        return false
    }

    fun bind(purpose: Purpose, isChecked: Boolean, callback: Callback<Purpose>?, model: PurposesViewModel) {
        title.text = model.getPurposeName(purpose)
        // The old listener is reset before the state is set and a new one attached, because
        // holders are reused across purposes.
        switch.removeSwitchObservers()
        switch.isChecked = isChecked
        switch.addSwitchObserver { switch2, isTrue2 ->
            onSwitchChanged(callback, model, purpose, switch2, isTrue2)
        }

        updateLabel(model, purpose)

        rootView.setOnKeyListener { view, keyCode, event ->
            onKey(model, callback, purpose, view, keyCode, event)
        }
    }

    companion object Factory {
        fun create(parent: ViewGroup, focusListener: ViewPositionListener): PurposeViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tv_purpose, parent, false)
            return PurposeViewHolder(view, focusListener)
        }
    }
}
