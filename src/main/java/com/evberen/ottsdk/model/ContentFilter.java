/*
 * A Gson model for one filter: its code, display name, whether several values may be picked
 * together, and the list of values to choose from. Each value has its own code, name,
 * default-selection, display and selected flags. Unlike the other models here it is not
 * Parcelable, so it travels only as an object or as JSON.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContentFilter {
    @Expose
    @SerializedName("filterCode")
    private String filterCode;
    @Expose
    @SerializedName("filterName")
    private String filterName;
    /**
     * Primitive boolean, so a missing JSON key leaves false rather than null.
     */
    @Expose
    @SerializedName("isMultiSelectionSupported")
    private boolean isMultiSelectionSupported;

    /**
     * Null when the JSON has no data key.
     */
    @Expose
    @SerializedName("data")
    private List<Data> data = null;


    public List<Data> getData() {
        return data;
    }

    public String getFilterCode() {
        return filterCode;
    }

    public String getFilterName() {
        return filterName;
    }

    public boolean isIsMultiSelectionSupported() {
        return isMultiSelectionSupported;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public void setFilterCode(String filterCode) {
        this.filterCode = filterCode;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public void setIsMultiSelectionSupported(boolean isMultiSelectionSupported) {
        this.isMultiSelectionSupported = isMultiSelectionSupported;
    }

    /**
     * A non-static inner class, so every instance is tied to an enclosing ContentFilter object.
     */
    public class Data {

        @Expose
        @SerializedName("code")
        private String code;
        @Expose
        @SerializedName("defaultSelection")
        private boolean defaultSelection;
        @Expose
        @SerializedName("display")
        private boolean display;
        @Expose
        @SerializedName("name")
        private String name;
        /**
         * Carries no SerializedName, so under Gson's default naming its JSON key is the field name
         * itself.
         */
        @Expose
        private boolean isSelected;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public boolean isDefaultSelection() {
            return defaultSelection;
        }

        public boolean isDisplay() {
            return display;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDefaultSelection(boolean defaultSelection) {
            this.defaultSelection = defaultSelection;
        }

        public void setDisplay(boolean display) {
            this.display = display;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Changes only this value's flag. Nothing in this class clears other values when
         * isMultiSelectionSupported is false, so callers must enforce single choice themselves.
         */
        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
