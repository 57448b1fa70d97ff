/*
 * Describes one master package: its text fields, a list of Features, a nested Attributes object, a
 * code, a type and an id. Gson fills it from JSON, and writeToParcel and the Parcel constructor
 * move it through Android Parcels. Strings go through writeString, the Features list is a typed
 * list rebuilt with Features.CREATOR, and attributes is a Parcelable stored with its class name.
 * The nested Attributes stores its two nullable Booleans as single bytes. Because each field is
 * read by position, the writer and the reader must keep the same order.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Master implements Parcelable {

    /**
     * Starts as null. Gson replaces it only when the JSON has a features array, so callers should
     * expect null.
     */
    @Expose
    @SerializedName("features")
    private List<Features> features = null;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * This is the nested Attributes type below, not the Attributes class that Package uses.
     */
    @Expose
    @SerializedName("attributes")
    private Attributes attributes;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("packageType")
    private String packageType;
    /**
     * Boxed so that a missing id stays null. It is parcelled with writeValue, which can carry null
     * where writeInt cannot.
     */
    @Expose
    @SerializedName("id")
    private Integer id;

    public Master() {
    }

    /**
     * Parcel layout is three strings, the typed features list, attributes, two more strings, and
     * then id. The Parcel constructor must read in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(description);
        // writeTypedList stores only each element's contents, with no class name, so reading needs
        // Features.CREATOR. A null list is written as a length of -1.
        dest.writeTypedList(features);
        // writeParcelable stores the class name before the contents, and readParcelable uses that
        // name with the given class loader. A null attributes is written as a null name.
        dest.writeParcelable(attributes, flags);
        dest.writeString(code);
        dest.writeString(packageType);
        dest.writeValue(id);
    }

    protected Master(Parcel in) {
        name = in.readString();
        image = in.readString();
        description = in.readString();
        // Returns null when the writer stored a null list, so features stays null rather than
        // becoming an empty list.
        features = in.createTypedArrayList(Features.CREATOR);
        attributes = in.readParcelable(Attributes.class.getClassLoader());
        code = in.readString();
        packageType = in.readString();
        // readValue returns null for a null id, which readInt could not do.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<Master> CREATOR = new Creator<Master>() {
        @Override
        public Master createFromParcel(Parcel in) {
            return new Master(in);
        }

        @Override
        public Master[] newArray(int size) {
            return new Master[size];
        }
    };

    public List<Features> getFeatures() {
        return features;
    }

    public void setFeatures(List<Features> features) {
        this.features = features;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Display settings for a master package. Text fields are parcelled as strings, and each
     * nullable Boolean is parcelled as one byte.
     */
    public static class Attributes implements Parcelable {

        @Expose
        @SerializedName("headerText")
        private String headerText;
        @Expose
        @SerializedName("bgcolor")
        private String bgcolor;
        @Expose
        @SerializedName("url")
        private String url;
        @Expose
        @SerializedName("iconPath")
        private String iconPath;
        @Expose
        @SerializedName("helpText")
        private String helpText;
        /**
         * Kept as text, unlike the two flags below, which are Booleans.
         */
        @Expose
        @SerializedName("isMostPopular")
        private String isMostPopular;
        @Expose
        @SerializedName("showPaymentButton")
        private Boolean showPaymentButton;
        /**
         * Its accessors are named getPurchased and setPurchased, but Gson still maps this field
         * through the isPurchased key.
         */
        @Expose
        @SerializedName("isPurchased")
        private Boolean isPurchased;

        protected Attributes(Parcel in) {
            headerText = in.readString();
            bgcolor = in.readString();
            url = in.readString();
            iconPath = in.readString();
            helpText = in.readString();
            isMostPopular = in.readString();
            // Decodes the byte written by writeToParcel: 0 gives null, 1 gives true, and any other
            // value gives false. For example, 2 fails both checks and becomes Boolean.FALSE.
            byte tmpShowPaymentButton = in.readByte();
            showPaymentButton = tmpShowPaymentButton == 0 ? null : tmpShowPaymentButton == 1;
            byte tmpIsPurchased = in.readByte();
            isPurchased = tmpIsPurchased == 0 ? null : tmpIsPurchased == 1;
        }

        public Attributes() {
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

        /**
         * Returns the same object as the CREATOR field, for callers that prefer a method.
         */
        public static Parcelable.Creator<Attributes> getCREATOR() {
            return CREATOR;
        }

        public String getHeaderText() {
            return headerText;
        }

        public void setHeaderText(String headerText) {
            this.headerText = headerText;
        }

        public String getBgcolor() {
            return bgcolor;
        }

        public void setBgcolor(String bgcolor) {
            this.bgcolor = bgcolor;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getIconPath() {
            return iconPath;
        }

        public void setIconPath(String iconPath) {
            this.iconPath = iconPath;
        }

        public String getHelpText() {
            return helpText;
        }

        public void setHelpText(String helpText) {
            this.helpText = helpText;
        }

        public String getIsMostPopular() {
            return isMostPopular;
        }

        public void setIsMostPopular(String isMostPopular) {
            this.isMostPopular = isMostPopular;
        }

        public Boolean getShowPaymentButton() {
            return showPaymentButton;
        }

        public void setShowPaymentButton(Boolean showPaymentButton) {
            this.showPaymentButton = showPaymentButton;
        }

        public Boolean getPurchased() {
            return isPurchased;
        }

        public void setPurchased(Boolean purchased) {
            isPurchased = purchased;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(headerText);
            dest.writeString(bgcolor);
            dest.writeString(url);
            dest.writeString(iconPath);
            dest.writeString(helpText);
            dest.writeString(isMostPopular);
            // nullable booleans as a byte: 0 = null, 1 = true, 2 = false
            dest.writeByte((byte) (showPaymentButton == null ? 0 : showPaymentButton ? 1 : 2));
            dest.writeByte((byte) (isPurchased == null ? 0 : isPurchased ? 1 : 2));
        }
    }

}
