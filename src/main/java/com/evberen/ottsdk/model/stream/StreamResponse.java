/*
 * Top-level result of a stream request as parsed by Gson: a StreamStatus, the AnalyticsInfo, a
 * count, the list of Stream entries, a maximum bitrate and session polling info. Each value comes
 * from the JSON key in its SerializedName with no checks, so any of them is null when its key is
 * absent. SessionInfo is an inner class holding a poll interval in milliseconds and a poll key.
 */
package com.evberen.ottsdk.model.stream;

import com.evberen.ottsdk.model.StreamStatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StreamResponse {

    @Expose
    @SerializedName("streamStatus")
    private StreamStatus streamStatus;
    @Expose
    @SerializedName("analyticsInfo")
    private AnalyticsInfo analyticsInfo;
    /**
     * Stored as sent; nothing compares it with the size of streams.
     */
    @Expose
    @SerializedName("count")
    private Integer count;
    /**
     * Null rather than empty when the response has no streams key.
     */
    @Expose
    @SerializedName("streams")
    private List<Stream> streams = null;
    /**
     * A Long, so values above Integer.MAX_VALUE fit; null when the key is missing.
     */
    @Expose
    @SerializedName("maxBitrateAllowed")
    private Long maxBitrateAllowed;
    @Expose
    @SerializedName("sessionInfo")
    private SessionInfo sessionInfo;

    public AnalyticsInfo getAnalyticsInfo() {
        return analyticsInfo;
    }

    public Integer getCount() {
        return count;
    }

    public Long getMaxBitrateAllowed() {
        return maxBitrateAllowed;
    }

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public StreamStatus getStreamStatus() {
        return streamStatus;
    }

    public List<Stream> getStreams() {
        return streams;
    }

    public void setAnalyticsInfo(AnalyticsInfo analyticsInfo) {
        this.analyticsInfo = analyticsInfo;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setMaxBitrateAllowed(Long maxBitrateAllowed) {
        this.maxBitrateAllowed = maxBitrateAllowed;
    }

    public void setSessionInfo(SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    public void setStreamStatus(StreamStatus streamStatus) {
        this.streamStatus = streamStatus;
    }

    public void setStreams(List<Stream> streams) {
        this.streams = streams;
    }

    public class SessionInfo {

        /**
         * An Integer in milliseconds, so at most 2,147,483,647 ms, about 24.8 days; null when
         * absent, so check it before scheduling with it.
         */
        @Expose
        @SerializedName("pollIntervalInMillis")
        private Integer pollIntervalInMillis;
        @Expose
        @SerializedName("streamPollKey")
        private String streamPollKey;

        public Integer getPollIntervalInMillis() {
            return pollIntervalInMillis;
        }

        public String getStreamPollKey() {
            return streamPollKey;
        }

        public void setPollIntervalInMillis(Integer pollIntervalInMillis) {
            this.pollIntervalInMillis = pollIntervalInMillis;
        }

        public void setStreamPollKey(String streamPollKey) {
            this.streamPollKey = streamPollKey;
        }
    }
}
