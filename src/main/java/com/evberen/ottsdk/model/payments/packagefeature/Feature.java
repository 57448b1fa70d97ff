package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A feature row of the package comparison: code, data type, name and description.
 */
public class Feature implements Parcelable {
    /**
     * Each field stays null when its key is missing from the JSON.
     */
    @SerializedName("code")
    @Expose
    private String code;
    /**
     * dataType is kept as text. This class does not interpret it.
     */
    @SerializedName("dataType")
    @Expose
    private String dataType;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;

    public Feature() {
    }

    /**
     * Reads code, dataType, name, description, the order writeToParcel writes them. Swapping any
     * two silently swaps their values.
     */
    protected Feature(Parcel in) {
        code = (String) in.readValue(String.class.getClassLoader());
        dataType = (String) in.readValue(String.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        description = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<Feature> CREATOR = new Creator<Feature>() {
        @Override
        public Feature createFromParcel(Parcel in) {
            return new Feature(in);
        }

        @Override
        public Feature[] newArray(int size) {
            return new Feature[size];
        }
    };

    public String getCode() {
        return code;
    }

    public String getDataType() {
        return dataType;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep this order in step with the parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(code);
        dest.writeValue(dataType);
        dest.writeValue(name);
        dest.writeValue(description);
    }
}
