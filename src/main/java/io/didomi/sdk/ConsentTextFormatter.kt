/*
 * Maps a boolean to one of two labels from VendorDetailsViewModel: consent on/off labels for
 * buttons, purposes on/off labels for subtitles.
 */
package io.didomi.sdk

import app.vendors.factory.VendorDetailsViewModel

object ConsentTextFormatter {
    /**
     * This is the translation for the given [consentValue] for the UI
     */
    fun getConsentButtonLabel(consentValue: Boolean, model: VendorDetailsViewModel): String {
        return when (consentValue) {
            true -> model.getConsentOnLabel()
            false -> model.getConsentOffLabel()
        }
    }

    /**
     * Unlike getConsentButtonLabel, this uses the purposes labels.
     */
    fun getConsentSubtitle(consentStatus: Boolean, model: VendorDetailsViewModel): String {
        return when (consentStatus) {
            true -> model.getPurposesOnLabel()
            false -> model.getPurposesOffLabel()
        }
    }
}
