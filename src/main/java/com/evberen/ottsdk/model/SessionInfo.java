package com.evberen.ottsdk.model;

import json.Exposed;
import json.JsonKey;

/**
 * Holds the "response" and "status" keys of a session reply; both stay null when the JSON lacks
 * them.
 */
public class SessionInfo {

    @Exposed
    @JsonKey("response")
    private Session response;
    @JsonKey("status")
    @Exposed
    private Boolean status;

    /**
     * Reads the field bound to the "response" key; there is no getResponse.
     */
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
