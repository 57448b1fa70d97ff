// Stand-in for roughike BottomBar (com.roughike:bottom-bar 2.x is not served by the Maven
// repositories this build uses). A row of BottomBarTabs read from a tabs XML
// (<tabs><tab id=".." icon=".." title=".."/></tabs>); tapping or selecting a tab calls the select
// listener with the tab id, tapping the selected tab calls the reselect listener. Only the members
// the app calls.
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class BottomBar extends LinearLayout {
    private final List<BottomBarTab> tabs = new ArrayList<>();
    private int currentTabPosition;
    private OnTabSelectListener onTabSelectListener;
    private OnTabReselectListener onTabReselectListener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Replaces the tabs with those of a tabs XML resource; the first tab is selected. */
    public void setItems(int xmlRes) {
        removeAllViews();
        tabs.clear();
        currentTabPosition = 0;
        try (XmlResourceParser parser = getResources().getXml(xmlRes)) {
            for (int e = parser.next(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG || !"tab".equals(parser.getName())) continue;
                int id = View.NO_ID, icon = 0;
                CharSequence title = null;
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    String name = parser.getAttributeName(i);
                    int res = parser.getAttributeResourceValue(i, 0);
                    if ("id".equals(name)) id = res;
                    else if ("icon".equals(name)) icon = res;
                    else if ("title".equals(name)) title = res != 0 ? getResources().getText(res) : parser.getAttributeValue(i);
                }
                BottomBarTab tab = new BottomBarTab(getContext());
                tab.bind(id, icon, title);
                final int position = tabs.size();
                tab.setOnClickListener(v -> selectTabAtPosition(position));
                tabs.add(tab);
                addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read bottom bar tabs " + xmlRes, e);
        }
        updateTabs();
    }

    public int getTabCount() {
        return tabs.size();
    }

    public BottomBarTab getTabAtPosition(int position) {
        // Throws for an out-of-range position; the library's version gives null.
        return tabs.get(position);
    }

    public BottomBarTab getCurrentTab() {
        return tabs.isEmpty() ? null : tabs.get(currentTabPosition);
    }

    public int getCurrentTabId() {
        return tabs.isEmpty() ? View.NO_ID : tabs.get(currentTabPosition).getId();
    }

    public int getCurrentTabPosition() {
        return currentTabPosition;
    }

    /** Selects a tab without calling the listeners (it is the initial tab). */
    public void setDefaultTabPosition(int position) {
        if (position < 0 || position >= tabs.size()) return;
        currentTabPosition = position;
        updateTabs();
    }

    /** Selects a tab: the select listener hears a new tab, the reselect listener the current one. */
    public void selectTabAtPosition(int position) {
        // An out-of-range position is ignored here; the library throws IndexOutOfBoundsException.
        if (position < 0 || position >= tabs.size()) return;
        boolean reselected = position == currentTabPosition;
        currentTabPosition = position;
        updateTabs();
        int tabId = tabs.get(position).getId();
        if (!reselected && onTabSelectListener != null) onTabSelectListener.onTabSelected(tabId);
        else if (reselected && onTabReselectListener != null) onTabReselectListener.onTabReSelected(tabId);
    }

    /** Sets the select listener and calls it at once with the current tab, as the library does. */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        if (listener != null && !tabs.isEmpty()) listener.onTabSelected(getCurrentTabId());
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        onTabReselectListener = listener;
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.size(); i++) tabs.get(i).setActive(i == currentTabPosition);
    }
}
