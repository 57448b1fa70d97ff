package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A bottom-sheet template: rows of elements (buttons and texts).
 */
public class BottomTemplate {
    @SerializedName("code")
    @Expose
    private String code;
    /**
     * Rows keep their JSON order. The list is null, not empty, when the key is absent.
     */
    @SerializedName("rows")
    @Expose
    private List<Row> rows;

    public String getCode() {
        return code;
    }

    public List<Row> getRows() {
        return rows;
    }

    public static class Row {
        @SerializedName("rowDataType")
        @Expose
        private String rowDataType;
        /**
         * This is null for a row whose JSON has no templateElements.
         */
        @SerializedName("templateElements")
        @Expose
        private List<TemplateElement> templateElements;

        public String getRowDataType() {
            return rowDataType;
        }

        public List<TemplateElement> getTemplateElements() {
            return templateElements;
        }
    }

    public static class TemplateElement {
        @SerializedName("elementCode")
        @Expose
        private String elementCode;
        @SerializedName("elementSubtype")
        @Expose
        private String elementSubtype;
        @SerializedName("data")
        @Expose
        private String data;
        /**
         * The target here is a plain string, unlike the Target object in BannerDeeplink.
         */
        @SerializedName("target")
        @Expose
        private String target;

        public String getElementCode() {
            return elementCode;
        }

        public String getElementSubtype() {
            return elementSubtype;
        }

        public String getData() {
            return data;
        }

        public String getTarget() {
            return target;
        }
    }
}
