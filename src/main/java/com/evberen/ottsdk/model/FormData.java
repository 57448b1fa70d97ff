/*
 * Holds a form description parsed by Gson. At the top level are a title, a code, a path and a
 * background image string, plus a list of FormElement entries. Each entry is placed on a grid by
 * row and column numbers with spans, and carries its own field type, data, value and a nested
 * FormProperties object. Each JSON key named in @SerializedName maps to the field beside it. The
 * parsed tree is read back through plain getters and setters, and no method checks or transforms
 * the values.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FormData {

    @Expose
    @SerializedName("backgroundImage")
    private String backgroundImage;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("elements")
    private List<FormElement> elements = null;
    @Expose
    @SerializedName("path")
    private String path;
    @Expose
    @SerializedName("title")
    private String title;

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getCode() {
        return code;
    }

    public List<FormElement> getElements() {
        return elements;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setElements(List<FormElement> elements) {
        this.elements = elements;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * FormElement is a non-static inner class: every instance belongs to a FormData instance, and
     * code outside the class must create one as formData.new FormElement().
     */
    public class FormElement {

        /**
         * The grid position fields are Integer, so each may be null when its key is absent; code
         * that unboxes columnNumber, columnSpan, rowNumber or rowSpan must handle null first.
         */
        @Expose
        @SerializedName("columnNumber")
        private Integer columnNumber;
        @Expose
        @SerializedName("columnSpan")
        private Integer columnSpan;
        /**
         * data and value are kept as plain strings exactly as received, with no parsing in this
         * class.
         */
        @Expose
        @SerializedName("data")
        private String data;
        @Expose
        @SerializedName("elementCode")
        private String elementCode;
        @Expose
        @SerializedName("fieldType")
        private String fieldType;
        @Expose
        @SerializedName("formCode")
        private String formCode;
        @Expose
        @SerializedName("id")
        private Integer id;
        /**
         * properties nests one more JSON object and is null when the element has no "properties"
         * key.
         */
        @Expose
        @SerializedName("properties")
        private FormProperties properties;
        @Expose
        @SerializedName("rowNumber")
        private Integer rowNumber;
        @Expose
        @SerializedName("rowSpan")
        private Integer rowSpan;
        @Expose
        @SerializedName("value")
        private String value;

        public Integer getColumnNumber() {
            return columnNumber;
        }

        public Integer getColumnSpan() {
            return columnSpan;
        }

        public String getData() {
            return data;
        }

        public String getElementCode() {
            return elementCode;
        }

        public String getFieldType() {
            return fieldType;
        }

        public String getFormCode() {
            return formCode;
        }

        public Integer getId() {
            return id;
        }

        public FormProperties getProperties() {
            return properties;
        }

        public Integer getRowNumber() {
            return rowNumber;
        }

        public Integer getRowSpan() {
            return rowSpan;
        }

        public String getValue() {
            return value;
        }

        public void setColumnNumber(Integer columnNumber) {
            this.columnNumber = columnNumber;
        }

        public void setColumnSpan(Integer columnSpan) {
            this.columnSpan = columnSpan;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setElementCode(String elementCode) {
            this.elementCode = elementCode;
        }

        public void setFieldType(String fieldType) {
            this.fieldType = fieldType;
        }

        public void setFormCode(String formCode) {
            this.formCode = formCode;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setProperties(FormProperties properties) {
            this.properties = properties;
        }

        public void setRowNumber(Integer rowNumber) {
            this.rowNumber = rowNumber;
        }

        public void setRowSpan(Integer rowSpan) {
            this.rowSpan = rowSpan;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }

    /**
     * FormProperties is an inner class of FormData, not of FormElement, so it is created as
     * formData.new FormProperties() even though it is reached through FormElement.getProperties().
     */
    public class FormProperties {

        @Expose
        @SerializedName("group_id")
        private String groupId;
        /**
         * isMultiselect is a String rather than a Boolean, so checking it means comparing text,
         * for example "true".equals(getIsMultiselect()).
         */
        @Expose
        @SerializedName("is_multiselect")
        private String isMultiselect;

        public String getGroupId() {
            return groupId;
        }

        public String getIsMultiselect() {
            return isMultiselect;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setIsMultiselect(String isMultiselect) {
            this.isMultiselect = isMultiselect;
        }

    }
}
