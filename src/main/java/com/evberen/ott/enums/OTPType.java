/*
 * Labels each one-time-password flow with the string code used for it; codes come out only through
 * getValue, with no lookup back from a code.
 */
package com.evberen.ott.enums;

public enum OTPType {
    VERIFY_EMAIL("verify_email"),
    SIGNIN_OTP("signin"),
    SIGNUP_OTP("signup"),
    LOGIN_OTP("login"),
    FORGOT_PWD("update_password"),
    UPDATE_EMAIL("update_email"),
    VERIFY_MOBILE("verify_mobile"),
    UPDATE_MOBILE("update_mobile"),
    VERIFY_EMAIL_MOBILE("verify_email_mobile"),
    NEW_MOBILE("newmobile");

    String value;

    OTPType(String val) {
        this.value = val;
    }

    public String getValue() {
        return value;
    }
}
