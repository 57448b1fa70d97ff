package com.evberen.ottsdk.model;

import json.AddCardFragment;
import json.JsonName;

import java.util.List;

/**
 * Search results for one category: the cards, a count, a display name and a source type.
 */
public class SearchCategoryData {

    /**
     * Taken from the JSON as sent. Nothing here ties it to the size of data.
     */
    @JsonName("count")
    @AddCardFragment
    private Integer count;

    /**
     * Stays null when "data" is missing, so callers should check before iterating.
     */
    @JsonName("data")
    @AddCardFragment
    private java.util.List<Card> data = null;

    @JsonName("displayName")
    @AddCardFragment
    private String displayName;

    @JsonName("sourceType")
    @AddCardFragment
    private String sourceType;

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
