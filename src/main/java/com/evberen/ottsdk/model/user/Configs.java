package com.evberen.ottsdk.model.user;

import e9.a_2;
import e9.c_2;

/**
 * Holds per-tenant settings, all kept as text, including flags, limits and durations. Only
 * maxdvrtime, nextVideoDisplayPercentage and nextVideoDisplaySeconds are turned into numbers here.
 * Every other getter returns the raw String, which is null when the setting was never set.
 */
public class Configs {
    //region Configs Members

    @c_2("demoGatewayErrorMessage")
    @a_2
    private String DEMO_GATEWAY_ERROR_MESSAGE;
    @c_2("aboutUsPageUrl")
    @a_2
    private String aboutUsPageUrl;
    @c_2("accountUrl")
    @a_2
    private String accountUrl;
    @c_2("activeScreensTitleFromPlayer")
    @a_2
    private String activeScreensTitleFromPlayer;
    @c_2("activeScreensTitleFromSettings")
    @a_2
    private String activeScreensTitleFromSettings;
    @c_2("allowPaymentCoupons")
    @a_2
    private String allowPaymentCoupons;
    /**
     * Stored as a single String rather than a list. Any splitting into countries is left to the
     * caller.
     */
    @c_2("allowedCountriesList")
    @a_2
    private String allowedCountriesList;
    /**
     * This is text, not a number. Callers must parse it and decide what to do when the text is not
     * numeric.
     */
    @c_2("allowedMaxStreamBitrate")
    @a_2
    private String allowedMaxStreamBitrate;
    /**
     * This is text, not a number. Callers must parse it and decide what to do when the text is not
     * numeric.
     */
    @c_2("allowedPendingInAppReTryDuration")
    @a_2
    private String allowedPendingInAppReTryDuration;
    /**
     * This is text, not a number. Callers must parse it and decide what to do when the text is not
     * numeric.
     */
    @c_2("allowedStreamInactiveDuration")
    @a_2
    private String allowedStreamInactiveDuration;
    @c_2("amazonPaymentCancelInfoMessage")
    @a_2
    private String amazonPaymentCancelInfoMessage;
    @c_2("amazonPaymentMessage")
    @a_2
    private String amazonPaymentMessage;
    @c_2("amazonPaymentUnsubscribeMessage")
    @a_2
    private String amazonPaymentUnsubscribeMessage;
    @c_2("amazonPaymentUpgradeMessage")
    @a_2
    private String amazonPaymentUpgradeMessage;
    @c_2("amazonSubscriptionUpgradeMsg")
    @a_2
    private String amazonSubscriptionUpgradeMsg;
    @c_2("autoScrollDuration")
    @a_2
    private String autoScrollDuration;
    @c_2("basicPlanButtonText")
    @a_2
    private String basicPlanButtonText;
    @c_2("basicPlanMessageDescription")
    @a_2
    private String basicPlanMessageDescription;
    @c_2("basicPlanMessageText")
    @a_2
    private String basicPlanMessageText;
    @c_2("buttonRecord")
    @a_2
    private String buttonRecord;
    @c_2("buttonStopRecord")
    @a_2
    private String buttonStopRecord;
    @c_2("callingNumber")
    @a_2
    private String callingNumber;
    @c_2("cardDetailsTitle")
    @a_2
    private String cardDetailsTitle;
    @c_2("catchup")
    @a_2
    private String catchup;
    /**
     * The day count is kept as text. Nothing in this class validates it.
     */
    @c_2("catchupTvMaxDays")
    @a_2
    private String catchupTvMaxDays;
    @c_2("changePlanAvailable")
    @a_2
    private String changePlanAvailable;
    @c_2("checkBoxMessage")
    @a_2
    private String checkBoxMessage;
    @c_2("checkoutIsLive")
    @a_2
    private String checkoutIsLive;
    @c_2("checkoutPublicKey")
    @a_2
    private String checkoutPublicKey;
    @c_2("contactUsPageUrl")
    @a_2
    private String contactUsPageUrl;
    @c_2("contentLanguagesMaxLimit")
    @a_2
    private String contentLanguagesMaxLimit;
    @c_2("dealCityAndroidLicense")
    @a_2
    private String dealCityAndroidLicense;
    @c_2("dealCityUrlMobile")
    @a_2
    private String dealCityUrlMobile;
    @c_2("defaultLanguages")
    @a_2
    private String defaultLanguages;
    @c_2("defaultMobileBanner")
    @a_2
    private String defaultMobileBanner;
    @c_2("defaultTabletBanner")
    @a_2
    private String defaultTabletBanner;
    @c_2("defaultTvBanner")
    @a_2
    private String defaultTvBanner;
    @c_2("dialCode")
    @a_2
    private String dialCode;
    @c_2("disableLanguageBar")
    @a_2
    private String disableLanguageBar;
    @c_2("displayLanguagesMaxLimit")
    @a_2
    private String displayLanguagesMaxLimit;
    @c_2("displayTabsForCatchupSectionSelectedTab")
    @a_2
    private String displayTabsForCatchupSectionSelectedTab;
    @c_2("displayTabsForChannelDetails")
    @a_2
    private String displayTabsForChannelDetails;
    @c_2("displayTabsForChannelPerDayDetails")
    @a_2
    private String displayTabsForChannelPerDayDetails;
    @c_2("displayTabsForGrouplistDetails")
    @a_2
    private String displayTabsForGrouplistDetails;
    @c_2("enableNdvr")
    @a_2
    private String enableNdvr;
    @c_2("enableOfflineDownloads")
    @a_2
    private String enableOfflineDownloads;
    @c_2("enableOtpResendBtnIn")
    @a_2
    private String enableOtpResendBtnIn;
    @c_2("encryptAuthApi")
    @a_2
    private String encryptAuthApi;
    @c_2("encryptStreamApi")
    @a_2
    private String encryptStreamApi;
    @c_2("faqPageUrl")
    @a_2
    private String faqPageUrl;
    @c_2("favouriteMenuTargetPath")
    @a_2
    private String favouriteMenuTargetPath;
    @c_2("freeTrialFeatureMessage")
    @a_2
    private String freeTrialFeatureMessage;
    /**
     * Holds embedded content as a String. It is not parsed here.
     */
    @c_2("helpJsonString")
    @a_2
    private String helpJsonString;
    @c_2("helpPageUrl")
    @a_2
    private String helpPageUrl;
    @c_2("hideChannelRecommendationText")
    @a_2
    private String hideChannelRecommendationText;
    @c_2("hideEpgRecommendationText")
    @a_2
    private String hideEpgRecommendationText;
    @c_2("hideMainMenu")
    @a_2
    private String hideMainMenu;
    @c_2("hideMovieRecommendationText")
    @a_2
    private String hideMovieRecommendationText;
    @c_2("hideWebseriesRecommendationText")
    @a_2
    private String hideWebseriesRecommendationText;
    @c_2("imageUrlForPaymentInstructions")
    @a_2
    private String imageUrlForPaymentInstructions;
    @c_2("instructionsForPayment")
    @a_2
    private String instructionsForPayment;
    @c_2("isCallSupported")
    @a_2
    private String isCallSupported;
    @c_2("isFacebookLoginSupported")
    @a_2
    private String isFacebookLoginSupported;
    @c_2("isGamesFeatureEnabled")
    @a_2
    private String isGamesFeatureEnabled;
    @c_2("isOTPAutoDetect")
    @a_2
    private String isOTPAutoDetect;
    @c_2("isOTPSupported")
    @a_2
    private String isOTPSupported;
    @c_2("isOtpSkippable")
    @a_2
    private String isOtpSkippable;
    @c_2("isSocialMediaSharingSupported")
    @a_2
    private String isSocialMediaSharingSupported;
    @c_2("landingPageImageMobileUrl")
    @a_2
    private String landingPageImageMobileUrl;
    @c_2("landingPageImageUrl")
    @a_2
    private String landingPageImageUrl;
    @c_2("livetvChannelsMaxLimit")
    @a_2
    private String livetvChannelsMaxLimit;
    @c_2("localAdStream")
    @a_2
    private String localAdStream;
    @c_2("maxBannersInPage")
    @a_2
    private String maxBannersInPage;

