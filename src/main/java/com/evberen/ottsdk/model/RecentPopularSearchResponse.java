package com.evberen.ottsdk.model;

import json.AddCardFragment;
import json.JsonName;

/**
 * Top-level search response that pairs the popular and recent search blocks. Each block is null
 * when its snake_case key is missing.
 */
public class RecentPopularSearchResponse {
    @JsonName("popular_searches")
    @AddCardFragment
    private PopularSearches popularSearches;

    @JsonName("recent_searches")
    @AddCardFragment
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
