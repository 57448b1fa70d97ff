/*
 * Holds one free-trial description from JSON, made of three text values plus an expiry held as a
 * nullable Long, and moves it through Android Parcels. writeToParcel and the Parcel constructor
 * handle the four fields in the same order. Both go through writeValue and readValue, so null
 * fields survive the round trip.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FreeTrial implements Parcelable {

    @Expose
    @SerializedName("durationQuantity")
    private String durationQuantity;
    @Expose
    @SerializedName("durationCode")
    private String durationCode;
    @Expose
    @SerializedName("durationText")
    private String durationText;
    /**
     * This is a boxed Long, so a response without expiryDate leaves it null rather than 0. This
     * class does not fix a unit for it.
     */
    @Expose
    @SerializedName("expiryDate")
    private Long expiryDate;

    /**
     * Reads quantity, code, text and then expiry, mirroring writeToParcel. The Long cast works
     * because writeValue tagged the value as a long, or as null.
     */
    protected FreeTrial(Parcel in) {
        durationQuantity = (String) in.readValue(String.class.getClassLoader());
        durationCode = (String) in.readValue(String.class.getClassLoader());
        durationText = (String) in.readValue(String.class.getClassLoader());
        expiryDate = (Long) in.readValue(Long.class.getClassLoader());
    }

    public FreeTrial() {
    }

    /**
     * Used when a Package rebuilds its freeTrial field through readValue, which locates this
     * creator from the class loader it is given.
     */
    public static final Creator<FreeTrial> CREATOR = new Creator<FreeTrial>() {
        @Override
        public FreeTrial createFromParcel(Parcel in) {
            return new FreeTrial(in);
        }

        @Override
        public FreeTrial[] newArray(int size) {
            return new FreeTrial[size];
        }
    };

    public String getDurationQuantity() {
        return durationQuantity;
    }

    public void setDurationQuantity(String durationQuantity) {
        this.durationQuantity = durationQuantity;
    }

    public String getDurationCode() {
        return durationCode;
    }

    public void setDurationCode(String durationCode) {
        this.durationCode = durationCode;
    }

    public String getDurationText() {
        return durationText;
    }

    public void setDurationText(String durationText) {
        this.durationText = durationText;
    }

    public Long getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Long expiryDate) {
        this.expiryDate = expiryDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(durationQuantity);
        dest.writeValue(durationCode);
        dest.writeValue(durationText);
        dest.writeValue(expiryDate);
    }
}
