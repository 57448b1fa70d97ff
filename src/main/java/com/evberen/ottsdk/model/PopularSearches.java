package com.evberen.ottsdk.model;

import json.AddCardFragment;
import json.JsonName;

import java.util.List;

/**
 * Popular-search block: a title plus the cards listed under the JSON key "cards".
 */
public class PopularSearches {

    @JsonName("title")
    @AddCardFragment
    private String title;

    /**
     * The JSON key is "cards", but the field is named cardList. It stays null when the key is
     * absent.
     */
    @JsonName("cards")
    @AddCardFragment
    private List<Card> cardList = null;

    public List<Card> getCardList() {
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
