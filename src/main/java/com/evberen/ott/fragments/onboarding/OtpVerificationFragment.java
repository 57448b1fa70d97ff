/*
 * Lets the user type a one-time code sent to otpTarget, check it through the SDK's user manager,
 * and ask for a new code once a countdown allows. onAttach stores the host activity, the SDK
 * instance and the arguments. onCreate then sets the resend delay and starts the first countdown,
 * and onCreateView wires all three buttons to one click listener. A valid submit calls verifyOTP
 * and, on success, stops the countdown and opens the reset-password screen with the target, code
 * and reference id. A resend restarts the countdown and calls resendOTP with the reference id.
 */
package com.evberen.ott.fragments.onboarding;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.scope.R;

import java.util.List;

import app.utils.AppConstants;
import app.utils.AppKeys;
import app.utils.CardHelper;
import app.utils.NavigationUtils;

public class OtpVerificationFragment extends Fragment {

    /**
     * Set in onAttach; the SDK callbacks do nothing when it is null.
     */
    private FragmentActivity hostActivity;
    private ScreenType screenType;
    /**
     * The INPUT_STRING argument; sent to verifyOTP and passed on to the reset-password screen.
     */
    private String otpTarget;
    /**
     * Read with getInt in onAttach, so a missing key gives 0; it stays null only when the fragment
     * has no arguments.
     */
    private Integer referenceId;
    private TextInputLayout otpInputLayout;
    private TextInputEditText otpEditText;
    private Button submitButton, backButton, resendButton;
    private Resources resources;
    private OttSDK sdk;
    View rootView;
    ProgressBar progressBar;
    /**
     * The running countdown, replaced by each startResendTimer call and stopped by
     * cancelResendTimer.
     */
    CountDownTimer resendTimer;
    /**
     * Only a default; onCreate replaces it with the resendOtpDelay value before the first timer starts.
     */
    private long resendIntervalMillis = AppConstants.pollIntervalSeconds * 1000L;

    public OtpVerificationFragment() {
    }

    public static OtpVerificationFragment newInstance(ScreenType screenType,
                                                      String inputText,
                                                      int otp,
                                                      boolean fromIntro,
                                                      Integer referenceId) {
        OtpVerificationFragment fragment = new OtpVerificationFragment();
        Bundle args = new Bundle();
        args.putSerializable(AppKeys.SCREEN_TYPE, screenType);
        args.putString(AppKeys.INPUT_STRING, inputText);
        args.putInt(AppKeys.OTP, otp);
        // The Integer is unboxed here, so a null referenceId throws NullPointerException.
        args.putInt("referenceID", referenceId);
        args.putBoolean(AppKeys.FROM_INTRO, fromIntro);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resendIntervalMillis = CardHelper.resendOtpDelay * 1000L; //convert to milli seconds
        startResendTimer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.forgot_otp_verification, container, false);
        otpInputLayout = rootView.findViewById(R.id.otpInputLayout);
        otpEditText = rootView.findViewById(R.id.otpEditText);
        submitButton = rootView.findViewById(R.id.submitOTP);
        resendButton = rootView.findViewById(R.id.resendOTP);
        backButton = rootView.findViewById(R.id.backButton);
        progressBar = rootView.findViewById(R.id.progressBar);

