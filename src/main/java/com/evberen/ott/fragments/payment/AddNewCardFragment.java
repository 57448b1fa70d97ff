/*
 * Collects a payment card's holder name, number, expiry month and year, CVV and zip code, checks
 * them in screen order, and sends them as a JSON object through the SDK's payment manager.
 * onAttach must run first, because it stores the host activity, resources, SDK instance and title
 * host that every later step uses. onCreateView fills the two expiry spinners, and their selection
 * listeners write selectedMonth and selectedYear. The add button's handler reads those strings
 * with the text fields, stops at the first invalid field by showing that field's error text, and
 * otherwise builds the request and calls addNewCard. The payment callback hides the progress bar
 * and either leaves the screen or shows the error message.
 */
package com.evberen.ott.fragments.payment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import callbacks.TitleHost;

import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.Error;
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

/**
 * The host must be a LoadScreenActivity (for hiding the keyboard), an AppCompatActivity (for the
 * action bar) and a TitleHost, because the methods below cast it to each of these types.
 */
public class AddNewCardFragment extends Fragment {
    private View rootView;
    private Resources resources;
    /**
     * These hold the text of each spinner's current row. While a spinner shows its header row, the
     * value is the header text ("Expiry Month" or "Expiry Year"), which the length checks in the
     * add handler reject.
     */
    private String selectedMonth = "", selectedYear = "";
    private Button addCardButton, cancelButton;
    AppCompatEditText nameOnCardEditText, cardNumberEditText, cvvEditText, zipcodeEditText;
    private Spinner cardExpiryMonthSpinner, cardExpiryYearSpinner;
    private TextView cardNameErrorText, cardNumberErrorText, cardExpiryDateErrorText, cardExpiryYearErrorText, zipcodeErrorText, cardCvvErrorText,
            cardExpiryMonthSupportText, cardExpiryYearSupportText;
    /**
     * Set in onAttach and used by addNewCard. The request-building code reads OttSDK.getInstance()
     * directly instead.
     */
    private OttSDK ottSdk;
    private ProgressBar progressBar;
    private FragmentActivity activity;
    /**
     * Cast from the host context in onAttach; onResume uses it to set the screen title.
     */
    private  TitleHost listener;
    /**
     * Both buttons share this listener, and it tells them apart by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.addCard:
                    if (activity!=null){
                        ((LoadScreenActivity) activity).hideSoftKeyboard();
                    }
                    // Errors from an earlier attempt are cleared first, so only the field that
                    // fails on this attempt shows a message.
                    cardNameErrorText.setVisibility(View.GONE);
                    cardNumberErrorText.setVisibility(View.GONE);
                    cardExpiryDateErrorText.setVisibility(View.GONE);
                    cardExpiryYearErrorText.setVisibility(View.GONE);
                    cardCvvErrorText.setVisibility(View.GONE);
                    zipcodeErrorText.setVisibility(View.GONE);
                    // Builds an MMyy string from the spinner values. For example, month "05" and
                    // year "2027" give "0527". When the year header is still selected, the slice
                    // comes from the header text and the year-length check below rejects it.
                    String string1=selectedMonth+selectedYear.substring(2,4);
                    // The checks run in screen order. Each failure focuses its field, shows one
                    // message and returns, so at most one error is visible at a time.
                    if (nameOnCardEditText.getText().toString().trim().length() == 0) {
                        nameOnCardEditText.requestFocus();
                        cardNameErrorText.setVisibility(View.VISIBLE);
                        cardNameErrorText.setText(resources.getString(R.string.error_card_name));
                        return;
                    }
                    if (cardNumberEditText.getText().length() == 0) {
                        cardNumberEditText.requestFocus();
                        cardNumberErrorText.setVisibility(View.VISIBLE);
                        cardNumberErrorText.setText(resources.getString(R.string.error_card_number));
                        return;
                    }

                    // Real month values are exactly two characters, so a longer value means the
                    // "Expiry Month" header row is still selected.
                    if ( selectedMonth.length()>2) {
                        cardExpiryMonthSpinner.requestFocus();
                        cardExpiryDateErrorText.setVisibility(View.VISIBLE);
                        cardExpiryDateErrorText.setText(resources.getString(R.string.error_card_expiry_month));
                        return;
                    }  if ( selectedYear.length()>4) {
                        cardExpiryYearSpinner.requestFocus();
                        cardExpiryYearErrorText.setVisibility(View.VISIBLE);
                        cardExpiryYearErrorText.setText(resources.getString(R.string.error_card_expiry_Year));
                        return;
                    }

                    String string=string1;
                    StringBuilder stringBuilder = new StringBuilder(string);
                    // Inserting at index 2 turns "0527" into "05/27" to fit the MM/yy pattern. The
                    // same string is later sent as expiry_date.
                    stringBuilder.insert(2, '/');
                    string = stringBuilder.toString();
                    DateFormat formatter = new SimpleDateFormat("MM/yy");
                    // Non-lenient parsing rejects out-of-range fields instead of rolling them over
                    // into a later date.
                    formatter.setLenient(false);
                    Date expiry = null;
                    try {
                        expiry = formatter.parse(string);
                        Calendar endOfExpiry = Calendar.getInstance();
                        endOfExpiry.setTime(expiry);
                        // A parsed "05/27" is the first day of May 2027. Adding one month gives
                        // the first day of June 2027, which is the first moment the card counts as
                        // expired.
                        endOfExpiry.add(Calendar.MONTH, 1);
                        Date date = new Date();
                        // "Now" is compared with the first day of the month after the expiry
                        // month, so a card that expires in the current month is still accepted.
                        if (!endOfExpiry.getTime().after(date)) {
                            cardExpiryDateErrorText.setVisibility(View.VISIBLE);
                            cardExpiryDateErrorText.setText(resources.getString(R.string.error_card_expiry_month));
                            return;
                        }

                    } catch (ParseException e) {
                        // A parse failure is reported with the same month error as an expired
                        // card.
                        e.printStackTrace();
                        cardExpiryDateErrorText.setVisibility(View.VISIBLE);
                        cardExpiryDateErrorText.setText(resources.getString(R.string.error_card_expiry_month));
                        return;
                    }

                    String cvv = cvvEditText.getText().toString().trim();
                    // Rejects a blank CVV, a one- or two-character CVV, and the all-zero values
                    // "000" and "0000". No upper length limit is checked here.
                    if (cvv.length() == 0 || cvv.length() < 3 || cvv.equalsIgnoreCase("000") || cvv.equalsIgnoreCase("0000")) {
                        cvvEditText.requestFocus();
                        cardCvvErrorText.setVisibility(View.VISIBLE);
                        cardCvvErrorText.setText(resources.getString(R.string.error_card_cvv));
                        return;
                    }

                    // Only emptiness is checked here; the zip code's format is not.
                    if (zipcodeEditText.getText().toString().trim().length() == 0) {
                        zipcodeEditText.requestFocus();
                        zipcodeErrorText.setVisibility(View.VISIBLE);
                        zipcodeErrorText.setText(resources.getString(R.string.enter_your_zipcode));
                        return;
                    }

                    if (cardNumberEditText.getText().length() == 0 || cvvEditText.getText().length() == 0) {
                        return;
                    }

                    // The card number must parse as a long, so it can hold only digits and at most
                    // 19 of them; any other input is reported as an invalid card number.
                    long cardNumber;
                    try {
                        cardNumber = Long.parseLong(cardNumberEditText.getText().toString());
                    } catch (NumberFormatException e) {
                        cardNumberEditText.requestFocus();
                        cardNumberErrorText.setVisibility(View.VISIBLE);
                        cardNumberErrorText.setText(resources.getString(R.string.error_card_number));
                        return;
                    }
                    // Only the last digits of the card number are logged
                    String cardDigits = Long.toString(cardNumber);
                    OttLog.error("card no: ", "****" + cardDigits.substring(Math.max(0, cardDigits.length() - 4)));
                    // The result is discarded; the call only rejects a non-numeric CVV before
                    // the request is built.
                    try {
                        Integer.parseInt(cvvEditText.getText().toString());
                    } catch (NumberFormatException e) {
                        cvvEditText.requestFocus();
                        cardCvvErrorText.setVisibility(View.VISIBLE);
                        cardCvvErrorText.setText(resources.getString(R.string.error_card_cvv));
                        return;
                    }
                    // Add new card
                    JSONObject jsonObject = new JSONObject();
                    // The text fields' Editable contents are put directly as values, and the full
                    // name on the card is sent as both first_name and last_name.
                    try {
                        jsonObject.put("cvv", cvvEditText.getText());
                        jsonObject.put("card_number", cardNumberEditText.getText());
                        // Carries the "MM/yy" string that passed the expiry check above.
                        jsonObject.put("expiry_date", string);
                        // line1 and address are fixed text. gateway, currency and remember below
                        // are also the same fixed values on every request.
                        jsonObject.put("line1", "address");
                        jsonObject.put("address", "address");
                        jsonObject.put("card_type", detectCardType(cardNumberEditText.getText().toString()));
                        jsonObject.put("first_name", nameOnCardEditText.getText());
                        jsonObject.put("last_name", nameOnCardEditText.getText());
                        jsonObject.put("zip_code", zipcodeEditText.getText());
                        jsonObject.put("gateway", "braintree");
                        jsonObject.put("currency", "USD");
                        jsonObject.put("remember", "true");
                        // Country, city and state come from the SDK's stored IP info. Each is
                        // added only when that info and the value are non-null and non-empty;
                        // otherwise the key is left out of the request.
                        if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager().getIpInfo() != null && OttSDK.getInstance().getPreferenceManager().getIpInfo().getCountryCode() != null && !OttSDK.getInstance().getPreferenceManager().getIpInfo().getCountryCode().isEmpty()) {
                            jsonObject.put("country", OttSDK.getInstance().getPreferenceManager().getIpInfo().getCountryCode());
                        }
                        if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager().getIpInfo() != null && OttSDK.getInstance().getPreferenceManager().getIpInfo().getCity() != null && !OttSDK.getInstance().getPreferenceManager().getIpInfo().getCity().isEmpty()) {
                            jsonObject.put("city", OttSDK.getInstance().getPreferenceManager().getIpInfo().getCity());
                        }
                        if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager().getIpInfo() != null && OttSDK.getInstance().getPreferenceManager().getIpInfo().getRegion() != null && !OttSDK.getInstance().getPreferenceManager().getIpInfo().getRegion().isEmpty()) {
                            jsonObject.put("state", OttSDK.getInstance().getPreferenceManager().getIpInfo().getRegion());
                        }
                        // Reached only when every check has passed and every put has succeeded.
                        addNewCard(jsonObject);
                    } catch (JSONException e) {
                        // A JSONException is only printed; no request is sent and the user sees no
                        // message.
                        e.printStackTrace();
                    }
                    break;
                case R.id.cancel:
                    // Leaves the form through the activity's back handling without sending
                    // anything.
                    activity.onBackPressed();
                    break;
            }
        }
    };

    /**
     * Returns a brand name for a number of at least 13 characters. It returns an empty string for
     * null or shorter input, and for prefixes that no pattern matches. Only the first four
     * characters are tested, and the patterns are tried in order, so the first match wins. For
     * example, "4111…" gives "visa", "5500…" "mastercard", "3782…" "amex", "6011…" "discover",
     * "3601…" "diners", "3056…" "diners - darte blanche" and "3530…" "jcb".
     */
    private String detectCardType(String cardNumber) {
        String cardTypes = "";
        if (cardNumber != null && cardNumber.length() >= 13) {
            cardNumber = cardNumber.substring(0, 4);
            Pattern amexMe = Pattern.compile("^4.*");
            Pattern masterMe = Pattern.compile("^5[1-5].*");
            Pattern amexPatE = Pattern.compile("^3[47].*");
            Pattern discMe = Pattern.compile("^(6011|622(12[6-9]|1[3-9][0-9]|[2-8][0-9]{2}|9[0-1][0-9]|92[0-5]|64[4-9])|65).*");
            Pattern dinMe = Pattern.compile("^36.*");
            Pattern cartMe = Pattern.compile("^30[0-5].*");
            Pattern enRtMe = Pattern.compile("^35(2[89]|[3-8][0-9]).*");
            Pattern amrEntMe = Pattern.compile("^(4026|417500|4508|4844|491(3|7)).*");
            if (amexMe.matcher(cardNumber).matches()) {
                cardTypes = "visa";
            } else if (masterMe.matcher(cardNumber).matches()) {
                cardTypes = "mastercard";
            } else if (amexPatE.matcher(cardNumber).matches()) {
                cardTypes = "amex";
            } else if (discMe.matcher(cardNumber).matches()) {
                cardTypes = "discover";
            } else if (dinMe.matcher(cardNumber).matches()) {
                cardTypes = "diners";
            } else if (cartMe.matcher(cardNumber).matches()) {
                cardTypes = "diners - darte blanche";
            } else if (enRtMe.matcher(cardNumber).matches()) {
                cardTypes = "jcb";
            } else if (amrEntMe.matcher(cardNumber).matches()) {
                cardTypes = "visa electron";
            }
        }
        return cardTypes;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated without attaching it; the fragment manager adds the returned view
        // to the container.
        rootView = inflater.inflate(R.layout.fragment_add_new_card, container, false);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        nameOnCardEditText = (AppCompatEditText) rootView.findViewById(R.id.nameOnYourCardEditText);
        cardNumberEditText = (AppCompatEditText) rootView.findViewById(R.id.cardNumberEditText);
        cardExpiryMonthSpinner = (Spinner) rootView.findViewById(R.id.cardExpiryMonthSpinner);
        cvvEditText = (AppCompatEditText) rootView.findViewById(R.id.cvvEditText);
        cardExpiryYearSpinner = (Spinner) rootView.findViewById(R.id.cardExpiryYearSpinner);
        cardExpiryMonthSupportText = (TextView) rootView.findViewById(R.id.cardExpiryMonthSupportText);
        cardExpiryYearSupportText = (TextView) rootView.findViewById(R.id.cardExpiryYearSupportText);
        zipcodeEditText = (AppCompatEditText) rootView.findViewById(R.id.zipcodeEditText);
        cardNameErrorText = (TextView) rootView.findViewById(R.id.cardnameErrorText);
        cardNumberErrorText = (TextView) rootView.findViewById(R.id.cardNumberErrorText);
        cardExpiryDateErrorText = (TextView) rootView.findViewById(R.id.cardExpiryDateErrorText);
        cardExpiryYearErrorText = (TextView) rootView.findViewById(R.id.cardExpiryYearErrorText);
        zipcodeErrorText = (TextView) rootView.findViewById(R.id.zipcodeErrorText);
        cardCvvErrorText = (TextView) rootView.findViewById(R.id.cardCVVErrorText);
        addCardButton = (Button) rootView.findViewById(R.id.addCard);
        cancelButton = (Button) rootView.findViewById(R.id.cancel);

        addCardButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);

