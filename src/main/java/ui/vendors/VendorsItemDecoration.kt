/*
 * Decorates the vendors RecyclerView. It reserves space for a separator under the bulk-actions row
 * in the list and draws it. When the model has required vendors, it also draws a copy of the
 * bulk-actions row pinned to the top once the header is no longer the first visible item. The
 * pinned copy is a separate BulkActionViewHolder, inflated once and re-bound, measured and laid
 * out on every draw pass, so it reflects the model without being part of the adapter. The paint,
 * dimensions and holder are lazy and are resolved on first use from the RecyclerView passed to the
 * constructor.
 */
package ui.vendors

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.vendors.BulkActionViewHolder
import app.vendors.VendorsAdapter
import app.vendors.VendorsHeaderViewHolder
import io.didomi.sdk.R
import io.didomi.sdk.vendors.VendorsViewModel

internal class VendorsItemDecoration(
    recyclerView: RecyclerView,
    model: VendorsViewModel,
    private val listener: VendorsAdapter.VendorsListener
) : RecyclerView.ItemDecoration() {

    /**
     * Sticky drawing is skipped when there are no required vendors; in that case the bulk row uses
     * the TOP view type.
     */
    private val skipDecoration by lazy {
        !model.hasRequiredVendors
    }

    /**
     * attachToRoot is false, so the inflated view is never added to the RecyclerView and exists
     * only to be drawn onto the canvas.
     */
    private val bulkActionHolder by lazy {
        BulkActionViewHolder(
            LayoutInflater.from(recyclerView.context)
                .inflate(R.layout.holder_vendors_bulk_action, recyclerView, false),
            model,
            listener
        )
    }

    // View type of the bulk actions item, depending on whether there are required vendors
    private val bulkViewType by lazy {
        if (model.hasRequiredVendors) {
            VIEW_TYPE_BULK_ACTIONS_BOTTOM
        } else {
            VIEW_TYPE_BULK_ACTIONS_TOP
        }
    }

    private val separatorPaint by lazy {
        Paint().apply {
            color = ContextCompat.getColor(recyclerView.context, R.color.didomi_list_separator)
        }
    }

    /**
     * This fixed height sizes the pinned copy and sets the y position of its separator, instead of
     * the child's own measured height.
     */
    private val itemHeight by lazy {
        recyclerView.resources.getDimension(R.dimen.didomi_vendors_item_height)
    }

    private val separatorHeight by lazy {
        recyclerView.resources.getDimension(R.dimen.didomi_vendors_separator_height)
    }

    private val separatorMarginBottom by lazy {
        recyclerView.resources.getDimension(R.dimen.didomi_vendors_separator_margin_bottom)
    }

    private val separatorMarginHorizontal by lazy {
        recyclerView.resources.getDimension(R.dimen.didomi_vendors_separator_margin_horizontal)
    }

    // Add an offset to compensate for the draw separator bottom
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // Only the bulk row gets an offset, and only at the bottom; a separatorHeight of 1.5 and a
        // separatorMarginBottom of 8.0 give 9.5, truncated to 9 px.
        if (parent.getChildViewHolder(view).itemViewType == bulkViewType) {
            outRect.run {
                set(0, 0, 0, (separatorHeight + separatorMarginBottom).toInt())
            }
        }
    }

    // Separator below the bulk actions item
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Without an adapter there is nothing to draw.
        val lastItem = parent.adapter?.itemCount?.minus(1) ?: return

        // The loop is bounded by the adapter count, but getChildAt returns null past the attached
        // children, which ends it. Only the first bulk row found gets a separator, drawn in the
        // gap reserved by getItemOffsets.
        for (i: Int in 0..lastItem) {
            val view = parent.getChildAt(i) ?: break
            if (parent.getChildViewHolder(view).itemViewType == bulkViewType) {
                // The separator is inset by the horizontal margin on both sides. On a 1080 px row
                // with a 16 px margin it spans x 16 to 1064, reaching down from the row's bottom
                // by separatorHeight.
                canvas.drawRect(
                    separatorMarginHorizontal,
                    view.bottom.toFloat(),
                    view.width - separatorMarginHorizontal,
                    view.bottom + separatorHeight,
                    separatorPaint
                )
                break
            }
        }
    }

    // Draw a sticky header at top, and a separator below
    override fun onDrawOver(canvas: Canvas, view: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, view, state)

        if (skipDecoration) {
            return
        }

        // No sticky bulk actions while the header is the first visible item
        if (view.getChildViewHolder(view.getChildAt(0)) is VendorsHeaderViewHolder) {
            return
        }

        // The separator is drawn only once
        var separatorDrawn = false
        view.children.forEach { child ->
            bulkActionHolder.apply {
                bind()
                itemView.apply {
                    // The width is forced to the child's width and the height is left
                    // unconstrained. Layout then places the copy at y 0 with height itemHeight,
                    // which pins it to the top of the list.
                    measure(
                        View.MeasureSpec.makeMeasureSpec(child.measuredWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(child.measuredHeight, View.MeasureSpec.UNSPECIFIED)
                    )
                    layout(child.left, 0, child.right, itemHeight.toInt())
                }
                // onDrawOver runs after the children are drawn, so the copy covers whatever row
                // sits at the top.
                itemView.draw(canvas)

                if (!separatorDrawn) {
                    separatorDrawn = true
                    canvas.drawRect(
                        separatorMarginHorizontal,
                        itemHeight,
                        child.width - separatorMarginHorizontal,
                        itemHeight + separatorHeight,
                        separatorPaint
                    )
                }
            }
        }
    }

    companion object {
        private const val VIEW_TYPE_BULK_ACTIONS_TOP = 1
        private const val VIEW_TYPE_BULK_ACTIONS_BOTTOM = 2
    }

}
