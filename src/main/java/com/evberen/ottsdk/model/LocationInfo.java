/*
 * Holds a Gson-parsed response made of four nested objects: analytics settings, client details
 * with an extra ClientParams object, IP-based location fields, and product parameters under
 * ProductInfo. Each inner class maps its JSON keys through @SerializedName onto private fields and
 * exposes them through getters and setters, with no validation or conversion. A caller reaches a
 * leaf value by walking a chain such as getClientInfo().getParams().getTvVersionNumber(). Each
 * link in that chain is null when its JSON key was absent.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocationInfo {

    /**
     * Each of the four sections is null on its own when its key is missing, so code reading into
     * getAnalyticsInfo() or getIpInfo() must check the section before reading a field.
     */
    @Expose
    @SerializedName("analyticsInfo")
    private AnalyticsInfo analyticsInfo;
    @Expose
    @SerializedName("clientInfo")
    private ClientInfo clientInfo;
    @Expose
    @SerializedName("ipInfo")
    private IpInfo ipInfo;
    @Expose
    @SerializedName("productInfo")
    private ProductInfo productInfo;

    public AnalyticsInfo getAnalyticsInfo() {
        return analyticsInfo;
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public IpInfo getIpInfo() {
        return ipInfo;
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    public void setAnalyticsInfo(AnalyticsInfo analyticsInfo) {
        this.analyticsInfo = analyticsInfo;
    }

    public void setClientInfo(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    public void setIpInfo(IpInfo ipInfo) {
        this.ipInfo = ipInfo;
    }

    public void setProductInfo(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    /**
     * AnalyticsInfo and the other nested types in this class are non-static inner classes, so
     * manual construction needs an outer LocationInfo, as in locationInfo.new AnalyticsInfo().
     */
    public class AnalyticsInfo {

        @Expose
        @SerializedName("analyticsId")
        private String analyticsId;
        @Expose
        @SerializedName("authKey")
        private String authKey;
        @Expose
        @SerializedName("collectorAPI")
        private String collectorAPI;
        /**
         * hbRateInMillis and serverTime are Long wrappers, so they are null when absent; unboxing,
         * as in long rate = info.getHbRateInMillis(), then throws NullPointerException.
         */
        @Expose
        @SerializedName("hbRateInMillis")
        private Long hbRateInMillis;
        @Expose
        @SerializedName("serverTime")
        private Long serverTime;

        public String getAnalyticsId() {
            return analyticsId;
        }

        public String getAuthKey() {
            return authKey;
        }

        public String getCollectorAPI() {
            return collectorAPI;
        }

        public Long getHbRateInMillis() {
            return hbRateInMillis;
        }

        public Long getServerTime() {
            return serverTime;
        }

        public void setAnalyticsId(String analyticsId) {
            this.analyticsId = analyticsId;
        }

        public void setAuthKey(String authKey) {
            this.authKey = authKey;
        }

        public void setCollectorAPI(String collectorAPI) {
            this.collectorAPI = collectorAPI;
        }

        public void setHbRateInMillis(Long hbRateInMillis) {
            this.hbRateInMillis = hbRateInMillis;
        }

        public void setServerTime(Long serverTime) {
            this.serverTime = serverTime;
        }

    }

    public class ClientInfo {

        @Expose
        @SerializedName("description")
        private String description;
        @Expose
        @SerializedName("name")
        private String name;
        /**
         * params is a typed ClientParams object rather than a map, so only the five keys declared
         * in ClientParams are kept from the JSON params object, and Gson drops any other key.
         */
        @Expose
        @SerializedName("params")
        private ClientParams params;
        @Expose
        @SerializedName("server")
        private String server;
        /**
         * updateType is an Integer that this class does not interpret; it is null when the key is
         * missing.
         */
        @Expose
        @SerializedName("updateType")
        private Integer updateType;
        /**
         * versionNumber is text, so comparing two versions with String.compareTo orders them
         * character by character; for example, "10" sorts before "9".
         */
        @Expose
        @SerializedName("versionNumber")
        private String versionNumber;

        public String getDescription() {
            return description;
        }

        public String getName() {
            return name;
        }

        public ClientParams getParams() {
            return params;
        }

        public String getServer() {
            return server;
        }

        public Integer getUpdateType() {
            return updateType;
        }

        public String getVersionNumber() {
            return versionNumber;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParams(ClientParams params) {
            this.params = params;
        }

        public void setServer(String server) {
            this.server = server;
        }

        public void setUpdateType(Integer updateType) {
            this.updateType = updateType;
        }

        public void setVersionNumber(String versionNumber) {
            this.versionNumber = versionNumber;
        }

    }

    public class ClientParams {

        @Expose
        @SerializedName("description1")
        private String description1;
        @Expose
        @SerializedName("description2")
        private String description2;
        /**
         * The JSON key starts with a capital letter and the field name matches it. For that reason
         * the setter below assigns TvVersionNumber without "this.": its parameter tvVersionNumber
         * differs only in case, so it does not shadow the field.
         */
        @Expose
        @SerializedName("TvVersionNumber")
        private String TvVersionNumber;

        public String getDescription1() {
            return description1;
        }

        public String getDescription2() {
            return description2;
        }

        public String getName1() {
            return name1;
        }

        public String getName2() {
            return name2;
        }

        public String getTvVersionNumber() {
            return TvVersionNumber;
        }

        public void setDescription1(String description1) {
            this.description1 = description1;
        }

        public void setDescription2(String description2) {
            this.description2 = description2;
        }

        public void setName1(String name1) {
            this.name1 = name1;
        }

        public void setName2(String name2) {
            this.name2 = name2;
        }

        public void setTvVersionNumber(String tvVersionNumber) {
            TvVersionNumber = tvVersionNumber;
        }

        @Expose
        @SerializedName("name1")
        private String name1;
        @Expose
        @SerializedName("name2")
        private String name2;

    }

    /**
     * IpInfo keeps every value as a String, including latitude and longitude, so numeric use needs
     * parsing. For example, Double.parseDouble(getLatitude()) throws NullPointerException on null
     * and NumberFormatException on non-numeric text.
     */
    public class IpInfo {

        @Expose
        @SerializedName("city")
        private String city;
        @Expose
        @SerializedName("continentCode")
        private String continentCode;
        @Expose
        @SerializedName("continentName")
        private String continentName;
        @Expose
        @SerializedName("country")
        private String country;
        @Expose
        @SerializedName("countryCode")
        private String countryCode;
        @Expose
        @SerializedName("latitude")
        private String latitude;
        @Expose
        @SerializedName("longitude")
        private String longitude;
        @Expose
        @SerializedName("postalCode")
        private String postalCode;
        @Expose
        @SerializedName("region")
        private String region;
        @Expose
        @SerializedName("timezone")
        private String timezone;
        @Expose
        @SerializedName("trueIP")
        private String trueIP;

        public String getCity() {
            return city;
        }

        public String getContinentCode() {
            return continentCode;
        }

        public String getContinentName() {
            return continentName;
        }

        public String getCountry() {
            return country;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getPostalCode() {
            return postalCode;
        }

        public String getRegion() {
            return region;
        }

        public String getTimezone() {
            return timezone;
        }

        public String getTrueIP() {
            return trueIP;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setContinentCode(String continentCode) {
            this.continentCode = continentCode;
        }

        public void setContinentName(String continentName) {
            this.continentName = continentName;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setPostalCode(String postalCode) {
            this.postalCode = postalCode;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setTimezone(String timezone) {
            this.timezone = timezone;
        }

        public void setTrueIP(String trueIP) {
            this.trueIP = trueIP;
        }

    }

    /**
     * ProductInfo wraps one more object level, so reading the product string takes
     * getProductInfo().getParams().getProduct(), with a possible null at each step.
     */
    public class ProductInfo {

        @Expose
        @SerializedName("params")
        private ProductParams params;

        public ProductParams getParams() {
            return params;
        }

        public void setParams(ProductParams params) {
            this.params = params;
        }

    }

    public class ProductParams {

        @Expose
        @SerializedName("Product")
        private String product;

        public String getProduct() {
            return product;
        }

        public void setProduct(String product) {
            this.product = product;
        }

    }

}
