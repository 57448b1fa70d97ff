package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A discount applied to a package price.
 */
public class DiscountInfo implements Parcelable {
    /**
     * Boxed, so an absent discount stays null instead of 0.0; check it before unboxing.
     */
    @SerializedName("discountAmount")
    @Expose
    private Double discountAmount;

    public DiscountInfo() {
    }

    /**
     * Must match writeToParcel, which writes only this one value.
     */
    protected DiscountInfo(Parcel in) {
        discountAmount = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Creator<DiscountInfo> CREATOR = new Creator<DiscountInfo>() {
        @Override
        public DiscountInfo createFromParcel(Parcel in) {
            return new DiscountInfo(in);
        }

        @Override
        public DiscountInfo[] newArray(int size) {
            return new DiscountInfo[size];
        }
    };

    public Double getDiscountAmount() {
        return discountAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null amount null after the round trip.
        dest.writeValue(discountAmount);
    }
}
