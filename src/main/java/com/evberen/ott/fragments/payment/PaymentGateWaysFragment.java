/*
 * Shows the payment gateways offered for one chosen package as expandable rows and runs the
 * purchase through whichever gateway the user opens. Braintree and Authorize rows expand into an
 * inline card form that validates the entered details and sends them to the SDK payment manager.
 * The PayPal row fetches a client token, launches the Braintree PayPal flow and turns the returned
 * nonce into an order, and saved cards can also be paid for directly. Each path that yields an
 * order id hands it to one shared poller, which asks for the order status every ten seconds until
 * success, failure or a one-minute limit. The inner holders and adapters read fragment fields such
 * as selectedGatewayCode, currency, savedCards and the handler, which are set in onAttach,
 * onCreateView and the group callbacks.
 */
package com.evberen.ott.fragments.payment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalAccountNonce;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.evberen.ott.MainActivity;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.models.DummyModel;
import com.evberen.ott.models.GateWays;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.CCDetails;
import com.evberen.ottsdk.model.payments.OrderIdResponse;
import com.evberen.ottsdk.model.payments.OrderStatusResponse;
import com.evberen.ottsdk.model.payments.PackageInfo;
import com.evberen.ottsdk.model.payments.PaymentGateWay;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.scope.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.thoughtbot.expandablerecyclerview.MultiTypeExpandableRecyclerViewAdapter;
import callbacks.TitleHost;
import app.utils.AppKeys;
import app.utils.CardHelper;
import common.Logger2;
import app.utils.NavigationUtils;
import app.utils.OttSdkBridge;
import expandable.ExpandListener;
import expandable.SelectableFilter;
import app.details.ErrorStateFragment;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.PayPal;

/**
 * Payment Gateways Fragment.
 */
public class PaymentGateWaysFragment extends ErrorStateFragment implements ExpandListener, SelectableFilter {
    RecyclerView gatewayRecycler;
    TextView titleText;
    TextView selectedPackText;
    TextView privacyPolicyText;
    /**
     * Set to true when polling ends for success, failure, a failed request, a lost activity or a
     * timeout. On a run that has not timed out, a true value makes the poller reset it to false
     * and end the chain.
     */
    public boolean pollingStopped = false;
    /**
     * Parcelable taken from the arguments. Only a PackageInfo.Package is used, both for the
     * summary text and, in createOrder, for the package id, which casts it without a check.
     */
    Object selectedPackage;
    /**
     * Leading label of the summary text, placed before the currency and package name.
     */
    String priceLabel;
    private Resources resources;
    private TitleHost titleHost;
    private PaymentGateWaysAdapter gatewayAdapter;
    private String packageId;
    /**
     * itemPrefix (currency symbol) and itemSuffix (amount) are joined as prefix plus suffix to
     * show the price. For example, '$' and '9.99' give '$9.99' in the summary and on the
     * saved-card pay button.
     */
    private String itemPrefix;
    private String itemSuffix;
    private OttSDK ottSdk;
    private ImageView downArrow;
    /**
     * A new client is made for each client token in initBraintree, which adds the three listener
     * fields to it; onDestroyView removes them.
     */
    private BraintreeFragment brainTreeClient;
    /**
     * Captured in onAttach. handlePayPalReturn uses this field, not getActivity(), for its toasts
     * and finishing checks.
     */
    private Activity activity;
    private String logTag = PaymentGateWaysFragment.class.getCanonicalName();
    /**
     * Raw list of parcelables from the GATEWAY argument. The expand and collapse lookups cast
     * every element to PaymentGateWay.
     */
    private List gatewayList = new ArrayList<>();
    /**
     * Holds one GateWays group per PaymentGateWay in gatewayList, in the same order. Positions
     * found by the group callbacks become indexes into this list in createOrder.
     */
    private List gatewayGroups = new ArrayList<>();
    /**
     * The value 'Recurring', in any case, makes handlePayPalReturn execute a recurring payment
     * without a payer id.
     */
    private String paymentType = "";

    /**
     * The first run comes after 1 s and each check adds 10 000 ms. Checks therefore happen at
     * elapsed 0, 10 000 and so on up to 50 000, six in all, and the seventh run, about 61 s in,
     * reports the payment as unsuccessful.
     */
    private long pollTimeout = 60 * 1000; // timeout of 60 seconds
    /**
     * Set back to 0 by startOrderStatusPolling; grows by 10 000 after each status request.
     */
    private long elapsedPollTime = 0;
    /**
     * Order id that statusPoller reads on each run. It is replaced whenever polling starts, so
     * only the latest order is checked.
     */
    private String orderId = "";
    private String freeTrialDuration = "";
    private String freeTrialUnit = "";
    /**
     * Schedules statusPoller. Built with the no-argument constructor, so it posts to the looper of
     * the thread that constructs the fragment.
     */
    final Handler handler = new Handler();
    /**
     * Gateway code of the group most recently expanded or collapsed. The card form reads it for
     * the expiry format, the required fields and the request fields.
     */
    private String selectedGatewayCode = "";
    /**
     * Currency of the selected package. It stays empty unless the selection is a
     * PackageInfo.Package, and it is sent with both the client-token request and the card order.
     */
    private String currency = "";
    /**
     * Picks the free-trial summary format in onCreateView.
     */
    private boolean isFreeTrial = false;
    /**
     * Group index for the PayPal flow. It stays -1 until initBraintree records one, and
     * createOrder ignores negative values.
     */
    private int selectedIndex = -1;
    /**
     * Filled by the card form's getCCDetails call. SavedCardsAdapter reads it both for its rows
     * and for the card used in a payment.
     */
    private List<CCDetails> savedCards = new ArrayList<>();

