/*
 * Base for the vendor list view holders: subclasses reach the view model through the protected
 * model getter and get the adapter listener.
 */
package app.vendors

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.vendors.VendorsViewModel

abstract class BaseVendorViewHolder(itemView: View, private val vendorsModel: VendorsViewModel, protected val listener: VendorsAdapter.VendorsListener) : RecyclerView.ViewHolder(itemView) {

    interface Listener {
        fun hideSwitch()
    }

    protected val model: VendorsViewModel
        get() = vendorsModel
}
