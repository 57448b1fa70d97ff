/*
 * Holds the analytics details that come with a stream response: ids, image, show and program
 * names, subtitle, language, genre, pay, data and content types and a data key. Gson fills each
 * field from the JSON key in its SerializedName, and @Expose keeps the field when Gson is set to
 * skip fields without it. The getters and setters only read and write the fields, with no checks,
 * conversions or defaults.
 */
package com.evberen.ottsdk.model.stream;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnalyticsInfo {

    /**
     * Integer rather than int, so a missing or null id stays null instead of turning into 0;
     * unboxing a null value throws NullPointerException.
     */
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("image")
    private String image;
    /**
     * Boxed like id, so check for null before comparing or unboxing the channel number.
     */
    @Expose
    @SerializedName("channelId")
    private Integer channelId;
    @Expose
    @SerializedName("showName")
    private String showName;
    @Expose
    @SerializedName("subtitle")
    private String subtitle;
    @Expose
    @SerializedName("lang")
    private String lang;
    @Expose
    @SerializedName("genre")
    private String genre;
    @Expose
    @SerializedName("programName")
    private String programName;
    @Expose
    @SerializedName("payType")
    private String payType;
    @Expose
    @SerializedName("dataType")
    private String dataType;
    @Expose
    @SerializedName("dataKey")
    private String dataKey;
    @Expose
    @SerializedName("contentType")
    private String contentType;

    /**
     * Returns null when the response omitted channelId, not 0.
     */
    public Integer getChannelId() {
        return channelId;
    }

    public String getContentType() {
        return contentType;
    }

    public String getDataKey() {
        return dataKey;
    }

    public String getDataType() {
        return dataType;
    }

    public String getGenre() {
        return genre;
    }

    public Integer getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLang() {
        return lang;
    }

    public String getPayType() {
        return payType;
    }

    public String getProgramName() {
        return programName;
    }

    public String getShowName() {
        return showName;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
