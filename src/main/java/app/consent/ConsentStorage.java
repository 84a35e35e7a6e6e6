/*
 * Contract for a versioned consent store backed by SharedPreferences: it prepares the preferences,
 * records whether GDPR applies, saves consent built from a token and configuration, and reads the
 * saved consent string back.
 */
package app.consent;

import android.content.SharedPreferences;

import app.config.AppConfiguration;
import app.config.VendorList;
import consent.restrictions.PublisherRestriction;

import io.didomi.sdk.ConsentToken;

import java.util.List;

public interface ConsentStorage {

    int getVersion();

    void initialize(SharedPreferences prefs);

    void setSubjectToGdpr(SharedPreferences prefs, boolean subjectToGdpr);

    void save(SharedPreferences prefs, int maxVendorId, int vendorListVersion, ConsentToken token, AppConfiguration
            appConfiguration, VendorList vendorList, List<PublisherRestriction> publisherRestrictions, String
            consentString);

    String getConsentString(SharedPreferences prefs);

}
