/*
 * Loads the payment packages from the OTT SDK and lets the user pick one to buy. A request is made
 * for the content path given in the arguments, or for every package when there is none. The result
 * goes into packagesList, which is then shown as an empty state, sent straight to purchase in
 * single-package mode, or listed through PackageAdapter. Each package card nests a FeatureAdapter
 * for its pricing rows and a PackageContentAdapter for its grouped content, and each content group
 * shows a CardAdapter grid. Proceeding first routes users who are not logged in to sign-up or
 * sign-in and remembers pendingPosition. Otherwise it opens the promo-code or payment-gateway
 * screen, using the selectedPackage and freeTrialText fields that the nested adapters write.
 */
package com.evberen.ott.fragments.payment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evberen.ott.MainActivity;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.payments.AvailableContent;
import com.evberen.ottsdk.model.payments.PackageInfo;
import com.evberen.ottsdk.model.payments.PackagesV2;

import java.util.List;

import app.analytics.AnalyticsEvents;
import callbacks.RetryListener;
import callbacks.TitleHost;
import app.utils.AppKeys;
import app.utils.OttSdkBridge;
import app.utils.CardHelper;
import app.utils.GridEdgeSpacingDecoration;
import app.utils.GridSpacingDecoration;
import app.utils.NavigationUtils;
import app.utils.TimeFormatter;
import app.details.ErrorStateFragment;

/**
 * The host activity must implement TitleHost, because onAttach casts it. Arguments under NAV_FROM
 * decide fromTab and singlePackageMode, and PAGE_PATH picks which packages are requested.
 */
public class PackagesFragment2 extends ErrorStateFragment {

    private RecyclerView packagesRecyclerView;

    private PackageAdapter packageAdapter;

    /**
     * Holds the last successful SDK result and is null before it arrives. Adapter positions and
     * pendingPosition are indexes into this list.
     */
    private List<PackagesV2> packagesList;

    public ImageView headerImage;
    private TextView titleView;
    /**
     * Set by the single-package path in onSuccess, or by FeatureAdapter.getSelectedPackage when
     * Proceed is tapped. proceedWithPackage, getFreeTrialText and hasFreeTrial read it, so it must
     * be set before proceedWithPackage gets past the login gate.
     */
    private PackageInfo.Package selectedPackage = null;
    /**
     * A pendingPosition of -1 means no purchase is waiting for login. maxFeatureCount only grows
     * as cards are bound, so later cards get pricing lists at least as tall as the largest seen so
     * far.
     */
    private int tabIndex = 0, maxFeatureCount = 0, pendingPosition = -1;
    /**
     * Shared between the binding of the selected pricing row, which rewrites it, and
     * getFreeTrialText, which overwrites it with its own format.
     */
    private String freeTrialText = "";
    private Resources resources;
    private PackageInfo.PackageDetails selectedDetails = null;
    private FragmentActivity activity;
    /**
     * fromTab is true when NAV_FROM is "tab", and is also forced true when proceeding inside a
     * live MainActivity. singlePackageMode is true when NAV_FROM equals NAV_FROM_DETAILS.
     */
    private boolean fromTab = false, singlePackageMode = false;
    private TitleHost toolbarHost;
    private Bundle arguments;
    private OttSDK sdk;


    /**
     * Each new FeatureAdapter overwrites this, so it holds the pricing options of the card bound
     * most recently. The single-package path sets it too.
     */
    private List<PackageInfo.Package> packages;


