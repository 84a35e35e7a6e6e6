package io.didomi.sdk

import app.vendors.factory.VendorDetailsViewModel

object ConsentTextFormatter {
    /**
     * This is the translation for the given [consentValue] for the UI
     */
    fun getConsentButtonLabel(consentValue: Boolean, model: VendorDetailsViewModel): String {
        return when (consentValue) {
            true -> model.consentOnLabel
            false -> model.consentOffLabel
        }
    }

    fun getConsentSubtitle(consentStatus: Boolean, model: VendorDetailsViewModel): String {
        return when (consentStatus) {
            true -> model.purposesOnLabel
            false -> model.purposesOffLabel
        }
    }
}
