package com.evberen.ott;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.command.ServiceCommandError;
import com.google.android.gms.common.api.Status;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.install.InstallState;
import com.roughike.bottombar.BottomBar;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.apicalls.viewmodels.ActivatePackages;
import com.evberen.ott.cast.controller.MiniController;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.AppDialogFragment;
import com.evberen.ott.utils.OrientationUtils;
import com.evberen.ott.views.CustomMaterialSearchView;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.EPG;
import com.evberen.ottsdk.model.Menu;
import com.evberen.scope.R;
import app.adapter.NavMenuAdapter;
import app.adapter.SuggestionAdapter;
import analytics.AnalyticsConstants;
import base.BaseActivity;
import callbacks.CardGridHost;
import callbacks.PageHost;
import callbacks.ShowHideListener;
import callbacks.TitleHost;
import callbacks.ToolbarHost;
import app.cast.CastManager;
import common.AppConfig;
import app.utils.AppKeys;
import app.utils.AppPrefs;
import app.utils.NetworkUtils;
import app.utils.OttSdkBridge;
import app.details.MenuTabsFragment;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;
import android.Manifest;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.activity.result.ActivityResultLauncher;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.roughike.bottombar.BottomBarTab;
import com.evberen.ott.fragments.payment.PaymentGateWaysFragment;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.ContentPage;
import callbacks.DialogCallback;
import app.utils.CastMediaHelper;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.auth.api.Auth;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import androidx.activity.result.contract.ActivityResultContracts;
import com.bumptech.glide.request.target.CustomTarget;
import com.evberen.ottsdk.model.Section;
import common.Logger2;
import app.utils.NavigationUtils;
import app.utils.PlayerAnalytics;
import app.details.GridFragment;
import org.json.JSONException;
import app.player.PlayerFragment;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.widget.AdapterView;
import androidx.fragment.app.FragmentActivity;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.evberen.ott.enums.ListType;
import com.evberen.ott.enums.PageType;
import com.evberen.ottsdk.model.LocationInfo;
import com.evberen.ottsdk.model.User;
import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import coachmark.CoachHighlight;
import app.details.SearchFragment;
import app.details.WatchlistFragment;
import app.utils.AppConstants;
import app.utils.OtpConfig;
import java.util.ArrayList;
import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import androidx.core.view.GravityCompat;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.Content;
import java.util.Objects;
import coachmark.CoachMarkUtils;
import app.utils.CardHelper;
import app.details.HomeFragment2;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import androidx.appcompat.widget.AppCompatImageView;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.ottsdk.utils.OttLog;
import app.details.DetailsFragment;
import app.details.SectionListFragment;
import app.epg.EpgFilterFragment;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.epg.EpgFragment;
import app.details.ActionBottomSheetDialogFragment;
import app.details.DetailsFragment2;
import app.details.ErrorFragment;
import app.details.PageFragment;
import android.transition.Fade;
import android.transition.Transition;
import android.util.DisplayMetrics;
import android.view.ViewStub;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.clevertap.android.sdk.CleverTapAPI;
import com.roughike.bottombar.OnTabReselectListener;
import com.xiaomi.channel.commonutils.android.Region;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.utils.SessionListener;
import common.CastUtils;
import app.utils.SdkConfig;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.PageInfo;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import app.cast.CastManager2;
import android.os.PersistableBundle;
import com.google.android.gms.cast.MediaStatus;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.model.Networks;
import app.utils.AppSettings;

/**
 * Besides being the activity, this class is the callback target for the player panel
 * (WatchWhileListener), for fragments that change the toolbar or card grids (ToolbarHost,
 * CardGridHost, TitleHost, ShowHideListener), and for the drawer header's sign-in, sign-up and
 * sign-out buttons through View.OnClickListener.
 */
public class MainActivity extends BaseActivity implements WatchWhileLayout.WatchWhileListener, ToolbarHost, View.OnClickListener, CardGridHost, TitleHost, ShowHideListener {

    /**
     * Drawer menu items that handleNavClick does not handle itself are forwarded through this
     * interface; the field fragmentListener holding it is assigned the same MenuTabsFragment as
     * contentFragment, so that fragment receives them.
     */
    public interface ItemClickListener {
        public abstract void onItemClick2(View view, int position, Object item);
    }

	/**
	 * Applies one batch of search suggestions on the main thread. The text-change callback cancels
	 * the previously posted instance before posting a new one, so when suggestion responses arrive
	 * in quick succession only the newest pending batch reaches the adapter.
	 */
	class PendingRunnable implements Runnable {
		List<String> strings;

		PendingRunnable(List<String> strings) {
			this.strings = strings;
		}

		@Override
		public void run() {
			// Every suggestion is written to the error log before the adapter is updated; the list
			// is not filtered or copied here.
			for (int i = 0; i < strings.size(); i++) {
				Log.e("strings: ", "strings:----> " + strings.get(i));
			}
			// Re-setting the adapter after updateItems makes the search view show the new list
			// even if it had detached or replaced the adapter in between.
			searchAdapter.updateItems(strings);
			searchView.setAdapter(searchAdapter);
		}
	}

