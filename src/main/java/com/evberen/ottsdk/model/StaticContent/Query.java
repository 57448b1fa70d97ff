/*
 * One FAQ entry as Gson maps it: a title plus a list of Content items from the "content" key. Faq
 * holds a list of these entries.
 */
package com.evberen.ottsdk.model.StaticContent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Query {

    @Expose
    @SerializedName("content")
    private List<Content> content = null;
    @Expose
    @SerializedName("title")
    private String title;

    public List<Content> getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }
//Setters

    public void setContent(List<Content> content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
