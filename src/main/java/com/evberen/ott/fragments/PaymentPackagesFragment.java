/*
 * Shows the purchasable subscription packages for one piece of content, or for the whole
 * catalogue, and drives the checkout follow-up. Once the activity is created, it either reuses
 * items the host activity already holds or asks the SDK payment manager for packages; the callback
 * then fills a one-page pager of PaymentsFragment instances, or for a direct purchase from a
 * details screen jumps straight to the order summary. After checkout, results arrive through
 * onPayPalResult or startOrderPolling, which polls order status on the main-thread handler.
 * Progress visibility and the host's secure flag are toggled together by showProgress and
 * hideProgress.
 */
package com.evberen.ott.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.widget.SlidingTabLayout;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.OrderStatusResponse;
import com.evberen.ottsdk.model.payments.PackagesV2;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.scope.R;

import java.util.ArrayList;
import java.util.List;

import callbacks.TitleHost;

import app.details.ErrorStateFragment;

import app.utils.AppKeys;
import app.utils.NavigationUtils;

public class PaymentPackagesFragment extends ErrorStateFragment {
    private ViewPager viewPager;
    private Activity activity;
    private TitleHost toolbarHost;
    private Resources resources;
    public List<PackagesV2> packages;
    private static final String logTag="b";

    private SlidingTabLayout tabLayout;
    private TextView errorView;
    public boolean pollDone = false;
    /**
     * Together with the 10-second step in orderPoller, this allows at most six status requests per
     * polling run.
     */
    private long pollTimeoutMs = 60_000;
    /**
     * Advanced by orderPoller right after each status request is sent, before its answer arrives;
     * reset to 0 by startOrderPolling.
     */
    private long pollElapsedMs = 0;
    private PackagesPagerAdapter pagerAdapter;
    /** Tab to show once the packages are loaded. */
    private int initialPage = 0;
    public String pageTitle="";
    public String purchaseType="";
    public String contentId="";
    private boolean directPurchase=false;
    private String orderId="";
    /**
     * Created on the thread that constructs the fragment, normally the main thread, so orderPoller
     * and its toasts run there.
     */
    final Handler handler = new Handler();

    public ProgressBar progressBar3;
    /**
     * Replaced in onCreateView by getArguments(), which can be null; loadPackages therefore checks
     * for null before reading PAGE_PATH.
     */
    private Bundle arguments = new Bundle();


    /**
     * Maps a package duration code to a localized label. Only the listed casings match, so "HY",
     * "hy" and "Hy" give the half-yearly label but "hY" falls to the default and comes back
     * unchanged. A null code would throw, because a string switch calls hashCode.
     */
    private String formatDuration(String durationCode) {

        switch (durationCode){
            case "D":
            case "d":{
                return getString(R.string.daily);
            }
            case "W":
            case "w":{
                return getString(R.string.weekly);
            }

            case "M":
            case "m":{
                return getString(R.string.montly);
            }
            case "HY":
            case "hy":
            case "Hy":{
                return getString(R.string.halfyearly);
            }

            case "Y":
            case "y":{
                return getString(R.string.yearly);
            }

            default:
                return durationCode;
        }

    }

    /**
     * When the host activity already holds pending items, no request is made and the pager is
     * wired straight to the adapter. The adapter reads the packages field, so that branch relies
     * on an earlier load having filled it. Otherwise the pager is hidden and a spinner shown until
     * packagesCallback runs.
     */
    private void loadPackages() {
        if(((LoadScreenActivity)getActivity()).pendingItems!=null&&((LoadScreenActivity)getActivity()).pendingItems.size()>=1){
            errorView.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(viewPager);
            tabLayout.setVisibility(View.GONE);
            viewPager.setCurrentItem(initialPage, true);
        }else{

            viewPager.setVisibility(View.GONE);
            showProgress();
            // A non-empty PAGE_PATH limits the request to packages for that content. Both requests
            // pass 0, 20 and null and report to the same callback.
            if (arguments != null && arguments.getString(AppKeys.PAGE_PATH) != null && arguments.getString(AppKeys.PAGE_PATH).length() > 0) {
                OttSDK.getInstance().getPaymentManager().getPackagesForContentWithContentInfo(arguments.getString(AppKeys.PAGE_PATH), 0, 20, null, packagesCallback);
            } else {
                OttSDK.getInstance().getPaymentManager().getPackagesWithContentInfo(0, 20, null, packagesCallback);
            }
        }
    }

