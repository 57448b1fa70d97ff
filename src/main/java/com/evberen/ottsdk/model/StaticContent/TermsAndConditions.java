/*
 * Gson-mapped model of the terms-and-conditions section of StaticContent: a link plus main and sub
 * titles, all plain strings read from "link", "main_title" and "sub_title".
 */
package com.evberen.ottsdk.model.StaticContent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TermsAndConditions {

    @Expose
    @SerializedName("link")
    private String link;
    @Expose
    @SerializedName("main_title")
    private String mainTitle;
    @Expose
    @SerializedName("sub_title")
    private String subTitle;

    public String getLink() {
        return link;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }
//Setters

    public void setLink(String link) {
        this.link = link;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
