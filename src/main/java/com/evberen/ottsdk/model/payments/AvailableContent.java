/*
 * Wraps lists of Card items grouped by data type, plus a message, read by Gson from the "content"
 * and "message" keys. The outer list is parcelled with writeList and readList, which store each
 * PackageContent with its class name. Each PackageContent parcels its Card list with
 * writeTypedList and rebuilds it through Card.CREATOR. At both levels the fields are written in
 * the same order the constructors read them.
 */
package com.evberen.ottsdk.model.payments;

import android.os.Parcel;
import android.os.Parcelable;

import com.evberen.ottsdk.model.Card;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AvailableContent implements Parcelable {

    /**
     * The Java field packageContent maps to the JSON key "content".
     */
    @SerializedName("content")
    @Expose
    private List<PackageContent> packageContent = null;
    @SerializedName("message")
    @Expose
    private String message;


    public static final Creator<AvailableContent> CREATOR = new Creator<AvailableContent>() {
        public AvailableContent createFromParcel(Parcel source) {
            return new AvailableContent(source);
        }

        public AvailableContent[] newArray(int size) {
            return new AvailableContent[size];
        }
    };

    public List<PackageContent> getPackageContent() {
        return packageContent;
    }

    public void setPackageContent(List<PackageContent> packageContent) {
        this.packageContent = packageContent;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public AvailableContent() {
    }


    protected AvailableContent(Parcel in) {
        this.message = in.readString();
        // A fresh list is assigned before readList fills it, so the field is a non-null list after
        // this constructor, whatever was written.
        this.packageContent = new ArrayList<AvailableContent.PackageContent>();
        // PackageContent's class loader lets readList resolve the class name written for each
        // element.
        in.readList(this.packageContent, PackageContent.class.getClassLoader());
    }


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(message);
        parcel.writeList(packageContent);
    }

    /**
     * One group of content: a dataType string, the Card list it labels, and a message of its own.
     */
    public static class PackageContent implements Parcelable {

        @SerializedName("dataType")
        @Expose
        private String dataType;

        @SerializedName("data")
        @Expose
        private List<Card> data = null;

        @SerializedName("message")
        @Expose
        private String message;


        public static final Creator<PackageContent> CREATOR = new Creator<PackageContent>() {
            public PackageContent createFromParcel(Parcel source) {
                return new PackageContent(source);
            }

            public PackageContent[] newArray(int size) {
                return new PackageContent[size];
            }
        };

        public String getDataType() {
            return dataType;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public List<Card> getData() {
            return data;
        }

        public void setData(List<Card> data) {
            this.data = data;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public PackageContent() {
        }


        protected PackageContent(Parcel in) {
            this.dataType = in.readString();
            // Card.CREATOR rebuilds each element that writeTypedList wrote. A null list written
            // there comes back as null here, unlike the outer packageContent list.
            this.data = in.createTypedArrayList(com.evberen.ottsdk.model.Card.CREATOR);
            this.message = in.readString();
        }


        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(dataType);
            parcel.writeTypedList(data);
            parcel.writeString(message);
        }
    }

}
