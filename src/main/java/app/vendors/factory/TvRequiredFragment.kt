/*
 * Fills the vendor-data screen for the required legal type. The header shows the model's
 * required-data-processing label, upper-cased in the model's current locale. The purposes text is
 * the model's description for this legal type, and the consent row is hidden, so nothing can be
 * toggled.
 */
package app.vendors.factory

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.consent.init.SdkInitializer
import io.didomi.sdk.R
import io.didomi.sdk.VendorDataFragment
import io.didomi.sdk.vendors.VendorLegalType

internal class TvRequiredFragment: VendorDataFragment() {

    companion object {}

    override val legalType: VendorLegalType
        get() = VendorLegalType.REQUIRED

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs right after the base onCreate, before the fragment's view is created.
        SdkInitializer.component.inject(this)
    }

    override fun bindDescription() {
        descriptionTextView.text = model.getRequiredDataProcessingLabel().toUpperCase(model.currentLocale)
    }

    override fun bindConsentState() {
        purposesTextView.text = model.getLegalTypeDescriptionText(legalType)
    }

    override fun bindConsentViews() {
        consentContainer.visibility = View.GONE

        val layoutParams = readMoreButton.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.leftMargin = requireContext().resources.getDimensionPixelSize(R.dimen.didomi_tv_slider_text_margin_left)
        legIntCheckbox.layoutParams = layoutParams
    }

}
