/*
 * Shows one message from the item_tv_text_small layout; only the layout differs from
 * TextMediumViewHolder, and both look up the same view id.
 */
package app.tv.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R

class TextSmallViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
    private val messageView: TextView = rootView.findViewById(R.id.purposes_message)

    /**
     * Each call replaces the text, so a reused holder shows only the newest message.
     */
    fun bindMessage(text: String) {
        messageView.text = text
    }

    companion object {
        fun create(parent: ViewGroup): TextSmallViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tv_text_small, parent, false)
            return TextSmallViewHolder(view)
        }
    }
}
