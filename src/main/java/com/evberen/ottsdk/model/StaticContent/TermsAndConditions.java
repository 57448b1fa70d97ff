package com.evberen.ottsdk.model.StaticContent;

import json.AddCardFragment;
import json.FieldName;

/**
 * Terms section; link holds the link as a plain String with no format check here.
 */
public class TermsAndConditions {

    @AddCardFragment
    @FieldName("link")
    private String link;
    /**
     * Uses the same "main_title" key as ContactUs and Faq, but each belongs to its own object.
     */
    @AddCardFragment
    @FieldName("main_title")
    private String mainTitle;
    @AddCardFragment
    @FieldName("sub_title")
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
