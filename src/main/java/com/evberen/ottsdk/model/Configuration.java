package com.evberen.ottsdk.model;

import com.evberen.ottsdk.model.user.ClientConfigs;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.model.user.ContentLanguage;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * System configuration, stored under configuration_info.
 */
public class Configuration {
    /**
     * Not Parcelable. Every field is null when its key is missing, so the list getters can return
     * null rather than an empty list.
     */
    @SerializedName("configs")
    @Expose
    private Configs configs;
    @SerializedName("clientConfigs")
    @Expose
    private ClientConfigs clientConfigs;
    @SerializedName("menus")
    @Expose
    private List<Menu> menus;
    @SerializedName("networks")
    @Expose
    private List<Networks> networks;
    @SerializedName("resourceProfile")
    @Expose
    private List<ResourceProfile> resourceProfile;
    @SerializedName("contentLanguages")
    @Expose
    private List<ContentLanguage> contentLanguages;

    public Configs getConfigs() {
        return configs;
    }

    public ClientConfigs getClientConfigs() {
        return clientConfigs;
    }

    public List<Menu> getMenus() {
        return menus;
    }

    public List<Networks> getNetworks() {
        return networks;
    }

    public List<ResourceProfile> getResourceProfile() {
        return resourceProfile;
    }

    public List<ContentLanguage> getContentLanguages() {
        return contentLanguages;
    }
}
