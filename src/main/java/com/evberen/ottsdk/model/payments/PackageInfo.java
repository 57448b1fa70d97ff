package com.evberen.ottsdk.model.payments;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evberen.ottsdk.model.payments.packagefeature.DiscountInfo;
import com.evberen.ottsdk.model.payments.packagefeature.FreeTrial;

import java.util.ArrayList;
import java.util.List;

/**
 * Packages of one package master, as returned by the v1 package APIs (PackagesV2).
 */
public class PackageInfo implements Parcelable {
    /**
     * packages can be null right after JSON parsing, but never after unparcelling, where a null
     * list comes back empty.
     */
    @SerializedName("packages")
    @Expose
    private List<Package> packages;
    @SerializedName("master")
    @Expose
    private PackageDetails master;

    /**
     * Used by Gson. All fields start as null.
     */
    public PackageInfo() {
    }

    /**
     * packages is read before master, matching writeToParcel. Swapping either side breaks reading.
     */
    protected PackageInfo(Parcel in) {
        packages = new ArrayList<>();
        in.readList(packages, Package.class.getClassLoader());
        master = (PackageDetails) in.readValue(PackageDetails.class.getClassLoader());
    }

    public static final Creator<PackageInfo> CREATOR = new Creator<PackageInfo>() {
        @Override
        public PackageInfo createFromParcel(Parcel in) {
            return new PackageInfo(in);
        }

        @Override
        public PackageInfo[] newArray(int size) {
            return new PackageInfo[size];
        }
    };

    /**
     * Returns the stored list, so edits through it change this object.
     */
    public List<Package> getPackages() {
        return packages;
    }

    public PackageDetails getMaster() {
        return master;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(packages);
        dest.writeValue(master);
    }

    /**
     * One purchasable package (price, duration, free trial).
     */
    public static class Package implements Parcelable {
        /**
         * Boxed types keep absent JSON numbers and flags as null. Unboxing a null id, salePrice or
         * isSubscribed into a primitive throws NullPointerException.
         */
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("packageMasterId")
        @Expose
        private Integer packageMasterId;
        /**
         * A Double is binary floating point, so sums can carry rounding error: 0.1 + 0.2 is
         * 0.30000000000000004 as a double.
         */
        @SerializedName("salePrice")
        @Expose
        private Double salePrice;
        @SerializedName("currency")
        @Expose
        private String currency;
        /**
         * durationCode is kept as the server's text. Nothing here turns it into a length of time.
         */
        @SerializedName("durationCode")
        @Expose
        private String durationCode;
        @SerializedName("isSubscribed")
        @Expose
        private Boolean isSubscribed;
        /**
         * A Long, so an absent expiry stays null.
         */
        @SerializedName("expiryDate")
        @Expose
        private Long expiryDate;
        @SerializedName("freeTrial")
        @Expose
        private FreeTrial freeTrial;
        @SerializedName("discountInfo")
        @Expose
        private List<DiscountInfo> discountInfo;
        /**
         * Package and PackageDetails both use the Attributes type below.
         */
        @SerializedName("attributes")
        @Expose
        private Attributes attributes;

        public Package() {
        }

