/*
 * Runs the app's launch screen. It turns away TV-type devices, initializes the OTT SDK, applies
 * the SDK's app configuration, then decides where the user goes next. Control flows from onCreate
 * to init, which calls readDeepLink and initSDK. From there it goes to loadSdkData and
 * applyConfigs, which checks the device country against restrictedCountries using cached IP info
 * or loadLocationInfo, then calls routeToNextScreen. Routing ends in one of four places: an error
 * fragment, the intro fragment, an external ACTION_VIEW for http links, or MainActivity (possibly
 * after loadActivatePackages). The deep link path is shared through the static
 * OTTApplication.languageCode, and the sdk, appConfigs and country fields must be set before
 * routing reads them.
 */
package com.evberen.ott;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import app.user.ActivatePackagesCallback;
import app.user.UserManager2;
import app.details.ErrorFragment;
import app.details.IntroFragment;

import base.BaseActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evberen.ott.apicalls.viewmodels.ActivatePackages;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Country;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.LocationInfo;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.scope.R;

import app.utils.AppConstants;
import app.utils.AppKeys;
import app.utils.AppPrefs;
import app.utils.CardHelper;
import common.Logger2;
import app.utils.OtpConfig;
import app.utils.OttSdkBridge;

import java.util.List;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;

public class SplashScreenActivity extends BaseActivity {
    /**
     * Assigned in loadSdkData; routeToNextScreen and loadLocationInfo dereference it, so they must
     * run after that assignment.
     */
    public OttSDK sdk;

    /**
     * Filled by applyConfigs; routeToNextScreen reads its default languages when it shows the
     * intro fragment.
     */
    private Configs appConfigs;
    private ProgressBar progressBar;
    /**
     * Upper bound for both country match loops; applyConfigs resets it to 0 and sets it to the
     * array length only when restrictedCountries is non-null.
     */
    private int countryCount = 0;
    private String[] restrictedCountries = null;
    /**
     * Set true when the device country equals an entry of restrictedCountries, ignoring case;
     * applyConfigs clears it before each check.
     */
    boolean countryRestricted = false;
    AppCompatTextView errorTextView;
    LinearLayout errorLayout;
    Button retryButton;
    /**
     * Comma-separated link taken from the key_deep_link_url extra in onCreate; readDeepLink keeps
     * only the part before the first comma.
     */
    String deepLinkUrl = "";
    boolean userTagMissing = false;
    boolean liveTvDeepLink = false;

    /**
     * Checked and cleared in onResume, which then reapplies the configuration.
     */
    Boolean pendingSignOut = false;

    /**
     * Set by readDeepLink when the link came from deepLinkUrl or the launchurl or path extras, but
     * not from a VIEW intent's data. It gates the external http redirect and the flag handed to
     * MainActivity.
     */
    private boolean hasDeepLink = false;

    /**
     * Copied from the incoming fromdeeplink extra in onCreate.
     */
    private boolean fromDeepLink = false;

    /**
     * Prefix for the Crashlytics breadcrumbs and debug logs.
     */
    private String className = getClass().getSimpleName();