    @c_2("maxDvrDisplayText")
    @a_2
    private String maxDvrDisplayText;
    @c_2("maxOTPLength")
    @a_2
    private String maxOTPLength;
    /**
     * Read through getMaxdvrtime, which returns a long and gives -1 when the value is absent or
     * bad. No getter returns the raw text.
     */
    @c_2("maxdvrtime")
    @a_2
    private String maxdvrtime;
    @c_2("moviesMaxLimit")
    @a_2
    private String moviesMaxLimit;
    /**
     * Read through getNextVideoDisplayPercentage, which returns an int and gives -1 when the value
     * is absent or bad.
     */
    @c_2("nextVideoDisplayPercentage")
    @a_2
    private String nextVideoDisplayPercentage;
    /**
     * Read through getNextVideoDisplaySeconds, which returns an int and gives -1 when the value is
     * absent or bad.
     */
    @c_2("nextVideoDisplaySeconds")
    @a_2
    private String nextVideoDisplaySeconds;
    @c_2("nextVideoDisplayType")
    @a_2
    private String nextVideoDisplayType;
    @c_2("noPlanButtonText")
    @a_2
    private String noPlanButtonText;
    @c_2("noPlanMessageDescription")
    @a_2
    private String noPlanMessageDescription;
    @c_2("noPlanMessageText")
    @a_2
    private String noPlanMessageText;
    @c_2("noRecordedData")
    @a_2
    private String noRecordedData;
    @c_2("npsRatingSection")
    @a_2
    private String npsRatingSection;
    @c_2("orangeSmsCode")
    @a_2
    private String orangeSmsCode;
    @c_2("orangeSmsText")
    @a_2
    private String orangeSmsText;
    /**
     * This is a length limit kept as text. Nothing here checks that otpMinLength is no greater
     * than otpMaxLength.
     */
    @c_2("otpMaxLength")
    @a_2
    private String otpMaxLength;
    /**
     * This is a length limit kept as text. Nothing here checks that otpMinLength is no greater
     * than otpMaxLength.
     */
    @c_2("otpMinLength")
    @a_2
    private String otpMinLength;
    @c_2("otpSource")
    @a_2
    private String otpSource;
    @c_2("packageFreeTrailDescription")
    @a_2
    private String packageFreeTrailDescription;
    @c_2("packageOtpMandatory")
    @a_2
    private String packageOtpMandatory;
    @c_2("packageProceedToSignup")
    @a_2
    private String packageProceedToSignup;
    @c_2("packagePromotionMessage")
    @a_2
    private String packagePromotionMessage;
    @c_2("packagesMaxLimit")
    @a_2
    private String packagesMaxLimit;
    @c_2("pageRowCount")
    @a_2
    private String pageRowCount;
    @c_2("passwordPageTitle")
    @a_2
    private String passwordPageTitle;
    /**
     * A pattern kept as text. It is not compiled here, so a malformed pattern only fails when a
     * caller compiles it.
     */
    @c_2("passwordRegEx")
    @a_2
    private String passwordRegEx;
    @c_2("payPerViewMoviesMaxLimit")
    @a_2
    private String payPerViewMoviesMaxLimit;
    @c_2("paymentTimeout")
    @a_2
    private String paymentTimeout;
    @c_2("pendingInAppReTryFailureMessage1")
    @a_2
    private String pendingInAppReTryFailureMessage1;
    @c_2("pendingInAppReTryFailureMessage2")
    @a_2
    private String pendingInAppReTryFailureMessage2;
    @c_2("pendingInAppReTrySuccessfulMessage")
    @a_2
    private String pendingInAppReTrySuccessfulMessage;
    @c_2("playLastChannelOnLaunch")
    @a_2
    private String playLastChannelOnLaunch;
    @c_2("playStoreLink")
    @a_2
    private String playStoreLink;
    @c_2("popularSectionCodes")
    @a_2
    private String popularSectionCodes;
    @c_2("primaryTimeZone")
    @a_2
    private String primaryTimeZone;
    /**
     * The offset is kept as text. No format or unit is enforced by this class.
     */
    @c_2("primaryTimeZoneOffset")
    @a_2
    private String primaryTimeZoneOffset;
    @c_2("privacyPolicyPageUrl")
    @a_2
    private String privacyPolicyPageUrl;
    @c_2("razorKeyId")
    @a_2
    private String razorKeyId;
    @c_2("razorpayScopeLogo")
    @a_2
    private String razorpayScopeLogo;
    @c_2("razorpayScopeLogoBlack")
    @a_2
    private String razorpayScopeLogoBlack;
    @c_2("recordFormUpgradeControl")
    @a_2
    private String recordFormUpgradeControl;
    @c_2("recordStatusRecorded")
    @a_2
    private String recordStatusRecorded;
    @c_2("recordStatusRecording")
    @a_2
    private String recordStatusRecording;
    @c_2("recordStatusScheduled")
    @a_2
    private String recordStatusScheduled;
    @c_2("redeemVoucher")
    @a_2
    private String redeemVoucher;
    @c_2("redeemVoucherLink")
    @a_2
    private String redeemVoucherLink;
    @c_2("resendOtpLimit")
    @a_2
    private String resendOtpLimit;
    @c_2("rokuGuideChannelImagePath")
    @a_2
    private String rokuGuideChannelImagePath;
    @c_2("rokuPaymentCancelInfoMessage")
    @a_2
    private String rokuPaymentCancelInfoMessage;
    @c_2("rokuPaymentUnsubscribeMessage")
    @a_2
    private String rokuPaymentUnsubscribeMessage;
    @c_2("rokuPaymentUpgradeMessage")
    @a_2
    private String rokuPaymentUpgradeMessage;
    @c_2("savedCardsImagePath")
    @a_2
    private String savedCardsImagePath;
    @c_2("sectionsToBeRefreshed")
    @a_2
    private String sectionsToBeRefreshed;
    @c_2("showAvailablecontent")
    @a_2
    private String showAvailablecontent;
    @c_2("showChannelRecommendationText")
    @a_2
    private String showChannelRecommendationText;
    @c_2("showDealCityAndroid")
    @a_2
    private String showDealCityAndroid;
    @c_2("showEpgRecommendationText")
    @a_2
    private String showEpgRecommendationText;
    @c_2("showMovieRecommendationText")
    @a_2
    private String showMovieRecommendationText;
    @c_2("showOrderSummaryChkBox")
    @a_2
    private String showOrderSummaryChkBox;
    @c_2("showPackages")
    @a_2
    private String showPackages;
    @c_2("showSignup")
    @a_2
    private String showSignup;
    @c_2("showSonicDealcityAndroid")
    @a_2
    private String showSonicDealcityAndroid;
    @c_2("showStreamBitRate")
    @a_2
    private String showStreamBitRate;
    @c_2("showWatermark")
    @a_2
    private String showWatermark;
    @c_2("showWebseriesRecommendationText")
    @a_2
    private String showWebseriesRecommendationText;
    @c_2("signinOtpMandatory")
    @a_2
    private String signinOtpMandatory;
    @c_2("signinTitle")
    @a_2
    private String signinTitle;
    @c_2("signupFreeTrailDescription")
    @a_2
    private String signupFreeTrailDescription;
    @c_2("signupOtpMandatory")
    @a_2
    private String signupOtpMandatory;
    @c_2("signupTitle")
    @a_2
    private String signupTitle;
    @c_2("siteURL")
    @a_2
    private String siteURL;
    @c_2("startOverTextMessage")
    @a_2
    private String startOverTextMessage;
    @c_2("staticPagePaths")
    @a_2
    private String staticPagePaths;
    @c_2("streamErrMsg1Eng")
    @a_2
    private String streamErrMsg1Eng;
    @c_2("streamErrMsg1Pot")
    @a_2
    private String streamErrMsg1Pot;
    @c_2("streamErrMsg2Eng")
    @a_2
    private String streamErrMsg2Eng;
    @c_2("streamErrMsg2Pot")
    @a_2
    private String streamErrMsg2Pot;
    @c_2("streamInactiveButtonText")
    @a_2
    private String streamInactiveButtonText;
    @c_2("streamInactiveMessage")
    @a_2
    private String streamInactiveMessage;
    @c_2("streamInactivePopupDuration")
    @a_2
    private String streamInactivePopupDuration;
    @c_2("streamOtpMandatory")
    @a_2
    private String streamOtpMandatory;
    @c_2("supportBannerAds")
    @a_2
    private String supportBannerAds;
    @c_2("supportCatchupTv")
    @a_2
    private String supportCatchupTv;
    @c_2("supportChromecast")
    @a_2
    private String supportChromecast;
    @c_2("supportCleverTap")
    @a_2
    private String supportCleverTap;
    @c_2("supportCoachScreen")
    @a_2
    private String supportCoachScreen;
    @c_2("supportGoogleLogin")
    @a_2
    private String supportGoogleLogin;
    @c_2("supportInterstitialAds")
    @a_2
    private String supportInterstitialAds;
    @c_2("supportLivetv")
    @a_2
    private String supportLivetv;
    @c_2("supportLivetvEpg")
    @a_2
    private String supportLivetvEpg;
    @c_2("supportLocalAds")
    @a_2
    private String supportLocalAds;
    @c_2("supportMovies")
    @a_2
    private String supportMovies;
    @c_2("supportMultipleDisplayLanguages")
    @a_2
    private String supportMultipleDisplayLanguages;
    @c_2("supportNativeAds")
    @a_2
    private String supportNativeAds;
    @c_2("supportPayPerViewMovies")
    @a_2
    private String supportPayPerViewMovies;
    @c_2("supportTvshows")
    @a_2
    private String supportTvshows;
    @c_2("supportVideoAds")
    @a_2
    private String supportVideoAds;
    @c_2("supportVideos")
    @a_2
    private String supportVideos;
    @c_2("taxMessage")
    @a_2
    private String taxMessage;
    @c_2("tenantCode")
    @a_2
    private String tenantCode;
    @c_2("tenantLogo")
    @a_2
    private String tenantLogo;
    @c_2("tenantName")
    @a_2
    private String tenantName;
    @c_2("tenantSchema")
    @a_2
    private String tenantSchema;
    @c_2("termsConditionsPageUrl")
    @a_2
    private String termsConditionsPageUrl;
    @c_2("tvguide")
    @a_2
    private String tvguide;

