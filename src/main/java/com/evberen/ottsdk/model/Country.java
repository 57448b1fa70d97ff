/*
 * Describes a country by its code, name, isdCode and icon URL, read from JSON by Gson and passed
 * between Android components as a Parcelable. The Parcel order is code, name, isdCode, iconUrl,
 * which differs from declaration order and must be the same in writeToParcel and the Parcel
 * constructor.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Country  implements Parcelable {


    @Expose
    @SerializedName("code")
    private String code;
    /**
     * Boxed, so a missing isdCode stays null, and writeValue and readValue keep it null. A caller
     * that unboxes it without a check gets NullPointerException.
     */
    @Expose
    @SerializedName("isdCode")
    private Integer isdCode;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("iconUrl")
    private String iconUrl;
    public final static Parcelable.Creator<Country> CREATOR = new Creator<Country>() {


        public Country createFromParcel(Parcel in) { return new Country(in); }

        public Country[] newArray(int size) {
            return (new Country[size]);
        }

    };

    protected Country(Parcel in) {
        this.code =  in.readString();
        this.name =  in.readString();
        // The cast applies to the boxed result of readValue, so no unboxing happens here even when
        // the value is null.
        this.isdCode = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.iconUrl =  in.readString();
    }

    public Country() {
    }


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getIsdCode() {
        return isdCode;
    }

    public void setIsdCode(Integer isdCode) {
        this.isdCode = isdCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        // Uses writeValue rather than writeInt so that a null isdCode can be written and later
        // read back as null.
        dest.writeValue(isdCode);
        dest.writeString(iconUrl);

    }

}