    /**
     * Receives the result of either request made in loadPackages and decides which of the three
     * displays to use.
     */
    private PaymentManager.PaymentCallback<List<PackagesV2>> packagesCallback = new PaymentManager.PaymentCallback<List<PackagesV2>>() {


        @Override
        public void onSuccess(List<PackagesV2> packagesList) {
            // The response can arrive after the fragment has been detached, and then getString and
            // the views cannot be used, so nothing is done.
            if (isAdded()) {
                PackagesFragment2.this.packagesList = packagesList;

                setProgressVisible(false);
                // A null or empty result shows the not-found state with a retry, and the header
                // image is hidden.
                if (PackagesFragment2.this.packagesList == null || PackagesFragment2.this.packagesList.size() == 0) {
                    showContentNotFound(true, getString(com.evberen.scope.R.string.packs_not_available), "", retryListener);
                    headerImage.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                    // With exactly one package in single-package mode, no list is shown. Its first
                    // pricing option becomes selectedPackage and purchase starts at position 0.
                    if (PackagesFragment2.this.packagesList.size() == 1 && singlePackageMode) {
                        // Promotes fromTab when the fragment sits in a running MainActivity, and
                        // this flag is passed on to the navigation calls.
                        if (!fromTab && activity != null && !activity.isFinishing() && activity instanceof MainActivity) {
                            fromTab = true;
                        }
                        selectedPackage = PackagesFragment2.this.packagesList.get(0).getPackageInfo().getPackages().get(0);
                        packages = PackagesFragment2.this.packagesList.get(0).getPackageInfo().getPackages();
                        proceedWithPackage(0);
                    } else {
                        // A fresh adapter is made on every success and reads packagesList through
                        // the field, so it always shows the latest result.
                        PackagesFragment2.this.packageAdapter = new PackageAdapter();
                        packagesRecyclerView.setAdapter(PackagesFragment2.this.packageAdapter);
                    }

                }
            }
        }

        @Override
        public void onFailure(com.evberen.ottsdk.model.Error error) {
            // On failure the SDK error message is shown with a retry action.
            if (isAdded()) {
                setProgressVisible(false);
                showContentNotFound(true, error.getMessage(), "", retryListener);
            }
        }
    };

    /**
     * Retrying simply repeats the request that loadPackages chooses from the current arguments.
     */
    private RetryListener retryListener = new RetryListener() {
        @Override
        public void onRetry() {
            loadPackages();
        }
    };

    /**
     * With a free trial, this builds quantity, duration text and the free-trial string separated
     * by spaces, for example 7, "days" and the label. It also stores the result in freeTrialText.
     * Without a trial it returns only the free-trial label.
     */
    private String getFreeTrialText() {
        if (selectedPackage != null && selectedPackage.getFreeTrial() != null) {
            freeTrialText = selectedPackage.getFreeTrial().getDurationQuantity() + " " + selectedPackage.getFreeTrial().getDurationText() + " " + resources.getString(com.evberen.scope.R.string.freetrial);
            return freeTrialText;
        }
        return activity.getResources().getString(com.evberen.scope.R.string.freetrial);
    }

    /**
     * Hides the title and shows progress until packagesCallback answers. titleView and sdk must
     * already be assigned, which onCreateView does before it calls this.
     */
    private void loadPackages() {

        titleView.setVisibility(View.GONE);
        setProgressVisible(true);

        // A non-empty PAGE_PATH asks for the packages of that content. A missing or empty one asks
        // for all packages.
        if (arguments != null && arguments.getString(AppKeys.PAGE_PATH) != null && arguments.getString(AppKeys.PAGE_PATH).length() > 0) {
            sdk.getPaymentManager().getPackagesForContentWithContentInfo(arguments.getString(AppKeys.PAGE_PATH), packagesCallback);
        } else {
            sdk.getPaymentManager().getPackagesWithContentInfo(packagesCallback);
        }
    }