    @c_2("tvshowsTotalEpisodesMaxLimit")
    @a_2
    private String tvshowsTotalEpisodesMaxLimit;
    @c_2("unCheckBoxerrorMsgEng")
    @a_2
    private String unCheckBoxerrorMsgEng;
    @c_2("unCheckBoxerrorMsgPot")
    @a_2
    private String unCheckBoxerrorMsgPot;
    @c_2("updateCardDetails")
    @a_2
    private String updateCardDetails;
    @c_2("userAlreadyExistErrorMessageForAmazon")
    @a_2
    private String userAlreadyExistErrorMessageForAmazon;
    @c_2("uspPageImageMobileUrl")
    @a_2
    private String uspPageImageMobileUrl;
    @c_2("uspPageImageUrl")
    @a_2
    private String uspPageImageUrl;
    /**
     * A pattern kept as text. It is not compiled here, so a malformed pattern only fails when a
     * caller compiles it.
     */
    @c_2("validMobileRegex")
    @a_2
    private String validMobileRegex;
    @c_2("videosMaxLimit")
    @a_2
    private String videosMaxLimit;
    @c_2("webPaymentCancelInfoMessage")
    @a_2
    private String webPaymentCancelInfoMessage;
    @c_2("webPaymentUpgradeMessage")
    @a_2
    private String webPaymentUpgradeMessage;
    @c_2("welcomeVideoUrl")
    @a_2
    private String welcomeVideoUrl;
    //endregion

    //region Getters And Setters

    public long getMaxdvrtime() {
        // Returns -1 when the value is absent or not a whole number, so callers cannot tell a
        // missing setting from a stored "-1". For example "7200" gives 7200, while null, "", "
        // 7200", "72.5" and "2h" all give -1.
        long value= -1;
        try{
            // The null check keeps the common absent case off the exception path. Long.parseLong
            // would throw on null, and the catch below would then return -1 anyway.
            if (maxdvrtime!=null)
                value=Long.parseLong(maxdvrtime);
        }catch (Exception e){
        }
        // Any value inside the long range is accepted, including negative numbers and zero. Digits
        // past Long.MAX_VALUE make parsing fail, so the result falls back to -1.
        return value;
    }

    public int getNextVideoDisplayPercentage() {
        // Same -1 fallback as getMaxdvrtime, but the value is parsed as an int. A string such as
        // "3000000000" fits in a long but not in an int, so it gives -1 here.
        int value= -1;
        try{
            // No range check is made, so "150" or "-20" come back unchanged even though the name
            // suggests a percentage. Callers that need a value from 0 to 100 must clamp it
            // themselves.
            if (nextVideoDisplayPercentage!=null)
                value=Integer.parseInt(nextVideoDisplayPercentage);
        }catch (Exception e){
        }
        // The parse runs again on every call and nothing is cached, so a later
        // setNextVideoDisplayPercentage takes effect at the next read.
        return value;
    }

    public int getNextVideoDisplaySeconds() {
        // Returns -1 for null, empty or non-integer text, and also for a stored "-1". For example
        // "10" gives 10, while "10s" and "10.0" both give -1.
        int value= -1;
        try{
            // Integer.parseInt accepts a leading sign, so "+15" gives 15 and "-5" gives -5. Spaces
            // around the number are not trimmed and make the parse fail.
            if (nextVideoDisplaySeconds!=null)
                value=Integer.parseInt(nextVideoDisplaySeconds);
        }catch (Exception e){
        }
        // Any unparseable value falls through to the -1 set above.
        return value;

    }

    public String getAboutUsPageUrl() {
        return aboutUsPageUrl;
    }

    public String getAccountUrl() {
        return accountUrl;
    }

    public String getActiveScreensTitleFromPlayer() {
        return activeScreensTitleFromPlayer;
    }

    public String getActiveScreensTitleFromSettings() {
        return activeScreensTitleFromSettings;
    }

    public String getAllowPaymentCoupons() {
        return allowPaymentCoupons;
    }

    public String getAllowedCountriesList() {
        return allowedCountriesList;
    }

    public String getAllowedMaxStreamBitrate() {
        return allowedMaxStreamBitrate;
    }

    public String getAllowedPendingInAppReTryDuration() {
        return allowedPendingInAppReTryDuration;
    }

    public String getAllowedStreamInactiveDuration() {
        return allowedStreamInactiveDuration;
    }

    public String getAmazonPaymentCancelInfoMessage() {
        return amazonPaymentCancelInfoMessage;
    }

    public String getAmazonPaymentMessage() {
        return amazonPaymentMessage;
    }

    public String getAmazonPaymentUnsubscribeMessage() {
        return amazonPaymentUnsubscribeMessage;
    }

    public String getAmazonPaymentUpgradeMessage() {
        return amazonPaymentUpgradeMessage;
    }

    public String getAmazonSubscriptionUpgradeMsg() {
        return amazonSubscriptionUpgradeMsg;
    }

    public String getAutoScrollDuration() {
        return autoScrollDuration;
    }

    public String getBasicPlanButtonText() {
        return basicPlanButtonText;
    }

    public String getBasicPlanMessageDescription() {
        return basicPlanMessageDescription;
    }

    public String getBasicPlanMessageText() {
        return basicPlanMessageText;
    }

    public String getButtonRecord() {
        return buttonRecord;
    }

    public String getButtonStopRecord() {
        return buttonStopRecord;
    }

    public String getCallingNumber() {
        return callingNumber;
    }

    public String getCardDetailsTitle() {
        return cardDetailsTitle;
    }

    public String getCatchup() {
        return catchup;
    }

    public String getCatchupTvMaxDays() {
        return catchupTvMaxDays;
    }

    public String getChangePlanAvailable() {
        return changePlanAvailable;
    }

    public String getCheckBoxMessage() {
        return checkBoxMessage;
    }

    public String getCheckoutIsLive() {
        return checkoutIsLive;
    }

