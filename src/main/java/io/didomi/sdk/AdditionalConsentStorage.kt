/*
 * Writes the Google additional consent value into shared preferences and reads it back. The value
 * is the config's positive or negative string, chosen by the consent status of vendor "google". It
 * is written only when that vendor exists, is an IAB vendor and appears in getVendors().
 */
package io.didomi.sdk

import android.content.SharedPreferences
import app.config.ConfigLoader
import consent2.ConsentManager
import io.didomi.sdk.models.GoogleConfig

internal class AdditionalConsentStorage(
    configurationRepository: ConfigLoader,
    private val vendorRepository: VendorPurposeRepository
) {
    /**
     * Read once at construction. When it is null, updateAdditionalConsent never writes.
     */
    private val googleConfig: GoogleConfig? =
        configurationRepository.getMasterConfig().app.vendors.googleConfig

    companion object AdditionalConsentStorageCompanion

    /**
     * Is the Google vendor active
     */
    private fun isGoogleVendorActive(): Boolean = vendorRepository.getVendorById("google")?.run {
        // Being found by id is not enough, because the vendor must also be in the vendor list. An
        // unknown id gives null, and so false.
        isIABVendor && vendorRepository.getVendors().contains(this)
    } ?: false

    /**
     * Update the additional consent string
     */
    fun updateAdditionalConsent(preferences: SharedPreferences, consentRepository: ConsentManager) {
        if (!isGoogleVendorActive()) {
            // GAC is not enabled, leave
            return
        }

        // Any status other than ENABLE picks negative. A missing config returns and leaves any
        // stored value untouched.
        val value = googleConfig?.additionalConsent?.let { config ->
            when (consentRepository.getVendorConsentStatus("google")) {
                ConsentStatus.ENABLE -> config.positive
                else -> config.negative
            }
        } ?: return

        preferences.edit().putString("IABTCF_AddtlConsent", value).apply()
    }

    /**
     * Returns null until updateAdditionalConsent has written the key.
     */
    fun getAdditionalConsent(sharedPreferences: SharedPreferences): String? =
        sharedPreferences.getString("IABTCF_AddtlConsent", null)
}
