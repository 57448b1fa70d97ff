/*
 * Runs the payment screen for a chosen package, from card entry through to the screen that shows
 * the result. onCreateView copies the fragment arguments into fields and then calls bindViews,
 * which fills in the package summary, asks the SDK for renewal or refund info and for saved cards,
 * and builds the expiry spinners. The continue button either checks and sends a new-card form or
 * pays with the selected saved card, through the SDK's user or payment manager. Most successful
 * requests produce an order id, which startOrderPolling checks through pollHandler every ten
 * seconds. pollRunnable, checkOrderStatus and the callbacks share orderId, elapsedPollMs and
 * pollingStopped until a status of S or F, a request error or the timeout ends polling and a
 * PaymentSuccessFragment shows the outcome.
 */
package app.details;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.PaymentSuccessFragment;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.PackagePreInfo;
import com.evberen.ottsdk.model.SignUPWithPaymentResponse;
import com.evberen.ottsdk.model.payments.CCDetails;
import com.evberen.ottsdk.model.payments.OrderIdResponse;
import com.evberen.ottsdk.model.payments.OrderStatusResponse;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.scope.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import app.utils.AppKeys;
import app.utils.CardHelper;
import common.Logger2;
import app.utils.NavigationUtils;
import app.utils.OttSdkBridge;
import app.utils.TimeFormatter;
import app.analytics.AnalyticsEvents;

public class PaymentDetailsFragment extends ErrorStateFragment {
    /**
     * Tag passed to the OttLog and Logger2 calls made by the order and polling code below.
     */
    private static final String TAG = "c";

    private FragmentActivity hostActivity;
    private Bundle arguments;
    private OttSDK ottSdk;
    private Resources resources;
    private TextView headerDynamicTitleText, headerTitleText, subheaderTitleText, packageNameText, packagePriceText, freeTrialAvailabilityText, freeTrialAvailabilityDateText, packageDescriptionText, privacyPolicyText, zipCodeLabelText;
    private TextView zipCodeErrorText, cvvErrorText, expiryMonthSupportText, expiryYearSupportText, cardNameErrorText, cardNumberErrorText, expiryMonthErrorText, expiryYearErrorText;
    RecyclerView savedCardsRecycler;
    private SavedCardsAdapter savedCardsAdapter;
    private LinearLayout paymentLayout, savedCardLayout, newCardPaymentLayout, saveCardRememberLayout;
    private ProgressBar progressBar5;
    private Button continueButton, addNewCardButton;
    private CheckBox rememberCardCheckBox;
    /**
     * Shared by pollRunnable, checkOrderStatus and every payment callback. pollingStopped keeps
     * the next scheduled poll from sending another status request, and paymentInProgress is true
     * from submission until a result, an error or the timeout clears it.
     */
    public boolean pollingStopped = false, paymentInProgress = false;
    /**
     * Polling budget in milliseconds. pollRunnable adds 10_000 to elapsedPollMs for each status
     * check, so a 60_000 limit allows six checks before the timeout branch runs.
     */
    private long pollTimeoutMs = 60_000, elapsedPollMs = 0;
    /**
     * Filled from the fragment arguments in onCreateView. They go into every request body and into
     * the price and plan text that bindViews sets, so they must be read before bindViews runs.
     */
    private String packages = "", packageTitle = "", billingCycle = "", gateway = "", packagePrice = "", purchaseAction = "", paymentSource = "";
    /**
     * Renewal time in epoch milliseconds, taken from the arguments. It is used only when
     * getPackagePreInfo fails, to show a renewal date instead of hiding that row.
     */
    private Long nextBillingMillis = 0l;
    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the thread that
     * builds the fragment. Every poll is posted and removed through this one instance.
     */
    final Handler pollHandler = new Handler();
    /**
     * Order currently being polled. startOrderPolling sets it and pollRunnable passes it to
     * checkOrderStatus on each tick.
     */
    private String orderId = "";
    private String currency = "";
    AppCompatEditText nameOnCardEditText, cardNumberEditText, cvvEditText, zipCodeEditText;
    private Spinner expiryMonthSpinner, expiryYearSpinner;
    /**
     * Hold the text of the selected spinner item, including the header rows "Expiry Month" and
     * "Expiry Year". The continue handler rejects those rows because they are longer than two and
     * four characters.
     */
    private String selectedExpiryMonth = "", selectedExpiryYear = "";
    /**
     * Saved cards from getCCDetails. The adapter reads this list directly, and the saved-card
     * payment paths index it with selectedCardIndex or with a row position.
     */
    private List<CCDetails> savedCards = new ArrayList<>();

    /**
     * Position of the highlighted saved card. It starts at 0, so the first card is selected until
     * a row is tapped.
     */
    private int selectedCardIndex = 0;
    /**
     * URL prefix for card images, read from the app configuration in onCreateView. The adapter
     * appends the card type and ".png" to it.
     */
    private String savedCardsImagePath = "";
    /**
     * Messages for the success screen. orderIdCallback stores them and checkOrderStatus passes
     * them on when the status comes back as S.
     */
    private String successMessage1 = "", successMessage2 = "", successMessage3 = "";

    private View rootView;
    /**
     * Returns a card brand label from the number's first four characters, or "" when the number is
     * null, shorter than 13 characters or matches no pattern. The patterns are tried in the order
     * written and the first match wins. For example, "4111111111111111" gives "4111", which
     * matches ^4 and returns "visa"; "5500005555555559" gives "5500", which matches 5[1-5] and
     * returns "mastercard"; "378282246310005" gives "3782" and returns "amex". The result is sent
     * as card_type in the new-card request.
     */
    private String detectCardType(String cardNumber) {
        if (cardNumber == null || cardNumber.length() < 13) {
            return "";
        }

        String firstFourDigits = cardNumber.substring(0, 4);

        if (Pattern.compile("^4.*").matcher(firstFourDigits).matches()) {
            return "visa";
        } else if (Pattern.compile("^5[1-5].*").matcher(firstFourDigits).matches()) {
            return "mastercard";
        } else if (Pattern.compile("^3[47].*").matcher(firstFourDigits).matches()) {
            return "amex";
        } else if (Pattern.compile("^(6011|622(12[6-9]|1[3-9][0-9]|[2-8][0-9]{2}|9[0-1][0-9]|92[0-5]|64[4-9])|65).*").matcher(firstFourDigits).matches()) {
            return "discover";
        } else if (Pattern.compile("^36.*").matcher(firstFourDigits).matches()) {
            return "diners";
        } else if (Pattern.compile("^30[0-5].*").matcher(firstFourDigits).matches()) {
            return "diners - darte blanche";
        } else if (Pattern.compile("^35(2[89]|[3-8][0-9]).*").matcher(firstFourDigits).matches()) {
            return "jcb";
        } else if (Pattern.compile("^(4026|417500|4508|4844|491(3|7)).*").matcher(firstFourDigits).matches()) {
            return "visa electron";
        }

        return "";
    }

