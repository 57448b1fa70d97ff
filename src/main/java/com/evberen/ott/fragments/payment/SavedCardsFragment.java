/*
 * Lists the user's saved cards for the braintree gateway and lets the user add or remove one.
 * loadSavedCards fetches the cards into the shared cards list and attaches a fresh adapter. A tap
 * on remove shows a confirmation dialog, deletes the card through the payment manager and calls
 * loadSavedCards again. The SDK reference is taken in onAttach and recreated through OttSdkBridge
 * if it is still missing when the view is built. The async callbacks check isAdded before touching
 * views, since replies can arrive after the fragment is detached.
 */
package com.evberen.ott.fragments.payment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.DialogCallback;
import callbacks.TitleHost;
import app.utils.AppConstants;
import app.utils.NavigationUtils;
import app.utils.OttSdkBridge;

import com.bumptech.glide.Glide;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.payments.CCDetails;
import com.evberen.scope.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SavedCardsFragment extends Fragment {
    /**
     * Backing list shared with the adapter; each non-empty load clears and refills it in place.
     */
    private List<CCDetails> cards = new ArrayList<>();
    private Resources resources;
    private RecyclerView cardsRecycler;
    private Button addCardButton;
    private ProgressBar progressBar;
    private TextView headerView;
    private OttSDK sdk;
    private SavedCardsAdapter adapter;
    private FragmentActivity activity;
    /**
     * Title pushed to the host on every resume.
     */
    private String title = "Payment Method";
    private TitleHost titleHost;
    /**
     * URL prefix for card images; it stays empty when no SDK is available.
     */
    private String imagePath = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saved_cards, container, false);
        headerView = (TextView) view.findViewById(R.id.save_card_header_title);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        addCardButton = (Button) view.findViewById(R.id.addCard);
        cardsRecycler = (RecyclerView) view.findViewById(R.id.saved_card_recycler);
        // onAttach may have found no SDK instance, so one is created from the activity here before
        // it is used.
        if (sdk == null) {
            sdk = OttSdkBridge.createSdk(activity);
        }
        if (sdk != null) {
            imagePath = sdk.getApplicationManager().getAppConfigurations().getSavedCardsImagePath();
        }
        addCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the add-card screen with no arguments.
                NavigationUtils.openFragmentForScreen(activity, ScreenType.ADD_NEWCARD, null);
            }
        });
        // Cards are fetched each time the view is created.
        loadSavedCards();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((LoadScreenActivity) activity).getSupportActionBar().show();
        // The action bar is shown again on resume before the title is set on the host.
        titleHost.setTitle(title);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        resources = context.getResources();
        sdk = OttSDK.getInstance();
        // The context must implement TitleHost, or this cast throws.
        this.titleHost = (TitleHost) context;
    }

    /**
     * Does nothing when no SDK can be obtained. It shows the spinner; the reply then either hides
     * the header and list for a null or empty result, or refills cards and attaches a new adapter
     * and layout manager.
     */
    private void loadSavedCards() {
        if (sdk == null) {
            sdk = OttSdkBridge.createSdk(activity);
        }
        
        if (sdk != null) {
            progressBar.setVisibility(View.VISIBLE);
            sdk.getPaymentManager().getCCDetails("braintree", new PaymentManager.PaymentCallback<List<CCDetails>>() {
                @Override
                public void onSuccess(List<CCDetails> result) {

                    // A reply after the fragment is detached is dropped, since its views and
                    // activity can no longer be used.
                    if (!isAdded()) {
                        return;
                    }
                    progressBar.setVisibility(View.GONE);
                    // With no cards, only visibility changes; the cards list and the adapter are
                    // left as they were.
                    if (result == null || result.size() == 0) {
                        headerView.setVisibility(View.GONE);
                        cardsRecycler.setVisibility(View.GONE);
                    } else {
                        if(cards != null)
                            cards.clear();
                        if(cards == null)
                            cards = new ArrayList<>();
                        cards.addAll(result);
                        cardsRecycler.setVisibility(View.VISIBLE);
                        cardsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                        cardsRecycler.setHasFixedSize(true);
                        // A new adapter is created for each load, so every view holder is built
                        // again and re-reads the card count for the remove link.
                        adapter = new SavedCardsAdapter();
                        cardsRecycler.setAdapter(adapter);
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    if (!isAdded()) {
                        return;
                    }
                    progressBar.setVisibility(View.GONE);
                    headerView.setVisibility(View.GONE);
                    cardsRecycler.setVisibility(View.GONE);
                    Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Binds each card's masked number and type image from the fragment's cards list. Its only
     * state of its own is the last confirmation message.
     */
    private class SavedCardsAdapter extends RecyclerView.Adapter<SavedCardsAdapter.CardViewHolder> {
        private String confirmationMessage = "";

        @Override
        public void onBindViewHolder(final CardViewHolder holder, final int position) {
            // A masked number such as 'XXXX1234' becomes 'XXXX - XXXX - XXXX - 1234'; numbers
            // without 'XXXX' are shown as they are.
            String number = cards.get(position).getPartialCreditCard();
            if (number.contains("XXXX"))
                number = number.replace("XXXX", "XXXX - XXXX - XXXX - ");
            holder.cardNumberView.setText(number);
            // The image URL is imagePath, then the card type, then '.png'. The default image
            // stands in while loading and on error.
            Glide.with(holder.cardItemLayout.getContext())
                    .load(imagePath + cards.get(position).getCardType() + ".png") // URL
                    .placeholder(R.drawable.default_img)
                    .error(R.drawable.default_img)
                    .into(holder.cardImageView);
        }

        @Override
        public CardViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.saved_card_item, parent, false);
            view.setFocusableInTouchMode(false);
            view.setFocusable(false);
            return new CardViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return cards == null ? 0 : cards.size();
        }

        class CardViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout cardItemLayout;
            private ImageView cardImageView;
            private ImageView radioImageView;
            private TextView cardNumberView;
            private TextView removeCardView;

            public CardViewHolder(View view) {
                super(view);
                cardItemLayout = (RelativeLayout) view.findViewById(R.id.saved_card_item);
                cardImageView = (ImageView) view.findViewById(R.id.saved_card_image);
                radioImageView = (ImageView) view.findViewById(R.id.radio_image);
                cardNumberView = (TextView) view.findViewById(R.id.saved_card_number);
                removeCardView = (TextView) view.findViewById(R.id.remove_card);

                // Whether the remove link shows is decided when the holder is created, not on
                // bind. With a single card it is hidden, so the last card cannot be removed from
                // this list.
                if (cards.size() > 1)
                    removeCardView.setVisibility(View.VISIBLE);
                else
                    removeCardView.setVisibility(View.GONE);

                // The radio marker is hidden for every row.
                radioImageView.setVisibility(View.GONE);
                removeCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HashMap<String, String> saveCardData = new HashMap<>();
                        // getAdapterPosition() gives the holder's current adapter position, so the card is looked
                        // up at click time rather than bind time.
                        String number = cards.get(getAdapterPosition()).getPartialCreditCard();
                        // The dialog uses spaces instead of dashes, so 'XXXX1234' reads 'XXXX XXXX
                        // XXXX 1234'.
                        if (number.contains("XXXX"))
                            number = number.replace("XXXX", "XXXX XXXX XXXX ");
                        confirmationMessage = String.format(activity.getResources().getString(R.string.remove_saved_card_confirmation_message), number);
                        saveCardData.put(AppConstants.dialogMessageKey, confirmationMessage);
                        // The dialog gets 'No' and 'Yes, Remove' as its two labels; only button
                        // number 1 below leads to deletion.
                        saveCardData.put(AppConstants.dialogButtonLabel2Key, "Yes, Remove");
                        saveCardData.put(AppConstants.dialogButtonLabel1Key, "No");
                        NavigationUtils.showAppDialog(
                                activity,
                                DialogType.REMOVE_SAVED_CARD_DIALOG,
                                saveCardData,
                                new DialogCallback() {
                                    @Override
                                    public void onDialogAction(boolean flag, int buttonNumber) {
                                        // Any button number other than 1 leaves the card in place.
                                        switch (buttonNumber) {
                                            case 1:
                                                JSONObject object = new JSONObject();
                                                try {
                                                    // The card is looked up again when the removal is
                                                    // confirmed, and its profile id is sent as a string
                                                    // under 'profile_id'.
                                                    object.put("profile_id", cards.get(getAdapterPosition()).getPaymentProfileInfoId().toString());
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                progressBar.setVisibility(View.VISIBLE);
                                                // On success the list is reloaded from the server
                                                // rather than edited locally.
                                                sdk.getPaymentManager().deleteCard(object, new PaymentManager.PaymentCallback<String>() {
                                                    @Override
                                                    public void onSuccess(String message) {
                                                        if (!SavedCardsFragment.this.isAdded()) {
                                                            return;
                                                        }
                                                        progressBar.setVisibility(View.GONE);
                                                        loadSavedCards();
                                                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                                                    }

                                                    @Override
                                                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                                                        // On failure the list is left unchanged and only the
                                                        // error message is shown.
                                                        if (!SavedCardsFragment.this.isAdded()) {
                                                            return;
                                                        }
                                                        progressBar.setVisibility(View.GONE);
                                                        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                                break;
                                        }
                                    }

                                    @Override
                                    public void onOptionSelected(boolean flag, int parameter1, int parameter2) {

                                    }

                                    @Override
                                    public void onTextSubmitted(String directory) {
                                    }
                                }
                        );

                    }
                });
            }
        }
    }

}
