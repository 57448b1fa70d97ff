/*
 * Holds string constants that name keys, flags and screen or gateway identifiers, a few int
 * constants for column counts and view types, and one shared value with a static getter and
 * setter. None of the fields is final, so any code can reassign them at run time and every later
 * reader sees the new value. PosterModelFactory in this package compares its view-type argument
 * against VIEW_TYPE_PRIMARY and VIEW_TYPE_SECONDARY to choose which card model to build.
 */
package app.utils;

public class AppKeys {

    /**
     * Each value here is a plain string compared character by character, so spelling and case must
     * match exactly wherever a value is written and later read back.
     */
    public static String CANCEL_URL = "cancelurl";
    public static String WEB_URL = "weburl";
    public static String PAYMENT_PAGE = "payment_page";
    public static String HAS_HEADERS = "hasHeaders";
    public static String PAYMENT_PAGE_LIST = "payment_page_List";
    public static String ORDER_ID = "orderid";
    public static String SCREEN_TYPE = "screen_type";
    public static String PAYMENT_ID = "paymentId";
    public static String LIST_TYPE = "list_type";
    /**
     * Mixed case matters: "PayerID" is not equal to "payerid" under equals, and PAYMENT_PAGE_LIST
     * likewise ends in a capital L.
     */
    public static String PAYER_ID = "PayerID";
    public static String PAY_TAB_POSITION = "pay_tab_position";

    public static String TOKEN = "token";
    /**
     * Holds 2, the same as SELECTED_PACKS_COLUMN_COUNT, but the two are separate fields, so
     * reassigning one leaves the other at 2.
     */
    public static int DEFAULT_COLUMN_COUNT = 2;
    /** Item type the selected-packs list is built with. */
    public static int SELECTED_PACKS_COLUMN_COUNT = 2;
    /** Whether the chosen package starts with a free trial (payment screens). */
    public static String FREE_TRIAL_FLAG = "free_trial_flag";
    public static String CONTENT_PAGE_PATH_STRING = "content_page_path_string";
    public static String FROM_INTRO = "from_intro";
    public static String STATUS = "status";
    public static String FROM_USP = "from_usp";
    public static String NAV_FROM = "nav_from";
    public static String FROM_DETAILS = "from_details";
    public static String NAV_FROM_PATH = "nav_from_path";
    public static String IS_TRANSACTIONAL_PACK = "isTransactionalPack";
    public static String SCREEN_TITLE = "screentitle";
    public static String FROM_SIGNUP = "from_signup";
    public static String CHANNEL_NAME = "channel_name";
    public static String ERROR_MESSAGE = "error_message";
    public static String SEASON_NAME = "season_name";
    public static String REFERENCE_ID= "reference_id";
    public static String SECTION_DATA= "sectiondata";
    public static String OTP_REFERENCE_ID = "otpreference_id";
    public static String PAGE_PATH = "pagepath";
    public static String OTP_EMAIL_REFERENCE_ID = "otp_email_reference_id";
    public static String OTP_MOBILE_REFERENCE_ID = "otp_mobile_reference_id";
    public static String OTP_MOBILE = "otp_mobile";
    public static String OTP_EMAIL = "otp_email";
    public static String PASSWORD = "password";
    public static String OTP = "otp";
    public static String TARGET_PATH = "target_path";
    public static String MAIN_MENU_TARGET_PATH = "main_menu_target_path";
    public static String FILTERS_LIST="filtersList";
    public static String INPUT_STRING= "inputString";
    public static String DEFAULT_LANGUAGES = "defaultLanguages";
    public static String SCREEN_SOURCE = "screen_source";
    public static String MENU_ITEM_CODE = "menu_item_code";
    public static String MENU_ITEM_TYPE = "menu_item_type";
    public static String DIALOG_TYPE = "dialog_type";
    public static String TARGET_PAGE = "target_page";
    public static String FILTERS_TYPE="filtersType";
    public static String MENU_ITEM_POSITION = "menu_item_position";
    public static String PAGE_TYPE = "page_type";
    /**
     * View types run 0 to 3. PosterModelFactory gives VIEW_TYPE_PRIMARY its own model for several
     * card types and treats VIEW_TYPE_SECONDARY like primary only for roller and actor cards; for
     * example a content card at 0 gets ContentPosterGeneratedModel, while at 1, 2 or 3 it gets
     * PlayerPosterModel.
     */
    public static int VIEW_TYPE_PRIMARY = 0;
    public static int VIEW_TYPE_SECONDARY = 1;
    public static int VIEW_TYPE_TERTIARY = 2;
    public static int VIEW_TYPE_QUATERNARY = 3;
    public static String FILTERS_SELECTION="filtersSelection";
    public static String CONTENT_PAGE = "content_page";


