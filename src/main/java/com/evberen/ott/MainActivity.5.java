package com.evberen.ott;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.roughike.bottombar.BottomBar;
import com.evberen.ott.utils.OrientationUtils;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.scope.R;

import app.adapter.NavMenuAdapter;
import app.details.DetailsFragment;
import app.details.GridFragment;
import app.details.HomeFragment2;
import app.details.MenuTabsFragment;
import app.details.SectionListFragment;
import app.epg.EpgFilterFragment;
import app.player.PlayerFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import callbacks.CardGridHost;
import callbacks.ShowHideListener;
import callbacks.TitleHost;
import callbacks.ToolbarHost;
import coachmark.CoachHighlight;
import app.utils.AppPrefs;
import common.Logger2;
import app.utils.NavigationUtils;
import app.utils.OttSdkBridge;

public class MainActivity extends base.BaseActivity implements WatchWhileLayout.WatchWhileListener, ToolbarHost, View.OnClickListener, CardGridHost, TitleHost, ShowHideListener {
    public final String logTag = getClass().getSimpleName();
    public WatchWhileLayout watchWhileLayout;
    ImageView logoImage;
    private TextView titleText;
    private JSONObject configJson;
    public MenuTabsFragment contentFragment;
    private View loginLayout;
    private RecyclerView recyclerView;
    private NavMenuAdapter menuAdapter;
    public List<Menu> menuList;
    float dragOffset;
    private OrientationUtils orientationUtils;
    private float scrollOffset;
    public boolean isBannerShown = false;
    public boolean isCastConnected = false;
    private int backStackMode = 0;
    private i5.b_2 castContext;
    MenuItem loginMenuItem;
    private i5.d_2 castSession;
    public int retryCount = 0;
    private long lastClickTime = 0L;
    public BottomBar bottomBar2;
    public String pendingUrl = "";
    public String lastSearchTerm = "";
    public boolean castPlaying = false;
    boolean isTablet;
    AudioManager audioManager;
    AudioManager.OnAudioFocusChangeListener audioFocusListener;
    PendingRunnable pendingRunnable;
    private Snackbar snackbar;
    private ItemClickListener fragmentListener;
    private boolean contentLoaded;
    private Typeface appTypeface;
    CoachHighlight coachMarkOne, filterTooltip, carouselBanner, coachScreenFour, bottomMenuTooltip;
    private Fragment currentFragment;
    private Object pendingCastMedia, convertedContent;