    /**
     * On create view.
     *
     * @param layoutInflater the layout inflater
     * @param viewGroup      the view group
     * @param savedInstance  the saved instance
     * @return the view
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstance) {
        // Builds the screen from the fragment arguments. It reads the package, price and trial
        // values, writes the summary and header texts, then wraps each gateway in a group for the
        // expandable list.
        View view = layoutInflater.inflate(R.layout.fragment_payment_gateways, viewGroup, false);
        bindViews(view);
        gatewayRecycler = (RecyclerView) view.findViewById(R.id.gateway_details_view);
        titleText = (TextView) view.findViewById(R.id.title);
        selectedPackText = (TextView) view.findViewById(R.id.selectedPackText);
        privacyPolicyText = (TextView) view.findViewById(R.id.privacyPolicyTV);
        // Opens the privacy and terms web view through NavigationUtils with no extra data.
        privacyPolicyText.setOnClickListener(clickView -> NavigationUtils.openWebView(getActivity(), AppKeys.NAV_PRIVACY_TERMS, null));

        // getArguments() must be non-null and hold a GATEWAY list, because addAll throws a
        // NullPointerException if that list is null.
        gatewayList.addAll(getArguments().getParcelableArrayList(AppKeys.GATEWAY));
        packageId = getArguments().getString(AppKeys.PURCHASE_IDS);
        priceLabel = getArguments().getString(AppKeys.PURCHASED_PACKAGES);
        selectedPackage = getArguments().getParcelable(AppKeys.PURCHASE_ITEM);
        itemSuffix = getArguments().getString(AppKeys.PURCHASE_VALUE);
        itemPrefix = getArguments().getString(AppKeys.CURRENCY_SYMBOL);
        paymentType = getArguments().getString(AppKeys.PURCHASE_PACK_TYPE);
        // The free-trial values are optional. When they are absent, isFreeTrial stays false and
        // both trial strings stay empty.
        if (getArguments().containsKey(AppKeys.FREE_TRIAL_FLAG)) {
            isFreeTrial = getArguments().getBoolean(AppKeys.FREE_TRIAL_FLAG);
        }
        if (getArguments().containsKey(AppKeys.PURCHASE_FREE_TRIAL_TEXT)) {
            freeTrialDuration = getArguments().getString(AppKeys.PURCHASE_FREE_TRIAL_TEXT);
        }
        if (getArguments().containsKey(AppKeys.PURCHASE_FREE_TRIAL_EXPIRY)) {
            freeTrialUnit = getArguments().getString(AppKeys.PURCHASE_FREE_TRIAL_EXPIRY);
        }

        // The summary is written only for a PackageInfo.Package; any other or missing selection
        // leaves the text and currency unchanged. resources is set in onAttach, which the
        // lifecycle runs before this method.
        if (selectedPackage != null) {
            if (selectedPackage instanceof PackageInfo.Package) {
                PackageInfo.Package pack = (PackageInfo.Package) selectedPackage;
                currency = pack.getCurrency();
                if (!isFreeTrial) {
                    // The package name gets itemPrefix only when it does not already start with
                    // it. With prefix '$', the name '9.99' becomes '$9.99' while '$9.99' stays as
                    // is. The trial variant adds duration and unit as two extra format arguments.
                    selectedPackText.setText(String.format(resources.getString(R.string.selected_pack_text),
                            priceLabel + " " + currency + " " + (pack.getName().startsWith(itemPrefix) ? pack.getName() : itemPrefix + pack.getName()),
                            currency, " " + itemPrefix + itemSuffix));
                } else {
                    selectedPackText.setText(String.format(resources.getString(R.string.selected_pack_text_freetrial),
                            priceLabel + " " + currency + " " + (pack.getName().startsWith(itemPrefix) ? pack.getName() : itemPrefix + pack.getName()),
                            currency, " " + itemPrefix + itemSuffix, freeTrialDuration, freeTrialUnit));
                }
            }
        }
        // Both header format arguments are '3' when the allowPaymentCoupons config string equals
        // 'true' in any case, and '2' otherwise.
        if (OttSDK.getInstance().getApplicationManager().getAppConfigurations().getAllowPaymentCoupons().equalsIgnoreCase("true")) {
            titleText.setText(String.format(getActivity().getResources().getString(R.string.headerStaticTitle2), "3", "3"));
        } else {
            titleText.setText(String.format(getActivity().getResources().getString(R.string.headerStaticTitle2), "2", "2"));
        }
        // Every group gets this same one-item placeholder list, so each gateway row expands to
        // exactly one child. getChildViewType chooses that child's view type.
        List<DummyModel> dummys = new ArrayList();
        dummys.add(new DummyModel());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        if (gatewayList != null) {
            for (int i = 0; i < gatewayList.size(); i++) {
                // Entries that are not PaymentGateWay are skipped. The group subtitle stores the
                // gateway code, and every later gateway check compares against it.
                if (gatewayList.get(i) instanceof PaymentGateWay) {
                    PaymentGateWay gw = (PaymentGateWay) gatewayList.get(i);
                    GateWays gateWays = new GateWays(gw.getName(), gw.getCode(), dummys);
                    gatewayGroups.add(gateWays);
                }
            }

        }

        // The fragment is passed as the ExpandListener, so expanding or collapsing a row calls
        // onGroupExpanded or onGroupCollapsed below.
        gatewayAdapter = new PaymentGateWaysAdapter(gatewayGroups, this);
        gatewayRecycler.setLayoutManager(linearLayoutManager);
        gatewayRecycler.setAdapter(gatewayAdapter);
        return view;
    }

    @Override
    public boolean isSelectable(int parentPosition) {
        return false;
    }

    @Override
    public void onDestroyView() {
        // Removes pending status checks and detaches the Braintree listeners. This way a queued
        // poll or a late PayPal result does not call back into this fragment after its view is
        // gone.
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacks(statusPoller); // Just in case
        }

        if (brainTreeClient != null) {
            brainTreeClient.removeListener(nonceListener);
            brainTreeClient.removeListener(errorListener);
            brainTreeClient.removeListener(cancelListener);
        }
    }

    /**
     * Completes a PayPal payment from a result bundle. Only a STATUS of 'VERIFIED', in any case,
     * executes the payment; any other non-null bundle shows the unsuccessful toast, and a null
     * bundle does nothing. PAYMENT_ID is sent as the order id, and PAYER_ID only for non-recurring
     * payments, null otherwise.
     */
    public void handlePayPalReturn(Bundle data) {
        if (data != null) {
            if (data.containsKey(AppKeys.STATUS) && data.getString(AppKeys.STATUS).equalsIgnoreCase("VERIFIED")) {
                showLoading();
                Toast.makeText(activity, R.string.payment_processing, Toast.LENGTH_LONG).show();
                boolean isRecurring = false;
                if (paymentType != null && paymentType.equalsIgnoreCase("Recurring"))
                    isRecurring = true;
                String isapp = "true";
                // This local variable is separate from the orderId field, so this call does not
                // change what statusPoller checks.
                String orderId = null;
                String payerId = null;
                if (data.getString(AppKeys.PAYMENT_ID) != null) {
                    orderId = data.getString(AppKeys.PAYMENT_ID);
                }
                if (data.getString(AppKeys.PAYER_ID) != null && !isRecurring) {
                    payerId = data.getString(AppKeys.PAYER_ID);
                }
                // isapp is passed as the string 'true'. On success the host is closed: a
                // LoadScreenActivity pops its back stack and finishes, and a MainActivity goes
                // back. All of this is skipped if the captured activity is null or finishing.
                OttSDK.getInstance().getPaymentManager().executePayPalPayment(orderId, payerId, isapp, isRecurring, new PaymentManager.PaymentCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        hideLoading();
                        if (activity != null && !activity.isFinishing()) {
                            Toast.makeText(activity, R.string.payment_success, Toast.LENGTH_LONG).show();
                            if (getActivity() != null && getActivity() instanceof LoadScreenActivity) {
                                ((LoadScreenActivity) getActivity()).popBackStackAndFinish();
                            }
                            if (getActivity() != null && getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).onBackPressed();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Error error) {
                        hideLoading();
                        if (activity != null && !activity.isFinishing()) {
                            Toast.makeText(activity, R.string.sry_transaction_failed, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } else {
                hideLoading();
                if (activity != null && !activity.isFinishing()) {
                    Toast.makeText(activity, R.string.payment_unsuccessful, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Creates order.
     *
     * @param index     the index
     * @param nonce     the nonce
     * @param firstName the first name
     * @param lastName  the last name
     * @param email     the email
     */
    public void createOrder(int index, String nonce, String firstName, String lastName, String email) {
        // A negative index, such as the -1 left in selectedIndex before any PayPal launch, means
        // no gateway was chosen, so no order is made.
        if (index < 0) {
            return;
        }
        showLoading();
        JSONObject jsonObject = new JSONObject();
        // The index must be valid for gatewayGroups and selectedPackage must be a
        // PackageInfo.Package, since both are cast without checks. The package id is turned into a
        // string by concatenation.
        GateWays gateWay = (GateWays) gatewayGroups.get(index);
        String gatewayCode = gateWay.getSubtitle();
        String pkg = ((PackageInfo.Package) selectedPackage).getId() + "";
        try {
            jsonObject.put("packages", pkg);
            jsonObject.put("gateway", gatewayCode);
            jsonObject.put("payment_method_nonce", nonce);
            jsonObject.put("first_name", firstName);
            jsonObject.put("last_name", lastName);
            // Email is sent only when it has non-blank text. The phone number is sent only when a
            // logged-in user has one.
            if (email != null && email.trim().length() > 0) {
                jsonObject.put("email", email);
            }
            if (OttSDK.getInstance() != null) {
                User currentUser = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
                if (currentUser != null && currentUser.getPhoneNumber() != null) {
                    jsonObject.put("phone_number", currentUser.getPhoneNumber());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The order request is sent even if building the JSON failed part way, carrying whatever
        // fields were put before the exception.
        OttSDK.getInstance().getPaymentManager().getOrderId(jsonObject, new PaymentManager.PaymentCallback<OrderIdResponse>() {
            @Override
            public void onSuccess(OrderIdResponse orderIdResponse) {
                hideLoading();
                if (orderIdResponse != null) {
                    // Polling starts only when the group's gateway code matches AppKeys.PAYPAL.
                    // For any other code, the order id is not used after the loader hides.
                    if (gatewayCode.equalsIgnoreCase(AppKeys.PAYPAL)) {
                        hideLoading();
                        startOrderStatusPolling(orderIdResponse.getOrderId());
                    }
                }
            }

            @Override
            public void onFailure(Error error) {
                hideLoading();
                // No toast is shown once the fragment is detached.
                if (getActivity() == null)
                    return;
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Request client token.
     *
     * @param index the index
     */
    public void requestClientToken(int index) {
        // First step of the PayPal flow. The token is requested for the package currency, and on
        // success initBraintree continues with the same index. Both callbacks do nothing further
        // once the activity is gone or finishing.
        showLoading();
        ottSdk.getPaymentManager().getClientToken(currency, new PaymentManager.PaymentCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    initBraintree(result, index);
                }
            }

            @Override
            public void onFailure(Error error) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Hide loading
     */
    public void hideLoading() {
        // Hides the progress bar and clears the host activity's flag through setSecureFlag(false)
        // or setWindowFlag(false), matching showLoading. Does nothing without a progressBar, and
        // skips the flag change when the activity is gone or finishing.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            if (getActivity() == null || getActivity().isFinishing()) return;
            if (getActivity() instanceof LoadScreenActivity)
                ((LoadScreenActivity) getActivity()).setSecureFlag(false);
            if (getActivity() instanceof MainActivity)
                ((MainActivity) getActivity()).setWindowFlag(false);
        }
    }

    /**
     * Init braintree.
     *
     * @param clientToken the client token
     * @param index       the index
     */
    public void initBraintree(String clientToken, int index) {
        // The index is stored before the token check, so createOrder uses it for the nonce that
        // this launch produces.
        selectedIndex = index;
        // A null or blank token stops here: no Braintree client is made and PayPal is not
        // launched.
        if (clientToken == null || clientToken.trim().length() < 1) {
            return;
        }
        try {
            // The listeners are added before launchPayPal so that the nonce, error or cancel
            // result of this launch reaches them. An InvalidArgumentException from a bad token
            // ends the flow without launching.
            brainTreeClient = BraintreeFragment.newInstance(getActivity(), clientToken);
            if (brainTreeClient != null) {
                brainTreeClient.addListener(nonceListener);
                brainTreeClient.addListener(errorListener);
                brainTreeClient.addListener(cancelListener);
                launchPayPal();
            }
        } catch (InvalidArgumentException e) {
            // invalid client token: PayPal is not launched
        }
    }

    /**
     * Show loading
     */
    public void showLoading() {
        // Mirror of hideLoading: it shows the bar and turns the host's flag on. Calling it again
        // while the bar is shown only sets the same states.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            if (getActivity() == null || getActivity().isFinishing()) return;
            if (getActivity() instanceof LoadScreenActivity)
                ((LoadScreenActivity) getActivity()).setSecureFlag(true);
            if (getActivity() instanceof MainActivity)
                ((MainActivity) getActivity()).setWindowFlag(true);
        }
    }

    /**
     * Launch paypal.
     */
    public void launchPayPal() {
        // Starts a one-time PayPal payment on brainTreeClient, so initBraintree must have set it
        // first. The locale code is the device's default country, and the billing agreement
        // description is empty.
        PayPalRequest request = new PayPalRequest()
                .localeCode(Locale.getDefault().getCountry())
                .billingAgreementDescription("");
        // Start payment
        PayPal.requestOneTimePayment(brainTreeClient, request);
    }

    /**
     * Receives the PayPal nonce and starts the order using selectedIndex and the payer's name and
     * email from the account nonce. Nonces of any other type are ignored.
     */
    PaymentMethodNonceCreatedListener nonceListener = new PaymentMethodNonceCreatedListener() {
        @Override
        public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
            try {
                String nonce = paymentMethodNonce.getNonce();
                if (paymentMethodNonce instanceof PayPalAccountNonce) {
                    PayPalAccountNonce payPalAccountNonce = (PayPalAccountNonce) paymentMethodNonce;
                    String email = payPalAccountNonce.getEmail();
                    String firstName = payPalAccountNonce.getFirstName();
                    String lastName = payPalAccountNonce.getLastName();
                    payPalAccountNonce.getPayerId();
                    payPalAccountNonce.getBillingAddress();
                    payPalAccountNonce.getPhone();
                    createOrder(selectedIndex, nonce, firstName, lastName, email);
                }
            } catch (NullPointerException ex) {
            }


        }
    };

    /**
     * Hides the loader and shows the error message. Any exception from the toast, such as one from
     * a detached fragment with no activity, is caught and ignored.
     */
    BraintreeErrorListener errorListener = new BraintreeErrorListener() {
        @Override
        public void onError(Exception error) {
            hideLoading();
            try {
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
            } catch (Exception e) {

            }
        }
    };

    /**
     * Runs when the user backs out of PayPal. It hides the loader and shows the cancel message
     * only while the activity is alive and not finishing.
     */
    BraintreeCancelListener cancelListener = new BraintreeCancelListener() {
        @Override
        public void onCancel(int requestCode) {
            hideLoading();
            if (getActivity() != null && !getActivity().isFinishing())
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.paypal_request_canceled), Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onGroupExpanded(ExpandableGroup group) {
        // The gateway code is recorded first because the card form and the request builders read
        // selectedGatewayCode. The position is the first index in gatewayList whose code matches
        // the subtitle ignoring case, or -1 if none matches.
        selectedGatewayCode = group.getSubtitle();
        int position = -1;
        if (gatewayList != null) {
            for (int i = 0; i < gatewayList.size(); i++) {
                if (group.getSubtitle().equalsIgnoreCase(((PaymentGateWay) gatewayList.get(i)).getCode())) {
                    position = i;
                    break;
                }
            }

        }
        // Only a holder already laid out at that adapter position is found. A null result or a
        // placeholder child leaves the zip fields as they are.
        RecyclerView.ViewHolder viewHolder = gatewayRecycler.findViewHolderForAdapterPosition(position);
        if (viewHolder != null && viewHolder instanceof PaymentDetailsViewHolder) {
            if (selectedGatewayCode != null && (selectedGatewayCode.equalsIgnoreCase(AppKeys.BRAINTREE) || selectedGatewayCode.equalsIgnoreCase(AppKeys.AUTHORIZE))) {
                ((PaymentDetailsViewHolder) viewHolder).hideOptionalFields();
            }
        }
        group.expanded = true;
        // Expanding the PayPal row starts the chain of token, Braintree client and PayPal launch
        // at once. This row's child is the placeholder, since getChildViewType gives the form only
        // to Braintree and Authorize.
        if (group.getSubtitle().equalsIgnoreCase(AppKeys.PAYPAL)) {
            requestClientToken(position);
        }
    }

    @Override
    public void onGroupCollapsed(ExpandableGroup group) {
        // Null groups are ignored. Otherwise it mirrors onGroupExpanded: the code is recorded and,
        // for the PayPal row with a found position, a client token is requested, so collapsing
        // that row also starts the PayPal flow.
        if (group == null) return;
        group.expanded = false;
        selectedGatewayCode = group.getSubtitle();
        int position = -1;
        if (gatewayList != null) {
            for (int i = 0; i < gatewayList.size(); i++) {
                if (group.getSubtitle().equalsIgnoreCase(((PaymentGateWay) gatewayList.get(i)).getCode())) {
                    position = i;
                    break;
                }
            }

        }
        if (group.getSubtitle().equalsIgnoreCase(AppKeys.PAYPAL) && position > -1) {
            requestClientToken(position);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Captures the activity, resources and SDK used throughout the fragment. The host context
        // must implement TitleHost, or the cast throws a ClassCastException.
        activity = getActivity();
        resources = context.getResources();
        titleHost = (TitleHost) context;
        ottSdk = OttSDK.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the host title each time the fragment resumes.
        titleHost.setTitle(resources.getString(R.string.payment));
    }

    /**
     * Starts polling for an order. A null or empty id does nothing; otherwise the timer and stop
     * flag are reset and the first check runs after one second. Calling it again while a run is
     * pending adds another posted run, and every run reads the latest orderId field.
     */
    public void startOrderStatusPolling(String orderId) {
        if (orderId == null || orderId.length() < 1)
            return;

        elapsedPollTime = 0; // Reset timer
        pollingStopped = false;
        this.orderId = orderId;
        handler.postDelayed(statusPoller, 1000);
    }

    /**
     * Each run on the handler's looper either ends polling or sends one status request and
     * reschedules itself ten seconds later.
     */
    public final Runnable statusPoller = new Runnable() {
        @Override
        public void run() {
            OttLog.error(logTag, "checking order status " + elapsedPollTime);
            // Stop polling if the activity is gone
            if (getActivity() == null) {
                // A detached fragment ends polling without any message.
                pollingStopped = true;
                hideLoading();
                handler.removeCallbacks(this);
                return;
            }
            // A stop flag set by a status callback ends the chain and is reset to false. A timeout
            // instead leaves the flag true and shows the unsuccessful toast. removeCallbacks also
            // drops any other pending runs of this poller.
            if (pollingStopped || elapsedPollTime >= pollTimeout) {
                pollingStopped = false;
                handler.removeCallbacks(this);
                if (elapsedPollTime >= pollTimeout) {
                    pollingStopped = true;
                    hideLoading();
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), R.string.payment_unsuccessful, Toast.LENGTH_LONG).show();
                }
                return;
            }
            // The request is asynchronous, so its answer can arrive after the next run is already
            // scheduled. The callbacks remove that run when the status is final.
            pollOrderStatus(orderId);
            // Update elapsed time
            elapsedPollTime += 10000;
            // Reschedule the handler
            handler.postDelayed(this, 10000); // check status every 10 seconds
        }
    };

    /**
     * Asks the server for one order status and acts on its upper-cased code. 'P' keeps polling and
     * shows the server message plus a do-not-go-back hint. 'S' and 'F' stop polling and show the
     * message. Any other code changes nothing, and the next scheduled run asks again; the loader
     * is shown again on every request.
     */
    private void pollOrderStatus(String orderId) {
        // Poll status from the server
        showLoading();
        OttSDK.getInstance().getPaymentManager().getOrderStatus(orderId, new PaymentManager.PaymentCallback<OrderStatusResponse>() {
            @Override
            public void onSuccess(OrderStatusResponse orderStatusResponse) {
                if (getActivity() == null) {
                    pollingStopped = true;
                    hideLoading();
                    handler.removeCallbacks(statusPoller);
                    return;
                }

                switch (orderStatusResponse.getStatus().toUpperCase()) {
                    case "P":
                        // Payment is processing, display processing message and continue polling
                        pollingStopped = false;
                        Toast.makeText(getActivity(), orderStatusResponse.getMessage() + " . " + getActivity().getResources().getString(R.string.donotpressback), Toast.LENGTH_LONG).show();
                        break;
                    case "S":
                        // Payment is successful
                        pollingStopped = true;
                        hideLoading();
                        if (handler != null) {
                            handler.removeCallbacks(statusPoller);
                        }
                        // Show success message
                        Toast.makeText(getActivity(), orderStatusResponse.getMessage(), Toast.LENGTH_LONG).show();
                        if (getActivity() != null && getActivity() instanceof LoadScreenActivity) {
                            ((LoadScreenActivity) getActivity()).popBackStackAndFinish();
                        }
                        if (getActivity() != null && getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).onBackPressed();
                        }
                        break;
                    case "F":
                        hideLoading();
                        pollingStopped = true;
                        if (handler != null) {
                            handler.removeCallbacks(statusPoller);
                        }
                        Toast.makeText(getActivity(), orderStatusResponse.getMessage(), Toast.LENGTH_LONG).show(); // Show the fail message
                        break;
                    default:
                        break;
                }
            }

            // A failed status request stops polling. The flag is set to true so the next run ends
            // the chain, and if the activity is gone the pending run is removed at once.
            @Override
            public void onFailure(Error error) {
                hideLoading();
                pollingStopped = true;
                if (getActivity() == null) {
                    pollingStopped = true;
                    hideLoading();
                    handler.removeCallbacks(statusPoller);
                    return;
                }
                Toast.makeText(getActivity(), R.string.sry_transaction_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Header row for one gateway, showing the group title. Each construction stores its arrow view
     * in the fragment's downArrow field, so that field refers to the arrow of the most recently
     * created header.
     */
    public class PackageHeaderViewHolder extends GroupViewHolder {
        private TextView packageHeaderTitle;

        public PackageHeaderViewHolder(View itemView, SelectableFilter selectableFilter) {
            super(itemView, selectableFilter);
            packageHeaderTitle = (TextView) itemView.findViewById(R.id.package_details_header_title);
            downArrow = (ImageView) itemView.findViewById(R.id.downarrow);
        }

        public void bindHeader(ExpandableGroup group) {
            packageHeaderTitle.setText(group.getTitle());
        }

        private void expandHeader() {
        }

        private void collapseHeader() {
        }

        @Override
        public void onHeaderExpanded(int i) {
            expandHeader();
        }

        @Override
        public void onHeaderCollapsed() {
            collapseHeader();
        }
    }

    /**
     * Expandable adapter over the GateWays groups, built with this fragment as the listener that
     * receives expand and collapse events.
     */
    public class PaymentGateWaysAdapter extends MultiTypeExpandableRecyclerViewAdapter<PackageHeaderViewHolder, ChildViewHolder> {
        public PaymentGateWaysAdapter(List<GateWays> pack, ExpandListener expandListener) {
            super(pack, expandListener);
        }

        /**
         * The value 2 is the only group view type; 3 and 4 are the child types checked in
         * isChildViewType.
         */
        @Override
        public boolean isGroupViewType(int position) {
            return position == 2;
        }

        @Override
        public PackageHeaderViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
            View packageHeaderView;
            packageHeaderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.package_content_details_list_header, parent, false);
            return new PackageHeaderViewHolder(packageHeaderView, PaymentGateWaysFragment.this);
        }

        @Override
        public void onBindGroupViewHolder(PackageHeaderViewHolder holder, int flatPosition, ExpandableGroup group) {
            holder.bindHeader(group);
        }

        /**
         * Type 3 gives the empty placeholder child and type 4 gives the card form. Any other type
         * throws an IllegalArgumentException.
         */
        @Override
        public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
            View view;

            switch (viewType) {
                case 3:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_dummy_child_layout, parent, false);
                    return new DummyChildViewHolder(view);
                case 4:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_payment_details, parent, false);
                    return new PaymentDetailsViewHolder(view);
            }
            throw new IllegalArgumentException("Invalid viewType");
        }

        @Override
        public void onBindChildViewHolder(ChildViewHolder holder, int groupPosition, ExpandableGroup group, int childIndex) {
            notifyChildChanged(groupPosition);
        }

        @Override
        public boolean isChildViewType(int viewType) {
            return viewType == 3 || viewType == 4;
        }

        /**
         * Groups whose code is Braintree or Authorize get the card form (4). Every other code gets
         * the placeholder (3).
         */
        @Override
        public int getChildViewType(int position, ExpandableGroup group, int childPosition) {
            GateWays gateWay = (GateWays) group;
            if (gateWay.getSubtitle().equalsIgnoreCase(AppKeys.BRAINTREE) || gateWay.getSubtitle().equalsIgnoreCase(AppKeys.AUTHORIZE))
                return 4;
            return 3;
        }
    }


    //Dummy childViewHolder
    public class DummyChildViewHolder extends ChildViewHolder {

        /**
         * Holds the placeholder child layout and binds nothing.
         */
        public DummyChildViewHolder(View itemView) {
            super(itemView);
        }
    }

    //payment details view
    public class PaymentDetailsViewHolder extends ChildViewHolder {

        AppCompatEditText nameOnCardEdit;
        AppCompatEditText cardNumberEdit;
        AppCompatEditText expiryDateEdit;
        AppCompatEditText cvvEdit;
        AppCompatEditText zipCodeEdit;
        AppCompatEditText addressEdit;
        private LinearLayout paymentLayout;
        private ProgressBar progressBar;
        private TextView zipCodeLabel;
        private TextView addressLabel;
        private TextView zipCodeError;
        private TextView addressError;
        private TextView cardNameError;
        private TextView cardNumberError;
        private TextView expiryDateError;
        private TextView privacyPolicyText;
        private TextView cvvError;
        private TextView footerText;
        private Button continueButton;
        private TextView headerTitle;
        private LinearLayout saveCardHeader;
        private SavedCardsAdapter savedCardsAdapter;
        private CheckBox rememberCheckBox;
        private String pendingText = "";
        final Handler handler = new Handler();
        private String pendingTitle = "";
        RecyclerView savedCardsRecycler;

        /**
         * Builds the card form. The saved-card list and its header start hidden and appear only
         * when the saved-card request returns at least one card. The expiry format is fixed here
         * from the gateway code current at creation time.
         */
        public PaymentDetailsViewHolder(View view) {
            super(view);
            paymentLayout = (LinearLayout) view.findViewById(R.id.paymentLayout);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            nameOnCardEdit = (AppCompatEditText) view.findViewById(R.id.nameOnYourCardEditText);
            cardNumberEdit = (AppCompatEditText) view.findViewById(R.id.cardNumberEditText);
            expiryDateEdit = (AppCompatEditText) view.findViewById(R.id.cardExpiryDate);
            cvvEdit = (AppCompatEditText) view.findViewById(R.id.cvvEditText);
            zipCodeEdit = (AppCompatEditText) view.findViewById(R.id.zipcodeEditText);
            addressEdit = (AppCompatEditText) view.findViewById(R.id.addressEditText);

            zipCodeLabel = (TextView) view.findViewById(R.id.zipcodeText);
            addressLabel = (TextView) view.findViewById(R.id.addressText);
            zipCodeError = (TextView) view.findViewById(R.id.zipcodeErrorText);
            addressError = (TextView) view.findViewById(R.id.addressErrorText);
            cardNameError = (TextView) view.findViewById(R.id.cardnameErrorText);
            cardNumberError = (TextView) view.findViewById(R.id.cardNumberErrorText);
            expiryDateError = (TextView) view.findViewById(R.id.cardExpiryDateErrorText);
            privacyPolicyText = (TextView) view.findViewById(R.id.privacyPolicyTV);
            cvvError = (TextView) view.findViewById(R.id.cardCVVErrorText);
            continueButton = (Button) view.findViewById(R.id.continueButton);
            savedCardsRecycler = (RecyclerView) view.findViewById(R.id.saving_card_recycler);
            if (savedCardsRecycler != null)
                savedCardsRecycler.setVisibility(View.GONE);
            headerTitle = (TextView) view.findViewById(R.id.headerDynamicTitle);
            if (headerTitle != null)
                headerTitle.setText(getResources().getString(R.string.provide_your_payment_details));
            saveCardHeader = (LinearLayout) view.findViewById(R.id.save_card_header_title);
            saveCardHeader.setVisibility(View.GONE);
            rememberCheckBox = (CheckBox) view.findViewById(R.id.check_remember);

            continueButton.setOnClickListener(continueClickListener);
            privacyPolicyText.setOnClickListener(continueClickListener);
            if (footerText != null)
                footerText.setOnClickListener(continueClickListener);

            // The SDK is created through OttSdkBridge when onAttach did not get an instance. The
            // result is stored in the fragment field, which the other paths share.
            if (ottSdk == null) {
                ottSdk = OttSdkBridge.createSdk(activity);
            }
            if (ottSdk != null) {
                setProgressVisible(true);
                ottSdk.getPaymentManager().getCCDetails(new PaymentManager.PaymentCallback<List<CCDetails>>() {

                    @Override
                    public void onSuccess(List<CCDetails> ccDetails) {
                        setProgressVisible(false);
                        // A null or empty result keeps the form as it is. Otherwise the fragment's
                        // savedCards list is refilled in place, so the adapter created below reads
                        // the same list.
                        if (ccDetails == null || ccDetails.size() == 0)
                            return;
                        if (savedCards != null) {
                            savedCards.clear();
                        }
                        if (savedCards == null) {
                            savedCards = new ArrayList<>();
                        }
                        savedCards.addAll(ccDetails);
                        saveCardHeader.setVisibility(View.VISIBLE);
                        headerTitle.setText(getResources().getString(R.string.pay_using_another_card));
                        //recycler view calls starts here
                        savedCardsRecycler.setVisibility(View.VISIBLE);
                        savedCardsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                        savedCardsRecycler.setHasFixedSize(true);
                        savedCardsAdapter = new SavedCardsAdapter();
                        savedCardsRecycler.setAdapter(savedCardsAdapter);
                    }

                    @Override
                    public void onFailure(Error error) {
                        setProgressVisible(false);
                    }
                });
            }

            // Authorize expiry is entered as YYYYMM and capped at 6 characters; every other
            // gateway uses MMYY capped at 4. The click listener checks the same lengths and
            // inserts a separator at index 4 or 2 to match.
            if (selectedGatewayCode != null && selectedGatewayCode.equalsIgnoreCase(AppKeys.AUTHORIZE)) {
                expiryDateEdit.setHint("YYYYMM");
                InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(6);
                expiryDateEdit.setFilters(FilterArray);
            } else {
                expiryDateEdit.setHint("MMYY");
                InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(4);
                expiryDateEdit.setFilters(FilterArray);
            }
        }

        /**
         * Handles both the continue button and the privacy link, choosing by view id. For
         * continue, it hides the keyboard and all errors, then checks fields in a fixed order and
         * shows only the first failure: name, number, expiry length, expiry date, CVV, address,
         * zip code, then numeric parsing.
         */
        View.OnClickListener continueClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.continueButton) {
                    //hide keyboard on continue
                    if (getActivity() != null) {
                        if (getActivity() instanceof LoadScreenActivity)
                            ((LoadScreenActivity) getActivity()).hideSoftKeyboard();
                        if (getActivity() instanceof MainActivity)
                            ((MainActivity) getActivity()).hideKeyboard();
                    }
                    //hide error if shown
                    cardNumberError.setVisibility(View.INVISIBLE);
                    expiryDateError.setVisibility(View.INVISIBLE);
                    cvvError.setVisibility(View.INVISIBLE);
                    zipCodeError.setVisibility(View.INVISIBLE);
                    addressError.setVisibility(View.INVISIBLE);
                    cardNameError.setVisibility(View.INVISIBLE);

                    // The raw expiry text is read once here; the separator version built from it
                    // below is the one sent in the request.
                    String expiryDate = expiryDateEdit.getText().toString();
                    if (nameOnCardEdit.getText().length() == 0) {
                        cardNameError.setVisibility(View.VISIBLE);
                        cardNameError.setText(resources.getString(R.string.error_card_name));
                    } else if (cardNumberEdit.getText().length() == 0) {
                        cardNumberError.setVisibility(View.VISIBLE);
                        cardNumberError.setText(resources.getString(R.string.error_card_number));
                    } else if ((selectedGatewayCode != null && selectedGatewayCode.equalsIgnoreCase(AppKeys.AUTHORIZE)) ? expiryDateEdit.getText().length() < 6 : expiryDateEdit.getText().length() < 4) {
                        expiryDateError.setVisibility(View.VISIBLE);
                        expiryDateError.setText(resources.getString(R.string.error_card_expiry_date));
                    } else {
                        // finalExpiryDate keeps its separator for the request: YYYYMM becomes
                        // YYYY-MM and MMYY becomes MM/YY.
                        String finalExpiryDate = "";
                        boolean isExpiredCard = false;
                        try {
                            DateFormat dateFormat;
                            StringBuilder strBuilder = new StringBuilder(expiryDate);
                            if (selectedGatewayCode != null && selectedGatewayCode.equalsIgnoreCase(AppKeys.AUTHORIZE)) {
                                finalExpiryDate = strBuilder.insert(4, '-').toString();
                                dateFormat = new SimpleDateFormat("yyyy-MM");
                                dateFormat.setLenient(false);
                            } else {
                                finalExpiryDate = strBuilder.insert(2, '/').toString();
                                dateFormat = new SimpleDateFormat("MM/yy");
                                dateFormat.setLenient(false);
                            }
                            // Non-lenient parsing rejects a month such as 13. The parsed date is
                            // the first day of the expiry month at midnight; "now" is compared
                            // with the first day of the month after it, so the card counts as
                            // expired only once its expiry month has ended.
                            Date dateValue = dateFormat.parse(finalExpiryDate);
                            Calendar endOfExpiry = Calendar.getInstance();
                            endOfExpiry.setTime(dateValue);
                            endOfExpiry.add(Calendar.MONTH, 1);
                            Date today = new Date();
                            isExpiredCard = !endOfExpiry.getTime().after(today);
                        } catch (ParseException ex) {
                            // Text that does not form a valid date under non-lenient parsing, such
                            // as month 13 or non-digits, shows the expiry error and stops the
                            // submit.
                            ex.printStackTrace();
                            expiryDateError.setVisibility(View.VISIBLE);
                            expiryDateError.setText(resources.getString(R.string.error_card_expiry_date));
                            return;
                        }

                        if (isExpiredCard) {
                            expiryDateError.setVisibility(View.VISIBLE);
                            expiryDateError.setText(resources.getString(R.string.error_card_expiry_date));
                        } else if (cvvEdit.getText().length() == 0) {
                            cvvError.setVisibility(View.VISIBLE);
                            cvvError.setText(resources.getString(R.string.error_card_cvv));
                        } else if (addressEdit.getText().length() == 0) {
                            addressError.setVisibility(View.VISIBLE);
                            addressError.setText(resources.getString(R.string.enter_your_address));
                        } else if (selectedGatewayCode != null && !selectedGatewayCode.equalsIgnoreCase(AppKeys.IVERI) && zipCodeEdit.getText().length() == 0) {
                            // Zip code is required for every gateway code except IVERI.
                            zipCodeError.setVisibility(View.VISIBLE);
                            zipCodeError.setText(resources.getString(R.string.enter_your_zipcode));
                        } else if (cardNumberEdit.getText().length() != 0 && expiryDateEdit.getText().length() != 0 && cvvEdit.getText().length() != 0) {
                            // number checks; the card number itself is not logged
                            try {
                                // The card number must parse as a long. Any 16-digit number fits,
                                // while more than 19 digits exceeds 9223372036854775807 and is
                                // rejected with the card-number error.
                                Long.parseLong(cardNumberEdit.getText().toString());
                            } catch (NumberFormatException e) {
                                cardNumberEdit.requestFocus();
                                cardNumberError.setVisibility(View.VISIBLE);
                                cardNumberError.setText(resources.getString(R.string.error_card_number));
                                return;
                            }
                            try {
                                // Expiry and CVV must parse as ints. Leading zeros are accepted
                                // because parseInt reads them as ordinary decimal digits.
                                Integer.parseInt(expiryDateEdit.getText().toString());
                            } catch (NumberFormatException e) {
                                expiryDateEdit.requestFocus();
                                expiryDateError.setVisibility(View.VISIBLE);
                                expiryDateError.setText(resources.getString(R.string.error_card_expiry_date));
                                return;
                            }
                            try {
                                Integer.parseInt(cvvEdit.getText().toString());
                            } catch (NumberFormatException e) {
                                cvvEdit.requestFocus();
                                cvvError.setVisibility(View.VISIBLE);
                                cvvError.setText(resources.getString(R.string.error_card_cvv));
                                return;
                            }
                            // The request carries the package id from the arguments, the gateway
                            // code, the card data as entered, the expiry with its separator, the
                            // currency and the address. The card name is sent as both first_name
                            // and last_name.
                            showLoading();
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("packages", packageId);
                                jsonObject.put("gateway", selectedGatewayCode);
                                jsonObject.put("cvv", cvvEdit.getText());
                                jsonObject.put("card_number", cardNumberEdit.getText());
                                jsonObject.put("expiration_date", finalExpiryDate);
                                jsonObject.put("currency", currency);
                                jsonObject.put("address", addressEdit.getText());
                                jsonObject.put("first_name", nameOnCardEdit.getText());
                                jsonObject.put("last_name", nameOnCardEdit.getText());

                                // Gateways other than Braintree and Authorize also get a state
                                // from the IP info region when known, line1, and a card type from
                                // CardHelper. IVERI adds a 3dsecure transaction type, and PayPal
                                // adds postal_code.
                                if (!selectedGatewayCode.equalsIgnoreCase(AppKeys.BRAINTREE) && !selectedGatewayCode.equalsIgnoreCase(AppKeys.AUTHORIZE)) {
                                    if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager().getIpInfo() != null && OttSDK.getInstance().getPreferenceManager().getIpInfo().getRegion() != null && !OttSDK.getInstance().getPreferenceManager().getIpInfo().getRegion().isEmpty()) {
                                        jsonObject.put("state", OttSDK.getInstance().getPreferenceManager().getIpInfo().getRegion());
                                    }
                                    jsonObject.put("line1", addressEdit.getText());
                                    jsonObject.put("card_type", CardHelper.detectCardBrand(cardNumberEdit.getText().toString()));

                                    if (selectedGatewayCode.equalsIgnoreCase(AppKeys.IVERI))
                                        jsonObject.put("transaction_type", "3dsecure");
                                    if (selectedGatewayCode.equalsIgnoreCase(AppKeys.PAYPAL))
                                        jsonObject.put("postal_code", zipCodeEdit.getText());
                                }

                                // Braintree and Authorize instead send zip_code and the remember
                                // checkbox as the string 'true' or 'false'.
                                if (selectedGatewayCode.equalsIgnoreCase(AppKeys.BRAINTREE) || selectedGatewayCode.equalsIgnoreCase(AppKeys.AUTHORIZE)) {
                                    jsonObject.put("zip_code", zipCodeEdit.getText());
                                    jsonObject.put("remember", String.valueOf(rememberCheckBox.isChecked()));
                                }
                                // Country and city from the stored IP info are added for every
                                // gateway, each only when present and non-empty.
                                if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager().getIpInfo() != null && OttSDK.getInstance().getPreferenceManager().getIpInfo().getCountryCode() != null && !OttSDK.getInstance().getPreferenceManager().getIpInfo().getCountryCode().isEmpty()) {
                                    jsonObject.put("country", OttSDK.getInstance().getPreferenceManager().getIpInfo().getCountryCode());
                                }
                                if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager().getIpInfo() != null && OttSDK.getInstance().getPreferenceManager().getIpInfo().getCity() != null && !OttSDK.getInstance().getPreferenceManager().getIpInfo().getCity().isEmpty()) {
                                    jsonObject.put("city", OttSDK.getInstance().getPreferenceManager().getIpInfo().getCity());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Braintree and Authorize orders go through getEncryptedOrderId and,
                            // on a non-null response, straight to status polling. The loader is
                            // hidden on failure or later by the poller.
                            if (selectedGatewayCode.equalsIgnoreCase(AppKeys.BRAINTREE) || selectedGatewayCode.equalsIgnoreCase(AppKeys.AUTHORIZE)) {
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.payment_processing), Toast.LENGTH_LONG).show();
                                showLoading();
                                ottSdk.getPaymentManager().getEncryptedOrderId(jsonObject, new PaymentManager.PaymentCallback<OrderIdResponse>() {
                                    @Override
                                    public void onFailure(Error error) {
                                        hideLoading();
                                        if (getActivity() != null && !getActivity().isFinishing()) {
                                            if (error != null)
                                                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onSuccess(OrderIdResponse orderIdResponse) {
                                        if (orderIdResponse != null) {
                                            startOrderStatusPolling(orderIdResponse.getOrderId());
                                        }
                                    }
                                });
                            } else {
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.payment_processing), Toast.LENGTH_LONG).show();
                                // Other gateways use getOrderId. IVERI with a non-empty ACS URL
                                // pops the payment fragment when the host is a LoadScreenActivity
                                // and opens a web page for the result. IVERI without an ACS URL,
                                // and PayPal, poll the order status instead.
                                ottSdk.getPaymentManager().getOrderId(jsonObject, new PaymentManager.PaymentCallback<OrderIdResponse>() {
                                    @Override
                                    public void onSuccess(OrderIdResponse orderIdResponse) {
                                        if (orderIdResponse != null) {
                                            if (selectedGatewayCode.equalsIgnoreCase(AppKeys.IVERI)) {
                                                if (orderIdResponse.getTargetParams() != null && orderIdResponse.getTargetParams().getAcsUrl() != null && orderIdResponse.getTargetParams().getAcsUrl().length() > 0) {
                                                    hideLoading();
                                                    if (getActivity() instanceof LoadScreenActivity) {
                                                        ((LoadScreenActivity) getActivity()).popPaymentFragment();
                                                    }
                                                    // Uri.encode percent-encodes the ACS URL, PAReq,
                                                    // request id and term URL, so characters such as '&'
                                                    // or '=' inside them cannot split the query string.
                                                    // The web view returns its result to this fragment.
                                                    String url = "https://payments-web.example/iveri-payment.html?acs_url=" + Uri.encode(orderIdResponse.getTargetParams().getAcsUrl()) + "&pareq=" + Uri.encode(orderIdResponse.getTargetParams().getPAReq()) + "&md=" + Uri.encode(String.valueOf(orderIdResponse.getTargetParams().getRequestId())) + "&term_url=" + Uri.encode(orderIdResponse.getTargetParams().getTermUrl());
                                                    Logger2.info(logTag, "redirection url : " + url);
                                                    NavigationUtils.openWebViewForResult(getActivity(), orderIdResponse.getOrderId(), url, selectedGatewayCode, PaymentGateWaysFragment.this);
                                                } else {
                                                    startOrderStatusPolling(orderIdResponse.getOrderId());
                                                }
                                            } else if (selectedGatewayCode.equalsIgnoreCase(AppKeys.PAYPAL)) {
                                                startOrderStatusPolling(orderIdResponse.getOrderId());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Error error) {
                                        hideLoading();
                                        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.input_empty, Toast.LENGTH_LONG).show();
                        }

                    }
                } else if (id == R.id.privacyPolicyTV) {
                    NavigationUtils.openWebView(getActivity(), AppKeys.NAV_PRIVACY_TERMS, null);
                }
            }
        };

        /**
         * Hides the zip label, input and error for Braintree and Authorize. It runs only when
         * onGroupExpanded finds this holder already laid out.
         */
        public void hideOptionalFields() {
            if (selectedGatewayCode != null && (selectedGatewayCode.equalsIgnoreCase(AppKeys.BRAINTREE) || selectedGatewayCode.equalsIgnoreCase(AppKeys.AUTHORIZE))) {
                zipCodeError.setVisibility(View.GONE);
                zipCodeEdit.setVisibility(View.GONE);
                zipCodeLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lists savedCards as single-choice rows. selectedPosition starts at -1, so no row is selected
     * and no pay button shows until a row is tapped.
     */
    private class SavedCardsAdapter extends RecyclerView.Adapter<SavedCardsAdapter.SavedCardViewHolder> {
        private int selectedPosition = -1;

        class SavedCardViewHolder extends RecyclerView.ViewHolder {
            private TextView cardNumberText;
            private ImageView cardImage;
            private Button payButton;
            private ImageView radioImage;

            public SavedCardViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap stores the row's position and redraws every row so that only that
                        // row shows as selected. getAdapterPosition returns -1 (NO_POSITION) for a
                        // row being removed, which clears the selection.
                        selectedPosition = getAdapterPosition();
                        SavedCardsAdapter.this.notifyDataSetChanged();
                    }
                });
                cardImage = (ImageView) itemView.findViewById(R.id.saved_card_image);
                radioImage = (ImageView) itemView.findViewById(R.id.radio_image);
                cardNumberText = (TextView) itemView.findViewById(R.id.saved_card_number);
                payButton = (Button) itemView.findViewById(R.id.pay_button);
                payButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The pay button is visible only on the selected row, so selectedPosition
                        // points to that card when pressed. The order sends the package id with
                        // the card's gateway and payment-profile id, then polls status like the
                        // card form. Any exception in this handler is caught and ignored.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.payment_processing), Toast.LENGTH_LONG).show();
                            jsonObject.put("packages", packageId);
                            jsonObject.put("gateway", savedCards.get(selectedPosition).getGateway());
                            jsonObject.put("userPaymentId", savedCards.get(selectedPosition).getPaymentProfileInfoId().toString());
                            ottSdk.getPaymentManager().getEncryptedOrderId(jsonObject, new PaymentManager.PaymentCallback<OrderIdResponse>() {

                                @Override
                                public void onFailure(Error error) {
                                    hideLoading();
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        if (error != null)
                                            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onSuccess(OrderIdResponse orderIdResponse) {
                                    if (orderIdResponse != null) {
                                        startOrderStatusPolling(orderIdResponse.getOrderId());
                                    }
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }


        @Override
        public SavedCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.save_credit_card, parent, false);
            // Rows are neither focusable nor focusable in touch mode, so the first tap on a row
            // counts as a click rather than only giving it focus.
            viewItem.setFocusableInTouchMode(false);
            viewItem.setFocusable(false);
            return new SavedCardViewHolder(viewItem);
        }

        @Override
        public void onBindViewHolder(SavedCardViewHolder holder, int position) {
            // Each row shows the partial card number, and the card image is always hidden. Only
            // the selected row gets the focus colour, the checked image and a pay button labelled
            // 'PAY ' plus the price, for example 'PAY $9.99'.
            holder.cardNumberText.setText(savedCards.get(position).getPartialCreditCard());
            holder.cardImage.setVisibility(View.INVISIBLE);
            if (position == selectedPosition) {
                holder.cardNumberText.setTextColor(getResources().getColor(R.color.save_card_text_color_focus));
                holder.radioImage.setImageResource(R.drawable.lang_check_image);
                holder.payButton.setVisibility(View.VISIBLE);
                holder.payButton.setText("PAY " + itemPrefix + itemSuffix);
            } else {
                holder.cardNumberText.setTextColor(getResources().getColor(R.color.save_card_text_color_normal));
                holder.radioImage.setImageResource(R.drawable.lang_uncheck_image);
                holder.payButton.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // The list has zero rows while savedCards is null.
            return savedCards == null ? 0 : savedCards.size();
        }
    }
}
