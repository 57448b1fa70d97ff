package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A content filter of a page and its items.
 */
public class Filter implements Parcelable {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * A Boolean, so it is null when absent. Unboxing a null in a condition throws
     * NullPointerException.
     */
    @SerializedName("multiSelectable")
    @Expose
    private Boolean multiSelectable;
    @SerializedName("filterItems")
    @Expose
    private List<FilterItem> filterItems;

    public Filter() {
    }

    /**
     * Same order as writeToParcel. filterItems is read into a fresh list, and a null list comes
     * back empty.
     */
    protected Filter(Parcel in) {
        code = (String) in.readValue(String.class.getClassLoader());
        title = (String) in.readValue(String.class.getClassLoader());
        multiSelectable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        filterItems = new ArrayList<>();
        in.readList(filterItems, FilterItem.class.getClassLoader());
    }

    public static final Creator<Filter> CREATOR = new Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel in) {
            return new Filter(in);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public Boolean getMultiSelectable() {
        return multiSelectable;
    }

    public List<FilterItem> getFilterItems() {
        return filterItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(code);
        dest.writeValue(title);
        dest.writeValue(multiSelectable);
        dest.writeList(filterItems);
    }

    public static class FilterItem implements Parcelable {
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("image")
        @Expose
        private String image;
        /**
         * A primitive boolean, so a missing key parses as false and it can never be null. It is
         * parcelled as one byte, 1 or 0, not through writeValue.
         */
        @SerializedName("isSelected")
        @Expose
        private boolean isSelected;

        public FilterItem() {
        }

        protected FilterItem(Parcel in) {
            code = (String) in.readValue(String.class.getClassLoader());
            title = (String) in.readValue(String.class.getClassLoader());
            image = (String) in.readValue(String.class.getClassLoader());
            // Any non-zero byte reads as true, which matches the 1 or 0 written in writeToParcel.
            isSelected = in.readByte() != 0;
        }

        public static final Creator<FilterItem> CREATOR = new Creator<FilterItem>() {
            @Override
            public FilterItem createFromParcel(Parcel in) {
                return new FilterItem(in);
            }

            @Override
            public FilterItem[] newArray(int size) {
                return new FilterItem[size];
            }
        };

        public String getCode() {
            return code;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public boolean getIsSelected() {
            return isSelected;
        }

        /**
         * The only mutable field. It changes the item in place, so every holder of this object
         * sees the new selection.
         */
        public void setIsSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(code);
            dest.writeValue(title);
            dest.writeValue(image);
            dest.writeByte((byte) (isSelected ? 1 : 0));
        }
    }
}
