/*
 * Fills the vendor-data screen for the additional legal type. The header shows the model's
 * additional-data-processing label, upper-cased in the model's current locale. The purposes text
 * is the model's description for this legal type, and the consent row is hidden, so no toggle is
 * offered.
 */
package app.vendors.factory

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.consent.init.SdkInitializer
import io.didomi.sdk.R
import io.didomi.sdk.VendorDataFragment
import io.didomi.sdk.vendors.VendorLegalType

internal class TvAdditionalLegalFragment: VendorDataFragment() {

    companion object {}

    override val legalType: VendorLegalType
        get() = VendorLegalType.ADDITIONAL

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SdkInitializer.component.inject(this)
    }

    override fun bindDescription() {
        descriptionTextView.text = model.getAdditionalDataProcessingLabel().toUpperCase(model.currentLocale)
    }

    override fun bindConsentState() {
        purposesTextView.text = model.getLegalTypeDescriptionText(legalType)
    }

    override fun bindConsentViews() {
        consentContainer.visibility = View.GONE

        val layoutParams = readMoreButton.layoutParams as ConstraintLayout.LayoutParams
        // The margin value is read from a dimension resource. requireContext throws if the
        // fragment is not attached when this runs.
        layoutParams.leftMargin = requireContext().resources.getDimensionPixelSize(R.dimen.didomi_tv_slider_text_margin_left)
        legIntCheckbox.layoutParams = layoutParams
    }

}
