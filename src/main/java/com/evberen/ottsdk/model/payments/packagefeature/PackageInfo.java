/*
 * Pairs one Master with its list of Package entries, as Gson reads them from JSON, and moves both
 * through Android Parcels. The master is written first and the packages list second, and the
 * Parcel constructor reads them in the same order.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PackageInfo implements Parcelable {

    @Expose
    @SerializedName("packages")
    private List<Package> packages = null;
    @Expose
    @SerializedName("master")
    private Master master;

    /**
     * The packages list is created here and filled by readList, so it is not null after
     * unparcelling. master may still be null.
     */
    protected PackageInfo(Parcel in) {
        master = (Master) in.readValue(Master.class.getClassLoader());
        packages = new ArrayList<>();
        in.readList(packages, Package.class.getClassLoader());
    }

    public PackageInfo() {
    }

    public static final Creator<PackageInfo> CREATOR = new Creator<PackageInfo>() {
        @Override
        public PackageInfo createFromParcel(Parcel in) {
            return new PackageInfo(in);
        }

        @Override
        public PackageInfo[] newArray(int size) {
            return new PackageInfo[size];
        }
    };

    public List<Package> getPackages() {
        return packages;
    }

    public void setPackages(List<Package> packages) {
        this.packages = packages;
    }

    public Master getMaster() {
        return master;
    }

    public void setMaster(Master master) {
        this.master = master;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores the Master as a Parcelable along with its class name, which lets
        // readValue locate Master.CREATOR.
        dest.writeValue(master);
        dest.writeList(packages);
    }


}
