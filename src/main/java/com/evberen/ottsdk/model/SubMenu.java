/*
 * Gson target for one menu entry: a code, labels, a clickable flag, a target path and a list of
 * nested sub-menus. It is a plain holder with no Parcelable support and no logic.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubMenu {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("displayText")
    @Expose
    private String displayText;
    @SerializedName("isClickable")
    @Expose
    private Boolean isClickable;
    /**
     * Declared as List<Object>, so Gson does not map nested entries to SubMenu; each JSON object
     * element arrives as a generic map and each number as a Double, and callers must convert them.
     * Stays null when the key is missing.
     */
    @SerializedName("subMenus")
    @Expose
    private List<Object> subMenus = null;
    @SerializedName("targetPath")
    @Expose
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
