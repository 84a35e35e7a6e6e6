package io.didomi.sdk.exceptions;

import androidx.annotation.Keep;

/**
 * Exception which indicates that the SDK is not ready yet.
 */
@Keep
public class DidomiNotReadyException extends Exception {
    /**
     * Carries a fixed message that points callers to the onReady callback, so every throw site
     * reports the same guidance.
     */
    public DidomiNotReadyException() {
        super("Didomi SDK is not ready. Use the onReady callback to access this method.");
    }
}
