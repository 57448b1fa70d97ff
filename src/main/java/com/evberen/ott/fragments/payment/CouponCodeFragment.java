/*
 * Shows an order summary for one package, lets the user try a coupon code against it, and then
 * hands the resulting amount to payment gateway selection. onCreateView reads the package details
 * from the fragment arguments, fills the summary views and wires the listeners. The shared click
 * listener runs the coupon flow by sending the trimmed code and the package id to the SDK's
 * applyCoupon. payAmount is the state these parts share: it starts at the argument value, takes
 * the coupon's pay amount on success, returns to basePayAmount on cancel, and is what the proceed
 * button passes on. couponRequestId lets late SDK callbacks be dropped once the coupon has been
 * cancelled or applied again.
 */
package com.evberen.ott.fragments.payment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.payments.AppliedCoupon;
import com.evberen.scope.R;

import java.util.ArrayList;
import java.util.List;

import app.details.ErrorStateFragment;
import callbacks.TitleHost;
import app.utils.AppKeys;
import app.utils.NavigationUtils;

public class CouponCodeFragment extends ErrorStateFragment {
    private TextView couponLink;
    private TextView applyButton;
    private TextView couponSubtitle;
    private TextView packageName;
    private TextView packageData;
    private TextView packagePricing;
    private TextView totalAmount;
    private TextView couponPricing;
    private TextView selectedPackText;
    private LinearLayout couponLayout;
    private EditText couponCodeInput;
    private ImageView cancelButton;
    private Button proceedButton;

    private RelativeLayout rootLayout;
    private TitleHost activityHost;

    String packageTitle;
    /**
     * Undiscounted amount from the arguments, kept so that cancelling a coupon can restore
     * payAmount and the total.
     */
    String basePayAmount;
    String pricePrefix;
    String channelsMoviesData;
    String planType;

    RelativeLayout.LayoutParams couponLayoutParams;

    Object selectedParcelable;
    private List selectedPacks = new ArrayList();
    private String packageId;
    /**
     * Holds the one id parsed from packageId, because applyCoupon takes a list.
     */
    private List<Long> packageIds = new ArrayList<>();
    /**
     * Amount currently due. Proceed reads it at click time, so it carries any coupon discount that
     * succeeded.
     */
    private String payAmount;
    private String currency;
    private String selectedPackName = "";
    private String selectedPackExtra = "";
    /**
     * Generation counter for coupon requests. Each apply and each cancel bumps it, and a callback
     * acts only if the value it captured still matches. For example, apply sets it to 1 and cancel
     * sets it to 2, so a success for request 1 that arrives afterwards is ignored.
     */
    private int couponRequestId;
    /**
     * fromTab stays null until onCreateView assigns it. freeTrial is false unless the arguments
     * carry the free-trial key.
     */
    private Boolean fromTab, freeTrial = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View initialView = inflater.inflate(R.layout.fragment_coupon_code, container, false);

        couponLink = initialView.findViewById(R.id.textView);
        applyButton = initialView.findViewById(R.id.coupon_apply);
        couponCodeInput = initialView.findViewById(R.id.coupon_code);
        couponSubtitle = initialView.findViewById(R.id.subtitle_coupon_code);
        cancelButton = initialView.findViewById(R.id.cancel_action);
        rootLayout = initialView.findViewById(R.id.relative_layout);

