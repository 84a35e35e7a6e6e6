package io.didomi.sdk.events;

import androidx.annotation.Keep;

/**
 * The event is triggered when the user (or the app) opened the Privacy Notice right panel.
 */
@Keep
public class NoticeClickMoreInfoEvent extends Event { }
