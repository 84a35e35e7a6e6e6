/*
 * Stand-in for the TCF v1 consent-string library (com.iab.gdpr_android), which no package registry
 * serves: see VendorConsent.
 */
package com.iab.gdpr_android.consent;

import java.util.Base64;

/** Encodes a consent record as the TCF v1.1 consent string: web-safe base64 without padding. */
public final class VendorConsentEncoder {
    private VendorConsentEncoder() {
    }

    public static String toBase64String(VendorConsent vendorConsent) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(vendorConsent.toByteArray());
    }
}