    /**
     * Rebuilds the bottom bar and this.menuList from the given menus. The returned list is always
     * in a fixed order: home, guide, catchup, catch-up, games, movies, tvshows, search. Input
     * order does not matter. Codes outside that set are dropped.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public List<Menu> setupBottomMenu(List<Menu> menuList) {
        if (this.menuList != null) {
            this.menuList.clear();
        }
        if (this.menuList == null) {
            this.menuList = new ArrayList<>();
        }
        // The entries are copied into the field's own list, so the caller's list is never stored.
        this.menuList.addAll(menuList);
        int size = menuList.size();
        bottomBar2.findViewById(R.id.nav_guide).setVisibility(View.GONE);
        // The games flag decides which of the two tabs sharing this slot can appear. If the flag
        // is non-empty and not "false", the games tab is hidden here and the on-demand tab stays
        // as laid out. Otherwise on-demand is hidden.
        String globalDisplay = OttSDK.getInstance().getApplicationManager().getAppConfigurations().getIsGamesFeatureEnabled();
        if (!TextUtils.isEmpty(globalDisplay) && !globalDisplay.equalsIgnoreCase("false")) {
            bottomBar2.findViewById(R.id.nav_games).setVisibility(View.GONE);
        } else {
            bottomBar2.findViewById(R.id.nav_ondemand).setVisibility(View.GONE);
        }
        // Every menu-driven tab starts hidden. Only codes found in the input are shown again, so a
        // tab whose code is missing stays gone.
        bottomBar2.findViewById(R.id.nav_movies).setVisibility(View.GONE);
        bottomBar2.findViewById(R.id.nav_shows).setVisibility(View.GONE);
        bottomBar2.findViewById(R.id.nav_home).setVisibility(View.GONE);

        // Keyed by code, so if a code appears twice, the later entry replaces the earlier one in
        // the rebuilt list.
        HashMap<String, Menu> menuHashMap = new HashMap<>();
        for (int i = 0; i < size; i++) {
            switch (menuList.get(i).getCode()) {
                case "home":
                    bottomBar2.findViewById(R.id.nav_home).setVisibility(View.VISIBLE);
                    (((TextView) bottomBar2.findViewById(R.id.nav_home).findViewById(R.id.bb_bottom_bar_title))).setText(menuList.get(i).getDisplayText());
                    (((TextView) bottomBar2.findViewById(R.id.nav_home).findViewById(R.id.bb_bottom_bar_title))).setTypeface(appTypeface);
                    (((AppCompatImageView) bottomBar2.findViewById(R.id.nav_home).findViewById(R.id.bb_bottom_bar_icon))).setImageDrawable(getResources().getDrawable(R.drawable.icn_menu_home));
                    menuHashMap.put(menuList.get(i).getCode(), menuList.get(i));
                    break;
                case "movies":
                    bottomBar2.findViewById(R.id.nav_movies).setVisibility(View.VISIBLE);
                    (((TextView) bottomBar2.findViewById(R.id.nav_movies).findViewById(R.id.bb_bottom_bar_title))).setText(menuList.get(i).getDisplayText());
                    (((TextView) bottomBar2.findViewById(R.id.nav_movies).findViewById(R.id.bb_bottom_bar_title))).setTypeface(appTypeface);
                    (((AppCompatImageView) bottomBar2.findViewById(R.id.nav_movies).findViewById(R.id.bb_bottom_bar_icon))).setImageDrawable(getResources().getDrawable(R.drawable.icn_menu_movies));
                    menuHashMap.put(menuList.get(i).getCode(), menuList.get(i));
                    break;
                case "tvshows":
                    bottomBar2.findViewById(R.id.nav_shows).setVisibility(View.VISIBLE);
                    (((TextView) bottomBar2.findViewById(R.id.nav_shows).findViewById(R.id.bb_bottom_bar_title))).setText(menuList.get(i).getDisplayText());
                    (((TextView) bottomBar2.findViewById(R.id.nav_shows).findViewById(R.id.bb_bottom_bar_title))).setTypeface(appTypeface);
                    (((AppCompatImageView) bottomBar2.findViewById(R.id.nav_shows).findViewById(R.id.bb_bottom_bar_icon))).setImageDrawable(getResources().getDrawable(R.drawable.icn_menu_tv_shows));
                    menuHashMap.put(menuList.get(i).getCode(), menuList.get(i));
                    break;
                case "guide":
                    bottomBar2.findViewById(R.id.nav_guide).setVisibility(View.VISIBLE);
                    (((TextView) bottomBar2.findViewById(R.id.nav_guide).findViewById(R.id.bb_bottom_bar_title))).setText(menuList.get(i).getDisplayText());
                    (((TextView) bottomBar2.findViewById(R.id.nav_guide).findViewById(R.id.bb_bottom_bar_title))).setTypeface(appTypeface);
                    (((AppCompatImageView) bottomBar2.findViewById(R.id.nav_guide).findViewById(R.id.bb_bottom_bar_icon))).setImageDrawable(getResources().getDrawable(R.drawable.icn_menu_guide));
                    menuHashMap.put(menuList.get(i).getCode(), menuList.get(i));
                    break;
                case "catchup":
                case "catch-up":
                    // the on-demand tab is only used while the games feature is off
                    if (!(!TextUtils.isEmpty(globalDisplay) && !globalDisplay.equalsIgnoreCase("false"))) {
                        bottomBar2.findViewById(R.id.nav_ondemand).setVisibility(View.VISIBLE);
                        (((TextView) bottomBar2.findViewById(R.id.nav_ondemand).findViewById(R.id.bb_bottom_bar_title))).setText(menuList.get(i).getDisplayText());
                        (((TextView) bottomBar2.findViewById(R.id.nav_ondemand).findViewById(R.id.bb_bottom_bar_title))).setTypeface(appTypeface);
                        (((AppCompatImageView) bottomBar2.findViewById(R.id.nav_ondemand).findViewById(R.id.bb_bottom_bar_icon))).setImageDrawable(getResources().getDrawable(R.drawable.icn_menu_ondemand));
                        menuHashMap.put(menuList.get(i).getCode(), menuList.get(i));
                    }
                    break;
                case "games":
                    // Only the exact value "true" (any case) shows games. A value such as "yes"
                    // hides games above and also fails the catchup test, so neither tab is shown.
                    if (!TextUtils.isEmpty(globalDisplay) && globalDisplay.equalsIgnoreCase("true")) {
                        bottomBar2.findViewById(R.id.nav_games).setVisibility(View.VISIBLE);
                        (((TextView) bottomBar2.findViewById(R.id.nav_games).findViewById(R.id.bb_bottom_bar_title))).setText(menuList.get(i).getDisplayText());
                        (((TextView) bottomBar2.findViewById(R.id.nav_games).findViewById(R.id.bb_bottom_bar_title))).setTypeface(appTypeface);
                        (((AppCompatImageView) bottomBar2.findViewById(R.id.nav_games).findViewById(R.id.bb_bottom_bar_icon))).setImageDrawable(getResources().getDrawable(R.drawable.icn_game));
                        menuHashMap.put(menuList.get(i).getCode(), menuList.get(i));
                    }
                    break;
                // Search gets no bottom-bar tab but is still kept, last, in the returned list.
                case "search":
                    menuHashMap.put(menuList.get(i).getCode(), menuList.get(i));
                    break;
            }
        }
        // Called after all visibility and text changes so styling sees the final set of tabs.
        styleBottomBarTabs();
        // The map now holds everything that survived. The list is cleared and refilled in the
        // fixed order below.
        this.menuList.clear();
        if (menuHashMap.containsKey("home")) {
            this.menuList.add(menuHashMap.get("home"));
        }
        if (menuHashMap.containsKey("guide")) {
            this.menuList.add(menuHashMap.get("guide"));
        }
        // Both spellings are looked up. The map keeps the raw code, so a list that had both would
        // contain both.
        if (menuHashMap.containsKey("catchup")) {
            this.menuList.add(menuHashMap.get("catchup"));
        }
        if (menuHashMap.containsKey("catch-up")) {
            this.menuList.add(menuHashMap.get("catch-up"));
        }
        if (menuHashMap.containsKey("games")) {
            this.menuList.add(menuHashMap.get("games"));
        }
        if (menuHashMap.containsKey("movies")) {
            this.menuList.add(menuHashMap.get("movies"));
        }

        if (menuHashMap.containsKey("tvshows")) {
            this.menuList.add(menuHashMap.get("tvshows"));
        }
        if (menuHashMap.containsKey("search")) {
            this.menuList.add(menuHashMap.get("search"));
        }

        return this.menuList;
    }

    /**
     * The shared "viewed" flag is set if any one of the five highlights is showing. Nothing here
     * ever sets it back to false.
     */
    public void updateCoachScreenPreference() {
        Logger2.debug(logTag, "updateCoachScreenPreference true");

        if (coachMarkOne != null && coachMarkOne.isShowing()) {
            AppPrefs.getInstance(MainActivity.this).putBoxedBoolean("pref_key_coach_screen_viwed", Boolean.TRUE);
        }

        if (carouselBanner != null && carouselBanner.isShowing()) {
            AppPrefs.getInstance(MainActivity.this).putBoxedBoolean("pref_key_coach_screen_viwed", Boolean.TRUE);
        }
        if (filterTooltip != null && filterTooltip.isShowing()) {
            AppPrefs.getInstance(MainActivity.this).putBoxedBoolean("pref_key_coach_screen_viwed", Boolean.TRUE);
        }
        if (coachScreenFour != null && coachScreenFour.isShowing()) {
            AppPrefs.getInstance(MainActivity.this).putBoxedBoolean("pref_key_coach_screen_viwed", Boolean.TRUE);
        }
        if (bottomMenuTooltip != null && bottomMenuTooltip.isShowing()) {
            AppPrefs.getInstance(MainActivity.this).putBoxedBoolean("pref_key_coach_screen_viwed", Boolean.TRUE);
        }
    }

