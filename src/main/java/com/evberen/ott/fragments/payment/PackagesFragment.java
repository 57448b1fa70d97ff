/*
 * Fetches subscription partners and their packages from the OTT SDK payment manager and shows them
 * as two horizontal lists: partner names on top, plan cards below. onAttach reads the layout flag
 * and navigation source, and onCreateView then starts loading only when the flag is set. A
 * non-empty partner list leads to loading the first partner's packages; an empty one falls back to
 * generic packages. Both paths end in bindPackages, which fills the shared fields that
 * PackageAdapter reads during binding. A plan card's buy button either opens a help URL or passes
 * the plan to the order screen in a Bundle.
 */
package com.evberen.ott.fragments.payment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsTracker;
import app.details.ErrorStateFragment;
import callbacks.RetryListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.PartnerList;
import com.evberen.ottsdk.model.payments.packagefeature.DisplayButtons;
import com.evberen.ottsdk.model.payments.packagefeature.Duration;
import com.evberen.ottsdk.model.payments.packagefeature.Feature;
import com.evberen.ottsdk.model.payments.packagefeature.Master;
import com.evberen.ottsdk.model.payments.packagefeature.PackageGeneric;
import com.evberen.ottsdk.model.payments.packagefeature.PackageInfo;
import com.evberen.ottsdk.model.payments.packagefeature.PackageResponse;
import com.evberen.scope.R;

import app.utils.AppConstants;
import app.utils.AppKeys;
import common.Logger2;
import app.utils.NavigationUtils;
import models.FeatureItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Inherits progress and error-state display from ErrorStateFragment, so setProgressVisible and
 * showContentNotFound are used here as they are, without local overrides.
 */
public class PackagesFragment extends ErrorStateFragment {

    /**
     * Logging tag taken from the runtime class, used when the buy button logs the URL it opens.
     */
    private String tag = getClass().getSimpleName();
    /**
     * Button configuration from the last PackageGeneric bound; it is forwarded to the order screen
     * unchanged.
     */
    private DisplayButtons displayButtons;
    private RecyclerView partnerRecyclerView;
    private RecyclerView packagesRecyclerView;
    private ScrollView plansScrollView;
    /**
     * Index into partners of the highlighted partner. It is read by the partner adapter for
     * styling and by the buy button for the operator name.
     */
    private int selectedPartnerIndex = 0;

    /**
     * Backing list for PartnerAdapter. It is cleared and refilled in place, so the adapter sees
     * the list it was created over.
     */
    private List<PartnerList> partners = new ArrayList<>();
    /**
     * Backing list for PackageAdapter. Each entry becomes one plan card.
     */
    private List<PackageResponse> packageResponses = new ArrayList<>();

    private PartnerAdapter partnerAdapter;
    private PackageAdapter packageAdapter;

    private LinearLayoutManager partnerLayoutManager;
    private LinearLayoutManager packagesLayoutManager;

    private MediaCatalogManager mediaCatalogManager;

    private RequestManager requestManager;
    private Drawable placeholderDrawable;
    /**
     * Where the user came from, from the NAV_FROM argument. It stays empty when the argument is
     * absent and is only passed to package-click analytics.
     */
    private String subscriptionSource = "";

    /**
     * Set in onAttach from AppConstants before onCreateView runs. It selects the full loading
     * layout over the basic static one.
     */
    private Boolean isNewLayout = false;

    private FragmentActivity activity;

    /**
     * Duration and feature catalogues from the last bound response. PackageAdapter matches each
     * package's duration code and feature keys against them, so they must be set before any card
     * binds.
     */
    private List<Duration> durations;
    private List<Feature> features;
    /**
     * Shown in place of the plans scroll view when a response has no packages.
     */
    private LinearLayout emptyPlanLayout;
    /**
     * Passed to the error state so a retry shows progress and restarts the whole load from the
     * partner list.
     */
    private RetryListener retryCallback = new RetryListener() {
        @Override
        public void onRetry() {
            setProgressVisible(true);
            loadPartners(true);
        }
    };

