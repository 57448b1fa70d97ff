/*
 * Lets the user buy a pack as a gift for another mobile number and then hands off to a payment web
 * view. onAttach stores resources and the title host. onCreateView binds the views and reads the
 * pack details from the arguments. onActivityCreated fills the country code, either at once or
 * after the shared country list loads. A submit click checks the number and calls
 * submitGiftPurchase, which sends the code and number with packageId to the payment manager. The
 * order id and redirection URL it returns go to openWebViewForResult, with this fragment as the
 * result target.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.enums.DialogType;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.payments.OrderIdResponse;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.scope.R;

import java.util.HashMap;

import callbacks.DialogCallback;
import callbacks.TitleHost;
import app.utils.AppKeys;
import app.utils.CardHelper;
import app.utils.InputValidator;
import app.utils.NavigationUtils;

public class PayForOthersFragment extends ErrorStateFragment implements DialogCallback, CardHelper.CountriesLoadedListener{
        private String tag = getClass().getSimpleName();
        private Activity activity;
        private OttSDK sdk;
        private TitleHost host;
        private Resources resources;
        private TextInputEditText mobileEdit;
        private TextInputLayout mobileLayout,codeLayout;
        private TextInputEditText countryCodeEdit;
        private ProgressBar progressBar;
        private TextView privacyPolicyView, confirmationText;
        private Button submitButton,cancelButton;
        private Bundle arguments;
        /**
         * Bundle.getString returns null for a missing key, so these empty-string defaults are
         * replaced by null whenever the arguments lack a key.
         */
        private String packageId = "",packName = "",packDescription = "",returnUrl = "";
        /**
         * Has no initializer. bindViews sets it from the field's first text, and updateCountryCode
         * and onDialogAction refresh it; submitGiftPurchase reads it, so it must be set before the
         * first submit.
         */
        private String mobileNumber = "",countryCode;
        private ViewGroup rootView;

        /**
         * Must run before anything else touches these fields, because every later method
         * dereferences them without a null check.
         */
        private void bindViews(ViewGroup view) {
            progressBar = view.findViewById(R.id.progressBar);
            mobileEdit = view.findViewById(R.id.mobilenumberEditText);
            privacyPolicyView = view.findViewById(R.id.privacyPolicyTV);
            mobileLayout = view.findViewById(R.id.enterMobileLayout);
            codeLayout = view.findViewById(R.id.mobileCodeLayout);
            countryCodeEdit = view.findViewById(R.id.userCountryCodeEditText);
            submitButton = view.findViewById(R.id.submit_button);
            cancelButton = view.findViewById(R.id.cancel_button);
            confirmationText = view.findViewById(R.id.packConfirmationtext);
            // Takes whatever code the field holds before the country list is applied, so the value
            // may be replaced once onActivityCreated or onCountriesLoaded runs.
            countryCode = countryCodeEdit.getText().toString();
            progressBar.setVisibility(View.GONE);
            // clickListener is a field initializer, so it already exists when bindViews runs from
            // onCreateView.
            mobileLayout.setOnClickListener(clickListener);
            privacyPolicyView.setOnClickListener(clickListener);
            submitButton.setOnClickListener(clickListener);
            cancelButton.setOnClickListener(clickListener);
            countryCodeEdit.setOnClickListener(clickListener);
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener switches on the view id. mobileLayout is registered but has no
                // case, so clicks on it do nothing.
                switch (v.getId()) {
                    case R.id.privacyPolicyTV:
                        NavigationUtils.openWebView(getActivity(), AppKeys.NAV_PRIVACY_TERMS,null);
                        break;
                    case R.id.submit_button:
                        mobileNumber = mobileEdit.getText().toString();
                        // Empty and invalid numbers get the same handling. The code layout gets an
                        // empty error so it shows the error state beside the mobile field, and
                        // only the mobile field shows the message.
                        if(mobileNumber.length() == 0){
                            codeLayout.setErrorEnabled(true);
                            codeLayout.setError("");
                            mobileLayout.setErrorEnabled(true);
                            mobileLayout.setError(resources.getString(R.string.error_invalid_mobile));
                            return;
                        }else if(!InputValidator.isValidMobileNumber(mobileNumber)){
                            codeLayout.setErrorEnabled(true);
                            codeLayout.setError("");
                            mobileLayout.setErrorEnabled(true);
                            mobileLayout.setError(resources.getString(R.string.error_invalid_mobile));
                            return;
                        }
                        // The progress bar is shown before the async call and hidden again in both
                        // callbacks.
                        progressBar.setVisibility(View.VISIBLE);
                        submitGiftPurchase();
                        break;
                    case R.id.cancel_button:
                        ((LoadScreenActivity)getActivity()).onBackPressed();
                        break;
                    case R.id.userCountryCodeEditText:
                        // The chosen index comes back through onDialogAction, because this
                        // fragment is passed as the DialogCallback.
                        NavigationUtils.showAppDialog(getActivity(), DialogType.COUNTRIES_DIALOG, new HashMap<>(),
                                PayForOthersFragment.this);
                        break;
                }
            }
        };

        /**
         * Overwrites the mobileNumber field with the combined string. A later submit reads it
         * fresh from the edit text, so the code prefix is not added twice.
         */
        private void submitGiftPurchase() {
            // Sent as "<code>-<number>", both parts cleaned; for code "+254" and number "0712 345"
            // normalizePhone drops a leading "+" and any "-", so the result is "254-0712 345" (inner
            // spaces stay).
            mobileNumber = InputValidator.normalizePhone(mobileNumber);
            mobileNumber = InputValidator.normalizePhone(countryCode) + "-" + mobileNumber;
            // Sends the combined number with packageId; the result arrives through one of the two
            // callbacks below.
            OttSDK.getInstance().getPaymentManager().giftPack(mobileNumber, packageId, new PaymentManager.PaymentCallback<OrderIdResponse>() {
                @Override
                public void onSuccess(OrderIdResponse orderIdResponse) {
                    // The response can arrive after the fragment is detached, so both guards
                    // return before any view or activity is used.
                    if (!isAdded()) return;
                    if(getActivity() == null)return;
                    progressBar.setVisibility(View.INVISIBLE);
                    ((LoadScreenActivity) getActivity()).setSecureFlag(false);
                    OttLog.error("order ID number", orderIdResponse.getOrderId());
                    // returnUrl comes from the GATEWAY argument and is passed as the fourth
                    // argument.
                    NavigationUtils.openWebViewForResult(getActivity(), orderIdResponse.getOrderId(), orderIdResponse.getTargetParams().getRedirectionUrl(),returnUrl, PayForOthersFragment.this);
                }
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    if (!isAdded()) return;
                    if (getActivity() == null) return;
                    progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(getActivity(),error.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }

    /**
     * Passes -1 instead of a dialog index, then re-reads the field so countryCode matches the text
     * the helper wrote.
     */
    private void updateCountryCode() {
        CardHelper.setCountryCode(getActivity(), countryCodeEdit, -1);
        countryCode = countryCodeEdit.getText().toString();
    }

        @Override
        public View onCreateView(LayoutInflater layoutInflater, ViewGroup rootViewGroup, Bundle savedInstance) {
            super.onCreateView(layoutInflater, rootViewGroup, savedInstance);
            // Inflating with a null parent means the XML root's layout params are not resolved
            // against a container.
            rootView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.pay_for_others_layout, null);
            bindViews(rootView);
            // read the pack details from the fragment arguments
            arguments = getArguments();
            if (arguments != null) {
                packageId = arguments.getString(AppKeys.PURCHASE_IDS);
                returnUrl = arguments.getString(AppKeys.GATEWAY);
                packDescription = arguments.getString(AppKeys.PURCHASED_PACKAGES);
                packName = arguments.getString(AppKeys.PURCHASE_VALUE);
            }
            // The format string gets packName first and packDescription second.
            String confirmMessage = String.format(getResources().getString(R.string.paying_confirmation_text), packName, packDescription);
            confirmationText.setText(confirmMessage);
            return rootView;
        }

        @Override
        public void onResume() {
            super.onResume();
            // resources and host are set in onAttach, which runs before onResume.
            host.setTitle(resources.getString(R.string.payment));
        }

        @Override
        public void onCountriesLoaded() {
            // Called once CardHelper.loadCountries finishes, so the code field is filled only
            // after the list exists.
            updateCountryCode();
        }

        @Override
        public void onTextSubmitted(String code) {
        }

        @Override
        public void onDialogAction(boolean isOpen, int index) {
            // Same as updateCountryCode, but uses the index picked in the countries dialog.
            CardHelper.setCountryCode(getActivity(), countryCodeEdit, index);
            countryCode = countryCodeEdit.getText().toString();
        }

        @Override
        public void onOptionSelected(boolean isSuccess, int orderId, int packId) {
        }

        @Override
        public void onActivityCreated(Bundle savedInstance) {
            super.onActivityCreated(savedInstance);
            // The static country list is shared. An empty list triggers an async load that ends in
            // onCountriesLoaded; otherwise the code is applied now.
            if(OTTApplication.countries.size() == 0){
                CardHelper.loadCountries(this);
            }else {
                updateCountryCode();
            }
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            activity = getActivity();
            sdk = OttSDK.getInstance();
            resources = context.getResources();
            // Throws ClassCastException unless the host context implements TitleHost.
            host = (TitleHost) context;
        }
    }
