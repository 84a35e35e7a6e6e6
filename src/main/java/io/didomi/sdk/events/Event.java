package io.didomi.sdk.events;

import androidx.annotation.Keep;

/**
 * Base class that is used by all other event classes.
 */
@Keep
public class Event {
}
