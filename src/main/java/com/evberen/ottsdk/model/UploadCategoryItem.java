package com.evberen.ottsdk.model;

import json.Exposed;
import json.JsonKey;

/**
 * Category taken from JSON plus a local selection flag.
 */
public class UploadCategoryItem {
    @JsonKey("name")
    @Exposed
    private String name;
    @JsonKey("code")
    @Exposed
    private String code;

    public String getCode() {
        return code;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Has no JsonKey, so it is never filled from JSON and always starts as false.
     */
    private boolean isSelected=false;
}
