package com.evberen.ott.fragments.onboarding;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.enums.OTPType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.OTP;
import com.evberen.ottsdk.model.User;
import com.evberen.scope.R;

import java.util.List;

import app.utils.AppConstants;
import app.utils.AppKeys;
import app.utils.CardHelper;
import app.utils.NavigationUtils;

/**
 * OTP screen of the sign-up, OTP sign-in, settings and player flows. The code is typed in, or
 * filled from the SMS retriever (SMSBroadcastReceiver calls fillOtpFromSms on the shown
 * instance), and then checked by the server for the flow the screen was opened for:
 * "signUp" completes the sign-up, "settings" goes on to the reset-password screen, a signed-in
 * user's mobile number is verified, and a signed-out user signs in with the code.
 */
public class NewOTPVerificationFragment extends Fragment {

    /** True while a request of this screen runs; the host ignores back in the meantime. */
    public static boolean isLoading = false;

    /** The screen that is shown, for the SMS receiver; null when none is. */
    private static NewOTPVerificationFragment instance;

    /**
     * Argument keys; the rest of the caller's bundle (references, email, mobile, password) is kept
     * alongside them.
     */
    private static final String KEY_CONTACT = "otp_contact";
    private static final String KEY_OTP_TYPE = "otp_type";
    private static final String KEY_REFERENCE = "otp_reference";
    private static final String KEY_OTP_REFERENCE = "otp_server_reference";

    private FragmentActivity hostActivity;
    private View rootView;
    private TextInputLayout otpInputLayout, emailOtpInputLayout;
    private TextInputEditText otpEditText, emailOtpEditText;
    private TextView otpMessage;
    private Button submitButton, resendButton, backButton;
    private ProgressBar progressBar;
    private CountDownTimer resendTimer;

    private String contact = "";
    private OTPType otpType = OTPType.VERIFY_MOBILE;
    private String navFrom = "", navFromPath = "", comingFrom = "";
    private String reference = "", otpReference = "";

    public NewOTPVerificationFragment() {
    }

    public static NewOTPVerificationFragment getInstance2() {
        return instance;
    }

