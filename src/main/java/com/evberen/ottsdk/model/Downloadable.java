/*
 * Carries whether a download option should be shown, plus a message to go with it, taken from JSON
 * by Gson and sent through a Parcel. showDownload is written first and message second, and the
 * constructor must read them in that same order.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Downloadable implements Parcelable {
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Boxed Boolean: null means the JSON had no showDownload key, and unboxing it into a boolean
     * without a check throws NullPointerException.
     */
    @Expose
    @SerializedName("showDownload")
    private Boolean showDownload;
    public final static Parcelable.Creator<Downloadable> CREATOR = new Creator<Downloadable>() {


        public Downloadable createFromParcel(Parcel in) {
            return new Downloadable(in);
        }

        public Downloadable[] newArray(int size) {
            return (new Downloadable[size]);
        }

    };

    protected Downloadable(Parcel in) {
        // readValue gives back the Boolean, or null if null was written, matching the writeValue
        // call in writeToParcel.
        this.showDownload = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
        this.message = in.readString();
    }

    public Downloadable() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getShowDownload() {
        return showDownload;
    }

    public void setShowDownload(Boolean showDownload) {
        this.showDownload = showDownload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(showDownload);
        dest.writeString(message);

    }

}
