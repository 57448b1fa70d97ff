package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Error reported to SDK callbacks: the "error" object of a response envelope, or a client-side failure.
 */
public class Error implements Parcelable {
    /**
     * Within this package the simple name Error means this class, not java.lang.Error. code is an
     * Integer, so getCode() can return null after parsing, even though every constructor and
     * setCode take an int.
     */
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("details")
    @Expose
    private ErrorDetails details;

    /**
     * Used by Gson. All fields start as null.
     */
    public Error() {
    }

    /**
     * The read order must match writeToParcel exactly: code, type, message, details.
     */
    protected Error(Parcel in) {
        code = (Integer) in.readValue(Integer.class.getClassLoader());
        type = (String) in.readValue(String.class.getClassLoader());
        message = (String) in.readValue(String.class.getClassLoader());
        details = (ErrorDetails) in.readValue(ErrorDetails.class.getClassLoader());
    }

    public static final Creator<Error> CREATOR = new Creator<Error>() {
        @Override
        public Error createFromParcel(Parcel in) {
            return new Error(in);
        }

        @Override
        public Error[] newArray(int size) {
            return new Error[size];
        }
    };

    public Integer getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ErrorDetails getDetails() {
        return details;
    }

    /**
     * type and details stay null.
     */
    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public Error(int code, String message, ErrorDetails details) {
        this.code = code;
        this.message = message;
        this.details = details;
    }

    public Error(int code, String type, String message, ErrorDetails details) {
        this.code = code;
        this.type = type;
        this.message = message;
        this.details = details;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * details are not included in this text.
     */
    @Override
    public String toString() {
        return "Error{code=" + code + ", type=" + type + ", message=" + message + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(code);
        dest.writeValue(type);
        dest.writeValue(message);
        dest.writeValue(details);
    }
}
