/*
 * Fills the QR code screen from a NoticeViewModel that is injected when the fragment is created.
 * The title shows the privacy policy text, the subtitle shows the external link description, and
 * the image shows a bitmap loaded at the size set for TV QR codes.
 */
package app.inject

import android.os.Bundle
import app.consent.init.SdkInitializer
import io.didomi.sdk.R
import io.didomi.sdk.notice.ctv.NoticeViewModel
import javax.inject.Inject

class TvQrCodeFragment() : BaseQrCodeFragment() {
    @Inject
    lateinit var model: NoticeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs in onCreate, which comes before onCreateView, so model is set by the time
        // the base class calls the bind hooks.
        SdkInitializer.component.inject(this)
    }

    override fun bindTitle() {
        qrTitle.text = model.privacyPolicyText
    }

    override fun bindSubtitle() {
        qrSubtitle.text = model.getExternalLinkDescription()
    }

    override fun bindQrImage() {
        val resources = qrImage.context.resources
        // The dimension is turned into whole pixels, so the bitmap requested from the model
        // matches the displayed size.
        val size = resources.getDimensionPixelSize(R.dimen.didomi_tv_qr_code_size)
        qrImage.setImageBitmap(model.loadBitmap(size))
    }
}
