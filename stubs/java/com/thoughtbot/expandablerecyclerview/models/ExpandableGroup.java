// Stand-in for thoughtbot expandable-recycler-view's ExpandableGroup (the only served artifact,
// com.thoughtbot:expandablerecyclerview 1.0, is built on the old support-library RecyclerView and
// does not link with androidx). A titled group of child items. As the app uses it, the group also
// carries a subtitle (GateWays passes the gateway code) and its expanded flag, which the adapter
// stand-in keeps and the app's listener also writes.
package com.thoughtbot.expandablerecyclerview.models;

import android.os.Parcelable;

import java.util.List;

/**
 * Unlike thoughtbot's ExpandableGroup, this stub does not implement Parcelable.
 */
public class ExpandableGroup<T extends Parcelable> {
    private final String title;
    private final String subtitle;
    private final List<T> items;
    /** Whether the group's children are shown. */
    public boolean expanded;

    public ExpandableGroup(String title, String subtitle, List<T> items) {
        this.title = title;
        this.subtitle = subtitle;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<T> getItems() {
        return items;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
