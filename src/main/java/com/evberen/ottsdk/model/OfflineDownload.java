/*
 * Carries a list of path strings that Gson fills from the JSON key paths and that can travel
 * through an Android Parcel; writeToParcel writes the list and the Parcel constructor reads it
 * back into a fresh ArrayList.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OfflineDownload implements Parcelable {
    @SerializedName("paths")
    @Expose
    private List<String> paths = null;

    /**
     * A new list is created first because readList appends into the list it is given; if
     * writeToParcel wrote a null list, no entries are read and this object ends up with an empty
     * list rather than null.
     */
    protected OfflineDownload(Parcel in) {
        this.paths = new ArrayList<>();
        in.readList(this.paths, String.class.getClassLoader());
    }

    public OfflineDownload() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeList(this.paths);
    }

    public static final Creator<OfflineDownload> CREATOR = new Creator<OfflineDownload>() {
        @Override
        public OfflineDownload createFromParcel(Parcel in) {
            return new OfflineDownload(in);
        }

        @Override
        public OfflineDownload[] newArray(int size) {
            return new OfflineDownload[size]; 
        }
    };
}
