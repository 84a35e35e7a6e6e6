/*
 * Binds the row that acts on all vendors at once: the label comes from the view model, a click
 * anywhere on the row goes to the inherited handleBulkActionChange, and the switch is set up
 * without a specific vendor.
 */
package app.vendors

import android.view.View
import android.widget.TextView
import io.didomi.sdk.R
import io.didomi.sdk.switchlibrary.RMTristateSwitch
import io.didomi.sdk.vendors.VendorsViewModel

class BulkActionViewHolder(itemView: View, model: VendorsViewModel, listener: VendorsAdapter.VendorsListener) :
  VendorSwitchViewHolder(itemView, model, listener) {

  private val titleView: TextView by lazy {
    itemView.findViewById(R.id.all_vendors_text_view)
  }
  private val switchView: RMTristateSwitch by lazy {
    itemView.findViewById(R.id.switch_all_vendors)
  }

  fun bind() {
    titleView.text = model.getAllPartnersLabel()

    itemView.setOnClickListener { handleBulkActionChange() }

    // A null vendor is passed because this switch stands for the whole vendor list rather than one
    // vendor.
    setVendor(switchView, null)

    enableControls()
  }

  fun enableControls() {
    switchView.isEnabled = true
    itemView.isEnabled = true
  }
}
