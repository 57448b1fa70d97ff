package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A device linked to the user's account.
 */
public class UserLinkedDevices {
    /**
     * Both ids stay null when their keys are missing from the JSON.
     */
    @SerializedName("boxId")
    @Expose
    private String boxId;
    @SerializedName("deviceId")
    @Expose
    private String deviceId;

    public String getBoxId() {
        return boxId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
