/*
 * Shows the LegInt checkbox row for the selected vendor on a TV list and keeps it in step with
 * VendorDetailsViewModel. bind reads the model's LegInt status, sets the title and the status
 * label, and installs the click and key handlers kept in the companion object. A click sends the
 * new checked state to the model and refreshes the label. Releasing the right D-pad key asks the
 * VendorListView to hide details.
 */
package app.consent.items

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.tv.holders.CheckboxItemViewHolder
import app.vendors.factory.VendorDetailsViewModel
import app.vendors.factory.VendorListView
import io.didomi.sdk.R
import io.didomi.sdk.ViewPositionListener

class CheckboxViewHolder(rootView: View, focusListener: ViewPositionListener) :
    CheckboxItemViewHolder(rootView, focusListener)
{
    fun bind(model: VendorDetailsViewModel, listener: VendorListView?)
    {
        model.getLegIntStatus().value?.let {
            // A status of 2 unchecks the box and any other value checks it. When the value is
            // null, the box keeps whatever state it already had.
            checkBox.isChecked = (it != 2)
        }

        checkBox.setOnClickListener { onRowClick(this, model, it) }

        title.text = model.getLegIntLabel()
        // The label follows the box's current state, so it matches what the click handler would
        // set.
        status.text = if (checkBox.isChecked) model.getObjectToLegIntStatusOnLabel() else model.getObjectToLegIntStatusOffLabel()

        rootView.setOnKeyListener { v, keyCode, keyEvent -> onKey(listener, v, keyCode, keyEvent) }
    }

    companion object
    {
        // All holders share this one Factory instance.
        val FACTORY = Factory()
        class Factory
        {
            fun create(parent: ViewGroup, focusListener: ViewPositionListener): CheckboxViewHolder
            {
                val rootView = LayoutInflater.from(parent.context).inflate(R.layout.item_tv_checkbox, parent, false)
                return CheckboxViewHolder(rootView, focusListener)
            }
        }

        private fun onRowClick(holder: CheckboxViewHolder, model: VendorDetailsViewModel, view: View)
        {
            // The click has already toggled the box, so the model and the status label both
            // receive the new state.
            model.applyLegIntObjectionToggle(holder.checkBox.isChecked)
            holder.status.text = if (holder.checkBox.isChecked) model.getObjectToLegIntStatusOnLabel() else model.getObjectToLegIntStatusOffLabel()
        }

        // Only the right-key release acts, so a key press or any other key does nothing here.
        private fun onKey(listener: VendorListView?, view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
            // Right key released
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.action == KeyEvent.ACTION_UP) {
                listener?.hideDetails()
            }
            // Returning false leaves the event unconsumed, so the default key handling, such as
            // focus movement, still runs.
            return false
        }
    }
}
