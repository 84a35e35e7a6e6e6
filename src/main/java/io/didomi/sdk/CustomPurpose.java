/*
 * Holds a custom purpose with an id and three string-to-string maps for its name, description and
 * legal description, which Gson fills from the JSON keys given in the annotations. Objects can
 * also be built directly; the shorter constructor delegates to the longer one with no legal
 * description. Two objects with the same id are equal and share a hash code, whatever their maps
 * hold, so sets and map keys treat them as one purpose.
 */
package io.didomi.sdk;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

@Keep
public class CustomPurpose {
    @SerializedName("description")
    private Map<String, String> description;
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private Map<String, String> name;
    @SerializedName("descriptionLegal")
    private Map<String, String> descriptionLegal;

    /**
     * Passes null for descriptionLegal, so getDescriptionLegal returns null for objects built this
     * way.
     */
    public CustomPurpose(String id, Map<String, String> name, Map<String, String> description) {
        this(id, name, description, null);
    }
    public CustomPurpose(String id, Map<String, String> name, Map<String, String> description, Map<String, String> descriptionLegal) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.descriptionLegal = descriptionLegal;
    }

    public Map<String, String> getDescription() {
        return this.description;
    }

    public String getId() {
        return this.id;
    }

    public Map<String, String> getName() {
        return this.name;
    }

    public Map<String, String> getDescriptionLegal() {
        return descriptionLegal;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof CustomPurpose)) {
            return false;
        }

        // Equality depends only on the id, so getId() must not be null. hashCode follows it.
        return ((CustomPurpose) object).getId().equals(this.getId());
    }

    @Override
    public int hashCode() {
        // Built from the id alone to match equals; a null id throws NullPointerException here.
        return getId().hashCode();
    }
}
