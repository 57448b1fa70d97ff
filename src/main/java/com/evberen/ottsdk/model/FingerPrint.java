/*
 * Holds a JSON response made of a code string and a nested Data object of display settings: two
 * colour strings, an X/Y position, a text string, two flags and three numeric values. Gson fills
 * both levels by mapping each JSON key named in @SerializedName onto the private field beside it.
 * Callers then read the values through the getters. Nothing here checks or converts a value, so
 * every field holds exactly what the JSON carried, or its Java default when a key is missing.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FingerPrint {

    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("data")
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data is a non-static inner class, so building one by hand needs an outer instance, as in
     * fingerPrint.new Data().
     */
    public class Data {

        @Expose
        @SerializedName("bgColor")
        private String bgColor;
        @Expose
        @SerializedName("textColor")
        private String textColor;
        /**
         * locationX and locationY are Integer, so they stay null when the JSON omits them, and
         * unboxing either into an int then throws NullPointerException.
         */
        @Expose
        @SerializedName("locationX")
        private Integer locationX;
        @Expose
        @SerializedName("locationY")
        private Integer locationY;
        /**
         * frequency, repeatShow and durationShow are primitives, so a missing key leaves them at 0
         * rather than null, and a caller cannot tell an absent value from an explicit 0.
         */
        @Expose
        @SerializedName("frequency")
        private int frequency;
        @Expose
        @SerializedName("globalText")
        private String globalText;

        /**
         * isGlobal and isRandomLocation are Boolean wrappers with three states: true, false, or
         * null when the key is missing; using getIsGlobal() directly in an if throws
         * NullPointerException in the null case.
         */
        @Expose
        @SerializedName("isGlobal")
        private Boolean isGlobal;

        @Expose
        @SerializedName("isRandomLocation")
        private Boolean isRandomLocation;
        @Expose
        @SerializedName("repeatShow")
        private long repeatShow;
        @Expose
        @SerializedName("durationShow")
        private long durationShow;

        public String getBgColor() {
            return bgColor;
        }

        public long getDurationShow() {
            return durationShow;
        }

        public int getFrequency() {
            return frequency;
        }

        public String getGlobalText() {
            return globalText;
        }

        public Boolean getIsGlobal() {
            return isGlobal;
        }

        public Boolean getIsRandomLocation() {
            return isRandomLocation;
        }

        public Integer getLocationX() {
            return locationX;
        }

        public Integer getLocationY() {
            return locationY;
        }

        public long getRepeatShow() {
            return repeatShow;
        }

        public String getTextColor() {
            return textColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public void setDurationShow(long durationShow) {
            this.durationShow = durationShow;
        }

        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }

        public void setGlobalText(String globalText) {
            this.globalText = globalText;
        }

        public void setIsGlobal(Boolean isGlobal) {
            this.isGlobal = isGlobal;
        }

        public void setIsRandomLocation(Boolean isRandomLocation) {
            this.isRandomLocation = isRandomLocation;
        }

        public void setLocationX(Integer locationX) {
            this.locationX = locationX;
        }

        public void setLocationY(Integer locationY) {
            this.locationY = locationY;
        }

        public void setRepeatShow(long repeatShow) {
            this.repeatShow = repeatShow;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }
    }
}
