/*
 * Gson target for the reply to a sign-up that includes payment, pairing the logged-in User with
 * three server message strings; it has no logic beyond field access.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignUPWithPaymentResponse {

    /**
     * Nested object under "loginResponse", deserialized by Gson as a User; it stays null if the
     * key is absent.
     */
    @SerializedName("loginResponse")
    @Expose
    private User loginResponse;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("subscriptionMessage")
    @Expose
    private String subscriptionMessage;
    /**
     * The SerializedName string must match the server key exactly; renaming only the Java field
     * keeps the mapping, but changing the annotation value breaks it.
     */
    @SerializedName("freeTrailMessage")
    @Expose
    private String freeTrailMessage;

    public String getFreeTrailMessage() {
        return freeTrailMessage;
    }

    public User getLoginResponse() {
        return loginResponse;
    }

    public String getMessage() {
        return message;
    }

    public String getSubscriptionMessage() {
        return subscriptionMessage;
    }

    public void setFreeTrailMessage(String freeTrailMessage) {
        this.freeTrailMessage = freeTrailMessage;
    }

    public void setLoginResponse(User loginResponse) {
        this.loginResponse = loginResponse;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSubscriptionMessage(String subscriptionMessage) {
        this.subscriptionMessage = subscriptionMessage;
    }
}
