package com.evberen.ott.fragments.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.payment.PackageListFragment;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.PartnerList;
import com.evberen.scope.R;

import java.util.ArrayList;
import java.util.List;

import app.utils.AppKeys;
import app.utils.NavigationUtils;

/**
 * Partner picker (PARTNER_MAIN): the content partners that sell packages. Choosing one opens the
 * packages screen with that partner's plans; when the server lists no partners, the packages
 * screen opens with all plans instead.
 */
public class PartnerSelectionFragment extends Fragment {

    private FragmentActivity activity;
    private RecyclerView partnerRecycler;
    private ProgressBar progressBar;
    private TextView emptyText;
    private final List<PartnerList> partners = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_partner_selection, container, false);
        activity = getActivity();
        partnerRecycler = view.findViewById(R.id.partner_recycler);
        progressBar = view.findViewById(R.id.progressBar);
        emptyText = view.findViewById(R.id.empty_text);
        partnerRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        partnerRecycler.setAdapter(adapter);
        loadPartners();
        return view;
    }

    private void loadPartners() {
        progressBar.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
        OttSDK.getInstance().getPaymentManager().getPartnersList("", new PaymentManager.PaymentCallback<List<PartnerList>>() {
            @Override
            public void onSuccess(List<PartnerList> result) {
                // The response can arrive after the fragment has left its activity; updating views
                // or calling getString then would fail, so the result is dropped.
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                // Cleared before refilling so a repeated load never shows a partner twice.
                partners.clear();
                if (result != null) {
                    for (PartnerList partner : result) {
                        // Partners the server marks inactive are left out.
                        if (partner.getActive() == null || partner.getActive()) partners.add(partner);
                    }
                }
                adapter.notifyDataSetChanged();
                // This covers both an empty or null result and a result where every partner is
                // inactive.
                if (partners.isEmpty()) {
                    // With no partner there is no id to pass, so the packages screen falls back to
                    // listing all plans.
                    openPackages(null);
                }
            }

            @Override
            public void onFailure(Error error) {
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                // The server message is preferred; the generic text is used when the error or its
                // message is null.
                emptyText.setText(error != null && error.getMessage() != null ? error.getMessage() : getString(R.string.packs_not_available));
                emptyText.setVisibility(View.VISIBLE);
            }
        });
    }

    private void openPackages(PartnerList partner) {
        // Works on a copy so this fragment's own arguments stay unchanged, while keys such as
        // NAV_FROM and PAYMENT_TYPE pass through to the packages screen.
        Bundle bundle = getArguments() != null ? new Bundle(getArguments()) : new Bundle();
        if (partner != null && partner.getId() != null) {
            bundle.putInt(PackageListFragment.KEY_PARTNER_ID, partner.getId());
        }
        // An existing NAV_FROM is kept; an empty one is added only when none was passed.
        if (!bundle.containsKey(AppKeys.NAV_FROM)) {
            bundle.putString(AppKeys.NAV_FROM, "");
        }
        NavigationUtils.openFragmentForScreen(activity, ScreenType.PACKAGES_MAIN, bundle);
    }

    private final RecyclerView.Adapter<PartnerHolder> adapter = new RecyclerView.Adapter<PartnerHolder>() {
        @Override
        public PartnerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PartnerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.partner_selection_item, parent, false));
        }

        @Override
        public void onBindViewHolder(PartnerHolder holder, int position) {
            // Captured per row so each click opens the partner bound to that row, not whichever
            // row is bound last.
            final PartnerList partner = partners.get(position);
            holder.partnerName.setText(partner.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPackages(partner);
                }
            });
        }

        @Override
        public int getItemCount() {
            return partners.size();
        }
    };

    private static class PartnerHolder extends RecyclerView.ViewHolder {
        final TextView partnerName;

        PartnerHolder(View view) {
            super(view);
            partnerName = view.findViewById(R.id.partner_name);
        }
    }
}
