/*
 * Header bar that inflates its own layout into itself and shows either a logo image or a title
 * text, plus an optional close button that invokes a callback.
 */
package io.didomi.sdk.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import io.didomi.sdk.R

class HeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * These lookups are lazy, so they resolve only after init has inflated the layout into this
     * view.
     */
    private val close: ImageButton by lazy { findViewById(R.id.button_header_close) }
    private val logo: ImageView by lazy { findViewById(R.id.image_header_logo) }
    private val title: TextView by lazy { findViewById(R.id.text_header_title) }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_header, this, true)
    }

    fun setHeader(icon: Int, title: String, listener: (() -> Unit)?) {
        // An icon of 0 hides the logo and shows the title; any other value shows the image and
        // hides the title.
        if (icon == 0) {
            logo.visibility = View.GONE
            this.title.text = title
        } else {
            logo.setImageResource(icon)
            this.title.visibility = View.GONE
        }

        close.apply {
            setOnClickListener { listener?.invoke() }
            // The close button is hidden when no listener is given.
            visibility = if (listener == null) View.GONE else View.VISIBLE
        }
    }
}
