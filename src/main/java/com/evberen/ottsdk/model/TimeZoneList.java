/*
 * Gson target for one time zone choice, holding a display name, a time zone string and a zone id,
 * all read from the JSON keys of the same names with no further logic.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimeZoneList {
    @SerializedName("displayName")
    @Expose
    private String displayName;
    @SerializedName("timeZone")
    @Expose
    private String timeZone;
    @SerializedName("zoneId")
    @Expose
    private String zoneId;

    public String getDisplayName() {
        return displayName;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }
}
