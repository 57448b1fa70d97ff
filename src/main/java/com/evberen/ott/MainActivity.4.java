package com.evberen.ott;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.b_2;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.roughike.bottombar.BottomBar;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.cast.controller.MiniController;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.views.CustomMaterialSearchView;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.Menu;
import com.evberen.scope.R;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import base.BaseActivity;
import callbacks.CardGridHost;
import callbacks.ShowHideListener;
import callbacks.TitleHost;
import callbacks.ToolbarHost;
import app.coach.CastSession;
import coachmark.CoachHighlight;
import coachmark.CoachMarkUtils;
import app.utils.AppKeys;
import app.utils.AppPrefs;
import app.utils.CardHelper;
import common.Logger2;
import app.utils.NavigationUtils;
import app.details.HomeFragment2;
import app.details.MenuTabsFragment;
import app.player.PlayerFragment;

public class MainActivity extends BaseActivity implements WatchWhileLayout.WatchWhileListener, ToolbarHost, View.OnClickListener, CardGridHost, TitleHost, ShowHideListener
{
    private DrawerLayout drawerLayout;
    private b_2 drawerToggle;
    public NavigationView navigationView;
    public AppBarLayout appBar;
    private boolean appBarExpanded = false;
    private TextView toolbarTitle;
    MiniController chromecastLoadingController;


    private CollapsingToolbarLayout collapsingToolbar;

    private JSONObject configJson;

    private FrameLayout contentLayout;
    private Fragment currentFragment;
    PendingRunnable pendingRunnable;

    MenuItem loginMenuItem;

    protected MenuItem castMenuItem;
    private TextView detailTitle;
    private Button playButton;
    private ImageView playImage;
    private NestedScrollView scrollView;
    private ImageView backIcon;
    private ImageView avatarView;
    private ImageView closeIcon;
    private LinearLayoutCompat detailRowsLayout;

    private float scrollOffset;

    public boolean isCoachShown = false;
    boolean appPrefSearchCoach = false;


    private Object pendingCastMedia;
    private Object convertedContent;
    public ProgressBar progressBar;
    Dialog loadingDialog;
    private CastSession castSession;
    private RelativeLayout castOverlay;
    private Button callButton;
    public CustomMaterialSearchView searchView;
    public List<Menu> menuList;
    public boolean activatePackageRequested = false;
    public ButtonType buttonType = ButtonType.NONE;
    public String lastPageKey="";

    public BottomBar bottomBar2;
    public WatchWhileLayout watchWhileLayout;
    public MenuTabsFragment contentFragment;
    private int backStackMode = 0;
    float dragOffset;

    MenuItem searchMenuItem2;
    MenuItem cartMenuItem;
    public String currentSection = "";
    private int activeTab;
    private String currentFragmentTag = "";
    boolean isTablet;
    private androidx.activity.result.b_2<String> permissionLauncher;

    ImageView logoImage2;

    private boolean contentLoaded;
    private long lastClickTime = 0L;

    private boolean castVisible = false;
    public boolean castStopPending = false;
    public String pendingUrl="";


