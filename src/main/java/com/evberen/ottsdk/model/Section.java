/*
 * Describes one screen section as three parts that Gson decodes from JSON: its info, its display
 * controls and its card data. Section.writeToParcel writes the three parts through
 * writeParcelable, and the Parcel constructor reads them back in the same order, each part using
 * its own CREATOR and writeToParcel. Because a Parcel carries no field names, every write sequence
 * here has a matching read sequence that must keep the same order and call types. SectionData
 * carries its cards as a typed list, so Card must itself be Parcelable.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Any of the three parts may be null when its key is absent. writeParcelable writes a null part as
 * a null class name, and readParcelable returns null for it.
 */
public class Section implements Parcelable {
    @SerializedName("sectionControls")
    @Expose
    private SectionControls sectionControls;
    @SerializedName("sectionData")
    @Expose
    private SectionData sectionData;
    @SerializedName("sectionInfo")
    @Expose
    private SectionInfo sectionInfo;

    /**
     * Android looks up this static field by the name CREATOR when it unparcels a Section, so it
     * must stay public, static and under that name.
     */
    public static final Parcelable.Creator<Section> CREATOR = new Parcelable.Creator<Section>() {
        @Override
        public Section createFromParcel(Parcel source) {
            return new Section(source);
        }

        @Override
        public Section[] newArray(int size) {
            return new Section[size];
        }
    };

    public SectionControls getSectionControls() {
        // Returns the nested object itself, so setter calls on it also change this Section.
        return sectionControls;
    }

    public void setSectionControls(SectionControls sectionControls) {
        this.sectionControls = sectionControls;
    }

    public SectionData getSectionData() {
        return sectionData;
    }

    public void setSectionData(SectionData sectionData) {
        this.sectionData = sectionData;
    }

    public SectionInfo getSectionInfo() {
        return sectionInfo;
    }

    public void setSectionInfo(SectionInfo sectionInfo) {
        this.sectionInfo = sectionInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (info, then controls, then data) differs from the field order. The
        // constructor follows the write order, so a new part must be added at the same position on
        // both sides.
        dest.writeParcelable(this.sectionInfo, flags);
        dest.writeParcelable(this.sectionControls, flags);
        dest.writeParcelable(this.sectionData, flags);
    }

    public Section() {
    }

    protected Section(Parcel in) {
        // Each readParcelable is given the class loader of the expected type so Android can load
        // the class named in the Parcel and call its CREATOR.
        this.sectionInfo = in.readParcelable(SectionInfo.class.getClassLoader());
        this.sectionControls = in.readParcelable(SectionControls.class.getClassLoader());
        this.sectionData = in.readParcelable(SectionData.class.getClassLoader());
    }


    /**
     * Display switches for the section: endless scrolling, a view-all link and where that link
     * leads. Both flags are boxed, so they are null, not false, when the JSON leaves them out.
     */
    public static class SectionControls implements Parcelable {
        @SerializedName("infiniteScroll")
        @Expose
        private Boolean infiniteScroll;

        @SerializedName("showViewAll")
        @Expose
        private Boolean showViewAll;

        @SerializedName("viewAllTargetPath")
        @Expose
        private String viewAllTargetPath;

        public Boolean getShowViewAll() {
            return showViewAll;
        }

        public void setShowViewAll(Boolean showViewAll) {
            this.showViewAll = showViewAll;
        }

        public Boolean getInfiniteScroll() {
            return infiniteScroll;
        }

        public void setInfiniteScroll(Boolean infiniteScroll) {
            this.infiniteScroll = infiniteScroll;
        }

        public String getViewAllTargetPath() {
            return viewAllTargetPath;
        }

        public void setViewAllTargetPath(String viewAllTargetPath) {
            this.viewAllTargetPath = viewAllTargetPath;
        }

