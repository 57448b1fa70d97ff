package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Which payment buttons (recurring, one-time) to show, with their texts and images.
 */
public class DisplayButtons implements Parcelable {
    /**
     * The show flags are boxed, so a missing key gives null, not false. Unboxing null throws.
     */
    @SerializedName("btnRecurShow")
    @Expose
    private Boolean btnRecurShow;
    @SerializedName("btnRecurImg")
    @Expose
    private String btnRecurImg;
    @SerializedName("btnRecurTitle")
    @Expose
    private String btnRecurTitle;
    @SerializedName("btnRecurSubtitle")
    @Expose
    private String btnRecurSubtitle;
    @SerializedName("btnNonRecurShow")
    @Expose
    private Boolean btnNonRecurShow;
    @SerializedName("btnNonRecurImg")
    @Expose
    private String btnNonRecurImg;
    @SerializedName("btnNonRecurTitle")
    @Expose
    private String btnNonRecurTitle;
    @SerializedName("btnNonRecurSubtitle")
    @Expose
    private String btnNonRecurSubtitle;
    @SerializedName("paymentModePriority")
    @Expose
    private String paymentModePriority;

    public DisplayButtons() {
    }

    /**
     * The nine reads must stay in exactly the order writeToParcel writes them. Any skipped or
     * swapped field shifts every later value and breaks the casts.
     */
    protected DisplayButtons(Parcel in) {
        btnRecurShow = (Boolean) in.readValue(Boolean.class.getClassLoader());
        btnRecurImg = (String) in.readValue(String.class.getClassLoader());
        btnRecurTitle = (String) in.readValue(String.class.getClassLoader());
        btnRecurSubtitle = (String) in.readValue(String.class.getClassLoader());
        btnNonRecurShow = (Boolean) in.readValue(Boolean.class.getClassLoader());
        btnNonRecurImg = (String) in.readValue(String.class.getClassLoader());
        btnNonRecurTitle = (String) in.readValue(String.class.getClassLoader());
        btnNonRecurSubtitle = (String) in.readValue(String.class.getClassLoader());
        paymentModePriority = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<DisplayButtons> CREATOR = new Creator<DisplayButtons>() {
        @Override
        public DisplayButtons createFromParcel(Parcel in) {
            return new DisplayButtons(in);
        }

        @Override
        public DisplayButtons[] newArray(int size) {
            return new DisplayButtons[size];
        }
    };

    /**
     * May return null when the server omits the flag.
     */
    public Boolean getBtnRecurShow() {
        return btnRecurShow;
    }

    public String getBtnRecurImg() {
        return btnRecurImg;
    }

    public String getBtnRecurTitle() {
        return btnRecurTitle;
    }

    public String getBtnRecurSubtitle() {
        return btnRecurSubtitle;
    }

    /**
     * May return null when the server omits the flag.
     */
    public Boolean getBtnNonRecurShow() {
        return btnNonRecurShow;
    }

    public String getBtnNonRecurImg() {
        return btnNonRecurImg;
    }

    public String getBtnNonRecurTitle() {
        return btnNonRecurTitle;
    }

    public String getBtnNonRecurSubtitle() {
        return btnNonRecurSubtitle;
    }

    /**
     * Passed through as the server sends it. This class does not interpret it.
     */
    public String getPaymentModePriority() {
        return paymentModePriority;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the parcel constructor: the recurring four, then the one-time four,
     * then the priority.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(btnRecurShow);
        dest.writeValue(btnRecurImg);
        dest.writeValue(btnRecurTitle);
        dest.writeValue(btnRecurSubtitle);
        dest.writeValue(btnNonRecurShow);
        dest.writeValue(btnNonRecurImg);
        dest.writeValue(btnNonRecurTitle);
        dest.writeValue(btnNonRecurSubtitle);
        dest.writeValue(paymentModePriority);
    }
}