    /**
     * The loading path runs only for the new layout. The basic layout is inflated with no views
     * bound, no adapters set and no requests made.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (isNewLayout){
            view = inflater.inflate(R.layout.fragment_new_package, container, false);
            bindViews(view);
            initViews(view);
            // Progress is shown before the request so the screen is never blank while partners
            // load. The false argument marks a first load rather than a retry.
            setProgressVisible(true);
            loadPartners(false);
        }
        else{
            view = inflater.inflate(R.layout.fragment_new_package_basic, container, false);
        }

        return view;
    }

    /**
     * Runs before onCreateView, which is why the layout flag and the navigation source are read
     * here and not later.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        isNewLayout = AppConstants.isNewPackageLayout;
        // A missing bundle or missing NAV_FROM key leaves subscriptionSource as its empty default.
        BaseBundle arguments = getArguments();
        if (arguments != null && arguments.containsKey(AppKeys.NAV_FROM)) {
            subscriptionSource = arguments.getString(AppKeys.NAV_FROM);
        }
        // Only LoadScreenActivity hosts get the toolbar title. Any other host activity is left
        // unchanged.
        if(activity instanceof LoadScreenActivity){
            ((LoadScreenActivity)activity).setToolbarTitle(getString(R.string.subscribe_watch));
        }
    }

    /**
     * Looks up the views and builds the helpers that the bind methods and adapters use later. It
     * must run before any network callback binds data.
     */
    private void initViews(View view) {
        emptyPlanLayout = view.findViewById(R.id.llEmptyPlan);
        plansScrollView = view.findViewById(R.id.svPlans);
        partnerRecyclerView = view.findViewById(R.id.partner_recycler_view);
        partnerRecyclerView = view.findViewById(R.id.partner_recycler_view);
        packagesRecyclerView = view.findViewById(R.id.packages_recycler_view);
        // Separate layout managers because a RecyclerView cannot share one manager with another
        // list.
        partnerLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL,
                false);
        packagesLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL,
                false);


        // The media manager turns relative icon paths into absolute URLs for the plan card images.
        mediaCatalogManager = OttSDK.getInstance().getMediaManager();
        requestManager = Glide.with(activity);
        // One placeholder is shared by every card, for loading, for errors and for plans without
        // an icon.
        placeholderDrawable = getResources().getDrawable(R.drawable.bg_poster);
        // The empty-plan message stays hidden until a response proves there are no packages.
        emptyPlanLayout.setVisibility(View.GONE);
    }

    /**
     * Fallback used when no partners come back. loadPartners has already hidden the progress
     * indicator before calling this, so success only needs to bind.
     */
    private void loadGenericPackages(){
        OttSDK.getInstance().getPaymentManager().getPackagesGeneric("true", new PaymentManager.PaymentCallback<PackageGeneric>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(PackageGeneric result) {
                // Callbacks may arrive after the view has gone away, so binding runs only while
                // isAdded() holds.
                if (isAdded()){
                    bindPackages(result);
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (isAdded()) {
                    setProgressVisible(false);
                }
            }
        });
    }

    /**
     * Entry point of the load chain. It branches on the partner list: partners present leads to
     * per-partner packages, and none leads to generic packages.
     */
    private void loadPartners(boolean ex) {
        setProgressVisible(true);
        OttSDK.getInstance().getPaymentManager().getPartnersList("", new PaymentManager.PaymentCallback<List<PartnerList>>() {
            @Override
            public void onSuccess(List<PartnerList> result) {
                // Same guard as the other callbacks: UI work runs only while isAdded() holds.
                if(isAdded()){
                    setProgressVisible(false);
                    // A null or empty result still counts as success. It switches to generic
                    // packages rather than showing an error.
                    if (result != null && result.size() > 0){
                        bindPartners(result);
                        // The first partner's packages are requested because selectedPartnerIndex
                        // starts at 0 and that row is drawn as highlighted.
                        loadPackagesByPartner(partners.get(0).getId());
                    }
                    else
                        loadGenericPackages();
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (isAdded()) {
                    setProgressVisible(false);
                    // Errors use the message from the SDK and offer retryCallback, so a retry
                    // starts again from the partner list.
                    showContentNotFound(true, error.getMessage(), null, retryCallback);
                }
            }
        });
    }

    /**
     * Called on first load and on each partner tap. Each call issues a new request, and whichever
     * response arrives rebinds the plan list.
     */
    private void loadPackagesByPartner(int id){
        setProgressVisible(true);

        OttSDK.getInstance().getPaymentManager().getPackagesByPartner("true", id, new PaymentManager.PaymentCallback<PackageGeneric>() {
            @Override
            public void onSuccess(PackageGeneric result) {
                if (isAdded()){
                    setProgressVisible(false);
                    bindPackages(result);
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (isAdded()) {
                    setProgressVisible(false);
                    showContentNotFound(true, error.getMessage(), null, retryCallback);
                }
            }
        });
    }

    /**
     * Copies into the existing field list and attaches a fresh adapter with its layout manager.
     * Repeated calls replace the whole partner row.
     */
    private void bindPartners(List<PartnerList> partners) {

        this.partners.clear();
        this.partners.addAll(partners);
        partnerRecyclerView.setLayoutManager(partnerLayoutManager);
        partnerAdapter = new PartnerAdapter();
        partnerRecyclerView.setAdapter(partnerAdapter);
    }

    /**
     * Shared sink for both package requests. It stores durations, features and button settings
     * first, because PackageAdapter reads them when each card binds.
     */
    private void bindPackages(PackageGeneric packageGeneric) {
        if (packageGeneric != null) {
            try {
                this.durations = packageGeneric.getDurations();
                this.features = packageGeneric.getFeatures();
                displayButtons = packageGeneric.getDisplayButtons();
                this.packageResponses.clear();
                this.packageResponses.addAll(packageGeneric.getPackageResponse());

                // Zero packages shows the empty message and hides the scroll view. Otherwise, the
                // reverse happens and a new adapter is attached over packageResponses.
                if (this.packageResponses.size() == 0) {
                    emptyPlanLayout.setVisibility(View.VISIBLE);
                    plansScrollView.setVisibility(View.GONE);
                } else {
                    emptyPlanLayout.setVisibility(View.GONE);
                    plansScrollView.setVisibility(View.VISIBLE);
                    packagesRecyclerView.setLayoutManager(packagesLayoutManager);
                    packageAdapter = new PackageAdapter();
                    packagesRecyclerView.setAdapter(packageAdapter);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Draws each partner as a text item. The row at selectedPartnerIndex gets the selected state
     * and white text, and every other row gets the unselected color.
     */
    private class PartnerAdapter extends RecyclerView.Adapter<PartnerAdapter.PartnerViewHolder> {

        @Override
        public void onBindViewHolder(PartnerViewHolder holder, int position) {
            holder.nameView.setText(partners.get(position).getName());
            // The selected state and the text color are both set on every bind, so recycled views
            // never keep the previous row's styling.
            holder.nameView.setSelected(selectedPartnerIndex == position);
            if (selectedPartnerIndex == position) {
                holder.nameView.setTextColor(getResources().getColor(R.color.white));
            } else {
                holder.nameView.setTextColor(getResources().getColor
                        (R.color.partner_unselected_text_color));
            }
        }

        @Override
        public PartnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PartnerViewHolder holder = new PartnerViewHolder(LayoutInflater.from(activity).inflate(
                    R.layout.partner_item, parent, false));
            // Items are made non-focusable, and the same is done for feature and package items.
            holder.itemView.setFocusable(false);
            return holder;
        }

        @Override
        public int getItemCount() {
            return partners.size();
        }

        private final class PartnerViewHolder extends RecyclerView.ViewHolder {

            private final AppCompatTextView nameView;

            /**
             * The item view itself is the text view, so the layout root must be an
             * AppCompatTextView for the cast to succeed.
             */
            PartnerViewHolder(View itemView) {
                super(itemView);
                nameView = (AppCompatTextView) itemView;
                nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores the tapped position as the new selection through the outer
                        // fragment, then fetches that partner's packages.
                        getPartnerAdapter().getFragment().selectedPartnerIndex = getAdapterPosition();
                        loadPackagesByPartner(partners.get(selectedPartnerIndex).getId());
                        // A full refresh redraws every partner row, so the old selection loses its
                        // highlight and the new one gains it.
                        notifyDataSetChanged();
                    }
                });
            }

            final PartnerAdapter getPartnerAdapter() {
                return PartnerAdapter.this;
            }
        }

        final PackagesFragment getFragment() {
            return PackagesFragment.this;
        }
    }

    /**
     * Lists the included features of one plan card. It is created anew for each package bind over
     * a list that PackageAdapter has already filtered.
     */
    private class FeatureAdapter extends RecyclerView.Adapter<FeatureAdapter.FeatureViewHolder> {

        /**
         * Per-card feature list built in PackageAdapter. Only entries whose JSON value was "true"
         * reach here.
         */
        private List<FeatureItem> features;

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(FeatureViewHolder holder, int position) {
            //  Features
            FeatureItem featureItem = features.get(position);
            String featureDataType = featureItem.getDataType();
            String featureValue = featureItem.getValue();

            // Title and description are shown only for boolean features with the value "true". Any
            // other data type has its whole row hidden, including the check icon.
            if (featureDataType.equalsIgnoreCase("boolean")){
                if (featureValue.equalsIgnoreCase("true")){
                    holder.titleView.setText(features.get(position).getName());
                    holder.descriptionView.setText(features.get(position).getDescription());
                }else {
                    holder.titleView.setVisibility(View.GONE);
                    holder.descriptionView.setVisibility(View.GONE);
                    holder.checkedView.setVisibility(View.GONE);
                }
            }else {
                holder.titleView.setVisibility(View.GONE);
                holder.descriptionView.setVisibility(View.GONE);
                holder.checkedView.setVisibility(View.GONE);
            }

        }

        @Override
        public FeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FeatureViewHolder holder = new FeatureViewHolder
                    (LayoutInflater.from(activity).inflate(R.layout
                            .package_feature_item, parent, false));
            holder.itemView.setFocusable(false);
            return holder;
        }

        private FeatureAdapter(List<FeatureItem> features) {
            this.features = features;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items, so the adapter draws nothing.
            return features != null ? features.size() : 0;
        }

        private final class FeatureViewHolder extends RecyclerView.ViewHolder {

            private TextView titleView;
            private ImageView checkedView;
            private TextView descriptionView;

            FeatureViewHolder(View itemView) {
                super(itemView);
                itemView.setFocusable(false);
                titleView = itemView.findViewById(R.id.feature_title);
                checkedView = itemView.findViewById(R.id.feature_checked);
                descriptionView = itemView.findViewById(R.id.feature_description);
            }
        }
    }

    /**
     * Builds one plan card per PackageResponse. It reads the shared durations, features and
     * displayButtons set by bindPackages, and only the first package of each response is used for
     * price, duration and features.
     */
    private class PackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @SuppressLint({"SetTextI18n", "NewApi"})
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int p) {

            PackageViewHolder packageViewHolder = (PackageViewHolder) holder;

            String helpText = "";
            String durationCode = "";
            String time_units = "";
            String time_field_name = "";
            JsonObject featureJsonObject;

            PackageInfo packageInfo = packageResponses.get(p).getPackageInfo();  // from service responses
            Master master = packageInfo.getMaster();
            List<com.evberen.ottsdk.model.payments.packagefeature.Package> packages = packageInfo.getPackages();

            // Stays null when the response has no packages. The price, currency and duration steps
            // then skip, and features come from an empty JSON object.
            com.evberen.ottsdk.model.payments.packagefeature.Package aPackage = null;
            if (packages != null && packages.size() > 0)
                aPackage = packages.get(0);

            //  Setting Title
            String title = master.getName();
            packageViewHolder.titleView.setText(title);

            //  Setting Image
            if (master.getAttributes() != null && master.getAttributes().getIconPath() != null) {
                // Glide loads the icon from the absolute path and shows the placeholder while
                // loading and if loading fails.
                requestManager
                        .load(mediaCatalogManager.getImageAbsolutePath(master.getAttributes().getIconPath()))
                        .error(placeholderDrawable)
                        .placeholder(placeholderDrawable).into(packageViewHolder.imageView);
            } else {
                requestManager
                        .load(placeholderDrawable)
                        .error(placeholderDrawable)
                        .placeholder(placeholderDrawable).into(packageViewHolder.imageView);
            }


            //  Show subscribed or buy button
            packageViewHolder.url = null;
            // Everything in this block depends on master attributes. Without them, the buttons,
            // badge, help text, subtitle and color keep whatever state the view already had.
            if (master.getAttributes() != null) {

                packageViewHolder.subscribedButton.setVisibility(View.GONE);

                // Boolean wrappers are null-checked first, so a missing flag counts as false and
                // hides the buy button.
                if (master.getAttributes().getShowPaymentButton() != null && master.getAttributes()
                        .getShowPaymentButton()) {
                    packageViewHolder.buyButton.setVisibility(View.VISIBLE);
                } else {
                    packageViewHolder.buyButton.setVisibility(View.GONE);
                }
                // Purchased takes precedence over the payment flag. It shows the subscribed button
                // and hides buy even when the payment button is enabled.
                if (master.getAttributes().getPurchased() != null && master.getAttributes()
                        .getPurchased()) {
                    packageViewHolder.subscribedButton.setVisibility(View.VISIBLE);
                    packageViewHolder.buyButton.setVisibility(View.GONE);
                }

                //  Set popular plan badge
                if (master.getAttributes().getIsMostPopular() != null &&
                        master.getAttributes().getIsMostPopular().equalsIgnoreCase("true"))
                    packageViewHolder.popularBadge.setVisibility(View.VISIBLE);
                else
                    packageViewHolder.popularBadge.setVisibility(View.INVISIBLE);

                //  Set help text
                if(master.getAttributes().getHelpText() != null && master.getAttributes().getHelpText().trim().length()>0){
                    // Help text that is blank after trimming counts as absent. A URL is kept only
                    // alongside non-blank help text, and that URL decides what the buy button
                    // does.
                    helpText = master.getAttributes().getHelpText();
                    packageViewHolder.helpTextView.setText(helpText);
                    packageViewHolder.helpTextView.setVisibility(View.VISIBLE);

                    if (master.getAttributes().getUrl() != null && master.getAttributes().getUrl().trim().length()>0)
                        packageViewHolder.url = master.getAttributes().getUrl();
                    else
                        packageViewHolder.url = null;
                }else{
                    packageViewHolder.helpTextView.setVisibility(View.INVISIBLE);
                    packageViewHolder.url = null;
                }

                //  Set subHeader
                if(master.getAttributes().getHeaderText() != null && master.getAttributes().getHeaderText().trim
                        ().length()>0){
                    // A non-blank header is shown as the subtitle. A blank or missing one hides
                    // the subtitle view.
                    packageViewHolder.subtitleView.setText(master.getAttributes().getHeaderText());
                }
                else
                    packageViewHolder.subtitleView.setVisibility(View.GONE);

                //  Set bg color
                if (master.getAttributes().getBgcolor() != null) {
                    // One parsed color paints both the card background and a rounded-corner
                    // drawable for the buy button, so button and card match.
                    packageViewHolder.backgroundCard.setCardBackgroundColor(Color.parseColor(master.getAttributes().getBgcolor()));
                    packageViewHolder.backgroundCard.setPreventCornerOverlap(true);

                    // SRC_ATOP tints the drawable's visible pixels with the card color and keeps
                    // its rounded shape.
                    Drawable drawable = getResources().getDrawable(R.drawable.package_rounded_corner_backgroud);
                    drawable.setColorFilter(Color.parseColor(master.getAttributes().getBgcolor()), PorterDuff
                            .Mode.SRC_ATOP);
                    packageViewHolder.buyButton.setBackground(drawable);
                }
            }


            // The currency symbol is set only when the first package has attributes with a symbol.
            if (aPackage != null && aPackage.getAttributes() != null && aPackage.getAttributes().getCurrencySymbol() != null) {
                packageViewHolder.currencyView.setText(aPackage.getAttributes().getCurrencySymbol());
            }

            //  Set price
            if (aPackage != null && aPackage.getListPrice() != null && aPackage.getSalePrice() != null && aPackage.getListPrice() > aPackage.getSalePrice()) {
                packageViewHolder.priceView.setText(aPackage.getSalePrice().toString());
            } else if (aPackage != null && aPackage.getListPrice() != null){
                packageViewHolder.priceView.setText(aPackage.getListPrice().toString());
            }

            //  Set duration
            durationCode = aPackage != null ? aPackage.getDurationCode() : null;

            // Linear search for the first duration whose code matches the package's code, ignoring
            // case. For a duration whose time field name is "month", the label reads " /month".
            // With no match, the label is left unchanged and the analytics strings stay empty.
            for (int j=0 ; j < durations.size() ; j++){
                if (durations.get(j).getCode() != null && durations.get(j).getCode().equalsIgnoreCase(durationCode)) {
                    packageViewHolder.durationView.setText(" /" + durations.get(j).getTimeFieldName());
                    time_units = durations.get(j).getTimeUnits().toString();
                    time_field_name = durations.get(j).getTimeFieldName();
                    break;
                }
            }

            // An empty JsonObject stands in when there is no package, so the feature loop below
            // finds nothing and builds an empty list.
            featureJsonObject = aPackage != null ? aPackage.getFeatures() : new JsonObject();

            List<FeatureItem> features = new ArrayList<>();
            // Walks the full feature catalogue in its order and looks each code up in the
            // package's feature JSON, keeping the catalogue's name and description for every
            // feature the package includes.
            for(int j=0;j<PackagesFragment.this.features.size(); j++){
                Feature feature = PackagesFragment.this.features.get(j);
                String val = null;
                JsonElement value = featureJsonObject.get(feature.getCode());
                if (value != null)
                    val = value.getAsString();

                if (val == null || !val.equalsIgnoreCase("true")) //  Don't show non Included fields
                    continue;

                FeatureItem featureItem = new FeatureItem();
                featureItem.setCode(feature.getCode());
                featureItem.setDataType(feature.getDataType());
                featureItem.setName(feature.getName());
                featureItem.setDescription(feature.getDescription());
                featureItem.setValue(val);
                features.add(featureItem);
            }

            //  Adding Features
            FeatureAdapter featureAdapter = new FeatureAdapter(features);
            // A new adapter is set on every bind, which replaces the feature rows of a recycled
            // card.
            packageViewHolder.featuresRecycler.setAdapter(featureAdapter);

            // Copies into local variables so the click listener captures this bind's values rather
            // than fields that change as views are recycled.
            String title1 = title;
            String time_units1 = time_units;
            String time_field_name1 = time_field_name;
            // The URL is read from the holder at bind time. When help text is blank the holder's
            // url is reset to null, so a recycled holder does not carry the previous row's URL.
            String newUrl = packageViewHolder.url;
            com.evberen.ottsdk.model.payments.packagefeature.Package finalAPackage = aPackage;
            packageViewHolder.buyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // A help URL wins over the order flow. Analytics is still recorded after
                    // either path.
                    if(newUrl != null){
                        //  Opens the package url in an external app
                        try {
                            Logger2.log(tag, "url: " + newUrl);
                            // ACTION_VIEW hands the URL to whatever app handles it. When no app
                            // can, startActivity throws ActivityNotFoundException and a toast is
                            // shown instead.
                            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(newUrl));
                            Objects.requireNonNull(getActivity()).startActivity(webIntent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(activity, "Please install the required browser", Toast.LENGTH_SHORT).show();
                        }

                    }else {
                        // Packs the plan master, the whole feature and duration catalogues, and
                        // the first package's feature JSON, currency, prices, duration code and
                        // id, so the order screen can rebuild the plan without another request.
                        Bundle bundle = new Bundle();
                        bundle.putParcelable(AppConstants.packageMasterKey, master);
                        // The catalogues are cast to ArrayList because putParcelableArrayList
                        // accepts only that type.
                        bundle.putParcelableArrayList(AppConstants.featuresListKey, (ArrayList<? extends Parcelable>) PackagesFragment.this.features);
                        bundle.putParcelableArrayList(AppConstants.durationsListKey, (ArrayList<? extends Parcelable>) durations);
                        bundle.putString(AppConstants.featuresJsonKey, finalAPackage.getFeatures().toString());
                        bundle.putString(AppConstants.packageItemCurrencyKey, finalAPackage.getAttributes().getCurrencySymbol());
                        bundle.putString(AppConstants.packageListItemPriceKey, finalAPackage.getListPrice() != null ? finalAPackage.getListPrice().toString() : null);
                        bundle.putString(AppConstants.packageSaleItemPriceKey, finalAPackage.getSalePrice() != null ? finalAPackage.getSalePrice().toString() : null);
                        bundle.putString(AppConstants.packageDurationKey, finalAPackage.getDurationCode());
                        // This path reads finalAPackage and its attributes directly, so it relies
                        // on the response having at least one package with attributes.
                        bundle.putString(AppConstants.packageIdKey, finalAPackage.getId().toString());
                        // The operator name comes from the currently selected partner. With no
                        // partners, as for generic packages, it is left empty.
                        bundle.putString(AppConstants.operatorNameKey, partners.isEmpty() ? "" : partners.get(selectedPartnerIndex).getName());
                        bundle.putParcelable(AppConstants.packageDisplayButtonsKey, displayButtons);
                        NavigationUtils.openFragmentForScreen(getActivity(), ScreenType.ORDER_FRAGAMENT, bundle);
                    }
                    // Logs the title, the duration as time units joined to the field name (1 and
                    // "month" give "1month"), the partner name or an empty string, and where the
                    // user came from.
                    AnalyticsTracker.getInstance().trackPackageClick(title1, time_units1 + time_field_name1, partners.isEmpty() ? "" : partners.get(selectedPartnerIndex).getName(), subscriptionSource);
                }
            });
        }


        @Override
        public PackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every card uses the same layout, so viewType is ignored.
            PackageViewHolder packageViewHolder =  new PackageViewHolder(LayoutInflater.from(activity).inflate(
                    R.layout.new_package_page, parent, false));
            packageViewHolder.itemView.setFocusable(false);
            return packageViewHolder;
        }

        @Override
        public int getItemCount() {
            return packageResponses.size();
        }

        /**
         * Holds the card's views plus url, which onBindViewHolder sets on every bind and the buy
         * listener copies at bind time.
         */
        private class PackageViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView titleView;
            TextView subtitleView;
            TextView currencyView;
            TextView priceView;
            TextView durationView;
            TextView popularBadge;
            RecyclerView featuresRecycler;
            Button buyButton;
            Button subscribedButton;
            CardView backgroundCard;
            String url = null;
            TextView helpTextView;

            private PackageViewHolder(View itemView) {
                super(itemView);

                backgroundCard = itemView.findViewById(R.id.package_bg_color);
                imageView = itemView.findViewById(R.id.package_item_image);
                titleView = itemView.findViewById(R.id.package_item_title);
                currencyView = itemView.findViewById(R.id.package_item_currency);
                priceView = itemView.findViewById(R.id.package_item_price);
                durationView = itemView.findViewById(R.id.package_item_duration);
                subtitleView = itemView.findViewById(R.id.package_item_subtitle);
                featuresRecycler = itemView.findViewById(R.id.package_item_features_recyclerView);
                buyButton = itemView.findViewById(R.id.package_buy_button);
                subscribedButton = itemView.findViewById(R.id.package_subscribed_button);
                // Each card's feature list gets its own vertical layout manager, created once per
                // holder and kept across rebinds.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
                featuresRecycler.setLayoutManager(linearLayoutManager);
                helpTextView = itemView.findViewById(R.id.helpText);
                // Help text starts invisible and is shown only when a bind finds non-blank help
                // text.
                helpTextView.setVisibility(View.INVISIBLE);
                popularBadge = itemView.findViewById(R.id.most_popular);

            }
        }
    }
}
