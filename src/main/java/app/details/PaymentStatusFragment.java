/*
 * Shows payment instructions for an order: the pay-bill number, amount, payer mobile and support
 * number. onCreateView reads the order id, gateway type, title and fallback amount from the
 * arguments, starts loadPayBillDetails and builds the description. On success the card is filled
 * from the returned details. On failure, one gateway type gets fixed pay-bill and support text,
 * the logged user's number and the fallback amount; any other type hides the card and shows the
 * error message. The OK button goes back through the host activity.
 */
package app.details;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.payments.PayBillDetails;
import com.evberen.scope.R;

import callbacks.RetryListener;
import callbacks.TitleHost;
import app.utils.AppKeys;
import app.utils.OttSdkBridge;

public class PaymentStatusFragment extends ErrorStateFragment {
    private Activity activity;
    private OttSDK sdk;
    private TitleHost host;
    private Resources resources;
    private CardView paymentCard;
    private TextView paybillNumberLabel, paybillNumberValue;
    private TextView supportLabel, supportValue;
    private TextView amountLabel, amountValue;
    private TextView numberLabel, numberValue;
    private TextView description;
    private TextView errorMessage;
    private Button okButton;
    private Bundle arguments;
    private RelativeLayout statusLayout;
    private String orderId = "";
    private String paymentType = "";
    private String reference = "";
    /**
     * Only ever replaced by a non-null argument, so the toLowerCase calls in onCreateView always
     * have a string to work on.
     */
    private String statusTitle = "";
    /**
     * Shown as the amount when the details request fails for the gateway handled in onFailure.
     */
    private String fallbackAmount = "";
    private ViewGroup rootView;
    private ProgressBar progressBar;
    private AppCompatImageView logo;

