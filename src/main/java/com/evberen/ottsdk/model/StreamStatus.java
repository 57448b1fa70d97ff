/*
 * Describes whether the user may play a stream and where playback stands: an access flag, a
 * message, an error code, the total duration and a seek position, both in milliseconds. Gson fills
 * it from JSON, and it travels between Android components as a Parcelable whose read order matches
 * its write order: hasAccess, message, totalDurationInMillis, errorCode, seekPositionInMillis.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StreamStatus implements Parcelable {

    public static final Creator<StreamStatus> CREATOR = new Creator<StreamStatus>() {
        @Override
        public StreamStatus createFromParcel(Parcel source) {
            return new StreamStatus(source);
        }

        @Override
        public StreamStatus[] newArray(int size) {
            return new StreamStatus[size];
        }
    };

    @SerializedName("hasAccess")
    @Expose
    private Boolean hasAccess;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Boxed Long so an absent key stays null instead of 0; callers must check for null before
     * unboxing.
     */
    @SerializedName("totalDurationInMillis")
    @Expose
    private Long totalDurationInMillis;
    @SerializedName("errorCode")
    @Expose
    private Integer errorCode;
    @SerializedName("seekPositionInMillis")
    @Expose
    private Long seekPositionInMillis;

    public StreamStatus() {
    }

    /**
     * Each boxed field goes through readValue, which reads the type tag written by writeValue and
     * returns null when null was written; swapping two reads would cast a value to the wrong boxed
     * type and throw ClassCastException.
     */
    protected StreamStatus(Parcel in) {
        this.hasAccess = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.message = in.readString();
        this.totalDurationInMillis = (Long) in.readValue(Long.class.getClassLoader());
        this.errorCode = (Integer) in.readValue(Integer.class.getClassLoader());
        this.seekPositionInMillis = (Long) in.readValue(Long.class.getClassLoader());
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public Boolean getHasAccess() {
        return hasAccess;
    }

    public String getMessage() {
        return message;
    }

    public Long getSeekPositionInMillis() {
        return seekPositionInMillis;
    }

    public Long getTotalDurationInMillis() {
        return totalDurationInMillis;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public void setHasAccess(Boolean hasAccess) {
        this.hasAccess = hasAccess;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSeekPositionInMillis(Long seekPositionInMillis) {
        this.seekPositionInMillis = seekPositionInMillis;
    }

    public void setTotalDurationInMillis(Long totalDurationInMillis) {
        this.totalDurationInMillis = totalDurationInMillis;
    }

    /**
     * writeValue prefixes each value with a type tag, so null and non-null boxed values both
     * round-trip; the string uses writeString and is read back with readString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.hasAccess);
        dest.writeString(this.message);
        dest.writeValue(this.totalDurationInMillis);
        dest.writeValue(this.errorCode);
        dest.writeValue(this.seekPositionInMillis);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
