package com.evberen.ottsdk.model.payments;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evberen.ottsdk.model.payments.packagefeature.SupportedGateway;

import java.util.ArrayList;
import java.util.List;

/**
 * A package master with its packages, the gateways that sell it and the content it gives.
 */
public class PackagesV2 implements Parcelable {
    /**
     * Each of the three fields stays null when its key is missing from the JSON.
     */
    @SerializedName("packageInfo")
    @Expose
    private PackageInfo packageInfo;
    @SerializedName("supportedGateway")
    @Expose
    private List<SupportedGateway> supportedPaymentGateways;
    @SerializedName("availableContent")
    @Expose
    private AvailableContent availableContent;

    public PackagesV2() {
    }

    /**
     * Reads in the order writeToParcel writes: info, gateways, content.
     */
    protected PackagesV2(Parcel in) {
        packageInfo = (PackageInfo) in.readValue(PackageInfo.class.getClassLoader());
        // The list is created here, so after a parcel round trip it is never null, even if it was
        // null when written.
        supportedPaymentGateways = new ArrayList<>();
        in.readList(supportedPaymentGateways, SupportedGateway.class.getClassLoader());
        availableContent = (AvailableContent) in.readValue(AvailableContent.class.getClassLoader());
    }

    /**
     * The platform uses this to rebuild single objects and arrays from a parcel.
     */
    public static final Creator<PackagesV2> CREATOR = new Creator<PackagesV2>() {
        @Override
        public PackagesV2 createFromParcel(Parcel in) {
            return new PackagesV2(in);
        }

        @Override
        public PackagesV2[] newArray(int size) {
            return new PackagesV2[size];
        }
    };

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public List<SupportedGateway> getSupportedPaymentGateways() {
        return supportedPaymentGateways;
    }

    public AvailableContent getAvailableContent() {
        return availableContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A change to this order must be made in the parcel constructor too.
        dest.writeValue(packageInfo);
        dest.writeList(supportedPaymentGateways);
        dest.writeValue(availableContent);
    }
}
