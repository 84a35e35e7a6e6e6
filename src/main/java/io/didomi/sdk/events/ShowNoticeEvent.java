package io.didomi.sdk.events;

import androidx.annotation.Keep;

/**
 * The event is triggered when Didomi asks for the Privacy Notice to be shown.
 */
@Keep
public class ShowNoticeEvent extends Event { }
