package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * TV guide: the channels with their programs, and the date tabs.
 */
public class EPG {
    /**
     * Both lists are null, not empty, when their key is absent.
     */
    @SerializedName("data")
    @Expose
    private List<EPGData> data;
    @SerializedName("tabs")
    @Expose
    private List<EPGTab> tabs;

    public List<EPGData> getData() {
        return data;
    }

    public List<EPGTab> getTabs() {
        return tabs;
    }

    /**
     * The EPG types are not Parcelable, so they cannot go into a Bundle as Parcelables the way
     * Card can.
     */
    public static class EPGData {
        @SerializedName("channel")
        @Expose
        private EPGChannel channel;
        @SerializedName("programs")
        @Expose
        private List<EPGProgram> programs;

        public EPGChannel getChannel() {
            return channel;
        }

        public List<EPGProgram> getPrograms() {
            return programs;
        }
    }

    public static class EPGChannel {
        @SerializedName("display")
        @Expose
        private PosterDisplay display;

        public PosterDisplay getDisplay() {
            return display;
        }
    }

    /**
     * Uses the same JSON keys as Card for display, target, networkInfo and template. It is a
     * separate type and has no metadata or cardType.
     */
    public static class EPGProgram {
        @SerializedName("display")
        @Expose
        private PosterDisplay display;
        @SerializedName("target")
        @Expose
        private Target target;
        @SerializedName("networkInfo")
        @Expose
        private List<NetworkInfo> mNetworkInfo;
        @SerializedName("template")
        @Expose
        private String template;
        /**
         * Long rather than long, so a missing time stays null. Unboxing a null into a long throws
         * NullPointerException.
         */
        @SerializedName("startTime")
        @Expose
        private Long startTime;
        @SerializedName("endTime")
        @Expose
        private Long endTime;

        public PosterDisplay getDisplay() {
            return display;
        }

        /** Start of the programme, epoch milliseconds (may be null). */
        public Long getStartTime() {
            return startTime;
        }

        /** End of the programme, epoch milliseconds (may be null). */
        public Long getEndTime() {
            return endTime;
        }

        public Target getTarget() {
            return target;
        }

        public List<NetworkInfo> getmNetworkInfo() {
            return mNetworkInfo;
        }

        public String getTemplate() {
            return template;
        }
    }

    /**
     * Adds nothing to Card.PosterDisplay. It inherits all fields, JSON keys and Parcel code.
     */
    public static class PosterDisplay extends Card.PosterDisplay {
    }

    public static class EPGTab {
        /**
         * Like the program times, these stay null when absent.
         */
        @SerializedName("startTime")
        @Expose
        private Long startTime;
        @SerializedName("endTime")
        @Expose
        private Long endTime;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("subtitle")
        @Expose
        private String subtitle;

        public Long getStartTime() {
            return startTime;
        }

        public Long getEndTime() {
            return endTime;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }
    }
}