    /**
     * A null bottom bar counts as not visible.
     */
    public boolean isBottomBarVisible() {
        return bottomBar2 != null && bottomBar2.getVisibility() == View.VISIBLE;
    }

    /**
     * Acts only while isCastConnected is set and a GridFragment fills the content frame, and then
     * clears isCastConnected. The REST cache is disabled only if the grid neither keeps nor uses
     * it.
     */
    public void resetGridCache() {
        if (isCastConnected && getSupportFragmentManager().i0(R.id.contentframe) instanceof GridFragment) {
            GridFragment gridFragment = (GridFragment) Objects.requireNonNull(getSupportFragmentManager().i0(R.id.contentframe));
            // the cache is switched off only when the grid neither keeps nor uses it
            if (!gridFragment.keepCache && !gridFragment.cacheInUse) {
                RestAdapter.enableCache(false);
            }
            gridFragment.setCacheMode(false);
            isCastConnected = false;
        }
    }

    /**
     * Any NullPointerException while checking is treated as "not on the guide tab".
     */
    public boolean isContentFragmentPlaying() {
        try {
            return getSupportFragmentManager().i0(R.id.contentframe) instanceof MenuTabsFragment &&
                    ((MenuTabsFragment) getSupportFragmentManager().i0(R.id.contentframe)).isGuideSelected();
        } catch (NullPointerException exception) {
            return false;
        }
    }

