/*
 * Plain TV row that shows a title and a description. It finds both text views once at
 * construction, and bind only sets their text.
 */
package app.consent.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.didomi.sdk.R

class TitleDescriptionViewHolder(
    rootView: View,
) : BaseViewHolder(rootView) {
    /**
     * Construction fails if the inflated layout lacks either id.
     */
    private val titleView: TextView = rootView.findViewById(R.id.text_view_title)
    private val descriptionView: TextView = rootView.findViewById(R.id.text_view_description)

    fun bind(
        title: String,
        description: String,
    ) {
        titleView.text = title
        descriptionView.text = description
    }

    companion object Factory {
        /**
         * Inflates the row against parent for its layout params without attaching it.
         */
        fun create(parent: ViewGroup): TitleDescriptionViewHolder =
            TitleDescriptionViewHolder(
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_tv_vendor_detail_title_description, parent, false),
            )
    }
}
