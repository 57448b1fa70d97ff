package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A banner of a page; it may open a partner app through its deep link.
 */
public class BannerDeeplink {
    /**
     * Boxed ids stay null when missing. Unboxing getId() or getNetworkId() into an int would then
     * throw.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("subtitle")
    @Expose
    private String subtitle;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("imdbTitle")
    @Expose
    private String imdbTitle;
    @SerializedName("buttonText")
    @Expose
    private String buttonText;
    @SerializedName("language")
    @Expose
    private String language;
    @SerializedName("networkId")
    @Expose
    private Integer networkId;
    @SerializedName("template")
    @Expose
    private String template;
    /**
     * target and deeplinkUrl are nested JSON objects, and each is null when absent.
     */
    @SerializedName("target")
    @Expose
    private Target target;
    @SerializedName("deeplinkUrl")
    @Expose
    private DeeplinkUrl deeplinkUrl;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * This is the class's only setter. It lets the image URL be replaced after Gson has parsed the
     * banner.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImdbTitle() {
        return imdbTitle;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getLanguage() {
        return language;
    }

    public Integer getNetworkId() {
        return networkId;
    }

    public String getTemplate() {
        return template;
    }

    public Target getTarget() {
        return target;
    }

    public DeeplinkUrl getDeeplinkUrl() {
        return deeplinkUrl;
    }

    /**
     * This holds the nested deeplinkUrl object. Its three fields are parsed independently, and any
     * may be null.
     */
    public static class DeeplinkUrl {
        @SerializedName("contentCode")
        @Expose
        private String contentCode;
        @SerializedName("contentType")
        @Expose
        private String contentType;
        @SerializedName("url")
        @Expose
        private String url;

        public String getContentCode() {
            return contentCode;
        }

        public String getContentType() {
            return contentType;
        }

        public String getUrl() {
            return url;
        }
    }
}
