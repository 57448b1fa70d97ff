/*
 * Root Gson model for the static-content payload, with one object per section. The "contact_us",
 * "faq", "terms_and_conditions" and "ways_to_watch" keys map to ContactUs, Faq, TermsAndConditions
 * and WaysToWatch. A single deserialization builds the whole tree down to the Query and Text
 * entries, and a section whose key is missing stays null.
 */
package com.evberen.ottsdk.model.StaticContent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StaticContent {


    @Expose
    @SerializedName("contact_us")
    private ContactUs contactUs;
    @Expose
    @SerializedName("faq")
    private Faq faq;
    @Expose
    @SerializedName("terms_and_conditions")
    private TermsAndConditions termsAndConditions;
    @Expose
    @SerializedName("ways_to_watch")
    private WaysToWatch waysToWatch;

    public ContactUs getContactUs() {
        return contactUs;
    }

    public Faq getFaq() {
        return faq;
    }

    public TermsAndConditions getTermsAndConditions() {
        return termsAndConditions;
    }

    public WaysToWatch getWaysToWatch() {
        return waysToWatch;
    }
//Setters

    public void setContactUs(ContactUs contactUs) {
        this.contactUs = contactUs;
    }

    public void setFaq(Faq faq) {
        this.faq = faq;
    }

    public void setTermsAndConditions(TermsAndConditions termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    public void setWaysToWatch(WaysToWatch waysToWatch) {
        this.waysToWatch = waysToWatch;
    }
}
