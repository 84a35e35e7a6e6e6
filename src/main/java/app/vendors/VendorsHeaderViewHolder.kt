/*
 * Binds the header row of the vendor list. The title shows the select partners label. The data
 * usage text is shown only when it has content. The info button forwards taps to
 * listener.onVendorClick. All three views are looked up lazily on first use.
 */
package app.vendors

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import io.didomi.sdk.R
import io.didomi.sdk.vendors.VendorsViewModel
import kotlin.Lazy

class VendorsHeaderViewHolder(itemView: View, model: VendorsViewModel, listener: VendorsAdapter.VendorsListener) : BaseVendorViewHolder(itemView, model, listener) {

    private val vendorsTitleLazy: Lazy<TextView> = lazy {
        itemView.findViewById<TextView>(R.id.text_vendors_header_title)
    }

    private val vendorsTitleView: TextView
        get() = vendorsTitleLazy.value

    private val vendorsTextLazy: Lazy<TextView> = lazy {
        itemView.findViewById<TextView>(R.id.text_vendors_header_custom)
    }

    private val vendorsTextView: TextView
        get() = vendorsTextLazy.value

    private val userInfoLazy: Lazy<ImageButton> = lazy {
        itemView.findViewById<ImageButton>(R.id.image_button_vendors_header_user_info)
    }

    private val userInfoButton: ImageButton
        get() = userInfoLazy.value

    fun bind() {
        vendorsTitleView.text = model.getSelectPartnersLabel()
        // The text is set even when it will be hidden.
        vendorsTextView.let {
            it.text = model.getDataUsageText()
            // A null or blank text collapses the view with GONE, so it takes no space in the
            // header.
            it.visibility = if (model.getDataUsageText().isNullOrBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
        // Each bind replaces the previous click listener, so rebinding does not stack handlers.
        userInfoButton.setOnClickListener {
            listener.onVendorClick()
        }
    }
}
