/*
 * An event carrying the id of one category, set once at construction.
 */
package io.didomi.sdk.events;

import androidx.annotation.Keep;

@Keep
public class PreferencesClickCategoryAgreeEvent extends Event {
    /**
     * Stored as given; getCategoryId returns null if constructed with null.
     */
    private String categoryId;

    public PreferencesClickCategoryAgreeEvent(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return this.categoryId;
    }
}
