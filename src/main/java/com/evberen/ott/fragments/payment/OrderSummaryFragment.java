/*
 * Shows the order summary for the package passed in the fragment arguments and runs its purchase.
 * The proceed button opens a confirmation dialog, and a confirmed choice asks the SDK payment
 * manager for an order id. That id starts a handler-driven poll of the order status. Each tick
 * calls the order-status endpoint: a settled status stops the poll, and reaching the timeout
 * switches to a single gateway payment-status query. The poller, the status callbacks and
 * onDestroy share the stopped flag, the elapsed time and the handler. onAttach must run before
 * onCreateView, because the view setup reads the activity, resources and arguments that onAttach
 * caches.
 */
package com.evberen.ott.fragments.payment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.details.ErrorStateFragment;
import app.analytics.AnalyticsEvents;
import callbacks.DialogCallback;
import callbacks.TitleHost;
import app.utils.AppKeys;
import app.utils.NavigationUtils;

import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.fragments.PaymentSuccessFragment;
import com.evberen.ott.fragments.PaymentsFragment;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.OrderIdResponse;
import com.evberen.ottsdk.model.payments.OrderStatusResponse;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.scope.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSummaryFragment extends ErrorStateFragment {

    private FragmentActivity activity;
    private TextView packageNameView;
    private TextView packageDescriptionView;
    private TextView packagePriceView;
    private TextView totalAmountView;
    private TextView taxesView;
    private TextView recurrenceView;
    private TextView freeTrialView;
    private ProgressBar progressBar4;
    private Resources resources;
    private Button proceedButton;
    private TitleHost titleHost;
    /**
     * Log tag for the poll trace, taken from the runtime class, so a subclass logs under its own
     * name.
     */
    private String tag = getClass().getSimpleName();
    /**
     * Shared between the poller and the status callbacks: true means the poll ends on its next
     * tick. It is public, so outside code can set it too.
     */
    public boolean stopped = false;
    /**
     * Poll budget of 45 000 ms, compared with elapsedMillis. Once it is reached, the poller stops
     * asking for order status and asks for payment status instead.
     */
    private long timeoutMillis = 45 * 1000;
    private long pollIntervalMillis = 10 * 1000;   // 10 sec
    /**
     * Poll time already spent, counted in whole intervals rather than wall-clock time;
     * startPolling resets it to 0.
     */
    private long elapsedMillis = 0;
    /**
     * The same instance posts and removes statusPoller, so removeCallbacks cancels only ticks that
     * were queued here.
     */
    final Handler handler = new Handler();
    /**
     * Set by startPolling and read by each tick and by checkPaymentStatus.
     */
    private String orderId = "";
    /**
     * Navigation source read from the arguments; handleBack chooses its exit path from it.
     */
    private String flowType = "";
    private PaymentsFragment.PurchaseItem purchaseItem;
    /**
     * Cached in onAttach; onCreateView reads the arguments again only if this is still null.
     */
    private Bundle arguments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Asks the SDK for the status of one order and reacts to the reply. It schedules nothing
     * itself, so repeated checks come only from statusPoller. Replies arrive asynchronously,
     * possibly after the next tick has been posted, which is why the settled branches remove
     * pending poller callbacks.
     */
    private void checkOrderStatus(String orderId) {
        showLoading();
        OttSDK.getInstance().getPaymentManager().getOrderStatus(orderId, new PaymentManager.PaymentCallback<OrderStatusResponse>() {
            @Override
            public void onSuccess(OrderStatusResponse response) {
                // Without an activity nothing can be shown or navigated, so the poll is shut down.
                if (activity == null) {
                    stopped = true;
                    hideLoading();
                    handler.removeCallbacks(statusPoller);
                } else {
                    // The status is upper-cased first, so 's' and 'S' match alike. A code other
                    // than S, P or F does nothing and leaves the loading state as it is.
                    switch (response.getStatus().toUpperCase()) {
                        // Success: stop polling and replace the frame with the success screen,
                        // passing the start time, the reference id and the purchased item.
                        case "S":
                            hideLoading();
                            stopped = true;
                            if (handler != null)
                                handler.removeCallbacks(statusPoller);
                            // handle success
                            Bundle bundle = new Bundle();
                            bundle.putLong("StartTime", response.getStartTime());
                            bundle.putString("referenceId", response.getReferenceId());
                            bundle.putParcelable("purchasedItem", purchaseItem);
                            PaymentSuccessFragment paymentSuccessFragment = new PaymentSuccessFragment();
                            paymentSuccessFragment.setArguments(bundle);
                            activity.getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.layout_frame, paymentSuccessFragment, "paymentSuccess")
                                    .commit();
                            break;
                        // Pending: keep polling. The spinner stays visible until a later tick
                        // settles the order or the timeout leads to checkPaymentStatus.
                        case "P":
                            stopped = false;
                            Toast.makeText(activity, response.getMessage(), Toast.LENGTH_LONG).show();
                            break;
                        // Failure: stop polling and show the server's message.
                        case "F":
                            hideLoading();
                            stopped = true;
                            if (handler != null)
                                handler.removeCallbacks(statusPoller);
                            Toast.makeText(activity, response.getMessage(), Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                // A failed request ends the poll. The next tick sees stopped before the timeout,
                // so it cancels itself without querying payment status.
                hideLoading();
                stopped = true;
                if (activity == null) {
                    stopped = true;
                    hideLoading();
                    handler.removeCallbacks(statusPoller);
                } else {
                    Toast.makeText(activity, R.string.sry_transaction_failed, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Fallback used once the poll budget runs out: asks the gateway recorded on the purchase item
     * for the final status of orderId. On success it shows the returned text and closes the flow
     * through LoadScreenActivity; on failure it only shows the error message.
     */
    private void checkPaymentStatus() {
        if (OttSDK.getInstance() == null) {
            hideLoading();
            if (activity != null) {
                Toast.makeText(activity, R.string.payment_unsuccessful, Toast.LENGTH_LONG).show();
            }
        } else {
            OttSDK.getInstance().getPaymentManager().getPaymentStatus(orderId, purchaseItem.paymentGateway, new PaymentManager.PaymentCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    hideLoading();
                    if (activity != null) {
                        Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
                        ((LoadScreenActivity) activity).popBackStackAndFinish();
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    hideLoading();
                    if(activity != null) {
                        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    // Polls the order status until it is settled or the timeout has elapsed
    private final Runnable statusPoller = new Runnable() {
        @Override
        public void run() {
            // Each tick either ends the poll or checks once and re-posts itself. With the
            // defaults, ticks run at about 1, 11, 21, 31 and 41 s, with elapsedMillis at 0 to 40
            // 000, and each calls checkOrderStatus. The tick at about 51 s finds 50 000 >= 45 000
            // and calls checkPaymentStatus instead.
            OttLog.error(tag, "checking order status " + elapsedMillis);
            if (activity == null) {
                stopped = true;
                hideLoading();
                handler.removeCallbacks(this);
            } else {
                // When the poll was stopped before the timeout, the flag is cleared and no
                // payment-status query runs. Only the timeout path sets stopped and queries the
                // gateway.
                if (stopped || elapsedMillis >= timeoutMillis) {
                    stopped = false;
                    handler.removeCallbacks(this);
                    if (elapsedMillis >= timeoutMillis) {
                        stopped = true;
                        checkPaymentStatus();
                    }
                } else {
                    checkOrderStatus(orderId);
                    // elapsedMillis grows by one interval before the next post, so the budget
                    // counts scheduled ticks, not response time.
                    elapsedMillis += pollIntervalMillis;
                    handler.postDelayed(this, pollIntervalMillis);
                }
            }
        }
    };

    /**
     * Null or empty ids are ignored. Otherwise the counters are reset and the first tick runs
     * after a 1 s delay.
     */
    public void startPolling(String orderId) {
        if (null != orderId && orderId.length() >= 1) {
            elapsedMillis = 0;
            stopped = false;
            this.orderId = orderId;
            handler.postDelayed(statusPoller, 1000);
        }
    }

    /**
     * Builds the confirmation text and shows the app dialog; only a non-zero button number goes on
     * to startPurchase. The %S conversion upper-cases its argument, so package 'Gold' and tab
     * 'Movies' read 'Do you want to Subscribe GOLD for MOVIES ? '.
     */
    private void showConfirmDialog(final String packageId, final String packageName, final String paymentGateway, final double price) {
        String fromTab = "";
        // Without a purchase item, the tab name stays empty in the message.
        if (purchaseItem != null)
            fromTab = purchaseItem.displayName;

        HashMap<String, String> dialogData = new HashMap<>();
        dialogData.put("msg2", "");
        dialogData.put("msg1", String.format("Do you want to Subscribe %1$S for %2$S ? ", packageName, fromTab));
        NavigationUtils.showAppDialog(activity, DialogType.PAYMENT_CONFIRMATION_DIALOG, dialogData, new DialogCallback() {
            @Override
            public void onDialogAction(boolean flag, int buttonNumber) {
                switch (buttonNumber) {
                    case 0:
                        break;
                    default:
                        startPurchase(packageId, packageName, paymentGateway, price);
                        break;
                }
            }

            @Override
            public void onOptionSelected(boolean flag, int parameter1, int parameter2) {

            }

            @Override
            public void onTextSubmitted(String directory) {
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_summary_page, container, false);
        packageNameView = (TextView) view.findViewById(R.id.package_name);
        packageDescriptionView = (TextView) view.findViewById(R.id.package_description);
        packagePriceView = (TextView) view.findViewById(R.id.package_price);
        recurrenceView = (TextView) view.findViewById(R.id.package_Recurance);
        totalAmountView = (TextView) view.findViewById(R.id.total_amount);
        freeTrialView = (TextView) view.findViewById(R.id.free_trail_text);
        taxesView = (TextView) view.findViewById(R.id.taxes);
        proceedButton = (Button) view.findViewById(R.id.action_proceed);
        progressBar4 = (ProgressBar) view.findViewById(R.id.progressBar);
        AppManager appManager = OttSDK.getInstance().getApplicationManager();
        Configs configs = null;
        if (appManager != null) {
            configs = appManager.getAppConfigurations();
        }
        // The tax text comes from the app configuration when there is one, otherwise from the
        // bundled string; resources was cached in onAttach.
        if (configs != null && configs.getTaxMessage() != null)
            taxesView.setText(configs.getTaxMessage());
        else
            taxesView.setText(resources.getString(R.string.tax_message));

        if (arguments == null) {
            arguments = getArguments();
        }
        if (arguments != null) {
            // The purchase item arrives as a Parcelable under 'PurchaseItem'. If it is missing,
            // the summary views keep their layout defaults and the proceed button gets no
            // listener.
            purchaseItem = arguments.getParcelable("PurchaseItem");
            flowType = arguments.getString(AppKeys.NAV_FROM);
            if (purchaseItem != null) {
                final String packageName = purchaseItem.masterName;
                final Double price = purchaseItem.salePrice;
                final String packageId = String.valueOf(purchaseItem.packageId);
                final String paymentGateway = purchaseItem.paymentGateway;
                String freeTrialText = purchaseItem.freeTrialText;

                packageNameView.setText(packageName);
                // Every occurrence of 'and' is replaced, so 'Movies and Sports' is shown as
                // 'Movies - Sports'.
                packageDescriptionView.setText(purchaseItem.message.replace("and", "-"));
                // The price follows the currency after a space, so a salePrice of 199.0 with
                // currency 'INR' shows as 'INR 199.0'.
                packagePriceView.setText(purchaseItem.currency + " " + price);
                recurrenceView.setText(purchaseItem.packageType);
                totalAmountView.setText(purchaseItem.currency + " " + price);
                // The free-trial line is shown only when its text is non-blank after trimming, and
                // it is formatted into the pack_free_trail_text resource.
                if (null != freeTrialText && freeTrialText.trim().length() > 0) {
                    freeTrialView.setText(String.format(activity.getResources().getString(R.string.pack_free_trail_text), purchaseItem.freeTrialText));
                    freeTrialView.setVisibility(View.VISIBLE);
                } else {
                    freeTrialView.setVisibility(View.GONE);
                }
                proceedButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showConfirmDialog(packageId, packageName, paymentGateway, price);
                    }
                });
            }
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Puts the packages title back on the host and drops any queued poll tick, so the runnable
        // does not run after the fragment is destroyed.
        titleHost.setTitle(resources.getString(R.string.packages));
        if(handler != null) {
            handler.removeCallbacks(statusPoller);
        }
    }

    /**
     * Logs the analytics event, shows the spinner and sends the package ids and gateway to the
     * order-id endpoint, plus the phone number when the logged-in user has one. A JSONException
     * while building the body is only printed, so the request still goes out with whatever was
     * added.
     */
    public void startPurchase(final String packageIds, final String packageName, final String gateway, final double price) {
        OttLog.error("Purchase ids", packageIds);
        // price + "" turns 199.0 into '199.0' for the analytics map.
        trackPurchase(gateway, packageName, price+"");
        showLoading();
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("packages", packageIds);
            jsObj.put("gateway", gateway);
            if (OttSDK.getInstance() != null) {
                User user = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
                if (null != user && user.getPhoneNumber() != null) {
                    jsObj.put("phone_number", user.getPhoneNumber());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OttSDK.getInstance().getPaymentManager().getOrderId(jsObj, new PaymentManager.PaymentCallback<OrderIdResponse>() {
            @Override
            public void onSuccess(OrderIdResponse response) {
                hideLoading();
                // A null response leaves the spinner hidden and starts no poll.
                if (null != response) {
                    startPolling(response.getOrderId());
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                hideLoading();
                if (activity == null) {
                    return;
                } else {
                    Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Does nothing before onCreateView has bound the progress bar. It passes false to the
     * activity's setSecureFlag, while showLoading passes true.
     */
    public void hideLoading() {
        if (null != progressBar4) {
            progressBar4.setVisibility(View.GONE);
            if(activity != null && (LoadScreenActivity) activity != null)
            ((LoadScreenActivity) activity).setSecureFlag(false);
        }
    }

    /**
     * The exit path depends on flowType, compared case-insensitively. From details it finishes
     * with RESULT_OK and from payment with result code 12. Otherwise it pops one back-stack entry,
     * but only when more than one entry is present.
     */
    public void handleBack() {
        if (flowType.equalsIgnoreCase(AppKeys.NAV_FROM_DETAILS)) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if (flowType.equalsIgnoreCase(AppKeys.NAV_FROM_PAYMENT)) {
            activity.setResult(12);
            activity.finish();
        } else if (activity.getSupportFragmentManager().getBackStackEntryCount() > 1) {
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    public void showLoading() {
        if (null != progressBar4) {
            progressBar4.setVisibility(View.VISIBLE);
            if(activity != null && (LoadScreenActivity) activity != null)
            ((LoadScreenActivity) activity).setSecureFlag(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume, so it comes back after returning from another screen.
        titleHost.setTitle(resources.getString(R.string.order_summary));
    }

    /**
     * Sends the purchase event with the gateway, package name and price. A NullPointerException
     * raised inside is swallowed, so it does not stop startPurchase.
     */
    private void trackPurchase(String paymentId, String packageName, String price) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put(AnalyticsEvents.GATEWAY_KEY, paymentId);
            params.put(AnalyticsEvents.PACKAGE_NAME_KEY, packageName);
            params.put(AnalyticsEvents.PRICE_KEY, price);
            AnalyticsEvents.getInstance().logEvent(AnalyticsEvents.PURCHASE_EVENT, params);
        } catch (NullPointerException ignore) {
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Later lifecycle methods and callbacks use these cached values. The cast requires the
        // host activity to implement TitleHost, or a ClassCastException is thrown here.
        activity = getActivity();
        arguments = getArguments();
        resources = context.getResources();
        titleHost = (TitleHost) activity;
    }
}
