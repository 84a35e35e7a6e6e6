/*
 * Shows each device storage disclosure from the view model as a list row, with its identifier as
 * the title, an optional description and an arrow tinted with the model's text color. Item ids
 * come from the disclosure's hash code, so rows keep their ids across updates. Tapping a row first
 * selects that index in the model and then calls the listener, so the listener sees the new
 * selection. The view model is the only data source: it supplies the count, the items, the
 * descriptions, the color and the selection.
 */
package io.didomi.sdk

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.vendors.DeviceStorageViewModel

/**
 * Adapter for the list of device storage disclosures
 */
internal class DeviceStorageDisclosureAdapter(
    private val model: DeviceStorageViewModel,
    private val listener: DisclosureAdapterListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        // Stable ids make RecyclerView trust getItemId, so two disclosures with equal hash codes
        // would share an id.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        // A position with no disclosure gets NO_ID instead of a hash.
        return model.getDisclosure(position)?.hashCode()?.toLong() ?: RecyclerView.NO_ID
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DisclosureViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_device_storage_disclosure, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only DisclosureViewHolder.
        val viewHolder = holder as DisclosureViewHolder
        viewHolder.bind(position, model)
        // The tint is applied again on every bind, and the returned drawable is not used here.
        viewHolder.loadTintedDrawable(R.drawable.ic_small_arrow, model.textColor)
    }

    override fun getItemCount(): Int {
        return model.disclosuresCount
    }

    internal inner class DisclosureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.disclosure_item_title)
        private val descriptionView: TextView = itemView.findViewById(R.id.disclosure_item_description)
        private val detailIndicator: ImageView = itemView.findViewById(R.id.disclosure_item_detail_indicator)

        fun bind(position: Int,
                 model: DeviceStorageViewModel) {

            val disclosure = model.getDisclosure(position)
            // A recycled row would otherwise keep the previous item's text and click handler, so
            // both are cleared.
            if (disclosure == null) {
                titleView.text = null
                descriptionView.visibility = View.GONE
                itemView.setOnClickListener(null)
                return
            }
            titleView.text = disclosure.identifier

            val description = model.describeDisclosure(disclosure)
            // This is true for a null or empty description: null gives null != false, which is
            // true, and "" gives true, so the view is hidden; "abc" gives false, so it is shown.
            if (description?.isEmpty() != false) {
                descriptionView.visibility = View.GONE
            } else {
                descriptionView.text = description
                descriptionView.visibility = View.VISIBLE
            }

            // The handler uses the position captured at bind time and the outer adapter, so it can
            // reach the listener.
            itemView.setOnClickListener { view: View -> onItemClicked(model, position, this@DeviceStorageDisclosureAdapter, view) }
        }

        private fun onItemClicked(model: DeviceStorageViewModel,
                                  position: Int,
                                  adapter: DeviceStorageDisclosureAdapter,
                                  view: View) {
            // The selection must be stored before the listener runs, because onVendorChanged reads
            // the model's state.
            model.selectIndex(position)
            adapter.listener.onVendorChanged()
        }

        fun loadTintedDrawable(@DrawableRes id: Int, color: Int): Drawable? {
            val context = detailIndicator.context
            val drawable = ContextCompat.getDrawable(context, id)
            // If the resource does not load, the image view keeps whatever drawable it already
            // had.
            if (drawable == null) {
                return null
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                drawable.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_IN)
            } else {
                @Suppress("DEPRECATION")
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            }
            detailIndicator.setImageDrawable(drawable)
            return drawable
        }
    }

    /**
     * Notified when a disclosure item is clicked
     */
    interface DisclosureAdapterListener {
        /**
         * Called after the model has recorded the clicked index.
         */
        fun onVendorChanged()
    }
}
