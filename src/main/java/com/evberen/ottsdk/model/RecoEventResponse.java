/*
 * Holds the code, message and status of a response and can travel in a Parcel, with the boxed code
 * encoded behind a presence flag.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecoEventResponse implements Parcelable {

    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private String status;

    public static final Creator<RecoEventResponse> CREATOR = new Creator<RecoEventResponse>() {
        @Override
        public RecoEventResponse createFromParcel(Parcel source) {
            return new RecoEventResponse(source);
        }

        @Override
        public RecoEventResponse[] newArray(int size) {
            return new RecoEventResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeInt cannot take null, so a flag byte comes first. A null code writes only 0, while
        // a code of 200 writes 1 and then 200.
        if (this.code == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.code);
        }
        dest.writeString(this.message);
        dest.writeString(this.status);
    }

    protected RecoEventResponse(Parcel in) {
        // Reads the same flag: 0 leaves code null and reads no int, and any other value means an
        // int follows. message and status must then be read in write order.
        if (in.readByte() == 0) {
            this.code = null;
        } else {
            this.code = in.readInt();
        }
        this.message = in.readString();
        this.status = in.readString();
    }
}
