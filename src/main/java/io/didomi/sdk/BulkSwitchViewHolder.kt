/*
 * Binds a bulk toggle row in the TV vendor list and keeps the row's BulkItem in step with its
 * switch. bind fills the inherited title, switch and status views, puts in a new switch observer
 * and sets a key listener. Switch changes go to the callback and are written back into the
 * BulkItem. Factory inflates the row layout.
 */
package io.didomi.sdk

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import callback.Callback
import app.tv.holders.PurposeItemViewHolder
import io.didomi.sdk.adapters.BulkItem
import io.didomi.sdk.switchlibrary.RMSwitch
import app.consent.switches.SwitchColorizer
import app.vendors.factory.VendorDetailsViewModel

class BulkSwitchViewHolder(
  val rootView: View,
  focusListener: ViewPositionListener,
) : PurposeItemViewHolder(rootView, focusListener) {
  private fun onSwitchChanged(
    callback: Callback<Vendor>?,
    bulkItem: BulkItem,
    rmSwitch: RMSwitch,
    isChecked: Boolean,
  ) {
    callback?.onToggle(isChecked)
    // Writing the state back means a later bind of this item shows the switch as the user left it.
    bulkItem.isChecked = isChecked
  }

  private fun onKeyPressed(
    callback: Callback<Vendor>?,
    eventSource: View,
    keyCode: Int,
    keyEvent: KeyEvent,
  ): Boolean {
    when (keyCode) {
      KeyEvent.KEYCODE_DPAD_LEFT -> {
        callback?.onDone()
      }
    }
    // Returning false leaves the left-key event unconsumed, so after onDone the view system can
    // still handle it.
    return false
  }

  fun bind(
    bulkItem: BulkItem,
    model: VendorDetailsViewModel,
    callback: Callback<Vendor>?,
  ) {
    title.text = bulkItem.title
    switch.isChecked = bulkItem.isChecked
    status.text = ConsentTextFormatter.getConsentSubtitle(switch.isChecked, model)
    // Clearing observers first stops a recycled holder from reporting toggles to the callback and
    // BulkItem of an item it showed before.
    switch.removeSwitchObservers()
    switch.addSwitchObserver { rmSwitch, isChecked ->
      onSwitchChanged(
        callback,
        bulkItem,
        rmSwitch,
        isChecked,
      )
    }
    rootView.setOnKeyListener { eventSource, keyCode, keyEvent -> onKeyPressed(callback, eventSource, keyCode, keyEvent) }

    SwitchColorizer.applyDefaultColors(switch)
  }

  companion object {
    val factory = Factory()
  }

  class Factory {
    fun create(
      parent: ViewGroup,
      focusListener: ViewPositionListener,
    ): BulkSwitchViewHolder {
      val layoutInflater = LayoutInflater.from(parent.context)
      // The row is inflated with attachToRoot false because RecyclerView attaches holder views
      // itself.
      val itemView = layoutInflater.inflate(R.layout.item_tv_bulk_purpose, parent, false)
      return BulkSwitchViewHolder(itemView, focusListener)
    }
  }
}
