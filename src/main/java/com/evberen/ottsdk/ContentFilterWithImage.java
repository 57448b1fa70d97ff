/*
 * Models one content filter as it arrives from JSON through Gson and as it travels between Android
 * components in a Parcel. The outer object holds the filter's name, code and multi-selection flag
 * plus three entry lists: data items, subscribed partners and not-subscribed partners, the last
 * kept in otherPartners. Each entry class pairs the JSON values with a local isSelected flag,
 * changed through its accessor pair. Each class writes its fields to a Parcel in one fixed order,
 * and its Parcel constructor must read them back in exactly that order.
 */
package com.evberen.ottsdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContentFilterWithImage implements Serializable, Parcelable {


    /**
     * Fixed version id for Java serialization; changing it makes objects serialized under the old
     * value fail to deserialize.
     */
    private final static long serialVersionUID = 1860082073328931565L;
    /**
     * Android uses this creator to rebuild instances from a Parcel and to allocate typed arrays of
     * them; it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<ContentFilterWithImage> CREATOR = new Parcelable.Creator<ContentFilterWithImage>() {
        @Override
        public ContentFilterWithImage createFromParcel(Parcel source) {
            return new ContentFilterWithImage(source);
        }

        @Override
        public ContentFilterWithImage[] newArray(int size) {
            return new ContentFilterWithImage[size];
        }
    };
    /**
     * The JSON key notSubscribedPartners is mapped onto this field, so the JSON name and the Java
     * name differ.
     */
    @Expose
    @SerializedName("notSubscribedPartners")
    public List<OtherPartner> otherPartners = null;
    @Expose
    @SerializedName("subscribedPartners")
    public List<SubscribedPartner> subscribedPartners = null;
    @Expose
    @SerializedName("data")
    public List<Data> data = null;
    /**
     * Boxed, so a JSON payload without this key leaves it null rather than false.
     */
    @Expose
    @SerializedName("isMultiSelectionSupported")
    public Boolean isMultiSelectionSupported;

    @Expose
    @SerializedName("filterName")
    public String filterName;

    @Expose
    @SerializedName("filterCode")
    public String filterCode;

    /**
     * Reads fields in the same order writeToParcel wrote them; swapping any two reads would shift
     * every later value onto the wrong field. Each list field is set to a new ArrayList that
     * readList then fills, so after this constructor all three list fields hold ArrayList objects.
     */
    protected ContentFilterWithImage(Parcel in) {
        this.isMultiSelectionSupported = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.filterName = (String) in.readValue(String.class.getClassLoader());
        this.otherPartners = new ArrayList<OtherPartner>();
        // The class loader lets the Parcel resolve the element class recorded in the data when it
        // rebuilds each entry.
        in.readList(this.otherPartners, OtherPartner.class.getClassLoader());
        this.subscribedPartners = new ArrayList<SubscribedPartner>();
        in.readList(this.subscribedPartners, SubscribedPartner.class.getClassLoader());
        this.filterCode = (String) in.readValue(String.class.getClassLoader());
        this.data = new ArrayList<Data>();
        in.readList(this.data, Data.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.isMultiSelectionSupported);
        dest.writeValue(this.filterName);
        dest.writeList(this.otherPartners);
        dest.writeList(this.subscribedPartners);
        dest.writeValue(this.filterCode);
        dest.writeList(this.data);
    }



    public ContentFilterWithImage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * One selectable filter value with display metadata; unlike the two partner classes it has no
     * id.
     */
    public static class Data implements Serializable, Parcelable {
        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
        @Expose
        @SerializedName("name")
        public String name;
        @Expose
        @SerializedName("defaultSelection")
        public Boolean defaultSelection;
        @Expose
        @SerializedName("imageUrl")
        public String imageUrl;
        @Expose
        @SerializedName("code")
        public String code;
        @Expose
        @SerializedName("display")
        public Boolean display;
        /**
         * Client-side selection state; with no SerializedName, Gson uses the field name itself as
         * the JSON key under its default naming policy, and it is parcelled as one byte.
         */
        @Expose
        private boolean isSelected;


        protected Data(Parcel in) {
            this.name = in.readString();
            // The Boolean is stored as a three-state byte: 0 means null, 1 true, 2 false. For
            // example false is written as 2, read back as non-zero so not null, and 2 == 1 then
            // yields false.
            byte defaultSelectionVal = in.readByte();
            this.defaultSelection = defaultSelectionVal == 0 ? null : defaultSelectionVal == 1;
            this.imageUrl = in.readString();
            this.code = in.readString();
            byte displayVal = in.readByte();
            this.display = displayVal == 0 ? null : displayVal == 1;
            // A plain boolean: any non-zero byte reads as true, matching the 1 or 0 written below.
            this.isSelected = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            // Encodes null as 0, true as 1 and false as 2 so the constructor can restore the null
            // case.
            dest.writeByte((byte) (this.defaultSelection == null ? 0 : this.defaultSelection ? 1 : 2));
            dest.writeString(this.imageUrl);
            dest.writeString(this.code);
            dest.writeByte((byte) (this.display == null ? 0 : this.display ? 1 : 2));
            dest.writeByte((byte) (this.isSelected ? 1 : 0));
        }



        @Override
        public int describeContents() {
            return 0;
        }


        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    /**
     * Partner entry with the same fields as Data plus a nullable numeric id; its parcel layout
     * places the id between code and display.
     */
    public static class SubscribedPartner implements Serializable, Parcelable {
        public static final Parcelable.Creator<SubscribedPartner> CREATOR = new Parcelable.Creator<SubscribedPartner>() {
            @Override
            public SubscribedPartner createFromParcel(Parcel source) {
                return new SubscribedPartner(source);
            }

            @Override
            public SubscribedPartner[] newArray(int size) {
                return new SubscribedPartner[size];
            }
        };
        @Expose
        @SerializedName("name")
        public String name;
        @Expose
        @SerializedName("defaultSelection")
        public Boolean defaultSelection;
        @Expose
        @SerializedName("imageUrl")
        public String imageUrl;
        @Expose
        @SerializedName("code")
        public String code;
        @Expose
        @SerializedName("id")
        public Integer id;
        @Expose
        @SerializedName("display")
        public Boolean display;
        @Expose
        private boolean isSelected;


        protected SubscribedPartner(Parcel in) {
            this.name = in.readString();
            byte defaultSelectionVal = in.readByte();
            this.defaultSelection = defaultSelectionVal == 0 ? null : defaultSelectionVal == 1;
            this.imageUrl = in.readString();
            this.code = in.readString();
            // A presence byte precedes the id: 0 means null with no int following, any other value
            // means an int follows.
            if (in.readByte() == 0) {
                this.id = null;
            } else {
                this.id = in.readInt();
            }
            byte displayVal = in.readByte();
            this.display = displayVal == 0 ? null : displayVal == 1;
            this.isSelected = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeByte((byte) (this.defaultSelection == null ? 0 : this.defaultSelection ? 1 : 2));
            dest.writeString(this.imageUrl);
            dest.writeString(this.code);
            // Writes 0 alone for a null id, or 1 followed by the int; for example id 7 becomes
            // byte 1 then int 7.
            if (this.id == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(this.id);
            }
            dest.writeByte((byte) (this.display == null ? 0 : this.display ? 1 : 2));
            dest.writeByte((byte) (this.isSelected ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    /**
     * Fields and parcel layout match SubscribedPartner exactly; instances fill the list read from
     * notSubscribedPartners.
     */
    public static class OtherPartner implements Serializable, Parcelable {
        public static final Parcelable.Creator<OtherPartner> CREATOR = new Parcelable.Creator<OtherPartner>() {
            @Override
            public OtherPartner createFromParcel(Parcel source) {
                return new OtherPartner(source);
            }

            @Override
            public OtherPartner[] newArray(int size) {
                return new OtherPartner[size];
            }
        };
        @Expose
        @SerializedName("name")
        public String name;
        @Expose
        @SerializedName("defaultSelection")
        public Boolean defaultSelection;
        @Expose
        @SerializedName("imageUrl")
        public String imageUrl;
        @Expose
        @SerializedName("code")
        public String code;
        @Expose
        @SerializedName("id")
        public Integer id;
        @Expose
        @SerializedName("display")
        public Boolean display;
        @Expose
        private boolean isSelected;


        /**
         * Reads the layout written below: name, defaultSelection byte, imageUrl, code, id presence
         * byte with optional int, display byte, isSelected byte.
         */
        protected OtherPartner(Parcel in) {
            this.name = in.readString();
            byte defaultSelectionVal = in.readByte();
            this.defaultSelection = defaultSelectionVal == 0 ? null : defaultSelectionVal == 1;
            this.imageUrl = in.readString();
            this.code = in.readString();
            if (in.readByte() == 0) {
                this.id = null;
            } else {
                this.id = in.readInt();
            }
            byte displayVal = in.readByte();
            this.display = displayVal == 0 ? null : displayVal == 1;
            this.isSelected = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeByte((byte) (this.defaultSelection == null ? 0 : this.defaultSelection ? 1 : 2));
            dest.writeString(this.imageUrl);
            dest.writeString(this.code);
            if (this.id == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(this.id);
            }
            dest.writeByte((byte) (this.display == null ? 0 : this.display ? 1 : 2));
            dest.writeByte((byte) (this.isSelected ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

    }


}
