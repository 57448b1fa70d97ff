/*
 * Gson-mapped model of one contact entry, read from the "image", "title" and "text" JSON keys: an
 * image string, a title and a list of Text items. ContactUs holds a list of these entries.
 */
package com.evberen.ottsdk.model.StaticContent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContactDetail {

    @Expose
    @SerializedName("image")
    private String image;
    /**
     * Stays null when the "text" key is missing, while an empty JSON array gives an empty list.
     */
    @Expose
    @SerializedName("text")
    private List<Text> text = null;
    @Expose
    @SerializedName("title")
    private String title;

    public String getImage() {
        return image;
    }

    public List<Text> getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }
//Setters

    public void setImage(String image) {
        this.image = image;
    }

    public void setText(List<Text> text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
