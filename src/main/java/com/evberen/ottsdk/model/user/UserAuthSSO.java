package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of the SSO sign-in: the new session and the page the deep link targets.
 */
public class UserAuthSSO {
    /**
     * Either part is null when the key is absent from the reply.
     */
    @SerializedName("sessionDetails")
    @Expose
    private SessionDetails sessionDetails;
    @SerializedName("contentInfo")
    @Expose
    private ContentInfo contentInfo;

    public SessionDetails getSessionDetails() {
        return sessionDetails;
    }

    public ContentInfo getContentInfo() {
        return contentInfo;
    }

    /**
     * The nested classes are static, so Gson can create them without an outer instance.
     */
    public static class SessionDetails {
        @SerializedName("sessionId")
        @Expose
        private String sessionId;

        public String getSessionId() {
            return sessionId;
        }
    }

    public static class ContentInfo {
        @SerializedName("targetPageType")
        @Expose
        private String targetPageType;

        public String getTargetPageType() {
            return targetPageType;
        }
    }
}
