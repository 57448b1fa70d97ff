/*
 * Holds one partner entry, an id, name, code, corporate website and active flag, filled by Gson
 * and passable through an Android Parcel, where writeToParcel and the Parcel constructor use the
 * same field order.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PartnerList implements Parcelable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("corporateWebsite")
    @Expose
    private String corporateWebsite;
    @SerializedName("isActive")
    @Expose
    private Boolean isActive;

    protected PartnerList(Parcel in) {
        // id and isActive are boxed, so they go through readValue, which restores a null written
        // by writeValue; the three strings in between use readString.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.code = in.readString();
        this.corporateWebsite = in.readString();
        this.isActive = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public PartnerList(){}

    /**
     * Returns the value of the isActive JSON key, which is null if the response lacked it.
     */
    public Boolean getActive() {
        return isActive;
    }

    public String getCode() {
        return code;
    }

    public String getCorporateWebsite() {
        return corporateWebsite;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setActive(Boolean active) {
        isActive = active;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCorporateWebsite(String corporateWebsite) {
        this.corporateWebsite = corporateWebsite;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, name, code, corporateWebsite, isActive must match the Parcel
        // constructor; for example, moving isActive first would make readValue for id return the
        // Boolean, and the Integer cast would fail.
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeString(this.corporateWebsite);
        dest.writeValue(this.isActive);
    }

    public static final Creator<PartnerList> CREATOR = new Creator<PartnerList>() {
        @Override
        public PartnerList createFromParcel(Parcel in) {
            return new PartnerList(in);
        }

        @Override
        public PartnerList[] newArray(int size) {
            return new PartnerList[size];
        }
    };
}
