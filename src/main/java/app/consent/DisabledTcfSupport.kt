/*
 * A ConsentStorage that stores nothing. Initialize, save and setSubjectToGdpr leave preferences
 * untouched, getConsentString always returns null, and the only effect is a debug log line when an
 * instance is created.
 */
package app.consent

import android.content.SharedPreferences
import app.config.AppConfiguration
import app.config.VendorList
import io.didomi.sdk.ConsentToken
import io.didomi.sdk.Log
import consent.restrictions.PublisherRestriction

internal class DisabledTcfSupport : ConsentStorage {

    init {
        Log.d("Not enabling support for TCFv2")
    }

    /**
     * Reports 2 even though nothing is ever written, the same value the enabled storage returns.
     */
    override fun getVersion(): Int = 2

    override fun initialize(preferences: SharedPreferences?) {
        // NOP
    }

    override fun save(
        preferences: SharedPreferences?,
        sdkId: Int,
        sdkVersion: Int,
        token: ConsentToken?,
        appConfiguration: AppConfiguration,
        vendorList: VendorList,
        publisherRestrictions: List<PublisherRestriction>,
        languageCode: String
    ) {
        // NOP
    }

    override fun setSubjectToGdpr(preferences: SharedPreferences?, subjectToGdpr: Boolean) {
        // NOP
    }

    override fun getConsentString(sharedPreferences: SharedPreferences): String? {
        return null
    }
}
