/*
 * Shows one message from the item_tv_text_medium layout; the view id is the one
 * TextSmallViewHolder also looks up, in a different layout.
 */
package app.tv.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R

class TextMediumViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
    private val messageView: TextView = rootView.findViewById(R.id.purposes_message)

    /**
     * Sets the text on each bind, replacing what a recycled holder showed before.
     */
    fun bindMessage(text: String) {
        messageView.text = text
    }

    companion object {
        fun create(parent: ViewGroup): TextMediumViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tv_text_medium, parent, false)
            return TextMediumViewHolder(view)
        }
    }
}
