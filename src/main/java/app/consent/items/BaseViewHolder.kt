/*
 * Declares an abstract base for RecyclerView view holders that adds nothing to
 * RecyclerView.ViewHolder.
 */
package app.consent.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
