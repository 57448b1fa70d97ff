package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of activating a content partner.
 */
public class ActivatePartnerSuccess {
    /**
     * Gson fills these from the response, and they stay null when the server omits them.
     */
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("description")
    @Expose
    private String description;

    public String getMessage() {
        return message;
    }

    public String getDescription() {
        return description;
    }
}
