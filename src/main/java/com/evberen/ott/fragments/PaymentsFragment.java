/*
 * Shows the purchasable subscription packages of one package group as a vertical list, lets the
 * user pick a package, and sends the choice on to sign-in, OTP verification, a multi-selection
 * screen or an order summary. Package data arrives in the fragment arguments and is read in
 * onCreateView. onActivityCreated runs after that, so loadPackages can rely on those fields and
 * views. buildPurchaseItems turns each PackagesV2 into a HeaderRow of PurchaseItem rows, which are
 * kept both in selectableGroups and in the host LoadScreenActivity's pendingItems list, and
 * onItemSelected keeps the selection flags of the two in step. pollRunnable, once posted to
 * handler, polls the order status every 10 seconds until it succeeds or fails, or until 45 seconds
 * pass and checkPaymentStatus is used instead. The static nested adapters render a package's
 * contents as image grids, reading the static packageContents list that onSectionClick fills and
 * the static activity field.
 */
package com.evberen.ott.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.controllers.PaymentsRowController;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.payments.AvailableContent;
import com.evberen.ottsdk.model.payments.OrderStatusResponse;
import com.evberen.ottsdk.model.payments.PackageInfo;
import com.evberen.ottsdk.model.payments.PackagesV2;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.scope.R;

import java.util.ArrayList;
import java.util.List;

import app.analytics.AnalyticsEvents;
import app.details.ErrorStateFragment;
import rows.HeaderRow;
import app.utils.AppKeys;
import app.utils.CardHelper;
import app.utils.EndlessScrollListener;
import common.Logger2;
import app.utils.NavigationUtils;
import app.utils.OtpConfig;
import app.utils.SpacingItemDecoration;
import callbacks.CardClickListener;
import callbacks.DialogCallback;
import callbacks.TitleHost;

/**
 * Receives row taps from PaymentsRowController through the CardClickListener callbacks
 * onItemSelected and onSectionClick.
 */
