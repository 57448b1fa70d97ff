/*
 * Holds seven text values that Gson reads from a JSON object, and carries them across Android
 * Parcels. Every field is a String, so values such as screen counts or pricing arrive as text, and
 * the getters return them unconverted. The Parcel constructor reads the seven values back in
 * exactly the order writeToParcel writes them. Each value is tagged by writeValue, so a null field
 * comes back as null. The @Expose marks only take effect when Gson is built to exclude fields that
 * lack them.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Features implements Parcelable {

    @Expose
    @SerializedName("hd_available")
    private String hdAvailable;
    @Expose
    @SerializedName("cancel_any_time_online")
    private String cancelAnyTimeOnline;
    @Expose
    @SerializedName("first_7_days_free")
    private String first7DaysFree;
    @Expose
    @SerializedName("package_pricing")
    private String packagePricing;
    @Expose
    @SerializedName("concurrent_Screens")
    private String concurrentScreens;
    @Expose
    @SerializedName("live_hannels_plus_on_demand")
    private String liveHannelsPlusOnDemand;
    @Expose
    @SerializedName("unlimited_dvr_recording")
    private String unlimitedDvrRecording;

    /**
     * Restores the fields by position: the first value in the parcel becomes hdAvailable and the
     * seventh becomes unlimitedDvrRecording. Adding a field means adding a read here at the same
     * position as its write in writeToParcel.
     */
    protected Features(Parcel in) {
        hdAvailable = (String) in.readValue(String.class.getClassLoader());
        cancelAnyTimeOnline = (String) in.readValue(String.class.getClassLoader());
        first7DaysFree = (String) in.readValue(String.class.getClassLoader());
        packagePricing = (String) in.readValue(String.class.getClassLoader());
        concurrentScreens = (String) in.readValue(String.class.getClassLoader());
        liveHannelsPlusOnDemand = (String) in.readValue(String.class.getClassLoader());
        unlimitedDvrRecording = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Leaves every field null until Gson or the setters fill it.
     */
    public Features() {
    }

    /**
     * Android finds this static field by name to rebuild instances from a Parcel. Master's
     * createTypedArrayList call also uses it directly.
     */
    public static final Creator<Features> CREATOR = new Creator<Features>() {
        @Override
        public Features createFromParcel(Parcel in) {
            return new Features(in);
        }

        @Override
        public Features[] newArray(int size) {
            return new Features[size];
        }
    };

    public String getHdAvailable() {
        return hdAvailable;
    }

    public void setHdAvailable(String hdAvailable) {
        this.hdAvailable = hdAvailable;
    }

    public String getCancelAnyTimeOnline() {
        return cancelAnyTimeOnline;
    }

    public void setCancelAnyTimeOnline(String cancelAnyTimeOnline) {
        this.cancelAnyTimeOnline = cancelAnyTimeOnline;
    }

    public String getFirst7DaysFree() {
        return first7DaysFree;
    }

    public void setFirst7DaysFree(String first7DaysFree) {
        this.first7DaysFree = first7DaysFree;
    }

    public String getPackagePricing() {
        return packagePricing;
    }

    public void setPackagePricing(String packagePricing) {
        this.packagePricing = packagePricing;
    }

    public String getConcurrentScreens() {
        return concurrentScreens;
    }

    public void setConcurrentScreens(String concurrentScreens) {
        this.concurrentScreens = concurrentScreens;
    }

    public String getLiveHannelsPlusOnDemand() {
        return liveHannelsPlusOnDemand;
    }

    public void setLiveHannelsPlusOnDemand(String liveHannelsPlusOnDemand) {
        this.liveHannelsPlusOnDemand = liveHannelsPlusOnDemand;
    }

    public String getUnlimitedDvrRecording() {
        return unlimitedDvrRecording;
    }

    public void setUnlimitedDvrRecording(String unlimitedDvrRecording) {
        this.unlimitedDvrRecording = unlimitedDvrRecording;
    }

    /**
     * Zero declares that the parcelled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the values in a fixed order that the Parcel constructor depends on. The flags are not
     * used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(hdAvailable);
        dest.writeValue(cancelAnyTimeOnline);
        dest.writeValue(first7DaysFree);
        dest.writeValue(packagePricing);
        dest.writeValue(concurrentScreens);
        dest.writeValue(liveHannelsPlusOnDemand);
        dest.writeValue(unlimitedDvrRecording);
    }
}
