/*
 * Shows a list of banners as a horizontal carousel that advances by itself and handles taps on
 * each banner's watch button. setBannerData attaches the layout manager and adapter on its first
 * call and starts a repeating timer; each tick of PagerHandler calls scrollToNext, which moves one
 * item and schedules the next tick. Game banners open their deep link straight from the button.
 * Other banners first fetch a bottom template, and BottomTemplateCallback then shows a sign-in or
 * subscribe dialog, opens the partner app, or navigates in the app. Click handling, the callback
 * and setNetworkInfoDetails share the content fields and analyticsParams on the pager.
 */
package com.evberen.ott.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsTracker;
import callbacks.ButtonActionListener;
import app.utils.CardHelper;
import common.Logger2;
import app.utils.NavigationUtils;
import app.utils.OttSdkBridge;

import com.evberen.ott.FixedAspectRatioRelativeLayout;
import com.evberen.ott.MainActivity;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.PageType;
import com.evberen.ottsdk.model.BannerDeeplink;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.NetworkInfo;
import com.evberen.ottsdk.model.Networks;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.scope.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class RVPager extends RecyclerView {
    private final String className = getClass().getSimpleName();
    /**
     * The context this pager was constructed with.
     */
    Context context;
    private BannerAdapter adapter;
    private LinearLayoutManager layoutManager;
    private boolean autoScrolling = false;
    /**
     * Six seconds (6000 ms) between automatic advances; scroll state changes restart this
     * countdown too.
     */
    private int autoScrollDelay = 1000*6;
    /**
     * Index of the item the pager is on, taken from the first visible item whenever the scroll
     * state changes and advanced by scrollToNext; it can be -1 (no position) if nothing was
     * visible.
     */
    int currentPosition = 0;
    private boolean pendingStart = false;
    private boolean dataLoaded = false;
    private int itemCount = 0;
    /**
     * Latest RecyclerView scroll state, read by scrollToNext to skip advancing while the user
     * drags.
     */
    private int scrollState = 0;
    /**
     * Stays -1 until setMenuPosition is called; a value of 2 gives every banner the game aspect
     * ratio and side margins when it is bound.
     */
    private int menuPosition = -1;
    /**
     * Static, so one one-second debounce window covers banner taps in every RVPager instance, not
     * just this one.
     */
    static long lastClickTime = 0L;

    /**
     * Reused across clicks and callbacks, so keys put for an earlier banner stay in the map until
     * they are overwritten.
     */
    final HashMap<String, String> analyticsParams = new HashMap<>();
    private String appPackage = "";
    /**
     * contentCode, contentUrl and contentType come from setNetworkInfoDetails and are read later
     * in BottomTemplateCallback.onSuccess.
     */
    String contentCode = "";
    String contentUrl = "";
    String contentType = "";

    int netWorkId = 0;
    Networks networks ;
    private Handler handler;

    /**
     * Overwritten by each new view holder, so it refers to the container of this pager's most
     * recently created item, not the one being bound.
     */
    RelativeLayout thumbnailContainer;

    public RVPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setHasFixedSize(true);
        // The handler runs on the looper of the thread that builds the view, so auto-scroll ticks
        // arrive on that same thread.
        handler = new PagerHandler(Looper.myLooper(), this);

        setNestedScrollingEnabled(false);

        // Created here but attached only in setBannerData, so setInitialPrefetchItemCount can
        // still change it before any data arrives.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
             }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll state change (drag, settle, idle) records the state, takes the
                // first visible item as the current position and restarts the six-second
                // countdown, so a manual swipe delays the next automatic move.
                scrollState = newState;
                currentPosition = layoutManager.findFirstVisibleItemPosition();
                scheduleAutoScroll(autoScrollDelay);
            }
        });
    }

    /**
     * Binds BannerDeeplink items into banner_item views, with one layout and click path for game
     * banners and another for all other banners.
     */
    public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {
        private List<BannerDeeplink> items;

        public BannerAdapter() {
        }
        /**
         * Takes a raw List and stores it without copying, so items changed from outside show up on
         * the next bind.
         */
        public void setItems(List items) {
            this.items = items;
        }
        @NonNull
        @Override
        public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.banner_item, parent, false);
            return new BannerViewHolder(itemView);
        }
        @Override
        public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {

            boolean isTabletDevice = holder.thumbnailView.getContext().getResources().getBoolean(R.bool.isTablet);
            // Both branches set the aspect ratio and the margins, because a recycled holder keeps
            // the values from its previous bind.
            if(RVPager.this.menuPosition == 2){
                if(holder.thumbnailView instanceof FixedAspectRatioRelativeLayout){
                    FixedAspectRatioRelativeLayout fixedAspectRatioRelativeLayout = (FixedAspectRatioRelativeLayout) holder.thumbnailView;
                    fixedAspectRatioRelativeLayout.aspectRatio = RVPager.this.getResources().getFraction(R.fraction.game_banner_aspect_ratio, 1, 1);
                }

                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) holder.posterRoot.getLayoutParams();
                mlp.leftMargin = (int) RVPager.this.getResources().getDimension(R.dimen._8swdp);
                mlp.rightMargin = (int) RVPager.this.getResources().getDimension(R.dimen._8swdp);
            }else {
                if(holder.thumbnailView instanceof FixedAspectRatioRelativeLayout){
                    FixedAspectRatioRelativeLayout fixedAspectRatioRelativeLayout = (FixedAspectRatioRelativeLayout) holder.thumbnailView;
                    fixedAspectRatioRelativeLayout.aspectRatio = RVPager.this.getResources().getFraction(R.fraction.banner_aspect_ratio, 1, 1);
                }
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) holder.posterRoot.getLayoutParams();
                mlp.leftMargin = 0;
                mlp.rightMargin = 0;
            }
            // A single banner without its own image falls back to the configured default banner
            if (items.size() == 1) {

                // The BannerDeeplink itself gets the new URL, so later binds of this item load the
                // replacement image; the gradient is hidden only in this bind.
                if (items.get(position).getImageUrl() == null || items.get(position).getImageUrl().equals(OttSdkBridge.getSdk((Activity) context).getApplicationManager().getAppConfigurations().getDefaultMobileBanner())) {

                    holder.gradientImage.setVisibility(GONE);
                    if (isTabletDevice) {
                        items.get(position).setImageUrl(OttSdkBridge.getSdk((Activity) context).getApplicationManager().getAppConfigurations().getDefaultTabletBanner());
                     } else {
                        items.get(position).setImageUrl(OttSdkBridge.getSdk((Activity) context).getApplicationManager().getAppConfigurations().getDefaultMobileBanner());

                    }
                }
            }

            if (items != null) {
                if (items.get(position) != null && items.get(position) instanceof BannerDeeplink) {
                    final BannerDeeplink banner = (BannerDeeplink) items.get(position);
                    // A banner counts as a game only if its deeplink exists and its content type
                    // is "game" in any letter case.
                    if(banner.getDeeplinkUrl() != null && banner.getDeeplinkUrl().getContentType() != null && banner.getDeeplinkUrl().getContentType().equalsIgnoreCase("game")){

                        com.bumptech.glide.Glide.with(holder.thumbnailView.getContext())
                                .load(OttSdkBridge.getImagePath((Activity) context, banner.getImageUrl()))
                                .error(R.drawable.banner_default_img)
                                .into(holder.posterImage);

                        holder.titleView.setText(banner.getTitle());
                        holder.subtitleView.setText(banner.getSubtitle());
                        holder.imdbTitleView.setVisibility(GONE);
                        // Shows the icon of the first network whose id matches the banner and that
                        // has a non-empty icon URL with showIcon set; each earlier non-match hides
                        // the icon, and an empty list leaves the holder's earlier visibility as it
                        // was.
                        for (int i = 0; i<CardHelper.networkList.size(); i++){
                            if (CardHelper.networkList != null &&CardHelper.networkList.get(i) != null  &&  Objects.equals(CardHelper.networkList.get(i).getId(), banner.getNetworkId()) && !CardHelper.networkList.get(i).getIconUrl().isEmpty() && CardHelper.networkList.get(i).isShowIcon() ) {
                                holder.partnerIcon.setVisibility(VISIBLE);
                                com.bumptech.glide.Glide.with(context).load(CardHelper.networkList.get(i).getIconUrl()).placeholder(R.drawable.default_square_image).error(R.drawable.default_square_image).thumbnail(0.1f).into(holder.partnerIcon);
                                break;
                            }
                            else {
                                holder.partnerIcon.setVisibility(GONE);
                            }
                        }

                        if (banner.getButtonText() == null || banner.getButtonText().isEmpty()) {
                            // INVISIBLE rather than GONE, so the button keeps its space and the
                            // layout does not shift.
                            holder.watchButton.setVisibility(INVISIBLE);
                        }else {
                            holder.watchButton.setText(banner.getButtonText());
                            holder.watchButton.setVisibility(VISIBLE);
                        }

                        holder.watchButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Game banners skip the bottom template: the deep link opens at
                                // once, then a campaign event goes out with the banner id and
                                // name, the partner name (only if the network is found), the
                                // platform and the operator.
                                Networks networks = NavigationUtils.findNetworkById(banner.getNetworkId());
                                NavigationUtils.openDeepLinkApp(context, banner.getDeeplinkUrl().getContentCode(), banner.getDeeplinkUrl().getUrl(), banner.getDeeplinkUrl().getContentType(), banner.getNetworkId(), banner.getTarget().getPath());
                                HashMap<String, String> campaignAnalytics = new HashMap<>();
                                campaignAnalytics.put("Banner_ID", String.valueOf(banner.getId()));
                                campaignAnalytics.put("Banner_Name",banner.getTitle());
                                if (networks!=null)
                                    campaignAnalytics.put(AnalyticsTracker.partnersKey, networks.getName());

                                campaignAnalytics.put(AnalyticsTracker.platformKey, AnalyticsTracker.getPlatformName());
                                campaignAnalytics.put("Operator_Name", AnalyticsTracker.getInstance().getOperatorName2());
                                AnalyticsTracker.getInstance().sendCleverTapEvent(AnalyticsTracker.gamesMenuBannerScreen,campaignAnalytics);

                            }
                        });
                    }
                    else {
                        com.bumptech.glide.Glide.with(holder.thumbnailView.getContext())
                                .load(OttSdkBridge.getImagePath((Activity) context, banner.getImageUrl()))
                                .error(R.drawable.banner_default_img)
                                .into(holder.posterImage);

                        holder.titleView.setText(banner.getTitle());
                        holder.subtitleView.setText(banner.getSubtitle());
                        holder.imdbTitleView.setVisibility(GONE);
                        // The IMDb title was hidden above and comes back only when the banner has
                        // a non-empty one.
                        if (banner.getImdbTitle() != null && !banner.getImdbTitle().equalsIgnoreCase("")) {
                            holder.imdbTitleView.setText(banner.getImdbTitle());
                            holder.imdbTitleView.setVisibility(VISIBLE);
                        }

                        if (banner.getButtonText() == null || banner.getButtonText().isEmpty()) {
                            holder.watchButton.setVisibility(INVISIBLE);
                        }else {
                            holder.watchButton.setText(banner.getButtonText());
                            holder.watchButton.setVisibility(VISIBLE);
                        }

                        // Unlike the game branch, a matching network id is enough to show the icon
                        // here; the icon URL and showIcon are not checked.
                        for (int i = 0; i<CardHelper.networkList.size(); i++){
                            if (CardHelper.networkList != null && CardHelper.networkList.get(i) != null  && Objects.equals(CardHelper.networkList.get(i).getId(), banner.getNetworkId())) {
                                holder.partnerIcon.setVisibility(VISIBLE);
                                com.bumptech.glide.Glide.with(context).load(CardHelper.networkList.get(i).getIconUrl()).placeholder(R.drawable.default_square_image).error(R.drawable.default_square_image).thumbnail(0.1f).into(holder.partnerIcon);
                                break;
                            }
                            else {
                                holder.partnerIcon.setVisibility(GONE);
                            }
                        }

                        // The listener captures the bind position, which later becomes
                        // Content_Position in the analytics.
                        holder.watchButton.setOnClickListener(new BannerClickListener(this, banner, position));
                    }
                }
                Logger2.debug("CC", "position" + position);
            }

        }

        @Override
        public int getItemCount() {
            // A null list reports zero items, so the RecyclerView lays out nothing.
            return items != null ? items.size() : 0;
        }

        /**
         * Finds the item's views once, when the holder is created, and sizes its thumbnail
         * container before the first bind.
         */
        public class BannerViewHolder extends RecyclerView.ViewHolder {
            private View thumbnailView;
            public RelativeLayout posterRoot;
            public ImageView posterImage;
            public ImageView gradientImage;
            public TextView titleView;
            public TextView subtitleView;
            public TextView imdbTitleView;
            public Button watchButton;
            public ImageView languageIcon;
            public ImageView partnerIcon;
            public BannerViewHolder(@NonNull View itemView) {
                super(itemView);
                // Writes the pager-wide field, which updateBannerHeight below reads to size this
                // new holder's container.
                thumbnailContainer = itemView.findViewById(R.id.thumbnail_container);
                posterRoot =  itemView.findViewById(R.id.poster_root);
                posterImage =  itemView.findViewById(R.id.poster_image);
                gradientImage =  itemView.findViewById(R.id.iV_Gradient);
                thumbnailView =  itemView.findViewById(R.id.thumbnail_container);
                titleView =  itemView.findViewById(R.id.banner_tittle);
                subtitleView =  itemView.findViewById(R.id.banner_subtittle);
                imdbTitleView =  itemView.findViewById(R.id.banner_imdb_tittle);
                watchButton =  itemView.findViewById(R.id.watch_btntxt);
                languageIcon =  itemView.findViewById(R.id.toolbar_language);
                partnerIcon =  itemView.findViewById(R.id.partner_icon);

                // Sets the height once, at creation; a bind or an orientation change does not call
                // it again for this holder.
                updateBannerHeight();

            }
        }

    }

    /**
     * Clears the code, type, package and network first so a failed parse does not leave values
     * from an earlier banner; contentUrl and netWorkId are not cleared and can remain from an
     * earlier call.
     */
    final void setNetworkInfoDetails(String deeplinkInfo){
        contentCode = "";
        contentType = "";
        appPackage = "";
        networks = null;
        NetworkInfo.DeeplinkInfo deeplinkInformation;
        // Only the first parsed entry is used; a null, empty or null-first result leaves
        // deeplinkInformation null, so code, type, package and network keep the cleared values.
        List<NetworkInfo> networkInfoArraylist =  NavigationUtils.parseDeeplinkNetworks(deeplinkInfo);
        if(networkInfoArraylist != null && networkInfoArraylist.size() > 0 && networkInfoArraylist.get(0) != null ){
            netWorkId = networkInfoArraylist.get(0).getNetworkId();
            deeplinkInformation =  networkInfoArraylist.get(0).getDeeplinkInfo();
        }else{
            deeplinkInformation = null;
        }

        if(deeplinkInformation != null){
            contentCode = deeplinkInformation.getContentCode();
            contentUrl = deeplinkInformation.getUrl();
            contentType = deeplinkInformation.getContentType();
            // The network lookup uses netWorkId, which a failed parse does not update, and
            // appPackage is filled only when that lookup finds a network.
            networks = NavigationUtils.findNetworkById(netWorkId);
            if(networks != null)
            {
                appPackage = networks.getAppPackage();
            }
        }
    }

    /**
     * Clears only this class's adapter reference and stops the timer; the next setBannerData then
     * builds and attaches a new adapter and starts auto-scroll again.
     */
    public void reset(){
        adapter = null;
        stopAutoScroll();
    }
    /**
     * Holds the pager through a WeakReference, so delayed tick messages waiting in the queue do
     * not keep a discarded pager in memory.
     */
    private static class PagerHandler extends Handler{
        private final WeakReference<RVPager> pagerRef;

        public PagerHandler(Looper looper, RVPager rvPager) {
            super(looper);
            this.pagerRef = new WeakReference<>(rvPager);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                RVPager pager = pagerRef.get();
                if(pager != null) {
                    // A tick that comes after stopAutoScroll, or after autoScrolling is cleared,
                    // does nothing and schedules no new tick.
                    if (pager.autoScrolling) {
                        pager.scrollToNext();
                    }
                }
            }
        }
    };
    /**
     * Advances one item and schedules the next tick; with no adapter or at most one item it
     * neither moves nor reschedules, so the tick chain stops until a scroll state change or
     * startAutoScroll restarts it.
     */
    public void scrollToNext() {
         if (adapter != null) {
             int itemCount = adapter.getItemCount();
             this.itemCount = itemCount;
             if(itemCount > 1) {
                 // Do not move the pager while the user is dragging it
                 if (scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
                     currentPosition++;
                     // With 3 items the position goes 0→1→2; the next tick makes it 3, equal to
                     // the count, so it resets to 0 and jumps back without animation instead of
                     // scrolling back through every banner.
                     if (currentPosition == itemCount) {
                         currentPosition = 0;
                         scrollToPosition(0);
                     } else if (currentPosition >= 0) {
                         smoothScrollToPosition(currentPosition);
                     }
                     // A tick skipped during a drag does not reschedule here; the scroll listener
                     // restarts the countdown when the drag ends.
                     scheduleAutoScroll(autoScrollDelay);
                 }
             }
        }
    }

    /**
     * Removing pending tick messages first keeps at most one tick queued, so each call restarts
     * the countdown instead of adding another timer.
     */
    private void scheduleAutoScroll(long delay) {
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, delay);
    }

    /**
     * Clearing the flag as well as the queue also stops any tick that the scroll listener
     * schedules later.
     */
    private void stopAutoScroll() {
        autoScrolling = false;
        handler.removeMessages(0);
    }

    /**
     * Uses 48% of the screen height in portrait and 58% in landscape; with heightPixels 2000 in
     * portrait the container gets 960 px, and with 1080 in landscape it gets 626 px. It does
     * nothing until a holder has set thumbnailContainer.
     */
    public void updateBannerHeight(){
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.48);
        int heightLand = (int) (getResources().getDisplayMetrics().heightPixels * 0.58);
        int orientation = context.getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            if (thumbnailContainer != null) {
                thumbnailContainer.getLayoutParams().height = heightLand;
                thumbnailContainer.requestLayout();
            }
        }else{
            if (thumbnailContainer != null) {
                thumbnailContainer.getLayoutParams().height = height;
                thumbnailContainer.requestLayout();
            }
        }
    }

    /**
     * Both startAutoScroll and the scroll listener go through scheduleAutoScroll, so only one tick
     * is ever waiting.
     */
    public void startAutoScroll() {
        autoScrolling = true;
        scheduleAutoScroll(autoScrollDelay);
    }

    /**
     * The first call (or the first after reset) attaches the layout manager and adapter and starts
     * auto-scroll; later calls only swap the list and rebind, so the timer and scroll position
     * carry on.
     */
    public void setBannerData(List banners) {

        List<BannerDeeplink> data = banners;
        final androidx.recyclerview.widget.LinearSnapHelper snapHelper
                = new androidx.recyclerview.widget.LinearSnapHelper();
        dataLoaded = true;
        if (adapter == null) {
            this.setLayoutManager(layoutManager);
            adapter = new BannerAdapter();
            setAdapter(adapter);
            adapter.setItems(data);
            adapter.notifyDataSetChanged();
            startAutoScroll();
        } else {
            adapter.setItems(data);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Works before or after data is loaded, since the layout manager already exists from the
     * constructor.
     */
    public void setInitialPrefetchItemCount(int initialPrefetchItemCount) {
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).setInitialPrefetchItemCount(initialPrefetchItemCount);
        }
    }

    /**
     * A dialog listener whose button and dismiss callbacks do nothing, so the bottom dialog
     * handles its own actions.
     */
    class EmptyDialogListener implements ButtonActionListener {

        final BottomTemplateCallback bottomTemplateCallback1;

        EmptyDialogListener(BottomTemplateCallback bottomTemplateCallback) {
            bottomTemplateCallback1 = bottomTemplateCallback;
        }

        /**
         *
         * @param button Button object for which the click needs to be handled
         * @param any    any additional param
         * @param type   the button type object that was clicked
         */
        @Override
        public void onButtonClick(Button button, Object any, ButtonType type) {

        }

        /**
         * called when the dialog is dismissed
         */
        @Override
        public void onDismiss() {

        }
    }


    /**
     * Gets the bottom template for a clicked banner, then either shows a sign-in or subscribe
     * dialog or, for Player pages, opens the partner app or navigates in the app.
     */
    class BottomTemplateCallback implements OttSdkBridge.ApiStatusListener {

        final BannerClickListener bannerClickListener;
        final String messageTitle;
        final String templateCode;
        final String targetPath;

        @Override
        public void onSuccess(Object responseObject) {
            BottomTemplateInfo obj = (BottomTemplateInfo) responseObject;
            // Must come first, because networks, contentCode, contentType, contentUrl and
            // netWorkId, which are read below, are filled from this deeplink info.
            setNetworkInfoDetails(obj.getData().getDeeplink_info());
            OttLog.error("TAG","Bottomtemplate "+obj.getData().getShow_signin());
            analyticsParams.put("dialog_template_code",templateCode);
            analyticsParams.put("dialog_key_target_path",targetPath);
            // The tab name is added only when the context is MainActivity; otherwise any value
            // left by an earlier click stays in the map.
            if (context instanceof MainActivity) {
                analyticsParams.put("tabName",((MainActivity) context).bottomBar2.getCurrentTab().getTitle());
            }
            analyticsParams.put("navigation_fragment", AnalyticsTracker.homeMenuScreen+">Banner");
            analyticsParams.put("dialog_key_message_title",messageTitle);
            analyticsParams.put("Section_Name",AnalyticsTracker.homeScreen +"_Banners");
            // If sign-in or subscription is required the dialog is shown instead of navigating;
            // a missing flag counts as not "true".
            if ("true".equalsIgnoreCase(obj.getData().getShow_signin()) || "true".equalsIgnoreCase(obj.getData().getShow_subscribe()) ) {
                // Needs the pager's context to be a FragmentActivity, since it is cast without a
                // check.
                NavigationUtils.showBottomDialog((androidx.fragment.app.FragmentActivity) context,
                        DialogType.DIALOG_BOTTOM_RENDERING_BANNER, analyticsParams,
                        null, null, new EmptyDialogListener(this));
            }else {
                // Only Player targets lead anywhere on this path; any other page type with no
                // sign-in or subscribe flag does nothing.
                if (PageType.getType(bannerClickListener.deeplink.getTarget().getPageType()).equals(PageType.Player)) {
                    // Opens the partner app only when its network is known, allows deep linking,
                    // and the code and type are non-null; otherwise it navigates in the app with
                    // WATCH_NOW to the banner's target path.
                    if (networks != null && networks.getIsDeepLinking() != null && networks.getIsDeepLinking() && contentCode != null && contentType != null) {
                        NavigationUtils.sendPlaybackEvent((androidx.appcompat.app.AppCompatActivity) context, analyticsParams);
                        NavigationUtils.openDeepLinkApp(context, contentCode, contentUrl, contentType, netWorkId, bannerClickListener.deeplink.getTarget().getPath());
                    } else {
                        NavigationUtils.navigateWithButton((androidx.fragment.app.FragmentActivity) context, ButtonType.WATCH_NOW, bannerClickListener.deeplink.getTarget().getPath(), AnalyticsTracker.homeMenuScreen + ">Banner", analyticsParams);
                    }
                }
            }
        }

        /**
         * A failed template request shows the error as a long toast and logs it; the banner click
         * has no further effect.
         */
        @Override
        public void onFailure(com.evberen.ottsdk.model.Error error) {
            Toast.makeText(context,error.getMessage(),Toast.LENGTH_LONG).show();
            OttLog.error("TAG","Bottomtemplate "+error.getMessage());
        }

        BottomTemplateCallback(BannerClickListener bannerClickListener, String code, String targetPath, String message_title) {
            this.bannerClickListener = bannerClickListener;
            this.templateCode = code;
            this.targetPath = targetPath;
            this.messageTitle = message_title;
        }
    }

    /**
     * Handles a watch-button tap on a non-game banner: it debounces, records analytics and profile
     * properties, then asks for the bottom template with BottomTemplateCallback.
     */
    class BannerClickListener implements View.OnClickListener {

        final BannerAdapter adapter;
        final BannerDeeplink deeplink;
        final int position;

        @Override
        public void onClick(View v) {

            // Ignore repeated taps within one second
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            // Carousel taps always report Section_Position as "1" and a 1-based Content_Position,
            // so the banner at position 0 is reported as "1".
            AnalyticsTracker.getInstance().trackBanner(deeplink.getId()+"", deeplink.getTitle(), deeplink.getLanguage(), deeplink.getNetworkId());
            analyticsParams.put("origin_medium","Carousel");
            analyticsParams.put("source","AppOpen");
            analyticsParams.put("Section_Position", 1+"");
            analyticsParams.put("Content_Position",(position+1)+"");

            String targetPath = deeplink.getTarget().getPath();
            String messageTitle = deeplink.getTitle();
            String templateCode = deeplink.getTemplate();
            AnalyticsTracker.getInstance().pushProfileProperty("Last_Clicked_Content", deeplink.getTitle());
            Networks network = null;
            // Last_Clicked_Partner is updated only when the banner has a network id and that
            // network is found; otherwise the earlier value stays.
            if(deeplink.getNetworkId() != null) {
                network = NavigationUtils.findNetworkById(deeplink.getNetworkId());
                if (network != null)
                    AnalyticsTracker.getInstance().pushProfileProperty("Last_Clicked_Partner", network.getCode());
            }
            // The request is asynchronous; the navigation decision happens in
            // BottomTemplateCallback once it answers.
            OttSdkBridge.getBottomTemplateInfo((Activity) context, deeplink.getTemplate(),targetPath, new BottomTemplateCallback(this,templateCode,targetPath, messageTitle));
        }

        BannerClickListener(BannerAdapter adapter, BannerDeeplink bannerDeeplink, int pos) {
            this.adapter = adapter;
            this.deeplink = bannerDeeplink;
            this.position = pos;
        }
    }

    /**
     * The value only affects holders bound afterwards, so set it before setBannerData or rebind to
     * apply it.
     */
    public void setMenuPosition(int position) {
        this.menuPosition = position;
    }
}
