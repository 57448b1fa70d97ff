/*
 * Gson-mapped model of the FAQ section of StaticContent: a link, a main title and a list of Query
 * entries, each of which holds a title and its content list.
 */
package com.evberen.ottsdk.model.StaticContent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Faq {

    @Expose
    @SerializedName("link")
    private String link;
    @Expose
    @SerializedName("main_title")
    private String mainTitle;
    /**
     * Null rather than empty when "queries" is missing, so code that loops over it must check for
     * null first.
     */
    @Expose
    @SerializedName("queries")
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
