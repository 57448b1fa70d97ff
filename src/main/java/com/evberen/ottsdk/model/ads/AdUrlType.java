/*
 * Describes one ad URL entry, made of its type, URL, ad unit id and a nested Position, as read
 * from JSON by Gson and carried in Parcels. AdUrlResponse rebuilds lists of these through CREATOR,
 * which calls the Parcel constructor. That constructor reads the three strings and then the
 * Position in the same order that writeToParcel writes them. Position is its own Parcelable.
 * writeParcelable writes it with its class name, so readParcelable can find its CREATOR using
 * Position's class loader.
 */
package com.evberen.ottsdk.model.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdUrlType implements Parcelable {

    @Expose
    @SerializedName("urlType")
    private String urlType;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("adUnitId")
    private String adUnitId;
    /**
     * Nested object under the "position" key. It is null when the key is absent, and
     * writeParcelable and readParcelable carry that null across.
     */
    @Expose
    @SerializedName("position")
    private Position position;


    public static final Parcelable.Creator<AdUrlType> CREATOR = new Parcelable.Creator<AdUrlType>() {
        public AdUrlType createFromParcel(Parcel source) {
            return new AdUrlType(source);
        }

        public AdUrlType[] newArray(int size) {
            return new AdUrlType[size];
        }
    };

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public AdUrlType() {
    }


    protected AdUrlType(Parcel in) {
        this.urlType = in.readString();
        this.url = in.readString();
        this.adUnitId = in.readString();
        // Position's class loader resolves the class name that writeParcelable wrote. This read
        // must stay after the three string reads.
        this.position = in.readParcelable(Position.class.getClassLoader());
    }


    public int describeContents() {
        return 0;
    }

    /**
     * Holds the ad's interval, maxCount and show values as raw strings from JSON. Nothing here
     * parses them into numbers or flags.
     */
    public static class Position implements Parcelable {

        @Expose
        @SerializedName("interval")
        private String interval;
        @Expose
        @SerializedName("maxCount")
        private String maxCount;
        @Expose
        @SerializedName("show")
        private String show;


        public static final Parcelable.Creator<Position> CREATOR = new Parcelable.Creator<Position>() {
            public Position createFromParcel(Parcel source) {
                return new Position(source);
            }

            public Position[] newArray(int size) {
                return new Position[size];
            }
        };

        public String getInterval() {
            return interval;
        }

        public void setInterval(String interval) {
            this.interval = interval;
        }

        public String getMaxCount() {
            return maxCount;
        }

        public void setMaxCount(String maxCount) {
            this.maxCount = maxCount;
        }

        public String getShow() {
            return show;
        }

        public void setShow(String show) {
            this.show = show;
        }

        public Position() {
        }


        protected Position(Parcel in) {
            this.interval = in.readString();
            this.maxCount = in.readString();
            this.show = in.readString();
        }


        public int describeContents() {
            return 0;
        }

        /**
         * The order interval, maxCount, show must match the Position(Parcel) constructor.
         */
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(interval);
            parcel.writeString(maxCount);
            parcel.writeString(show);
        }
    }

    /**
     * The flags argument is handed on to Position so that the nested write sees the same flags.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(urlType);
        parcel.writeString(url);
        parcel.writeString(adUnitId);
        parcel.writeParcelable(position, i);
    }
}
