/*
 * A TV list row for one vendor with a consent switch, made by create and filled by bind. bind sets
 * the title and shows the switch and status only for vendors the model deems relevant. It forwards
 * switch changes to the callback and the model. It also installs a key listener for D-pad input:
 * up or down arms bulk action, left calls onDone, and right selects the vendor once bulk action is
 * armed.
 */
package io.didomi.sdk

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import callback.Callback
import app.tv.holders.PurposeDetailItemViewHolder
import app.vendors.factory.VendorDetailsViewModel

class PurposeItemViewHolder(val rootView: View, focusListener: ViewPositionListener) : PurposeDetailItemViewHolder(rootView, focusListener) {

    companion object PurposeItemViewHolderFactory {
        fun create(parent: ViewGroup, focusListener: ViewPositionListener): PurposeItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_tv_purpose, parent, false)
            return PurposeItemViewHolder(view, focusListener)
        }
    }

    fun bind(
        vendor: Vendor,
        isBound: Boolean,
        callback: Callback<Vendor>?,
        model: VendorDetailsViewModel
    ) {
        title.text = vendor.name
        // A row bound again drops observers from an earlier bind, so a toggle does not report a
        // previous vendor.
        switch.removeSwitchObservers()

        when (model.isVendorRelevant(vendor)) {
            true -> {
                status.visibility = View.VISIBLE
                switch.visibility = View.VISIBLE
                // Set before the observer is added, so the initial state does not reach the
                // callback.
                switch.isChecked = isBound
                switch.addSwitchObserver { rmSwitch, isChecked ->
                    if (callback != null) {
                        callback.onResult(vendor, isChecked)
                        model.notifyConsentChanged()
                    }
                }
            }
            false -> {
                switch.visibility = View.INVISIBLE
                status.visibility = View.GONE
            }
        }

        // Read from the switch, so for a relevant vendor the label matches isBound.
        status.text = ConsentTextFormatter.getConsentButtonLabel(switch.isChecked, model)

        rootView.setOnKeyListener { view, keyCode, keyEvent ->
            if ((keyCode == KeyEvent.KEYCODE_DPAD_UP && keyEvent.action == KeyEvent.ACTION_UP) ||
                keyCode == KeyEvent.KEYCODE_DPAD_DOWN && keyEvent.action == KeyEvent.ACTION_UP) {
                model.isBulkActionEnabled = true
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                callback?.onDone()
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.action == KeyEvent.ACTION_UP) {
                // If bulk action is off, a right key-up only turns it on and then returns false. A
                // later right key-up selects the vendor, updates its status, calls onItem and
                // consumes the event.
                when (model.isBulkActionEnabled) {
                    true -> {
                        model.selectVendor(vendor)
                        model.updateVendorStatus(vendor)
                        callback?.onItem(vendor)
                        return@setOnKeyListener true
                    }
                    false -> model.isBulkActionEnabled = true
                }
            }

            // Other keys, and the first right press, are left to the system.
            false
        }
    }
}