    /**
     * Hides the progress bar and turns the host's secure flag back off, undoing showProgress.
     * Nothing happens before bindViews has found the bar, and the flag is left alone once the host
     * is finishing. The cast assumes the host is a LoadScreenActivity.
     */
    public void hideProgress() {
        if (progressBar5 != null) {
            progressBar5.setVisibility(View.GONE);
            if (hostActivity != null && !hostActivity.isFinishing()) {
                if ((LoadScreenActivity) hostActivity != null) {
                    ((LoadScreenActivity) hostActivity).setSecureFlag(false);
                }
            }
        }
    }

    /**
     * Looks up every view in rootView, so it must run after inflation and after the arguments are
     * read, because it writes packageTitle and packagePrice into the summary. It then starts two
     * SDK requests, one for package pre-info and one for saved cards; their callbacks switch the
     * layout between the saved-card list and the new-card form. Finally it builds the expiry year
     * and month spinners.
     */
    void bindViews() {
        headerTitleText = rootView.findViewById(R.id.headerTitle);
        headerDynamicTitleText = rootView.findViewById(R.id.headerDynamicTitle);
        paymentLayout = rootView.findViewById(R.id.paymentLayout);
        newCardPaymentLayout = rootView.findViewById(R.id.newcard_payment_layout);
        saveCardRememberLayout = rootView.findViewById(R.id.save_card_remember_layout);
        progressBar5 = rootView.findViewById(R.id.progressBar);
        nameOnCardEditText = rootView.findViewById(R.id.nameOnYourCardEditText);
        cardNumberEditText = rootView.findViewById(R.id.cardNumberEditText);
        expiryMonthSpinner = rootView.findViewById(R.id.cardExpiryMonthSpinner);
        cvvEditText = rootView.findViewById(R.id.cvvEditText);
        expiryYearSpinner = rootView.findViewById(R.id.cardExpiryYearSpinner);
        zipCodeEditText = rootView.findViewById(R.id.zipcodeEditText);
        zipCodeLabelText = rootView.findViewById(R.id.zipcodeText);
        subheaderTitleText = rootView.findViewById(R.id.subheaderTitle);
        packageNameText = rootView.findViewById(R.id.packageName);
        packagePriceText = rootView.findViewById(R.id.packagePrice);
        freeTrialAvailabilityText = rootView.findViewById(R.id.free_trail_availability_text);
        freeTrialAvailabilityDateText = rootView.findViewById(R.id.free_trail_availability_date);
        packageDescriptionText = rootView.findViewById(R.id.pack_description);
        privacyPolicyText = rootView.findViewById(R.id.termAndCondition_privacyPolicyText);
        zipCodeErrorText = rootView.findViewById(R.id.zipcodeErrorText);
        expiryMonthSupportText = rootView.findViewById(R.id.cardExpiryMonthSupportText);
        expiryYearSupportText = rootView.findViewById(R.id.cardExpiryYearSupportText);
        cardNameErrorText = rootView.findViewById(R.id.cardnameErrorText);
        cardNumberErrorText = rootView.findViewById(R.id.cardNumberErrorText);
        expiryMonthErrorText = rootView.findViewById(R.id.cardExpiryDateErrorText);
        expiryYearErrorText = rootView.findViewById(R.id.cardExpiryYearErrorText);
        rememberCardCheckBox = rootView.findViewById(R.id.check_remember);
        savedCardsRecycler = rootView.findViewById(R.id.saving_card_recycler);
        // The saved-card list and its container start hidden, and only the getCCDetails success
        // path with at least one card shows them.
        if (savedCardsRecycler != null) {
            savedCardsRecycler.setVisibility(View.GONE);
        }
        savedCardLayout = rootView.findViewById(R.id.saved_card_layout);
        savedCardLayout.setVisibility(View.GONE);
        cvvErrorText = rootView.findViewById(R.id.cardCVVErrorText);
        continueButton = rootView.findViewById(R.id.continueButton);
        addNewCardButton = rootView.findViewById(R.id.addNewCardButton);
        continueButton.setOnClickListener(clickListener);
        addNewCardButton.setOnClickListener(clickListener);
        // Shows, for example, "Gold Plan" for a packageTitle of "Gold".
        packageNameText.setText(packageTitle + " Plan");
        // With billingCycle "M" and packagePrice "9.99" the text reads "$9.99/month". Any other
        // cycle gives "9.99/annual", without the dollar sign.
        if (billingCycle.equalsIgnoreCase("M")) {
            packagePriceText.setText("$" + packagePrice + "/month");
        } else {
            packagePriceText.setText(packagePrice + "/annual");
        }

        // ottSdk normally comes from onAttach. If it is still null here, a new instance is made
        // through OttSdkBridge with the host activity before any request is sent.
        if (ottSdk == null) {
            ottSdk = OttSdkBridge.createSdk(hostActivity);
        }
        if (ottSdk != null) {
            // The pre-info request names the gateway and packages. A JSONException is only
            // printed, so the request still goes out with whatever was added.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("gateway", gateway);
                jsonObject.put("packages", packages);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ottSdk.getPaymentManager().getPackagePreInfo(jsonObject, new PaymentManager.PaymentCallback<PackagePreInfo>() {
                @Override
                public void onSuccess(PackagePreInfo packagePreInfo) {
                    // isAdded guards against the callback arriving after the fragment has left its
                    // activity, since getString and the views need it attached.
                    if (isAdded() && packagePreInfo != null) {
                        // A non-blank next billing date takes priority and shows the auto-renew
                        // text. Otherwise a non-null refund amount is shown with a "$" prefix, and
                        // with neither the label is hidden.
                        if (packagePreInfo.getNextBillingDate() != null && packagePreInfo.getNextBillingDate().trim().length() > 0) {
                            freeTrialAvailabilityText.setText(getString(R.string.will_auto_renew));
                            freeTrialAvailabilityDateText.setText(packagePreInfo.getNextBillingDate());
                        } else if (packagePreInfo.getRefundAmount() != null) {
                            freeTrialAvailabilityText.setText(getString(R.string.refund_amount));
                            freeTrialAvailabilityDateText.setText("$" + packagePreInfo.getRefundAmount());
                        } else {
                            freeTrialAvailabilityText.setVisibility(View.GONE);
                        }
                        if (packagePreInfo.getMessage() != null && packagePreInfo.getMessage().trim().length() > 0) {
                            packageDescriptionText.setText(packagePreInfo.getMessage());
                            packageDescriptionText.setVisibility(View.VISIBLE);
                        } else {
                            packageDescriptionText.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(Error error) {
                    // When pre-info cannot be loaded, the description is hidden and the renewal
                    // row is rebuilt from the nextBillingMillis argument, or hidden when that is
                    // 0.
                    if (isAdded()) {
                        packageDescriptionText.setVisibility(View.GONE);
                        if (nextBillingMillis > 0) {
                            // The millisecond value is passed as a string, together with the "dd
                            // MMMM, yyyy" pattern, to TimeFormatter.formatTimestamp.
                            freeTrialAvailabilityDateText.setText(TimeFormatter.formatTimestamp("" + String.valueOf(nextBillingMillis), "dd MMMM, yyyy"));
                            freeTrialAvailabilityText.setText(getString(R.string.will_auto_renew));
                            freeTrialAvailabilityDateText.setVisibility(View.VISIBLE);
                            freeTrialAvailabilityText.setVisibility(View.VISIBLE);
                        } else {
                            freeTrialAvailabilityDateText.setVisibility(View.GONE);
                            freeTrialAvailabilityText.setVisibility(View.GONE);
                        }
                    }
                }
            });
            // The progress state is set here and cleared by whichever getCCDetails callback runs,
            // so the form stays covered until the card list is known.
            setProgressVisible(true);
            // Saved cards are requested with the literal "braintree" rather than the selected
            // gateway field.
            ottSdk.getPaymentManager().getCCDetails("braintree", new PaymentManager.PaymentCallback<List<CCDetails>>() {
                @Override
                public void onSuccess(List<CCDetails> ccDetails) {
                    if (isAdded()) {
                        setProgressVisible(false);
                        // With one or more saved cards, the list replaces the new-card form and
                        // the add-new-card button appears. With none, the new-card form is shown
                        // and that button is hidden.
                        if (ccDetails != null && ccDetails.size() != 0) {
                            // Earlier contents are cleared before the new cards are added, so a
                            // repeat call does not list a card twice.
                            if (savedCards != null)
                                savedCards.clear();
                            if (savedCards == null)
                                savedCards = new ArrayList<>();
                            savedCards.addAll(ccDetails);
                            newCardPaymentLayout.setVisibility(View.GONE);
                            saveCardRememberLayout.setVisibility(View.GONE);
                            addNewCardButton.setVisibility(View.VISIBLE);
                            savedCardLayout.setVisibility(View.VISIBLE);
                            savedCardsRecycler.setVisibility(View.VISIBLE);
                            savedCardsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                            savedCardsRecycler.setHasFixedSize(true);
                            // A new adapter is set each time, reading savedCards directly.
                            // selectedCardIndex is not reset, so its current value decides which
                            // row is checked.
                            savedCardsAdapter = new SavedCardsAdapter();
                            savedCardsRecycler.setAdapter(savedCardsAdapter);
                        } else {
                            newCardPaymentLayout.setVisibility(View.VISIBLE);
                            saveCardRememberLayout.setVisibility(View.GONE);
                            addNewCardButton.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(Error error) {
                    // A failed card request falls back to the new-card form, the same layout as an
                    // empty list.
                    if (isAdded()) {
                        setProgressVisible(false);
                        newCardPaymentLayout.setVisibility(View.VISIBLE);
                        saveCardRememberLayout.setVisibility(View.GONE);
                        addNewCardButton.setVisibility(View.GONE);
                    }
                }
            });
        }

        // Index 0 is the "Expiry Year" header, followed by the current year and the next 100
        // years: 102 entries in all. The listener below stores the header text too, and the
        // continue handler rejects it by length.
        ArrayList<String> years = new ArrayList<String>();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        years.add("Expiry Year");
        for (int i = thisYear; i <= (thisYear + 100); i++) {
            years.add(Integer.toString(i));
        }
        Spinner spinner = rootView.findViewById(R.id.cardExpiryYearSpinner);
        // The dropdown rows are subclassed so that opening the list hides the keyboard, moves
        // focus to the spinner, shows the year hint and gives each row a dark background.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                hostActivity, R.layout.spinner_item,
                years) {
            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                if (hostActivity != null) {
                    ((LoadScreenActivity) hostActivity).hideKeyBoard(rootView);
                }
                spinner.requestFocus();
                spinner.setFocusable(true);
                spinner.setFocusableInTouchMode(true);
                expiryYearSupportText.setVisibility(View.VISIBLE);
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;

                String color = "#0c0c12";
                mTextView.setBackgroundColor(Color.parseColor(color));
                return mView;
            }
        };
        spinner.setPrompt("Expiry Year");
        adapter.setDropDownViewResource(R.layout.spinner_item);

        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Stores the text of any selected item, header included. Picking a real year turns
                // the item text white, while choosing the header hides the hint again.
                selectedExpiryYear = (String) adapterView.getItemAtPosition(position);
                TextView mTextView = (TextView) view;
                if (position > 0 && mTextView != null) {
                    mTextView.setTextColor(resources.getColor(R.color.white));
                } else {
                    expiryYearSupportText.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Months are zero-padded ("01" to "12") so that each value is two characters, which the
        // MM/yy parsing in the continue handler relies on; "Expiry Month" stays at index 0 as the
        // header.
        ArrayList<String> months = new ArrayList<String>();
        Spinner monthSpinner = (Spinner) rootView.findViewById(R.id.cardExpiryMonthSpinner);
        months.add("Expiry Month");
        for (int i = 1; i <= 12; i++) {
            if (i < 10)
                months.add("0" + i);
            else
                months.add(String.valueOf(i));
        }
        // Built the same way as the year adapter: opening the list hides the keyboard, focuses the
        // month spinner, shows the month hint and darkens each row.
        ArrayAdapter<String> monthAdapter = new ArrayAdapter<String>(
                hostActivity, R.layout.spinner_item,
                months) {
            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                if (hostActivity != null) {
                    ((LoadScreenActivity) hostActivity).hideKeyBoard(rootView);
                }
                monthSpinner.requestFocus();
                monthSpinner.setFocusable(true);
                monthSpinner.setFocusableInTouchMode(true);
                expiryMonthSupportText.setVisibility(View.VISIBLE);
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                String color = "#0c0c12";
                mTextView.setBackgroundColor(Color.parseColor(color));

                return mView;
            }
        };
        monthSpinner.setPrompt("Expiry Month");
        monthAdapter.setDropDownViewResource(R.layout.spinner_item);

        monthSpinner.setAdapter(monthAdapter);
        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Same rule as the year listener: the header text is stored, and only a real month
                // turns the item text white.
                selectedExpiryMonth = (String) adapterView.getItemAtPosition(position);
                TextView mTextView = (TextView) view;
                if (position > 0 && mTextView != null) {
                    mTextView.setTextColor(resources.getColor(R.color.white));
                } else {
                    expiryMonthSupportText.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Shared click handler for the continue and add-new-card buttons. Continue follows the
     * new-card path when the new-card form is visible and the saved-card path otherwise.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.continueButton:
                    if (hostActivity != null) {
                        ((LoadScreenActivity) hostActivity).hideSoftKeyboard();
                        ((LoadScreenActivity) hostActivity).hideKeyBoard(rootView);
                    }
                    // All six error labels are hidden first, so after each tap only the first
                    // field that fails the if/else chain shows an error.
                    if (newCardPaymentLayout.getVisibility() == View.VISIBLE) {
                        cardNameErrorText.setVisibility(View.GONE);
                        cardNumberErrorText.setVisibility(View.GONE);
                        expiryMonthErrorText.setVisibility(View.GONE);
                        expiryYearErrorText.setVisibility(View.GONE);
                        cvvErrorText.setVisibility(View.GONE);
                        zipCodeErrorText.setVisibility(View.GONE);
                        // Builds MMyy from the spinner values. For example, month "07" and year
                        // "2031" give "07" + "31" = "0731".
                        String selectedExpiryDate = selectedExpiryMonth + selectedExpiryYear.substring(2, 4);
                        // Fields are checked in a fixed order: name, card number, month, year,
                        // expiry not past, CVV, zip and numeric parsing. Only the first failure is
                        // reported.
                        if (nameOnCardEditText.getText().toString().trim().length() == 0) {
                            nameOnCardEditText.requestFocus();
                            cardNameErrorText.setVisibility(View.VISIBLE);
                            cardNameErrorText.setText(resources.getString(R.string.error_card_name));
                        } else if (cardNumberEditText.getText().length() == 0) {
                            cardNumberEditText.requestFocus();
                            cardNumberErrorText.setVisibility(View.VISIBLE);
                            cardNumberErrorText.setText(resources.getString(R.string.error_card_number));
                        } else if (selectedExpiryMonth.length() > 2) {
                            expiryMonthSpinner.requestFocus();
                            expiryMonthErrorText.setVisibility(View.VISIBLE);
                            expiryMonthErrorText.setText(resources.getString(R.string.error_card_expiry_month));
                        } else if (selectedExpiryYear.length() > 4) {
                            expiryYearSpinner.requestFocus();
                            expiryYearErrorText.setVisibility(View.VISIBLE);
                            expiryYearErrorText.setText(resources.getString(R.string.error_card_expiry_Year));
                        } else {
                            // Inserting '/' at index 2 turns "0731" into "07/31", the form that
                            // both the date parser and the expiration_date field take.
                            StringBuilder expirydate = new StringBuilder(selectedExpiryDate);
                            expirydate.insert(2, '/');
                            String sexpiryDate = expirydate.toString();
                            boolean isPastdate = false;
                            DateFormat dateFormat = new SimpleDateFormat("MM/yy");
                            // Strict parsing rejects values such as month "13" instead of rolling
                            // them into the next year.
                            dateFormat.setLenient(false);
                            try {
                                Date inputDate = dateFormat.parse(sexpiryDate);
                                Date currentDate = new Date();
                                Calendar expiryEnd = Calendar.getInstance();
                                expiryEnd.setTime(inputDate);
                                // "07/31" parses to the first day of that July. Adding one month
                                // gives the first day of August, so the card counts as valid until
                                // that moment and is past once now is not before it.
                                expiryEnd.add(Calendar.MONTH, 1);
                                isPastdate = !expiryEnd.getTime().after(currentDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                                expiryMonthErrorText.setVisibility(View.VISIBLE);
                                expiryMonthErrorText.setText(resources.getString(R.string.error_card_expiry_month));
                                // On a parse failure, break leaves the whole switch, so nothing is
                                // sent.
                                break;
                            }
                            if (isPastdate) {
                                expiryMonthErrorText.setVisibility(View.VISIBLE);
                                expiryMonthErrorText.setText(resources.getString(R.string.error_card_expiry_month));
                            } else {
                                String cvString = cvvEditText.getText().toString().trim();
                                // A CVV shorter than three characters, or one of all zeros ("000"
                                // or "0000"), is rejected.
                                if (cvString.length() == 0 || cvString.length() < 3 || cvString.equalsIgnoreCase("000") || cvString.equalsIgnoreCase("0000")) {
                                    cvvEditText.requestFocus();
                                    cvvErrorText.setVisibility(View.VISIBLE);
                                    cvvErrorText.setText(resources.getString(R.string.error_card_cvv));
                                } else if (gateway != null && !gateway.equalsIgnoreCase(AppKeys.IVERI) && zipCodeEditText.getText().length() == 0) {
                                    zipCodeEditText.requestFocus();
                                    zipCodeErrorText.setVisibility(View.VISIBLE);
                                    zipCodeErrorText.setText(resources.getString(R.string.enter_your_zipcode));
                                } else if (cardNumberEditText.getText().length() != 0 && cvvEditText.getText().length() != 0) {
                                    // Fails on a non-numeric card number; the number itself is not logged.
                                    try {
                                        Long.parseLong(cardNumberEditText.getText().toString());
                                    } catch (NumberFormatException e) {
                                        cardNumberEditText.requestFocus();
                                        cardNumberErrorText.setVisibility(View.VISIBLE);
                                        cardNumberErrorText.setText(resources.getString(R.string.error_card_number));
                                        // break exits the switch statement, ending this click with
                                        // the card number error shown.
                                        break;
                                    }
                                    // A non-numeric CVV shows the CVV error before progress is
                                    // shown or any request is built.
                                    int cvv;
                                    try {
                                        cvv = Integer.parseInt(cvvEditText.getText().toString());
                                    } catch (NumberFormatException e) {
                                        cvvEditText.requestFocus();
                                        cvvErrorText.setVisibility(View.VISIBLE);
                                        cvvErrorText.setText(resources.getString(R.string.error_card_cvv));
                                        break;
                                    }
                                    // The progress bar and its secure flag go on, and
                                    // paymentInProgress is set, before the request is built. Each
                                    // callback below clears them again on its end result.
                                    showProgress();
                                    paymentInProgress = true;

                                    JSONObject jsonObject = new JSONObject();

                                    try {
                                        jsonObject.put("packages", packages);
                                        jsonObject.put("gateway", gateway);
                                        // The editable text objects are stored as they are for
                                        // cvv, card_number and the name fields.
                                        jsonObject.put("cvv", cvvEditText.getText());
                                        jsonObject.put("card_number", cardNumberEditText.getText());
                                        jsonObject.put("expiration_date", sexpiryDate);
                                        jsonObject.put("currency", currency);
                                        jsonObject.put("line1", "address");
                                        jsonObject.put("address", "address");
                                        // card_type is the label from detectCardType, and is ""
                                        // when no brand pattern matches.
                                        jsonObject.put("card_type", detectCardType(cardNumberEditText.getText().toString()));
                                        jsonObject.put("first_name", nameOnCardEditText.getText());
                                        // first_name and last_name both receive the full
                                        // name-on-card text.
                                        jsonObject.put("last_name", nameOnCardEditText.getText());
                                        // AppKeys.IVERI requests are marked "3dsecure". The zip
                                        // goes under "zip_code" for AppKeys.BRAINTREE and under
                                        // "postal_code" for every other gateway.
                                        if (gateway.equalsIgnoreCase(AppKeys.IVERI)) {
                                            jsonObject.put("transaction_type", "3dsecure");
                                        }
                                        if (gateway.equalsIgnoreCase(AppKeys.BRAINTREE)) {
                                            jsonObject.put("zip_code", zipCodeEditText.getText());
                                        } else {
                                            jsonObject.put("postal_code", zipCodeEditText.getText());
                                        }
                                        // remember is always sent as "true", whatever the remember
                                        // checkbox shows.
                                        jsonObject.put("remember", "true");
                                        // Country, city and state come from the SDK's stored IP
                                        // info, and each is added only when present and not empty.
                                        if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager().getIpInfo() != null && OttSDK.getInstance().getPreferenceManager().getIpInfo().getCountryCode() != null && !OttSDK.getInstance().getPreferenceManager().getIpInfo().getCountryCode().isEmpty()) {
                                            jsonObject.put("country", OttSDK.getInstance().getPreferenceManager().getIpInfo().getCountryCode());
                                        }
                                        if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager().getIpInfo() != null && OttSDK.getInstance().getPreferenceManager().getIpInfo().getCity() != null && !OttSDK.getInstance().getPreferenceManager().getIpInfo().getCity().isEmpty()) {
                                            jsonObject.put("city", OttSDK.getInstance().getPreferenceManager().getIpInfo().getCity());
                                        }
                                        if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager().getIpInfo() != null && OttSDK.getInstance().getPreferenceManager().getIpInfo().getRegion() != null && !OttSDK.getInstance().getPreferenceManager().getIpInfo().getRegion().isEmpty()) {
                                            jsonObject.put("state", OttSDK.getInstance().getPreferenceManager().getIpInfo().getRegion());
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // The request route: with no logged-in user and
                                    // CardHelper.selectedIndex above 0 it becomes a sign-up with
                                    // payment. Otherwise AppKeys.BRAINTREE goes through upgrade or
                                    // change package, and any other gateway first asks for an
                                    // order id.
                                    if (ottSdk.getPreferenceManager().getLoggedUser() == null && CardHelper.selectedIndex > 0) {
                                        OttSDK.getInstance().getUserManager().signupWithPaymentComplete(CardHelper.selectedIndex, jsonObject, new UserManager.UserCallback<SignUPWithPaymentResponse>() {
                                            @Override
                                            public void onSuccess(SignUPWithPaymentResponse data) {
                                                // The sign-up result is final, so no polling
                                                // follows. Success replaces the screen with the
                                                // result fragment without a back-stack entry, using
                                                // the three messages from the response.
                                                if (isAdded()) {
                                                    hideProgress();
                                                    paymentInProgress = false;
                                                    if (hostActivity != null && !hostActivity.isFinishing()) {
                                                        Bundle paymentSuccessBundle = new Bundle();
                                                        paymentSuccessBundle.putBoolean("IS_PAYMENT_SUCCESS", true);
                                                        paymentSuccessBundle.putString(AppKeys.NAV_FROM, paymentSource);
                                                        paymentSuccessBundle.putString("PAYMENT_SUCCESS_MESSAGE1", data.getMessage());
                                                        paymentSuccessBundle.putString("PAYMENT_SUCCESS_MESSAGE2", data.getSubscriptionMessage());
                                                        paymentSuccessBundle.putString("PAYMENT_SUCCESS_MESSAGE3", data.getFreeTrailMessage());
                                                        Fragment paymentSuccessFragment = new PaymentSuccessFragment();
                                                        paymentSuccessFragment.setArguments(paymentSuccessBundle);
                                                        hostActivity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, paymentSuccessFragment, "paymentSuccess").commit();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailureList(List<Error> errors) {
                                                // A list of errors is reduced to its first entry and
                                                // handled as a single failure. An empty or null list
                                                // shows a generic unsuccessful toast instead.
                                                if (errors != null && !errors.isEmpty()) {
                                                    onFailure(errors.get(0));
                                                } else if (isAdded()) {
                                                    hideProgress();
                                                    paymentInProgress = false;
                                                    Toast.makeText(hostActivity, R.string.payment_unsuccessful, Toast.LENGTH_LONG).show();
                                                }

                                            }

                                            @Override
                                            public void onFailure(Error error) {
                                                if (isAdded()) {
                                                    hideProgress();
                                                    paymentInProgress = false;
                                                    if (hostActivity != null && !hostActivity.isFinishing()) {
                                                        Bundle paymentSuccessBundle = new Bundle();
                                                        paymentSuccessBundle.putBoolean("IS_PAYMENT_SUCCESS", false);
                                                        paymentSuccessBundle.putString("PAYMENT_SUCCESS_MESSAGE1", error.getMessage());
                                                        paymentSuccessBundle.putString("PAYMENT_SUCCESS_MESSAGE2", error.getDetails() != null ? error.getDetails().getDescription() : "");
                                                        Fragment paymentSuccessFragment = new PaymentSuccessFragment();
                                                        paymentSuccessFragment.setArguments(paymentSuccessBundle);
                                                        // Unlike the success path, the failure screen is
                                                        // added to the back stack under "paymentSuccess", so
                                                        // back returns here.
                                                        hostActivity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, paymentSuccessFragment, "paymentSuccess").addToBackStack("paymentSuccess").commit();
                                                    }
                                                }
                                            }
                                        });
                                    } else if (gateway.equalsIgnoreCase(AppKeys.BRAINTREE)) {
                                        // For AppKeys.BRAINTREE the plan action decides the call:
                                        // AppKeys.PAYMENT_UPGRADE_PLAN goes to upgradePackage and
                                        // anything else to changePackage. Both report to
                                        // orderIdCallback, which starts polling.
                                        if (purchaseAction.equalsIgnoreCase(AppKeys.PAYMENT_UPGRADE_PLAN)) {
                                            ottSdk.getPaymentManager().upgradePackage(jsonObject, orderIdCallback);
                                        } else {
                                            ottSdk.getPaymentManager().changePackage(jsonObject, orderIdCallback);
                                        }
                                    } else {
                                        // Other gateways first get an order id. An IVERI response
                                        // carrying an ACS URL is sent to a web view for the extra
                                        // verification step, and other IVERI or PAYPAL responses
                                        // go straight to polling.
                                        ottSdk.getPaymentManager().getOrderId(jsonObject, new PaymentManager.PaymentCallback<OrderIdResponse>() {
                                            @Override
                                            public void onSuccess(OrderIdResponse orderIdResponse) {
                                                if (isAdded()) {
                                                    if (orderIdResponse != null) {
                                                        if (gateway.equalsIgnoreCase(AppKeys.IVERI)) {
                                                            // The ACS redirect needs a non-empty ACS URL. In
                                                            // that case progress is hidden and the payment
                                                            // fragment is popped before the web view opens.
                                                            if (orderIdResponse.getTargetParams() != null && orderIdResponse.getTargetParams().getAcsUrl() != null && orderIdResponse.getTargetParams().getAcsUrl().length() > 0) {
                                                                hideProgress();
                                                                ((LoadScreenActivity)hostActivity).popPaymentFragment();
                                                                // The target params become query parameters acs_url,
                                                                // pareq, md and term_url. String.valueOf turns any
                                                                // null among them into the text "null".
                                                                String iveriUrl = Uri.parse("https://payments-web.example/iveri-payment.html").buildUpon()
                                                                        .appendQueryParameter("acs_url", String.valueOf(orderIdResponse.getTargetParams().getAcsUrl()))
                                                                        .appendQueryParameter("pareq", String.valueOf(orderIdResponse.getTargetParams().getPAReq()))
                                                                        .appendQueryParameter("md", String.valueOf(orderIdResponse.getTargetParams().getRequestId()))
                                                                        .appendQueryParameter("term_url", String.valueOf(orderIdResponse.getTargetParams().getTermUrl()))
                                                                        .build().toString();
                                                                Logger2.debug(TAG, "redirection url : " + iveriUrl);
                                                                // The web view is opened for a result, with the
                                                                // order id, the built URL, the gateway and this
                                                                // fragment.
                                                                NavigationUtils.openWebViewForResult(hostActivity, orderIdResponse.getOrderId(), iveriUrl, gateway, PaymentDetailsFragment.this);
                                                            } else {
                                                                startOrderPolling(orderIdResponse.getOrderId());
                                                            }
                                                        } else if (gateway.equalsIgnoreCase(AppKeys.PAYPAL)) {
                                                            startOrderPolling(orderIdResponse.getOrderId());
                                                        }
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(Error error) {
                                                if (isAdded()) {
                                                    hideProgress();
                                                    paymentInProgress = false;
                                                    Toast.makeText(hostActivity, error.getMessage(), Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    // Reached only if the card number or CVV field is empty at
                                    // this point in the chain.
                                    Toast.makeText(hostActivity, R.string.input_empty, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    } else {
                        // Saved-card path. selectedCardIndex starts at 0 and row taps set it, so
                        // this check only stops a negative index.
                        if (selectedCardIndex < 0) {
                            Toast.makeText(hostActivity, "Please select any of the above cards", Toast.LENGTH_LONG).show();
                            return;
                        }
                        showProgress();
                        paymentInProgress = true;
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // The saved card's own gateway and payment profile id are sent instead
                            // of the form fields, and the upgrade or change choice follows the
                            // same rule as the new-card route.
                            Toast.makeText(hostActivity, hostActivity.getResources().getString(R.string.payment_processing), Toast.LENGTH_LONG).show();
                            jsonObject.put("packages", packages);
                            jsonObject.put("gateway", savedCards.get(selectedCardIndex).getGateway());
                            jsonObject.put("userPaymentId", savedCards.get(selectedCardIndex).getPaymentProfileInfoId().toString());
                            if (purchaseAction.equalsIgnoreCase(AppKeys.PAYMENT_UPGRADE_PLAN)) {
                                ottSdk.getPaymentManager().upgradePackage(jsonObject, orderIdCallback);
                            } else {
                                ottSdk.getPaymentManager().changePackage(jsonObject, orderIdCallback);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    break;
                case R.id.addNewCardButton:
                    // Opens the add-new-card screen with no arguments. The list of saved cards is
                    // not refreshed from here.
                    NavigationUtils.openFragmentForScreen(hostActivity, ScreenType.ADD_NEWCARD, null);
                    break;
                // Opens the privacy and terms page through NavigationUtils.
                case R.id.privacyPolicyTV:
                    NavigationUtils.openWebView(hostActivity, AppKeys.NAV_PRIVACY_TERMS, null);
                    break;
            }
        }
    };

    /**
     * Shared result handler for upgradePackage and changePackage from both the new-card and
     * saved-card routes. A response starts polling for its order id, and a failure clears the
     * progress state and shows the error message as a toast.
     */
    PaymentManager.PaymentCallback<OrderIdResponse> orderIdCallback = new PaymentManager.PaymentCallback<OrderIdResponse>() {
        @Override
        public void onSuccess(OrderIdResponse orderIdResponse) {
            if (isAdded()) {
                if (orderIdResponse != null) {
                    // The three messages are read only when target params are present, and are
                    // kept for the success screen that polling may show later.
                    if (orderIdResponse.getTargetParams() != null) {
                        successMessage1 = orderIdResponse.getTargetParams().getMsg1();
                        successMessage2 = orderIdResponse.getTargetParams().getMsg2();
                        successMessage3 = orderIdResponse.getTargetParams().getMsg3();
                    }
                    // The progress bar stays visible here; polling hides it once a status comes
                    // back.
                    startOrderPolling(orderIdResponse.getOrderId());
                }
            }
        }

        @Override
        public void onFailure(Error error) {
            if (isAdded()) {
                hideProgress();
                paymentInProgress = false;
                Toast.makeText(hostActivity, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    };


    /**
     * Shows the progress bar and sets the host's secure flag while a payment is running;
     * hideProgress undoes both. It does nothing before bindViews has found the bar, and the cast
     * assumes the host is a LoadScreenActivity.
     */
    public void showProgress() {
        if (progressBar5 != null) {
            progressBar5.setVisibility(View.VISIBLE);
            if ((LoadScreenActivity) hostActivity != null) {
                ((LoadScreenActivity) hostActivity).setSecureFlag(true);
            }
        }
    }

    /**
     * Inflates the layout, copies the arguments into fields, then calls bindViews, which needs
     * those fields for the summary and the SDK requests. It relies on onAttach having already set
     * ottSdk and resources, which fragment lifecycle order gives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so layout params from the XML root are not applied against
        // the container.
        rootView = inflater.inflate(R.layout.fragment_payment_details, null);

        arguments = getArguments();
        // ottSdk must already be set by onAttach, since the saved-card image prefix is read from
        // it before any view is bound.
        savedCardsImagePath = ottSdk.getApplicationManager().getAppConfigurations().getSavedCardsImagePath();
        if (arguments != null) {
            // These four keys are read without a containsKey check. The optional keys below keep
            // their "" or 0 defaults when they are absent.
            packages = arguments.getString(AppKeys.PURCHASE_IDS);
            packageTitle = arguments.getString(AppKeys.PURCHASED_PACKAGES);
            billingCycle = arguments.getString(AppKeys.PURCHASE_DURATION);
            gateway = arguments.getString(AppKeys.SELECTED_GATEWAY);
            if (arguments.containsKey(AppKeys.PAYMENT_TYPE)) {
                purchaseAction = arguments.getString(AppKeys.PAYMENT_TYPE);
            }
            if (arguments.containsKey(AppKeys.PURCHASE_FREE_TRIAL_EXPIRY)) {
                nextBillingMillis = arguments.getLong(AppKeys.PURCHASE_FREE_TRIAL_EXPIRY);
            }
            if (arguments.containsKey(AppKeys.NAV_FROM)) {
                paymentSource = arguments.getString(AppKeys.NAV_FROM);
            }
            if (arguments.containsKey(AppKeys.CURRENCY)) {
                currency = arguments.getString(AppKeys.CURRENCY);
            }
            if (arguments.containsKey(AppKeys.PURCHASE_VALUE)) {
                // The price arrives as a double and is turned into text with String.valueOf, so
                // 9.99 becomes "9.99" and 10 becomes "10.0".
                packagePrice = String.valueOf(arguments.getDouble(AppKeys.PURCHASE_VALUE));
            }
        }
        bindViews();
        // For AppKeys.IVERI the CVV is capped at three characters and the zip row is hidden, which
        // matches the continue handler skipping the zip check for that gateway.
        if (gateway != null && gateway.equalsIgnoreCase(AppKeys.IVERI)) {
            if (cvvEditText != null) {
                cvvEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            }
            zipCodeErrorText.setVisibility(View.GONE);
            zipCodeEditText.setVisibility(View.GONE);
            zipCodeLabelText.setVisibility(View.GONE);
        }
        // Screen tracking runs last, and any NullPointerException it raises is swallowed in
        // trackScreen.
        trackScreen(AnalyticsEvents.PAYMENT_DETAILS_SCREEN);
        return rootView;
    }

    /**
     * Shows the host's action bar each time the fragment resumes. The cast assumes an
     * AppCompatActivity host that has an action bar.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) hostActivity).getSupportActionBar().show();
    }

    /**
     * Sets the host, resources and SDK singleton that onCreateView and bindViews use, before any
     * view exists.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = getActivity();
        resources = context.getResources();
        ottSdk = OttSDK.getInstance();
    }

    /**
     * Removes any pending poll, so no status request is sent after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pollHandler != null) {
            pollHandler.removeCallbacks(pollRunnable);
        }
    }

    // Polls the order status every 10 seconds until the payment settles or the timeout is reached.
    private final Runnable pollRunnable = new Runnable() {
        // Runs first 1 s after startOrderPolling and then every 10 s. Runs at elapsed 0, 10_000, …
        // 50_000 each send a status check, so six checks are made. The seventh run, at about 61 s,
        // finds elapsedPollMs at 60_000 and shows the unsuccessful toast.
        @Override
        public void run() {
            OttLog.error(TAG, "checking order status " + elapsedPollMs);
            // With no host activity the loop ends without a result screen.
            if (hostActivity == null) {
                pollingStopped = true;
                paymentInProgress = false;
                hideProgress();
                pollHandler.removeCallbacks(this);
            } else if (!pollingStopped && elapsedPollMs < pollTimeoutMs) {
                // checkOrderStatus is asynchronous, so the next tick is scheduled before the
                // answer arrives. An S, F or error answer stops the loop by setting pollingStopped
                // and removing the pending run.
                checkOrderStatus(orderId);
                elapsedPollMs += 10_000;
                pollHandler.postDelayed(pollRunnable, 10_000);
            } else {
                // Reached when polling was stopped or time ran out. It does not reschedule, and
                // only the timeout case clears the progress state and shows the toast.
                pollingStopped = false;
                paymentInProgress = true;
                pollHandler.removeCallbacks(this);
                if (elapsedPollMs >= pollTimeoutMs) {
                    pollingStopped = true;
                    paymentInProgress = false;
                    hideProgress();
                    if (hostActivity != null) {
                        Toast.makeText(hostActivity, R.string.payment_unsuccessful, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    };

    /**
     * Starts a new polling run for an order id. A null or empty id is ignored. The elapsed time
     * and stop flag are reset so an earlier run does not shorten this one, and the id is stored
     * for pollRunnable.
     */
    public void startOrderPolling(@NonNull String orderId) {
        if (orderId == null || orderId.length() < 1)
            return;
        elapsedPollMs = 0;
        pollingStopped = false;
        this.orderId = orderId;
        // The first check is delayed 1 s and the rest are spaced 10 s apart by pollRunnable.
        pollHandler.postDelayed(pollRunnable, 1_000);
    }

    /**
     * Asks the SDK for the order's status and acts on the upper-cased status: P keeps polling and
     * toasts the server message, S stops polling and shows the success screen with the stored
     * messages, and F stops polling and shows the failure screen. Any other status falls through
     * the switch, so polling continues.
     */
    private void checkOrderStatus(String orderId) {
        OttSDK.getInstance().getPaymentManager().getOrderStatus(orderId, new PaymentManager.PaymentCallback<OrderStatusResponse>() {
            @Override
            public void onSuccess(OrderStatusResponse data) {
                if (isAdded()) {
                    // Without a host activity, polling ends and progress is hidden with no result
                    // screen.
                    if (hostActivity == null) {
                        pollingStopped = true;
                        paymentInProgress = false;
                        hideProgress();
                        pollHandler.removeCallbacks(pollRunnable);
                    } else {
                        Bundle paymentSuccessBundle = new Bundle();
                        switch (data.getStatus().toUpperCase()) {
                            // Pending status: the bar is hidden, but paymentInProgress stays true
                            // and pollingStopped false, so the next scheduled tick checks again.
                            case "P":
                                hideProgress();
                                pollingStopped = false;
                                paymentInProgress = true;
                                Toast.makeText(hostActivity, data.getMessage(), Toast.LENGTH_SHORT).show();
                                break;
                            // Success is final. The pending poll is removed before the result
                            // screen replaces this one without a back-stack entry, and
                            // successMessage1 to successMessage3 come from orderIdCallback, or
                            // stay "" if it never set them.
                            case "S":
                                hideProgress();
                                pollingStopped = true;
                                paymentInProgress = false;
                                if (pollHandler != null) {
                                    pollHandler.removeCallbacks(pollRunnable);
                                }
                                paymentSuccessBundle.putBoolean("IS_PAYMENT_SUCCESS", true);
                                paymentSuccessBundle.putString(AppKeys.NAV_FROM, paymentSource);
                                paymentSuccessBundle.putString("PAYMENT_SUCCESS_MESSAGE1", successMessage1);
                                paymentSuccessBundle.putString("PAYMENT_SUCCESS_MESSAGE2", successMessage2);
                                paymentSuccessBundle.putString("PAYMENT_SUCCESS_MESSAGE3", successMessage3);
                                Fragment paymentSuccessFragment = new PaymentSuccessFragment();
                                paymentSuccessFragment.setArguments(paymentSuccessBundle);
                                if (hostActivity != null) {
                                    hostActivity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, paymentSuccessFragment, "paymentSuccess").commit();
                                }
                                break;
                            // Failure is final and shows the server message. The failure screen
                            // goes on the back stack under "paymentSuccess", as the other failure
                            // paths do.
                            case "F":
                                hideProgress();
                                pollingStopped = true;
                                paymentInProgress = false;
                                if (pollHandler != null) {
                                    pollHandler.removeCallbacks(pollRunnable);
                                }
                                paymentSuccessBundle.putBoolean("IS_PAYMENT_SUCCESS", false);
                                paymentSuccessBundle.putString("PAYMENT_SUCCESS_MESSAGE1", data.getMessage());
                                paymentSuccessBundle.putString("PAYMENT_SUCCESS_MESSAGE2", "");
                                Fragment paymentSuccessFragment1 = new PaymentSuccessFragment();
                                paymentSuccessFragment1.setArguments(paymentSuccessBundle);
                                if (hostActivity != null) {
                                    hostActivity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, paymentSuccessFragment1, "paymentSuccess").addToBackStack("paymentSuccess").commit();
                                }
                                break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Error error) {
                // A failed status request ends polling: pollingStopped is set, so the already
                // scheduled tick does not send another request, and the failure screen shows the
                // error's message and description.
                if (isAdded()) {
                    hideProgress();
                    paymentInProgress = false;
                    pollingStopped = true;
                    if (hostActivity == null) {
                        pollingStopped = true;
                        hideProgress();
                        pollHandler.removeCallbacks(pollRunnable);
                    } else {
                        Bundle paymentSuccessBundle = new Bundle();
                        paymentSuccessBundle.putBoolean("IS_PAYMENT_SUCCESS", false);
                        paymentSuccessBundle.putString("PAYMENT_SUCCESS_MESSAGE1", error.getMessage());
                        paymentSuccessBundle.putString("PAYMENT_SUCCESS_MESSAGE2", error.getDetails() != null ? error.getDetails().getDescription() : "");
                        Fragment paymentSuccessFragment1 = new PaymentSuccessFragment();
                        paymentSuccessFragment1.setArguments(paymentSuccessBundle);
                        if (hostActivity != null) {
                            hostActivity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, paymentSuccessFragment1, "paymentSuccess").addToBackStack("paymentSuccess").commit();
                        }
                    }
                }
            }
        });
    }


    /**
     * Lists savedCards as selectable rows. The checked row is the one at selectedCardIndex, and
     * each row's pay button starts its own encrypted-order payment for that row's card.
     */
    private class SavedCardsAdapter extends RecyclerView.Adapter<SavedCardsAdapter.SavedCardViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull SavedCardViewHolder holder, int position) {
            // A masked number such as "XXXX1234" becomes "XXXX - XXXX - XXXX - 1234".
            // String.replace changes every "XXXX" it finds, and numbers without that text are
            // shown as they are.
            String htmlStringCardNumber = savedCards.get(position).getPartialCreditCard();
            if (htmlStringCardNumber.contains("XXXX")) {
                htmlStringCardNumber = htmlStringCardNumber.replace("XXXX", "XXXX - XXXX - XXXX - ");
            }
            // The brand image URL is the configured prefix plus the card type plus ".png". Glide
            // shows default_img while loading and when the load fails.
            holder.cardNumberText.setText(htmlStringCardNumber);
            ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide
                    .Glide
                    .with(holder.cardContainer.getContext())
                    .load(savedCardsImagePath + savedCards.get(position).getCardType() + ".png")
                    .placeholder(R.drawable.default_img))
                    .error(R.drawable.default_img))
                    .into(holder.cardImage);

            // Only the row at selectedCardIndex gets the highlighted border and filled radio icon;
            // every other row is drawn unselected, so at most one row looks checked.
            if (position == selectedCardIndex) {
                holder.cardContainer.setBackground(getResources().getDrawable(R.drawable.login_border));
                holder.radioImage.setImageResource(R.drawable.ic_checked_radio);
            } else {
                holder.cardContainer.setBackground(getResources().getDrawable(R.drawable.edit_border));
                holder.radioImage.setImageResource(R.drawable.ic_check_img);
            }
        }

        /**
         * Inflates a row attached to the parent's layout params and makes the row view not
         * focusable.
         */
        @Override
        public  SavedCardViewHolder onCreateViewHolder(@NonNull  ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.saved_card_item, parent, false);
            v.setFocusableInTouchMode(false);
            v.setFocusable(false);
            return new SavedCardViewHolder(v);
        }

        /**
         * Reads the shared list each time, so a null list counts as zero rows.
         */
        @Override
        public int getItemCount() {
            return savedCards == null ? 0 : savedCards.size();
        }

        /**
         * Wires both row actions when the holder is created: tapping the row selects it, and the
         * pay button pays with that row's card.
         */
        class SavedCardViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout cardContainer;
            private ImageView cardImage, radioImage;
            private TextView cardNumberText;
            private Button payButton;

            public SavedCardViewHolder(@NonNull View itemView) {
                super(itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores this row's adapter position as the selection.
                        // notifyDataSetChanged then redraws every row so that the old selection
                        // loses its highlight.
                        selectedCardIndex = getAdapterPosition();
                        SavedCardsAdapter.this.notifyDataSetChanged();
                    }
                });
                cardContainer = itemView.findViewById(R.id.saved_card_item);
                cardImage = itemView.findViewById(R.id.saved_card_image);
                radioImage = itemView.findViewById(R.id.radio_image);
                cardNumberText = itemView.findViewById(R.id.saved_card_number);
                payButton = itemView.findViewById(R.id.pay_button);
                payButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            Toast.makeText(hostActivity, hostActivity.getResources().getString(R.string.payment_processing), Toast.LENGTH_LONG).show();
                            jsonObject.put("packages", packages);
                            // Uses this row's position, so the pay button pays with the card shown
                            // on its own row.
                            int rowPosition = getAdapterPosition();
                            jsonObject.put("gateway", savedCards.get(rowPosition).getGateway());
                            jsonObject.put("userPaymentId", savedCards.get(rowPosition).getPaymentProfileInfoId().toString());
                            // Requests an encrypted order id for the row's card and polls it on
                            // success. Progress is not turned on here, but the failure callback
                            // still hides it and toasts the error while the host is alive.
                            ottSdk.getPaymentManager().getEncryptedOrderId(jsonObject, new PaymentManager.PaymentCallback<OrderIdResponse>() {
                                @Override
                                public void onSuccess(OrderIdResponse orderIdResponse) {
                                    if (isAdded()) {
                                        if (orderIdResponse != null) {
                                            startOrderPolling(orderIdResponse.getOrderId());
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Error error) {
                                    hideProgress();
                                    if(hostActivity != null && !hostActivity.isFinishing() && error != null){
                                        Toast.makeText(hostActivity, error.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends a screen-view event. A NullPointerException from the analytics singleton or its call
     * is swallowed, so the screen still loads.
     */
    private void trackScreen(String screen) {
        try {
            AnalyticsEvents.getInstance().trackScreen(screen);
        } catch (NullPointerException ignored) {

        }
    }

    /**
     * Only forwards to the superclass. The web view opened for the ACS step is given this
     * fragment, but no result code is handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
