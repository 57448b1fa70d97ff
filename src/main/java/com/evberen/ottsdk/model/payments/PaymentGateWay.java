package com.evberen.ottsdk.model.payments;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A payment gateway of the tenant.
 */
public class PaymentGateWay implements Parcelable {
    /**
     * Each field stays null when its key is missing from the JSON.
     */
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("code")
    @Expose
    private String code;

    /**
     * Gson and the parcel code build instances, so keep a no-arg constructor.
     */
    public PaymentGateWay() {
    }

    /**
     * Reads name then code, the order writeToParcel writes them.
     */
    protected PaymentGateWay(Parcel in) {
        name = (String) in.readValue(String.class.getClassLoader());
        code = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<PaymentGateWay> CREATOR = new Creator<PaymentGateWay>() {
        @Override
        public PaymentGateWay createFromParcel(Parcel in) {
            return new PaymentGateWay(in);
        }

        @Override
        public PaymentGateWay[] newArray(int size) {
            return new PaymentGateWay[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value, so a null name or code survives the round trip.
        dest.writeValue(name);
        dest.writeValue(code);
    }
}
