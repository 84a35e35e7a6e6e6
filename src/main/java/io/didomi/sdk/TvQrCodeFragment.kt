/*
 * Fills the base QR-code screen with the vendor's IAB transparency link. After onCreate injects
 * VendorDetailsViewModel, the three bind hooks set the button title, the external-link description
 * and a QR bitmap, all read from that model.
 */
package io.didomi.sdk

import android.os.Bundle
import app.consent.init.SdkInitializer
import app.inject.BaseQrCodeFragment
import app.vendors.factory.VendorDetailsViewModel
import javax.inject.Inject

class TvQrCodeFragment : BaseQrCodeFragment() {
    @Inject
    lateinit var model: VendorDetailsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SdkInitializer.component.inject(this)
    }

    override fun bindTitle() {
        qrTitle.text = model.getVendorIabTransparencyButtonTitle()
    }

    override fun bindSubtitle() {
        qrSubtitle.text = model.externalLinkDescription
    }

    override fun bindQrImage() {
        // The pixel size comes from the same dimension as the privacy-policy QR screen, so both
        // codes render at matching sizes.
        val size = qrImage.context.resources.getDimensionPixelSize(R.dimen.didomi_tv_qr_code_size)
        qrImage.setImageBitmap(model.getIabQrCode(size))
    }

    companion object
}
