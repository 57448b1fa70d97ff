package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One card of a section: what it shows (display), where it leads (target) and its metadata.
 */
public class Card implements Parcelable {
    /**
     * Any of these fields is null when the JSON omits its key. Nothing here fills in defaults.
     */
    @SerializedName("display")
    @Expose
    private PosterDisplay display;
    @SerializedName("target")
    @Expose
    private Target target;
    @SerializedName("metadata")
    @Expose
    private Metadata metadata;
    /**
     * Mapped from the JSON key "networkInfo". The m prefix exists only on the Java side, as does
     * the getter name getmNetworkInfo.
     */
    @SerializedName("networkInfo")
    @Expose
    private List<NetworkInfo> mNetworkInfo;
    @SerializedName("template")
    @Expose
    private String template;
    @SerializedName("cardType")
    @Expose
    private String cardType;

    public Card() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so adding, removing or reordering a field on one side only shifts every later read.
     * That gives wrong values or a ClassCastException.
     */
    protected Card(Parcel in) {
        // writeValue records a type tag first, so readValue gives back null for a field that was
        // null. The class loader lets the nested Parcelable class be found.
        display = (PosterDisplay) in.readValue(PosterDisplay.class.getClassLoader());
        target = (Target) in.readValue(Target.class.getClassLoader());
        metadata = (Metadata) in.readValue(Metadata.class.getClassLoader());
        // readList appends into an existing list, so a fresh one is created first. A null list
        // written by writeList comes back as an empty list, not null.
        mNetworkInfo = new ArrayList<>();
        in.readList(mNetworkInfo, NetworkInfo.class.getClassLoader());
        template = (String) in.readValue(String.class.getClassLoader());
        cardType = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Android looks up this public static field named CREATOR to unparcel a Card. Renaming or
     * removing it breaks reading a Card from a Parcel or Bundle.
     */
    public static final Creator<Card> CREATOR = new Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel in) {
            return new Card(in);
        }

