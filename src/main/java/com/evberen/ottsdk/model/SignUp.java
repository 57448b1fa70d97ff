/*
 * Carries the result of a registration request: whether email or mobile verification is still
 * needed, the reference ids for those steps, a status code and a message. Gson fills the public
 * fields from JSON, and the Parcelable code encodes each nullable field with a leading marker byte
 * so nulls survive transfer between Android components. Reading and writing must keep the same
 * field order, which differs from the declaration order.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignUp implements Serializable, Parcelable {

    public static final Creator<SignUp> CREATOR = new Creator<SignUp>() {
        @Override
        public SignUp createFromParcel(Parcel source) {
            return new SignUp(source);
        }

        @Override
        public SignUp[] newArray(int size) {
            return new SignUp[size];
        }
    };
    @SerializedName("isEmailVerificationRequired")
    @Expose
    public Boolean isEmailVerificationRequired;
    @SerializedName("isMobileVerificationRequired")
    @Expose
    public Boolean isMobileVerificationRequired;
    @SerializedName("registrationReferenceId")
    @Expose
    public Integer registrationReferenceId;
    @SerializedName("emailOTPReferenceId")
    @Expose
    public Integer emailOTPReferenceId;
    @SerializedName("mobileOTPReferenceId")
    @Expose
    public Integer mobileOTPReferenceId;
    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("message")
    @Expose
    public String message;

    /**
     * Mirrors writeToParcel step by step: for each Integer, a 0 byte means null and any other byte
     * means an int follows; e.g. bytes 1 then 42 give registrationReferenceId 42, while a single 0
     * gives null and the next byte already belongs to emailOTPReferenceId.
     */
    protected SignUp(Parcel in) {
        if(in.readByte()==0){
            this.registrationReferenceId = null;
        } else {
            this.registrationReferenceId = in.readInt();
        }
        if(in.readByte()==0){
            this.emailOTPReferenceId = null;
        } else {
            this.emailOTPReferenceId = in.readInt();
        }
        if(in.readByte()==0){
            this.mobileOTPReferenceId = null;
        } else {
            this.mobileOTPReferenceId = in.readInt();
        }
        if(in.readByte()==0){
            this.status = null;
        } else {
            this.status = in.readInt();
        }
        // Booleans use one byte with three states: 0 is null, 1 is true and any other value
        // (writeToParcel uses 2) is false.
        byte tmpIsMobileVerificationRequired = in.readByte();
        this.isMobileVerificationRequired = tmpIsMobileVerificationRequired == 0 ? null : tmpIsMobileVerificationRequired == 1;
        this.message = in.readString();
        byte tmpIsEmailVerificationRequired = in.readByte();
        this.isEmailVerificationRequired = tmpIsEmailVerificationRequired == 0 ? null : tmpIsEmailVerificationRequired == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if(registrationReferenceId == null){
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(registrationReferenceId);
        }
        if(emailOTPReferenceId == null){
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(emailOTPReferenceId);
        }
        if(mobileOTPReferenceId == null){
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mobileOTPReferenceId);
        }
        if(status == null){
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(status);
        }
        // Writes 0 for null, 1 for true and 2 for false, matching the decoding in the parcel
        // constructor; the message string sits between the two flag bytes, so both sides must keep
        // that position.
        dest.writeByte((byte) (isMobileVerificationRequired == null ? 0 : isMobileVerificationRequired ? 1 : 2));
        dest.writeString(message);
        dest.writeByte((byte) (isEmailVerificationRequired == null ? 0 : isEmailVerificationRequired ? 1 : 2));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