    public String getCheckoutPublicKey() {
        return checkoutPublicKey;
    }

    public String getContactUsPageUrl() {
        return contactUsPageUrl;
    }

    public String getContentLanguagesMaxLimit() {
        return contentLanguagesMaxLimit;
    }

    /**
     * Returns the raw value, which may be null. The getter keeps the field's constant-style name.
     */
    public String getDEMO_GATEWAY_ERROR_MESSAGE() {
        return DEMO_GATEWAY_ERROR_MESSAGE;
    }

    public String getDealCityAndroidLicense() {
        return dealCityAndroidLicense;
    }

    public String getDealCityUrlMobile() {
        return dealCityUrlMobile;
    }

    public String getDefaultLanguages() {
        return defaultLanguages;
    }

    public String getDefaultMobileBanner() {
        return defaultMobileBanner;
    }

    public String getDefaultTabletBanner() {
        return defaultTabletBanner;
    }

    public String getDefaultTvBanner() {
        return defaultTvBanner;
    }

    public String getDialCode() {
        return dialCode;
    }

    public String getDisableLanguageBar() {
        return disableLanguageBar;
    }

    public String getDisplayLanguagesMaxLimit() {
        return displayLanguagesMaxLimit;
    }

    public String getDisplayTabsForCatchupSectionSelectedTab() {
        return displayTabsForCatchupSectionSelectedTab;
    }

    public String getDisplayTabsForChannelDetails() {
        return displayTabsForChannelDetails;
    }

    public String getDisplayTabsForChannelPerDayDetails() {
        return displayTabsForChannelPerDayDetails;
    }

    public String getDisplayTabsForGrouplistDetails() {
        return displayTabsForGrouplistDetails;
    }

    public String getEnableNdvr() {
        return enableNdvr;
    }

    public String getEnableOfflineDownloads() {
        return enableOfflineDownloads;
    }

    public String getEnableOtpResendBtnIn() {
        return enableOtpResendBtnIn;
    }

    public String getEncryptAuthApi() {
        return encryptAuthApi;
    }

    public String getEncryptStreamApi() {
        return encryptStreamApi;
    }

    public String getFaqPageUrl() {
        return faqPageUrl;
    }

    public String getFavouriteMenuTargetPath() {
        return favouriteMenuTargetPath;
    }

    public String getFreeTrialFeatureMessage() {
        return freeTrialFeatureMessage;
    }

    public String getHelpJsonString() {
        return helpJsonString;
    }

    public String getHelpPageUrl() {
        return helpPageUrl;
    }

    public String getHideChannelRecommendationText() {
        return hideChannelRecommendationText;
    }

    public String getHideEpgRecommendationText() {
        return hideEpgRecommendationText;
    }

    public String getHideMainMenu() {
        return hideMainMenu;
    }

    public String getHideMovieRecommendationText() {
        return hideMovieRecommendationText;
    }

    public String getHideWebseriesRecommendationText() {
        return hideWebseriesRecommendationText;
    }

    public String getImageUrlForPaymentInstructions() {
        return imageUrlForPaymentInstructions;
    }

    public String getInstructionsForPayment() {
        return instructionsForPayment;
    }

    public String getIsCallSupported() {
        return isCallSupported;
    }

    public String getIsFacebookLoginSupported() {
        return isFacebookLoginSupported;
    }

    public String getIsGamesFeatureEnabled() {
        return isGamesFeatureEnabled;
    }

    public String getIsOTPAutoDetect() {
        return isOTPAutoDetect;
    }

    public String getIsOTPSupported() {
        return isOTPSupported;
    }

    public String getIsOtpSkippable() {
        return isOtpSkippable;
    }

    public String getIsSocialMediaSharingSupported() {
        return isSocialMediaSharingSupported;
    }

    public String getLandingPageImageMobileUrl() {
        return landingPageImageMobileUrl;
    }

    public String getLandingPageImageUrl() {
        return landingPageImageUrl;
    }

    public String getLivetvChannelsMaxLimit() {
        return livetvChannelsMaxLimit;
    }

    public String getLocalAdStream() {
        return localAdStream;
    }

    public String getMaxBannersInPage() {
        return maxBannersInPage;
    }

    public String getMaxDvrDisplayText() {
        return maxDvrDisplayText;
    }

    public String getMaxOTPLength() {
        return maxOTPLength;
    }

    public String getMoviesMaxLimit() {
        return moviesMaxLimit;
    }

    public String getNextVideoDisplayType() {
        return nextVideoDisplayType;
    }

    public String getNoPlanButtonText() {
        return noPlanButtonText;
    }

    public String getNoPlanMessageDescription() {
        return noPlanMessageDescription;
    }

    public String getNoPlanMessageText() {
        return noPlanMessageText;
    }

    public String getNoRecordedData() {
        return noRecordedData;
    }

    public String getNpsRatingSection() {
        return npsRatingSection;
    }

    public String getOrangeSmsCode() {
        return orangeSmsCode;
    }

    public String getOrangeSmsText() {
        return orangeSmsText;
    }

    public String getOtpMaxLength() {
        return otpMaxLength;
    }

    public String getOtpMinLength() {
        return otpMinLength;
    }

    public String getOtpSource() {
        return otpSource;
    }

    public String getPackageFreeTrailDescription() {
        return packageFreeTrailDescription;
    }

    public String getPackageOtpMandatory() {
        return packageOtpMandatory;
    }

    public String getPackageProceedToSignup() {
        return packageProceedToSignup;
    }

    public String getPackagePromotionMessage() {
        return packagePromotionMessage;
    }

    public String getPackagesMaxLimit() {
        return packagesMaxLimit;
    }

    public String getPageRowCount() {
        return pageRowCount;
    }

    public String getPasswordPageTitle() {
        return passwordPageTitle;
    }

    public String getPasswordRegEx() {
        return passwordRegEx;
    }

    public String getPayPerViewMoviesMaxLimit() {
        return payPerViewMoviesMaxLimit;
    }

    public String getPaymentTimeout() {
        return paymentTimeout;
    }

    public String getPendingInAppReTryFailureMessage1() {
        return pendingInAppReTryFailureMessage1;
    }

    public String getPendingInAppReTryFailureMessage2() {
        return pendingInAppReTryFailureMessage2;
    }

    public String getPendingInAppReTrySuccessfulMessage() {
        return pendingInAppReTrySuccessfulMessage;
    }

    public String getPlayLastChannelOnLaunch() {
        return playLastChannelOnLaunch;
    }

    public String getPlayStoreLink() {
        return playStoreLink;
    }

    public String getPopularSectionCodes() {
        return popularSectionCodes;
    }

    public String getPrimaryTimeZone() {
        return primaryTimeZone;
    }

    public String getPrimaryTimeZoneOffset() {
        return primaryTimeZoneOffset;
    }

    public String getPrivacyPolicyPageUrl() {
        return privacyPolicyPageUrl;
    }

    public String getRazorKeyId() {
        return razorKeyId;
    }

    public String getRazorpayScopeLogo() {
        return razorpayScopeLogo;
    }

    public String getRazorpayScopeLogoBlack() {
        return razorpayScopeLogoBlack;
    }

    public String getRecordFormUpgradeControl() {
        return recordFormUpgradeControl;
    }

    public String getRecordStatusRecorded() {
        return recordStatusRecorded;
    }

    public String getRecordStatusRecording() {
        return recordStatusRecording;
    }

    public String getRecordStatusScheduled() {
        return recordStatusScheduled;
    }

    public String getRedeemVoucher() {
        return redeemVoucher;
    }

    public String getRedeemVoucherLink() {
        return redeemVoucherLink;
    }

    public String getResendOtpLimit() {
        return resendOtpLimit;
    }

    public String getRokuGuideChannelImagePath() {
        return rokuGuideChannelImagePath;
    }

    public String getRokuPaymentCancelInfoMessage() {
        return rokuPaymentCancelInfoMessage;
    }

    public String getRokuPaymentUnsubscribeMessage() {
        return rokuPaymentUnsubscribeMessage;
    }

    public String getRokuPaymentUpgradeMessage() {
        return rokuPaymentUpgradeMessage;
    }

