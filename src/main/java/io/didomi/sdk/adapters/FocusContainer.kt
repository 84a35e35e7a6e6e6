/*
 * A frame layout that keeps focus in place vertically: an up or down search from a focused view
 * returns that same view. Other directions, and any search with no focused view, use the default
 * lookup.
 */
package io.didomi.sdk.adapters

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class FocusContainer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    // Keep focus on the current view when moving up or down
    override fun focusSearch(focused: View?, direction: Int): View? {
        if (direction == FOCUS_DOWN && focused != null) {
            return focused
        } else if (direction == FOCUS_UP && focused != null) {
            return focused
        }
        return super.focusSearch(focused, direction)
    }
}
