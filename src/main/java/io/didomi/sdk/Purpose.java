package io.didomi.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.model.ConsentItem;

import com.google.gson.annotations.SerializedName;

import io.didomi.sdk.purpose.common.model.PurposeCategory;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

@Keep
public class Purpose implements ConsentItem {

    /**
     * Duplicate ids collapse into one entry, and an empty collection gives an empty set.
     */
    public static Set<String> getIds(Collection<Purpose> purposes) {
        // Generate the list of ids from the purposes list
        Set<String> list = new HashSet<>();
        for (Purpose purpose : purposes) {
            list.add(purpose.getId());
        }
        return list;
    }

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("descriptionLegal")
    private String descriptionLegal;
    /**
     * Transient flags are skipped by Gson and are carried only through the Parcel form.
     */
    private transient boolean custom = false;
    private transient boolean essential = false;
    private transient boolean isLegitimateInterest = false;
    @SerializedName("iabId")
    @Nullable
    private String iabId;
    private transient PurposeCategory category;
    private transient boolean isSpecialFeature;
    private transient boolean isConsent = false;

    public static final Parcelable.Creator<Purpose> CREATOR = new Parcelable.Creator<Purpose>() {
        @Override
        public Purpose createFromParcel(Parcel in) {
            return new Purpose(in);
        }

        @Override
        public Purpose[] newArray(int size) {
            return new Purpose[size];
        }
    };

    public Purpose(String id, String iabId, String name, String description) {
        this(id, iabId, name, description, null, false);
    }

    public Purpose(String id, String iabId, String name, String description, String descriptionLegal) {
        this(id, iabId, name, description, descriptionLegal, false);
    }

    public Purpose(String id, String iabId, String name, String description, boolean custom) {
        this(id, iabId, name, description, null, custom);
    }

    public Purpose(String id, String iabId, String name, String description, String descriptionLegal, boolean custom) {
        this(id, iabId, name, description, descriptionLegal, custom, false);
    }

    public Purpose(String id, @Nullable String iabId, String name, String description, String descriptionLegal, boolean custom, boolean specialFeature) {
        this.id = id;
        this.iabId = iabId;
        this.name = name;
        this.description = description;
        this.descriptionLegal = descriptionLegal;
        this.custom = custom;
        this.isSpecialFeature = specialFeature;
    }

    /**
     * Fields must be read in exactly the same order writeToParcel writes them; any mismatch shifts
     * every later value.
     */
    public Purpose(@NonNull Parcel in) {
        this.id = in.readString();
        this.iabId = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.descriptionLegal = in.readString();
        this.custom = in.readInt() > 0;
        this.essential = in.readInt() > 0;
        this.isLegitimateInterest = in.readInt() > 0;
        this.category = in.readParcelable(PurposeCategory.CREATOR.getClass().getClassLoader());
        this.isSpecialFeature = in.readInt() > 0;
        this.isConsent = in.readInt() > 0;
    }

    @Override
    @NonNull
    public String getTranslationKeyPrefix() {
        return "purpose";
    }

    public String getTranslationKeyForName() {
        return getName();
    }

    @Override
    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Nullable
    public String getIabId() {
        return this.iabId;
    }

    @Override
    @NonNull
    public String getName() {
        return this.name;
    }

    @NonNull
    public String getDescription() {
        return this.description;
    }

    @Override
    @Nullable
    public String getDescriptionLegal() {
        return descriptionLegal;
    }

    @Deprecated
    public boolean isCustom() {
        return this.custom;
    }

    /**
     * Returns whether or not the purpose is essential.
     */
    public boolean isEssential() {
        return essential;
    }

    /**
     * Returns whether this purpose is a special feature
     */
    public boolean isSpecialFeature() {
        return isSpecialFeature;
    }

    /**
     * Sets whether or not the purpose is essential.
     */
    public void setEssential(boolean essential) {
        this.essential = essential;
    }

    /**
     * Returns whether or not it is possible to request the consent of the user for this Purpose
     * based on their legitimate interest.
     * Please note that {@code isLegitimateInterest()} will always return {@code false} if {@code isEssential()} returns {@code true}.
     */
    public boolean isLegitimateInterest() {
        // An essential purpose never reports legitimate interest, whatever flag was stored.
        return isLegitimateInterest && !essential;
    }

    /**
     * Sets whether or not it is possible to request the consent of the user for this Purpose
     * based on their legitimate interest.
     */
    public void setLegitimateInterest(boolean legitimateInterest) {
        isLegitimateInterest = legitimateInterest;
    }

    /**
     * Returns whether or not it is possible to request the consent of the user for this Purpose.
     * Please note that {@code isConsent()} will always return {@code false} if {@code isEssential()} returns {@code true}.
     */
    public boolean isConsent() {
        // An essential purpose never reports consent, whatever flag was stored.
        return isConsent && !essential;
    }

    /**
     * Sets whether or not it is possible to request the consent of the user for this Purpose.
     */
    public void setConsent(boolean isConsent) {
        this.isConsent = isConsent;
    }
    
    public PurposeCategory getCategory() {
        return category;
    }

    public void setCategory(PurposeCategory category) {
        this.category = category;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof Purpose)) {
            return false;
        }

        // Equality depends only on the id, consistent with hashCode; the id must not be null.
        return ((Purpose) object).getId().equals(this.getId());
    }

    @Override
    public int hashCode() {
        return this.id.hashCode();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Booleans are written as 1 or 0, and the constructor reads any positive value as true.
     */
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.iabId);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.descriptionLegal);
        dest.writeInt(this.custom ? 1 : 0);
        dest.writeInt(this.essential ? 1 : 0);
        dest.writeInt(this.isLegitimateInterest ? 1 : 0);
        dest.writeParcelable(this.category, 1);
        dest.writeInt(this.isSpecialFeature ? 1 : 0);
        dest.writeInt(this.isConsent ? 1 : 0);
    }

}
