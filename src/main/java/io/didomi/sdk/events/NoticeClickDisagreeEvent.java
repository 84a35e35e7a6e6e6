package io.didomi.sdk.events;

import androidx.annotation.Keep;

/**
 * The event is triggered when the user (or the app) denied all vendors and purposes from the Privacy Notice.
 */
@Keep
public class NoticeClickDisagreeEvent extends Event { }
