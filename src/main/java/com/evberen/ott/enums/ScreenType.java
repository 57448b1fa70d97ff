/*
 * Names the app's screens and navigation targets by string code and resolves a code back to a
 * screen through a map built once at class load. Codes mix a "nav_" prefix, a "_page" suffix and
 * bare names, so callers must pass the exact stored string, and getType returns null for anything
 * else.
 */
package com.evberen.ott.enums;

import java.util.HashMap;
import java.util.Map;

public enum ScreenType {
    SIGNIN("signin"),
    SIGNUP("signup"),
    MYACCOUNT("myaccount"),
    UPDATE_CARD("nav_updatecard"),
    OTP_VERIFY("otpverification"),
    MY_PROFILE("nav_profile"),
    BILLING_INFO("nav_billingInfo"),
    TRANSACTIONS("nav_transactions"),
    ADDRESS("nav_address"),
    UPDATE_MOBILE("nav_mobile"),
    UPDATE_PASSWORD("nav_password"),
    PROFILE_NAME("nav_name"),
    PROFILE_EMAIL("nav_email"),
    FORGOT_PASSWORD("forgotpwd"),
    VIEW_LANGUAGES("nav_languages"),
    FILTER("nav_Fliter"),
    FILTER_CONTENT("nav_Fliter_Content"),
    JOIN("nav_join"),
    ABOUTUS("nav_aboutus"),
    WATCHLIST("nav_watchlist"),
    FAVOURITES("nav_favourites"),
    CONTACTUS("nav_contactus"),
    VERSION("nav_version"),
    ACCOUNT("nav_account"),
    CLOSED_CAPTION("nav_closed_caption"),
    ACTIVE_SCREENS("nav_active_screens"),
    CONTENT_PARTNERS("nav_content_partners"),
    PAYMENT_METHOD("nav_payment_method"),
    RESET_PASSWORD("reset_password"),
    /**
     * Shares the code "countries_list" with DialogType.COUNTRIES_DIALOG.
     */
    SHOW_COUNTRIES("countries_list"),
    SIGN_OUT("nav_sign_out"),
    ACTIVE_PACKAGES("nav_activePackages"),
    HELP_SCREEN("nav_help"),
    PARTNER_MAIN("nav_partner_main"),
    PAYMENTS_MAIN("nav_payments_main"),
    PAYMENTS("nav_payments"),
    ADD_NEWCARD("nav_add_newcard"),
    SAVED_CARDS("nav_saved_cards"),
    PAYMENT_GATEWAYS("nav_payment_gateways"),
    SELECTEDPAYMENTS("nav_selectedpack"),
    MOBILEPAYMENT("nav_mobilepay"),
    EMAILPAYMENT("nav_emailpay"),
    CARDPAYMENT("nav_cardpayment"),
    GIFTPACK_SCREEN("nav_giftpack"),
    VIEW_FILTERS("nav_filterscreen"),
    EPG_FILTERS("nav_epgfilters"),
    /**
     * Shares "nav_payment_gateways" with PAYMENT_GATEWAYS; since the static block inserts in
     * declaration order and a later put overwrites, getType for that code returns this constant
     * and never PAYMENT_GATEWAYS.
     */
    PAYMENT_GATEWAYS_SCREEN("nav_payment_gateways"),
    PACKAGES_MAIN("nav_packages_main"),
    MYLIBRARY("mylibrary_page"),
    MOVIES("movies_page"),
    TV("tv_page"),
    VIDEOS("videos_page"),
    SHOWS("tvshows_page"),
    HOME("home_page"),
    SEARCH("search_page"),
    DETAILS("details_page"),
    PLAYER("player_page"),
    HAMBURGER("hamburger_page"),
    PARTNERS_DETAILS("partners_details"),
    /**
     * An ordinary entry keyed "none": getType("none") returns it, whereas unmatched codes return
     * null rather than NONE.
     */
    NONE("none"),
    VIEW_GENRES("nav_genres"),
    VIEW_EPGDATES("view_dates"),
    ORDER_FRAGAMENT("order_fragment")
    ;


    /**
     * Holds one entry per distinct code, so it has one fewer entry than there are constants.
     */
    private static Map<String, ScreenType> typesByValue = new HashMap<>();

    static {
        for (ScreenType s : ScreenType.values())
            typesByValue.put(s.getValue(), s);
    }

    /**
     * Exact match only: "signin" gives SIGNIN, while "nav_signin" or "Signin" gives null, as does
     * a null argument.
     */
    public static ScreenType getType(String value) {
        return typesByValue.get(value);
    }

    String value;

    ScreenType(String val) {
        this.value = val;
    }

    public String getValue() {
        return value;
    }
}
