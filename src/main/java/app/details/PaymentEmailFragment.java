/*
 * Collects an email address, then asks the payment manager for an order id for the pack and
 * gateway given in the arguments, along with the logged-in user's phone number. A text watcher
 * flags input made only of digits, "/" and "+", and the continue click checks emptiness, that flag
 * and InputValidator before starting the request. On success the email is appended to the
 * redirection URL, and the payment web view opens with this fragment as the result target. On
 * failure the error message is shown as a toast.
 */
package app.details;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.OrderIdResponse;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.scope.R;

import org.json.JSONException;
import org.json.JSONObject;

import callbacks.TitleHost;
import app.utils.AppKeys;
import app.utils.InputValidator;
import app.utils.NavigationUtils;
import app.utils.OttSdkBridge;

public class PaymentEmailFragment extends ErrorStateFragment {
    private FragmentActivity activity;
    private OttSDK sdk;
    TitleHost host;
    private Bundle arguments;
    private TextInputLayout emailLayout;
    private Button continueButton;
    private Resources resources;
    private String packageId = "", gateway = "";
    private String phoneNumber = "", email = "";
    /**
     * Written only by the watcher. It is true for text like "0712/+", false for text like "abc1"
     * or an empty field, and unchanged for anything else, such as "a.b@c", which keeps its
     * previous value.
     */
    private boolean emailInvalid;
    private ProgressBar progressBar;
    /**
     * Declared before emailEdit, but emailEdit is read only at click time, when onCreateView has
     * already assigned it.
     */
    View.OnClickListener continueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.continueButton:
                    // Three checks run in order: an empty field, the watcher's flag, then
                    // InputValidator.isValidEmail on the full text.
                    if (emailEdit.length() == 0) {
                        emailLayout.setErrorEnabled(true);
                        emailLayout.setError(resources.getString(R.string.errorWrongEmailField));
                        return;
                    } else if (emailInvalid) {
                        emailLayout.setErrorEnabled(true);
                        emailLayout.setError(resources.getString(R.string.errorWrongEmailField));
                        return;
                    }
                    String enteredEmail = emailEdit.getText().toString();
                    boolean isValid = InputValidator.isValidEmail(enteredEmail);
                    if (isValid) {
                        progressBar.setVisibility(View.VISIBLE);
                        if(activity != null){
                            ((LoadScreenActivity) activity).setSecureFlag(true);
                        }
                        // Stored on the fragment so onSuccess can append it to the redirection
                        // URL.
                        PaymentEmailFragment.this.email = enteredEmail;
                        requestOrderId();
                    } else {
                        emailLayout.setErrorEnabled(true);
                        emailLayout.setError(resources.getString(R.string.errorWrongEmailField));
                    }
                    break;
            }
        }
    };
    private TextInputEditText emailEdit;
    private TextWatcher emailTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String enteredEmail = s.toString();
            // The error is cleared on every keystroke, so an error set by a continue click
            // disappears as soon as the user edits.
            emailLayout.setErrorEnabled(false);
            // "[0-9/+]+" matches input made only of digits, slashes or plus signs, such as
            // "254712" or "+254/7".
            if (enteredEmail.matches("[0-9/+]+")) {
                emailInvalid = true;
            } else if (enteredEmail.matches("[a-z0-9]+") || enteredEmail.length() == 0) {
                emailInvalid = false;
                emailLayout.setErrorEnabled(false);
                emailLayout.setHint(getString(R.string.email_id));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void requestOrderId() {
        // Reset on every call, so the empty string is sent when there is no SDK instance, no
        // logged user or no phone number.
        phoneNumber = "";
        if (OttSDK.getInstance() != null) {
            User user = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
            if (user != null) {
                if (user.getPhoneNumber() != null) {
                    phoneNumber = user.getPhoneNumber();
                }
            }
        }
        // Android's JSONObject.put drops the mapping when the value is null, so a missing packages
        // or gateway argument leaves that key out of the request.
        JSONObject orderIdRequest = new JSONObject();
        try {
            orderIdRequest.put("packages", packageId);
            orderIdRequest.put("gateway", gateway);
            orderIdRequest.put("phone_number", phoneNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OttSDK.getInstance().getPaymentManager().getOrderId(orderIdRequest, new PaymentManager.PaymentCallback<OrderIdResponse>() {
            @Override
            public void onSuccess(final OrderIdResponse orderIdResponse) {
                progressBar.setVisibility(View.INVISIBLE);
                OttLog.error("order ID number", orderIdResponse.getOrderId());
                String redirectUrl = "";
                if (orderIdResponse.getTargetParams().getRedirectionUrl() != null) {
                    OttLog.error("redirection url : ", orderIdResponse.getTargetParams().getRedirectionUrl());
                    redirectUrl = orderIdResponse.getTargetParams().getRedirectionUrl();
                    if (PaymentEmailFragment.this.email != null) {
                        redirectUrl = redirectUrl + "&Ecom_BillTo_Online_Email =" + PaymentEmailFragment.this.email;
                    } else {
                        redirectUrl = redirectUrl + "&Ecom_BillTo_Online_Email =";
                    }
                }
                // activity is captured in onAttach. When it is null the web view is not opened and
                // the secure flag is left on.
                if(activity == null){
                    return;
                }
                ((LoadScreenActivity) activity).setSecureFlag(false);
                // Passes gateway as the fourth argument.
                NavigationUtils.openWebViewForResult(activity,orderIdResponse.getOrderId(),redirectUrl,gateway,PaymentEmailFragment.this);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                progressBar.setVisibility(View.INVISIBLE);
                if (activity == null) return;
                Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup rootViewGroup, Bundle savedInstance) {
        super.onCreateView(layoutInflater, rootViewGroup, savedInstance);
        View rootView = layoutInflater.inflate(R.layout.fragment_payment_email, null);
        emailLayout = rootView.findViewById(R.id.userEmailLayout);
        emailEdit = rootView.findViewById(R.id.userEmailEdittext);
        progressBar = rootView.findViewById(R.id.progressBar);
        continueButton = rootView.findViewById(R.id.continueButton);
        emailEdit.addTextChangedListener(emailTextWatcher);
        continueButton.setOnClickListener(continueClickListener);
        arguments = getArguments();
        if (arguments != null) {
            packageId = arguments.getString(AppKeys.PURCHASE_IDS);
            gateway = arguments.getString(AppKeys.GATEWAY);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        host.setTitle(resources.getString(R.string.payment));
        ((AppCompatActivity) activity).getSupportActionBar().show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        sdk = OttSDK.getInstance();
        // Falls back to OttSdkBridge.createSdk only when there is no instance and the activity is
        // available.
        if (sdk == null) {
            if (activity != null) {
                sdk = OttSdkBridge.createSdk(activity);
            }
        }
        resources = context.getResources();
        host = (TitleHost) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
    }
}