    /**
     * Rebuilds the detail header from scratch: a title row first, then one horizontal sub-layout
     * per data row. Text is colored by isChromecastEnabled.
     */
    private void populateDetailRows(List<Content.DataRow> dataRows, boolean isChromecastEnabled) {

        // Remove all previous child views
        detailRowsLayout.removeAllViews();

        // Runs one more pass than there are data rows: index 0 holds the title row, so data row k
        // is read at i = k + 1. An empty list still yields the title row.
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
                // Shifted by one because position 0 of detailRowsLayout is taken by the title row.
                Content.DataRow dataRow = dataRows.get(i - 1);
                List<Content.Elements> elements = dataRow.getElements();

                // Only elements that produce a view advance the insert position
                int indexCounter = 0;
                for (int j = 0; j < elements.size(); j++) {
                    Content.Elements element = elements.get(j);

                    // Assumes getElementType() is non-null; a null type throws here and aborts the
                    // whole rebuild.
                    if (element.getElementType().equalsIgnoreCase("text")) {
                        TextView textView = new TextView(this);
                        textView.setText(element.getData());
                        textView.setClickable(element.getIsClickable());
                        textView.setTextColor(ContextCompat.getColor(this,
                                isChromecastEnabled ? R.color.details_header_text_color : R.color.white));
                        textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf"));
                        textView.setPadding(CardHelper.dimenToPixels(getResources(), R.dimen.detail_text_padding_left), 0, 0, 0);
                        // setTextSize takes scaled pixels by default, so the pixel value from
                        // dimenToPixels is read as sp and the text renders larger on dense
                        // screens.
                        textView.setTextSize(CardHelper.dimenToPixels(getResources(), R.dimen.detail_subtitle_size));
                        textView.setMaxLines(1);
                        subLayout.addView(textView, indexCounter);
                    }

                    else if (element.getElementType().equalsIgnoreCase("marker")) {
                        // Same null assumption as above, for getElementSubtype() on marker
                        // elements.
                        if (element.getElementSubtype().equalsIgnoreCase("rating")) {
                            TextView textView = new TextView(this);
                            textView.setText(element.getData());
                            textView.setClickable(element.getIsClickable());
                            textView.setTextColor(ContextCompat.getColor(this,
                                    isChromecastEnabled ? R.color.details_header_text_color : R.color.white));
                            textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf"));
                            textView.setPadding(CardHelper.dimenToPixels(getResources(), R.dimen.detail_text_padding_left), 0, 0, 0);
                            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rating_star, 0, 0, 0);
                            textView.setCompoundDrawablePadding(10);
                            textView.setTextSize(CardHelper.dimenToPixels(getResources(), R.dimen.detail_rating_size));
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
                            durationView.setTextSize(CardHelper.dimenToPixels(getResources(), R.dimen.detail_subtitle_size));
                            subLayout.addView(durationView, indexCounter);
                        }

                        else {
                            // Unknown marker subtypes add no view and bypass the increment, so the
                            // next element reuses the same insert position.
                            continue;
                        }
                    }

                    else {
                        // Element types other than text and marker are dropped without a view and
                        // without advancing indexCounter.
                        continue;
                    }
                    indexCounter++;
                }


