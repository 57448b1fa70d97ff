package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Host configuration from the init JSON, stored under initial_info.
 */
public class AppInitialData {
    /**
     * Every field stays null when the init JSON leaves it out. Only getIsSupported guards against
     * that.
     */
    @SerializedName("api")
    @Expose
    private String api;
    @SerializedName("otpURL")
    @Expose
    private String otpURL;
    @SerializedName("paymentGateWayUrl")
    @Expose
    private String paymentGateWayUrl;
    @SerializedName("tvguide")
    @Expose
    private String tvguide;
    @SerializedName("headerEnrichmentUrl")
    @Expose
    private String headerEnrichmentUrl;
    @SerializedName("tenantCode")
    @Expose
    private String tenantCode;
    @SerializedName("product")
    @Expose
    private String product;
    @SerializedName("isSupported")
    @Expose
    private Boolean isSupported;

    public String getApi() {
        return api;
    }

    public String getOtpURL() {
        return otpURL;
    }

    public String getPaymentGateWayUrl() {
        return paymentGateWayUrl;
    }

    public String getTvguide() {
        return tvguide;
    }

    public String getHeaderEnrichmentUrl() {
        return headerEnrichmentUrl;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public String getProduct() {
        return product;
    }

    /**
     * A missing flag counts as not supported.
     */
    public Boolean getIsSupported() {
        // Null is checked before unboxing, which would otherwise throw. The result is never null.
        return isSupported != null && isSupported;
    }
}
