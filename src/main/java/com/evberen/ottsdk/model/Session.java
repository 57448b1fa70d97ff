package com.evberen.ottsdk.model;

import json.AddCardFragment;
import json.JsonName;

/**
 * Session values: the session id, country code and tenant code. Each one stays null when its JSON
 * key is absent.
 */
public class Session {

    @JsonName("sessionId")
    @AddCardFragment
    private String sessionId;
    @JsonName("countryCode")
    @AddCardFragment
    private String countryCode;
    @JsonName("tenantCode")
    @AddCardFragment
    private String tenantCode;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

}
