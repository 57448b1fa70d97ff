/*
 * Lets a user pick one of their stored payment cards and send replacement card details for it.
 * onAttach captures the resources, the title host and the activity, and onActivityCreated calls
 * loadCards, which fetches the card list through the SDK into ccDetailsList and refreshes the
 * recycler. Tapping a row's update button calls selectCard, which records selectedIndex and
 * gateway and swaps the list for the entry form. The continue button checks the fields in a fixed
 * order, shows the first failing field's error, then builds a JSON body shaped by the gateway and
 * posts it. On success applyUpdatedCard writes the new partial number into the list entry and
 * returns to the list view.
 */
package com.evberen.ott.fragments.payment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.MainActivity;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.payments.CCDetails;
import com.evberen.ottsdk.model.payments.CCInfo;
import com.evberen.scope.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.details.ErrorStateFragment;
import callbacks.TitleHost;
import app.utils.AppKeys;
import app.utils.CardHelper;
import app.utils.NavigationUtils;
import app.utils.OttSdkBridge;

/**
 * Uses setProgressVisible and showContentNotFound, inherited from ErrorStateFragment, to show
 * progress during SDK calls and to show a message when no cards load or the fetch fails.
 */
public class UpdateCardFragment extends ErrorStateFragment {
    private TextView cardNameErrorText, cvvErrorText, cardNumberErrorText, cardExpiryErrorText, zipcodeErrorText, addressErrorText;

    AppCompatEditText nameEditText, cardNumberEditText, cardExpiryEditText, cvvEditText, zipcodeEditText, addressEditText;
    private Button continueButton;

    private TitleHost host;
    private Activity activity;
    private Resources resources;
    private OttSDK ottSdk;
    private LinearLayout paymentLayout, billingInfoLayout;
    private RelativeLayout selectedCardLayout;
    private RecyclerView billingInfoRecycler;
    /**
     * Shared by the adapter, selectCard, applyUpdatedCard and the submit handler. It starts empty,
     * so the recycler shows no rows until loadCards fills it.
     */
    private List<CCDetails> ccDetailsList = new ArrayList<>();
    private Button editButton;
    private TextView selectedCardText;
    final Handler handler = new Handler();

    private String placeholderText = "";
    /**
     * Set from the selected card in selectCard and reset to empty in applyUpdatedCard. Its value
     * decides whether zipcode is required and which optional keys go into the update request.
     */
    private String gateway = "";

    /**
     * -1 means no card is selected. selectCard sets it to the tapped row and applyUpdatedCard
     * resets it; the submit handler uses it to pick the entry whose profile id is sent.
     */
    private int selectedIndex = -1;
    private TextView privacyPolicyText, zipcodeLabel, addressLabel;


