/*
 * An expandable list group of DummyModel items that keeps its own copy of the subtitle for later
 * reading.
 */
package com.evberen.ott.models;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class GateWays extends ExpandableGroup<DummyModel> {
    private String subtitle;

    public GateWays(String title, String subtitle, List<DummyModel> items) {
        super(title, subtitle, items);
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
