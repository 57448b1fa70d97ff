/*
 * Shows the order screen for one subscription package and starts payment for it. initViews reads
 * the plan, price, durations, feature flags and payment-mode display settings from the fragment
 * arguments and fills the views and the payment-mode list. The Pay Now click clears earlier order
 * fields, asks the SDK payment manager for an order, stores the returned ids and builds the
 * gateway checkout options. pollRunnable and checkOrderStatus re-check an order every 10 seconds
 * until a final status or a 60-second limit. A final status replaces this screen with
 * PaymentSuccessFragment. selectedPaymentModeIndex is shared state: the payment-mode adapter
 * writes it on tap, and createOrder and openRazorpayCheckout read it to choose recurring or
 * one-time payment.
 */
package com.evberen.ott.fragments.payment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsTracker;
import app.details.ErrorStateFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.fragments.PaymentSuccessFragment;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.OrderIdResponse;
import com.evberen.ottsdk.model.payments.OrderStatusResponse;
import com.evberen.ottsdk.model.payments.packagefeature.DisplayButtons;
import com.evberen.ottsdk.model.payments.packagefeature.Duration;
import com.evberen.ottsdk.model.payments.packagefeature.Feature;
import com.evberen.ottsdk.model.payments.packagefeature.Master;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.scope.R;

import app.utils.AppConstants;
import app.utils.AppKeys;
import common.Logger2;
import models.FeatureItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Progress is shown and hidden through the inherited setProgressVisible around every network call;
 * hostActivity, cached in onAttach, is the context for views, Glide, toasts and fragment
 * transactions.
 */
public class PaymentOrderFragment extends ErrorStateFragment {


    private RecyclerView paymentModesRecyclerView;
    private RecyclerView featureRecyclerView;
    private PaymentModeAdapter paymentModeAdapter;
    private LinearLayoutManager paymentModesLayoutManager;
    private LinearLayoutManager featureLayoutManager;
    private FragmentActivity hostActivity;
    private RequestManager requestManager;
    private MediaCatalogManager mediaCatalogManager;
    private List<Feature> features;
    private List<Duration> durations;
    private TextView planNameText;
    private TextView priceText;
    private TextView expiryDateText;
    private String packageId;
    private String categoryId;
    private String planName;
    private String timeUnits;
    private String timeFieldName;
    private List<FeatureItem> displayFeatures;
    private FeatureAdapter featureAdapter;
    private Button viewDetailsButton;
    private RelativeLayout orderDetailsLayout;
    private Button payNowButton;
    private OttSDK ottSdk;
    private List<PaymentMode> paymentModes = new ArrayList<>();
    /**
     * Index into paymentModes of the chosen mode; it starts at 0, so the first mode added in
     * initViews is preselected without a tap.
     */
    private int selectedPaymentModeIndex = 0;
    /**
     * Sent as the "gateway" field of the order request.
     */
    private String paymentGateway = "razorpay";
    /**
     * Server order id returned by createOrder; pollRunnable passes it to checkOrderStatus.
     */
    private String orderId = "";
    /**
     * Gateway-side order id, sent as "order_id" in the checkout options for one-time payments.
     */
    private String razorpayOrderId = "";
    private String amount = "";
    private String planPrice = "";
    private String planValidity = "";
    private String packageName = "";
    private String durationCode = "";
    private String currency = "";
    private String customerName = "";
    private String customerEmail = "";
    private String packageSource = "";
    private String planType = "";
    private String couponCode= "";
    private String planDescription = "";
    private String subscriptionId = "";
    /**
     * Set by the status callbacks to tell the next pollRunnable run to stop rescheduling.
     */
    public boolean pollingFinished = false;
    private long pollTimeout = 60*1000;            //60 seconds...
    /**
     * Grows by 10000 on each poll; against the 60000 limit, status checks run at elapsed 0, 10000,
     * 20000, 30000, 40000 and 50000, and the run after that stops on timeout.
     */
    private long  elapsedPollTime = 0;
    private boolean pollingActive=true;

    /**
     * Created with no looper argument, so it is bound to the thread that builds the fragment, and
     * pollRunnable runs on that thread.
     */
    final Handler pollHandler = new Handler();

