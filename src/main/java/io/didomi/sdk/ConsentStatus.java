package io.didomi.sdk;

import androidx.annotation.Keep;

/**
 * An enum that defines the possible consent status for a purpose or a vendor.
 * If the status is UNKNOWN, the consent has not been expressed explicitly (by opt-in or by opt-out)
 */
@Keep
public enum ConsentStatus {
    /**
     * The consent status is enable
     */
    ENABLE,
    /**
     * The consent status is disable
     */
    DISABLE,
    /**
     * The consent status is unknown (the user has not yet explicitly expressed their consent for this item)
     */
    UNKNOWN
}