        @Override
        public Card[] newArray(int size) {
            return new Card[size];
        }
    };

    public PosterDisplay getDisplay() {
        return display;
    }

    public Target getTarget() {
        return target;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    /**
     * Returns the stored list itself. Changes made through it change this card.
     */
    public List<NetworkInfo> getmNetworkInfo() {
        return mNetworkInfo;
    }

    public String getTemplate() {
        return template;
    }

    public String getCardType() {
        return cardType;
    }

    /**
     * This is the only setter. cardType can be changed after parsing; the other fields are set
     * only from JSON or a Parcel.
     */
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * 0 means no file descriptors are written by this object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire order read by Card(Parcel). Keep the two in step.
        dest.writeValue(display);
        dest.writeValue(target);
        dest.writeValue(metadata);
        dest.writeList(mNetworkInfo);
        dest.writeValue(template);
        dest.writeValue(cardType);
    }

    /**
     * What a card shows: title, subtitles, images and markers.
     */
    public static class PosterDisplay implements Parcelable {
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("subtitle1")
        @Expose
        private String subtitle1;
        @SerializedName("subtitle2")
        @Expose
        private String subtitle2;
        @SerializedName("subtitle3")
        @Expose
        private String subtitle3;
        @SerializedName("subtitle5")
        @Expose
        private String subtitle5;
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;
        @SerializedName("backgroundImageUrl")
        @Expose
        private String backgroundImageUrl;
        @SerializedName("language")
        @Expose
        private String language;
        @SerializedName("layout")
        @Expose
        private String layout;
        @SerializedName("parentIcon")
        @Expose
        private String parentIcon;
        @SerializedName("parentName")
        @Expose
        private String parentName;
        @SerializedName("payType")
        @Expose
        private String payType;
        @SerializedName("markers")
        @Expose
        private ArrayList<Marker> markers;

        /**
         * EPG.PosterDisplay extends this class and relies on this no-argument constructor. Gson
         * also uses it, leaving unset fields null.
         */
        public PosterDisplay() {
        }

        /**
         * Thirteen reads that match the thirteen writes in writeToParcel, in the same order.
         */
        protected PosterDisplay(Parcel in) {
            title = (String) in.readValue(String.class.getClassLoader());
            subtitle1 = (String) in.readValue(String.class.getClassLoader());
            subtitle2 = (String) in.readValue(String.class.getClassLoader());
            subtitle3 = (String) in.readValue(String.class.getClassLoader());
            subtitle5 = (String) in.readValue(String.class.getClassLoader());
            imageUrl = (String) in.readValue(String.class.getClassLoader());
            backgroundImageUrl = (String) in.readValue(String.class.getClassLoader());
            language = (String) in.readValue(String.class.getClassLoader());
            layout = (String) in.readValue(String.class.getClassLoader());
            parentIcon = (String) in.readValue(String.class.getClassLoader());
            parentName = (String) in.readValue(String.class.getClassLoader());
            payType = (String) in.readValue(String.class.getClassLoader());
            // markers is an ArrayList so readList can fill it. A null list written earlier comes
            // back empty here.
            markers = new ArrayList<>();
            in.readList(markers, Marker.class.getClassLoader());
        }

        public static final Creator<PosterDisplay> CREATOR = new Creator<PosterDisplay>() {
            @Override
            public PosterDisplay createFromParcel(Parcel in) {
                return new PosterDisplay(in);
            }

            @Override
            public PosterDisplay[] newArray(int size) {
                return new PosterDisplay[size];
            }
        };

        public String getTitle() {
            return title;
        }

        public String getSubtitle1() {
            return subtitle1;
        }

        public String getSubtitle2() {
            return subtitle2;
        }

        public String getSubtitle3() {
            return subtitle3;
        }

        public String getSubtitle5() {
            return subtitle5;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getBackgroundImageUrl() {
            return backgroundImageUrl;
        }

        public String getLanguage() {
            return language;
        }

        public String getLayout() {
            return layout;
        }

        public String getParentIcon() {
            return parentIcon;
        }

        public String getParentName() {
            return parentName;
        }

        public String getPayType() {
            return payType;
        }

        /**
         * Returns the stored list, so edits through it change this display.
         */
        public ArrayList<Marker> getMarkers() {
            return markers;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(title);
            dest.writeValue(subtitle1);
            dest.writeValue(subtitle2);
            dest.writeValue(subtitle3);
            dest.writeValue(subtitle5);
            dest.writeValue(imageUrl);
            dest.writeValue(backgroundImageUrl);
            dest.writeValue(language);
            dest.writeValue(layout);
            dest.writeValue(parentIcon);
            dest.writeValue(parentName);
            dest.writeValue(payType);
            dest.writeList(markers);
        }

        /**
         * A badge on a card, such as "live" or a special action.
         */
        public static class Marker implements Parcelable {
            @SerializedName("markerType")
            @Expose
            private String markerType;
            @SerializedName("value")
            @Expose
            private String value;
            /**
             * bgColor is kept as the text the server sends. Nothing here parses it as a colour.
             */
            @SerializedName("bgColor")
            @Expose
            private String bgColor;

            public Marker() {
            }

            /**
             * Three strings in the order writeToParcel writes them: markerType, value, bgColor.
             */
            protected Marker(Parcel in) {
                markerType = (String) in.readValue(String.class.getClassLoader());
                value = (String) in.readValue(String.class.getClassLoader());
                bgColor = (String) in.readValue(String.class.getClassLoader());
            }

            public static final Creator<Marker> CREATOR = new Creator<Marker>() {
                @Override
                public Marker createFromParcel(Parcel in) {
                    return new Marker(in);
                }

                @Override
                public Marker[] newArray(int size) {
                    return new Marker[size];
                }
            };

            public String getMarkerType() {
                return markerType;
            }

            public String getValue() {
                return value;
            }

            public String getBgColor() {
                return bgColor;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeValue(markerType);
                dest.writeValue(value);
                dest.writeValue(bgColor);
            }
        }
    }

    /**
     * Card metadata read by analytics and the player.
     */
    public static class Metadata implements Parcelable {
        /**
         * Each entry is an object holding its text under "value", for example "channelID":
         * {"value": ...}. It is not a bare string.
         */
        @SerializedName("channelID")
        @Expose
        private MetadataItem channelID;
        @SerializedName("contentType")
        @Expose
        private MetadataItem contentType;
        @SerializedName("partnerName")
        @Expose
        private MetadataItem partnerName;
        /**
         * This payType is a MetadataItem. It is separate from the plain String payType in
         * PosterDisplay.
         */
        @SerializedName("payType")
        @Expose
        private MetadataItem payType;

        public Metadata() {
        }

        /**
         * Four reads in the order writeToParcel writes them. The class loader lets each nested
         * MetadataItem be created.
         */
        protected Metadata(Parcel in) {
            channelID = (MetadataItem) in.readValue(MetadataItem.class.getClassLoader());
            contentType = (MetadataItem) in.readValue(MetadataItem.class.getClassLoader());
            partnerName = (MetadataItem) in.readValue(MetadataItem.class.getClassLoader());
            payType = (MetadataItem) in.readValue(MetadataItem.class.getClassLoader());
        }

        public static final Creator<Metadata> CREATOR = new Creator<Metadata>() {
            @Override
            public Metadata createFromParcel(Parcel in) {
                return new Metadata(in);
            }

            @Override
            public Metadata[] newArray(int size) {
                return new Metadata[size];
            }
        };

        public MetadataItem getChannelID() {
            return channelID;
        }

        public MetadataItem getContentType() {
            return contentType;
        }

        public MetadataItem getPartnerName() {
            return partnerName;
        }

        public MetadataItem getPayType() {
            return payType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(channelID);
            dest.writeValue(contentType);
            dest.writeValue(partnerName);
            dest.writeValue(payType);
        }
    }

    /**
     * One metadata entry.
     */
    public static class MetadataItem implements Parcelable {
        @SerializedName("value")
        @Expose
        private String value;

        public MetadataItem() {
        }

        protected MetadataItem(Parcel in) {
            value = (String) in.readValue(String.class.getClassLoader());
        }

        public static final Creator<MetadataItem> CREATOR = new Creator<MetadataItem>() {
            @Override
            public MetadataItem createFromParcel(Parcel in) {
                return new MetadataItem(in);
            }

            @Override
            public MetadataItem[] newArray(int size) {
                return new MetadataItem[size];
            }
        };

        public String getValue() {
            return value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(value);
        }
    }
}
