/*
 * Lists the packs the user has marked selected in the host LoadScreenActivity's pendingItems for
 * one tab group, lets the user remove them, and starts checkout. onAttach stores the activity,
 * resources and title host; onCreateView builds the list and reads the group id from
 * PAY_TAB_POSITION; onActivityCreated then calls reloadData, which rebuilds the controller from
 * the host's pending list. Removing a card clears its selected flag in that shared list, so the
 * host sees the change. The continue button checks sign-in and OTP state, joins the chosen packs
 * into id, name and price values, and opens a payment screen picked by the first pack's gateway.
 */
package com.evberen.ott.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.controllers.PaymentsRowController;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.scope.R;

import java.util.ArrayList;
import java.util.List;

import app.details.ErrorStateFragment;
import callbacks.CardClickListener;
import callbacks.RetryListener;
import callbacks.TitleHost;

import app.utils.AppKeys;
import app.utils.EndlessScrollListener;
import app.utils.NavigationUtils;
import app.utils.SpacingItemDecoration;

import rows.HeaderRow;

/**
 * Passed as the CardClickListener to each PaymentsRowController it creates; onItemSelected is the
 * only one of the three callbacks with a body.
 */
public class SelectedPacksFragment extends ErrorStateFragment implements CardClickListener {

    private Bundle arguments;
    private FragmentActivity activity;
    private View rootView;
    public LinearLayoutManager layoutManager;
    EndlessScrollListener scrollListener;
    public RecyclerView packsList;
    private PaymentsRowController rowController;
    public Button continueButton;
    private TitleHost titleHost;
    private Resources resources;
    private OttSDK sdk;
    private String logTag =  getClass().getSimpleName();
    /**
     * One pool kept for the fragment's lifetime, set on packsList and passed to every controller
     * the fragment creates.
     */
    private final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
    /**
     * Holds one HeaderRow per selected pack and is rebuilt by collectSelectedItems; card positions
     * from the controller index into it when a card is removed.
     */
    private List<HeaderRow> selectedItems  =new ArrayList<>();
    /**
     * Group id of the packs shown. It is read from PAY_TAB_POSITION in onCreateView, before
     * onActivityCreated triggers the first collect, and is 0 when the argument is missing.
     */
    private int packType  =0;

    /**
     * Serves as the retry action of the empty state; requires the host to be a LoadScreenActivity.
     */
    RetryListener backPressHandler = new RetryListener() {
        @Override
        public void onRetry() {
            ((LoadScreenActivity)activity).onBackPressed();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Uses the activity that onAttach has already stored by this point.
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.selected_packs_layout, container, false);
        bindViews(rootView);
        packsList = (RecyclerView) rootView.findViewById(R.id.selected_package_items);
        continueButton = (Button) rootView.findViewById(R.id.continue_button);
        layoutManager = new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false);
        packsList.setLayoutManager(layoutManager);