    /**
     * The position indexes packagesList. With the signup route enabled ("true", in any case) and
     * no logged user, or a user whose status is 0, this opens sign-up. Otherwise the same user
     * check opens sign-in. Both branches store the position so proceedPendingPackage can repeat
     * the call later, and neither reaches the payment screens.
     */
    private void proceedWithPackage(int position) {
        if (sdk != null) {
            sdk.getApplicationManager().getAppConfigurations().getShowSignup();
            String route_signup = sdk.getApplicationManager().getAppConfigurations().getPackageProceedToSignup();
            if (route_signup != null && route_signup.equalsIgnoreCase("true") && (sdk.getPreferenceManager().getLoggedUser() == null || sdk.getPreferenceManager().getLoggedUser().getStatus() == 0)) {
                AnalyticsEvents.getInstance().trackEvent(AnalyticsEvents.SIGNUP_EVENT);
                pendingPosition = position;
                NavigationUtils.openScreenWithFlags(activity, ScreenType.SIGNUP, AppKeys.NAV_FROM_PAYMENT, null, 12, singlePackageMode, false);
                return;
            } else if (sdk.getPreferenceManager().getLoggedUser() == null || sdk.getPreferenceManager().getLoggedUser().getStatus() == 0) {
                AnalyticsEvents.getInstance().trackEvent(AnalyticsEvents.SIGNIN_EVENT);

                pendingPosition = position;
                NavigationUtils.openScreenWithFlags(activity, ScreenType.SIGNIN, AppKeys.NAV_FROM_PAYMENT, null, 12, singlePackageMode, false);
                return;
            }
        }
        // Stays empty unless the selected package carries a currency symbol in its attributes.
        String currencySymbol = "";

        if (selectedPackage.getAttributes() != null && selectedPackage.getAttributes().getCurrencySymbol() != null) {
            currencySymbol = selectedPackage.getAttributes().getCurrencySymbol();
        }

        // With coupons allowed, the promo-code screen is opened. Its currency and symbol come from
        // the package's first pricing option, the expiry date is formatted as dd/MM/yy, and it is
        // told whether more than one package is on offer. Otherwise the gateway list opens
        // directly with currencySymbol from the selected package.
        if (sdk.getApplicationManager().getAppConfigurations().getAllowPaymentCoupons().equalsIgnoreCase("true")) {
            NavigationUtils.openPromoCodeScreen(activity,packagesList.get(position).getSupportedPaymentGateways()
                    , String.valueOf(selectedPackage.getId())
                    , "" + getPriceText(selectedPackage),
                    packagesList.get(position).getPackageInfo().getMaster().getName(),
                    selectedPackage,packagesList.get(position).getPackageInfo().getMaster().getPackageType(),
                    fromTab, packagesList.get(position).getPackageInfo().getPackages().get(0).getCurrency(),
                    String.valueOf(packagesList.get(position).getPackageInfo().getPackages().get(0).getAttributes().getCurrencySymbol()),
                    packagesList.get(position).getAvailableContent().getMessage(),
                    hasFreeTrial(), getFreeTrialText(), TimeFormatter.formatTimestamp(""+selectedPackage.getExpiryDate(), "dd/MM/yy"), !isSinglePackage());
        } else {
            NavigationUtils.openPaymentGateways(activity, packagesList.get(position).getSupportedPaymentGateways()
                    , String.valueOf(selectedPackage.getId()), "" + getPriceText(selectedPackage), packagesList.get(position).getPackageInfo().getMaster().getName(), selectedPackage, packagesList.get(position).getPackageInfo().getMaster().getPackageType(), currencySymbol, fromTab, hasFreeTrial(), getFreeTrialText(), TimeFormatter.formatTimestamp(""+selectedPackage.getExpiryDate(), "dd/MM/yy"));

        }


    }

    /**
     * Sets up the package list, reads the navigation flags again and starts loading. The views and
     * sdk are assigned before loadPackages runs, because it touches titleView and the payment
     * manager.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(com.evberen.scope.R.layout.fragment_packages, container, false);
        bindViews(view);

        packagesRecyclerView = view.findViewById(com.evberen.scope.R.id.packages_recycler_view);

        packagesRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        packagesRecyclerView.setHasFixedSize(true);

        titleView = view.findViewById(com.evberen.scope.R.id.title);
        headerImage = view.findViewById(com.evberen.scope.R.id.imageView);
        // Restarts the tab index at zero each time the view is rebuilt.
        tabIndex = 0;

        sdk = OttSDK.getInstance();

        arguments = getArguments();
        // The same NAV_FROM parsing as in onCreate, repeated so the flags match the current
        // arguments whenever the view is recreated.
        if (arguments != null && arguments.containsKey(AppKeys.NAV_FROM)) {
            fromTab = arguments.getString(AppKeys.NAV_FROM).equalsIgnoreCase("tab");
            singlePackageMode = arguments.getString(AppKeys.NAV_FROM).equalsIgnoreCase(AppKeys.NAV_FROM_DETAILS);

        }

        loadPackages();

        return view;
    }


    /**
     * Puts the packages title back when the screen returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        toolbarHost.setTitle(activity.getResources().getString(com.evberen.scope.R.string.packages));
        // In single-package mode, a visible screen with no logged-in user closes the host
        // activity.
        if (isSinglePackage() && isVisible() && OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager().getLoggedUser() == null) {
            activity.finish();
        }

    }


    /**
     * Returns the sale price minus the first discount amount when the discount list is non-empty,
     * for example 100 and 20 give "80". Any further discounts are ignored. With a null or empty
     * discount list the plain sale price is returned, and a null package gives an empty string.
     */
    public String getPriceText(PackageInfo.Package selectedPackage) {
        if (selectedPackage == null)
            return "";
        if (selectedPackage.getDiscountInfo() == null) {
            return "" + selectedPackage.getSalePrice();
        } else if (selectedPackage.getDiscountInfo().size() > 0) {
            return "" + (selectedPackage.getSalePrice() - selectedPackage.getDiscountInfo().get(0).getDiscountAmount());
        } else {
            return "" + selectedPackage.getSalePrice();
        }

    }


