/*
 * Draws a copy of the current section's header over the top of a RecyclerView, so the header of
 * the section holding the first visible row stays in view. The header view is created and bound
 * through the adapter outside recycling, measured once and cached with its adapter position.
 * Adapter and layout changes drop that cache, so the next draw rebuilds it. When the row touching
 * the pinned header's bottom is itself a header, the pinned copy is pushed up, either clipped or
 * faded. A touch listener reads the same cache to claim presses on the pinned area.
 */
package app.header

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * ItemDecoration implementation that applies and draws and sticky headers in the list.
 * Delegates the header interface to clients so they can specify header position.
 */
class StickyHeaderDecoration(parent: RecyclerView, private val useFade: Boolean = false, private val headerPredicate: (position: Int) -> Boolean) : RecyclerView.ItemDecoration() {
    /**
     * Holds the adapter position of the pinned header and the holder drawn for it; null forces the
     * next draw to create and bind a fresh holder.
     */
    private var cachedHeader: Pair<Int, RecyclerView.ViewHolder>? = null

    init {
        // The full onChanged callback and ranged changes clear the cache, so the header is bound
        // again to the new data.
        parent.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                cachedHeader = null
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                cachedHeader = null
            }
        })

        parent.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                i: Int,
                i1: Int,
                i2: Int,
                i3: Int,
                i4: Int,
                i5: Int,
                i6: Int,
                i7: Int
            ) {
                cachedHeader = null
            }
        })

        parent.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(
                recyclerView: RecyclerView,
                motionEvent: MotionEvent
            ): Boolean {
                // A press at or above the cached header's bottom is intercepted, so the rest of
                // the gesture goes to this listener, whose handlers do nothing, and rows beneath
                // the header never see it. That bottom equals the header's measured height because
                // it is laid out at y 0. With no cache, only y <= 0 qualifies.
                return motionEvent.action == MotionEvent.ACTION_DOWN && motionEvent.y <= (cachedHeader?.second?.itemView?.bottom
                    ?: 0)
            }
        })
    }

    /**
     * Runs after the children are drawn, so the header covers them. For example, with paddingTop 0
     * and a 48 px header, headerBottom is 48, and the row spanning y 48 decides between a plain
     * and a pushed draw.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val firstVisibleChild = parent.getChildAt(0) ?: return
        val firstVisibleChildPosition = parent.getChildAdapterPosition(firstVisibleChild)
        if (firstVisibleChildPosition == RecyclerView.NO_POSITION) {
            return
        }
        val headerView = getHeaderView(firstVisibleChildPosition, parent) ?: return
        val headerBottom = headerView.bottom + parent.paddingTop
        val childInContact = findChildUnder(parent, headerBottom) ?: return
        if (headerPredicate(parent.getChildAdapterPosition(childInContact))) {
            drawPushedHeader(c, headerView, childInContact, parent.paddingTop)
            return
        }
        drawHeader(c, headerView, parent.paddingTop)
    }

    /**
     * The cached view is reused only when both position and view type match. Otherwise a new
     * holder is created and onBindViewHolder is called directly, so each cache miss replaces the
     * holder rather than rebinding it.
     */
    private fun getHeaderView(childAdapterPosition: Int, parent: RecyclerView): View? {
        if (parent.adapter == null) {
            return null
        }
        val headerPosition = findHeaderPosition(childAdapterPosition)
        if (headerPosition == RecyclerView.NO_POSITION) {
            return null
        }

        val headerType = parent.adapter?.getItemViewType(headerPosition) ?: return null
        val existingHeader = cachedHeader
        if (existingHeader != null && existingHeader.first == headerPosition && existingHeader.second.itemViewType == headerType) {
            return existingHeader.second.itemView
        }

        return parent.adapter?.createViewHolder(parent, headerType)
            ?.let { holder ->
                parent.adapter?.onBindViewHolder(holder, headerPosition)
                measureAndLayout(parent, holder.itemView)
                cachedHeader = Pair(headerPosition, holder)
                holder.itemView
            }
    }

    /**
     * Walks backward from the first visible position, calling headerPredicate on each index. For
     * example, with headers at 0 and 5, row 7 gives 5; with no header at or before the row, it
     * gives NO_POSITION and nothing is drawn.
     */
    private fun findHeaderPosition(childAdapterPosition: Int) : Int {
        for (i in childAdapterPosition downTo 0) {
            if (headerPredicate(i)) {
                return i
            }
        }
        return RecyclerView.NO_POSITION
    }

    private fun drawHeader(c: Canvas, headerView: View, top: Int) {
        c.save()
        c.translate(0F, top.toFloat())
        headerView.draw(c)
        c.restore()
    }

    /**
     * Shifts the header so its bottom meets the incoming header's top. For example, a 48 px header
     * with the incoming top at 30 shifts by -18, so only its lower 30 px show. With fade, alpha is
     * 255 * (incoming top - top) / incoming height, so (30 - 0) / 60 gives 127, fading as the next
     * header rises.
     */
    private fun drawPushedHeader(c: Canvas, headerView: View, childInContact: View, top: Int) {
        c.save()
        if (!useFade) {
            c.clipRect(0, top, c.width, top + headerView.height)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                c.saveLayerAlpha(
                    RectF(
                        0F, 0F, c.width.toFloat(), c.height.toFloat()
                    ), (255 * ((childInContact.top - top).toFloat() / childInContact.height)).toInt()
                )
            } else {
                @Suppress("DEPRECATION")
                c.saveLayerAlpha(
                    0F, 0F, c.width.toFloat(), c.height.toFloat(),
                    (255 * ((childInContact.top - top).toFloat() / childInContact.height)).toInt(),
                    Canvas.ALL_SAVE_FLAG
                )
            }
        }
        c.translate(0F, (childInContact.top - headerView.height).toFloat())
        headerView.draw(c)
        // saveLayerAlpha pushed a second save, so the fade path needs two restores.
        if (useFade) {
            c.restore()
        }
        c.restore()
    }

    /**
     * Returns the first child whose decorated bounds, margins included, span pointY, with top
     * inclusive and bottom exclusive; null makes onDrawOver draw nothing.
     */
    private fun findChildUnder(parent: RecyclerView, pointY: Int): View? {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val childBounds = Rect()
            parent.getDecoratedBoundsWithMargins(child, childBounds)
            if (childBounds.bottom > pointY && childBounds.top <= pointY) {
                // This child spans the pointY
                return child
            }
        }
        return null
    }

    /**
     * Width is the parent's width less horizontal padding, and height is left unspecified; both
     * are adjusted by the header's layoutParams, which must be non-null. Laying out at (0, 0)
     * makes the bottom equal the measured height.
     */
    private fun measureAndLayout(parent: ViewGroup, headerView: View) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec =
            View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        val childWidthSpec = ViewGroup.getChildMeasureSpec(
            widthSpec,
            parent.paddingLeft + parent.paddingRight,
            headerView.layoutParams.width
        )
        val childHeightSpec = ViewGroup.getChildMeasureSpec(
            heightSpec,
            parent.paddingTop + parent.paddingBottom,
            headerView.layoutParams.height
        )
        headerView.measure(childWidthSpec, childHeightSpec)
        headerView.layout(0, 0, headerView.measuredWidth, headerView.measuredHeight)
    }
}