    /**
     * Nulls the order fields before a new order so ids from an earlier attempt cannot reach the
     * next checkout; the gateway ids stay null unless the new response supplies them.
     */
    private void clearPaymentState() {
        subscriptionId = null;
        currency = null;
        amount = null;
        razorpayOrderId = null;
        orderId = null;
    }

    /**
     * Builds the order request from the package id, the gateway name and "rzpaytype" ("recur" or
     * "nonrecur" from the selected mode). The size check leaves rzpaytype out when no payment
     * modes were shown or the index is out of range.
     */
    private void createOrder(String packages) {
        JSONObject gatewayDetails = new JSONObject();
        try {
            gatewayDetails.put("packages", packages);
            gatewayDetails.put("gateway", paymentGateway);
            if(paymentModes != null && paymentModes.size() > selectedPaymentModeIndex)
                gatewayDetails.put("rzpaytype",paymentModes.get(selectedPaymentModeIndex).recurring ?  "recur": "nonrecur");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Progress stays visible through the async call; the success path keeps it until
        // openRazorpayCheckout hides it.
        setProgressVisible(true);

        ottSdk.getPaymentManager().getOrderId(gatewayDetails, new PaymentManager.PaymentCallback<OrderIdResponse>() {
            @Override
            public void onSuccess(OrderIdResponse response) {
                // The callback can arrive after the fragment has been detached; without this
                // check, calls that need the fragment's resources or host could throw.
                if (!isAdded()) return;
                setProgressVisible(true);
                OttLog.error("order ID number", response.getOrderId());
                if (hostActivity == null) {
                    return;
                }
                orderId = response.getOrderId();
                // The gateway ids are copied only when present, so a one-time order leaves
                // subscriptionId null after clearPaymentState, and a subscription order does the
                // same to razorpayOrderId.
                if (response.getTargetParams().getRazorpay_order_id() != null)
                    razorpayOrderId = response.getTargetParams().getRazorpay_order_id();
                amount = response.getTargetParams().getAmount();
                currency = response.getTargetParams().getCurrency();
                if (response.getTargetParams().getRazorpaySubscriptionId() != null) {
                    subscriptionId = response.getTargetParams().getRazorpaySubscriptionId();
                }
                // The recurring flag is recomputed with the same bounds check, so an empty mode
                // list gives a one-time checkout.
                openRazorpayCheckout(paymentModes != null && paymentModes.size() > selectedPaymentModeIndex
                        && paymentModes.get(selectedPaymentModeIndex).recurring);

            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (!isAdded()) return;
                // On failure progress is hidden and the server's message is shown; no order fields
                // are set.
                setProgressVisible(false);
                if (hostActivity == null) {
                    return;
                }
                Toast.makeText(hostActivity, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Asks the SDK for the order's status and acts on the upper-cased code, so "s" and "S" are
     * alike. S stops polling and opens the result screen as success. P keeps polling and shows the
     * message with a do-not-press-back note. F stops polling and opens the result screen as
     * failure. Any other code does nothing, and polling goes on.
     */
    private void checkOrderStatus(String orderId) {
        setProgressVisible(true);
        OttSDK.getInstance().getPaymentManager().getOrderStatus(orderId,new PaymentManager.PaymentCallback<OrderStatusResponse>() {
            @Override
            public void onSuccess(OrderStatusResponse response) {
                if (!isAdded()) return;
                // With no host there is nothing to show, so polling is marked finished and any
                // pending poll is removed.
                if(hostActivity == null )
                {
                    pollingFinished = true;
                    setProgressVisible(false);
                    pollHandler.removeCallbacks(pollRunnable);
                    return;
                }
                switch (response.getStatus().toUpperCase())
                {
                    case "S":
                        pollingFinished = true;
                        setProgressVisible(false);
                        if(pollHandler != null)
                            pollHandler.removeCallbacks(pollRunnable);
                        // Passes closable false, so the result screen replaces this one without a
                        // back-stack entry.
                        openPaymentSuccess(false,response,true);
                        break;
                    case "P":
                        pollingFinished = false;
                        Toast.makeText(hostActivity, response.getMessage()+" . "+hostActivity.getResources().getString(R.string.donotpressback), Toast.LENGTH_LONG).show();
                        break;
                    case "F":
                        setProgressVisible(false);
                        pollingFinished = true;
                        if(pollHandler != null)
                            pollHandler.removeCallbacks(pollRunnable);
                        Toast.makeText(hostActivity, response.getMessage(), Toast.LENGTH_LONG).show();
                        openPaymentSuccess(false,response,false);
                        break;
                    default:
                }
            }

            // A failed status request also ends polling: pollingFinished makes the next
            // pollRunnable run stop instead of rescheduling.
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (!isAdded()) return;
                setProgressVisible(false);
                pollingFinished = true;
                if (hostActivity == null) {
                    pollingFinished = true;
                    setProgressVisible(false);
                    pollHandler.removeCallbacks(pollRunnable);
                    return;
                }
                Toast.makeText(hostActivity, R.string.sry_transaction_failed, Toast.LENGTH_LONG).show();
            }

        });
    }

    /**
     * Each run either stops or makes one status check and reposts itself 10 seconds later.
     * removeCallbacks on each stop path clears any pending post so no second loop keeps running.
     */
    public final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (hostActivity == null) {
                pollingFinished = true;
                setProgressVisible(false);
                pollHandler.removeCallbacks(pollRunnable);
                return;
            }
            // On a finished status the flag is reset to false here. Only the timeout branch sets
            // it true again, hides progress and shows the unsuccessful-payment toast.
            if(pollingFinished || elapsedPollTime >= pollTimeout) {
                pollingFinished = false;
                pollHandler.removeCallbacks(pollRunnable);
                if(elapsedPollTime >= pollTimeout)
                {
                    pollingFinished = true;
                    setProgressVisible(false);
                    if(hostActivity != null)
                        Toast.makeText(hostActivity, R.string.payment_unsuccessful, Toast.LENGTH_LONG).show();
                }
            }
            else {
                checkOrderStatus(orderId);
                // Adds the same 10 seconds that the repost below waits, so elapsedPollTime tracks
                // the time spent polling.
                elapsedPollTime += 10000;               // 10 seconds...
                pollHandler.postDelayed(pollRunnable, 10000);
            }
        }
    };
    /**
     * Turns a duration code into a localized label for the listed spellings only; for example "hY"
     * is not listed and is returned unchanged, as is any unknown code such as "Q". The argument
     * must not be null, because a switch on a null String throws NullPointerException.
     */
    private String getDurationLabel(String codeDuration) {
        switch (codeDuration) {
            case "D":
            case "d":
                return getString(R.string.daily);
            case "W":
            case "w":
                return getString(R.string.weekly);
            case "M":
            case "m":
                return getString(R.string.montly);
            case "Y":
            case "y":
                return getString(R.string.yearly);
            case "HY":
            case "Hy":
            case "hy":
                return getString(R.string.halfyearly);
            default:
                return codeDuration;
        }
    }
    /**
     * Builds the result screen's arguments: the success flag, the navigation source and the status
     * response. closable true adds a back-stack entry so back returns here; false replaces this
     * screen outright.
     */
    private void openPaymentSuccess(boolean closable,OrderStatusResponse responseData,boolean status) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_PAYMENT_SUCCESS",status);
        bundle.putString(AppKeys.NAV_FROM,packageSource);
        bundle.putParcelable("bundle_payment_status",responseData);
        Fragment paymentSuccessFragment = new PaymentSuccessFragment();
        paymentSuccessFragment.setArguments(bundle);

        if (closable) {

            hostActivity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layout_frame, paymentSuccessFragment, "paymentSuccess")
                    .addToBackStack("paymentSuccess")
                    .commit();
        } else {

            hostActivity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layout_frame, paymentSuccessFragment, "paymentSuccess")
                    .commit();
        }
    }