    public String getSavedCardsImagePath() {
        return savedCardsImagePath;
    }

    public String getSectionsToBeRefreshed() {
        return sectionsToBeRefreshed;
    }

    public String getShowAvailablecontent() {
        return showAvailablecontent;
    }

    public String getShowChannelRecommendationText() {
        return showChannelRecommendationText;
    }

    public String getShowDealCityAndroid() {
        return showDealCityAndroid;
    }

    public String getShowEpgRecommendationText() {
        return showEpgRecommendationText;
    }

    public String getShowMovieRecommendationText() {
        return showMovieRecommendationText;
    }

    public String getShowOrderSummaryChkBox() {
        return showOrderSummaryChkBox;
    }

    public String getShowPackages() {
        return showPackages;
    }

    public String getShowSignup() {
        return showSignup;
    }

    public String getShowSonicDealcityAndroid() {
        return showSonicDealcityAndroid;
    }

    public String getShowStreamBitRate() {
        return showStreamBitRate;
    }

    public String getShowWatermark() {
        return showWatermark;
    }

    public String getShowWebseriesRecommendationText() {
        return showWebseriesRecommendationText;
    }

    public String getSigninOtpMandatory() {
        return signinOtpMandatory;
    }

    public String getSigninTitle() {
        return signinTitle;
    }

    public String getSignupFreeTrailDescription() {
        return signupFreeTrailDescription;
    }

    public String getSignupOtpMandatory() {
        return signupOtpMandatory;
    }

    public String getSignupTitle() {
        return signupTitle;
    }

    public String getSiteURL() {
        return siteURL;
    }

    public String getStartOverTextMessage() {
        return startOverTextMessage;
    }

    public String getStaticPagePaths() {
        return staticPagePaths;
    }

    public String getStreamErrMsg1Eng() {
        return streamErrMsg1Eng;
    }

    public String getStreamErrMsg1Pot() {
        return streamErrMsg1Pot;
    }

    public String getStreamErrMsg2Eng() {
        return streamErrMsg2Eng;
    }

    public String getStreamErrMsg2Pot() {
        return streamErrMsg2Pot;
    }

    public String getStreamInactiveButtonText() {
        return streamInactiveButtonText;
    }

    public String getStreamInactiveMessage() {
        return streamInactiveMessage;
    }

    public String getStreamInactivePopupDuration() {
        return streamInactivePopupDuration;
    }

    public String getStreamOtpMandatory() {
        return streamOtpMandatory;
    }

    public String getSupportBannerAds() {
        return supportBannerAds;
    }

    public String getSupportCatchupTv() {
        return supportCatchupTv;
    }

    public String getSupportChromecast() {
        return supportChromecast;
    }

    public String getSupportCleverTap() {
        return supportCleverTap;
    }

    public String getSupportCoachScreen() {
        return supportCoachScreen;
    }

    public String getSupportGoogleLogin() {
        return supportGoogleLogin;
    }

    public String getSupportInterstitialAds() {
        return supportInterstitialAds;
    }

    public String getSupportLivetv() {
        return supportLivetv;
    }

    public String getSupportLivetvEpg() {
        return supportLivetvEpg;
    }

    public String getSupportLocalAds() {
        return supportLocalAds;
    }

    public String getSupportMovies() {
        return supportMovies;
    }

    public String getSupportMultipleDisplayLanguages() {
        return supportMultipleDisplayLanguages;
    }

    public String getSupportNativeAds() {
        return supportNativeAds;
    }

    public String getSupportPayPerViewMovies() {
        return supportPayPerViewMovies;
    }

    public String getSupportTvshows() {
        return supportTvshows;
    }

    public String getSupportVideoAds() {
        return supportVideoAds;
    }

    public String getSupportVideos() {
        return supportVideos;
    }

