/*
 * Hosts a screen that only inflates its layout on creation. initSDK, when called, initialises the
 * SDK for a mobile device with a fixed tenant build type; on success it asks the application
 * manager for the mobile number from the header and logs the results.
 */
package com.evberen.ottsdk;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.utils.OttLog;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    private void initSDK() {
        // The null check on the static instance stops init from running again once an instance
        // exists.
        if (OttSDK.sInstance == null) {
            OttSDK.init(this, Device.MOBILE, TenantBuildType.MOBITEL_BETA, new OttSDK.OttSDKCallback<String>() {
                @Override
                public void onProgressChanged(double v) {

                }

                @Override
                public void onSuccess(String s) {
                    OttLog.error("On success", "on success : " + s);
                    // The number lookup starts inside onSuccess, so it runs only after init
                    // reports success; a null result is not logged and a failure is ignored.
                    OttSDK.getInstance().getApplicationManager().getMsisdnFromHeader(new AppManager.AppManagerCallback<String>() {
                        @Override
                        public void onSuccess(String object) {
                            if (object != null) {
                                OttLog.error("mobilenumber", "on success : " + object);
                            }
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {

                        }
                    });
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    OttLog.error("On failure", "on failure");
                }
            });
            // Logging is switched on right after init returns, not from any callback.
            OttSDK.setLogEnabled(true, this);
        }
    }
}