    /**
     * One listener serves both the continue button and the privacy policy text, and picks its
     * action from the clicked view's id.
     */
    View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.continueButton:
                    // Either host activity type may hold this fragment, and each exposes its own
                    // keyboard-hiding method, so both casts are tried.
                    if (getActivity() != null) {
                        if (getActivity() instanceof LoadScreenActivity) {
                            ((LoadScreenActivity) getActivity()).hideSoftKeyboard();
                        }
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).hideKeyboard();
                        }
                    }

                    // Errors from an earlier attempt are hidden first, so only the failure found
                    // on this click is shown.
                    cardNameErrorText.setVisibility(View.INVISIBLE);
                    cardNumberErrorText.setVisibility(View.INVISIBLE);
                    cardExpiryErrorText.setVisibility(View.INVISIBLE);
                    cvvErrorText.setVisibility(View.INVISIBLE);
                    zipcodeErrorText.setVisibility(View.INVISIBLE);

                    // Read as the raw YYYYMM text that the expiry field's hint and length filter
                    // expect.
                    String monthYearString = UpdateCardFragment.this.cardExpiryEditText.getText().toString();
                    // The checks form one else-if chain, so only the first failing field gets an
                    // error on each click.
                    if (nameEditText.getText().length() == 0) {
                        cardNameErrorText.setVisibility(View.VISIBLE);
                        cardNameErrorText.setText(resources.getString(R.string.error_card_name));
                    } else if (cardNumberEditText.getText().length() == 0) {
                        cardNumberErrorText.setVisibility(View.VISIBLE);
                        cardNumberErrorText.setText(resources.getString(R.string.error_card_number));
                    }
                    else if (cardExpiryEditText.getText().length() < 6) {
                        cardExpiryErrorText.setVisibility(View.VISIBLE);
                        cardExpiryErrorText.setText(resources.getString(R.string.error_card_expiry_date));

                    } else {
                        // Inserting a hyphen after the fourth character turns YYYYMM into YYYY-MM,
                        // the shape the pattern below parses. The hyphenated form is also what is
                        // later sent as expiration_date.
                        monthYearString = new StringBuilder(monthYearString).insert(4, '-').toString();

                        DateFormat df = new SimpleDateFormat("yyyy-MM");
                        // With leniency off, a month such as 00 or 13 throws ParseException
                        // instead of rolling into another year. The catch then shows the expiry
                        // error and stops.
                        df.setLenient(false);
                        // Starts true, but every path past the try either overwrites it or returns
                        // from the catch.
                        boolean isDateBeforeToday = true;
                        try {
                            Date date = df.parse(monthYearString);
                            // The parsed date is the first day of the expiry month at midnight;
                            // "now" is compared with the first day of the month after it, so a
                            // card expiring in the current month is still accepted.
                            Calendar endOfExpiry = Calendar.getInstance();
                            endOfExpiry.setTime(date);
                            endOfExpiry.add(Calendar.MONTH, 1);
                            isDateBeforeToday = !endOfExpiry.getTime().after(new Date());
                        } catch (ParseException e) {
                            e.printStackTrace();
                            cardExpiryErrorText.setVisibility(View.VISIBLE);
                            cardExpiryErrorText.setText(resources.getString(R.string.error_card_expiry_date));
                            return;
                        }

                        // The remaining checks run only once the expiry month is known: expiry not
                        // past, then cvv, address and zipcode, in that order.
                        if (isDateBeforeToday) {
                            cardExpiryErrorText.setVisibility(View.VISIBLE);
                            cardExpiryErrorText.setText(resources.getString(R.string.error_card_expiry_date));
                        } else if (cvvEditText.getText().length() == 0) {
                            cvvErrorText.setVisibility(View.VISIBLE);
                            cvvErrorText.setText(resources.getString(R.string.error_card_cvv));
                        } else if(addressEditText.getText().length() == 0){
                            addressErrorText.setVisibility(View.VISIBLE);
                            addressErrorText.setText(resources.getString(R.string.enter_your_address));
                        } else if( gateway!=null && !gateway.equalsIgnoreCase(AppKeys.IVERI) && zipcodeEditText.getText().length() == 0){
                            zipcodeErrorText.setVisibility(View.VISIBLE);
                            zipcodeErrorText.setText(resources.getString(R.string.enter_your_zipcode));
                        } else {
                            // Earlier branches already required these three fields to be
                            // non-empty, so this block runs whenever every check above passed.
                            if (!(cardNumberEditText.getText().length() == 0 || cardExpiryEditText.getText().length() == 0 || cvvEditText.getText().length() == 0)) {

                                // Parsing makes sure the card number, expiry and cvv are numeric
                                try {
                                    // A long holds at most 19 digits, so a 20-digit number, or one
                                    // with spaces or dashes, fails here and shows the card number
                                    // error.
                                    Long.parseLong(cardNumberEditText.getText().toString());
                                } catch (NumberFormatException e) {
                                    cardNumberEditText.requestFocus();
                                    cardNumberErrorText.setVisibility(View.VISIBLE);
                                    cardNumberErrorText.setText(resources.getString(R.string.error_card_number));
                                    return;
                                }
                                // These parse calls only check that the text is numeric; a
                                // non-numeric value shows the field's error and stops here.
                                try {
                                    Integer.parseInt(cardExpiryEditText.getText().toString());
                                } catch (NumberFormatException e) {
                                    cardExpiryEditText.requestFocus();
                                    cardExpiryErrorText.setVisibility(View.VISIBLE);
                                    cardExpiryErrorText.setText(resources.getString(R.string.error_card_expiry_date));
                                    return;
                                }
                                try {
                                    Integer.parseInt(cvvEditText.getText().toString());
                                } catch (NumberFormatException e) {
                                    cvvEditText.requestFocus();
                                    cvvErrorText.setVisibility(View.VISIBLE);
                                    cvvErrorText.setText(resources.getString(R.string.error_card_cvv));
                                    return;
                                }
                                // Holds the hyphenated YYYY-MM string, not the raw field text.
                                final String expiryDate = monthYearString;

                                // Progress is shown before the request and hidden in each
                                // callback, but only while the fragment is still added.
                                setProgressVisible(true);
                                JSONObject object = new JSONObject();
                                try {
                                    // The profile id of the entry picked in selectCard;
                                    // concatenating with "" sends it as a string.
                                    object.put("payment_profile_info_id", "" + ccDetailsList.get(selectedIndex).getPaymentProfileInfoId());
                                    object.put("gateway", gateway);
                                    object.put("cvv", UpdateCardFragment.this.cvvEditText.getText());
                                    object.put("card_number", UpdateCardFragment.this.cardNumberEditText.getText());
                                    object.put("expiration_date", expiryDate);
                                    object.put("address", UpdateCardFragment.this.addressEditText.getText());
                                    object.put("first_name", UpdateCardFragment.this.nameEditText.getText());
                                    // first_name and last_name both take the whole text of the
                                    // single name field.
                                    object.put("last_name", UpdateCardFragment.this.nameEditText.getText());
                                    // Gateways other than BRAINTREE and AUTHORIZE get state, line1
                                    // and card_type. IVERI also gets a 3dsecure transaction type,
                                    // and PAYPAL gets the zipcode as postal_code.
                                    if(!gateway.equalsIgnoreCase(AppKeys.BRAINTREE) && !gateway.equalsIgnoreCase(AppKeys.AUTHORIZE)) {

                                        // Each step of the chain is null-checked, so state is
                                        // added only when the stored IP info has a non-empty
                                        // region.
                                        if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager().getIpInfo() != null && OttSDK.getInstance().getPreferenceManager().getIpInfo().getRegion() != null && !OttSDK.getInstance().getPreferenceManager().getIpInfo().getRegion().isEmpty()) {
                                            object.put("state", OttSDK.getInstance().getPreferenceManager().getIpInfo().getRegion());
                                        }
                                        object.put("line1", UpdateCardFragment.this.addressEditText.getText());
                                        // card_type is worked out from the digits by
                                        // CardHelper.detectCardBrand rather than entered by the
                                        // user.
                                        object.put("card_type",  CardHelper.detectCardBrand(UpdateCardFragment.this.cardNumberEditText.getText().toString()));

                                        if(gateway.equalsIgnoreCase(AppKeys.IVERI)){
                                            object.put("transaction_type", "3dsecure");
                                        }

                                        if(gateway.equalsIgnoreCase(AppKeys.PAYPAL)){
                                            object.put("postal_code", zipcodeEditText.getText());
                                        }

                                    }
                                    // These two gateways take the zipcode under zip_code. The
                                    // others send it as postal_code (PAYPAL) or not at all.
                                    if(gateway.equalsIgnoreCase(AppKeys.BRAINTREE)|| gateway.equalsIgnoreCase(AppKeys.AUTHORIZE)){
                                        object.put("zip_code", zipcodeEditText.getText());
                                    }


                                     // Country and city come from the stored IP info for every
                                     // gateway, and are added only when present and non-empty.
                                     if(OttSDK.getInstance()!= null && OttSDK.getInstance().getPreferenceManager().getIpInfo()!= null && OttSDK.getInstance().getPreferenceManager().getIpInfo().getCountryCode()!= null &&!OttSDK.getInstance().getPreferenceManager().getIpInfo().getCountryCode().isEmpty()) {
                                        object.put("country", OttSDK.getInstance().getPreferenceManager().getIpInfo().getCountryCode());
                                     }

                                     if(OttSDK.getInstance()!= null && OttSDK.getInstance().getPreferenceManager().getIpInfo()!= null && OttSDK.getInstance().getPreferenceManager().getIpInfo().getCity()!= null &&!OttSDK.getInstance().getPreferenceManager().getIpInfo().getCity().isEmpty()) {
                                         object.put("city", OttSDK.getInstance().getPreferenceManager().getIpInfo().getCity());
                                     }

                                    // The request goes through OttSDK.getInstance(), not the
                                    // ottSdk field that loadCards creates.
                                    OttSDK.getInstance().getPaymentManager().updateCCDetailsEnc(object,
                                            new PaymentManager.PaymentCallback<CCInfo>() {
                                                @Override
                                                public void onSuccess(CCInfo response) {
                                                    // The callback can arrive after the fragment is
                                                    // detached. isAdded keeps it from touching views or
                                                    // resources then.
                                                    if (isAdded()) {
                                                        setProgressVisible(false);
                                                        // The form is cleared before the card is applied, so
                                                        // reopening the form for another card starts empty.
                                                        clearInputs();
                                                        if (response != null) {
                                                            // A null response skips applyUpdatedCard, so the
                                                            // cleared form stays on screen and selectedIndex and
                                                            // gateway keep their values.
                                                            applyUpdatedCard(response);
                                                        }
                                                        // Uses the activity captured in onAttach, and skips
                                                        // the toast if that activity is finishing.
                                                        if (activity != null && !activity.isFinishing()) {
                                                            Toast.makeText(activity,
                                                                    activity.getResources().getString(R.string.update_card_success), Toast.LENGTH_LONG).show();
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Error error) {
                                                    // On failure the inputs are kept, so the user can
                                                    // correct them and press continue again.
                                                    if (isAdded()) {
                                                        setProgressVisible(false);
                                                        Toast.makeText(activity,
                                                                error.getMessage(), Toast.LENGTH_LONG).show();


                                                    }
                                                }
                                            });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                    break;
                // Opens the privacy and terms page through NavigationUtils and does no validation.
                case R.id.privacyPolicyTV:
                    NavigationUtils.openWebView(getActivity(), AppKeys.NAV_PRIVACY_TERMS, null);
                    break;

            }
        }
    };


    /**
     * Creates the SDK through OttSdkBridge on first use. If that returns null, nothing is fetched
     * and no progress is shown.
     */
    private void loadCards() {
        if(ottSdk== null) {
            ottSdk = OttSdkBridge.createSdk(activity);
        }
        if (ottSdk != null) {
            setProgressVisible(true);
            ottSdk.getPaymentManager().getCCDetails(new PaymentManager.PaymentCallback<List<CCDetails>>() {
                @Override
                public void onSuccess(List<CCDetails> response) {
                    if (isAdded()) {
                        setProgressVisible(false);
                        // A null or empty list shows the not-available message and leaves
                        // ccDetailsList as it was.
                        if (response == null || response.size() == 0) {
                            showContentNotFound(true, resources.getString(R.string.billing_info_not_available), "", null);
                        } else {
                            // Clearing and refilling keeps the same list instance that the adapter
                            // reads. A new list is made only if the field is null.
                            if (UpdateCardFragment.this.ccDetailsList != null) {
                                UpdateCardFragment.this.ccDetailsList.clear();
                            }
                            if (UpdateCardFragment.this.ccDetailsList == null) {
                                UpdateCardFragment.this.ccDetailsList = new ArrayList<>();
                            }

                            UpdateCardFragment.this.ccDetailsList.addAll(response);

                            // A full refresh rebinds every row, so each update button's captured
                            // position matches the new list.
                            UpdateCardFragment.this.billingInfoRecycler.getAdapter().notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onFailure(Error error) {
                    if (isAdded()) {
                        setProgressVisible(false);
                        // On failure both the selected-card header and the list container are
                        // hidden, and only the error message stays.
                        if (selectedCardLayout != null) {
                            selectedCardLayout.setVisibility(View.GONE);
                        }
                        if (billingInfoLayout != null) {
                            billingInfoLayout.setVisibility(View.GONE);
                        }
                        showContentNotFound(true, error.getMessage(), "", null);
                    }
                }
            });
        }
    }

    /**
     * Empties every input and error text but leaves the error views' visibility as it is.
     */
    private void clearInputs() {
        nameEditText.setText("");
        cardNumberEditText.setText("");
        cardExpiryEditText.setText("");
        cvvEditText.setText("");
        zipcodeEditText.setText("");
        addressEditText.setText("");
        zipcodeErrorText.setText("");
        addressErrorText.setText("");
        cardNameErrorText.setText("");
        cvvErrorText.setText("");
        cardNumberErrorText.setText("");
        cardExpiryErrorText.setText("");
    }

    /**
     * Must run before selectedIndex is reset, because it writes the new partial number into the
     * entry at that index. It then switches back to list mode and clears the selection.
     */
    private void applyUpdatedCard(CCInfo info) {
        if (ccDetailsList != null) {
            ccDetailsList.get(selectedIndex).setPartialCreditCard(info.getPartialCardNumber());

            if (billingInfoRecycler != null) {
                billingInfoRecycler.setVisibility(View.VISIBLE);
            }
            if (billingInfoLayout != null) {
                billingInfoLayout.setVisibility(View.VISIBLE);
            }
            if (selectedCardLayout != null) {
                selectedCardLayout.setVisibility(View.GONE);
            }
            if (paymentLayout != null) {
                paymentLayout.setVisibility(View.GONE);
            }
            // With gateway empty and selectedIndex at -1, a later submit depends on selectCard
            // running again first.
            gateway = "";
            selectedIndex = -1;
            billingInfoRecycler.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Switches to form mode and stores the position even when it is out of range. In that case the
     * header text, gateway and expiry filter are left unchanged.
     */
    private void selectCard(int position) {
        if (billingInfoRecycler != null) {
            billingInfoRecycler.setVisibility(View.GONE);
        }
        if (billingInfoLayout != null) {
            billingInfoLayout.setVisibility(View.GONE);
        }
        if (selectedCardLayout != null) {
            selectedCardLayout.setVisibility(View.VISIBLE);
        }
        if (paymentLayout != null) {
            paymentLayout.setVisibility(View.VISIBLE);
        }
        selectedIndex = position;
        if (position > -1 && position < ccDetailsList.size()) {
            // The header shows the chosen card's partial number, so the user can see which card
            // the form will update.
            selectedCardText.setText(ccDetailsList.get(position).getPartialCreditCard());
            gateway = ccDetailsList.get(position).getGateway();

            // The hint and a 6-character limit match the YYYYMM format that the submit handler
            // checks and splits after four characters.
            cardExpiryEditText.setHint("YYYYMM");
            // setFilters replaces every filter on the field, including any set in the layout, with
            // this single length limit.
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(6);
            cardExpiryEditText.setFilters(FilterArray);
        }
    }

    /**
     * Looks up every view, wires the click listeners and the recycler, and starts in list mode
     * with the form hidden.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_update_card, container, false);

        bindViews(view);

        selectedCardLayout = view.findViewById(R.id.selectedcard_layout);
        billingInfoLayout = view.findViewById(R.id.billinginfo_layout);
        billingInfoRecycler = view.findViewById(R.id.billing_info);
        paymentLayout = view.findViewById(R.id.paymentLayout);
        editButton = view.findViewById(R.id.edit_button);
        selectedCardText = view.findViewById(R.id.selectedcard);

        nameEditText = view.findViewById(R.id.nameOnYourCardEditText);
        cardNumberEditText = view.findViewById(R.id.cardNumberEditText);
        cardExpiryEditText = view.findViewById(R.id.cardExpiryDate);
        cvvEditText = view.findViewById(R.id.cvvEditText);
        zipcodeEditText = view.findViewById(R.id.zipcodeEditText);
        addressEditText = view.findViewById(R.id.addressEditText);
        zipcodeLabel = view.findViewById(R.id.zipcodeText);
        addressLabel = view.findViewById(R.id.addressText);
        zipcodeErrorText = view.findViewById(R.id.zipcodeErrorText);
        addressErrorText = view.findViewById(R.id.addressErrorText);
        cardNameErrorText = view.findViewById(R.id.cardnameErrorText);
        cardNumberErrorText = view.findViewById(R.id.cardNumberErrorText);
        cardExpiryErrorText = view.findViewById(R.id.cardExpiryDateErrorText);
        privacyPolicyText = view.findViewById(R.id.privacyPolicyTV);
        cvvErrorText = view.findViewById(R.id.cardCVVErrorText);
        continueButton = view.findViewById(R.id.continueButton);

        continueButton.setOnClickListener(actionClickListener);
        privacyPolicyText.setOnClickListener(actionClickListener);

        // Returns from form mode to the card list and clears the form. selectedIndex and gateway
        // stay as they were until another card is picked.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (paymentLayout != null && paymentLayout.getVisibility() == View.VISIBLE) {
                    paymentLayout.setVisibility(View.GONE);
                    if (selectedCardLayout != null) {
                        selectedCardLayout.setVisibility(View.GONE);
                    }
                }
                if (billingInfoRecycler != null) {
                    billingInfoRecycler.setVisibility(View.VISIBLE);
                    if (billingInfoLayout != null) {
                        billingInfoLayout.setVisibility(View.VISIBLE);
                    }
                }
                clearInputs();
            }
        });

        billingInfoRecycler.setNestedScrollingEnabled(false);
        // onAttach runs before onCreateView, so activity is already set when the adapter and
        // layout manager are created here.
        UpdateCardFragment.CardListAdapter mCardListAdapter = new UpdateCardFragment.CardListAdapter(activity);
        billingInfoRecycler.setAdapter(mCardListAdapter);
        LinearLayoutManager mUpdateCardListLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        billingInfoRecycler.setHasFixedSize(true);
        billingInfoRecycler.setLayoutManager(mUpdateCardListLayoutManager);

        // Initial mode: the card list is visible and the selected-card header and entry form are
        // hidden until selectCard runs.
        billingInfoRecycler.setVisibility(View.VISIBLE);
        billingInfoLayout.setVisibility(View.VISIBLE);
        selectedCardLayout.setVisibility(View.GONE);
        paymentLayout.setVisibility(View.GONE);

        return view;
    }

    /**
     * Holds no data of its own; every method reads the enclosing fragment's ccDetailsList
     * directly.
     */
    public class CardListAdapter extends RecyclerView.Adapter<UpdateCardFragment.CardListAdapter.CardViewHolder> {
        Context context;


        public CardListAdapter(Context context) {
            this.context = context;

        }

        @Override
        public UpdateCardFragment.CardListAdapter.CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.update_card_item, parent, false);
            // Turning off focus on the row root leaves focus to the row's update button rather
            // than the whole item.
            view.setFocusableInTouchMode(false);
            view.setFocusable(false);
            return new UpdateCardFragment.CardListAdapter.CardViewHolder(view);
        }

        @Override
        public void onBindViewHolder(UpdateCardFragment.CardListAdapter.CardViewHolder holder, final int position) {

            if (ccDetailsList != null) {
                holder.cardText.setText(ccDetailsList.get(position).getPartialCreditCard());
                // Only entries marked updateable get a visible button. Its listener captures this
                // bind's position and passes it to selectCard.
                if (ccDetailsList.get(position).getIsUpdateable()) {
                    holder.updateButton.setVisibility(View.VISIBLE);
                    holder.updateButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectCard(position);
                        }
                    });
                } else {
                    // Recycled holders can carry a visible button from an updateable row, so it is
                    // hidden again for rows that are not updateable.
                    holder.updateButton.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 if the list is null. Before loadCards succeeds the list is empty, so it
            // also returns 0 then.
            return ccDetailsList == null ? 0 : ccDetailsList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        class CardViewHolder extends RecyclerView.ViewHolder {
            private TextView cardText;
            private Button updateButton;


            CardViewHolder(View itemView) {
                super(itemView);
                cardText = itemView.findViewById(R.id.selectedcard);
                updateButton = itemView.findViewById(R.id.update_button);

            }
        }
    }

    /**
     * Setting the title again on each start restores it when the user comes back to this fragment.
     */
    @Override
    public void onStart() {
        super.onStart();

        host.setTitle(getActivity().getResources().getString(R.string.billing_info));
    }

    /**
     * Cards are loaded only after the view exists, so the recycler already has its adapter when
     * the success callback calls notifyDataSetChanged.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadCards();
    }

    /**
     * Casting the context throws ClassCastException if the host activity does not implement
     * TitleHost.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        resources = context.getResources();
        host = (TitleHost) context;
        activity = getActivity();
        host.setTitle(getActivity().getResources().getString(R.string.billing_info));
    }
}