        // The year list is a header row at position 0, then the current year and the next 100
        // years, which makes 102 rows in all.
        List<String> categories = new ArrayList<String>();
        categories.add("Expiry Year");
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        for(int i=mYear;i<=mYear+100;i++) {
            categories.add(Integer.toString(i));
        }

        final Spinner spinner = (Spinner) rootView.findViewById(R.id.cardExpiryYearSpinner);
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity,R.layout.spinner_item, categories) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                if (activity!=null){
                    ((LoadScreenActivity) activity).hideKeyBoard(rootView);
                }
                spinner.requestFocus();
                spinner.setFocusable(true);
                spinner.setFocusableInTouchMode(true);
                cardExpiryYearSupportText.setVisibility(View.VISIBLE);
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                mTextView.setBackgroundColor(Color.parseColor("#0c0c12"));
                return mView;
            }
        };
        spinner.setPrompt("Expiry Year");
        dataAdapter.setDropDownViewResource(R.layout.spinner_item);
        spinner.setAdapter(dataAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // On selecting a spinner item
                selectedYear = (String) parent.getItemAtPosition(position);
                // Showing selected spinner item
                TextView selectedText = (TextView) view;
                // The selected view can be null. A real year is drawn in white, while the header
                // row hides the support text again.
                if (position > 0 && selectedText != null) {
                    selectedText.setTextColor(resources.getColor(R.color.white));
                } else {
                    cardExpiryYearSupportText.setVisibility(View.INVISIBLE);
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // The month list is a header row, then "01" to "12". The months are zero-padded so every
        // month is two characters and the expiry string keeps its fixed MMyy shape.
        categories = new ArrayList<String>();
        final Spinner spinner1 = (Spinner) rootView.findViewById(R.id.cardExpiryMonthSpinner);
        categories.add("Expiry Month");
        for(int i=1;i<=12;i++) {

            if(i<10){
                categories.add("0"+i);
            }else{
                categories.add(String.valueOf(i));
            }

        }

        // Creating adapter for spinner
        dataAdapter = new ArrayAdapter<String>(activity,R.layout.spinner_item, categories) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                if (activity!=null){
                    ((LoadScreenActivity) activity).hideKeyBoard(rootView);
                }
                spinner1.requestFocus();
                spinner1.setFocusable(true);
                spinner1.setFocusableInTouchMode(true);
                cardExpiryMonthSupportText.setVisibility(View.VISIBLE);
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                mTextView.setBackgroundColor(Color.parseColor("#0c0c12"));
                return mView;
            }
        };
        spinner1.setPrompt("Expiry Month");
        dataAdapter.setDropDownViewResource(R.layout.spinner_item);
        spinner1.setAdapter(dataAdapter);

        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // On selecting a spinner item
                selectedMonth = (String) parent.getItemAtPosition(position);
                // Showing selected spinner item
                TextView selectedText = (TextView) view;
                if (position > 0 && selectedText != null) {
                    selectedText.setTextColor(resources.getColor(R.color.white));
                } else {
                    cardExpiryMonthSupportText.setVisibility(View.INVISIBLE);
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) activity).getSupportActionBar().hide();
        listener.setTitle("Add New Card");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before onCreateView and onResume, which both use the activity, resources, SDK and
        // listener set here. A context that is not a TitleHost makes the cast below throw.
        activity = getActivity();
        resources = context.getResources();
        ottSdk = OttSDK.getInstance();
        listener = (TitleHost) context;
    }

    private void addNewCard(JSONObject jsonObject) {
        // The progress bar stays visible until the payment manager calls back. Success leaves the
        // screen through back handling, and failure shows the error's message as a toast.
        progressBar.setVisibility(View.VISIBLE);
        ottSdk.getPaymentManager().addCard(jsonObject,new PaymentManager.PaymentCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The isAdded check skips view and activity work when the answer arrives after the
                // fragment has been detached.
                if (isAdded() && activity != null) {
                    progressBar.setVisibility(View.GONE);
                    activity.onBackPressed();
                }
            }

            @Override
            public void onFailure(Error error) {
                // The same attachment guard applies here, so no toast is shown after the fragment
                // has left its host.
                if (isAdded() && activity!=null) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
