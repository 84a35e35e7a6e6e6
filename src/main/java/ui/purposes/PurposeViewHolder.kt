/*
 * Shared RecyclerView holder base that PurposeItemViewHolder extends.
 */
package ui.purposes

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class PurposeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