    /**
     * Replaces the pager fragment and tries to keep the user on the same page. The old page index
     * is read before contentFragment is overwritten, and defaults to 0 when there was none.
     */
    public void showViewPager() {
        NavigationUtils.saveDefaultNetworks(this);
        loadUserImage();
        int currentPage = 0;
        if (getSupportFragmentManager().j0("viewPagerFragment") != null) {
            getSupportFragmentManager().n().p(Objects.requireNonNull(getSupportFragmentManager().j0("viewPagerFragment"))).j();
        }
        if (null != contentFragment) {
            currentPage = contentFragment.getCurrentPage();
        }
        contentFragment = fragmentListener = new MenuTabsFragment();
        getSupportFragmentManager().n().r(R.id.contentframe, contentFragment, "viewPagerFragment").j();
        int finalCurrentPage = currentPage;
        // Tab selection is posted 20 ms later on a new Handler instead of running inline with the
        // fragment replace.
        new Handler().postDelayed(() -> selectBottomTab(finalCurrentPage), 20);
    }

    /**
     * Same pattern as above for the recordings tab; a null along the way yields false.
     */
    public boolean isPagerStatePending() {
        try {
            return getSupportFragmentManager().i0(R.id.contentframe) instanceof MenuTabsFragment &&
                    ((MenuTabsFragment) getSupportFragmentManager().i0(R.id.contentframe)).isRecordingsSelected();
        } catch (NullPointerException exception) {
            return false;
        }
    }

