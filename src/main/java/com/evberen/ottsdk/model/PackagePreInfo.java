/*
 * Holds a next billing date, a refund amount and a message that Gson fills from the matching JSON
 * keys; it has no Parcel support, and no field is checked or converted.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PackagePreInfo {
    @Expose
    @SerializedName("nextBillingDate")
    private String nextBillingDate;

    /**
     * Boxed Double, so a response without refundAmount leaves it null rather than 0.0; callers
     * that unbox it must check for null first.
     */
    @Expose
    @SerializedName("refundAmount")
    private Double refundAmount;


    @Expose
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }

    public String getNextBillingDate() {
        return nextBillingDate;
    }

    public Double getRefundAmount() {
        return refundAmount;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNextBillingDate(String nextBillingDate) {
        this.nextBillingDate = nextBillingDate;
    }

    public void setRefundAmount(Double refundAmount) {
        this.refundAmount = refundAmount;
    }
}
