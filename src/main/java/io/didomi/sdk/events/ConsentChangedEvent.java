package io.didomi.sdk.events;

import androidx.annotation.Keep;

/**
 * The event is triggered when Didomi has detected a change of user consent.
 */
@Keep
public class ConsentChangedEvent extends Event { }