        couponLink.setOnClickListener(clickListener);
        applyButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);

        packageName = initialView.findViewById(R.id.package_name);
        packageData = initialView.findViewById(R.id.package_data);
        packagePricing = initialView.findViewById(R.id.package_pricing);
        totalAmount = initialView.findViewById(R.id.total_amount);
        couponLayout = initialView.findViewById(R.id.coupon);
        couponPricing = initialView.findViewById(R.id.coupon_pricing);
        selectedPackText = initialView.findViewById(R.id.selectedPackText);

        // The arguments must be non-null and must hold the GATEWAY list, since
        // ArrayList.addAll(null) throws NullPointerException.
        selectedPacks.addAll(getArguments().getParcelableArrayList(AppKeys.GATEWAY));
        packageId = getArguments().getString(AppKeys.PURCHASE_IDS);
        packageTitle = getArguments().getString(AppKeys.PURCHASED_PACKAGES);
        selectedParcelable = getArguments().getParcelable(AppKeys.PURCHASE_ITEM);
        payAmount = getArguments().getString(AppKeys.PURCHASE_VALUE);
        basePayAmount = payAmount;
        planType = getArguments().getString(AppKeys.PURCHASE_PACK_TYPE);
        pricePrefix = getArguments().getString(AppKeys.CURRENCY_SYMBOL);
        channelsMoviesData = getArguments().getString("ChannelsMovies");
        currency = getArguments().getString("Currency");
        // getBoolean returns false when the key is absent.
        fromTab = getArguments().getBoolean("FromTab");

        // These keys are read only when present, so a non-trial purchase keeps freeTrial false and
        // the pack name and extra as empty strings.
        if (getArguments().containsKey(AppKeys.PURCHASE_FREE_TRIAL))
            freeTrial = getArguments().getBoolean(AppKeys.PURCHASE_FREE_TRIAL);
        if (getArguments().containsKey(AppKeys.PURCHASE_FREE_TRIAL_TEXT))
            selectedPackName = getArguments().getString(AppKeys.PURCHASE_FREE_TRIAL_TEXT);
        if (getArguments().containsKey(AppKeys.PURCHASE_FREE_TRIAL_EXPIRY))
            selectedPackExtra = getArguments().getString(AppKeys.PURCHASE_FREE_TRIAL_EXPIRY);


        packageData.setText(channelsMoviesData);
        // Long.parseLong throws NumberFormatException for a null or non-numeric value, so
        // PURCHASE_IDS must hold a single decimal id.
        packageIds.add(Long.parseLong(packageId));
        packageName.setText(packageTitle);
        // Prices render as currency, a space, the symbol and the amount. For example, "USD", "$"
        // and "9.99" give "USD $9.99".
        packagePricing.setText(currency + " " + pricePrefix + payAmount);
        totalAmount.setText(currency + " " + pricePrefix + payAmount);


        proceedButton = initialView.findViewById(R.id.action_proceed);
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.openPaymentGateways(getActivity(), selectedPacks, packageId, payAmount, packageTitle, selectedParcelable, planType, pricePrefix, fromTab, freeTrial, selectedPackName, selectedPackExtra);
            }
        });

        // All three callbacks apply one rule: the apply button shows only when the trimmed text is
        // non-empty, and cancel is hidden on any edit. beforeTextChanged sees the old text, but
        // the two later callbacks settle the state on the new text. Typing only spaces trims to
        // empty and keeps apply hidden.
        couponCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString().trim().length() == 0) {
                    applyButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                } else {
                    applyButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() == 0) {
                    applyButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                } else {
                    applyButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() == 0) {
                    applyButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                } else {
                    applyButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.GONE);
                }
            }
        });

        // freeTrial is unboxed here. The format string receives selectedPackName, which is empty
        // when the trial-text key was absent.
        if (freeTrial) {
            String packSelectedText = getActivity().getResources().getString(R.string.selected_pack_text_in_coupon);
            String finalText = String.format(packSelectedText, selectedPackName);
            selectedPackText.setText(finalText);
            selectedPackText.setVisibility(View.VISIBLE);
            proceedButton.setText(getActivity().getResources().getString(R.string.btn_freetrial));
        } else {
            selectedPackText.setVisibility(View.GONE);
            proceedButton.setText(getActivity().getResources().getString(R.string.btn_proceed));
        }
        return initialView;
    }

    /**
     * As a field initializer it exists from construction, before onCreateView registers it on
     * three views.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel_action:
                    // Clearing the text fires the TextWatcher, which hides both the apply and
                    // cancel buttons.
                    couponCodeInput.getText().clear();
                    couponCodeInput.requestFocus();
                    couponCodeInput.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                    couponSubtitle.setText("");
                    couponLayout.setVisibility(View.GONE);
                    // Bumping the counter makes any request still in flight stale, so its result
                    // cannot re-apply the discount after the reset below.
                    couponRequestId++;
                    payAmount = basePayAmount;
                    totalAmount.setText(currency + " " + pricePrefix + payAmount);
                    break;
                case R.id.coupon_apply:
                    // Apply is swapped for cancel. If the user edits the code afterwards, the
                    // watcher brings apply back and hides cancel again.
                    applyButton.setVisibility(View.GONE);
                    couponSubtitle.setVisibility(View.VISIBLE);
                    couponCodeInput.clearFocus();
                    cancelButton.setVisibility(View.VISIBLE);
                    couponLayoutParams = (RelativeLayout.LayoutParams) couponCodeInput.getLayoutParams();
                    // Pre-increment, so this request owns the new value and every earlier request
                    // is now stale.
                    final int requestId = ++couponRequestId;

                    OttSDK.getInstance()
                            .getPaymentManager()
                            .applyCoupon(packageIds, couponCodeInput.getText().toString().trim(),
                                    new PaymentManager.PaymentCallback < AppliedCoupon > () {
                                        @Override
                                        public void onSuccess(AppliedCoupon coupon) {
                                            // The callback can arrive after the screen has gone,
                                            // so the views are touched only while isAdded() holds
                                            // and the coupon has not been cancelled or replaced.
                                            if (isAdded() && requestId == couponRequestId) {
                                                couponLayout.setVisibility(View.VISIBLE);
                                                couponCodeInput.setTextColor(ContextCompat.getColor(getActivity(), R.color.coupon_text_color));
                                                couponSubtitle.setTextColor(getActivity().getResources().getColor(R.color.rm_theme_color));
                                                couponSubtitle.setText(getActivity().getResources().getString(R.string.coupon_applied));
                                                // With a discount of 2.00 on 9.99, the coupon row
                                                // reads "-USD $2.00" and the total "USD $7.99".
                                                // payAmount then takes the SDK's pay amount, which
                                                // Proceed forwards.
                                                couponPricing.setText("-" + currency + " " + pricePrefix + coupon.getDiscountAmount());
                                                totalAmount.setText(currency + " " + pricePrefix + coupon.getPayAmount());
                                                payAmount = coupon.getPayAmount().toString();
                                            }
                                        }

                                        @Override
                                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                                            // A failure changes only the subtitle. payAmount, the
                                            // total and the discount row keep whatever an earlier
                                            // successful coupon set.
                                            if (isAdded() && requestId == couponRequestId) {
                                                couponSubtitle.setVisibility(View.VISIBLE);
                                                couponSubtitle.setTextColor(getActivity().getResources().getColor(R.color.errorcolor));
                                                couponSubtitle.setText(error.getMessage());
                                            }
                                        }
                                    });
                    break;
                case R.id.textView:
                    // Replaces the link with the code input and focuses it so the user can type at
                    // once.
                    couponLink.setVisibility(View.GONE);
                    couponCodeInput.setVisibility(View.VISIBLE);
                    couponCodeInput.requestFocus();
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // activityHost is assigned in onAttach, which runs before onResume.
        activityHost.setTitle(getActivity().getResources().getString(R.string.order_summary));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement TitleHost, otherwise this cast throws
        // ClassCastException on attach.
        activityHost = (TitleHost) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
