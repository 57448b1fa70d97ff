package com.evberen.ottsdk.model.user;

import e9.a_2;
import e9.c_2;

/**
 * Holds one active stream session as plain fields with getters and setters. Nothing is validated
 * or derived here, so every value, nested ones included, is null until it is set.
 */
public class ActiveStreamSessions {
    @a_2
    @c_2(value = "appSessionId")
    private String appSessionId;

    @a_2
    @c_2(value = "boxId")
    private String boxId;

    @a_2
    @c_2(value = "deviceIconUrl")
    private String deviceIconUrl;

    /**
     * Boxed Long rather than long, so an unset id stays null instead of reading as 0. Callers must
     * check for null before unboxing, or they get a NullPointerException.
     */
    @a_2
    @c_2(value = "deviceId")
    private Long deviceId;

    @a_2
    @c_2(value = "deviceName")
    private String deviceName;

    /**
     * This getter and its setter come before the field they access. Order has no effect in Java,
     * so they can be moved in with the other accessors.
     */
    public String getDeviceSubtype() {
        return deviceSubtype;
    }

    public void setDeviceSubtype(String deviceSubtype) {
        this.deviceSubtype = deviceSubtype;
    }

    @a_2
    @c_2(value = "deviceSubtype")
    private String deviceSubtype;

    /**
     * Boxed for the same reason as deviceId. Unboxing a missing value with arithmetic or
     * comparison throws rather than giving 0. The unit of the number is not fixed by this class.
     */
    @a_2
    @c_2(value = "lastUpdatedTime")
    private Long lastUpdatedTime;

    @a_2
    @c_2(value = "productCode")
    private String productCode;

    @a_2
    @c_2(value = "streamPollKey")
    private String streamPollKey;

    @a_2
    @c_2(value = "tenantCode")
    private String tenantCode;

    /**
     * Null unless set. Check it before calling getters such as getCity().
     */
    @a_2
    @c_2(value = "userLocation")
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

  /**
   * A non-static inner class, so each UserLocation holds a reference to an enclosing
   * ActiveStreamSessions. It cannot be created with plain new UserLocation() from outside, only
   * through an outer instance (outer.new UserLocation()). Any code that builds it by reflection
   * needs that outer instance too. Making it static would change this rule.
   */
  public class UserLocation {
      @a_2
      @c_2(value = "city")
      private String city;

      @a_2
      @c_2(value = "continentCode")
      private String continentCode;

      @a_2
      @c_2(value = "country")
      private String country;

      @a_2
      @c_2(value = "countryCode")
      private String countryCode;

      /**
       * Kept as the raw text given. No parsing or format check is done, so both IPv4 and IPv6
       * forms, or an empty string, pass through unchanged.
       */
      @a_2
      @c_2(value = "ip")
      private String ip;

      @a_2
      @c_2(value = "postalCode")
      private String postalCode;

      @a_2
      @c_2(value = "repCountryCode")
      private String repCountryCode;

      @a_2
      @c_2(value = "state")
      private String state;

      /**
       * Free text. Use it with java.time.ZoneId.of only after checking it, since an unknown id
       * throws there.
       */
      @a_2
      @c_2(value = "timezone")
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
