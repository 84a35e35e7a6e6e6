package io.didomi.sdk;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Atomic state of initialization of the SDK
 */
public final class InitState {
    /**
     * True if SDK is initialized, false if not.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
}
