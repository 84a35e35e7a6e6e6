/*
 * Fills the vendor-data screen for the consent legal type, with a switch bound to the model and
 * the legitimate-interest checkbox hidden. The switch starts from the model's consent status. Each
 * toggle goes back to the model through the switch observer, which also refreshes the on/off
 * label. The container row passes focus changes to the text colors and clicks to the switch.
 */
package app.vendors.factory

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import app.consent.init.SdkInitializer
import app.consent.switches.SwitchColorizer
import io.didomi.sdk.R
import io.didomi.sdk.VendorDataFragment
import io.didomi.sdk.vendors.VendorLegalType

// In case we have Consent section in the form
internal class TvConsentFragment : VendorDataFragment() {

    companion object {}

    override val legalType: VendorLegalType
        get() = VendorLegalType.CONSENT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SdkInitializer.component.inject(this)
    }

    override fun bindDescription() {
        descriptionTextView.text = model.getDataProcessingBasedConsentLabel().toUpperCase(model.currentLocale)
    }

    override fun bindConsentViews() {
        legIntCheckbox.visibility = View.GONE

        SwitchColorizer.applyDefaultColors(consentSwitchView)
        // Only a status value of exactly 2 starts the switch on. Null or any other value starts it
        // off, and the label on the next line is picked from that result.
        consentSwitchView.isChecked = model.getConsentStatus().value == 2
        consentStatusTextView.text = if(consentSwitchView.isChecked) model.getConsentOnLabel() else model.getConsentOffLabel()

        consentSwitchView.addSwitchObserver { _, value ->
            model.applyPurposesToggle(value)
            consentStatusTextView.text = if(value) model.getConsentOnLabel() else model.getConsentOffLabel()
        }

        consentTitleTextView.text = model.getConsentLabel()

        // Focus on the row swaps the title and status text between the focused and unfocused color
        // resources.
        consentContainer.setOnFocusChangeListener { _, hasFocus ->
            if(hasFocus) {
                consentTitleTextView.setTextColor(ContextCompat.getColor(rootView.context, R.color.didomi_tv_background_a))
                consentStatusTextView.setTextColor(ContextCompat.getColor(rootView.context, R.color.didomi_tv_background_a))
            } else {
                consentTitleTextView.setTextColor(ContextCompat.getColor(rootView.context, R.color.didomi_tv_button_text))
                consentStatusTextView.setTextColor(ContextCompat.getColor(rootView.context, R.color.didomi_tv_button_text))
            }
        }

        consentContainer.setOnClickListener {
            // A click on the row runs the switch's own click handling instead of acting on the
            // row.
            consentSwitchView.callOnClick()
        }
    }

    override fun bindConsentState() {
        purposesTextView.text = model.getConsentDescription()
    }

}
