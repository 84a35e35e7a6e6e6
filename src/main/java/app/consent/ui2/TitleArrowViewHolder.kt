/*
 * Binds a TV row that shows a title and leads to the detail of one ConsentItem. All behavior lives
 * in its key listener, which reads and writes the model's shared expanded flag. Up and down set
 * the flag, left clears it and calls onDone, and right either sets it or, when it is already set,
 * passes the item to callback.onItem.
 */
package app.consent.ui2

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import callback.Callback
import app.model.ConsentItem
import app.tv.holders.TitleDetailViewHolder
import io.didomi.sdk.R
import io.didomi.sdk.ViewPositionListener

internal class TitleArrowViewHolder(
    val rootView: View,
    focusListener: ViewPositionListener,
) : TitleDetailViewHolder(rootView, focusListener) {

    fun bind(title: String, model: PurposesViewModel, dataProcessing: ConsentItem, callback: Callback<ConsentItem>?) {
        bindTitle(title)
        // Only ACTION_UP events count, so each key press acts once, on release.
        rootView.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.action == KeyEvent.ACTION_UP) {
                // Detail is expanded.
                model.expanded = true
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.action == KeyEvent.ACTION_UP) {
                // Detail is expanded.
                model.expanded = true
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.action == KeyEvent.ACTION_UP) {
                // Detail is collapsed.
                model.expanded = false
                callback?.onDone()
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP) {
                // Example: after a left press expanded is false, so the first right press only
                // sets it and the second calls onItem. After an up or down press, one right press
                // is enough. Returning true consumes that press; every other path returns false
                // and keeps default focus movement.
                if (model.expanded) {
                    callback?.onItem(dataProcessing)
                    return@setOnKeyListener true
                } else {
                    model.expanded = true
                }
            }
            return@setOnKeyListener false
        }
    }

    companion object Factory {
        fun create(parent: ViewGroup, focusListener: ViewPositionListener): TitleArrowViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tv_title_arrow, parent, false)
            return TitleArrowViewHolder(view, focusListener)
        }
    }
}
