/*
 * Groups the tabs of a screen: whether to show them, a hints string, the list of Tabs and the code
 * of the selected tab. It is both a Gson target and a Parcelable that hands each tab's encoding to
 * Tabs through its CREATOR and writeToParcel.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TabsInfo implements Parcelable {

    public static final Creator<TabsInfo> CREATOR = new Creator<TabsInfo>() {
        @Override
        public TabsInfo createFromParcel(Parcel source) {
            return new TabsInfo(source);
        }

        @Override
        public TabsInfo[] newArray(int size) {
            return new TabsInfo[size];
        }
    };

    @SerializedName("showTabs")
    @Expose
    private Boolean showTabs;
    @SerializedName("hints")
    @Expose
    private String hints;
    @SerializedName("tabs")
    @Expose
    private List<Tabs> tabs = null;
    @SerializedName("selectedTab")
    @Expose
    private String selectedTab;

    public TabsInfo() {
    }

    /**
     * Reads in the same order writeToParcel writes; createTypedArrayList calls Tabs.CREATOR for
     * each element, so changing the parcel layout of Tabs changes this one too.
     */
    protected TabsInfo(Parcel in) {
        this.showTabs = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.hints = in.readString();
        this.tabs = in.createTypedArrayList(Tabs.CREATOR);
        this.selectedTab = in.readString();
    }

    public String getHints() {
        return hints;
    }

    public String getSelectedTab() {
        return selectedTab;
    }

    public Boolean getShowTabs() {
        return showTabs;
    }

    public List<Tabs> getTabs() {
        return tabs;
    }

    public void setHints(String hints) {
        this.hints = hints;
    }

    public void setSelectedTab(String selectedTab) {
        this.selectedTab = selectedTab;
    }

    public void setShowTabs(Boolean showTabs) {
        this.showTabs = showTabs;
    }

    public void setTabs(List<Tabs> tabs) {
        this.tabs = tabs;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.showTabs);
        dest.writeString(this.hints);
        // writeTypedList writes the list size, or a null marker, then each element through
        // Tabs.writeToParcel; a null list reads back as null.
        dest.writeTypedList(this.tabs);
        dest.writeString(this.selectedTab);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
