/*
 * Holds a package's info and the list of gateways it supports, filled by Gson from the JSON keys
 * named on each field and passed between Android components as a Parcelable. writeToParcel writes
 * packageInfo and then the gateway list. The Parcel constructor, reached through CREATOR, reads
 * them back in that same order, so the two methods must always change together.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PackageResponse implements Parcelable {

    @Expose
    @SerializedName("packageInfo")
    private PackageInfo packageInfo;
    @Expose
    @SerializedName("supportedGateway")
    private List<SupportedGateway> supportedGateway = null;

    /**
     * Reads fields in the order writeToParcel wrote them; readValue uses the given class loader to
     * rebuild the stored object from its recorded type.
     */
    protected PackageResponse(Parcel in) {
        packageInfo = (PackageInfo) in.readValue(com.evberen.ottsdk.model.payments.PackageInfo.class.getClassLoader());
        // readArrayList returns null for a list written as null, otherwise a new list
        this.supportedGateway = in.readArrayList(SupportedGateway.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records the value's type ahead of its data and accepts null, which is what
        // lets readValue rebuild it, or return null, on the other side.
        dest.writeValue(packageInfo);
        // writeList writes each element through writeValue, so every SupportedGateway in the list
        // must be a type Parcel can write.
        dest.writeList(supportedGateway);
    }

    public PackageResponse() {}

    @Override
    public int describeContents() {
        // Nothing here is a file descriptor, so no content flags are reported.
        return 0;
    }

    public static final Creator<PackageResponse> CREATOR = new Creator<PackageResponse>() {
        @Override
        public PackageResponse createFromParcel(Parcel in) {
            return new PackageResponse(in);
        }

        @Override
        public PackageResponse[] newArray(int size) {
            return new PackageResponse[size];
        }
    };

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public List<SupportedGateway> getSupportedGateway() {
        return supportedGateway;
    }

    public void setSupportedGateway(List<SupportedGateway> supportedGateway) {
        this.supportedGateway = supportedGateway;
    }

}