        //Setting paddings to display
        packsList.setHasFixedSize(true);
        packsList.setRecycledViewPool(viewPool);
        packsList.setNestedScrollingEnabled(false);
        packsList.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.recyclerview_padding), activity.getResources().getDimensionPixelSize(R.dimen.recyclerview_padding),
                getResources().getDimensionPixelSize(R.dimen.recyclerview_padding), activity.getResources().getDimensionPixelSize(R.dimen.recyclerview_padding));

        // Spacing between items
        packsList.addItemDecoration(new SpacingItemDecoration(activity.getResources().getDimensionPixelSize(R.dimen.card_spacing),
                0, 0,
                activity.getResources().getDimensionPixelSize(R.dimen.recyclerview_padding),
                true));

        sdk = OttSDK.getInstance();

        // This controller is replaced in refreshPacks, which onActivityCreated triggers, so this column count is
        // overridden once data loads.
        rowController = new PaymentsRowController(this,
                viewPool, AppKeys.SELECTED_PACKS_COLUMN_COUNT);
        rowController.setFilterDuplicates(true);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With an empty selection the button does nothing.
                if(selectedItems != null && selectedItems.size() > 0) {

                    if (sdk != null) {
                        // A missing user, or a user with status 0, is sent to sign-in with request
                        // code 12, and checkout stops.
                        if (sdk.getPreferenceManager().getLoggedUser() == null ||
                                sdk.getPreferenceManager().getLoggedUser().getStatus() == 0) {
                            NavigationUtils.openScreenWithParam(activity, ScreenType.SIGNIN, AppKeys.NAV_FROM_PAYMENT, null, 12);
                        return;
                        }

                        if (sdk.getApplicationManager() != null &&
                                sdk.getApplicationManager().getAppConfigurations() != null) {
                            String isOTPSupported = sdk.getApplicationManager().getAppConfigurations().getIsOTPSupported();
                            // When the app config enables OTP, a status-1 user with neither phone
                            // nor email verified is sent to OTP verification first, with the same
                            // request code.
                            if (isOTPSupported != null && isOTPSupported.equalsIgnoreCase("true")) {
                                if (sdk.getPreferenceManager().getLoggedUser().getStatus() == 1 && !sdk.getPreferenceManager().getLoggedUser().getIsPhoneNumberVerified() &&
                                        !sdk.getPreferenceManager().getLoggedUser().getIsEmailVerified()) {
                                    NavigationUtils.openScreenWithParam(activity, ScreenType.OTP_VERIFY, AppKeys.NAV_FROM_PAYMENT, null, 12);
                                return;
                                }
                            }
                        }
                    }

                    // Builds three summaries over selectedItems: comma-joined package ids, the sum
                    // of sale prices and comma-joined master names. Example: two packs with ids 5
                    // and 7 priced 2.5 and 3.0 give "5,7" and 5.5 once the trailing comma is cut.
                    double purchaseValue = 0.0;
                    String purchaseIds = "";
                    String purchasedPacks="";
                    for (int i = 0; i < selectedItems.size(); i++) {
                        purchaseIds = purchaseIds + (selectedItems.get(i).getItems().get(i).packageId + ",");
                        purchaseValue = purchaseValue + (selectedItems.get(i).getItems().get(i).packageInfo.getSalePrice());
                        purchasedPacks = purchasedPacks + selectedItems.get(i).getItems().get(i).masterName + ",";
                    }

                    // Each id is appended with a comma, so the last one is removed; an empty
                    // selection never reaches this point.
                    if (purchaseIds != null && purchaseIds.endsWith(",")) {
                        purchaseIds = purchaseIds.substring(0, purchaseIds.length() - 1);
                    }
                    if(purchasedPacks != null && purchasedPacks.endsWith(","))
                        purchasedPacks = purchasedPacks.substring(0, purchasedPacks.length() - 1);

                    OttLog.error("Purchase ids", purchaseIds);

                    // The first pack's gateway decides the payment screen for the whole selection:
                    // PayPal opens the card screen, M-Pesa the mobile screen, and any other value
                    // the email screen.
                    if(selectedItems.get(0).getItems().get(0).paymentGateway.equalsIgnoreCase(AppKeys.PAYPAL)){
                        // The Intent only collects extras; getExtras hands them over as the Bundle
                        // for the next fragment.
                        Intent intent = new Intent();
                        intent.putExtra(AppKeys.PURCHASE_IDS, purchaseIds);
                        // PayPal receives the total as a raw double, while the other two gateways
                        // get a currency-prefixed string, e.g. "USD 5.5".
                        intent.putExtra(AppKeys.PURCHASE_VALUE, purchaseValue);
                        intent.putExtra(AppKeys.PURCHASED_PACKAGES, purchasedPacks);
                        intent.putExtra(AppKeys.GATEWAY, selectedItems.get(0).getItems().get(0).paymentGateway);
                        Bundle bundle = intent.getExtras();
                        NavigationUtils.openFragmentForScreen(activity, ScreenType.CARDPAYMENT,bundle);
                    }
                    else if(selectedItems.get(0).getItems().get(0).paymentGateway.equalsIgnoreCase(AppKeys.MPESA)){
                        Intent intent = new Intent();
                        intent.putExtra(AppKeys.PURCHASE_IDS, purchaseIds);
                        intent.putExtra(AppKeys.GATEWAY, selectedItems.get(0).getItems().get(0).paymentGateway);
                        intent.putExtra(AppKeys.PURCHASE_VALUE,selectedItems.get(0).getItems().get(0).packageInfo.getCurrency()+" "+ purchaseValue);
                        intent.putExtra(AppKeys.PURCHASED_PACKAGES, purchasedPacks);
                        // More than one row labels the duration "Selected Packs"; a single row
                        // shows its pack's duration code as a readable period.
                        if (selectedItems != null && selectedItems.size() > 1) {
                            intent.putExtra(AppKeys.PURCHASE_DURATION, "Selected Packs");
                        } else if (selectedItems != null && selectedItems.size() == 1) {
                            intent.putExtra(AppKeys.PURCHASE_DURATION, formatDuration(selectedItems.get(0).getItems().get(0).packageInfo
                                    .getDurationCode()));
                        }else {
                            intent.putExtra(AppKeys.PURCHASE_DURATION, "");
                        }
                        Bundle bundle3 = intent.getExtras();
                        NavigationUtils.openFragmentForScreen(activity, ScreenType.MOBILEPAYMENT,bundle3);
                    }
                    else {
                        Intent intent = new Intent();
                        intent.putExtra(AppKeys.PURCHASE_IDS, purchaseIds);
                        intent.putExtra(AppKeys.GATEWAY, selectedItems.get(0).getItems().get(0).paymentGateway);
                        intent.putExtra(AppKeys.PURCHASE_VALUE,selectedItems.get(0).getItems().get(0).packageInfo.getCurrency()+" "+ purchaseValue);
                        intent.putExtra(AppKeys.PURCHASED_PACKAGES, purchasedPacks);
                        Bundle bundle2 = intent.getExtras();
                        NavigationUtils.openFragmentForScreen(activity, ScreenType.EMAILPAYMENT,bundle2);
                    }

                }


            }
        });

        arguments = getArguments();
        if(arguments != null){
            packType = arguments.getInt(AppKeys.PAY_TAB_POSITION);
        }

        return rootView;
    }

    /**
     * Maps D, W and M, in either case, to the daily, weekly and monthly strings; any other code is
     * returned unchanged, e.g. "Y" stays "Y".
     */
    private String formatDuration(String durationCode){

        String validty =durationCode;

            switch (durationCode){

                case "D":
                case "d":
                    validty = getString(R.string.daily);
                    break;
                case "W":
                case "w":
                    validty = getString(R.string.weekly);
                    break;
                case "M":
                case "m":
                    validty = getString(R.string.montly);
                    break;
            }

            return validty;

    }

    /**
     * Rebuilds selectedItems from the host's pending list, keeping items of the current group that
     * are flagged selected and appending one HeaderRow per match. Clearing first keeps repeated
     * reloads from adding the same packs again.
     */
    private void collectSelectedItems(){

        List<HeaderRow> pendingItems = ((LoadScreenActivity)activity).pendingItems;

        List<PaymentsFragment.PurchaseItem> selectedPackages = new ArrayList();
        selectedItems.clear();

        for(int i=0;i<pendingItems.size();i++){
            for(int j=0;j<pendingItems.get(i).getItems().size();j++){
                if(pendingItems.get(i).getItems().get(j).groupId == packType && pendingItems.get(i).getItems().get(j).selected){
                    selectedPackages.add(pendingItems.get(i).getItems().get(j));
                    HeaderRow headerRow = new HeaderRow(selectedPackages);
                    selectedItems.add(headerRow);

                }
            }
        }



    }

    /**
     * Replaces the controller with one using DEFAULT_COLUMN_COUNT, loads the selected packs into
     * it, hides the progress shown in onActivityCreated and attaches the new adapter to the list.
     */
    private void refreshPacks(){
        rowController = new PaymentsRowController(this,
                viewPool, AppKeys.DEFAULT_COLUMN_COUNT);
        rowController.setFilterDuplicates(true);
        collectSelectedItems();
        rowController.setData(selectedItems,false);
        disablePaging();
        if (selectedItems != null &&
                selectedItems.size() + 1 == rowController.getAdapter().getCopyOfModels().size()) {

            rowController.setData(selectedItems,false);
        }
        // packsList is null until onCreateView has run.
        if(packsList != null){
            packsList.setVisibility(View.VISIBLE);
            packsList.setAdapter(rowController.getAdapter());
        }


    }

    /**
     * Clears the selected flag on each pending item with the same group and package id, writing
     * straight into the host's list so the pack is not collected again.
     */
    private void deselectItem(PaymentsFragment.PurchaseItem item){
        List<HeaderRow> pendingItems = ((LoadScreenActivity)activity).pendingItems;
        List<PaymentsFragment.PurchaseItem> selectedPackages = new ArrayList();

        for(int i=0;i<pendingItems.size();i++){
            for(int j=0;j<pendingItems.get(i).getItems().size();j++){
                if(pendingItems.get(i).getItems().get(j).groupId == item.groupId && pendingItems.get(i).getItems().get(j).packageId == item.packageId ){
                    ((LoadScreenActivity)activity).pendingItems.get(i).getItems().get(j).selected=false;

                }
            }
        }
    }

    @Override
    public void onItemSelected(Object itemInfo, int cardPos, String rowName, int section) {
        // cardPos is used as an index into selectedItems, so it must match that list's order; the
        // row is removed before the host flag is cleared and the controller is refreshed.
        selectedItems.remove(cardPos);
        deselectItem((PaymentsFragment.PurchaseItem)itemInfo);
        rowController.setData(selectedItems,false);
        if(selectedItems.size()<1){
            // INVISIBLE keeps the button's space in the layout; the empty-state message offers a
            // way back through backPressHandler.
            continueButton.setVisibility(View.INVISIBLE);
            showContentNotFound(true, getString(R.string.no_selected_packs),"",backPressHandler);

        }


    }

    @Override
    public void onSectionClick(Object itemInfo, int cardPos, View view, int section) {

    }

    @Override
    public void onSelectionCleared(Object itemInfo) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The title uses the resources stored in onAttach.
        titleHost.setTitle(resources.getString(R.string.selectedpackages));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Activity and arguments are fetched again here; the progress shown next is hidden by
        // refreshPacks through disablePaging.
        activity = getActivity();
        arguments = getArguments();
        setProgressVisible(true);
        reloadData();
        scrollListener = createScrollListener();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        resources = context.getResources();
        // The cast throws ClassCastException if the host does not implement TitleHost.
        titleHost = (TitleHost) context;
    }

    /**
     * Its load-more callback ignores the page number and reruns the full refresh.
     */
    private EndlessScrollListener createScrollListener() {
        return new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(final int pageNum, final RecyclerView view) {
                reloadData();
            }
        };
    }

    private void reloadData() {
        refreshPacks();
    }

    /**
     * Only hides the progress indicator; no paging state is kept.
     */
    private void disablePaging() {
        setProgressVisible(false);
    }
}