    /**
     * Repeats proceedWithPackage for the position stored by the login gate. It does nothing when
     * no position is stored or the list no longer reaches that index.
     */
    public void proceedPendingPackage() {
        if (packagesList != null && pendingPosition > -1 && pendingPosition < packagesList.size())
            proceedWithPackage(pendingPosition);
    }

    /**
     * Shows each content group of a package as a header with exactly one child row. That child
     * holds a grid of every card in the group, not one item per card.
     */
    public class PackageContentAdapter extends BaseExpandableListAdapter {

        private List<AvailableContent.PackageContent> groups;
        private RecyclerView.ItemDecoration itemDecoration;
        private Activity activity;


        public PackageContentAdapter(Activity activity, List<AvailableContent.PackageContent> groups) {

            this.activity = activity;
            this.groups = groups;

            if (isAdded())
                itemDecoration = new GridSpacingDecoration(getResources().getDimensionPixelSize(com.evberen.scope.R.dimen.card_spacing_packs_screen));
            itemDecoration = new GridEdgeSpacingDecoration(getResources().getDimensionPixelSize(com.evberen.scope.R.dimen.card_spacing_packs_screen), getResources().getDimensionPixelSize(com.evberen.scope.R.dimen.card_spacing_top_packs_screen), true);

        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns a single card by index within the group, although getChildView draws the
            // whole group at once.
            return groups.get(groupPosition).getData().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are plain positions. hasStableIds reports true, so they only stay valid while
            // the groups list is unchanged.
            return childPosition;
        }


        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {


            // The child view is rebuilt from the group each time, with a new CardAdapter, even
            // when convertView is reused.
            final AvailableContent.PackageContent group = (AvailableContent.PackageContent) getGroup(groupPosition);

            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) PackagesFragment2.this.activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent, so the list supplies the layout params.
                convertView = infalInflater.inflate(com.evberen.scope.R.layout.packages_content_child_recyclerview, null);
            }
            RecyclerView recyclerView = convertView.findViewById(com.evberen.scope.R.id.fragment_recycler_view);
            recyclerView.setNestedScrollingEnabled(false);
            CardAdapter cardAdapter = new CardAdapter(PackagesFragment2.this.activity, group.getData(), group.getDataType());
            recyclerView.setAdapter(cardAdapter);
            // Channel groups use 4 columns and every other data type uses 3.
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(PackagesFragment2.this.activity, group.getDataType().equalsIgnoreCase("channels") ? 4 : 3);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);
            return convertView;
        }


        @Override
        public int getChildrenCount(int groupPosition) {
            // Always one child per group, because that child holds the group's whole grid.
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * The group header shows the group's message text and reuses convertView when it is given
         * one.
         */
        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {

            AvailableContent.PackageContent group = (AvailableContent.PackageContent) getGroup(groupPosition);

            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) PackagesFragment2.this.activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(com.evberen.scope.R.layout.package_content_details_list_header, null);
            }
            TextView textView = (TextView) convertView
                    .findViewById(com.evberen.scope.R.id.package_details_header_title);
            textView.setText(group.getMessage());
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    /**
     * Holds a poster image and an overlay that CardAdapter shows over content the package does not
     * allow.
     */
    public class PosterViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public View overlayView;


        public PosterViewHolder(View view) {
            super(view);

            iconView = view.findViewById(com.evberen.scope.R.id.imageIcon);
            overlayView = view.findViewById(com.evberen.scope.R.id.overlay);
        }

    }

    /**
     * Binds content cards into a grid. The raw List passed in must contain Card elements, or the
     * get in onBindViewHolder fails its implicit cast.
     */
    public class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<Card> cards;
        Activity activity;
        ColorMatrix colorMatrix;
        ColorMatrixColorFilter grayFilter;
        String dataType;

        public CardAdapter(Activity activity, List list, String dataType) {
            this.activity = activity;
            this.cards = list;
            this.dataType =dataType;
            colorMatrix = new ColorMatrix();
            grayFilter = new ColorMatrixColorFilter(colorMatrix);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PosterViewHolder posterViewHolder = (PosterViewHolder) holder;

            // The overlay is reset before the markers are checked, because holders are recycled
            // and would otherwise keep the overlay of an earlier card.
            posterViewHolder.overlayView.setVisibility(View.GONE);
            Card channel = cards.get(position);
            if (channel != null && channel.getDisplay() != null && channel.getDisplay().getMarkers() != null) {
                for (int i = 0; i < channel.getDisplay().getMarkers().size(); i++){
                    // Any marker of type "isAllowedChannel" with value "false" (in any case) shows
                    // the overlay. A card with no markers, or no such marker, stays clear.
                    if (channel.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("isAllowedChannel")) {
                        if (channel.getDisplay().getMarkers().get(i).getValue().equalsIgnoreCase("false")) {
                            posterViewHolder.overlayView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // Channel logos are scaled to fit and keep their aspect ratio. Other posters are
            // stretched to fill the image view.
            if(dataType !=null && dataType.equalsIgnoreCase("channels"))
                posterViewHolder.iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            else
                posterViewHolder.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The image path is resolved through OttSdkBridge before Glide loads it into the icon.
            Glide.with(activity)
                    .load(OttSdkBridge.getImagePath(activity, cards.get(position).getDisplay().getImageUrl()))
                    .into(posterViewHolder.iconView);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).
                    inflate(com.evberen.scope.R.layout.packages_content_childitem, parent, false);


            return new PosterViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return cards.size();
        }

    }

    /**
     * Derives fromTab and singlePackageMode from NAV_FROM as early as possible.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        if (arguments != null && arguments.containsKey(AppKeys.NAV_FROM)) {
            fromTab = arguments.getString(AppKeys.NAV_FROM).equalsIgnoreCase("tab");
            singlePackageMode = arguments.getString(AppKeys.NAV_FROM).equalsIgnoreCase(AppKeys.NAV_FROM_DETAILS);
        }

    }


    // Resizes the list to fit its groups, counting the children of the group being toggled as expanded
    private void adjustExpandableListHeight(ExpandableListView mListView, int groupposition) {

        // This runs from onGroupClick before the list toggles the group, because returning false
        // there lets the default toggle happen afterwards. So the clicked group counts as expanded
        // if it is currently collapsed, and as collapsed if it is currently expanded. For example,
        // with group 0 expanded and group 1 clicked, the children of both groups are counted.
        ExpandableListAdapter mAdapter = mListView.getExpandableListAdapter();
        int totalHeight = 0;
        int lastHeight = 0;
        // AT_MOST the list width lets rows wrap inside the list, and UNSPECIFIED height gives each
        // row its natural height.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(mListView.getWidth(), View.MeasureSpec.AT_MOST);
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            View groupItem = mAdapter.getGroupView(i, false, null, mListView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += groupItem.getMeasuredHeight();
            if ((mListView.isGroupExpanded(i) && i != groupposition)
                    || (!mListView.isGroupExpanded(i) && i == groupposition)) {

                for (int j = 0; j < mAdapter.getChildrenCount(i); j++) {
                    View listItem = mAdapter.getChildView(i, j, false, null, mListView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                    // lastHeight keeps the height of the first child measured, which later sizes
                    // the extra tab padding.
                    if (lastHeight == 0)
                        lastHeight = listItem.getMeasuredHeight();
                    totalHeight += listItem.getMeasuredHeight();


                }

            }
        }
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // Dividers are counted only between groups. For example, 3 groups with 2 px dividers add 4
        // px.
        int height = totalHeight + (mListView.getDividerHeight() * (mAdapter.getGroupCount() - 1));
        // A total under 10 px falls back to 200 px.
        if (height < 10)
            height = 200;

        // In tab mode, a quarter of the first child's height is added. For example, a 400 px child
        // adds 100 px.
        params.height = height + (fromTab ? (lastHeight / 4 ) : 0);
        mListView.setLayoutParams(params);
        mListView.requestLayout();
    }

    /**
     * Sums the unconstrained height of every row the adapter reports, measured with zero
     * (UNSPECIFIED) specs. lastHeight ends up as the height of the last row.
     */
    private void adjustListHeight(ListView mListView) {

        Adapter mAdapter = mListView.getAdapter();

        int totalHeight = 0;
        int lastHeight = 0;
        if (mAdapter.getCount() != 0) {

            for (int i = 0; i < mAdapter.getCount(); i++) {
                View mView = mAdapter.getView(i, null, mListView);
                if (mView != null) {
                    mView.measure(
                            0,
                            0);
                    lastHeight = mView.getMeasuredHeight();
                    totalHeight += mView.getMeasuredHeight();
                }
            }
        }
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // Because of operator precedence, the whole divider-and-count sum is compared with 1
        // inside the condition. Half the last row's height is added only when that sum exceeds 1
        // and fromTab is set, and no divider height is added.
        params.height = totalHeight
                + ((mListView.getDividerHeight() * (mAdapter.getCount() - 1) + mAdapter.getCount() > 1 && fromTab) ? (lastHeight / 2) : 0);
        mListView.setLayoutParams(params);
        mListView.requestLayout();
    }

    /**
     * Caches the activity and its resources and sets the title. A host that does not implement
     * TitleHost throws ClassCastException here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        resources = activity.getResources();
        toolbarHost = ((TitleHost) activity);
        toolbarHost.setTitle(activity.getResources().getString(com.evberen.scope.R.string.packages));
    }

    /**
     * True only when a package is selected and it carries a free trial.
     */
    private boolean hasFreeTrial() {
        if (selectedPackage != null && selectedPackage.getFreeTrial() != null)
            return true;
        return false;
    }

    /**
     * True only for a loaded list of exactly one package in single-package mode. onResume and the
     * promo-code route both depend on it.
     */
    public boolean isSinglePackage() {
        return packagesList != null && packagesList.size() == 1 && singlePackageMode;
    }


    /**
     * Each card represents one PackagesV2. Its heading and description come from the master entry,
     * and its price and currency come from its first pricing option.
     */
    private class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.PackageViewHolder> {

        @Override
        public void onBindViewHolder(PackageViewHolder holder, int position) {
            PackagesV2 packageObj = packagesList.get(position);
            PackageInfo.Package selectedPack = packageObj.getPackageInfo().getPackages().get(0);
            holder.subHeadingView.setVisibility(View.GONE);
            String currency = "";
            if (selectedPack.getAttributes() != null && selectedPack.getAttributes().getCurrencySymbol() != null) {
                currency = selectedPack.getAttributes().getCurrencySymbol();
            }
            holder.headingView.setText(packageObj.getPackageInfo().getMaster().getName());
            holder.priceView.setText(currency + " " + getPriceText(selectedPack));
            if (selectedPack.getName() != null && selectedPack.getName().trim().length() > 0) {
                holder.subHeadingView.setText(selectedPack.getName());
                holder.subHeadingView.setVisibility(View.GONE);
            }

            holder.descriptionText.setText(packageObj.getPackageInfo().getMaster().getDescription());
            // At first this shows whatever freeTrialText last held. The FeatureAdapter bound just
            // below replaces the text and visibility when it binds its selected row.
            holder.subHeading2View.setText(freeTrialText);
            holder.subHeading2View.setVisibility(View.VISIBLE);
            // The pricing list has one row per master feature, while the package list in
            // FeatureAdapter supplies the selection.
            RecyclerView.Adapter adapter = new FeatureAdapter(packageObj.getPackageInfo().getPackages(), packageObj.getPackageInfo().getMaster(), holder);
            holder.pricingRecycler.setAdapter(adapter);
            if (maxFeatureCount < packageObj.getPackageInfo().getMaster().getFeatures().size())
                maxFeatureCount = packageObj.getPackageInfo().getMaster().getFeatures().size();
            ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Converts 55 dp per feature row into pixels. At 320 dpi that is 2 × 55 = 110 px, so
            // with maxFeatureCount 3 the list is 330 px tall.
            float height = (activity.getResources().getDisplayMetrics().densityDpi / 160f) * 55;

            params.height = (int) (maxFeatureCount * height);
            holder.pricingRecycler.setLayoutParams(params);

            // The adapter position is stored on the button, so the click handler can pass it to
            // proceedWithPackage.
            holder.proceedButton.setTag(position);


            // The item's context is cast to Activity, so the card must be inflated from an
            // activity context.
            PackageContentAdapter contentAdapter = new PackageContentAdapter((Activity) holder.itemView.getContext(), packageObj.getAvailableContent().getPackageContent());
            holder.packageContentList.setAdapter(contentAdapter);
            // Gives the content list an explicit height equal to the sum of its measured rows.
            adjustListHeight(holder.packageContentList);

            // Recomputes the height before the toggle, then returns false so the list still
            // expands or collapses the group itself.
            holder.packageContentList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                            long id) {
                    adjustExpandableListHeight(parent, groupPosition);
                    return false;
                }
            });

        }

        @Override
        public PackageViewHolder onCreateViewHolder(ViewGroup parent,
                                                    int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(com.evberen.scope.R.layout.package_card_item, parent, false);
            // The card itself takes no focus, so focus stays with its buttons and lists.
            itemView.setFocusableInTouchMode(false);

            itemView.setFocusable(false);

            return new PackageViewHolder(itemView);
        }


        @Override
        public int getItemCount() {
            return packagesList != null ? packagesList.size() : 0;
        }

        /**
         * expanded tracks the description toggle for each holder. Because holders are recycled,
         * that state moves with the holder, not with the package.
         */
        class PackageViewHolder extends RecyclerView.ViewHolder {
            private TextView headingView, subHeadingView, priceView, subHeading2View, toggleText;
            private Button proceedButton;
            private RecyclerView pricingRecycler;
            private LinearLayout descriptionLayout, descriptionToggle;
            private TextView descriptionText;
            AppCompatImageButton moreButton;
            private ExpandableListView packageContentList;
            private boolean expanded = false;


            PackageViewHolder(View v) {
                super(v);

                headingView = v.findViewById(com.evberen.scope.R.id.packaged_heading);
                priceView = v.findViewById(com.evberen.scope.R.id.packaged_price);
                subHeadingView = v.findViewById(com.evberen.scope.R.id.packaged_sub_heading);
                subHeading2View = v.findViewById(com.evberen.scope.R.id.packaged_sub_heading2);
                pricingRecycler = v.findViewById(com.evberen.scope.R.id.package_pricing_recycler_view);

                pricingRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
                pricingRecycler.setHasFixedSize(true);

                moreButton = v.findViewById(com.evberen.scope.R.id.more_button);
                toggleText = v.findViewById(com.evberen.scope.R.id.toggle_text);
                descriptionToggle = v.findViewById(com.evberen.scope.R.id.description_toggle);
                descriptionLayout = v.findViewById(com.evberen.scope.R.id.description_layout);
                descriptionText = v.findViewById(com.evberen.scope.R.id.description_text);
                packageContentList = v.findViewById(com.evberen.scope.R.id.package_content_list);

                toggleText.setPaintFlags(toggleText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                descriptionToggle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each tap switches the label, spins the more button the opposite way and
                        // shows or hides the description.
                        if (expanded) {
                            expanded = false;
                            toggleText.setText(getString(com.evberen.scope.R.string.show_description));
                            CardHelper.spinAnticlockwise(activity, moreButton);
                            descriptionLayout.setVisibility(View.GONE);
                        } else {
                            expanded = true;
                            toggleText.setText(getString(com.evberen.scope.R.string.hide_description));
                            CardHelper.spinClockwise(activity, moreButton);
                            descriptionLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
                proceedButton = v.findViewById(com.evberen.scope.R.id.action_proceed);
                proceedButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // selectedIndex is above -1 only when the package had pricing options.
                        // getSelectedPackage also sets the fragment's selectedPackage, which
                        // proceedWithPackage needs, so the call in the condition must run before
                        // proceeding.
                        FeatureAdapter featureAdapter = (FeatureAdapter) pricingRecycler.getAdapter();
                        if (featureAdapter.selectedIndex > -1 && featureAdapter.getSelectedPackage() != null) {
                            // The tag was set in onBindViewHolder, so this is the position in
                            // packagesList.
                            int position = (Integer) view.getTag();
                            if (!fromTab && activity != null && !activity.isFinishing() && activity instanceof MainActivity) {
                                fromTab = true;
                            }
                            proceedWithPackage(position);
                        } else {
                            Toast.makeText(activity, activity.getResources().getString(com.evberen.scope.R.string.selectpackage), Toast.LENGTH_SHORT).show();
                        }


                    }
                });
            }


        }
    }

    /**
     * Lists a package's master features as rows. selectedIndex is assigned only in the
     * constructor: 0 when pricing options exist and -1 otherwise, so the first option is always
     * the one proceeded with.
     */
    private class FeatureAdapter extends RecyclerView.Adapter<FeatureAdapter.FeatureViewHolder> {

        private PackageInfo.PackageDetails details;
        private int selectedIndex = -1;
        private PackageAdapter.PackageViewHolder holder;
        private List<PackageInfo.Package> packages;

        FeatureAdapter(List<PackageInfo.Package> packages, PackageInfo.PackageDetails details, PackageAdapter.PackageViewHolder holder) {
            this.packages = packages;
            this.details = details;
            // Also replaces the fragment-wide packages field, so the last card bound wins.
            PackagesFragment2.this.packages = packages;
            this.holder = holder;
            if (packages != null && packages.size() > 0)
                selectedIndex = 0;
        }

        /**
         * Has a side effect: it writes the fragment's selectedPackage before returning it. It
         * expects selectedIndex to be a valid index.
         */
        PackageInfo.Package getSelectedPackage() {
            selectedPackage = packages.get(selectedIndex);
            return selectedPackage;
        }

        @Override
        public void onBindViewHolder(FeatureViewHolder holder, int position) {
            // Each row shows one feature's text, whatever the pricing option at the same index.
            holder.pricingView.setText("" + details.getFeatures().get(position));
            // Only the selected row updates the card. It clears freeTrialText and sets the Proceed
            // label, then with a trial builds the trial text and switches to the free-trial button
            // label.
            if (position == selectedIndex) {
                freeTrialText = "";
                this.holder.proceedButton.setText(resources.getString(com.evberen.scope.R.string.btn_proceed));
                if (packages.get(position).getFreeTrial() != null) {
                    freeTrialText = packages.get(position).getFreeTrial().getDurationQuantity() + " " + packages.get(position).getFreeTrial().getDurationText() + resources.getString(com.evberen.scope.R.string.freetrial);
                    this.holder.proceedButton.setText(resources.getString(com.evberen.scope.R.string.btn_freetrial));
                }

                // A non-blank trial text is shown under the heading. Otherwise that line is
                // cleared and hidden.
                if (freeTrialText != null && freeTrialText.trim().length() > 0) {
                    this.holder.subHeading2View.setText(freeTrialText);
                    this.holder.subHeading2View.setVisibility(View.VISIBLE);
                } else {
                    this.holder.subHeading2View.setText("");
                    this.holder.subHeading2View.setVisibility(View.GONE);
                }
            }


        }

        @Override
        public FeatureViewHolder onCreateViewHolder(ViewGroup parent,
                                                    int viewType) {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(com.evberen.scope.R.layout.package_pricing_item, parent, false);
            return new FeatureViewHolder(v);
        }


        @Override
        public int getItemCount() {
            // The row count is the master feature count, not the number of pricing options.
            return details.getFeatures().size();
        }

        /**
         * Looks up a selection image, the pricing text and a type label in a pricing row. Only the
         * pricing text is set in onBindViewHolder.
         */
        class FeatureViewHolder extends RecyclerView.ViewHolder {
            private ImageView selectionImage;
            private TextView pricingView, typeView;

            FeatureViewHolder(View v) {
                super(v);
                selectionImage = v.findViewById(com.evberen.scope.R.id.package_selection_image);
                pricingView = v.findViewById(com.evberen.scope.R.id.package_pricing);

                typeView = v.findViewById(com.evberen.scope.R.id.package_type);

            }


        }
    }

}
