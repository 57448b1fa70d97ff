/*
 * Gson model of a resource profile: a code, a URL prefix and a boxed isDefault flag that stays
 * null, not false, when the JSON omits it.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResourceProfile {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("isDefault")
    @Expose
    private Boolean isDefault;
    @SerializedName("urlPrefix")
    @Expose
    private String urlPrefix;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Callers must handle null before unboxing, or a missing isDefault throws
     * NullPointerException.
     */
    public Boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }

    public void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

}
