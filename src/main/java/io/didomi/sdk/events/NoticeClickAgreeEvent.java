package io.didomi.sdk.events;

import androidx.annotation.Keep;

/**
 * The event is triggered when the user (or the app) accepted the Privacy Notice.
 */
@Keep
public class NoticeClickAgreeEvent extends Event { }