    //navigation
    public static String NAV_HELP = "nav_help";
    /**
     * NAV_FROM_DETAILS ("nav_from_details") and FROM_DETAILS ("from_details") are different
     * strings, so a value written under one never matches a lookup by the other.
     */
    public static String NAV_CONTACT_US = "nav_contact_us";
    public static String NAV_ABOUTUS = "nav_aboutus";
    public static String NAV_PRIVACY_TERMS = "nav_privacy_terms";
    public static String NAV_FROM_SETTINGS = "nav_from_settings";
    public static String NAV_FROM_PLAYER = "nav_from_player";
    public static String NAV_FROM_PAYMENT = "nav_from_payment";
    public static String NAV_FROM_HOME = "nav_from_home";
    public static String NAV_FROM_DETAILS = "nav_from_details";

    public static String NAV_FROM_HAMBURGER_PRIVACY = "nav_from_hamburger_privacy";
    public static String NAV_FROM_HAMBURGER_FAQ = "nav_from_hamburger_faq";
    public static String NAV_FROM_HAMBURGER_TERMS = "nav_from_hamburger_terms";
    public static String NAV_FROM_HAMBURGER_CONTACTUS = "nav_from_hamburger_contactus";



    //Payments
    public static String BRAINTREE = "braintree";
    /**
     * The names from BRAINTREE to AUTHORIZE, plus AMAZON_IN_APP and ROKU_IN_APP, are lower case
     * with no separators, so matching them against mixed-case text needs equalsIgnoreCase.
     */
    public static String MPESA = "mpesa";
    public static String PAYPAL = "paypal";
    public static String AIRTEL = "airtel";
    public static String IVERI = "iveri";
    public static String AUTHORIZE = "authorize";
    public static String GATEWAY = "gateway";
    public static String SELECTED_GATEWAY = "selected_gateway";
    public static String PURCHASE_ITEM = "purchaseitem";
    public static String PURCHASE_VALUE = "purchasevalue";
    public static String PURCHASE_IDS = "purchaseids";
    public static String PURCHASED_PACKAGES = "purchasedpackages";
    public static String CURRENCY_SYMBOL = "currencysymbol";
    public static String CURRENCY = "currency";
    public static String PURCHASE_DURATION = "purchaseduration";
    public static String PURCHASE_PACK_TYPE = "purchasepacktype";
    public static String PURCHASE_FREE_TRIAL = "purchasefreetrial";
    public static String PURCHASE_FREE_TRIAL_TEXT = "purchasefreetrialtext";
    public static String PURCHASE_FREE_TRIAL_EXPIRY = "purchasefreetrialexpiry";
    public static String PAYMENT_TYPE = "payment_type";
    public static String PAYMENT_UPGRADE_PLAN = "payment_upgrade_plan";
    public static String PAYMENT_CHANGE_PLAN = "payment_change_plan";
    public static String PLANS_SCREEN = "plans_screen";

    public static String BANNER_HEADER_CODE = "banner_header_code";

    public static String AMAZON_IN_APP = "amazoninapp";
    public static String ROKU_IN_APP = "rokuinapp";
    /**
     * One value for the whole process: null until setCurrentValue is first called, and each call
     * replaces whatever was stored before.
     */
    public static String currentValue;

    public static String getCurrentValue() {
        return currentValue;
    }

    /**
     * The parameter shadows the static field of the same name, so the assignment must be qualified
     * with the class name to reach the field.
     */
    public static void setCurrentValue(String currentValue) {
        AppKeys.currentValue = currentValue;
    }
}