    static {
        // Runs once when the class loads. It lets AppCompat inflate vector drawables that other
        // resources reference.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    // Checks the country restriction, then routes to the intro screen or the main screen
    private void routeToNextScreen() {
        // The error fragment appears only when no entry matched and the list is non-empty. With
        // restrictedCountries {"IN","US"} and device country "fr", the flag stays false and
        // countryCount is 2, so the error shows. With "us", the flag is true and routing continues
        // below. commitAllowingStateLoss lets the swap happen even if a callback arrives after
        // state was saved.
        if (!countryRestricted && countryCount > 0) {
            ErrorFragment errorFragment = new ErrorFragment();
            Bundle bundle = new Bundle();
            bundle.putString(AppKeys.NAV_FROM, "CountryRestriction");
            bundle.putString(AppKeys.ERROR_MESSAGE, getString(R.string.content_not_available_in_your_country));
            errorFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                    .replace(R.id.into_frame, errorFragment).commitAllowingStateLoss();
        } else {
            // OTTApplication.languageCode holds the path from readDeepLink. When it is empty, the
            // first branch routes on login and first-launch state alone.
            PreferenceManager preferenceManager = OttSDK.getInstance().getPreferenceManager();
            if (OTTApplication.languageCode.isEmpty()) {
                // If sdk.getPreferenceManager() returns null, control also falls to the logged-in
                // branch below.
                if (sdk.getPreferenceManager() != null && sdk.getPreferenceManager().getLoggedUser() == null) {
                    // getInitialLaunch true sends the user straight on. False shows the intro
                    // fragment, which gets the configured default languages when there are any.
                    if (preferenceManager.getInitialLaunch()) {
                        preferenceManager.setInitialLaunch(true);
                        if (AppConstants.activatePackagesEnabled) {
                            loadActivatePackages(false);
                        } else {
                            openMainActivity(false, null);
                        }
                    } else if (!preferenceManager.getInitialLaunch()) {
                        preferenceManager.setInitialLaunch(false);
                        Bundle bundle = new Bundle();
                        if (null != appConfigs.getDefaultLanguages())
                            bundle.putString(AppKeys.DEFAULT_LANGUAGES, appConfigs.getDefaultLanguages());
                        Fragment introFragment = new IntroFragment();
                        introFragment.setArguments(bundle);
                        getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                                .replace(R.id.into_frame, introFragment).commitAllowingStateLoss();
                    }
                } else {
                    // Clears the stored genre choice before a logged user's home screen loads.
                    AppPrefs.getInstance(this).putString("pref_key_genres", "");
                    User user = null;
                    // A null user throws here; the catch only leaves a breadcrumb, so routing
                    // still proceeds.
                    try {
                        user = preferenceManager.getLoggedUser();
                        FirebaseCrashlytics.getInstance().setUserId("" + user.getUserId());
                        FirebaseCrashlytics.getInstance().setCustomKey("PhoneNumber", user.getPhoneNumber());
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().log("user id not saved");
                    }
                    if (AppConstants.activatePackagesEnabled) {
                        loadActivatePackages(false);
                    } else {
                        openMainActivity(false, null);
                    }
                }
            } else {
                if (preferenceManager.getLoggedUser() == null) {
                    if (preferenceManager.getInitialLaunch()) {
                        preferenceManager.setInitialLaunch(true);
                        // An http link is handed to whatever app handles ACTION_VIEW, and this
                        // screen closes. Otherwise only hasDeepLink is passed on, and the path
                        // stays in OTTApplication.languageCode.
                        if (hasDeepLink && OTTApplication.languageCode.startsWith("http")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(OTTApplication.languageCode));
                            startActivity(intent);
                            finish();
                            return;
                        }
                        if (AppConstants.activatePackagesEnabled) {
                            loadActivatePackages(hasDeepLink);
                        } else {
                            openMainActivity(hasDeepLink, null);
                        }
                    } else if (!preferenceManager.getInitialLaunch()) {
                        // When initial launch is false, the deep link is not acted on here and
                        // only the intro fragment is shown.
                        preferenceManager.setInitialLaunch(false);
                        Bundle bundle = new Bundle();
                        if (null != appConfigs.getDefaultLanguages())
                            bundle.putString(AppKeys.DEFAULT_LANGUAGES, appConfigs.getDefaultLanguages());
                        Fragment introFragment = new IntroFragment();
                        introFragment.setArguments(bundle);
                        getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                                .replace(R.id.into_frame, introFragment).commitAllowingStateLoss();
                    }
                } else {
                    // A logged user gets the same http check but skips the first-launch test.
                    if (hasDeepLink && OTTApplication.languageCode.startsWith("http")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(OTTApplication.languageCode));
                        startActivity(intent);
                        finish();
                        return;
                    }
                    if (AppConstants.activatePackagesEnabled) {
                        loadActivatePackages(hasDeepLink);
                    } else {
                        openMainActivity(hasDeepLink, null);
                    }
                }
            }
        }
    }


    /**
     * Requests the country list without waiting for it. Both callbacks only write breadcrumbs, and
     * the result is not read in this class.
     */
    private void loadCountries() {
        FirebaseCrashlytics.getInstance().log(className + "  getCountriesList");
        OttSDK.getInstance().getApplicationManager().getCountriesList(new AppManager.AppManagerCallback<List<Country>>() {
            @Override
            public void onSuccess(@Nullable List<Country> result) {
                FirebaseCrashlytics.getInstance().log(className + "  getCountriesList > onSuccess");
            }

            @Override
            public void onFailure(Error error) {
                FirebaseCrashlytics.getInstance().log(className + "  getCountriesList > onFailure");
            }
        });

    }


    private void loadLocationInfo(boolean callRoute) {

        // Looks up the device location for the stored tenant and product codes, with platform
        // "android".
        OttSDK.getInstance().getApplicationManager().getLocationInfo(sdk.getPreferenceManager().getTenantCode(), sdk.getPreferenceManager().getProductCode(), "android", new AppManager.AppManagerCallback<LocationInfo>() {
            @Override
            public void onSuccess(LocationInfo locationInfo) {
                // callRoute false means this call only refreshes location, and the configs are
                // applied instead of routing. A failed lookup routes without a country match when
                // callRoute is true, and otherwise falls back to applyConfigs.
                if (callRoute) {
                    // Same case-insensitive scan as in applyConfigs: the first match sets
                    // countryRestricted and stops. An empty code skips the scan and leaves the
                    // flag false.
                    String country = locationInfo.getIpInfo().getCountryCode();
                    if (!country.isEmpty()) {
                        Logger2.debug("deviceLocatedCountry", country);
                        for (int i = 0; i < countryCount; i++) {
                            if (country.equalsIgnoreCase(restrictedCountries[i])) {
                                countryRestricted = true;
                                break;
                            }
                        }
                    }

                    routeToNextScreen();
                } else
                    applyConfigs();
            }

            @Override
            public void onFailure(Error error) {
                if (callRoute)
                    routeToNextScreen();
                else
                    applyConfigs();
            }
        });

    }


    private void loadMsisdn() {
        // Clears any number kept from an earlier launch, so a failed or null lookup leaves the
        // preference empty rather than stale.
        AppPrefs.getInstance(this).setHeaderMobileNumber("");
        if (OttSDK.getInstance() != null) {
            OttSDK.getInstance().getApplicationManager().getMsisdnFromHeader(new AppManager.AppManagerCallback<String>() {
                @Override
                public void onSuccess(@Nullable String result) {
                    // A null result keeps the empty value written above; any non-null result is
                    // stored.
                    if (result == null) ;
                    else {
                        Logger2.debug(className, "mobile number from header " + result);
                        AppPrefs.getInstance(SplashScreenActivity.this).setHeaderMobileNumber(result);
                    }
                }

                @Override
                public void onFailure(Error error) {
                    AppPrefs.getInstance(SplashScreenActivity.this).setHeaderMobileNumber("");
                }
            });
        }
    }

    private void readDeepLink() {
        // Resets the shared path so a previous link is not reused. Sources are tried in order:
        // deepLinkUrl, a VIEW intent's data path, the launchurl extra, then a non-blank path
        // extra.
        OTTApplication.languageCode = "";
        Intent intent = getIntent();
        if (deepLinkUrl != null && !deepLinkUrl.isEmpty()) {
            // Example: "movie/42,extra" gives "movie/42". hasDeepLink is set even when the first
            // segment is empty, and in that case languageCode stays empty.
            String[] segments = deepLinkUrl.split(",");
            hasDeepLink = true;
            if (segments.length > 0 && segments[0] != null && !segments[0].isEmpty())
                OTTApplication.languageCode = segments[0];
        } else if (intent == null) {

        } else {
            String action = intent.getAction();
            Uri data = intent.getData();
            // Removes every sharedLink/ segment and then one leading slash. "/sharedLink/movie/42"
            // becomes "/movie/42" and then "movie/42". This branch does not set hasDeepLink.
            if (data != null && action != null && action.equalsIgnoreCase("android.intent.action.VIEW")) {
                String path = data.getPath();
                if (path != null && path.contains("sharedLink/"))
                    path = path.replace("sharedLink/", "");
                if (path != null && path.startsWith("/"))
                    path = path.replaceFirst("/", "");
                OTTApplication.languageCode = path;
                Logger2.debug(className, "path=" + data.getPath());
            } else if (intent.hasExtra("launchurl")) {
                hasDeepLink = true;
                OTTApplication.languageCode = intent.getStringExtra("launchurl");
            } else if (getIntent().getExtras() != null
                    && getIntent().getExtras().get("path") != null &&
                    getIntent().getExtras().getString("path") != null &&
                    getIntent().getExtras().getString("path").trim().length() > 0) {
                // Reached only when the path extra is non-null and non-blank after trimming.
                hasDeepLink = true;
                OTTApplication.languageCode = intent.getStringExtra("path");
            }
        }
    }

    private void openMainActivity(boolean fromDeepLink, ActivatePackages activatePackage) {
        // Starts the home screen and then finishes this one, which removes the splash from the
        // back stack.
        Intent homeIntent = new Intent(SplashScreenActivity.this, MainActivity.class);
        homeIntent.putExtra("splashscreen", true);
        homeIntent.putExtra("fromdeeplink", this.fromDeepLink);
        // Packages are attached only when loadActivatePackages succeeded.
        if (null != activatePackage)
            homeIntent.putExtra("activatePackage", activatePackage);
        // Putting the same key again replaces the value written three lines above, so the extra
        // carries the fromDeepLink parameter rather than the field.
        homeIntent.putExtra("fromdeeplink", fromDeepLink);
        startActivity(homeIntent);
        finish();
    }


    private void applyConfigs() {
        // The spinner is hidden first; if the activity is already closing, nothing else runs.
        progressBar.setVisibility(View.GONE);
        if (isFinishing()) return;
        // A missing configuration or a non-numeric page row count leaves AppConstants.maxItems
        // unchanged, because the exception is swallowed.
        try {
            if (null != sdk && null != sdk.getApplicationManager() && null != sdk.getApplicationManager().getAppConfigurations()) {
                String maxitems = sdk.getApplicationManager().getAppConfigurations().getPageRowCount();
                AppConstants.maxItems = Integer.parseInt(maxitems);
            }


        } catch (Exception e) {

        }
        CardHelper.loadAppConfigs();
        OtpConfig.loadAppConfigurations(this);
        CardHelper.loadNetworks();
        // Cleared so a result from an earlier run cannot carry into this check.
        countryRestricted = false;
        appConfigs = OttSdkBridge.getSdk(this).getApplicationManager().getAppConfigurations();

        // Each page URL is stored only when present and non-empty, so a blank value leaves the
        // earlier stored URL in place.
        if (appConfigs != null) {
            if (appConfigs.getAboutUsPageUrl() != null && !appConfigs.getAboutUsPageUrl().isEmpty())
                AppPrefs.getInstance(this).putString(AppConstants.aboutUsWebPageKey, appConfigs.getAboutUsPageUrl());
        }
        if (appConfigs != null) {
            if (appConfigs.getTermsConditionsPageUrl() != null && !appConfigs.getTermsConditionsPageUrl().isEmpty())
                AppPrefs.getInstance(this).putString(AppConstants.termsAndConditionsWebPageKey, appConfigs.getTermsConditionsPageUrl());
        }
        if (appConfigs != null) {
            if (appConfigs.getPrivacyPolicyPageUrl() != null && !appConfigs.getPrivacyPolicyPageUrl().isEmpty())
                AppPrefs.getInstance(this).putString(AppConstants.privacyPolicyWebPageKey, appConfigs.getPrivacyPolicyPageUrl());
        }
        if (appConfigs != null) {
            if (appConfigs.getPopularSectionCodes() != null && !appConfigs.getPopularSectionCodes().isEmpty())
                AppConstants.topMoviesAndShowsKeys = appConfigs.getPopularSectionCodes();
        }

        if (appConfigs != null) {
            if (appConfigs.getEnableOtpResendBtnIn() != null) {
                // The resend delay arrives as a string and is parsed into
                // AppConstants.pollIntervalSeconds.
                AppConstants.pollIntervalSeconds = Long.parseLong(appConfigs.getEnableOtpResendBtnIn());
            }
        }

        countryCount = 0;
        // Any exception in this block, including one thrown during routing, is swallowed; the
        // splash then stays with its spinner hidden.
        try {
            if (appConfigs != null) {
                if (appConfigs.getSectionsToBeRefreshed() != null)
                    AppPrefs.getInstance(this).putString("pref_key_sections_to_be_refreshed", appConfigs.getSectionsToBeRefreshed());
                appConfigs.setAllowedCountriesList("");

            }
            // With restrictedCountries null, countryCount stays 0, and routeToNextScreen then
            // never shows the restriction error.
            if (restrictedCountries != null)
                countryCount = restrictedCountries.length;

            PreferenceManager preferenceManager = OttSDK.getInstance().getPreferenceManager();

            // Cached IP info with a country code avoids a lookup. Otherwise loadLocationInfo(true)
            // fetches the location and routes from its callback.
            if (preferenceManager.getIpInfo() != null && preferenceManager.getIpInfo().getCountryCode() != null && !preferenceManager.getIpInfo().getCountryCode().isEmpty()) {
                String country = preferenceManager.getIpInfo().getCountryCode();
                Logger2.debug("deviceLocatedCountry", country);
                for (int i = 0; i < countryCount; i++) {
                    if (country.equalsIgnoreCase(restrictedCountries[i])) {
                        countryRestricted = true;
                        break;
                    }
                }
                routeToNextScreen();
            } else
                loadLocationInfo(true);

        } catch (Exception e) {

        }

    }

    private void init() {
        // Hides the error panel left by a failed attempt; the retry button calls init again.
        errorLayout.setVisibility(View.INVISIBLE);
        // A signout extra skips SDK setup and only reapplies the configuration of the SDK already
        // held.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("signout")) {
            reloadConfig();
        } else {
            readDeepLink();
            initSDK();
        }
    }

    private void initSDK() {
        OttSDK.sInstance = null;
        // Flags are set before initialization, so the SDK starts with its build and logging
        // settings in place.
        configureSdkFlags();
        OttSdkBridge.initSdk(this, new OttSdkBridge.SdkInitListener() {
            @Override
            public void onSuccess(String result) {
                if (errorLayout.getVisibility() == View.GONE)
                    errorTextView.setVisibility(View.INVISIBLE);
                AppPrefs.getInstance(SplashScreenActivity.this).putString("pref_key_genres", "");
                // Both branches end in loadSdkData; restartLoad only wraps it for the case where
                // initial launch is false.
                if (!OttSDK.getInstance().getPreferenceManager().getInitialLaunch())
                    restartLoad();
                else
                    loadSdkData();
                // Runs after loadSdkData returns, which may already have started MainActivity and
                // finished this screen.
                syncTimezone();
                Logger2.debug(className, "on success : " + result);

            }


            @Override
            public void onFailure(Error error) {
                Logger2.debug("errorcode", error.getCode() + " " + error.getMessage());
                FirebaseCrashlytics.getInstance().log(className + "  initSDK > onFailure");
                progressBar.setVisibility(View.GONE);
                OttSDK.sInstance = null;
                errorLayout.setVisibility(View.VISIBLE);
                if (errorLayout.getVisibility() == View.VISIBLE) {
                    errorTextView.setVisibility(View.VISIBLE);
                }
                // Code -1001 gets the app's own message; any other failure shows the SDK's message
                // text.
                if (error.getCode() == -1001) {
                    errorTextView.setText(R.string.error_msg_home);
                } else {
                    errorTextView.setText(error.getMessage());
                }
                Logger2.debug(className, "on failure");
            }

            @Override
            public void onProgressChanged(double progress) {

            }
        });
    }

    private void configureSdkFlags() {
        Logger2.debug("IS_PLAY_STORE_BUILD", "true");
        // Fixed at true, so loggingEnabled and debugFeatureEnabled end up false;
        // debugOptionEnabled is false for either value.
        boolean isPlayStoreBuild = true;
        OttSDK.setIsPlayStoreBuild(isPlayStoreBuild, SplashScreenActivity.this);
        AppConstants.playStoreBuild = true;
        AppConstants.loggingEnabled = isPlayStoreBuild ? false : true;
        AppConstants.crashlyticsEnabled = true;
        AppConstants.releaseFeatureEnabled = true;
        AppConstants.releaseOptionEnabled = true;
        AppConstants.releaseSettingEnabled = true;
        AppConstants.debugFeatureEnabled = isPlayStoreBuild ? false : true;
        AppConstants.debugOptionEnabled = isPlayStoreBuild ? false : false;
        OttSDK.setLogEnabled(AppConstants.loggingEnabled, SplashScreenActivity.this);
    }


    private void applyDisplayLanguage() {
        PreferenceManager preferenceManager = OttSDK.getInstance().getPreferenceManager();
        // Only "pot" and "fre", compared ignoring case, change the locale; any other display
        // language keeps the current one.
        if (OttSDK.getInstance() != null && preferenceManager.getDisplayLanguage() != null) {
            if (preferenceManager.getDisplayLanguage().equalsIgnoreCase("pot")) {
                OTTApplication baseAppz = (OTTApplication) getApplication();
                OTTApplication.setPortugueseLocale(this);
            } else if (preferenceManager.getDisplayLanguage().equalsIgnoreCase("fre")) {
                OTTApplication baseAppz = (OTTApplication) getApplication();
                OTTApplication.setFrenchLocale(this);
            }
        }
    }

    private void syncTimezone() {
        final AppPrefs prefs = AppPrefs.getInstance(this);
        String timeZone = prefs.getString("timezone");
        TimeZone defTimezone = TimeZone.getDefault();
        final String timeZoneid = defTimezone.getID();
        // Syncs only when a stored zone exists and differs from the device zone, ignoring case.
        // For example, stored "Asia/Kolkata" with the device on "Europe/Paris" sets Joda-Time's
        // default to Paris and sends "Europe/Paris". A null stored value skips the sync entirely.
        if (timeZone != null && !timeZone.equalsIgnoreCase(timeZoneid)) {
            DateTimeZone dateTimeZone = DateTimeZone.forTimeZone(defTimezone);
            DateTimeZone.setDefault(dateTimeZone);
            FirebaseCrashlytics.getInstance().log(className + "  updateUserPreference");
            OttSDK.getInstance().getUserManager().updateUserPreference("timezone", timeZoneid, new UserManager.UserCallback<String>() {
                @Override
                public void onSuccess(@Nullable String result) {
                    FirebaseCrashlytics.getInstance().log(className + "  updateUserPreference > onSuccess");
                    // Saved only after the server accepts it, so a failed update is sent again on
                    // the next launch. The Joda-Time default has already changed by then.
                    prefs.putString("timezone", timeZoneid);
                }

                @Override
                public void onFailure(Error error) {
                    FirebaseCrashlytics.getInstance().log(className + "  updateUserPreference> onFailure");
                }

                @Override
                public void onFailureList(List<Error> errorList) {

                }
            });
        }
    }

    private void loadSdkData() {
        // A callback arriving after finish() therefore does nothing here.
        if (isFinishing()) return;
        progressBar.setVisibility(View.VISIBLE);
        // Must be assigned before applyConfigs, because the routing it triggers reads
        // sdk.getPreferenceManager().
        sdk = OttSdkBridge.getSdk(this);

        // loadCountries and loadMsisdn are not awaited; applyConfigs runs at once and may route
        // before their callbacks arrive.
        loadCountries();
        applyDisplayLanguage();
        loadMsisdn();

        applyConfigs();

    }

    public void setTouchDisabled(boolean flag) {
        if (flag) {
            // FLAG_NOT_TOUCHABLE makes the whole window ignore touches until onRestart clears it.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent response) {
        super.onActivityResult(requestCode, resultCode, response);
        // Request code 2 with RESULT_OK reruns the data load and routing; any other result is
        // ignored.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            loadSdkData();
        }

    }

    @Override
    public void onBackPressed() {
        if (OttSDK.getInstance() != null) {
            // Pending SDK requests are cancelled on every back press, whether or not a fragment is
            // popped.
            OttSDK.getInstance().cancelAllRequests();
        }

        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // The immediate pop lets findFragmentById see the fragment now on top; when that is an
            // IntroFragment, its onResume is invoked directly.
            getSupportFragmentManager().popBackStackImmediate();
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.into_frame);
            if (fragment instanceof IntroFragment) {
                IntroFragment introFragment = (IntroFragment) fragment;
                introFragment.onResume();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FirebaseCrashlytics.getInstance().log(className + "  onConfigurationChanged");
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        FirebaseCrashlytics.getInstance().log(className + "  onContentChanged");
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Night mode and orientation are set before super.onCreate.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        boolean isTvBox = Build.MODEL.matches("AFTN") || getPackageManager().hasSystemFeature("amazon.hardware.fire_tv");

        // Leanback devices and the TV-box checks get a toast and finish(). finish() does not
        // return, so the rest of onCreate still runs.
        if (getPackageManager().hasSystemFeature("android.software.leanback") || isTvBox) {
            Toast.makeText(this, R.string.not_supported_device, Toast.LENGTH_LONG).show();
            finish();
        }

        // Devices without the isTablet resource flag are locked to portrait; tablets keep free
        // rotation.
        if (!isTablet)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);
        FirebaseCrashlytics.getInstance().log(className + "  onCreate");
        final Intent intent = getIntent();
        if (intent.hasExtra("key_deep_link_url")) {
            deepLinkUrl = intent.getStringExtra("key_deep_link_url");
            // The extra is removed after reading, so the same intent does not supply the link
            // again.
            intent.removeExtra("key_deep_link_url");
        }

        if (intent.hasExtra("fromdeeplink"))
            fromDeepLink = intent.getBooleanExtra("fromdeeplink", false);

        userTagMissing = intent.getBooleanExtra("key_is_user_tag_missing", false);
        liveTvDeepLink = intent.getBooleanExtra("key_live_tv_deeplink", false);
        boolean isFromBackground = intent.getBooleanExtra("isFromBackground", false);
        // When the app is already in the foreground, the deep link is read and MainActivity opens
        // right away with fromDeepLink true. This skips the layout, SDK setup and configuration.
        if (OTTApplication.getInstance().isInForeground()) {
            readDeepLink();
            if (AppConstants.activatePackagesEnabled) {
                loadActivatePackages(true);
            } else {
                openMainActivity(true, null);
            }
            return;
        }

        // Launch-time resets: the genre choice is cleared and the category position goes back to
        // 0.
        setContentView(R.layout.activity_splash_screen);
        AppPrefs.getInstance(this).putString("pref_key_genres", "");
        AppPrefs.getInstance(this).putInt("pref_key_category_position", 0);
        progressBar = findViewById(R.id.progressBar);
        errorTextView = findViewById(R.id.error_text_view);
        errorLayout = findViewById(R.id.llErrorLayout);
        retryButton = findViewById(R.id.errorretry);
        // Must follow the view lookups, since init changes errorLayout.
        init();
        if (AppConstants.crashlyticsEnabled)
            FirebaseCrashlytics.getInstance().setCustomKey("DEVICES", Device.MOBILE.toString());
        // Retry shows the spinner again and repeats init, which rereads the deep link and
        // reinitializes the SDK.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                init();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Adds only a breadcrumb after the default teardown.
        super.onDestroy();
        FirebaseCrashlytics.getInstance().log(className + "  onDestroy");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is not stored with setIntent, so getIntent() and the extras read in
        // onCreate keep their old values.
        super.onNewIntent(intent);
        FirebaseCrashlytics.getInstance().log(className + "  onNewIntent");
    }

    @Override
    protected void onPause() {
        super.onPause();
        FirebaseCrashlytics.getInstance().log(className + "  onPause");
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        // Android calls this two-argument overload only for activities declared with
        // persistableMode persistAcrossReboots.
        super.onPostCreate(savedInstanceState, persistentState);
        FirebaseCrashlytics.getInstance().log(className + "  onPostCreate");
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        FirebaseCrashlytics.getInstance().log(className + "  onPostResume");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger2.debug("lifeCycle", "Restart");
        FirebaseCrashlytics.getInstance().log("SplashScreenActivity > onRestart");
        // Touch input is restored when the activity returns after being stopped.
        setTouchDisabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloadConfig, so one request causes one reload.
        if (pendingSignOut) {
            pendingSignOut = false;
            reloadConfig();
        }
        FirebaseCrashlytics.getInstance().log(className + "  onResume");
        Logger2.debug("showVersionUpdateDialog", "onResume  ");
        // Clears the selected filter content on every resume; the filter reload flag is reset only
        // when no user is logged in.
        AppPrefs.getInstance(SplashScreenActivity.this).putString("pref_key_filter_selected_content", null);
        if (null == OttSdkBridge.getSdk(this).getPreferenceManager().getLoggedUser()) {
            AppPrefs.getInstance(SplashScreenActivity.this).putBoxedBoolean("pref_key_filter_reload", false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger2.debug(className, "onsave instance state");
    }

    @Override
    protected void onStart() {
        super.onStart();
        FirebaseCrashlytics.getInstance().log(className + "  onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FirebaseCrashlytics.getInstance().log(className + "  onStop");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger2.verbose(className, "#onTrimMemory");
        FirebaseCrashlytics.getInstance().log(className + "  onTrimMemory");
    }

    private void reloadConfig() {
        // Reapplies configuration and routing without reinitializing the SDK.
        applyConfigs();
    }


    private void loadActivatePackages(boolean b) {
        final Context context = this;
        UserManager2 mgr = UserManager2.getInstance(context);
        // The parameter b is used only on failure. Success opens MainActivity with the packages
        // and fromDeepLink false; failure passes b and no packages. So loadActivatePackages(true)
        // that succeeds still sends false.
        mgr.fetchActivatePackages(new ActivatePackagesCallback<ActivatePackages>() {
            @Override
            public void onSuccess(ActivatePackages activatePackages) {
                Logger2.debug(className, activatePackages.getTitle1());
                openMainActivity(false, activatePackages);
            }

            @Override
            public void onFailure(Error error) {
                Logger2.debug(className, error.getCode() + "");
                openMainActivity(b, null);
            }
        });
    }

    void restartLoad() {
        // initSDK calls this when the stored initial-launch flag is false.
        loadSdkData();
    }
}
