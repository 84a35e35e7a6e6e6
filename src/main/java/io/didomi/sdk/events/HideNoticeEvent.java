package io.didomi.sdk.events;

import androidx.annotation.Keep;

/**
 * The event is triggered when Didomi asks for the Privacy Notice to be hidden.
 */
@Keep
public class HideNoticeEvent extends Event { }
