/*
 * A set of four optional integer values, read from JSON keys, that can be passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor form a pair: each value is
 * written and read back in the same fixed order, and a mismatch would silently assign values to
 * the wrong fields. Each value is boxed, so a missing JSON key or a parcelled null stays null
 * rather than becoming 0.
 */
package com.evberen.ottsdk.model.payments;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangeTypes implements Parcelable {
    @Expose
    @SerializedName("Keep_Both_Packages")
    private Integer keepBothPackages;
    @Expose
    @SerializedName("New_After_Choosen_Date")
    private Integer newAfterChoosenDate;
    @Expose
    @SerializedName("New_After_Old")
    private Integer newAfterOld;
    @Expose
    @SerializedName("New_Immediately_Cancel_Old")
    private Integer  newImmediatelyCancelOld;

    /**
     * Required by the Parcelable contract so the platform can rebuild instances and typed arrays
     * from a Parcel.
     */
    public static final Creator<ChangeTypes> CREATOR = new Creator<ChangeTypes>() {
        @Override
        public ChangeTypes createFromParcel(Parcel in) {
            return new ChangeTypes(in);
        }

        @Override
        public ChangeTypes[] newArray(int size) {
            return new ChangeTypes[size];
        }
    };

    /**
     * Declared explicitly because the Parcel constructor removes the implicit default constructor;
     * it yields an instance with all four values null.
     */
    public ChangeTypes() {

    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeValue tags each entry with its type, which lets a null Integer round-trip as null;
        // the order here must stay identical to the reads in the Parcel constructor.
        parcel.writeValue(newImmediatelyCancelOld);
        parcel.writeValue(newAfterOld);
        parcel.writeValue(newAfterChoosenDate);
        parcel.writeValue(keepBothPackages);
    }

    /**
     * Reads each value back as a nullable Integer into its Integer field.
     */
    protected ChangeTypes(Parcel in) {
        // Reads in the same order as writeToParcel: newImmediatelyCancelOld, newAfterOld,
        // newAfterChoosenDate, keepBothPackages.
        newImmediatelyCancelOld = (Integer) in.readValue(Integer.class.getClassLoader());
        newAfterOld = (Integer) in.readValue(Integer.class.getClassLoader());
        newAfterChoosenDate = (Integer) in.readValue(Integer.class.getClassLoader());
        keepBothPackages = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public Integer getKeepBothPackages() {
        return keepBothPackages;
    }

    public Integer getNewAfterChoosenDate() {
        return newAfterChoosenDate;
    }

    public Integer getNewAfterOld() {
        return newAfterOld;
    }

    public Integer getNewImmediatelyCancelOld() {
        return newImmediatelyCancelOld;
    }

    public void setKeepBothPackages(Integer keepBothPackages) {
        this.keepBothPackages = keepBothPackages;
    }

    public void setNewAfterChoosenDate(Integer newAfterChoosenDate) {
        this.newAfterChoosenDate = newAfterChoosenDate;
    }

    public void setNewAfterOld(Integer newAfterOld) {
        this.newAfterOld = newAfterOld;
    }

    public void setNewImmediatelyCancelOld(Integer newImmediatelyCancelOld) {
        this.newImmediatelyCancelOld = newImmediatelyCancelOld;
    }
}
