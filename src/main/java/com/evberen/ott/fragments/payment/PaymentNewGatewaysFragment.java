/*
 * Shows a payment screen that lists the gateways passed in through the fragment arguments,
 * together with instruction rows built from the app configuration. A tapped gateway either opens
 * the card payment screen or, for PayPal, fetches a client token, starts a BraintreeFragment and
 * requests a one-time PayPal payment. The nonce that comes back is sent to a signup-with-payment
 * call when no user is logged in, or to a change or upgrade package call otherwise. A change or
 * upgrade returns an order id, which the Handler polls until a final status arrives or the time
 * budget runs out. Each outcome replaces the frame with PaymentSuccessFragment. The callbacks
 * share selectedIndex, selectedGatewayCode, pollingStopped and paymentInProgress, and they rely on
 * activity being set in onAttach before any view is built.
 */
package com.evberen.ott.fragments.payment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalAccountNonce;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evberen.ott.MainActivity;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.PaymentSuccessFragment;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.SignUPWithPaymentResponse;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.OrderIdResponse;
import com.evberen.ottsdk.model.payments.OrderStatusResponse;
import com.evberen.ottsdk.model.payments.packagefeature.SupportedGateway;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.scope.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.details.ErrorStateFragment;
import callbacks.TitleHost;
import app.utils.AppKeys;
import app.utils.CardHelper;
import app.utils.NavigationUtils;
import app.utils.TimeFormatter;

/**
 * Fragment that holds the gateway choice, the PayPal flow and order polling for a single purchase,
 * and shows the results by swapping the layout_frame container.
 */
public class PaymentNewGatewaysFragment extends ErrorStateFragment {

