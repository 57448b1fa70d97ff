/*
 * Pairs each dialog kind with its string code; unlike some sibling enums it has no reverse lookup,
 * so codes only flow outward through getValue.
 */
package com.evberen.ott.enums;

public enum DialogType {
    MESSAGE_DIALOG("message_dialog"),
    SESSION_EXPIRED_DIALOG("session_expired"),
    DELINK_DEVICE("delink_device"),
    CONTINUE_WATCHING_DIALOG("continue_watching"),
    APP_UPDATE("app_update"),
    SUBSCRIPTION_ACTIVATION("subscription_activation"),
    IN_APP_RATING("in_app_rating"),
    SUBSCRIPTION_ACTIVATION_SUCCESS("subscription_activation_success"),
    SUBSCRIPTION_ACTIVATION_ERROR("subscription_activation_error"),
    USER_RATING("user_rating"),
    /**
     * The code is "recording", not "record" as in ButtonType.RECORD, so codes from the two enums
     * cannot be used interchangeably.
     */
    RECORD("recording"),
    RECORD_GUIDE("recording_guide"),
    STOPRECORD_GUIDE("stoprecording_guide"),
    /**
     * Shares the code "countries_list" with ScreenType.SHOW_COUNTRIES, so a string alone does not
     * tell which enum it came from.
     */
    COUNTRIES_DIALOG("countries_list"),
    PAYMENT_CONFIRMATION_DIALOG("payment_confirmation"),
    CONTINUE_LOGOUT_DIALOG("continue_logout"),
    PACKAGE_INFO_DIALOG("package_info"),
    REGISTRATION_SUCCESS_DIALOG("registration_success"),
    LEAVE_PAGE_DIALOG("leave_page"),
    STARTOVER_DIALOG("startover_dialog"),
    REMOVE_SAVED_CARD_DIALOG("remove_saved_card_dialog"),
    CHANGE_PLAN_DIALOG("change_plan_dialog"),
    DIALOG_BOTTOM_RENDERING("dialog_bottom_rendering"),
    DIALOG_BOTTOM_RENDERING_BANNER("dialog_bottom_rendering_banner"),
    DIALOG_PLAYER_BOTTOM_RENDERING("dialog_player_bottom_rendering"),
    PLAYER_ACTIVE_SCREEN_DIALOG("player_active_screen_dialog"),
    SETTINGS_ACTIVE_SCREEN_DIALOG("settings_active_screen_dialog"),
    PARTNER_ACTIVATION_DIAOLOG("partner_activation_dialog"),
    DIALOG_PLAYER_RECOMMENDATION_STARTOVER_POPUP("dialog_player_recommendation_startover_popup")
    ;


    /**
     * Set once by the constructor from the constant's declared code.
     */
    String value;

    DialogType(String val) {
        this.value = val;
    }

    public String getValue() {
        return value;
    }
}
