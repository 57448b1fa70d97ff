/*
 * One line of contact text inside a ContactDetail, as Gson maps it: an address, a contact string
 * and a country name. Each stays null when its JSON key is missing.
 */
package com.evberen.ottsdk.model.StaticContent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Text {

    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("contact")
    private String contact;
    /**
     * Reads the snake-case key "country_name". The other two fields use keys that already match
     * their names.
     */
    @Expose
    @SerializedName("country_name")
    private String countryName;

    public String getAddress() {
        return address;
    }

    public String getContact() {
        return contact;
    }

    public String getCountryName() {
        return countryName;
    }
//Setters

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
