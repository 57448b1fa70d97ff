/*
 * Gson model that pairs the popular and recent search blocks of one response under the snake_case
 * keys popular_searches and recent_searches. Either field is null when its key is absent.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecentPopularSearchResponse {
    @SerializedName("popular_searches")
    @Expose
    private PopularSearches popularSearches;

    /**
     * Decoded as RecentSearches, whose cards are plain strings.
     */
    @SerializedName("recent_searches")
    @Expose
    private RecentSearches recentSearches;

    public PopularSearches getPopularSearches() {
        return popularSearches;
    }

    public RecentSearches getRecentSearches() {
        return recentSearches;
    }

    public void setPopularSearches(PopularSearches popularSearches) {
        this.popularSearches = popularSearches;
    }

    public void setRecentSearches(RecentSearches recentSearches) {
        this.recentSearches = recentSearches;
    }

}