        // Caps typing at the configured maximum code length, which the submit check also enforces.
        otpEditText.setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(Integer.valueOf(
                        OttSDK.getInstance().getApplicationManager().getAppConfigurations().getMaxOTPLength()
                ))});

        submitButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        resendButton.setOnClickListener(clickListener);

        return rootView;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            switch (viewId) {
                case R.id.backButton:
                    hostActivity.onBackPressed();
                    break;
                case R.id.submitOTP:
                    // The host is cast to LoadScreenActivity, so this screen expects to be shown
                    // inside that activity.
                    if (hostActivity != null) {
                        ((LoadScreenActivity)hostActivity).hideKeyBoard(rootView);
                    }
                    // Rejects an empty trimmed entry or one longer than the configured maximum;
                    // with a maximum of 6, "1234567" shows the error and nothing is sent.
                    if (otpEditText.getText().toString().trim().length() < 1 ||
                        otpEditText.getText().toString().trim().length() > Integer.valueOf(
                                OttSDK.getInstance().getApplicationManager().getAppConfigurations().getMaxOTPLength())
                    ) {
                        otpInputLayout.setErrorEnabled(true);
                        otpInputLayout.setError(getResources().getString(R.string.error_valid_otp_password));
                    } else {
                        // The trimmed text is parsed, so non-digits throw NumberFormatException;
                        // a leading zero is dropped from the number.
                        final int otp = Integer.parseInt(otpEditText.getText().toString().trim());
                        progressBar.setVisibility(View.VISIBLE);
                        // The spinner shows while the request is pending and is hidden again on
                        // success or single-error failure.
                        sdk.getUserManager().verifyOTP(otpTarget, otp, true,
                                new UserManager.UserCallback<String>() {
                                    @Override
                                    public void onSuccess(String message) {
                                        if (hostActivity == null) return;
                                        progressBar.setVisibility(View.INVISIBLE);
                                        // The code is accepted, so the countdown stops and the
                                        // resend label is restored before moving on.
                                        cancelResendTimer();
                                        // Opens the reset-password screen with the same target,
                                        // the parsed code and the reference id.
                                        NavigationUtils.openOtpOrResetScreen(hostActivity, ScreenType.RESET_PASSWORD,
                                                otpTarget, false, false, otp, referenceId, "");
                                    }

                                    @Override
                                    public void onFailure(Error error) {
                                        if (hostActivity == null) return;
                                        progressBar.setVisibility(View.INVISIBLE);
                                        Toast.makeText(hostActivity, error.getMessage(), Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void onFailureList(List<Error> errorList) {

                                    }
                                });
                    }
                    break;
                case R.id.resendOTP:
                    // The button stays disabled until the timer's onFinish enables it again, or
                    // at once when no countdown runs.
                    resendButton.setEnabled(false);

                    // The dimmed color is applied only while the host activity is alive and not
                    // finishing.
                    if (hostActivity != null && !hostActivity.isFinishing() && hostActivity.getResources() != null) {
                        resendButton.setTextColor(hostActivity.getResources().getColor(R.color.white30));
                    }

                    resendOtp();
                    break;
            }
        }
    };

    private void resendOtp() {
        // Without a reference id nothing is sent and no new countdown starts.
        if (referenceId == null) return;

        // The countdown restarts before the request, so the wait begins as soon as the resend is
        // asked for.
        startResendTimer();
        progressBar.setVisibility(View.VISIBLE);

        // The int reference id is widened to Long for the SDK call.
        sdk.getUserManager().resendOTP(Long.valueOf(referenceId),
                new UserManager.UserCallback<String>() {
                    @Override
                    public void onSuccess(String message) {
                        // The spinner is hidden before the null check, so it clears even when no
                        // toast can be shown.
                        progressBar.setVisibility(View.GONE);
                        if (hostActivity == null) return;
                        Toast.makeText(hostActivity, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Error error) {
                        progressBar.setVisibility(View.GONE);
                        if (hostActivity == null) return;
                        Toast.makeText(hostActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
                        // A failed resend stops the countdown, restores the label and enables the
                        // button again.
                        cancelResendTimer();
                        resendButton.setEnabled(true);
                        resendButton.setTextColor(hostActivity.getResources().getColor(R.color.white));
                    }

                    @Override
                    public void onFailureList(List<Error> errorList) {

                    }
                });
    }

    // Counts down on the resend button until another OTP may be requested
    private void startResendTimer() {
        // Delays under one second mean no countdown, so the button that a resend disabled is
        // enabled again at once (from onCreate, before the views exist, there is none yet).
        if (resendIntervalMillis < 1000) {
            if (resendButton != null) {
                resendButton.setEnabled(true);
                resendButton.setTextColor(hostActivity.getResources().getColor(R.color.white));
            }
            return;
        }

        // Ticks once per second; with resendOtpDelay at 30 the timer runs for 30000 ms.
        resendTimer = new CountDownTimer(resendIntervalMillis, 1000) {

            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder, so 14999 ms left shows as 14.
                long timeInSecs = (millisUntilFinished / 1000);
                // Two-digit seconds print as is ("Resend (00:15)"), and single digits get a
                // leading zero ("Resend (00:05)").
                if (timeInSecs > 9) {
                    resendButton.setText("Resend (00:" + (int) timeInSecs + ")");
                } else {
                    resendButton.setText("Resend (00:0" + (int) timeInSecs + ")");
                }
            }

            // When the wait ends, the original label comes back and the button is enabled again.
            public void onFinish() {
                hostActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                resendButton.setText(hostActivity.getResources().getString(R.string.otpResendButton));
                resendButton.setEnabled(true);

                // White marks the button as usable while the activity is active; otherwise it
                // keeps the dimmed color.
                if (hostActivity != null && !hostActivity.isFinishing() && hostActivity.getResources() != null) {
                    resendButton.setTextColor(hostActivity.getResources().getColor(R.color.white));
                } else {
                    resendButton.setTextColor(hostActivity.getResources().getColor(R.color.white30));
                }
            }
        }.start();
    }

    private void cancelResendTimer () {
        // Only a timer that was actually created is cancelled and has its label reset; with a
        // delay under one second none exists.
        if (resendTimer != null) {
            resendTimer.cancel();
            resendButton.setText(hostActivity.getResources().getString(R.string.otpResendButton));
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no later tick or finish updates the button after the fragment is
        // destroyed.
        cancelResendTimer();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Caches the activity, resources, SDK instance and arguments before onCreate starts the
        // first countdown.
        hostActivity = getActivity();
        resources = context.getResources();
        sdk = OttSDK.getInstance();
        if (getArguments() != null) {
            screenType = (ScreenType) getArguments().getSerializable(AppKeys.SCREEN_TYPE);
            otpTarget = getArguments().getString(AppKeys.INPUT_STRING);
            referenceId = getArguments().getInt("referenceID");
        }
    }
}
