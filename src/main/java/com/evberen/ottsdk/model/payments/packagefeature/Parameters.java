/*
 * Carries in-app package codes, a regular code and a free-trial code for Amazon and for Google,
 * which Gson reads from the JSON keys named on each field. It is also a Parcelable: writeToParcel
 * writes the Amazon package code and then the Amazon free-trial code, and the Parcel constructor,
 * reached through CREATOR, reads strings back in that order. Parcel strings carry no names, so any
 * field added must be written and read at the same position in both methods, or every later field
 * receives the wrong string.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Parameters implements Parcelable {

    @Expose
    @SerializedName("amazonInAppPackageCode")
    private String amazonInAppPackageCode;
    @Expose
    @SerializedName("amazonInAppFreeTrailPackageCode")
    private String amazonInAppFreeTrailPackageCode;
    @Expose
    @SerializedName("googleInAppPackageCode")
    private String googleInAppPackageCode;
    @Expose
    @SerializedName("googleInAppFreeTrailPackageCode")
    private String googleInAppFreeTrailPackageCode;

    /**
     * Lets Gson and callers build an empty object and fill it through the setters; every code
     * starts as null.
     */
    public Parameters() {}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so a code missing from the JSON comes back as null after
        // unparcelling.
        dest.writeString(amazonInAppPackageCode);
        dest.writeString(amazonInAppFreeTrailPackageCode);
    }

    protected Parameters(Parcel in) {
        // Must mirror writeToParcel: the first string read is the package code and the second the
        // free-trial code; swapping these lines swaps the two values.
        amazonInAppPackageCode = in.readString();
        amazonInAppFreeTrailPackageCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls this creator to rebuild single instances and arrays when unparcelling
     * Parameters.
     */
    public static final Creator<Parameters> CREATOR = new Creator<Parameters>() {
        @Override
        public Parameters createFromParcel(Parcel in) {
            return new Parameters(in);
        }

        @Override
        public Parameters[] newArray(int size) {
            return new Parameters[size];
        }
    };

    public String getAmazonInAppFreeTrailPackageCode() {
        return amazonInAppFreeTrailPackageCode;
    }

    public String getAmazonInAppPackageCode() {
        return amazonInAppPackageCode;
    }

    public String getGoogleInAppFreeTrailPackageCode() {
        return googleInAppFreeTrailPackageCode;
    }

    public String getGoogleInAppPackageCode() {
        return googleInAppPackageCode;
    }

    public void setAmazonInAppFreeTrailPackageCode(String amazonInAppFreeTrailPackageCode) {
        this.amazonInAppFreeTrailPackageCode = amazonInAppFreeTrailPackageCode;
    }

    public void setAmazonInAppPackageCode(String amazonInAppPackageCode) {
        this.amazonInAppPackageCode = amazonInAppPackageCode;
    }

    public void setGoogleInAppFreeTrailPackageCode(String googleInAppFreeTrailPackageCode) {
        this.googleInAppFreeTrailPackageCode = googleInAppFreeTrailPackageCode;
    }

    public void setGoogleInAppPackageCode(String googleInAppPackageCode) {
        this.googleInAppPackageCode = googleInAppPackageCode;
    }
}
