package com.evberen.ottsdk.model;

import json.AddCardFragment;
import json.JsonName;

/**
 * Resource profile: a code, a nullable default flag and a URL prefix.
 */
public class ResourceProfile {
    @JsonName("code")
    @AddCardFragment
    private String code;
    /**
     * Boxed Boolean, so it is null rather than false when "isDefault" is absent.
     */
    @JsonName("isDefault")
    @AddCardFragment
    private Boolean isDefault;
    @JsonName("urlPrefix")
    @AddCardFragment
    private String urlPrefix;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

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
