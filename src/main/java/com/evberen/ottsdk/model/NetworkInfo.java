/*
 * Holds a network id and an optional DeeplinkInfo block, parsed from JSON by Gson and passed
 * between Android components as a Parcelable. NetworkInfo writes its id with writeValue and the
 * nested DeeplinkInfo with writeParcelable, which hands off to DeeplinkInfo's own writeToParcel.
 * The Parcel constructors read the values back in the same order. Either value may be null, both
 * in the JSON and in the parcel.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NetworkInfo implements Parcelable {

    @Expose
    @SerializedName("deeplinkInfo")
    private DeeplinkInfo deeplinkInfo;
    @Expose
    @SerializedName("networkId")
    private Integer networkId;

    /**
     * Kept explicit because the Parcel constructor would otherwise remove the implicit default
     * constructor used to create an empty instance.
     */
    public NetworkInfo() {
    }

    /**
     * DeeplinkInfo is a static nested class, so it needs no outer NetworkInfo instance, and
     * Android can create it through its own CREATOR when readParcelable rebuilds it.
     */
    public static class DeeplinkInfo implements Parcelable {

        @Expose
        @SerializedName("contentType")
        private String contentType;
        @Expose
        @SerializedName("contentCode")
        private String contentCode;
        @Expose
        @SerializedName("uat")
        private String uat;
        @Expose
        @SerializedName("url")
        private String url;

        /**
         * The read order is contentCode, uat, contentType, url, which matches writeToParcel rather
         * than the field declaration order; the two methods must change together.
         */
        protected DeeplinkInfo(Parcel in) {
            contentCode = in.readString();
            uat = in.readString();
            contentType = in.readString();
            url = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(contentCode);
            dest.writeString(uat);
            dest.writeString(contentType);
            dest.writeString(url);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        // Must be static: Parcel looks up CREATOR as a static field when unparceling.
        public static final Creator<DeeplinkInfo> CREATOR = new Creator<DeeplinkInfo>() {
            @Override
            public DeeplinkInfo createFromParcel(Parcel in) {
                return new DeeplinkInfo(in);
            }

            @Override
            public DeeplinkInfo[] newArray(int size) {
                return new DeeplinkInfo[size];
            }
        };

        public String getContentCode() {
            return contentCode;
        }

        public String getContentType() {
            return contentType;
        }

        public String getUat() {
            return uat;
        }

        public String getUrl() {
            return url;
        }

        public void setContentCode(String contentCode) {
            this.contentCode = contentCode;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public void setUat(String uat) {
            this.uat = uat;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag before the value, so a null networkId is written and read
        // back as null instead of failing on unboxing.
        dest.writeValue(networkId);
        // writeParcelable stores the class name followed by the object's own data; a null
        // deeplinkInfo is written as a null marker and read back as null.
        dest.writeParcelable(deeplinkInfo, flags);
    }

    protected NetworkInfo(Parcel in) {
        // readValue needs a class loader to resolve the type tag, and the cast matches because
        // writeToParcel stores only an Integer or null in this slot.
        networkId = (Integer) in.readValue(Integer.class.getClassLoader());
        // The DeeplinkInfo class loader lets readParcelable find DeeplinkInfo.CREATOR from the
        // class name written earlier; this read must stay second to match writeToParcel.
        deeplinkInfo = in.readParcelable(DeeplinkInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NetworkInfo> CREATOR = new Creator<NetworkInfo>() {
        @Override
        public NetworkInfo createFromParcel(Parcel in) {
            return new NetworkInfo(in);
        }

        @Override
        public NetworkInfo[] newArray(int size) {
            return new NetworkInfo[size];
        }
    };

    public DeeplinkInfo getDeeplinkInfo() {
        return deeplinkInfo;
    }

    public Integer getNetworkId() {
        return networkId;
    }

    public void setDeeplinkInfo(DeeplinkInfo deeplinkInfo) {
        this.deeplinkInfo = deeplinkInfo;
    }

    public void setNetworkId(Integer networkId) {
        this.networkId = networkId;
    }

}