    /**
     * Only landscape changes touch retryCount. The home top offset is clamped at 0, so -5 becomes
     * 0 and 12 stays 12.
     */
    public void updateTopOffset(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (HomeFragment2.getInstance() != null) {
                int max = Math.max(HomeFragment2.getInstance().getTopOffset(), 0);
                retryCount = max;
            }
        }
    }

    /**
     * Runs when a cast item is pending. It reads the current session and records the session
     * position in lastClickTime. It then chooses one of three branches: convertedContent, then
     * pendingCastMedia or a missing configJson, then parsing configJson.
     */
    public void handlePendingItem() {
        castSession = castContext.e().d();
        // The early return skips contentLoaded and all item handling, and only expands the
        // watch-while view.
        if (castContext != null && castContext.c() == 4) {
            expandWatchWhile();
            return;
        }
        contentLoaded = true;
        if (castSession != null && castSession.s() != null && castSession.s().j() != null) {
            // lastClickTime is only taken from g() when n() is positive; otherwise it is reset to
            // 0.
            if (castContext.e().d().s().n() > 0L)
                lastClickTime = castContext.e().d().s().g();
            else lastClickTime = 0L;
        }
        OttLog.error("itemObjTemp", "++++++++++" + convertedContent);
        // Exceptions in this branch and the last one are swallowed, so a failed lookup leaves the
        // UI unchanged.
        if (convertedContent != null) {
            try {
                if (isCurrentPage(convertedContent)) {
                    if (currentFragment instanceof PlayerFragment) {
                        ((PlayerFragment) currentFragment).castPlaying = true;
                        ((PlayerFragment) currentFragment).hideMiniControls();
                        goToDetail(convertedContent, null);
                    }
                } else {
                    if (currentFragment != null && currentFragment instanceof PlayerFragment) {
                        ((PlayerFragment) currentFragment).hideCastContainer();
                    }
                }
            } catch (Exception ex) {
            }
        } else if (pendingCastMedia != null || configJson == null) {
            // Cast controls are shown only off the first tab. The position is reset only on tab 1.
            if (getSelectedTab() > 0 && null != (watchWhileLayout)) {
                if (getSelectedTab() == 1) {
                    watchWhileLayout.resetPosition();
                }
                watchWhileLayout.showCastControls(castSession);
            }
        } else {
            try {
                Gson gson = new Gson();
                String json = configJson.toString();

                // configJson is tried as a ContentPage first. If it has no page info, it is parsed
                // again as a Card.
                Object itemObjTemp = gson.fromJson(json, ContentPage.class);
                if (itemObjTemp == null || ((ContentPage) itemObjTemp).getPageInfo() == null)
                    itemObjTemp = gson.fromJson(json, Card.class);

                if (isCurrentPage(itemObjTemp)) {
                    try {
                        if (currentFragment instanceof PlayerFragment) {
                            ((PlayerFragment) currentFragment).castPlaying = true;
                        }
                    } catch (Exception ex) {
                    }
                    // On tab 0 the player is flagged as cast-playing but no detail screen is
                    // opened.
                    if (getSelectedTab() != 0) {
                        goToDetail(itemObjTemp, null);
                    }
                } else {
                    if (currentFragment != null && currentFragment instanceof PlayerFragment) {
                        ((PlayerFragment) currentFragment).hideCastContainer();
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * The page index comes from findMenuIndex(content), and the tab is selected 20 ms after the
     * replace is posted instead of straight away. Unlike showViewPager, the previous page is not
     * carried over here.
     */
    public void showViewPagerAt(String content) {
        int page_number = findMenuIndex(content);
        contentFragment = fragmentListener = new MenuTabsFragment();
        getSupportFragmentManager().n().r(R.id.contentframe, contentFragment, "viewPagerFragment").j();
        new Handler().postDelayed(() -> selectTab(page_number), 20);
    }

    /**
     * For the pager the fragment is rebuilt and the banner flag cleared. For anything else, the
     * flag is true unless the frame holds a GridFragment. A DetailsFragment counts as true either
     * way.
     */
    public void updateFragmentState() {
        boolean isVPFrag = getSupportFragmentManager().i0(R.id.contentframe) instanceof MenuTabsFragment;
        if (isVPFrag) {
            showViewPager();
            isBannerShown = false;
        } else {
            isBannerShown = !(getSupportFragmentManager().i0(R.id.contentframe) instanceof GridFragment) ||
                    getSupportFragmentManager().i0(R.id.contentframe) instanceof DetailsFragment;
        }
    }

    /**
     * Null is stored as an empty string, so lastSearchTerm is never null after this.
     */
    public void setCurrentSearch(String lastSearch) {
        if (lastSearch != null) {
            lastSearchTerm = lastSearch;
        } else {
            lastSearchTerm = "";
        }
    }

    public void refreshCurrentFragment() {
        if (getSupportFragmentManager().i0(R.id.contentframe) instanceof SectionListFragment) {
            ((SectionListFragment) Objects.requireNonNull(getSupportFragmentManager().i0(R.id.contentframe))).loadSection(false);
        } else if (getSupportFragmentManager().i0(R.id.contentframe) instanceof DetailsFragment) {
            ((DetailsFragment) Objects.requireNonNull(getSupportFragmentManager().i0(R.id.contentframe))).fetchPageData();
        }
    }

    public void enableNavigation() {
        if (HomeFragment2.getInstance() != null) {
            HomeFragment2.getInstance().refreshCurrentSections(true);
        }
    }

    /**
     * Both callbacks hide progress before checking isFinishing, so the spinner is cleared even
     * when the activity is closing.
     */
    @Override
    public void loadUserInfo() {
        showProgress();
        OttSdkBridge.getSdk(this).getUserManager().getUserInfo(new UserManager.UserCallback<User>() {

            @Override
            public void onSuccess(User result) {
                hideProgress();
                if (isFinishing()) return;
                // getShowNpsRatingScale returns a Boolean, so it is null-checked before unboxing.
                if (result.getShowNpsRatingScale() != null && result.getShowNpsRatingScale()) {
                    showInAppRating();
                }
                onUserLoaded(result);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                hideProgress();
                if (isFinishing()) return;

                disconnectCastClient();

                User user = OttSdkBridge.getSdk(MainActivity.this).getPreferenceManager().getLoggedUser();
                // The login layout is hidden only for a stored logged-in user with error code 1.
                // Any other failure shows the loading state.
                if (user != null && error.getCode() == 1) {
                    loginLayout.setVisibility(View.GONE);
                } else {
                    showLoadingState();
                }
            }

            @Override
            public void onFailureList(List<com.evberen.ottsdk.model.Error> errors) {
            }
        });

        // Runs as soon as the request is sent, not after the user result arrives.
        if (null != menuAdapter) {
            menuAdapter.refresh();
        }
    }

    /**
     * The focus flag is cleared before asking. The request result is only logged, not stored.
     */
    public void requestAudioFocus() {
        setHasAudioFocus(false);
        int foc;
        // API 26 and up need an AudioFocusRequest. Delayed gain is accepted, so focus may be
        // granted later through the listener rather than at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes attrs = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            AudioFocusRequest req = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(attrs)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(audioFocusListener, new Handler())
                    .build();
            foc = audioManager.requestAudioFocus(req);
        } else {
            foc = audioManager.requestAudioFocus(
                    audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        Logger2.debug("AudioFocus", foc + " ");
    }

    /**
     * The cast to PlayerFragment assumes currentFragment is a player. If playback is not set to
     * resume, the play button is shown in place of pause.
     */
    public void resumePlayer() {
        if (pendingUrl != null) pendingUrl = "";
        PlayerFragment playerFragment = (PlayerFragment) currentFragment;
        if (playerFragment.player != null && !playerFragment.player.getPlayWhenReady()) {
            playerFragment.pauseButton.setVisibility(View.GONE);
            playerFragment.playButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forces landscape first, then re-enables auto rotation through orientationUtils when present.
     */
    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void enterFullscreen() {
        // Enter full screen
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        hideSystemUi();
        scrollOffset = 1;
        backStackMode = 1;
        if (null != orientationUtils) {
            orientationUtils.enableAutoRotate();
        }
        // Watch-while mode is switched on only if the configuration is already landscape and the
        // layout is not expanded.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !watchWhileLayout.isExpanded) {
            setWatchWhileMode(true);
        }
        if (currentFragment instanceof PlayerFragment) {
            ((PlayerFragment) currentFragment).seekBar.setVisibility(View.INVISIBLE);
            // A visible replay icon is swapped for the replay button and the error UI is reset.
            // Otherwise the error view is restored and end of stream is checked.
            if (((PlayerFragment) currentFragment).replayIcon.getVisibility() == View.VISIBLE) {
                ((PlayerFragment) currentFragment).replayButton.setVisibility(View.VISIBLE);
                ((PlayerFragment) currentFragment).replayIcon.setVisibility(View.GONE);
                ((PlayerFragment) currentFragment).resetErrorUi();
            } else {
                ((PlayerFragment) currentFragment).restoreErrorView();
                ((PlayerFragment) currentFragment).checkEndOfStream();
            }
            ((PlayerFragment) currentFragment).updateErrorViews();
        }
    }

    /**
     * Does nothing when no fragment is tagged "filter".
     */
    public void applyFilter(String str) {
        EpgFilterFragment filterFragment = (EpgFilterFragment) getSupportFragmentManager().j0("filter");
        if (filterFragment != null) {
            filterFragment.setTitle(str);
        }
    }

}