    private TextView headerText;
    private View loginLayout;
    ImageView logoImage;
    private LinearLayout toolbarContainer;
    private DrawerLayout drawerLayout;
    public NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;
   private ActivityResultLauncher<String> permissionLauncher;
    public CollapsingToolbarLayout collapsingToolbar;
    private Snackbar snackbar;
    public AppBarLayout appBar;
    public WatchWhileLayout watchWhileLayout;
    /**
     * The single PlayerFragment placed in player_fragment_container by onCreate; many methods cast
     * this field to PlayerFragment without an instanceof check, so it must keep holding that
     * fragment for the activity's life.
     */
    private Fragment currentFragment;
    SuggestionAdapter searchAdapter;
    private FrameLayout fragmentContainer;
    /**
     * The MenuTabsFragment in contentframe. initMainFragments, showViewPager and showViewPagerAt
     * each replace it with a new instance and also store that instance in fragmentListener, so
     * both fields always point at the same pager.
     */
    public MenuTabsFragment contentFragment;
    /**
     * Created in onCreate without a looper argument, so it posts to the main thread; the
     * suggestion callback uses it to move adapter updates onto the UI thread.
     */
    Handler handler;
    /**
     * The last suggestion update posted to handler; kept only so the next response can remove it
     * before it runs.
     */
    PendingRunnable pendingRunnable;
   float dragOffset;
    private EPG currentEpg;
    protected MenuItem castMenuItem;
    private boolean isEpgLoaded;
    protected MenuItem searchMenuItem;
    private Button retryButton;
    private Button loginButton;
    private ImageView avatarView;
    AudioManager.OnAudioFocusChangeListener audioFocusListener;
    Dialog loadingDialog;
    private ImageView backgroundImage;
    private TextView durationText;
	private AppUpdateManager appUpdateManager;
    private NestedScrollView drawerScrollView;
    private LinearLayoutCompat drawerMenuLayout;
    private AppDialogFragment inAppRatingDialog;
    private ImageView drawerLogo;
    private CastSession castSession;
    private ImageView drawerCloseIcon;
    private SessionManager sessionManager;
    private RecyclerView recyclerView;
    private CastContext castContext;
    public ProgressBar progressBar;
    ImageView castIcon;
    private NavMenuAdapter navMenuAdapter;
    private RelativeLayout bannerContainer;
    protected MiniController miniController;
    protected LinearLayout bottomBar;
    CoachHighlight coachMarkOne;
    public CastManager castManager;
    CoachHighlight filterTooltip;
    /**
     * Set to every item passed to goToDetail. loadPageContent, onActivityResult for request code 0
     * and showChromecastLoading read it, and resetOrientation clears it when the cast session is
     * present but disconnected.
     */
    private Object pendingCastMedia;
    CoachHighlight carouselBanner;
    /**
     * Also set to every item passed to goToDetail; the device listener and handlePendingItem use
     * it to reopen the same content locally after casting changes, and resetOrientation clears it
     * together with pendingCastMedia.
     */
    private Object convertedContent;
    CoachHighlight coachScreenThree;
    CoachHighlight coachScreenFour;
    private RelativeLayout castOverlay;
    float coachMargin;
    MiniController chromecastLoadingController;
    protected MenuItem cartMenuItem;
    /**
     * Gson JSON of the last item opened by goToDetail, or data supplied through setConfigJson;
     * handlePendingItem parses it back as a ContentPage, falling back to a Card.
     */
    private JSONObject configJson;
    MenuItem loginMenuItem;
    private boolean isMenuLoaded;
    MenuItem notificationMenuItem;
    private View backgroundOverlay;
    public BottomBar bottomBar2;
    ImageView homeIcon;
    private Typeface customTypeface;
    /**
     * Bottom-bar menu entries in display order, rebuilt by setupBottomMenu; findMenuIndex looks
     * only at the first five entries when mapping a code to a pager position.
     */
    public List<Menu> menuList;
    ImageView searchIcon;
    public FrameLayout playerContainer;
    ImageView closeIcon;
    PageHost pageHost;
    boolean isTablet;
    public CustomMaterialSearchView searchView;
    public Toolbar toolbar;
    public Fragment activeFragment;
    private int selectedTabIndex;
    private TextView toolbarTitle;
    private OrientationUtils orientationUtils;
    private TextView errorView;
    private ItemClickListener fragmentListener;
    List<String> searchSuggestions;
    private TextView phoneNumberView;
    private View filterPanel;
    AudioManager audioManager;
    public final String TAG = getClass().getSimpleName();
    public boolean contentLoaded = false;
    boolean castVisible = false;
    public String currentUrl = "";
    public boolean isSearchActive = false;
    public boolean castPlaying = false;
    /**
     * Player mode: enterFullscreen sets 1, onDockMinimized sets 2, and 0 is the starting default.
     * handleBackPress switches on it and getSelectedTab returns it.
     */
    private int backStackMode = 0;
    public boolean contentReady = false;
    public ButtonType buttonType = ButtonType.NONE;
    public boolean castEnding = false;
    public boolean isLanguageChanged = false;
    public boolean isFilterApplied = false;
    public boolean isFullScreen = false;
    public String currentSection = "";
    public String currentFragmentTag = "";
    public boolean isDeepLinkHandled = false;
    public boolean isFromNotification = false;
    public boolean isProfileChanged = false;
    public boolean isPackageChanged = false;
    public boolean isSearchOpened = false;
    public boolean isGuideLoaded = false;
    /**
     * Set by the first back press on the home page at the root and cleared 1000 ms later by
     * resetExitPending; a second back press while it is set lets the activity finish.
     */
    private boolean exitPending = false;
    public boolean isBannerShown = false;
    private HashMap<String, Boolean> featureFlags = new HashMap<>();
    /**
     * Path most recently requested for playback; goToDetail compares it with the player's current
     * path so reopening the same content only expands the panel instead of reloading it.
     */
    public String pendingUrl = "";
    public int retryCount = 0;
    /**
     * Registered with the cast SessionManager in onResume and onNewIntent when casting is enabled,
     * and removed in onPause.
     */
    private final SessionManagerListener<CastSession> castSessionListener = new CastSessionListener();
    public boolean isCastConnected = false;
    public boolean contentRefreshed = false;
    private long lastBackTime = 0L;
    private String lastCastUrl = "";
    /**
     * Analytics source of the previously selected tab; each tab selection compares it with its own
     * source and then overwrites it.
     */
    private String lastMenuSource = AnalyticsConstants.SOURCE_GUIDE;
    String pendingContentPath = "";
    String pendingContentType = "";
    private boolean isNotificationHandled = false;
    public String selectedLanguages = "";
    private boolean isUpdateChecked = false;
    private String routeAction = "";
    public int activeTab = 0;
    /**
     * Despite its name it holds the cast stream position that goToDetail passes as the start
     * position to the player, or 0 when playback should start from the beginning.
     */
    private long lastClickTime = 0L;
    /**
     * Timestamp from SystemClock.elapsedRealtime of the last accepted language-screen tap, used by
     * onDebouncedClick for its one-second debounce.
     */
    private long lastLanguageClickTime = 0L;
    // Drawer state
    public boolean isDrawerSlidingOpen = false;
    /**
     * Maps each bottom-bar tab id to a pager page by looking up a menu code with findMenuIndex; a
     * code missing from menuList yields index 0, so the pager falls back to its first page.
     */
    private final com.roughike.bottombar.OnTabSelectListener tabSelectListener = new com.roughike.bottombar.OnTabSelectListener() {
        @Override
        @SuppressLint("NonConstantResourceId")
        public void onTabSelected(int tabId) {
            switch (tabId) {
                case R.id.nav_games: {
                    // Non-home tabs use the padded toolbar layout, where the player container
                    // starts below the action bar.
                    setToolbarPadding(true, 0, false);
                    if (contentFragment != null) {
                        contentFragment.setPagerItem(findMenuIndex("games"));
                    }
                    // The previous source is only reported when it differs from the source this
                    // tab records next, so reselecting the same kind of tab does not log it again.
                    if (lastMenuSource != null && !lastMenuSource.equalsIgnoreCase(AnalyticsConstants.SOURCE_MENU_TAB)) {
                        new HashMap<>().put(AnalyticsConstants.ATTRIBUTE_SOURCE_MENU, lastMenuSource);
                        Logger2.debug("TAG", "#ATTRIBUTE_SOURCE_MENU : " + lastMenuSource);
                    }
                    lastMenuSource = AnalyticsConstants.SOURCE_MENU_TAB;
                    break;
                }
                case R.id.nav_guide: {
                    setToolbarPadding(true, 0, false);
                    if (contentFragment != null) {
                        contentFragment.setPagerItem(findMenuIndex("guide"));
                        // Clearing isGuideLoaded and notifying the pager makes the guide page
                        // rebuild each time its tab is chosen.
                        isGuideLoaded = false;
                        contentFragment.notifyPagerChanged();
                    }
                    if (lastMenuSource != null && !lastMenuSource.equalsIgnoreCase(AnalyticsConstants.SOURCE_GUIDE)) {
                        new HashMap<>().put(AnalyticsConstants.ATTRIBUTE_SOURCE_MENU, lastMenuSource);
                        Logger2.debug("TAG", "#ATTRIBUTE_SOURCE_MENU : " + lastMenuSource);
                    }
                    lastMenuSource = AnalyticsConstants.SOURCE_GUIDE;
                    break;
                }
                case R.id.nav_home: {
                    // The home tab uses the overlay layout, where content starts at the top under
                    // a translucent toolbar.
                    setToolbarPadding(false, 0, false);
                    // Only the home tab passes false as the first padding argument and forces
                    // appBar.setExpanded(true, true), while every other tab passes true.
                    appBar.setExpanded(true, true);
                    if (contentFragment != null) {
                        contentFragment.setPagerItem(findMenuIndex("home"));
                    }
                    if (lastMenuSource != null && !lastMenuSource.equalsIgnoreCase(AnalyticsConstants.SOURCE_HOME)) {
                        new HashMap<>().put(AnalyticsConstants.ATTRIBUTE_SOURCE_MENU, lastMenuSource);
                        Logger2.debug("TAG", "#ATTRIBUTE_SOURCE_MENU : " + lastMenuSource);
                    }
                    lastMenuSource = AnalyticsConstants.SOURCE_HOME;
                    break;
                }
                case R.id.nav_movies: {
                    setToolbarPadding(true, 0, false);
                    if (contentFragment != null) {
                        contentFragment.setPagerItem(findMenuIndex("movies"));
                    }
                    if (lastMenuSource != null && !lastMenuSource.equalsIgnoreCase(AnalyticsConstants.SOURCE_MENU_TAB)) {
                        new HashMap<>().put(AnalyticsConstants.ATTRIBUTE_SOURCE_MENU, lastMenuSource);
                        Logger2.debug("TAG", "#ATTRIBUTE_SOURCE_MENU : " + lastMenuSource);
                    }
                    lastMenuSource = AnalyticsConstants.SOURCE_MENU_TAB;
                    break;
                }
                case R.id.nav_ondemand: {
                    setToolbarPadding(true, 0, false);
                    if (contentFragment != null) {
                        // findMenuIndex tests url.contains(code), so this combined string matches
                        // a menu whose code is either spelling; for code "catch-up",
                        // "catchup|catch-up".contains("catch-up") is true and that entry's index
                        // is used.
                        contentFragment.setPagerItem(findMenuIndex("catchup|catch-up"));
                    }
                    if (lastMenuSource != null && !lastMenuSource.equalsIgnoreCase(AnalyticsConstants.SOURCE_MENU_TAB)) {
                        new HashMap<>().put(AnalyticsConstants.ATTRIBUTE_SOURCE_MENU, lastMenuSource);
                        Logger2.debug("TAG", "#ATTRIBUTE_SOURCE_MENU : " + lastMenuSource);
                    }
                    lastMenuSource = AnalyticsConstants.SOURCE_MENU_TAB;
                    break;
                }
                case R.id.nav_shows: {
                    setToolbarPadding(true, 0, false);
                    if (contentFragment != null) {
                        contentFragment.setPagerItem(findMenuIndex("tvshows"));
                    }
                    if (lastMenuSource != null && !lastMenuSource.equalsIgnoreCase(AnalyticsConstants.SOURCE_MENU_TAB)) {
                        new HashMap<>().put(AnalyticsConstants.ATTRIBUTE_SOURCE_MENU, lastMenuSource);
                        Logger2.debug("TAG", "#ATTRIBUTE_SOURCE_MENU : " + lastMenuSource);
                    }
                    lastMenuSource = AnalyticsConstants.SOURCE_MENU_TAB;
                    break;
                }
                default:
                    break;
            }
        }
    };
    @SuppressLint("NonConstantResourceId")
    private final com.roughike.bottombar.OnTabReselectListener tabReselectListener = index -> onTabSelected(index);
    /**
     * Registered with CastManager in onResume; it shows the legacy cast menu item when a device is
     * found and hides it when all devices are gone, then rebuilds the options menu.
     */
    CastManager.DeviceChangeListener discoveryListener = new CastManager.DeviceChangeListener() {
        @Override
        @SuppressLint("UseCompatLoadingForDrawables")
        public void onDeviceChanging() {
            Logger2.debug("isChrome", "onConnecting");
            if (castMenuItem != null) {
                // The icon set here is cast to AnimationDrawable and started, so the resource must
                // be an animation list or the cast throws.
                castMenuItem.setIcon(getResources().getDrawable(2131230921));
                ((AnimationDrawable) castMenuItem.getIcon()).start();
            }
        }

        @Override
        public void onCastAvailable() {
            Logger2.debug("isChrome", "onDeviceAdded");
            if (castMenuItem != null) {
                castMenuItem.setVisible(true);
            }
            // invalidateOptionsMenu makes onCreateOptionsMenu run again, which recomputes the cast
            // items' icons and visibility from CastManager.
            invalidateOptionsMenu();
        }

        @Override
        public void onCastUnavailable() {
            Logger2.debug("isChrome", "onAllDevicesRemoved");
            if (castMenuItem != null) {
                castMenuItem.setVisible(false);
            }
            invalidateOptionsMenu();
        }
    };
    /**
     * Device listener for the connectable-device cast path, added in onResume. On disconnect it
     * reopens the last item when the player is fullscreen (mode 1), and on ready it reopens it
     * when the player is docked (mode 2), so playback is reloaded for the new target.
     */
    ConnectableDeviceListener castListener = new ConnectableDeviceListener() {
        @Override
        public void onCapabilityUpdated(ConnectableDevice device, List<String> added, List<String> removed) {
            Logger2.debug("isChrome", "onCapabilityUpdated");
        }

        @Override
        public void onConnectionFailed(ConnectableDevice device, ServiceCommandError error) {
            Logger2.debug("isChrome", "onConnectionFailed");
        }

        @Override
        public void onDeviceDisconnected(ConnectableDevice device) {
            Logger2.debug("isChrome", "onDeviceDisconnected");
            if (castMenuItem != null) {
                castMenuItem.setIcon(R.drawable.ic_media_route_off_connect_mono_dark);
            }
            if (miniController != null) {
                miniController.setVisibility(View.GONE);
            }
            // pendingCastMedia is cleared first, but goToDetail sets it again to the item it
            // receives.
            if (backStackMode == 1 && convertedContent != null) {
                pendingCastMedia = null;
                goToDetail(convertedContent, null);
            }
        }

        @Override
        public void onDeviceReady(ConnectableDevice device) {
            Logger2.debug("isChrome", "onDeviceReady");
            if (castMenuItem != null) {
                castMenuItem.setIcon(R.drawable.ic_media_route_on_connect_mono_dark);
            }
            castOverlay.setVisibility(View.VISIBLE);
            // Zero is View.VISIBLE; setFabVisibility still hides the overlay and logo unless the
            // cast mini-controller bar is visible.
            setFabVisibility(0);
            if (miniController != null) {
                miniController.setVisibility(View.VISIBLE);
            }
            if (backStackMode == 2 && convertedContent != null) {
                pendingCastMedia = null;
                goToDetail(convertedContent, null);
            }
        }

        @Override
        public void onPairingRequired(ConnectableDevice device, DeviceService service, DeviceService.PairingType type) {
            Logger2.debug("isChrome", "onPairingRequired");
        }
    };
    /**
     * Registered by checkForUpdate for flexible in-app updates. One install status makes
     * resumeAppUpdate install the downloaded update, another unregisters this listener, and any
     * status outside the listed ones is only logged.
     */
    InstallStateUpdatedListener installStateListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState state) {
            if (state.installStatus() == 11) {
                resumeAppUpdate();
            } else if (state.installStatus() == 4) {
                if (appUpdateManager != null) {
                    appUpdateManager.unregisterListener(MainActivity.this.installStateListener);
                }
            } else if (state.installStatus() != 5 && state.installStatus() != 6 && state.installStatus() != 10 && state.installStatus() != 1 && state.installStatus() != 2) {
                Log.i(MainActivity.this.TAG, "InstallStateUpdatedListener: state: " + state.installStatus());
            }
        }
    };

    static {
        // Runs once when the class loads, before any instance exists, so AppCompat can inflate
        // vector drawables from resources on every screen this activity shows.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Skip button of the filter coach mark: records that the coach screens were viewed, closes
     * filterTooltip if it is showing, then moves on to the notification permission request.
     */
    private void dismissLanguageCoach(View view) {
        AppPrefs.getInstance(this).putBoxedBoolean("pref_key_coach_screen_viwed", Boolean.TRUE);
        if (filterTooltip.isShowing()) {
            filterTooltip.dismiss();
        }
        requestNotificationPermissionIfNeeded();
    }

    /**
     * No button of the cancel-subscription popup; loadingDialog is the popup built by
     * showCancelSubscriptionPopup.
     */
    private void dismissCancelDialog(View view) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Shows the subscription-activation dialog with the packages passed in under
     * dialogActivatePackagesKey; it is made non-cancelable before show so back and outside taps
     * cannot close it.
     */
    private void showSubscriptionActivation(ActivatePackages packages) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        HashMap dialogData = new HashMap<>();
        dialogData.put(AppConstants.dialogActivatePackagesKey, packages);
        androidx.fragment.app.DialogFragment dialogFragment = AppDialogFragment.newInstance(DialogType.SUBSCRIPTION_ACTIVATION, dialogData, null);
        fragmentManager.beginTransaction().add(dialogFragment, "subscriptionActivation");
        fragmentManager.beginTransaction().commitAllowingStateLoss();
        dialogFragment.setCancelable(false);
        dialogFragment.show(fragmentManager, "subscriptionActivation");
    }

    /**
     * Skip button of the search coach mark: records that the coach screens were viewed, dismisses
     * carouselBanner and asks for notification permission.
     */
    private void dismissSearchCoach(View view) {
        AppPrefs.getInstance(this).putBoxedBoolean("pref_key_coach_screen_viwed", Boolean.TRUE);
        if (carouselBanner.isShowing()) {
            carouselBanner.dismiss();
        }
        requestNotificationPermissionIfNeeded();
    }

    /**
     * Result callback of a Google sign-out: the status is ignored, and the app-wide API client is
     * disconnected and dropped so the next use creates a new one.
     */
    private static void resetAppState(Status status) {
        OTTApplication.getInstance().getSessionInfo().disconnect();
        OTTApplication.getInstance().setSessionInfo(null);
    }

    /**
     * First of the chained coach marks (language, then search, then filter). It runs only when
     * coach screens are enabled in AppConfig, and any exception while building it, such as a
     * missing anchor view, is logged and leaves the chain unstarted.
     */
    private void showLanguageCoach() {
        if (AppConfig.coachScreensEnabled) {
            try {
                // coachMargin is stored in a field because showSearchCoach reuses it for the
                // second coach mark.
                coachMargin = getResources().getDimension(R.dimen.margin_default_12);
                coachMarkOne = new CoachHighlight.CoachMarkBuilder(this)
                        .anchorView(searchView.rootLayout.findViewById(R.id.languageImage))
                        .text(R.string.coach_lang_text)
                        .gravity(Gravity.CENTER)
                        .dismissOnOutsideTouch(false)
                        .dismissOnInsideTouch(false)
                        .margin(coachMargin)
                        .modal(true)
                        .animated(false)
                        .onDismissListener(this::setCoachScreenViewedFirst)
                        .showArrow(false)
                        .transparentOverlay(false)
                        .backgroundColor(getResources().getColor(R.color.background))
                        .maxWidth(CoachMarkUtils.dpToPx(50.0F))
                        .contentView(R.layout.highlight_top, R.id.highlight_title)
                        .focusable(true)
                        .build();
                // Skip ends the chain through onCoachScreenDismiss; the main button continues it
                // through onClickLanguageTooltip, which opens the search coach.
                coachMarkOne.findViewById(R.id.highlight_skip).setOnClickListener(this::onCoachScreenDismiss);
                coachMarkOne.findViewById(R.id.highlight_button).setOnClickListener(this::onClickLanguageTooltip);
                coachMarkOne.show();
            } catch (Exception e) {
                Logger2.debug(TAG, e.getMessage() + " Coach screen Exception");
            }
        }
    }

    /**
     * The pager receives any non-negative index, while the bottom bar is moved only when the index
     * is below its tab count; a negative index changes neither.
     */
    private void selectTab(int index) {
        if (index >= 0) {
            contentFragment.setPagerItem(index);
        }
        if (bottomBar2 != null && index >= 0 && index < bottomBar2.getTabCount()) {
            bottomBar2.selectTabAtPosition(index);
        }
    }

    /**
     * Registered as a back stack listener by applyToolbarTheme; it acts only when the stack is
     * empty, restoring the drawer icon and home logo and rebuilding the options menu.
     */
    private void resetToHome() {
        if (getSupportFragmentManager().getBackStackEntryCount() < 1) {
            setActionBarVisible(false);
            logoImage.setImageResource(R.drawable.evberen_logo_us);
            invalidateOptionsMenu();
        }
    }

    /**
     * The popup is 90% of the screen width, so 1080 px gives 972. A blank title keeps the header
     * text from the layout, a blank description hides that view, and the dialog is kept in
     * loadingDialog so dismissCancelDialog can close it.
     */
    private void showCancelSubscriptionPopup(String title, String description2) {
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.cancel_subscription_popup);
        loadingDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        loadingDialog.setCanceledOnTouchOutside(false);
        TextView headerText = (TextView) loadingDialog.findViewById(R.id.headerTitle);
        TextView description = (TextView) loadingDialog.findViewById(R.id.cancel_description);
        if (title != null && title.trim().length() > 0)
            headerText.setText(title);
        if (description2 != null && description2.trim().length() > 0)
            description.setText(description2);
        else
            description.setVisibility(View.GONE);
        Button noButton = (Button) loadingDialog.findViewById(R.id.no);
        noButton.setOnClickListener(this::dismissCancelDialog);
        loadingDialog.show();
    }

    /**
     * Request code 17 is shared with the language screen; onActivityResult reloads the pager and
     * drawer list when either returns RESULT_OK. Offline, only a toast is shown.
     */
    private void openFilterScreen() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            Intent filterIntent = new Intent(this, LoadScreenActivity.class);
            filterIntent.putExtra(AppKeys.SCREEN_TYPE, ScreenType.FILTER);
            startActivityForResult(filterIntent, 17);
        } else
            Toast.makeText(this, getResources().getString(R.string.unable_to_connect_to_internet), Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog is kept in inAppRatingDialog and never reset, so the rating prompt appears at
     * most once per activity instance.
     */
    private void showInAppRating() {
        if (inAppRatingDialog == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            HashMap dialogData = new HashMap<>();
            inAppRatingDialog = AppDialogFragment.newInstance(DialogType.IN_APP_RATING, dialogData, null);
            fragmentManager.beginTransaction().add(inAppRatingDialog, "inAppRating");
            fragmentManager.beginTransaction().commitAllowingStateLoss();
            inAppRatingDialog.setCancelable(false);
            inAppRatingDialog.show(fragmentManager, "inAppRating");
        }
    }

    /**
     * Opens the language screen with request code 17, the same code as the filter screen, so both
     * results are handled identically.
     */
    private void openLanguageScreen() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            Intent languageIntent = new Intent(this, LoadScreenActivity.class);
            languageIntent.putExtra(AppKeys.SCREEN_TYPE, ScreenType.VIEW_LANGUAGES);
            startActivityForResult(languageIntent, 17);
        } else
            Toast.makeText(this, getResources().getString(R.string.unable_to_connect_to_internet), Toast.LENGTH_SHORT).show();
    }

    /**
     * Second coach mark, anchored on the search icon; its skip button ends the chain and its main
     * button moves on to the filter coach.
     */
    private void showSearchCoach() {
        carouselBanner = new CoachHighlight.CoachMarkBuilder(this)
                .anchorView(searchView.rootLayout.findViewById(R.id.searchImage))
                .text(R.string.coach_search_text)
                .gravity(Gravity.END)
                .dismissOnOutsideTouch(false)
                .dismissOnInsideTouch(false)
                .margin(coachMargin)
                .modal(true)
                .onDismissListener(this::setCoachScreenViewedThird)
                .animated(false)
                .showArrow(false)
                .transparentOverlay(false)
                .backgroundColor(getResources().getColor(R.color.background))
                .maxWidth(CoachMarkUtils.dpToPx(50.0F))
                .contentView(R.layout.highlight_search, R.id.highlight_title)
                .focusable(true)
                .build();
        carouselBanner.findViewById(R.id.highlight_skip).setOnClickListener(this::dismissSearchCoach);
        carouselBanner.findViewById(R.id.highlight_button).setOnClickListener(this::onClickSearchTooltip);
        carouselBanner.show();
    }

    /**
     * Each link of the configuration chain is null-checked, so a missing calling number does
     * nothing. ACTION_DIAL only opens the dialer with the number filled in, so no call permission
     * is needed, and a device without a dialer is ignored.
     */
    private void dialCallingNumber() {
        OttSDK sdk = OttSdkBridge.getSdk(this);
        if (sdk != null && sdk.getApplicationManager() != null
                && sdk.getApplicationManager().getAppConfigurations() != null
                && sdk.getApplicationManager().getAppConfigurations().getCallingNumber() != null) {
            String callingNumber = sdk.getApplicationManager().getAppConfigurations().getCallingNumber();
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            try {
                dialIntent.setData(Uri.parse("tel:" + callingNumber));
                startActivity(dialIntent);
            } catch (ActivityNotFoundException e) {
                // no app on the device handles the dial intent
            }
        }
    }
   private Button packagesButton;
	//details page
	   private NestedScrollView scrollView;

   private Button callButton;
   private TextView labelText;
   private Typeface appTypeface;
    MenuItem searchMenuItem2;
   private NavMenuAdapter menuAdapter;
    CoachHighlight firstHighlight;
    CoachHighlight secondHighlight;
    CoachHighlight thirdHighlight;
    /**
     * This is the reselect listener actually registered on bottomBar2 in onCreate; like
     * tabReselectListener it calls the empty static onTabSelected.
     */
    @SuppressLint("NonConstantResourceId")
    private final com.roughike.bottombar.OnTabReselectListener bottomBarTabListener = tabId -> onTabSelected(tabId);
	/**
	 * Set when the cast close area is tapped; onSessionEnding skips handlePendingItem while it is
	 * true, and onSessionEnded resets it on one of its paths.
	 */
	public boolean isRefreshing = false;

   /**
    * Logs the user out through the SDK. On success the user's languages are read first, while the
    * logged-in user is still stored, and then kept as the preferred languages of the signed-out
    * state; caches and filter preferences are cleared, the Google sign-in client is signed out and
    * the app restarts. A failure only hides the progress bar.
    */
   private void logoutUser() {
      showProgress();

      OttSdkBridge.getSdk(this).getUserManager().logout(new UserManager.UserCallback<String>() {
         @Override
         public void onSuccess(String stringResponse) {

            String userLanguages = OttSDK.getInstance().getPreferenceManager().getLoggedUser().getLanguages();
            Logger2.debug("languages : ", userLanguages + "  ");
            hideProgress();
            OttSDK.getInstance().getPreferenceManager().setLoggedInUser("");
            OttSDK.getInstance().getPreferenceManager().setPreferedLanguages(userLanguages);
            OttSDK.getInstance().getPreferenceManager().setPreferedMultiLanguages(userLanguages);
            OTTApplication.getInstance().getIntCache().clear();
            AppPrefs.getInstance(MainActivity.this).putString("pref_key_genres", "");
            AppPrefs.getInstance(MainActivity.this).putString("pref_key_default_selected_networks", "");
            AppPrefs.getInstance(MainActivity.this).putBoxedBoolean("pref_key_filter_reload", false);

            disconnectCastClient();

            restartApp();
         }

         @Override
         public void onFailure(com.evberen.ottsdk.model.Error error) {
            hideProgress();
         }

         @Override
         public void onFailureList(List<com.evberen.ottsdk.model.Error> error) {

         }
      });
   }

   /**
    * Leaves immersive mode: it clears the no-limits and fullscreen window flags, keeps a stable
    * fullscreen layout and gives the status bar a transparent color. hideSystemUi is its
    * counterpart.
    */
   private void showSystemUi() {
      Logger2.debug("SystemUI", "SHow system UI");
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

      setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
      getWindow().setStatusBarColor(Color.TRANSPARENT);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
   }

   /**
    * Asks the user to confirm logout
    */
   private void showLogoutDialog() {

      HashMap<String, String> data = new HashMap<>();
      data.put("msg2", "");
      data.put("msg1", getResources().getString(R.string.do_you_want_logout));
      NavigationUtils.showAppDialog(MainActivity.this, DialogType.CONTINUE_LOGOUT_DIALOG, data, new DialogCallback() {
         @Override
         public void onDialogAction(boolean value, int type) {
            isDeepLinkHandled = false;
            logoutInProgress = false;
            if (type == 0) {
               return;
            }
            logoutUser();
         }

         @Override
         public void onTextSubmitted(String value) {

         }

         @Override
         public void onOptionSelected(boolean value, int type, int positionId) {

         }
      });
   }

   /**
    * Signs out of Google Sign-In on the app-wide API client. When the client is connected it signs
    * out only if silent sign-in has already completed; otherwise it registers a connection
    * callback that does the same check after connect(). Any exception is printed and ignored.
    */
   private void disconnectCastClient() {
      try {
         if (OTTApplication.getInstance().getSessionInfo() != null) {
            if (OTTApplication.getInstance().getSessionInfo().isConnected()) {
               if (Auth.GoogleSignInApi.silentSignIn(OTTApplication.getInstance().getSessionInfo()).isDone()) {
                  Auth.GoogleSignInApi.signOut(OTTApplication.getInstance().getSessionInfo()).setResultCallback(status -> resetAppState(status));
               }
            } else {
               OTTApplication.getInstance().getSessionInfo().registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                  @Override
                  public void onConnected(Bundle bundle) {
                     if (Auth.GoogleSignInApi.silentSignIn(OTTApplication.getInstance().getSessionInfo()).isDone()) {
                        Auth.GoogleSignInApi.signOut(OTTApplication.getInstance().getSessionInfo()).setResultCallback(status -> {
                           OTTApplication.getInstance().getSessionInfo().disconnect();
                           OTTApplication.getInstance().setSessionInfo(null);
                        });
                     }
                  }

                  @Override
                  public void onConnectionSuspended(int i) {

                  }
               });
               OTTApplication.getInstance().getSessionInfo().connect();
            }
         }

      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Built once in onCreate and stored in snackbar, because both notification-permission paths
    * call snackbar.isShown() and would fail if it had not been created. Its action opens the app's
    * notification settings.
    */
   private void showNotificationSnackbar() {
      snackbar = Snackbar.make(findViewById(R.id.accessibility_layer_container), "Allow us to notify on the latest movies and shows!", Snackbar.LENGTH_LONG);
      snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.button_focus_color));
      snackbar.setAction(R.string.ok, new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Intent intent = new Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, getPackageName());
            startActivity(intent);
         }
      });
      View view = snackbar.getView();
      view.setBackgroundResource(2131230853);

      CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view.getLayoutParams();

      // The snackbar view's layout params are cast to CoordinatorLayout params, so the
      // accessibility container it is attached to must sit in a CoordinatorLayout; the margin is
      // added to the left, right and bottom sides.
      int margin = (int) getResources().getDimension(R.dimen._8swdp);
      params.setMargins(params.leftMargin + margin,
            params.topMargin,
            params.rightMargin + margin,
            params.bottomMargin + margin);
      view.setLayoutParams(params);
      TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
      Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
      textView.setTypeface(tf, Typeface.NORMAL);
      textView.setTextColor(ContextCompat.getColor(this, R.color.black));

   }

   /**
    * Returns at once unless isDefaultCall is true, and loadConfiguration passes false. With true
    * it stores the cast stream position in lastClickTime, converts the connected session's media
    * info into convertedContent, and then reopens content through goToDetail.
    */
   private void loadPageContent(boolean isDefaultCall) {
      if (!isDefaultCall)
         return;
      castVisible = false;
      if (castContext.getSessionManager().getCurrentCastSession() != null && castContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient() != null) {
         if (castContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().hasMediaSession())
            castContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getMediaInfo();
      }


      // A positive stream duration means the receiver has media loaded, so its approximate
      // position becomes the local start position; otherwise playback starts from 0.
      if (castContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getStreamDuration() > 0) {
         lastClickTime = castContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getApproximateStreamPosition();
      } else {
         lastClickTime = 0;
      }
      try {
         if (convertedContent == null) {

            // 4: connected cast state
            if (castContext != null && castContext.getCastState() == 4)
               convertedContent = CastMediaHelper.getMediaData(castSession.getRemoteMediaClient().getMediaInfo());
         }

      } catch (JSONException e) {
         convertedContent = null;
         return;
      }
      contentLoaded = true;
      try {
         if (convertedContent != null) {
            goToDetail(pendingCastMedia, null);
         } else {
            if (configJson != null) {
               Gson gson = new Gson();
               goToDetail(gson.fromJson(configJson.toString(), ContentPage.class), null);
            }
         }
      } catch (Exception e) {

      }
   }


   /**
    * At the root, a menu click toggles the drawer and reloads the user header when it opens. When
    * the back stack has entries the toolbar shows an up arrow instead, so the same navigation
    * click is treated as a back press.
    */
   private void toggleDrawer(boolean isMenuClick) {
      if (getSupportFragmentManager().getBackStackEntryCount() < 1) {
         DrawerLayout drawer = findViewById(R.id.drawer_layout);
         if (isMenuClick) {
            if (!drawer.isDrawerOpen(Gravity.START)) {
               drawer.openDrawer(Gravity.START);
               loadUserInfo();
            } else {
               drawer.closeDrawer(Gravity.START);
            }
         } else {
            handleBackPress();
         }
      } else {

         handleBackPress();
      }
   }


   /**
    * completeUpdate installs an update that the flexible flow has already downloaded; without a
    * manager nothing happens.
    */
   private void resumeAppUpdate() {
      if (appUpdateManager != null) {
         appUpdateManager.completeUpdate();
      }

   }

   /**
    * Completes the in-app update and tells the user one was downloaded; appUpdateManager must
    * already exist, as checkForUpdate creates it before any path reaching this method.
    */
   private void showUpdateDownloaded() {
      appUpdateManager.completeUpdate();
      Toast.makeText(getApplicationContext(), "An update has just been downloaded.", Toast.LENGTH_LONG).show();
   }

   /**
    * Switches the drawer header to its signed-out form: the logged-in panel is hidden, the sign-in
    * layout shown, the drawer list redrawn and the Google client signed out.
    */
   private void showLoadingState() {
      if (recyclerView != null && recyclerView.getAdapter() != null) {
         recyclerView.getAdapter().notifyDataSetChanged();
      }
      disconnectCastClient();
      filterPanel.setVisibility(View.GONE);

      loginLayout.setVisibility(View.VISIBLE);

   }

   /**
    * Returns true when the press was consumed. In mode 1 it leaves fullscreen without popping; in
    * mode 2 and mode 0 it pops one entry, showing the docked player and bottom bar only when that
    * pop returns to the root; with an empty stack mode 2 maximizes the player while mode 0 returns
    * false so onBackPressed runs its exit logic.
    */
   private boolean handleBackPress() {
      int stackCount = getSupportFragmentManager().getBackStackEntryCount();
      Fragment f = getSupportFragmentManager().findFragmentById(R.id.contentframe);
      // Leaving the payment screen clears the payment-in-progress flag before anything else is
      // decided.
      if (f instanceof PaymentGateWaysFragment)
         setPaymentInProgress(false);
      if (f instanceof GridFragment) {
         if (searchView != null && searchView.isSearchOpen()) {
            searchView.closeSearch();
         }
      }
      switch (backStackMode) {
         case 1: // fullscreen player
            showSystemUi();
            if (currentFragment instanceof PlayerFragment)
               ((PlayerFragment) currentFragment).setControllerEnabled(false);

            watchWhileLayout.setControlsVisible(true);
            if (watchWhileLayout.isMaximized) {
               watchWhileLayout.minimize();
            }
            refreshPlayerTab(activeTab);
            return true;
         case 2: // picture-in-picture player

            // With two entries the pop leaves one, so the bottom bar stays hidden; with one entry
            // the pop reaches the root, so the dock and bottom bar are shown.
            if (stackCount == 1) {
               setDockPlayerVisible(true);
            }
            if (stackCount > 1) {
               setDockPlayerVisible(false);
            }
            if (stackCount >= 1) {
               // The page path is cleared before popping, so the next goToDetail for the same
               // content does not treat it as already playing.
               Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.player_fragment_container);
               if (fragment instanceof PlayerFragment) {
                  ((PlayerFragment) fragment).clearPagePath();
               }
               getSupportFragmentManager().popBackStack();
            } else {
               setMenuVisible(false);
               watchWhileLayout.maximize(true);
            }
            return true;
         case 0: // default
            pendingUrl = "";
            if (stackCount == 1) {
               setDockPlayerVisible(true);
            }
            if (stackCount > 1) {
               setDockPlayerVisible(false);
            }
            if (stackCount >= 1) {
               getSupportFragmentManager().popBackStack();
            } else {
               return false;
            }
            return true;
         default:
            return false;
      }

   }


   /**
    * Both buttons start hidden and each is shown only when its configuration string equals "true"
    * ignoring case; with no configuration loaded both stay hidden.
    */
   private void updateCallAndPackageButtons() {

      if (callButton != null)
         callButton.setVisibility(View.GONE);
      if (packagesButton != null)
         packagesButton.setVisibility(View.GONE);
      if (OttSdkBridge.getSdk(this).getApplicationManager().getAppConfigurations() != null) {
         if (OttSdkBridge.getSdk(this).getApplicationManager().getAppConfigurations().getIsCallSupported() != null && OttSdkBridge.getSdk(this).getApplicationManager().getAppConfigurations().getIsCallSupported().equalsIgnoreCase("true")) {
            if (callButton != null)
               callButton.setVisibility(View.VISIBLE);
         }
         if (OttSdkBridge.getSdk(this).getApplicationManager().getAppConfigurations().getShowPackages() != null && OttSdkBridge.getSdk(this).getApplicationManager().getAppConfigurations().getShowPackages().equalsIgnoreCase("true")) {
            if (packagesButton != null)
               packagesButton.setVisibility(View.VISIBLE);
         }
      }
   }

   /**
    * True only when the player holds a ContentPage whose path equals, ignoring case, the path of
    * the given ContentPage, the target path of a Card, or the given String. Null input, a player
    * without data or any other type combination returns false.
    */
   private boolean isCurrentPage(Object pageInf) {
      if (pageInf == null)
         return false;
      if (currentFragment != null && currentFragment instanceof PlayerFragment) {
         Object data = ((PlayerFragment) currentFragment).getContentData();
         if (data == null)
            return false;
         else if (data instanceof ContentPage) {

            if (pageInf instanceof ContentPage) {
               ContentPage contentPage = (ContentPage) (pageInf);
               if (contentPage.getPageInfo() != null && ((ContentPage) data).getPageInfo().getPath().equalsIgnoreCase((contentPage).getPageInfo().getPath()))
                  return true;

            } else if (pageInf instanceof com.evberen.ottsdk.model.Card) {
               com.evberen.ottsdk.model.Card item = (com.evberen.ottsdk.model.Card) pageInf;
               return item.getTarget().getPath().equalsIgnoreCase(((ContentPage) data).getPageInfo().getPath());
            } else if (pageInf instanceof String) {
               String path = (String) pageInf;
               return path.equalsIgnoreCase(((ContentPage) data).getPageInfo().getPath());
            }
         }
      }
      return false;
   }

   /**
    * Centers each tab vertically and adds a bottom padding under its title so labels sit above the
    * bar's bottom edge.
    */
   private void styleBottomBarTabs() {
      for (int i = 0; i < bottomBar2.getTabCount(); i++) {
         BottomBarTab tab = bottomBar2.getTabAtPosition(i);
         tab.setGravity(Gravity.CENTER_VERTICAL);
         tab.findViewById(R.id.bb_bottom_bar_title).setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.margin_default_5));
      }
   }

   /**
    * Posted three seconds after goToDetail; the cast controls appear only if the content is still
    * marked as cast-visible and the session is connected at that moment.
    */
   private void showPlayerControls() {
      if (castVisible && castSession != null && castSession.isConnected())
         watchWhileLayout.setControlsVisible(true);
   }

   /**
    * Runs from the configuration callback, so it checks isFinishing first. It creates the pager,
    * initializes analytics, loads the user header, attaches the drawer adapter created in onCreate
    * and fetches a session token.
    */
   private void initMainFragments() {
      if (!isFinishing()) {
         fragmentListener = contentFragment = new MenuTabsFragment();
         getSupportFragmentManager().beginTransaction().replace(R.id.contentframe, contentFragment, "viewPagerFragment").commitAllowingStateLoss();
         PlayerAnalytics.AnalyticsInitializer.init(this);
         loadUserInfo();
         recyclerView.setAdapter(menuAdapter);
         loadSessionToken();
         NavigationUtils.isNavigating = false;
         Logger2.debug("mainActivity", "step 14");
      }
   }

   /**
    * Request code 9002 comes back to onActivityResult. pendingUpdateType must be set by the caller
    * first, and the download check right after lets a flexible update that is already downloaded
    * be installed.
    */
   private void startAppUpdateFlow(final AppUpdateInfo info) {
      try {
         appUpdateManager.startUpdateFlowForResult(info, pendingUpdateType, MainActivity.this, 9002);
         checkUpdateDownloaded();
      } catch (IntentSender.SendIntentException e) {
         e.printStackTrace();
      }
   }

   /**
    * The display language picks the locale: "Eng" (any case) gives English, "FRE" French and every
    * other value Portuguese, so the empty default of currentLanguage also lands on Portuguese. The
    * choice is saved and loadConfiguration rebuilds the fragments; a failure restarts the app.
    */
   private void updateDisplayLanguage(final String language) {
      showProgress();
      OttSdkBridge.getSdk(this).getUserManager().updateUserDisplayPreference(language, new UserManager.UserCallback<String>() {
         @Override
         public void onSuccess(String stringResponse) {
            if (isFinishing()) {
               return;
            }

            if (language.equalsIgnoreCase("Eng")) {
               OTTApplication.setEnglishLocale(MainActivity.this);
            } else if (language.equalsIgnoreCase("FRE")) {
               OTTApplication.setFrenchLocale(MainActivity.this);

            } else {
               OTTApplication.setPortugueseLocale(MainActivity.this);
            }

            OttSDK.getInstance().getPreferenceManager().setDisplayLanguage(language);
            loadConfiguration();
            hideProgress();
         }

         @Override
         public void onFailure(com.evberen.ottsdk.model.Error error) {
            if (isFinishing()) {
               return;
            }
            restartApp();
            setPaymentInProgress(false);

         }

         @Override
         public void onFailureList(List<com.evberen.ottsdk.model.Error> error) {

         }
      });
   }

   /**
    * The argument is the fraction toward black: it is clamped to 0..1, so 1.3 becomes 1 and gives
    * a black status bar, while 0 keeps statusBarColor and 0.5 gives the halfway color.
    */
   private void updateStatusBarAlpha(float alpha) {

      int from = getResources().getColor(R.color.statusBarColor);
      int to = Color.BLACK;

      // Clamp alpha between 0 and 1
      alpha = Math.max(0f, Math.min(1f, alpha));

      // Interpolate color
      int blended = blendColors(alpha, from, to);
      getWindow().setStatusBarColor(blended);
   }

   /**
    * Used by onBackPressed, 500 ms after a back press on any page but the first, to return both
    * the pager and the bottom bar to the first tab.
    */
   private void resetBottomNavigation() {
      contentFragment.setPagerItem(0);
      if (bottomBar2 != null) bottomBar2.selectTabAtPosition(0);
   }

   /**
    * Relaunches through this activity's own intent marked as restarted; the clear-task and
    * new-task flags start a fresh task, and transitions are suppressed around finish and start so
    * the restart has no animation.
    */
   private void restartApp() {
      Intent intent = getIntent();
      intent.putExtra("fromSignup", false);
      intent.putExtra("isRestarted", true);
      intent.setAction(Intent.ACTION_MAIN);
      intent.addCategory(Intent.CATEGORY_LAUNCHER);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      overridePendingTransition(0, 0);
      finish();
      startActivity(intent);
      overridePendingTransition(0, 0);
   }

   /**
    * Result of the permission launcher: when the user denied the request and the system still
    * allows a rationale, the settings snackbar is shown unless it is already visible.
    */
   private void requestNotificationPermission(Boolean isGranted) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         if (!isGranted && (shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS"))) {
            // Show snackbar if permission was previously denied
            if (!snackbar.isShown()) {
               snackbar.show();
            }
         }
      }
   }

   /**
    * Fetches the current cast session from the manager and, if it has a remote media client,
    * registers a new callback from createRemoteMediaCallback on it; with no session nothing is
    * registered.
    */
   private void initPlaybackSession() {
      castSession = sessionManager.getCurrentCastSession();
      if (castSession != null && castSession.getRemoteMediaClient() != null)
         castSession.getRemoteMediaClient().registerCallback(createRemoteMediaCallback());

   }

   /**
    * isError shows the logo and hides the title, false does the reverse; isLeftNavBarSelected then
    * forces both visible, so showNetwork's call with true, true shows the logo next to the network
    * name.
    */
   private void setLogoVisibility(boolean isError, boolean isLeftNavBarSelected) {
      backgroundImage.setVisibility(isError ? View.VISIBLE : View.GONE);
      toolbarTitle.setVisibility(isError ? View.GONE : View.VISIBLE);

      if (isLeftNavBarSelected) {
         backgroundImage.setVisibility(View.VISIBLE);
         toolbarTitle.setVisibility(View.VISIBLE);
      }
   }

   /**
    * Only on Android 13 and later: a required rationale shows the snackbar, otherwise a missing
    * grant starts the system request through permissionLauncher. Earlier versions do nothing here.
    */
   private void requestNotificationPermissionIfNeeded() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)  // TIRAMISU = Android 13 (API 33)
      {
         if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            // Show snackbar if permission was previously denied
            if (!snackbar.isShown()) {
               snackbar.show();
            }
         } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
               permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
         }
      }
   }

	private TextView titleText;
	private TextView timeText;
	private LinearLayoutCompat contentLayout2;
    ImageView backgroundImage2;
	CoachHighlight bottomMenuTooltip;
	private Object pendingExtra;
	float slideOffset;
    /**
     * Holds whether casting is available (set in onCreate); exitMiniPlayer does nothing while it
     * is false.
     */
    private boolean adsEnabled = false;
	ImageView phoneIcon;
	public boolean activatePackageRequested = false;
	public String currentLanguage = "";
	/**
	 * -1 means no update flow has started; checkForUpdate stores the type it starts with, and
	 * onResume runs checkForUpdate again when this holds 1.
	 */
	private int pendingUpdateType = -1;
	private long totalTime = 0L;
	private String lastSearchQuery = "";
	private String currentMenuSource = AnalyticsTracker.homePage;
	String lastRoute = "";
	String lastText = "";
	/**
	 * Guards the logout dialog against being opened twice from the drawer; showLogoutDialog's
	 * callback clears it.
	 */
	private boolean logoutInProgress = false;

	/**
	 * Configures the search view and its listeners. The suggestion adapter starts empty and is
	 * refilled as the user types; lastRoute records the suggestion the user picked last.
	 */
	@SuppressLint("UseCompatLoadingForDrawables")
	private void initSearchView() {
		searchView = findViewById(R.id.search);
		searchView.setVoiceSearch(false);
		searchView.setEllipsize(true);
		searchView.setCursorDrawable(R.drawable.custom_cursor);
		searchView.setSubmitOnClick(true);

		searchSuggestions = new ArrayList<>();
		searchAdapter = new SuggestionAdapter(MainActivity.this, searchSuggestions.toArray(new String[0]), getResources().getDrawable(R.drawable.ic_search), false);
		lastRoute = "";
		// A tapped suggestion hides the list and is submitted with setQuery(..., true), which runs
		// onQueryTextSubmit below.
		searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				searchView.searchOpen = false;
				searchView.suggestionsView.setVisibility(View.GONE);
				lastRoute = (String) searchAdapter.getItem(position);
				searchView.setQuery((String) searchAdapter.getItem(position), true);
			}
		});
		searchView.setOnQueryTextListener(new CustomMaterialSearchView.QueryTextListener() {
			@Override
			public boolean onQueryTextChange(String newText) {
				Logger2.log("searchTest", "" + newText);
				Fragment fragment1 = getSupportFragmentManager().findFragmentById(R.id.contentframe);
				// With an empty query on the search page the recent searches are shown; queries
				// under two characters stop here, so "a" makes no request and "ab" does.
				if (newText.trim().length() < 1 && fragment1 != null && fragment1 instanceof SearchFragment) {
					((SearchFragment) fragment1).loadRecentSearches();
					return false;
				} else {
					if (newText.trim().length() < 2) return false;
					// The old suggestions are cleared before the request so stale entries are not
					// shown while it runs.
					searchAdapter.updateItems(new ArrayList<>());
					searchView.setAdapter(searchAdapter);

					OttSdkBridge.getSearchSuggestions(MainActivity.this, newText, new OttSdkBridge.ApiStatusListener() {
						@Override
						public void onSuccess(Object data) {
							List<String> searchSuggestions = (List<String>) data;
							Logger2.log("searchTest", searchSuggestions + "  Api ons");

							// The callback can arrive after the activity started finishing, so
							// views are not touched then.
							if (isFinishing()) {
								return;
							}
							// Removing the previous runnable before posting the new one means only
							// the latest response reaches the adapter when two arrive before the
							// main thread runs them.
							if (pendingRunnable != null)
								handler.removeCallbacks(pendingRunnable);

							pendingRunnable = new PendingRunnable(searchSuggestions);

							handler.post(pendingRunnable);

						}

						@Override
						public void onFailure(com.evberen.ottsdk.model.Error error) {
							Logger2.log("searchTest", error.getMessage() + "  Api fai");
						}
					});

				}

				return true;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				Logger2.log("searchTest", query + " onQueryTextSubmit");
				// Queries under two characters are rejected with a toast, matching the
				// two-character minimum for suggestions.
				if (query.trim().length() < 2) {
					Toast.makeText(MainActivity.this, R.string.search_error, Toast.LENGTH_SHORT).show();
					return false;
				}
				setToolbarPadding(true, 0, false);
				searchView.closeSearch();
				// The suggestions shown at submit time go to analytics as a string; with no
				// adapter an empty string is sent.
				String list1 = "";
				if (searchAdapter != null) {
					List<String> list = searchAdapter.getItems();
					list1 = list.toString();
				}
				AnalyticsTracker.getInstance().trackSearch(AnalyticsTracker.searchQueryEvent
						, query, list1, getCurrentTabType());
				lastSearchQuery = query;
				setMenuVisible(false);
				setDockPlayerVisible(false);
				Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
				// An open search page is reused and told to search again; otherwise a new
				// SearchFragment is added over the content on the "SearchFragmentCustom" back
				// stack entry so back returns to the previous screen.
				if (fragment instanceof SearchFragment) {
					try {
						searchView.searchOpen = false;
						setTitle(query);
						searchView.requestFocus();
						((SearchFragment) fragment).performSearch(query);
						// Recent searches are recorded only for a signed-in user and only while
						// the fragment is attached.
						if (OttSdkBridge.getSdk(MainActivity.this).getPreferenceManager().getLoggedUser() != null && fragment != null && fragment.isAdded()) {
							((SearchFragment) fragment).sendRecentSearchAction(query, "add");
						}
					} catch (Exception e) {

					}

				} else {
					activeFragment = new SearchFragment();
					Bundle bundle = new Bundle();
					bundle.putString(AppKeys.SCREEN_TITLE, query);
					bundle.putString(AppKeys.NAV_FROM_PATH, AnalyticsEvents.SEARCH);


					activeFragment.setArguments(bundle);
					((SearchFragment) activeFragment).setInSearchPage(true);
					getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out).add(R.id.contentframe, activeFragment).addToBackStack("SearchFragmentCustom").commit();
					if (OttSdkBridge.getSdk(MainActivity.this).getPreferenceManager().getLoggedUser() != null) {
						if (activeFragment != null && activeFragment.isAdded()) {
							((SearchFragment) activeFragment).sendRecentSearchAction(query, "add");
						}
					}
				}

				// Returning false lets the search view continue its own submit handling after this
				// listener.
				return false;
			}
		});
		searchView.setOnSearchViewListener(new CustomMaterialSearchView.SearchViewListener() {
			@Override
			public void onSearchViewShown() {
				// Without email sign-in enabled, reopening search over a grid in search mode
				// restores the last query; with it enabled, opening search opens a SearchFragment
				// unless one is already on screen.
				if (!OtpConfig.emailEnabled) {
					if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof GridFragment) {
						if (((GridFragment) getSupportFragmentManager().findFragmentById(R.id.contentframe)).searchMode)
							searchView.setQuery(lastSearchQuery, false);
					}
				} else {
					if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof SearchFragment) {
						Logger2.log("SearchView", "not getSupportFragmentManager");
					} else {
						setToolbarPadding(true, 0, false);
						Logger2.log("SearchView", "getSupportFragmentManager");
						setDockPlayerVisible(false);
						SearchFragment searchFragment = new SearchFragment();

						Bundle bundle = new Bundle();
						bundle.putString(AppKeys.NAV_FROM_PATH, AnalyticsEvents.SEARCH);


						searchFragment.setArguments(bundle);
						searchFragment.setInSearchPage(true);
						getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out).add(R.id.contentframe, searchFragment).addToBackStack("SearchFragmentCustom").commit();
					}
				}


			}

			@Override
			public void onSearchViewClosed() {
				// The remembered query survives closing the search view only while a grid in
				// search mode is showing.
				if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof GridFragment) {
					if (!(((GridFragment) getSupportFragmentManager().findFragmentById(R.id.contentframe)).searchMode)) {
						lastSearchQuery = "";
					}
				}
			}

			@Override
			public void onSearchViewDismissed() {
				// Dismissing the search view pops the search page and recomputes dock visibility
				// through popFragmentSafely.
				popFragmentSafely();
			}
		});

	}

	/**
	 * A user status of 0 gets the signed-out header. Otherwise the user's languages become the
	 * preferred languages, the logged-in panel is shown and the phone number is prefixed with "+",
	 * so a stored 4412345 shows as +4412345.
	 */
	@SuppressLint("SetTextI18n")
	private void onUserLoaded(User user) {
		if (user.getStatus() == 0) {
			showLoadingState();
		} else {
			Logger2.log("Lang", "set pref lang mainActivity " + user.getLanguages());
			OttSdkBridge.getSdk(this).getPreferenceManager().setPreferedLanguages(user.getLanguages());
			if (recyclerView != null && recyclerView.getAdapter() != null) {
				recyclerView.getAdapter().notifyDataSetChanged();
			}
			filterPanel.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.GONE);
			durationText.setText("+" + user.getPhoneNumber());
			errorView.setVisibility(View.GONE);

		}

	}

	/**
	 * Clears the country dialing code whenever IP info reports a country. The server version
	 * number is parsed as an int and compared with the installed versionCode: "120" against 118
	 * starts an update, immediate for update type 1 and flexible otherwise; a non-numeric version
	 * is ignored.
	 */
	private void checkAppVersion() {
		if (OttSDK.getInstance().getPreferenceManager().getIpInfo() != null
				&& OttSDK.getInstance().getPreferenceManager().getIpInfo().getCountry() != null) {
			OttSDK.getInstance().getPreferenceManager().setCountryIsdCode("");
		}
		// for app version update
		if (OttSDK.getInstance().getPreferenceManager().getClientInfo() != null) {
			LocationInfo.ClientInfo clientInfo = OttSDK.getInstance().getPreferenceManager().getClientInfo();
			PackageInfo pInfo = null;
			try {
				pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			try {
				if (pInfo != null && Integer.parseInt(clientInfo.getVersionNumber()) > pInfo.versionCode) {
					if (clientInfo.getUpdateType() == 1) {
						checkForUpdate(AppUpdateType.IMMEDIATE);
					} else {
						checkForUpdate(AppUpdateType.FLEXIBLE);
					}
				}
			} catch (NumberFormatException e) {
			}
		}
	}

	/**
	 * Back stack listener: with entries the toolbar shows an up arrow and hides the logo, at the
	 * root it shows the drawer icon, the app name and the logo. onResume is then called on the
	 * fragment in contentframe so it can reapply its own toolbar state.
	 */
	private void updateBackNavigation() {
		if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
			setActionBarVisible(true);
			setLogoVisibility(false, false);
		} else {
			setActionBarVisible(false);
			setTitleText(getResources().getString(R.string.app_name));
			setLogoVisibility(true, false);
		}
		getSupportFragmentManager().findFragmentById(R.id.contentframe).onResume();

	}

	/**
	 * The logo and cast overlay take the requested visibility only while the cast mini-controller
	 * bar is visible; otherwise both are hidden. That bar is null when casting is unavailable, so
	 * they stay hidden then.
	 */
	private void setFabVisibility(int visibility) {
		if (logoImage != null && castOverlay != null) {
			if (bottomBar != null && bottomBar.getVisibility() == View.VISIBLE) {
				logoImage.setVisibility(visibility);
				castOverlay.setVisibility(visibility);
			} else {
				logoImage.setVisibility(View.GONE);
				castOverlay.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Enabling enters immersive mode and shows the panel unless its state is already 2; disabling
	 * restores system bars and hides it. The player controller is enabled to match in both cases.
	 */
	private void setWatchWhileMode(boolean enabled) {
		if (enabled) {
			if (watchWhileLayout.state != 2) {
				hideSystemUi();
				watchWhileLayout.show();
			}
		} else {
			showSystemUi();
			watchWhileLayout.hide();
		}
		if (currentFragment instanceof PlayerFragment) {
			((PlayerFragment) currentFragment).setControllerEnabled(enabled);
		}
	}

	/**
	 * The from argument selects the source: 1 is a drawer list item keyed by a string, 2 the
	 * languages entry, 3 a display-language button identified by view id, and 4 the logout entry.
	 */
	private void handleNavClick(View child, int position, Object object, int from) {
		switch (from) {
			case 1:
				if (drawerLayout != null) {
					drawerLayout.closeDrawers();
				}
				currentMenuSource = AppConstants.homeScreenName;
				// Settings opens directly for a signed-in user; otherwise it opens for result with
				// code 15, so onActivityResult can refresh the header after a sign-in started from
				// settings.
				if (((String) object).equalsIgnoreCase("nav_settings")) {
					onTitleChanged(AnalyticsEvents.SETTINGS);
					Intent intent = new Intent(MainActivity.this, LoadScreenActivity.class);
					intent.putExtra("listType", true);
					intent.putExtra(AppKeys.LIST_TYPE, ListType.SETTINGS_MENU);
					intent.putExtra(AppKeys.NAV_FROM, ListType.SETTINGS_MENU);
					intent.putExtra(AppKeys.SCREEN_TYPE, ListType.SETTINGS_MENU);
					intent.putExtra("Navigation_From", getCurrentTabType());

					if (OttSdkBridge.getSdk(this).getPreferenceManager().getLoggedUser() != null) {
						startActivity(intent);
					} else {

						startActivityForResult(intent, 15);
					}
				} else if (((String) object).equalsIgnoreCase("nav_watchlist")) {
					Fragment fragment = new WatchlistFragment();
					Bundle bundle = new Bundle();
					bundle.putString(AppKeys.SCREEN_TITLE, AnalyticsTracker.watchlistMenuScreen);
					bundle.putString(AppKeys.NAV_FROM, ScreenType.WATCHLIST.getValue());
					bundle.putString(AppKeys.NAV_FROM_PATH, AnalyticsTracker.hamburgerMenuName);
					bundle.putString(AppConstants.comingFromKey, AnalyticsTracker.hamburgerMenuName);
					fragment.setArguments(bundle);
					getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out).add(R.id.contentframe, fragment).addToBackStack("WatchlistFragment").commit();
				} else if (((String) object).equalsIgnoreCase("nav_catchup")) {
					Menu menu1;
					// The catch-up entry takes the fourth entry of the SDK's menu list and
					// replaces the content with its home-screen fragment on the "Catchup" back
					// stack entry.
					menu1 = OttSDK.getInstance().getApplicationManager().getMenuList().get(3);
					Fragment catchUpFragment = NavigationUtils.getHomeScreenFragment(menu1.getDisplayText(), menu1.getTargetPath(), menu1.getTargetPath(), -1);
					setDockPlayerVisible(false);
					getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out).replace(R.id.contentframe, catchUpFragment).addToBackStack("Catchup").commit();

				} else if (((String) object).equalsIgnoreCase("nav_aboutus")) {
					onTitleChanged(AnalyticsEvents.hamburgerAboutUs);
					NavigationUtils.openWebViewWithTitle(this, AppKeys.NAV_ABOUTUS, AppPrefs.getInstance(this).getString(AppConstants.aboutUsWebPageKey), "");

				} else if (((String) object).equalsIgnoreCase("nav_privacy_policy")) {
					onTitleChanged(AnalyticsEvents.hamburgerPrivacyPolicy);
					NavigationUtils.openWebViewWithTitle(this, AppKeys.NAV_FROM_HAMBURGER_PRIVACY, AppPrefs.getInstance(this).getString(AppConstants.privacyPolicyWebPageKey), "");


				} else if (((String) object).equalsIgnoreCase("nav_terms_conditions")) {
					onTitleChanged(AnalyticsEvents.hamburgerTerms);
					NavigationUtils.openWebViewWithTitle(this, AppKeys.NAV_FROM_HAMBURGER_TERMS, AppPrefs.getInstance(this).getString(AppConstants.termsAndConditionsWebPageKey), "");

				} else if (((String) object).equalsIgnoreCase("nav_faq")) {
					onTitleChanged(AnalyticsEvents.hamburgerFaq);
					NavigationUtils.openWebViewWithTitle(this, AppKeys.NAV_FROM_HAMBURGER_FAQ, null, AppConstants.faqsLabel);

				} else if (((String) object).equalsIgnoreCase("nav_join")) {
					onTitleChanged(AnalyticsEvents.hamburgerPay);
					openPackages();
				} else if (((String) object).equalsIgnoreCase("nav_contact_us")) {
					onTitleChanged(AnalyticsEvents.hamburgerContactUs);
					NavigationUtils.openWebViewWithTitle(this, AppKeys.NAV_FROM_HAMBURGER_CONTACTUS, null, AppConstants.contactUsLabel);
				} else if (((String) object).equalsIgnoreCase("nav_sign_out")) {
					OttSDK ottsdk = OttSdkBridge.getSdk(this);
					if (ottsdk == null) {
						ottsdk = OttSdkBridge.createSdk(this);
					}
					// Sign-out does nothing for a signed-out user, and the guard flag keeps a
					// second tap from stacking another dialog.
					if (ottsdk.getPreferenceManager().getLoggedUser() == null) return;
					AppPrefs.getInstance(this).putBoxedBoolean("pref_key_filter_reload", false);
					if (!logoutInProgress) {
						logoutInProgress = true;
						showLogoutDialog();
					}
				} else if (((String) object).equalsIgnoreCase("nav_favourites")) {
					onTitleChanged(AnalyticsEvents.hamburgerFavorites);
					OttSDK ottsdk = OttSdkBridge.getSdk(this);
					if (ottsdk == null) {
						ottsdk = OttSdkBridge.createSdk(this);
					}
					// Favourites need a signed-in user; otherwise a toast explains and nothing
					// opens.
					if (ottsdk.getPreferenceManager().getLoggedUser() == null) {
						Toast.makeText(child.getContext(), getResources().getString(R.string.favourites_signin_toview), Toast.LENGTH_LONG).show();
						return;
					}
					Bundle bundle = new Bundle();
					bundle.putString(AppKeys.SCREEN_TITLE, "Favourites");
					bundle.putString(AppKeys.PAGE_TYPE, PageType.List.getValue());
					bundle.putString(AppKeys.SCREEN_TYPE, ScreenType.FAVOURITES.getValue());
					NavigationUtils.openFragmentForScreen((FragmentActivity) child.getContext(), ScreenType.FAVOURITES, bundle);
				} else if (((String) object).equalsIgnoreCase("nav_languages")) {
					onTitleChanged(AnalyticsEvents.hamburgerLanguages);
					openLanguageScreen();
				} else {
					// Any other key closes or toggles the drawer and is forwarded to the pager
					// fragment through fragmentListener together with the clicked view and
					// position.
					toggleDrawer(true);
					onTitleChanged(AnalyticsEvents.hamburger + menuAdapter.getMenuItem(position));
					fragmentListener.onItemClick2(child, position, object);
				}
				break;
			case 2:
				if (((String) object).equalsIgnoreCase("nav_languages")) {
					onTitleChanged(AnalyticsEvents.hamburgerLanguages);
					openLanguageScreen();
				}
				break;
			case 3:
				// The Brazil button applies the stored currentLanguage and the English button
				// "ENG"; updateDisplayLanguage maps these to locales.
				if (child.getId() == R.id.langbrazil) {
					onTitleChanged(AnalyticsEvents.hamburgerDisplayLanguage + currentLanguage);
					updateDisplayLanguage(currentLanguage);
				} else if (child.getId() == R.id.langenglish) {
					onTitleChanged(AnalyticsEvents.hamburgerDisplayLanguage + "ENG");
					updateDisplayLanguage("ENG");
				}
				break;
			case 4:
				if (!logoutInProgress) {
					logoutInProgress = true;
					showLogoutDialog();
				}
			default:
				break;
		}
	}

	/**
	 * Binds the detail header views used by showContentPage and populateDetailRows; onCreate calls
	 * it before setDetailsVisible(false), which needs scrollView.
	 */
	private void bindDetailViews() {
		scrollView = findViewById(R.id.details_header);
		contentLayout2 = findViewById(R.id.infoLinearLayout);
		backgroundImage2 = findViewById(R.id.detail_background);
		avatarView = findViewById(R.id.detail_poster_image);
		backgroundOverlay = findViewById(R.id.detail_gradientview);

	}

	/**
	 * Toolbar pay image and text both open the packages screen and log the screen name.
	 */
	private void onJoinClick(View child) {
		{
			onTitleChanged(AnalyticsEvents.hamburgerSignIn);
			openPackages();
		}
	}

	/**
	 * Creates a new update manager on every call and registers the install listener before asking
	 * for update info. An available, allowed update starts the flow whether its staleness is up to
	 * three days or four and more, and an update already in progress is resumed and completed.
	 */
	private void checkForUpdate(int updateType) {
		// Creates instance of the manager.
		appUpdateManager = AppUpdateManagerFactory.create(this);

		// For flexible update.
		appUpdateManager.registerListener(installStateListener);

		// For updated version check.
		Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

		appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
			@Override
			@SuppressLint("WrongConstant")
			public void onSuccess(AppUpdateInfo appUpdateInfo) {
				Log.d("appUpdateInfo :", "packageName :" + appUpdateInfo.packageName() + ", availableVersionCode :" + appUpdateInfo.availableVersionCode() + ", updateAvailability :" + appUpdateInfo.updateAvailability() + ", installStatus :" + appUpdateInfo.installStatus());
				if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.clientVersionStalenessDays() >= 4 && appUpdateInfo.isUpdateTypeAllowed(updateType)) {

					pendingUpdateType = updateType;
					startAppUpdateFlow(appUpdateInfo);
					Log.d("UpdateAvailable", "update is there ");
				} else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.clientVersionStalenessDays() <= 3 && appUpdateInfo.isUpdateTypeAllowed(updateType)) {
					pendingUpdateType = updateType;
					startAppUpdateFlow(appUpdateInfo);
				} else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
					// If an in-app update is already running, resume the update.
					Log.d("Update", "3");
					pendingUpdateType = updateType;
					startAppUpdateFlow(appUpdateInfo);
					showUpdateDownloaded();
				} else {
					Log.d("NoUpdateAvailable", "update is not there ");
				}
			}
		});

	}

	/**
	 * Taps less than 1000 ms after the last accepted one are ignored: taps at 5000 ms and 5600 ms
	 * open the screen once, a third at 6100 ms opens it again.
	 */
	private void onDebouncedClick(View child) {
		if (SystemClock.elapsedRealtime() - lastLanguageClickTime < 1000) {
			return;
		}
		lastLanguageClickTime = SystemClock.elapsedRealtime();
		openLanguageScreen();
	}

	/**
	 * Showing the details header expands the app bar without animation. Hiding it expands with
	 * animation unless the first page is showing, and at the root reapplies the transparent
	 * toolbar with the logo.
	 */
	private void setDetailsVisible(boolean show) {
		if (show) {
			scrollView.setVisibility(View.VISIBLE);
			setAppBarExpanded(true, false);
		} else {
			scrollView.setVisibility(View.GONE);
			if (contentFragment != null && contentFragment.getCurrentPage() != 0) {
				setAppBarExpanded(true, true);
			}
			if (getSupportFragmentManager().getBackStackEntryCount() < 1) {
				applyToolbarTheme(1, true);
			}
		}
	}

	/**
	 * Packages button in the toolbar; it logs the sign-in screen name and opens the packages
	 * screen.
	 */
	private void onSignInClick(View child) {
		{
			onTitleChanged(AnalyticsEvents.hamburgerSignIn);
			openPackages();
		}
	}

    public boolean appBarExpanded = false;
    public FrameLayout contentLayout;
    private TextView detailTitle;
    private Button playButton;
    private ImageView playImage;
    private ImageView backIcon;
    private LinearLayoutCompat detailRowsLayout;

    /**
     * Alpha last applied by onSlideOffset; enterFullscreen sets it to 1 and onDockMinimized to 0,
     * and a slide past offset 2 scales it further.
     */
    private float scrollOffset;

    public boolean isCoachShown = false;
    boolean appPrefSearchCoach = false;
    public String lastPageKey="";

    ImageView logoImage2;
    public boolean castStopPending = false;


    /**
     * Rebuilds the header rows: row 0 is a title copied from the toolbar, and row i takes
     * dataRows[i - 1], so n data rows produce n + 1 views. The flag only chooses between the
     * header text color and white.
     */
    private void populateDetailRows(List<Content.DataRow> dataRows, boolean isChromecastEnabled) {

        // Remove all previous child views
        detailRowsLayout.removeAllViews();

        for (int i = 0; i < dataRows.size() + 1; i++) {
            // Create sub-layout
            LinearLayoutCompat subLayout = new LinearLayoutCompat(this);
            LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.detail_subLayout_marginBottom));
            subLayout.setLayoutParams(layoutParams);

            // Show title row
            if (i == 0) {
                TextView titleView = createTitleView(isChromecastEnabled);
                subLayout.addView(titleView);
                detailRowsLayout.addView(subLayout, i);
            } else {
                Content.DataRow dataRow = dataRows.get(i - 1);
                List<Content.Elements> elements = dataRow.getElements();

                // Only elements that produce a view advance the insert position
                int indexCounter = 0;
                // indexCounter advances only when an element produced a view, so elements of
                // unknown type or subtype leave no gaps; for [text, marker "foo", marker rating]
                // the text goes to position 0 and the rating to 1.
                for (int j = 0; j < elements.size(); j++) {
                    Content.Elements element = elements.get(j);

                    if (element.getElementType().equalsIgnoreCase("text")) {
                        TextView textView = new TextView(this);
                        textView.setText(element.getData());
                        textView.setClickable(element.getIsClickable());
                        textView.setTextColor(ContextCompat.getColor(this,
                                isChromecastEnabled ? R.color.details_header_text_color : R.color.white));
                        textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf"));
                        textView.setPadding(CardHelper.dimenToPixels(getResources(), R.dimen.detail_text_padding_left), 0, 0, 0);
                        // setTextSize takes scaled pixels by default, so the unit is given as
                        // pixels to match the value from dimenToPixels.
                        textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, CardHelper.dimenToPixels(getResources(), R.dimen.detail_subtitle_size));
                        textView.setMaxLines(1);
                        subLayout.addView(textView, indexCounter);
                    }

                    else if (element.getElementType().equalsIgnoreCase("marker")) {
                        if (element.getElementSubtype().equalsIgnoreCase("rating")) {
                            TextView textView = new TextView(this);
                            textView.setText(element.getData());
                            textView.setClickable(element.getIsClickable());
                            textView.setTextColor(ContextCompat.getColor(this,
                                    isChromecastEnabled ? R.color.details_header_text_color : R.color.white));
                            textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf"));
                            textView.setPadding(CardHelper.dimenToPixels(getResources(), R.dimen.detail_text_padding_left), 0, 0, 0);
                            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rating_star, 0, 0, 0);
                            // The rating star sits 10 px from its text; the raw value is pixels,
                            // not a dimension resource.
                            textView.setCompoundDrawablePadding(10);
                            textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, CardHelper.dimenToPixels(getResources(), R.dimen.detail_rating_size));
                            subLayout.addView(textView, indexCounter);
                        }

                        else if (element.getElementSubtype().equalsIgnoreCase("hd")) {
                            ImageView hdImage = new ImageView(this);
                            hdImage.setImageDrawable(ContextCompat.getDrawable(this, 2131231134));
                            hdImage.setPadding(CardHelper.dimenToPixels(getResources(), R.dimen.detail_text_padding_left), 0, 0, 0);
                            subLayout.addView(hdImage, indexCounter);
                        }

                        else if (element.getElementSubtype().equalsIgnoreCase("cc")) {
                            ImageView ccImage = new ImageView(this);
                            ccImage.setImageDrawable(ContextCompat.getDrawable(this, 2131230977));
                            ccImage.setPadding(CardHelper.dimenToPixels(getResources(), R.dimen.detail_text_padding_left), 0, 0, 0);
                            subLayout.addView(ccImage, indexCounter);
                        }

                        else if (element.getElementSubtype().equalsIgnoreCase("duration")) {
                            TextView durationView = new TextView(this);
                            durationView.setText(element.getData());
                            durationView.setClickable(element.getIsClickable());
                            durationView.setTextColor(ContextCompat.getColor(this,
                                    isChromecastEnabled ? R.color.details_header_text_color : R.color.white));
                            durationView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf"));
                            durationView.setPadding(CardHelper.dimenToPixels(getResources(), R.dimen.detail_text_padding_left), 0, 0, 0);
                            durationView.setCompoundDrawablesWithIntrinsicBounds(2131231178, 0, 0, 0);
                            durationView.setCompoundDrawablePadding(10);
                            durationView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, CardHelper.dimenToPixels(getResources(), R.dimen.detail_subtitle_size));
                            subLayout.addView(durationView, indexCounter);
                        }

                        else {
                            continue;
                        }
                    }

                    else {
                        continue;
                    }
                    indexCounter++;
                }


                detailRowsLayout.addView(subLayout, i);
            }
        }
    }


    /**
     * The call button logs its screen name and opens the dialer for the configured calling number.
     */
    private void onSectionClick(View v) {
        onTitleChanged(AnalyticsEvents.SECTION_NAME);
        dialCallingNumber();
    }


    /**
     * Back arrow in the drawer header; it only acts while the drawer is open.
     */
    private void onCloseDrawerClick(View v) {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }


    /**
     * Copies the toolbar's current title, so the title row matches whatever the toolbar shows at
     * the moment the rows are built.
     */
    private TextView createTitleView(boolean isChromecastEnabled) {
        TextView titleView = new TextView(this);
        titleView.setText(toolbarTitle.getText());
        titleView.setTextColor(ContextCompat.getColor(this,
                isChromecastEnabled ? R.color.details_header_text_color : R.color.white));
        titleView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf"));
        titleView.setPadding(CardHelper.dimenToPixels(getResources(), R.dimen.detail_text_padding_left), 0, 0, 0);
        titleView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, CardHelper.dimenToPixels(getResources(), R.dimen.detail_title_size));
        return titleView;
    }

    /**
     * Logo tap: scrolls the home list to its first item and expands the app bar when home is
     * present, and starts the coach marks if the first one was never built in this activity.
     */
    private void resetToTop() {

      if(HomeFragment2.getInstance()!=null && HomeFragment2.getInstance().recyclerView!=null)
      {
          HomeFragment2.getInstance().recyclerView.scrollToPosition(0);
          appBar.setExpanded(true);
      }
     if(coachMarkOne==null) {
         showLanguageCoach();

     }
    }
    /**
     * Same rule as selectTab: the pager takes any non-negative index, the bottom bar only one
     * below its tab count.
     */
    private void selectBottomTab(int id) {
        if (id >= 0) {
            contentFragment.setPagerItem(id);
        }
        if (bottomBar2 != null) {
            if (id >= 0 && id < bottomBar2.getTabCount()) {
                bottomBar2.selectTabAtPosition(id);

            }
        }
    }

    /**
     * Skip button on the first coach mark; it records that the coach screens were viewed and
     * continues with the notification permission request.
     */
    private void onCoachScreenDismiss(View view) {
        AppPrefs.getInstance(this).putBoxedBoolean("pref_key_coach_screen_viwed", Boolean.TRUE);
        if (coachMarkOne.isShowing()) {
            coachMarkOne.dismiss();
        }
        requestNotificationPermissionIfNeeded();
    }

    /**
     * Sets or clears the given bits in the window's flags; with flags 0b0110, bits 0b0100 and on
     * false the result is 0b0010.
     */
    public void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    /**
     * Only the first five menu entries are searched, matching the bottom-bar slots, and the index
     * of the first entry whose code occurs in url is returned. With codes [home, guide, movies],
     * "movies" gives 2, while "sports" or a null menuList gives 0.
     */
    public int findMenuIndex(String url) {
        int index = 0;
        if (menuList != null) {
            int size = menuList.size() > 5 ? 5 : menuList.size();

            for (int i = 0; i < size; i++) {
                if (url.contains(menuList.get(i).getCode())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * castVisible is also read by showPlayerControls; showing the cast UI refreshes the toolbar
     * padding for the active tab.
     */
    public void setCastVisible(boolean show) {
        castVisible = show;
        if (show) {
            castOverlay.setVisibility(View.VISIBLE);
            setFabVisibility(View.VISIBLE);
            refreshPlayerTab(activeTab);
        } else {
            castOverlay.setVisibility(View.GONE);
            setFabVisibility(View.GONE);
        }
    }


    /**
     * Gives the analytics name of the selected tab while the bottom bar is visible; an unlisted
     * tab id keeps the not-available value, and a hidden bar returns it directly.
     */
    @SuppressLint("NonConstantResourceId")
    public String getCurrentTabName() {
        String tabName = AnalyticsTracker.notAvailableValue;
        if (null != bottomBar2 && this.bottomBar2.getVisibility() == View.VISIBLE) {


            switch (bottomBar2.getCurrentTabId()) {
                case R.id.nav_home:
                    tabName = AnalyticsTracker.homeTab;
                    break;
                case R.id.nav_guide:
                    tabName = "Live_TV";
                    break;
                case R.id.nav_games:
                    tabName = AnalyticsTracker.gamesMenuScreen;
                    break;
                case R.id.nav_movies:
                    tabName = AnalyticsTracker.moviesTab;
                    break;
                case R.id.nav_ondemand:
                    tabName = AnalyticsTracker.catchupMenuScreen;
                    break;
                case R.id.nav_shows:
                    tabName = AnalyticsTracker.tvShowsMenuScreen;
                    break;
            }
            return tabName;

        } else {
            return AnalyticsTracker.notAvailableValue;
        }
    }


    public void showChromecastLoading(boolean show) {
        Logger2.log("chromeCast", "showChromecastLoading : " + pendingCastMedia);

        // The loading view is shown only while an item is waiting to be cast, but hiding does not
        // depend on it; title and subtitle are reset on every call.
        if (show) {
            if (pendingCastMedia != null) {
                chromecastLoadingController.setVisibility(View.VISIBLE);
            }
        } else {
            chromecastLoadingController.setVisibility(View.GONE);

        }
        chromecastLoadingController.setTitle("ChromeCast");
        chromecastLoadingController.setSubTitle("Loading.. Please wait");
    }

    /**
     * Returns "" when the player container holds no PlayerFragment.
     */
    public String getCurrentPlayerPath() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.player_fragment_container);
        if (fragment instanceof PlayerFragment) {
            return ((PlayerFragment) fragment).getPagePath();
        }
        return "";

    }


    /**
     * Third and last coach mark, anchored on the filter icon; its skip button goes to
     * dismissLanguageCoach, which closes this tooltip, and its main button to
     * onClickFilterTooltip.
     */
    public void showFilterTooltip() {
        filterTooltip = new CoachHighlight.CoachMarkBuilder(this)
                .anchorView(searchView.rootView.findViewById(R.id.filterImage))
                .setTitle(R.string.coach_filter_text)
                .setGravity(Gravity.START)
                .setDismissOnTouchOutside(false)
                .setFullscreenClickable(false)
                .setOffset(dragOffset)
                .setCancelable(true)
                .setOnDismiss(this::setCoachScreenViewedFourth)
                .setAnimated(false)
                .setDrawShadow(false)
                .setDisableAnimation(false)
                .setBackgroundColor(getResources().getColor(R.color.background))
                .setRadius(CoachMarkUtils.dpToPx(50.0F))
                .setLayout(R.layout.highlight_filter, R.id.highlight_title)
                .setAutoHideArrow(true)
                .build();
        filterTooltip.findViewById(R.id.highlight_skip).setOnClickListener(this::dismissLanguageCoach);
        filterTooltip.findViewById(R.id.highlight_button).setOnClickListener(this::onClickFilterTooltip);
        filterTooltip.show();
    }

    /**
     * The progress flag is changed only when the drawer's progress bar exists, unlike
     * hideProgress, which always clears it.
     */
    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            setProgressFlags(true);
        }
    }

    /**
     * Central entry for opening content in the player. It remembers the item, serializes it to
     * configJson, opens the player panel if it is closed and adds analytics params; a Card or
     * String path goes to loadAndPlay and any other item is treated as a ContentPage and goes to
     * startPlayback. Content already playing under the same path only expands the panel.
     */
    public void goToDetail(Object item, HashMap<String, String> params) {

        pendingCastMedia = item;
        convertedContent = item;
        Logger2.log("OnItemClick", " goToDetail :: isNowPlayingPath " + pendingUrl);

        Logger2.log("OnItemClick", " goToDetail :: currentItemTargetPath " + lastPageKey);

        if (item instanceof Card){
            Card newCard = (Card) item;
            if (isSupportedUrl(newCard.getTarget().getPath())){
                if (currentFragment instanceof PlayerFragment)
                    ((PlayerFragment) currentFragment).hideMiniControls();
                return;
            }
            Logger2.log("OnItemClick", " isNowPlaying :: "+isSupportedUrl(newCard.getTarget().getPath()));
        }else if (item instanceof ContentPage) {
            if (isSupportedUrl(((ContentPage) item).getPageInfo().getPath())){
               return;
            }
        }else if (item != null){
            if (isSupportedUrl(item.toString())){
                return;
            }
        }

        // If Gson cannot serialize the item, the previous configJson is kept and the error is only
        // printed.
        try {
            configJson = new JSONObject(new Gson().toJson(item));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The player's flags are reset whichever state the panel is in.
        if (watchWhileLayout.state != 0) {
            if (currentFragment instanceof PlayerFragment) {
                ((PlayerFragment) currentFragment).resetFlags();
            }
        } else {

            if (currentFragment instanceof PlayerFragment) {
                ((PlayerFragment) currentFragment).resetFlags();
            }
        }

        // State 0 means the panel is not shown: it is switched to 1, animated when possible and
        // shown, and Card or String items also make the panel content visible.
        if (watchWhileLayout.state == 0) {
            castVisible = false;
            watchWhileLayout.state = 1;
            watchWhileLayout.transitioning = false;

            if (watchWhileLayout.canAnimate()) {
                watchWhileLayout.startAnimation(watchWhileLayout.animation);
            }

            watchWhileLayout.showPanel();
            if (item instanceof Card || item instanceof String) {
                watchWhileLayout.setPanelVisible(true);
            }
        } else {
            if (item instanceof Card || item instanceof String) {
                if (watchWhileLayout.state != 1) {
                    watchWhileLayout.setPanelVisible(true);
                }
            }
        }

        // A null params map is replaced by a new one; "source" and "origin_medium" are overwritten
        // every time, and "tabName" is filled from the bottom bar's current tab only when the
        // caller did not set it.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("source", "AppOpen");
        params.put("origin_medium", "Carousel");
        if (!params.containsKey("tabName")) {
            params.put("tabName", bottomBar2.getCurrentTab().getTitle());
        }


        if (item instanceof Card || item instanceof String) {
            if (currentFragment instanceof PlayerFragment) {
                String path = "";
                if (item instanceof String) {
                    path = (String) item;
                } else {
                    path = ((Card) item).getTarget().getPath();
                }

                // pendingUrl takes the new path before the comparison, so reopening the path
                // already in the player only expands the panel instead of restarting playback.
                pendingUrl = path;
                if(getCurrentPlayerPath()!=null&&pendingUrl!=null
                       )
                {
                    if (pendingUrl.equalsIgnoreCase(getCurrentPlayerPath())) {
                        expandWatchWhile();
                        return;
                    }

                }

                params.put("dialog_key_target_path", path);
                ((PlayerFragment) currentFragment).loadAndPlay(pendingUrl, lastClickTime, this, buttonType, params);
            }
        } else {
            watchWhileLayout.setPanelVisible(true);
            // contentLoaded is set by the cast hand-back paths to keep the stream position in
            // lastClickTime for one call; otherwise the start position is reset to 0 so new
            // content starts from the beginning.
            if (contentLoaded) {
                contentLoaded = false;
            }else{
                lastClickTime = 0;
            }
            hideSystemUi();

            if(getCurrentPlayerPath()!=null&&pendingUrl!=null
            )
            {
                // This branch casts to ContentPage, so any item that is not a Card or String must
                // be a ContentPage.
                String playerPath=((ContentPage) item).getPageInfo().getPath();
                pendingUrl=playerPath;
                lastPageKey=playerPath;
                if(playerPath.equalsIgnoreCase(getCurrentPlayerPath()))
                {
                       expandWatchWhile();
                       return;
                }

            }
                if (currentFragment instanceof PlayerFragment) {
                    pendingUrl = ((ContentPage) item).getPageInfo().getPath();
                    lastPageKey = pendingUrl;
                    params.put("dialog_key_target_path", pendingUrl);

                    ((PlayerFragment) currentFragment).startPlayback(item, lastClickTime, buttonType, params);
                }
        }
        // lastPageKey is set by the ContentPage path, so the cast controls are checked three
        // seconds after content with a known page key is opened.
        if(lastPageKey != null && !lastPageKey.isEmpty()) {

            Handler handler = new Handler();
            handler.postDelayed(() -> {
                showPlayerControls();
            }, 3000L);

        }

    }


    /**
     * Request code 18: onActivityResult refreshes the docked player on RESULT_OK and rebuilds the
     * pager when the screen returns 19.
     */
    public void openPackages() {
        Intent i = new Intent(this, LoadScreenActivity.class);
        i.putExtra(AppKeys.SCREEN_TYPE, ScreenType.PACKAGES_MAIN);
        i.putExtra(AppKeys.NAV_FROM, "button");
        startActivityForResult(i, 18);
    }

    /**
     * Opens the panel with the same steps goToDetail uses when the state is 0, but loads nothing;
     * the panel content is made visible in either case.
     */
    public void expandWatchWhile() {
        if (watchWhileLayout.state == 0) {
            watchWhileLayout.state = 1;
            watchWhileLayout.transitioning = false;

            if (watchWhileLayout.canAnimate()) {
                watchWhileLayout.startAnimation(watchWhileLayout.animation);
            }

            watchWhileLayout.showPanel();

        }
        watchWhileLayout.setPanelVisible(true);

    }

    /**
     * The tooltip text depends on the games feature flag: "true" (any case) selects the text
     * variant that mentions games.
     */
    public void showBottomMenuTooltip() {

        String isGameFeatureAvailable = OttSDK.getInstance().getApplicationManager().getAppConfigurations().getIsGamesFeatureEnabled();
        CoachHighlight.CoachMarkBuilder coachMarkBuilder = new CoachHighlight.CoachMarkBuilder(this)
                .anchorView(bottomBar2);
        int titleRes = !TextUtils.isEmpty(isGameFeatureAvailable) && isGameFeatureAvailable.equalsIgnoreCase("true")
                ? R.string.coach_bottomsheet_text1 : R.string.coach_bottomsheet_text;

                bottomMenuTooltip =coachMarkBuilder
                .setTitle(titleRes)
                .setGravity(Gravity.TOP)
                .setDismissOnTouchOutside(false)
                .setFullscreenClickable(false)
                .setCancelable(false)
                .setOnDismiss(this::setCoachScreenViewedSecond)
                .setOffset(0.0F)
                .setAnimated(false)
                .setDrawShadow(false)
                .setDisableAnimation(false)
                .setOverlayColor(getResources().getColor(R.color.background))
                .setShape(1)
                .setBackgroundColor(getResources().getColor(R.color.background))
                .setLayout(R.layout.highlight_bottom, R.id.highlight_title)
                .setAutoHideArrow(true)
                .build();
        bottomMenuTooltip.findViewById(R.id.highlight_button).setOnClickListener(this::onClickBottomMenuTooltip);
        bottomMenuTooltip.show();
    }


    /**
     * HIDE_NOT_ALWAYS leaves the keyboard open when it was shown with a forced request.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // A detached view has no window token, so prefer the focused view's token
        View view = getCurrentFocus();
        if (view == null) {
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Hides the close icon, cart and search menu items, as setActionBarVisible(true) does, without
     * touching the up arrow.
     */
    public void hideSearchMenuItems() {
        if (closeIcon != null) {
            closeIcon.setVisibility(View.GONE);
        }
        if (cartMenuItem != null) {
            cartMenuItem.setVisible(false);
        }

        if (searchMenuItem2 != null) {
            searchMenuItem2.setVisible(false);
        }


    }

    /**
     * Consumes the activation request set by handleDeepLink2: the flag is cleared first so the
     * section opens once, then currentSection is opened as a deep link.
     */
    public void handleDeepLink() {
        if (activatePackageRequested) {
            activatePackageRequested = false;
            NavigationUtils.openNavigationFragment(MainActivity.this, currentSection, "fromdeeplink");
        }

    }

    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        setProgressFlags(false);

    }

    /**
     * Pauses the docked mini player; onWatchWhileMinimized and the cast session start call it so
     * local playback stops while casting.
     */
    public void stopFragmentPlayback() {
        if (null != currentFragment) {
            if (currentFragment instanceof PlayerFragment) {
                ((PlayerFragment) currentFragment).pauseMiniPlayer();
            }
        }

    }

    /**
     * Showing gives an up arrow and hides the cart, search and close items. Hiding restores the
     * drawer icon, syncs the drawer toggle, uses the overlay toolbar layout on the first page and
     * the padded one elsewhere, and shows cart and search again; onCreate's setSupportActionBar
     * guarantees the action bar exists.
     */
    public void setActionBarVisible(boolean show) {
        if (show) {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            if (closeIcon != null) {
                closeIcon.setVisibility(View.GONE);
            }
            if (cartMenuItem != null) {
                cartMenuItem.setVisible(false);
            }
            if (searchMenuItem2 != null) {
                searchMenuItem2.setVisible(false);
            }
        } else {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
            drawerToggle.setDrawerIndicatorEnabled(true);
            drawerToggle.syncState();
            if (contentFragment != null) {
                Log.e("TAG", "CurrentTAB" + contentFragment.getCurrentPage());
                if (contentFragment.getCurrentPage() == 0) {
                    setToolbarPadding(false, 0, true);
                    try {
                        if (appBar != null) {
                            appBar.setExpanded(true, true);
                        }
                    }catch (Exception e){}
                } else {
                    setToolbarPadding(true, 0, false);
                }

            }
            if (closeIcon != null) {
                closeIcon.setVisibility(View.GONE);
            }
            if (cartMenuItem != null) {
                cartMenuItem.setVisible(true);
            }

            if (searchMenuItem2 != null) {
                searchMenuItem2.setVisible(true);
            }
        }

    }


    /**
     * Enters fullscreen; the navigation bar is hidden with sticky immersive mode only on devices
     * without a permanent menu key.
     */
    public void hideSystemUi() {
        Logger2.log("SystemUI", "hide system UI");

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // This snippet hides the system bars.
        if (!ViewConfiguration.get(this).hasPermanentMenuKey()) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * Asks the player to pause if it is playing; nothing happens unless currentFragment is a
     * PlayerFragment.
     */
    public void resumeFragmentPlayback() {
        if (null != currentFragment) {
            if (currentFragment instanceof PlayerFragment) {
                ((PlayerFragment) currentFragment).pausePlayerIfPlaying();
            }
        }
    }

    /**
     * Starts the mini player only when no cast session is connected, so local audio does not play
     * over the receiver.
     */
    public void showFragmentControls() {
        if (null != currentFragment) {
            if (currentFragment instanceof PlayerFragment) {
                if (castSession == null || !castSession.isConnected())
                    ((PlayerFragment) currentFragment).playMiniPlayer();
            }
        }
    }
    public final String logTag = getClass().getSimpleName();
    public String lastSearchTerm = "";

    /**
     * Hides every tab, shows only those whose code is recognized with the menu's text, font and
     * icon, and rebuilds menuList in a fixed order (home, guide, catchup, catch-up, games, movies,
     * tvshows, search) whatever the input order. [movies, home, search, news] becomes [home,
     * movies, search]; unknown codes are dropped and a repeated code keeps its last entry.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public List<Menu> setupBottomMenu(List<Menu> menuList) {
        if (this.menuList != null) {
            this.menuList.clear();
        }
        if (this.menuList == null) {
            this.menuList = new ArrayList<>();
        }
        this.menuList.addAll(menuList);
        int size = menuList.size();
        bottomBar2.findViewById(R.id.nav_guide).setVisibility(View.GONE);
        String globalDisplay = OttSDK.getInstance().getApplicationManager().getAppConfigurations().getIsGamesFeatureEnabled();
        // With the games flag non-empty and not "false" the games tab starts hidden, otherwise the
        // on-demand tab does; the loop below can show them again. With the flag "yes" neither is
        // shown, since games needs exactly "true" and on-demand needs the flag empty or "false".
        if (!TextUtils.isEmpty(globalDisplay) && !globalDisplay.equalsIgnoreCase("false")) {
            bottomBar2.findViewById(R.id.nav_games).setVisibility(View.GONE);
        } else {
            bottomBar2.findViewById(R.id.nav_ondemand).setVisibility(View.GONE);
        }
        bottomBar2.findViewById(R.id.nav_movies).setVisibility(View.GONE);
        bottomBar2.findViewById(R.id.nav_shows).setVisibility(View.GONE);
        bottomBar2.findViewById(R.id.nav_home).setVisibility(View.GONE);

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
                    if (!TextUtils.isEmpty(globalDisplay) && globalDisplay.equalsIgnoreCase("true")) {
                        bottomBar2.findViewById(R.id.nav_games).setVisibility(View.VISIBLE);
                        (((TextView) bottomBar2.findViewById(R.id.nav_games).findViewById(R.id.bb_bottom_bar_title))).setText(menuList.get(i).getDisplayText());
                        (((TextView) bottomBar2.findViewById(R.id.nav_games).findViewById(R.id.bb_bottom_bar_title))).setTypeface(appTypeface);
                        (((AppCompatImageView) bottomBar2.findViewById(R.id.nav_games).findViewById(R.id.bb_bottom_bar_icon))).setImageDrawable(getResources().getDrawable(R.drawable.icn_game));
                        menuHashMap.put(menuList.get(i).getCode(), menuList.get(i));
                    }
                    break;
                case "search":
                    menuHashMap.put(menuList.get(i).getCode(), menuList.get(i));
                    break;
            }
        }
        // Styling runs after visibility is settled so every tab, shown or not, gets the centered
        // layout.
        styleBottomBarTabs();
        this.menuList.clear();
        if (menuHashMap.containsKey("home")) {
            this.menuList.add(menuHashMap.get("home"));
        }
        if (menuHashMap.containsKey("guide")) {
            this.menuList.add(menuHashMap.get("guide"));
        }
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
     * Called from onStop, onDestroy and back presses: if any coach mark is still on screen, the
     * coach screens are recorded as viewed so they do not reappear next launch.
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

    public boolean isBottomBarVisible() {
        return bottomBar2 != null && bottomBar2.getVisibility() == View.VISIBLE;
    }

    /**
     * Reads the isCastConnected field, not the isCastConnected() method, which returns
     * castConnected. The REST cache is turned off only for a grid that is in neither favourites
     * nor search mode, and the field is cleared afterwards so this runs once per setting.
     */
    public void resetGridCache() {
        if (isCastConnected && getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof GridFragment) {
            GridFragment gridFragment = (GridFragment) Objects.requireNonNull(getSupportFragmentManager().findFragmentById(R.id.contentframe));
            // the cache is switched off only when the grid neither keeps nor uses it
            if (!gridFragment.favouritesMode && !gridFragment.searchMode) {
                RestAdapter.enableCache(false);
            }
            gridFragment.setLoading(false);
            isCastConnected = false;
        }
    }

    /**
     * True when the content frame holds the pager with the guide selected; a NullPointerException
     * while asking is treated as false.
     */
    public boolean isContentFragmentPlaying() {
        try {
            return getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof MenuTabsFragment &&
                    ((MenuTabsFragment) getSupportFragmentManager().findFragmentById(R.id.contentframe)).isGuideSelected();
        } catch (NullPointerException exception) {
            return false;
        }
    }

    /**
     * Rebuilds the pager while keeping its page: the old fragment is removed by tag, a new one
     * replaces the content, and the tab is reselected 20 ms later when the new pager exists, so
     * page 2 before gives page 2 after.
     */
    public void showViewPager() {
        NavigationUtils.saveDefaultNetworks(this);
        loadUserImage();
        int currentPage = 0;
        if (getSupportFragmentManager().findFragmentByTag("viewPagerFragment") != null) {
            getSupportFragmentManager().beginTransaction().remove(Objects.requireNonNull(getSupportFragmentManager().findFragmentByTag("viewPagerFragment"))).commitAllowingStateLoss();
        }
        if (null != contentFragment) {
            currentPage = contentFragment.getCurrentPage();
        }
        fragmentListener = contentFragment = new MenuTabsFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.contentframe, contentFragment, "viewPagerFragment").commitAllowingStateLoss();
        int finalCurrentPage = currentPage;
        new Handler().postDelayed(() -> selectBottomTab(finalCurrentPage), 20);
    }

    /**
     * True when the pager shows the recordings page; a NullPointerException gives false.
     */
    public boolean isPagerStatePending() {
        try {
            return getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof MenuTabsFragment &&
                    ((MenuTabsFragment) getSupportFragmentManager().findFragmentById(R.id.contentframe)).isRecordingsSelected();
        } catch (NullPointerException exception) {
            return false;
        }
    }

    /**
     * In landscape, stores the home list's first visible position in retryCount, clamping a
     * negative position to 0.
     */
    public void updateTopOffset(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (HomeFragment2.getInstance() != null) {
                int max = Math.max(HomeFragment2.getInstance().getFirstVisiblePosition(), 0);
                retryCount = max;
            }
        }
    }

    /**
     * Hands content back to the local player when a cast session ends, unless a cast route change
     * was started from the close area. If the cast state is still connected the panel is only
     * expanded; otherwise the receiver's position becomes the start position and the last item is
     * reopened locally when it matches what the player holds.
     */
    public void handlePendingItem() {
        castSession = castContext.getSessionManager().getCurrentCastSession();
        if (castContext != null && castContext.getCastState() == 4) {
            expandWatchWhile();
            return;
        }
        // Setting contentLoaded keeps the stream position read below in lastClickTime through the
        // next goToDetail.
        contentLoaded = true;
        if (castSession != null && castSession.getRemoteMediaClient() != null && castSession.getRemoteMediaClient().getMediaInfo() != null) {
            if (castContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getStreamDuration() > 0L)
                lastClickTime = castContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getApproximateStreamPosition();
            else lastClickTime = 0L;
        }
        OttLog.error("itemObjTemp", "++++++++++" + convertedContent);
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

                // configJson came from Gson serialization of either type, so it is read as a
                // ContentPage first and read again as a Card when no page info results.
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
     * The page index is computed from the content string before the new pager is created; the tab
     * is selected 20 ms later, once the pager exists.
     */
    public void showViewPagerAt(String content) {
        int page_number = findMenuIndex(content);
        fragmentListener = contentFragment = new MenuTabsFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.contentframe, contentFragment, "viewPagerFragment").commitAllowingStateLoss();
        new Handler().postDelayed(() -> selectTab(page_number), 20);
    }

    /**
     * With the pager showing it is rebuilt and the banner flag cleared. Otherwise the flag is true
     * for any fragment that is not a GridFragment, and also for a GridFragment that is a
     * DetailsFragment.
     */
    public void updateFragmentState() {
        boolean isVPFrag = getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof MenuTabsFragment;
        if (isVPFrag) {
            showViewPager();
            isBannerShown = false;
        } else {
            isBannerShown = !(getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof GridFragment) ||
                    getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof DetailsFragment;
        }
    }

    /**
     * A null search term is stored as an empty string.
     */
    public void setCurrentSearch(String lastSearch) {
        if (lastSearch != null) {
            lastSearchTerm = lastSearch;
        } else {
            lastSearchTerm = "";
        }
    }

    /**
     * A section list reloads its sections and a details page refetches its data; any other
     * fragment is left as it is.
     */
    public void refreshCurrentFragment() {
        if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof SectionListFragment) {
            ((SectionListFragment) Objects.requireNonNull(getSupportFragmentManager().findFragmentById(R.id.contentframe))).loadSection(false);
        } else if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof DetailsFragment) {
            ((DetailsFragment) Objects.requireNonNull(getSupportFragmentManager().findFragmentById(R.id.contentframe))).fetchPageData();
        }
    }

    public void enableNavigation() {
        if (HomeFragment2.getInstance() != null) {
            HomeFragment2.getInstance().refreshCurrentSections(true);
        }
    }

    /**
     * hideProgress runs before the isFinishing check so the bar never stays visible. A user
     * flagged for the NPS scale gets the rating dialog once; a failure with code 1 while a user is
     * stored hides only the sign-in layout, and every other failure shows the signed-out header.
     */
    public void loadUserInfo() {
        showProgress();
        OttSdkBridge.getSdk(this).getUserManager().getUserInfo(new UserManager.UserCallback<User>() {

            @Override
            public void onSuccess(User result) {
                hideProgress();
                if (isFinishing()) return;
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

        // The drawer adapter is refreshed right away, without waiting for the user request to
        // finish.
        if (null != menuAdapter) {
            menuAdapter.refresh();
        }
    }

    /**
     * The flag is set to false before asking. On Android 8 and later the request uses game usage,
     * accepts delayed focus and delivers focus changes on a Handler for the calling thread;
     * earlier versions use the music stream. The request result is only logged.
     */
    public void requestAudioFocus() {
        setHasAudioFocus(false);
        int foc;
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
     * Clears the requested path, then shows the play button instead of pause when the player
     * exists and is not set to play; currentFragment must be a PlayerFragment.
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
     * Locks landscape, enters immersive mode and records mode 1. scrollOffset is set to 1 so a
     * later drag fades from full opacity. When the screen already reports landscape and the panel
     * is not expanded, the panel is shown in fullscreen mode.
     */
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
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !watchWhileLayout.isExpanded) {
            setWatchWhileMode(true);
        }
        if (currentFragment instanceof PlayerFragment) {
            ((PlayerFragment) currentFragment).seekBar.setVisibility(View.INVISIBLE);
            // A visible replay icon means playback finished, so the fullscreen replay button
            // replaces it and the error UI is reset; otherwise the error state is restored and the
            // end of stream checked.
            if (((PlayerFragment) currentFragment).replayIcon.getVisibility() == View.VISIBLE) {
                ((PlayerFragment) currentFragment).replayButton.setVisibility(View.VISIBLE);
                ((PlayerFragment) currentFragment).replayIcon.setVisibility(View.GONE);
                ((PlayerFragment) currentFragment).resetErrorUi();
            } else {
                ((PlayerFragment) currentFragment).restoreError();
                ((PlayerFragment) currentFragment).checkEndOfStream();
            }
            ((PlayerFragment) currentFragment).restoreErrorState();
        }
    }

    /**
     * Updates the title of the EPG filter fragment tagged "filter"; if none is attached nothing
     * happens.
     */
    public void applyFilter(String str) {
        EpgFilterFragment filterFragment = (EpgFilterFragment) getSupportFragmentManager().findFragmentByTag("filter");
        if (filterFragment != null) {
            filterFragment.setTitle(str);
        }
    }
    public boolean hasAudioFocus = false;
    public boolean isPlayerPaused = false;
    PageHost bannerListener;
    private TextView subtitleText;
    String currentImageUrl = "";

    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore all touches; onCreate, onRestart, onDestroy and
     * onResult clear it.
     */
    public void setWindowFlag(boolean on) {
        if (on) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Blank URLs are ignored. The bitmap is cached on disk and drawn as a circle in the toolbar
     * logo view, and a failed load shows the default image.
     */
    public void loadToolbarImage(String imgUrl) {
        if (imgUrl != null && imgUrl.trim().length() > 0) {
            Glide.with(this)
                    .asBitmap()
                    .load(OttSdkBridge.getImagePath(this,imgUrl))
                    .error(R.drawable.default_img)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)

                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                            roundedBitmapDrawable.setCircular(true);
                            backgroundImage.setImageDrawable(roundedBitmapDrawable);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });
        }
    }

    /**
     * State 2 is answered by minimizing the panel without animation, and state 1 tells the player
     * it is expanded.
     */
    @Override
    public void onWatchWhileStateChanged() {

        if (watchWhileLayout.state == 2) {
            watchWhileLayout.minimize(false);
        }

        if (watchWhileLayout.state == 1) {
            if (currentFragment instanceof PlayerFragment) {
                ((PlayerFragment) currentFragment).onExpanded();
            }
        }

    }

    /**
     * Both themes set the same transparent toolbar with white title; a non-zero theme also
     * registers resetToHome as a back stack listener. showLogo then chooses between the logo and
     * the title.
     */
    public void applyToolbarTheme(int theme, boolean showLogo) {
        Logger2.debug("TAG", "updateToolBarTheme :: showLogo " + showLogo);
        Logger2.debug("TAG", "updateToolBarTheme :: theme " + theme);
        if (theme == 0) {
            toolbar.setBackground(new ColorDrawable(getResources().getColor(R.color.transparent)));
            toolbarTitle.setTextColor(getResources().getColor(R.color.white));

        } else {
            toolbar.setBackground(new ColorDrawable(getResources().getColor(R.color.transparent)));
            toolbarTitle.setTextColor(getResources().getColor(R.color.white));
            getSupportFragmentManager().addOnBackStackChangedListener(
                    () -> resetToHome()
            );
        }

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
        if (currentFragment instanceof PlayerFragment) {
            if (offset == 0) {
                ((PlayerFragment) currentFragment).onSlideSettled();
            } else {
                ((PlayerFragment) currentFragment).onSlideMoving();
            }
            // Alpha for the content behind the panel: offset 1.5 gives 0.25 + 0.5 × 0.75 = 0.625.
            // Above 2 the previous call's alpha is scaled, so with 0.25 stored, offset 2.5 gives
            // 0.125 and successive calls multiply onto each other.
            float alpha;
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

            // Within 0..1 the status bar blends toward black by 1 - offset: offset 0 gives black
            // and offset 1 gives the normal status bar color.
            if (offset >= 0 && offset <= 1) {

                updateStatusBarAlpha(1 - offset);
            }

            setContentAlpha(alpha);
            scrollOffset = alpha;
        }
    }

    /**
     * Restores the system bars, then picks the toolbar layout. For tab 0 a receiver that is
     * playing or paused leaves the layout untouched; otherwise the overlay layout is used only on
     * the first page while the pager is in the content frame.
     */
    public void refreshPlayerTab(int currentTab) {
        showSystemUi();

        OttLog.error("updateValue", "++++++++++" + currentTab);
        if (currentTab == 0) {
            if (castSession != null && (castSession.getRemoteMediaClient() != null) && (castSession.getRemoteMediaClient().isPlaying() || castSession.getRemoteMediaClient().isPaused())) {
                OttLog.error("updateValue", "is 0 Chromecast playing");
                return;
            }
        }
        if (contentFragment != null) {
            Log.e("TAG", "CurrentTAB" + contentFragment.getCurrentPage());
            if (contentFragment.getCurrentPage() == 0) {
                if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof MenuTabsFragment) {

                    setToolbarPadding(false, 0, true);


                } else {
                    setToolbarPadding(true, 0, false);
                }
            } else {
                setToolbarPadding(true, 0, false);
            }

        }

    }

    /**
     * Clears the fragment reference and tag kept for the search page.
     */
    public void clearActiveFragment() {
        activeFragment = null;
        currentFragmentTag = "";
    }

    /**
     * The count is taken before popping: 1 means the pop returns to the root, so the dock and
     * bottom bar are shown, while 2 or more keeps them hidden. A failed pop still reaches the
     * finally block, and a destroyed activity keeps them hidden.
     */
    public void popFragmentSafely() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        try {
            getSupportFragmentManager().popBackStack();
            searchView.closedByBackStack = true;
        } catch (Exception e) {
            // a failed pop still updates the dock player below
        } finally {
            setDockPlayerVisible(!isDestroyed() && count <= 1);
        }
    }

    /**
     * Does nothing unless casting is available. A connected receiver whose player state is other
     * than 1 keeps the cast UI and closes the panel; otherwise the cast UI is hidden. The session
     * is then refetched and the panel closed while it is connected.
     */
    public void exitMiniPlayer() {
        OttLog.error(logTag, "exitMiniPlayer");
        if (adsEnabled) {
            if (castSession != null && castSession.isConnected() && castSession.getRemoteMediaClient() != null && castSession.getRemoteMediaClient().getMediaStatus() != null && castSession.getRemoteMediaClient().getMediaStatus().getPlayerState() != 1) {
                setCastVisible(true);
                watchWhileLayout.close();
            } else {
                setCastVisible(false);
            }
            initPlaybackSession();
            if (castSession != null && castSession.isConnected()) {

                watchWhileLayout.close();

            }
        }

    }

    /**
     * Takes the first comma-separated value of the deep link extra, so "a/b,c" yields "a/b". The
     * value is consumed once: it moves to currentSection, the shared field is cleared and the
     * extra removed. An expanded player is backed out of, overlays and detail or error pages are
     * closed, and after 500 ms the target is opened or the activation request recorded.
     */
    public void handleDeepLink2() {
        String url = getIntent().getStringExtra("key_deep_link_url");
        if (url != null && !url.isEmpty()) {
            String[] deeplinkarray = url.split(",");
            if (deeplinkarray.length > 0) {
                String deeplink = deeplinkarray[0];
                if (deeplink != null && !deeplink.isEmpty()) {
                    OTTApplication.languageCode = deeplinkarray[0];
                }
            }
        }

        // The deep link is read from the shared field, so one set elsewhere is also handled here
        // even when the intent has no extra.
        String deepLink = OTTApplication.languageCode;

        if (deepLink != null && !deepLink.isEmpty()) {

            currentSection = OTTApplication.languageCode;
            OTTApplication.languageCode = "";
            castPlaying = true;
            getIntent().removeExtra("key_deep_link_url");
            if (getSupportFragmentManager().findFragmentById(R.id.player_fragment_container) instanceof PlayerFragment) {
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

            Fragment currentFrag = getSupportFragmentManager().findFragmentById(R.id.contentframe);
            if (currentFrag instanceof DetailsFragment2) {
                getSupportFragmentManager().popBackStack();
            }
            if (currentFrag instanceof ErrorFragment) {
                getSupportFragmentManager().popBackStack();
            }

            Logger2.debug("TAG", "direct");

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (drawerLayout != null) {
                        drawerLayout.closeDrawers();
                    }

                    if (searchView != null && searchView.isSearchOpen()) {
                        searchView.closeSearch();
                    }

                    if (AppConstants.flagI && getIntent().hasExtra("activatePackage") && getIntent().getSerializableExtra("activatePackage") != null) {
                        activatePackageRequested = true;
                    } else {
                        NavigationUtils.openNavigationFragment(MainActivity.this, deepLink, "fromdeeplink");
                    }
                }
            }, 500);

        }
    }

    /**
     * Puts the player into docked mode 2. Phones lock portrait and tablets follow the sensor, the
     * player container is padded by the mini controls' height, the expanded and error views are
     * hidden and the play, pause or replay controls match the player's state. Home refresh is
     * disabled while this runs and enabled again at the end.
     */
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


        // currentFragment is cast without an instanceof check, so it must be the player fragment
        // here.
        if (currentFragment != null && ((PlayerFragment) currentFragment).miniControls != null) {
            int height = ((PlayerFragment) currentFragment).miniControls.getMeasuredHeight();
            playerContainer.setPadding(0, playerContainer.getPaddingTop(), 0, height);
        }

        showSystemUi();
        scrollOffset = 0.0f;
        backStackMode = 2;

        if (HomeFragment2.getInstance() != null) {
            HomeFragment2.getInstance().setRefreshEnabled(false);
        }

        PlayerFragment playerFragment = (PlayerFragment) currentFragment;
        if (playerFragment.expandedControls.getVisibility() == View.VISIBLE)
            playerFragment.expandedControls.setVisibility(View.GONE);

        if (playerFragment.dockErrorText.getVisibility() == View.VISIBLE)
            playerFragment.dockErrorText.setVisibility(View.GONE);

        if (playerFragment.closeErrorButton.getVisibility() == View.VISIBLE)
            playerFragment.closeErrorButton.setVisibility(View.GONE);

        playerFragment.resetErrorUi();
        playerFragment.restoreErrorState();

        playerFragment.miniControls.setVisibility(View.VISIBLE);
        if (!playerFragment.isLiveContent())
            playerFragment.seekBar.setVisibility(View.VISIBLE);
        // A replay button that is not GONE means playback ended, so the docked view shows only the
        // replay icon.
        if (playerFragment.replayButton.getVisibility() != View.GONE) {
            playerFragment.replayButton.setVisibility(View.INVISIBLE);
            playerFragment.pauseButton.setVisibility(View.GONE);
            playerFragment.playButton.setVisibility(View.GONE);
            playerFragment.replayIcon.setVisibility(View.VISIBLE);
        } else {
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

        // A favourites grid under the dock reloads its list so changes made in the player appear.
        if ((getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof GridFragment) && getSupportFragmentManager().findFragmentByTag("favourites") != null) {
            if (((GridFragment) getSupportFragmentManager().findFragmentById(R.id.contentframe)).favouritesMode) {
                ((GridFragment) getSupportFragmentManager().findFragmentById(R.id.contentframe)).loadFavourites(false);
            }
        }

        if (EpgFragment.getInstance() != null) {
            EpgFragment.getInstance().resumed = true;
            Logger2.debug("isFirstTime", "  " + EpgFragment.getInstance().resumed);
        }


        // While casting the pager is not refreshed; otherwise a favourites tab is reloaded, and
        // the first page is reloaded once after a pause.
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

        if (bottomBar2 != null && contentFragment != null &&
                contentFragment.getCurrentPage() == 0 && isPlayerPaused) {
            isPlayerPaused = false;
            contentFragment.notifyPagerChanged();
        }

        if (HomeFragment2.getInstance() != null) {
            HomeFragment2.getInstance().setRefreshEnabled(true);
        }

    }

    /**
     * Attaches a new empty adapter to the search view; this adapter is separate from
     * searchAdapter, which the query listener keeps updating.
     */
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

    /**
     * At the root, the pager is rebuilt unless the result extras report signin_status true; a null
     * intent also rebuilds it, and a result with no extras throws inside the try and skips the
     * rebuild. Each request code then gets its own follow-up below.
     */
    @Override
    protected void onActivityResult(int requestCode, int intentResult, Intent intent) {

        super.onActivityResult(requestCode, intentResult, intent);

        Logger2.debug("currentFragment", "" + getSupportFragmentManager().findFragmentById(R.id.contentframe));
        boolean isOnMainScreen;
        try {
            isOnMainScreen = getSupportFragmentManager().getBackStackEntryCount() == 0;
        } catch (Exception e) {
            isOnMainScreen = false;
        }
        if (isOnMainScreen) {
            try {
                if (intent != null ? !intent.getExtras().getBoolean("signin_status") : true) {
                    showViewPager();
                }
            } catch (Exception e) {
                // missing result extras are ignored here
            }
        }

        Logger2.debug("OnActivity for result", "code " + intentResult);
        // Codes 9, 10 and 11 all reopen the page recorded in lastPageKey.
        if (requestCode == 9 || requestCode == 10 || requestCode == 11) {

            NavigationUtils.openTargetPath(MainActivity.this, lastPageKey, null);

        } else if (requestCode == 9002) {
            if (intentResult != RESULT_OK) {
                Log.e(logTag, "onActivityResult: app download failed");
            }
        } else if (requestCode == 0) {
            // Code 0 reloads the user and reopens the item that was waiting to play.
            loadUserInfo();
            goToDetail(pendingCastMedia, null);
        } else if (requestCode == 16) {
            // Code 16 is the sign-up screen started from the drawer. A successful result rebuilds
            // the pager away from the root and refreshes a docked player's cast state; otherwise
            // only the user header is reloaded.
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
                // A sign-in started from settings returns to settings, again for code 15 if the
                // user is still signed out.
                if (intent != null && intent.getExtras().getBoolean(AppConstants.fromSettingsSignInKey)) {
                    Intent intent1 = new Intent(this, LoadScreenActivity.class);
                    intent1.putExtra("listType", true);
                    intent1.putExtra(AppKeys.LIST_TYPE, ListType.SETTINGS_MENU);
                    intent1.putExtra(AppKeys.NAV_FROM, ListType.SETTINGS_MENU);
                    intent1.putExtra(AppKeys.SCREEN_TYPE, ListType.SETTINGS_MENU);
                    intent1.putExtra("Navigation_From", getCurrentTabType());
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
                recyclerView.getAdapter().notifyDataSetChanged();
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
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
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

    /**
     * Order matters: coach state is saved and open search is closed first, then an open drawer is
     * closed or handleBackPress consumes the press. Otherwise two presses within one second on the
     * first page exit, and a press on another page returns to the first tab after 500 ms.
     */
    @Override
    public void onBackPressed() {
        updateCoachScreenPreference();
        if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof DetailsFragment2 && isTablet) {
            castPlaying = false;
        }
        if (searchView != null && searchView.isSearchOpen() && bottomBar2.getVisibility() == View.VISIBLE) {
            Logger2.debug("status", "isSearchOpen");
            searchView.closeSearch();
        }
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            OttLog.error("onBackPressed", "++++++++");

            if (handleBackPress()) {
                return;
            }
        }

        // The second press of the exit pair releases analytics and cancels SDK requests before the
        // default back behaviour finishes the activity.
        if (exitPending) {
            PlayerAnalytics.release();
            PlayerAnalytics.reset();
            OttSdkBridge.getSdk(this).cancelAllRequests();
            super.onBackPressed();
            return;
        }

        if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
            if (contentFragment != null && contentFragment.getCurrentPage() != 0) {
                new Handler().postDelayed(() -> resetBottomNavigation(), 500);
            } else {
                exitPending = true;
                Toast.makeText(this, getResources().getString(R.string.back_to_exit), Toast.LENGTH_SHORT).show();

                new Handler().postDelayed(() -> resetExitPending(), 1000);
            }
        }

    }

    /**
     * Handles the drawer header buttons after closing the drawer: sign-up opens for result 16,
     * sign-in for result 15, and sign-out opens the logout dialog once while isDeepLinkHandled
     * guards it.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {

        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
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
                if (!isDeepLinkHandled) {
                    isDeepLinkHandled = true;
                    showLogoutDialog();
                }
                break;

        }
    }

    /**
     * Main button of the bottom-menu tooltip: it closes the tooltip, records the coach screens as
     * viewed and asks for notification permission.
     */
    public void onClickBottomMenuTooltip(View v) {

        if (bottomMenuTooltip.isShowing()) {
            bottomMenuTooltip.dismiss();
        }

        AppPrefs.getInstance(MainActivity.this).putBoxedBoolean("pref_key_coach_screen_viwed", true);
        requestNotificationPermissionIfNeeded();
    }

    /**
     * Last step of the coach chain; the tooltip's dismiss listener records the viewed flag, and
     * bannerListener is told when it is set.
     */
    public void onClickFilterTooltip(View v) {

        if (filterTooltip.isShowing()) {
            filterTooltip.dismiss();
        }

        if (bannerListener != null) {
            bannerListener.onFilterTooltipClosed();
        }
    }

    /**
     * Closes the language coach and opens the search coach.
     */
    public void onClickLanguageTooltip(View v) {

        if (coachMarkOne.isShowing()) {
            coachMarkOne.dismiss();
        }

        showSearchCoach();
    }

    /**
     * Closes the search coach and opens the filter coach.
     */
    public void onClickSearchTooltip(View v) {

        if (carouselBanner.isShowing()) {
            carouselBanner.dismiss();
        }

        showFilterTooltip();
    }

    /**
     * Recomputes the player layout for the new configuration. On tablets while casting with a
     * recorded page, the top entry is popped and a PageFragment for that page is added, and
     * lastPageKey is cleared so this happens once.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Logger2.info(logTag, "#onConfigurationChanged");

        watchWhileLayout.updateLayout(true);


        if (isTablet && castPlaying && !lastPageKey.isEmpty()) {
            getSupportFragmentManager().popBackStack();
            Fragment pageFragment = new PageFragment();
            Bundle bundle = new Bundle();
            bundle.putString(AppKeys.MENU_ITEM_CODE, lastPageKey);
            lastPageKey = "";
            bundle.putBoolean("fromdeeplink", getIntent().getBooleanExtra("fromdeeplink", false));
            pageFragment.setArguments(bundle);
            bundle.putString(AppKeys.SCREEN_SOURCE, "fromdeeplink");
            getSupportFragmentManager().beginTransaction().add(R.id.contentframe, pageFragment, "navigationfragment").commit();

        }
    }

    /**
     * Leaves a crash-log breadcrumb whenever the content view changes.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        FirebaseCrashlytics.getInstance().log(logTag + "  onContentChanged");
    }
    private TextView recordView;
    ImageView castCloseIcon;
    CoachHighlight coachScreen;
    List<String> itemCodes;
    public boolean isLoaded = false;
    public boolean isAutoPlay = false;
    public int pendingSelection = 0;

    /**
     * Sets up the whole screen. Night mode and push registration happen before super.onCreate,
     * then views, drawer, bottom bar, player fragment, search view and listeners are wired, and
     * loadConfiguration at the end builds the pager asynchronously.
     */
    @SuppressLint({"SetTextI18n", "SourceLockedOrientationActivity", "UseCompatLoadingForDrawables"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Forced before super.onCreate so the light theme is applied when the activity's views are
        // first inflated.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        isTablet = getResources().getBoolean(R.bool.isTablet);
        if (!isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The push client registers with the app id and key from resources, and its registration
        // id and region are passed to CleverTap when a default instance exists.
        MiPushClient.setRegion(Region.Global);
        MiPushClient.registerPush(this, getResources().getString(R.string.xiaomi_app_id), getResources().getString(R.string.xiaomi_app_key));
        String token = MiPushClient.getRegId(this);
        String region = MiPushClient.getAppRegion(this);
        if(CleverTapAPI.getDefaultInstance(this)!=null) {
            CleverTapAPI.getDefaultInstance(this).pushXiaomiRegistrationId(token,region, true);
        }else {
            Logger2. logDebug(logTag, "CleverTapApi is null");
        }
        super.onCreate(savedInstanceState);
        FirebaseCrashlytics.getInstance().log(logTag +"  onCreate");
        Logger2. logDebug(logTag, "#onCreate");
        setContentView(R.layout.activity_home);
        showNotificationSnackbar();

        // registerForActivityResult has to run before the activity is started, so the permission
        // launcher is created here and not when the permission is first needed.
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(), isGranted -> requestNotificationPermission(isGranted));

        setWindowFlag(false);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        try {
            CastMediaHelper.getInstance(this);
        } catch (Exception e) {
        }
        // System bar backgrounds are excluded from the fade so they do not flash during enter and
        // exit transitions.
        Transition fade = new Fade();
        fade.excludeTarget(android.R.id.statusBarBackground, true);
        fade.excludeTarget(android.R.id.navigationBarBackground, true);
        getWindow().setExitTransition(fade);
        getWindow().setEnterTransition(fade);
        activeTab = (int) getResources().getDimension(R.dimen.content_layout_bottom);
        handler = new Handler();
        toolbar = findViewById(R.id.toolBar);
        toolbar.setBackgroundResource(R.color.transparent);
        // setSupportActionBar must run before any getSupportActionBar call; later methods rely on
        // it with requireNonNull.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbarTitle = findViewById(R.id.toolbar_title);

        backgroundImage = (ImageView) findViewById(R.id.toolbar_logo);
        ImageView paybtnImage = (ImageView) findViewById(R.id.toolbar_pay);
        toolbarContainer = findViewById(R.id.toolbar_item_layout);
        logoImage =(ImageView)findViewById(R.id.toolbar_language_home);
        TextView toolbarLanguage = findViewById(R.id.toolbar_languagetitle);
        TextView paybtnText = (TextView) findViewById(R.id.toolbar_paytitle);
        packagesButton = findViewById(R.id.toobar_paybutton);
        callButton = findViewById(R.id.toobar_callbutton);
        recordView = findViewById(R.id.toolbar_record);

        paybtnImage.setOnClickListener(v -> onJoinClick(v));
        paybtnText.setOnClickListener(v -> onJoinClick(v));
        contentLayout = findViewById(R.id.contentframe);

        castCloseIcon = findViewById(R.id.castClose);
        bannerContainer = findViewById(R.id.closeArea);
        orientationUtils = new OrientationUtils(MainActivity.this);
        // While casting, tapping the close area opens the player's route button
        bannerContainer.setOnClickListener(new View.OnClickListener() {

            private PlayerFragment playerFragment;

            @Override
            public void onClick(View v) {
                if (castSession.isConnected()) {
                    if (currentFragment != null)
                        playerFragment = (PlayerFragment) currentFragment;
                    isRefreshing = true;
                    if (playerFragment != null)
                        playerFragment.mediaRouteButton.performClick();
                }
            }
        });
        //Chromecast
        castManager = CastManager.getInstance(MainActivity.this);
        castOverlay = findViewById(R.id.bottom_layout);
        chromecastLoadingController = findViewById(R.id.chromecast_loadingView);
        miniController = findViewById(R.id.miniController_new);
        ViewStub stub_Layout = (ViewStub) findViewById(R.id.miniController1);
        // The mini-controller stub is inflated only when casting is available; otherwise bottomBar
        // stays null and setFabVisibility keeps the cast UI hidden.
        if (CastUtils.Companion.isCastAvailable(this)) {
            View stubView = stub_Layout.inflate();
            bottomBar = stubView.findViewById(R.id.castMiniController);
        }

        logoImage.setOnClickListener(v -> resetToTop());
        toolbarLanguage.setOnClickListener(v -> onDebouncedClick(v));

        packagesButton.setOnClickListener(this::onSignInClick);
        callButton.setOnClickListener(this::onSectionClick);


        // Initialize drawerLayout and navigationView
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        if (isTablet) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            // On tablets the drawer is half the screen width, so a 1600 px screen gives an 800 px
            // drawer.
            navigationView.getLayoutParams().width = width / 2;
        }
        final View headerLayout = navigationView.getHeaderView(0);
        ImageView backArrow = headerLayout.findViewById(R.id.nav_back);
        backArrow.setOnClickListener(this::onCloseDrawerClick);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerToggle.syncState();
        drawerLayout.addDrawerListener(drawerToggle);
        // Opening the drawer dismisses any action bottom sheet; sliding records the current tab's
        // analytics name and whether the drawer is partly open.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                if (ActionBottomSheetDialogFragment.getInstance() != null && ActionBottomSheetDialogFragment.getInstance().bottomSheetDialog != null &&
                        ActionBottomSheetDialogFragment.getInstance().bottomSheetDialog.isShowing())
                    ActionBottomSheetDialogFragment.getInstance().bottomSheetDialog.dismiss();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                AppConstants.homeScreenName = getCurrentTabName();
                isDrawerSlidingOpen = slideOffset > 0;
            }
        });
        drawerLayout.setOnClickListener(v -> ignoreClick(v));

        try {
            // A missing extras bundle throws here and leaves isCoachShown false.
            isCoachShown = getIntent().getExtras().getBoolean("fromSignup");
        } catch (Exception ignored) {
        }

        if (OttSDK.getInstance() == null)
            OttSdkBridge.createSdk(this);


        if (getIntent() != null && getIntent().hasExtra("isRestarted"))
            isAutoPlay = getIntent().getBooleanExtra("isRestarted", false);

        // After a password change the sign-in screen opens at once with code 15.
        if(getIntent() != null && getIntent().hasExtra("Password_Changed")) {
            Intent mIntent = new Intent(MainActivity.this, LoadScreenActivity.class);
            mIntent.putExtra(AppKeys.SCREEN_TYPE, ScreenType.SIGNIN);
            mIntent.putExtra(AppKeys.NAV_FROM, AnalyticsTracker.hamburgerMenuName);
            mIntent.putExtra(AppConstants.comingFromKey, AnalyticsTracker.hamburgerMenuName);
            mIntent.putExtra(AppKeys.NAV_FROM_PATH, AnalyticsTracker.hamburgerMenuName);
            startActivityForResult(mIntent, 15);
        }

        loginLayout = headerLayout.findViewById(R.id.userloginLayout);
        filterPanel = headerLayout.findViewById(R.id.userloggedInLayout);
        Button signInButton = loginLayout.findViewById(R.id.sign_in_button);
        Button signUpButton = loginLayout.findViewById(R.id.sign_up_button);

        durationText = filterPanel.findViewById(R.id.username);
        errorView = filterPanel.findViewById(R.id.userEmail);
        phoneNumberView=filterPanel.findViewById(R.id.tv_profile);
        Typeface typeface = Typeface.createFromAsset(getAssets(),
                "fonts/Lato-Bold.ttf");
        appTypeface = Typeface.createFromAsset(getAssets(),
                "fonts/Lato-Regular.ttf");

        signInButton.setTypeface(typeface);
        signInButton.setOnClickListener(this);

        signUpButton.setOnClickListener(this);
        signUpButton.setTypeface(typeface);
        filterPanel.findViewById(R.id.sign_out_button).setOnClickListener(this);

        PreferenceManager preferenceManager = OttSDK.getInstance().getPreferenceManager();
        // Sign-up is shown only when IP info exists and its country code is not "IN"; otherwise it
        // is hidden and the sign-in button gets the border style.
        if (preferenceManager.getIpInfo() != null && !preferenceManager.getIpInfo().getCountryCode().equalsIgnoreCase("IN")) {
            signUpButton.setVisibility(View.VISIBLE);
        }else{
            signUpButton.setVisibility(View.GONE);
            signInButton.setBackgroundResource(R.drawable.evberen_border_button);
        }

        recyclerView = (RecyclerView) headerLayout.findViewById(R.id.recycler_view_menu_items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The drawer adapter is created here but attached in initMainFragments, after the
        // configuration request completes.
        menuAdapter = new NavMenuAdapter(this, ListType.MAIN_MENU, "", "", null);
        TextView version = (TextView) headerLayout.findViewById(R.id.version_text);
        version.setText("Version 2.2.5");
        progressBar = (ProgressBar) headerLayout.findViewById(R.id.drawerprogressBar);
        progressBar.setVisibility(View.GONE);
        toolbar.setNavigationOnClickListener(view -> onMenuViewClick(view));
        appBar = (AppBarLayout) findViewById(R.id.appBarContainer);
        collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsingtoolbarlayout);

        bottomBar2 = (BottomBar) findViewById(R.id.bottomBar);
        // The games flag, non-empty and not "false", chooses the games tab set instead of the
        // standard one.
        String enableGames = OttSDK.getInstance().getApplicationManager().getAppConfigurations().getIsGamesFeatureEnabled();
        if(!TextUtils.isEmpty(enableGames) && !enableGames.equalsIgnoreCase("false")){
            bottomBar2.setItems(R.xml.bottom_bar_games_menu);
        }else{
            bottomBar2.setItems(R.xml.bottom_bar_tabs_menu);
        }
        bottomBar2.setBackgroundColor(getResources().getColor(R.color.toolbar_bg));
        bottomBar2.setDefaultTabPosition(0);
        bottomBar2.setOnTabSelectListener(tabSelectListener);
        bottomBar2.setOnTabReselectListener(bottomBarTabListener);
        pendingSelection = getResources().getDisplayMetrics().widthPixels;
        watchWhileLayout = (WatchWhileLayout) findViewById(R.id.watch_while_layout);
        watchWhileLayout.setListener(this);
        playerContainer = (FrameLayout) findViewById(R.id.player_fragment_container);
        playerContainerView = playerContainer;
        // The only PlayerFragment of the activity; methods throughout the class cast
        // currentFragment to it.
        currentFragment = new PlayerFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.player_fragment_container, currentFragment).commitAllowingStateLoss();
        // The first listener records whether the app bar is fully expanded (offset 0); the second
        // one has an empty body.
        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, i) -> onAppBarOffsetChanged(appBarLayout, i));
        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, i) -> onAppBarOffsetIgnored(appBarLayout, i));
        Configs configs = OttSdkBridge.getSdk(this).getApplicationManager().getAppConfigurations();
        String checkChannel = configs.getPlayLastChannelOnLaunch();
        if(configs.getPopularSectionCodes()!=null && !configs.getPopularSectionCodes().isEmpty())
            AppConstants.topMoviesAndShowsKeys = configs.getPopularSectionCodes();
        String lastChannelUrl = AppPrefs.getInstance(this).getString("lastchannel");
        Bundle bundle = null;
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
        }
        // The last channel autoplays only when the configuration enables it, a non-blank channel
        // path is stored and the launch came from the splash screen; the loaded page goes through
        // goToDetail with "Last Played Channel" as its origin.
        if(checkChannel != null && checkChannel.equalsIgnoreCase("true") && lastChannelUrl != null  && lastChannelUrl.trim().length() > 0  &&  bundle != null && bundle.getBoolean("splashscreen")) {
            AppConstants.defaultFlagObject = Boolean.TRUE;
            OttSdkBridge.getPageContentByPath(this, lastChannelUrl, NavigationUtils.getSelectedContentFilter(this), new OttSdkBridge.ApiStatusListener() {
                @Override
                public void onSuccess(Object response) {
                    ContentPage pageContent = (ContentPage) response;
                    if (currentFragment != null)
                        ((PlayerFragment) currentFragment).hideMiniControls();
                    HashMap<String, String> extras = new HashMap<>();
                    extras.put("Navigation_From", "Last Played Channel");
                    goToDetail(pageContent,extras);
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    Toast.makeText(MainActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }

        // Casting is enabled only when cards allow it and the cast framework is available on the
        // device.
        if (CardHelper.chromecastEnabled) {
            adsEnabled = CastUtils.Companion.isCastAvailable(this);

        } else
            adsEnabled = false;
        // The same flag: the options menu's cast button and onResume/onPause's cast session
        // listener read it as castEnabled.
        castEnabled = adsEnabled;

        try {
            // A cast framework error leaves sessionManager and castContext null.
            if (adsEnabled) {
                sessionManager = CastContext.getSharedInstance(this).getSessionManager();
                castContext = CastContext.getSharedInstance(this);
            }
        } catch (Exception e) {
        }
        getSupportFragmentManager().addOnBackStackChangedListener(this::updateBackNavigation);
        // The adapter's second callback argument arrives as handleNavClick's position and its
        // fourth as the from code that selects the branch.
        menuAdapter.setListener((view, type, data, position) -> handleNavClick(view, type, data, position));
        // bindDetailViews must run before setDetailsVisible(false), which hides scrollView.
        bindDetailViews();
        this.setDetailsVisible(false);
        initSearchView();
        updateCallAndPackageButtons();


        postRefreshLayout();
        searchView.setBackgroundColor(getResources().getColor(R.color.searchappbar1));
        searchView.setCloseIcon(getResources().getDrawable(R.drawable.ic_close_black_24dp));
        searchView.setBackIcon(getResources().getDrawable(R.drawable.ic_subscribe_back));
        searchView.setTextColor(Color.WHITE);
        // A transient loss sets the activity flag true and the player's false. Regaining focus
        // resumes playback when no bottom sheet or search is open, outside fullscreen directly and
        // in fullscreen only while castConnected is set.
        audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

                Logger2. logInfo( "Focus", "arrived " + focusChange);
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    setHasAudioFocus(true);
                    if (currentFragment != null && currentFragment instanceof PlayerFragment)
                        ((PlayerFragment) currentFragment).hasAudioFocus = false;
                }
                if (focusChange == AudioManager.AUDIOFOCUS_GAIN || focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) {
                    setHasAudioFocus(false);
                    ((PlayerFragment) currentFragment).hasAudioFocus = true;
                    if (!isFullscreen()) {
                        if (ActionBottomSheetDialogFragment.getInstance() == null && !isMenuVisible() && currentFragment != null && currentFragment instanceof PlayerFragment && ((PlayerFragment) currentFragment).player != null) {
                            ((PlayerFragment) currentFragment).player.setPlayWhenReady(true);
                            ((PlayerFragment) currentFragment).pauseButton.setVisibility(View.VISIBLE);
                            ((PlayerFragment) currentFragment).playButton.setVisibility(View.GONE);
                            ((PlayerFragment) currentFragment).replayIcon.setVisibility(View.GONE);
                        }
                    } else {
                        if (isCastConnected() && ActionBottomSheetDialogFragment.getInstance() == null && !isMenuVisible() && currentFragment != null && currentFragment instanceof PlayerFragment && ((PlayerFragment) currentFragment).player != null) {
                            ((PlayerFragment) currentFragment).player.setPlayWhenReady(true);

                            ((PlayerFragment) currentFragment).pauseButton.setVisibility(View.VISIBLE);
                            ((PlayerFragment) currentFragment).playButton.setVisibility(View.GONE);
                            ((PlayerFragment) currentFragment).replayIcon.setVisibility(View.GONE);
                        }
                    }
                }
            }
        };
        backIcon = findViewById(R.id.iVISP_PartnerIcon);
        loadUserImage();
        // The focus listener is assigned just above because the request passes it to the audio
        // manager.
        requestAudioFocus();
        checkAppVersion();
        if(AppConstants.activatePackagesEnabled && getIntent().hasExtra("activatePackage") && getIntent().getSerializableExtra("activatePackage")!=null){
            showSubscriptionActivation((ActivatePackages) getIntent().getSerializableExtra("activatePackage"));
        }
        if(AppConstants.activatePackagesEnabled && getIntent().hasExtra("fromSignup") && getIntent().getBooleanExtra("fromSignup", false) ){
            NavigationUtils.showSubscriptionActivation(this);
        }
        // Both branches register the same session-expiry handler: it keeps the user's languages as
        // preferred languages, clears the logged-in user, caches and filter preferences, and does
        // not restart the activity.
        if (OttSDK.sInstance == null) {
            OttSDK.init(this, Device.MOBILE, SdkConfig.getConfig(), new OttSDK.OttSDKCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    OttSDK.getInstance().getUserManager().sessionListener(new SessionListener() {
                        @Override
                        public void onSessionExpired(com.evberen.ottsdk.model.Error error) {
                            if (!MainActivity.this.isFinishing()) {
                                String languageStr = "";
                                if(OttSDK.getInstance().getPreferenceManager().getLoggedUser() != null)
                                    languageStr = OttSDK.getInstance().getPreferenceManager().getLoggedUser().getLanguages();
                                Logger2. logInfo("languages : ", languageStr + "  ");
                                OttSDK instance = OttSDK.getInstance();
                                instance.getPreferenceManager().setLoggedInUser("");
                                instance.getPreferenceManager().setPreferedLanguages(languageStr);
                                instance.getPreferenceManager().setPreferedMultiLanguages(languageStr);
                                OTTApplication.getInstance().getIntCache().clear();
                                AppPrefs.getInstance(MainActivity.this).putString("pref_key_genres", "");
                                AppPrefs.getInstance(MainActivity.this).putString("pref_key_default_selected_networks", "");
                                AppPrefs.getInstance(MainActivity.this).putBoxedBoolean("pref_key_filter_reload", Boolean.FALSE);
                            }

                        }
                    });
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {

                }


                @Override
                public void onProgressChanged(double progress) {

                }
            });
        } else {
            OttSDK.getInstance().getUserManager().sessionListener(new SessionListener() {
                @Override
                public void onSessionExpired(com.evberen.ottsdk.model.Error error) {
                    if (!MainActivity.this.isFinishing()) {
                        String languageStr = "";
                        if(OttSDK.getInstance().getPreferenceManager().getLoggedUser() != null)
                            languageStr = OttSDK.getInstance().getPreferenceManager().getLoggedUser().getLanguages();
                        Logger2. logInfo("languages : ", languageStr + "  ");
                        OttSDK instance = OttSDK.getInstance();
                        instance.getPreferenceManager().setLoggedInUser("");
                        instance.getPreferenceManager().setPreferedLanguages(languageStr);
                        instance.getPreferenceManager().setPreferedMultiLanguages(languageStr);
                        OTTApplication.getInstance().getIntCache().clear();
                        AppPrefs.getInstance(MainActivity.this).putString("pref_key_genres", "");
                        AppPrefs.getInstance(MainActivity.this).putString("pref_key_default_selected_networks", "");
                        AppPrefs.getInstance(MainActivity.this).putBoxedBoolean("pref_key_filter_reload", Boolean.FALSE);
                    }
                }
            });
        }
        // The tabs and the home page follow the configuration (loadConfiguration builds the
        // MenuTabsFragment and loads the page content).
        loadConfiguration();
    }
    protected MenuItem mediaRouteMenuItem;
    private TextView userName;
    Section firstSection;
    Section secondSection;
    Section thirdSection;
    MenuItem languagesMenuItem;
    MenuItem filtersMenuItem;
    private boolean isInitialized;
    ImageView languageIcon;
    ImageView filterIcon;
    // 1 while the player is shown full, 2 while it is docked
    private int playerState = 0;
    private boolean castEnabled = false;
    public boolean fromDeepLink = false;

    /**
     * Inflates the toolbar menu, wires the language, filter and search icons, and sets up the cast
     * route button when casting is enabled. The search item is made visible when menuList contains
     * a "search" code. On first launch the coach marks start after 1.5 s; otherwise the
     * notification permission is requested.
     */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        searchMenuItem = menu.findItem(R.id.search);
        languagesMenuItem = menu.findItem(R.id.languages);
        filtersMenuItem = menu.findItem(R.id.filters);

        languageIcon = (ImageView) languagesMenuItem.getActionView().findViewById(R.id.iVLanguage);
        languageIcon.setOnClickListener(view -> onDebouncedClick(view));

        filterIcon = (ImageView) filtersMenuItem.getActionView().findViewById(R.id.iVfilter);
        filterIcon.setOnClickListener(view -> openFilterScreen());

        searchIcon = (ImageView) searchMenuItem.getActionView().findViewById(R.id.iVSearch);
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
        CastManager2.getInstance().setMenuItem(this, mediaRouteMenuItem);
        if (castEnabled) {
            CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu, R.id.media_route_menu_item);
        }
        boolean isCastAvailable = castManager.isCastAvailable();
        castMenuItem.setVisible(isCastAvailable);
        if (castManager.isConnected()) {
            CastManager2.getInstance().setMenuVisible(false);
            castMenuItem.setIcon(R.drawable.ic_media_route_on_connect_mono_dark);
        } else {
            mediaRouteMenuItem.setVisible(true);
            CastManager2.getInstance().setMenuVisible(true);
            castMenuItem.setIcon(R.drawable.ic_media_route_off_connect_mono_dark);
            if (CastManager2.getInstance().isCastConnected()) {
                castMenuItem.setVisible(false);
            }

        }
        // This final call hides the legacy cast item whatever was decided above; the icon choices
        // still apply.
        castMenuItem.setVisible(false);

        boolean isCoachViewed = AppPrefs.getInstance(this)
                .getBoxedBoolean("pref_key_coach_screen_viwed");
        if (!isCoachViewed) { // show Coach Screen for the first time
            new Handler().postDelayed(this::showLanguageCoach, 1500);
        } else {
            requestNotificationPermissionIfNeeded();
        }

        return true;
    }


    /**
     * The playback duration is sent before super.onDestroy, while the player fragment is still
     * usable; coach state is saved and the window made touchable again.
     */
    @Override
    public void onDestroy() {
        ((PlayerFragment) currentFragment).sendPlaybackDuration();
        super.onDestroy();
        updateCoachScreenPreference();
        Logger2.debug(logTag, "onDestroy");
        FirebaseCrashlytics.getInstance().log(logTag + "  onDestroy");
        setWindowFlag(false);
        if (orientationUtils != null) {
            orientationUtils.disableAutoRotate();
        }
        if (isAutoPlay) {

            isAutoPlay = false;
        }
    }

    /**
     * Reads the deep link from the delivered intent and handles it like handleDeepLink2, but marks
     * fromDeepLink, checks watchWhileLayout.active and always opens the target after 500 ms. Cast
     * listening is registered again when casting is enabled.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger2.info(logTag, "#onNewIntent");
        Logger2.info("onNewIntent", "#onNewIntent");
        FirebaseCrashlytics.getInstance().log(logTag + "  onNewIntent");

        String deepLinkUrl = intent.getStringExtra("key_deep_link_url");
        if (deepLinkUrl != null && !deepLinkUrl.isEmpty()) {
            String[] test = deepLinkUrl.split(",");
            if (test.length > 0) {
                String onlyValue = test[0];
                if (onlyValue != null && !onlyValue.isEmpty()) {
                    OTTApplication.languageCode = test[0];
                }
            }
        }
        Logger2.info(logTag, "#fromDeepLink");
        final String deepLink = OTTApplication.languageCode;
        if (deepLink != null && !deepLink.isEmpty()) {
            OTTApplication.languageCode = "";
            fromDeepLink = true;
            if (getSupportFragmentManager().findFragmentById(R.id.player_fragment_container) instanceof PlayerFragment) {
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
            if (ActionBottomSheetDialogFragment.getInstance() != null) {
                if (ActionBottomSheetDialogFragment.getInstance().bottomSheetDialog != null) {
                    if (ActionBottomSheetDialogFragment.getInstance().bottomSheetDialog.isShowing()) {
                        ActionBottomSheetDialogFragment.getInstance().bottomSheetDialog.dismiss();
                    }
                }
            }
            Fragment contentFragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
            if (contentFragment instanceof DetailsFragment2) {
                FragmentManager fragmentManager = getSupportFragmentManager();
               fragmentManager.popBackStack();
            }
            if (contentFragment instanceof ErrorFragment) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.popBackStack();
            }
            Logger2.info(logTag, "#fromDeepLink");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (drawerLayout != null)
                        drawerLayout.closeDrawers();
                    if (searchView != null && searchView.isSearchOpen()) {
                        searchView.closeSearch();
                    }
                    NavigationUtils.openNavigationFragment(MainActivity.this, deepLink, "fromdeeplink");
                }
            }, 500L);
        }
        if (castEnabled) {
                initPlaybackSession();
                sessionManager.addSessionManagerListener(castSessionListener, CastSession.class);
            if (castSession != null && castSession.isConnected()) {
                setCastVisible(true);
            }
        }
    }

    /**
     * The listener is removed and castSession dropped so no stale session is used while paused;
     * onResume fetches it again.
     */
    @Override
    public void onPause() {
        Logger2.debug(logTag, "onPause");
        FirebaseCrashlytics.getInstance().log(logTag + "  onPause");
        if (sessionManager != null) {
            sessionManager.removeSessionManagerListener(castSessionListener, CastSession.class);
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


    /**
     * Registers the cast session and device listeners, makes sure the SDK exists, loads bottom
     * templates when the card cache is empty, and sets the cast UI from the session state. When
     * pendingUpdateType holds 1 the update check runs again.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger2.debug(logTag, "onResume");
        FirebaseCrashlytics.getInstance().log(logTag + "  onResume");
        if (castEnabled) {
                initPlaybackSession();
                sessionManager.addSessionManagerListener(castSessionListener, CastSession.class);

        }
        castManager.addDeviceListener(castListener);
        castManager.addChangeListener(discoveryListener);
        castManager.addMiniController(miniController);
        if (OttSDK.getInstance() == null)
            OttSdkBridge.createSdk(this);
        if (CardHelper.cardCache.size() == 0)
            NavigationUtils.loadBottomTemplates(this, OttSdkBridge.getSdk(this));
        if (castSession != null
                && castSession.isConnected()) {
            setFabVisibility(View.VISIBLE);
        } else {
            setFabVisibility(View.GONE);

        }
        if (pendingUpdateType != -1 &&
                pendingUpdateType == 1)
            checkForUpdate(pendingUpdateType);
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

    /**
     * playerState 1 keeps the system bars hidden whenever focus changes; any other value shows
     * them.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger2.debug("MainActivity", "Window focus changes : has focus "
                + hasFocus + " player state " + playerState);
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

    /**
     * For each pane of type "content" the header is filled: movies load the background with a
     * default error image, other content use a poster placeholder. Glide throws
     * IllegalArgumentException for a destroyed activity, which is ignored here.
     */
    public void showContentPage(Object content, int type) {
        if (content != null && content instanceof ContentPage) {
            for (int j = 0; j < ((ContentPage) content).getPageData().size(); j++) {
                PageData pageData = ((ContentPage) content).getPageData().get(j);
                PageInfo pageInfo = ((ContentPage) content).getPageInfo();
                if (pageData.getPaneType().equalsIgnoreCase("content")) {
                    contentLayout2.setVisibility(View.VISIBLE);
                    boolean isMovie;
                    if (pageInfo != null && pageInfo.getAttributes() != null
                            && pageInfo.getAttributes().getContentType() != null
                            && pageInfo.getAttributes().getContentType()
                                .equalsIgnoreCase("movie")) {
                        isMovie = true;
                        backgroundImage2.setVisibility(View.VISIBLE);
                        avatarView.setVisibility(View.GONE);
                        backgroundOverlay.setVisibility(View.VISIBLE);
                        if (!isFinishing()) {
                            try {
                                Glide.with(this)
                                        .load(OttSdkBridge.getImagePath(this, pageData
                                                .getContent().getBackgroundImage()))
                                        .error(R.drawable.default_img)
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

    /**
     * With the pager showing, its current page is refreshed and the content flags are set; any
     * other fragment only sets isBannerShown.
     */
    public void resetContentFragment() {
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

    /**
     * Called when the player closes: orientation returns to portrait on phones and sensor on
     * tablets, pending items are dropped when the session exists but is disconnected, and the
     * player reports its duration and stops.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public void resetOrientation() {
        if (!isTablet)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        refreshPlayerTab(0);
        if (castSession != null &&
                !castSession.isConnected()) {
            pendingCastMedia = null;
            convertedContent = null;
        }
        if (currentFragment instanceof PlayerFragment) {
            if (!(castSession != null && castSession.isConnected())) {
                if (contentFragment != null && contentFragment.getCurrentPage() == 1)
                    isPlayerPaused = false;
            }
            ((PlayerFragment) currentFragment).sendPlaybackDuration();
            ((PlayerFragment) currentFragment).stopPlayer();
            MainActivity.this.pendingUrl = "";
        }
        playerState = 0;
    }

    /**
     * Docks or undocks the panel and shows or hides the bottom bar to match. The cast overlay,
     * dock_player_height tall, sits above a visible bottom bar and at the bottom of the parent
     * otherwise; addRule with 0 removes the bottom alignment.
     */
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
            // When the bar appears while isBannerShown is set, the fragment state and toolbar
            // padding are recomputed.
            if (flag && isBannerShown) {
                updateFragmentState();
                setToolbarPadding(true, 0, false);
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.dock_player_height));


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

    /**
     * isPortrait true puts the player container below the action bar and makes the toolbar opaque;
     * false lets content start at the top under a translucent toolbar. In panel mode 2 the bottom
     * padding is the mini controls' height whatever padding was passed.
     */
    @Override
    public void setToolbarPadding(boolean isPortrait, int padding, boolean animate) {
        // a docked player reserves the height of its mini controls
        if (currentFragment != null){
            if (((PlayerFragment) currentFragment).miniControls != null
                    && watchWhileLayout.mode == 2) {
                padding =((PlayerFragment) currentFragment).miniControls.getMeasuredHeight();
            }
        }
        if (playerContainer != null) {
            if (isPortrait) {
                OttLog.debug("toolbar", "true");
                playerContainer.setPadding(0, Objects.requireNonNull(getSupportActionBar()).getHeight(), 0, padding);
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
     * With no active package, or when the request fails, the payments screen opens. Otherwise only
     * the first package is checked: the demo gateway shows the configured message, the two in-app
     * store gateways show a blocked popup whose wording depends on whether the action is an
     * upgrade, and any other gateway opens payments.
     */
    public void checkActivePackages(final String toDoAction, final String contentId, final int requestCode) {
        showProgress();

        OttSdkBridge.getSdk(this).getPaymentManager().getActivePackages(new PaymentManager.PaymentCallback<List<ActivePackagesResponse>>() {
            @Override
            public void onSuccess(List<ActivePackagesResponse> responses) {
                if (isFinishing()) {
                    return;
                }

                hideProgress();
                if (responses.size() == 0) {
                    NavigationUtils.openScreenForResult(MainActivity.this, ScreenType.PAYMENTS,
                            contentId, requestCode, toDoAction);
                } else {
                    final ActivePackagesResponse response = responses.get(0);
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

    /**
     * A null result is the player's: state 1 disables its controller and leaves it docked and
     * pinned, state 2 only pins it. The window is made touchable in every case.
     */
    @Override
    public void onResult(Object data) {
        setWindowFlag(false);
        if (data == null) { // player result
            switch (playerState) {
                case 1:
                    if (currentFragment instanceof PlayerFragment)
                        ((PlayerFragment) currentFragment).
                                setControllerEnabled(false);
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

    /**
     * isPortrait true lets the toolbar scroll and snap and expands it unless withPlayer is set.
     * Otherwise it scrolls only on the first page with the bottom bar visible and nothing cast,
     * and a span count of 4 or more selects the darker translucent color; in every other case it
     * is pinned and expanded.
     */
    public void updateToolbarLayout(boolean isPortrait, boolean withPlayer) {
        AppBarLayout.LayoutParams layoutParams =
                (AppBarLayout.LayoutParams)
                        collapsingToolbar.getLayoutParams();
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
            if (contentFragment != null && contentFragment.getCurrentPage() == 0
                    && !isCastPlaying()
                    && bottomBar2.getVisibility() == View.VISIBLE) {
                layoutParams.setScrollFlags(
                        AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                                AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);

                appBar.setExpanded(true, true);
                if (spanCount < 4) {
                    toolbar.setBackgroundColor(getResources().getColor(R.color.tool_bar_color_tran));
                } else {
                    toolbar.setBackgroundColor(getResources().getColor(R.color.tool_bar_color_tran_bottom));

                }

            } else {
                layoutParams.setScrollFlags(0);

                appBar.setExpanded(true, true);
            }

        }
        collapsingToolbar.setLayoutParams(layoutParams);
    }

    /**
     * Uses the menu entry at the bottom bar's position, preferring its analytics content type over
     * its display text; "Others" when there is no bar or menu, and the catch-up screen when the
     * home fragment reports position -1.
     */
    public String getCurrentTabType() {
        if (bottomBar2 == null)
            return "Others";
        int currentTabPosition = bottomBar2.getCurrentTabPosition();
        String currentTabType = "Others";
        if (currentTabPosition >= 0) {
            if (menuList != null && menuList.size() != 0)
                currentTabType =
                        menuList.get(currentTabPosition).getClevertapContentType() != null ? menuList.
                                get(currentTabPosition).getClevertapContentType() :
                                menuList.get(currentTabPosition).getDisplayText();
        }
        if (HomeFragment2.getInstance().getMenuPosition() == -1) {
            currentTabType = AnalyticsTracker.catchUpMenuScreen;
        }
        return currentTabType;
    }

    public void restorePlayerLayout() {
        if (watchWhileLayout != null) {
            // This is the same docked, pinned state that onResult sets for a player in
            // state 1.
            watchWhileLayout.mode = 2;
            watchWhileLayout.setPinned(true);
            Fragment currentFragment = getSupportFragmentManager().
                    findFragmentById(R.id.player_fragment_container);
            if (currentFragment instanceof PlayerFragment)
                ((PlayerFragment) currentFragment).clearPagePath();
        }
    }
    CoachHighlight coachMarkFirst;
    CoachHighlight coachMarkSecond;
    private Object pendingData;
    CoachHighlight coachMarkThird;
    CoachHighlight coachMarkFourth;
    float currentOffset;
    PageHost navigationListener;
    private TextView toolbarSubtitle;
    public boolean castActive = false;
    public boolean fullscreen = false;
    public boolean castConnected = false;
    public boolean playbackPending = false;
    private HashMap<String, Boolean> featureMap = new HashMap<>();
    private boolean initialized = false;
    private long lastBackPressTime = 0L;
    public boolean isCastPlaying = false;

    /**
     * The network icon loads with a 10% thumbnail first, and both logo and title are shown through
     * setLogoVisibility(true, true).
     */
    public void showNetwork(Networks network) {
        setLogoVisibility(true, true);
        toolbarTitle.setText(network.getTitle());

        Glide.with(this)
                .load(network.getIconUrl())
                .placeholder(R.drawable.default_square_image)
                .error(R.drawable.default_square_image)
                .thumbnail(0.1F)
                .into(backgroundImage);
        backgroundImage.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the system bars, disables the player controller, collapses and minimizes the panel,
     * stops local playback while a cast session is connected, and refreshes the toolbar for the
     * active tab.
     */
    @Override
    public void onWatchWhileMinimized() {
        showSystemUi();
        if (currentFragment instanceof PlayerFragment) {
            ((PlayerFragment) currentFragment).setControllerEnabled(false);
        }
        watchWhileLayout.setCollapsed(true);
        if (watchWhileLayout.isExpanded) {
            watchWhileLayout.minimize();
        }
        if (castSession != null && castSession.isConnected()) {
            stopFragmentPlayback();
        }
        refreshPlayerTab(activeTab);
    }

    /**
     * Both values clear the scroll flags so the toolbar stays put; false also expands the app bar.
     */
    public void setToolbarExpanded(boolean expanded) {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
        if (expanded) {
            params.setScrollFlags(0);
        } else {
            params.setScrollFlags(0);
            appBar.setExpanded(true, true);
        }
        collapsingToolbar.setLayoutParams(params);
    }

    /**
     * Stores the fetched session token unless the activity is finishing; failures are ignored.
     */
    private void loadSessionToken() {
        OttSdkBridge.fetchSessionToken(this, new OttSdkBridge.ApiStatusListener() {
            @Override
            public void onSuccess(Object data) {
                String tokenString = (String) data;
                if (isFinishing()) return;
                AppSettings.getInstance().setSessionToken(tokenString);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
            }
        });
    }

    private void setCoachScreenViewedThird(CoachHighlight highlight) {
        AppPrefs.getInstance(this).putBoxedBoolean("pref_key_coach_screen_viwed", Boolean.TRUE);
    }

    private void setCoachScreenViewedFourth(CoachHighlight highlight) {
        AppPrefs.getInstance(this).putBoxedBoolean("pref_key_coach_screen_viwed", Boolean.TRUE);
    }

    /**
     * The metadata callback hides the loading view and matches the cast overlay to the session's
     * connection. The status callback stops casting and ends the session when the receiver player
     * is idle or unknown with an idle reason of 3 or 4, the cases logged as error or interrupted.
     */
    private RemoteMediaClient.Callback createRemoteMediaCallback() {
        return new RemoteMediaClient.Callback() {
            @Override
            public void onMetadataUpdated() {
                showChromecastLoading(false);
                if (castSession != null) {
                    Log.e("Chromecast", "onMetadataUpdated" + castSession.isConnected());
                    if (castSession.isConnected()) {
                        castOverlay.setVisibility(View.VISIBLE);
                        setFabVisibility(View.VISIBLE);
                        if (castSession.getRemoteMediaClient() != null) {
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
            public void onStatusUpdated() {
                super.onStatusUpdated();
                if (castSession != null && castSession.getRemoteMediaClient() != null) {
                    MediaStatus status = castSession.getRemoteMediaClient().getMediaStatus();
                    // Player idle or unknown: inspect why playback stopped
                    if (status != null && (status.getPlayerState() == 1 || status.getPlayerState() == 0)) {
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
            public void onQueueStatusUpdated() {
                super.onQueueStatusUpdated();
            }

            @Override
            public void onPreloadStatusUpdated() {
                super.onPreloadStatusUpdated();
            }

            @Override
            public void onSendingRemoteMediaRequest() {
                super.onSendingRemoteMediaRequest();
            }
        };
    }

    /**
     * Runs updateFragmentState 50 ms later, after the initial fragment transactions have had a
     * chance to run.
     */
    private void postRefreshLayout() {
        new Handler().postDelayed(() -> updateFragmentState(), 50L);
    }

    private void setContentAlpha(float alpha) {
        contentLayout.setAlpha(alpha);
    }

    private static void onTabSelected(int tabId) {
    }

    /**
     * Ends the one-second window in which a second back press exits.
     */
    private void resetExitPending() {
        exitPending = false;
    }

    /**
     * Installs an update that was already downloaded: the same install status the install listener
     * acts on triggers completeUpdate.
     */
    private void checkUpdateDownloaded() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo info) {
                if (info.installStatus() == 11) {
                    Toast.makeText(getApplicationContext(), "mAppUpdateManager resume", 1).show();
                    showUpdateDownloaded();
                }
            }
        });
    }

    private void onBackViewClick(View view) {
        onBackPressed();
    }

    /**
     * AppBarLayout reports 0 when fully expanded and negative offsets while collapsing, so -120
     * sets the flag false.
     */
    private void onAppBarOffsetChanged(AppBarLayout layout, int verticalOffset) {
        appBarExpanded = verticalOffset == 0;
    }

    private static void onAppBarOffsetIgnored(AppBarLayout layout, int verticalOffset) {
    }

    private static void ignoreClick(View view) {
    }

    // Interpolates each ARGB channel between the two colors by the given fraction
    private int blendColors(float fraction, int startColor, int endColor) {
        // Alpha is read with an unsigned shift so 0xFF stays 255 instead of becoming -1. Each
        // channel moves linearly: red 200 toward 0 at fraction 0.25 gives 200 + (0 - 200) × 0.25 =
        // 150.
        int alpha = startColor >>> 24;
        int red = startColor >> 16 & 0xff;
        int green = startColor >> 8 & 0xff;
        int blue = startColor & 0xff;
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
        toggleDrawer(true);
    }

    private void onSearchViewClick(View view) {
        openSearch();
    }

    /**
     * Success and failure both build the main fragments, so the screen appears even when the
     * configuration request fails; loadPageContent(false) returns without doing anything.
     */
    private void loadConfiguration() {
        OttSdkBridge.getSdk(this).getApplicationManager()
                .getConfigurationData(null, new AppManager.AppManagerCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                if (isFinishing()) {
                    return;
                }
                initMainFragments();
                loadPageContent(false);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (isFinishing()) {
                    return;
                }
                initMainFragments();
                loadPageContent(false);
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

    /**
     * Returns castConnected, set through setCastConnected; this is a separate value from the field
     * of the same name used by resetGridCache.
     */
    public boolean isCastConnected() {
        return castConnected;
    }

    public void setListener(PageHost navigationListener) {
        this.navigationListener = navigationListener;
    }

    public boolean isPlaybackPending() {
        return playbackPending;
    }

    /**
     * Returns the player mode (0, 1 for fullscreen, 2 for docked), not a bottom-bar tab.
     */
    public int getSelectedTab() {
        return backStackMode;
    }

    public String getPendingTitle() {
        return lastCastUrl;
    }

    public Fragment getCurrentFragment() {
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

    /**
     * Returns false for every url, so goToDetail's early returns that depend on it do not trigger.
     */
    public boolean isSupportedUrl(String url) {
        return false;
    }

    /**
     * The details header is shown while the panel reports true and hidden otherwise.
     */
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

    /**
     * Stores into isSearchActive, which isMenuVisible returns; the audio focus listener does not
     * resume playback while it is true.
     */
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

    /**
     * Returns hasAudioFocus, which the focus listener sets true on a transient loss.
     */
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

    /**
     * Cast session callbacks. On start, local playback stops and the cast UI is shown once the
     * session is connected; on ending, content is handed back through handlePendingItem unless a
     * route change was started from the close area; on end, the player is told after 500 ms or the
     * docked layout is restored.
     */
    private class CastSessionListener implements SessionManagerListener<CastSession> {
        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            Logger2.debug("chromeCast", "onSessionStarted");
            if (currentFragment instanceof PlayerFragment) {
                Logger2.debug("chromeCast", "" + ((PlayerFragment) currentFragment).isControlsShowing());
                if (((PlayerFragment) currentFragment).isControlsShowing()) {
                    castActive = true;
                }
            }
            invalidateOptionsMenu();
            castSession = castContext.getSessionManager().getCurrentCastSession();
            if (castSession.isConnected()) {
                stopFragmentPlayback();
                if (currentFragment instanceof PlayerFragment) {
                    ((PlayerFragment) currentFragment).hideMiniControls();
                }
                setCastVisible(true);
            }
            castEnding = false;
            if (castMenuItem != null) {
                castMenuItem.setVisible(false);
            }
            initPlaybackSession();
        }

        @Override
        public void onSessionResumeFailed(CastSession session, int error) {
            Logger2.debug("chromeCast", "onSessionResumeFailed");
            // Copying the field to a local keeps the null check and the call on the same instance.
            MenuTabsFragment fragment = contentFragment;
            if (fragment != null) {
                // A failed resume clears the bottom padding the content fragment keeps for the mini
                // controller, if that fragment exists.
                fragment.setBottomPadding(0);
            }
        }

        @Override
        public void onSessionEnding(CastSession session) {
            Logger2.debug("chromeCast" + session.getSessionId(), "onSessionEnding ");
            castEnding = true;
            setButtonType(ButtonType.NONE);
            // isRefreshing is set when the close area opened the route chooser, in which case the
            // hand-back is skipped.
            if (!isRefreshing) {
                handlePendingItem();
            }
            setFabVisibility(View.GONE);
        }

        @Override
        public void onSessionSuspended(CastSession session, int reason) {
            Logger2.debug("chromeCast", "onSessionSuspended");
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
            invalidateOptionsMenu();
            initPlaybackSession();
        }

        @Override
        public void onSessionEnded(CastSession session, int error) {
            Logger2.debug("TAG" + session.getSessionId(), "onSessionEnded " + error);
            try {
                // castCloseIcon is found in onCreate, so normally the overlay is hidden and the
                // player is told about the ended cast after 500 ms.
                if (castCloseIcon != null) {
                    setFabVisibility(View.GONE);
                    if (currentFragment instanceof PlayerFragment) {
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
            ((PlayerFragment) currentFragment).onDismissChromeCast();
        }

        @Override
        public void onSessionResuming(CastSession session, String sessionId) {
        }

        @Override
        public void onSessionStartFailed(CastSession session, int error) {
            Logger2.debug("chromeCast" + session.getSessionId(), "onSessionStartFailed ");
        }

        @Override
        public void onSessionStarting(CastSession session) {
        }
    }

    public interface ItemChildClickListener {
        void onItemChildClick(View v, int position, Object item, int type);
    }

    /**
     * Same job as PendingRunnable: logs a suggestion batch and applies it to the search adapter.
     */
    class SuggestionsUpdater implements Runnable {
        List<String> suggestions;

        SuggestionsUpdater(List<String> suggestions) {
            this.suggestions = suggestions;
        }

        @Override
        public void run() {
            for (int i = 0; i < suggestions.size(); i++) {
                Log.e("strings: ", "strings:----> " + suggestions.get(i));
            }
            searchAdapter.updateItems(suggestions);
            searchView.setAdapter(searchAdapter);
        }
    }

    // Members called by the other screens (player, EPG, grids, home) and by this class.
    private boolean paymentInProgress = false;
    private boolean castMode = false;
    private String streamPollKey = "";
    public boolean castChooserShown = false;
    public View playerContainerView;
    /**
     * Lets other screens change the bottom tab through selectBottomTab without reaching into the
     * activity's private methods.
     */
    public final NavigationHelper navigationHelper = new NavigationHelper();

    /**
     * Selects a bottom menu entry by its position, as the bottom bar itself does.
     */
    public class NavigationHelper {
        public void selectMenuItem(int index) {
            selectBottomTab(index);
        }
    }

    private void setPaymentInProgress(boolean inProgress) {
        paymentInProgress = inProgress;
    }

    /**
     * isLoaded is the inverse of the progress state: showing progress sets it false, hiding sets
     * it true.
     */
    private void setProgressFlags(boolean inProgress) {
        isLoaded = !inProgress;
    }

    public void setLoading(boolean loading) {
        if (loading) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    public void setPausedState(boolean paused) {
        isPlayerPaused = paused;
    }

    /**
     * Stores the cast mode and shows or hides the cast overlay to match.
     */
    public void setCastMode(boolean casting) {
        castMode = casting;
        setCastVisible(casting);
    }

    public void openContent(Object item, HashMap<String, String> params) {
        goToDetail(item, params);
    }

    public boolean isPipMode() {
        // isInPictureInPictureMode exists from Android 7, so older versions always report false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInPictureInPictureMode();
    }

    public boolean isPipActive() {
        return isPipMode() && !isFinishing();
    }

    /**
     * An overlay is open while the navigation drawer or the search view covers the player.
     */
    public boolean isOverlayOpen() {
        return (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START))
                || (searchView != null && searchView.isSearchOpen());
    }

    /**
     * The picture-in-picture window shows a pause action while playing and a play action while
     * paused.
     */
    public void updatePipActions(boolean playing) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // Request codes 1 and 2 keep separate pending intents for pause and play, so
        // FLAG_UPDATE_CURRENT does not overwrite one action's "play" extra with the other's. The
        // broadcast is limited to this package, and the mutability flag is given explicitly as
        // newer Android versions require.
        Intent actionIntent = new Intent("com.evberen.ott.PIP_CONTROL").setPackage(getPackageName()).putExtra("play", !playing);
        android.app.PendingIntent pendingIntent = android.app.PendingIntent.getBroadcast(this, playing ? 1 : 2, actionIntent,
                android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE);
        android.graphics.drawable.Icon icon = android.graphics.drawable.Icon.createWithResource(this,
                playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        ArrayList<android.app.RemoteAction> actions = new ArrayList<>();
        actions.add(new android.app.RemoteAction(icon, playing ? "Pause" : "Play", playing ? "Pause" : "Play", pendingIntent));
        setPictureInPictureParams(new android.app.PictureInPictureParams.Builder().setActions(actions).build());
    }

    public void setEpg(EPG epg) {
        setCurrentEpg(epg);
    }

    /**
     * Despite its name, this only logs the screen name to analytics.
     */
    public void onTitleChanged(String screenName) {
        AnalyticsEvents.getInstance().logScreen(screenName);
    }

    /**
     * A replay clears the paused flag and asks for audio focus again before playback restarts.
     */
    public void onReplay() {
        setPausedState(false);
        requestAudioFocus();
    }

    /**
     * Opens the cast device chooser of the media route button in the toolbar menu.
     */
    public void showCastChooser() {
        if (mediaRouteMenuItem != null && mediaRouteMenuItem.getActionView() instanceof androidx.mediarouter.app.MediaRouteButton) {
            // showDialog returns whether the chooser was shown, and that result is kept in
            // castChooserShown.
            castChooserShown = ((androidx.mediarouter.app.MediaRouteButton) mediaRouteMenuItem.getActionView()).showDialog();
        }
    }

    public String navigationFrom = "";
    public boolean recordingInProgress = false;

    public void setNavigationFrom(String source) {
        navigationFrom = source;
    }

    /**
     * Forgets the path now playing, so the next content opened is loaded again.
     */
    public void resetPlayer() {
        // Also clears the paused flag, so a page reload after a pause starts normally.
        pendingUrl = "";
        isPlayerPaused = false;
    }

    public void setStreamPollKey(String key) {
        streamPollKey = key;
    }

    public void setSelectedTab(int index) {
        selectTab(index);
    }

    public void setCastingMediaData(JSONObject mediaData) {
        setConfigJson(mediaData);
    }

    public void setAudioFocusLost(boolean lost) {
        setHasAudioFocus(!lost);
    }

    public void resetContentCache() {
        resetGridCache();
    }

    public void openPlans(String toDoAction, String contentId, int requestCode) {
        checkActivePackages(toDoAction, contentId, requestCode);
    }

    /**
     * Menu entries can be checked against the signed-in state once the menus are loaded.
     */
    public boolean isMenuCheckEnabled() {
        // True once setupBottomMenu has stored at least one entry.
        return menuList != null && !menuList.isEmpty();
    }

    private void openSearch() {
        // The search icon is set in onCreateOptionsMenu, so before the menu exists this does
        // nothing.
        if (searchIcon != null) {
            searchIcon.performClick();
        }
    }

    private void openProfile() {
        NavigationUtils.openAccountScreen(this, ListType.ACCOUNT_MENU, new Bundle());
    }

    /**
     * Stops remote playback and clears the playing flag; unless keepSession is true the session is
     * also ended with the receiver told to stop.
     */
    private void stopCastPlayback(boolean keepSession) {
        if (castSession != null && castSession.getRemoteMediaClient() != null) {
            castSession.getRemoteMediaClient().stop();
        }
        setCastPlaying(false);
        if (!keepSession && castContext != null) {
            castContext.getSessionManager().endCurrentSession(true);
        }
    }

    // ToolbarHost and CardGridHost, as the fragments call them.
    @Override
    public void setToolbarOpaque(boolean opaque) {
        // Switches the toolbar between the opaque toolbar color and transparent.
        toolbar.setBackgroundColor(getResources().getColor(opaque ? R.color.toolbar_bg : R.color.transparent));
    }

    @Override
    public void setSubHeaderVisible(boolean visible) {
        toolbarTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showToolbar(boolean show, int padding, boolean animate) {
        toolbar.setVisibility(show ? View.VISIBLE : View.GONE);
        setToolbarPadding(true, padding, animate);
    }

    @Override
    public void setToolbarVisible(boolean visible, int padding, boolean animate) {
        showToolbar(visible, padding, animate);
    }

    @Override
    public void showBackButton(boolean show) {
        setActionBarVisible(show);
    }

    @Override
    public void setBackVisible(boolean visible) {
        setActionBarVisible(visible);
    }

    @Override
    public void showSearchView(boolean show) {
        if (searchMenuItem != null) {
            searchMenuItem.setVisible(show);
        }
    }

    @Override
    public void setSearchVisible(boolean visible, boolean animate) {
        showSearchView(visible);
    }

    @Override
    public void setMenuEnabled(boolean enabled) {
        // LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and blocks opening it by swipe; unlocking
        // restores both.
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    public void setLogoVisible(boolean visible) {
        setLogoVisibility(visible, false);
    }

    @Override
    public void setHomeEnabled(boolean enabled) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(enabled);
        }
    }

    @Override
    public void onCastLoaded() {
        // A loaded cast item updates the cast UI and panel through exitMiniPlayer.
        exitMiniPlayer();
    }

    @Override
    public void onPlayerResumed() {
        requestAudioFocus();
    }

    @Override
    public void onPlayerClosed() {
        // Closing the player resets orientation, pending cast items and player state.
        resetOrientation();
    }

    @Override
    public void clearSearch() {
        // Closes the search view and forgets the search page fragment.
        if (searchView != null) {
            searchView.closeSearch();
        }
        clearActiveFragment();
    }

    @Override
    public void closeSearchPage() {
        popFragmentSafely();
    }
}