    /**
     * Inflates the order layout; initViews then looks up views and fills them from the arguments
     * on each view creation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_fragment, container, false);
        bindViews(view);

        initViews(view);
        return view;
    }



    /**
     * Needs hostActivity to be set already, since the layout managers, Glide and the adapters use
     * it; onAttach runs before onCreateView, so the lifecycle guarantees this.
     */
    private void initViews(View view) {
        paymentModesRecyclerView = (RecyclerView) view.findViewById(R.id.payment_modes_recycler_view);
        featureRecyclerView = (RecyclerView) view.findViewById(R.id.feature_recycler_view);
        viewDetailsButton = (Button) view.findViewById(R.id.view_details_btn);
        paymentModesLayoutManager = new LinearLayoutManager(hostActivity, RecyclerView.VERTICAL, false);
        featureLayoutManager = new LinearLayoutManager(hostActivity, RecyclerView.VERTICAL, false);
        paymentModesRecyclerView.setLayoutManager(paymentModesLayoutManager);
        // The SDK singleton is kept in ottSdk for createOrder and openRazorpayCheckout; its media
        // manager resolves payment-mode image paths.
        ottSdk = OttSDK.getInstance();
        mediaCatalogManager = ottSdk.getMediaManager();
        requestManager = Glide.with(hostActivity);
        planNameText = (TextView) view.findViewById(R.id.order_plan_name);
        priceText = (TextView) view.findViewById(R.id.order_price);
        expiryDateText = (TextView) view.findViewById(R.id.order_expiry_date);
        orderDetailsLayout = (RelativeLayout) view.findViewById(R.id.order_details_layout);
        payNowButton = (Button) view.findViewById(R.id.paynow_btn);
        viewDetailsButton.setOnClickListener(clickListener);
        payNowButton.setOnClickListener(clickListener);
        // The feature list starts hidden; the view-details button fills and shows it on demand.
        featureRecyclerView.setVisibility(View.GONE);
        Bundle bundle = getArguments();
        if (bundle != null) {
            Master plan = bundle.getParcelable(AppConstants.packageMasterKey);
            String packageCurrency = bundle.getString(AppConstants.packageItemCurrencyKey);
            bundle.getString(AppConstants.packageListItemPriceKey);
            String salePrice = bundle.getString(AppConstants.packageSaleItemPriceKey);
            String code = bundle.getString(AppConstants.packageDurationKey);
            String featuresJson = bundle.getString(AppConstants.featuresJsonKey);
            Gson gsonObj = new Gson();
            // featuresJson is expected to be a JSON object mapping feature codes to values; the
            // feature loop below looks up each Feature code in it.
            JsonObject gsonfeaturesObj = gsonObj.fromJson(featuresJson, JsonObject.class);
            packageId = bundle.getString(AppConstants.packageIdKey);
            categoryId = (bundle.getString(AppConstants.operatorNameKey));
            features = bundle.getParcelableArrayList((AppConstants.featuresListKey));
            durations = bundle.getParcelableArrayList((AppConstants.durationsListKey));

            if (bundle.containsKey(AppKeys.NAV_FROM)) {
                packageSource = bundle.getString(AppKeys.NAV_FROM);
            }
            String timefield = null;


            if (plan != null) {
                planNameText.setText(plan.getName());
                planName = (plan.getName());
            }
            // Picks the first duration whose code equals the argument code, ignoring case, and
            // keeps its time field name and units for the price line and analytics. If none
            // matches, timefield stays null.
            if (durations != null) {
                for (int i = 0; i < durations.size(); i++) {
                    if (durations.get(i).getCode() != null)
                        if (durations.get(i).getCode().equalsIgnoreCase(code) ) {
                            timefield = durations.get(i).getTimeFieldName();
                            timeFieldName = timefield;
                            timeUnits = durations.get(i).getTimeUnits().toString();
                            break;
                        }
                }
            }


            // For example currency "INR", sale price "199" and time field "Month" give "INR199 /
            // Month"; string concatenation writes any missing part as the text null.
            String priceText = packageCurrency + salePrice + " / " + timefield;
            this.priceText.setText(priceText);

            displayFeatures = new ArrayList<>();

            // Keeps only features whose JSON value equals "true", ignoring case. For
            // {"HD":"true","ADS":"false"} only HD becomes a FeatureItem; a code absent from the
            // JSON is skipped.
            for (int i = 0; i < features.size(); i++) {
                String featureValue=null;
                Feature tmpFeature = features.get(i);
                JsonElement gsonObj2 = gsonfeaturesObj.get(tmpFeature.getCode());
                if(gsonObj2!=null)
                    featureValue = gsonObj2.getAsString();
                if (featureValue != null && featureValue.equalsIgnoreCase("true")) {
                    FeatureItem item = new FeatureItem();
                    item.setCode(tmpFeature.getCode());
                    item.setDataType(tmpFeature.getDataType());
                    item.setName(tmpFeature.getName());
                    item.setDescription(tmpFeature.getDescription());
                    item.setValue(featureValue);

                    displayFeatures.add(item);
                }
            }
            Logger2.log("OrderFeatures", "initialize view with" + displayFeatures.size());

            // Builds the recurring and one-time modes from the display settings. A priority string
            // starting with lowercase "non" puts one-time first; otherwise recurring comes first.
            // Each mode is added only when its show flag is Boolean true, so a null flag hides it.
            // With no display settings the list stays empty, no adapter is set, and orders go
            // without rzpaytype.
            DisplayButtons displayModes = bundle.getParcelable(AppConstants.packageDisplayButtonsKey);

            if(displayModes != null)
            {
                // initialize recurr and non recurr buttons ..
                 PaymentMode recurrflow = new PaymentMode();
                recurrflow.imageUrl = displayModes.getBtnRecurImg();
                 recurrflow.title = displayModes.getBtnRecurTitle();
                 recurrflow.subtitle = displayModes.getBtnRecurSubtitle();
                 recurrflow.recurring = true;
                 PaymentMode nonrcurrflow = new PaymentMode();
                 nonrcurrflow.imageUrl = displayModes.getBtnNonRecurImg();
                 nonrcurrflow.title = displayModes.getBtnNonRecurTitle();
                 nonrcurrflow.subtitle = displayModes.getBtnNonRecurSubtitle();
                 nonrcurrflow.recurring = false;

                 if(displayModes.getPaymentModePriority() != null && displayModes.getPaymentModePriority().startsWith("non")) // priortize non recurring.
                 {
                     if(displayModes.getBtnNonRecurShow() != null && displayModes.getBtnNonRecurShow() == true )
                         paymentModes.add(nonrcurrflow);
                     if(displayModes.getBtnRecurShow() != null && displayModes.getBtnRecurShow() == true )
                         paymentModes.add(recurrflow);
                 }
                 else   // default priortize recurring payment
                 {
                     if(displayModes.getBtnRecurShow() != null && displayModes.getBtnRecurShow() == true )
                         paymentModes.add(recurrflow);
                     if(displayModes.getBtnNonRecurShow() != null && displayModes.getBtnNonRecurShow() == true )
                         paymentModes.add(nonrcurrflow);
                 }

                // The adapter holds the fragment's own paymentModes list, so selection indexes
                // match between the two.
                paymentModeAdapter = new PaymentModeAdapter(paymentModes);
                paymentModesRecyclerView.setAdapter(paymentModeAdapter);
            }
        }


    }

