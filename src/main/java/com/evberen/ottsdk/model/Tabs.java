/*
 * Describes one tab: its code, title, the codes of the sections it shows and whether it scrolls
 * without end. Gson fills it from JSON, and as a Parcelable it is written and read in the order
 * code, title, sectionCodes, infiniteScroll, which is not the declaration order.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Tabs implements Parcelable {

    /**
     * TabsInfo's parcel constructor passes this CREATOR to createTypedArrayList to rebuild its
     * list of tabs.
     */
    public static final Creator<Tabs> CREATOR = new Creator<Tabs>() {
        @Override
        public Tabs createFromParcel(Parcel source) {
            return new Tabs(source);
        }

        @Override
        public Tabs[] newArray(int size) {
            return new Tabs[size];
        }
    };

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("infiniteScroll")
    @Expose
    private Boolean infiniteScroll;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("sectionCodes")
    @Expose
    private List<String> sectionCodes = null;

    public Tabs() {
    }

    /**
     * createStringArrayList returns null when a null list was written and otherwise a new
     * ArrayList holding the same strings.
     */
    protected Tabs(Parcel in) {
        this.code = in.readString();
        this.title = in.readString();
        this.sectionCodes = in.createStringArrayList();
        this.infiniteScroll = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public String getCode() {
        return code;
    }

    public Boolean getInfiniteScroll() {
        return infiniteScroll;
    }

    public List<String> getSectionCodes() {
        return sectionCodes;
    }

    public String getTitle() {
        return title;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setInfiniteScroll(Boolean infiniteScroll) {
        this.infiniteScroll = infiniteScroll;
    }

    public void setSectionCodes(List<String> sectionCodes) {
        this.sectionCodes = sectionCodes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.title);
        dest.writeStringList(this.sectionCodes);
        // writeValue keeps all three states of the Boolean, so null stays null after the round
        // trip.
        dest.writeValue(this.infiniteScroll);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
