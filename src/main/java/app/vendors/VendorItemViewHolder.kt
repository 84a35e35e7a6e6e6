/*
 * Binds one required vendor row, made of a title, a tristate switch and a detail arrow, each
 * looked up lazily on first use. bind takes the vendor from model.requiredVendors at the given
 * position. Relevant vendors get their switch through setVendor, and other vendors have it hidden.
 * A row tap moves the bulk state on when isOnScreen holds. Otherwise the tap disables the row,
 * selects the vendor, updates its status and calls listener.onDisableAll, and updateVendor turns
 * the row back on.
 */
package app.vendors

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import io.didomi.sdk.R
import io.didomi.sdk.Vendor
import io.didomi.sdk.switchlibrary.RMTristateSwitch
import io.didomi.sdk.vendors.VendorsViewModel
import kotlin.Lazy

class VendorItemViewHolder(
        itemView: View,
        model: VendorsViewModel,
        listener: VendorsAdapter.VendorsListener,
        private val iabTagBitmap: Bitmap,
        private val iabTagMargin: Bitmap
) : VendorSwitchViewHolder(itemView, model, listener), BaseVendorViewHolder.Listener {

    private val titleLazy: Lazy<TextView> = lazy {
        itemView.findViewById<TextView>(R.id.vendor_item_title)
    }

    private val titleView: TextView
        get() = titleLazy.value

    private val switchLazy: Lazy<RMTristateSwitch> = lazy {
        itemView.findViewById<RMTristateSwitch>(R.id.vendor_item_switch)
    }

    private val switchView: RMTristateSwitch
        get() = switchLazy.value

    private val arrowLazy: Lazy<ImageView> = lazy {
        itemView.findViewById<ImageView>(R.id.vendor_item_detail_indicator)
    }

    private val arrowView: ImageView
        get() = arrowLazy.value

    fun bind(position: Int) {
        val vendor = model.requiredVendors[position]
        // The title is built by the model from both bitmaps, so the row shows the tag image next
        // to the vendor name.
        titleView.text = model.buildVendorName(titleView.context, vendor, iabTagMargin, iabTagBitmap)
        if (model.isVendorRelevant(vendor)) {
            setVendor(switchView, vendor)
        } else {
            hideSwitch()
        }

        itemView.setOnClickListener { item: View ->
            if (isOnScreen(item)) {
                handleBulkActionChange()
            } else {
                // Switching the row and its switch off stops repeat taps while the vendor is
                // selected and updated; enableItem in bind or updateVendor undoes this.
                disableItem()
                model.selectVendor(vendor)
                model.updateVendorStatus(vendor)
                listener.onDisableAll()
            }
        }

        arrowView.setColorFilter(model.purposeTextColor)
        enableItem()
    }

    protected fun disableItem() {
        itemView.isEnabled = false
        switchView.isEnabled = false
    }

    protected fun enableItem() {
        switchView.isEnabled = true
        itemView.isEnabled = true
    }

    /**
     * Implements BaseVendorViewHolder.Listener for rows whose vendor is not relevant.
     */
    override fun hideSwitch() {
        val switch = switchView
        // A zero duration plus a reset makes the switch vanish at once instead of finishing a
        // running animation.
        switch.animationDuration = 0
        switch.resetAnimation()
        switch.visibility = View.GONE
        itemView.setOnClickListener(null)
    }

    /**
     * The switch is refreshed only for relevant vendors, but the row is always re-enabled, which
     * ends the disabled state set by a row tap.
     */
    fun updateVendor(vendor: Vendor) {
        if (model.isVendorRelevant(vendor)) {
            setVendor(switchView, vendor)
        }
        enableItem()
    }
}
