package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A billing duration offered for packages, such as monthly ("M") or annual.
 */
public class Duration implements Parcelable {
    /**
     * Each field stays null when its key is missing from the JSON.
     */
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("timeFieldName")
    @Expose
    private String timeFieldName;
    /**
     * Boxed, so an absent count stays null rather than 0.
     */
    @SerializedName("timeUnits")
    @Expose
    private Integer timeUnits;

    public Duration() {
    }

    /**
     * Reads code, title, timeFieldName, timeUnits, the same order writeToParcel writes them.
     */
    protected Duration(Parcel in) {
        code = (String) in.readValue(String.class.getClassLoader());
        title = (String) in.readValue(String.class.getClassLoader());
        timeFieldName = (String) in.readValue(String.class.getClassLoader());
        timeUnits = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<Duration> CREATOR = new Creator<Duration>() {
        @Override
        public Duration createFromParcel(Parcel in) {
            return new Duration(in);
        }

        @Override
        public Duration[] newArray(int size) {
            return new Duration[size];
        }
    };

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getTimeFieldName() {
        return timeFieldName;
    }

    /**
     * May return null, so check it before doing arithmetic.
     */
    public Integer getTimeUnits() {
        return timeUnits;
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
        dest.writeValue(title);
        dest.writeValue(timeFieldName);
        dest.writeValue(timeUnits);
    }
}
