/*
 * Gson model of the popular-searches block: a title and the cards under the JSON key cards, which
 * stay null when that key is missing.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PopularSearches {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("cards")
    @Expose
    private List<Card> cardList = null;

    public List<Card> getCardList() {
        // Returns the live list, not a copy.
        return cardList;
    }

    public String getTitle() {
        return title;
    }

    public void setCardList(List<Card> cardList) {
        this.cardList = cardList;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
