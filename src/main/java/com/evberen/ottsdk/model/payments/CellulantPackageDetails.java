/*
 * A Gson-mapped bean for one package checkout payload: the bill amount and currency, merchant and
 * client identifiers, several URLs, subscription identifiers and the paying user's contact and
 * login details. Every field is a String, so amounts and identifiers pass through as text with no
 * parsing or range checks. There is no constructor, so an instance starts with every field null
 * and is filled either by Gson from JSON or by the setters. @Expose only takes effect when the
 * Gson instance is built with excludeFieldsWithoutExposeAnnotation; otherwise all fields are
 * mapped anyway.
 */
package com.evberen.ottsdk.model.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CellulantPackageDetails {
    @Expose
    @SerializedName("billAmount")
    private String billAmount;
    @Expose
    @SerializedName("clientID")
    private String clientID;
    @Expose
    @SerializedName("currencyCode")
    private String currencyCode;
    @Expose
    @SerializedName("logoUrl")
    private String logoUrl;
    @Expose
    @SerializedName("merchant")
    private String merchant;
    @Expose
    @SerializedName("merchantClientID")
    private String merchantClientID;
    @Expose
    @SerializedName("orderId")
    private String orderId;
    @Expose
    @SerializedName("packageName")
    private String packageName;
    /**
     * Serialized and deserialized like every other exposed field, so it appears in any JSON
     * produced from this object.
     */
    @Expose
    @SerializedName("password")
    private String password;
    @Expose
    @SerializedName("redirectURL")
    private String redirectURL;
    @Expose
    @SerializedName("responseUrl")
    private String responseUrl;
    @Expose
    @SerializedName("serviceID")
    private String serviceID;
    @Expose
    @SerializedName("subscriptionFrequencyID")
    private String subscriptionFrequencyID;
    @Expose
    @SerializedName("subscriptionTypeID")
    private String subscriptionTypeID;
    @Expose
    @SerializedName("url")
    private String url;
    /**
     * The JSON key is spelled exactly as the field and getter are, so the getter and setter names
     * follow it and callers depend on that spelling.
     */
    @Expose
    @SerializedName("userContry")
    private String userContry;
    @Expose
    @SerializedName("userEmail")
    private String userEmail;
    @Expose
    @SerializedName("userFirstName")
    private String userFirstName;
    @Expose
    @SerializedName("userLanguage")
    private String userLanguage;
    @Expose
    @SerializedName("userLastName")
    private String userLastName;
    @Expose
    @SerializedName("userMobile")
    private String userMobile;
    @Expose
    @SerializedName("username")
    private String username;

    /**
     * Getters return the stored value unchanged, which is null whenever the key was absent from
     * the JSON and no setter has been called.
     */
    public String getBillAmount() {
        return billAmount;
    }

    public String getClientID() {
        return clientID;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getMerchant() {
        return merchant;
    }

    public String getMerchantClientID() {
        return merchantClientID;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPassword() {
        return password;
    }

    public String getRedirectURL() {
        return redirectURL;
    }

    public String getResponseUrl() {
        return responseUrl;
    }

    public String getServiceID() {
        return serviceID;
    }

    public String getSubscriptionFrequencyID() {
        return subscriptionFrequencyID;
    }

    public String getSubscriptionTypeID() {
        return subscriptionTypeID;
    }

    public String getUrl() {
        return url;
    }

    public String getUserContry() {
        return userContry;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public String getUserLanguage() {
        return userLanguage;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Setters store the argument as given, including null or an empty string, with no validation
     * or trimming.
     */
    public void setBillAmount(String billAmount) {
        this.billAmount = billAmount;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public void setMerchantClientID(String merchantClientID) {
        this.merchantClientID = merchantClientID;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRedirectURL(String redirectURL) {
        this.redirectURL = redirectURL;
    }

    public void setResponseUrl(String responseUrl) {
        this.responseUrl = responseUrl;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public void setSubscriptionFrequencyID(String subscriptionFrequencyID) {
        this.subscriptionFrequencyID = subscriptionFrequencyID;
    }

    public void setSubscriptionTypeID(String subscriptionTypeID) {
        this.subscriptionTypeID = subscriptionTypeID;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserContry(String userContry) {
        this.userContry = userContry;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public void setUserLanguage(String userLanguage) {
        this.userLanguage = userLanguage;
    }

    public void setUserLastName(String userLastName) {
        this.userLastName = userLastName;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
