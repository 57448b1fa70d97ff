/*
 * Describes one playable stream: whether it is the default, its type, its URL, its keys and its
 * closed captions, as parsed by Gson. The JSON key "keys" fills streamkeys, and "closeCaptions"
 * fills a CloseCaptions holding a default language, a load flag and a list of CcList entries, each
 * naming a language, a file path and a file type. StreamKeys holds the license key and certificate
 * strings. The nested classes are inner, not static, so code outside Stream must create them
 * through an existing Stream instance.
 */
package com.evberen.ottsdk.model.stream;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Stream {

    /**
     * Boxed, so null when the JSON lacks isDefault; unboxing a null here throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("isDefault")
    private Boolean isDefault;
    @Expose
    @SerializedName("streamType")
    private String streamType;
    @Expose
    @SerializedName("url")
    private String url;
    /**
     * Parsing follows the JSON name "keys", so the field and its accessors can be renamed freely,
     * but changing the SerializedName changes what is read.
     */
    @Expose
    @SerializedName("keys")
    private StreamKeys streamkeys;
    @Expose
    @SerializedName("closeCaptions")
    private CloseCaptions closeCaptions;

    public CloseCaptions getCloseCaptions() {
        return closeCaptions;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    public StreamKeys getStreamKeys() {
        return streamkeys;
    }

    public String getStreamType() {
        return streamType;
    }

    public String getUrl() {
        return url;
    }

    public void setCloseCaptions(CloseCaptions closeCaptions) {
        this.closeCaptions = closeCaptions;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setStreamKeys(StreamKeys streamkeys) {
        this.streamkeys = streamkeys;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * One caption track; CloseCaptions keeps these in ccList.
     */
    public class CcList {

        @Expose
        @SerializedName("language")
        private String language;
        @Expose
        @SerializedName("filePath")
        private String filePath;
        @Expose
        @SerializedName("fileType")
        private String fileType;

        public String getFilePath() {
            return filePath;
        }

        public String getFileType() {
            return fileType;
        }

        public String getLanguage() {
            return language;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }

        public void setLanguage(String language) {
            this.language = language;
        }
    }

    public class CloseCaptions {

        /**
         * Boxed, so absent means null rather than false.
         */
        @Expose
        @SerializedName("loadDefault")
        private Boolean loadDefault;
        @Expose
        @SerializedName("defaultLang")
        private String defaultLang;
        /**
         * Stays null, not empty, when the JSON has no ccList, so iterate only after a null check.
         */
        @Expose
        @SerializedName("ccList")
        private List<CcList> ccList = null;

        public List<CcList> getCcList() {
            return ccList;
        }

        public String getDefaultLang() {
            return defaultLang;
        }

        public Boolean getLoadDefault() {
            return loadDefault;
        }

        public void setCcList(List<CcList> ccList) {
            this.ccList = ccList;
        }

        public void setDefaultLang(String defaultLang) {
            this.defaultLang = defaultLang;
        }

        public void setLoadDefault(Boolean loadDefault) {
            this.loadDefault = loadDefault;
        }
    }

    /**
     * Keeps the license key and certificate exactly as the response sent them; nothing here
     * decodes or checks them.
     */
    public class StreamKeys {

        @Expose
        @SerializedName("licenseKey")
        private String licenseKey;
        @Expose
        @SerializedName("certificate")
        private String certificate;

        public String getCertificate() {
            return certificate;
        }

        public String getLicenseKey() {
            return licenseKey;
        }

        public void setCertificate(String certificate) {
            this.certificate = certificate;
        }

        public void setLicenseKey(String licenseKey) {
            this.licenseKey = licenseKey;
        }
    }
}
