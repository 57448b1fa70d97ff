package com.evberen.ott.widget;

import android.os.Parcel;
import android.os.Parcelable;

import com.evberen.ottsdk.model.Section;

/**
 * The header of one row on a page: the section's position, title, code (or path / image),
 * data type, view-all controls, analytics content type and recommendation tracking id.
 */
public class HeaderItemWithControls implements Parcelable {

    private final long id;
    private final String title;
    private final String code;
    private final String type;
    private final Section.SectionControls controls;
    private final String contentType;
    private final String recoTrackingId;
    private int position;

    public HeaderItemWithControls(long id, String title, String code, String type,
                                  Section.SectionControls controls, String contentType, String recoTrackingId) {
        this.id = id;
        this.title = title;
        this.code = code;
        this.type = type;
        this.controls = controls;
        this.contentType = contentType;
        this.recoTrackingId = recoTrackingId;
        // The long id is cast to int, so an id beyond the int range wraps. The row controller
        // replaces this value through setPosition with a 1-based position.
        this.position = (int) id;
    }

    /** A "view all" hands the header to the list or grid it opens, in the fragment's arguments. */
    protected HeaderItemWithControls(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them. Changing one order
        // without the other misreads every later field.
        id = in.readLong();
        title = in.readString();
        code = in.readString();
        type = in.readString();
        // The class loader of SectionControls is needed to rebuild the nested Parcelable. A null
        // written by writeParcelable reads back as null.
        controls = in.readParcelable(Section.SectionControls.class.getClassLoader());
        contentType = in.readString();
        recoTrackingId = in.readString();
        position = in.readInt();
    }

    public static final Creator<HeaderItemWithControls> CREATOR = new Creator<HeaderItemWithControls>() {
        @Override
        public HeaderItemWithControls createFromParcel(Parcel in) {
            return new HeaderItemWithControls(in);
        }

        @Override
        public HeaderItemWithControls[] newArray(int size) {
            return new HeaderItemWithControls[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor.
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(code);
        dest.writeString(type);
        dest.writeParcelable(controls, flags);
        dest.writeString(contentType);
        dest.writeString(recoTrackingId);
        // Position is written as well as id, so a value set by setPosition survives the trip into
        // the fragment's arguments.
        dest.writeInt(position);
    }

    public long getId() {
        return id;
    }

    /** The section's position on the page; starts as the id, the row controller sets it 1-based. */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSectionPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /**
     * This and the other getters that repeat a field are aliases, so callers may use whichever
     * name suits them.
     */
    public String getHeaderTitle() {
        return title;
    }

    public String getName() {
        return title;
    }

    public String getSectionName() {
        return title;
    }

    /** The section code or page path; a content pane passes its background image here. */
    public String getCode() {
        return code;
    }

    public String getHeaderCode() {
        return code;
    }

    public String getListCode() {
        return code;
    }

    public String getSectionUrl() {
        return code;
    }

    /**
     * This returns the code field, so it is an image only when a content pane built the header
     * with one.
     */
    public String getImageUrl() {
        return code;
    }

    /** The section's data type, e.g. "movie", "channel" or "button". */
    public String getType() {
        return type;
    }

    public String getHeaderType() {
        return type;
    }

    public Section.SectionControls getControls() {
        return controls;
    }

    public Section.SectionControls getTargetData() {
        return controls;
    }

    public Section.SectionControls getSection() {
        return controls;
    }

    public String getContentType() {
        return contentType;
    }

    public String getDataSubType() {
        return contentType;
    }

    public String getRecoTrackingId() {
        return recoTrackingId;
    }

    public String getTrackingId() {
        return recoTrackingId;
    }
}
