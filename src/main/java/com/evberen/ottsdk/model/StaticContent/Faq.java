package com.evberen.ottsdk.model.StaticContent;

import json.AddCardFragment;
import json.FieldName;

import java.util.List;

/**
 * FAQ section; queries holds the question entries in list order.
 */
public class Faq {

    @AddCardFragment
    @FieldName("link")
    private String link;
    @AddCardFragment
    @FieldName("main_title")
    private String mainTitle;
    /**
     * Starts as null rather than an empty list, so check for null before iterating.
     */
    @AddCardFragment
    @FieldName("queries")
    private List<Query> queries = null;

    public String getLink() {
        return link;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public List<Query> getQueries() {
        return queries;
    }
//Setters

    public void setLink(String link) {
        this.link = link;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public void setQueries(List<Query> queries) {
        this.queries = queries;
    }
}
