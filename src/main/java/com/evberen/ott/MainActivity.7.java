package com.evberen.ott;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.transition.Fade;
import android.transition.Transition;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.clevertap.android.sdk.CleverTapAPI;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.xiaomi.channel.commonutils.android.Region;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.apicalls.viewmodels.ActivatePackages;
import com.evberen.ott.cast.controller.MiniController;
import com.evberen.ott.enums.ListType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.utils.OrientationUtils;
import com.evberen.ott.views.CustomMaterialSearchView;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.utils.SessionListener;
import com.evberen.scope.R;

import java.util.HashMap;
import java.util.List;

import app.adapter.NavMenuAdapter;
import app.analytics.AnalyticsTracker;
import base.BaseActivity;
import callbacks.CardGridHost;
import callbacks.ShowHideListener;
import callbacks.TitleHost;
import callbacks.ToolbarHost;
import app.cast.CastManager;
import coach.CastConnection;
import coach.CastController;
import app.coach.CoachTipListener;
import app.coach.CoachTourManager;
import app.utils.AppConstants;
import app.utils.AppKeys;
import app.utils.AppPrefs;
import app.utils.CardHelper;
import app.utils.CastMediaHelper;
import common.CastUtils;
import common.Logger2;
import app.utils.NavigationUtils;
import app.utils.OttSdkBridge;
import app.utils.SdkConfig;
import contracts.RequestPermissionContract;
import app.details.ActionBottomSheetDialogFragment;
import highlight.CoachHighlight;
import app.player.PlayerFragment;

