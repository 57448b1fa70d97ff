/*
 * Holds a reference id and a message that Gson fills from the JSON keys referenceId and message;
 * the getters and setters only read and write these two fields.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OTP {
    @SerializedName("referenceId")
    @Expose
    private Integer referenceId;
    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }

    public Integer getReferenceId() {
        return referenceId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReferenceId(Integer referenceId) {
        this.referenceId = referenceId;
    }
}
