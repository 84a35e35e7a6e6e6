package io.didomi.sdk;

/**
 * Enum for the device type where the SDK is running
 */
public enum DeviceType {
    /**
     * Mobile device (smartphone or tablet)
     */
    Mobile,
    /**
     * Connected TV (Android TV, AppleTV, etc...)
     */
    ConnectedTv
}
