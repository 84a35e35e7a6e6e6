/*
 * Stand-in for the TCF v1 consent-string library (com.iab.gdpr_android), which no package registry
 * serves: see com.iab.gdpr_android.consent.VendorConsent.
 */
package com.iab.gdpr_android.consent.implementation.v1;

import com.iab.gdpr_android.consent.VendorConsent;

import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

/**
 * Builds a TCF v1.1 consent record. Field widths in bits: version 6, created 36, last updated 36
 * (both in deciseconds), CMP id 12, CMP version 12, consent screen 6, language 12 (two letters,
 * 6 bits each), vendor list version 12, purposes allowed 24, max vendor id 16, encoding type 1,
 * then one bit per vendor id from 1 to the max vendor id (bit field encoding).
 */
public class VendorConsentBuilder {
    private static final int VERSION = 1;
    private static final int BIT_FIELD_ENCODING = 0;

    private Date created;
    private Date lastUpdated;
    private int consentScreenId;
    private int maxVendorId;
    private int vendorListVersion;
    private int cmpId;
    private int cmpVersion;
    private String consentLanguage = "EN";
    private Set<Integer> allowedPurposeIds = Collections.emptySet();
    private int vendorEncodingType = BIT_FIELD_ENCODING;
    private Set<Integer> bitField = Collections.emptySet();

    public VendorConsentBuilder withConsentRecordCreatedOn(Date created) {
        this.created = created;
        return this;
    }

    public VendorConsentBuilder withConsentRecordLastUpdatedOn(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
        return this;
    }

    public VendorConsentBuilder withConsentScreenID(int consentScreenId) {
        this.consentScreenId = consentScreenId;
        return this;
    }

    public VendorConsentBuilder withMaxVendorId(int maxVendorId) {
        this.maxVendorId = maxVendorId;
        return this;
    }

    public VendorConsentBuilder withVendorListVersion(int vendorListVersion) {
        this.vendorListVersion = vendorListVersion;
        return this;
    }

    public VendorConsentBuilder withCmpID(int cmpId) {
        this.cmpId = cmpId;
        return this;
    }

    public VendorConsentBuilder withCmpVersion(int cmpVersion) {
        this.cmpVersion = cmpVersion;
        return this;
    }

    public VendorConsentBuilder withConsentLanguage(String consentLanguage) {
        this.consentLanguage = consentLanguage;
        return this;
    }

    public VendorConsentBuilder withAllowedPurposeIds(Set<Integer> allowedPurposeIds) {
        this.allowedPurposeIds = allowedPurposeIds;
        return this;
    }

    public VendorConsentBuilder withVendorEncodingType(int vendorEncodingType) {
        this.vendorEncodingType = vendorEncodingType;
        return this;
    }

    public VendorConsentBuilder withBitField(Set<Integer> bitField) {
        this.bitField = bitField;
        return this;
    }

    public VendorConsent build() {
        if (maxVendorId <= 0) {
            throw new IllegalStateException("Invalid max vendor id: " + maxVendorId);
        }
        if (vendorListVersion <= 0) {
            throw new IllegalStateException("Invalid vendor list version: " + vendorListVersion);
        }
        // Only the bit field encoding is accepted in this stub, and it has no way to pass range
        // entries, unlike the public TCF v1 library, which also builds range-encoded vendor
        // sections.
        if (vendorEncodingType != BIT_FIELD_ENCODING) {
            throw new IllegalStateException("Only the bit field vendor encoding is supported");
        }
        String language = consentLanguage.toUpperCase(Locale.ENGLISH);
        if (language.length() != 2 || !Character.isLetter(language.charAt(0)) || !Character.isLetter(language.charAt(1))) {
            throw new IllegalStateException("Invalid consent language: " + consentLanguage);
        }

        int bitLength = 6 + 36 + 36 + 12 + 12 + 6 + 12 + 12 + 24 + 16 + 1 + maxVendorId;
        Bits bits = new Bits(bitLength);
        bits.write(VERSION, 6);
        bits.write(created.getTime() / 100, 36);
        bits.write(lastUpdated.getTime() / 100, 36);
        bits.write(cmpId, 12);
        bits.write(cmpVersion, 12);
        bits.write(consentScreenId, 6);
        bits.write(language.charAt(0) - 'A', 6);
        bits.write(language.charAt(1) - 'A', 6);
        bits.write(vendorListVersion, 12);
        for (int purposeId = 1; purposeId <= 24; purposeId++) {
            bits.write(allowedPurposeIds.contains(purposeId) ? 1 : 0, 1);
        }
        bits.write(maxVendorId, 16);
        bits.write(vendorEncodingType, 1);
        for (int vendorId = 1; vendorId <= maxVendorId; vendorId++) {
            bits.write(bitField.contains(vendorId) ? 1 : 0, 1);
        }
        return new VendorConsent(bits.bytes, bitLength);
    }

    /** Writes values most significant bit first into a zero-padded byte array. */
    private static final class Bits {
        final byte[] bytes;
        int position;

        Bits(int bitLength) {
            bytes = new byte[(bitLength + 7) / 8];
        }

        void write(long value, int width) {
            for (int i = width - 1; i >= 0; i--) {
                if (((value >>> i) & 1L) == 1L) {
                    bytes[position / 8] |= (byte) (0x80 >>> (position % 8));
                }
                position++;
            }
        }
    }
}
