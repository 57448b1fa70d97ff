package com.evberen.ott;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SuggestionAdapter;
import app.analytics.AnalyticsTracker;
import base.BaseActivity;
import callbacks.CardGridHost;
import callbacks.PageHost;
import callbacks.ShowHideListener;
import callbacks.TitleHost;
import callbacks.ToolbarHost;
import app.coach.CastContext;
import app.coach.CastSession;
import app.coach.CoachTipListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.roughike.bottombar.BottomBar;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.enums.ListType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.views.CustomMaterialSearchView;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.scope.R;

import app.epg.EpgFragment;
import app.details.ActionBottomSheetDialogFragment;
import app.details.DetailsFragment;
import app.details.DetailsFragment2;
import app.details.ErrorFragment;
import app.details.GridFragment;
import app.details.HomeFragment2;
import app.details.MenuTabsFragment;
import app.details.PageFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.player.PlayerFragment;
import target.CustomTarget;
import tooltip.CoachHighlight;
import transition.Transition;
import app.utils.AppConstants;
import app.utils.AppKeys;
import app.utils.AppPrefs;
import utils.Logger2;
import app.utils.NavigationUtils;
import app.utils.OttSdkBridge;
import app.utils.PlayerAnalytics;

public class MainActivity extends BaseActivity implements WatchWhileLayout.WatchWhileListener, ToolbarHost,
        View.OnClickListener, CardGridHost, TitleHost, ShowHideListener {
    public final String logTag = getClass().getSimpleName();
    private ImageView backgroundImage;
    private DrawerLayout drawerLayout;
    public WatchWhileLayout watchWhileLayout;
    public MenuTabsFragment contentFragment;
    public Fragment activeFragment;
    public Toolbar toolbar;
    public CustomMaterialSearchView searchView;
    public List<Menu> menuList;
    public boolean activatePackageRequested = false;
    public boolean hasAudioFocus = false;
    public String lastPageKey = "";
    public boolean castStopPending = false;
    public boolean isPlayerPaused = false;
    ImageView homeIcon;
    private Snackbar snackbar;
    protected MenuItem cartMenuItem;
    boolean isTablet;
    public BottomBar bottomBar2;
    PendingRunnable pendingRunnable;
    MenuItem searchMenuItem2;
    private Fragment currentFragment;
    CoachHighlight carouselBanner, coachMarkOne, filterTooltip, coachScreenFour, bottomMenuTooltip;
    MenuItem searchMenuItem;
    PageHost bannerListener;
    public FrameLayout playerContainer;
    private boolean exitPending = false;
    private RecyclerView recyclerView;
    boolean isRefreshing = false;
    private TextView subtitleText;
    private TextView toolbarTitle;
    private int activeTab;
    private CastSession castSession;
    private float scrollOffset;
    private Object pendingCastMedia;
    private CastContext castContext;
    private Object convertedContent;
    private JSONObject configJson;
    private final CoachTipListener castSessionListener
            = new CastSessionListener();
    private boolean adsEnabled = false;
    private long lastClickTime = 0;
    private int backStackMode = 0;

    public boolean appBarExpanded = false;

    private String currentFragmentTag = "";
    String currentImageUrl = "";
    private boolean isDeepLinkHandled = false;
    public String pendingUrl = "";
    private boolean castVisible = false;
    float dragOffset;
    public boolean castPlaying = false;

    public String currentSection = "";

    public void setWindowFlag(boolean on) {
        if (on) {
            // While set, the window takes no touches at all until the flag is cleared again.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public void loadToolbarImage(String imgUrl) {
        // Null or blank URLs leave the current image as it is.
        if (imgUrl != null && imgUrl.trim().length() > 0) {
            Glide.with(this)
                    .b()
                    .load(OttSdkBridge.getImagePath(this,imgUrl))
                    .h(R.drawable.default_img)
                    .diskCacheStrategy(DiskCacheStrategy.a)

                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                            roundedBitmapDrawable.e(true);
                            backgroundImage.setImageDrawable(roundedBitmapDrawable);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });
        }
    }

    @Override
    public void onWatchWhileStateChanged() {

        // State 2 is pushed straight back to minimized, and state 1 tells the player it is
        // expanded; other states do nothing here.
        if (watchWhileLayout.state == 2) {
            watchWhileLayout.minimize(false);
        }

        if (watchWhileLayout.state == 1) {
            if (currentFragment instanceof PlayerFragment) {
                ((PlayerFragment) currentFragment).onExpanded();
            }
        }

    }

    public void applyToolbarTheme(int theme, boolean showLogo) {
        Logger2.debug("TAG", "updateToolBarTheme :: showLogo " + showLogo);
        Logger2.debug("TAG", "updateToolBarTheme :: theme " + theme);
        // Both branches set the same colours; only a nonzero theme also queues a reset to home on
        // the fragment manager.
        if (theme == 0) {
            toolbar.setBackground(new ColorDrawable(getResources().getColor(R.color.transparent)));
            toolbarTitle.setTextColor(getResources().getColor(R.color.white));

        } else {
            toolbar.setBackground(new ColorDrawable(getResources().getColor(R.color.transparent)));
            toolbarTitle.setTextColor(getResources().getColor(R.color.white));
            getSupportFragmentManager().i(
                    () -> resetToHome()
            );
        }

        // Logo and title are exclusive: one is visible and the other gone.
        if (showLogo) {
            backgroundImage.setVisibility(View.VISIBLE);
            toolbarTitle.setVisibility(View.GONE);
        } else {
            backgroundImage.setVisibility(View.GONE);
            toolbarTitle.setVisibility(View.VISIBLE);
        }
        Logger2.debug("TAG", "updateToolBarTheme :: toolbar_title " + toolbarTitle.getText().length());

    }

    @Override
    public void onSlideOffset(float offset) {
        // Offsets are only acted on while the player is the current fragment; any other fragment
        // leaves the alpha and stored offset untouched.
        if (currentFragment instanceof PlayerFragment) {
            if (offset == 0) {
                ((PlayerFragment) currentFragment).onSlideSettled();
            } else {
                ((PlayerFragment) currentFragment).onSlideMoving();
            }
            float alpha;
            // Offsets above 2 scale the alpha left from the previous call, so at offset 2.5 with a
            // stored 0.25 the content alpha becomes 0.125, and at 3 it reaches 0.
            if (offset > 2.0f) {
                // Between 2 and 3 -> fade the last alpha out to 0
                alpha = scrollOffset * (3 - offset);
            } else if (offset > 1.0f) {
                // Between 1 and 2 -> from 1 down to 0.25
                alpha = 0.25f + (2 - offset) * 0.75f;
            } else {
                // Between 0 and 1 -> stays 1
                alpha = 1;
            }

            // The status bar only follows the first band, going from fully opaque at offset 0 to
            // clear at offset 1; beyond 1 it keeps whatever value it last had.
            if (offset >= 0 && offset <= 1) {

                updateStatusBarAlpha(1 - offset);
            }

            setContentAlpha(alpha);
            // Stored so the band above 2 can fade from the value reached at the end of the band
            // from 1 to 2 instead of jumping.
            scrollOffset = alpha;
        }
    }

    public void refreshPlayerTab(int currentTab) {
        showSystemUi();

        OttLog.error("updateValue", "++++++++++" + currentTab);
        // On tab 0, an active cast session that is playing or paused leaves toolbar padding
        // unchanged.
        if (currentTab == 0) {
            if (castSession != null && (castSession.getMediaClient() != null) && (castSession.getMediaClient().isPlaying() || castSession.getMediaClient().isPaused())) {
                OttLog.error("updateValue", "is 0 Chromecast playing");
                return;
            }
        }
        if (contentFragment != null) {
            Log.e("TAG", "CurrentTAB" + contentFragment.getCurrentPage());
            if (contentFragment.getCurrentPage() == 0) {
                // Only the first page with the tabs fragment in the content frame gets the other
                // padding.
                if (getSupportFragmentManager().i0(R.id.contentframe) instanceof MenuTabsFragment) {

                    setToolbarPadding(false, 0, true);


                } else {
                    setToolbarPadding(true, 0, false);
                }
            } else {
                setToolbarPadding(true, 0, false);
            }

        }

    }

    @Override
    public void clearActiveFragment() {
        activeFragment = null;
        currentFragmentTag = "";
    }

    public void popFragmentSafely() {
        // The count is read before the pop, so a back stack of one entry shows the dock player
        // again once that entry is gone.
        int count = getSupportFragmentManager().n0();
        try {
            getSupportFragmentManager().X0();
            // Only set when the pop succeeded, so the search view can tell a back-stack close from
            // a user close.
            searchView.closedByBackStack = true;
        } catch (Exception e) {
            // a failed pop still updates the dock player below
        } finally {
            // Runs even when the pop throws, and never shows the dock player on a destroyed
            // activity.
            setDockPlayerVisible(!isDestroyed() && count <= 1);
        }
    }

    @Override
    public void exitMiniPlayer() {
        OttLog.error(logTag, "exitMiniPlayer");
        // Nothing happens here unless ads are enabled.
        if (adsEnabled) {
            // A cast session that is connected and reports a player state other than 1 keeps the
            // cast UI shown and closes the dock layout.
            if (castSession != null && castSession.isConnected() && castSession.getMediaClient() != null && castSession.getMediaClient().getMediaStatus() != null && castSession.getMediaClient().getMediaStatus().getPlayerState() != 1) {
                setCastVisible(true);
                watchWhileLayout.close();
            } else {
                setCastVisible(false);
            }
            initPlaybackSession();
            // A connected cast session closes the dock layout again after the playback session is
            // set up, whatever state the cast player reported.
            if (castSession != null && castSession.isConnected()) {

                watchWhileLayout.close();

            }
        }

    }

    public void handleDeepLink2() {
        String url = getIntent().getStringExtra("key_deep_link_url");
        if (url != null && !url.isEmpty()) {
            // Only the first comma-separated part of the extra is kept; an empty first part leaves
            // the shared value as it was.
            String[] deeplinkarray = url.split(",");
            if (deeplinkarray.length > 0) {
                String deeplink = deeplinkarray[0];
                if (deeplink != null && !deeplink.isEmpty()) {
                    OTTApplication.languageCode = deeplinkarray[0];
                }
            }
        }

        // The shared value may also come from elsewhere, so an empty extra can still start
        // deep-link handling.
        String deepLink = OTTApplication.languageCode;

        if (deepLink != null && !deepLink.isEmpty()) {

            currentSection = OTTApplication.languageCode;
            // Cleared before use so the same deep link is not handled twice; the extra is removed
            // from the intent for the same reason.
            OTTApplication.languageCode = "";
            castPlaying = true;
            getIntent().removeExtra("key_deep_link_url");
            if (getSupportFragmentManager().i0(R.id.player_fragment_container) instanceof PlayerFragment) {
                // An expanded player on a tab other than 0 is collapsed with a back press, and
                // landscape is forced back to portrait.
                if (getSelectedTab() != 0 && watchWhileLayout.expanded) {
                    this.onBackPressed();
                    Configuration configuration = this.getResources().getConfiguration();
                    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }

            if (ActionBottomSheetDialogFragment.getInstance() != null && ActionBottomSheetDialogFragment.getInstance().bottomSheetDialog != null && ActionBottomSheetDialogFragment.getInstance().bottomSheetDialog.isShowing()) {
                ActionBottomSheetDialogFragment.getInstance().bottomSheetDialog.dismiss();
            }

            Fragment currentFrag = getSupportFragmentManager().i0(R.id.contentframe);
            // Details and error screens are popped so the deep-link target opens over the
            // underlying page.
            if (currentFrag instanceof DetailsFragment2) {
                getSupportFragmentManager().X0();
            }
            if (currentFrag instanceof ErrorFragment) {
                getSupportFragmentManager().X0();
            }

            Logger2.debug("TAG", "direct");

            // The 500 ms delay lets the pops and the player collapse above settle before the
            // drawer, the search view and navigation are touched.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (drawerLayout != null) {
                        drawerLayout.h();
                    }

                    if (searchView != null && searchView.isSearchOpen()) {
                        searchView.closeSearch();
                    }

                    // A pending package activation takes precedence; the flag is set and no
                    // navigation fragment is opened.
                    if (AppConstants.flagI && getIntent().hasExtra("activatePackage") && getIntent().getSerializableExtra("activatePackage") != null) {
                        activatePackageRequested = true;
                    } else {
                        NavigationUtils.openNavigationFragment(MainActivity.this, deepLink, "fromdeeplink");
                    }
                }
            }, 500);

        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onDockMinimized() {
        OttLog.error("WWL_minimized", "+++++++++++");


        AnalyticsTracker.getInstance().buildFlagMap("Dock");

        if (!isTablet) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            if (watchWhileLayout != null && bottomBar2.getVisibility() == View.VISIBLE) {
                watchWhileLayout.updateMargins(MainActivity.this, true);
            }
        }


        // This casts the current fragment to PlayerFragment before the instanceof check further
        // down, so any other non-null fragment throws here.
        if (currentFragment != null && ((PlayerFragment) currentFragment).miniControls != null) {
            int height = ((PlayerFragment) currentFragment).miniControls.getMeasuredHeight();
            // Bottom padding equal to the measured mini-control height keeps content from sitting
            // under the docked controls; a value of 0 is possible before layout.
            playerContainer.setPadding(0, playerContainer.getPaddingTop(), 0, height);
        }

        showSystemUi();
        scrollOffset = 0.0f;
        // Mode 2 marks the player as docked; the sign-in result handlers below refresh the dock
        // layout only in this mode.
        backStackMode = 2;

        if (HomeFragment2.getInstance() != null) {
            HomeFragment2.getInstance().setAutoPlayEnabled(false);
        }

        PlayerFragment playerFragment = (PlayerFragment) currentFragment;
        if (playerFragment.expandedControls.getVisibility() == View.VISIBLE)
            playerFragment.expandedControls.setVisibility(View.GONE);

        if (playerFragment.dockErrorText.getVisibility() == View.VISIBLE)
            playerFragment.dockErrorText.setVisibility(View.GONE);

        if (playerFragment.closeErrorButton.getVisibility() == View.VISIBLE)
            playerFragment.closeErrorButton.setVisibility(View.GONE);

        playerFragment.resetErrorUi();
        playerFragment.updateErrorViews();

        playerFragment.miniControls.setVisibility(View.VISIBLE);
        if (!playerFragment.isLive())
            playerFragment.seekBar.setVisibility(View.VISIBLE);
        // A visible replay button means playback ended, so the mini bar shows only the replay icon
        // and hides both play and pause.
        if (playerFragment.replayButton.getVisibility() != View.GONE) {
            playerFragment.replayButton.setVisibility(View.INVISIBLE);
            playerFragment.pauseButton.setVisibility(View.GONE);
            playerFragment.playButton.setVisibility(View.GONE);
            playerFragment.replayIcon.setVisibility(View.VISIBLE);
        } else {
            // With no player, pause is shown as if playing.
            if (playerFragment.player != null && !playerFragment.player.getPlayWhenReady()) {
                playerFragment.pauseButton.setVisibility(View.GONE);
                playerFragment.playButton.setVisibility(View.VISIBLE);
            } else {
                playerFragment.pauseButton.setVisibility(View.VISIBLE);
                playerFragment.playButton.setVisibility(View.GONE);
            }
        }
        if (playerFragment.relatedVideosLayout.getVisibility() == View.VISIBLE)
            playerFragment.relatedVideosLayout.setVisibility(View.GONE);
        if (currentFragment instanceof PlayerFragment) {
            playerFragment.onDocked();
        }
        exitMiniPlayer();

        if ((getSupportFragmentManager().i0(R.id.contentframe) instanceof GridFragment) && getSupportFragmentManager().j0("favourites") != null) {
            if (((GridFragment) getSupportFragmentManager().i0(R.id.contentframe)).favouritesMode) {
                ((GridFragment) getSupportFragmentManager().i0(R.id.contentframe)).loadFavourites(false);
            }
        }

        if (EpgFragment.getInstance() != null) {
            EpgFragment.getInstance().resumed = true;
            Logger2.debug("isFirstTime", "  " + EpgFragment.getInstance().resumed);
        }


        // While casting, the favourites page is not reloaded.
        if (castSession != null && castSession.isConnected()) {
            OttLog.error("Chromecast connected", "Do not refresh data");
        } else {

            if (bottomBar2 != null && contentFragment != null &&
                    contentFragment.menus != null &&
                    contentFragment.menus.get(bottomBar2.getCurrentTabPosition())
                            .getCode().equalsIgnoreCase("favourites")) {

                contentFragment.notifyPagerChanged();

            }

        }

        // A pause recorded earlier triggers one pager refresh on the first page, and the flag is
        // then cleared.
        if (bottomBar2 != null && contentFragment != null &&
                contentFragment.getCurrentPage() == 0 && isPlayerPaused) {
            isPlayerPaused = false;
            contentFragment.notifyPagerChanged();
        }

        if (HomeFragment2.getInstance() != null) {
            HomeFragment2.getInstance().setRefreshEnabled(true);
        }

    }

    public void initSearchSuggestions() {

        List<String> suggestions = new ArrayList<>();

        SuggestionAdapter suggestionAdapter = new SuggestionAdapter(
                this,
                suggestions.toArray(new String[0]),
                getResources().getDrawable(R.drawable.ic_search),
                false
        );
        suggestionAdapter.updateItems(new ArrayList<String>());
        // Attach the suggestion adapter to the SearchView
        searchView.setAdapter(suggestionAdapter);
    }

    public void setHasAudioFocus(boolean hasAudioFocus) {
        Logger2.debug("hasAudioFocus", "Mainactivity " + hasAudioFocus);
        this.hasAudioFocus = hasAudioFocus;
    }

    @Override
    protected void onActivityResult(int requestCode, int intentResult, Intent intent) {

        super.onActivityResult(requestCode, intentResult, intent);

        Logger2.debug("currentFragment", "" + getSupportFragmentManager().i0(R.id.contentframe));
        boolean isOnMainScreen;
        try {
            // Treated as not on the main screen if the back stack count cannot be read.
            isOnMainScreen = getSupportFragmentManager().n0() == 0;
        } catch (Exception e) {
            isOnMainScreen = false;
        }
        if (isOnMainScreen) {
            try {
                // A null intent counts as not signed in; an intent without extras throws, and that
                // is ignored.
                if (intent != null ? !intent.getExtras().getBoolean("signin_status") : true) {
                    showViewPager();
                }
            } catch (Exception e) {
                // missing result extras are ignored here
            }
        }

        Logger2.debug("OnActivity for result", "code " + intentResult);
        // Codes 9, 10 and 11 all reopen the last page key.
        if (requestCode == 9 || requestCode == 10 || requestCode == 11) {

            NavigationUtils.openTargetPath(MainActivity.this, lastPageKey, null);

        } else if (requestCode == 9002) {
            if (intentResult != RESULT_OK) {
                Log.e(logTag, "onActivityResult: app download failed");
            }
        } else if (requestCode == 0) {
            // Code 0 is matched here first, so the later branch for code 0 that shows a toast is
            // never reached.
            loadUserInfo();
            goToDetail(pendingCastMedia, null);
        } else if (requestCode == 16) {
            // A null intent is treated as false, but an intent without extras throws here.
            boolean signInOnClose = (intent != null ? intent.getExtras().getBoolean("nav_status") : false);
            if (signInOnClose) {
                if (!isOnMainScreen) {
                    showViewPager();
                }

                if (backStackMode == 2 && watchWhileLayout != null) {
                    watchWhileLayout.refresh(castSession);
                }
            } else {
                loadUserInfo();
            }
        } else if (requestCode == 15) {
            loadUserImage();
            if (AppConstants.flagI) {
                NavigationUtils.showSubscriptionActivation(this);
            }


            boolean signInOnClose = (intent != null ? intent.getExtras().getBoolean("nav_status") : false);
            if (signInOnClose) {

                if (!isOnMainScreen) {
                    showViewPager();
                }

                if (backStackMode == 2 && watchWhileLayout != null) {
                    watchWhileLayout.refresh(castSession);
                }

            } else {
                if (intent != null && intent.getExtras().getBoolean(AppConstants.fromSettingsSignInKey)) {
                    Intent intent1 = new Intent(this, LoadScreenActivity.class);
                    intent1.putExtra("listType", true);
                    intent1.putExtra(AppKeys.LIST_TYPE, ListType.SETTINGS_MENU);
                    intent1.putExtra(AppKeys.NAV_FROM, ListType.SETTINGS_MENU);
                    intent1.putExtra(AppKeys.SCREEN_TYPE, ListType.SETTINGS_MENU);
                    intent1.putExtra("Navigation_From", getCurrentTabType());
                    // A logged-in user gets the settings screen directly; otherwise it is started
                    // for result with code 15, which leads back to this branch.
                    if (OttSdkBridge.getSdk(this).getPreferenceManager().getLoggedUser() != null) {
                        startActivity(intent1);
                    } else {
                        startActivityForResult(intent1, 15);
                    }
                }
                loadUserInfo();
            }
        } else if (requestCode == 17 && intentResult == RESULT_OK) {
            if (!isOnMainScreen) {
                showViewPager();
            }
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().m();
            }
        } else if (requestCode == 2) {
            loadUserInfo();
        } else if (requestCode == 18) {
            if (intentResult == RESULT_OK) {
                if (backStackMode == 2 && watchWhileLayout != null) {
                    watchWhileLayout.refresh(castSession);
                }
            } else if (intentResult == 19) {
                if (!isOnMainScreen) {
                    showViewPager();
                }
            }
        } else if (requestCode == 20 && intentResult == RESULT_OK) {
            Fragment fragment = getSupportFragmentManager().i0(R.id.contentframe);
            // A details screen is closed first so the last page opens in its place.
            if (fragment instanceof DetailsFragment) {
                onBackPressed();
            }
            NavigationUtils.openTargetPath(this, lastPageKey, null);
        } else if (requestCode == 12) {
            if (!isOnMainScreen) {
                showViewPager();
            }
        } else if (requestCode == 0) {
            Toast.makeText(getApplicationContext(),
                    "RESULT_CANCELED", Toast.LENGTH_LONG)
                    .show();
        }

    }

    @Override
    public void onBackPressed() {
        updateCoachScreenPreference();
        // On tablets, leaving the details screen clears the cast-playing flag used for rebuilding
        // on rotation.
        if (getSupportFragmentManager().i0(R.id.contentframe) instanceof DetailsFragment2 && isTablet) {
            castPlaying = false;
        }
        if (searchView != null && searchView.isSearchOpen() && bottomBar2.getVisibility() == View.VISIBLE) {
            Logger2.debug("status", "isSearchOpen");
            searchView.closeSearch();
        }
        // An open drawer is closed and skips the inner back handling, but the exit logic below
        // still runs.
        if (drawerLayout.C(GravityCompat.START)) {
            drawerLayout.d(GravityCompat.START);
        } else {
            OttLog.error("onBackPressed", "++++++++");

            if (handleBackPress()) {
                return;
            }
        }

        // A second back press while an exit is pending releases player analytics, cancels SDK
        // requests and finishes normally.
        if (exitPending) {
            PlayerAnalytics.release();
            PlayerAnalytics.reset();
            OttSdkBridge.getSdk(this).cancelAllRequests();
            super.onBackPressed();
            return;
        }

        if (!drawerLayout.C(GravityCompat.START)) {
            // On a page other than the first, back returns to the first tab after 500 ms instead
            // of arming exit.
            if (contentFragment != null && contentFragment.getCurrentPage() != 0) {
                new Handler().postDelayed(() -> resetBottomNavigation(), 500);
            } else {
                exitPending = true;
                Toast.makeText(this, getResources().getString(R.string.back_to_exit), Toast.LENGTH_SHORT).show();

                // The exit window is intended to last 1000 ms after the toast.
                new Handler().postDelayed(() -> resetCastStopPending(), 1000);
            }
        }

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {

        if (drawerLayout != null) {
            drawerLayout.h();
        }

        switch (v.getId()) {

            case R.id.sign_up_button:
                Intent signUpIntent = new Intent(this, LoadScreenActivity.class);
                signUpIntent.putExtra(AppKeys.NAV_FROM, AnalyticsTracker.hamburgerMenuName);
                signUpIntent.putExtra(AppKeys.SCREEN_TYPE, ScreenType.SIGNUP);
                signUpIntent.putExtra(AppKeys.NAV_FROM_PATH, AnalyticsTracker.hamburgerMenuName);
                startActivityForResult(signUpIntent, 16);
                break;

            case R.id.sign_in_button:
                Intent signInIntent = new Intent(this, LoadScreenActivity.class);
                signInIntent.putExtra(AppKeys.SCREEN_TYPE, ScreenType.SIGNIN);
                signInIntent.putExtra(AppKeys.NAV_FROM, AnalyticsTracker.hamburgerMenuName);
                signInIntent.putExtra(AppConstants.comingFromKey, AnalyticsTracker.hamburgerMenuName);
                signInIntent.putExtra(AppKeys.NAV_FROM_PATH, AnalyticsTracker.hamburgerMenuName);
                startActivityForResult(signInIntent, 15);
                break;

            case R.id.sign_out_button:
                // The flag stops repeated taps from opening more than one logout dialog.
                if (!isDeepLinkHandled) {
                    isDeepLinkHandled = true;
                    showLogoutDialog();
                }
                break;

        }
    }

    public void onClickBottomMenuTooltip(View v) {

        if (bottomMenuTooltip.isShowing()) {
            bottomMenuTooltip.dismiss();
        }

        // The tooltip counts as viewed once dismissed, and the notification permission request
        // follows it.
        AppPrefs.getInstance(MainActivity.this).putBoxedBoolean("pref_key_coach_screen_viwed", true);
        requestNotificationPermissionIfNeeded();
    }

    public void onClickFilterTooltip(View v) {

        if (filterTooltip.isShowing()) {
            filterTooltip.dismiss();
        }

        if (bannerListener != null) {
            bannerListener.onFilterTooltipClosed();
        }
    }

    public void onClickLanguageTooltip(View v) {

        if (coachMarkOne.isShowing()) {
            coachMarkOne.dismiss();
        }

        // Tooltips form a chain: language, then search, then filter.
        showSearchCoach();
    }

    public void onClickSearchTooltip(View v) {

        if (coachScreenFour.isShowing()) {
            coachScreenFour.dismiss();
        }

        showFilterTooltip();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Logger2.info(logTag, "#onConfigurationChanged");

        watchWhileLayout.updateLayout(true);


        // On tablets while casting, rotation rebuilds the page for the saved key; the key is
        // cleared so this runs once per key.
        if (isTablet && castPlaying && !lastPageKey.isEmpty()) {
            getSupportFragmentManager().X0();
            Fragment pageFragment = new PageFragment();
            Bundle bundle = new Bundle();
            bundle.putString(AppKeys.MENU_ITEM_CODE, lastPageKey);
            lastPageKey = "";
            bundle.putBoolean("fromdeeplink", getIntent().getBooleanExtra("fromdeeplink", false));
            pageFragment.I2(bundle);
            // This is added after the bundle is handed to the fragment, so it only takes effect if
            // the fragment reads the same bundle later.
            bundle.putString(AppKeys.SCREEN_SOURCE, "fromdeeplink");
            getSupportFragmentManager().n().c(R.id.contentframe, pageFragment, "navigationfragment").i();

        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        FirebaseCrashlytics.getInstance().log(logTag + "  onContentChanged");
    }
}