    /** Builds a purchase item from the packages; the last package in the list wins. */
    private PaymentsFragment.PurchaseItem buildPurchaseItem(List<PackagesV2> list) {
        // One item is reused and overwritten for every package of every entry. An empty list
        // returns a fresh item with its default values.
        PaymentsFragment.PurchaseItem pur = new PaymentsFragment.PurchaseItem();
        for(int position=0;position<list.size();position++) {
            for (int j = 0; j < list.get(position).getPackageInfo().getPackages().size(); j++) {

                // A name longer than one character is shown after the currency. Otherwise the
                // price and duration are shown: currency "USD", sale price 4.99 and code "M" give
                // "USD 4.99 / " followed by the monthly label.
                if (list.get(position).getPackageInfo().getPackages().get(j).getName() != null && list.get(position).getPackageInfo().getPackages().get(j).getName().length() > 1) {
                    pur.displayName = list.get(position).getPackageInfo().getPackages().get(j).getCurrency() + " " + list.get(position).getPackageInfo().getPackages().get(j).getName();


                } else {
                    pur.displayName = list.get(position).getPackageInfo().getPackages().get(j).getCurrency() + " " + list.get(position).getPackageInfo().getPackages().get(j).getSalePrice() + " / " + formatDuration(list.get(position).getPackageInfo().getPackages().get(j).getDurationCode());
                }

                pur.selected = false;
                pur.subscribed = list.get(position).getPackageInfo().getPackages().get(j).getIsSubscribed();
                pur.packageId = list.get(position).getPackageInfo().getPackages().get(j).getId();
                pur.salePrice = list.get(position).getPackageInfo().getPackages().get(j).getSalePrice();
                pur.packageMasterId = list.get(position).getPackageInfo().getPackages().get(j).getPackageMasterId();
                pur.masterName = list.get(position).getPackageInfo().getMaster().getName();
                pur.message = list.get(position).getAvailableContent().getMessage();
                // Empty when the package has no free trial, otherwise the trial quantity and its
                // duration text joined by a space.
                pur.freeTrialText = list.get(position).getPackageInfo().getPackages().get(j).getFreeTrial() != null ? list.get(position).getPackageInfo().getPackages().get(j).getFreeTrial().getDurationQuantity() + " " + list.get(position).getPackageInfo().getPackages().get(j).getFreeTrial().getDurationText() : "";
                pur.currency = list.get(position).getPackageInfo().getPackages().get(j).getCurrency();
                pur.packageType = list.get(position).getPackageInfo().getMaster().getPackageType();
                // Only the first supported gateway's code is kept; with none, the value is an
                // empty string.
                pur.paymentGateway = list.get(position).getSupportedPaymentGateways() != null && list.get(position).getSupportedPaymentGateways().size() > 0 ? list.get(position).getSupportedPaymentGateways().get(0).getCode() : "";
                pur.packageInfo = list.get(position).getPackageInfo().getPackages().get(j);
                // The tag is assigned only when present, so a later package whose master has no
                // tag keeps the tag from an earlier entry.
                if (list.get(position).getPackageInfo().getMaster() != null && list.get(position).getPackageInfo().getMaster().getAttributes() != null && list.get(position).getPackageInfo().getMaster().getAttributes().getTag() != null) {
                    pur.tag = list.get(position).getPackageInfo().getMaster().getAttributes().getTag();
                }
            }
        }
        return pur;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_payment, container, false);
        tabLayout=rootView.findViewById(R.id.tabs);
        errorView=rootView.findViewById(R.id.errView);
        progressBar3=rootView.findViewById(R.id.progressBar);

