package com.evberen.ottsdk.model;

import json.Exposed;
import json.JsonKey;

import java.util.List;

/**
 * Menu entry parsed from JSON; nested subMenus are untyped Objects, so callers must check the
 * element type before use.
 */
public class SubMenu {

    @JsonKey("code")
    @Exposed
    private String code;
    @JsonKey("description")
    @Exposed
    private String description;
    @JsonKey("displayText")
    @Exposed
    private String displayText;
    @JsonKey("isClickable")
    @Exposed
    private Boolean isClickable;
    /**
     * Remains null, not empty, when the JSON has no "subMenus" key.
     */
    @JsonKey("subMenus")
    @Exposed
    private List<Object> subMenus = null;
    @JsonKey("targetPath")
    @Exposed
    private String targetPath;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayText() {
        return displayText;
    }

    public Boolean getIsClickable() {
        return isClickable;
    }

    public List<Object> getSubMenus() {
        return subMenus;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setIsClickable(Boolean isClickable) {
        this.isClickable = isClickable;
    }

    public void setSubMenus(List<Object> subMenus) {
        this.subMenus = subMenus;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }
}
