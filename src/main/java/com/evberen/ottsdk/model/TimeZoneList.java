package com.evberen.ottsdk.model;

import json.Exposed;
import json.JsonKey;

/**
 * One time zone entry from JSON: a display label, a zone string and a zone id, all stored as raw
 * strings.
 */
public class TimeZoneList {
    @JsonKey("displayName")
    @Exposed
    private String displayName;
    @JsonKey("timeZone")
    @Exposed
    private String timeZone;
    @JsonKey("zoneId")
    @Exposed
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
