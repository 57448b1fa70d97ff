/*
 * Hosts the sign-in, sign-up, OTP, password-reset, language and payment screens as fragments in
 * one frame, R.id.layout_frame. onCreate reads the launch intent's extras to choose the first
 * screen and sets flowType from the NAV_FROM extra. onActivityResult and onBackPressed then look
 * up whichever fragment is on top of that frame and forward to it, or finish with a result code
 * the caller can read. flowType decides which code back returns from each screen. A phone-number
 * hint runs from a delayed check in onCreate through requestCredentialHint and signInLauncher into
 * NewSignInFragment.setMobileNumber, and apiClient is connected in onStart and disconnected in
 * onStop.
 */
package com.evberen.ott.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import androidx.activity.result.contract.ActivityResultContracts;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.enums.ListType;
import com.evberen.ott.enums.OTPType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.PaymentPackagesFragment;
import com.evberen.ott.fragments.PaymentSuccessFragment;
import com.evberen.ott.fragments.onboarding.ForgotPasswordFragment;
import com.evberen.ott.fragments.onboarding.LanguageSelectionFragment;
import com.evberen.ott.fragments.onboarding.NewOTPVerificationFragment;
import com.evberen.ott.fragments.onboarding.NewSignInFragment;
import com.evberen.ott.fragments.onboarding.OtpVerificationFragment;
import com.evberen.ott.fragments.onboarding.ResetPasswordFragment;
import com.evberen.ott.fragments.onboarding.SignUpFragment;
import com.evberen.ott.fragments.payment.CouponCodeFragment;
import com.evberen.ott.fragments.payment.OrderSummaryFragment;
import com.evberen.ott.fragments.payment.PackagesFragment;
import com.evberen.ott.fragments.payment.PackagesFragment2;
import com.evberen.ott.fragments.payment.PaymentGateWaysFragment;
import com.evberen.ott.fragments.payment.PaymentNewGatewaysFragment;
import com.evberen.ottsdk.OttSDK;
import com.evberen.scope.R;

import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;
import callbacks.TitleHost;
import app.details.PaymentDetailsFragment;
import app.utils.AppConstants;
import app.utils.AppKeys;
import common.Logger2;
import app.utils.NavigationUtils;
import app.utils.OttSdkBridge;
import app.list.ListFragment;
import rows.HeaderRow;

/**
 * Implements the GoogleApiClient callback interfaces so it can register itself with apiClient in
 * onCreate. TitleHost lets hosted fragments set the toolbar title through setTitle.
 */
