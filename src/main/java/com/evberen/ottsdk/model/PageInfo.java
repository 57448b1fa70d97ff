/*
 * Describes a page to open: a page type, a code, a path and a nested Attributes bag of display and
 * playback details, all filled by Gson and passable through an Android Parcel. PageInfo writes its
 * three strings and then Attributes with writeParcelable. Attributes writes its fields in its own
 * fixed order, which its Parcel constructor mirrors. Several Attributes flags are strings while
 * others are Booleans, and isLive has two getter and setter pairs that use the same field.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PageInfo implements Parcelable {
    @Expose
    @SerializedName("pageType")
    private String pageType;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("path")
    private String path;

    @Expose
    @SerializedName("attributes")
    private Attributes attributes;

    public PageInfo() {
    }


    /**
     * Reads pageType, code and path, then attributes, matching writeToParcel; attributes is
     * rebuilt through Attributes.CREATOR, or left null if null was written.
     */
    protected PageInfo(Parcel in) {
        this.pageType = in.readString();
        this.code = in.readString();
        this.path = in.readString();
        this.attributes = in.readParcelable(Attributes.class.getClassLoader());
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public String getCode() {
        return code;
    }

    public String getPageType() {
        return pageType;
    }

    public String getPath() {
        return path;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Nested bag of page attributes; each value is kept exactly as Gson or a setter supplies it,
     * with no validation or default values.
     */
    public static class Attributes implements Parcelable {
        /**
         * The JSON key starts with a capital letter, and the field keeps that exact spelling, as
         * do its getter and setter.
         */
        @Expose
        @SerializedName("ClevertapContentType")
        private String ClevertapContentType;

        @Expose
        @SerializedName("code")
        private String code;

        @Expose
        @SerializedName("contentType")
        private String contentType;

        @Expose
        @SerializedName("sectionView")
        private String sectionView;

        /**
         * isTransactional, isRecorded and isRecordingAllowed are kept as raw strings, unlike
         * isLive and isSubscribed, so whatever text the server sends is passed on unchanged.
         */
        @Expose
        @SerializedName("isTransactional")
        private String isTransactional;

        /**
         * Boxed Boolean, so a missing isLive stays null; it is parceled with writeValue and
         * readValue, which keep that null.
         */
        @Expose
        @SerializedName("isLive")
        private Boolean isLive;
        /**
         * startTime and endTime are stored as strings with no parsing, so their format is whatever
         * the JSON carries.
         */
        @Expose
        @SerializedName("startTime")
        private String startTime;
        @Expose
        @SerializedName("endTime")
        private String endTime;
        @Expose
        @SerializedName("isRecorded")
        private String isRecorded;
        @Expose
        @SerializedName("recordingForm")
        private String recordingForm;

        @SerializedName("isRecordingAllowed")
        @Expose
        private String isRecordingAllowed;

        @SerializedName("deeplinkInfo")
        @Expose
        private String deeplinkInfo;

        /**
         * Like ClevertapContentType, this is parceled and survives when Attributes crosses a
         * parcel.
         */
        @SerializedName("isSubscribed")
        @Expose
        private Boolean isSubscribed;

        /**
         * Parceled as well, so it survives a round trip.
         */
        @SerializedName("language")
        @Expose
        private String language;

        /**
         * Parceled as well, so it survives a round trip.
         */
        @SerializedName("payType")
        @Expose
        private String payType;


        public Attributes() {

        }

        /**
         * Reads fifteen fields in exactly the order writeToParcel writes them; isLive and
         * isSubscribed are the only ones read with readValue.
         */
        protected Attributes(Parcel in) {
            this.code = in.readString();
            this.contentType = in.readString();
            this.sectionView = in.readString();
            this.isTransactional = in.readString();
            this.isLive = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.startTime = in.readString();
            this.endTime = in.readString();
            this.isRecorded = in.readString();
            this.recordingForm = in.readString();
            this.isRecordingAllowed = in.readString();
            this.deeplinkInfo = in.readString();
            this.ClevertapContentType = in.readString();
            this.isSubscribed = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.language = in.readString();
            this.payType = in.readString();

        }

        /**
         * Reads the field behind the isSubscribed JSON key; the class has no getIsSubscribed
         * accessor.
         */
        public Boolean getSubscribed() {
            return isSubscribed;
        }

        public void setSubscribed(Boolean subscribed) {
            isSubscribed = subscribed;
        }

        public String getClevertapContentType() {
            return ClevertapContentType;
        }

        public String getCode() {
            return code;
        }

        public String getContentType() {
            return contentType;
        }

        public String getDeeplinkInfo() {
            return deeplinkInfo;
        }

        public String getEndTime() {
            return endTime;
        }

        /**
         * getIsLive and getLive both return isLive, so either name gives the same value.
         */
        public Boolean getIsLive() {
            return isLive;
        }

        public String getIsRecorded() {
            return isRecorded;
        }

        public String getIsRecordingAllowed() {
            return isRecordingAllowed;
        }

        public String getIsTransactional() {
            return isTransactional;
        }

        public String getLanguage() {
            return language;
        }

        public Boolean getLive() {
            return isLive;
        }

        public String getPayType() {
            return payType;
        }

        public String getRecordingForm() {
            return recordingForm;
        }

        public String getSectionView() {
            return sectionView;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setClevertapContentType(String clevertapContentType) {
            ClevertapContentType = clevertapContentType;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public void setDeeplinkInfo(String deeplinkInfo) {
            this.deeplinkInfo = deeplinkInfo;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        /**
         * setIsLive and setLive both assign isLive; whichever is called last decides the value.
         */
        public void setIsLive(Boolean live) {
            isLive = live;
        }

        public void setIsRecorded(String isRecorded) {
            this.isRecorded = isRecorded;
        }

        public void setIsRecordingAllowed(String recordingAllowed) {
            isRecordingAllowed = recordingAllowed;
        }

        public void setIsTransactional(String transactional) {
            isTransactional = transactional;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setLive(Boolean live) {
            isLive = live;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public void setRecordingForm(String recordingForm) {
            this.recordingForm = recordingForm;
        }

        public void setSectionView(String sectionView) {
            this.sectionView = sectionView;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * To add a field, add its write here and its read at the same position in the Parcel
         * constructor; for example, a string written before isLive but not read there would make
         * the fifth read, readValue, consume that string's data instead of isLive.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.code);
            dest.writeString(this.contentType);
            dest.writeString(this.sectionView);
            dest.writeString(this.isTransactional);
            dest.writeValue(this.isLive);
            dest.writeString(this.startTime);
            dest.writeString(this.endTime);
            dest.writeString(this.isRecorded);
            dest.writeString(this.recordingForm);
            dest.writeString(this.isRecordingAllowed);
            dest.writeString(this.deeplinkInfo);
            // ClevertapContentType is declared first but written twelfth, after deeplinkInfo, and
            // it is read back at that same twelfth position.
            dest.writeString(this.ClevertapContentType);
            dest.writeValue(this.isSubscribed);
            dest.writeString(this.language);
            dest.writeString(this.payType);

        }

        /**
         * readParcelable in PageInfo's Parcel constructor finds this CREATOR to rebuild the nested
         * Attributes.
         */
        public static final Creator<Attributes> CREATOR = new Creator<Attributes>() {
            @Override
            public Attributes createFromParcel(Parcel in) {
                return new Attributes(in);
            }

            @Override
            public Attributes[] newArray(int size) {
                return new Attributes[size];
            }
        };
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pageType);
        dest.writeString(this.code);
        dest.writeString(this.path);
        // writeParcelable records the Attributes class name before its fields, which lets
        // readParcelable pick Attributes.CREATOR when the Parcel is read.
        dest.writeParcelable(this.attributes, flags);
    }

    /**
     * Rebuilds a PageInfo from a Parcel by calling the protected Parcel constructor; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<PageInfo> CREATOR = new Creator<PageInfo>() {
        @Override
        public PageInfo createFromParcel(Parcel in) {
            return new PageInfo(in);
        }

        @Override
        public PageInfo[] newArray(int size) {
            return new PageInfo[size];
        }
    };
}
