/*
 * Binds a category header row: the title is always set, and the description view is hidden for a
 * blank description, otherwise shown with its text.
 */
package ui.purposes

import android.view.View
import android.widget.TextView
import io.didomi.sdk.R
import renvavan.PurposeCategoryHeaderItem

internal class CategoryViewHolder(view: View) : PurposeViewHolder(view) {

    companion object

    private val titleLabel: TextView by lazy {
        view.findViewById(R.id.category_name)
    }

    private val descriptionLabel: TextView by lazy {
        view.findViewById(R.id.category_description)
    }

    fun bind(data: PurposeCategoryHeaderItem) {
        titleLabel.text = data.titleLabel

        descriptionLabel.run {
            // Both branches set visibility because a recycled holder may still carry the other
            // state; " " counts as blank and hides the view.
            if (data.descriptionLabel.isBlank()) {
                visibility = View.GONE
            } else {
                text = data.descriptionLabel
                visibility = View.VISIBLE
            }
        }
    }
}
