/*
 * Names the menu and option lists by the string keys used for them, exposed only through getValue;
 * there is no reverse lookup.
 */
package com.evberen.ott.enums;

public enum ListType {


    MAIN_MENU("menuList"),
    SETTINGS_MENU("settingList"),
    ACCOUNT_MENU("accountList"),
    HELP_OPTIONS("helpList"),
    ACTIVE_SCREEN("activeScreensList"),
    CONTENT_PARTNERS("contentPartnersList"),
    PROFILE_MENU("devicesList"),
    INFO_MENU("infoList"),
    PACKAGES_MENU("packagesList");


    String value;

    ListType(String val) {
        this.value = val;
    }

    public String getValue() {
        return value;
    }
}
