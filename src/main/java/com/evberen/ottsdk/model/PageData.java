/*
 * Holds one pane of page data, a pane type string plus a Section and a Content, filled by Gson and
 * passable through an Android Parcel.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PageData implements Parcelable {
    @Expose
    @SerializedName("paneType")
    private String paneType;

    @Expose
    @SerializedName("section")
    private Section section;
    @Expose
    @SerializedName("content")
    private Content content;

    public PageData() {

    }

    /**
     * Reads paneType as a string, then section and content with readParcelable, mirroring
     * writeToParcel; each nested object is rebuilt by its own CREATOR, and a null one stays null.
     */
    protected PageData(Parcel in) {
        this.paneType = in.readString();
        this.section = in.readParcelable(Section.class.getClassLoader());
        this.content = in.readParcelable(Content.class.getClassLoader());
    }

    public Content getContent() {
        return content;
    }

    public String getPaneType() {
        return paneType;
    }

    public Section getSection() {
        return section;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public void setPaneType(String paneType) {
        this.paneType = paneType;
    }

    public void setSection(Section section) {
        this.section = section;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order paneType, section, content must stay in step with the Parcel
        // constructor; swapping two writes here without swapping the reads would put a Content
        // into the section field.
        dest.writeString(this.paneType);
        dest.writeParcelable(this.section, flags);
        dest.writeParcelable(this.content, flags);
    }

    public static final Creator<PageData> CREATOR = new Creator<PageData>() {
        @Override
        public PageData createFromParcel(Parcel in) {
            return new PageData(in);
        }

        @Override
        public PageData[] newArray(int size) {
            return new PageData[size];
        }
    };
}
