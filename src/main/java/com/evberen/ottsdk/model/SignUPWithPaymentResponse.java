package com.evberen.ottsdk.model;

import json.Exposed;
import json.JsonKey;

/**
 * Reply to sign-up with payment, carrying the logged-in user plus messages for the subscription
 * and free-trial outcome.
 */
public class SignUPWithPaymentResponse {

    @JsonKey("loginResponse")
    @Exposed
    private User loginResponse;
    @JsonKey("message")
    @Exposed
    private String message;
    @JsonKey("subscriptionMessage")
    @Exposed
    private String subscriptionMessage;
    /**
     * The JSON key is spelled "freeTrailMessage", so the field and accessors keep that spelling to
     * match it.
     */
    @JsonKey("freeTrailMessage")
    @Exposed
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
