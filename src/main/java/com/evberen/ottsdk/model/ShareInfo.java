/*
 * Holds sharing details for an item, filled by Gson from the JSON keys named in each annotation
 * and passed between Android components as a Parcelable. The parcel constructor reads the fields
 * in exactly the order writeToParcel writes them: the sharing flag, then name, description and
 * image URL.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShareInfo implements Parcelable {

    /**
     * Android uses CREATOR to rebuild instances from a parcel; newArray only allocates an array of
     * nulls of the given size.
     */
    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel source) {
            return new ShareInfo(source);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };

    @SerializedName("isSharingAllowed")
    @Expose
    private Boolean isSharingAllowed;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;

    public ShareInfo() {
    }

    /**
     * readValue reads the type tag that writeValue stored, so a null isSharingAllowed comes back
     * as null rather than false.
     */
    protected ShareInfo(Parcel in) {
        this.isSharingAllowed = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.name = in.readString();
        this.description = in.readString();
        this.imageUrl = in.readString();
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Boolean getIsSharingAllowed() {
        return isSharingAllowed;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsSharingAllowed(Boolean isSharingAllowed) {
        this.isSharingAllowed = isSharingAllowed;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.isSharingAllowed);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.imageUrl);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