                // The row is inserted even when none of its elements produced a view, leaving an
                // empty sub-layout with only its bottom margin.
                detailRowsLayout.addView(subLayout, i);
            }
        }
    }


    private void onSectionClick(View v) {
        onTitleChanged(AnalyticsEvents.SECTION_NAME);
        dialCallingNumber();
    }


    private void onCloseDrawerClick(View v) {
        if (drawerLayout != null && drawerLayout.C(GravityCompat.START)) {
            drawerLayout.d(GravityCompat.START);
        }
    }


    private TextView createTitleView(boolean isChromecastEnabled) {
        TextView titleView = new TextView(this);
        titleView.setText(toolbarTitle.getText());
        titleView.setTextColor(ContextCompat.getColor(this,
                isChromecastEnabled ? R.color.details_header_text_color : R.color.white));
        titleView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf"));
        titleView.setPadding(CardHelper.dimenToPixels(getResources(), R.dimen.detail_text_padding_left), 0, 0, 0);
        titleView.setTextSize(CardHelper.dimenToPixels(getResources(), R.dimen.detail_title_size));
        return titleView;
    }

    private void resetToTop() {

      if(HomeFragment2.getInstance()!=null && HomeFragment2.getInstance().tabLayout!=null)
      {
          HomeFragment2.getInstance().tabLayout.k1(0);
          appBar.setExpanded(true);
      }
     // The language coach is shown only while coachMarkOne is still null, so it is built at most
     // once per activity instance from here.
     if(coachMarkOne==null) {
         showLanguageCoach();

     }
    }
    private void selectBottomTab(int id) {
        // A negative id skips the pager change, and the bottom bar is selected only when id is
        // below its tab count. An id of 0 to n-1 updates both.
        if (id >= 0) {
            contentFragment.setPagerItem(id);
        }
        if (bottomBar2 != null) {
            if (id >= 0 && id < bottomBar2.getTabCount()) {
                bottomBar2.selectTabAtPosition(id);

            }
        }
    }

    private void onCoachScreenDismiss(View view) {
        // The viewed flag is saved before dismissing, so the coach is recorded as seen even if the
        // dismiss path fails.
        AppPrefs.getInstance(this).putBoxedBoolean("pref_key_coach_screen_viwed", Boolean.TRUE);
        // Assumes coachMarkOne was built; calling this before it exists throws a
        // NullPointerException.
        if (coachMarkOne.isShowing()) {
            coachMarkOne.dismiss();
        }
        requestNotificationPermissionIfNeeded();
    }

    public void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the given bits and leaves the other window flags as they were. For
        // example, flags 0b0110 with bits 0b0010 and on false gives 0b0100.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    /**
     * Only the first five menus are searched, matching the bottom-tab slots. Returns 0 when
     * nothing matches or menuList is null, so the first tab is the fallback.
     */
    public int findMenuIndex(String url) {
        int index = 0;
        if (menuList != null) {
            int size = menuList.size() > 5 ? 5 : menuList.size();

            for (int i = 0; i < size; i++) {
                // This is a substring match, so a code contained in another code's URL picks the
                // earlier menu. A null url throws here.
                if (url.contains(menuList.get(i).getCode())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    public void setCastVisible(boolean show) {
        castVisible = show;
        if (show) {
            castOverlay.setVisibility(View.VISIBLE);
            setFabVisibility(View.VISIBLE);
            // The player tab is refreshed only when the overlay is shown; hiding it does not
            // refresh.
            refreshPlayerTab(activeTab);
        } else {
            castOverlay.setVisibility(View.GONE);
            setFabVisibility(View.GONE);
        }
    }


    @SuppressLint("NonConstantResourceId")
    public String getCurrentTabName() {
        String tabName = AnalyticsTracker.notAvailableValue;
        // Reports "not available" when the bar is hidden or missing. Unknown tab ids keep the
        // default value.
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

        if (show) {
            // The loader is made visible only when there is media to cast, but hiding it is
            // unconditional.
            if (pendingCastMedia != null) {
                chromecastLoadingController.setVisibility(View.VISIBLE);
            }
        } else {
            chromecastLoadingController.setVisibility(View.GONE);

        }
        // The title and subtitle are set on every call, including when hiding.
        chromecastLoadingController.setTitle("ChromeCast");
        chromecastLoadingController.setSubTitle("Loading.. Please wait");
    }

    public String getCurrentPlayerPath() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.player_fragment_container);
        if (fragment instanceof PlayerFragment) {
            return ((PlayerFragment) fragment).getPagePath();
        }
        // An empty string, never null, when the player container holds anything other than a
        // PlayerFragment.
        return "";

    }

    CoachHighlight filterTooltip;


    /**
     * Anchors to the filter icon inside the search view, so the search view must be inflated
     * first. The offset comes from the current dragOffset.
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

    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            setProgressFlags(true);
        }
    }

    public void goToDetail(Object item, HashMap<String, String> params) {

        // Stored before the early returns below, so a tap on a path the player already handles
        // still updates the cast target.
        pendingCastMedia = item;
        convertedContent = item;
        Logger2.log("OnItemClick", " goToDetail :: isNowPlayingPath " + pendingUrl);

        Logger2.log("OnItemClick", " goToDetail :: currentItemTargetPath " + lastPageKey);

        if (item instanceof Card){
            Card newCard = (Card) item;
            // Paths accepted by isSupportedUrl are handled by the current player: only the
            // controller bar is hidden, and the panel and analytics steps are skipped.
            if (isSupportedUrl(newCard.getTarget().getPath())){
                if (currentFragment instanceof PlayerFragment)
                    ((PlayerFragment) currentFragment).hideControllerBar();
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

        try {
            // Gson serialization failures are only logged; configJson keeps its previous value in
            // that case.
            configJson = new JSONObject(new Gson().toJson(item));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both branches do the same thing: player flags are reset whatever the panel state.
        if (watchWhileLayout.state != 0) {
            if (currentFragment instanceof PlayerFragment) {
                ((PlayerFragment) currentFragment).resetFlags();
            }
        } else {

            if (currentFragment instanceof PlayerFragment) {
                ((PlayerFragment) currentFragment).resetFlags();
            }
        }

        // State 0 is the collapsed panel. It moves to 1 before showPanel, and the transitioning
        // flag is cleared so the animation is not taken as already running.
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
                // When the panel is already in state 1 it is not made visible again.
                if (watchWhileLayout.state != 1) {
                    watchWhileLayout.setPanelVisible(true);
                }
            }
        }

        // A null map is replaced here, but a caller-supplied map is modified in place with these
        // keys.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("source", "AppOpen");
        params.put("origin_medium", "Carousel");
        if (!params.containsKey("tabName")) {
            // Any tabName the caller passed is kept. Otherwise it comes from the current bottom
            // tab, which requires bottomBar2 to be non-null.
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

                pendingUrl = path;
                // getCurrentPlayerPath never returns null; this check only guards pendingUrl.
                if(getCurrentPlayerPath()!=null&&pendingUrl!=null
                       )
                {
                    // Tapping the content that is already loaded just expands the player instead
                    // of reloading it.
                    if (pendingUrl.equalsIgnoreCase(getCurrentPlayerPath())) {
                        expandWatchWhile();
                        return;
                    }

                }

                params.put("dialog_key_target_path", path);
                ((PlayerFragment) currentFragment).loadPageByPath(pendingUrl, lastClickTime, this, buttonType, params);
            }
        } else {
            // The non-Card, non-String branch casts item to ContentPage, so any other type
            // reaching this point throws ClassCastException.
            watchWhileLayout.setPanelVisible(true);
            // A pending contentLoaded flag is consumed once. Otherwise the click timestamp is
            // reset to 0 before playback starts.
            if (contentLoaded) {
                contentLoaded = false;
            }else{
                lastClickTime = 0;
            }
            hideSystemUi();

            if(getCurrentPlayerPath()!=null&&pendingUrl!=null
            )
            {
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
        // Player controls appear 3 seconds after any navigation that left a page key. The posted
        // runnable is not cancelled if the activity finishes first.
        if(lastPageKey != null && !lastPageKey.isEmpty()) {

            Handler handler = new Handler();
            handler.postDelayed(() -> {
                showPlayerControls();
            }, 3000L);

        }

    }


    public void openPackages() {
        Intent i = new Intent(this, LoadScreenActivity.class);
        i.putExtra(AppKeys.SCREEN_TYPE, ScreenType.PACKAGES_MAIN);
        i.putExtra(AppKeys.NAV_FROM, "button");
        // Request code 18 identifies the packages screen result in onActivityResult.
        startActivityForResult(i, 18);
    }

    /**
     * Same state-0 to state-1 transition as in goToDetail, without resetting player flags. The
     * panel is made visible in either state.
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

    CoachHighlight coachMarkOne;

    CoachHighlight bottomMenuTooltip;

    public void showBottomMenuTooltip() {

        // The flag is a string; only a non-empty, case-insensitive "true" selects the games-aware
        // text. Null or any other value uses the default text.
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


    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // A detached view has no window token, so prefer the focused view's token
        View view = getCurrentFocus();
        // A throwaway view has no window token, so when nothing has focus the hide request may
        // have no effect.
        if (view == null) {
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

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
        // Progress flags are cleared even when progressBar is null, unlike showProgress, which
        // sets them only when the bar exists.
        setProgressFlags(false);

    }

    public void stopFragmentPlayback() {
        if (null != currentFragment) {
            if (currentFragment instanceof PlayerFragment) {
                ((PlayerFragment) currentFragment).pauseMiniPlayer();
            }
        }

    }

    public void setActionBarVisible(boolean show) {
        if (show) {
            Objects.requireNonNull(D()).v(true);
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
            Objects.requireNonNull(D()).v(false);
            D().C(true);
            drawerToggle.h(true);
            drawerToggle.j();
            if (contentFragment != null) {
                Log.e("TAG", "CurrentTAB" + contentFragment.getCurrentPage());
                // Page 0 keeps the toolbar padding off and expands the app bar. Exceptions from
                // the expand call are swallowed.
                if (contentFragment.getCurrentPage() == 0) {
                    setToolbarPadding(false, 0, true);
                    try {
                        if (appBar != null) {
                            appBar.x(true, true);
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
     * In spite of its name, this method pauses the player if it is playing.
     */
    public void resumeFragmentPlayback() {
        if (null != currentFragment) {
            if (currentFragment instanceof PlayerFragment) {
                ((PlayerFragment) currentFragment).pausePlayerIfPlaying();
            }
        }
    }

    public void showFragmentControls() {
        if (null != currentFragment) {
            if (currentFragment instanceof PlayerFragment) {
                // The mini player is resumed locally only when no cast session is connected, so
                // local playback does not run alongside the cast.
                if (castSession == null || !castSession.isConnected())
                    ((PlayerFragment) currentFragment).playMiniPlayer();
            }
        }
    }


}
