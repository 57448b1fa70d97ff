/*
 * Holds the analytics event names, screen names and attribute labels as public static strings, and
 * a lazily created shared instance whose tracking calls all end in one of two methods. Every
 * named-event call reaches logEvent(name, attributes), and every screen call reaches logScreen.
 * init stores the Context and three flags, and it creates a FirebaseAnalytics client only when
 * firebaseEnabled is true. Both end methods have empty bodies, so no call in this class records
 * anything by itself.
 */
package app.analytics;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsEvents {
    /**
     * Names containing '>' read as Source>Action paths. They are plain static fields rather than
     * final constants, so any code can reassign one, and every later reader then sees the new
     * text.
     */
    public static String homeCall = "Home>Call";
    public static String detailsTab = "DetailsTab";
    public static String search = "Search";
    public static String playerRegister = "Player>Register";
    public static String playerSignIn = "Player>Sign in";
    public static String playerSubscribe = "Player>Subscribe";
    public static String playerOtp = "Player>OTP";
    public static String playerShare = "Player>Share";
    public static String playerCaptions = "Player>Captions";

    public static String paymentRegister = "Payment>Register";
    public static String paymentSignIn = "Payment>Sign in";
    public static String paymentPay = "Payment>Pay";
    public static String paymentCardPayment = "Payment>CardPayment";
    public static String paymentOtp = "Payment>OTP";
    /**
     * Ends in '>' so that a caller can append a sub-item; more + "Settings" would give
     * "More>Settings".
     */
    public static String more = "More>";
    public static String filters = "Filters";

    /**
     * These start with '>' so that they can be appended to a source path; paymentOtp + otpSuccess
     * would give "Payment>OTP>OTP Success".
     */
    public static String otpSuccess = ">OTP Success";
    public static String otpFailed = ">OTP Failed";
    public static String otpVerify = ">OTP Verify";
    public static String resendOtp = ">Resend OTP";
    public static String resendOtpFailed = ">Resend OTP Failed";
    public static String generateOtpFailed = ">Generate OTP Failed";

    public static String signIn = ">SignIn";
    public static String createAccount = ">Create Account";

    public static String privacyPolicy = ">PrivacyPolicy";
    /**
     * Labels without '>' carry no path structure and could serve as keys in the attribute Map
     * taken by logEvent.
     */
    public static String selectedLanguage = "Selected Language";
    public static String country = "Country";
    public static String timeStamp = "Time Stamp";
    public static String status = "Status";
    public static String showName = "Show Name";
    public static String name = "Name";
    public static String tab = "Tab";

    public static String introSignIn = "Intro>Signin";
    public static String languages = "Languages";
    /**
     * tabPrefix, hamburger, hamburgerDisplayLanguage and SECTION_VIEW_ALL_PREFIX all end in '>'
     * and need a suffix to name a complete item.
     */
    public static String tabPrefix = "Tab>";
    public static String packageIds = "Packages Ids";
    public static String bannerSignIn = "Banner>Signin";
    public static String packages = "Packages";
    public static String bannerRegister = "Banner>Register";
    public static String gateway = "Gateway";
    public static String bannerPay = "Banner>Pay";
    public static String filterType = "Filter Type";
    public static String hamburger = "Hamburger>";
    /**
     * Holds the same text as filters, but the two fields are separate, so renaming that event
     * means editing both.
     */
    public static String filtersLabel = "Filters";
    public static String hamburgerSignIn = "Hamburger>Signin";
    public static String separator = ">";
    public static String hamburgerHelp = "Hamburger>Help";
    public static String success = ">Success";
    public static String hamburgerAboutUs = "Hamburger>Aboutus";
    public static String failed = ">Failed";
    public static String hamburgerLanguages = "Hamburger>Languages";
    public static String hamburgerFavorites = "Hamburger>Favorites";
    public static String hamburgerPay = "Hamburger>Pay";
    public static String hamburgerPrivacyPolicy = "Hamburger>PrivacyPolicy";
    public static String hamburgerTerms = "Hamburger>TermsConditions";
    public static String hamburgerFaq = "Hamburger>FAQ's";
    public static String hamburgerDisplayLanguage = "Hamburger>DisplayLanguage>";
    public static String hamburgerContactUs = "Hamburger>ContactUs";
    public static String SETTINGS = "Hamburger>Settings";
    public static String SECTION_NAME = "Section>Call";
    /**
     * Holds the same text as search. SIGNUP_FROM_PLAYER and SIGNUP_FROM_PAYMENT below likewise
     * repeat playerRegister and paymentRegister, so each pair yields identical event names.
     */
    public static String SEARCH = "Search";
    public static String SUBSCRIBE_FROM_ERROR = "Error>Subscribe";
    public static String SIGNIN_FROM_ERROR = "Error>Signin";
    public static String SIGNUP_FROM_LIBRARY = "MyLibrary>Register";
    public static String SIGNIN_FROM_BUTTON = "Button>Signin";
    public static String SIGN_IN_SOURCE = "Menu>SignIn";
    public static String SIGNIN_FROM_PLAYER = "Player>Signin";
    public static String SIGNIN_FROM_PAYMENT = "Payment>Signin";
    public static String SIGNUP_FROM_PLAYER = "Player>Register";
    public static String SIGNUP_FROM_PAYMENT = "Payment>Register";
    public static String PAYMENTS_FROM_PLAYER = "Player>Payments";
    public static String SECTION_VIEW_ALL_PREFIX = "Section>View_All>";
    public static String SECTION_SCREEN = "Section";
    public static String DIRECT_SCREEN = "Direct";
    public static String SUB_SCREEN_NAME = "Sub Screen Name";
    public static String SCREEN_TITLE = "Screen Title";
    public static String contentPaneSignIn = "Contentpane>Signin";
    public static String contentPaneRegister = "Contentpane>Register";

    public static String homePay = "Home>Pay";
    public static String SIGN_IN_REQUIRED = "Payment>SignIn Required";
    public static String OTP_VERIFICATION_REQUIRED = "Payment>OTP Required";
    public static String SIGNUP_EVENT = "Packages>Register";
    public static String SIGNIN_EVENT = "Packages>Signin";
    public static String PAYMENT_DETAILS_SCREEN = "Payment Details";
    public static String PURCHASE_EVENT = "Purchase";
    /**
     * Holds the same text as gateway.
     */
    public static String GATEWAY_KEY = "Gateway";
    public static String PACKAGE_NAME_KEY = "Package Name";
    public static String PRICE_KEY = "Price";

    /**
     * Filled on the first getInstance call and never reset, so every caller shares the state that
     * init sets.
     */
    private static AnalyticsEvents instance;
    /**
     * Stays null unless init has run with firebaseEnabled true.
     */
    private FirebaseAnalytics firebaseAnalytics;

    private Context context = null;
    /**
     * debugEnabled, firebaseEnabled and consentGiven all start false and change only through init.
     */
    private boolean debugEnabled = false;
    private boolean firebaseEnabled = false;
    private boolean consentGiven = false;

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static AnalyticsEvents getInstance() {
        if (instance == null) {
            instance = new AnalyticsEvents();
        }
        return instance;
    }

    /**
     * Overwrites all four stored values on each call, so a second init replaces the earlier flags
     * and Context.
     */
    public void  init(Context context, boolean firebaseEnabled, boolean debugEnabled, boolean consentGiven) {
        this.debugEnabled = debugEnabled;
        this.firebaseEnabled = firebaseEnabled;
        this.consentGiven = consentGiven;
        this.context = context;
        // When firebaseEnabled is false the client is neither created nor cleared, so a client
        // from an earlier init stays in place.
        if (firebaseEnabled) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
    }

    /**
     * End point of trackScreen; the empty body drops the screen name it receives.
     */
    public void logScreen(String ref) {
        // no-op
    }

    /**
     * End point for named events, reached from logEvent(String) through trackEvent with an empty
     * map; the empty body discards both the name and the attributes.
     */
    public void logEvent(String name, Map<String, String> attributes) {
        // no-op
    }

    /** An event without attributes. */
    /** An event without attributes; same as trackEvent. */
    public void logEvent(String name) {
        // Delegates instead of building the map here, so trackEvent stays the one place that
        // supplies the empty attribute map.
        trackEvent(name);
    }

    public void trackEvent(String name) {
        // Passes a new empty HashMap on each call, so this path never hands null attributes to the
        // two-argument logEvent.
        logEvent(name, new HashMap<String, String>());
    }

    /** A screen view; same as logScreen. */
    public void trackScreen(String screen) {
        // Passes the screen name through unchanged.
        logScreen(screen);
    }
}
