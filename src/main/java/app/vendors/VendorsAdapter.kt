/*
 * Feeds a RecyclerView that shows a header, then a bulk action row when the view model has
 * required vendors, then one row per required vendor. Vendor rows are offset by spanCount: it is
 * subtracted from the position when binding and added back when notifying a change. The IAB tag
 * image and a spacer bitmap are rendered lazily once and shared by every vendor item holder. A
 * change notified with a Vendor payload updates only that vendor's row in place, while any other
 * bind goes through a full bind.
 */
package app.vendors

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R
import io.didomi.sdk.Vendor
import io.didomi.sdk.vendors.VendorsViewModel

class VendorsAdapter(
  context: Context,
  private val model: VendorsViewModel,
  private val listener: VendorsListener
) : RecyclerView.Adapter<BaseVendorViewHolder>() {

  /**
   * Inflates the tag layout offscreen, sizes it and draws it into a bitmap so that vendor rows can
   * show the tag as an image.
   */
  private fun renderIabTag(context: Context): Bitmap {
    val layout = FrameLayout(context)
    LayoutInflater.from(context).inflate(io.didomi.sdk.R.layout.iab_tag_view, layout, true)
    layout.measure(
      ViewGroup.LayoutParams.WRAP_CONTENT,
      ViewGroup.LayoutParams.WRAP_CONTENT
    )
    // The view is laid out at its measured size so that draw has sizes to render with.
    layout.layout(0, 0, layout.measuredWidth, layout.measuredHeight)
    // ARGB_8888 keeps the transparent pixels around the tag.
    val bitmap = Bitmap.createBitmap(layout.measuredWidth, layout.measuredHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    layout.draw(canvas)
    return bitmap
  }

  /**
   * A one-pixel-tall bitmap whose width is the tag spacing dimension, handed to vendor holders
   * together with the tag bitmap.
   */
  private fun createSpacer(context: Context): Bitmap {
    val spacingSize = context.resources.getDimensionPixelOffset(R.dimen.didomi_iab_tag_spacing)
    return Bitmap.createBitmap(spacingSize, 1, Bitmap.Config.ARGB_8888)
  }

  interface VendorsListener {
    fun onEnableAll()

    fun onDisableAll()

    fun onVendorClick()

    fun onBackClick()
  }

  /**
   * Built when the first vendor item holder is created and reused by all the others.
   */
  private val iabTagBitmap: Bitmap by lazy {
    renderIabTag(context)
  }

  private val iabTagMargin: Bitmap by lazy {
    createSpacer(context)
  }

  /**
   * The count of non-vendor items (e.g., header, all partner label).
   * Used to adjust vendor item positions in the RecyclerView adapter.
   * This is 2 when the bulk action row is shown, otherwise 1 (only header).
   */
  private val spanCount: Int by lazy {
    // Because the value is lazy, it is fixed at first use and does not follow later changes to
    // hasRequiredVendors.
    if (model.hasRequiredVendors) {
      2
    } else {
      1
    }
  }

  init {
    // Stable ids let RecyclerView match holders to items across change notifications.
    setHasStableIds(true)
  }

  override fun getItemCount(): Int {
    // For example, 5 required vendors with the bulk row shown give 5 + 2 = 7 items.
    return model.requiredVendors.size + spanCount
  }

  override fun getItemId(position: Int): Long {
    return when {
      // Header has only a vendors header view.
      position == 0 -> 1L
      // Second item is the all partners label, if the bulk action row is shown.
      position == 1 && model.hasRequiredVendors -> model.requiredVendors.hashCode().toLong()
      // Other items are vendor items.
      position < model.requiredVendors.size -> model.requiredVendors[position].hashCode().toLong()
      // No id otherwise.
      else -> RecyclerView.NO_ID
    }
  }

  /**
   * Position 0 is always the header, position 1 is the bulk row only when it is shown, and every
   * other position is a vendor item.
   */
  override fun getItemViewType(position: Int) = when {
    position == 0 -> VIEW_TYPE_VENDORS_HEADER
    position == 1 && model.hasRequiredVendors -> VIEW_TYPE_ALL_PARTNERS_BULK_LABEL
    else -> VIEW_TYPE_VENDOR_ITEM
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseVendorViewHolder {
    return when (viewType) {
      VIEW_TYPE_VENDORS_HEADER -> {
        val view = LayoutInflater.from(parent.context)
          .inflate(R.layout.holder_vendors_header, parent, false)
        VendorsHeaderViewHolder(
          view,
          model,
          listener
        )
      }

      VIEW_TYPE_ALL_PARTNERS_BULK_LABEL -> {
        val view = LayoutInflater.from(parent.context)
          .inflate(R.layout.holder_vendors_bulk_action, parent, false)
        BulkActionViewHolder(
          view,
          model,
          listener
        )
      }

      VIEW_TYPE_VENDOR_ITEM -> {
        val view = LayoutInflater.from(parent.context)
          .inflate(R.layout.holder_vendors_item, parent, false)
        VendorItemViewHolder(
          view,
          model,
          listener,
          iabTagBitmap,
          iabTagMargin
        )
      }

      else -> {
        // Any view type other than the three constants is rejected with an exception.
        throw Throwable("viewType '$viewType' is unknown")
      }
    }
  }

  override fun onBindViewHolder(holder: BaseVendorViewHolder, position: Int) {
    // A vendor holder gets its index into requiredVendors, so position 2 with the bulk row shown
    // binds vendor 0.
    when (holder) {
      is VendorsHeaderViewHolder -> holder.bind()
      is BulkActionViewHolder -> holder.bind()
      is VendorItemViewHolder -> holder.bind(position - spanCount)

    }
  }

  override fun onBindViewHolder(holder: BaseVendorViewHolder, position: Int, payloads: List<Any>) {
    // Only the first payload is checked; a Vendor in it comes from notifyVendorChanged and lets
    // the vendor row update in place.
    if (payloads.isNotEmpty() && payloads[0] is Vendor && holder is VendorItemViewHolder) {
      holder.updateVendor(payloads[0] as Vendor)
    } else {
      onBindViewHolder(holder, position)
    }
  }

  override fun onViewRecycled(holder: BaseVendorViewHolder) {
    // Only holders that implement BaseVendorViewHolder.Listener have their switch hidden when they
    // are recycled.
    if (holder is BaseVendorViewHolder.Listener) {
      holder.hideSwitch()
    }
  }

  fun notifyVendorChanged(vendor: Vendor) {
    // Whenever any vendor changes, the bulk row at position 1 gets a full rebind because it is
    // notified without a payload.
    if (model.hasRequiredVendors) {
      notifyItemChanged(1)
    }
    // The vendor's list index plus spanCount gives its row, for example index 3 with the bulk row
    // shown maps to position 5, and the vendor itself goes as the payload.
    notifyItemChanged(model.requiredVendors.indexOf(vendor) + spanCount, vendor)
  }

  companion object {
    const val VIEW_TYPE_VENDOR_ITEM = 3
    const val VIEW_TYPE_ALL_PARTNERS_BULK_LABEL = 2
    const val VIEW_TYPE_VENDORS_HEADER = 1
  }
}
