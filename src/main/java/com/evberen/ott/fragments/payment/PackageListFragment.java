package com.evberen.ott.fragments.payment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.enums.ScreenType;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.payments.packagefeature.Package;
import com.evberen.ottsdk.model.payments.packagefeature.PackageGeneric;
import com.evberen.ottsdk.model.payments.packagefeature.PackageResponse;
import com.evberen.ottsdk.model.payments.packagefeature.SupportedGateway;
import com.evberen.scope.R;

import java.util.ArrayList;
import java.util.List;

import app.utils.AppKeys;
import app.utils.CardHelper;
import app.utils.NavigationUtils;

/**
 * Main packages screen (PACKAGES_MAIN): every plan the server offers, or the plans of one partner
 * when PartnerSelectionFragment opened it with a partner id, one row per package and billing
 * duration. Choosing a row continues as PackageFragment does: a guest goes to sign-up with the
 * selection, a signed-in user to gateway selection. Plans the server marks not selectable (the
 * current plan) cannot be chosen.
 */
public class PackageListFragment extends Fragment {

    /** Argument: the partner whose packages are listed; absent for all packages. */
    public static final String KEY_PARTNER_ID = "partner_id";

    private FragmentActivity activity;
    private RecyclerView packagesRecycler;
    private ProgressBar progressBar;
    private TextView emptyText;
    private final List<PackageRow> rows = new ArrayList<>();
    private String navFrom = "", paymentType = "";

    /** One package of one plan, with the plan it belongs to. */
    private static class PackageRow {
        final PackageResponse response;
        final Package pack;

        PackageRow(PackageResponse response, Package pack) {
            this.response = response;
            this.pack = pack;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_package_list, container, false);
        activity = getActivity();
        packagesRecycler = view.findViewById(R.id.packages_recycler);
        progressBar = view.findViewById(R.id.progressBar);
        emptyText = view.findViewById(R.id.empty_text);
        packagesRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        packagesRecycler.setAdapter(adapter);

        Bundle args = getArguments();
        if (args != null) {
            // Missing values stay "", so the extras passed on later are never null.
            navFrom = args.getString(AppKeys.NAV_FROM) != null ? args.getString(AppKeys.NAV_FROM) : "";
            paymentType = args.getString(AppKeys.PAYMENT_TYPE) != null ? args.getString(AppKeys.PAYMENT_TYPE) : "";
        }
        loadPackages();
        return view;
    }

    private void loadPackages() {
        progressBar.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
        PaymentManager.PaymentCallback<PackageGeneric> callback = new PaymentManager.PaymentCallback<PackageGeneric>() {
            @Override
            public void onSuccess(PackageGeneric result) {
                // Responses arriving after the fragment is detached are ignored, because views and
                // getString are no longer usable.
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                bindPackages(result);
            }

            @Override
            public void onFailure(Error error) {
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                emptyText.setText(error != null && error.getMessage() != null ? error.getMessage() : getString(R.string.packs_not_available));
                emptyText.setVisibility(View.VISIBLE);
            }
        };
        Bundle args = getArguments();
        // getInt returns 0 for a missing key, so an absent, zero or negative id all load every
        // plan.
        if (args != null && args.getInt(KEY_PARTNER_ID) > 0) {
            OttSDK.getInstance().getPaymentManager().getPackagesByPartner("true", args.getInt(KEY_PARTNER_ID), callback);
        } else {
            OttSDK.getInstance().getPaymentManager().getPackagesGeneric("true", callback);
        }
    }