public class MainActivity extends BaseActivity implements WatchWhileLayout.WatchWhileListener, CardGridHost,
        View.OnClickListener, ShowHideListener, TitleHost, ToolbarHost {
    private TextView phoneNumberView;
    private View filterPanel;
    private ImageView backgroundImage;
    private LinearLayout toolbarContainer;
    private DrawerLayout drawerLayout;
    public NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;
    private ActivityResultLauncher<String> permissionLauncher;
    public CollapsingToolbarLayout collapsingToolbar;
    public AppBarLayout appBar;
    public WatchWhileLayout watchWhileLayout;
    private Fragment currentFragment;
    private FrameLayout playerContainer;
    Handler handler;
    PendingRunnable pendingRunnable;
    protected MenuItem castMenuItem;
    // Drawer state
    private boolean isDrawerSlidingOpen;
    private Button packagesButton;
    private Button callButton;
    private ImageView logoImage;
    AudioManager.OnAudioFocusChangeListener audioFocusListener;
    private ImageView backIcon;
    private TextView recordView;
    private ImageView closeIcon;
    private CastConnection castSession;
    private CoachTourManager sessionManager;
    private RecyclerView recyclerView;
    private CastController castContext;
    public ProgressBar progressBar;
    ImageView castCloseIcon;
    private RelativeLayout bannerContainer;
    private NavMenuAdapter menuAdapter;
    protected MiniController miniController;
    protected LinearLayout bottomBar;
    CoachHighlight coachMarkOne;
    public CastManager castManager;
    CoachHighlight carouselBanner;
    CoachHighlight bottomMenuTooltip;
    CoachHighlight filterTooltip;
    CoachHighlight coachScreen;
    private RelativeLayout castOverlay;
    float dragOffset;
    MiniController chromecastLoadingController;
    MenuItem searchMenuItem2;
    MenuItem loginMenuItem;
    public BottomBar bottomBar2;
    private Typeface appTypeface;
    public List<Menu> menuList;
    ImageView searchIcon;
    public FrameLayout contentLayout;
    ImageView backgroundImage2;
    boolean isTablet;
    public CustomMaterialSearchView searchView;
    public Toolbar toolbar;
    private int activeTab;
    private TextView toolbarTitle;
    private OrientationUtils orientationUtils;
    private TextView errorView;
    List<String> itemCodes;
    private TextView durationText;
    private View loginLayout;
    AudioManager audioManager;
    public final String logTag = getClass().getSimpleName();
    public boolean isLoaded = false;
    boolean isRefreshing = false;
    private boolean isCoachShown = false;
    public boolean isAutoPlay = false;
    private final CoachTipListener castSessionListener = new CastSessionListener();
    private boolean adsEnabled = false;
    private long lastClickTime = 0L;
    private String lastCastUrl = "";
    public int pendingSelection = 0;
    @SuppressLint("NonConstantResourceId")
    private final OnTabReselectListener bottomBarTabListener = position -> onTabReselected(position);

    @SuppressLint({"SetTextI18n", "SourceLockedOrientationActivity", "UseCompatLoadingForDrawables"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The light theme is forced before super.onCreate so the first configuration the activity
        // inflates with already uses it.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        isTablet = getResources().getBoolean(R.bool.isTablet);
        // Phones are locked to portrait. Tablets keep whatever orientation the manifest and the
        // system allow.
        if (!isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The push region is set before registering, so registration uses the global region.
        MiPushClient.setRegion(Region.Global);
        MiPushClient.registerPush(this, getResources().getString(R.string.xiaomi_app_id), getResources().getString(R.string.xiaomi_app_key));
        // The token and region are read straight after registering and passed on as they are, with
        // no null or empty check.
        String token = MiPushClient.getRegId(this);
        String region = MiPushClient.getAppRegion(this);
        // The push token is forwarded only when an analytics instance exists. Otherwise it is only
        // logged, and it is not retried in this method.
        if(CleverTapAPI.getDefaultInstance(this)!=null) {
            CleverTapAPI.getDefaultInstance(this).pushXiaomiRegistrationId(token,region, true);
        }else {
            Logger2. logDebug(logTag, "CleverTapApi is null");
        }
        // super.onCreate runs only after the night mode, orientation and push setup above are
        // done.
        super.onCreate(savedInstanceState);
        FirebaseCrashlytics.getInstance().log(logTag +"  onCreate");
        Logger2. logDebug(logTag, "#onCreate");
        setContentView(R.layout.activity_home);
        showNotificationSnackbar();

        // The permission launcher has to be registered during onCreate, before the activity is
        // started. Registering it later would throw.
        permissionLauncher = registerForActivityResult(
                new RequestPermissionContract(), isGranted -> requestNotificationPermission(isGranted));

        setWindowFlag(false);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // A failure creating the cast media helper is swallowed, so the activity still starts on
        // devices where casting cannot be set up.
        try {
            CastMediaHelper.getInstance(this);
        } catch (Exception e) {
        }
        // The status bar and navigation bar backgrounds are excluded so they stay in place while
        // the window content fades.
        Transition fade = new Fade();
        fade.excludeTarget(android.R.id.statusBarBackground, true);
        fade.excludeTarget(android.R.id.navigationBarBackground, true);
        getWindow().setExitTransition(fade);
        getWindow().setEnterTransition(fade);
        // This holds a dimension in pixels, truncated to an int. For example, 56.7px becomes 56.
        activeTab = (int) getResources().getDimension(R.dimen.content_layout_bottom);
        handler = new Handler();
        toolbar = findViewById(R.id.toolBar);
        toolbar.setBackgroundResource(R.color.transparent);
        M(toolbar);
        if (D() != null) {
            D().x(false);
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

        paybtnImage.setOnClickListener(v -> onSkipClick(v));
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
                // The close area only acts while a cast session is connected. Otherwise the tap is
                // ignored.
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
        // The mini controller stub is inflated only when casting is available. Without casting,
        // bottomBar stays null.
        if (CastUtils.Companion.isCastAvailable(this)) {
            View stubView = stub_Layout.inflate();
            bottomBar = stubView.findViewById(R.id.castMiniController);
        }

        logoImage.setOnClickListener(v -> onLanguageIconClick(v));
        toolbarLanguage.setOnClickListener(v -> onDebouncedClick(v));

        packagesButton.setOnClickListener(this::onSignInClick);
        callButton.setOnClickListener(this::onSectionClick);


        // Initialize drawerLayout and navigationView
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        // On tablets the drawer takes half the screen width, so a 1600px wide screen gives an
        // 800px drawer.
        if (isTablet) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            navigationView.getLayoutParams().width = width / 2;
        }
        // Header index 0 is the only header used. The sign-in views, profile views and menu list
        // are all looked up inside it.
        final View headerLayout = navigationView.g(0);
        ImageView backArrow = headerLayout.findViewById(R.id.nav_back);
        backArrow.setOnClickListener(this::onCloseDrawerClick);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerToggle.j();
        drawerLayout.a(drawerToggle);
        drawerLayout.a(new DrawerLayout.e_2() {
            @Override
            public void a(View drawerView) {
                // Opening the drawer dismisses any bottom sheet that is showing, so the two never
                // overlap.
                if (ActionBottomSheetDialogFragment.getInstance() != null && ActionBottomSheetDialogFragment.getInstance().bottomSheetDialog != null &&
                        ActionBottomSheetDialogFragment.getInstance().bottomSheetDialog.isShowing())
                    ActionBottomSheetDialogFragment.getInstance().bottomSheetDialog.dismiss();
            }

            @Override
            public void b(View drawerView) {
            }

            @Override
            public void c(int newState) {
            }

            @Override
            public void d(View drawerView, float slideOffset) {
                AppConstants.homeScreenName = getCurrentTabName();
                // Any slide offset above zero counts as open. The flag only goes false again once
                // the drawer is fully closed at offset 0.
                isDrawerSlidingOpen = slideOffset > 0;
            }
        });
        drawerLayout.setOnClickListener(v -> onDrawerLayoutClick(v));

        // getExtras() can return null. The exception is then swallowed and isCoachShown stays
        // false.
        try {
            isCoachShown = getIntent().getExtras().getBoolean("fromSignup");
        } catch (Exception ignored) {
        }

        // The SDK is created here if it is missing. Later lines call OttSDK.getInstance() without
        // a null check.
        if (OttSDK.getInstance() == null)
            OttSdkBridge.createSdk(this);


        if (getIntent() != null && getIntent().hasExtra("isRestarted"))
            isAutoPlay = getIntent().getBooleanExtra("isRestarted", false);

        // After a password change the user is sent straight to sign-in. The result comes back with
        // request code 15.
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

        PreferenceManager preferenceManager = OttSDK.getInstance().getPreferenceManager();
        // Sign-up is shown only when IP info exists and the country code is not "IN". Missing IP
        // info falls into the else branch, which hides sign-up and restyles the sign-in button.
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
        menuAdapter = new NavMenuAdapter(this, ListType.MAIN_MENU, "", "", null);
        TextView version = (TextView) headerLayout.findViewById(R.id.version_text);
        version.setText("Version 2.2.5");
        progressBar = (ProgressBar) headerLayout.findViewById(R.id.drawerprogressBar);
        progressBar.setVisibility(View.GONE);
        toolbar.setNavigationOnClickListener(view -> onExpandClick(view));
        appBar = (AppBarLayout) findViewById(R.id.appBarContainer);
        collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsingtoolbarlayout);

        bottomBar2 = (BottomBar) findViewById(R.id.bottomBar);
        String enableGames = OttSDK.getInstance().getApplicationManager().getAppConfigurations().getIsGamesFeatureEnabled();
        // Any non-empty value other than "false" (case ignored), such as "true" or "1", selects
        // the games menu. A null or empty value selects the plain tabs.
        if(!TextUtils.isEmpty(enableGames) && !enableGames.equalsIgnoreCase("false")){
            bottomBar2.setItems(R.xml.bottom_bar_games_menu);
        }else{
            bottomBar2.setItems(R.xml.bottom_bar_tabs_menu);
        }
        bottomBar2.setBackgroundColor(getResources().getColor(R.color.toolbar_bg));
        // Tab 0 is selected before the listeners are attached.
        bottomBar2.setDefaultTabPosition(0);
        bottomBar2.setOnTabSelectListener(bottomTabListener);
        bottomBar2.setOnTabReselectListener(bottomBarTabListener);
        // pendingSelection starts out as the screen width in pixels.
        pendingSelection = getResources().getDisplayMetrics().widthPixels;
        watchWhileLayout = (WatchWhileLayout) findViewById(R.id.watch_while_layout);
        watchWhileLayout.setListener(this);
        playerContainer = (FrameLayout) findViewById(R.id.player_fragment_container);
        // One PlayerFragment is added to the player container here. Other code in this class casts
        // currentFragment to PlayerFragment.
        currentFragment = new PlayerFragment();
        getSupportFragmentManager().n().q(R.id.player_fragment_container, currentFragment).j();
        // Two offset listeners are registered. Both run on every app bar offset change, in
        // registration order.
        appBar.d((appBarLayout, i) -> onAppBarOffsetChanged(appBarLayout, i));
        appBar.d((appBarLayout, i) -> handleAppBarOffset(appBarLayout, i));
        Configs configs = OttSdkBridge.getInstance(this).getApplicationManager().getAppConfigurations();
        String checkChannel = configs.getPlayLastChannelOnLaunch();
        if(configs.getPopularSectionCodes()!=null && !configs.getPopularSectionCodes().isEmpty())
            AppConstants.topMoviesAndShowsKeys = configs.getPopularSectionCodes();
        String lastChannelUrl = AppPrefs.getInstance(this).getString("lastchannel");
        Bundle bundle = null;
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
        }
        // The last channel is replayed only when all of these hold: the config flag is "true", the
        // saved path is non-blank, and the launch came from the splash screen with "splashscreen"
        // set in the extras.
        if(checkChannel != null && checkChannel.equalsIgnoreCase("true") && lastChannelUrl != null  && lastChannelUrl.trim().length() > 0  &&  bundle != null && bundle.getBoolean("splashscreen")) {
            AppConstants.defaultFlagObject = Boolean.TRUE;
            OttSdkBridge.getPageContentByPath(this, lastChannelUrl, NavigationUtils.getSelectedContentFilter(this), new OttSdkBridge.ApiStatusListener() {
                @Override
                public void onSuccess(Object response) {
                    ContentPage pageContent = (ContentPage) response;
                    // The mini controls are hidden before opening the channel detail page.
                    if (currentFragment != null)
                        ((PlayerFragment) currentFragment).hideMiniControls();
                    HashMap<String, String> extras = new HashMap<>();
                    extras.put("Navigation_From", "Last Played Channel");
                    goToDetail(pageContent,extras);
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    // On failure the SDK's error message is shown. No detail page is opened.
                    Toast.makeText(MainActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }

        // adsEnabled is true only when chromecast is enabled in CardHelper and casting is
        // available on this device.
        if (CardHelper.chromecastEnabled) {
            adsEnabled = CastUtils.Companion.isCastAvailable(this);

        } else
            adsEnabled = false;

        // Exceptions from the cast controller are swallowed, so sessionManager and castContext can
        // stay null even when adsEnabled is true.
        try {
            if (adsEnabled) {
                sessionManager = CastController.getSharedInstance(this).getSessionManager();
                castContext = CastController.getSharedInstance(this);
            }
        } catch (Exception e) {
        }
        // The back stack listener is registered so back navigation updates whenever fragments
        // change.
        getSupportFragmentManager().i(this::updateBackNavigation);
        menuAdapter.setListener((view, type, data, position) -> handleNavClick(view, type, data, position));
        bindDetailViews();
        // The detail views are bound first and then hidden, so the screen opens on the browse
        // layout.
        this.setDetailsVisible(false);
        initSearchView();
        updateCallAndPackageButtons();


        scheduleRefresh();
        // searchView is styled after initSearchView(), which is where it gets assigned.
        searchView.setBackgroundColor(getResources().getColor(R.color.searchappbar1));
        searchView.setCloseIcon(getResources().getDrawable(R.drawable.ic_close_black_24dp));
        searchView.setBackIcon(getResources().getDrawable(R.drawable.ic_subscribe_back));
        searchView.setTextColor(Color.WHITE);
        audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

                Logger2. logInfo( "Focus", "arrived " + focusChange);
                // A transient loss of focus marks the activity and the player fragment as not
                // holding focus. The player itself is not paused here.
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    setHasAudioFocus(true);
                    if (currentFragment != null && currentFragment instanceof PlayerFragment)
                        ((PlayerFragment) currentFragment).hasAudioFocus = false;
                }
                // Playback is resumed on a full or transient gain. It only resumes when no bottom
                // sheet instance exists, the menu is not visible, and a player exists.
                if (focusChange == AudioManager.AUDIOFOCUS_GAIN || focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) {
                    setHasAudioFocus(false);
                    ((PlayerFragment) currentFragment).hasAudioFocus = true;
                    // Outside fullscreen, playback resumes under the checks above. In fullscreen
                    // it additionally requires a connected cast session.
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
        // The focus listener is assigned before focus is requested, so it is ready for the first
        // focus callback.
        requestAudioFocus();
        checkAppVersion();
        // Package activation runs only when the subscription flow is on and a non-null
        // "activatePackage" extra is present.
        if(AppConstants.subscriptionFlowEnabled && getIntent().hasExtra("activatePackage") && getIntent().getSerializableExtra("activatePackage")!=null){
            showSubscriptionActivation((ActivatePackages) getIntent().getSerializableExtra("activatePackage"));
        }
        // The subscription prompt after sign-up needs the "fromSignup" extra to be true. A missing
        // extra counts as false.
        if(AppConstants.subscriptionFlowEnabled && getIntent().hasExtra("fromSignup") && getIntent().getBooleanExtra("fromSignup", false) ){
            NavigationUtils.showSubscriptionActivation(this);
        }
        // When the SDK is not yet initialised, the session listener is registered only after init
        // succeeds. If init fails, no listener is registered.
        if (OttSDK.sInstance == null) {
            OttSDK.init(this, Device.MOBILE, SdkConfig.getConfig(), new OttSDK.OttSDKCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    OttSDK.getInstance().getUserManager().sessionListener(new SessionListener() {
                        @Override
                        public void onSessionExpired(com.evberen.ottsdk.model.Error error) {
                            // A session expiry is ignored while the activity is finishing.
                            if (!MainActivity.this.isFinishing()) {
                                // The user's languages are read before the logged-in user is
                                // cleared, then written back as the preferred languages so they
                                // survive the logout. With no logged user, an empty string is
                                // stored.
                                String languageStr = "";
                                if(OttSDK.getInstance().getPreferenceManager().getLoggedUser() != null)
                                    languageStr = OttSDK.getInstance().getPreferenceManager().getLoggedUser().getLanguages();
                                Logger2. logInfo("languages : ", languageStr + "  ");
                                OttSDK instance = OttSDK.getInstance();
                                instance.getPreferenceManager().setLoggedInUser("");
                                instance.getPreferenceManager().setPreferedLanguages(languageStr);
                                instance.getPreferenceManager().setPreferedMultiLanguages(languageStr);
                                // The cache and the genre, network and filter-reload preferences
                                // are reset so the next load starts without per-user state.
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
            // The SDK already exists here, so the same expiry handling is registered right away.
            OttSDK.getInstance().getUserManager().sessionListener(new SessionListener() {
                @Override
                public void onSessionExpired(com.evberen.ottsdk.model.Error error) {
                    // This branch follows the same order as the init path: languages are saved
                    // first, then the user is cleared, then the cache and preferences are reset.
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
    }
}
