/*
 * Gson-mapped model of a user account: profile strings, verification and free-trial flags, a
 * credit count, and login-mode and status codes. Attributes, Clevertap and PartnerDetails each
 * hold one nested JSON object, while "packages" holds a list of UserPackage entries. All fields
 * use boxed types, so a missing key leaves null instead of zero or false. The nested types are
 * non-static inner classes, so plain Java code creates them through a User instance, as in
 * user.new Attributes().
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class User {

    /**
     * allNetworks, languages and subscribedNetworks are each kept as one string exactly as
     * received. Nothing in this class splits them into separate values.
     */
    @Expose
    @SerializedName("allNetworks")
    private String allNetworks;
    @Expose
    @SerializedName("attributes")
    private Attributes attributes;
    @Expose
    @SerializedName("clevertap")
    private Clevertap clevertap;
    /**
     * A Long rather than an Integer, so credit values beyond 2,147,483,647 still fit. Null when
     * the key is missing.
     */
    @Expose
    @SerializedName("credits")
    private Long credits;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("firstName")
    private String firstName;
    /**
     * A boxed Boolean, so it has three states: true, false, or null when the key is missing.
     * Unboxing null in a condition throws NullPointerException, so check for null first.
     */
    @Expose
    @SerializedName("isFreetrialAvailed")
    private Boolean isFreetrialAvailed;
    @Expose
    @SerializedName("isEmailVerified")
    private Boolean isEmailVerified;
    @Expose
    @SerializedName("isPhoneNumberVerified")
    private Boolean isPhoneNumberVerified;
    @Expose
    @SerializedName("languages")
    private String languages;
    @Expose
    @SerializedName("lastName")
    private String lastName;
    /**
     * loginMode and status are raw integer codes. This class maps neither one to named values.
     */
    @Expose
    @SerializedName("loginMode")
    private Integer loginMode;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Null when "packages" is missing, while an empty JSON array gives an empty list. The getter
     * returns this same list, so edits made through it change the user.
     */
    @Expose
    @SerializedName("packages")
    private List<UserPackage> packages = null;
    @Expose
    @SerializedName("partnerDetails")
    private PartnerDetails partnerDetails;
    @Expose
    @SerializedName("phoneNumber")
    private String phoneNumber;
    @Expose
    @SerializedName("showNpsRatingScale")
    private Boolean showNpsRatingScale;
    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("subscribedNetworks")
    private String subscribedNetworks;
    /**
     * Compare with equals rather than ==. Boxed Integer values outside the small cached range are
     * distinct objects even when they are numerically equal.
     */
    @Expose
    @SerializedName("userId")
    private Integer userId;

    public String getAllNetworks() {
        return allNetworks;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public Clevertap getClevertap() {
        return clevertap;
    }

    public Long getCredits() {
        return credits;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * The accessor names drop the "is" of the field, unlike the two verified-flag accessors. Gson
     * ignores accessors and maps through the field and its serialized name, so renaming the
     * accessors has no effect on parsing.
     */
    public Boolean getFreetrialAvailed() {
        return isFreetrialAvailed;
    }

    public Boolean getIsEmailVerified() {
        return isEmailVerified;
    }

    public Boolean getIsPhoneNumberVerified() {
        return isPhoneNumberVerified;
    }

    public String getLanguages() {
        return languages;
    }

    public String getLastName() {
        return lastName;
    }

    public Integer getLoginMode() {
        return loginMode;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public List<UserPackage> getPackages() {
        return packages;
    }

    public PartnerDetails getPartnerDetails() {
        return partnerDetails;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Boolean getShowNpsRatingScale() {
        return showNpsRatingScale;
    }

    public Integer getStatus() {
        return status;
    }

    public String getSubscribedNetworks() {
        return subscribedNetworks;
    }

    public Integer getUserId() {
        return userId;
    }
//Setters

    public void setAllNetworks(String allNetworks) {
        this.allNetworks = allNetworks;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    public void setClevertap(Clevertap clevertap) {
        this.clevertap = clevertap;
    }

    public void setCredits(Long credits) {
        this.credits = credits;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Assigns without "this." because the parameter name freetrialAvailed differs from the field
     * name.
     */
    public void setFreetrialAvailed(Boolean freetrialAvailed) {
        isFreetrialAvailed = freetrialAvailed;
    }

    public void setIsEmailVerified(Boolean isEmailVerified) {
        this.isEmailVerified = isEmailVerified;
    }

    public void setIsPhoneNumberVerified(Boolean isPhoneNumberVerified) {
        this.isPhoneNumberVerified = isPhoneNumberVerified;
    }

    public void setLanguages(String languages) {
        this.languages = languages;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLoginMode(Integer loginMode) {
        this.loginMode = loginMode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackages(List<UserPackage> packages) {
        this.packages = packages;
    }

    public void setPartnerDetails(PartnerDetails partnerDetails) {
        this.partnerDetails = partnerDetails;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setSubscribedNetworks(String subscribedNetworks) {
        this.subscribedNetworks = subscribedNetworks;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     * Mirrors the nested "clevertap" object as four strings copied as received. activeNetworks is
     * not split into separate networks.
     */
    public class Clevertap {

        @Expose
        @SerializedName("activeNetworks")
        private String activeNetworks;
        @Expose
        @SerializedName("customerType")
        private String customerType;
        @Expose
        @SerializedName("operatorName")
        private String operatorName;
        @Expose
        @SerializedName("packageName")
        private String packageName;

        public String getActiveNetworks() {
            return activeNetworks;
        }

        public String getCustomerType() {
            return customerType;
        }

        public String getOperatorName() {
            return operatorName;
        }

        public String getPackageName() {
            return packageName;
        }
//Setters

        public void setActiveNetworks(String activeNetworks) {
            this.activeNetworks = activeNetworks;
        }

        public void setCustomerType(String customerType) {
            this.customerType = customerType;
        }

        public void setOperatorName(String operatorName) {
            this.operatorName = operatorName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }
    }

    /**
     * Mirrors the "partnerDetails" object: a code, an image URL and a name.
     */
    public class PartnerDetails {

        @Expose
        @SerializedName("code")
        private String code;
        @Expose
        @SerializedName("imageUrl")
        private String imageUrl;
        /**
         * This "name" is read from inside the partnerDetails object and is separate from the
         * User-level "name" key, because each class maps only its own JSON object.
         */
        @Expose
        @SerializedName("name")
        private String name;

        public String getCode() {
            return code;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getName() {
            return name;
        }
//Setters

        public void setCode(String code) {
            this.code = code;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One element of the "packages" array. Gson creates one instance per array element, in array
     * order.
     */
    public class UserPackage {

        @Expose
        @SerializedName("expiryDate")
        private Long expiryDate;
        /**
         * An Integer holds at most 2,147,483,647 ms, about 24.8 days. A larger grace period in the
         * JSON makes Gson fail the parse rather than wrap the value.
         */
        @Expose
        @SerializedName("gracePeriodInMilliSec")
        private Integer gracePeriodInMilliSec;
        /**
         * "id", "masterPackId" and "mpId" arrive as three separate integer keys. This class does
         * not relate them to one another.
         */
        @Expose
        @SerializedName("id")
        private Integer id;
        @Expose
        @SerializedName("masterPackId")
        private Integer masterPackId;
        @Expose
        @SerializedName("mpId")
        private Integer mpId;
        @Expose
        @SerializedName("network")
        private String network;
        @Expose
        @SerializedName("orderId")
        private String orderId;
        /**
         * recurrenceStatus and status are free strings, not enums, so whatever value the JSON
         * sends is accepted unchanged.
         */
        @Expose
        @SerializedName("recurrenceStatus")
        private String recurrenceStatus;
        /**
         * This status is a String, while the User-level status is an Integer. Each one reads the
         * "status" key of its own JSON object.
         */
        @Expose
        @SerializedName("status")
        private String status;

        public Long getExpiryDate() {
            return expiryDate;
        }

        public Integer getGracePeriodInMilliSec() {
            return gracePeriodInMilliSec;
        }

        public Integer getId() {
            return id;
        }

        public Integer getMasterPackId() {
            return masterPackId;
        }

        public Integer getMpId() {
            return mpId;
        }

        public String getNetwork() {
            return network;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getRecurrenceStatus() {
            return recurrenceStatus;
        }

        public String getStatus() {
            return status;
        }
//Setters

        public void setExpiryDate(Long expiryDate) {
            this.expiryDate = expiryDate;
        }

        public void setGracePeriodInMilliSec(Integer gracePeriodInMilliSec) {
            this.gracePeriodInMilliSec = gracePeriodInMilliSec;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setMasterPackId(Integer masterPackId) {
            this.masterPackId = masterPackId;
        }

        public void setMpId(Integer mpId) {
            this.mpId = mpId;
        }

        public void setNetwork(String network) {
            this.network = network;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setRecurrenceStatus(String recurrenceStatus) {
            this.recurrenceStatus = recurrenceStatus;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * Mirrors the "attributes" object. Currency, display language, timezone and zone id stay raw
     * strings, and none is converted to a Currency, Locale or ZoneId here.
     */
    public class Attributes {

        @Expose
        @SerializedName("currency")
        private String currency;
        @Expose
        @SerializedName("displayLanguage")
        private String displayLanguage;
        @Expose
        @SerializedName("timezone")
        private String timezone;
        /**
         * zoneId and timezone come from separate keys and are never checked against each other, so
         * they can disagree.
         */
        @Expose
        @SerializedName("zoneId")
        private String zoneId;

        public String getCurrency() {
            return currency;
        }

        public String getDisplayLanguage() {
            return displayLanguage;
        }

        public String getTimezone() {
            return timezone;
        }

        public String getZoneId() {
            return zoneId;
        }
//Setters

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setDisplayLanguage(String displayLanguage) {
            this.displayLanguage = displayLanguage;
        }

        public void setTimezone(String timezone) {
            this.timezone = timezone;
        }

        public void setZoneId(String zoneId) {
            this.zoneId = zoneId;
        }
    }

}
