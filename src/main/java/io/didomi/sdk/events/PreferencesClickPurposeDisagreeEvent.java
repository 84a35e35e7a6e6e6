/*
 * An event carrying the id of one purpose, set once at construction.
 */
package io.didomi.sdk.events;

import androidx.annotation.Keep;

@Keep
public class PreferencesClickPurposeDisagreeEvent extends Event {
    /**
     * Stored as given; getPurposeId returns null if constructed with null.
     */
    private String purposeId;

    public PreferencesClickPurposeDisagreeEvent(String purposeId) {
        this.purposeId = purposeId;
    }

    public String getPurposeId() {
        return this.purposeId;
    }
}
