package com.evberen.ott;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.roughike.bottombar.BottomBar;
import com.evberen.ott.cast.controller.MiniController;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.views.CustomMaterialSearchView;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.PageInfo;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.scope.R;

import java.util.List;
import java.util.Objects;

import app.analytics.AnalyticsTracker;

import base.BaseActivity;

import callbacks.CardGridHost;
import callbacks.ShowHideListener;
import callbacks.TitleHost;
import callbacks.ToolbarHost;

import castframework.CastButtonFactory;
import app.coach.CastContext;
import app.coach.CastSession;
import castframework.SessionManager;
import castframework.SessionManagerListener;

import app.cast.CastManager;
import app.cast.CastManager2;

import app.utils.AppKeys;
import app.utils.AppPrefs;
import app.utils.CardHelper;
import common.Logger2;
import app.utils.NavigationUtils;
import app.utils.OttSdkBridge;

import app.details.DetailsFragment2;
import fragments.DialogHostFragment;
import app.details.ErrorFragment;
import app.details.HomeFragment2;
import app.details.MenuTabsFragment;

import app.player.PlayerFragment;

import sections.Section;

public class MainActivity extends BaseActivity
        implements WatchWhileLayout.WatchWhileListener, ToolbarHost,
        View.OnClickListener, CardGridHost, TitleHost, ShowHideListener {
    private DrawerLayout drawerLayout;
    public NavigationView navigationView;
    private CollapsingToolbarLayout collapsingToolbar;
    private Snackbar snackbar;
    public AppBarLayout appBar;
    public WatchWhileLayout watchWhileLayout;
    private Fragment currentFragment;
    public MenuTabsFragment contentFragment;
    protected MenuItem castMenuItem;
    protected MenuItem mediaRouteMenuItem;
    private ImageView backIcon;
    private TextView userName;
    private LinearLayoutCompat contentLayout2;
    private ImageView backgroundImage2;
    private CastSession castSession;
    private ImageView avatarView;
    private SessionManager sessionManager;
    private RecyclerView recyclerView;
    private CastContext castContext;
    public ProgressBar progressBar;
    protected MiniController miniController;
    Section firstSection;
    public CastManager castManager;
    Section secondSection;
    private Object pendingCastMedia;
    Section thirdSection;
    private Object convertedContent;
    private RelativeLayout castOverlay;
    float dragOffset;
    MenuItem languagesMenuItem;
    MenuItem filtersMenuItem;
    private boolean isInitialized;
    MenuItem searchMenuItem;
    private View backgroundOverlay;
    public BottomBar bottomBar2;
    ImageView languageIcon;
    public List<Menu> menuList;
    ImageView filterIcon;
    public FrameLayout playerContainer;
    ImageView searchIcon;
    boolean isTablet;
    public CustomMaterialSearchView searchView;
    public Toolbar toolbar;
    private int activeTab;
    AudioManager audioManager;
    public final String logTag = getClass().getSimpleName();
    boolean isRefreshing = false;
    public String currentSection = "";
    public boolean activatePackageRequested = false;
    // 1 while the player is shown full, 2 while it is docked
    private int playerState = 0;
    public String lastPageKey = "";
    public boolean isAutoPlay = false;
    public boolean isBannerShown = false;
    public boolean contentReady = false;
    public boolean contentRefreshed = false;
    public boolean isPlayerPaused = false;
    private int pendingOrientation = -1;
    private final SessionManagerListener castSessionListener = new CastSessionListener();
    private boolean castEnabled = false;
    private long lastClickTime = 0L;
    private String currentFragmentTag = "";
    private String currentMenuSource = AnalyticsTracker.homePage;
    String currentImageUrl = "";
    private boolean isDeepLinkHandled = false;
    public String pendingUrl = "";
    public boolean fromDeepLink = false;

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        searchMenuItem = menu.findItem(R.id.search);
        languagesMenuItem = menu.findItem(R.id.languages);
        filtersMenuItem = menu.findItem(R.id.filters);

        languageIcon = (ImageView) languagesMenuItem.getActionView().findViewById(R.id.iVLanguage);
        languageIcon.setOnClickListener(view -> onLanguageClick(view));

        filterIcon = (ImageView) filtersMenuItem.getActionView().findViewById(R.id.iVfilter);
        filterIcon.setOnClickListener(view -> onFilterClick(view));

        searchIcon = (ImageView) searchMenuItem.getActionView().findViewById(R.id.iVSearch);
        // The search item is made visible only when some menu entry has the code "search"
        // (case-insensitive). Otherwise it keeps the visibility set by the menu resource.
        if (menuList != null && menuList.size() > 0) {
            for (int i = 0; i < menuList.size(); i++) {
                if (menuList.get(i).getCode().equalsIgnoreCase("search")) {
                    searchMenuItem.setVisible(true);
                }
            }
        }
        searchView.setSearchIconItem(searchIcon);
        mediaRouteMenuItem = menu.findItem(R.id.media_route_menu_item);
        castMenuItem = menu.findItem(R.id.media_route_menu_item_cast);
        if (castEnabled) {
            CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu, R.id.media_route_menu_item);
        }
        boolean isCastAvailable = castManager.isCastAvailable();
        castMenuItem.setVisible(isCastAvailable);
        if (castManager.isConnected()) {
            CastManager2.getInstance().setMenuItemVisible(false);
            castMenuItem.setIcon(R.drawable.ic_media_route_on_connect_mono_dark);
        } else {
            mediaRouteMenuItem.setVisible(true);
            CastManager2.getInstance().setMenuItemVisible(true);
            castMenuItem.setIcon(R.drawable.ic_media_route_off_connect_mono_dark);
            if (CastManager2.getInstance().isCasting()) {
                castMenuItem.setVisible(false);
            }

        }
        // This runs after every branch above, so the cast menu item is always hidden when this
        // method returns, whatever the cast state was.
        castMenuItem.setVisible(false);

        boolean isCoachViewed = AppPrefs.getInstance(this)
                .getBoxedBoolean("pref_key_coach_screen_viwed");
        // The notification permission is requested only once the coach screen has been viewed. On
        // the first run the coach screen is shown 1500 ms after the menu is created instead.
        if (!isCoachViewed) { // show Coach Screen for the first time
            new Handler().postDelayed(this::showCoachScreen, 1500);
        } else {
            requestNotificationPermissionIfNeeded();
        }

        return true;
    }


    @Override
    public void onDestroy() {
        ((PlayerFragment) currentFragment).reportPlaybackStop();
        super.onDestroy();
        updateCoachScreenPreference();
        Logger2.debug(logTag, "onDestroy");
        FirebaseCrashlytics.getInstance().log(logTag + "  onDestroy");
        setWindowFlag(false);
        if (isAutoPlay) {

            isAutoPlay = false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger2.info(logTag, "#onNewIntent");
        Logger2.info("onNewIntent", "#onNewIntent");
        FirebaseCrashlytics.getInstance().log(logTag + "  onNewIntent");

        String deepLinkUrl = intent.getStringExtra("key_deep_link_url");
        if (deepLinkUrl != null && !deepLinkUrl.isEmpty()) {
            // Only the first comma-separated part of the deep link is kept, so "a,b" stores "a".
            // When that first part is empty, any link stored earlier is left in place.
            String[] test = deepLinkUrl.split(",");
            if (test.length > 0) {
                String onlyValue = test[0];
                if (onlyValue != null && !onlyValue.isEmpty()) {
                    OTTApplication.pendingDeepLink = test[0];
                }
            }
        }
        Logger2.info(logTag, "#fromDeepLink");
        // This reads the shared pending link after the extra has been copied in, so a link stored
        // elsewhere before this intent is also opened here.
        final String deepLink = OTTApplication.pendingDeepLink;
        if (deepLink != null && !deepLink.isEmpty()) {
            // The pending link is cleared before use so that a later onNewIntent does not open the
            // same link again.
            OTTApplication.pendingDeepLink = "";
            fromDeepLink = true;
            if (getSupportFragmentManager().findFragmentById(R.id.player_fragment_container) instanceof PlayerFragment) {
                // The player is collapsed only when it is active and a tab other than the first is
                // selected. The screen is then forced back to portrait if it was in landscape.
                if (getSelectedTab() != 0) {
                    if (watchWhileLayout.active
                        ) {
                        onBackPressed();
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }
                }
            }
            if (DialogHostFragment.getInstance() != null) {
                if (DialogHostFragment.getInstance().dialog != null) {
                    if (DialogHostFragment.getInstance().dialog.isShowing()) {
                        DialogHostFragment.getInstance().dialog.dismiss();
                    }
                }
            }
            Fragment contentFragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
            if (contentFragment instanceof DetailsFragment2) {
                FragmentManager fragmentManager = getSupportFragmentManager();
               fragmentManager.X0();
            }
            if (contentFragment instanceof ErrorFragment) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.X0();
            }
            Logger2.info(logTag, "#fromDeepLink");
            // Opening the link is deferred by 500 ms, so the back press, dialog dismissal and
            // back-stack changes above have already run when navigation starts.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (drawerLayout != null)
                        drawerLayout.h();
                    if (searchView != null && searchView.isSearchOpen()) {
                        searchView.closeSearch();
                    }
                    NavigationUtils.openNavigationFragment(MainActivity.this, deepLink, "fromdeeplink");
                }
            }, 500L);
        }
        if (castEnabled) {
                initPlaybackSession();
                sessionManager.a(castSessionListener);
            if (castSession != null && castSession.c()) {
                updateCastUi(true);
            }
        }
    }

    @Override
    public void onPause() {
        Logger2.debug(logTag, "onPause");
        FirebaseCrashlytics.getInstance().log(logTag + "  onPause");
        if (sessionManager != null) {
            sessionManager.f(castSessionListener);
        }

        castSession = null;
        super.onPause();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        FirebaseCrashlytics.getInstance().log(logTag + "  onPostResume");

    }


    @Override
    protected void onRestart() {
        super.onRestart();
        Logger2.debug(logTag, "Restart");
        FirebaseCrashlytics.getInstance().log(logTag + "  onRestart");

        setWindowFlag(false);
    }


    @Override
    public void onResume() {
        super.onResume();
        Logger2.debug(logTag, "onResume");
        FirebaseCrashlytics.getInstance().log(logTag + "  onResume");
        if (castEnabled) {
                initPlaybackSession();
                sessionManager.a(castSessionListener);

        }
        castManager.addDeviceListener(castDeviceListener);
        castManager.addChangeListener(castListener);
        castManager.addMiniController(miniController);
        // The SDK is recreated before the templates are loaded, because loading them uses the SDK
        // instance.
        if (OttSDK.getInstance() == null)
            OttSdkBridge.createSdk(this);
        // The bottom templates are loaded only when the card cache is empty, so resuming with
        // cached cards does not reload them.
        if (CardHelper.cardCache.size() == 0)
            NavigationUtils.loadBottomTemplates(this, OttSdkBridge.getSdk(this));
        if (castSession != null
                && castSession.c()) {
            setFabVisibility(View.VISIBLE);
        } else {
            setFabVisibility(View.GONE);

        }
        // An update check runs only for a pending value of 1. The value -1 means nothing is
        // pending, and other values are ignored.
        if (pendingOrientation != -1 &&
                pendingOrientation == 1)
            checkForUpdate(pendingOrientation);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger2.debug(logTag, "onStop");
        updateCoachScreenPreference();
        FirebaseCrashlytics.getInstance().log(logTag + "  onStop");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger2.info(logTag, "#onTrimMemory");
        FirebaseCrashlytics.getInstance().log(logTag + "  onTrimMemory");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger2.debug("MainActivity", "Window focus changes : has focus "
                + hasFocus + " player state " + playerState);
        // Only player state 1 hides the system UI. States 0 and 2 show it.
        if (playerState == 1)
            hideSystemUi();
        else
            showSystemUi();
    }

    /*Loads the partner image of the logged-in user*/
    public void loadUserImage() {
        User user = OttSdkBridge.getSdk(this).getPreferenceManager().getLoggedUser();
        if (user != null && user.getPartnerDetails() != null
                && user.getPartnerDetails().getImageUrl() != null) {
            String profileUrl = OttSdkBridge.getImagePath(this,
                    user.getPartnerDetails().getImageUrl());
            Logger2.debug(logTag, user.getPartnerDetails().getImageUrl()
                    + " ==  " + OttSdkBridge.getImagePath(this,
                    user.getPartnerDetails().getImageUrl()));
            if (profileUrl != null && !profileUrl.isEmpty()) {
                backIcon.setVisibility(View.VISIBLE);
                // Memory and disk caching are skipped, so each call fetches the current partner
                // image instead of a stored copy.
                Glide.with(this)
                        .load(profileUrl)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(backIcon);
            } else {
                backIcon.setVisibility(View.GONE);
            }
        } else {
            backIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void showContentPage(Object content, int type) {
        if (content != null && content instanceof ContentPage) {
            // Every pane of type "content" writes to the same views, so when a page has several
            // such panes the last one decides what is shown.
            for (int j = 0; j < ((ContentPage) content).getPageData().size(); j++) {
                PageData pageData = ((ContentPage) content).getPageData().get(j);
                PageInfo pageInfo = ((ContentPage) content).getPageInfo();
                if (pageData.getPaneType().equalsIgnoreCase("content")) {
                    contentLayout2.setVisibility(View.VISIBLE);
                    boolean isMovie;
                    // Movie and non-movie pages set the views the same way. They differ only in
                    // the placeholder image and in the flag passed to populateDetailRows.
                    if (pageInfo != null && pageInfo.getAttributes() != null
                            && pageInfo.getAttributes().getContentType() != null
                            && pageInfo.getAttributes().getContentType()
                                .equalsIgnoreCase("movie")) {
                        isMovie = true;
                        backgroundImage2.setVisibility(View.VISIBLE);
                        avatarView.setVisibility(View.GONE);
                        backgroundOverlay.setVisibility(View.VISIBLE);
                        if (!isFinishing()) {
                            // An IllegalArgumentException from the image load is ignored. The
                            // background then keeps whatever it showed before.
                            try {
                                Glide.with(this)
                                        .load(OttSdkBridge.getImagePath(this, pageData
                                                .getContent().getBackgroundImage()))
                                        .placeholder(R.drawable.default_img)
                                        .into(backgroundImage2);
                            } catch (IllegalArgumentException e) {
                            }
                        }
                    } else {
                        isMovie = false;
                        backgroundImage2.setVisibility(View.VISIBLE);
                        avatarView.setVisibility(View.GONE);
                        backgroundOverlay.setVisibility(View.VISIBLE);
                        if (!isFinishing()) {
                            try {
                                Glide.with(this)
                                        .load(OttSdkBridge.getImagePath(this, pageData
                                                .getContent().getBackgroundImage()))
                                        .placeholder(R.drawable.everstyle_poster)
                                        .into(backgroundImage2);
                            } catch (IllegalArgumentException e) {
                            }
                        }
                    }
                    populateDetailRows(pageData.getContent().getDataRows(), isMovie);

                }
            }
        }
    }

    public void resetContentFragment() {
        // Only a MenuTabsFragment in the content frame is refreshed. In any other case
        // isBannerShown is set, which setDockPlayerVisible later checks before updating the
        // fragment state.
        if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof
                MenuTabsFragment) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
            if (fragment instanceof MenuTabsFragment) {
                ((MenuTabsFragment) fragment).refreshCurrentFragment();

            }
            contentReady = true;
            contentRefreshed = true;
            isBannerShown = false;
        } else {
            isBannerShown = true;
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void resetOrientation() {
        if (!isTablet)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        refreshPlayerTab(0);
        if (castSession != null &&
                !castSession.c()) {
            pendingCastMedia = null;
            convertedContent = null;
        }
        if (currentFragment instanceof PlayerFragment) {
            if (!(castSession != null && castSession.c())) {
                if (contentFragment != null && contentFragment.getCurrentPage() == 1)
                    isPlayerPaused = false;
            }
            ((PlayerFragment) currentFragment).reportPlaybackStop();
            ((PlayerFragment) currentFragment).stopPlayer();
            MainActivity.this.pendingUrl = "";
        }
        // Resetting to 0 makes the next window focus change show the system UI again.
        playerState = 0;
    }

    @Override
    public void setDockPlayerVisible(boolean flag) {
        if (bottomBar2 != null) {
            if (watchWhileLayout != null) {
                if (flag) {
                    watchWhileLayout.setDocked(this, true);
                } else {
                    watchWhileLayout.setDocked(this, false);
                }
            }
            bottomBar2.setVisibility(flag ? View.VISIBLE : View.GONE);
            // The fragment state and the toolbar padding are updated only when the dock is shown
            // while a banner is pending.
            if (flag && isBannerShown) {
                updateFragmentState();
                setToolbarPadding(true, 0, false);
            }

            // The cast overlay takes the height of the docked player.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.dock_player_height));


            // When the bottom bar is visible, the overlay sits above it, and passing 0 clears the
            // parent-bottom rule. Otherwise the overlay is pinned to the parent bottom.
            if (bottomBar2.getVisibility() == View.VISIBLE) {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                params.addRule(RelativeLayout.ABOVE, R.id.bottomBar);

            }
            else{
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

            }
            castOverlay.setLayoutParams(params);

        }

    }

    @Override
    public void setToolbarPadding(boolean isPortrait, int padding, boolean animate) {
        // a docked player reserves the height of its mini controls
        if (currentFragment != null){
            // In mode 2 the given padding is replaced by the height of the mini controls. The
            // measured height is 0 until the controls have been laid out.
            if (((PlayerFragment) currentFragment).miniControls != null
                    && watchWhileLayout.mode == 2) {
                padding =((PlayerFragment) currentFragment).miniControls.getMeasuredHeight();
            }
        }
        if (playerContainer != null) {
            if (isPortrait) {
                OttLog.debug("toolbar", "true");
                // In portrait the player is pushed below the action bar. In landscape only the
                // bottom padding is applied.
                playerContainer.setPadding(0, Objects.requireNonNull(getSupportActionBar()).k(), 0, padding);
                updateToolbarLayout(false, false);
                toolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_bg));
            } else {
                OttLog.debug("toolbar", "false");
                playerContainer.setPadding(0, 0, 0, padding);
                updateToolbarLayout(true, true);
                toolbar.setBackgroundColor(getResources().getColor(R.color.tool_bar_color_tran));

            }
        }
    }

    /**
     * A progress indicator is shown before the package request and hidden in both callbacks,
     * unless the activity is finishing.
     */
    public void checkActivePackages(final String toDoAction, final String contentId, final int requestCode) {
        showProgress();

        OttSdkBridge.getSdk(this).getPaymentManager().getActivePackages(new PaymentManager.PaymentCallback<List<ActivePackagesResponse>>() {
            @Override
            public void onSuccess(List<ActivePackagesResponse> responses) {
                // The callback can arrive after the activity has started finishing. Returning
                // early avoids touching views and opening screens, and the progress indicator is
                // left as it is.
                if (isFinishing()) {
                    return;
                }

                hideProgress();
                // With no active package, the payment screen opens directly. Otherwise only the
                // first package's gateway is checked.
                if (responses.size() == 0) {
                    NavigationUtils.openScreenForResult(MainActivity.this, ScreenType.PAYMENTS,
                            contentId, requestCode, toDoAction);
                } else {
                    final ActivePackagesResponse response = responses.get(0);
                    // A demo gateway shows the configured demo message. Roku and Amazon gateways
                    // block the action, with separate text for the upgrade action. Any other
                    // gateway continues to payments.
                    if (response.getGateway().equalsIgnoreCase("Demo")) {
                        String message = OttSDK.getInstance().getApplicationManager().getAppConfigurations().getDEMO_GATEWAY_ERROR_MESSAGE();
                        showCancelSubscriptionPopup(message, "");
                    } else if (response.getGateway().equalsIgnoreCase(AppKeys.ROKU_IN_APP)) {
                        if (toDoAction.equalsIgnoreCase(AppKeys.PAYMENT_UPGRADE_PLAN))
                            showCancelSubscriptionPopup(getString(R.string.gateway_blocked_upgrade_title),
                                    getString(R.string.gateway_blocked_upgrade_subtitle_roku));
                        else
                            showCancelSubscriptionPopup(getString(R.string.gateway_blocked_title),
                                    getString(R.string.gateway_blocked_subtitle_roku));
                    } else if (response.getGateway().equalsIgnoreCase(AppKeys.AMAZON_IN_APP)) {
                        if (toDoAction.equalsIgnoreCase(AppKeys.PAYMENT_UPGRADE_PLAN))
                            showCancelSubscriptionPopup(getString(R.string.gateway_blocked_upgrade_title),
                                    getString(R.string.gateway_blocked_upgrade_subtitle_amazon));
                        else
                            showCancelSubscriptionPopup(getString(R.string.gateway_blocked_title),
                                    getString(R.string.gateway_blocked_subtitle_amazon));
                    } else {
                        NavigationUtils.openScreenForResult(MainActivity.this, ScreenType.PAYMENTS,
                                contentId, requestCode, toDoAction);
                    }
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                // Failure is handled like an empty package list and opens the payment screen.
                if (isFinishing()) {
                    return;
                }
                hideProgress();
                // No active packages, open normal flow
                NavigationUtils.openScreenForResult(MainActivity.this, ScreenType.PAYMENTS,
                        contentId, requestCode, toDoAction);
            }
        });
    }

    @Override
    public void handlePlayerResult(Object data) {
        setWindowFlag(false);
        // Only a null result is handled. In state 1 the full player is moved into the docked mode
        // 2 and pinned. In state 2 it is only pinned, and in state 0 nothing changes.
        if (data == null) { // player result
            switch (playerState) {
                case 1:
                    if (currentFragment instanceof PlayerFragment)
                        ((PlayerFragment) currentFragment).
                                setControlsEnabled(false);
                    watchWhileLayout.setOpen(true);
                    if (watchWhileLayout.active)
                        watchWhileLayout.hide();
                    watchWhileLayout.active = false;
                    watchWhileLayout.mode = 2;
                    watchWhileLayout.setPinned(true);
                    break;
                case 2:
                    watchWhileLayout.setPinned(true);
                    break;
            }

        }
    }

    @Override
    public void updateToolbarLayout(boolean isPortrait, boolean withPlayer) {
        AppBarLayout.LayoutParams layoutParams =
                (AppBarLayout.LayoutParams)
                        collapsingToolbar.getLayoutParams();
        // Without a HomeFragment2 instance the span count is 0, which selects the plain
        // transparent toolbar colour below.
        int spanCount;
        if (HomeFragment2.getInstance() != null)
            spanCount = HomeFragment2.getInstance().getSpanCount();
        else
            spanCount = 0;
        if (isPortrait) {
            layoutParams.setScrollFlags(
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                            AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);

            appBar.setExpanded(!withPlayer, true);
        } else {
            // In landscape the toolbar scrolls and snaps only on page 0, when nothing is being
            // cast and the bottom bar is visible.
            if (contentFragment != null && contentFragment.getCurrentPage() == 0
                    && !isCastPlaying()
                    && bottomBar2.getVisibility() == View.VISIBLE) {
                layoutParams.setScrollFlags(
                        AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                                AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);

                appBar.setExpanded(true, true);
                // Fewer than 4 grid columns use one transparent colour, and 4 or more use the
                // bottom variant.
                if (spanCount < 4) {
                    toolbar.setBackgroundColor(getResources().getColor(R.color.tool_bar_color_tran));
                } else {
                    toolbar.setBackgroundColor(getResources().getColor(R.color.tool_bar_color_tran_bottom));

                }

            } else {
                // Clearing the scroll flags keeps the toolbar fixed while the app bar stays
                // expanded.
                layoutParams.setScrollFlags(0);

                appBar.setExpanded(true, true);
            }

        }
        collapsingToolbar.setLayoutParams(layoutParams);
    }

    public String getCurrentTabType() {
        if (bottomBar2 == null)
            return "Others";
        int currentTabPosition = bottomBar2.getCurrentTabPosition();
        String currentTabType = "Others";
        // The bottom bar position is used as an index into menuList, so the tab order must match
        // the list order. When the analytics content type is missing, the display text is used
        // instead.
        if (currentTabPosition >= 0) {
            if (menuList != null && menuList.size() != 0)
                currentTabType =
                        menuList.get(currentTabPosition).getClevertapContentType() != null ? menuList.
                                get(currentTabPosition).getClevertapContentType() :
                                menuList.get(currentTabPosition).getDisplayText();
        }
        // A menu position of -1 overrides the tab type with the catch-up screen name.
        if (HomeFragment2.getInstance().getMenuPosition() == -1) {
            currentTabType = AnalyticsTracker.catchUpMenuScreen;
        }
        return currentTabType;
    }

    public void restorePlayerLayout() {
        if (watchWhileLayout != null) {
            // This is the same docked, pinned state that handlePlayerResult sets for a player in
            // state 1.
            watchWhileLayout.mode = 2;
            watchWhileLayout.setPinned(true);
            Fragment currentFragment = getSupportFragmentManager().
                    findFragmentById(R.id.player_fragment_container);
            if (currentFragment instanceof PlayerFragment)
                ((PlayerFragment) currentFragment).resetPagePath();
        }
    }

}