        public static final Parcelable.Creator<SectionControls> CREATOR = new Parcelable.Creator<SectionControls>() {
            @Override
            public SectionControls createFromParcel(Parcel source) {
                return new SectionControls(source);
            }

            @Override
            public SectionControls[] newArray(int size) {
                return new SectionControls[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeValue marks each Boolean with a type tag, which lets null pass; readValue in
            // the constructor removes the tag and returns a Boolean or null.
            dest.writeValue(this.showViewAll);
            dest.writeString(this.viewAllTargetPath);
            dest.writeValue(this.infiniteScroll);
        }

        public SectionControls() {
        }

        protected SectionControls(Parcel in) {
            // Reads showViewAll, viewAllTargetPath and infiniteScroll, matching the write order.
            // Reading infiniteScroll first would load showViewAll's value into it.
            this.showViewAll = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.viewAllTargetPath = in.readString();
            this.infiniteScroll = (Boolean) in.readValue(Boolean.class.getClassLoader());
        }
    }

    /**
     * Names and describes the section and carries its data type and subtype, its banner and icon
     * images and two filter flags. id is a boxed Integer, so a missing id stays null.
     */
    public static class SectionInfo implements Parcelable {
        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("id")
        @Expose
        private Integer id;

        @SerializedName("code")
        @Expose
        private String code;

        @SerializedName("description")
        @Expose
        private String description;

        @SerializedName("clevertapContentType")
        @Expose
        private String clevertapContentType;

        @SerializedName("dataType")
        @Expose
        private String dataType;

        @SerializedName("dataSubType")
        @Expose
        private String dataSubType;

        @SerializedName("bannerImage")
        @Expose
        private String bannerImage;

        @SerializedName("iconUrl")
        @Expose
        private String iconUrl;

        @SerializedName("showGenreFilter")
        @Expose
        private Boolean showGenreFilter;

        @SerializedName("showLanguageFilter")
        @Expose
        private Boolean showLanguageFilter;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDataType() {
            return dataType;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public Boolean getShowGenreFilter() {
            return showGenreFilter;
        }

        public void setShowGenreFilter(Boolean showGenreFilter) {
            this.showGenreFilter = showGenreFilter;
        }

        public Boolean getShowLanguageFilter() {
            return showLanguageFilter;
        }

        public void setShowLanguageFilter(Boolean showLanguageFilter) {
            this.showLanguageFilter = showLanguageFilter;
        }

        public String getClevertapContentType() {
            return clevertapContentType;
        }

        public void setClevertapContentType(String clevertapContentType) {
            this.clevertapContentType = clevertapContentType;
        }

        public String getDataSubType() {
            return dataSubType;
        }

        public void setDataSubType(String dataSubType) {
            this.dataSubType = dataSubType;
        }

        public String getBannerImage() {
            return bannerImage;
        }

        public void setBannerImage(String bannerImage) {
            this.bannerImage = bannerImage;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public static final Parcelable.Creator<SectionInfo> CREATOR = new Parcelable.Creator<SectionInfo>() {
            @Override
            public SectionInfo createFromParcel(Parcel source) {
                return new SectionInfo(source);
            }

            @Override
            public SectionInfo[] newArray(int size) {
                return new SectionInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written in a fixed order that the constructor repeats. The order is neither
            // alphabetical nor the declaration order, so a new field must be added at the same
            // spot on both sides.
            dest.writeString(this.name);
            dest.writeString(this.description);
            dest.writeString(this.dataSubType);
            dest.writeString(this.bannerImage);
            dest.writeValue(this.showLanguageFilter);
            dest.writeString(this.code);
            // id goes through writeValue rather than writeInt so that a null Integer survives the
            // round trip.
            dest.writeValue(this.id);
            dest.writeValue(this.showGenreFilter);
            dest.writeString(this.dataType);
            dest.writeString(this.iconUrl);
        }

        public SectionInfo() {
        }

        protected SectionInfo(Parcel in) {
            this.name = in.readString();
            this.description = in.readString();
            this.dataSubType = in.readString();
            this.bannerImage = in.readString();
            this.showLanguageFilter = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.code = in.readString();
            // The cast works only because the value at this position was written from an Integer;
            // if the read order shifted, the cast would throw ClassCastException.
            this.id = (Integer) in.readValue(Integer.class.getClassLoader());
            this.showGenreFilter = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.dataType = in.readString();
            this.iconUrl = in.readString();
        }
    }

    /**
     * The section's cards together with paging state: the last index, whether more data exists, an
     * optional delay before requesting data and a tracking id. Every field is a boxed or reference
     * type, so each one is null when absent from the JSON.
     */
    public static class SectionData implements Parcelable {
        @SerializedName("dataRequestDelay")
        @Expose
        private Long dataRequestDelay;
        /**
         * The JSON key is data, although the field is named cards.
         */
        @SerializedName("data")
        @Expose
        private List<Card> cards = null;
        @SerializedName("section")
        @Expose
        private String section;
        @SerializedName("lastIndex")
        @Expose
        private Integer lastIndex;
        @SerializedName("hasMoreData")
        @Expose
        private Boolean hasMoreData;
        @SerializedName("myRecoTrackingId")
        @Expose
        private String myRecoTrackingId;

        /**
         * Returns null when the JSON had no dataRequestDelay, and unboxing that null to a long
         * throws.
         */
        public Long getDataRequestDelay() {
            return dataRequestDelay;
        }

        public void setDataRequestDelay(Long dataRequestDelay) {
            this.dataRequestDelay = dataRequestDelay;
        }

        public List<Card> getCards() {
            return cards;
        }

        public void setCards(List<Card> cards) {
            this.cards = cards;
        }

        public String getSection() {
            return section;
        }

        public void setSection(String section) {
            this.section = section;
        }

        public Integer getLastIndex() {
            return lastIndex;
        }

        public void setLastIndex(Integer lastIndex) {
            this.lastIndex = lastIndex;
        }

        /**
         * Boxed, so a response without hasMoreData returns null here, and using it directly in a
         * condition throws NullPointerException.
         */
        public Boolean getHasMoreData() {
            return hasMoreData;
        }

        public void setHasMoreData(Boolean hasMoreData) {
            this.hasMoreData = hasMoreData;
        }

        public String getMyRecoTrackingId() {
            return myRecoTrackingId;
        }

        public void setMyRecoTrackingId(String myRecoTrackingId) {
            this.myRecoTrackingId = myRecoTrackingId;
        }

        public static final Creator<SectionData> CREATOR = new Creator<SectionData>() {
            @Override
            public SectionData createFromParcel(Parcel source) {
                return new SectionData(source);
            }

            @Override
            public SectionData[] newArray(int size) {
                return new SectionData[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order is delay, section, cards, lastIndex, hasMoreData, myRecoTrackingId.
         * SectionData(Parcel) reads in this same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Long delay goes through writeValue so that a null is kept.
            dest.writeValue(this.dataRequestDelay);
            dest.writeString(this.section);
            // writeTypedList writes the size and then each Card without its class name, so the
            // reader must be handed Card.CREATOR; a null list is written as -1.
            dest.writeTypedList(this.cards);
            dest.writeValue(this.lastIndex);
            dest.writeValue(this.hasMoreData);
            dest.writeString(this.myRecoTrackingId);
        }

        public SectionData() {
        }

        protected SectionData(Parcel in) {
            // The cast to Long needs the writer to have used a Long here; readValue restores a
            // null as null.
            this.dataRequestDelay = (Long) in.readValue(Long.class.getClassLoader());
            this.section = in.readString();
            // createTypedArrayList returns null when the written size was -1, so a null cards list
            // stays null here, unlike the playlists list in PlayLists.
            this.cards = in.createTypedArrayList(Card.CREATOR);
            this.lastIndex = (Integer) in.readValue(Integer.class.getClassLoader());
            this.hasMoreData = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.myRecoTrackingId = in.readString();
        }
    }
}
