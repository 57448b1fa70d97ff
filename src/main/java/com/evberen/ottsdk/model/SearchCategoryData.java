/*
 * Gson model of one search result category: a display name, a source type, a count and the
 * matching cards under the key data.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchCategoryData {

    @SerializedName("count")
    @Expose
    private Integer count;

    @SerializedName("data")
    @Expose
    private java.util.List<Card> data = null;

    @SerializedName("displayName")
    @Expose
    private String displayName;

    @SerializedName("sourceType")
    @Expose
    private String sourceType;

    /**
     * Boxed, so it returns null when count is missing, and unboxing that null into an int throws.
     */
    public Integer getCount() {
        return count;
    }

    public List<Card> getData() {
        return data;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setData(List<Card> data) {
        this.data = data;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }
}