        /**
         * Eleven values in writeToParcel order. discountInfo is the only list and is read into a
         * fresh ArrayList.
         */
        protected Package(Parcel in) {
            id = (Integer) in.readValue(Integer.class.getClassLoader());
            name = (String) in.readValue(String.class.getClassLoader());
            packageMasterId = (Integer) in.readValue(Integer.class.getClassLoader());
            salePrice = (Double) in.readValue(Double.class.getClassLoader());
            currency = (String) in.readValue(String.class.getClassLoader());
            durationCode = (String) in.readValue(String.class.getClassLoader());
            isSubscribed = (Boolean) in.readValue(Boolean.class.getClassLoader());
            expiryDate = (Long) in.readValue(Long.class.getClassLoader());
            freeTrial = (FreeTrial) in.readValue(FreeTrial.class.getClassLoader());
            // A null discountInfo comes back as an empty list, so null and empty can be told apart
            // only before parcelling.
            discountInfo = new ArrayList<>();
            in.readList(discountInfo, DiscountInfo.class.getClassLoader());
            attributes = (Attributes) in.readValue(Attributes.class.getClassLoader());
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

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Integer getPackageMasterId() {
            return packageMasterId;
        }

        public Double getSalePrice() {
            return salePrice;
        }

        public String getCurrency() {
            return currency;
        }

        public String getDurationCode() {
            return durationCode;
        }

        public Boolean getIsSubscribed() {
            return isSubscribed;
        }

        public Long getExpiryDate() {
            return expiryDate;
        }

        public FreeTrial getFreeTrial() {
            return freeTrial;
        }

        public List<DiscountInfo> getDiscountInfo() {
            return discountInfo;
        }

        public Attributes getAttributes() {
            return attributes;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(id);
            dest.writeValue(name);
            dest.writeValue(packageMasterId);
            dest.writeValue(salePrice);
            dest.writeValue(currency);
            dest.writeValue(durationCode);
            dest.writeValue(isSubscribed);
            dest.writeValue(expiryDate);
            dest.writeValue(freeTrial);
            dest.writeList(discountInfo);
            dest.writeValue(attributes);
        }
    }

    /**
     * The package master: name, description, type and feature texts.
     */
    public static class PackageDetails implements Parcelable {
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("packageType")
        @Expose
        private String packageType;
        /**
         * A list of plain strings from the JSON array "features".
         */
        @SerializedName("features")
        @Expose
        private List<String> features;
        @SerializedName("attributes")
        @Expose
        private Attributes attributes;

        public PackageDetails() {
        }

        /**
         * Read order matches writeToParcel. Changing one side only misreads every later field.
         */
        protected PackageDetails(Parcel in) {
            id = (Integer) in.readValue(Integer.class.getClassLoader());
            code = (String) in.readValue(String.class.getClassLoader());
            name = (String) in.readValue(String.class.getClassLoader());
            description = (String) in.readValue(String.class.getClassLoader());
            packageType = (String) in.readValue(String.class.getClassLoader());
            // The strings are read back as written. String's class loader is enough because no
            // custom classes are involved.
            features = new ArrayList<>();
            in.readList(features, String.class.getClassLoader());
            attributes = (Attributes) in.readValue(Attributes.class.getClassLoader());
        }

        public static final Creator<PackageDetails> CREATOR = new Creator<PackageDetails>() {
            @Override
            public PackageDetails createFromParcel(Parcel in) {
                return new PackageDetails(in);
            }

            @Override
            public PackageDetails[] newArray(int size) {
                return new PackageDetails[size];
            }
        };

        public Integer getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getPackageType() {
            return packageType;
        }

        public List<String> getFeatures() {
            return features;
        }

        public Attributes getAttributes() {
            return attributes;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(id);
            dest.writeValue(code);
            dest.writeValue(name);
            dest.writeValue(description);
            dest.writeValue(packageType);
            dest.writeList(features);
            dest.writeValue(attributes);
        }
    }

    /**
     * Display attributes of a package or package master.
     */
    public static class Attributes implements Parcelable {
        /**
         * The JSON key "CurrencySymbol" starts with a capital letter, and Gson matches keys
         * case-sensitively.
         */
        @SerializedName("CurrencySymbol")
        @Expose
        private String currencySymbol;
        @SerializedName("tag")
        @Expose
        private String tag;

        public Attributes() {
        }

        /**
         * Two strings in the order writeToParcel writes them: currencySymbol, then tag.
         */
        protected Attributes(Parcel in) {
            currencySymbol = (String) in.readValue(String.class.getClassLoader());
            tag = (String) in.readValue(String.class.getClassLoader());
        }

        public static final Creator<Attributes> CREATOR = new Creator<Attributes>() {
            @Override
            public Attributes createFromParcel(Parcel in) {
                return new Attributes(in);
            }

            @Override
            public Attributes[] newArray(int size) {
                return new Attributes[size];
            }
        };

        public String getCurrencySymbol() {
            return currencySymbol;
        }

        public String getTag() {
            return tag;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(currencySymbol);
            dest.writeValue(tag);
        }
    }
}
