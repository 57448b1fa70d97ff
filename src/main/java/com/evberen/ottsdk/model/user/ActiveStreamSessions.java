/*
 * Holds one active streaming session as Gson reads it from JSON. Each field carries @Expose and a
 * @SerializedName key equal to its own name, and the session's location arrives as a nested object
 * mapped onto the inner UserLocation class. The accessors only read and write fields, with no
 * checks or defaults, so every value is null until Gson or a setter fills it. Gson binds through
 * the fields by reflection, so the order of fields and accessors in the class plays no part in the
 * JSON mapping.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActiveStreamSessions {
    @Expose
    @SerializedName(value = "appSessionId")
    private String appSessionId;

    @Expose
    @SerializedName(value = "boxId")
    private String boxId;

    @Expose
    @SerializedName(value = "deviceIconUrl")
    private String deviceIconUrl;

    /**
     * Boxed Long rather than long, so an absent or null deviceId stays null instead of becoming 0;
     * unboxing it while it is null throws NullPointerException.
     */
    @Expose
    @SerializedName(value = "deviceId")
    private Long deviceId;

    @Expose
    @SerializedName(value = "deviceName")
    private String deviceName;

    /**
     * These accessors sit above the field they use, which Java allows; Gson maps the field itself,
     * not this getter.
     */
    public String getDeviceSubtype() {
        return deviceSubtype;
    }

    public void setDeviceSubtype(String deviceSubtype) {
        this.deviceSubtype = deviceSubtype;
    }

    @Expose
    @SerializedName(value = "deviceSubtype")
    private String deviceSubtype;

    /**
     * Also a boxed Long; no unit or clock is applied here, and the number is kept exactly as
     * received.
     */
    @Expose
    @SerializedName(value = "lastUpdatedTime")
    private Long lastUpdatedTime;

    @Expose
    @SerializedName(value = "productCode")
    private String productCode;

    @Expose
    @SerializedName(value = "streamPollKey")
    private String streamPollKey;

    @Expose
    @SerializedName(value = "tenantCode")
    private String tenantCode;

    /**
     * Filled from a nested JSON object, and left null when the key is absent.
     */
    @Expose
    @SerializedName(value = "userLocation")
    private UserLocation userLocation;

  public String getAppSessionId() {
    return appSessionId;
  }

  public String getBoxId() {
    return boxId;
  }

  public String getDeviceIconUrl() {
    return deviceIconUrl;
  }

  public Long getDeviceId() {
    return deviceId;
  }

  public String getDeviceName() {
    return deviceName;
  }



  public Long getLastUpdatedTime() {
    return lastUpdatedTime;
  }

  public String getProductCode() {
    return productCode;
  }

  public String getStreamPollKey() {
    return streamPollKey;
  }

  public String getTenantCode() {
    return tenantCode;
  }

  public UserLocation getUserLocation() {
    return userLocation;
  }

  public void setAppSessionId(String appSessionId) {
    this.appSessionId = appSessionId;
  }

  public void setBoxId(String boxId) {
    this.boxId = boxId;
  }

  public void setDeviceIconUrl(String deviceIconUrl) {
    this.deviceIconUrl = deviceIconUrl;
  }

  public void setDeviceId(Long deviceId) {
    this.deviceId = deviceId;
  }

  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  public void setLastUpdatedTime(Long lastUpdatedTime) {
    this.lastUpdatedTime = lastUpdatedTime;
  }

  public void setProductCode(String productCode) {
    this.productCode = productCode;
  }

  public void setStreamPollKey(String streamPollKey) {
    this.streamPollKey = streamPollKey;
  }

  public void setTenantCode(String tenantCode) {
    this.tenantCode = tenantCode;
  }

  public void setUserLocation(UserLocation userLocation) {
    this.userLocation = userLocation;
  }

  public class UserLocation {
      @Expose
      @SerializedName(value = "city")
      private String city;

      @Expose
      @SerializedName(value = "continentCode")
      private String continentCode;

      @Expose
      @SerializedName(value = "country")
      private String country;

      @Expose
      @SerializedName(value = "countryCode")
      private String countryCode;

      @Expose
      @SerializedName(value = "ip")
      private String ip;

      @Expose
      @SerializedName(value = "postalCode")
      private String postalCode;

      @Expose
      @SerializedName(value = "repCountryCode")
      private String repCountryCode;

      @Expose
      @SerializedName(value = "state")
      private String state;

      @Expose
      @SerializedName(value = "timezone")
      private String timezone;

    public String getCity() {
      return city;
    }

    public String getContinentCode() {
      return continentCode;
    }

    public String getCountry() {
      return country;
    }

    public String getCountryCode() {
      return countryCode;
    }

    public String getIp() {
      return ip;
    }

    public String getPostalCode() {
      return postalCode;
    }

    public String getRepCountryCode() {
      return repCountryCode;
    }

    public String getState() {
      return state;
    }

    public String getTimezone() {
      return timezone;
    }

    public void setCity(String city) {
      this.city = city;
    }

    public void setContinentCode(String continentCode) {
      this.continentCode = continentCode;
    }

    public void setCountry(String country) {
      this.country = country;
    }

    public void setCountryCode(String countryCode) {
      this.countryCode = countryCode;
    }

    public void setIp(String ip) {
      this.ip = ip;
    }

    public void setPostalCode(String postalCode) {
      this.postalCode = postalCode;
    }

    public void setRepCountryCode(String repCountryCode) {
      this.repCountryCode = repCountryCode;
    }

    public void setState(String state) {
      this.state = state;
    }

    public void setTimezone(String timezone) {
      this.timezone = timezone;
    }
  }
}
