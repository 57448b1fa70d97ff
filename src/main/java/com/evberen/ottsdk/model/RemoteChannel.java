/*
 * Gson model of one channel entry: a channel name, keywords, a network code and id, a numeric
 * channel id and a target path, with plain getters and setters.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RemoteChannel {

    @SerializedName("channelName")
    @Expose
    private String channelName;

    /**
     * Filled from the JSON key keywords; stays null if the key is absent.
     */
    @SerializedName("keywords")
    @Expose
    private List<String> mKeywords = null;

    @SerializedName("networkCode")
    @Expose
    private String networkCode;

    @SerializedName("networkId")
    @Expose
    private String networkId;

    /**
     * Unlike the other fields this is a primitive int. If the JSON omits remoteChannelId or sends
     * it as null, the value stays 0, so absence cannot be told apart from a real 0.
     */
    @SerializedName("remoteChannelId")
    @Expose
    private int remoteChannelId;

    @SerializedName("targetPath")
    @Expose
    private String targetPath;

    public String getChannelName() {
        return channelName;
    }

    public List<String> getKeywords() {
        // Returns the stored list itself; edits made by the caller show up here.
        return mKeywords;
    }

    public String getNetworkCode() {
        return networkCode;
    }

    public String getNetworkId() {
        return networkId;
    }

    public int getRemoteChannelId() {
        return remoteChannelId;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setKeywords(List<String> mKeywords) {
        this.mKeywords = mKeywords;
    }

    public void setNetworkCode(String networkCode) {
        this.networkCode = networkCode;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public void setRemoteChannelId(int remoteChannelId) {
        this.remoteChannelId = remoteChannelId;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

}
