/*
 * Describes an event on a page: an event code, a target type and path, and nested TargetParams,
 * filled by Gson and passable through an Android Parcel. Both the outer class and TargetParams
 * write their fields in writeToParcel and read them back in the same order in a protected Parcel
 * constructor, which their CREATOR calls. The outer class nests TargetParams with writeParcelable.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PageEventInfo implements Parcelable {
    @Expose
    @SerializedName("eventCode")
    private String eventCode;

    @Expose
    @SerializedName("targetType")
    private String targetType;
    @Expose
    @SerializedName("targetPath")
    private String targetPath;
    @Expose
    @SerializedName("targetParams")
    private TargetParams targetParams;

    public PageEventInfo() {

    }

    /**
     * The order here is eventCode, targetType, targetPath, targetParams, the same as in
     * writeToParcel; the three strings use readString, which returns null for a null written with
     * writeString.
     */
    protected PageEventInfo(Parcel in) {
        this.eventCode = in.readString();
        this.targetType = in.readString();
        this.targetPath = in.readString();
        this.targetParams = in.readParcelable(TargetParams.class.getClassLoader());
    }


    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public TargetParams getTargetParams() {
        return targetParams;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetParams(TargetParams targetParams) {
        this.targetParams = targetParams;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Options for the event target; all three values, including autoRedirect and isDefault, stay
     * as strings just as they arrive in JSON, so no boolean conversion happens here.
     */
    public static class TargetParams implements Parcelable {
        @Expose
        @SerializedName("autoRedirect")
        private String autoRedirect;
        @Expose
        @SerializedName("buttonText")
        private String buttonText;
        @Expose
        @SerializedName("isDefault")
        private String isDefault;

        public void setAutoRedirect(String autoRedirect) {
            this.autoRedirect = autoRedirect;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }

        public String getAutoRedirect() {
            return autoRedirect;
        }

        public String getButtonText() {
            return buttonText;
        }

        public String getIsDefault() {
            return isDefault;
        }
        /**
         * Reads autoRedirect, buttonText and isDefault in the order that writeToParcel below
         * writes them.
         */
        protected TargetParams(Parcel in) {
            this.autoRedirect = in.readString();
            this.buttonText = in.readString();
            this.isDefault = in.readString();
        }
        public TargetParams(){}

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.autoRedirect);
            dest.writeString(this.buttonText);
            dest.writeString(this.isDefault);
        }

        public static final Creator<TargetParams> CREATOR = new Creator<TargetParams>() {
            @Override
            public TargetParams createFromParcel(Parcel in) {
                return new TargetParams(in);
            }

            @Override
            public TargetParams[] newArray(int size) {
                return new TargetParams[size];
            }
        };
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.eventCode);
        dest.writeString(this.targetType);
        dest.writeString(this.targetPath);
        // targetParams is written together with its class name, so readParcelable on the reading
        // side finds TargetParams.CREATOR; a null targetParams is written as null and read back as
        // null.
        dest.writeParcelable(this.targetParams, flags);
    }

    /**
     * Android looks up this static CREATOR field to rebuild a PageEventInfo from a Parcel, for
     * example when one is put into an Intent or a Bundle.
     */
    public static final Creator<PageEventInfo> CREATOR = new Creator<PageEventInfo>() {
        @Override
        public PageEventInfo createFromParcel(Parcel source) {
            return new PageEventInfo(source);
        }

        @Override
        public PageEventInfo[] newArray(int size) {
            return new PageEventInfo[size];
        }
    };
}
