/*
 * Models one purchased package as returned in JSON: name and code, purchase and expiry times,
 * payment gateway, amounts, and recurring, unsubscribed and free-trial flags. It also holds nested
 * Features, NextBillingInfo and CusomAttributes objects. Gson fills the fields by their
 * @SerializedName keys, and the class also round-trips through an Android Parcel. writeToParcel
 * and the Parcel constructor walk the same nineteen fields in the same order, and the three nested
 * objects are rebuilt through their own CREATOR fields. Every field has a boxed or object type, so
 * a key missing from the JSON leaves null rather than 0 or false.
 */
package com.evberen.ottsdk.model.payments;

import android.os.Parcel;
import android.os.Parcelable;

import com.evberen.ottsdk.model.payments.packagefeature.Features;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActivePackagesResponse  implements Parcelable {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("code")
    private String code;
    /**
     * Purchase and expiry times are held as raw Long values from JSON. No conversion to a date
     * happens here, and null means the key was absent.
     */
    @Expose
    @SerializedName("purchaseDate")
    private Long purchaseDate;
    @Expose
    @SerializedName("expiryDate")
    private Long expiryDate;
    @Expose
    @SerializedName("gateway")
    private String gateway;
    @Expose
    @SerializedName("gatewayName")
    private String gatewayName;
    /**
     * Amounts are Doubles as parsed, and nothing here rounds them. The currency symbol, if any,
     * sits in cusomAttributes.
     */
    @Expose
    @SerializedName("packageAmount")
    private Double packageAmount;
    @Expose
    @SerializedName("packageType")
    private String packageType;
    /**
     * Integer id of the package. It is a separate field from NextBillingInfo.packageId, and
     * nothing here links the two.
     */
    @Expose
    @SerializedName("id")
    private Integer id;
    /**
     * Tri-state flag: the Boolean can be true, false, or null when the key is missing. Callers
     * that unbox it must handle null.
     */
    @Expose
    @SerializedName("isUnSubscribed")
    private Boolean isUnSubscribed;
    @Expose
    @SerializedName("isRecurring")
    private Boolean isRecurring;
    /**
     * A Long, so values beyond the int range fit. It is null when the key is absent.
     */
    @Expose
    @SerializedName("points")
    private Long points;
    @Expose
    @SerializedName("changePlanAvailable")
    private Boolean changePlanAvailable;
    /**
     * Nested object from another package. It is written with writeParcelable, so Features must
     * itself be Parcelable.
     */
    @Expose
    @SerializedName("features")
    private Features features;
    /**
     * The JSON key is "isFreeTrail", and the accessors for it are getFreeTrail and setFreeTrail,
     * not getIsFreeTrail.
     */
    @Expose
    @SerializedName("isFreeTrail")
    private Boolean isFreeTrail;
    @Expose
    @SerializedName("cusomAttributes")
    private CusomAttributes cusomAttributes;
    /**
     * saleAmount sits beside packageAmount. The class keeps both as sent and computes neither from
     * the other.
     */
    @Expose
    @SerializedName("saleAmount")
    private Double saleAmount;
    /**
     * Null when the key is absent, and readParcelable restores that null.
     */
    @Expose
    @SerializedName("nextBillingInfo")
    private NextBillingInfo nextBillingInfo;

    /**
     * Text from the response, written last and read last in the Parcel.
     */
    @Expose
    @SerializedName("message")
    private String message;


    /**
     * Parcel finds this CREATOR by reflection when an ActivePackagesResponse is read with
     * readParcelable or as part of a typed list. Removing or renaming it breaks unparceling.
     */
    public static final Creator<ActivePackagesResponse> CREATOR = new Creator<ActivePackagesResponse>() {
        public ActivePackagesResponse createFromParcel(Parcel source) {
            return new ActivePackagesResponse(source);
        }

        public ActivePackagesResponse[] newArray(int size) {
            return new ActivePackagesResponse[size];
        }
    };

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Long getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(Long purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public Long getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Long expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getGatewayName() {
        return gatewayName;
    }

    public void setGatewayName(String gatewayName) {
        this.gatewayName = gatewayName;
    }

    public Double getPackageAmount() {
        return packageAmount;
    }

    public void setPackageAmount(Double packageAmount) {
        this.packageAmount = packageAmount;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Boolean getIsUnSubscribed() {
        return isUnSubscribed;
    }

    public void setIsUnSubscribed(Boolean isUnSubscribed) {
        this.isUnSubscribed = isUnSubscribed;
    }

    public Boolean getIsRecurring() {
        return isRecurring;
    }

    public void setIsRecurring(Boolean isRecurring) {
        this.isRecurring = isRecurring;
    }

    public Long getPoints() {
        return points;
    }

    public void setPoints(Long points) {
        this.points = points;
    }

    public Boolean getChangePlanAvailable() {
        return changePlanAvailable;
    }

    public void setChangePlanAvailable(Boolean changePlanAvailable) {
        this.changePlanAvailable = changePlanAvailable;
    }

    public Features getFeatures() {
        return features;
    }

    public void setFeatures(Features features) {
        this.features = features;
    }

    /**
     * Returns the boxed field as it is, so the result can be null.
     */
    public Boolean getFreeTrail() {
        return isFreeTrail;
    }

    public void setFreeTrail(Boolean freeTrail) {
        isFreeTrail = freeTrail;
    }

    public CusomAttributes getCusomAttributes() {
        return cusomAttributes;
    }

    public void setCusomAttributes(CusomAttributes cusomAttributes) {
        this.cusomAttributes = cusomAttributes;
    }

    public Double getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(Double saleAmount) {
        this.saleAmount = saleAmount;
    }

    public NextBillingInfo getNextBillingInfo() {
        return nextBillingInfo;
    }

    public void setNextBillingInfo(NextBillingInfo nextBillingInfo) {
        this.nextBillingInfo = nextBillingInfo;
    }

    public ActivePackagesResponse() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel stores no field
     * names, so moving a line on only one side shifts every later value; for example, the
     * constructor would read packageType where gatewayName was written. Boxed values are read with
     * readValue and their class loader, and each cast relies on writeValue having stored the same
     * boxed type.
     */
    protected ActivePackagesResponse(Parcel in) {
        this.name = in.readString();
        this.code = in.readString();
        this.purchaseDate = (Long) in.readValue(Long.class.getClassLoader());
        this.expiryDate = (Long) in.readValue(Long.class.getClassLoader());
        this.gateway = in.readString();
        this.gatewayName = in.readString();
        this.packageAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.packageType = in.readString();
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isUnSubscribed = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isRecurring = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.points = (Long) in.readValue(Long.class.getClassLoader());
        this.changePlanAvailable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // readParcelable reads the class name that writeParcelable stored and resolves it with
        // Features' class loader. A null features field comes back as null.
        this.features = in.readParcelable(Features.class.getClassLoader());
        this.isFreeTrail = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.cusomAttributes = in.readParcelable(CusomAttributes.class.getClassLoader());
        this.saleAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.nextBillingInfo = in.readParcelable(NextBillingInfo.class.getClassLoader());
        this.message = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * writeValue tags each boxed value with its type, so null values survive the round trip, and
     * writeString handles the String fields. flags is passed down to the three nested Parcelables.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeValue(this.purchaseDate);
        dest.writeValue(this.expiryDate);
        dest.writeString(this.gateway);
        dest.writeString(this.gatewayName);
        dest.writeValue(this.packageAmount);
        dest.writeString(this.packageType);
        dest.writeValue(this.id);
        dest.writeValue(this.isUnSubscribed);
        dest.writeValue(this.isRecurring);
        dest.writeValue(this.points);
        dest.writeValue(this.changePlanAvailable);
        dest.writeParcelable(this.features, flags);
        dest.writeValue(this.isFreeTrail);
        dest.writeParcelable(this.cusomAttributes, flags);
        dest.writeValue(this.saleAmount);
        dest.writeParcelable(this.nextBillingInfo, flags);
        dest.writeString(this.message);
    }

    /**
     * Billing details for the upcoming charge: its own amount, gateway, package type, billing time
     * and package id. It travels inside ActivePackagesResponse and is parcelled as a nested
     * object, with its fields written in the order its constructor reads them.
     */
    public static class NextBillingInfo implements Parcelable {

        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("saleAmount")
        private Double saleAmount;
        @Expose
        @SerializedName("gatewayName")
        private String gatewayName;
        @Expose
        @SerializedName("gateway")
        private String gateway;
        @Expose
        @SerializedName("packageType")
        private String packageType;
        /**
         * Raw Long from JSON, null when absent. No date conversion is done here.
         */
        @Expose
        @SerializedName("billingDate")
        private Long billingDate;
        @Expose
        @SerializedName("packageId")
        private Integer packageId;


        /**
         * readParcelable in ActivePackagesResponse(Parcel) uses this CREATOR after it resolves
         * this class by name.
         */
        public static final Creator<NextBillingInfo> CREATOR = new Creator<NextBillingInfo>() {
            public NextBillingInfo createFromParcel(Parcel source) {
                return new NextBillingInfo(source);
            }

            public NextBillingInfo[] newArray(int size) {
                return new NextBillingInfo[size];
            }
        };

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Double getSaleAmount() {
            return saleAmount;
        }

        public void setSaleAmount(Double saleAmount) {
            this.saleAmount = saleAmount;
        }

        public String getGatewayName() {
            return gatewayName;
        }

        public void setGatewayName(String gatewayName) {
            this.gatewayName = gatewayName;
        }

        public String getGateway() {
            return gateway;
        }

        public void setGateway(String gateway) {
            this.gateway = gateway;
        }

        public String getPackageType() {
            return packageType;
        }

        public void setPackageType(String packageType) {
            this.packageType = packageType;
        }

        public Long getBillingDate() {
            return billingDate;
        }

        public void setBillingDate(Long billingDate) {
            this.billingDate = billingDate;
        }

        public Integer getPackageId() {
            return packageId;
        }

        public void setPackageId(Integer packageId) {
            this.packageId = packageId;
        }

        public NextBillingInfo() {
        }


        /**
         * The order must match writeToParcel below: name, saleAmount, gatewayName, gateway,
         * packageType, billingDate, packageId.
         */
        protected NextBillingInfo(Parcel in) {
            this.name = in.readString();
            this.saleAmount = (Double) in.readValue(Double.class.getClassLoader());
            this.gatewayName = in.readString();
            this.gateway = in.readString();
            this.packageType = in.readString();
            this.billingDate = (Long) in.readValue(Long.class.getClassLoader());
            this.packageId = (Integer) in.readValue(Integer.class.getClassLoader());
        }


        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(name);
            parcel.writeValue(saleAmount);
            parcel.writeString(gatewayName);
            parcel.writeString(gateway);
            parcel.writeString(packageType);
            parcel.writeValue(billingDate);
            parcel.writeValue(packageId);
        }
    }

    /**
     * Wraps the single "CurrencySymbol" key of the response's cusomAttributes object. Any other
     * keys in that object are not kept.
     */
    public static class CusomAttributes implements Parcelable {

        @Expose
        @SerializedName("CurrencySymbol")
        private String currencySymbol;


        public static final Parcelable.Creator<CusomAttributes> CREATOR = new Parcelable.Creator<CusomAttributes>() {
            public CusomAttributes createFromParcel(Parcel source) {
                return new CusomAttributes(source);
            }

            public CusomAttributes[] newArray(int size) {
                return new CusomAttributes[size];
            }
        };

        public String getCurrencySymbol() {
            return currencySymbol;
        }

        public void setCurrencySymbol(String currencySymbol) {
            this.currencySymbol = currencySymbol;
        }

        public CusomAttributes() {
        }


        /**
         * With one string field the order cannot drift, but any field added later must be written
         * and read at the same position.
         */
        protected CusomAttributes(Parcel in) {
            this.currencySymbol = in.readString();
        }


        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(currencySymbol);
        }
    }

}
