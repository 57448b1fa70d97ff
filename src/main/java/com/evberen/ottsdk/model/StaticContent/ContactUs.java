/*
 * Gson-mapped model of the contact-us section of StaticContent: a main title, a sub title and the
 * ContactDetail entries under "contact_details". Each field stays null when its key is missing
 * from the JSON.
 */
package com.evberen.ottsdk.model.StaticContent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContactUs {

    @Expose
    @SerializedName("contact_details")
    private List<ContactDetail> contactDetails = null;
    @Expose
    @SerializedName("main_title")
    private String mainTitle;
    @Expose
    @SerializedName("sub_title")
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
