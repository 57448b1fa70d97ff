/*
 * Gson model that pairs a partial card number with a nested resParams object. It is not
 * Parcelable.
 */
package com.evberen.ottsdk.model.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CCInfo {

    @Expose
    @SerializedName("resParams")
    private ResParams resParams;
    @Expose
    @SerializedName("partialCardNumber")
    private String partialCardNumber;

    public ResParams getResParams() {
        return resParams;
    }

    public void setResParams(ResParams resParams) {
        this.resParams = resParams;
    }

    public String getPartialCardNumber() {
        return partialCardNumber;
    }

    public void setPartialCardNumber(String partialCardNumber) {
        this.partialCardNumber = partialCardNumber;
    }

    /**
     * Declares no fields, so Gson keeps nothing from the "resParams" object. As a non-static inner
     * class, each instance is tied to an enclosing CCInfo.
     */
    public class ResParams {


    }

}
