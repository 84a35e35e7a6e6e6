package io.didomi.sdk.events;

import androidx.annotation.Keep;

/**
 * The event is triggered when Didomi is ready.
 */
@Keep
public class ReadyEvent extends Event { }
