package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Where a card leads: the page path, its type and attributes.
 */
public class Target implements Parcelable {
    /**
     * path and pageType are null when the JSON omits them.
     */
    @SerializedName("path")
    @Expose
    private String path;
    @SerializedName("pageType")
    @Expose
    private String pageType;
    @SerializedName("pageAttributes")
    @Expose
    private PageAttributes pageAttributes;

    public Target() {
    }

    /**
     * The read order must match writeToParcel exactly: path, pageType, pageAttributes.
     */
    protected Target(Parcel in) {
        path = (String) in.readValue(String.class.getClassLoader());
        pageType = (String) in.readValue(String.class.getClassLoader());
        // Gives back the nested PageAttributes, or null if null was written.
        pageAttributes = (PageAttributes) in.readValue(PageAttributes.class.getClassLoader());
    }

    public static final Creator<Target> CREATOR = new Creator<Target>() {
        @Override
        public Target createFromParcel(Parcel in) {
            return new Target(in);
        }

        @Override
        public Target[] newArray(int size) {
            return new Target[size];
        }
    };

    public String getPath() {
        return path;
    }

    public String getPageType() {
        return pageType;
    }

    public PageAttributes getPageAttributes() {
        return pageAttributes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(path);
        dest.writeValue(pageType);
        dest.writeValue(pageAttributes);
    }

    public static class PageAttributes implements Parcelable {
        /**
         * The JSON key starts with a capital C, while the Java name is lower camel case. Gson
         * matches keys case-sensitively.
         */
        @SerializedName("ClevertapContentType")
        @Expose
        private String clevertapContentType;
        @SerializedName("contentType")
        @Expose
        private String contentType;
        /**
         * isLive is kept as the string the server sends. Nothing here converts it to a boolean.
         */
        @SerializedName("isLive")
        @Expose
        private String isLive;

        public PageAttributes() {
        }

        /**
         * Three strings in the order writeToParcel writes them.
         */
        protected PageAttributes(Parcel in) {
            clevertapContentType = (String) in.readValue(String.class.getClassLoader());
            contentType = (String) in.readValue(String.class.getClassLoader());
            isLive = (String) in.readValue(String.class.getClassLoader());
        }

        public static final Creator<PageAttributes> CREATOR = new Creator<PageAttributes>() {
            @Override
            public PageAttributes createFromParcel(Parcel in) {
                return new PageAttributes(in);
            }

            @Override
            public PageAttributes[] newArray(int size) {
                return new PageAttributes[size];
            }
        };

        public String getClevertapContentType() {
            return clevertapContentType;
        }

        public String getContentType() {
            return contentType;
        }

        public String getIsLive() {
            return isLive;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(clevertapContentType);
            dest.writeValue(contentType);
            dest.writeValue(isLive);
        }
    }
}
