package com.evberen.ottsdk.model.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Pay-bill instructions for an order (M-Pesa style payment).
 */
public class PayBillDetails {
    /**
     * Every field is kept as the server's string, and each may be null when the key is absent.
     */
    @SerializedName("payBillNum")
    @Expose
    private String payBillNum;
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("contactNum")
    @Expose
    private String contactNum;

    public String getPayBillNum() {
        return payBillNum;
    }

    /**
     * Amount is text, so parse it before doing arithmetic.
     */
    public String getAmount() {
        return amount;
    }

    public String getMobile() {
        return mobile;
    }

    public String getContactNum() {
        return contactNum;
    }
}
