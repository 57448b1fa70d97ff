/*
 * Gson target for a reply that wraps a Session under the JSON key "response" beside a Boolean
 * "status"; getSession and setResponse read and write that same field.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SessionInfo {

    @Expose
    @SerializedName("response")
    private Session response;
    @SerializedName("status")
    @Expose
    private Boolean status;

    public Session getSession() {
        return response;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setResponse(Session response) {
        this.response = response;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
