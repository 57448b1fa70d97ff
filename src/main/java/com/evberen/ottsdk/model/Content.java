/*
 * Holds one content screen's data as Gson decodes it from JSON: a title, a description, poster and
 * background image strings, and an ordered list of DataRow entries, each with its own list of
 * Elements. All three classes can also be written to an Android Parcel and rebuilt from it. In
 * each class the Parcel constructor must read fields in exactly the order writeToParcel writes
 * them, because a Parcel stores values by position, not by name. Lists go through writeList, so
 * each DataRow and each Elements entry is stored by its own writeToParcel and rebuilt by its own
 * CREATOR.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Content implements Parcelable {
    @Expose
    @SerializedName("backgroundImage")
    private String backgroundImage;
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * Stays null when the JSON has no dataRows key, so getDataRows can return null and callers
     * must check before iterating.
     */
    @Expose
    @SerializedName("dataRows")
    private List<DataRow> dataRows = null;
    @Expose
    @SerializedName("posterImage")
    private String posterImage;
    @Expose
    @SerializedName("title")
    private String title;
    /**
     * Android looks up this field by the exact name CREATOR when it reads a Content back from a
     * Parcel, including when a Content sits inside a list written with writeList.
     */
    public final static Parcelable.Creator<Content> CREATOR = new Creator<Content>() {


        public Content createFromParcel(Parcel in) {
            return new Content(in);
        }

        // Returns an array of the requested length with every slot null, which the Parcel code
        // then fills.
        public Content[] newArray(int size) {
            return (new Content[size]);
        }

    };

    /**
     * Reads the five values in the order writeToParcel wrote them: background image, description,
     * data rows, poster image, title. Moving any read here would shift every later field onto the
     * wrong value.
     */
    protected Content(Parcel in) {
        this.backgroundImage =  in.readString();
        this.description = in.readString();
        // A new list is created before readList fills it, so after unparceling dataRows is a
        // non-null ArrayList, whatever list object the setter or Gson supplied before writing.
        this.dataRows = new ArrayList<>();
        // The Parcel uses this class loader to resolve each stored class name and find that
        // class's CREATOR.
        in.readList(this.dataRows, (com.evberen.ottsdk.model.Content.DataRow.class.getClassLoader()));

        this.posterImage = in.readString();
        this.title = in.readString();
    }

    public Content() {
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the stored list itself, so changes made through it change this Content.
     */
    public List<DataRow> getDataRows() {
        return dataRows;
    }

    public void setDataRows(List<DataRow> dataRows) {
        this.dataRows = dataRows;
    }

    public String getPosterImage() {
        return posterImage;
    }

    public void setPosterImage(String posterImage) {
        this.posterImage = posterImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * One row of the screen: a row type string, an optional row number and its elements. It is
     * written to a Parcel as the string, then the element list, then the boxed row number.
     */
    public static class DataRow implements Parcelable {


        @Expose
        @SerializedName("rowDataType")
        private String rowDataType;
        @Expose
        @SerializedName("elements")
        private List<Elements> elements = null;
        @Expose
        @SerializedName("rowNumber")
        private Integer rowNumber;
        public final static Parcelable.Creator<com.evberen.ottsdk.model.Content.DataRow> CREATOR = new Creator<com.evberen.ottsdk.model.Content.DataRow>() {


            @SuppressWarnings({
                    "unchecked"
            })
            public com.evberen.ottsdk.model.Content.DataRow createFromParcel(Parcel in) {
                return new com.evberen.ottsdk.model.Content.DataRow(in);
            }

            public com.evberen.ottsdk.model.Content.DataRow[] newArray(int size) {
                return (new com.evberen.ottsdk.model.Content.DataRow[size]);
            }

        };

        protected DataRow(Parcel in) {
            this.rowDataType = in.readString();
            this.elements = new ArrayList<>();
            in.readList(this.elements, (com.evberen.ottsdk.model.Content.Elements.class.getClassLoader()));
             // readValue returns the boxed Integer, or null when null was written, so this cast
             // never unboxes and a missing row number stays null.
             this.rowNumber = ((Integer) in.readValue((Integer.class.getClassLoader())));
        }

        public DataRow() {
        }

        public String getRowDataType() {
            return rowDataType;
        }

        public void setRowDataType(String rowDataType) {
            this.rowDataType = rowDataType;
        }

        public List<Elements> getElements() {
            return elements;
        }

        public void setElements(List<Elements> elements) {
            this.elements = elements;
        }

        public Integer getRowNumber() {
            return rowNumber;
        }

        public void setRowNumber(Integer rowNumber) {
            this.rowNumber = rowNumber;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(rowDataType);
            dest.writeList(elements);
            dest.writeValue(rowNumber);
        }
    }

    /**
     * One element inside a row. The Integer and Boolean fields go through writeValue, so a null in
     * them is preserved when the element is parceled.
     */
    public static class Elements implements Parcelable {


        @Expose
        @SerializedName("bgColor")
        private String bgColor;
        @Expose
        @SerializedName("id")
        private Integer id;
        @Expose
        @SerializedName("target")
        private String target;
        @Expose
        @SerializedName("color")
        private String color;
        /**
         * Boxed Boolean, so getIsClickable can return null; unboxing it straight into a boolean
         * throws NullPointerException when the JSON omitted isClickable.
         */
        @Expose
        @SerializedName("isClickable")
        private Boolean isClickable;
        @Expose
        @SerializedName("contentCode")
        private String contentCode;
        @Expose
        @SerializedName("data")
        private String data;
        @Expose
        @SerializedName("elementType")
        private String elementType;
        @Expose
        @SerializedName("elementSubtype")
        private String elementSubtype;
        public final static Parcelable.Creator<com.evberen.ottsdk.model.Content.Elements> CREATOR = new Creator<com.evberen.ottsdk.model.Content.Elements>() {


            @SuppressWarnings({
                    "unchecked"
            })
            public com.evberen.ottsdk.model.Content.Elements createFromParcel(Parcel in) {
                return new com.evberen.ottsdk.model.Content.Elements(in);
            }

            public com.evberen.ottsdk.model.Content.Elements[] newArray(int size) {
                return (new com.evberen.ottsdk.model.Content.Elements[size]);
            }

        };

        /**
         * The reads start with elementSubtype and end with elementType, which is not declaration
         * order; they have to match writeToParcel one for one.
         */
        protected Elements(Parcel in) {

            this.elementSubtype = in.readString();
            this.contentCode = in.readString();
            this.data = in.readString();
            this.color = in.readString();
            this.bgColor = in.readString();
            // The casts depend on the slot holding what writeValue stored there. If the order
            // drifted and a string landed here, the cast would throw ClassCastException.
            this.id = (Integer) in.readValue((Integer.class.getClassLoader()));
            this.target = in.readString();
            this.isClickable = (Boolean) in.readValue((Boolean.class.getClassLoader()));
            this.elementType = in.readString();
        }

        public Elements() {
        }

        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public Boolean getIsClickable() {
            return isClickable;
        }

        public void setIsClickable(Boolean isClickable) {
            this.isClickable = isClickable;
        }

        public String getContentCode() {
            return contentCode;
        }

        public void setContentCode(String contentCode) {
            this.contentCode = contentCode;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getElementType() {
            return elementType;
        }

        public void setElementType(String elementType) {
            this.elementType = elementType;
        }

        public String getElementSubtype() {
            return elementSubtype;
        }

        public void setElementSubtype(String elementSubtype) {
            this.elementSubtype = elementSubtype;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(elementSubtype);
            dest.writeString(contentCode);
            dest.writeString(data);
            dest.writeString(color);
            dest.writeString(bgColor);
            dest.writeValue(id);
            dest.writeString(target);
            dest.writeValue(isClickable);
            dest.writeString(elementType);

        }
    }

    /**
     * Returns 0 because none of the written values are file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each write pairs with the read at the same position in the Parcel constructor, so a new
     * field has to be added at the same point in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(backgroundImage);
        dest.writeString(description);
        dest.writeList(dataRows);
        dest.writeString(posterImage);
        dest.writeString(title);

    }
}
