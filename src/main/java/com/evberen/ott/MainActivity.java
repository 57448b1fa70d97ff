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

import androidx.appcompat.app.b_2;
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
import coach.CoachHighlight;
import coach.CoachMarkUtils;
import common.AppConfig;
import app.utils.AppKeys;
import app.utils.AppPrefs;
import common.BundleKeys;
import common.Logger;
import app.utils.NetworkUtils;
import app.utils.OttSdkBridge;
import app.details.MenuTabsFragment;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements WatchWhileLayout.WatchWhileListener, ToolbarHost, View.OnClickListener, CardGridHost, TitleHost, ShowHideListener {

    public interface ItemClickListener {
        public abstract void onItemClick2(View view, int position, Object item);
    }

    /**
     * Pushes a suggestions list into the search adapter and reattaches it, logging each entry
     * first; it is intended to be posted through handler.
     */
    class PendingRunnable implements Runnable {
        List<String> suggestions;

        PendingRunnable(List<String> suggestions) {
            this.suggestions = suggestions;
        }

        @Override
        public void run() {
            for (int i = 0; i < suggestions.size(); i++) {
                Log.e("strings: ", "strings:----> " + suggestions.get(i));
            }
            searchAdapter.setSuggestions(suggestions);
            searchView.setAdapter(searchAdapter);
        }
    }

    private TextView headerText;
    private View loginLayout;
    private ImageView logoImage;
    private LinearLayout toolbarContainer;
    private DrawerLayout drawerLayout;
    public NavigationView navigationView;
    private b_2 drawerToggle;
    private androidx.activity.result.b_2<String> permissionLauncher;
    private CollapsingToolbarLayout collapsingToolbar;
    private Snackbar snackbar;
    public AppBarLayout appBar;
    public WatchWhileLayout watchWhileLayout;
    private Fragment currentFragment;
    SuggestionAdapter searchAdapter;
    private FrameLayout fragmentContainer;
    public MenuTabsFragment contentFragment;
    Handler handler;
    PendingRunnable pendingRunnable;
    private float dragOffset;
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
    private m7.b_2 appUpdateManager;
    private NestedScrollView drawerScrollView;
    private LinearLayoutCompat drawerMenuLayout;
    private AppDialogFragment inAppRatingDialog;
    private ImageView drawerLogo;
    private i5.d_2 castSession;
    private ImageView drawerCloseIcon;
    private i5.r_2 sessionManager;
    private RecyclerView recyclerView;
    private i5.b_2 castContext;
    public ProgressBar progressBar;
    ImageView castIcon;
    private NavMenuAdapter navMenuAdapter;
    private RelativeLayout bannerContainer;
    protected MiniController miniController;
    protected LinearLayout bottomBar;
    CoachHighlight coachMarkOne;
    public CastManager castManager;
    CoachHighlight filterTooltip;
    private Object pendingCastMedia;
    CoachHighlight carouselBanner;
    private Object convertedContent;
    CoachHighlight coachScreenThree;
    CoachHighlight coachScreenFour;
    private RelativeLayout castOverlay;
    float coachMargin;
    MiniController chromecastLoadingController;
    MenuItem cartMenuItem;
    private JSONObject configJson;
    MenuItem loginMenuItem;
    private boolean isMenuLoaded;
    MenuItem notificationMenuItem;
    private View backgroundOverlay;
    public BottomBar bottomBar2;
    ImageView homeIcon;
    private Typeface customTypeface;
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
    /**
     * getClass() returns the runtime class, so a subclass logs under its own simple name.
     */
    public final String TAG = getClass().getSimpleName();
    public boolean contentLoaded = false;
    boolean castVisible = false;
    public String currentUrl = "";
    public boolean isSearchActive = false;
    public boolean castPlaying = false;
    private int backStackMode = 0;
    private boolean contentReady = false;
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
    private boolean exitPending = false;
    public boolean isBannerShown = false;
    private HashMap<String, Boolean> featureFlags = new HashMap<>();
    public String pendingUrl = "";
    public int retryCount = 0;
    private int pendingOrientation = -1;
    private final i5.s_2 castSessionListener = new CastSessionListener();
    private boolean isCastConnected = false;
    public boolean contentRefreshed = false;
    private long lastBackTime = 0L;
    private String lastCastUrl = "";
    private String lastMenuSource = AnalyticsConstants.SOURCE_GUIDE;
    String pendingContentPath = "";
    String pendingContentType = "";
    private boolean isNotificationHandled = false;
    public String selectedLanguages = "";
    private boolean isUpdateChecked = false;
    private String routeAction = "";
    public int activeTab = 0;
    private long lastClickTime = 0L;
    public boolean isDrawerSlidingOpen = false;
    /**
     * Bottom-bar selection handler. Each case moves contentFragment's pager to the menu index
     * found by name and records lastMenuSource; nothing moves while contentFragment is null, but
     * the toolbar padding still changes.
     */
    private final com.roughike.bottombar.OnTabSelectListener tabSelectListener = new com.roughike.bottombar.OnTabSelectListener() {
        @Override
        @SuppressLint("NonConstantResourceId")
        public void onTabSelected(int tabId) {
            switch (tabId) {
                case R.id.nav_games: {
                    setToolbarPadding(true, 0, false);
                    if (contentFragment != null) {
                        contentFragment.setPagerItem(findMenuIndex("games"));
                    }
                    // Each tab compares the previous source with its own source constant before
                    // overwriting lastMenuSource, so the debug line only fires when the user
                    // arrives from a different source. The HashMap built on the next line is
                    // discarded and has no effect.
                    if (lastMenuSource != null && !lastMenuSource.equalsIgnoreCase(AnalyticsConstants.SOURCE_MENU_TAB)) {
                        new HashMap<>().put(AnalyticsConstants.ATTRIBUTE_SOURCE_MENU, lastMenuSource);
                        Logger.debug("TAG", "#ATTRIBUTE_SOURCE_MENU : " + lastMenuSource);
                    }
                    lastMenuSource = AnalyticsConstants.SOURCE_MENU_TAB;
                    break;
                }
                case R.id.nav_guide: {
                    setToolbarPadding(true, 0, false);
                    if (contentFragment != null) {
                        contentFragment.setPagerItem(findMenuIndex("guide"));
                        // isGuideLoaded is reset before onGuideTabSelected() so the guide fragment
                        // sees it as not loaded when it is notified.
                        isGuideLoaded = false;
                        contentFragment.onGuideTabSelected();
                    }
                    if (lastMenuSource != null && !lastMenuSource.equalsIgnoreCase(AnalyticsConstants.SOURCE_GUIDE)) {
                        new HashMap<>().put(AnalyticsConstants.ATTRIBUTE_SOURCE_MENU, lastMenuSource);
                        Logger.debug("TAG", "#ATTRIBUTE_SOURCE_MENU : " + lastMenuSource);
                    }
                    lastMenuSource = AnalyticsConstants.SOURCE_GUIDE;
                    break;
                }
                case R.id.nav_home: {
                    setToolbarPadding(false, 0, false);
                    // Only the home tab passes false as the first padding argument and forces
                    // appBar.x(true, true), while every other tab passes true.
                    appBar.x(true, true);
                    if (contentFragment != null) {
                        contentFragment.setPagerItem(findMenuIndex("home"));
                    }
                    if (lastMenuSource != null && !lastMenuSource.equalsIgnoreCase(AnalyticsConstants.SOURCE_HOME)) {
                        new HashMap<>().put(AnalyticsConstants.ATTRIBUTE_SOURCE_MENU, lastMenuSource);
                        Logger.debug("TAG", "#ATTRIBUTE_SOURCE_MENU : " + lastMenuSource);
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
                        Logger.debug("TAG", "#ATTRIBUTE_SOURCE_MENU : " + lastMenuSource);
                    }
                    lastMenuSource = AnalyticsConstants.SOURCE_MENU_TAB;
                    break;
                }
                case R.id.nav_ondemand: {
                    setToolbarPadding(true, 0, false);
                    if (contentFragment != null) {
                        // The key passes both spellings separated by a pipe; how findMenuIndex
                        // treats the pipe is decided there, not here.
                        contentFragment.setPagerItem(findMenuIndex("catchup|catch-up"));
                    }
                    if (lastMenuSource != null && !lastMenuSource.equalsIgnoreCase(AnalyticsConstants.SOURCE_MENU_TAB)) {
                        new HashMap<>().put(AnalyticsConstants.ATTRIBUTE_SOURCE_MENU, lastMenuSource);
                        Logger.debug("TAG", "#ATTRIBUTE_SOURCE_MENU : " + lastMenuSource);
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
                        Logger.debug("TAG", "#ATTRIBUTE_SOURCE_MENU : " + lastMenuSource);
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
    private final com.roughike.bottombar.OnTabReselectListener tabReselectListener = index -> noopIndex(index);
    CastManager.DiscoveryListener discoveryListener = new CastManager.DiscoveryListener() {
        @Override
        @SuppressLint("UseCompatLoadingForDrawables")
        public void onConnecting() {
            Logger.debug("isChrome", "onConnecting");
            if (castMenuItem != null) {
                // The icon set here is cast to AnimationDrawable on the next line, so the drawable
                // resource must stay an animation or a ClassCastException follows.
                castMenuItem.setIcon(getResources().getDrawable(2131230921));
                ((AnimationDrawable) castMenuItem.getIcon()).start();
            }
        }

        @Override
        public void onDeviceAdded() {
            Logger.debug("isChrome", "onDeviceAdded");
            if (castMenuItem != null) {
                castMenuItem.setVisible(true);
            }
            invalidateOptionsMenu();
        }

        @Override
        public void onAllDevicesRemoved() {
            Logger.debug("isChrome", "onAllDevicesRemoved");
            if (castMenuItem != null) {
                castMenuItem.setVisible(false);
            }
            invalidateOptionsMenu();
        }
    };
    ConnectableDeviceListener castListener = new ConnectableDeviceListener() {
        @Override
        public void onCapabilityUpdated(ConnectableDevice device, List<String> added, List<String> removed) {
            Logger.debug("isChrome", "onCapabilityUpdated");
        }

        @Override
        public void onConnectionFailed(ConnectableDevice device, ServiceCommandError error) {
            Logger.debug("isChrome", "onConnectionFailed");
        }

        @Override
        public void onDeviceDisconnected(ConnectableDevice device) {
            Logger.debug("isChrome", "onDeviceDisconnected");
            if (castMenuItem != null) {
                castMenuItem.setIcon(R.drawable.ic_media_route_off_connect_mono_dark);
            }
            if (miniController != null) {
                miniController.setVisibility(View.GONE);
            }
            // A disconnect re-opens the detail screen for convertedContent only when backStackMode
            // is 1; pendingCastMedia is cleared first so the queued media is not reused.
            if (backStackMode == 1 && convertedContent != null) {
                pendingCastMedia = null;
                goToDetail(convertedContent, null);
            }
        }

        @Override
        public void onDeviceReady(ConnectableDevice device) {
            Logger.debug("isChrome", "onDeviceReady");
            if (castMenuItem != null) {
                castMenuItem.setIcon(R.drawable.ic_media_route_on_connect_mono_dark);
            }
            // castOverlay is used without a null check, unlike castMenuItem and miniController, so
            // it must be bound before any device reports ready.
            castOverlay.setVisibility(View.VISIBLE);
            setFabVisibility(0);
            if (miniController != null) {
                miniController.setVisibility(View.VISIBLE);
            }
            // A ready device re-opens the detail screen only when backStackMode is 2, the
            // counterpart of the disconnect branch, and clears pendingCastMedia the same way.
            if (backStackMode == 2 && convertedContent != null) {
                pendingCastMedia = null;
                goToDetail(convertedContent, null);
            }
        }

        @Override
        public void onPairingRequired(ConnectableDevice device, DeviceService service, DeviceService.PairingType type) {
            Logger.debug("isChrome", "onPairingRequired");
        }
    };
    p7.a_2 installStateListener = new p7.a_2() {
        @Override
        public void a(InstallState state) {
            // Install status 11 leads to resumeAppUpdate(); status 4 unregisters this listener
            // from appUpdateManager, so later status changes are no longer delivered here.
            if (state.c() == 11) {
                resumeAppUpdate();
            } else if (state.c() == 4) {
                if (appUpdateManager != null) {
                    // The unregister is skipped when appUpdateManager is null, so a listener
                    // registered elsewhere stays attached in that case.
                    appUpdateManager.e(MainActivity.this.installStateListener);
                }
            } else if (state.c() != 5 && state.c() != 6 && state.c() != 10 && state.c() != 1 && state.c() != 2) {
                Log.i(MainActivity.this.TAG, "InstallStateUpdatedListener: state: " + state.c());
            }
        }
    };

    static {
        // Set in a static block so it applies before any instance of this activity inflates views.
        androidx.appcompat.app.h_2.K(true);
    }

    private void dismissLanguageCoach(View view) {
        // Both skip handlers write the same "viewed" preference key, so skipping any coach screen
        // marks the whole sequence as viewed.
        AppPrefs.getInstance(this).putBoxedBoolean("pref_key_coach_screen_viwed", Boolean.TRUE);
        // filterTooltip, like carouselBanner in the search skip handler, must already have been
        // built, since it is dereferenced without a null check.
        if (filterTooltip.isShowing()) {
            filterTooltip.dismiss();
        }
        // The notification permission request is chained after the coach screen closes so the two
        // prompts do not overlap.
        requestNotificationPermissionIfNeeded();
    }

    private void dismissCancelDialog(View view) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void showSubscriptionActivation(ActivatePackages packages) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        HashMap dialogData = new HashMap<>();
        dialogData.put(BundleKeys.ACTIVATE_PACKAGES, packages);
        androidx.fragment.app.c_2 dialogFragment = AppDialogFragment.newInstance(DialogType.SUBSCRIPTION_ACTIVATION, dialogData, null);
        // The dialog is added with one transaction and another is committed, then shown via s3
        // under the same tag; o3(false) is applied before showing.
        fragmentManager.n().e(dialogFragment, "subscriptionActivation");
        fragmentManager.n().j();
        dialogFragment.o3(false);
        dialogFragment.s3(fragmentManager, "subscriptionActivation");
    }

    private void dismissSearchCoach(View view) {
        AppPrefs.getInstance(this).putBoxedBoolean("pref_key_coach_screen_viwed", Boolean.TRUE);
        if (carouselBanner.isShowing()) {
            carouselBanner.dismiss();
        }
        requestNotificationPermissionIfNeeded();
    }

    /**
     * Clears the session data and then drops the reference; the status argument is not read.
     */
    private static void resetAppState(Status status) {
        OTTApplication.getInstance().getSessionInfo().clear();
        OTTApplication.getInstance().setSessionInfo(null);
    }

    private void showLanguageCoach() {
        // The coach screens appear only when AppConfig enables them. Any exception while building
        // or showing one is logged and swallowed, so the activity still runs without the coach
        // mark.
        if (AppConfig.coachScreensEnabled) {
            try {
                // The margin is computed here and reused by showSearchCoach, so the search coach
                // uses 0 for the margin when it is shown before this runs.
                coachMargin = getResources().getDimension(R.dimen.margin_default_12);
                coachMarkOne = new CoachHighlight.Builder(this)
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
                coachMarkOne.findViewById(R.id.highlight_skip).setOnClickListener(this::onCoachScreenDismiss);
                coachMarkOne.findViewById(R.id.highlight_button).setOnClickListener(this::onClickLanguageTooltip);
                coachMarkOne.show();
            } catch (Exception e) {
                Logger.debug(TAG, e.getMessage() + " Coach screen Exception");
            }
        }
    }

    /**
     * A negative index skips the pager move, and the bottom bar is only changed for an index in
     * [0, tabCount). With 5 tabs, index 5 moves the pager, if the fragment allows it, but not the
     * bar.
     */
    private void selectTab(int index) {
        if (index >= 0) {
            // contentFragment is not null-checked here, so callers must only select a tab once it
            // exists.
            contentFragment.setPagerItem(index);
        }
        if (bottomBar2 != null && index >= 0 && index < bottomBar2.getTabCount()) {
            bottomBar2.selectTabAtPosition(index);
        }
    }

    private void resetToHome() {
        // Resets the toolbar only when the back stack is empty, that is, when n0() is below 1;
        // with any fragment stacked nothing changes.
        if (getSupportFragmentManager().n0() < 1) {
            setActionBarVisible(false);
            logoImage.setImageResource(R.drawable.evberen_logo_us);
            invalidateOptionsMenu();
        }
    }

    private void showCancelSubscriptionPopup(String title, String description2) {
        // The dialog takes 90% of the screen width, so a 1080 px wide display gives 972 px.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.cancel_subscription_popup);
        loadingDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        loadingDialog.setCanceledOnTouchOutside(false);
        TextView headerText = (TextView) loadingDialog.findViewById(R.id.headerTitle);
        TextView description = (TextView) loadingDialog.findViewById(R.id.cancel_description);
        // A null or all-blank title keeps the layout's default header text, while a blank
        // description hides that view entirely.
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

    private void openFilterScreen() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            Intent filterIntent = new Intent(this, LoadScreenActivity.class);
            filterIntent.putExtra(AppKeys.SCREEN_TYPE, ScreenType.FILTER);
            // The filter and language screens both use request code 17, so a result for that code
            // cannot tell which one returned.
            startActivityForResult(filterIntent, 17);
        } else
            Toast.makeText(this, getResources().getString(R.string.unable_to_connect_to_internet), Toast.LENGTH_SHORT).show();
    }

    private void showInAppRating() {
        // The rating dialog is built only once per activity; after the first call the field stays
        // set and later calls do nothing.
        if (inAppRatingDialog == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            HashMap dialogData = new HashMap<>();
            inAppRatingDialog = AppDialogFragment.newInstance(DialogType.IN_APP_RATING, dialogData, null);
            fragmentManager.n().e(inAppRatingDialog, "inAppRating");
            fragmentManager.n().j();
            inAppRatingDialog.o3(false);
            inAppRatingDialog.s3(fragmentManager, "inAppRating");
        }
    }

    private void openLanguageScreen() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            Intent languageIntent = new Intent(this, LoadScreenActivity.class);
            languageIntent.putExtra(AppKeys.SCREEN_TYPE, ScreenType.VIEW_LANGUAGES);
            startActivityForResult(languageIntent, 17);
        } else
            Toast.makeText(this, getResources().getString(R.string.unable_to_connect_to_internet), Toast.LENGTH_SHORT).show();
    }

    private void showSearchCoach() {
        carouselBanner = new CoachHighlight.Builder(this)
                .anchorView(searchView.rootLayout.findViewById(R.id.searchImage))
                .text(R.string.coach_search_text)
                .gravity(Gravity.END)
                .dismissOnOutsideTouch(false)
                .dismissOnInsideTouch(false)
                .margin(coachMargin)
                .modal(true)
                .onDismissListener(this::markCoachScreenViewedThird)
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

    private void dialCallingNumber() {
        OttSDK sdk = OttSdkBridge.getSdk(this);
        // Each level of the configuration chain is checked, so a missing SDK, manager,
        // configuration or number simply skips dialing.
        if (sdk != null && sdk.getApplicationManager() != null
                && sdk.getApplicationManager().getAppConfigurations() != null
                && sdk.getApplicationManager().getAppConfigurations().getCallingNumber() != null) {
            String callingNumber = sdk.getApplicationManager().getAppConfigurations().getCallingNumber();
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            try {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call, so no call permission is involved.
                dialIntent.setData(Uri.parse("tel:" + callingNumber));
                startActivity(dialIntent);
            } catch (ActivityNotFoundException e) {
                // no app on the device handles the dial intent
            }
        }
    }
}
