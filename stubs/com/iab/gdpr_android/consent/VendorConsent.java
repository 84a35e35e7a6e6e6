/*
 * Stand-in for the TCF v1 consent-string library (com.iab.gdpr_android), which no package registry
 * serves. Written from this SDK's caller (TcfV1ConsentStorage) and the public IAB TCF v1.1
 * consent-string format; only the members that the SDK calls.
 */
package com.iab.gdpr_android.consent;

/** A built TCF v1.1 consent record: the bits of the consent string, most significant first. */
public final class VendorConsent {
    private final byte[] bits;
    private final int bitLength;

    public VendorConsent(byte[] bits, int bitLength) {
        this.bits = bits;
        this.bitLength = bitLength;
    }

    /** The record's bytes, padded with zero bits to a whole byte. */
    public byte[] toByteArray() {
        return bits.clone();
    }

    public int getBitLength() {
        return bitLength;
    }
}
