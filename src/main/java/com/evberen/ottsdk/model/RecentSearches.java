/*
 * Gson model of the recent-searches block: a title and a list of plain strings.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecentSearches {
    @SerializedName("title")
    @Expose
    private String title;

    /**
     * Reads the JSON key cards, as PopularSearches does, but here each element must be a JSON
     * string rather than a card object.
     */
    @SerializedName("cards")
    @Expose
    private List<String> recentSearchesList = null;

    public List<String> getRecentSearchesList() {
        return recentSearchesList;
    }

    public String getTitle() {
        return title;
    }

    public void setRecentSearchesList(List<String> recentSearchesList) {
        this.recentSearchesList = recentSearchesList;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
