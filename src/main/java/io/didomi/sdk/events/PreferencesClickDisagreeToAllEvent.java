/*
 * A marker event with no fields; its class alone identifies the action.
 */
package io.didomi.sdk.events;

import androidx.annotation.Keep;

@Keep
public class PreferencesClickDisagreeToAllEvent extends Event { }
