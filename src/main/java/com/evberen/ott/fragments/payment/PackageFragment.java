/*
 * Shows a subscription plan picker: it asks the SDK payment manager for package data, fills the
 * header, the duration buttons and up to three tier buttons from the reply, and lists features in
 * a RecyclerView whose rows compare each tier's value. Clicks on duration and tier buttons only
 * change shared fields (durationCode, planType, the three selected flags) and ask the adapter to
 * rebind. Binding then works out which response and package match and, as a side effect, stores
 * the chosen package's id, price, currency and gateways in fields. The continue button reads those
 * fields and opens either sign-up or the payment gateway screen. The fragment's arguments must be
 * read before fetchPackages runs, because the source screen picks which SDK request is made.
 */
package com.evberen.ott.fragments.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.packagefeature.Feature;
import com.evberen.ottsdk.model.payments.packagefeature.PackageGeneric;
import com.evberen.ottsdk.model.payments.packagefeature.PackageResponse;
import com.evberen.ottsdk.model.payments.packagefeature.SupportedGateway;
import com.evberen.scope.R;

import java.util.ArrayList;
import java.util.List;

import app.details.ErrorStateFragment;
import app.utils.AppKeys;
import app.utils.CardHelper;
import app.utils.NavigationUtils;

/**
 * Uses setProgressVisible from ErrorStateFragment to show loading while the package request is
 * pending and to hide it when the request succeeds or fails.
 */
public class PackageFragment extends ErrorStateFragment {