        // Converts 4 dp to pixels for the current screen; at a density of 2.0 this gives 8 px of
        // gap between pages.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager = rootView.findViewById(R.id.pager);

        pagerAdapter = new PackagesPagerAdapter(getChildFragmentManager());

        viewPager.setPageMargin(margin);
        tabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        final Resources res = getResources();
        tabLayout.setSelectedIndicatorColors(res.getColor(R.color.rm_theme_color));
        tabLayout.setDistributeEvenly(true);
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // findViewById returns the first view with this id under the root, so only that
                // one tab label is recoloured whenever scrolling changes state.
                TextView tv = tabLayout.getRootView().findViewById(android.R.id.text1);
                tv.setTextColor(res.getColor(R.color.rm_theme_color));
            }
        });

        arguments = getArguments();

        // The host must supply these arguments. purchaseType in particular is later compared with
        // equalsIgnoreCase in onResume and in packagesCallback.
        pageTitle = arguments.getString(AppKeys.TARGET_PATH);
        contentId = arguments.getString(AppKeys.PAGE_PATH);
        purchaseType=arguments.getString(AppKeys.NAV_FROM);
        directPurchase=arguments.getBoolean(AppKeys.IS_TRANSACTIONAL_PACK);

        return rootView;
    }

    /**
     * Produces one PaymentsFragment per page. Each page gets its own package, the whole list, its
     * position and the navigation strings read in onCreateView.
     */
    public class PackagesPagerAdapter extends FragmentPagerAdapter {

        public PackagesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {

            Bundle args = new Bundle();
            Fragment frag = new PaymentsFragment();

            args.putParcelable(AppKeys.PAYMENT_PAGE,packages.get(pos));
            args.putString(AppKeys.TARGET_PATH,pageTitle);
            args.putString(AppKeys.PAGE_PATH,contentId);
            args.putString(AppKeys.NAV_FROM,purchaseType);
            // The cast requires the list the SDK returned to be an ArrayList at runtime, otherwise
            // this throws ClassCastException.
            args.putParcelableArrayList(AppKeys.PAYMENT_PAGE_LIST,(ArrayList<? extends Parcelable>)packages);
            args.putInt(AppKeys.PAY_TAB_POSITION,pos);
            frag.setArguments(args);
            return frag;
        }

        @Override
        public CharSequence getPageTitle(int pos) {

            // The tab title is the first supported gateway's display name, or empty when the
            // package lists none.
            return packages!=null&&packages.get(pos).getSupportedPaymentGateways()!=null&&packages.get(pos).getSupportedPaymentGateways().size()>0?packages.get(pos).getSupportedPaymentGateways().get(0).getName():"";
        }

        @Override
        public int getCount() {
            // Fixed at one, so only the first package gets a page, whatever the size of the list.
            return 1;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            // Cancels a pending poll so orderPoller does not run against a fragment whose view is
            // gone.
            handler.removeCallbacks(orderPoller);
        }
    }

    /** Polls the order status every 10 seconds until it settles or the timeout is reached. */
    private final Runnable orderPoller = new Runnable() {
        @Override
        public void run() {
            // The first run comes one second after startOrderPolling. It then repeats every 10
            // seconds while no response has set pollDone and the elapsed time is below the
            // timeout. Because requests are asynchronous, a status answer only takes effect on the
            // next run. With a 60-second timeout, requests go out at elapsed 0 through 50000; the
            // run after that sees 60000, stops polling, hides progress and shows the unsuccessful
            // toast.
            OttLog.error(logTag,"checking order status "+pollElapsedMs);
            if(getActivity()==null){
                pollDone = true;
                hideProgress();
                handler.removeCallbacks(orderPoller);
                return;
            }
            if (!pollDone&&pollElapsedMs<pollTimeoutMs) {
                fetchOrderStatus(orderId);
                pollElapsedMs += 10_000;
                handler.postDelayed(this, 10_000);

            } else {
                // Reached when polling has settled or timed out. pollDone is cleared, then set
                // again only on timeout, so an early settle leaves it false for a later start.
                pollDone=false;
                handler.removeCallbacks(this);
                if(pollElapsedMs>=pollTimeoutMs){
                    pollDone = true;
                    hideProgress();
                    if(getActivity()!=null) {
                        Toast.makeText(getActivity(), R.string.payment_unsuccessful, Toast.LENGTH_LONG).show();
                    }
                }
            }

        }
    };


    private PaymentManager.PaymentCallback<List<PackagesV2>> packagesCallback = new PaymentManager.PaymentCallback<List<PackagesV2>>() {
        @Override
        public void onSuccess(List<PackagesV2> packages) {
            // The SDK may answer after the fragment is detached; isAdded stops view or activity
            // access in that case.
            if(isAdded()){
                hideProgress();
                if (packages != null && packages.size() >= 1) {
                    viewPager.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                    PaymentPackagesFragment.this.packages = packages;
                    // A direct purchase from a details screen skips the pager. The host closes if
                    // the item built from the list, where the last package wins, is already
                    // subscribed; otherwise it opens the order summary for that item.
                    if (directPurchase&&purchaseType.equalsIgnoreCase(AppKeys.NAV_FROM_DETAILS)) {
                        boolean alreadySubscribed = buildPurchaseItem(packages).subscribed;
                        if (alreadySubscribed) {
                            getActivity().finish();
                        } else {
                            NavigationUtils.openOrderSummary(getActivity(), buildPurchaseItem(packages), purchaseType, false);
                        }
                        return;
                    } else {

                        viewPager.setAdapter(pagerAdapter);
                        tabLayout.setViewPager(viewPager);
                        // The tab strip stays hidden because the adapter only ever shows one page.
                        tabLayout.setVisibility(View.GONE);
                        viewPager.setCurrentItem(initialPage, true);
                    }
                } else {
                    // An empty or null list is treated like a failure and shows the error view.
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onFailure(com.evberen.ottsdk.model.Error error) {
            if(isAdded()){
                hideProgress();
                errorView.setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * Does nothing before onCreateView has found the progress bar. Otherwise it turns the host's
     * secure flag off together with the spinner; showProgress turns both back on.
     */
    public void hideProgress() {
        if (progressBar3 != null) {
            progressBar3.setVisibility(View.GONE);
            if ((LoadScreenActivity)getActivity() != null) {
                ((LoadScreenActivity)getActivity()).setSecureFlag(false);
            }
        }
    }

    /**
     * Clearing the host's pending items forces loadPackages to fetch from the SDK instead of
     * reusing cached items.
     */
    public void reload() {
        if(((LoadScreenActivity)getActivity()).pendingItems!=null){
            ((LoadScreenActivity)getActivity()).pendingItems.clear();
        }
        loadPackages();
    }
    public void showProgress() {
        if (progressBar3 != null) {
            progressBar3.setVisibility(View.VISIBLE);
            if ((LoadScreenActivity)getActivity() != null) {
                ((LoadScreenActivity)getActivity()).setSecureFlag(true);
            }
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement TitleHost, or the cast throws ClassCastException on attach.
        activity = (Activity) context;
        resources = activity.getResources();
        toolbarHost = (TitleHost) activity;
    }



    /**
     * A null bundle is ignored. Only a STATUS of "VERIFIED", in any letter case, leads to
     * executing the payment with the returned payment and payer ids; any other status hides
     * progress and reports the payment as unsuccessful.
     */
    public void onPayPalResult(@Nullable Bundle bundle) {
        if (bundle != null) {
            if(bundle.containsKey(AppKeys.STATUS)&&bundle.getString(AppKeys.STATUS).equalsIgnoreCase("VERIFIED")){
                showProgress();

                Toast.makeText(activity, R.string.payment_processing, Toast.LENGTH_LONG).show();
                String paymentId=bundle.getString(AppKeys.PAYMENT_ID);
                String payerId=bundle.getString(AppKeys.PAYER_ID);

                OttSDK.getInstance().getPaymentManager().executePayPalPayment(paymentId, payerId, "true",false, new PaymentManager.PaymentCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        if(isAdded()){
                            hideProgress();
                            // The activity is checked as well as isAdded, so no toast is raised on
                            // a finishing activity.
                            if (activity != null && !activity.isFinishing()) {
                                Toast.makeText(activity, R.string.payment_success, Toast.LENGTH_LONG).show();

                                ((LoadScreenActivity) getActivity()).popBackStackAndFinish();

                            }
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        if(isAdded()){
                            hideProgress();
                            if (activity != null && !activity.isFinishing()) {
                                Toast.makeText(activity, R.string.sry_transaction_failed, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
            }else {
                hideProgress();

                if (activity != null && !activity.isFinishing()) {
                    Toast.makeText(activity, R.string.payment_unsuccessful, Toast.LENGTH_LONG).show();
                }

            }
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // The title is cleared when the fragment is opened from a details screen; from anywhere
        // else it shows the packages label.
        if(purchaseType.equalsIgnoreCase(AppKeys.NAV_FROM_DETAILS)){
            toolbarHost.setTitle("");
        }else{
            toolbarHost.setTitle(resources.getString(R.string.packages));
        }
    }

    /**
     * A null or empty order id does nothing. Otherwise the elapsed time and pollDone are reset
     * before the first poll is posted, so calling this again starts a fresh 60-second window.
     */
    public void startOrderPolling(@Nullable String orderId) {
        if(orderId!=null&&orderId.length()>=1) {
            pollElapsedMs = 0;
            pollDone = false;
            this.orderId = orderId;
            showProgress();
            handler.postDelayed(orderPoller, 1000);
        }

    }

    private void fetchOrderStatus(String orderId) {
        OttSDK.getInstance().getPaymentManager().getOrderStatus(orderId, new PaymentManager.PaymentCallback<OrderStatusResponse>() {
            @Override
            public void onSuccess(OrderStatusResponse response) {
                if(isAdded()){
                    if(activity==null){
                        pollDone=true;
                        handler.removeCallbacks(orderPoller);
                        return;
                    }
                    // Status is matched after upper-casing. "S" hides progress, ends polling and
                    // finishes the host through popBackStackAndFinish. "P" keeps polling. "F"
                    // hides progress and ends polling. Any other status changes nothing, so
                    // polling goes on until the timeout.
                    switch (response.getStatus().toUpperCase()){
                        case "S":{
                            hideProgress();
                            pollDone=true;
                            Toast.makeText(activity,response.getMessage(),Toast.LENGTH_LONG).show();
                            ((LoadScreenActivity) getActivity()).popBackStackAndFinish();
                            break;
                        }
                        case "P":{
                            pollDone=false;
                            Toast.makeText(activity,response.getMessage(),Toast.LENGTH_LONG).show();
                            break;
                        }
                        case "F":{
                            hideProgress();
                            pollDone=true;
                            Toast.makeText(activity,response.getMessage(),Toast.LENGTH_LONG).show();
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                // A failed status request ends polling on the next poller run and shows the
                // transaction-failed message.
                if(isAdded()){
                    hideProgress();
                    pollDone=true;
                    if(activity==null){
                        pollDone=true;
                        handler.removeCallbacks(orderPoller);
                        return;
                    }
                    Toast.makeText(activity,R.string.sry_transaction_failed,Toast.LENGTH_LONG).show();
                }

            }
        });
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view exists by now, so the packages can be shown.
        fetchUserInfo();
        loadPackages();

    }

    @Override
    public void onStart() {
        super.onStart();


    }



    /**
     * Requests the current user's info. Both outcome callbacks only check isAdded and take no
     * further action, and a failure list is ignored.
     */
    public void fetchUserInfo() {
        OttSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
            @Override
            public void onSuccess(User user) {
                if(isAdded()){

                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {

                if(isAdded()){

                }
            }

            @Override
            public void onFailureList(List<com.evberen.ottsdk.model.Error> errors) {

            }
        });

    }

}
