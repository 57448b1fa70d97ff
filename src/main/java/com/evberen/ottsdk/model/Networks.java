/*
 * Holds one network entry parsed from JSON by Gson. The entry has identifiers, a name, a title and
 * description text, several image and icon URL strings, an app package string, and three flags.
 * Each field maps to the JSON key named in @SerializedName and is read and written through
 * accessors, with no validation. The deep-linking and free-content flags each have two accessor
 * pairs that read and write the same field.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Networks {

    @Expose
    @SerializedName("appPackage")
    private String appPackage;
    @Expose
    @SerializedName("bannerImageUrl")
    private String bannerImageUrl;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("iconUrl")
    private String iconUrl;
    /**
     * id is an Integer, so it is null when the JSON omits it. Comparing ids with == compares boxed
     * references, and only values from -128 to 127 are guaranteed to be cached; for example, two
     * parsed ids of 200 can be unequal under == while equals returns true.
     */
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;
    /**
     * isDeepLinking and isFreeContentNetwork are Boolean wrappers, so each can be null, and using
     * either getter directly in an if throws NullPointerException in that case.
     */
    @Expose
    @SerializedName("isDeepLinking")
    private Boolean isDeepLinking;
    @Expose
    @SerializedName("isFreeContentNetwork")
    private Boolean isFreeContentNetwork;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("rectangleImageUrl")
    private String rectangleImageUrl;
    /**
     * showIcon is a primitive boolean, unlike the other two flags, so a missing key leaves it
     * false, and its getter follows the isX naming.
     */
    @Expose
    @SerializedName("showIcon")
    private boolean showIcon;

    public boolean isShowIcon() {
        return showIcon;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public String getRectangleImageUrl() {
        return rectangleImageUrl;
    }

    public void setRectangleImageUrl(String rectangleImageUrl) {
        this.rectangleImageUrl = rectangleImageUrl;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public String getCode() {
        return code;
    }

    /**
     * getDeepLinking and getIsDeepLinking return the same field, as do the two matching setters
     * further down, so a value set through one pair is seen through the other.
     */
    public Boolean getDeepLinking() {
        return isDeepLinking;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The same pairing applies here: getFreeContentNetwork and getIsFreeContentNetwork, along with
     * their two setters, all share the isFreeContentNetwork field.
     */
    public Boolean getFreeContentNetwork() {
        return isFreeContentNetwork;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Integer getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Boolean getIsDeepLinking() {
        return isDeepLinking;
    }

    public Boolean getIsFreeContentNetwork() {
        return isFreeContentNetwork;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setBannerImageUrl(String bannerImageUrl) {
        this.bannerImageUrl = bannerImageUrl;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDeepLinking(Boolean deepLinking) {
        isDeepLinking = deepLinking;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFreeContentNetwork(Boolean freeContentNetwork) {
        isFreeContentNetwork = freeContentNetwork;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsDeepLinking(Boolean isDeepLinking) {
        this.isDeepLinking = isDeepLinking;
    }

    public void setIsFreeContentNetwork(Boolean isFreeContentNetwork) {
        this.isFreeContentNetwork = isFreeContentNetwork;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
