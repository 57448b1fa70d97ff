package com.evberen.ottsdk.model.StaticContent;

import json.AddCardFragment;
import json.FieldName;

import java.util.List;

public class ContactUs {

    /**
     * Null until set; an empty list and a missing list are told apart only by a null check.
     */
    @AddCardFragment
    @FieldName("contact_details")
    private List<ContactDetail> contactDetails = null;
    @AddCardFragment
    @FieldName("main_title")
    private String mainTitle;
    @AddCardFragment
    @FieldName("sub_title")
    private String subTitle;

    public List<ContactDetail> getContactDetails() {
        return contactDetails;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }
//Setters

    public void setContactDetails(List<ContactDetail> contactDetails) {
        this.contactDetails = contactDetails;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
