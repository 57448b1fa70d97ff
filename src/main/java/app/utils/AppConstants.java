/*
 * Holds the app's shared values as public static fields: string keys and screen names, labels,
 * counters, placeholder strings and on/off switches. None of the fields is final, so any class can
 * reassign one at run time and every later reader in the process sees the new value. They return
 * to these initial values whenever the process restarts. Nothing in this class reads or writes
 * them, so it has no behaviour of its own.
 */
package app.utils;

public class AppConstants {

    //  KEYS
    public static String dialogButtonLabel1Key = "dialog_button_label1";
    public static String dialogButtonLabel2Key = "dialog_button_label2";
    public static String dialogButtonLabel3Key = "dialog_button_label3";
    public static int defaultCount = 1;
    public static String emptyString = "";
    public static String homeScreenName = "Home";
    public static String signInScreenName = "SignIn";
    public static String comingFromKey = "coming_from";
    /** Programme, episode and thumbnail shown by the resume / start-over dialog; set before it opens. */
    public static String resumeProgramName = "";
    public static String resumeEpisodeName = "";
    public static String resumeThumbnailPath = "";

    /**
     * flagA to flagJ carry no meaning in this class beyond their starting values: flagD, flagF and
     * flagI start true and the other seven start false.
     */
    public static boolean flagA = false;
    public static boolean flagB = false;
    public static boolean flagC = false;
    public static boolean flagD = true;
    public static boolean flagE = false;
    public static boolean flagF = true;
    public static boolean flagG = false;
    public static boolean flagH = false;
    public static boolean flagI = true;
    public static boolean flagJ = false;
    /** Whether the packages screen uses the partner and package card layout. */
    public static boolean isNewPackageLayout = true;
    /**
     * Whether the splash screen loads pending package activations and the home screen offers them.
     */
    public static boolean activatePackagesEnabled = true;
    /**
     * Build flags set by the splash screen from the build type (see SplashScreenActivity).
     */
    public static boolean playStoreBuild = false;
    public static boolean loggingEnabled = false;
    public static boolean crashlyticsEnabled = false;
    public static boolean releaseFeatureEnabled = false;
    public static boolean releaseOptionEnabled = false;
    public static boolean releaseSettingEnabled = false;
    public static boolean debugFeatureEnabled = false;
    public static boolean debugOptionEnabled = false;

    /**
     * 600000 milliseconds is 600 seconds, which is ten minutes.
     */
    public static int timeoutMillis = 600000;
    /**
     * Unlike timeoutMillis, this is a long in seconds, so a caller that needs milliseconds must
     * multiply by 1000: 30 becomes 30000.
     */
    public static long pollIntervalSeconds = 30;
    /**
     * One string holds two keys separated by a comma, so splitting on "," yields top_10_movies and
     * top_10_shows.
     */
    public static String topMoviesAndShowsKeys = "top_10_movies,top_10_shows";
    public static int maxItems = 10;
    public static String notRequiredValue = "not_required";
    public static String myRecordingsKey = "my_recordings";
    public static String dialogTypeKey = "dialog_type";
    public static String fromSettingsSignInKey = "is_from_settings_signin";
    public static String dialogTitleKey = "dialog_title";
    public static String dialogSubtitleKey = "dialog_subtitle";
    public static String dialogMessageKey = "dialog_msg";
    /**
     * falseValue and falseString hold the same text as Boolean.toString(false), so comparing a
     * stored flag string against either one gives the same result.
     */
    public static String falseValue = "false";
    public static String dialogActivatePackagesKey = "dialog_activate_packages";
    public static String dialogActivatePackagesSuccessKey = "dialog_activate_packages_success";
    public static String dialogActivatePackagesErrorKey = "dialog_activate_packages_error";
    public static String dialogImageUrlPathKey = "dialog_image_url_path";


    public static Boolean defaultFlagObject = Boolean.FALSE;
    public static String emptyText = "";
    /**
     * counter and secondCounter are boxed Integers, so incrementing one autoboxes a new Integer
     * and reassigns the field rather than changing an object in place.
     */
    public static Integer counter = 0;
    public static Integer secondCounter = 0;
    public static String emptyValueM = "";
    public static String emptyValueN = "";
    public static String emptyValueO = "";
    public static String emptyValueP = "";
    /**
     * These "-1" markers are strings, not numbers, so they must be compared with equals against
     * "-1" rather than with an int comparison.
     */
    public static String unsetValueQ = "-1";
    public static String unsetValueR = "-1";
    public static String unsetValueS = "-1";
    public static String unsetValueT = "-1";
    public static String unsetValueU = "-1";
    public static String unsetValueV = "-1";
    public static String falseString = "false";
    /**
     * Whether the player analytics use the debug (test) environment; false reports to production.
     */
    public static boolean environment = false;
    /**
     * Whether the app may ask for encrypted stream URLs; the server configuration must allow it too.
     */
    public static boolean encryptStreamFlag = true;

    public static String partnerListKey = "partnerList";
    public static String packageMasterKey = "packageMaster";
    public static String featuresListKey = "featuresList";
    public static String durationsListKey = "durationsList";
    public static String featuresJsonKey = "featuresJson";
    public static String packageItemCurrencyKey = "packageItemCurrency";
    public static String packageListItemPriceKey = "packageListItemPrice";
    public static String packageSaleItemPriceKey = "packageSaleItemPrice";
    public static String packageDurationKey = "packageDuration";
    public static String packageIdKey = "packageId";
    public static String operatorNameKey = "operatorName";
    /**
     * Unlike the keys above, this one starts with a capital letter, so a case-sensitive lookup
     * must match it exactly.
     */
    public static String packageDisplayButtonsKey = "Package_display_buttons";

    /**
     * The labels are fixed English literals rather than resources, so they do not follow the
     * device language.
     */
    public static String aboutUsLabel = "About us";
    public static String privacyPolicyLabel = "Privacy Policy";
    public static String termsAndConditionsLabel = "Terms and Conditions";
    public static String faqsLabel = "FAQs";
    public static String contactUsLabel = "Contact Us";
    public static String aboutUsWebPageKey = "about_us_web_page";
    public static String privacyPolicyWebPageKey = "privacy_policy_web_page";
    public static String termsAndConditionsWebPageKey = "terms_and_conditions_web_page";

    public static String defaultBannerImageUrlKey = "default_banner_image_url";
    public static String networkListStoreKey= "network_list_store";

}
