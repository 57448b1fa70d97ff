/*
 * Holds a flat set of configuration values that Gson reads from one JSON object. Each field is
 * bound to a JSON key by @SerializedName, and Gson writes the fields directly by reflection, not
 * through the setters. Every field is a String whatever its JSON type, so flags, limits, durations
 * and patterns all reach callers as text. Three getters (getMaxdvrtime,
 * getNextVideoDisplayPercentage and getNextVideoDisplaySeconds) parse their field on every call
 * and return -1 when the text is missing or not a whole number. All other accessors pass the
 * stored reference through unchanged, and no call order is required.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Configs {
    //region Configs Members

    @SerializedName("demoGatewayErrorMessage")
    @Expose
    private String DEMO_GATEWAY_ERROR_MESSAGE;
    /**
     * Every field below is bound to a key that matches its Java name exactly. A spelling change in
     * either the annotation or the server's key does not raise an error; the field simply stays
     * null, and its getter returns null from then on.
     */
    @SerializedName("aboutUsPageUrl")
    @Expose
    private String aboutUsPageUrl;
    @SerializedName("accountUrl")
    @Expose
    private String accountUrl;
    @SerializedName("activeScreensTitleFromPlayer")
    @Expose
    private String activeScreensTitleFromPlayer;
    @SerializedName("activeScreensTitleFromSettings")
    @Expose
    private String activeScreensTitleFromSettings;
    /**
     * Flag-like values such as this one are held as text. Gson's String adapter turns a JSON
     * boolean true into "true" and a JSON number into its digits, so a check must compare strings,
     * for example "true".equals(getAllowPaymentCoupons()). A plain boolean test on the getter
     * would not compile.
     */
    @SerializedName("allowPaymentCoupons")
    @Expose
    private String allowPaymentCoupons;
    /**
     * This field holds a single String. If the server sent a JSON array or object under this key,
     * Gson's String adapter would fail, and the whole Configs would fail to deserialize. Any
     * splitting of a list written as text is left to the caller.
     */
    @SerializedName("allowedCountriesList")
    @Expose
    private String allowedCountriesList;
    /**
     * This is a numeric-looking value with no parsing accessor, unlike maxdvrtime. It stays raw
     * text, so a caller that needs a number must parse it and handle null or malformed input
     * itself.
     */
    @SerializedName("allowedMaxStreamBitrate")
    @Expose
    private String allowedMaxStreamBitrate;
    /**
     * Duration values such as this one carry no unit or conversion here. They are returned exactly
     * as the server wrote them, including any surrounding whitespace.
     */
    @SerializedName("allowedPendingInAppReTryDuration")
    @Expose
    private String allowedPendingInAppReTryDuration;
    /**
     * This is text with the same handling as the duration above. A JSON number 30 is stored as
     * "30", and a JSON string "30s" is stored unchanged.
     */
    @SerializedName("allowedStreamInactiveDuration")
    @Expose
    private String allowedStreamInactiveDuration;
    @SerializedName("amazonPaymentCancelInfoMessage")
    @Expose
    private String amazonPaymentCancelInfoMessage;
    @SerializedName("amazonPaymentMessage")
    @Expose
    private String amazonPaymentMessage;
    @SerializedName("amazonPaymentUnsubscribeMessage")
    @Expose
    private String amazonPaymentUnsubscribeMessage;
    @SerializedName("amazonPaymentUpgradeMessage")
    @Expose
    private String amazonPaymentUpgradeMessage;
    @SerializedName("amazonSubscriptionUpgradeMsg")
    @Expose
    private String amazonSubscriptionUpgradeMsg;
    /**
     * This is raw duration text. Nothing in this class turns it into a number or checks that it is
     * positive.
     */
    @SerializedName("autoScrollDuration")
    @Expose
    private String autoScrollDuration;
    @SerializedName("basicPlanButtonText")
    @Expose
    private String basicPlanButtonText;
    @SerializedName("basicPlanMessageDescription")
    @Expose
    private String basicPlanMessageDescription;
    @SerializedName("basicPlanMessageText")
    @Expose
    private String basicPlanMessageText;
    @SerializedName("buttonRecord")
    @Expose
    private String buttonRecord;
    @SerializedName("buttonStopRecord")
    @Expose
    private String buttonStopRecord;
    @SerializedName("callingNumber")
    @Expose
    private String callingNumber;
    @SerializedName("cardDetailsTitle")
    @Expose
    private String cardDetailsTitle;
    /**
     * This field and catchupTvMaxDays below use separate keys. Each is filled independently, so
     * one can be present while the other is null.
     */
    @SerializedName("catchup")
    @Expose
    private String catchup;
    /**
     * This is a limit held as text. Parsing it with Integer.parseInt would throw on null, "" or
     * "7.5", because no -1 fallback applies here as it does for the three parsing getters.
     */
    @SerializedName("catchupTvMaxDays")
    @Expose
    private String catchupTvMaxDays;
    @SerializedName("changePlanAvailable")
    @Expose
    private String changePlanAvailable;
    @SerializedName("checkBoxMessage")
    @Expose
    private String checkBoxMessage;
    @SerializedName("checkoutIsLive")
    @Expose
    private String checkoutIsLive;
    @SerializedName("checkoutPublicKey")
    @Expose
    private String checkoutPublicKey;
    @SerializedName("contactUsPageUrl")
    @Expose
    private String contactUsPageUrl;
    /**
     * This is one of several limit fields kept as raw String. The same limit rules apply to
     * displayLanguagesMaxLimit, moviesMaxLimit, packagesMaxLimit and videosMaxLimit.
     */
    @SerializedName("contentLanguagesMaxLimit")
    @Expose
    private String contentLanguagesMaxLimit;
    @SerializedName("dealCityAndroidLicense")
    @Expose
    private String dealCityAndroidLicense;
    @SerializedName("dealCityUrlMobile")
    @Expose
    private String dealCityUrlMobile;
    /**
     * This is a single text value. The class imposes no structure on it, so a list must be encoded
     * in the string by the server and decoded by the reader.
     */
    @SerializedName("defaultLanguages")
    @Expose
    private String defaultLanguages;
    @SerializedName("defaultMobileBanner")
    @Expose
    private String defaultMobileBanner;
    @SerializedName("defaultTabletBanner")
    @Expose
    private String defaultTabletBanner;
    @SerializedName("defaultTvBanner")
    @Expose
    private String defaultTvBanner;
    @SerializedName("dialCode")
    @Expose
    private String dialCode;
    @SerializedName("disableLanguageBar")
    @Expose
    private String disableLanguageBar;
    /**
     * This limit is held as text, like contentLanguagesMaxLimit. A null here means the key was
     * absent from the JSON, not that the limit is zero.
     */
    @SerializedName("displayLanguagesMaxLimit")
    @Expose
    private String displayLanguagesMaxLimit;
    /**
     * This and the next three tab settings are independent keys. Each is stored verbatim and
     * returned as-is by its getter.
     */
    @SerializedName("displayTabsForCatchupSectionSelectedTab")
    @Expose
    private String displayTabsForCatchupSectionSelectedTab;
    @SerializedName("displayTabsForChannelDetails")
    @Expose
    private String displayTabsForChannelDetails;
    @SerializedName("displayTabsForChannelPerDayDetails")
    @Expose
    private String displayTabsForChannelPerDayDetails;
    @SerializedName("displayTabsForGrouplistDetails")
    @Expose
    private String displayTabsForGrouplistDetails;
    /**
     * This flag is text. A JSON false arrives as "false", which is a non-null, non-empty string,
     * so a test such as getEnableNdvr() != null does not tell enabled from disabled.
     */
    @SerializedName("enableNdvr")
    @Expose
    private String enableNdvr;
    @SerializedName("enableOfflineDownloads")
    @Expose
    private String enableOfflineDownloads;
    @SerializedName("enableOtpResendBtnIn")
    @Expose
    private String enableOtpResendBtnIn;
    /**
     * This flag and encryptStreamApi below are kept as text. Any decision based on them has to
     * compare the string value, because the class does no conversion.
     */
    @SerializedName("encryptAuthApi")
    @Expose
    private String encryptAuthApi;
    @SerializedName("encryptStreamApi")
    @Expose
    private String encryptStreamApi;
    @SerializedName("faqPageUrl")
    @Expose
    private String faqPageUrl;
    @SerializedName("favouriteMenuTargetPath")
    @Expose
    private String favouriteMenuTargetPath;
    @SerializedName("freeTrialFeatureMessage")
    @Expose
    private String freeTrialFeatureMessage;
    /**
     * Only a JSON string, number or boolean can land in this String field. If the key carries a
     * nested JSON object or array instead, Gson throws and the whole Configs fails to deserialize.
     * Any structure inside a string value has to be parsed separately by the reader.
     */
    @SerializedName("helpJsonString")
    @Expose
    private String helpJsonString;
    @SerializedName("helpPageUrl")
    @Expose
    private String helpPageUrl;
    /**
     * The hide… and show… recommendation text keys below are separate fields. Nothing links a hide
     * flag to its matching show flag, so both can be set, both null, or in any combination.
     */
    @SerializedName("hideChannelRecommendationText")
    @Expose
    private String hideChannelRecommendationText;
    @SerializedName("hideEpgRecommendationText")
    @Expose
    private String hideEpgRecommendationText;
    @SerializedName("hideMainMenu")
    @Expose
    private String hideMainMenu;
    @SerializedName("hideMovieRecommendationText")
    @Expose
    private String hideMovieRecommendationText;
    @SerializedName("hideWebseriesRecommendationText")
    @Expose
    private String hideWebseriesRecommendationText;
    @SerializedName("imageUrlForPaymentInstructions")
    @Expose
    private String imageUrlForPaymentInstructions;
    @SerializedName("instructionsForPayment")
    @Expose
    private String instructionsForPayment;
    /**
     * This is the first of the is… flags. Each holds text, and its getter is named getIs… while
     * returning String, so it is read as text, not as a boolean.
     */
    @SerializedName("isCallSupported")
    @Expose
    private String isCallSupported;
    @SerializedName("isFacebookLoginSupported")
    @Expose
    private String isFacebookLoginSupported;
    @SerializedName("isGamesFeatureEnabled")
    @Expose
    private String isGamesFeatureEnabled;
    /**
     * These three OTP flags are separate keys with no shared default. A missing key gives null,
     * while the JSON value false gives "false".
     */
    @SerializedName("isOTPAutoDetect")
    @Expose
    private String isOTPAutoDetect;
    @SerializedName("isOTPSupported")
    @Expose
    private String isOTPSupported;
    @SerializedName("isOtpSkippable")
    @Expose
    private String isOtpSkippable;
    @SerializedName("isSocialMediaSharingSupported")
    @Expose
    private String isSocialMediaSharingSupported;
    @SerializedName("landingPageImageMobileUrl")
    @Expose
    private String landingPageImageMobileUrl;
    @SerializedName("landingPageImageUrl")
    @Expose
    private String landingPageImageUrl;
    /**
     * This is a limit kept as text, with the same rules as contentLanguagesMaxLimit: null when
     * absent and no parsing here.
     */
    @SerializedName("livetvChannelsMaxLimit")
    @Expose
    private String livetvChannelsMaxLimit;
    @SerializedName("localAdStream")
    @Expose
    private String localAdStream;
    /**
     * This value is raw text. A JSON number 5 is stored as "5", and a fractional JSON number keeps
     * its fraction in the string.
     */
    @SerializedName("maxBannersInPage")
    @Expose
    private String maxBannersInPage;

    /**
     * The key "maxDvrDisplayText" is separate from "maxdvrtime" two fields below. Changing one in
     * the server JSON does not affect the other, and this one has no parsing getter.
     */
    @SerializedName("maxDvrDisplayText")
    @Expose
    private String maxDvrDisplayText;
    /**
     * The key "maxOTPLength" is separate from "otpMaxLength" further down. Each is filled only
     * from its own key, so code that reads one will not see a value sent under the other.
     */
    @SerializedName("maxOTPLength")
    @Expose
    private String maxOTPLength;
    /**
     * This raw text is read as a number only through getMaxdvrtime, which parses it on every call.
     * setMaxdvrtime stores whatever it is given, so invalid text here surfaces as -1 only when the
     * getter runs.
     */
    @SerializedName("maxdvrtime")
    @Expose
    private String maxdvrtime;
    @SerializedName("moviesMaxLimit")
    @Expose
    private String moviesMaxLimit;
    /**
     * This is the raw text behind getNextVideoDisplayPercentage. No range check is applied when it
     * is stored or parsed, so "150" and "-20" both come back as numbers.
     */
    @SerializedName("nextVideoDisplayPercentage")
    @Expose
    private String nextVideoDisplayPercentage;
    /**
     * This is the raw text behind getNextVideoDisplaySeconds. Like the field above, it is parsed
     * fresh on each getter call, not cached.
     */
    @SerializedName("nextVideoDisplaySeconds")
    @Expose
    private String nextVideoDisplaySeconds;
    /**
     * Unlike the two nextVideo fields above, this one has no parsing getter and is returned as
     * text.
     */
    @SerializedName("nextVideoDisplayType")
    @Expose
    private String nextVideoDisplayType;
    @SerializedName("noPlanButtonText")
    @Expose
    private String noPlanButtonText;
    @SerializedName("noPlanMessageDescription")
    @Expose
    private String noPlanMessageDescription;
    @SerializedName("noPlanMessageText")
    @Expose
    private String noPlanMessageText;
    @SerializedName("noRecordedData")
    @Expose
    private String noRecordedData;
    @SerializedName("npsRatingSection")
    @Expose
    private String npsRatingSection;
    @SerializedName("orangeSmsCode")
    @Expose
    private String orangeSmsCode;
    @SerializedName("orangeSmsText")
    @Expose
    private String orangeSmsText;
    /**
     * This is separate from maxOTPLength. Together with otpMinLength below it forms a pair that
     * this class never cross-checks, so a minimum larger than the maximum passes through
     * unchanged.
     */
    @SerializedName("otpMaxLength")
    @Expose
    private String otpMaxLength;
    /**
     * This is text, so an ordered comparison against otpMaxLength needs both values parsed by the
     * caller first.
     */
    @SerializedName("otpMinLength")
    @Expose
    private String otpMinLength;
    @SerializedName("otpSource")
    @Expose
    private String otpSource;
    @SerializedName("packageFreeTrailDescription")
    @Expose
    private String packageFreeTrailDescription;
    @SerializedName("packageOtpMandatory")
    @Expose
    private String packageOtpMandatory;
    @SerializedName("packageProceedToSignup")
    @Expose
    private String packageProceedToSignup;
    @SerializedName("packagePromotionMessage")
    @Expose
    private String packagePromotionMessage;
    @SerializedName("packagesMaxLimit")
    @Expose
    private String packagesMaxLimit;
    /**
     * This is a count held as text, and null when the key is absent. There is no fallback value as
     * there is for the three parsing getters.
     */
    @SerializedName("pageRowCount")
    @Expose
    private String pageRowCount;
    @SerializedName("passwordPageTitle")
    @Expose
    private String passwordPageTitle;
    /**
     * This holds a pattern as uncompiled text. Nothing here checks that it is a valid regular
     * expression, so a malformed pattern only fails when some caller passes it to Pattern.compile
     * and gets a PatternSyntaxException.
     */
    @SerializedName("passwordRegEx")
    @Expose
    private String passwordRegEx;
    @SerializedName("payPerViewMoviesMaxLimit")
    @Expose
    private String payPerViewMoviesMaxLimit;
    /**
     * This is a timeout held as raw text. It has no unit and no parsing here.
     */
    @SerializedName("paymentTimeout")
    @Expose
    private String paymentTimeout;
    /**
     * The two numbered failure messages and the success message below are independent keys. There
     * is no fallback from one message to another when a key is missing.
     */
    @SerializedName("pendingInAppReTryFailureMessage1")
    @Expose
    private String pendingInAppReTryFailureMessage1;
    @SerializedName("pendingInAppReTryFailureMessage2")
    @Expose
    private String pendingInAppReTryFailureMessage2;
    @SerializedName("pendingInAppReTrySuccessfulMessage")
    @Expose
    private String pendingInAppReTrySuccessfulMessage;
    @SerializedName("playLastChannelOnLaunch")
    @Expose
    private String playLastChannelOnLaunch;
    @SerializedName("playStoreLink")
    @Expose
    private String playStoreLink;
    @SerializedName("popularSectionCodes")
    @Expose
    private String popularSectionCodes;
    /**
     * The zone and its offset below are separate keys stored as text. Nothing here converts them
     * to TimeZone or ZoneOffset, or checks that they agree.
     */
    @SerializedName("primaryTimeZone")
    @Expose
    private String primaryTimeZone;
    /**
     * This is an offset kept as a String, so "+05:30" and "330" are both stored verbatim. The
     * meaning of the text is decided by whoever parses it.
     */
    @SerializedName("primaryTimeZoneOffset")
    @Expose
    private String primaryTimeZoneOffset;
    @SerializedName("privacyPolicyPageUrl")
    @Expose
    private String privacyPolicyPageUrl;
    @SerializedName("razorKeyId")
    @Expose
    private String razorKeyId;
    @SerializedName("razorpayScopeLogo")
    @Expose
    private String razorpayScopeLogo;
    @SerializedName("razorpayScopeLogoBlack")
    @Expose
    private String razorpayScopeLogoBlack;
    @SerializedName("recordFormUpgradeControl")
    @Expose
    private String recordFormUpgradeControl;
    /**
     * The three recording status texts are separate keys, each null when absent. None of them
     * falls back to another.
     */
    @SerializedName("recordStatusRecorded")
    @Expose
    private String recordStatusRecorded;
    @SerializedName("recordStatusRecording")
    @Expose
    private String recordStatusRecording;
    @SerializedName("recordStatusScheduled")
    @Expose
    private String recordStatusScheduled;
    @SerializedName("redeemVoucher")
    @Expose
    private String redeemVoucher;
    @SerializedName("redeemVoucherLink")
    @Expose
    private String redeemVoucherLink;
    /**
     * This is a limit kept as text. A JSON number 3 arrives as "3" through Gson's String adapter.
     */
    @SerializedName("resendOtpLimit")
    @Expose
    private String resendOtpLimit;
    @SerializedName("rokuGuideChannelImagePath")
    @Expose
    private String rokuGuideChannelImagePath;
    @SerializedName("rokuPaymentCancelInfoMessage")
    @Expose
    private String rokuPaymentCancelInfoMessage;
    @SerializedName("rokuPaymentUnsubscribeMessage")
    @Expose
    private String rokuPaymentUnsubscribeMessage;
    @SerializedName("rokuPaymentUpgradeMessage")
    @Expose
    private String rokuPaymentUpgradeMessage;
    @SerializedName("savedCardsImagePath")
    @Expose
    private String savedCardsImagePath;
    /**
     * This is a single String, whatever it lists. A JSON array under this key would fail
     * deserialization, as with allowedCountriesList.
     */
    @SerializedName("sectionsToBeRefreshed")
    @Expose
    private String sectionsToBeRefreshed;
    @SerializedName("showAvailablecontent")
    @Expose
    private String showAvailablecontent;
    @SerializedName("showChannelRecommendationText")
    @Expose
    private String showChannelRecommendationText;
    @SerializedName("showDealCityAndroid")
    @Expose
    private String showDealCityAndroid;
    @SerializedName("showEpgRecommendationText")
    @Expose
    private String showEpgRecommendationText;
    @SerializedName("showMovieRecommendationText")
    @Expose
    private String showMovieRecommendationText;
    @SerializedName("showOrderSummaryChkBox")
    @Expose
    private String showOrderSummaryChkBox;
    /**
     * This flag is text like the others. A JSON boolean becomes "true" or "false", and a missing
     * key leaves null.
     */
    @SerializedName("showPackages")
    @Expose
    private String showPackages;
    @SerializedName("showSignup")
    @Expose
    private String showSignup;
    @SerializedName("showSonicDealcityAndroid")
    @Expose
    private String showSonicDealcityAndroid;
    /**
     * This flag is stored as text and returned unchanged by its getter.
     */
    @SerializedName("showStreamBitRate")
    @Expose
    private String showStreamBitRate;
    @SerializedName("showWatermark")
    @Expose
    private String showWatermark;
    @SerializedName("showWebseriesRecommendationText")
    @Expose
    private String showWebseriesRecommendationText;
    /**
     * This field and the four other …OtpMandatory keys each stand alone. Setting one does not
     * imply or override another.
     */
    @SerializedName("signinOtpMandatory")
    @Expose
    private String signinOtpMandatory;
    @SerializedName("signinTitle")
    @Expose
    private String signinTitle;
    @SerializedName("signupFreeTrailDescription")
    @Expose
    private String signupFreeTrailDescription;
    @SerializedName("signupOtpMandatory")
    @Expose
    private String signupOtpMandatory;
    @SerializedName("signupTitle")
    @Expose
    private String signupTitle;
    /**
     * This is kept exactly as sent. No trailing-slash or scheme normalisation is done, so joining
     * it with a path is left to the caller.
     */
    @SerializedName("siteURL")
    @Expose
    private String siteURL;
    @SerializedName("startOverTextMessage")
    @Expose
    private String startOverTextMessage;
    @SerializedName("staticPagePaths")
    @Expose
    private String staticPagePaths;
    /**
     * This is the first of four stream error messages: numbers 1 and 2, each with an Eng and a Pot
     * variant. Each is a separate key, and a missing one stays null, with no fallback to its
     * sibling.
     */
    @SerializedName("streamErrMsg1Eng")
    @Expose
    private String streamErrMsg1Eng;
    @SerializedName("streamErrMsg1Pot")
    @Expose
    private String streamErrMsg1Pot;
    @SerializedName("streamErrMsg2Eng")
    @Expose
    private String streamErrMsg2Eng;
    @SerializedName("streamErrMsg2Pot")
    @Expose
    private String streamErrMsg2Pot;
    @SerializedName("streamInactiveButtonText")
    @Expose
    private String streamInactiveButtonText;
    @SerializedName("streamInactiveMessage")
    @Expose
    private String streamInactiveMessage;
    /**
     * This duration is held as text, like allowedStreamInactiveDuration. The two are separate keys
     * with no link between them.
     */
    @SerializedName("streamInactivePopupDuration")
    @Expose
    private String streamInactivePopupDuration;
    @SerializedName("streamOtpMandatory")
    @Expose
    private String streamOtpMandatory;
    @SerializedName("supportBannerAds")
    @Expose
    private String supportBannerAds;
    /**
     * The support… flags from here to supportVideos are independent text values. A JSON true
     * arrives as "true" and an absent key as null.
     */
    @SerializedName("supportCatchupTv")
    @Expose
    private String supportCatchupTv;
    @SerializedName("supportChromecast")
    @Expose
    private String supportChromecast;
    @SerializedName("supportCleverTap")
    @Expose
    private String supportCleverTap;
    @SerializedName("supportCoachScreen")
    @Expose
    private String supportCoachScreen;
    @SerializedName("supportGoogleLogin")
    @Expose
    private String supportGoogleLogin;
    @SerializedName("supportInterstitialAds")
    @Expose
    private String supportInterstitialAds;
    @SerializedName("supportLivetv")
    @Expose
    private String supportLivetv;
    @SerializedName("supportLivetvEpg")
    @Expose
    private String supportLivetvEpg;
    @SerializedName("supportLocalAds")
    @Expose
    private String supportLocalAds;
    @SerializedName("supportMovies")
    @Expose
    private String supportMovies;
    @SerializedName("supportMultipleDisplayLanguages")
    @Expose
    private String supportMultipleDisplayLanguages;
    @SerializedName("supportNativeAds")
    @Expose
    private String supportNativeAds;
    @SerializedName("supportPayPerViewMovies")
    @Expose
    private String supportPayPerViewMovies;
    @SerializedName("supportTvshows")
    @Expose
    private String supportTvshows;
    @SerializedName("supportVideoAds")
    @Expose
    private String supportVideoAds;
    @SerializedName("supportVideos")
    @Expose
    private String supportVideos;
    @SerializedName("taxMessage")
    @Expose
    private String taxMessage;
    /**
     * This and the other tenant… keys below are plain text values, stored and returned without any
     * checks.
     */
    @SerializedName("tenantCode")
    @Expose
    private String tenantCode;
    @SerializedName("tenantLogo")
    @Expose
    private String tenantLogo;
    @SerializedName("tenantName")
    @Expose
    private String tenantName;
    @SerializedName("tenantSchema")
    @Expose
    private String tenantSchema;
    @SerializedName("termsConditionsPageUrl")
    @Expose
    private String termsConditionsPageUrl;
    @SerializedName("tvguide")
    @Expose
    private String tvguide;

    /**
     * This is a limit kept as a String. It is null when absent, with no numeric default.
     */
    @SerializedName("tvshowsTotalEpisodesMaxLimit")
    @Expose
    private String tvshowsTotalEpisodesMaxLimit;
    /**
     * This Eng/Pot pair follows the same rule as the stream error messages: two keys and no
     * fallback between them.
     */
    @SerializedName("unCheckBoxerrorMsgEng")
    @Expose
    private String unCheckBoxerrorMsgEng;
    @SerializedName("unCheckBoxerrorMsgPot")
    @Expose
    private String unCheckBoxerrorMsgPot;
    @SerializedName("updateCardDetails")
    @Expose
    private String updateCardDetails;
    @SerializedName("userAlreadyExistErrorMessageForAmazon")
    @Expose
    private String userAlreadyExistErrorMessageForAmazon;
    @SerializedName("uspPageImageMobileUrl")
    @Expose
    private String uspPageImageMobileUrl;
    @SerializedName("uspPageImageUrl")
    @Expose
    private String uspPageImageUrl;
    /**
     * This is a pattern held as uncompiled text, with the same rules as passwordRegEx. It is not
     * validated here, so a bad pattern only fails when compiled.
     */
    @SerializedName("validMobileRegex")
    @Expose
    private String validMobileRegex;
    @SerializedName("videosMaxLimit")
    @Expose
    private String videosMaxLimit;
    @SerializedName("webPaymentCancelInfoMessage")
    @Expose
    private String webPaymentCancelInfoMessage;
    @SerializedName("webPaymentUpgradeMessage")
    @Expose
    private String webPaymentUpgradeMessage;
    @SerializedName("welcomeVideoUrl")
    @Expose
    private String welcomeVideoUrl;
    //endregion

    //region Getters And Setters

    public long getMaxdvrtime() {
        // The default is -1, so a missing field and text that fails to parse both return -1. A
        // stored "-1" also returns -1, so the result alone cannot tell those cases apart.
        long value= -1;
        // The try only ever catches NumberFormatException here, because the null case is handled
        // before parsing. The empty catch leaves value at -1.
        try{
            // The null check keeps the missing-key case from reaching parseLong. Without it,
            // Long.parseLong(null) would throw a NumberFormatException, which the catch would also
            // turn into -1.
            if (maxdvrtime!=null)
                value=Long.parseLong(maxdvrtime);
        }catch (Exception e){
        }
        // Examples: "3600" gives 3600; null gives -1; "" gives -1; " 3600" with a leading space
        // gives -1 because parseLong does not trim; "1.5" gives -1; "9999999999" gives 9999999999
        // because it fits in a long.
        return value;
    }

    /**
     * Parses nextVideoDisplayPercentage on every call and returns -1 when it is null or not a
     * whole number in int range. The result is not clamped to 0..100, so "150" returns 150.
     */
    public int getNextVideoDisplayPercentage() {
        // -1 is both the fallback and a valid parse of "-1". Callers that treat negative results
        // as "not set" also treat a server-sent "-1" as not set.
        int value= -1;
        try{
            // The null guard handles a missing key before parseInt runs. Any other bad input is
            // turned into -1 by the empty catch.
            if (nextVideoDisplayPercentage!=null)
                value=Integer.parseInt(nextVideoDisplayPercentage);
        }catch (Exception e){
        }
        // Examples: "80" gives 80; "80%" gives -1; "80.0" gives -1; "2147483648" gives -1 because
        // it overflows int; a JSON number 80 arrives as "80" and gives 80.
        return value;
    }

    /**
     * Same parsing as getNextVideoDisplayPercentage, applied to nextVideoDisplaySeconds. The
     * result is an int, -1 on null or bad text, and it is recomputed on each call.
     */
    public int getNextVideoDisplaySeconds() {
        // -1 marks "no usable value" and is also what a stored "-1" parses to.
        int value= -1;
        try{
            // This guard keeps a missing key from reaching parseInt. Malformed text is caught
            // below, leaving value at -1.
            if (nextVideoDisplaySeconds!=null)
                value=Integer.parseInt(nextVideoDisplaySeconds);
        }catch (Exception e){
        }
        // Examples: "10" gives 10; "+10" gives 10 because parseInt accepts a leading plus; "10s"
        // gives -1; a JSON number 10.5 is stored as "10.5" and gives -1.
        return value;

    }

    /**
     * From here on, getters return the stored reference untouched: null when the key was absent,
     * and the server's text otherwise. None of them trims, parses or supplies a default.
     */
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

    /**
     * This returns the raw flag text. "true", "false", "1" and null all come back exactly as
     * stored, so the caller decides which of these counts as enabled.
     */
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

    /**
     * This returns text, unlike the three parsing getters above. A caller needing days as a number
     * must parse it and handle null and malformed input.
     */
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
     * The getter name keeps the upper-case spelling of the field, while the JSON key it was filled
     * from is "demoGatewayErrorMessage".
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

    /**
     * This returns the flag as a String. A value of "false" is non-null, so a null check is not an
     * enabled check.
     */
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

    /**
     * This returns whatever string the server sent under "helpJsonString". If that text holds
     * JSON, it still has to be parsed separately.
     */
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

    /**
     * This is named like a boolean accessor but returns String, so it cannot be used directly in
     * an if condition. Compare the text instead.
     */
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

    /**
     * This is separate from getMaxdvrtime: it returns the raw text of the "maxDvrDisplayText" key,
     * with no parsing and no -1 fallback.
     */
    public String getMaxDvrDisplayText() {
        return maxDvrDisplayText;
    }

    /**
     * This reads the "maxOTPLength" key. getOtpMaxLength reads a different key, "otpMaxLength",
     * and the two are never reconciled here.
     */
    public String getMaxOTPLength() {
        return maxOTPLength;
    }

    public String getMoviesMaxLimit() {
        return moviesMaxLimit;
    }

    /**
     * This is the one nextVideo accessor that does not parse. It returns the stored text or null.
     */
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

    /**
     * This reads "otpMaxLength", which is distinct from getMaxOTPLength's "maxOTPLength". Check
     * which key the server fills before relying on either.
     */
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

    /**
     * This returns uncompiled pattern text. Compiling it, and handling a null or malformed
     * pattern, is up to the caller.
     */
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

    /**
     * This returns zone text as sent. No TimeZone lookup happens here, so an unknown zone ID is
     * not detected by this class.
     */
    public String getPrimaryTimeZone() {
        return primaryTimeZone;
    }

    /**
     * This returns offset text as sent, independent of getPrimaryTimeZone.
     */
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

    /**
     * Each of the four stream error getters returns only its own key. If the one asked for is
     * null, none of the others is used in its place.
     */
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

    /**
     * This returns the flag text. As with every support… getter, null means the key was absent,
     * which is distinct from "false".
     */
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

    /**
     * This returns the pattern text unchanged. A null here makes Pattern.compile throw a
     * NullPointerException, so callers check for it before compiling.
     */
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

    /**
     * This is the last getter. Like the others, it exposes the field without copying, which is
     * harmless because String is immutable.
     */
    public String getWelcomeVideoUrl() {
        return welcomeVideoUrl;
    }


    /**
     * Setters store the given reference as-is, including null and empty text. Gson does not call
     * them when deserializing, so any check or conversion added to a setter would not apply to
     * values read from JSON.
     */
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

    /**
     * This assigns the upper-case field. Serializing afterwards writes it under the key
     * "demoGatewayErrorMessage", not under the Java name.
     */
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

    /**
     * This accepts any text. "yes" or "" is stored unchanged, and callers comparing against "true"
     * will see it as not enabled.
     */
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

    /**
     * This sets only "maxOTPLength"; otpMaxLength keeps its own value. Set both if code reads
     * both.
     */
    public void setMaxOTPLength(String maxOTPLength) {
        this.maxOTPLength = maxOTPLength;
    }

    /**
     * This stores the text without parsing. Parsing happens later in getMaxdvrtime, so
     * setMaxdvrtime("abc") succeeds and the getter then returns -1, while setMaxdvrtime("7200")
     * makes it return 7200.
     */
    public void setMaxdvrtime(String maxdvrtime) {
        this.maxdvrtime = maxdvrtime;
    }

    public void setMoviesMaxLimit(String moviesMaxLimit) {
        this.moviesMaxLimit = moviesMaxLimit;
    }

    /**
     * The parse is deferred to getNextVideoDisplayPercentage. setNextVideoDisplayPercentage("90")
     * makes the getter return 90, and passing null makes it return -1.
     */
    public void setNextVideoDisplayPercentage(String nextVideoDisplayPercentage) {
        this.nextVideoDisplayPercentage = nextVideoDisplayPercentage;
    }

    /**
     * The stored text is parsed by getNextVideoDisplaySeconds on each call. "15" gives 15 and
     * "fifteen" gives -1, with no error at the time of setting.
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

    /**
     * This sets "otpMaxLength" only. No check against otpMinLength is made.
     */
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
     * The pattern text is stored without compiling, so an invalid pattern is accepted here and
     * fails only where it is compiled.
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

    /**
     * This sets the zone text alone; primaryTimeZoneOffset is not updated to match.
     */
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

    /**
     * Each of the four stream error setters writes one key only. Setting the Eng text leaves the
     * Pot text as it was.
     */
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

    /**
     * This stores the text without validation; an empty string is kept as "" and not turned into
     * null.
     */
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
     * This stores the pattern as text. As with setPasswordRegEx, validity is only checked when the
     * pattern is compiled.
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

    /**
     * This is the last setter. Setters exist for every field except DEMO_GATEWAY_ERROR_MESSAGE's
     * getter-only counterparts; each writes one field and touches no other state.
     */
    public void setWelcomeVideoUrl(String welcomeVideoUrl) {
        this.welcomeVideoUrl = welcomeVideoUrl;
    }
//endregion
}
