/*
 * Holds the list of channel ids for a TV guide, mapped by Gson to the JSON key "channelIds". It
 * implements Serializable and Parcelable and exposes the list through a getter and a setter.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TvGuideChannels implements Serializable, Parcelable {

    public static final Creator<TvGuideChannels> CREATOR = new Creator<TvGuideChannels>() {
        @Override
        public TvGuideChannels createFromParcel(Parcel source) {
            return new TvGuideChannels(source);
        }

        @Override
        public TvGuideChannels[] newArray(int size) {
            return new TvGuideChannels[size];
        }
    };
    /**
     * Public and also reachable through the accessors; Gson leaves it null when the key is absent
     * and reads a JSON array of numbers as Integer values.
     */
    @SerializedName("channelIds")
    @Expose
    public List<Integer> channelIds;

    protected TvGuideChannels(Parcel in) {
    }

    public List<Integer> getChannelIds() {
        return channelIds;
    }

    public void setChannelIds(List<Integer> channelIds) {
        this.channelIds = channelIds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