public class LoadScreenActivity extends BaseActivity implements TitleHost, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Prefix for every Crashlytics breadcrumb here. It is the runtime simple class name, so a
     * subclass logs under its own name.
     */
    public final String tag = this.getClass().getSimpleName();

    private boolean inProgress = false;

    Toolbar toolbar;
    private TextView titleView;
    private TextView helpView;
    public AppBarLayout appBarLayout;

    FrameLayout frameLayout;

    /**
     * Set from the boolean "listType" extra in onCreate. When true, the account-screen layout and
     * fragment are used instead of the screen-type path.
     */
    private boolean openedFromList;
    /**
     * Starts empty and is replaced by the NAV_FROM extra in onCreate. getString returns null when
     * that key is missing, which is why onBackPressed either null-checks it or calls
     * equalsIgnoreCase on the constant. Compared case-insensitively with the NAV_FROM_* constants.
     */
    public String flowType = "";
    /**
     * Read from a resource boolean in onCreate. When it is false the activity is locked to
     * portrait.
     */
    boolean isTablet;
    private LinearLayout clientLogoLayout;

    /**
     * Passing a null name with POP_BACK_STACK_INCLUSIVE pops every entry at once. An
     * IllegalStateException, which the fragment manager throws once state has been saved, is only
     * printed, so the activity still finishes with RESULT_OK. onActivityResult calls this for
     * request codes 20 and 12.
     */
    public void popBackStackAndFinish() {
        try {
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        setResult(RESULT_OK);
        finish();
    }


    public List entries =new ArrayList();


    int resultCode = 9;
    GoogleApiClient apiClient;

    /**
     * Debounce for the help button: a click sets this to false and enableClickRunnable restores it
     * 1000 ms later, so taps within that second are ignored.
     */
    public boolean clickEnabled = true;
    public Handler handler = new Handler();
    public Runnable enableClickRunnable = new Runnable() {
        @Override
        public void run() {
            clickEnabled = true;
        }
    };


    /**
     * Leaves the flow for the main screen, as openMainActivity does.
     */
    public void GoHomeScreen() {
        openMainActivity();
    }

    /**
     * NEW_TASK together with CLEAR_TASK empties the current task, so MainActivity starts as the
     * new root and back cannot return into this flow. ACTION_MAIN with CATEGORY_LAUNCHER matches a
     * launcher start.
     */
    private void openMainActivity() {

        Intent intent = new Intent(this, com.evberen.ott.MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Builds a hint request that asks for phone-number identifiers and gets the picker's
     * PendingIntent from the Credentials client rather than from apiClient. It wraps the
     * IntentSender so signInLauncher can start it. Any exception is only logged to Crashlytics, so
     * no picker appears and the user types the number by hand.
     */
    public void requestCredentialHint() {
        try {
            HintRequest hintRequest = new HintRequest.Builder().setPhoneNumberIdentifierSupported(true).build();

            PendingIntent intent = Credentials.getClient(this).getHintPickerIntent(hintRequest);
            IntentSenderRequest intentSenderRequest = new IntentSenderRequest.Builder(intent.getIntentSender()).build();
            signInLauncher.launch(intentSenderRequest);

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(tag + e.getMessage());
        }
    }

    /**
     * Swaps the client logo for a text title. The action bar title is blanked so that only
     * titleView shows. The null checks let this run even when the views were never bound.
     */
    public void hideImageSetToolBar(String titles) {
        FirebaseCrashlytics.getInstance().log(tag + "  hideImageSetToolBar");
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titles);
        }
        if (clientLogoLayout != null) {
            clientLogoLayout.setVisibility(View.GONE);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
    }

    /**
     * Needs no view from the caller, unlike hideKeyBoard. HIDE_NOT_ALWAYS leaves a keyboard that
     * was forced open on screen.
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(new View(this).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Pops, asynchronously, back to and including the entry named "selectedpaymentsfragment". The
     * name must match the one used when that entry was added. IllegalStateException is printed and
     * otherwise ignored.
     */
    public void popPaymentFragment() {
        try {
            getSupportFragmentManager().popBackStack("selectedpaymentsfragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    // while set, the window ignores touch input
    public void setSecureFlag(boolean screenRecording) {
        // FLAG_NOT_TOUCHABLE is passed as both value and mask, so only that bit changes.
        // onBackPressed, onDestroy and onRestart call this with false to make the window touchable
        // again.
        if (screenRecording) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * TitleHost entry point. It shares setToolbarTitle's behaviour.
     */
    @Override
    public void setTitle(String title) {
        setToolbarTitle(title);
    }

    /**
     * Unlike hideImageSetToolBar, this neither null-checks titleView nor changes its visibility.
     * onCreate hides titleView unless the activity was opened from a list, so the text may stay
     * hidden until hideImageSetToolBar runs, and it must not be called before onCreate binds the
     * views.
     */
    public void setToolbarTitle(String title) {
        titleView.setText(title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
    }

    /**
     * Signs out using the GoogleApiClient that OTTApplication holds as session info. If that
     * client is connected, it signs out right away; if not, it registers a connection callback
     * that does the same work and then calls connect(). With no session info nothing happens, and
     * any exception is printed.
     */
    public void signOutCredentials() {

        try {
            if (OTTApplication.getInstance().getSessionInfo() != null) {
                if (OTTApplication.getInstance().getSessionInfo().isConnected()) {
                    GoogleSignInApi Auth = com.google.android.gms.auth.api.Auth.GoogleSignInApi;
                    OptionalPendingResult<GoogleSignInResult> pendingResult = Auth.silentSignIn(OTTApplication.getInstance().getSessionInfo());
                    // Sign-out only happens when silentSignIn already has a result. If the silent
                    // sign-in is still pending, this call does nothing further.
                    if (pendingResult.isDone()) {
                        GoogleSignInResult signInResult = pendingResult.get();
                        Auth.signOut(OTTApplication.getInstance().getSessionInfo()).setResultCallback(
                                new ResultCallback<Status>() {
                                    @Override
                                    public void onResult(Status status) {
                                        // Disconnecting and then clearing the session info means
                                        // later calls stop at the null check at the top.
                                        OTTApplication.getInstance().getSessionInfo().disconnect();
                                        OTTApplication.getInstance().setSessionInfo(null);
                                    }
                                });
                    }
                } else {
                    // The callback is registered before connect(), so onConnected sees the
                    // connection and repeats the silent sign-in and sign-out sequence.
                    OTTApplication.getInstance().getSessionInfo().registerConnectionCallbacks(
                            new GoogleApiClient.ConnectionCallbacks() {

                                @Override
                                public void onConnected(Bundle bundle) {

                                    GoogleSignInApi Auth = com.google.android.gms.auth.api.Auth.GoogleSignInApi;
                                    OptionalPendingResult<GoogleSignInResult> pendingResult = Auth.silentSignIn(OTTApplication.getInstance().getSessionInfo());
                                    if (pendingResult.isDone()) {
                                        GoogleSignInResult signInResult = pendingResult.get();
                                        Auth.signOut(OTTApplication.getInstance().getSessionInfo()).setResultCallback(
                                                new ResultCallback<Status>() {
                                                    @Override
                                                    public void onResult(Status status) {
                                                        OTTApplication.getInstance().getSessionInfo().disconnect();
                                                        OTTApplication.getInstance().setSessionInfo(null);
                                                    }
                                                });
                                    }
                                }

                                @Override
                                public void onConnectionSuspended(int i) {
                                }
                            });
                    OTTApplication.getInstance().getSessionInfo().connect();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The view must be attached to a window to give a usable token. A flags value of 0 hides the
     * keyboard however it was opened.
     */
    public void hideKeyBoard(View view) {

        InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm2.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public List<HeaderRow> pendingItems = new ArrayList<>();

    /**
     * registerForActivityResult has to be called before the activity reaches STARTED, which is why
     * this is a field initializer and not code in requestCredentialHint. Its logs use the same 53
     * label as the requestCode 53 branch of onActivityResult, so both paths leave matching
     * breadcrumbs.
     */
    ActivityResultLauncher<IntentSenderRequest> signInLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // The fragment is looked up when the result arrives, not when the picker was launched.
            // If the user has moved off NewSignInFragment by then, the chosen number is dropped.
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.layout_frame);
            Intent data = result.getData();

            if (result.getResultCode() == RESULT_OK) {
                FirebaseCrashlytics.getInstance().log(tag + "  onActivityResult " + 53 + "  RESULT_OK");
                Logger2.log("currentFragment", "SignInFragment " + " " + 53);
                if (currentFragment instanceof NewSignInFragment) {
                    FirebaseCrashlytics.getInstance().log(tag + "  onActivityResult " + 53 + "  SignInFragment");

                    Credential mCredential = null;
                    // Both the intent and its credential extra can be missing, for example when
                    // the picker returns no data. That case is logged and no number is set.
                    if (data != null && data.getParcelableExtra(Credential.EXTRA_KEY) != null) {
                        FirebaseCrashlytics.getInstance().log(tag + "  onActivityResult " + 53 + "  data not null");
                        mCredential = data.getParcelableExtra(Credential.EXTRA_KEY);
                    } else {
                        FirebaseCrashlytics.getInstance().log(tag + "  onActivityResult " + 53 + "  data null");
                    }
                    // The credential's id holds the phone number the user picked. It is passed to
                    // the sign-in fragment as a string.
                    if (mCredential != null && mCredential.getId() != null) {
                        Logger2.log("credential", mCredential.getId() + "");
                        FirebaseCrashlytics.getInstance().log(tag + "  onActivityResult " + 53 + "  credential not null");
                        ((NewSignInFragment) currentFragment).setMobileNumber(mCredential.getId() + "");
                    } else {
                        FirebaseCrashlytics.getInstance().log(tag + "  onActivityResult " + 53 + "  credential null");
                    }
                }
            }
        }
    });

    /**
     * Routes by resultCode first, then checks requestCode 53 and 15 after the switch. Cases that
     * return skip those later checks. Example: requestCode 14 with RESULT_CANCELED (0) goes to
     * default, reloads PaymentPackagesFragment if it is on top, sets 19 and returns. Example:
     * requestCode 15 with RESULT_OK and no data passes through the RESULT_OK case and then
     * finishes in the requestCode 15 branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.layout_frame);
        FirebaseCrashlytics.getInstance().log(tag + "  onActivityResult " + requestCode);
        // A result code of -2 stops here, before any fragment sees it and before the requestCode
        // 53 and 15 handling below.
        if (resultCode == -2) {
            return;
        }
        switch (resultCode) {
            case RESULT_OK:
                // RESULT_OK for request 20 or 12 closes the whole flow. The later requestCode
                // checks match neither code, so nothing else runs.
                if (requestCode == 20 || requestCode == 12) {
                    popBackStackAndFinish();
                } else {
                    if (data != null) {
                        // The returned order id goes to whichever of the two payment fragments is
                        // on top so it can start polling. If neither is on top, the result is
                        // dropped.
                        String orderId = data.getExtras().getString(AppKeys.ORDER_ID);
                        if (currentFragment instanceof PaymentPackagesFragment)
                            ((PaymentPackagesFragment) (currentFragment)).startOrderPolling(orderId);

                        if (currentFragment instanceof PaymentDetailsFragment)
                            ((PaymentDetailsFragment) (currentFragment)).startOrderPolling(orderId);
                    }
                }
                break;
            // This matches 53 as a result code. It is separate from the requestCode 53 branch
            // after the switch, which fills in the sign-in field.
            case 53:
                Logger2.log("currentFragment", "SignInFragment " + " " + requestCode);
                if (currentFragment instanceof NewSignInFragment && data != null) {
                    Credential mCredential = data.getParcelableExtra(Credential.EXTRA_KEY);
                    Toast.makeText(getApplicationContext(), "" + mCredential.getId(), Toast.LENGTH_SHORT).show();
                    Logger2.log("credential", mCredential.getId() + "");
                }
                break;

            // Result codes 12 and 14 let the packages screen continue or reload. The return skips
            // the requestCode checks below. 19 is set only when PaymentPackagesFragment is on top.
            case 12:
            case 14:
                if (currentFragment instanceof PackagesFragment2)
                    ((PackagesFragment2) currentFragment).proceedPendingPackage();
                if (currentFragment instanceof PaymentPackagesFragment) {
                    ((PaymentPackagesFragment) currentFragment).reload();
                    setResult(19);
                }

                return;
            // Result code 99 carries payment-gateway extras to whichever of the two payment
            // fragments is on top. This case reads data without a null check.
            case 99:
                Bundle extras = data.getExtras();
                if (currentFragment instanceof PaymentPackagesFragment) {
                    ((PaymentPackagesFragment) currentFragment).onPayPalResult(extras);
                }
                if (currentFragment instanceof PaymentGateWaysFragment) {
                    ((PaymentGateWaysFragment) currentFragment).handlePayPalReturn(extras);
                }
                break;
            // Covers every other result code, including RESULT_CANCELED (0). Requests 12 and 14
            // still reload the packages and report 19. Request 20 closes the flow even though it
            // was not successful.
            default:
                if (requestCode == 12 || requestCode == 14) {
                    if (currentFragment instanceof PaymentPackagesFragment) {
                        ((PaymentPackagesFragment) currentFragment).reload();
                    }
                    setResult(19);
                    return;
                } else if (requestCode == 20) {
                    popBackStackAndFinish();
                }
                break;
        }
        // The same credential handling as signInLauncher, for results that arrive through this
        // callback with request code 53.
        if (requestCode == 53) {
            if (resultCode == RESULT_OK) {
                FirebaseCrashlytics.getInstance().log(tag + "  onActivityResult " + requestCode + "  RESULT_OK");
                Logger2.log("currentFragment", "SignInFragment " + " " + requestCode);
                if (currentFragment instanceof NewSignInFragment) {
                    FirebaseCrashlytics.getInstance().log(tag + "  onActivityResult " + requestCode + "  SignInFragment");
                    Credential mCredential = null;
                    if (data != null && data.getParcelableExtra(Credential.EXTRA_KEY) != null) {
                        FirebaseCrashlytics.getInstance().log(tag + "  onActivityResult " + requestCode + "  data not null");
                        mCredential = data.getParcelableExtra(Credential.EXTRA_KEY);
                    } else {
                        FirebaseCrashlytics.getInstance().log(tag + "  onActivityResult " + requestCode + "  data null");
                    }
                    if (mCredential != null && mCredential.getId() != null) {
                        Logger2.log("credential", mCredential.getId() + "");
                        FirebaseCrashlytics.getInstance().log(tag + "  onActivityResult " + requestCode + "  credential not null");
                        ((NewSignInFragment) currentFragment).setMobileNumber(mCredential.getId() + "");
                    } else {
                        FirebaseCrashlytics.getInstance().log(tag + "  onActivityResult " + requestCode + "  credential null");
                    }
                }
            }
        } else if (requestCode == 15) {
            Intent intent = new Intent();
            intent.putExtra(AppConstants.fromSettingsSignInKey, true);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    /**
     * Runs in three stages. First come guards that swallow back while work is in progress. Then
     * checks on the top fragment and flowType may finish with a result code. Otherwise the back
     * stack is popped, sometimes several entries at once. The toolbar's navigation icon calls this
     * too, so both back routes share the same rules.
     */
    @Override
    public void onBackPressed() {

        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.layout_frame);
        boolean fromSignIn = false;

        // These guards run before cancelAllRequests, so a sign-out or payment already under way
        // keeps its network requests.
        if (currentFragment instanceof ListFragment && ((ListFragment) currentFragment).signingOut)
            return;
        if (currentFragment instanceof PaymentDetailsFragment && ((PaymentDetailsFragment) currentFragment).paymentInProgress)
            return;
        if (currentFragment instanceof PaymentNewGatewaysFragment && ((PaymentNewGatewaysFragment) currentFragment).paymentInProgress)
            return;

        // Every back press that gets past the guards cancels all SDK requests, including presses a
        // fragment then handles itself, such as the OTP screen's goBack.
        if (OttSDK.getInstance() != null) {
            OttSDK.getInstance().cancelAllRequests();
        }

        if (currentFragment instanceof PaymentDetailsFragment) {
            setSecureFlag(false);
        }

        // isLoading is a static field, so one flag is shared by every NewOTPVerificationFragment
        // instance.
        if (currentFragment instanceof NewOTPVerificationFragment && NewOTPVerificationFragment.isLoading)
            return;
        else if (currentFragment instanceof NewOTPVerificationFragment) {
            ((NewOTPVerificationFragment) currentFragment).goBack();
            return;
        } else if (currentFragment instanceof LanguageSelectionFragment) {
            ((LanguageSelectionFragment)  currentFragment).applyLanguages();
            return;
        }
        else if (currentFragment instanceof SignUpFragment) {
            // Coming from the intro, the sign-up screen closes itself. Coming from details,
            // fromSignIn is set and back falls through to the back-stack handling below.
            if (getIntent().getBooleanExtra(AppKeys.FROM_INTRO, false)) {
                ((SignUpFragment) currentFragment).closeFragment();
                return;
            } else if (getIntent().getBooleanExtra(AppKeys.FROM_DETAILS, false)) {
                fromSignIn = true;
            }
        } else if (currentFragment instanceof com.evberen.ott.fragments.onboarding.NewSignInFragment) {
            if (getIntent().getBooleanExtra(AppKeys.FROM_INTRO, false)) {

                ((com.evberen.ott.fragments.onboarding.NewSignInFragment) currentFragment).finishActivity();
                return;
            } else if (getIntent().getBooleanExtra(AppKeys.FROM_DETAILS, false)) {
                fromSignIn = true;
            }
        } else if (currentFragment instanceof PaymentPackagesFragment) {
            // In the details flow, back from the packages screen ends the activity with RESULT_OK.
            // In other flows it records RESULT_CANCELED and keeps popping, so the activity stays
            // open if more entries remain.
            if (flowType != null && flowType.equalsIgnoreCase(AppKeys.NAV_FROM_DETAILS)) {
                setResult(RESULT_OK);
                finish();
                return;
            } else {
                setResult(RESULT_CANCELED);
            }
        } else if (currentFragment instanceof PaymentSuccessFragment) {

            // Calling equalsIgnoreCase on the constant tolerates a null flowType. Back from the
            // success screen goes home in the payment flow and returns 12 in the player flow.
            // Every other flow returns RESULT_OK.
            if (AppKeys.NAV_FROM_PAYMENT.equalsIgnoreCase(flowType)) {
                openMainActivity();
            } else if (AppKeys.NAV_FROM_PLAYER.equalsIgnoreCase(flowType)) {
                setResult(12);
                finish();
                return;
            } else {
                setResult(Activity.RESULT_OK);
                finish();
                return;
            }
        } else if (currentFragment instanceof OrderSummaryFragment) {
            // In the details and payment flows the order summary handles back itself. In other
            // flows the generic pop below applies.
            if (AppKeys.NAV_FROM_DETAILS.equalsIgnoreCase(flowType) || AppKeys.NAV_FROM_PAYMENT.equalsIgnoreCase(flowType)) {
                ((OrderSummaryFragment) currentFragment).handleBack();
                return;
            }
        } else if (currentFragment instanceof PaymentNewGatewaysFragment) {
            // In the payment flow, back from the gateways screen finishes with 12, the same code
            // the success screen returns in the player flow.
            if (AppKeys.NAV_FROM_PAYMENT.equalsIgnoreCase(flowType)) {
                setResult(12);
                finish();
                return;
            }
        } else if (currentFragment instanceof ListFragment || currentFragment instanceof PackagesFragment) {
            // Back from a list or packages screen opened from the player finishes with 9. flowType
            // is null-checked first because it can be null.
            if (flowType != null && flowType.equalsIgnoreCase(AppKeys.NAV_FROM_PLAYER)) {
                setResult(9);
                finish();
                return;
            }
        }

        Logger2.log("on back pressed", "on back pressed : " + getSupportFragmentManager().getBackStackEntryCount());
        // With more than one entry the top is popped and the new top is inspected. With one entry
        // or none, back finishes with RESULT_CANCELED rather than leaving an empty frame.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStackImmediate();
            Fragment newTopFragment = getSupportFragmentManager().findFragmentById(R.id.layout_frame);

            // Going back from password reset also skips the OTP step and then the forgot-password
            // step. Each extra pop is guarded by the count, so the bottom entry stays. Example:
            // [SignIn, ForgotPassword, OtpVerification, ResetPassword] becomes [SignIn].
            if ((currentFragment instanceof ResetPasswordFragment)
                    && newTopFragment instanceof OtpVerificationFragment) {
                if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                    getSupportFragmentManager().popBackStackImmediate();
                }
                currentFragment = getSupportFragmentManager().findFragmentById(R.id.layout_frame);
                if (currentFragment instanceof ForgotPasswordFragment) {
                    if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                        getSupportFragmentManager().popBackStackImmediate();
                    }
                }

            }  else if (newTopFragment instanceof NewOTPVerificationFragment) {
                // A NewOTPVerificationFragment is never left showing as a back target. It is
                // popped as well, or the activity finishes when it is the only entry left.
                if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                    getSupportFragmentManager().popBackStackImmediate();
                } else {
                    finish();
                }
            } else if (newTopFragment instanceof PackagesFragment2) {
                // Returning to a package or coupon screen clears the untouchable window flag that
                // the payment screens may have set.
                setSecureFlag(false);
            } else if (newTopFragment instanceof CouponCodeFragment) {
                setSecureFlag(false);
            } else if (newTopFragment instanceof PackagesFragment) {
                setSecureFlag(false);
            } else {
                // For any other screen revealed by the pop, its onResume is called directly so it
                // can refresh its content.
                newTopFragment.onResume();
                return;
            }
        } else {
            if ((currentFragment instanceof com.evberen.ott.fragments.onboarding.NewSignInFragment ||
                    currentFragment instanceof SignUpFragment) && fromSignIn) {
                getSupportFragmentManager().getBackStackEntryCount();
            }
            // A single remaining entry always ends with RESULT_CANCELED, whatever fromSignIn
            // holds.
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

        super.onConfigurationChanged(configuration);
        // Like the other lifecycle overrides below, this only adds a Crashlytics breadcrumb. The
        // layout is not rebuilt here.
        FirebaseCrashlytics.getInstance().log(tag + "  onConfigurationChanged");

    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        FirebaseCrashlytics.getInstance().log(tag + "  onContentChanged");

    }

    /**
     * Sets up the window, the toolbar, apiClient and the help button. It then opens the first
     * fragment based on the intent extras and schedules the credential hint check.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Forcing day mode before super.onCreate lets the delegate apply the light theme on the
        // first inflation instead of recreating the activity.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity);
        FirebaseCrashlytics.getInstance().log(tag + "  onCreate");

        isTablet = getResources().getBoolean(R.bool.isTablet);
        if (!isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // enableAutoManage ties the client to this activity, and the activity also serves as the
        // failure listener. It adds only the credentials API.
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .enableAutoManage(this, LoadScreenActivity.this)
                .addApi(Auth.CREDENTIALS_API)
                .build();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        toolbar = this.findViewById(R.id.toolBar);
        titleView = this.findViewById(R.id.toolbar_title);
        frameLayout = this.findViewById(R.id.layout_frame);

        helpView = this.findViewById(R.id.help);
        // The defaults show the logo and hide the text title. The list path below reverses this.
        titleView.setVisibility(View.GONE);

        clientLogoLayout = (LinearLayout) this.findViewById(R.id.client_logo_layout);
        clientLogoLayout.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        appBarLayout = this.findViewById(R.id.appBarLayoutContainer);
        flowType = "";
        // The SDK is created if it is missing, here and again in onResume, before the fragments
        // opened below can use it.
        if (OttSDK.getInstance() == null) {
            OttSdkBridge.createSdk(this);
        }
        helpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickEnabled) {
                    clickEnabled = false;
                    handler.postDelayed(enableClickRunnable, 1000);
                    // Opens the help options list through NavigationUtils, marked as coming from
                    // sign-up.
                    NavigationUtils.openListScreen((FragmentActivity) view.getContext(), ListType.HELP_OPTIONS,
                            null, AppKeys.FROM_SIGNUP, 29, "");
                }
            }
        });

        // Both the null check on the extras and hasExtra are needed; without the key,
        // openedFromList stays false.
        if (getIntent().getExtras() != null && getIntent().hasExtra("listType")) {
            openedFromList = getIntent().getExtras().getBoolean("listType");
        }

        int margin_default_24 = (int) getResources().getDimension(R.dimen.margin_default_24);

        // The account layout shows a back arrow, a tinted status bar and a text title. It opens
        // the screen named by the LIST_TYPE extra and passes all the extras along.
        if (openedFromList) {

            appBarLayout.setPadding(0, margin_default_24, 0, 0);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getWindow().setStatusBarColor(getResources().getColor(R.color.toolbar_bg));
            titleView.setVisibility(View.VISIBLE);
            clientLogoLayout.setVisibility(View.GONE);
            flowType = getIntent().getExtras().getString(AppKeys.NAV_FROM);
            NavigationUtils.openAccountScreen(this, (ListType) getIntent().getExtras().get(AppKeys.LIST_TYPE), getIntent().getExtras());
        } else {
            appBarLayout.setPadding(0, margin_default_24, 0, 0);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.toolbar_bg)));
            // When NAV_FROM is present, flowType is set from it. For the player, payment and
            // details flows, an OTP_VERIFY screen type opens the OTP screen for the logged-in
            // user's phone number and passes NAV_FROM_PLAYER as the flow. NAV_FROM_PATH falls back
            // to "" when absent.
            if (getIntent().hasExtra(AppKeys.NAV_FROM)) {
                flowType = getIntent().getExtras().getString(AppKeys.NAV_FROM);
                if (getIntent().getExtras().getString(AppKeys.NAV_FROM).equalsIgnoreCase(AppKeys.NAV_FROM_PLAYER) || flowType.equalsIgnoreCase(AppKeys.NAV_FROM_PAYMENT) ||
                        getIntent().getExtras().getString(AppKeys.NAV_FROM).equalsIgnoreCase(AppKeys.NAV_FROM_DETAILS)) {
                    if (getIntent().getExtras().getSerializable(AppKeys.SCREEN_TYPE) == ScreenType.OTP_VERIFY) {
                        NavigationUtils.openOtpScreen(this, OttSDK.getInstance().getPreferenceManager().getLoggedUser().getPhoneNumber(),
                                OTPType.VERIFY_MOBILE, AppKeys.NAV_FROM_PLAYER, getIntent().getExtras().getString(AppKeys.NAV_FROM_PATH) != null
                                        ? getIntent().getExtras().getString(AppKeys.NAV_FROM_PATH) : "",
                                getIntent().getExtras().getString(AppConstants.comingFromKey), getIntent().getExtras());
                    } else
                        NavigationUtils.openFragmentForScreen(this, (ScreenType) getIntent().getExtras().get(AppKeys.SCREEN_TYPE), getIntent().getExtras());
                } else {
                    NavigationUtils.openFragmentForScreen(this, (ScreenType) getIntent().getExtras().get(AppKeys.SCREEN_TYPE), getIntent().getExtras());
                }
            } else if (getIntent().hasExtra(AppKeys.FROM_INTRO) || getIntent().hasExtra(AppKeys.FROM_USP)) {
                NavigationUtils.openFragmentForScreen(this, (ScreenType) getIntent().getExtras().get(AppKeys.SCREEN_TYPE), getIntent().getExtras());
            } else {
                NavigationUtils.openScreenFragment(this, getIntent().getExtras(), (ScreenType) getIntent().getExtras().get(AppKeys.SCREEN_TYPE));
            }
        }
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.nav_back));
        // Routes the toolbar arrow through onBackPressed, so it follows the same guards and result
        // codes as the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        toolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_bg));
        // show the credential hint picker once the sign-in screen is on top
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The 500 ms delay gives the fragment transaction started above time to commit,
                // because findFragmentById only finds the fragment after that. If another screen
                // is on top, no picker is shown.
                if (getSupportFragmentManager().findFragmentById(R.id.layout_frame) instanceof NewSignInFragment) {
                    Logger2.log("currentFragment", "SignInFragment");
                    requestCredentialHint();
                }
            }
        }, 500);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FirebaseCrashlytics.getInstance().log(tag + "  onDestroy");
        // Clears the untouchable flag when the activity is destroyed.
        setSecureFlag(false);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only logs before the default key handling runs. Back presses go through onBackPressed.
        Logger2.log("onTouch", "onTouch");
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FirebaseCrashlytics.getInstance().log(tag + "  onNewIntent");
    }

    @Override
    protected void onPause() {
        super.onPause();
        FirebaseCrashlytics.getInstance().log(tag + "  onPause");
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        // This overload, which takes a PersistableBundle, is only called for activities set to
        // persist across reboots.
        super.onPostCreate(savedInstanceState, persistentState);
        FirebaseCrashlytics.getInstance().log(tag + "  onPostCreate");
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        FirebaseCrashlytics.getInstance().log(tag + "  onPostResume");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger2.log("lifeCycle", "Restart");
        FirebaseCrashlytics.getInstance().log(tag + "  onRestart");
        // Coming back from stopped, the window is made touchable again.
        setSecureFlag(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        FirebaseCrashlytics.getInstance().log(tag + "  onResume");
        // Recreates the SDK if it is missing when the activity resumes, for example after the
        // process was restarted.
        if (OttSDK.getInstance() == null) {
            OttSdkBridge.createSdk(this);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the disconnect in onStop, so apiClient is connected only while the activity
        // is visible.
        apiClient.connect();
        FirebaseCrashlytics.getInstance().log(tag + "  onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        apiClient.disconnect();
        FirebaseCrashlytics.getInstance().log(tag + "  onStop");
    }

    @Override
    public void onTrimMemory(int level) {

        super.onTrimMemory(level);
        Logger2.print(tag, "#onTrimMemory");

        FirebaseCrashlytics.getInstance().log(tag + "  onTrimMemory");
    }

    /**
     * Required by ConnectionCallbacks and intentionally empty. The hint picker uses
     * Credentials.getClient, so nothing here waits for apiClient to connect.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Connection failures of apiClient are not acted upon. Credential hints do not depend on
     * apiClient, so they keep working.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

}
