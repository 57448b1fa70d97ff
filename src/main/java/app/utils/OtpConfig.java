/*
 * Copies two settings from the SDK's application configuration into static fields; emailEnabled
 * and passwordEnabled are not touched here. validMobileRegex stays null until a configuration
 * supplies one, and this method can only switch otpMandatory off, never back on.
 */
package app.utils;

import android.app.Activity;

import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.user.Configs;

public class OtpConfig {
    public static boolean otpMandatory = true;
    public static  String validMobileRegex;
    public static boolean emailEnabled = true;
    public static boolean passwordEnabled = true;


    public static void  loadAppConfigurations(Activity activity){
        // Any NullPointerException during the lookup is swallowed, leaving the fields as they
        // were.
        try {
            OttSDK mOttSDK = OttSdkBridge.getSdk(activity);
            if (mOttSDK != null && mOttSDK.getApplicationManager() != null && mOttSDK.getApplicationManager().getAppConfigurations() != null) {
                Configs appConfigurations = mOttSDK.getApplicationManager().getAppConfigurations();
                if (appConfigurations.getValidMobileRegex() != null) {
                    validMobileRegex = appConfigurations.getValidMobileRegex();
                }
                // Only the value "false", in any letter case, changes otpMandatory; null or any
                // other text keeps the current value.
                if(appConfigurations.getPackageOtpMandatory() !=null && appConfigurations.getPackageOtpMandatory().equalsIgnoreCase("false")) {
                    otpMandatory = false;
                }
            }
        }catch (NullPointerException ignored){}

    }
}