    private String logTag = PaymentNewGatewaysFragment.class.getCanonicalName();
    private Bundle argumentsBundle;
    /**
     * Raw list that receives the Parcelable gateway list from the arguments. onCreateView copies
     * it into supportedGateways by casting each element.
     */
    private List parcelableGateways = new ArrayList();
    /**
     * Typed gateways in argument order. A button's view id is its index into this list, and
     * selectedIndex uses the same index.
     */
    private List<SupportedGateway> supportedGateways = new ArrayList<>();
    String packageIds = "";
    String promoCode = "";
    private long nextChargeTime = 0L;
    private TextView headerTitleView, headerSubTitleView;
    private LinearLayout featuresLayout, gatewayButtonsLayout;
    final Handler handler = new Handler();
    private String selectedGatewayCode = "";
    private String planId = "";
    private String successTarget = "";
    private String packageAction = "";
    /**
     * Index of the gateway whose PayPal flow is running. It is set in launchBraintree, and -1
     * makes the nonce handlers return without calling the server.
     */
    private int selectedIndex = -1;
    private OttSDK ottSdk;
    private BraintreeFragment braintreeFragment;
    /**
     * Stop signal for orderStatusPoller. A terminal order status or an error sets it to true, and
     * the next poller run then removes itself instead of checking again.
     */
    public boolean pollingStopped = false;
    public boolean paymentInProgress = false;
    /**
     * Polling budget in milliseconds. It is compared with elapsedPollMillis, which grows by a
     * fixed 10000 per status request rather than by clock time.
     */
    private long pollTimeoutMillis = 60000; // (ms) it's 1 min
    private long elapsedPollMillis = 0;
    private String orderId = "";
    /**
     * Messages taken from the change-package response's target params. They are shown on the
     * success screen once the order status turns "S".
     */
    private String successMessage1 = "", successMessage2 = "", successMessage3 = "";
    private FragmentActivity activity;
    private Resources resources;
    private TitleHost hostCallbacks;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_payment_new_gateways, container, false);
        // Builds the view, then takes every purchase input from the arguments. Keys that are
        // missing leave the field defaults: empty strings, and 0 for the trial expiry.
        bindViews(rootView);
        headerTitleView = rootView.findViewById(R.id.headerTitle);
        headerSubTitleView = rootView.findViewById(R.id.headerSubTitle);
        featuresLayout = rootView.findViewById(R.id.features_layout);
        gatewayButtonsLayout = rootView.findViewById(R.id.gateway_buttons_layout);
        argumentsBundle = getArguments();
        if (parcelableGateways != null)
            parcelableGateways.clear();

        // With no arguments the gateway list stays empty and the header title is not set, but the
        // subtitle and gateway steps below still run.
        if (argumentsBundle != null ) {
            if (argumentsBundle.containsKey(AppKeys.GATEWAY))
                parcelableGateways.addAll(argumentsBundle.getParcelableArrayList(AppKeys.GATEWAY));

            if (argumentsBundle.containsKey(AppKeys.PURCHASE_IDS))
                packageIds = argumentsBundle.getString(AppKeys.PURCHASE_IDS);

            if (argumentsBundle.containsKey(AppKeys.PURCHASED_PACKAGES))
                promoCode = argumentsBundle.getString(AppKeys.PURCHASED_PACKAGES);

            if (argumentsBundle.containsKey(AppKeys.PURCHASE_FREE_TRIAL_EXPIRY))
                nextChargeTime = argumentsBundle.getLong(AppKeys.PURCHASE_FREE_TRIAL_EXPIRY);

            // planId is filled from the CURRENCY key and is later sent as the only parameter of
            // getClientToken.
            if (argumentsBundle.containsKey(AppKeys.CURRENCY))
                planId = argumentsBundle.getString(AppKeys.CURRENCY);

            if (argumentsBundle.containsKey(AppKeys.NAV_FROM))
                successTarget = argumentsBundle.getString(AppKeys.NAV_FROM);

            // packageAction decides later whether upgradePackage or changePackage is called. It
            // stays empty when PAYMENT_TYPE is absent, which leads to changePackage.
            if (argumentsBundle.containsKey(AppKeys.PAYMENT_TYPE))
                packageAction = argumentsBundle.getString(AppKeys.PAYMENT_TYPE);

            int availableGateways = parcelableGateways.size();
            if (supportedGateways != null)
                supportedGateways.clear();
            // Each element must be a SupportedGateway. Any other Parcelable type makes the cast
            // throw ClassCastException here.
            for (int i = 0; i < availableGateways; i++) {
                supportedGateways.add((SupportedGateway) parcelableGateways.get(i));
            }

            // The title comes from the first gateway, so the arguments must supply at least one
            // gateway.
            headerTitleView.setText(supportedGateways.get(0).getDescription());
        }
        // A positive value is taken as a trial expiry timestamp and rendered as month/day. With 0,
        // the value it has when the key is absent, the subtitle is hidden.
        if (nextChargeTime > 0) {
            String renewalText = String.format(getResources().getString(R.string.cancel_before_not_be_charged),
                    TimeFormatter.formatTimestamp("" + nextChargeTime, "M/d"));
            Spannable spannable = new SpannableString(renewalText);
            // Colours the text from just after the first "before" up to one character before the
            // first "to". For example, in "Cancel before 3/14 to not be charged" the span is
            // [13,18), which is " 3/14". Any earlier "to" in the string resource would move the
            // end of the span.
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.white)),spannable.toString().indexOf("before") + "before".length(),
                    spannable.toString().indexOf("to") - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            headerSubTitleView.setText(spannable);
            headerSubTitleView.setVisibility(View.VISIBLE);
        } else {
            headerSubTitleView.setVisibility(View.GONE);
        }
        populateGateways();
        return rootView;
    }

    /**
     * Square 20dp image whose source Glide loads from the media manager's absolute path for the
     * given URL. Every instruction row uses the same URL.
     */
    private View createGatewayIcon(String gatewayUrl,
                                                 Activity appCompatActivity,
                                                 MediaCatalogManager imagesManager,
                                                 RequestManager glideRequestManager) {
        ImageView imageShow = new ImageView(appCompatActivity);
        imageShow.setLayoutParams(new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.dimen20dp), (int)getResources().getDimension(R.dimen.dimen20dp)));
        glideRequestManager.load(imagesManager.getImageAbsolutePath(
                gatewayUrl)).into(imageShow);
        return imageShow;
    }

    private View createInstructionText(String instruction, Activity appCompatActivity) {
        TextView textShow = new TextView(appCompatActivity);
        // A weight of 1 lets the text take whatever row width the fixed-size icon leaves.
        LinearLayout.LayoutParams textLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        textLayout.gravity = Gravity.CENTER;
        textShow.setLayoutParams(textLayout);
        textShow.setTextColor(getResources().getColor(R.color.white));
        textShow.setText(instruction.trim());
        textShow.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Lato-Regular.ttf"));
        // The left padding is 30 raw pixels, not dp, so the gap changes with screen density.
        // setTextSize(14) is interpreted as sp.
        textShow.setPadding(30, 0, 0, 0);
        textShow.setTextSize(14);
        return textShow;
    }

    /**
     * Adds one button per gateway, then one row per instruction, into the two containers. It
     * appends without clearing, so calling it again on the same view duplicates the buttons.
     */
    public void populateGateways() {

        int supportedGatwayCount = supportedGateways.size();
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The same params object, with its 15dp top margin, is shared by every button and every
        // instruction row.
        btnParams.topMargin = (int) getResources().getDimension(R.dimen.dimen15dp);
        for (int i = 0; i < supportedGatwayCount; i++) {
            final Button gatewayBtn = new Button(activity);
            gatewayBtn.setText(supportedGateways.get(i).getName());
            gatewayBtn.setAllCaps(false);
            gatewayBtn.setTextColor(getResources().getColor(R.color.white));
            gatewayBtn.setBackgroundColor(getResources().getColor(R.color.package_button_bg_color));
            // The view id doubles as the list index. The click handler reads it back through
            // view.getId() to find the gateway.
            gatewayBtn.setId(i);
            gatewayBtn.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Nunito-SemiBold.ttf"));
            gatewayBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_triangle), null);
            gatewayBtn.setPadding((int) getResources().getDimension(R.dimen.dimen25dp), (int) getResources().getDimension(R.dimen.dimen15dp), (int) getResources().getDimension(R.dimen.dimen20dp), (int) getResources().getDimension(R.dimen.dimen15dp));
            gatewayBtn.setGravity(Gravity.START);
            gatewayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Writes the chosen code into the fragment's own argument bundle and passes
                    // that same bundle on, so the card screen receives every purchase input plus
                    // SELECTED_GATEWAY.
                    Bundle bundle = getArguments();
                    bundle.putString(AppKeys.SELECTED_GATEWAY, supportedGateways.get(view.getId()).getCode());
                    // Codes are compared case-insensitively in two independent checks. A code that
                    // matches neither only gets stored in the bundle and nothing opens.
                    if (supportedGateways.get(view.getId()).getCode()
                            .equalsIgnoreCase(AppKeys.BRAINTREE)) {
                        NavigationUtils.openFragmentForScreen(activity, ScreenType.CARDPAYMENT, bundle);
                    }
                    if ((supportedGateways.get(view.getId()).getCode()
                            .equalsIgnoreCase(AppKeys.PAYPAL))) {
                        // The flag is set before the token request so that it already marks a
                        // payment as running while the request is pending.
                        paymentInProgress = true;
                        requestClientToken(view.getId());
                    }
                }
            });
            gatewayButtonsLayout.addView(gatewayBtn, btnParams);
        }


        String paymentInstructionImageUrl = OttSDK.getInstance().getApplicationManager().getAppConfigurations().getImageUrlForPaymentInstructions();
        // The configured instructions are comma-separated, and each part becomes one row. split
        // drops trailing empty parts, but an empty setting still gives one row with empty text,
        // because "".split(",") has length 1.
        String[] instructions = OttSDK.getInstance().getApplicationManager().getAppConfigurations().getInstructionsForPayment().split(",");
        int instructionsCount = instructions.length;
        RequestManager glideRequestManager = Glide.with(activity);
        MediaCatalogManager imagesManager = OttSDK.getInstance().getMediaManager();
        for (int i = 0; i < instructionsCount; i++) {
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(btnParams);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.addView(createGatewayIcon(paymentInstructionImageUrl, activity, imagesManager, glideRequestManager));
            linearLayout.addView(createInstructionText(instructions[i], activity));
            featuresLayout.addView(linearLayout);
        }
    }

    /**
     * First step of the PayPal flow. It shows progress and asks the payment manager for a client
     * token for planId. On success it passes the token and the gateway index on to
     * launchBraintree.
     */
    public void requestClientToken(final int index) {
        showProgress();
        ottSdk.getPaymentManager().getClientToken(planId, new PaymentManager.PaymentCallback<String>() {
            @Override
            public void onSuccess(String model) {
                // Skips the Braintree launch when the host is gone or finishing.
                if (activity == null
                        || activity.isFinishing()) {

                    return;
                }
                launchBraintree(model, index);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                // The flag is cleared before the activity check, so a failure always ends the
                // in-progress state, even without a toast.
                paymentInProgress = false;
                if (activity==null || activity.isFinishing()){
                    return;
                }
                Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Sends the PayPal nonce and payer name to the signup-with-payment endpoint for a user who is
     * not logged in. An index below 0 returns before any progress or network work.
     */
    private void completeSignupWithPayment(int index, String nonce, String first_name, String last_name, String email) {
        if (index < 0)
            return;
        showProgress();
        paymentInProgress = true;
        final JSONObject postData = new JSONObject();
        // selectedGatewayCode is overwritten here. changePackageCallback compares it against
        // PAYPAL.
        selectedGatewayCode = supportedGateways.get(index).getCode();
        try {
            postData.put("packages", packageIds);
            postData.put("gateway", selectedGatewayCode);
            postData.put("payment_method_nonce", nonce);
            postData.put("first_name", first_name);
            postData.put("last_name", last_name);
            // Email is sent only when it is non-null and has non-whitespace content. For example,
            // "  " is left out.
            if (email !=null && email.trim().length() > 0)
                postData.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The first argument is CardHelper.selectedIndex, not the index parameter of this method.
        OttSDK.getInstance().getUserManager().signupWithPaymentComplete(CardHelper.selectedIndex,postData, new UserManager.UserCallback<SignUPWithPaymentResponse>() {
            @Override
            public void onSuccess(SignUPWithPaymentResponse model) {
                hideProgress();
                paymentInProgress = false;
                if (activity==null || activity.isFinishing()){
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_PAYMENT_SUCCESS", true);
                bundle.putString(AppKeys.NAV_FROM, successTarget);
                bundle.putString("PAYMENT_SUCCESS_MESSAGE1", model.getMessage());
                bundle.putString("PAYMENT_SUCCESS_MESSAGE2", model.getSubscriptionMessage());
                bundle.putString("PAYMENT_SUCCESS_MESSAGE3", model.getFreeTrailMessage());
                Fragment fragment = new PaymentSuccessFragment();
                fragment.setArguments(bundle);
                // Success replaces the frame without a back stack entry, so back does not return
                // to the gateway list.
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.layout_frame, fragment,"paymentSuccess").commit();
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                hideProgress();
                paymentInProgress = false;
                if (activity==null || activity.isFinishing()){
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_PAYMENT_SUCCESS", false);
                bundle.putString("PAYMENT_SUCCESS_MESSAGE1",error.getMessage());
                bundle.putString("PAYMENT_SUCCESS_MESSAGE2",error.getDetails()!=null ? error.getDetails().getDescription() : "");
                Fragment fragment = new PaymentSuccessFragment();
                fragment.setArguments(bundle);
                // Failure adds a back stack entry, so back returns to this screen and another
                // gateway can be tried.
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.layout_frame, fragment,"paymentSuccess").addToBackStack("paymentSuccess").commit();
            }

            @Override
            public void onFailureList(List<com.evberen.ottsdk.model.Error> errors) {

            }
        });
    }

    /**
     * Nonce path for a logged-in user. It sends the same fields as signup, plus the logged user's
     * phone number when one is stored, and routes the result to changePackageCallback.
     */
    public void changePackageWithNonce(int index, String nonce, String firstName, String lastName, String email) {
        if (index < 0)
            return;
        showProgress();
        paymentInProgress = true;
        final JSONObject postData = new JSONObject();
        selectedGatewayCode = supportedGateways.get(index).getCode();
        try {
            postData.put("packages", packageIds);
            postData.put("gateway", selectedGatewayCode);
            postData.put("payment_method_nonce", nonce);
            postData.put("first_name", firstName);
            postData.put("last_name", lastName);
            if (email !=null && email.trim().length() > 0)
                postData.put("email", email);
            // A missing SDK instance, user or phone number only leaves phone_number out of the
            // request. It does not stop the call.
            if (OttSDK.getInstance() != null) {
                User user = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
                if (user != null) {
                    if (user.getPhoneNumber() != null) {
                        postData.put("phone_number", user.getPhoneNumber());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The upgrade endpoint is used only when packageAction equals PAYMENT_UPGRADE_PLAN,
        // ignoring case. Every other value, including the empty default, uses changePackage.
        if (packageAction.equalsIgnoreCase(AppKeys.PAYMENT_UPGRADE_PLAN))
            ottSdk.getPaymentManager().upgradePackage(postData, changePackageCallback);
        else
            ottSdk.getPaymentManager().changePackage(postData, changePackageCallback);
    }

    /**
     * Hides this fragment's root view and clears the host window flag. It does nothing before a
     * view exists or after it is destroyed. Host activities other than the two known types only
     * get the visibility change.
     */
    public void hideProgress() {
        View view = this.getView();
        if (view != null) {
            view.setVisibility(View.GONE);
            if (activity != null
                    && !activity.isFinishing()) {
                if (activity instanceof LoadScreenActivity){
                    ((LoadScreenActivity)activity).setSecureFlag(false);
                }else if (activity instanceof MainActivity){
                    ((MainActivity)activity).setWindowFlag(false);
                }
            }
        }
    }
    /**
     * Mirror of hideProgress. It makes the root view visible and sets the secure or window flag on
     * a LoadScreenActivity or MainActivity host that is still running.
     */
    public void showProgress() {
        View view = this.getView();
        if (view != null){
            view.setVisibility(View.VISIBLE);
            if (activity != null
                    && !activity.isFinishing()) {
                if (activity instanceof LoadScreenActivity) {
                    ((LoadScreenActivity) activity).setSecureFlag(true);
                } else if (activity instanceof MainActivity) {
                    ((MainActivity) activity).setWindowFlag(true);
                }
            }
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Receives the nonce after PayPal approval. Only PayPalAccountNonce results are handled, and
     * any other nonce type is ignored.
     */
    PaymentMethodNonceCreatedListener nonceCreatedListener = new PaymentMethodNonceCreatedListener() {
        @Override
        public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
            try {
                String nonce = paymentMethodNonce.getNonce();
                if (paymentMethodNonce instanceof PayPalAccountNonce) {
                    PayPalAccountNonce paypalAccountNonce = (PayPalAccountNonce) paymentMethodNonce;

                    String email = paypalAccountNonce.getEmail();
                    String firstName = paypalAccountNonce.getFirstName();
                    String lastName = paypalAccountNonce.getLastName();

                    paypalAccountNonce.getPayerId();
                    paypalAccountNonce.getBillingAddress();
                    paypalAccountNonce.getPhone();
                    // The signup path needs both no logged user and CardHelper.selectedIndex above
                    // 0. Every other combination goes to changePackageWithNonce, including no user
                    // with CardHelper.selectedIndex of 0. Both paths use this fragment's
                    // selectedIndex.
                    if (ottSdk.getPreferenceManager().getLoggedUser() == null && CardHelper.selectedIndex > 0){
                        // user not logged in
                        completeSignupWithPayment(selectedIndex, nonce,
                                firstName, lastName, email);
                    } else {
                        // user logged in
                        changePackageWithNonce(selectedIndex, nonce, firstName, lastName, email);
                    }
                }
            } catch (NullPointerException exception) {
            }

        }
    };

    /**
     * Braintree error. It ends progress and the in-progress state, then shows the message. An
     * exception thrown while making the toast, such as one caused by a null activity, is caught
     * and dropped.
     */
    BraintreeErrorListener paymentErrorListener = new BraintreeErrorListener() {
        @Override
        public void onError(Exception error) {
            hideProgress();
            paymentInProgress = false;
            try {
                Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
            } catch (Exception e) {

            }

        }
    };

    /**
     * The user backed out of PayPal. Progress and the in-progress flag are cleared, and the
     * message is shown only while the host is running.
     */
    BraintreeCancelListener paymentCancelListener = new BraintreeCancelListener() {
        @Override
        public void onCancel(int requestCode) {
            hideProgress();
            paymentInProgress = false;
            if (activity != null && !activity.isFinishing())
                Toast.makeText(activity,
                        activity.getResources().getString(R.string.paypal_request_canceled),
                        Toast.LENGTH_LONG).show();

        }
    };

    /**
     * selectedIndex is stored before the token check, so the nonce listener later reads this
     * index. A null or blank token ends the flow silently, without hiding progress or clearing
     * paymentInProgress.
     */
    public void launchBraintree(String clientToken, int index) {
        selectedIndex = index;
        if (clientToken == null || clientToken.trim().length() < 1) // if no token received from server
            return;

        try {
            // Listeners are added before the request so the nonce, error and cancel results reach
            // this fragment. An InvalidArgumentException from newInstance ends the flow without
            // any message.
            braintreeFragment = BraintreeFragment.newInstance(activity, clientToken);
            if (null != braintreeFragment) {
                braintreeFragment.addListener(nonceCreatedListener);
                braintreeFragment.addListener(paymentErrorListener);
                braintreeFragment.addListener(paymentCancelListener);
                requestPayPalAuthorization();
            }
        } catch (InvalidArgumentException ignored) {
        }
    }

    /**
     * Starts a one-time PayPal payment on the current braintreeFragment, so launchBraintree must
     * have created it first. The locale code is the default locale's country, for example "US".
     */
    public void requestPayPalAuthorization() {
        PayPalRequest request = new PayPalRequest()
                .localeCode(Locale.getDefault().getCountry())
                .billingAgreementDescription("");
        PayPal.requestOneTimePayment(braintreeFragment, request);
    }
    /**
     * Shared result handler for change and upgrade. Only when the gateway stored in
     * selectedGatewayCode is PayPal does a non-null response lead to polling its order id, with
     * the target-param messages saved for the success screen.
     */
    PaymentManager.PaymentCallback<OrderIdResponse> changePackageCallback = new PaymentManager.PaymentCallback<OrderIdResponse>() {
        @Override
        public void onSuccess(OrderIdResponse model) {
            if (model!=null){
                if (selectedGatewayCode.equalsIgnoreCase(AppKeys.PAYPAL)){
                    if (model.getTargetParams() != null) {
                        successMessage1 = model.getTargetParams().getMsg1();
                        successMessage2 = model.getTargetParams().getMsg2();
                        successMessage3 = model.getTargetParams().getMsg3();
                    }
                    startOrderPolling(model.getOrderId());
                }

            }

        }

        @Override
        public void onFailure(com.evberen.ottsdk.model.Error error) {
            hideProgress();
            paymentInProgress = false;
            // Progress and the flag are already cleared above, so a null activity only suppresses
            // the toast.
            if (activity == null )
                return;
            Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();

        }
    };

    /**
     * Caches the SDK, the host activity and its resources for every later callback. The host must
     * implement TitleHost, otherwise the cast throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ottSdk = OttSDK.getInstance();
        activity = getActivity();
        resources = context.getResources();
        hostCallbacks = (TitleHost) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Null or empty ids are ignored. Otherwise it resets the counter and stop flag, remembers the
     * id, and runs the first poll after 1 second.
     */
    public void startOrderPolling(String orderId) {
        if (orderId != null && orderId.length() >= 1) {
            elapsedPollMillis = 0;
            pollingStopped = false;
            this.orderId = orderId;
            handler.postDelayed(orderStatusPoller, 1000l);
        }
    }

    /**
     * Runs on the handler: one status request per run, then it reschedules itself. Example with a
     * 60000 budget: requests go out at about 1s, 11s, 21s, 31s, 41s and 51s, with elapsed reaching
     * 60000 after the sixth. The run at about 61s then times out without a seventh request.
     */
    public final Runnable orderStatusPoller = new Runnable() {

        @Override
        public void run() {
            OttLog.error(logTag, "checking order status " + elapsedPollMillis);

            // With no activity, polling ends quietly: flags cleared, progress hidden, the pending
            // run cancelled.
            if (activity == null) {
                pollingStopped = true;
                paymentInProgress = false;
                hideProgress();
                handler.removeCallbacks(this);
                return;
            }
            // Reached after a stop signal or once the budget is used up. It removes pending runs
            // and does not reschedule. Only the timeout case hides progress and shows the
            // unsuccessful message.
            if (pollingStopped || elapsedPollMillis >= pollTimeoutMillis) {
                pollingStopped = false;
                paymentInProgress = true;
                handler.removeCallbacks(this);
                if (elapsedPollMillis >= pollTimeoutMillis) {
                    paymentInProgress = false;
                    pollingStopped = true;
                    hideProgress();
                    if (activity != null)
                        Toast.makeText(activity, R.string.payment_unsuccessful, Toast.LENGTH_LONG).show();
                }
            } else {

                // The request is asynchronous, so its answer can arrive after the next run has
                // already been posted. For that reason the terminal cases below also cancel
                // pending runs.
                checkOrderStatus(orderId);
                elapsedPollMillis += 10000l;
                handler.postDelayed(this, 10000l);
            }
        }
    };

    /**
     * Asks for the order's status once and acts on the upper-cased code. "F" shows the failure
     * screen, "P" keeps polling, and "S" shows the success screen. Any other code leaves polling
     * running until the budget ends.
     */
    private void checkOrderStatus(String orderId) {
        OttSDK.getInstance().getPaymentManager().getOrderStatus(orderId, new PaymentManager.PaymentCallback<OrderStatusResponse>() {
            @Override
            public void onSuccess(OrderStatusResponse model) {
                if (activity == null) {
                    pollingStopped = true;
                    hideProgress();
                    handler.removeCallbacks(orderStatusPoller);
                    return;
                }
                Bundle bundle = new Bundle();
                // The status must be non-null, since toUpperCase is called on it directly.
                switch (model.getStatus().toUpperCase()) {
                    case "F":
                        hideProgress();
                        paymentInProgress = false;
                        pollingStopped = true;

                        if (handler != null) {
                            handler.removeCallbacks(orderStatusPoller);
                        }
                        bundle.putBoolean("IS_PAYMENT_SUCCESS", false);
                        bundle.putString("PAYMENT_SUCCESS_MESSAGE1", model.getMessage());
                        bundle.putString("PAYMENT_SUCCESS_MESSAGE2", "");
                        Fragment fragment = new PaymentSuccessFragment();
                        fragment.setArguments(bundle);
                        activity.getSupportFragmentManager().beginTransaction()
                                .replace(R.id.layout_frame, fragment,"paymentSuccess").addToBackStack("paymentSuccess").commit();
                        break;
                    // Pending: flags keep the poller going, and the toast repeats the server
                    // message with a warning not to press back.
                    case "P":
                        paymentInProgress = true;
                        pollingStopped = false;
                        Toast.makeText(activity, model.getMessage() + " . "+activity.getResources().getString(R.string.donotpressback), Toast.LENGTH_LONG).show();
                        break;
                    // Success screen with the messages saved from the change-package response. It
                    // is committed without a back stack entry.
                    case "S":
                        paymentInProgress = false;
                        pollingStopped = true;
                        hideProgress();
                        if (handler != null)
                            handler.removeCallbacks(orderStatusPoller);
                        bundle.putBoolean("IS_PAYMENT_SUCCESS", true);
                        bundle.putString(AppKeys.NAV_FROM, successTarget);
                        bundle.putString("PAYMENT_SUCCESS_MESSAGE1", successMessage1);
                        bundle.putString("PAYMENT_SUCCESS_MESSAGE2", successMessage2);
                        bundle.putString("PAYMENT_SUCCESS_MESSAGE3", successMessage3);
                        Fragment paymentsuccess = new PaymentSuccessFragment();
                        paymentsuccess.setArguments(bundle);
                        activity.getSupportFragmentManager().beginTransaction()
                                .replace(R.id.layout_frame, paymentsuccess,"paymentSuccess").commit();
                        break;

                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                // Any error from the status call ends polling. pollingStopped makes the
                // already-posted run stop itself, so no further status request is sent.
                hideProgress();
                paymentInProgress = false;
                pollingStopped = true;
                if (activity == null) {
                    pollingStopped = true;
                    hideProgress();
                    handler.removeCallbacks(orderStatusPoller);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_PAYMENT_SUCCESS", false);
                bundle.putString("PAYMENT_SUCCESS_MESSAGE1",error.getMessage());
                bundle.putString("PAYMENT_SUCCESS_MESSAGE2",error.getDetails()!=null ? error.getDetails().getDescription() : "");
                Fragment fragment = new PaymentSuccessFragment();
                fragment.setArguments(bundle);
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.layout_frame, fragment,"paymentSuccess").addToBackStack("paymentSuccess").commit();
            }
        });
    }
}
