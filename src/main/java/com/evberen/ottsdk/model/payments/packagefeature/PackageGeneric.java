/*
 * Groups the data for a generic package listing from JSON: a title, description, note, default
 * duration and default master id, three lists (features, durations and package responses) and the
 * display buttons. writeToParcel writes nine values in a fixed order that interleaves scalars and
 * lists. The Parcel constructor reads them back in that same order. Scalars use writeValue and
 * readValue, which keep nulls. Lists use writeList and readList, which write each element as a
 * value.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PackageGeneric implements Parcelable {

    @Expose
    @SerializedName("features")
    private List<Feature> features = null;
    @Expose
    @SerializedName("durations")
    private List<Duration> durations = null;
    @Expose
    @SerializedName("packageResponse")
    private List<PackageResponse> packageResponse = null;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("defaultDuration")
    private String defaultDuration;
    /**
     * This is a boxed Integer parcelled through writeValue, so a missing value stays null.
     */
    @Expose
    @SerializedName("defaultPackageMasterId")
    private Integer defaultPackageMasterId;
    @Expose
    @SerializedName("note")
    private String note;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("displayButtons")
    private DisplayButtons displayButtons;

    /**
     * Reads description, features, defaultDuration, durations, defaultPackageMasterId, note,
     * packageResponse, title and displayButtons, matching writeToParcel exactly. Reordering only
     * one side would shift every later value.
     */
    protected PackageGeneric(Parcel in) {
        description = (String) in.readValue(String.class.getClassLoader());
        // Each list field is replaced by a new ArrayList that readList fills, so all three lists
        // are non-null after unparcelling, even where Gson had left them null.
        features = new ArrayList<>();
        in.readList(features, Feature.class.getClassLoader());
        defaultDuration = (String) in.readValue(String.class.getClassLoader());
        durations = new ArrayList<>();
        in.readList(durations, Duration.class.getClassLoader());
        defaultPackageMasterId = (Integer) in.readValue(Integer.class.getClassLoader());
        note = (String) in.readValue(String.class.getClassLoader());
        packageResponse = new ArrayList<>();
        in.readList(packageResponse, PackageResponse.class.getClassLoader());
        title = (String) in.readValue(String.class.getClassLoader());
        // The value comes back however writeValue stored it: as null, or through that type's own
        // parcelling.
        displayButtons = (DisplayButtons) in.readValue(DisplayButtons.class.getClassLoader());
    }

    public PackageGeneric() {
    }

    public static final Creator<PackageGeneric> CREATOR = new Creator<PackageGeneric>() {
        @Override
        public PackageGeneric createFromParcel(Parcel in) {
            return new PackageGeneric(in);
        }

        @Override
        public PackageGeneric[] newArray(int size) {
            return new PackageGeneric[size];
        }
    };

    public List<Feature> getFeatures() {
        return features;
    }

    public void setFeatures(List<Feature> features) {
        this.features = features;
    }

    public List<Duration> getDurations() {
        return durations;
    }

    public void setDurations(List<Duration> durations) {
        this.durations = durations;
    }

    public List<PackageResponse> getPackageResponse() {
        return packageResponse;
    }

    public void setPackageResponse(List<PackageResponse> packageResponse) {
        this.packageResponse = packageResponse;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDefaultDuration() {
        return defaultDuration;
    }

    public void setDefaultDuration(String defaultDuration) {
        this.defaultDuration = defaultDuration;
    }

    public Integer getDefaultPackageMasterId() {
        return defaultPackageMasterId;
    }

    public void setDefaultPackageMasterId(Integer defaultPackageMasterId) {
        this.defaultPackageMasterId = defaultPackageMasterId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public DisplayButtons getDisplayButtons() {
        return displayButtons;
    }

    public void setDisplayButtons(DisplayButtons displayButtons) {
        this.displayButtons = displayButtons;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(description);
        // writeList stores the size and then each element with writeValue, so every Feature,
        // Duration and PackageResponse must be a type that Parcel can write.
        dest.writeList(features);
        dest.writeValue(defaultDuration);
        dest.writeList(durations);
        dest.writeValue(defaultPackageMasterId);
        dest.writeValue(note);
        dest.writeList(packageResponse);
        dest.writeValue(title);
        dest.writeValue(displayButtons);
    }

}
