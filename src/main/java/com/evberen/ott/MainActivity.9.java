package com.evberen.ott;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.b_2;
import androidx.fragment.app.Fragment;

import app.adapter.SuggestionAdapter;

import appupdate.UpdateInfo;
import appupdate.UpdateManager;

import base.BaseActivity;

import cast.ActiveCastSession;
import cast.CastManager;
import cast.CastSessionBase;
import cast.SessionListener;

import coach.CoachHighlight;

import com.bumptech.glide.Glide;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.roughike.bottombar.BottomBar;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.utils.OrientationUtils;
import com.evberen.ott.views.CustomMaterialSearchView;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.model.EPG;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.Networks;
import com.evberen.scope.R;

import app.utils.AppPrefs;
import app.utils.AppSettings;
import common.Logger2;
import app.utils.OttSdkBridge;

import app.details.MenuTabsFragment;

import java.util.HashMap;
import java.util.List;

import navigation.CardGridHost;
import navigation.PageHost;
import navigation.ShowHideListener;
import navigation.TitleHost;
import navigation.ToolbarHost;

import org.json.JSONObject;

import app.player.PlayerFragment;

import tasks.SuccessListener;

public class MainActivity extends BaseActivity implements
        WatchWhileLayout.WatchWhileListener,
        ToolbarHost, View.OnClickListener, CardGridHost, TitleHost, ShowHideListener {
    private ImageView backgroundImage;
    private b_2 drawerToggle;
    private CollapsingToolbarLayout collapsingToolbar;
    private Snackbar snackbar;
    public AppBarLayout appBar;
    public WatchWhileLayout watchWhileLayout;
    private Fragment currentFragment;
    SuggestionAdapter searchAdapter;
    private FrameLayout contentLayout;
    public MenuTabsFragment contentFragment;
    Handler handler;
    private EPG currentEpg;
    protected MenuItem castMenuItem;
    private UpdateManager appUpdateManager;
    private ActiveCastSession castSession;
    private CastManager castManager;
    public ProgressBar progressBar;
    ImageView castCloseIcon;
    CoachHighlight coachMarkFirst;
    CoachHighlight coachMarkSecond;
    private Object pendingData;
    CoachHighlight coachMarkThird;
    CoachHighlight coachMarkFourth;
    private RelativeLayout castOverlay;
    float currentOffset;
    private JSONObject configJson;
    MenuItem searchMenuItem;
    public BottomBar bottomBar2;
    ImageView homeIcon;
    public List<Menu> menuList;
    PageHost navigationListener;
    public CustomMaterialSearchView searchView;
    private int activeTab;
    private TextView toolbarTitle;
    private OrientationUtils orientationUtils;
    private TextView toolbarSubtitle;
    List<String> searchSuggestions;
    AudioManager audioManager;
    public final String logTag = getClass().getSimpleName();
    public boolean appBarExpanded = false;
    boolean isRefreshing = false;
    public boolean castActive = false;
    private int backStackMode = 0;
    public ButtonType buttonType = ButtonType.NONE;
    public boolean isSearchActive = false;
    public boolean fullscreen = false;
    public boolean castConnected = false;
    public boolean hasAudioFocus = false;
    public String lastPageKey = "";
    private boolean exitPending = false;
    public boolean playbackPending = false;
    private HashMap<String, Boolean> featureMap = new HashMap<>();
    public String currentUrl = "";
    private boolean initialized = false;
    public boolean castEnding = false;
    private long lastBackPressTime = 0L;
    String lastRoute = "";
    String currentImageUrl = "";
    public String pendingUrl = "";
    private String lastCastUrl = "";
    public int pendingSelection = 0;
    private long lastClickTime = 0L;
    public boolean isCastPlaying = false;
    @SuppressLint("NonConstantResourceId")
    private final com.roughike.bottombar.OnTabReselectListener bottomBarTabListener = tabId -> onTabSelected(tabId);

    public void showNetwork(Networks network) {
        setLogoVisibility(true, true);
        toolbarTitle.setText(network.getTitle());

        // The network icon loads with a tenth-size thumbnail first, and falls back to the default
        // square image while loading or on error.
        Glide.with(this)
                .load(network.getIconUrl())
                .placeholder(R.drawable.default_square_image)
                .error(R.drawable.default_square_image)
                .thumbnail(0.1F)
                .into(backgroundImage);
        backgroundImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onWatchWhileMinimized() {
        showSystemUi();
        if (currentFragment instanceof PlayerFragment) {
            ((PlayerFragment) currentFragment).setControlsEnabled(false);
        }
        // Marks the layout collapsed before minimizing, and minimizes only if it is still
        // expanded, so minimize is not repeated.
        watchWhileLayout.setCollapsed(true);
        if (watchWhileLayout.isExpanded) {
            watchWhileLayout.minimize();
        }
        // Local playback pauses only while a cast session is connected, so audio does not play in
        // both places.
        if (castSession != null && castSession.isConnected()) {
            pauseLocalPlayback();
        }
        refreshPlayerTab(activeTab);
    }

    public void setToolbarExpanded(boolean expanded) {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
        // Both branches clear the scroll flags. Only the collapsed branch also expands the app bar
        // with animation.
        if (expanded) {
            params.setScrollFlags(0);
        } else {
            params.setScrollFlags(0);
            appBar.setExpanded(true, true);
        }
        collapsingToolbar.setLayoutParams(params);
    }

    private void loadSessionToken() {
        OttSdkBridge.fetchSessionToken(this, new OttSdkBridge.ApiStatusListener() {
            @Override
            public void onSuccess(Object data) {
                String tokenString = (String) data;
                // The token arrives asynchronously. It is dropped if the activity is already
                // finishing, so no state is written for a closing screen.
                if (isFinishing()) return;
                AppSettings.getInstance().setSessionToken(tokenString);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
            }
        });
    }

    private void setCoachScreenViewedThird(CoachHighlight highlight) {
        // All four coach screen steps write the same preference key. Completing any one of them
        // marks the coach screen as viewed.
        AppPrefs.getInstance(this).putBoxedBoolean("pref_key_coach_screen_viwed", Boolean.TRUE);
    }

    private void setCoachScreenViewedFourth(CoachHighlight highlight) {
        AppPrefs.getInstance(this).putBoxedBoolean("pref_key_coach_screen_viwed", Boolean.TRUE);
    }

    private com.google.android.gms.cast.framework.media.e_2.a_2 createRemoteMediaCallback() {
        return new com.google.android.gms.cast.framework.media.e_2.a_2() {
            @Override
            public void c() {
                // Any metadata update clears the cast loading indicator first, even when no
                // session is held.
                showChromecastLoading(false);
                if (castSession != null) {
                    Log.e("Chromecast", "onMetadataUpdated" + castSession.isConnected());
                    // The overlay and fab follow the connection state on every metadata update, so
                    // they cannot stay visible after a disconnect.
                    if (castSession.isConnected()) {
                        castOverlay.setVisibility(View.VISIBLE);
                        setFabVisibility(View.VISIBLE);
                        // The player tab is refreshed only once a media client exists, so the tab
                        // is not rebuilt before content can be queried.
                        if (castSession.getMediaClient() != null) {
                            Logger2.debug("Chromecast", "onMetadataUpdated content is playing" + castSession.isConnected());
                            refreshPlayerTab(activeTab);
                        }
                    } else {
                        castOverlay.setVisibility(View.GONE);
                        setFabVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void g() {
                super.g();
                if (castSession != null && castSession.getMediaClient() != null) {
                    // Reads the current media status from the cast client. This runs on each
                    // status update, so it may be called repeatedly for the same state.
                    MediaStatus status = castSession.getMediaClient().k();
                    // Player idle or unknown: inspect why playback stopped
                    if (status != null && (status.getPlayerState() == 1 || status.getPlayerState() == 0)) {
                        // Idle with no reason is only logged; local state is left unchanged.
                        if (status.getIdleReason() == 0) {
                            Log.e("mediaStatus", "IDLE_REASON_NONE");
                        } else if (status.getIdleReason() == 4 || status.getIdleReason() == 3) {
                            Log.e("mediaStatus", " Error or interrupted");
                            stopCastPlayback(false);
                        }
                    }
                }
            }

            @Override
            public void d() {
                super.d();
            }

            @Override
            public void e() {
                super.e();
            }

            @Override
            public void f() {
                super.f();
            }
        };
    }

    private void postRefreshLayout() {
        // Defers the layout refresh by 50 ms so it runs after the current layout pass. A new
        // Handler binds to the calling thread's looper.
        new Handler().postDelayed(() -> refreshLayout(), 50L);
    }

    private void setContentAlpha(float alpha) {
        contentLayout.setAlpha(alpha);
    }

    private static void onTabSelected(int tabId) {
    }

    private void resetExitPending() {
        exitPending = false;
    }

    private void checkUpdateDownloaded() {
        appUpdateManager.getUpdateInfo().addSuccessListener(new SuccessListener<UpdateInfo>() {
            @Override
            public void onSuccess(UpdateInfo info) {
                // The home screen prompt is shown only for this install status. Other statuses are
                // ignored.
                if (info.installStatus() == 11) {
                    Toast.makeText(getApplicationContext(), "mAppUpdateManager resume", 1).show();
                    showUpdateReadyPrompt();
                }
            }
        });
    }

    private void onBackViewClick(View view) {
        onBackAction();
    }

    private void onAppBarOffsetChanged(AppBarLayout layout, int verticalOffset) {
        // A zero offset means the app bar is fully expanded; any scrolled offset counts as
        // collapsed.
        appBarExpanded = verticalOffset == 0;
    }

    private static void onAppBarOffsetIgnored(AppBarLayout layout, int verticalOffset) {
    }

    private static void ignoreClick(View view) {
    }

    // Interpolates each ARGB channel between the two colors by the given fraction
    private int blendColors(float fraction, int startColor, int endColor) {
        // Splits each color into 8-bit channels; the unsigned shift keeps alpha in 0..255 even
        // when the top bit is set.
        int alpha = startColor >>> 24;
        int red = startColor >> 16 & 0xff;
        int green = startColor >> 8 & 0xff;
        int blue = startColor & 0xff;
        // Each channel is start + (end - start) * fraction, truncated toward zero, then shifted
        // back into place. With fraction 0.5, red 0x00 to 0xFF gives 127 (0x7F). A fraction of 0
        // returns startColor and 1 returns endColor.
        return (int) (((endColor >> 8 & 0xff) - green) * fraction) + green << 8
                | (alpha + (int) (((endColor >>> 24) - alpha) * fraction) << 24 | red + (int) (((endColor >> 16 & 0xff) - red) * fraction) << 16)
                | blue + (int) (((endColor & 0xff) - blue) * fraction);
    }

    private static void ignoreOverlayClick(View view) {
    }

    private void setAppBarExpanded(boolean expanded, boolean animate) {
        appBar.setExpanded(expanded, animate);
    }

    private void onMenuViewClick(View view) {
        toggleMenu(true);
    }

    private void onSearchViewClick(View view) {
        openSearch();
    }

    private void loadConfiguration() {
        OttSdkBridge.getOttSdk(this).getApplicationManager()
                .getConfigurationData(null, new AppManager.AppManagerCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // The success and failure paths both build navigation and load home. Startup
                // therefore continues even when configuration cannot be fetched.
                if (isFinishing()) {
                    return;
                }
                setupNavigation();
                loadHome(false);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (isFinishing()) {
                    return;
                }
                setupNavigation();
                loadHome(false);
            }
        });
    }

    private void onProfileViewClick(View view) {
        openProfile();
    }

    private void setCoachScreenViewedFirst(CoachHighlight highlight) {
        AppPrefs.getInstance(this).putBoxedBoolean("pref_key_coach_screen_viwed", Boolean.TRUE);
    }

    private void setCoachScreenViewedSecond(CoachHighlight highlight) {
        AppPrefs.getInstance(this).putBoxedBoolean("pref_key_coach_screen_viwed", Boolean.TRUE);
    }

    public boolean isCastConnected() {
        return castConnected;
    }

    public void setListener(PageHost navigationListener) {
        this.navigationListener = navigationListener;
    }

    public boolean isPlaybackPending() {
        return playbackPending;
    }

    public int getSelectedTab() {
        return backStackMode;
    }

    public String getPendingTitle() {
        return lastCastUrl;
    }

    public Fragment getCurrentFragment() {
        // Looks up the fragment currently in the content frame. This may differ from the cached
        // currentFragment field.
        return getSupportFragmentManager().findFragmentById(R.id.contentframe);
    }

    public void collapseWatchWhile() {
        watchWhileLayout.setCollapsed(true);
    }

    public void setSearchQuery(String query) {
    }

    public boolean isCastPlaying() {
        return isCastPlaying;
    }

    public boolean isSupportedUrl(String url) {
        return false;
    }

    @Override
    public void onWatchWhileStateChanged(boolean state) {
        setDetailsVisible(state);
    }

    public void setConfigJson(JSONObject configJson) {
        this.configJson = configJson;
    }

    public void setButtonType(ButtonType type) {
        buttonType = type;
    }

    public void setLastUrl(String lastUrl) {
        currentUrl = lastUrl;
    }

    public void setCurrentEpg(EPG epg) {
        currentEpg = epg;
    }

    public void setFeatureMap(HashMap<String, Boolean> map) {
        featureMap = map;
    }

    public void onCastStateIdle() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
    }

    public void onRadioButtonClicked(View view) {
    }

    public void setCastPlaying(boolean playing) {
        isCastPlaying = playing;
    }

    public void setMenuVisible(boolean isSearchActive) {
        this.isSearchActive = isSearchActive;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    @Override
    public void setTitle(String title) {
        setTitleText(title);
    }

    public void setCastConnected(boolean castConnected) {
        this.castConnected = castConnected;
    }

    public void setPlaybackPending(boolean pending) {
        playbackPending = pending;
    }

    public void setSubtitle(String subtitle) {
        this.currentImageUrl = subtitle;
    }

    public void setPendingTitle(String title) {
        lastCastUrl = title;
    }

    public boolean isPlayerVisible() {
        return hasAudioFocus;
    }

    public boolean isMenuVisible() {
        return isSearchActive;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void setTitleText(String title) {
        toolbarTitle.setText(title);
    }

    private class CastSessionListener implements SessionListener {
        @Override
        public void onSessionStarted(CastSessionBase session, String sessionId) {
            Logger2.debug("chromeCast", "onSessionStarted");
            // Cast is flagged active only when the player's controller was visible as the session
            // started.
            if (currentFragment instanceof PlayerFragment) {
                Logger2.debug("chromeCast", "" + ((PlayerFragment) currentFragment).isControllerVisible());
                if (((PlayerFragment) currentFragment).isControllerVisible()) {
                    castActive = true;
                }
            }
            invalidateOptionsMenu();
            // Refreshes the held session from the session manager, not from the callback argument.
            // Everything below uses this reference.
            castSession = castManager.getSessionManager().getCurrentSession();
            // With a connected session, local playback is paused and mini controls are hidden
            // before the cast view is shown.
            if (castSession.isConnected()) {
                pauseLocalPlayback();
                if (currentFragment instanceof PlayerFragment) {
                    ((PlayerFragment) currentFragment).hideMiniControls();
                }
                setCastVisible(true);
            }
            // A newly started session clears any ending flag left by a previous session.
            castEnding = false;
            if (castMenuItem != null) {
                castMenuItem.setVisible(false);
            }
            initPlaybackSession();
        }

        @Override
        public void onSessionResumeFailed(CastSessionBase session, int error) {
            Logger2.debug("chromeCast", "onSessionResumeFailed");
            MenuTabsFragment fragment = contentFragment;
            if (fragment != null) {
                // A failed resume resets the content fragment's cast state to 0, if that fragment
                // exists.
                fragment.updateCastState(0);
            }
        }

        @Override
        public void onSessionEnding(CastSessionBase session) {
            Logger2.debug("chromeCast" + session.getSessionTag(), "onSessionEnding ");
            // Marks the session as ending before the pending item is handled, so code that checks
            // castEnding sees the session as ending.
            castEnding = true;
            setButtonType(ButtonType.NONE);
            // The pending item is handled only when no refresh is in progress.
            if (!isRefreshing) {
                handlePendingItem();
            }
            setFabVisibility(View.GONE);
        }

        @Override
        public void onSessionSuspended(CastSessionBase session, int reason) {
            Logger2.debug("chromeCast", "onSessionSuspended");
        }

        @Override
        public void onSessionResumed(CastSessionBase session, boolean wasSuspended) {
            invalidateOptionsMenu();
            // A resumed session reinitializes playback the same way a newly started one does.
            initPlaybackSession();
        }

        @Override
        public void onSessionEnded(CastSessionBase session, int error) {
            Logger2.debug("TAG" + session.getSessionTag(), "onSessionEnded " + error);
            try {
                // The cast close icon decides between two paths. If it exists, the player fragment
                // is reloaded after 500 ms. If it does not, the refresh flag is cleared and the
                // player layout is restored right away.
                if (castCloseIcon != null) {
                    setFabVisibility(View.GONE);
                    if (currentFragment instanceof PlayerFragment) {
                        // The 500 ms delay lets the session teardown finish before the player
                        // fragment reacts to the dismissal.
                        new Handler().postDelayed(() -> reloadCastFragment(), 500L);
                    }
                } else {
                    isRefreshing = false;
                    restorePlayerLayout();
                }
            } catch (Exception e) {
            }
        }

        private void reloadCastFragment() {
            ((PlayerFragment) currentFragment).onChromecastDismissed();
        }

        @Override
        public void onSessionResuming(CastSessionBase session, String sessionId) {
        }

        @Override
        public void onSessionStartFailed(CastSessionBase session, int error) {
            Logger2.debug("chromeCast" + session.getSessionTag(), "onSessionStartFailed ");
        }

        @Override
        public void onSessionStarting(CastSessionBase session) {
        }
    }

    public interface ItemClickListener {
        void onItemClick2(View v, int position, Object item);
    }

    public interface ItemChildClickListener {
        void onItemChildClick(View v, int position, Object item, int type);
    }

    class SuggestionsUpdater implements Runnable {
        List<String> suggestions;

        SuggestionsUpdater(List<String> suggestions) {
            this.suggestions = suggestions;
        }

        @Override
        public void run() {
            // Every suggestion is logged before the adapter is updated. A null list throws here
            // before the adapter is touched.
            for (int i = 0; i < suggestions.size(); i++) {
                Log.e("strings: ", "strings:----> " + suggestions.get(i));
            }
            searchAdapter.setSuggestions(suggestions);
            // The adapter is reassigned after its data changes, so the view picks up the new
            // suggestions.
            searchView.setAdapter(searchAdapter);
        }
    }
}