    public static NewOTPVerificationFragment newInstance(String contact, OTPType otpType, String navFrom,
                                                         String navFromPath, String comingFrom, Bundle bundle) {
        NewOTPVerificationFragment fragment = new NewOTPVerificationFragment();
        // Copied so the keys added here do not land in the caller's bundle.
        Bundle args = bundle != null ? new Bundle(bundle) : new Bundle();
        args.putString(KEY_CONTACT, contact);
        args.putSerializable(KEY_OTP_TYPE, otpType);
        args.putString(AppKeys.NAV_FROM, navFrom);
        args.putString(AppKeys.NAV_FROM_PATH, navFromPath);
        args.putString(AppConstants.comingFromKey, comingFrom);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance, with the reference the server gave ("login" for a sign-in that needs
     * the OTP) and the server's OTP reference id.
     */
    public static NewOTPVerificationFragment newInstanceWithReference(String contact, OTPType otpType, String navFrom,
                                                                      String navFromPath, String reference, String otpReference,
                                                                      String comingFrom, Bundle bundle) {
        NewOTPVerificationFragment fragment = newInstance(contact, otpType, navFrom, navFromPath, comingFrom, bundle);
        // getArguments returns the bundle set in newInstance, so these keys go into the fragment's
        // arguments.
        fragment.getArguments().putString(KEY_REFERENCE, reference);
        fragment.getArguments().putString(KEY_OTP_REFERENCE, otpReference);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = getActivity();
        // Registered on attach and cleared in onDestroy, so the SMS receiver reaches the latest
        // attached screen.
        instance = this;
        Bundle args = getArguments();
        if (args != null) {
            // Missing strings become "", so later contains, isEmpty and equalsIgnoreCase calls
            // need no null checks.
            contact = valueOf(args.getString(KEY_CONTACT));
            // A missing value, or one of another type, keeps the VERIFY_MOBILE default.
            if (args.getSerializable(KEY_OTP_TYPE) instanceof OTPType) {
                otpType = (OTPType) args.getSerializable(KEY_OTP_TYPE);
            }
            navFrom = valueOf(args.getString(AppKeys.NAV_FROM));
            navFromPath = valueOf(args.getString(AppKeys.NAV_FROM_PATH));
            comingFrom = valueOf(args.getString(AppConstants.comingFromKey));
            reference = valueOf(args.getString(KEY_REFERENCE));
            otpReference = valueOf(args.getString(KEY_OTP_REFERENCE));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.new_otp_verification, container, false);
        otpMessage = rootView.findViewById(R.id.otpMessage);
        otpInputLayout = rootView.findViewById(R.id.otpInputLayout);
        otpEditText = rootView.findViewById(R.id.otpEditText);
        emailOtpInputLayout = rootView.findViewById(R.id.emailOtpInputLayout);
        emailOtpEditText = rootView.findViewById(R.id.emailOtpEditText);
        submitButton = rootView.findViewById(R.id.submitOTP);
        resendButton = rootView.findViewById(R.id.resendOTP);
        backButton = rootView.findViewById(R.id.backButton);
        progressBar = rootView.findViewById(R.id.progressBar);

        // The fields take at most the configured number of characters; readOtp checks the length
        // again.
        int maxLength = maxOtpLength();
        otpEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        emailOtpEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        // Both codes are asked for only when the email and the mobile number are verified at once.
        boolean bothCodes = otpType == OTPType.VERIFY_EMAIL_MOBILE;
        emailOtpInputLayout.setVisibility(bothCodes ? View.VISIBLE : View.GONE);
        if (otpType == OTPType.VERIFY_EMAIL) {
            otpInputLayout.setHint(getString(R.string.email_otp_hint));
        } else {
            otpInputLayout.setHint(getString(R.string.mobile_otp_hint));
        }
        otpMessage.setText(getString(R.string.otp_sent_message, contact));

        submitButton.setOnClickListener(clickListener);
        resendButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        startResendTimer();
        return rootView;
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.backButton) {
                goBack();
            } else if (viewId == R.id.submitOTP) {
                // Only LoadScreenActivity offers hideKeyBoard; other hosts keep the keyboard.
                if (hostActivity instanceof LoadScreenActivity) {
                    ((LoadScreenActivity) hostActivity).hideKeyBoard(rootView);
                }
                submitOtp();
            } else if (viewId == R.id.resendOTP) {
                resendOtp();
            }
        }
    };

    /**
     * Puts the code read from the SMS into the (first) code field and submits it.
     */
    public void fillOtpFromSms(final String otp) {
        // A call before onCreateView, or without a code, is ignored.
        if (hostActivity == null || otpEditText == null || otp == null) return;
        // The fields are touched on the UI thread; the fragment may be gone by the time this runs,
        // hence the isAdded check.
        hostActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                otpEditText.setText(otp);
                otpEditText.setSelection(otpEditText.getText().length());
                // With two codes the email code must still be typed, so nothing is submitted yet.
                if (otpType != OTPType.VERIFY_EMAIL_MOBILE) {
                    submitOtp();
                }
            }
        });
    }

    /**
     * Leaves the screen: one step back on the host's stack, or closes the host when this screen
     * is its only entry.
     */
    public void goBack() {
        if (hostActivity == null) return;
        // Stopped first so no tick touches the buttons after leaving.
        cancelResendTimer();
        if (hostActivity.getSupportFragmentManager().getBackStackEntryCount() > 1) {
            hostActivity.getSupportFragmentManager().popBackStack();
        } else {
            hostActivity.setResult(Activity.RESULT_CANCELED);
            hostActivity.finish();
        }
    }

    private void submitOtp() {
        Integer otp = readOtp(otpEditText, otpInputLayout);
        if (otp == null) return;
        // Placeholder for the email code when only one code is asked for.
        Integer emailOtp = 0;
        if (otpType == OTPType.VERIFY_EMAIL_MOBILE) {
            emailOtp = readOtp(emailOtpEditText, emailOtpInputLayout);
            if (emailOtp == null) return;
        }
        setLoading(true);
        UserManager userManager = OttSDK.getInstance().getUserManager();
        // The flow named by comingFrom wins over the signed-in state; only otherwise does a
        // signed-in user verify the number and a signed-out one sign in.
        if (comingFrom.equalsIgnoreCase("signUp")) {
            completeSignUp(userManager, otp, emailOtp);
        } else if (comingFrom.equalsIgnoreCase("settings")) {
            verifyForReset(userManager, otp);
        } else if (OttSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
            verifyMobile(userManager, otp);
        } else {
            signInWithOtp(userManager, otp);
        }
    }

    /** Sign-up: the codes complete the registration started on the sign-up screen. */
    private void completeSignUp(UserManager userManager, int otp, int emailOtp) {
        Bundle args = getArguments();
        // Bundle.getInt gives 0 for a missing reference.
        int registrationReference = args.getInt(AppKeys.OTP_REFERENCE_ID);
        int emailReference = args.getInt(AppKeys.OTP_EMAIL_REFERENCE_ID);
        int mobileReference = args.getInt(AppKeys.OTP_MOBILE_REFERENCE_ID);
        String email = valueOf(args.getString(AppKeys.OTP_EMAIL));
        String mobile = valueOf(args.getString(AppKeys.OTP_MOBILE));
        String password = valueOf(args.getString(AppKeys.PASSWORD));
        // The code not asked for is sent as 0: a VERIFY_EMAIL code goes as mailOtp only, any other
        // single code as mobileOtp only.
        int mobileOtp = 0;
        int mailOtp = 0;
        if (otpType == OTPType.VERIFY_EMAIL) {
            mailOtp = otp;
        } else if (otpType == OTPType.VERIFY_EMAIL_MOBILE) {
            mobileOtp = otp;
            mailOtp = emailOtp;
        } else {
            mobileOtp = otp;
        }
        userManager.signupComplete(registrationReference, emailReference, email, mobileReference, mobile,
                password, mailOtp, mobileOtp, new UserManager.UserCallback<User>() {
                    @Override
                    public void onSuccess(User user) {
                        if (!isAdded()) return;
                        setLoading(false);
                        cancelResendTimer();
                        // A user without languages leaves the stored preference as it is.
                        if (user != null && user.getLanguages() != null) {
                            OttSDK.getInstance().getPreferenceManager().setPreferedLanguages(user.getLanguages());
                        }
                        hostActivity.setResult(Activity.RESULT_OK);
                        hostActivity.finish();
                    }

                    @Override
                    public void onFailure(Error error) {
                        showError(error);
                    }

                    @Override
                    public void onFailureList(List<Error> errorList) {
                        showError(errorList != null && !errorList.isEmpty() ? errorList.get(0) : null);
                    }
                });
    }

    /** Settings: a checked code opens the reset-password screen, as OtpVerificationFragment does. */
    private void verifyForReset(UserManager userManager, final int otp) {
        final int referenceId = getArguments().getInt(AppKeys.OTP_REFERENCE_ID);
        // Whether the contact is an email is taken from an "@" in it.
        userManager.verifyOTP(contact, otp, contact.contains("@"), new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String message) {
                if (!isAdded()) return;
                setLoading(false);
                cancelResendTimer();
                // The checked code and reference are handed on for the reset request.
                NavigationUtils.openOtpOrResetScreen(hostActivity, ScreenType.RESET_PASSWORD,
                        contact, true, false, otp, referenceId, "");
            }

            @Override
            public void onFailure(Error error) {
                showError(error);
            }

            @Override
            public void onFailureList(List<Error> errorList) {
                showError(errorList != null && !errorList.isEmpty() ? errorList.get(0) : null);
            }
        });
    }

    /** Sign-in with the mobile number and the code as its one-time password. */
    private void signInWithOtp(UserManager userManager, int otp) {
        userManager.loginWithOTP(loginId(), otp, new UserManager.UserCallback<User>() {
            @Override
            public void onSuccess(User user) {
                if (!isAdded()) return;
                setLoading(false);
                cancelResendTimer();
                if (user != null && user.getLanguages() != null) {
                    OttSDK.getInstance().getPreferenceManager().setPreferedLanguages(user.getLanguages());
                }
                hostActivity.setResult(Activity.RESULT_OK);
                hostActivity.finish();
            }

            @Override
            public void onFailure(Error error) {
                showError(error);
            }

            @Override
            public void onFailureList(List<Error> errorList) {
                showError(errorList != null && !errorList.isEmpty() ? errorList.get(0) : null);
            }
        });
    }

    /** Player and payment flows: the signed-in user's mobile number is verified. */
    private void verifyMobile(final UserManager userManager, int otp) {
        // Here the email flag follows otpType rather than the contact.
        userManager.verifyOTP(contact, otp, otpType == OTPType.VERIFY_EMAIL, new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String message) {
                if (!isAdded()) return;
                cancelResendTimer();
                // The stored user is refreshed so that its verified flag is current.
                userManager.getUserInfo(new UserManager.UserCallback<User>() {
                    @Override
                    public void onSuccess(User user) {
                        // The screen closes with RESULT_OK whatever the refresh returns, since the
                        // code was already accepted; loading stays on until then.
                        finishVerified();
                    }

                    @Override
                    public void onFailure(Error error) {
                        finishVerified();
                    }

                    @Override
                    public void onFailureList(List<Error> errorList) {
                        finishVerified();
                    }
                });
            }

            @Override
            public void onFailure(Error error) {
                showError(error);
            }

            @Override
            public void onFailureList(List<Error> errorList) {
                showError(errorList != null && !errorList.isEmpty() ? errorList.get(0) : null);
            }
        });
    }

    private void finishVerified() {
        if (!isAdded()) return;
        setLoading(false);
        hostActivity.setResult(Activity.RESULT_OK);
        hostActivity.finish();
    }

    private void resendOtp() {
        // Disabled at once so a second tap does not send another request; startResendTimer or
        // resendFailed enables it again.
        resendButton.setEnabled(false);
        resendButton.setTextColor(getResources().getColor(R.color.white30));
        setLoading(true);
        // null when no reference is known; then a new code is generated instead.
        Long referenceId = resendReference();
        UserManager userManager = OttSDK.getInstance().getUserManager();
        if (referenceId != null) {
            userManager.resendOTP(referenceId, new UserManager.UserCallback<String>() {
                @Override
                public void onSuccess(String message) {
                    if (!isAdded()) return;
                    setLoading(false);
                    startResendTimer();
                    Toast.makeText(hostActivity, message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(Error error) {
                    resendFailed(error);
                }

                @Override
                public void onFailureList(List<Error> errorList) {
                    resendFailed(errorList != null && !errorList.isEmpty() ? errorList.get(0) : null);
                }
            });
        } else {
            // Without a reference a new code is asked for the contact.
            userManager.generateOTP(loginId(), otpType.getValue(), new UserManager.UserCallback<OTP>() {
                @Override
                public void onSuccess(OTP response) {
                    if (!isAdded()) return;
                    setLoading(false);
                    startResendTimer();
                    if (response != null && response.getMessage() != null) {
                        Toast.makeText(hostActivity, response.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Error error) {
                    resendFailed(error);
                }

                @Override
                public void onFailureList(List<Error> errorList) {
                    resendFailed(errorList != null && !errorList.isEmpty() ? errorList.get(0) : null);
                }
            });
        }
    }

    private void resendFailed(Error error) {
        if (!isAdded()) return;
        // Enabled right away, without a countdown, so the user can retry.
        resendButton.setEnabled(true);
        resendButton.setTextColor(getResources().getColor(R.color.white));
        showError(error);
    }

    /** The reference for a resend: the server's OTP reference, else the one in the arguments. */
    private Long resendReference() {
        // The server's OTP reference comes first; a value that is not a number falls through to
        // the argument references.
        if (!otpReference.isEmpty()) {
            try {
                return Long.valueOf(otpReference.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        Bundle args = getArguments();
        if (args != null) {
            // The first non-zero id wins, in this order: mobile, email, registration.
            for (String key : new String[]{AppKeys.OTP_MOBILE_REFERENCE_ID, AppKeys.OTP_EMAIL_REFERENCE_ID, AppKeys.OTP_REFERENCE_ID}) {
                if (args.getInt(key) != 0) return (long) args.getInt(key);
            }
        }
        return null;
    }

    /** The mobile number in the form the sign-in calls take ("91-" plus the number when bare). */
    private String loginId() {
        // "12345" becomes "91-12345"; an email, or a number already holding "-", passes unchanged.
        if (contact.contains("@") || contact.contains("-")) return contact;
        return "91-" + contact;
    }

    private Integer readOtp(TextInputEditText field, TextInputLayout layout) {
        String text = field.getText() != null ? field.getText().toString().trim() : "";
        // Only digits are accepted after trimming, from one up to the configured length; otherwise
        // the error shows on the field's layout and null stops the submit.
        if (text.isEmpty() || text.length() > maxOtpLength() || !text.matches("\\d+")) {
            layout.setErrorEnabled(true);
            layout.setError(getString(R.string.error_valid_otp_password));
            return null;
        }
        layout.setErrorEnabled(false);
        return Integer.parseInt(text);
    }

    private int maxOtpLength() {
        try {
            // Any failure to read or parse the configured length, such as a missing configuration
            // or a non-number, falls back to 6.
            return Integer.parseInt(OttSDK.getInstance().getApplicationManager().getAppConfigurations().getMaxOTPLength());
        } catch (Exception e) {
            return 6;
        }
    }

    private void showError(Error error) {
        if (!isAdded()) return;
        // Loading is cleared even when no message is shown, so the submit button comes back.
        setLoading(false);
        if (error != null && error.getMessage() != null) {
            Toast.makeText(hostActivity, error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void setLoading(boolean loading) {
        // Static, so the host sees it whichever instance set it.
        isLoading = loading;
        // The views are null before onCreateView.
        if (progressBar != null) progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (submitButton != null) submitButton.setEnabled(!loading);
    }

    private void startResendTimer() {
        cancelResendTimer();
        // CardHelper.resendOtpDelay is in seconds: 30 gives a 30000 ms countdown ticking once a
        // second.
        long delayMillis = CardHelper.resendOtpDelay * 1000L;
        // Under one second there is no countdown and resend is open at once.
        if (delayMillis < 1000) {
            resendButton.setEnabled(true);
            return;
        }
        resendButton.setEnabled(false);
        resendButton.setTextColor(getResources().getColor(R.color.white30));
        resendTimer = new CountDownTimer(delayMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isAdded()) return;
                // Remaining whole seconds, truncated: 29500 ms shows 29.
                resendButton.setText(getString(R.string.otp_resend_timer, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                if (!isAdded()) return;
                resendButton.setText(getString(R.string.otpResendButton));
                resendButton.setEnabled(true);
                resendButton.setTextColor(getResources().getColor(R.color.white));
            }
        }.start();
    }

    private void cancelResendTimer() {
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so no tick reaches the released views.
        cancelResendTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reset here so the host does not keep ignoring back after the screen is gone while a
        // request ran.
        isLoading = false;
        // Only cleared when still this screen, so a newer screen attached since keeps its
        // registration.
        if (instance == this) instance = null;
    }

    private static String valueOf(String value) {
        return value != null ? value : "";
    }
}