public class PaymentsFragment extends ErrorStateFragment implements CardClickListener {
    public RecyclerView recyclerView;
    public List<PackagesV2> packagesList;
    public Button continueButton;
    /**
     * Read by pollRunnable to decide whether to schedule another status check. Set to true when
     * checkOrderStatus sees "S" or "F", when the status call fails, and when the activity is gone.
     */
    public boolean pollingStopped = false;
    public LinearLayoutManager layoutManager;
    /**
     * Filled by collectSelectedItems and read by proceedToPayment, by the success branch of
     * checkOrderStatus and by checkPaymentStatus, which all take the first item of the first row.
     */
    public List<HeaderRow> selectedGroups = new ArrayList<>();
    /**
     * Taken from the PAY_TAB_POSITION argument. Each built PurchaseItem is stamped with it, and
     * cached rows are matched against it.
     */
    public int packageGroupId = 0;
    private Bundle savedArguments;
    /**
     * Static, so that the static nested adapters can inflate layouts and create Glide requests
     * without holding a fragment reference. It is assigned in onAttach and again in
     * onActivityCreated, and the async callbacks test it for null before showing toasts.
     */
    private static FragmentActivity activity;
    private String tag = this.getClass().getSimpleName();
    private TitleHost toolbarHost;
    private Resources resources;
    private View rootView;
    private Bundle arguments;
    private PackagesV2 packages;
    private TextView errorTitle2;
    private TextView detailDescription;
    private ProgressBar progressBar2;
    EndlessScrollListener scrollListener;
    private OttSDK ottSdk;
    /**
     * Together with pollIntervalMillis this bounds polling. Checks run at elapsed 0, 10000, 20000,
     * 30000 and 40000 ms. On the next run elapsed is 50000, which is at least 45000, so polling
     * ends.
     */
    private long timeoutMillis = 45 * 1000; // 45 seconds
    private long pollIntervalMillis = 10 * 1000; // 10 seconds
    /**
     * Grows by one interval per poll and is compared with timeoutMillis in pollRunnable.
     */
    private long elapsedMillis = 0;
    final Handler handler = new Handler();
    /**
     * Order whose status is polled. Both checkOrderStatus and checkPaymentStatus send it to the
     * PaymentManager.
     */
    private String orderId = "";
    /**
     * Shared with the row controller, so that nested rows can reuse views across the list.
     */
    private final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
    /**
     * Rows shown for the current group. They are the same HeaderRow objects that
     * buildPurchaseItems adds to or takes from pendingItems.
     */
    private List<HeaderRow> selectableGroups = new ArrayList<>();
    private PaymentsRowController rowController;
    private String selectedPackageIds = "";
    private String packageFilter = "";
    private String contentFilter = "";
    private String sourceType = "";
    /**
     * Static, because PackageCategoryAdapter is a static class and reads its rows from here. It is
     * replaced each time onSectionClick opens a package info dialog.
     */
    private static List<AvailableContent.PackageContent> packageContents = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        resources = context.getResources();
        // The host context must implement TitleHost, otherwise this cast throws
        // ClassCastException. onResume uses it to set the toolbar title.
        toolbarHost = (TitleHost) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        arguments = getArguments();
        setHasOptionsMenu(true);
        // Runs after onCreateView, so packages, packagesList and errorTitle2 are already set when
        // the list is built.
        loadPackages(false);
        scrollListener = createScrollListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the static activity set in onAttach, and does not attach to the container;
        // the fragment manager adds the returned view itself.
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.fragment_payments, container, false);
        recyclerView = rootView.findViewById(R.id.payment_recycler_view);
        continueButton = rootView.findViewById(R.id.continue_button);
        layoutManager = new LinearLayoutManager(rootView.getContext(), RecyclerView.VERTICAL, false);
        errorTitle2 = rootView.findViewById(R.id.errortitle);
        detailDescription = rootView.findViewById(R.id.detail_description);
        progressBar2 = rootView.findViewById(R.id.progressBar);
        new LinearSnapHelper();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setRecycledViewPool(this.viewPool);
        recyclerView.setNestedScrollingEnabled(false);
        // Only left padding comes from resources; the gaps between cards come from the item
        // decoration below.
        recyclerView.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.recyclerview_padding), 0, 0, 0);

        recyclerView.addItemDecoration(new SpacingItemDecoration(activity.getResources().getDimensionPixelSize(R.dimen.card_spacing), true));
        Logger2.debug("Activity", "" + activity);
        // setupController creates another controller that replaces this one once packages are
        // present.
        rowController = new PaymentsRowController(this, viewPool, AppKeys.VIEW_TYPE_PRIMARY);
        rowController.setFilterDuplicates(true);
        ottSdk = OttSDK.getInstance();

        int color1 = activity.getResources().getColor(R.color.button_offFocus_color);
        continueButton.setBackgroundColor(color1);
        // Counts selected items across all visible groups. With none selected it shows a prompt.
        // With more than one it opens the SELECTEDPAYMENTS screen for this group. With exactly one
        // it collects that item and goes on to payment.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPackageIds = "";
                int count = 0;
                boolean is_any_onr_selected = false;
                if (selectableGroups == null && selectableGroups.size() < 1) {
                    Toast.makeText(activity, R.string.please_select_a_pack, Toast.LENGTH_LONG).show();
                    return;
                }
                for (int i = 0; i < selectableGroups.size(); i++) {
                    for (int j = 0; j < selectableGroups.get(i).getItems().size(); j++) {
                        if (selectableGroups.get(i).getItems().get(j).selected) {
                            is_any_onr_selected = true;
                            count += 1;
                        }
                    }
                }
                if (!is_any_onr_selected) {
                    Toast.makeText(activity, R.string.please_select_a_pack, Toast.LENGTH_LONG).show();
                    return;
                }
                // For example, two selected items lead to the multi-selection screen with
                // PAY_TAB_POSITION set to packageGroupId, and one selected item goes straight to
                // proceedToPayment.
                if (count > 1) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(AppKeys.PAY_TAB_POSITION, packageGroupId);
                    NavigationUtils.openFragmentForScreen(activity, ScreenType.SELECTEDPAYMENTS, bundle);
                } else {
                    collectSelectedItems();
                    proceedToPayment();
                }
            }
        });


        // All the package data this screen shows comes from the arguments; without them packages
        // stays null and loadPackages shows the error title.
        savedArguments = getArguments();
        if (savedArguments != null) {
            packages = savedArguments.getParcelable(AppKeys.PAYMENT_PAGE);
            packageGroupId = savedArguments.getInt(AppKeys.PAY_TAB_POSITION);
            packagesList = savedArguments.getParcelableArrayList(AppKeys.PAYMENT_PAGE_LIST);
            packageFilter = savedArguments.getString(AppKeys.TARGET_PATH);
            contentFilter = savedArguments.getString(AppKeys.PAGE_PATH);
            sourceType = savedArguments.getString(AppKeys.NAV_FROM);
            Configs configs = null;
            if (OttSDK.getInstance().getApplicationManager().getAppConfigurations() != null) {
                configs = OttSDK.getInstance().getApplicationManager().getAppConfigurations();
            }
            // The configured free-trial description takes precedence. Otherwise the first
            // supported payment gateway's description is used, and a null description becomes a
            // single space.
            if (configs != null && configs.getPackageFreeTrailDescription() != null) {
                detailDescription.setText(configs.getPackageFreeTrailDescription());
            }
            // otherwise show the payment gateway description
            else if (packages != null && packages.getSupportedPaymentGateways() != null && packages.getSupportedPaymentGateways().size() > 0) {
                String description = packages.getSupportedPaymentGateways().get(0).getDescription() == null ? " " : packages.getSupportedPaymentGateways().get(0).getDescription();
                detailDescription.setText(description);
            }
        }
        /*
         * Auto scroll to the row matching the target path
         */
        if (packageFilter != null && !packageFilter.isEmpty()) {
            if (packageFilter.contains("/")) {
                String[] filters = packageFilter.split("/");
                int tempCardSize = packagesList.size();
                int row = 0;
                for (int j = 0; j < tempCardSize; j++) {
                    if (filters[1].equalsIgnoreCase(packagesList.get(j).getPackageInfo().getMaster().getCode())) {
                        row = j;
                    }
                }
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(row, 0);
                // Passing 8 as sectionPosition matches the only case that onSectionClick handles,
                // so the info dialog of the scrolled-to package opens at once.
                onSectionClick(null, row, null, 8);
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the title is restored when this screen returns from the back
        // stack.
        toolbarHost.setTitle(resources.getString(R.string.packages));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending poll, so that pollRunnable does not run against a destroyed fragment.
        if (handler != null) {
            handler.removeCallbacks(pollRunnable);
        }
    }

    private EndlessScrollListener createScrollListener() {
        // When more rows are needed it calls loadPackages again, which rebuilds the controller
        // from the same arguments.
        return new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, RecyclerView view) {
                loadPackages(true);
            }
        };
    }

    /**
     * The list is shown only when the chosen PackagesV2 holds at least one package. Otherwise the
     * error title stays visible and no adapter is set.
     */
    private void loadPackages(boolean fromScroll) {
        if (packages != null && packages.getPackageInfo().getPackages().size() >= 1) {
            errorTitle2.setVisibility(View.GONE);
            setupController();
            return;
        }
        errorTitle2.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a fresh controller and row data, then attaches its adapter. The recyclerView null
     * check covers a call made before onCreateView.
     */
    private void setupController() {
        rowController = new PaymentsRowController(this, viewPool, AppKeys.VIEW_TYPE_PRIMARY);
        rowController.setFilterDuplicates(true);
        buildPurchaseItems();
        rowController.setData(selectableGroups, false);
        // The options menu enabled in onActivityCreated is switched off once the list is set up.
        disableOptionsMenu();
        if (selectableGroups != null && selectableGroups.size() + 1 == rowController.getAdapter().getCopyOfModels().size()) {
            rowController.setData(selectableGroups, false);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(rowController.getAdapter());
        }
    }

    private void disableOptionsMenu() {
        setHasOptionsMenu(false);
    }

    /**
     * Gathers the selected items of the current group from the activity-wide pendingItems cache.
     * Each HeaderRow added wraps the same selectedItem list, so with the single selection that the
     * continue button allows, selectedGroups ends with one row holding that one item.
     */
    private void collectSelectedItems() {
        List<HeaderRow> pendingItems = ((LoadScreenActivity) activity).pendingItems;
        List<PurchaseItem> selectedItem = new ArrayList<>();
        selectedGroups.clear();
        for (int i = 0; i < pendingItems.size(); i++) {
            for (int j = 0; j < pendingItems.get(i).getItems().size(); j++) {
                if (pendingItems.get(i).getItems().get(j).groupId == packageGroupId) {
                    if (pendingItems.get(i).getItems().get(j).selected) {
                        selectedItem.add(pendingItems.get(i).getItems().get(j));
                        HeaderRow item = new HeaderRow(selectedItem);
                        this.selectedGroups.add(item);
                    }
                }
            }
        }
    }

    /**
     * The first selected item is the one sent on. A user who is missing or has status 0 goes to
     * sign-in. A user with status 1 and an unverified phone goes to OTP verification, but only
     * when OTP is both enabled and mandatory. Everyone else goes to the order summary.
     */
    private void proceedToPayment() {
        if (selectedGroups != null && selectedGroups.size() > 0) {
            if (ottSdk != null) {
                if (ottSdk.getPreferenceManager().getLoggedUser() == null || ottSdk.getPreferenceManager().getLoggedUser().getStatus() == 0) {
                    AnalyticsEvents.getInstance().trackEvent(AnalyticsEvents.SIGN_IN_REQUIRED);
                    NavigationUtils.openPurchaseScreen(activity, ScreenType.SIGNIN, AppKeys.NAV_FROM_PAYMENT, null, 12, selectedGroups.get(0).getItems().get(0));
                    return;
                } else if (CardHelper.otpEnabled && OtpConfig.otpMandatory && ottSdk.getPreferenceManager().getLoggedUser().getStatus() == 1
                        && !ottSdk.getPreferenceManager().getLoggedUser().getIsPhoneNumberVerified()) {
                    AnalyticsEvents.getInstance().trackEvent(AnalyticsEvents.OTP_VERIFICATION_REQUIRED);
                    NavigationUtils.openPurchaseScreen(activity, ScreenType.OTP_VERIFY, AppKeys.NAV_FROM_PAYMENT, null, 12, selectedGroups.get(0).getItems().get(0));
                    return;
                }
            }
            String packageIds = "";
            double totalAmount = 0;
            String packageNames = "";
            for (int i = 0; i < selectedGroups.size(); i++) {
                packageIds = packageIds + selectedGroups.get(i).getItems().get(i).packageId + ",";
                totalAmount += selectedGroups.get(i).getItems().get(i).packageInfo.getSalePrice();
                packageNames = packageNames + selectedGroups.get(i).getItems().get(i).masterName + ",";
            }
            // Trailing separators added by the loop are removed; for example, "Gold,Silver,"
            // becomes "Gold,Silver".
            if (packageIds != null && packageIds.endsWith(",")) {
                packageIds = packageIds.substring(0, packageIds.length() - 1);
            }
            if (packageNames != null && packageNames.endsWith(",")) {
                packageNames = packageNames.substring(0, packageNames.length() - 1);
            }
            String packageName = packageNames;
            // What is stored here is the joined master names, not the ids.
            selectedPackageIds = packageName;
            NavigationUtils.openOrderSummary(activity, selectedGroups.get(0).getItems().get(0), this.sourceType, true);
        }
    }

    @Override
    public void onItemSelected(Object model, int position, String prevSelectedId, int sectionPosition) {
        // Any selection switches the continue button from its off-focus color to the theme color.
        int color1 = activity.getResources().getColor(R.color.rm_theme_color);
        continueButton.setBackgroundColor(color1);

        PurchaseItem item = (PurchaseItem) model;
        // itemIndex is used as the index of the item's row in selectableGroups. A negative value
        // means there is no row to update.
        int groupIndex = item.itemIndex;
        if (groupIndex < 0) return;

        int singleGroupIndex = groupIndex;
        // When the group id is above 0, the row in pendingItems can differ from the row in
        // selectableGroups. It is found by looking for a row whose item at the tapped position
        // belongs to this group and carries this itemIndex.
        if (packageGroupId > 0) {
            for (int i = 0; i < ((LoadScreenActivity) activity).pendingItems.size(); i++) {
                if (((LoadScreenActivity) activity).pendingItems.get(i).getItems() != null && ((LoadScreenActivity) activity).pendingItems.get(i).getItems().size() > position) {
                    if (((LoadScreenActivity) activity).pendingItems.get(i).getItems().get(position).groupId == packageGroupId) {
                        if (((LoadScreenActivity) activity).pendingItems.get(i).getItems().get(position).itemIndex == groupIndex) {
                            singleGroupIndex = i;
                        }
                    }
                }
            }
            // Clears every other row of this group in the cache, so that only one row can hold a
            // selection.
            for (int i = 0; i < ((LoadScreenActivity) activity).pendingItems.size(); i++) {
                if (((LoadScreenActivity) activity).pendingItems.get(i).getItems() != null && ((LoadScreenActivity) activity).pendingItems.get(i).getItems().size() > position) {
                    if (((LoadScreenActivity) activity).pendingItems.get(i).getItems().get(position).groupId == packageGroupId) {
                        if (((LoadScreenActivity) activity).pendingItems.get(i).getItems().get(position).itemIndex != singleGroupIndex) {
                            for (int j = 0; j < ((LoadScreenActivity) activity).pendingItems.get(i).getItems().size(); j++) {
                                ((LoadScreenActivity) activity).pendingItems.get(i).getItems().get(j).selected = false;
                            }
                        }
                    }
                }
            }
            for (int i = 0; i < selectableGroups.size(); i++) {
                for (int j = 0; j < selectableGroups.get(i).getItems().size(); j++) {
                    selectableGroups.get(i).getItems().get(j).selected = false;
                }
            }
            // In the matched row, the tapped item's flag is flipped and copied into the visible
            // row, and every other item in both rows is forced to false. For example, tapping
            // position 1 of a three-item row leaves items 0 and 2 false.
            for (int i = 0; i < ((LoadScreenActivity) activity).pendingItems.get(singleGroupIndex).getItems().size(); i++) {
                if (i == position) {
                    ((LoadScreenActivity) activity).pendingItems.get(singleGroupIndex).getItems().get(position).selected = !((LoadScreenActivity) activity).pendingItems.get(singleGroupIndex).getItems().get(position).selected;
                    selectableGroups.get(groupIndex).getItems().get(position).selected = ((LoadScreenActivity) activity).pendingItems.get(singleGroupIndex).getItems().get(position).selected;
                } else {
                    ((LoadScreenActivity) activity).pendingItems.get(singleGroupIndex).getItems().get(i).selected = false;
                    selectableGroups.get(groupIndex).getItems().get(i).selected = false;
                }
            }
        } else {
            // For group 0 the item's itemIndex serves directly as the row index in both
            // pendingItems and selectableGroups.
            for (int i = 0; i < ((LoadScreenActivity) activity).pendingItems.size(); i++) {
                if (((LoadScreenActivity) activity).pendingItems.get(i).getItems() != null && ((LoadScreenActivity) activity).pendingItems.get(i).getItems().size() > position) {
                    if (((LoadScreenActivity) activity).pendingItems.get(i).getItems().get(position).groupId == packageGroupId) {
                        if (((LoadScreenActivity) activity).pendingItems.get(i).getItems().get(position).itemIndex != groupIndex) {
                            for (int j = 0; j < ((LoadScreenActivity) activity).pendingItems.get(i).getItems().size(); j++) {
                                ((LoadScreenActivity) activity).pendingItems.get(i).getItems().get(j).selected = false;
                            }
                        }
                    }
                }
            }
            for (int i = 0; i < selectableGroups.size(); i++) {
                for (int j = 0; j < selectableGroups.get(i).getItems().size(); j++) {
                    selectableGroups.get(i).getItems().get(j).selected = false;
                }
            }
            for (int i = 0; i < ((LoadScreenActivity) activity).pendingItems.get(groupIndex).getItems().size(); i++) {
                if (i == position) {
                    ((LoadScreenActivity) activity).pendingItems.get(groupIndex).getItems().get(position).selected = !((LoadScreenActivity) activity).pendingItems.get(groupIndex).getItems().get(position).selected;
                    selectableGroups.get(groupIndex).getItems().get(position).selected = ((LoadScreenActivity) activity).pendingItems.get(groupIndex).getItems().get(position).selected;
                } else {
                    ((LoadScreenActivity) activity).pendingItems.get(groupIndex).getItems().get(i).selected = false;
                    selectableGroups.get(groupIndex).getItems().get(i).selected = false;
                }
            }
        }
        // Installs the same adapter again, so that visible rows are bound anew with the changed
        // selection flags.
        recyclerView.swapAdapter(rowController.getAdapter(), false);
    }

    @Override
    public void onSelectionCleared(Object model) {
    }

    @Override
    public void onSectionClick(Object model, int position, View view, int sectionPosition) {
        // Only section code 8 opens the package info dialog. The bounds check ignores positions
        // beyond packagesList, including the default row 0 when the list is empty.
        if (sectionPosition == 8) {
            if (packagesList != null && packagesList.size() > 0 && position < packagesList.size()) {
                final PackagesV2 selectedPackage = packagesList.get(position);
                // Must be set before the dialog is shown, since the PackageCategoryAdapter that
                // lists the package's contents reads this static list.
                packageContents = selectedPackage.getAvailableContent().getPackageContent();
                Logger2.debug("contentList", "" + packageContents);
                Logger2.debug("contentList", "" + packageContents);
                NavigationUtils.showPackageInfoDialog(activity, DialogType.PACKAGE_INFO_DIALOG, selectedPackage, new DialogCallback() {
                    @Override
                    public void onOptionSelected(boolean isPositive, int source, int requestCode) {

                    }

                    @Override
                    public void onDialogAction(boolean isPositive, int requestKey) {

                    }

                    @Override
                    public void onTextSubmitted(String key) {

                    }
                });
            }
        }
    }

    /**
     * Each call shows the progress bar and sends one status request. The result decides whether
     * pollRunnable keeps going: "P" keeps polling and shows the server message, "S" opens the
     * success screen, and "F" stops with the message. Any other status changes nothing.
     */
    private void checkOrderStatus(String orderId) {
        showLoading();
        OttSDK.getInstance().getPaymentManager().getOrderStatus(orderId, new PaymentManager.PaymentCallback<OrderStatusResponse>() {
            @Override
            public void onSuccess(OrderStatusResponse orderStatusResponse) {

                if (activity==null){
                    pollingStopped = true;
                    hideLoading();
                    handler.removeCallbacks(pollRunnable);
                }else{
                    // Upper-casing lets lowercase codes such as "s" match as well.
                    switch (orderStatusResponse.getStatus().toUpperCase()) {
                        case "P":
                            pollingStopped = false;
                            Toast.makeText(activity, orderStatusResponse.getMessage(), Toast.LENGTH_LONG).show();
                            break;
                        case "S":
                            hideLoading();
                            pollingStopped = true;
                            if (handler != null) {
                                handler.removeCallbacks(pollRunnable);
                            }
                            Bundle bundle = new Bundle();
                            bundle.putLong("StartTime", orderStatusResponse.getStartTime());
                            bundle.putString("referenceId", orderStatusResponse.getReferenceId());
                            // The success screen receives the items of the first selected row. The
                            // cast requires getItems to return an ArrayList, otherwise it throws
                            // ClassCastException.
                            bundle.putParcelableArrayList("selectedListRows", (ArrayList<? extends Parcelable>) selectedGroups.get(0).getItems());
                            Fragment fragment = new PaymentSuccessFragment();
                            fragment.setArguments(bundle);
                            // Replaces the content frame and keeps this screen on the back stack
                            // under the tag "paymentSuccess".
                            activity.getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.layout_frame, fragment, "paymentSuccess")
                                    .addToBackStack("paymentSuccess")
                                    .commit();
                            break;
                        case "F":
                            hideLoading();
                            pollingStopped = true;
                            if (handler != null) {
                                handler.removeCallbacks(pollRunnable);
                            }
                            Toast.makeText(activity, orderStatusResponse.getMessage(), Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                hideLoading();
                pollingStopped = true;
                if (activity==null){
                    pollingStopped = true;
                    hideLoading();
                    handler.removeCallbacks(pollRunnable);
                }else{
                    Toast.makeText(activity, R.string.sry_transaction_failed, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Each run, while the activity exists, either issues a status check and reschedules itself one
     * interval later, or ends polling. Rescheduling does not wait for the async response. A
     * response of "S" or "F" that arrives later removes the pending run.
     */
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            OttLog.error(tag, "checking order status " + elapsedMillis);
            if (activity==null){
                pollingStopped = true;
                hideLoading();
                handler.removeCallbacks(this);
            }else{
                if (!pollingStopped && elapsedMillis < timeoutMillis) {
                    checkOrderStatus(orderId);
                    elapsedMillis += pollIntervalMillis;
                    handler.postDelayed(this, pollIntervalMillis);
                } else {
                    // Clears the flag after polling ends, so a later post of this runnable would
                    // poll again. The exception is the timeout case just below, which sets the
                    // flag back to true.
                    pollingStopped = false;
                    handler.removeCallbacks(this);
                    // If 45 seconds are completed, call checkPaymentStatus
                    if (elapsedMillis >= timeoutMillis) {
                        pollingStopped = true;
                        checkPaymentStatus();
                    }
                }
            }
        }
    };

    /**
     * If the activity already holds cached rows for this group id, those rows are reused and
     * nothing is rebuilt. Otherwise one HeaderRow is built per entry of packagesList and added
     * both to selectableGroups and to the cache, so a later build for the same group reuses it.
     * packages is checked only for null here; the rows come from packagesList.
     */
    private void buildPurchaseItems() {

        if (packages == null) {
            return;
        }
        if (selectableGroups != null) {
            selectableGroups.clear();
        }
        if (((LoadScreenActivity) activity).pendingItems.size() > 0) {
            List<HeaderRow> pendingItems = ((LoadScreenActivity) activity).pendingItems;
            for (int i = 0; i < pendingItems.size(); i++) {
                // Ensures that a cached row is added once, even when several of its items match
                // the group.
                boolean added = false;
                for (int j = 0; j < pendingItems.get(i).getItems().size(); j++) {
                    if (pendingItems.get(i).getItems().get(j).groupId == packageGroupId) {
                        if (!added) {
                            selectableGroups.add(pendingItems.get(i));
                            added = true;
                        }
                    }
                }
            }
            if (selectableGroups.size() > 0) {
                return;
            }
        }
        for (int i = 0; i < packagesList.size(); i++) {
            List<PurchaseItem> purchaseItems = new ArrayList<>();
            boolean isSubscribed = false;
            int packageSize = packagesList.get(i).getPackageInfo().getPackages().size();
            for (int j = 0; j < packageSize; j++) {
                PurchaseItem item = new PurchaseItem();
                // A name longer than one character is shown after the currency. Otherwise the
                // label is built from price and duration; for example, currency "USD", price 99.0
                // and code "M" give "USD 99.0 / " followed by the string getDurationLabel returns
                // for "M".
                if (packagesList.get(i).getPackageInfo().getPackages().get(j).getName() != null && packagesList.get(i).getPackageInfo().getPackages().get(j).getName().length() > 1) {
                    item.displayName = packagesList.get(i).getPackageInfo().getPackages().get(j).getCurrency() + " " + packagesList.get(i).getPackageInfo().getPackages().get(j).getName();
                } else {
                    item.displayName = packagesList.get(i).getPackageInfo().getPackages().get(j).getCurrency() + " " + packagesList.get(i).getPackageInfo().getPackages().get(j).getSalePrice() + " / " + getDurationLabel(packagesList.get(i).getPackageInfo().getPackages().get(j).getDurationCode());
                }
                item.selected = false;
                item.subscribed = packagesList.get(i).getPackageInfo().getPackages().get(j).getIsSubscribed();
                // Every freshly built item gets itemIndex 0 and the current group id;
                // onItemSelected later reads these values.
                item.itemIndex = 0;
                item.groupId = packageGroupId;
                item.packageId = packagesList.get(i).getPackageInfo().getPackages().get(j).getId();
                item.salePrice = packagesList.get(i).getPackageInfo().getPackages().get(j).getSalePrice();
                item.packageMasterId = packagesList.get(i).getPackageInfo().getPackages().get(j).getPackageMasterId();
                item.masterName = packagesList.get(i).getPackageInfo().getMaster().getName();
                item.message = packagesList.get(i).getAvailableContent().getMessage();
                // Empty when there is no free trial; otherwise quantity and text joined by a
                // space, for example 7 and "Days" give "7 Days".
                item.freeTrialText = packagesList.get(i).getPackageInfo().getPackages().get(j).getFreeTrial() == null ? "" : packagesList.get(i).getPackageInfo().getPackages().get(j).getFreeTrial().getDurationQuantity() + " " + packagesList.get(i).getPackageInfo().getPackages().get(j).getFreeTrial().getDurationText();
                item.currency = packagesList.get(i).getPackageInfo().getPackages().get(j).getCurrency();
                item.packageType = packagesList.get(i).getPackageInfo().getMaster().getPackageType();
                // Uses the first supported gateway's code, or an empty string when the list is
                // null or empty. checkPaymentStatus later sends this value.
                item.paymentGateway = packagesList.get(i).getSupportedPaymentGateways()==null || packagesList.get(i).getSupportedPaymentGateways().size() <= 0 ? "" : packagesList.get(i).getSupportedPaymentGateways().get(0).getCode();
                item.packageInfo=packagesList.get(i).getPackageInfo().getPackages().get(j);
                if (packagesList.get(i).getPackageInfo().getMaster() != null && packagesList.get(i).getPackageInfo().getMaster().getAttributes() != null && packagesList.get(i).getPackageInfo().getMaster().getAttributes().getTag() != null) {
                    item.tag = packagesList.get(i).getPackageInfo().getMaster().getAttributes().getTag();
                }
                purchaseItems.add(item);
                if (item.subscribed) {
                    isSubscribed = true;
                }
            }

            // The group is marked subscribed if any of its packages is subscribed.
            HeaderRow group = new HeaderRow(packagesList.get(i).getPackageInfo().getMaster().getName(), packagesList.get(i).getAvailableContent().getMessage(), isSubscribed, null, purchaseItems);
            selectableGroups.add(group);
            ((LoadScreenActivity) activity).pendingItems.add(group);
        }
    }

    /**
     * Maps duration codes in upper or lower case to localized labels, and returns an unknown code
     * such as "Q" unchanged. A null code makes the string switch throw NullPointerException.
     */
    private String getDurationLabel(String durationLabel) {
        switch (durationLabel) {
            case "Y":
            case "y":
                return getString(R.string.yearly);
            case "M":
            case "m":
                return getString(R.string.montly);
            case "D":
            case "d":
                return getString(R.string.daily);
            case "W":
            case "w":
                return getString(R.string.weekly);
            case "HY":
            case "hy":
            case "Hy":
                return getString(R.string.halfyearly);
        }
        return durationLabel;
    }

    /**
     * Fallback after polling times out. It asks for the payment status of orderId through the
     * first selected item's gateway. On success it shows the returned text and sends the host
     * activity to its home screen. On failure it shows the error message.
     */
    private void checkPaymentStatus() {
        if (OttSDK.getInstance() != null) {
            OttSDK.getInstance().getPaymentManager().getPaymentStatus(orderId, selectedGroups.get(0).getItems().get(0).paymentGateway, new PaymentManager.PaymentCallback<String>() {
                @Override
                public void onSuccess(String success) {
                    hideLoading();
                    if (activity != null) {
                        Toast.makeText(activity, success, Toast.LENGTH_LONG).show();
                        ((LoadScreenActivity) activity).GoHomeScreen();
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    hideLoading();
                    if (activity != null) {
                        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            hideLoading();
            if (activity != null) {
                Toast.makeText(activity, R.string.payment_unsuccessful, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Does nothing before onCreateView has found the progress bar. The secure flag on the host
     * window is set while loading is shown and cleared when it is hidden.
     */
    public void hideLoading() {
        if (progressBar2 != null) {
            progressBar2.setVisibility(View.GONE);
            if ((LoadScreenActivity) activity != null) {
                ((LoadScreenActivity) activity).setSecureFlag(false);
            }
        }
    }

    public void showLoading() {
        if (progressBar2 != null) {
            progressBar2.setVisibility(View.VISIBLE);
            if ((LoadScreenActivity) activity != null) {
                ((LoadScreenActivity) activity).setSecureFlag(true);
            }
        }
    }

    /**
     * Offsets items in a GridLayoutManager grid; any other layout manager makes the cast throw. In
     * normal mode spacing is shared between neighbours. For example, spacing 4 over 3 columns
     * gives left/right offsets of 0/3, 1/2 and 2/0. Every row after the first also gets a top gap.
     */
    private static final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private final int spacing;
        private boolean isReversed;

        private GridSpacingDecoration(int spacing, boolean isReversed) {
            this.spacing = spacing;
            this.isReversed = isReversed;
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            final int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            final int index = parent.getChildAdapterPosition(view);
            final int column = index % spanCount;
            // In reversed mode the offsets are negative, so cells overlap by the spacing instead
            // of being separated. Only the first row gets the negative top offset, while every
            // cell gets the negative bottom offset.
            if (isReversed) {
                outRect.left = -(spacing - (column * spacing) / spanCount);
                outRect.right = -((column + 1) * spacing / spanCount);
                if (index < spanCount) { // top edge
                    outRect.top = -spacing;
                }
                outRect.bottom = -spacing;
            } else {
                outRect.left = (column * spacing) / spanCount;
                outRect.right = spacing - ((column + 1) * spacing) / spanCount;
                if (index >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }

    }

    /**
     * Lists one section per content category of the package chosen in onSectionClick, reading the
     * static packageContents list. Each section holds a grid of that category's images.
     */
    public static class PackageCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private String type = "";
        private RecyclerView categoryRecycler;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CategoryViewHolder) {
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
                AvailableContent.PackageContent packageContent = packageContents.get(position);
                List<Card> contentList = packageContent.getData();
                String message = packageContent.getMessage();
                type = packageContent.getDataType();
                // The header shows the type and the first word of the message; for example,
                // "Channels" and "120 channels available" give "Channels - 120". If the split
                // fails, for example on a null message, the item count is shown instead.
                try {
                    String[] splitMessage = message.split(" ");
                    categoryViewHolder.sectionName.setText(type + " - " + splitMessage[0]);
                } catch (Exception e) {
                    categoryViewHolder.sectionName.setText(type + " - " + contentList.size());
                }
                // Channel sections use four columns with the reversed decoration and no padding.
                // Other types use three columns on a white background with 20-pixel padding.
                if (type != null && type.equalsIgnoreCase("Channels")) {
                    categoryRecycler.setLayoutManager(new GridLayoutManager(activity, 4));
                    categoryRecycler.addItemDecoration(new GridSpacingDecoration((int) activity.getResources().getDimension(R.dimen.dimen1dp), true));
                    categoryRecycler.setPadding(0, 0, 0, 0);
                } else {
                    categoryRecycler.setLayoutManager(new GridLayoutManager(activity, 3));
                    categoryRecycler.addItemDecoration(new GridSpacingDecoration((int) activity.getResources().getDimension(R.dimen.dimen1dp), false));
                    categoryRecycler.setBackgroundColor(activity.getResources().getColor(R.color.white));
                    categoryRecycler.setPadding(20, 20, 20, 20);
                }
                categoryViewHolder.itemAdapter.setCards(contentList, type);
            }
        }

        @Override
        public int getItemCount() {
            return packageContents.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CategoryViewHolder(LayoutInflater.from(activity).inflate(R.layout.package_info_category_popup, parent, false));
        }

        /**
         * Each holder creates its own ChannelImagesAdapter and attaches it to the inflated grid.
         */
        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            private TextView sectionName;
            ChannelImagesAdapter itemAdapter;

            public CategoryViewHolder(View v) {
                super(v);
                sectionName = v.findViewById(R.id.section_name);
                categoryRecycler = v.findViewById(R.id.pack_info_category_recyclerview);
                categoryRecycler.setHasFixedSize(true);
                itemAdapter = new ChannelImagesAdapter();
                categoryRecycler.setAdapter(itemAdapter);
            }
        }
    }

    /**
     * Shows up to 12 content images of one category, dimming the ones that are not allowed. The
     * instance initializer reads the static activity, so that field must be set before an adapter
     * is created.
     */
    private static final class ChannelImagesAdapter extends RecyclerView.Adapter<ChannelImagesAdapter.ImageViewHolder> {
        private final List<Card> cards = new ArrayList<>();
        private final MediaCatalogManager mediaManager;
        private final Context context;
        private final com.bumptech.glide.RequestManager glide;
        private String type = "";

        {
            mediaManager = OttSDK.getInstance().getMediaManager();
            context = activity;
            glide = com.bumptech.glide.Glide.with(context);
        }

        /**
         * type must be set before notifyDataSetChanged, because onCreateViewHolder and the error
         * drawable choice depend on it.
         */
        private void setCards(List<Card> cards, String type) {
            this.type = type;
            this.cards.clear();
            this.cards.addAll(cards);
            notifyDataSetChanged();
        }


        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            // An empty marker list counts as allowed. So does any marker whose type is
            // "isAllowedChannel" with value "true". A null marker list leaves the item dimmed.
            boolean isAllowed = false;
            List<Card.PosterDisplay.Marker> markers = cards.get(position).getDisplay().getMarkers();
            if (markers != null) {
                if (markers.size() != 0) {
                    int markers_count = markers.size();
                    for (int i = 0; i < markers_count; i++) {
                        try {
                            Card.PosterDisplay.Marker marker = markers.get(i);
                            if (marker.getMarkerType().equalsIgnoreCase("isAllowedChannel")
                                    && marker.getValue().equalsIgnoreCase("true")) {
                                isAllowed = true;
                            }
                        } catch (NumberFormatException nfe) {

                        }
                    }
                } else {
                    isAllowed = true;
                }
            }

            // Image alpha is 80 out of 255 for items that are not allowed, and full opacity
            // otherwise.
            if (!isAllowed) {
                holder.image.setImageAlpha(80);
            } else {
                holder.image.setImageAlpha(255);
            }
            // Positions 0 to 10 load their image, but only when the resolved path is non-empty.
            // Position 11, the last one shown, hides the image and shows the "more" text instead.
            if (position < 11) {
                if (mediaManager.getImageAbsolutePath(cards.get(position).getDisplay().getImageUrl()) != null
                        && !mediaManager.getImageAbsolutePath(cards.get(position).getDisplay().getImageUrl()).isEmpty()) {
                    glide.load(mediaManager.getImageAbsolutePath(cards.get(position).getDisplay().getImageUrl()))
                            .error(type != null && type.equalsIgnoreCase("Channels") ? R.drawable.default_square_image : R.drawable.default_img)
                            .into(holder.image);
                }
                holder.moreText.setVisibility(View.GONE);
            } else {
                holder.image.setVisibility(View.GONE);
                holder.moreText.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public PaymentsFragment.ChannelImagesAdapter.ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Channels use the square image layout; every other type uses the movie image layout.
            return type != null && type.equalsIgnoreCase("Channels")
                    ? new ImageViewHolder(LayoutInflater.from(activity).inflate(R.layout.pack_info_images, parent, false))
                    : new ImageViewHolder(LayoutInflater.from(activity).inflate(R.layout.pack_info_movie_images, parent, false));
        }

        /**
         * Caps the grid at 12 cells; with 20 cards, positions 0 to 10 show images and position 11
         * shows the "more" text.
         */
        @Override
        public int getItemCount() {
            if (cards.size() < 12) {
                return cards.size();
            } else {
                return 12;
            }
        }

        final class ImageViewHolder extends RecyclerView.ViewHolder {
            private final AppCompatImageView image;
            private TextView moreText;


            private ImageViewHolder(View v) {
                super(v);
                image = (AppCompatImageView) v.findViewById(R.id.channel_image);
                moreText = (TextView) v.findViewById(R.id.many_more);
            }
        }

    }

    /**
     * Parcelable form of one purchasable package. It is passed between screens in Bundles, for
     * example as "selectedListRows" to the success screen.
     */
    public static class PurchaseItem implements Parcelable {
        public String displayName;
        public String masterName;
        public String message;
        public String freeTrialText;
        public String packageType;
        public String paymentGateway;
        public String tag;
        public String currency;
        public int packageId;
        public double salePrice;
        public int packageMasterId;
        public boolean selected;
        public boolean subscribed;
        public int itemIndex;
        public int groupId;
        public PackageInfo.Package packageInfo;


        /**
         * Reads fields in exactly the order writeToParcel writes them, with each boolean stored as
         * one byte. Adding a field requires adding it at the same place in both methods.
         */
        protected PurchaseItem(Parcel in) {
            displayName = in.readString();
            masterName = in.readString();
            message = in.readString();
            freeTrialText = in.readString();
            packageType = in.readString();
            paymentGateway = in.readString();
            tag = in.readString();
            currency = in.readString();
            packageId = in.readInt();
            salePrice = in.readDouble();
            packageMasterId = in.readInt();
            selected = in.readByte() != 0;
            subscribed = in.readByte() != 0;
            itemIndex = in.readInt();
            groupId = in.readInt();
            packageInfo = in.readParcelable(PackageInfo.Package.class.getClassLoader());
        }

        /**
         * Used when a Bundle holding these items is read back into PurchaseItem objects.
         */
        public static final Creator<PurchaseItem> CREATOR = new Creator<PurchaseItem>() {
            @Override
            public PurchaseItem createFromParcel(Parcel in) {
                return new PurchaseItem(in);
            }

            @Override
            public PurchaseItem[] newArray(int size) {
                return new PurchaseItem[size];
            }
        };

        public PurchaseItem() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(displayName);
            dest.writeString(masterName);
            dest.writeString(message);
            dest.writeString(freeTrialText);
            dest.writeString(packageType);
            dest.writeString(paymentGateway);
            dest.writeString(tag);
            dest.writeString(currency);
            dest.writeInt(packageId);
            dest.writeDouble(salePrice);
            dest.writeInt(packageMasterId);
            dest.writeByte((byte) (selected ? 1 : 0));
            dest.writeByte((byte) (subscribed ? 1 : 0));
            dest.writeInt(itemIndex);
            dest.writeInt(groupId);
            dest.writeParcelable(packageInfo, flags);
        }
    }
}
