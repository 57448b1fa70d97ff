/*
 * A Parcelable holding a single string field, written and read back in the same single-field
 * order.
 */
package com.evberen.ott.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DummyModel implements Parcelable {

    String value;

    public DummyModel() {
    }

    /**
     * Must read fields in the same order that writeToParcel writes them.
     */
    protected DummyModel(Parcel in) {
        value = in.readString();
    }

    public static final Creator<DummyModel> CREATOR = new Creator<DummyModel>() {
        @Override
        public DummyModel createFromParcel(Parcel in) {
            return new DummyModel(in);
        }

        @Override
        public DummyModel[] newArray(int size) {
            return new DummyModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
    }
}
