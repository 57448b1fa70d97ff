/*
 * Holds the result of applying a coupon: the coupon's code and id, and the sale, total, pay and
 * discount amounts as sent in JSON. Gson fills the fields by their keys. The class is carried
 * between components as a Parcelable, whose writeToParcel and Parcel constructor handle the six
 * fields in the same order. No amount is computed here, so payAmount is whatever the response
 * held, not totalAmount minus discountAmount.
 */
package com.evberen.ottsdk.model.payments;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppliedCoupon implements Parcelable {

    @Expose
    @SerializedName("saleAmount")
    private Double saleAmount;
    /**
     * The coupon code is the only String field, and it is written with writeString rather than
     * writeValue.
     */
    @Expose
    @SerializedName("couponCode")
    private String couponCode;
    @Expose
    @SerializedName("totalAmount")
    private Double totalAmount;
    @Expose
    @SerializedName("payAmount")
    private Double payAmount;
    /**
     * The id is boxed, so a missing key leaves null instead of 0.
     */
    @Expose
    @SerializedName("couponId")
    private Integer couponId;
    @Expose
    @SerializedName("discountAmount")
    private Double discountAmount;


    /**
     * Parcel needs this static CREATOR to rebuild an AppliedCoupon, and newArray only allocates
     * the array.
     */
    public static final Creator<AppliedCoupon> CREATOR = new Creator<AppliedCoupon>() {
        public AppliedCoupon createFromParcel(Parcel source) {
            return new AppliedCoupon(source);
        }

        public AppliedCoupon[] newArray(int size) {
            return new AppliedCoupon[size];
        }
    };

    public Double getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(Double saleAmount) {
        this.saleAmount = saleAmount;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(Double payAmount) {
        this.payAmount = payAmount;
    }

    public Integer getCouponId() {
        return couponId;
    }

    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }

    public Double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(Double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public AppliedCoupon() {
    }

    /**
     * Boxed values are read back into the fields, so a null amount or couponId is restored as
     * null.
     */
    protected AppliedCoupon(Parcel in) {
        // Reads saleAmount, couponCode, totalAmount, payAmount, couponId, discountAmount, matching
        // writeToParcel. Swapping two of the Double reads would silently exchange their values,
        // because both entries carry the same type.
        this.saleAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.couponCode = in.readString();
        this.totalAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.payAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.couponId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.discountAmount = (Double) in.readValue(Double.class.getClassLoader());
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue takes each boxed field as it is, so no field is unboxed here. A null field is
     * written as null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.saleAmount);
        dest.writeString(this.couponCode);
        dest.writeValue(this.totalAmount);
        dest.writeValue(this.payAmount);
        dest.writeValue(this.couponId);
        dest.writeValue(this.discountAmount);
    }
}
