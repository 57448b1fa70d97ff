package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body to activate (or deactivate) a content partner network for a user.
 */
public class ActivatePartner {
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("networkId")
    @Expose
    private Integer networkId;
    @SerializedName("action")
    @Expose
    private String action;

    /**
     * Boxed Integers allow a null id. By default Gson leaves null fields out of the request body.
     */
    public ActivatePartner(Integer userId, Integer networkId, String action) {
        this.userId = userId;
        this.networkId = networkId;
        this.action = action;
    }
}