    private void bindPackages(PackageGeneric result) {
        rows.clear();
        if (result != null && result.getPackageResponse() != null) {
            for (PackageResponse response : result.getPackageResponse()) {
                // Plans without package info or packages add no rows rather than failing.
                if (response.getPackageInfo() == null || response.getPackageInfo().getPackages() == null) continue;
                for (Package pack : response.getPackageInfo().getPackages()) {
                    // One row per package, all sharing their plan; a plan with three durations
                    // gives three rows with the same response.
                    rows.add(new PackageRow(response, pack));
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The empty text was hidden in loadPackages and is shown again only when nothing can be
        // listed.
        if (rows.isEmpty()) {
            emptyText.setText(R.string.packs_not_available);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    private void onPackageChosen(PackageRow row) {
        // A null selectable flag counts as selectable, matching the button state set when binding.
        // This check still guards a click on a row the server marks not selectable.
        if (row.pack.getSelectable() != null && !row.pack.getSelectable()) {
            Toast.makeText(activity, getString(R.string.error_package_selection), Toast.LENGTH_LONG).show();
            return;
        }
        String packageId = String.valueOf(row.pack.getId());
        // Falls back to the package's own name when the plan has no master, whereas the row title
        // shows an empty string in that case.
        String packageName = row.response.getPackageInfo().getMaster() != null
                ? row.response.getPackageInfo().getMaster().getName() : row.pack.getName();
        // 0 stands for no free trial expiry.
        long freeTrialExpiry = row.pack.getFreeTrial() != null && row.pack.getFreeTrial().getExpiryDate() != null
                ? row.pack.getFreeTrial().getExpiryDate() : 0L;
        // A missing sale price is passed on as 0.
        double salePrice = row.pack.getSalePrice() != null ? row.pack.getSalePrice() : 0;
        List<SupportedGateway> gateways = row.response.getSupportedGateway() != null
                ? row.response.getSupportedGateway() : new ArrayList<SupportedGateway>();
        // The card form (PaymentDetailsFragment) reads the billing cycle "M" as monthly.
        String billingCycle = "month".equalsIgnoreCase(row.pack.getDurationCode()) ? "M" : row.pack.getDurationCode();

        // Sign-up opens only when both hold: CardHelper.selectedIndex is 0 or less and no user is
        // stored. A signed-in user, or a positive index, goes straight to gateway selection.
        if (CardHelper.selectedIndex <= 0 && OttSDK.getInstance().getPreferenceManager().getLoggedUser() == null) {
            // The order of these arguments must match the parameters of openScreenWithOrder.
            NavigationUtils.openScreenWithOrder(activity, ScreenType.SIGNUP, AppKeys.NAV_FROM_PAYMENT, null, 12,
                    packageId, packageName, freeTrialExpiry, gateways, salePrice, billingCycle,
                    row.pack.getCurrency(), paymentType);
        } else {
            // The Intent only collects extras; the bundle from getExtras is what reaches the
            // gateway screen.
            Intent intent = new Intent();
            intent.putExtra(AppKeys.NAV_FROM, navFrom);
            intent.putExtra(AppKeys.PAYMENT_TYPE, paymentType);
            intent.putExtra(AppKeys.PURCHASE_IDS, packageId);
            intent.putExtra(AppKeys.PURCHASE_FREE_TRIAL_EXPIRY, freeTrialExpiry);
            intent.putExtra(AppKeys.PURCHASED_PACKAGES, packageName);
            intent.putExtra(AppKeys.PURCHASE_VALUE, salePrice);
            intent.putExtra(AppKeys.PURCHASE_DURATION, billingCycle);
            intent.putExtra(AppKeys.CURRENCY, row.pack.getCurrency());
            // SupportedGateway must be Parcelable for this copy to compile. An empty list is
            // passed when the plan has no gateways.
            intent.putParcelableArrayListExtra(AppKeys.GATEWAY, new ArrayList<Parcelable>(gateways));
            NavigationUtils.openFragmentForScreen(activity, ScreenType.PAYMENT_GATEWAYS, intent.getExtras());
        }
    }

    private final RecyclerView.Adapter<PackageHolder> adapter = new RecyclerView.Adapter<PackageHolder>() {
        @Override
        public PackageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PackageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.package_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(PackageHolder holder, int position) {
            final PackageRow row = rows.get(position);
            String planName = row.response.getPackageInfo().getMaster() != null
                    ? row.response.getPackageInfo().getMaster().getName() : "";
            holder.planName.setText(planName);
            holder.packageName.setText(row.pack.getName());
            // A missing currency or price is shown as an empty part of the price text, not as
            // "null".
            holder.price.setText(getString(R.string.package_price,
                    row.pack.getCurrency() != null ? row.pack.getCurrency() : "",
                    row.pack.getSalePrice() != null ? String.valueOf(row.pack.getSalePrice()) : ""));
            // A null subscribed flag is treated as not subscribed.
            boolean subscribed = row.pack.getIsSubscribed() != null && row.pack.getIsSubscribed();
            holder.chooseButton.setText(subscribed ? R.string.current_plan : R.string.selectpackage);
            // The enabled state mirrors the check in onPackageChosen, so a null flag leaves the
            // button enabled.
            holder.chooseButton.setEnabled(row.pack.getSelectable() == null || row.pack.getSelectable());
            holder.chooseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPackageChosen(row);
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    };

    private static class PackageHolder extends RecyclerView.ViewHolder {
        final TextView planName, packageName, price;
        final Button chooseButton;

        PackageHolder(View view) {
            super(view);
            planName = view.findViewById(R.id.plan_name);
            packageName = view.findViewById(R.id.package_name);
            price = view.findViewById(R.id.package_price);
            chooseButton = view.findViewById(R.id.choose_button);
        }
    }
}
