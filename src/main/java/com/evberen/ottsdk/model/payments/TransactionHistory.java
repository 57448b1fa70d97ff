package com.evberen.ottsdk.model.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the user's transaction history.
 */
public class TransactionHistory {
    /**
     * Each field stays null when its key is missing from the JSON.
     */
    @SerializedName("orderId")
    @Expose
    private String orderId;
    @SerializedName("packageName")
    @Expose
    private String packageName;
    /**
     * Boxed, so an absent time stays null; check it before unboxing to long.
     */
    @SerializedName("purchaseTime")
    @Expose
    private Long purchaseTime;
    @SerializedName("gateway")
    @Expose
    private String gateway;
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("message")
    @Expose
    private String message;

    public String getOrderId() {
        return orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public Long getPurchaseTime() {
        return purchaseTime;
    }

    public String getGateway() {
        return gateway;
    }

    /**
     * Amount is the server's text, not a number.
     */
    public String getAmount() {
        return amount;
    }

    public String getMessage() {
        return message;
    }
}
