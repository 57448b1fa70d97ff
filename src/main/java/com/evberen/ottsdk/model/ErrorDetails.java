package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "details" object of an error.
 */
public class ErrorDetails implements Parcelable {
    /**
     * All fields are strings. Any of them is null when the server omits it.
     */
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("referenceId")
    @Expose
    private String referenceId;
    /**
     * The JSON key is "otpreferenceId" with lower case after "otp", unlike "referenceId". The
     * match is exact.
     */
    @SerializedName("otpreferenceId")
    @Expose
    private String otpreferenceId;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * These keys are subTitle1 to subTitle3 with a capital T, unlike the subtitle keys in
     * Card.PosterDisplay.
     */
    @SerializedName("subTitle1")
    @Expose
    private String subTitle1;
    @SerializedName("subTitle2")
    @Expose
    private String subTitle2;
    @SerializedName("subTitle3")
    @Expose
    private String subTitle3;
    @SerializedName("buttonText")
    @Expose
    private String buttonText;

    public ErrorDetails() {
    }

    /**
     * Eight reads in the exact order of writeToParcel. A mismatch on either side shifts every
     * later field.
     */
    protected ErrorDetails(Parcel in) {
        description = (String) in.readValue(String.class.getClassLoader());
        referenceId = (String) in.readValue(String.class.getClassLoader());
        otpreferenceId = (String) in.readValue(String.class.getClassLoader());
        title = (String) in.readValue(String.class.getClassLoader());
        subTitle1 = (String) in.readValue(String.class.getClassLoader());
        subTitle2 = (String) in.readValue(String.class.getClassLoader());
        subTitle3 = (String) in.readValue(String.class.getClassLoader());
        buttonText = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<ErrorDetails> CREATOR = new Creator<ErrorDetails>() {
        @Override
        public ErrorDetails createFromParcel(Parcel in) {
            return new ErrorDetails(in);
        }

        @Override
        public ErrorDetails[] newArray(int size) {
            return new ErrorDetails[size];
        }
    };

    public String getDescription() {
        return description;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public String getOtpreferenceId() {
        return otpreferenceId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle1() {
        return subTitle1;
    }

    public String getSubTitle2() {
        return subTitle2;
    }

    public String getSubTitle3() {
        return subTitle3;
    }

    public String getButtonText() {
        return buttonText;
    }

    /**
     * Keeps an unparsed error body as the description.
     */
    public ErrorDetails(String description) {
        // Every other field stays null.
        this.description = description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(description);
        dest.writeValue(referenceId);
        dest.writeValue(otpreferenceId);
        dest.writeValue(title);
        dest.writeValue(subTitle1);
        dest.writeValue(subTitle2);
        dest.writeValue(subTitle3);
        dest.writeValue(buttonText);
    }
}
