/*
 * Builds the TV QR code screen by inflating one shared layout and handing the filling of its views
 * to subclasses. onCreateView inflates the layout, looks up the title, subtitle and image views,
 * then calls the three bind hooks in that order. Subclasses must only touch the views from these
 * hooks or later, because they are unset before onCreateView runs.
 */
package app.inject

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import io.didomi.sdk.R

abstract class BaseQrCodeFragment : Fragment() {

    /**
     * Reading any of these lateinit views before onCreateView assigns them throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var rootView: View

    protected lateinit var qrTitle: TextView
    protected lateinit var qrSubtitle: TextView
    protected lateinit var qrImage: ImageView

    abstract fun bindTitle()
    abstract fun bindSubtitle()
    abstract fun bindQrImage()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The fragment manager attaches the returned view itself, so the layout is not attached to
        // container here.
        rootView = inflater.inflate(R.layout.fragment_tv_qr_code, container, false)

        qrTitle = rootView.findViewById(R.id.qr_title)
        qrSubtitle = rootView.findViewById(R.id.qr_subtitle)
        qrImage = rootView.findViewById(R.id.qr_image)

        bindTitle()
        bindSubtitle()
        bindQrImage()

        return rootView
    }

    companion object
}