    /**
     * Builds the gateway checkout options from the order fields set by createOrder. One-time
     * payments carry "order_id"; recurring ones carry "subscription_id" when it is non-empty. The
     * logged-in user's phone number is prefilled only when a user and number exist; one-time
     * checkout also gets a method map with card turned off, and recurring checkout prefills the
     * card method. Progress is hidden once the options are built.
     */
    public void openRazorpayCheckout(boolean isRecurring) {
        final FragmentActivity activity = hostActivity;
        try {
            JSONObject options = new JSONObject();
            options.put("name","");
            options.put("description", "Package : " + packageName + "  Duration : " + getDurationLabel(durationCode));
            options.put("image", ottSdk.getApplicationManager().getAppConfigurations().getRazorpayScopeLogo());
            if(!isRecurring )
                options.put("order_id", razorpayOrderId);
            else if(isRecurring && !subscriptionId.isEmpty())
               options.put("subscription_id",subscriptionId);
            User user = ottSdk.getPreferenceManager().getLoggedUser();
            if (user != null && user.getPhoneNumber() != null) {
                JSONObject preFill = new JSONObject();

                if(!isRecurring) {
                    preFill.put("contact", user.getPhoneNumber());
                    options.put("prefill", preFill);
                    JSONObject method = new JSONObject();
                    method.put("netbanking", true);
                    method.put("walllet", true);
                    method.put("upi", true);
                    method.put("emi", true);
                    method.put("card",false);
                    options.put("method",method);
                }
                else
                {
                    preFill.put("contact", user.getPhoneNumber());
                    preFill.put("method","card");
                    options.put("prefill", preFill);
                }
                Log.d("Order",  options.toString());
            }
            JSONObject note = new JSONObject();
            note.put("name", "Example Media");
            options.put("notes", note);
            JSONObject theme = new JSONObject();
            theme.put("color","#d5513b");
            options.put("theme",theme);

           setProgressVisible(false);
        } catch (Exception e) {
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    /**
     * Restores the package page title as this screen goes away, undoing the title set in onAttach.
     */
    @Override
    public void onDestroy() {
        if(hostActivity instanceof LoadScreenActivity)
            ((LoadScreenActivity) hostActivity).setToolbarTitle(getString(R.string.package_page_title));
        super.onDestroy();
    }

    /**
     * Caches the host activity for the rest of the fragment and sets the order page title when the
     * host is LoadScreenActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = getActivity();

        if(hostActivity instanceof LoadScreenActivity)
            ((LoadScreenActivity) hostActivity).setToolbarTitle(getString(R.string.order_page_title));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    /**
     * Pay Now shows progress, clears the last order's fields and creates a new order for
     * packageId, then reports the selection to analytics; the duration sent is timeUnits and
     * timeFieldName joined with no space, for example "1" and "Month" give "1Month". View Details
     * switches on the button's current text: when it reads view-details, a new FeatureAdapter is
     * built and shown; otherwise the list is hidden.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();

            if (viewId == R.id.paynow_btn) {
                setProgressVisible(true);
                clearPaymentState();
                createOrder(packageId);
                AnalyticsTracker.getInstance().trackPackageSelection(planName,timeUnits + timeFieldName,"live tv",categoryId);
            } else if (viewId == R.id.view_details_btn) {
                if (viewDetailsButton.getText()!=null && viewDetailsButton.getText().equals(getString(R.string.view_details))) {
                    featureRecyclerView.setLayoutManager(featureLayoutManager);
                    featureAdapter = new FeatureAdapter(displayFeatures);
                    featureRecyclerView.setAdapter(featureAdapter);
                    featureRecyclerView.setVisibility(View.VISIBLE);
                    viewDetailsButton.setText(getString(R.string.hide_details));
                } else {
                    viewDetailsButton.setText(getString(R.string.view_details));
                    featureRecyclerView.setVisibility(View.GONE);
                }
            }

        }
    };

    /**
     * Lists the plan's enabled features. Only boolean features with the value true get a title and
     * description; any other item has its title, description and check icon hidden.
     */
    private class FeatureAdapter
            extends RecyclerView.Adapter<FeatureAdapter.FeatureViewHolder> {
        private List<FeatureItem> featureItems;

        private final class FeatureViewHolder extends RecyclerView.ViewHolder {
            private TextView titleText;
            private ImageView checkedIcon;
            private TextView descriptionText;

            FeatureViewHolder(View itemView) {
                super(itemView);
                itemView.setFocusable(false);
                titleText = (TextView) itemView.findViewById(R.id.feature_title);
                checkedIcon = (ImageView) itemView.findViewById(R.id.feature_checked);
                descriptionText = (TextView) itemView.findViewById(R.id.feature_description);

            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(FeatureViewHolder holder, int position) {

            Logger2.log("OrderFeatures","came to on bindview of featiure adapter");
            // The item's data type and value must be non-null, since equalsIgnoreCase is called on
            // them.
            FeatureItem featureItem = featureItems.get(position);
            {
                String dataType=featureItem.getDataType();
                String dataValue=featureItem.getValue();
                if(dataType.equalsIgnoreCase("boolean")) {
                    if (dataValue.equalsIgnoreCase("true")) {
                        holder.titleText.setText(featureItems.get(position).getName());
                        holder.descriptionText.setText(featureItems.get(position).getDescription());
                    } else {
                        holder.titleText.setVisibility(View.GONE);
                        holder.descriptionText.setVisibility(View.GONE);
                        holder.checkedIcon.setVisibility(View.GONE);
                    }
                }
                else {
                    holder.titleText.setVisibility(View.GONE);
                    holder.descriptionText.setVisibility(View.GONE);
                    holder.checkedIcon.setVisibility(View.GONE);

                }

            }
        }

        @Override
        public FeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(hostActivity)
                    .inflate(R.layout.package_feature_item, parent, false);
            itemView.setFocusable(false);
            return new FeatureViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            // A null list is shown as an empty list instead of throwing.
            return null != featureItems ? featureItems.size() : 0;
        }

        /**
         * The list must not be null, because its size is logged here.
         */
        private FeatureAdapter(List<FeatureItem> featureList) {
            this.featureItems = featureList;
            Logger2.log("OrderFeatures","mfeatureList.size"+featureItems.size());
        }

    }

    /**
     * Holds one payment choice shown in the mode list. The outer fragment sets the private fields
     * directly, which Java allows for nested classes. recurring decides both the rzpaytype sent
     * with the order and which checkout branch is built.
     */
    public class PaymentMode
    {
        private String imageUrl;

        private String title;

        private String subtitle;

        private boolean recurring;


         public String getImageUrl() {
            return imageUrl;
        }


         public String getSubtitle() {
            return subtitle;
        }


        public String getTitle() {
            return title;
        }

    }


    /**
     * Single-choice list of payment modes: a tap stores the row's position in the fragment's
     * selectedPaymentModeIndex, and binding highlights only that row.
     */
    public class PaymentModeAdapter extends RecyclerView.Adapter<PaymentModeAdapter.PaymentModeViewHolder> {
        List<PaymentMode> paymentModeItems;
        public  class PaymentModeViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout  layoutContainer;
             ImageView imageView;
             TextView titleText;
             TextView subtitleText;
             RadioButton radioButton;

            public PaymentModeViewHolder(View layoutView) {
                super(layoutView);

                layoutContainer = layoutView.findViewById(R.id.payment_mode_layout);
                imageView = layoutView.findViewById(R.id.payment_mode_image);
                titleText = layoutView.findViewById(R.id.payment_mode_title);
                subtitleText = layoutView.findViewById(R.id.payment_mode_sub_title);
                radioButton = layoutView.findViewById(R.id.payment_mode_radio_button);
                layoutView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A row being removed or laid out can report NO_POSITION; storing that as
                        // the index would select nothing valid.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        getFragment().selectedPaymentModeIndex =  getAdapterPosition();
                        // Rebinding every row clears the radio button and background on the row
                        // that was selected before.
                        getAdapter().notifyDataSetChanged();

                    }
                });
                // The radio button gets its own copy of the row handler, so tapping the button and
                // tapping the row both change the selection.
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        getFragment().selectedPaymentModeIndex =  getAdapterPosition();
                        getAdapter().notifyDataSetChanged();
                    }
                });
            }
            final PaymentModeAdapter getAdapter()
            {return  PaymentModeAdapter.this;}
        }
        final  PaymentOrderFragment getFragment()
        {return PaymentOrderFragment.this;}
        @Override
        public void onBindViewHolder(PaymentModeViewHolder holder, int position) {
                // The mode's image path is turned into an absolute address by the media catalog,
                // then loaded into the row with Glide.
                requestManager.load(mediaCatalogManager.getImageAbsolutePath(paymentModeItems.get(position).getImageUrl())).into(holder.imageView);
                holder.titleText.setText(paymentModeItems.get(position).getTitle());
            holder.subtitleText.setText(paymentModeItems.get(position).getSubtitle());
            // Both the radio state and the background are set in each branch, so recycled rows
            // never keep another row's highlight.
            if(position == selectedPaymentModeIndex)
            {
                holder.radioButton.setChecked(true);
                holder.layoutContainer.setBackground(getResources().getDrawable(R.drawable.payment_mode_selected_bg));
            }
            else {
                holder.radioButton.setChecked(false);
                holder.layoutContainer.setBackground(getResources().getDrawable(R.drawable.payment_mode_normal_bg));
            }

            }

        @Override
        public PaymentModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(hostActivity)
                    .inflate(R.layout.payment_mode_item, parent, false);
            // Rows are not focusable themselves; selection comes from touch clicks on the row or
            // its radio button.
            itemView.setFocusable(false);
            return new PaymentModeViewHolder(itemView);
        }

        @Override
        public int getItemCount() {

            // A null list counts as zero rows.
            return paymentModeItems == null ? 0 : paymentModeItems.size();
        }
        private PaymentModeAdapter(List<PaymentMode> featureList) {
            this.paymentModeItems = featureList;

        }

    }

}
