/*
 * Describes the buttons shown for a page: flags for the favourite button, a Downloadable and a
 * nested Record, all filled by Gson and passable through an Android Parcel. Each Parcelable here
 * writes its fields in one fixed order in writeToParcel and reads them back in that same order in
 * its Parcel constructor. The outer class writes its two nested objects with writeParcelable, so
 * each nested object's own CREATOR rebuilds it.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PageButtons implements Parcelable {
    @Expose
    @SerializedName("showFavouriteButton")
    private Boolean showFavouriteButton;
    @Expose
    @SerializedName("isFavourite")
    private Boolean isFavourite;
    /**
     * The JSON key is download, while the field and its accessors use the name downloadable.
     */
    @SerializedName("download")
    @Expose
    private Downloadable downloadable;
    @SerializedName("record")
    @Expose
    private Record record;


    public PageButtons() {

    }

    /**
     * Reads in the order writeToParcel writes: showFavouriteButton, isFavourite, downloadable,
     * record; changing one side without the other shifts every later field.
     */
    protected PageButtons(Parcel in) {
        // readValue pairs with writeValue, which tags the value's type, so a null Boolean
        // round-trips as null.
        this.showFavouriteButton = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isFavourite = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // readParcelable reads the class name that writeParcelable stored and uses the given
        // loader to find that class's CREATOR; a null written there comes back as null.
        this.downloadable = in.readParcelable(Downloadable.class.getClassLoader());
        this.record = in.readParcelable(Record.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Downloadable getDownloadable() {
        return downloadable;
    }

    public Boolean getIsFavourite() {
        return isFavourite;
    }

    public Record getRecord() {
        return record;
    }

    public Boolean getShowFavouriteButton() {
        return showFavouriteButton;
    }

    public void setDownloadable(Downloadable downloadable) {
        this.downloadable = downloadable;
    }

    public void setIsFavourite(Boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    public void setRecord(Record record) {
        this.record = record;
    }

    public void setShowFavouriteButton(Boolean showFavouriteButton) {
        this.showFavouriteButton = showFavouriteButton;
    }

    /**
     * Recording details for the page: button text, a channel id, a recorded flag and an attributes
     * string, each kept exactly as Gson or a setter sets it.
     */
    public static class Record  implements Parcelable {
        @Expose
        @SerializedName("buttonText")
        private String buttonText;
        @Expose
        @SerializedName("channelId")
        private String channelId;
        @Expose
        @SerializedName("isRecorded")
        private Boolean isRecorded;
        @Expose
        @SerializedName("attributes")
        private String attributes;

        public String getAttributes() {
            return attributes;
        }

        public String getButtonText() {
            return buttonText;
        }

        public String getChannelId() {
            return channelId;
        }

        public Boolean getIsRecorded() {
            return isRecorded;
        }

        public void setAttributes(String attributes) {
            this.attributes = attributes;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setIsRecorded(Boolean isRecorded) {
            this.isRecorded = isRecorded;
        }

        public Record() {
        }

        @Override
        public int describeContents() {
            return 0;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order isRecorded, buttonText, channelId, attributes differs from the field
            // declaration order; only the matching order in the Parcel constructor matters.
            dest.writeValue(this.isRecorded);
            dest.writeString(this.buttonText);
            dest.writeString(this.channelId);
            dest.writeString(this.attributes);
        }

        protected Record(Parcel in) {
            this.isRecorded = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.buttonText = in.readString();
            this.channelId = in.readString();
            this.attributes = in.readString();
        }

        public static final Creator<Record> CREATOR = new Creator<Record>() {
            @Override
            public Record createFromParcel(Parcel source) {
                return new Record(source);
            }

            @Override
            public Record[] newArray(int size) {
                return new Record[size];
            }
        };
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.showFavouriteButton);
        dest.writeValue(this.isFavourite);
        // flags are passed through so the nested objects are written in the same context as this
        // one.
        dest.writeParcelable(this.downloadable, flags);
        dest.writeParcelable(this.record, flags);
    }

    public static final Creator<PageButtons> CREATOR = new Creator<PageButtons>() {
        @Override
        public PageButtons createFromParcel(Parcel source) {
            return new PageButtons(source);
        }

        @Override
        public PageButtons[] newArray(int size) {
            return new PageButtons[size];
        }
    };
}
