/*
 * Holds an ad configuration name and its list of AdUrlType entries, which Gson fills from the
 * "adConfigName" and "adUrlTypes" keys. The object can be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the two fields in the same
 * order: the string first, then the typed list.
 */
package com.evberen.ottsdk.model.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdUrlResponse implements Parcelable {

    @Expose
    @SerializedName("adConfigName")
    private String adConfigName;
    @Expose
    @SerializedName("adUrlTypes")
    private List<AdUrlType> adUrlTypes = null;


    /**
     * Parcel looks up this static CREATOR to rebuild instances, and newArray only allocates an
     * array of nulls.
     */
    public static final Parcelable.Creator<AdUrlResponse> CREATOR = new Parcelable.Creator<AdUrlResponse>() {
        public AdUrlResponse createFromParcel(Parcel source) {
            return new AdUrlResponse(source);
        }

        public AdUrlResponse[] newArray(int size) {
            return new AdUrlResponse[size];
        }
    };

    public String getAdConfigName() {
        return adConfigName;
    }

    public void setAdConfigName(String adConfigName) {
        this.adConfigName = adConfigName;
    }

    public List<AdUrlType> getAdUrlTypes() {
        return adUrlTypes;
    }

    public void setAdUrlTypes(List<AdUrlType> adUrlTypes) {
        this.adUrlTypes = adUrlTypes;
    }

    public AdUrlResponse() {
    }


    protected AdUrlResponse(Parcel in) {
        this.adConfigName = in.readString();
        // Each element comes back through AdUrlType.CREATOR, so it must have been written by
        // writeTypedList, as writeToParcel does.
        this.adUrlTypes = in.createTypedArrayList(AdUrlType.CREATOR);
    }


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(adConfigName);
        parcel.writeTypedList(adUrlTypes);
    }
}
