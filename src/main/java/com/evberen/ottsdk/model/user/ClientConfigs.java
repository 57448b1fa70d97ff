/*
 * Carries a tenant's client configuration as Gson reads it from JSON: numeric limits, feature
 * switches, time zone settings, branding and links. Every field is a String, so numbers and flags
 * are handed over as text, and each caller must parse them itself with no defaults supplied here.
 * The getters and setters only read and write fields, and a key missing from the JSON leaves its
 * field null. No field is checked against any other.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClientConfigs {

    /**
     * Gson's String adapter turns a JSON number or boolean into its text, so
     * {"bannersPerPageMaxLimit": 10} stores "10". Integer.parseInt("10") then gives 10, while a
     * missing key leaves null and Integer.parseInt(null) throws NumberFormatException.
     */
    @Expose
    @SerializedName(value = "bannersPerPageMaxLimit")
    private String bannersPerPageMaxLimit;

    /**
     * Kept as text like the other limits; callers that do date arithmetic with it must parse and
     * check it first.
     */
    @Expose
    @SerializedName(value = "catchupTvMaxDays")
    private String catchupTvMaxDays;

    @Expose
    @SerializedName(value = "contentLanguagesMaxLimit")
    private String contentLanguagesMaxLimit;

    @Expose
    @SerializedName(value = "displayLanguagesMaxLimit")
    private String displayLanguagesMaxLimit;

    @Expose
    @SerializedName(value = "livetvChannelsMaxLimit")
    private String livetvChannelsMaxLimit;

    @Expose
    @SerializedName(value = "moviesMaxLimit")
    private String moviesMaxLimit;

    /**
     * A length bound given as text. Parse it before comparing, because comparing the strings
     * orders "10" before "9".
     */
    @Expose
    @SerializedName(value = "otpMaxLength")
    private String otpMaxLength;

    @Expose
    @SerializedName(value = "packagesMaxLimit")
    private String packagesMaxLimit;

    /**
     * Raw pattern text that nothing here compiles. Pattern.compile is left to the caller and
     * throws PatternSyntaxException on a malformed value, and a null value must be handled before
     * compiling.
     */
    @Expose
    @SerializedName(value = "passwordRegex")
    private String passwordRegex;

    @Expose
    @SerializedName(value = "payPerViewMoviesMaxLimit")
    private String payPerViewMoviesMaxLimit;

    /**
     * The zone name and its offset are stored separately and are not checked against each other.
     */
    @Expose
    @SerializedName(value = "primaryTimeZone")
    private String primaryTimeZone;

    /**
     * Kept as received; no format is assumed or parsed here.
     */
    @Expose
    @SerializedName(value = "primaryTimeZoneOffset")
    private String primaryTimeZoneOffset;

    /**
     * Stored as plain text and not checked to be a well-formed address.
     */
    @Expose
    @SerializedName(value = "siteUrl")
    private String siteUrl;

    /**
     * Feature switches are text too. Boolean.parseBoolean("true") and Boolean.parseBoolean("TRUE")
     * both give true, while null, "1" and "yes" all give false, so a caller that parses this way
     * treats an absent switch as off.
     */
    @Expose
    @SerializedName(value = "supportCatchupTv")
    private String supportCatchupTv;

    @Expose
    @SerializedName(value = "supportFacebookLogin")
    private String supportFacebookLogin;

    @Expose
    @SerializedName(value = "supportLivetv")
    private String supportLivetv;

    /**
     * Held apart from supportLivetv; nothing here ties the two together, so one may be set without
     * the other.
     */
    @Expose
    @SerializedName(value = "supportLivetvEpg")
    private String supportLivetvEpg;

    @Expose
    @SerializedName(value = "supportMovies")
    private String supportMovies;

    @Expose
    @SerializedName(value = "supportMultipleDisplayLanguages")
    private String supportMultipleDisplayLanguages;

    /**
     * Independent of otpMaxLength here, so a length limit may be present while this switch is off
     * or absent.
     */
    @Expose
    @SerializedName(value = "supportOtp")
    private String supportOtp;

    @Expose
    @SerializedName(value = "supportPackages")
    private String supportPackages;

    @Expose
    @SerializedName(value = "supportPayPerViewMovies")
    private String supportPayPerViewMovies;

    @Expose
    @SerializedName(value = "supportSocialMediaSharing")
    private String supportSocialMediaSharing;

    @Expose
    @SerializedName(value = "supportTvshows")
    private String supportTvshows;

    @Expose
    @SerializedName(value = "supportVideos")
    private String supportVideos;

    /**
     * Tenant identity and branding values. tenantCode uses the same JSON key as the field in
     * ActiveStreamSessions, but the two classes share no code.
     */
    @Expose
    @SerializedName(value = "tenantCode")
    private String tenantCode;

    @Expose
    @SerializedName(value = "tenantLogo")
    private String tenantLogo;

    @Expose
    @SerializedName(value = "tenantName")
    private String tenantName;

    @Expose
    @SerializedName(value = "tenantSchema")
    private String tenantSchema;

    /**
     * Another numeric limit stored as text, parsed the same way as bannersPerPageMaxLimit.
     */
    @Expose
    @SerializedName(value = "tvshowsTotalEpisodesMaxLimit")
    private String tvshowsTotalEpisodesMaxLimit;

    @Expose
    @SerializedName(value = "videosMaxLimit")
    private String videosMaxLimit;

    @Expose
    @SerializedName(value = "welcomeVideoUrl")
    private String welcomeVideoUrl;

    /**
     * Getters return the stored reference as it is, with no parsing, trimming or defaulting, so a
     * null passes straight through to the caller.
     */
    public String getBannersPerPageMaxLimit() {
        return bannersPerPageMaxLimit;
    }

    public String getCatchupTvMaxDays() {
        return catchupTvMaxDays;
    }

    public String getContentLanguagesMaxLimit() {
        return contentLanguagesMaxLimit;
    }

    public String getDisplayLanguagesMaxLimit() {
        return displayLanguagesMaxLimit;
    }

    public String getLivetvChannelsMaxLimit() {
        return livetvChannelsMaxLimit;
    }

    public String getMoviesMaxLimit() {
        return moviesMaxLimit;
    }

    public String getOtpMaxLength() {
        return otpMaxLength;
    }

    public String getPackagesMaxLimit() {
        return packagesMaxLimit;
    }

    public String getPasswordRegex() {
        return passwordRegex;
    }

    public String getPayPerViewMoviesMaxLimit() {
        return payPerViewMoviesMaxLimit;
    }

    public String getPrimaryTimeZone() {
        return primaryTimeZone;
    }

    public String getPrimaryTimeZoneOffset() {
        return primaryTimeZoneOffset;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public String getSupportCatchupTv() {
        return supportCatchupTv;
    }

    public String getSupportFacebookLogin() {
        return supportFacebookLogin;
    }

    public String getSupportLivetv() {
        return supportLivetv;
    }

    public String getSupportLivetvEpg() {
        return supportLivetvEpg;
    }

    public String getSupportMovies() {
        return supportMovies;
    }

    public String getSupportMultipleDisplayLanguages() {
        return supportMultipleDisplayLanguages;
    }

    public String getSupportOtp() {
        return supportOtp;
    }

    public String getSupportPackages() {
        return supportPackages;
    }

    public String getSupportPayPerViewMovies() {
        return supportPayPerViewMovies;
    }

    public String getSupportSocialMediaSharing() {
        return supportSocialMediaSharing;
    }

    public String getSupportTvshows() {
        return supportTvshows;
    }

    public String getSupportVideos() {
        return supportVideos;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public String getTenantLogo() {
        return tenantLogo;
    }

    public String getTenantName() {
        return tenantName;
    }

    public String getTenantSchema() {
        return tenantSchema;
    }

    public String getTvshowsTotalEpisodesMaxLimit() {
        return tvshowsTotalEpisodesMaxLimit;
    }

    public String getVideosMaxLimit() {
        return videosMaxLimit;
    }

    public String getWelcomeVideoUrl() {
        return welcomeVideoUrl;
    }

    /**
     * Setters overwrite the field without validation and accept any string or null, which also
     * lets code fill a config by hand without Gson.
     */
    public void setBannersPerPageMaxLimit(String bannersPerPageMaxLimit) {
        this.bannersPerPageMaxLimit = bannersPerPageMaxLimit;
    }

    public void setCatchupTvMaxDays(String catchupTvMaxDays) {
        this.catchupTvMaxDays = catchupTvMaxDays;
    }

    public void setContentLanguagesMaxLimit(String contentLanguagesMaxLimit) {
        this.contentLanguagesMaxLimit = contentLanguagesMaxLimit;
    }

    public void setDisplayLanguagesMaxLimit(String displayLanguagesMaxLimit) {
        this.displayLanguagesMaxLimit = displayLanguagesMaxLimit;
    }

    public void setLivetvChannelsMaxLimit(String livetvChannelsMaxLimit) {
        this.livetvChannelsMaxLimit = livetvChannelsMaxLimit;
    }

    public void setMoviesMaxLimit(String moviesMaxLimit) {
        this.moviesMaxLimit = moviesMaxLimit;
    }

    public void setOtpMaxLength(String otpMaxLength) {
        this.otpMaxLength = otpMaxLength;
    }

    public void setPackagesMaxLimit(String packagesMaxLimit) {
        this.packagesMaxLimit = packagesMaxLimit;
    }

    /**
     * Stores the pattern text only; a bad pattern surfaces later, wherever the caller compiles it.
     */
    public void setPasswordRegex(String passwordRegex) {
        this.passwordRegex = passwordRegex;
    }

    public void setPayPerViewMoviesMaxLimit(String payPerViewMoviesMaxLimit) {
        this.payPerViewMoviesMaxLimit = payPerViewMoviesMaxLimit;
    }

    public void setPrimaryTimeZone(String primaryTimeZone) {
        this.primaryTimeZone = primaryTimeZone;
    }

    /**
     * Not tied to primaryTimeZone, so updating one leaves the other as it was.
     */
    public void setPrimaryTimeZoneOffset(String primaryTimeZoneOffset) {
        this.primaryTimeZoneOffset = primaryTimeZoneOffset;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    /**
     * Takes text, not a boolean; pass "true" or "false" so that callers using Boolean.parseBoolean
     * read the intended value.
     */
    public void setSupportCatchupTv(String supportCatchupTv) {
        this.supportCatchupTv = supportCatchupTv;
    }

    public void setSupportFacebookLogin(String supportFacebookLogin) {
        this.supportFacebookLogin = supportFacebookLogin;
    }

    public void setSupportLivetv(String supportLivetv) {
        this.supportLivetv = supportLivetv;
    }

    public void setSupportLivetvEpg(String supportLivetvEpg) {
        this.supportLivetvEpg = supportLivetvEpg;
    }

    public void setSupportMovies(String supportMovies) {
        this.supportMovies = supportMovies;
    }

    public void setSupportMultipleDisplayLanguages(String supportMultipleDisplayLanguages) {
        this.supportMultipleDisplayLanguages = supportMultipleDisplayLanguages;
    }

    public void setSupportOtp(String supportOtp) {
        this.supportOtp = supportOtp;
    }

    public void setSupportPackages(String supportPackages) {
        this.supportPackages = supportPackages;
    }

    public void setSupportPayPerViewMovies(String supportPayPerViewMovies) {
        this.supportPayPerViewMovies = supportPayPerViewMovies;
    }

    public void setSupportSocialMediaSharing(String supportSocialMediaSharing) {
        this.supportSocialMediaSharing = supportSocialMediaSharing;
    }

    public void setSupportTvshows(String supportTvshows) {
        this.supportTvshows = supportTvshows;
    }

    public void setSupportVideos(String supportVideos) {
        this.supportVideos = supportVideos;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    /**
     * Takes the logo reference as plain text; nothing here loads or checks it.
     */
    public void setTenantLogo(String tenantLogo) {
        this.tenantLogo = tenantLogo;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public void setTenantSchema(String tenantSchema) {
        this.tenantSchema = tenantSchema;
    }

    public void setTvshowsTotalEpisodesMaxLimit(String tvshowsTotalEpisodesMaxLimit) {
        this.tvshowsTotalEpisodesMaxLimit = tvshowsTotalEpisodesMaxLimit;
    }

    public void setVideosMaxLimit(String videosMaxLimit) {
        this.videosMaxLimit = videosMaxLimit;
    }

    /**
     * Replaces the stored text for the welcome video link without a format check, matching the
     * other setters.
     */
    public void setWelcomeVideoUrl(String welcomeVideoUrl) {
        this.welcomeVideoUrl = welcomeVideoUrl;
    }
}
