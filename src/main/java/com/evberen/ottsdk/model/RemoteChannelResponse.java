/*
 * Gson wrapper for a channel list under the key data plus a template string; data stays null when
 * its key is absent.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RemoteChannelResponse {

    @SerializedName("data")
    @Expose
    private java.util.List<RemoteChannel> data = null;

    @SerializedName("template")
    @Expose
    private String template;

    /**
     * Hands back the same list that setData stored or that Gson created.
     */
    public List<RemoteChannel> getData() {
        return data;
    }

    public String getTemplate() {
        return template;
    }

    public void setData(List<RemoteChannel> data) {
        this.data = data;
    }

    public void setTemplate(String template) {
        this.template = template;
    }
}