    public String getTaxMessage() {
        return taxMessage;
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

    public String getTermsConditionsPageUrl() {
        return termsConditionsPageUrl;
    }

    public String getTvguide() {
        return tvguide;
    }

    public String getTvshowsTotalEpisodesMaxLimit() {
        return tvshowsTotalEpisodesMaxLimit;
    }

    public String getUnCheckBoxerrorMsgEng() {
        return unCheckBoxerrorMsgEng;
    }

    public String getUnCheckBoxerrorMsgPot() {
        return unCheckBoxerrorMsgPot;
    }

    public String getUpdateCardDetails() {
        return updateCardDetails;
    }

    public String getUserAlreadyExistErrorMessageForAmazon() {
        return userAlreadyExistErrorMessageForAmazon;
    }

    public String getUspPageImageMobileUrl() {
        return uspPageImageMobileUrl;
    }

    public String getUspPageImageUrl() {
        return uspPageImageUrl;
    }

    public String getValidMobileRegex() {
        return validMobileRegex;
    }

    public String getVideosMaxLimit() {
        return videosMaxLimit;
    }

    public String getWebPaymentCancelInfoMessage() {
        return webPaymentCancelInfoMessage;
    }

    public String getWebPaymentUpgradeMessage() {
        return webPaymentUpgradeMessage;
    }

    public String getWelcomeVideoUrl() {
        return welcomeVideoUrl;
    }


    public void setAboutUsPageUrl(String aboutUsPageUrl) {
        this.aboutUsPageUrl = aboutUsPageUrl;
    }

    public void setAccountUrl(String accountUrl) {
        this.accountUrl = accountUrl;
    }

    public void setActiveScreensTitleFromPlayer(String activeScreensTitleFromPlayer) {
        this.activeScreensTitleFromPlayer = activeScreensTitleFromPlayer;
    }

    public void setActiveScreensTitleFromSettings(String activeScreensTitleFromSettings) {
        this.activeScreensTitleFromSettings = activeScreensTitleFromSettings;
    }

    public void setAllowPaymentCoupons(String allowPaymentCoupons) {
        this.allowPaymentCoupons = allowPaymentCoupons;
    }

    public void setAllowedCountriesList(String allowedCountriesList) {
        this.allowedCountriesList = allowedCountriesList;
    }

    public void setAllowedMaxStreamBitrate(String allowedMaxStreamBitrate) {
        this.allowedMaxStreamBitrate = allowedMaxStreamBitrate;
    }

    public void setAllowedPendingInAppReTryDuration(String allowedPendingInAppReTryDuration) {
        this.allowedPendingInAppReTryDuration = allowedPendingInAppReTryDuration;
    }

    public void setAllowedStreamInactiveDuration(String allowedStreamInactiveDuration) {
        this.allowedStreamInactiveDuration = allowedStreamInactiveDuration;
    }

    public void setAmazonPaymentCancelInfoMessage(String amazonPaymentCancelInfoMessage) {
        this.amazonPaymentCancelInfoMessage = amazonPaymentCancelInfoMessage;
    }

    public void setAmazonPaymentMessage(String amazonPaymentMessage) {
        this.amazonPaymentMessage = amazonPaymentMessage;
    }

    public void setAmazonPaymentUnsubscribeMessage(String amazonPaymentUnsubscribeMessage) {
        this.amazonPaymentUnsubscribeMessage = amazonPaymentUnsubscribeMessage;
    }

    public void setAmazonPaymentUpgradeMessage(String amazonPaymentUpgradeMessage) {
        this.amazonPaymentUpgradeMessage = amazonPaymentUpgradeMessage;
    }

    public void setAmazonSubscriptionUpgradeMsg(String amazonSubscriptionUpgradeMsg) {
        this.amazonSubscriptionUpgradeMsg = amazonSubscriptionUpgradeMsg;
    }

    public void setAutoScrollDuration(String autoScrollDuration) {
        this.autoScrollDuration = autoScrollDuration;
    }

    public void setBasicPlanButtonText(String basicPlanButtonText) {
        this.basicPlanButtonText = basicPlanButtonText;
    }

    public void setBasicPlanMessageDescription(String basicPlanMessageDescription) {
        this.basicPlanMessageDescription = basicPlanMessageDescription;
    }

    public void setBasicPlanMessageText(String basicPlanMessageText) {
        this.basicPlanMessageText = basicPlanMessageText;
    }

    public void setButtonRecord(String buttonRecord) {
        this.buttonRecord = buttonRecord;
    }

    public void setButtonStopRecord(String buttonStopRecord) {
        this.buttonStopRecord = buttonStopRecord;
    }

    public void setCallingNumber(String callingNumber) {
        this.callingNumber = callingNumber;
    }

    public void setCardDetailsTitle(String cardDetailsTitle) {
        this.cardDetailsTitle = cardDetailsTitle;
    }

    public void setCatchup(String catchup) {
        this.catchup = catchup;
    }

    public void setCatchupTvMaxDays(String catchupTvMaxDays) {
        this.catchupTvMaxDays = catchupTvMaxDays;
    }

    public void setChangePlanAvailable(String changePlanAvailable) {
        this.changePlanAvailable = changePlanAvailable;
    }

    public void setCheckBoxMessage(String checkBoxMessage) {
        this.checkBoxMessage = checkBoxMessage;
    }

    public void setCheckoutIsLive(String checkoutIsLive) {
        this.checkoutIsLive = checkoutIsLive;
    }

    public void setCheckoutPublicKey(String checkoutPublicKey) {
        this.checkoutPublicKey = checkoutPublicKey;
    }

    public void setContactUsPageUrl(String contactUsPageUrl) {
        this.contactUsPageUrl = contactUsPageUrl;
    }

    public void setContentLanguagesMaxLimit(String contentLanguagesMaxLimit) {
        this.contentLanguagesMaxLimit = contentLanguagesMaxLimit;
    }

    public void setDEMO_GATEWAY_ERROR_MESSAGE(String DEMO_GATEWAY_ERROR_MESSAGE) {
        this.DEMO_GATEWAY_ERROR_MESSAGE = DEMO_GATEWAY_ERROR_MESSAGE;
    }

    public void setDealCityAndroidLicense(String dealCityAndroidLicense) {
        this.dealCityAndroidLicense = dealCityAndroidLicense;
    }

    public void setDealCityUrlMobile(String dealCityUrlMobile) {
        this.dealCityUrlMobile = dealCityUrlMobile;
    }

    public void setDefaultLanguages(String defaultLanguages) {
        this.defaultLanguages = defaultLanguages;
    }

    public void setDefaultMobileBanner(String defaultMobileBanner) {
        this.defaultMobileBanner = defaultMobileBanner;
    }

    public void setDefaultTabletBanner(String defaultTabletBanner) {
        this.defaultTabletBanner = defaultTabletBanner;
    }

    public void setDefaultTvBanner(String defaultTvBanner) {
        this.defaultTvBanner = defaultTvBanner;
    }

    public void setDialCode(String dialCode) {
        this.dialCode = dialCode;
    }

    public void setDisableLanguageBar(String disableLanguageBar) {
        this.disableLanguageBar = disableLanguageBar;
    }

    public void setDisplayLanguagesMaxLimit(String displayLanguagesMaxLimit) {
        this.displayLanguagesMaxLimit = displayLanguagesMaxLimit;
    }

    public void setDisplayTabsForCatchupSectionSelectedTab(String displayTabsForCatchupSectionSelectedTab) {
        this.displayTabsForCatchupSectionSelectedTab = displayTabsForCatchupSectionSelectedTab;
    }

    public void setDisplayTabsForChannelDetails(String displayTabsForChannelDetails) {
        this.displayTabsForChannelDetails = displayTabsForChannelDetails;
    }

    public void setDisplayTabsForChannelPerDayDetails(String displayTabsForChannelPerDayDetails) {
        this.displayTabsForChannelPerDayDetails = displayTabsForChannelPerDayDetails;
    }

    public void setDisplayTabsForGrouplistDetails(String displayTabsForGrouplistDetails) {
        this.displayTabsForGrouplistDetails = displayTabsForGrouplistDetails;
    }

    public void setEnableNdvr(String enableNdvr) {
        this.enableNdvr = enableNdvr;
    }

    public void setEnableOfflineDownloads(String enableOfflineDownloads) {
        this.enableOfflineDownloads = enableOfflineDownloads;
    }

    public void setEnableOtpResendBtnIn(String enableOtpResendBtnIn) {
        this.enableOtpResendBtnIn = enableOtpResendBtnIn;
    }

    public void setEncryptAuthApi(String encryptAuthApi) {
        this.encryptAuthApi = encryptAuthApi;
    }

    public void setEncryptStreamApi(String encryptStreamApi) {
        this.encryptStreamApi = encryptStreamApi;
    }

    public void setFaqPageUrl(String faqPageUrl) {
        this.faqPageUrl = faqPageUrl;
    }

    public void setFavouriteMenuTargetPath(String favouriteMenuTargetPath) {
        this.favouriteMenuTargetPath = favouriteMenuTargetPath;
    }

    public void setFreeTrialFeatureMessage(String freeTrialFeatureMessage) {
        this.freeTrialFeatureMessage = freeTrialFeatureMessage;
    }

    public void setHelpJsonString(String helpJsonString) {
        this.helpJsonString = helpJsonString;
    }

    public void setHelpPageUrl(String helpPageUrl) {
        this.helpPageUrl = helpPageUrl;
    }

    public void setHideChannelRecommendationText(String hideChannelRecommendationText) {
        this.hideChannelRecommendationText = hideChannelRecommendationText;
    }

    public void setHideEpgRecommendationText(String hideEpgRecommendationText) {
        this.hideEpgRecommendationText = hideEpgRecommendationText;
    }

    public void setHideMainMenu(String hideMainMenu) {
        this.hideMainMenu = hideMainMenu;
    }

    public void setHideMovieRecommendationText(String hideMovieRecommendationText) {
        this.hideMovieRecommendationText = hideMovieRecommendationText;
    }

    public void setHideWebseriesRecommendationText(String hideWebseriesRecommendationText) {
        this.hideWebseriesRecommendationText = hideWebseriesRecommendationText;
    }

    public void setImageUrlForPaymentInstructions(String imageUrlForPaymentInstructions) {
        this.imageUrlForPaymentInstructions = imageUrlForPaymentInstructions;
    }

    public void setInstructionsForPayment(String instructionsForPayment) {
        this.instructionsForPayment = instructionsForPayment;
    }

    public void setIsCallSupported(String isCallSupported) {
        this.isCallSupported = isCallSupported;
    }

    public void setIsFacebookLoginSupported(String isFacebookLoginSupported) {
        this.isFacebookLoginSupported = isFacebookLoginSupported;
    }

    public void setIsGamesFeatureEnabled(String isGamesFeatureEnabled) {
        this.isGamesFeatureEnabled = isGamesFeatureEnabled;
    }

    public void setIsOTPAutoDetect(String isOTPAutoDetect) {
        this.isOTPAutoDetect = isOTPAutoDetect;
    }

    public void setIsOTPSupported(String isOTPSupported) {
        this.isOTPSupported = isOTPSupported;
    }

    public void setIsOtpSkippable(String isOtpSkippable) {
        this.isOtpSkippable = isOtpSkippable;
    }

    public void setIsSocialMediaSharingSupported(String isSocialMediaSharingSupported) {
        this.isSocialMediaSharingSupported = isSocialMediaSharingSupported;
    }

    public void setLandingPageImageMobileUrl(String landingPageImageMobileUrl) {
        this.landingPageImageMobileUrl = landingPageImageMobileUrl;
    }

    public void setLandingPageImageUrl(String landingPageImageUrl) {
        this.landingPageImageUrl = landingPageImageUrl;
    }

    public void setLivetvChannelsMaxLimit(String livetvChannelsMaxLimit) {
        this.livetvChannelsMaxLimit = livetvChannelsMaxLimit;
    }

    public void setLocalAdStream(String localAdStream) {
        this.localAdStream = localAdStream;
    }

    public void setMaxBannersInPage(String maxBannersInPage) {
        this.maxBannersInPage = maxBannersInPage;
    }

    public void setMaxDvrDisplayText(String maxDvrDisplayText) {
        this.maxDvrDisplayText = maxDvrDisplayText;
    }

    public void setMaxOTPLength(String maxOTPLength) {
        this.maxOTPLength = maxOTPLength;
    }

    /**
     * Stores the text unchanged. Bad input is not rejected here; it surfaces later as -1 from
     * getMaxdvrtime.
     */
    public void setMaxdvrtime(String maxdvrtime) {
        this.maxdvrtime = maxdvrtime;
    }

    public void setMoviesMaxLimit(String moviesMaxLimit) {
        this.moviesMaxLimit = moviesMaxLimit;
    }

    /**
     * Stores the text unchanged. Bad input is not rejected here; it surfaces later as -1 from
     * getNextVideoDisplayPercentage.
     */
    public void setNextVideoDisplayPercentage(String nextVideoDisplayPercentage) {
        this.nextVideoDisplayPercentage = nextVideoDisplayPercentage;
    }

    /**
     * Stores the text unchanged. Bad input is not rejected here; it surfaces later as -1 from
     * getNextVideoDisplaySeconds.
     */
    public void setNextVideoDisplaySeconds(String nextVideoDisplaySeconds) {
        this.nextVideoDisplaySeconds = nextVideoDisplaySeconds;
    }

    public void setNextVideoDisplayType(String nextVideoDisplayType) {
        this.nextVideoDisplayType = nextVideoDisplayType;
    }

    public void setNoPlanButtonText(String noPlanButtonText) {
        this.noPlanButtonText = noPlanButtonText;
    }

    public void setNoPlanMessageDescription(String noPlanMessageDescription) {
        this.noPlanMessageDescription = noPlanMessageDescription;
    }

    public void setNoPlanMessageText(String noPlanMessageText) {
        this.noPlanMessageText = noPlanMessageText;
    }

    public void setNoRecordedData(String noRecordedData) {
        this.noRecordedData = noRecordedData;
    }

    public void setNpsRatingSection(String npsRatingSection) {
        this.npsRatingSection = npsRatingSection;
    }

    public void setOrangeSmsCode(String orangeSmsCode) {
        this.orangeSmsCode = orangeSmsCode;
    }

    public void setOrangeSmsText(String orangeSmsText) {
        this.orangeSmsText = orangeSmsText;
    }

    public void setOtpMaxLength(String otpMaxLength) {
        this.otpMaxLength = otpMaxLength;
    }

    public void setOtpMinLength(String otpMinLength) {
        this.otpMinLength = otpMinLength;
    }

    public void setOtpSource(String otpSource) {
        this.otpSource = otpSource;
    }

    public void setPackageFreeTrailDescription(String packageFreeTrailDescription) {
        this.packageFreeTrailDescription = packageFreeTrailDescription;
    }

    public void setPackageOtpMandatory(String packageOtpMandatory) {
        this.packageOtpMandatory = packageOtpMandatory;
    }

    public void setPackageProceedToSignup(String packageProceedToSignup) {
        this.packageProceedToSignup = packageProceedToSignup;
    }

    public void setPackagePromotionMessage(String packagePromotionMessage) {
        this.packagePromotionMessage = packagePromotionMessage;
    }

    public void setPackagesMaxLimit(String packagesMaxLimit) {
        this.packagesMaxLimit = packagesMaxLimit;
    }

    public void setPageRowCount(String pageRowCount) {
        this.pageRowCount = pageRowCount;
    }

    public void setPasswordPageTitle(String passwordPageTitle) {
        this.passwordPageTitle = passwordPageTitle;
    }

    /**
     * Any String is accepted, including null. No pattern check is done on assignment.
     */
    public void setPasswordRegEx(String passwordRegEx) {
        this.passwordRegEx = passwordRegEx;
    }

    public void setPayPerViewMoviesMaxLimit(String payPerViewMoviesMaxLimit) {
        this.payPerViewMoviesMaxLimit = payPerViewMoviesMaxLimit;
    }

    public void setPaymentTimeout(String paymentTimeout) {
        this.paymentTimeout = paymentTimeout;
    }

    public void setPendingInAppReTryFailureMessage1(String pendingInAppReTryFailureMessage1) {
        this.pendingInAppReTryFailureMessage1 = pendingInAppReTryFailureMessage1;
    }

    public void setPendingInAppReTryFailureMessage2(String pendingInAppReTryFailureMessage2) {
        this.pendingInAppReTryFailureMessage2 = pendingInAppReTryFailureMessage2;
    }

    public void setPendingInAppReTrySuccessfulMessage(String pendingInAppReTrySuccessfulMessage) {
        this.pendingInAppReTrySuccessfulMessage = pendingInAppReTrySuccessfulMessage;
    }

    public void setPlayLastChannelOnLaunch(String playLastChannelOnLaunch) {
        this.playLastChannelOnLaunch = playLastChannelOnLaunch;
    }

    public void setPlayStoreLink(String playStoreLink) {
        this.playStoreLink = playStoreLink;
    }

    public void setPopularSectionCodes(String popularSectionCodes) {
        this.popularSectionCodes = popularSectionCodes;
    }

    public void setPrimaryTimeZone(String primaryTimeZone) {
        this.primaryTimeZone = primaryTimeZone;
    }

    public void setPrimaryTimeZoneOffset(String primaryTimeZoneOffset) {
        this.primaryTimeZoneOffset = primaryTimeZoneOffset;
    }

    public void setPrivacyPolicyPageUrl(String privacyPolicyPageUrl) {
        this.privacyPolicyPageUrl = privacyPolicyPageUrl;
    }

    public void setRazorKeyId(String razorKeyId) {
        this.razorKeyId = razorKeyId;
    }

    public void setRazorpayScopeLogo(String razorpayScopeLogo) {
        this.razorpayScopeLogo = razorpayScopeLogo;
    }

    public void setRazorpayScopeLogoBlack(String razorpayScopeLogoBlack) {
        this.razorpayScopeLogoBlack = razorpayScopeLogoBlack;
    }

    public void setRecordFormUpgradeControl(String recordFormUpgradeControl) {
        this.recordFormUpgradeControl = recordFormUpgradeControl;
    }

    public void setRecordStatusRecorded(String recordStatusRecorded) {
        this.recordStatusRecorded = recordStatusRecorded;
    }

    public void setRecordStatusRecording(String recordStatusRecording) {
        this.recordStatusRecording = recordStatusRecording;
    }

    public void setRecordStatusScheduled(String recordStatusScheduled) {
        this.recordStatusScheduled = recordStatusScheduled;
    }

    public void setRedeemVoucher(String redeemVoucher) {
        this.redeemVoucher = redeemVoucher;
    }

    public void setRedeemVoucherLink(String redeemVoucherLink) {
        this.redeemVoucherLink = redeemVoucherLink;
    }

    public void setResendOtpLimit(String resendOtpLimit) {
        this.resendOtpLimit = resendOtpLimit;
    }

    public void setRokuGuideChannelImagePath(String rokuGuideChannelImagePath) {
        this.rokuGuideChannelImagePath = rokuGuideChannelImagePath;
    }

    public void setRokuPaymentCancelInfoMessage(String rokuPaymentCancelInfoMessage) {
        this.rokuPaymentCancelInfoMessage = rokuPaymentCancelInfoMessage;
    }

    public void setRokuPaymentUnsubscribeMessage(String rokuPaymentUnsubscribeMessage) {
        this.rokuPaymentUnsubscribeMessage = rokuPaymentUnsubscribeMessage;
    }

    public void setRokuPaymentUpgradeMessage(String rokuPaymentUpgradeMessage) {
        this.rokuPaymentUpgradeMessage = rokuPaymentUpgradeMessage;
    }

    public void setSavedCardsImagePath(String savedCardsImagePath) {
        this.savedCardsImagePath = savedCardsImagePath;
    }

    public void setSectionsToBeRefreshed(String sectionsToBeRefreshed) {
        this.sectionsToBeRefreshed = sectionsToBeRefreshed;
    }

    public void setShowAvailablecontent(String showAvailablecontent) {
        this.showAvailablecontent = showAvailablecontent;
    }

    public void setShowChannelRecommendationText(String showChannelRecommendationText) {
        this.showChannelRecommendationText = showChannelRecommendationText;
    }

    public void setShowDealCityAndroid(String showDealCityAndroid) {
        this.showDealCityAndroid = showDealCityAndroid;
    }

    public void setShowEpgRecommendationText(String showEpgRecommendationText) {
        this.showEpgRecommendationText = showEpgRecommendationText;
    }

    public void setShowMovieRecommendationText(String showMovieRecommendationText) {
        this.showMovieRecommendationText = showMovieRecommendationText;
    }

    public void setShowOrderSummaryChkBox(String showOrderSummaryChkBox) {
        this.showOrderSummaryChkBox = showOrderSummaryChkBox;
    }

    public void setShowPackages(String showPackages) {
        this.showPackages = showPackages;
    }

    public void setShowSignup(String showSignup) {
        this.showSignup = showSignup;
    }

    public void setShowSonicDealcityAndroid(String showSonicDealcityAndroid) {
        this.showSonicDealcityAndroid = showSonicDealcityAndroid;
    }

    public void setShowStreamBitRate(String showStreamBitRate) {
        this.showStreamBitRate = showStreamBitRate;
    }

    public void setShowWatermark(String showWatermark) {
        this.showWatermark = showWatermark;
    }

    public void setShowWebseriesRecommendationText(String showWebseriesRecommendationText) {
        this.showWebseriesRecommendationText = showWebseriesRecommendationText;
    }

    public void setSigninOtpMandatory(String signinOtpMandatory) {
        this.signinOtpMandatory = signinOtpMandatory;
    }

    public void setSigninTitle(String signinTitle) {
        this.signinTitle = signinTitle;
    }

    public void setSignupFreeTrailDescription(String signupFreeTrailDescription) {
        this.signupFreeTrailDescription = signupFreeTrailDescription;
    }

    public void setSignupOtpMandatory(String signupOtpMandatory) {
        this.signupOtpMandatory = signupOtpMandatory;
    }

    public void setSignupTitle(String signupTitle) {
        this.signupTitle = signupTitle;
    }

    public void setSiteURL(String siteURL) {
        this.siteURL = siteURL;
    }

    public void setStartOverTextMessage(String startOverTextMessage) {
        this.startOverTextMessage = startOverTextMessage;
    }

    public void setStaticPagePaths(String staticPagePaths) {
        this.staticPagePaths = staticPagePaths;
    }

    public void setStreamErrMsg1Eng(String streamErrMsg1Eng) {
        this.streamErrMsg1Eng = streamErrMsg1Eng;
    }

    public void setStreamErrMsg1Pot(String streamErrMsg1Pot) {
        this.streamErrMsg1Pot = streamErrMsg1Pot;
    }

    public void setStreamErrMsg2Eng(String streamErrMsg2Eng) {
        this.streamErrMsg2Eng = streamErrMsg2Eng;
    }

    public void setStreamErrMsg2Pot(String streamErrMsg2Pot) {
        this.streamErrMsg2Pot = streamErrMsg2Pot;
    }

    public void setStreamInactiveButtonText(String streamInactiveButtonText) {
        this.streamInactiveButtonText = streamInactiveButtonText;
    }

    public void setStreamInactiveMessage(String streamInactiveMessage) {
        this.streamInactiveMessage = streamInactiveMessage;
    }

    public void setStreamInactivePopupDuration(String streamInactivePopupDuration) {
        this.streamInactivePopupDuration = streamInactivePopupDuration;
    }

    public void setStreamOtpMandatory(String streamOtpMandatory) {
        this.streamOtpMandatory = streamOtpMandatory;
    }

    public void setSupportBannerAds(String supportBannerAds) {
        this.supportBannerAds = supportBannerAds;
    }

    public void setSupportCatchupTv(String supportCatchupTv) {
        this.supportCatchupTv = supportCatchupTv;
    }

    public void setSupportChromecast(String supportChromecast) {
        this.supportChromecast = supportChromecast;
    }

    public void setSupportCleverTap(String supportCleverTap) {
        this.supportCleverTap = supportCleverTap;
    }

    public void setSupportCoachScreen(String supportCoachScreen) {
        this.supportCoachScreen = supportCoachScreen;
    }

    public void setSupportGoogleLogin(String supportGoogleLogin) {
        this.supportGoogleLogin = supportGoogleLogin;
    }

    public void setSupportInterstitialAds(String supportInterstitialAds) {
        this.supportInterstitialAds = supportInterstitialAds;
    }

    public void setSupportLivetv(String supportLivetv) {
        this.supportLivetv = supportLivetv;
    }

    public void setSupportLivetvEpg(String supportLivetvEpg) {
        this.supportLivetvEpg = supportLivetvEpg;
    }

    public void setSupportLocalAds(String supportLocalAds) {
        this.supportLocalAds = supportLocalAds;
    }

    public void setSupportMovies(String supportMovies) {
        this.supportMovies = supportMovies;
    }

    public void setSupportMultipleDisplayLanguages(String supportMultipleDisplayLanguages) {
        this.supportMultipleDisplayLanguages = supportMultipleDisplayLanguages;
    }

    public void setSupportNativeAds(String supportNativeAds) {
        this.supportNativeAds = supportNativeAds;
    }

    public void setSupportPayPerViewMovies(String supportPayPerViewMovies) {
        this.supportPayPerViewMovies = supportPayPerViewMovies;
    }

    public void setSupportTvshows(String supportTvshows) {
        this.supportTvshows = supportTvshows;
    }

    public void setSupportVideoAds(String supportVideoAds) {
        this.supportVideoAds = supportVideoAds;
    }

    public void setSupportVideos(String supportVideos) {
        this.supportVideos = supportVideos;
    }

    public void setTaxMessage(String taxMessage) {
        this.taxMessage = taxMessage;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public void setTenantLogo(String tenantLogo) {
        this.tenantLogo = tenantLogo;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public void setTenantSchema(String tenantSchema) {
        this.tenantSchema = tenantSchema;
    }

    public void setTermsConditionsPageUrl(String termsConditionsPageUrl) {
        this.termsConditionsPageUrl = termsConditionsPageUrl;
    }

    public void setTvguide(String tvguide) {
        this.tvguide = tvguide;
    }

    public void setTvshowsTotalEpisodesMaxLimit(String tvshowsTotalEpisodesMaxLimit) {
        this.tvshowsTotalEpisodesMaxLimit = tvshowsTotalEpisodesMaxLimit;
    }

    public void setUnCheckBoxerrorMsgEng(String unCheckBoxerrorMsgEng) {
        this.unCheckBoxerrorMsgEng = unCheckBoxerrorMsgEng;
    }

    public void setUnCheckBoxerrorMsgPot(String unCheckBoxerrorMsgPot) {
        this.unCheckBoxerrorMsgPot = unCheckBoxerrorMsgPot;
    }

    public void setUpdateCardDetails(String updateCardDetails) {
        this.updateCardDetails = updateCardDetails;
    }

    public void setUserAlreadyExistErrorMessageForAmazon(String userAlreadyExistErrorMessageForAmazon) {
        this.userAlreadyExistErrorMessageForAmazon = userAlreadyExistErrorMessageForAmazon;
    }

    public void setUspPageImageMobileUrl(String uspPageImageMobileUrl) {
        this.uspPageImageMobileUrl = uspPageImageMobileUrl;
    }

    public void setUspPageImageUrl(String uspPageImageUrl) {
        this.uspPageImageUrl = uspPageImageUrl;
    }

    /**
     * Any String is accepted, including null. No pattern check is done on assignment.
     */
    public void setValidMobileRegex(String validMobileRegex) {
        this.validMobileRegex = validMobileRegex;
    }

    public void setVideosMaxLimit(String videosMaxLimit) {
        this.videosMaxLimit = videosMaxLimit;
    }

    public void setWebPaymentCancelInfoMessage(String webPaymentCancelInfoMessage) {
        this.webPaymentCancelInfoMessage = webPaymentCancelInfoMessage;
    }

    public void setWebPaymentUpgradeMessage(String webPaymentUpgradeMessage) {
        this.webPaymentUpgradeMessage = webPaymentUpgradeMessage;
    }

    public void setWelcomeVideoUrl(String welcomeVideoUrl) {
        this.welcomeVideoUrl = welcomeVideoUrl;
    }
//endregion
}