    private TextView headerTitle, headerSubTitle;
    private TextView billingCycleText, priceOfferText;
    private TextView basicButtonText, standardButtonText, premiumButtonText;
    private Button monthlyButton, annualButton, basicButton, standardButton, premiumButton, continueButton;
    private LinearLayout basicButtonArrow, standardButtonArrow, premiumButtonArrow, durationButtonLayout;
    private RecyclerView featureList;
    private FeatureAdapter featureAdapter;
    private FragmentActivity activity;
    /**
     * Tier selection flags; each tier click sets exactly one of them to true, and onSuccess sets a
     * default only while all three are still false.
     */
    private boolean basicSelected = false, standardSelected = false, premiumSelected = false;
    /**
     * One entry per tier master from the last successful reply; it is cleared and refilled on each
     * success, and binding indexes into it.
     */
    private List<PackageResponse> packageResponses = new ArrayList<>();
    private List<Feature> features = new ArrayList<>();
    /**
     * Maps feature code to value for one package; binding overwrites it for each response it
     * visits.
     */
    private JsonObject featureValues = new JsonObject();
    /**
     * Indices found during binding, not on click: masterIndex points into packageResponses and
     * packageIndex into that response's packages; -1 means nothing has been found yet.
     */
    private int durationIndex = -1, packageIndex = -1, masterIndex = -1;
    /**
     * durationCode is compared case-insensitively with package duration codes ("M" or "Y"); the
     * two titles replace the {duration} placeholder in feature descriptions.
     */
    private String durationCode = "", monthlyTitle = "", annualTitle = "";
    /**
     * Purchase details copied from the matched package at the end of each bind and read by the
     * continue button; they stay empty until a tier and package have been matched.
     */
    List<SupportedGateway> supportedGateways = new ArrayList<>();
    String packageId = "", packageName = "", packageDurationCode = "", currency = "";
    /**
     * sourceScreen comes from the PAYMENT_TYPE argument and selects the SDK request; entryMode
     * comes from NAV_FROM; planType is matched as a substring of each master code.
     */
    private String sourceScreen = "", entryMode = "", planType = "";
    /**
     * Stays 0 when the matched package has no free trial.
     */
    private long freeTrialExpiry = 0;
    private double salePrice = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.package_new_screen, container, false);
        // The inherited views are bound first, before this fragment looks up its own views in the
        // same root.
        bindViews(rootView);

        headerTitle = rootView.findViewById(R.id.headerTitle);
        headerSubTitle = rootView.findViewById(R.id.headerSubTitle);

        billingCycleText = rootView.findViewById(R.id.billing_cycle);
        priceOfferText = rootView.findViewById(R.id.price_offer);

        monthlyButton = rootView.findViewById(R.id.monthly_button);
        annualButton = rootView.findViewById(R.id.annual_button);

        basicButton = rootView.findViewById(R.id.basic_button);
        standardButton = rootView.findViewById(R.id.standard_button);
        premiumButton = rootView.findViewById(R.id.premium_button);

        continueButton = rootView.findViewById(R.id.continue_button);

        basicButtonArrow = rootView.findViewById(R.id.basic_button_arrow);
        standardButtonArrow = rootView.findViewById(R.id.standard_button_arrow);
        premiumButtonArrow = rootView.findViewById(R.id.premium_button_arrow);

        basicButtonText = rootView.findViewById(R.id.basic_button_text);
        standardButtonText = rootView.findViewById(R.id.standard_button_text);
        premiumButtonText = rootView.findViewById(R.id.premium_button_text);

        durationButtonLayout = rootView.findViewById(R.id.pack_duration_button_layout);

        featureList = rootView.findViewById(R.id.pack_feature_list_recyclerview);
        // activity is set in onAttach, which runs before onCreateView, so the layout manager
        // receives a context here.
        featureList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        featureList.setHasFixedSize(true);
        // The adapter is created here but only attached in onSuccess, so the list stays empty, and
        // any notifyDataSetChanged call from a click has nothing to redraw until the data arrives.
        featureAdapter = new FeatureAdapter();

        // Set Click Listeners of all buttons here:-
        monthlyButton.setOnClickListener(planClickListener);
        // A single listener serves the duration, tier and continue buttons and tells them apart by
        // view id.
        annualButton.setOnClickListener(planClickListener);

        basicButton.setOnClickListener(planClickListener);
        standardButton.setOnClickListener(planClickListener);
        premiumButton.setOnClickListener(planClickListener);

        continueButton.setOnClickListener(planClickListener);

        if (getArguments() != null) {
            // A missing PAYMENT_TYPE becomes an empty string, so the later equalsIgnoreCase and
            // trim calls on sourceScreen have a non-null value.
            sourceScreen = getArguments().getString(AppKeys.PAYMENT_TYPE) != null ? getArguments().getString(AppKeys.PAYMENT_TYPE) : "";
            if (getArguments().containsKey(AppKeys.NAV_FROM)) {
                entryMode = getArguments().getString(AppKeys.NAV_FROM);
            }
        }
        // Fetch the subscription packages:-
        fetchPackages();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared static CardHelper.selectedIndex when this screen is destroyed; the
        // continue branch sends users to sign-up while it is 0 or below and no user is logged in.
        CardHelper.selectedIndex = -1;
    }

    /**
     * Tier clicks set one flag plus planType, and duration clicks set durationCode; each click
     * then calls notifyDataSetChanged. The rebind recomputes masterIndex, packageIndex and the
     * purchase fields, so nothing about the purchase is computed in this listener itself.
     */
    View.OnClickListener planClickListener = v -> {
        switch (v.getId()) {
            case R.id.basic_button:
                basicSelected = true;
                standardSelected = false;
                premiumSelected = false;
                // planType is a substring tested against master codes in binding; "basic" matches
                // a master whose code contains "basic".
                planType = "basic";
                basicButton.setBackground(getResources().getDrawable(2131231601));
                standardButton.setBackground(getResources().getDrawable(2131231600));
                premiumButton.setBackground(getResources().getDrawable(2131231600));

                basicButtonArrow.setVisibility(View.VISIBLE);
                standardButtonArrow.setVisibility(View.GONE);
                premiumButtonArrow.setVisibility(View.GONE);

                featureAdapter.notifyDataSetChanged();
                break;

            case R.id.standard_button:
                basicSelected = false;
                standardSelected = true;
                premiumSelected = false;
                // The standard button maps to the "classic" master code, the same substring used
                // to fill the standard column and button.
                planType = "classic";
                basicButton.setBackground(getResources().getDrawable(2131231600));
                standardButton.setBackground(getResources().getDrawable(2131231601));
                premiumButton.setBackground(getResources().getDrawable(2131231600));

                basicButtonArrow.setVisibility(View.GONE);
                standardButtonArrow.setVisibility(View.VISIBLE);
                premiumButtonArrow.setVisibility(View.GONE);

                featureAdapter.notifyDataSetChanged();
                break;

            case R.id.premium_button:
                basicSelected = false;
                standardSelected = false;
                premiumSelected = true;
                planType = "premium";
                basicButton.setBackground(getResources().getDrawable(2131231600));
                standardButton.setBackground(getResources().getDrawable(2131231600));
                premiumButton.setBackground(getResources().getDrawable(2131231601));

                basicButtonArrow.setVisibility(View.GONE);
                standardButtonArrow.setVisibility(View.GONE);
                premiumButtonArrow.setVisibility(View.VISIBLE);

                featureAdapter.notifyDataSetChanged();
                break;

            case R.id.monthly_button:
                // durationCode drives both the package lookup in binding and the choice of
                // monthlyTitle for the {duration} placeholder.
                durationCode = "M";
                monthlyButton.setTextColor(getResources().getColor(R.color.rm_theme_color));
                monthlyButton.setBackground(getResources().getDrawable(2131231597));
                annualButton.setTextColor(getResources().getColor(R.color.text_50_wite_color));
                annualButton.setBackground(getResources().getDrawable(2131231596));
                featureAdapter.notifyDataSetChanged();
                break;

            case R.id.annual_button:
                durationCode = "Y";
                monthlyButton.setTextColor(getResources().getColor(R.color.text_50_wite_color));
                monthlyButton.setBackground(getResources().getDrawable(2131231596));
                annualButton.setTextColor(getResources().getColor(R.color.rm_theme_color));
                annualButton.setBackground(getResources().getDrawable(2131231597));
                featureAdapter.notifyDataSetChanged();
                break;

            case R.id.continue_button:
                // masterIndex stays -1 until a row has been bound while a selectable tier is
                // chosen, so pressing continue before any tier pick only shows the error toast.
                if (masterIndex < 0) {
                    Toast.makeText(activity, getResources().getString(R.string.error_package_selection), Toast.LENGTH_LONG).show();
                    return;
                }
                // Re-checks the matched package: a package marked not selectable is the user's
                // current plan and cannot be bought again.
                if (!packageResponses.get(masterIndex).getPackageInfo().getPackages().get(packageIndex).getSelectable()) {
                    Toast.makeText(activity, getResources().getString(R.string.error_package_selection), Toast.LENGTH_LONG).show();
                    return;
                }
                // Sign-up path: with CardHelper.selectedIndex at 0 or below and no logged user
                // (for example right after onDestroy reset it to -1), the purchase details go to
                // the sign-up screen; otherwise they go straight to the gateway screen.
                if (CardHelper.selectedIndex <= 0 && OttSDK.getInstance().getPreferenceManager().getLoggedUser() == null) {
                    NavigationUtils.openScreenWithOrder(activity, ScreenType.SIGNUP, AppKeys.NAV_FROM_PAYMENT, null, 12,
                            packageId, packageName, freeTrialExpiry, supportedGateways, salePrice, packageDurationCode, currency, sourceScreen);
                } else {
                    // The Intent only serves as a holder for extras; its bundle is what the
                    // gateway screen receives.
                    Intent intent = new Intent();
                    intent.putExtra(AppKeys.NAV_FROM, getArguments() != null ? getArguments().getString(AppKeys.NAV_FROM) : null);
                    intent.putExtra(AppKeys.PAYMENT_TYPE, sourceScreen);
                    intent.putExtra(AppKeys.PURCHASE_IDS, packageId);
                    intent.putExtra(AppKeys.PURCHASE_FREE_TRIAL_EXPIRY, freeTrialExpiry);
                    intent.putExtra(AppKeys.PURCHASED_PACKAGES, packageName);
                    intent.putExtra(AppKeys.PURCHASE_VALUE, salePrice);
                    intent.putExtra(AppKeys.PURCHASE_DURATION, packageDurationCode);
                    intent.putExtra(AppKeys.CURRENCY, currency);
                    // putParcelableArrayListExtra takes an ArrayList; the field starts as an
                    // ArrayList but is replaced by the SDK list during binding.
                    intent.putParcelableArrayListExtra(AppKeys.GATEWAY, (ArrayList<? extends Parcelable>) supportedGateways);
                    NavigationUtils.openFragmentForScreen(activity, ScreenType.PAYMENT_GATEWAYS, intent.getExtras());
                }
                break;
        }
    };

    /**
     * One row per feature. Each row has a cell for the basic, standard and premium tier, each
     * shown either as an image or as a text button.
     */
    private class FeatureAdapter extends RecyclerView.Adapter<FeatureAdapter.FeatureViewHolder> {

        class FeatureViewHolder extends RecyclerView.ViewHolder {

            private TextView featureTitle;
            private Button basicItem, standardItem, premiumItem;
            private ImageButton basicImage, standardImage, premiumImage;

            public FeatureViewHolder(View view) {
                super(view);

                featureTitle = view.findViewById(R.id.feature_title);
                basicItem = view.findViewById(R.id.basic_item);
                basicImage = view.findViewById(R.id.basic_image_item);
                standardItem = view.findViewById(R.id.standard_item);
                standardImage = view.findViewById(R.id.standard_image_item);
                premiumItem = view.findViewById(R.id.premium_item);
                premiumImage = view.findViewById(R.id.premium_image_item);
            }
        }

        @Override
        public FeatureAdapter.FeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated with the cached activity and made non-focusable, so list rows do
            // not take focus.
            View view = LayoutInflater.from(activity).inflate(R.layout.package_feature_list_item, parent, false);
            view.setFocusableInTouchMode(false);
            view.setFocusable(false);

            return new FeatureAdapter.FeatureViewHolder(view);
        }

        @Override
        public void onBindViewHolder(FeatureAdapter.FeatureViewHolder holder, int position) {
            int totalPackageResponses = packageResponses.size();
            String dataType = features.get(position).getDataType();
            String featureDesc = features.get(position).getDescription();
            // The user may be null when nobody is logged in; the placeholder check below allows
            // for that.
            User loggedUser = OttSDK.getInstance().getPreferenceManager().getLoggedUser();

            String freeTrialFeatureMessage = OttSDK.getInstance().getApplicationManager().getAppConfigurations().getFreeTrialFeatureMessage();
            // The placeholder is replaced with the configured message, or with an empty string if
            // the user has already availed a free trial; if the config message is null the
            // placeholder text stays as it is.
            if (featureDesc.contains("{FREE_TRIAL_FEATURE_MESSAGE}") && freeTrialFeatureMessage != null) {
                featureDesc = featureDesc.replace("{FREE_TRIAL_FEATURE_MESSAGE}", loggedUser != null && loggedUser.getFreetrialAvailed() ? "" : freeTrialFeatureMessage);
            }

            // Any duration code other than "M", not only "Y", uses the annual title here.
            if (featureDesc.contains("{duration}")) {
                if (durationCode.equalsIgnoreCase("M")) {
                    featureDesc = featureDesc.replace("{duration}", monthlyTitle);
                } else {
                    featureDesc = featureDesc.replace("{duration}", annualTitle);
                }
            }

            holder.featureTitle.setText(featureDesc);

            // Reassigned for each response that has a package for the current duration; responses
            // without one are skipped and do not touch it.
            String featureValue = "";

            for (int index = 0; index < totalPackageResponses; index++) {
                int totalPackages = packageResponses.get(index).getPackageInfo().getPackages().size();
                // Reset for each response, so a match in one response never carries over to the
                // next.
                durationIndex = -1;
                for (int index2 = 0; index2 < totalPackages; index2++) {
                    // The last package whose duration code matches wins. If none matches,
                    // durationIndex stays -1 and this response is skipped.
                    if (durationCode.equalsIgnoreCase(packageResponses.get(index).getPackageInfo().getPackages().get(index2).getDurationCode())) {
                        durationIndex = index2;
                    }
                    // packageIndex is not reset per response or row, so it keeps the last match
                    // across all responses. Example: planType "premium" and durationCode "Y" leave
                    // it at the index of the yearly package inside the premium response. While
                    // planType is still empty every master code contains it, so packageIndex then
                    // follows the last matching package of the last response.
                    if (packageResponses.get(index).getPackageInfo().getMaster().getCode().contains(planType) &&
                            durationCode.equalsIgnoreCase(packageResponses.get(index).getPackageInfo().getPackages().get(index2).getDurationCode())) {
                        packageIndex = index2;
                    }
                }

                if (durationIndex < 0) {
                    continue;
                }
                // Feature values come from the package that matches the current duration.
                featureValues = packageResponses.get(index).getPackageInfo().getPackages().get(durationIndex).getFeatures();

                // A feature code absent from the package's map is treated as "false" and drawn
                // with the "false" image.
                if (featureValues.get(features.get(position).getCode()) != null) {
                    featureValue = featureValues.get(features.get(position).getCode()).getAsString();
                } else {
                    featureValue = "false";
                }

                // This local salePrice hides the field of the same name and holds the price's
                // toString text; the field is only set after the loop.
                String salePrice = packageResponses.get(index).getPackageInfo().getPackages().get(durationIndex).getSalePrice().toString();
                // A {salePrice} placeholder takes the price text, e.g. "{salePrice}/month" with a
                // price text of "4.99" becomes "4.99/month".
                if (featureValue.contains("{salePrice}")) {
                    featureValue = featureValue.replace("{salePrice}", salePrice);
                } else if (dataType.equalsIgnoreCase("days")) {
                    if (!featureValue.equalsIgnoreCase("false")) {
                        featureValue += " " + dataType;
                    }
                }

                // The tier column is chosen by substring of the master code, tested in the order
                // basic, classic, premium; a master whose code contains none of them fills no
                // column.
                if (packageResponses.get(index).getPackageInfo().getMaster().getCode().contains("basic")) {
                    // Three cases: "true" shows a check image, "false" shows a second image, and
                    // any other text is shown in the text button instead of the image.
                    if (featureValue.equalsIgnoreCase("true")) {
                        holder.basicImage.setImageDrawable(basicSelected ? getResources().getDrawable(R.drawable.ic_right_mark_white) : getResources().getDrawable(R.drawable.ic_right_mark_dim));

                        holder.basicImage.setVisibility(View.VISIBLE);
                        holder.basicItem.setVisibility(View.GONE);
                    } else if (featureValue.equalsIgnoreCase("false")) {
                        holder.basicImage.setImageDrawable(basicSelected ? getResources().getDrawable(2131231179) : getResources().getDrawable(R.drawable.ic_close_mark_dim));

                        holder.basicImage.setVisibility(View.VISIBLE);
                        holder.basicItem.setVisibility(View.GONE);
                    } else {
                        holder.basicImage.setVisibility(View.GONE);
                        holder.basicItem.setVisibility(View.VISIBLE);
                        holder.basicItem.setText(featureValue);
                    }

                    // A package that is not selectable is labelled as the current plan, and its
                    // tier button is disabled and gets a separate background.
                    if (!packageResponses.get(index).getPackageInfo().getPackages().get(durationIndex).getSelectable()) {
                        basicButtonText.setText(getResources().getString(R.string.current_plan));
                        basicButtonText.setTextColor(getResources().getColor(R.color.manatee));
                        basicButtonText.setVisibility(View.VISIBLE);

                        basicButton.setEnabled(false);
                        basicButton.setBackground(getResources().getDrawable(2131231599));
                        basicButtonArrow.setVisibility(View.GONE);
                    } else {
                        basicButton.setEnabled(true);

                        if (basicSelected) {
                            // masterIndex is only set here, when this tier is both selectable and
                            // selected, which is what lets continue proceed.
                            masterIndex = index;

                            // The "selected plan" label appears only when the screen was opened
                            // with a payment type, such as upgrade or change.
                            if (sourceScreen.trim().length() != 0) {
                                basicButtonText.setText(getResources().getString(R.string.selected_plan));
                                basicButtonText.setTextColor(getResources().getColor(R.color.white));
                                basicButtonText.setVisibility(View.VISIBLE);
                            }

                            basicButton.setBackground(getResources().getDrawable(2131231601));
                            basicButtonArrow.setVisibility(View.VISIBLE);

                            // Highlights whichever of the image or text cell was made visible
                            // above.
                            if (holder.basicImage.getVisibility() == View.VISIBLE) {
                                holder.basicImage.setBackgroundColor(getResources().getColor(R.color.package_button_bg_30_color));
                            } else if (holder.basicItem.getVisibility() == View.VISIBLE) {
                                holder.basicItem.setTextColor(getResources().getColor(R.color.white));
                                holder.basicItem.setBackgroundColor(getResources().getColor(R.color.package_button_bg_30_color));
                            }
                        } else {
                            basicButtonText.setVisibility(View.INVISIBLE);

                            basicButton.setBackground(getResources().getDrawable(2131231600));
                            basicButtonArrow.setVisibility(View.GONE);

                            // Holders are recycled, so the unselected colours are set again to
                            // clear any highlight left from an earlier bind.
                            holder.basicImage.setBackgroundColor(getResources().getColor(R.color.home_bg_color));
                            holder.basicItem.setTextColor(getResources().getColor(R.color.text_50_wite_color));
                            holder.basicItem.setBackgroundColor(getResources().getColor(R.color.home_bg_color));
                        }
                    }
                } else if (packageResponses.get(index).getPackageInfo().getMaster().getCode().contains("classic")) {
                    if (featureValue.equalsIgnoreCase("true")) {
                        holder.standardImage.setImageDrawable(standardSelected ? getResources().getDrawable(R.drawable.ic_right_mark_white) :
                                getResources().getDrawable(R.drawable.ic_right_mark_dim));

                        holder.standardImage.setVisibility(View.VISIBLE);
                        holder.standardItem.setVisibility(View.GONE);
                    } else if (featureValue.equalsIgnoreCase("false")) {
                        holder.standardImage.setImageDrawable(standardSelected ? getResources().getDrawable(2131231179) :
                                getResources().getDrawable(R.drawable.ic_close_mark_dim));

                        holder.standardImage.setVisibility(View.VISIBLE);
                        holder.standardItem.setVisibility(View.GONE);
                    } else {
                        holder.standardImage.setVisibility(View.GONE);
                        holder.standardItem.setVisibility(View.VISIBLE);
                        holder.standardItem.setText(featureValue);
                    }

                    if (!packageResponses.get(index).getPackageInfo().getPackages().get(durationIndex).getSelectable()) {
                        standardButtonText.setVisibility(View.VISIBLE);
                        standardButtonText.setText(getResources().getString(R.string.current_plan));
                        standardButtonText.setTextColor(getResources().getColor(R.color.manatee));

                        standardButton.setEnabled(false);
                        standardButton.setBackground(getResources().getDrawable(2131231599));
                        standardButtonArrow.setVisibility(View.GONE);
                    } else {
                        standardButton.setEnabled(true);

                        if (standardSelected) {
                            masterIndex = index;

                            if (sourceScreen.trim().length() != 0) {
                                standardButtonText.setText(getResources().getString(R.string.selected_plan));
                                standardButtonText.setTextColor(getResources().getColor(R.color.white));
                                standardButtonText.setVisibility(View.VISIBLE);
                            }

                            standardButton.setBackground(getResources().getDrawable(2131231601));
                            standardButtonArrow.setVisibility(View.VISIBLE);

                            if (holder.standardImage.getVisibility() == View.VISIBLE) {
                                holder.standardImage.setBackgroundColor(getResources().getColor(R.color.package_button_bg_30_color));
                            } else if (holder.standardItem.getVisibility() == View.VISIBLE) {
                                holder.standardItem.setTextColor(getResources().getColor(R.color.white));
                                holder.standardItem.setBackgroundColor(getResources().getColor(R.color.package_button_bg_30_color));
                            }
                        } else {
                            standardButtonText.setVisibility(View.INVISIBLE);

                            standardButton.setBackground(getResources().getDrawable(2131231600));
                            standardButtonArrow.setVisibility(View.GONE);

                            holder.standardImage.setBackgroundColor(getResources().getColor(R.color.home_bg_color));
                            holder.standardItem.setTextColor(getResources().getColor(R.color.text_50_wite_color));
                            holder.standardItem.setBackgroundColor(getResources().getColor(R.color.home_bg_color));
                        }
                    }
                } else if (packageResponses.get(index).getPackageInfo().getMaster().getCode().contains("premium")) {
                    if (featureValue.equalsIgnoreCase("true")) {
                        holder.premiumImage.setImageDrawable(premiumSelected ? getResources().getDrawable(R.drawable.ic_right_mark_white) :
                                getResources().getDrawable(R.drawable.ic_right_mark_dim));

                        holder.premiumImage.setVisibility(View.VISIBLE);
                        holder.premiumItem.setVisibility(View.GONE);
                    } else if (featureValue.equalsIgnoreCase("false")) {
                        holder.premiumImage.setImageDrawable(premiumSelected ? getResources().getDrawable(2131231179) :
                                getResources().getDrawable(R.drawable.ic_close_mark_dim));

                        holder.premiumImage.setVisibility(View.VISIBLE);
                        holder.premiumItem.setVisibility(View.GONE);
                    } else {
                        holder.premiumImage.setVisibility(View.GONE);
                        holder.premiumItem.setVisibility(View.VISIBLE);
                        holder.premiumItem.setText(featureValue);
                    }

                    if (!packageResponses.get(index).getPackageInfo().getPackages().get(durationIndex).getSelectable()) {
                        premiumButtonText.setVisibility(View.VISIBLE);
                        premiumButtonText.setText(getResources().getString(R.string.current_plan));
                        premiumButtonText.setTextColor(getResources().getColor(R.color.manatee));

                        premiumButton.setEnabled(false);
                        premiumButton.setBackground(getResources().getDrawable(2131231599));
                        premiumButtonArrow.setVisibility(View.GONE);
                    } else {
                        premiumButton.setEnabled(true);

                        if (premiumSelected) {
                            masterIndex = index;

                            if (sourceScreen.trim().length() != 0) {
                                premiumButtonText.setText(getResources().getString(R.string.selected_plan));
                                premiumButtonText.setTextColor(getResources().getColor(R.color.white));
                                premiumButtonText.setVisibility(View.VISIBLE);
                            }

                            premiumButton.setBackground(getResources().getDrawable(2131231601));
                            premiumButtonArrow.setVisibility(View.VISIBLE);

                            if (holder.premiumImage.getVisibility() == View.VISIBLE) {
                                holder.premiumImage.setBackgroundColor(getResources().getColor(R.color.package_button_bg_30_color));
                            } else if (holder.premiumItem.getVisibility() == View.VISIBLE) {
                                holder.premiumItem.setTextColor(getResources().getColor(R.color.white));
                                holder.premiumItem.setBackgroundColor(getResources().getColor(R.color.package_button_bg_30_color));
                            }
                        } else {
                            premiumButtonText.setVisibility(View.INVISIBLE);

                            premiumButton.setBackground(getResources().getDrawable(2131231600));
                            premiumButtonArrow.setVisibility(View.GONE);

                            holder.premiumImage.setBackgroundColor(getResources().getColor(R.color.home_bg_color));
                            holder.premiumItem.setTextColor(getResources().getColor(R.color.text_50_wite_color));
                            holder.premiumItem.setBackgroundColor(getResources().getColor(R.color.home_bg_color));
                        }
                    }
                }
            }

            // Copies purchase details only when both indices are set: masterIndex from the
            // selected tier and packageIndex from the duration match.
            if (packageIndex > -1 && masterIndex > -1) {
                supportedGateways = packageResponses.get(masterIndex).getSupportedGateway();
                packageId = String.valueOf(packageResponses.get(masterIndex).getPackageInfo().getPackages().get(packageIndex).getId());
                packageName = packageResponses.get(masterIndex).getPackageInfo().getMaster().getName();
                // Uses the free trial's expiry date when the package has a free trial, otherwise
                // 0.
                freeTrialExpiry = packageResponses.get(masterIndex).getPackageInfo().getPackages().get(packageIndex).getFreeTrial() != null ? packageResponses.get(masterIndex).getPackageInfo().getPackages().get(packageIndex).getFreeTrial().getExpiryDate() : 0L;
                salePrice = packageResponses.get(masterIndex).getPackageInfo().getPackages().get(packageIndex).getSalePrice();
                packageDurationCode = packageResponses.get(masterIndex).getPackageInfo().getPackages().get(packageIndex).getDurationCode();
                currency = packageResponses.get(masterIndex).getPackageInfo().getPackages().get(packageIndex).getCurrency();
            }
        }

        @Override
        public int getItemCount() {
            // One row per feature, so an empty feature list binds nothing and never runs the index
            // or purchase updates.
            return features.size();
        }
    }


    /**
     * Receives the reply for all three requests made by fetchPackages.
     */
    PaymentManager.PaymentCallback<PackageGeneric> paymentCallback = new PaymentManager.PaymentCallback<PackageGeneric>() {
        @Override
        public void onSuccess(PackageGeneric packageGeneric) {
            // The reply may arrive after the fragment has been removed; the isAdded check skips
            // touching views and resources in that case.
            if (isAdded()) {
                setProgressVisible(false);

                headerTitle.setText(packageGeneric.getTitle());
                headerSubTitle.setText(packageGeneric.getDescription());
                // The description is set but the subtitle is kept hidden.
                headerSubTitle.setVisibility(View.GONE);
                priceOfferText.setText(packageGeneric.getNote());

                // The reply's default duration becomes the first durationCode, so the first bind
                // already matches packages.
                durationCode = packageGeneric.getDefaultDuration();
                int totalDurations = packageGeneric.getDurations().size();
                billingCycleText.setVisibility(View.VISIBLE);
                continueButton.setVisibility(View.VISIBLE);

                // A duration with code "M" fills the monthly button and any other code fills the
                // annual button; with durations M and Y both buttons become visible. The highlight
                // of the default duration is set again on every pass, with the same result each
                // time.
                for (int index = 0; index < totalDurations; index++) {
                    if (packageGeneric.getDurations().get(index).getCode().equalsIgnoreCase("M")) {
                        monthlyTitle = packageGeneric.getDurations().get(index).getTitle();
                        monthlyButton.setText(monthlyTitle);
                        monthlyButton.setVisibility(View.VISIBLE);
                    } else {
                        annualTitle = packageGeneric.getDurations().get(index).getTitle();
                        annualButton.setVisibility(View.VISIBLE);
                        annualButton.setText(annualTitle);
                    }

                    if (packageGeneric.getDefaultDuration().equalsIgnoreCase("M")) {
                        monthlyButton.setTextColor(getResources().getColor(R.color.rm_theme_color));
                        monthlyButton.setBackground(getResources().getDrawable(2131231597));
                    } else if (packageGeneric.getDefaultDuration().equalsIgnoreCase("Y")) {
                        annualButton.setTextColor(getResources().getColor(R.color.rm_theme_color));
                        annualButton.setBackground(getResources().getDrawable(2131231597));
                    }
                }

                // Clearing before adding makes a repeated fetch replace the old responses instead
                // of appending to them.
                if (packageResponses != null && packageResponses.size() > 0) {
                    packageResponses.clear();
                }
                packageResponses.addAll(packageGeneric.getPackageResponse());

                int totalPackageResponses = packageResponses.size();

                // Only tiers present in the reply get their button text and are made visible.
                for (int index = 0; index < totalPackageResponses; index++) {
                    if (packageResponses.get(index).getPackageInfo().getMaster().getCode().contains("basic")) {
                        basicButton.setText(packageResponses.get(index).getPackageInfo().getMaster().getName());
                        basicButton.setVisibility(View.VISIBLE);
                    } else if (packageResponses.get(index).getPackageInfo().getMaster().getCode().contains("classic")) {
                        standardButton.setText(packageResponses.get(index).getPackageInfo().getMaster().getName());
                        standardButton.setVisibility(View.VISIBLE);
                    } else if (packageResponses.get(index).getPackageInfo().getMaster().getCode().contains("premium")) {
                        premiumButton.setText(packageResponses.get(index).getPackageInfo().getMaster().getName());
                        premiumButton.setVisibility(View.VISIBLE);
                    }
                    // When entered from the USP or intro screen, the tier whose master id equals
                    // the reply's default master id is preselected, unless the user has already
                    // picked one. planType then holds the full master code, which always contains
                    // itself, so the match in binding still works.
                    if ((entryMode.equalsIgnoreCase(AppKeys.FROM_USP) || entryMode.equalsIgnoreCase(AppKeys.FROM_INTRO)) &&
                            packageGeneric.getDefaultPackageMasterId().equals(packageResponses.get(index).getPackageInfo().getMaster().getId())) {
                        if (!basicSelected && !standardSelected && !premiumSelected) {
                            planType = packageResponses.get(index).getPackageInfo().getMaster().getCode();

                            if (packageResponses.get(index).getPackageInfo().getMaster().getCode().contains("basic")) {
                                basicSelected = true;
                                basicButton.setBackground(getResources().getDrawable(2131231601));
                                basicButtonArrow.setVisibility(View.VISIBLE);
                            } else if (packageResponses.get(index).getPackageInfo().getMaster().getCode().contains("classic")) {
                                standardSelected = true;
                                standardButton.setBackground(getResources().getDrawable(2131231601));
                                standardButtonArrow.setVisibility(View.VISIBLE);
                            } else if (packageResponses.get(index).getPackageInfo().getMaster().getCode().contains("premium")) {
                                premiumSelected = true;
                                premiumButton.setBackground(getResources().getDrawable(2131231601));
                                premiumButtonArrow.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                // Features are replaced the same way as the responses.
                if (features != null && features.size() > 0) {
                    features.clear();
                }
                features.addAll(packageGeneric.getFeatures());

                // Attaching the adapter here triggers the first bind, which computes the indices
                // and purchase fields from the data just stored.
                featureList.setAdapter(featureAdapter);
            }
        }

        @Override
        public void onFailure(com.evberen.ottsdk.model.Error error) {
            // Failures are ignored once the fragment is detached; otherwise the progress is hidden
            // and the error message is shown in a toast.
            if (isAdded()) {
                if (activity == null) {
                    return;
                }
                setProgressVisible(false);
                Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Picks the request by source screen: the upgrade and change values use
     * getPackagesToUpgradeDowngrade with true and false as the second argument respectively, and
     * anything else, including an empty value, uses getPackagesGeneric.
     */
    public void fetchPackages() {
        // Show progress bar:-
        setProgressVisible(true);

        if (sourceScreen.equalsIgnoreCase(AppKeys.PAYMENT_UPGRADE_PLAN)) {
            OttSDK.getInstance().getPaymentManager().getPackagesToUpgradeDowngrade("true", true, paymentCallback);
        } else if (sourceScreen.equalsIgnoreCase(AppKeys.PAYMENT_CHANGE_PLAN)) {
            OttSDK.getInstance().getPaymentManager().getPackagesToUpgradeDowngrade("true", false, paymentCallback);
        } else {
            OttSDK.getInstance().getPaymentManager().getPackagesGeneric("true", paymentCallback);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Caches the host activity, which is used for toasts, inflating rows, the layout manager
        // and navigation.
        this.activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
