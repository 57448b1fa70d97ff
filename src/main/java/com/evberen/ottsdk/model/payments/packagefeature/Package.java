/*
 * Describes one purchasable package from JSON: name, subscription state, free trial, prices,
 * currency, ids, discounts, attributes, parameters and a raw features object. Gson fills the
 * fields, and writeToParcel and the Parcel constructor carry them through Android Parcels. Most
 * values go through writeValue and readValue, so boxed nulls are kept. The features JsonObject
 * travels as JSON text, and the discount list travels through writeList and readList. The reader
 * takes values strictly by position, so both methods must list the fields in the same order.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Package implements Parcelable {

    @Expose
    @SerializedName("isSelectable")
    private Boolean isSelectable;
    @Expose
    @SerializedName("discountInfo")
    private List<DiscountInfo> discountInfo = null;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("isSubscribed")
    private Boolean isSubscribed;
    @Expose
    @SerializedName("freeTrial")
    private FreeTrial freeTrial;
    /**
     * k_2 is stored as-is. Parcel cannot write a JsonObject, so it is parcelled as its JSON text.
     */
    @Expose
    @SerializedName("features")
    private JsonObject features;
    @Expose
    @SerializedName("durationCode")
    private String durationCode;
    @Expose
    @SerializedName("expiryDate")
    private Long expiryDate;
    @Expose
    @SerializedName("attributes")
    private com.evberen.ottsdk.model.payments.PackageInfo.Attributes attributes;
    @Expose
    @SerializedName("id")
    private Integer id;
    /**
     * This is a boxed Double, so an absent price stays null. Callers that unbox it need to check
     * for null first.
     */
    @Expose
    @SerializedName("listPrice")
    private Double listPrice;
    @Expose
    @SerializedName("packageMasterId")
    private Integer packageMasterId;
    @Expose
    @SerializedName("currency")
    private String currency;
    @Expose
    @SerializedName("salePrice")
    private Double salePrice;
    @Expose
    @SerializedName("parameters")
    private Parameters parameters;

    /**
     * Reads fourteen values in the order writeToParcel wrote them. A change on either side must be
     * mirrored on the other, or every later field will be read from the wrong position.
     */
    protected Package(Parcel in) {
        name = (String) in.readValue(String.class.getClassLoader());
        isSubscribed = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // readValue rebuilds the FreeTrial through its CREATOR, found with this class loader, and
        // returns null if null was written.
        freeTrial = (FreeTrial) in.readValue(FreeTrial.class.getClassLoader());
        String f = in.readString();
        // A null string means features was null when it was written. Otherwise the text, for
        // example {"hd":"yes"}, is parsed back into an equivalent JsonObject. The text came from a
        // JsonObject, so getAsJsonObject receives an object.
        features = f == null ? null : com.google.gson.JsonParser.parseString(f).getAsJsonObject();
        durationCode = (String) in.readValue(String.class.getClassLoader());
        expiryDate = (Long) in.readValue(Long.class.getClassLoader());
        attributes = (com.evberen.ottsdk.model.payments.PackageInfo.Attributes) in.readValue(
                com.evberen.ottsdk.model.payments.PackageInfo.Attributes.class.getClassLoader());
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        // A new list is created and filled in place, so discountInfo is a list object after
        // unparcelling even where Gson had left it null.
        discountInfo = new ArrayList<>();
        in.readList(discountInfo, DiscountInfo.class.getClassLoader());
        listPrice = (Double) in.readValue(Double.class.getClassLoader());
        packageMasterId = (Integer) in.readValue(Integer.class.getClassLoader());
        currency = (String) in.readValue(String.class.getClassLoader());
        salePrice = (Double) in.readValue(Double.class.getClassLoader());
        parameters = (Parameters) in.readValue(Parameters.class.getClassLoader());
    }

    public Package() {
    }

    public static final Creator<Package> CREATOR = new Creator<Package>() {
        @Override
        public Package createFromParcel(Parcel in) {
            return new Package(in);
        }

        @Override
        public Package[] newArray(int size) {
            return new Package[size];
        }
    };

    /**
     * Gson fills this field from the isSelectable key. The accessor names drop the is prefix.
     */
    public Boolean getSelectable() {
        return isSelectable;
    }

    public void setSelectable(Boolean selectable) {
        isSelectable = selectable;
    }

    public List<DiscountInfo> getDiscountInfo() {
        return discountInfo;
    }

    public void setDiscountInfo(List<DiscountInfo> discountInfo) {
        this.discountInfo = discountInfo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getIsSubscribed() {
        return isSubscribed;
    }

    public void setIsSubscribed(Boolean isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public FreeTrial getFreeTrial() {
        return freeTrial;
    }

    public void setFreeTrial(FreeTrial freeTrial) {
        this.freeTrial = freeTrial;
    }

    public JsonObject getFeatures() {
        return features;
    }

    public void setFeatures(JsonObject features) {
        this.features = features;
    }

    public String getDurationCode() {
        return durationCode;
    }

    public void setDurationCode(String durationCode) {
        this.durationCode = durationCode;
    }

    public Long getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Long expiryDate) {
        this.expiryDate = expiryDate;
    }

    public com.evberen.ottsdk.model.payments.PackageInfo.Attributes getAttributes() {
        return attributes;
    }

    public void setAttributes(com.evberen.ottsdk.model.payments.PackageInfo.Attributes attributes) {
        this.attributes = attributes;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Double getListPrice() {
        return listPrice;
    }

    public void setListPrice(Double listPrice) {
        this.listPrice = listPrice;
    }

    public Integer getPackageMasterId() {
        return packageMasterId;
    }

    public void setPackageMasterId(Integer packageMasterId) {
        this.packageMasterId = packageMasterId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(Double salePrice) {
        this.salePrice = salePrice;
    }

    public Parameters getParameters() {
        return parameters;
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(name);
        dest.writeValue(isSubscribed);
        dest.writeValue(freeTrial);
        // writeString accepts null, and the constructor turns that back into a null field instead
        // of parsing it.
        dest.writeString(features == null ? null : features.toString());
        dest.writeValue(durationCode);
        dest.writeValue(expiryDate);
        dest.writeValue(attributes);
        dest.writeValue(id);
        // writeList stores the size and then writes each element with writeValue, so every
        // DiscountInfo must be a type that Parcel can write.
        dest.writeList(discountInfo);
        dest.writeValue(listPrice);
        dest.writeValue(packageMasterId);
        dest.writeValue(currency);
        dest.writeValue(salePrice);
        dest.writeValue(parameters);
    }

}
