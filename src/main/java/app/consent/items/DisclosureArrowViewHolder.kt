/*
 * Shows a TV list row for one device storage disclosure. bind sets the title through the
 * TitleDetailViewHolder base and installs a key listener. When the right D-pad key is released,
 * the listener selects this disclosure in DeviceStorageViewModel and calls the listener's
 * showError. The Factory companion inflates the row layout.
 */
package app.consent.items

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.tv.holders.TitleDetailViewHolder
import app.vendors.factory.VendorListView
import io.didomi.sdk.R
import io.didomi.sdk.ViewPositionListener
import io.didomi.sdk.models.DeviceStorageDisclosure
import io.didomi.sdk.vendors.DeviceStorageViewModel

class DisclosureArrowViewHolder(
    val rootView: View,
    focusListener: ViewPositionListener
) : TitleDetailViewHolder(rootView, focusListener) {

    fun bind(title: String, disclosure: DeviceStorageDisclosure, listener: VendorListView?, disclosuresModel: DeviceStorageViewModel) {
        bindTitle(title)
        rootView.setOnKeyListener { _, keyCode, event ->
            // Right key released
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP) {
                // indexOf gives -1 when the disclosure is not in the list, and that value is still
                // passed to selectIndex. A null list skips the selection but showError is still
                // called.
                disclosuresModel.disclosureList?.indexOf(disclosure)?.let {
                    disclosuresModel.selectIndex(it)
                }
                listener?.showError()
                // Consuming the release stops further handling of it. Every other key returns
                // false and is left to the default handling.
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
    }

    companion object Factory {
        fun create(parent: ViewGroup, focusListener: ViewPositionListener): DisclosureArrowViewHolder {
            val rootView = LayoutInflater.from(parent.context).inflate(R.layout.item_tv_title_arrow, parent, false)
            return DisclosureArrowViewHolder(rootView, focusListener)
        }
    }
}
