/*
 * Bottom bar with a save button, a logo and a description text; enable and disable switch the
 * button state and show the stored description only while disabled.
 */
package io.didomi.sdk.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import io.didomi.sdk.R

class SaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    internal val logoImage: ImageView by lazy { findViewById(R.id.logo_bottom_bar_save) as ImageView }
    private val saveButtonDescriptionTextView: TextView by lazy { findViewById(R.id.save_button_description) as TextView }
    internal val saveButton: Button by lazy { findViewById(R.id.button_save) as Button }

    var descriptionText: String? = null
        set(value) {
            field = value

            // The description is pushed to the screen only while its view is shown; otherwise the
            // value is just kept, and disable applies it later.
            if (saveButtonDescriptionTextView.isShown) {
                saveButtonDescriptionTextView.text = value
                requestLayout()
            }
        }
    
    init {
        LayoutInflater.from(context).inflate(R.layout.save_view, this, true)
    }

    fun enable() {
        saveButton.apply {
            alpha = 1f
            isEnabled = true
        }
        saveButtonDescriptionTextView.apply {
            // INVISIBLE rather than GONE keeps the description's space, so the bar's height stays
            // the same.
            text = null
            visibility = View.INVISIBLE
        }
    }

    fun disable() {
        saveButton.apply {
            // Half alpha dims the button to mark it disabled.
            alpha = 0.5f
            isEnabled = false
        }
        saveButtonDescriptionTextView.apply {
            text = descriptionText
            visibility = View.VISIBLE
        }
    }
}
