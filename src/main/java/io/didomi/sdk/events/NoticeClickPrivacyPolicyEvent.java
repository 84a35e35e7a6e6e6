package io.didomi.sdk.events;

import androidx.annotation.Keep;

/**
 * The event is triggered when the user (or the app) opened the Privacy Policy from the Privacy Notice.
 */
@Keep
public class NoticeClickPrivacyPolicyEvent extends Event { }
