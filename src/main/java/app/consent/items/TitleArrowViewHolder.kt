/*
 * TV list row that shows a title next to an arrow. It runs a callback when the user releases the
 * right dpad key on that row.
 */
package app.consent.items

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.tv.holders.TitleDetailViewHolder
import io.didomi.sdk.R
import io.didomi.sdk.ViewPositionListener

class TitleArrowViewHolder(
    private val rootView: View,
    focusListener: ViewPositionListener,
) : TitleDetailViewHolder(rootView, focusListener) {
    fun getRootView(): View = rootView

    fun bind(
        title: String,
        callback: () -> Unit,
    ) {
        bindTitle(title)
        // The callback runs once per key release, and returning false lets every key, including
        // this one, reach default handling.
        rootView.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP) {
                callback()
            }
            false
        }
    }

    companion object Factory {
        /**
         * Inflates against parent without attaching the row.
         */
        fun create(
            parent: ViewGroup,
            focusListener: ViewPositionListener,
        ): TitleArrowViewHolder =
            TitleArrowViewHolder(
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_tv_title_arrow, parent, false),
                focusListener,
            )
    }
}
