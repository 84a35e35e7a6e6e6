package io.didomi.sdk.events;

import androidx.annotation.Keep;

/**
 * The event is triggered when the user (or the app) views the list of vendors from the Privacy Notice.
 */
@Keep
public class NoticeClickViewVendorsEvent extends Event { }
