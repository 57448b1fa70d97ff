/*
 * Gson model of a session as returned in JSON: a session id together with the country and tenant
 * codes, each a String that stays null when its key is absent.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Session {

    @SerializedName("sessionId")
    @Expose
    private String sessionId;
    @SerializedName("countryCode")
    @Expose
    private String countryCode;
    @SerializedName("tenantCode")
    @Expose
    private String tenantCode;

    /**
     * Returns null until Gson or setSessionId stores a value.
     */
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