    private void bindViews(ViewGroup view) {
        progressBar = view.findViewById(R.id.progressBar);
        paymentCard = view.findViewById(R.id.payment_card);
        paybillNumberLabel = view.findViewById(R.id.payment_paybillnumber);
        paybillNumberValue = view.findViewById(R.id.payment_paybillnumber_value);
        amountLabel = view.findViewById(R.id.payment_amount);
        amountValue = view.findViewById(R.id.payment_amount_value);
        numberLabel = view.findViewById(R.id.payment_number);
        numberValue = view.findViewById(R.id.payment_number_value);
        supportLabel = view.findViewById(R.id.payment_supportnumber);
        supportValue = view.findViewById(R.id.payment_supportnumber_value);
        description = view.findViewById(R.id.payment_description);
        errorMessage = view.findViewById(R.id.payment_error_message);
        logo = view.findViewById(R.id.payment_logo);
        okButton = view.findViewById(R.id.ok_button);
        statusLayout = view.findViewById(R.id.layout_paymentstatus);
        // The status layout and progress bar start hidden; loadPayBillDetails and its callbacks
        // decide what becomes visible.
        statusLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoadScreenActivity) activity).onBackPressed();
            }
        });
    }

    /**
     * Also called by retryListener, so a retry repeats the whole request for the same orderId.
     */
    private void loadPayBillDetails() {
        progressBar.setVisibility(View.VISIBLE);
        OttSDK.getInstance().getPaymentManager().getPayBillNumber(orderId, new com.evberen.ottsdk.managers.Payment.PaymentManager.PaymentCallback<PayBillDetails>() {

            @Override
            public void onSuccess(PayBillDetails callbackDetails) {
                // The result can arrive after the fragment leaves its activity; returning early
                // keeps views from being updated then.
                if (getActivity() == null) return;
                progressBar.setVisibility(View.GONE);
                paymentCard.setVisibility(View.VISIBLE);
                // When the details are null the card is still shown, but the values keep their
                // earlier text and the status layout stays hidden.
                if (callbackDetails != null) {
                    paybillNumberValue.setText((callbackDetails.getPayBillNum() != null ? callbackDetails.getPayBillNum() : ""));
                    amountValue.setText((callbackDetails.getAmount() != null ? callbackDetails.getAmount() : ""));
                    // A mobile number without a leading zero gets one, so "712345678" becomes
                    // "0712345678". "0712345678" is kept as it is, and a null number shows an
                    // empty string.
                    numberValue.setText((callbackDetails.getMobile() != null ? callbackDetails.getMobile().startsWith("0") ? callbackDetails.getMobile() : "0" + callbackDetails.getMobile() : ""));
                    supportValue.setText((callbackDetails.getContactNum() != null ? callbackDetails.getContactNum() : ""));
                    statusLayout.setVisibility(View.VISIBLE);
                }
                paymentCard.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (getActivity() == null) return;
                progressBar.setVisibility(View.GONE);
                // Compared case-insensitively with one gateway constant; every other type,
                // including null, takes the error branch.
                if(paymentType != null && paymentType.equalsIgnoreCase(AppKeys.AIRTEL)){
                    paybillNumberValue.setText("000000");
                    supportValue.setText("0700 000 000");

                    // Each link in the chain is checked so that a missing SDK, preference manager,
                    // user or phone number skips the number line.
                    if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null && OttSDK.getInstance().getPreferenceManager().getLoggedUser() != null && OttSDK.getInstance().getPreferenceManager().getLoggedUser().getPhoneNumber() != null) {
                        String phoneNumber = OttSDK.getInstance().getPreferenceManager().getLoggedUser().getPhoneNumber();
                        // Keeps the part after the first "-": "254-712345678" splits into
                        // ["254","712345678"] and shows "712345678". "254-" splits into ["254"]
                        // because trailing empty strings are dropped, so the whole text stays.
                        if(phoneNumber.contains("-")){
                            String[] separatedNumber = phoneNumber.split("-");
                            if(separatedNumber != null && separatedNumber.length > 1){
                                phoneNumber = separatedNumber[1].toString();
                            }
                        }
                        numberValue.setText(phoneNumber);
                    }
                    if(fallbackAmount != null)
                        amountValue.setText(fallbackAmount);

                    paymentCard.setVisibility(View.VISIBLE);
                    statusLayout.setVisibility(View.VISIBLE);
                }else{
                    // Any other gateway hides the card and shows only the server's error message.
                    paymentCard.setVisibility(View.GONE);
                    errorMessage.setVisibility(View.VISIBLE);
                    errorMessage.setText(error.getMessage());
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup rootViewGroup, Bundle savedInstance) {
        super.onCreateView(layoutInflater, rootViewGroup, savedInstance);
        rootView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_payment_status, null);
        bindViews(rootView);
        // read the order details from the fragment arguments
        arguments = getArguments();
        if (arguments != null) {
            orderId = arguments.getString(AppKeys.PURCHASE_IDS);
            paymentType = arguments.getString(AppKeys.GATEWAY);
            // Each value is read only when present, so the empty-string defaults remain for
            // missing keys.
            if(arguments.getString(AppKeys.PURCHASE_DURATION) != null){
                statusTitle = arguments.getString(AppKeys.PURCHASE_DURATION);
            }
            if(arguments.getString(AppKeys.PURCHASE_VALUE) != null){
                fallbackAmount = arguments.getString(AppKeys.PURCHASE_VALUE);
            }
        }
        Resources res = getResources();
        bindViews(rootView);
        // The request starts before the description is built; its callbacks run later on the
        // fragment's views.
        loadPayBillDetails();
        String des = "";
        // A null paymentType skips this block, leaving the description empty and the logo
        // unchanged.
        if (paymentType != null) {
            if (paymentType.equalsIgnoreCase(AppKeys.MPESA)) {
                logo.setBackgroundDrawable(res.getDrawable(R.mipmap.scope));
            } else if (paymentType.equalsIgnoreCase(AppKeys.AIRTEL)) {
                logo.setBackgroundDrawable(res.getDrawable(R.mipmap.scope));
            }

            // Any type other than the constant tested first gets the pay_status_title_airtel text.
            // For example, a title of "Monthly" is lowercased to "monthly" before formatting.
            if(!paymentType.equalsIgnoreCase(AppKeys.MPESA)){
                des = String.format(res.getString(R.string.pay_status_title_airtel), statusTitle.toLowerCase());
            }else{
                des = String.format(res.getString(R.string.pay_status_title), statusTitle.toLowerCase());
            }
        }
        description.setText(des);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        host.setTitle(resources.getString(R.string.payment));
    }

    /**
     * Any caller holding this listener reloads the details for the same order.
     */
    RetryListener retryListener = new RetryListener() {
        @Override
        public void onRetry() {
            loadPayBillDetails();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        sdk = OttSDK.getInstance();
        // Falls back to OttSdkBridge.createSdk only when there is no SDK instance and the activity
        // is available.
        if (sdk == null) {
            if (activity != null) {
                sdk = OttSdkBridge.createSdk(activity);
            }
        }
        resources = context.getResources();
        host = (TitleHost) context;
    }
}
