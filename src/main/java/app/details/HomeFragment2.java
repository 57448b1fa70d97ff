/*
 * Loads one page of OTT content, identified by a page code or handed in ready-made as a
 * ContentPage argument, and shows it in a RecyclerView. Content and Details pages become a
 * vertical list of HeaderRow objects driven by a RowController. List pages become a paged grid of
 * cards driven by a GridController. After the first render, sections that arrived without cards
 * are fetched later: immediate ones in small batches as the list scrolls, and delayed ones once
 * the largest server-given delay has passed. Refresh, filter and retry paths all clear the shared
 * rows, section lists and paging cursors before loading again. Clicks open sign-in, subscription,
 * partner, list or detail screens and send analytics events.
 */
package app.details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evberen.ott.MainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.controllers.GridController;
import com.evberen.ott.controllers.RowController;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.enums.PosterType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.widget.HeaderItemWithControls;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.BannerDeeplink;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.Filter;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.NetworkInfo;
import com.evberen.ottsdk.model.Networks;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.scope.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import coachmark.CoachHighlight;
import coachmark.CoachMarkUtils;
import app.rows.HeaderRow;
import sections.SectionInfo;
import callbacks.CardClickListener;
import callbacks.FilterChangeListener;
import callbacks.PageHost;
import callbacks.RetryListener;
import callbacks.ToolbarHost;
import app.utils.AppConstants;
import app.utils.AppKeys;
import app.utils.AppPrefs;
import app.utils.CardHelper;
import app.utils.EndlessScrollListener;
import common.Logger2;
import app.utils.NavigationUtils;
import app.utils.OttSdkBridge;

/**
 * The row and grid controllers are built with this fragment as their listener, so card clicks,
 * section clicks and header clicks come back through the callback methods below. The recyclerView,
 * layoutManager, swipeRefreshLayout, menuLayout, filter title views and loading/error helpers are
 * inherited from BaseFragment.
 */
public class HomeFragment2 extends BaseFragment implements CardClickListener, FilterChangeListener, PageHost {
    /**
     * Holds the runtime simple class name, used as the log tag and inside the Crashlytics
     * breadcrumb strings.
     */
    private final String logTag = getClass().getSimpleName();
    /**
     * Taken from the MENU_ITEM_POSITION argument and left at -1 when that key is absent. Position
     * 0 is the one that gets a placeholder banner and the +1 row offset in onItemSelected. Lookups
     * into menus check this value against the list size before indexing.
     */
    private int menuPosition = -1;
    /**
     * Index into rows of the most recently clicked card's row, with the banner offset already
     * applied. refreshSectionRows scrolls back to it when a page reload is requested.
     */
    int selectedRowPosition = 0;
    /**
     * Becomes true once a filter is applied in onFiltersSelected, and is cleared again in
     * onActivityCreated. While it is true, retryLoad reloads the filtered grid instead of the
     * whole page.
     */
    public boolean isFallbackLoad = false;

    MainActivity mainActivity;
    private OttSDK ottSdk;
    private PageType pageType;
    private ToolbarHost iHost;

    /**
     * Cursor into immediateSections. Each call to loadImmediateSections advances it by up to
     * three, and refreshPage, loadPageMetadata(false) and onDestroyView reset it to 0 so that
     * batching starts again from the first pending section.
     */
    private int rowCount = 0;

    private static final Integer maxItems = 10;

    List<Menu> menus = new ArrayList<>();

    /**
     * Set in onCreate and returned by getInstance. Each newly created fragment overwrites it, so
     * it always points at the most recently created one.
     */
    @SuppressLint("StaticFieldLeak")
    public static HomeFragment2 instance = null;

    private RowController rowController;
    private GridController gridController;

    /**
     * Copied from the NAV_FROM argument. Any value other than "home", compared ignoring case,
     * makes onActivityCreated and onStart clear the toolbar title.
     */
    private String pageSource = "home";

    /**
     * Copied from the NAV_FROM_PATH argument and used as the event name when trackCardClick logs a
     * card.
     */
    private String eventName = "";
    String screenName = "";
    String navigationFrom;

    /**
     * Filter definitions from the loaded page. Only the first three are shown as tabs, and
     * filterIndex picks which one the dialog and loadGridContent work with.
     */
    private List<Filter> filters;

    /**
     * Sections that came back with no cards but still report more data and no request delay.
     * loadImmediateSections fetches them in batches, using rowCount as its position.
     */
    private List<Section> immediateSections = new ArrayList<>();
    /**
     * Sections that came back with no cards and a positive request delay. All of them are fetched
     * in one request once the scheduled loadDelayedTask runs.
     */
    private List<Section> delayedSections = new ArrayList<>();
    /**
     * Section codes read from the "pref_key_sections_to_be_refreshed" preference.
     * mapSectionPositions records which rows carry these codes, so that refreshCurrentSections can
     * re-fetch just those rows.
     */
    private List<String> refreshSectionCodes = new ArrayList<>();
    /**
     * Backing list passed to RowController.setData. When a banner row is present it sits at index
     * 0. The field is final, so every reset clears this same list and refills it instead of
     * replacing it.
     */
    private final List<HeaderRow> rows = new ArrayList<>();
    /**
     * Pane list of the current page. createRows walks it in order, and the grid branches read
     * their first section from index 0.
     */
    private List<PageData> pageDataList;
    /**
     * Runs loadDelayedTask. onDestroyView removes any pending run, so a delayed fetch cannot fire
     * after the view has gone.
     */
    final Handler mainHandler = new Handler();
    /**
     * Set in onCreate so that the first onStart after creation skips checkFilterTime. Every later
     * onStart runs it.
     */
    private boolean isFirstResume = false;
    /**
     * Shared with the RowController so that nested rows can reuse item views. It is cleared
     * whenever the adapter is torn down or the page is refreshed.
     */
    private RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
    /**
     * Card list for the grid. loadListContent appends each new page to it, so it grows as the user
     * scrolls. loadGridContent and the List branches replace it with a response's own list.
     */
    private List<Card> cards = new ArrayList<>();
    /**
     * Page passed in through the CONTENT_PAGE argument. While it is non-null,
     * initSdkAndLoad(false) renders it through renderPage instead of requesting the page from the
     * network, and that includes every refresh.
     */
    private ContentPage contentPage;
    /**
     * Page path sent with every page and section request. It comes from the MENU_ITEM_CODE
     * argument when present. Values containing "catchup" change analytics and row bookkeeping, and
     * the value "live" triggers the liveIndex reset.
     */
    public String pageCode = "home";
    private String pageTitle = "Home";

    /**
     * Endless-scroll listener for the current layout. Each render removes the old listener before
     * adding a new one, so only one load-more trigger is active at a time.
     */
    EndlessScrollListener scrollListener;
    /**
     * Grid paging flag. onLoadMore clears it before sending a request so that repeated scroll
     * callbacks cannot start a second request; the response then sets it from the server's
     * hasMoreData when that value is not null.
     */
    private boolean hasMoreData = true;
    /**
     * Path and section code used for grid paging requests. Both are taken from the page info and
     * from the first pane whose type is "section".
     */
    private String pagePath = "";
    private String sectionCode = "";
    /**
     * lastIndex is the grid paging cursor, set from each response, with -1 before any page has
     * loaded. liveIndex is the row position of the live section and is shifted by one when banners
     * exist.
     */
    private int lastIndex = -1, liveIndex;

    /**
     * Index of the filter tab last tapped: 0, 1 or 2. It stays -1 until a tab is tapped, and in
     * that state setFilterTitles clears all three subtitles.
     */
    private int filterIndex = -1;
    public List<BannerDeeplink> banners;
    /**
     * Stored as a single Runnable instance so that mainHandler.removeCallbacks can find and cancel
     * the exact task that scheduleDelayedSections posted.
     */
    private final Runnable loadDelayedTask = this::onDelayedLoad;
    /**
     * Maps a row's code to its index in rows. mapSectionPositions rebuilds it after each section
     * batch, and refreshCurrentSections and refreshSectionRows read it to re-fetch those rows in
     * place.
     */
    private final HashMap<String, Integer> sectionPositions = new HashMap<>();

    /**
     * Orders two sections by the natural ordering of the value returned by
     * getSectionData().getSection(), delegating to that value's compareTo.
     */
    private static int compareSections(Section s1, Section s2) {
        return s1.getSectionData().getSection().compareTo(s2.getSectionData().getSection());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onAttach runs before onCreate in the fragment lifecycle, so mainActivity is already
        // assigned when the listener is registered below.
        super.onCreate(savedInstanceState);
        isFirstResume = true;
        Logger2.trace(logTag, "#onCreate");
        mainActivity.setListener(this);
        instance = this;
    }


    /**
     * Tears down everything tied to the old view. The adapter is detached and the pool and rows
     * are cleared. Any pending delayed-section fetch is cancelled. dataLoadRequested is reset so
     * the next visible hint posts rows again. All outstanding SDK calls for the activity are
     * cancelled, so their callbacks cannot touch the released views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        recyclerView.setVisibility(View.GONE);
        recyclerView.setAdapter(null);
        recycledViewPool.clear();
        rows.clear();
        if (mainHandler != null) mainHandler.removeCallbacks(loadDelayedTask);
        rowCount = 0;
        dataLoadRequested = false;
        OttSdkBridge.cancelAll(mainActivity);
    }

    @Override
    public void onItemSelected(Object card, int itemPosition, String from, int adapterPosition) {
        if (null == card) return;
        if (card instanceof Content.Elements) {
            Content.Elements elements = (Content.Elements) card;
            if (elements.getElementSubtype() != null && elements.getElementSubtype().equalsIgnoreCase("Subscribe")) {
                Intent subscribeIntent = new Intent(mainActivity, LoadScreenActivity.class);
                subscribeIntent.putExtra(AppKeys.SCREEN_TYPE, ScreenType.PACKAGES_MAIN);
                subscribeIntent.putExtra(AppKeys.NAV_FROM, "button");


                startActivityForResult(subscribeIntent, 18);

            } else if (elements.getElementSubtype() != null && elements.getElementSubtype().equalsIgnoreCase("Signin")) {
                Intent loginIntent = new Intent(mainActivity, LoadScreenActivity.class);
                loginIntent.putExtra(AppKeys.SCREEN_TYPE, ScreenType.SIGNIN);
                loginIntent.putExtra(AppKeys.NAV_FROM, ScreenType.SIGNIN.getValue());
                loginIntent.putExtra(AppConstants.comingFromKey, AnalyticsTracker.settingsMenuScreen);
                loginIntent.putExtra(AppKeys.NAV_FROM_PATH, AnalyticsEvents.contentPaneSignIn);
                startActivityForResult(loginIntent, 15);
            } else if (elements.getElementSubtype() != null && elements.getElementSubtype().equalsIgnoreCase("Signup")) {
                Intent intent = new Intent(mainActivity, LoadScreenActivity.class);
                intent.putExtra(AppKeys.SCREEN_TYPE, ScreenType.SIGNUP);
                intent.putExtra(AppKeys.NAV_FROM_PATH, AnalyticsEvents.contentPaneRegister);
                startActivityForResult(intent, 16);
            }
        } else {

            if (mainActivity instanceof MainActivity) {
                screenName = mainActivity.getCurrentTabType();
            }


            // Clearing the flag here and restoring it after 1000 ms through
            // scheduleImpressionReset acts as a one-second click debounce for card taps.
            if (isFirstImpression) {
                isFirstImpression = false;
                String etDate = "";
                if (pageCode.contains("catchup")) {
                    screenName = AnalyticsTracker.catchUpMenuScreen;
                }


                // Catch-up pages skip this row bookkeeping entirely. On the home menu with
                // banners, the adapter position is shifted by one to reach the matching entry in
                // rows; for example, adapterPosition 2 reads rows.get(3).
                if (!pageCode.contains("catchup") && rows != null && rows.size() > 0 && adapterPosition < rows.size()) {
                    int rowPosition = adapterPosition;
                    if (banners != null && banners.size() > 0 && menuPosition == 0) {
                        rowPosition = adapterPosition + 1;
                    }
                    selectedRowPosition = rowPosition;
                    HeaderRow selectedRow = rows.get(rowPosition);
                    // The selected row's recommendation tracking id is passed through as etDate to
                    // NavigationUtils.handleCardClick further down.
                    etDate = rows.get(selectedRowPosition).getHeader().getRecoTrackingId();
                    selectedRow.setSelectedPosition(itemPosition);
                }
                scheduleImpressionReset();


                HashMap<String, String> values = new HashMap<>();
                values.put("Section_Name", from);
                // Analytics positions are 1-based. For example, adapterPosition 0 and itemPosition
                // 3 produce Section_Position "1" and Content_Position "4".
                int sectionPosition = adapterPosition + 1;
                values.put("Section_Position", String.valueOf(sectionPosition));
                int contentPosition = itemPosition + 1;
                values.put("Content_Position", String.valueOf(contentPosition));
                navigationFrom = screenName;

                String sourceValue = from != null && from.trim().length() > 1 ? screenName + ">" + from : "";
                Card cardVal = ((Card) card);


                // The flag stays true when the card has no markers. After the loop it is false
                // only when the last marker's value equals "live", ignoring case.
                boolean isSubscriptionPoster = true;


                // only the last marker decides the outcome
                for (int i = 0; i < cardVal.getDisplay().getMarkers().size(); i++) {
                    if (cardVal.getDisplay().getMarkers().get(i).getValue().equalsIgnoreCase("signin") && cardVal.getDisplay().getMarkers().get(i).getValue().equalsIgnoreCase("subscribe")) {
                        isSubscriptionPoster = true;
                    } else if (!cardVal.getDisplay().getMarkers().get(i).getValue().equalsIgnoreCase("live")) {
                        isSubscriptionPoster = true;
                    } else {
                        isSubscriptionPoster = false;
                    }
                }

                // Cards marked live open a bottom template dialog carrying the card's template
                // code and target path. Execution then continues to the actor, game and
                // content-view analytics below.
                if (!isSubscriptionPoster) {
                    setProgressVisible(true);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("dialog_template_code", cardVal.getTemplate());
                    params.put("dialog_key_target_path", cardVal.getTarget().getPath());
                    params.put("origin_medium", "Carousel");
                    params.put("navigation_fragment", sourceValue);
                    NavigationUtils.showBottomTemplate(mainActivity, false, params, values, sourceValue, "");
                } else {
                    sourceValue = sourceValue != null && sourceValue.trim().length() == 0 ? screenName : sourceValue;
                    // Partner posters open a list page at "partners/<network code>" for the card's
                    // first network entry. This branch sends its own "Featured Apps" event and
                    // content view, then returns early, which skips the actor, game and generic
                    // tracking that follow.
                    if (cardVal.getCardType().contains("partner_poster")) {


                        if (null != iHost) {

                            iHost.setDockPlayerVisible(false);
                            iHost.setToolbarPadding(true, 0, false);
                        }

                        Networks mNetworks = NavigationUtils.findNetworkById(((NetworkInfo) cardVal.getmNetworkInfo().get(0)).getNetworkId());

                        HashMap<String, String> params = new HashMap<>();
                        params.put("partner_id", "" + ((NetworkInfo) cardVal.getmNetworkInfo().get(0)).getNetworkId());
                        params.put("target_path", "partners" + "/" + mNetworks.getCode());
                        params.put("Section_Name", from);

                        params.put("Event_Name", mainActivity.getCurrentTabType());

                        PageType pageType = PageType.Content;
                        NavigationUtils.openListPage(mainActivity, pageType, null, params, true);


                        HashMap<String, String> gameValues = new HashMap<>();
                        gameValues.put(AnalyticsTracker.partnersKey, mNetworks.getName());
                        gameValues.put(AnalyticsTracker.sourceKey, sourceValue);
                        gameValues.put(AnalyticsTracker.sectionNameKey, from);
                        User user = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
                        // Operator_Name is sent as an empty string when no user is logged in or
                        // the user has no analytics profile.
                        if (user != null && user.getClevertap() != null) {
                            gameValues.put("Operator_Name", user.getClevertap().getOperatorName());
                        } else {
                            gameValues.put("Operator_Name", "");
                        }

                        gameValues.put(AnalyticsTracker.platformKey, AnalyticsTracker.getPlatformName());
                        AnalyticsTracker.getInstance().sendCleverTapEvent("Featured Apps", gameValues);

                        AnalyticsTracker.getInstance().trackContentView(from, card, sourceValue, "", sectionPosition, contentPosition, true, navigationFrom, false, "");

                        return;
                    } else {
                        NavigationUtils.handleCardClick(this, mainActivity, card, sourceValue, values, null, sectionPosition, contentPosition, etDate);
                    }
                }

                // Navigation for actor posters has already happened above. This only adds an
                // actor-section analytics event carrying the same 1-based positions.
                if (cardVal.getCardType().contains(PosterType.ACTOR_POSTER.getValue())) {
                    HashMap<String, String> actorValues = new HashMap<>();
                    actorValues.put(AnalyticsTracker.actorNameKey, cardVal.getDisplay().getTitle());
                    actorValues.put(AnalyticsTracker.sectionNameKey, from);
                    actorValues.put(AnalyticsTracker.sectionPositionKey, String.valueOf(sectionPosition));
                    actorValues.put(AnalyticsTracker.contentPositionKey, String.valueOf(contentPosition));
                    AnalyticsTracker.getInstance().sendCleverTapEvent(AnalyticsTracker.actorSection, actorValues);
                }

                // The game-section event is sent only while bottom tab 0 is selected. It is sent
                // on top of the navigation and the content-view tracking.
                if (mainActivity.bottomBar2.getCurrentTabPosition() == 0 && cardVal.getCardType().contains(PosterType.GAME_POSTER.getValue())) {
                    Networks mNetworks = NavigationUtils.findNetworkById(((NetworkInfo) cardVal.getmNetworkInfo().get(0)).getNetworkId());
                    HashMap<String, String> gameValues = new HashMap<>();
                    gameValues.put(AnalyticsTracker.gameNameKey, cardVal.getDisplay().getTitle());
                    gameValues.put(AnalyticsTracker.sectionNameKey, from);
                    gameValues.put(AnalyticsTracker.sectionPositionKey, String.valueOf(sectionPosition));
                    gameValues.put(AnalyticsTracker.contentPositionKey, String.valueOf(contentPosition));
                    gameValues.put(AnalyticsTracker.partnersKey, mNetworks.getName());
                    gameValues.put(AnalyticsTracker.platformKey, AnalyticsTracker.getPlatformName());
                    gameValues.put("Operator_Name", AnalyticsTracker.getInstance().getOperatorName2());

                    AnalyticsTracker.getInstance().sendCleverTapEvent(AnalyticsTracker.gamesSection, gameValues);
                }
                // The code currently selected in MenuTabsFragment is attached to the content-view
                // event for every non-partner card click.
                String selectedCode = mainActivity.contentFragment.selectedCode;
                AnalyticsTracker.getInstance().trackContentView(from, card, sourceValue, selectedCode, sectionPosition, contentPosition, true, navigationFrom, false, "");
            }
        }
    }

    private void scheduleImpressionReset() {
        // Posts resetImpressionTask on clickHandler after one second, which sets isFirstImpression
        // back to true and re-enables card clicks.
        clickHandler.postDelayed(resetImpressionTask, 1000);
    }

    @Override
    public void onFiltersSelected(String title) {

        setErrorLayoutVisible(true);
        setProgressVisible(false);
        setFilterTitles(title);
        isFallbackLoad = true;
        if (immediateSections != null) immediateSections.clear();
        rows.clear();

        if (scrollListener != null) scrollListener.resetState();

        // A null sInstance means the SDK is not initialized. Initialization is asynchronous and
        // the grid loads from its success callback. On failure the error is only logged and no
        // load happens.
        if (OttSDK.sInstance == null) {
            OttSdkBridge.initSdk(mainActivity, new OttSdkBridge.SdkInitListener() {
                @Override
                public void onSuccess(String message) {
                    ottSdk = OttSdkBridge.getSdk(mainActivity);
                    loadGridContent();
                }

                @Override
                public void onProgressChanged(double progress) {
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    Logger2.debug(logTag, "initSDK failure" + error.getMessage());
                }
            });
        } else {
            ottSdk = OttSDK.getInstance();
            loadGridContent();
        }
    }

    @Override
    public void onSectionClick(Object o, int itemPosition, View view, int eventType) {
        if (eventType == 9) {
            refreshPage();
        } else if (null != view) {
            CardHelper.onRecordMarkerClick(o, itemPosition, view, eventType, mainActivity, this);
        } else if (view instanceof TextView && view.getId() == R.id.marker_record && o != null && o instanceof Card) {
            Card card = (Card) o;
            String linkAction = "";
            int recordUnRecord = -1;
            for (int i = 0; i < card.getDisplay().getMarkers().size(); i++) {
                if (card.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("record")) {
                    linkAction = card.getDisplay().getMarkers().get(i).getValue();
                    recordUnRecord = 1;
                    break;
                } else if (card.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("stoprecord")) {
                    linkAction = card.getDisplay().getMarkers().get(i).getValue();
                    recordUnRecord = 0;
                    break;
                }
            }
            if (linkAction.trim().length() > 0) {
                if (linkAction.contains(",")) {
                    String[] linkAttributes = linkAction.split(",");
                    if (null != linkAttributes && linkAttributes.length > 0) {
                        linkAction = linkAttributes[0];
                    }
                }
            }
            HashMap<Object, Object> dialogParams = new HashMap<>();
            dialogParams.put("msg2", recordUnRecord == 1 ? "record" : "stoprecord");
            dialogParams.put("msg1", recordUnRecord == 1 ? String.format(mainActivity.getResources().getString(R.string.record_confirmation), card.getDisplay().getTitle()) : String.format(mainActivity.getResources().getString(R.string.stoprecord_confirmation), card.getDisplay().getTitle()));
            String targetPath;
            if (null != OTTApplication.getInstance().getIntCache()) {
                HashMap<String, Integer> hashm = OTTApplication.getInstance().getIntCache();
                if (hashm.containsKey(card.getTarget().getPath())) {
                    targetPath = card.getTarget().getPath();
                    if (hashm.get(targetPath) == 1) {
                        if (linkAction.contains("action=1")) {
                            linkAction = linkAction.replace("action=1", "action=0");
                        }
                    } else if (hashm.get(targetPath) == 0) {
                        if (linkAction.contains("action=0")) {
                            linkAction = linkAction.replace("action=0", "action=1");
                        }
                    }
                }
            }

            final String recordLink = linkAction;
            final int recordState = recordUnRecord;

            NavigationUtils.showAppDialog(mainActivity, DialogType.RECORD, dialogParams, new ActionConfirmListener(this, recordLink, recordState, view, card));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides any progress indicator left over from a load that was interrupted when the
        // fragment went to the background.
        setProgressVisible(false);
        Logger2.debug("OnResume", "apiRequestedTime" + System.currentTimeMillis());
    }

    @Override
    public void onStart() {
        // Runs only when the activity implements ToolbarHost. The sub-header is hidden on every
        // path. If the content frame holds a DetailsFragment, the method returns early and skips
        // both the title update and the filter check.
        super.onStart();
        if (iHost != null) {
            try {
                mainActivity.getSupportFragmentManager();
                Fragment fragment = mainActivity.getSupportFragmentManager().findFragmentById(R.id.contentframe);
                if (null != fragment && fragment instanceof DetailsFragment) {
                    iHost.setSubHeaderVisible(false);
                    return;
                } else {
                    iHost.setSubHeaderVisible(false);
                }
            } catch (Exception e) {
                iHost.setSubHeaderVisible(false);
                e.printStackTrace();
            }
            // Pages reached from somewhere other than home get a blank title. Otherwise, while the
            // menu check is disabled and the content frame holds a fragment that is not a
            // GridFragment, a title containing "HOME" becomes AppKeys.getCurrentValue() and any
            // other title is shown as is.
            if (pageSource != null && !pageSource.equalsIgnoreCase("home") && null != iHost && pageTitle != null) {
                iHost.setTitle("");
            } else if (pageTitle != null) {
                if (mainActivity != null && mainActivity instanceof MainActivity && !mainActivity.isMenuCheckEnabled()) {
                    mainActivity.getSupportFragmentManager();
                    if (mainActivity.getSupportFragmentManager().findFragmentById(R.id.contentframe) != null && !(mainActivity.getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof GridFragment)) {
                        if (null != pageTitle && pageTitle.contains("HOME")) {
                            iHost.setTitle(AppKeys.getCurrentValue());
                        } else {
                            iHost.setTitle(pageTitle);
                        }
                    }
                }
            }

            // The first start after onCreate only clears the flag. Later starts, such as returning
            // from another screen, run checkFilterTime.
            if (isFirstResume) {
                isFirstResume = false;
            } else {
                checkFilterTime();
            }
        }
    }

    private void checkFilterTime() {
        // Acts only while the activity's current fragment is a MenuTabsFragment. An expired
        // content filter makes the activity rebuild its fragment state. Otherwise, when tab page 0
        // is showing, the rows listed in sectionPositions are re-fetched without a page reload.
        Logger2.debug(logTag, "checkFilterTime");

        if (mainActivity.getCurrentFragment() instanceof MenuTabsFragment) {
            if (NavigationUtils.isFilterExpired(mainActivity, true)) {
                mainActivity.updateFragmentState();
            } else {
                MenuTabsFragment menuTabsFragment = mainActivity.contentFragment;
                if (null != menuTabsFragment && menuTabsFragment.getCurrentPage() == 0) {
                    refreshCurrentSections(false);
                }
            }
        }
    }

    boolean userVisible;
    /**
     * Makes sure rows are handed to the row controller only once per view. onDestroyView resets it
     * to false.
     */
    boolean dataLoadRequested = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;

        boolean rowCondition = (isVisibleToUser && !dataLoadRequested);
        if (rowCondition) {
            if (rows.size() > 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rowController.setData(rows, false);
                        hideLoading();
                    }
                }, 100);
            } else {
                cards.size();
            }
            dataLoadRequested = true;
        }
        if (isVisibleToUser && isAdded()) {
            if (pageCode != null && pageCode.equalsIgnoreCase("live")) {
                liveIndex = 0;
                if (banners != null && banners.size() >= 1) {
                    liveIndex = liveIndex + 1;
                } else {
                    liveIndex = 0;
                }
            }

            if (mainActivity != null && mainActivity instanceof MainActivity && mainActivity.contentReady) {
                if ((rows != null && rows.size() > 0) || (cards != null && cards.size() > 0)) {
                    refreshPage();
                    mainActivity.contentReady = false;
                }
            }
        }
    }

    /**
     * Re-attaches the active controller's adapter through swapAdapter and scrolls back to the
     * first item that was visible. The row controller takes precedence when both controllers
     * exist. The scroll waits 1000 ms so the new adapter can lay out first. Any exception, such as
     * a layout manager of the other type, is printed and ignored.
     */
    public void restoreScrollPosition() {
        try {
            if (rowController != null) {
                final int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                Logger2.debug("MoviesPage", " adapter with position is " + position);

                recyclerView.swapAdapter(rowController.getAdapter(), true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        layoutManager.scrollToPosition(position);
                    }
                }, 1000);
            } else if (gridController != null) {
                final int position = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                Logger2.debug("MoviesPage", "grid with position is " + position);
                recyclerView.swapAdapter(gridController.getAdapter(), true);
                new Handler().postDelayed(() -> scrollGridTo(position), 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshPage() {
        // Paging and section state go back to their start values and banners becomes a fresh empty
        // list. The load that follows re-inserts a banner row, because addBannerRow adds one only
        // while rows is empty. initSdkAndLoad(false) then renders the argument page again when one
        // was passed in, or fetches the page.
        if (null != swipeRefreshLayout) {
            swipeRefreshLayout.setRefreshing(true);
        }
        hasMoreData = true;
        lastIndex = -1;
        rowCount = 0;
        setErrorLayoutVisible(true);
        immediateSections.clear();
        delayedSections.clear();
        banners = new ArrayList<>();
        rows.clear();

        recycledViewPool.clear();
        if (scrollListener != null) scrollListener.resetState();

        initSdkAndLoad(false);
        setProgressVisible(true);
    }

    public void refreshCurrentSections(boolean pageReload) {
        // Joins the keys and values of sectionPositions into two comma lists, taken in the map's
        // iteration order. For example, {"a"→2, "b"→5} gives "a,b" and "2,5". Nothing is requested
        // when the map is empty.
        StringBuilder sectionCodes = new StringBuilder();
        StringBuilder sectionPositionsStr = new StringBuilder();
        for (HashMap.Entry<String, Integer> pair : sectionPositions.entrySet()) {
            String code = pair.getKey();
            Integer position = pair.getValue();
            if (sectionCodes.length() == 0) {
                sectionCodes = new StringBuilder(code);
            } else {
                sectionCodes.append(",").append(code);
            }
            if (sectionPositionsStr.length() == 0) {
                sectionPositionsStr = new StringBuilder("" + position);
            } else {
                sectionPositionsStr.append(",").append(position);
            }
        }
        if (!sectionCodes.toString().isEmpty())
            refreshSectionRows(sectionCodes.toString(), sectionPositionsStr.toString(), pageReload);
    }

    private void refreshSectionRows(String sectionCodes, String positions, boolean pageReload) {
        setProgressVisible(true);
        // Fetches the listed sections with AppConstants.maxItems items each. On success, the
        // response entries are matched to the entries of sectionPositions by their order.
        OttSdkBridge.getPageSectionContent(mainActivity, pageCode, sectionCodes, -1, AppConstants.maxItems, null, getPlatformParam(), new OttSdkBridge.ApiStatusListener() {
            @Override
            public void onSuccess(Object object) {
                // The first visible position is read before any rows change. In the non-reload
                // case it is moved back by three in total; for example, a first visible position
                // of 10 scrolls to row 7.
                int scrollPosition = getFirstVisiblePosition() - 1;
                List<Section.SectionData> sectionDataList = (List<Section.SectionData>) object;
                setProgressVisible(false);
                if (null != sectionDataList && sectionDataList.size() >= 1) {
                    boolean favouritesRemoved = false;
                    int dataIndex = 0;
                    // Response entry k goes with the k-th map entry, and dataIndex stops at size -
                    // 1. A row is updated only when its code still matches. A row that comes back
                    // with no cards is removed, which shifts every later row down by one. If that
                    // emptied row is "user_favourites", the whole page is refreshed.
                    for (Map.Entry<String, Integer> entry : sectionPositions.entrySet()) {
                        int position = entry.getValue();
                        if (position < rows.size()) {
                            HeaderRow row = rows.get(position);
                            if (entry.getKey().equals(rows.get(position).getCode()) && sectionDataList.get(dataIndex) != null) {
                                row.setCards(sectionDataList.get(dataIndex).getCards());
                                // Removing the row and re-adding it at the same index keeps its
                                // position while its new cards are stored. An empty row is simply
                                // not re-added.
                                rows.remove(position);
                                if (row.getCards().size() > 0) {
                                    rows.add(position, row);
                                } else if (entry.getKey().equalsIgnoreCase("user_favourites")) {
                                    refreshPage();
                                    favouritesRemoved = true;
                                } else {
                                    favouritesRemoved = false;
                                }
                            }
                        }
                        if (dataIndex < sectionPositions.size() - 1) {
                            dataIndex++;
                        }
                    }
                    if (rowController != null) {
                        rowController.setData(rows, true);
                    }
                    // With a page reload, the list scrolls to the last selected row. If favourites
                    // emptied out, it scrolls to row 4 after 500 ms, leaving time for the refresh
                    // that was started to settle.
                    if (pageReload) {
                        if (favouritesRemoved) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scrollToRow(4);
                                }
                            }, 500);
                        } else {
                            scrollToRow(selectedRowPosition);
                        }
                    } else {
                        scrollPosition -= 2;
                        scrollToRow(scrollPosition);
                    }
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                setProgressVisible(false);
                Logger2.debug(logTag, "on failure");
            }
        });
    }

    public void loadGridContent() {
        // Requires filterIndex to point at an existing filter, because it sends that filter's code
        // as the section code. On success a new GridController replaces whatever was attached, the
        // filter bar is shown, and only the first SectionData's cards are used. An empty result
        // shows the empty state with a retry action.
        OttSdkBridge.getPageSectionContent(mainActivity, pageCode, filters.get(filterIndex).getCode(), -1, -1, null, getPlatformParam(), new OttSdkBridge.ApiStatusListener() {
            @Override
            public void onSuccess(Object object) {
                List<Section.SectionData> sectionDataList = (List<Section.SectionData>) object;
                recyclerView.setAdapter(null);
                menuLayout.setVisibility(View.VISIBLE);
                recycledViewPool.clear();
                gridController = new GridController(HomeFragment2.this);
                gridController.setFilterDuplicates(false);

                cards.clear();
                setProgressVisible(false);
                if (null != sectionDataList && sectionDataList.size() >= 1 && sectionDataList.get(0).getCards().size() >= 1) {

                    if (sectionDataList.size() > 0) {
                        cards = sectionDataList.get(0).getCards();
                    }
                    gridController.setData(cards, AppKeys.VIEW_TYPE_SECONDARY, true);

                    hideLoading();

                    // The second setData call with false runs only when the adapter holds exactly
                    // one model more than there are cards; for example, 20 cards and 21 models.
                    if (cards != null && cards.size() + 1 == gridController.getAdapter().getCopyOfModels().size()) {
                        gridController.setData(cards, AppKeys.VIEW_TYPE_SECONDARY, false);
                    }

                    if ((cards.size() > 0)) {
                        setCard(cards.get(0));
                    }

                    setGridController(gridController);
                } else {
                    gridController.setData(cards, AppKeys.VIEW_TYPE_SECONDARY, false);
                    showEmptyState(true, getString(R.string.no_content_available), "", retryListener);
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                // When the activity reference is gone, the failure is ignored and nothing is
                // shown.
                if (mainActivity == null) return;
                setProgressVisible(false);
                showEmptyState(true, error.getMessage(), "", retryListener);
            }
        });
    }

    public void loadPageMetadata(boolean isAdded) {
        // With isAdded true this loads the next batch of immediate sections as the list scrolls.
        // With false it clears all row and section state and requests the whole page by path. The
        // sign-in gate runs first and can stop both paths. Nothing is requested when ottSdk is
        // still null.
        Logger2.debug(logTag, "req section meta data called with " + isAdded);
        if (!checkSignInRequired()) return;
        if (isAdded) {
            loadImmediateSections(isAdded);
        } else {
            rows.clear();
            immediateSections.clear();
            delayedSections.clear();
            rowCount = 0;
            Logger2.debug("Shared path ", "homeFrag requestMeta " + pageCode);
            if (ottSdk != null) {
                if (progressBar != null && progressBar.getVisibility() != View.VISIBLE) {
                    setProgressVisible(true);
                }
                if (pageCode.contains("catchup")) {
                    sectionHeader.setVisibility(View.GONE);
                } else {
                    sectionHeader.setVisibility(View.GONE);
                }
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(logTag + "  " + "requestSectionMetaData" + " " + "> " + "getPageContentAPI");

                OttSdkBridge.getPageContentByPath(mainActivity, pageCode, getPlatformParam(), new OttSdkBridge.ApiStatusListener() {
                    @Override
                    public void onSuccess(Object object) {

                        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(logTag + "  " + "requestSectionMetaData" + " " + "> " + "getPageContentAPI > onSuccess");
                        ContentPage contentPage = (ContentPage) object;

                        if (mainActivity == null) return;
                        pageDataList = contentPage.getPageData();

                        // The section whose code matches the configured NPS rating section gets a
                        // single placeholder card of type "nps_poster". That gives it a card, so
                        // createRows builds a row for it instead of queueing it for a fetch.
                        String npsSectionCode = OttSDK.getInstance().getApplicationManager().getAppConfigurations().getNpsRatingSection();
                        for (PageData pageData : pageDataList) {
                            if (pageData.getSection() != null && pageData.getSection().getSectionInfo() != null && pageData.getSection().getSectionInfo().getCode().equalsIgnoreCase(npsSectionCode)) {
                                ArrayList<Card> npsCards = new ArrayList<>();
                                Card card = new Card();
                                card.setCardType("nps_poster");
                                npsCards.add(card);
                                pageData.getSection().getSectionData().setCards(npsCards);
                            }
                        }

                        // When there are no banners, the home menu (position 0) still receives one
                        // empty banner. This keeps the banner row and the +1 offset in
                        // onItemSelected in step.
                        if (contentPage.getBanners() != null && contentPage.getBanners().size() != 0) {
                            banners = contentPage.getBanners();
                        } else {
                            banners = new ArrayList<>();
                            BannerDeeplink bannerDeeplink = new BannerDeeplink();
                            if (menuPosition == 0) banners.add(bannerDeeplink);
                        }

                        // Filters must be assigned before updateFilterTabs, which reads them to
                        // decide which tabs are visible.
                        filters = contentPage.getFilters();
                        updateFilterTabs();

                        pageType = PageType.getType(contentPage.getPageInfo().getPageType());
                        Logger2.debug("MoviesPage", "page type is " + pageType);

                        // Content and Details pages build rows and then continue to the playback
                        // and deep-link handling after the switch. The List case always returns,
                        // and so do the error and empty paths of the other cases, so none of them
                        // reach that handling.
                        switch (pageType) {
                            case Content:
                            case Details:


                                if (contentPage.getError() != null) {
                                    // The recordings menu reports errors through checkActivePlans;
                                    // every other menu uses showLoadError. Both receive the error
                                    // message and its description.
                                    if (menus != null && (menuPosition >= 0) && (menuPosition) < menus.size() && menus.get(menuPosition).getCode().equalsIgnoreCase(AppConstants.myRecordingsKey)) {
                                        checkActivePlans(true, contentPage.getError().getMessage(), contentPage.getError().getDetails().getDescription(), null);
                                    } else {
                                        showLoadError(true, contentPage.getError().getMessage(), contentPage.getError().getDetails().getDescription(), null);
                                    }
                                    return;
                                }

                                recyclerView.setAdapter(null);
                                menuLayout.setVisibility(View.GONE);


                                rowController = new RowController(HomeFragment2.this, recycledViewPool, AppKeys.VIEW_TYPE_PRIMARY, mainActivity, menuPosition);
                                rowController.setFilterDuplicates(true);

                                if (pageType == PageType.Details) {
                                    if (mainActivity != null && mainActivity instanceof MainActivity) {
                                        mainActivity.applyToolbarTheme(0, false);
                                    }
                                } else {
                                    if (mainActivity != null && mainActivity instanceof MainActivity) {
                                        try {
                                            // With an empty back stack the toolbar gets theme 1
                                            // with the flag true; with anything on the stack it
                                            // gets theme 0 with false. If an exception is thrown,
                                            // theme 1 with true is used.
                                            int backStackCount = mainActivity.getSupportFragmentManager().getBackStackEntryCount();
                                            mainActivity.applyToolbarTheme(backStackCount < 1 ? 1 : 0, backStackCount < 1);
                                        } catch (Exception e) {
                                            mainActivity.applyToolbarTheme(1, true);
                                        }
                                    }
                                }

                                // The banner row has to be added before createRows, because
                                // addBannerRow inserts at index 0 only while rows is still empty.
                                addBannerRow();

                                createRows();
                                Logger2.debug(logTag, "listRows size2 = " + rows.size());
                                if (rows != null && rows.size() >= 1) {

                                    rowController.setData(rows, true);

                                    hideLoading();
                                    Logger2.debug(logTag, "copyOfModels size2 = " + rowController.getAdapter().getCopyOfModels().size());
                                    // The second setData with false runs only when no immediate
                                    // sections are waiting and the adapter holds exactly
                                    // rows.size() + 1 models.
                                    if (rows != null && (rows.size() + 1 == rowController.getAdapter().getCopyOfModels().size()) && immediateSections.size() < 1) {
                                        Logger2.debug(logTag, "copyOfModels size3 = " + rowController.getAdapter().getCopyOfModels().size());
                                        rowController.setData(rows, false);
                                    }

                                    // The list starts at the top and gets a fresh linear scroll
                                    // listener. Its threshold of 3 means load-more fires when
                                    // three or fewer items remain below the visible ones.
                                    recyclerView.scrollToPosition(0);
                                    if (scrollListener != null) recyclerView.removeOnScrollListener(scrollListener);
                                    scrollListener = createScrollListener(false);
                                    scrollListener.setVisibleThreshold(3);
                                    recyclerView.addOnScrollListener(scrollListener);
                                    setRowController(rowController);
                                } else {

                                    if (menus != null && menuPosition >= 0 && menuPosition < menus.size() && menus.get(menuPosition).getCode().equalsIgnoreCase(AppConstants.myRecordingsKey)) {
                                        checkActivePlans(true, mainActivity.getResources().getString(R.string.error_no_recordings_title), getEmptySubtitle(), null);
                                    } else {
                                        showLoadError(true, mainActivity.getResources().getString(R.string.nocontent), getEmptySubtitle(), null);
                                    }
                                    return;
                                }
                                break;
                            case List:


                                if (contentPage.getError() != null) {
                                    if (menus != null && (menuPosition >= 0) && (menuPosition) < menus.size() && menus.get(menuPosition).getCode().equalsIgnoreCase(AppConstants.myRecordingsKey)) {
                                        checkActivePlans(true, contentPage.getError().getMessage(), contentPage.getError().getDetails().getDescription(), null);
                                    } else {
                                        showLoadError(true, contentPage.getError().getMessage(), contentPage.getError().getDetails().getDescription(), null);
                                    }
                                    return;
                                }

                                recyclerView.setAdapter(null);

                                if (filters != null && filters.size() > 0) {
                                    menuLayout.setVisibility(View.VISIBLE);
                                }
                                recycledViewPool.clear();
                                gridController = new GridController(HomeFragment2.this);
                                gridController.setFilterDuplicates(false);

                                // For sections whose content type is "Game", the grid controller
                                // receives the section name at position 0.
                                if (pageDataList.get(0).getSection().getSectionInfo().getClevertapContentType().equalsIgnoreCase("Game")) {
                                    SectionInfo sectionInfo = new SectionInfo(0, pageDataList.get(0).getSection().getSectionInfo().getName());
                                    gridController.sectionNamePosition = sectionInfo;
                                }

                                // hasMoreData is overwritten only when the server sends a value;
                                // otherwise the earlier value stays.
                                if (pageDataList.get(0).getSection().getSectionData().getHasMoreData() != null)
                                    hasMoreData = pageDataList.get(0).getSection().getSectionData().getHasMoreData();
                                cards = pageDataList.get(0).getSection().getSectionData().getCards();
                                pagePath = contentPage.getPageInfo().getPath();
                                // The first pane of type "section" supplies the section code and
                                // the starting lastIndex used by loadListContent. If no such pane
                                // exists, sectionCode and lastIndex keep their earlier values.
                                int sectionPosition = -1;
                                for (int i = 0; i < contentPage.getPageData().size(); i++) {
                                    if (contentPage.getPageData().get(i).getPaneType().equalsIgnoreCase("section")) {
                                        sectionCode = contentPage.getPageData().get(i).getSection().getSectionInfo().getCode();
                                        sectionPosition = i;
                                        break;
                                    }
                                }
                                if (sectionPosition > -1)
                                    lastIndex = contentPage.getPageData().get(sectionPosition).getSection().getSectionData().getLastIndex();

                                if (cards != null && cards.size() >= 1) {

                                    gridController.setData(cards, AppKeys.VIEW_TYPE_SECONDARY, true);

                                    hideLoading();
                                    if (cards != null && (cards.size() + 1 == gridController.getAdapter().getCopyOfModels().size())) {
                                        gridController.setData(cards, AppKeys.VIEW_TYPE_SECONDARY, false);
                                    }

                                    if ((cards.size() > 0)) {
                                        setCard(cards.get(0));
                                    }

                                    if (scrollListener != null) recyclerView.removeOnScrollListener(scrollListener);
                                    scrollListener = createScrollListener(true);
                                    scrollListener.setVisibleThreshold(3);
                                    scrollListener.setLoading(false);
                                    recyclerView.addOnScrollListener(scrollListener);
                                    setGridController(gridController);
                                } else {
                                    // menuPosition is range-checked here, as in the
                                    // Content branch.
                                    if (menus != null && menuPosition >= 0 && menuPosition < menus.size() && menus.get(menuPosition).getCode().equalsIgnoreCase(AppConstants.myRecordingsKey)) {
                                        checkActivePlans(true, mainActivity.getResources().getString(R.string.error_no_recordings_title), getEmptySubtitle(), null);
                                    } else {
                                        showLoadError(true, mainActivity.getResources().getString(R.string.nocontent), getEmptySubtitle(), null);
                                    }
                                }
                                return;

                        }

                        // After a Content or Details page renders, playback is marked pending if
                        // it was not already, and then the activity handles any stored deep link.
                        if (mainActivity != null && mainActivity instanceof MainActivity && !mainActivity.isPlaybackPending()) {
                            mainActivity.setPlaybackPending(true);
                        }

                        if (mainActivity != null && mainActivity instanceof MainActivity) {
                            ((MainActivity) mainActivity).handleDeepLink2();
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(logTag + "  " + "requestSectionMetaData" + " " + "> " + "getPageContentAPI > onFailure");

                        // Deep links are still handled when the page request fails. After that the
                        // error message is shown with a retry action.
                        if (mainActivity == null) return;
                        if (mainActivity != null && mainActivity instanceof MainActivity) {
                            ((MainActivity) mainActivity).handleDeepLink2();
                        }


                        showEmptyState(true, error.getMessage(), "", retryListener);
                        Logger2.debug(logTag, "requestSectionMetaData failure" + error.getMessage());
                    }
                });
            }
        }
    }

    /**
     * Does nothing when the RecyclerView is null.
     */
    public void scrollToRow(int position) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(position);
        }
    }

    public void showFilterDialog() {
        // filterIndex must already point at an existing filter, since its code, the filter itself
        // and its multi-select flag are passed to the dialog. The chosen title comes back through
        // onFiltersSelected, and 333 is the target request code.
        FragmentManager fm = mainActivity.getSupportFragmentManager();
        FilterDialogFragment dialogFragment = FilterDialogFragment.newInstance(filters.get(filterIndex).getCode(), filters.get(filterIndex), filters.get(filterIndex).getMultiSelectable(), HomeFragment2.this);
        dialogFragment.setTargetFragment(HomeFragment2.this, 333);
        dialogFragment.show(fm, "fragment_alert");
    }

    @Override
    public void onSelectionCleared(Object header) {
        trackCardClick(header);

        if (canHandleClick) {
            canHandleClick = false;

            clickHandler.postDelayed(resetClickTask, 1000);
            String etEventName = "";
            String source = "";
            String sdUrl = "";
            if (header instanceof HeaderItemWithControls) {
                if (((HeaderItemWithControls) header).getSectionName() != null) {
                    etEventName = ((HeaderItemWithControls) header).getSectionName();
                    source = mainActivity.getCurrentTabType();
                }
                if (((HeaderItemWithControls) header).getSectionUrl() != null) {
                    sdUrl = ((HeaderItemWithControls) header).getSectionUrl();
                }
            }
            HashMap<String, String> values = new HashMap<>();
            values.put("Navigation_From", source);
            values.put("Section_Name", etEventName);
            values.put("Event_Name", mainActivity.getCurrentTabType());
            AnalyticsTracker.getInstance().buildSourceMap(etEventName, sdUrl, source + ">" + etEventName);
            NavigationUtils.openListPage(mainActivity, PageType.Content, header, values, false);
        }
        if (null != iHost) {
            iHost.setDockPlayerVisible(false);
            iHost.setToolbarPadding(true, 0, false);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger2.trace(logTag, "#onActivityCreated " + savedInstanceState);
        if (getActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) getActivity();
        }
        Bundle bundle = this.getArguments();
        if (null != bundle) {
            pageTitle = bundle.containsKey(AppKeys.SCREEN_TITLE) ? bundle.getString(AppKeys.SCREEN_TITLE) : "";
            Logger2.debug("HomeFragment", "Bundle ***** " + pageTitle);
            if (bundle.containsKey(AppKeys.MENU_ITEM_CODE)) {
                pageCode = bundle.getString(AppKeys.MENU_ITEM_CODE);
            }
            if (bundle.containsKey(AppKeys.MENU_ITEM_POSITION)) {
                menuPosition = bundle.getInt(AppKeys.MENU_ITEM_POSITION);
            }

            if (bundle.containsKey(AppKeys.NAV_FROM)) {
                pageSource = bundle.getString(AppKeys.NAV_FROM);
                if (pageSource != null && !pageSource.equalsIgnoreCase("home")) {
                    if (null != iHost && pageTitle != null)
                        iHost.setTitle("");
                }
            }

            if (bundle.containsKey(AppKeys.NAV_FROM_PATH)) {
                eventName = bundle.getString(AppKeys.NAV_FROM_PATH);
                if (eventName != null && eventName.equalsIgnoreCase("catch-up")) {
                    // Catch-up navigation shows the argument title directly. This relies on iHost,
                    // which onAttach has already set.
                    iHost.setTitle(bundle.getString(AppKeys.SCREEN_TITLE));
                }
            }
            if (bundle.containsKey(AppKeys.NAV_FROM_PATH)) {
                eventName = bundle.getString(AppKeys.NAV_FROM_PATH);
            }
            if (bundle.containsKey(AppKeys.CONTENT_PAGE)) {
                contentPage = bundle.getParcelable(AppKeys.CONTENT_PAGE);
            }
        }
        setProgressVisible(true);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        isFallbackLoad = false;
        Logger2.debug("HomeFragment", "handleGuidePopup onActivityCreated");
        initSdkAndLoad(false);
        sortMenuContainer.setOnClickListener(this::onFirstFilterClick);
        categoryMenuContainer.setOnClickListener(this::onSecondFilterClick);
        genreMenuContainer.setOnClickListener(this::onThirdFilterClick);
        // The preference holds a comma list, and the split also removes spaces around each comma;
        // for example, "a , b,c" becomes [a, b, c].
        String sectionCodes = AppPrefs.getInstance(mainActivity).getString("pref_key_sections_to_be_refreshed");
        if (sectionCodes != null && !sectionCodes.isEmpty()) {
            Logger2.debug("sectionToBeRefeshed", "" + sectionCodes);
            refreshSectionCodes = new ArrayList<>();
            List<String> items = Arrays.asList(sectionCodes.split("\\s*,\\s*"));
            refreshSectionCodes.addAll(items);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        iHost = (ToolbarHost) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) getActivity();
        }
    }

    @Override
    public void onFilterTooltipClosed() {
        float corner = getResources().getDimension(R.dimen.margin_default_12);

        if (null != recyclerView && null != recyclerView.getChildAt(1) && recyclerView.getChildAt(1).findViewById(R.id.partner_icon) != null) {
            CoachHighlight coachHighlight = new CoachHighlight.CoachMarkBuilder(mainActivity)
                    .anchor(recyclerView.getChildAt(1).findViewById(R.id.partner_icon))
                    .text(R.string.coach_partner_text)
                    .gravity(Gravity.CENTER)
                    .dismissOnTouch(false)
                    .textSize(corner)
                    .showBorder(false)
                    .autoStart(true)
                    .onShown(this::onCoachShown)
                    .showArrow(false)
                    .clickable(false)
                    .focusable(false)
                    .backgroundColor(getResources().getColor(R.color.background))
                    .cornerRadius(CoachMarkUtils.dpToPx(50.0F))
                    .customLayout(R.layout.highlight_center, R.id.highlight_title)
                    .blockTouches(true)
                    .build();

            coachHighlight.findViewById(R.id.highlight_skip).setOnClickListener(view -> onCoachSkip(coachHighlight, view));
            coachHighlight.findViewById(R.id.highlight_button).setOnClickListener(view -> onCoachButtonClick(coachHighlight, view));
            coachHighlight.show();
        } else {
            mainActivity.showBottomMenuTooltip();
        }
    }

    private void createRows() {
        // Walks the panes in order. Sections with cards become rows that keep their pane index i.
        // Sections with no cards but more data are queued as delayed when their delay is positive
        // and as immediate otherwise; any other empty section is dropped. Content panes become
        // rows built from their data rows. Details pages skip button-type sections and all content
        // panes.
        long requestDelay = 0L;
        for (int i = 0; i < pageDataList.size(); i++) {
            if (pageDataList.get(i).getPaneType().equalsIgnoreCase("section")) {
                if (pageDataList.get(i).getSection().getSectionData().getCards().size() > 0) {
                    Section.SectionInfo sectionInfo = pageDataList.get(i).getSection().getSectionInfo();

                    Section.SectionData sectionData = pageDataList.get(i).getSection().getSectionData();
                    Section.SectionControls sectionControls = pageDataList.get(i).getSection().getSectionControls();

                    // The live section's row index is i, plus one when a banner occupies row 0.
                    if (sectionInfo.getClevertapContentType().equalsIgnoreCase("live")) {
                        if (banners != null && banners.size() >= 1) {
                            liveIndex = i + 1;
                        } else {
                            liveIndex = i;
                        }
                    }

                    if (pageType != null && pageType == PageType.Details && sectionInfo.getDataType().equalsIgnoreCase("button")) {
                        continue;
                    }
                    String recoTrackingId = "";
                    if (sectionData != null && sectionData.getMyRecoTrackingId() != null)
                        recoTrackingId = sectionData.getMyRecoTrackingId();


                    HeaderItemWithControls headerItemWithControls = new HeaderItemWithControls(i, sectionInfo.getName(), pageCode, sectionInfo.getDataType(), sectionControls, sectionInfo.getClevertapContentType(), recoTrackingId);
                    Logger2.debug("RecoTracking Id7", "" + sectionInfo.getName() + "-" + recoTrackingId);
                    HeaderRow row = new HeaderRow(i, pageDataList.get(i).getPaneType(), headerItemWithControls, pageDataList.get(i).getSection().getSectionData().getCards(), pageDataList.get(i).getSection().getSectionInfo().getCode());
                    Logger2.debug("HomeFragment", "CreateListRows : " + sectionInfo.getName());
                    OttLog.debug("header", sectionInfo.getName());
                    if (null != rows) {

                        rows.add(row);
                    }
                } else if (pageDataList.get(i).getSection().getSectionData().getHasMoreData()) {
                    if (pageDataList.get(i).getSection().getSectionData().getDataRequestDelay() > 0) {
                        delayedSections.add(pageDataList.get(i).getSection());
                        // Keeps the largest delay among delayed sections; for example, delays
                        // 2000, 5000 and 3000 give 5000. A single task is then scheduled, and it
                        // fetches all delayed sections together.
                        if (requestDelay == 0) {
                            requestDelay = pageDataList.get(i).getSection().getSectionData().getDataRequestDelay();
                        } else if (requestDelay < pageDataList.get(i).getSection().getSectionData().getDataRequestDelay()) {
                            requestDelay = pageDataList.get(i).getSection().getSectionData().getDataRequestDelay();
                        }
                    } else {
                        immediateSections.add(pageDataList.get(i).getSection());
                    }
                }
            } else if (pageDataList.get(i).getPaneType().equalsIgnoreCase("content")) {
                if (pageType != null && pageType == PageType.Details) continue;
                String recoTrackingId = "";
                if (pageDataList.get(i).getSection() != null && pageDataList.get(i).getSection().getSectionData() != null && pageDataList.get(i).getSection().getSectionData().getMyRecoTrackingId() != null)
                    recoTrackingId = pageDataList.get(i).getSection().getSectionData().getMyRecoTrackingId();
                HeaderItemWithControls headerItemWithControls =
                        new HeaderItemWithControls(i, pageDataList.get(i).getContent().getTitle(), pageDataList.get(i).getContent().getBackgroundImage(), pageDataList.get(i).getContent().getDescription(), null, "", recoTrackingId);
                Logger2.debug("RecoTracking Id8", "" + pageDataList.get(i).getContent().getTitle() + "-" + recoTrackingId);
                HeaderRow row = new HeaderRow(pageDataList.get(i).getPaneType(), headerItemWithControls, pageDataList.get(i).getContent().getDataRows(), "");
                rows.add(row);
            }
        }
        if (requestDelay > 0) {
            scheduleDelayedSections(requestDelay);
        }
    }

    /**
     * The three filter tabs map to filterIndex 0, 1 and 2 in order before the dialog opens.
     */
    private void onFirstFilterClick(View view) {
        filterIndex = 0;
        showFilterDialog();
    }

    private void onSecondFilterClick(View view) {
        filterIndex = 1;
        showFilterDialog();
    }

    private void onThirdFilterClick(View view) {
        filterIndex = 2;
        showFilterDialog();
    }

    private void onCoachSkip(CoachHighlight coachHighlight, View view) {
        // Skipping stores the same viewed flag as onCoachShown and dismisses the highlight without
        // moving on to the bottom menu tooltip.
        AppPrefs.getInstance(mainActivity).putBoxedBoolean("pref_key_coach_screen_viwed", Boolean.TRUE);
        if (coachHighlight.isShowing()) {
            coachHighlight.dismiss();
        }
    }

    /**
     * Unlike skipping, the button continues the tour by showing the bottom menu tooltip after
     * dismissing the highlight.
     */
    private void onCoachButtonClick(CoachHighlight coachHighlight, View view) {
        if (coachHighlight.isShowing()) {
            coachHighlight.dismiss();
        }
        mainActivity.showBottomMenuTooltip();
    }

    /**
     * The viewed flag is stored as soon as the highlight appears, whether or not the user taps
     * anything.
     */
    private void onCoachShown(CoachHighlight coachHighlight) {
        AppPrefs.getInstance(mainActivity).putBoxedBoolean("pref_key_coach_screen_viwed", Boolean.TRUE);
    }

    /**
     * Returns the fragment most recently assigned in onCreate, or null if none has been created
     * yet.
     */
    public static HomeFragment2 getInstance() {
        return instance;
    }


    private String getPlatformParam() {
        // The "games" menu, looked up in the activity's MenuTabsFragment menus, sends an empty
        // platform value. Every other menu sends the content filter currently selected in
        // NavigationUtils.
        if (menuPosition >= 0 && mainActivity.contentFragment != null && mainActivity.contentFragment.menus != null && menuPosition < mainActivity.contentFragment.menus.size() && mainActivity.contentFragment.menus.get(menuPosition).getCode().equalsIgnoreCase("games")) {
            return "";
        }
        return NavigationUtils.getSelectedContentFilter(mainActivity);
    }

    private void loadImmediateSections(boolean canRequest) {
        // Builds a code string for the next batch, starting at rowCount. For example, with five
        // immediate sections and rowCount 3, the loop runs three times, adds codes 3 and 4, ends
        // with rowCount at 6 and produces "c3,c4,". When no codes remain, the list is finalized
        // through setData with false.
        Logger2.debug("processSectionData ", "mRowCount " + rowCount);
        String code = "";
        // requests at most three pending sections per page
        for (int itemCount = 0; itemCount < Math.min(immediateSections.size(), 3); itemCount++) {
            if (rowCount < immediateSections.size()) {
                code = code + immediateSections.get(rowCount).getSectionInfo().getCode() + ",";
            }
            rowCount++;
        }
        if (!code.isEmpty()) {
            requestSections(code, canRequest);
        } else if (rowController != null) {
            rowController.setData(rows, false);
        }
    }

    /**
     * Requests the next grid page using pagePath, sectionCode and lastIndex, and only does so when
     * canRequest is true. The new cards are appended to cards, and the cursor and hasMoreData come
     * from the first returned SectionData, so the next onLoadMore continues from the new
     * lastIndex.
     */
    private void loadListContent(boolean canRequest) {

        if (canRequest) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(logTag + "  " + "processListData" + " " + "> " + "getPageSectionContent");

            OttSdkBridge.getPageSectionContent(mainActivity, pagePath, sectionCode, lastIndex, AppConstants.maxItems, null, getPlatformParam(), new OttSdkBridge.ApiStatusListener() {
                @Override
                public void onSuccess(Object object) {
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(logTag + "  " + "processListData" + " " + "> " + "getPageSectionContent > onSuccess");

                    List<Section.SectionData> sectionDataList = (List<Section.SectionData>) object;
                    if (mainActivity == null) return;
                    setProgressVisible(false);
                    if (null != sectionDataList && sectionDataList.size() >= 1) {
                        lastIndex = sectionDataList.get(0).getLastIndex();
                        if (sectionDataList.get(0).getHasMoreData() != null)
                            hasMoreData = sectionDataList.get(0).getHasMoreData();
                        if (cards != null) {
                            cards.addAll(sectionDataList.get(0).getCards());
                        }
                        if (cards != null && cards.size() >= 1) {
                            gridController.setData(cards, AppKeys.VIEW_TYPE_SECONDARY, hasMoreData);

                            if (scrollListener != null) scrollListener.setLoading(true);
                        } else {
                            gridController.setData(cards, AppKeys.VIEW_TYPE_SECONDARY, false);
                            showEmptyState(true, mainActivity.getResources().getString(R.string.nocontent), getEmptySubtitle(), null);
                        }
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {

                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(logTag + "  " + "processListData" + " " + "> " + "getPageSectionContent > onFailure");

                    if (mainActivity == null) return;
                    setProgressVisible(false);
                    if (!canRequest) {
                        showEmptyState(true, mainActivity.getResources().getString(R.string.nocontent), getEmptySubtitle(), null);
                    }
                }
            });
        }
    }

    private void loadDelayedSections(boolean canRequest) {
        // Joins every delayed section code and removes the trailing comma; for example, ["x", "y"]
        // gives "x,y". With no delayed sections, the list is finalized through setData with false.
        StringBuilder code = new StringBuilder();
        for (int index = 0; index < delayedSections.size(); index++) {
            code.append(delayedSections.get(index).getSectionInfo().getCode()).append(",");
        }
        if (!code.toString().isEmpty()) {
            if (code.toString().endsWith(",") && code.toString().length() > 1) {
                code = new StringBuilder(code.substring(0, code.toString().length() - 1));
            }
            requestSections(code.toString(), canRequest);
        } else if (rowController != null) {
            rowController.setData(rows, false);
        }
    }

    private EndlessScrollListener createScrollListener(boolean isSecondary) {
        // The grid listener loads the next card page only while hasMoreData is set. The list
        // listener loads the next batch of immediate sections through initSdkAndLoad(true). Each
        // listener casts the inherited layoutManager to its own type, so that manager must match
        // the layout being shown.
        if (isSecondary) {
            return new EndlessScrollListener((GridLayoutManager) layoutManager) {
                @Override
                public void onLoadMore(int page, RecyclerView rView) {
                    if (hasMoreData) {
                        hasMoreData = false;


                        loadListContent(true);
                    } else {
                        if (scrollListener != null) scrollListener.setLoading(true);
                    }
                }
            };
        } else {
            return new EndlessScrollListener((LinearLayoutManager) layoutManager) {

                @Override
                public void onScrolled(RecyclerView rView, int dx, int dy) {
                    super.onScrolled(rView, dx, dy);
                    // Toolbar changes happen only on tab page 0 with the bottom bar visible, only
                    // when the app bar state actually differs and only while nothing is being
                    // cast. Scrolling up (dy < 0) calls updateToolbarLayout with false, false, and
                    // scrolling down calls it with true, true.
                    if (mainActivity.contentFragment.getCurrentPage() == 0 && mainActivity.bottomBar2.getVisibility() == View.VISIBLE) {

                        if (dy < 0) {
                            if (!mainActivity.appBarExpanded) {
                                if (null != mainActivity && mainActivity instanceof MainActivity && !mainActivity.isCastPlaying()) {
                                    ((MainActivity) mainActivity).updateToolbarLayout(false, false);
                                }
                            }
                        } else if (dy > 0) {
                            if (mainActivity.appBarExpanded) {
                                if (null != mainActivity && mainActivity instanceof MainActivity && !mainActivity.isCastPlaying()) {
                                    ((MainActivity) mainActivity).updateToolbarLayout(true, true);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onLoadMore(int page, RecyclerView rView) {
                    initSdkAndLoad(true);
                }
            };
        }
    }

    private void requestSections(String sectionCodes, boolean canRequest) {
        // For each returned SectionData, finds the pending section whose getSection value is
        // equal, first in immediateSections and then in delayedSections, and appends a row for it
        // to the end of rows. The header index is the position within that pending list. A single
        // Section object is reused to hold each entry's data while matching.
        if (canRequest) {
            OttSdkBridge.getPageSectionContent(mainActivity, pageCode, sectionCodes, -1, AppConstants.maxItems, null, getPlatformParam(), new OttSdkBridge.ApiStatusListener() {
                @Override
                public void onSuccess(Object object) {
                    List<Section.SectionData> sectionDataList = (List<Section.SectionData>) object;
                    if (null != sectionDataList && sectionDataList.size() >= 1) {
                        boolean isAdded = false;
                        Section section = new Section();
                        int foundIndex;
                        for (int index = 0; index < sectionDataList.size(); index++) {
                            String recoTrackingId = "";
                            foundIndex = -1;
                            section.setSectionData(sectionDataList.get(index));
                            if (immediateSections.size() > 0) {
                                for (int i = 0; i < immediateSections.size(); i++) {
                                    if (immediateSections.get(i).getSectionData().getSection().equals(section.getSectionData().getSection())) {
                                        foundIndex = i;
                                        break;
                                    }
                                }
                                if (foundIndex >= 0) {
                                    Logger2.debug("HomeFragment", "requestSectionData : " + immediateSections.get(foundIndex).getSectionInfo().getCode());
                                    // The two immediate branches differ only in where the
                                    // recommendation id comes from. Details pages use the id
                                    // stored on the pending section; other pages use the id from
                                    // the response.
                                    if (pageType != null && pageType == PageType.Details) {
                                        Logger2.debug("HomeFragment", "111");
                                        String sectionRecoId = immediateSections.get(foundIndex).getSectionData() != null && immediateSections.get(foundIndex).getSectionData().getMyRecoTrackingId() != null
                                                ? immediateSections.get(foundIndex).getSectionData().getMyRecoTrackingId() : "";
                                        if (sectionDataList.get(index).getCards().size() > 0) {
                                            HeaderItemWithControls headerItemWithControls = new HeaderItemWithControls(foundIndex, immediateSections.get(foundIndex).getSectionInfo().getName(), pageCode, immediateSections.get(foundIndex).getSectionInfo().getDataType(), immediateSections.get(foundIndex).getSectionControls(), immediateSections.get(foundIndex).getSectionInfo().getClevertapContentType(), sectionRecoId);

                                            HeaderRow row = new HeaderRow("section", headerItemWithControls, sectionDataList.get(index).getCards(), immediateSections.get(foundIndex).getSectionInfo().getCode());
                                            rows.add(row);
                                            isAdded = true;
                                        }
                                    } else {
                                        Logger2.debug("HomeFragment", "222");
                                        if (sectionDataList.get(index).getCards().size() > 0) {
                                            Logger2.debug("HomeFragment", "333");
                                            String sectionRecoId = sectionDataList.get(index) != null && sectionDataList.get(index).getMyRecoTrackingId() != null
                                                    ? sectionDataList.get(index).getMyRecoTrackingId() : "";
                                            HeaderItemWithControls headerItemWithControls = new HeaderItemWithControls(foundIndex, immediateSections.get(foundIndex).getSectionInfo().getName(), pageCode, immediateSections.get(foundIndex).getSectionInfo().getDataType(), immediateSections.get(foundIndex).getSectionControls(), immediateSections.get(foundIndex).getSectionInfo().getClevertapContentType(), sectionRecoId);

                                            HeaderRow row = new HeaderRow("section", headerItemWithControls, sectionDataList.get(index).getCards(), immediateSections.get(foundIndex).getSectionInfo().getCode());
                                            rows.add(row);
                                            isAdded = true;
                                        }
                                    }
                                }
                            }
                            if (delayedSections.size() > 0) {
                                Logger2.debug("HomeFragment", "444");
                                int delayedIndex = -1;
                                for (int i = 0; i < delayedSections.size(); i++) {
                                    if (delayedSections.get(i).getSectionData().getSection().equals(section.getSectionData().getSection())) {
                                        delayedIndex = i;
                                        break;
                                    }
                                }
                                if (delayedIndex >= 0) {
                                    try {
                                        Logger2.debug("HomeFragment", "555");
                                        if (pageType != null && pageType == PageType.Details) {
                                            // An empty delayed section moves on to the next
                                            // response entry without adding a row or setting
                                            // isAdded.
                                            if (sectionDataList.get(index).getCards().size() <= 0) {
                                                continue;
                                            }
                                            if (sectionDataList.get(index) != null && sectionDataList.get(index).getMyRecoTrackingId() != null)
                                                recoTrackingId = sectionDataList.get(index).getMyRecoTrackingId();
                                            HeaderItemWithControls headerItemWithControls = new HeaderItemWithControls(delayedIndex, delayedSections.get(delayedIndex).getSectionInfo().getName(), pageCode, delayedSections.get(delayedIndex).getSectionInfo().getDataType(), delayedSections.get(delayedIndex).getSectionControls(), delayedSections.get(delayedIndex).getSectionInfo().getClevertapContentType(), recoTrackingId);

                                            HeaderRow row = new HeaderRow("section", headerItemWithControls, sectionDataList.get(index).getCards(), delayedSections.get(delayedIndex).getSectionInfo().getCode());
                                            rows.add(row);
                                        } else {
                                            Logger2.debug("HomeFragment", "666");
                                            Logger2.debug("HomeFragment", "requestSectionDataDelay : " + delayedSections.get(delayedIndex).getSectionInfo().getCode());
                                            if (sectionDataList.get(index).getCards().size() <= 0) {
                                                continue;
                                            }
                                            Logger2.debug("HomeFragment", "777");
                                            if (sectionDataList.get(index) != null && sectionDataList.get(index).getMyRecoTrackingId() != null)
                                                recoTrackingId = sectionDataList.get(index).getMyRecoTrackingId();
                                            HeaderItemWithControls headerItemWithControls = new HeaderItemWithControls(delayedIndex, delayedSections.get(delayedIndex).getSectionInfo().getName(), pageCode, delayedSections.get(delayedIndex).getSectionInfo().getDataType(), delayedSections.get(delayedIndex).getSectionControls(), delayedSections.get(delayedIndex).getSectionInfo().getClevertapContentType(), recoTrackingId);

                                            HeaderRow row = new HeaderRow("section", headerItemWithControls, sectionDataList.get(index).getCards(), delayedSections.get(delayedIndex).getSectionInfo().getCode());
                                            rows.add(row);
                                        }
                                        isAdded = true;
                                    } catch (IndexOutOfBoundsException e) {

                                    }
                                }
                            }
                        }
                        Logger2.debug(logTag, "listOfSize=" + rows.size());
                        rowController.setData(rows, true);
                        Logger2.debug(logTag, "copyOfModels size = " + rowController.getAdapter().getCopyOfModels().size());
                        hideLoading();
                        // After the rows are refreshed, the extra setData with false runs only
                        // when the adapter holds exactly one model more than rows.
                        if (rows.size() + 1 == rowController.getAdapter().getCopyOfModels().size()) {
                            Logger2.debug(logTag, "copyOfModels size = " + rowController.getAdapter().getCopyOfModels().size());
                            rowController.setData(rows, false);
                        }

                        // The row indices that just changed are re-mapped for later section
                        // refreshes. If none of the returned sections produced a row, the next
                        // batch is requested at once so that an all-empty batch does not stall
                        // loading.
                        mapSectionPositions();
                        if (!isAdded) {
                            initSdkAndLoad(true);
                        }
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    setProgressVisible(false);
                    Logger2.debug(logTag, "on failure");
                }
            });
        }
    }

    private void addBannerRow() {
        // A banner row is built only on menu 0, or on the "games" menu, when banners is non-empty
        // and the fragment is attached. The toolbar layout update applies only to menu 0 when
        // nothing is casting; in the other case phones clear the cast-playing flag. Without a
        // banner, only the toolbar padding is reset.
        boolean isTab = mainActivity.getResources().getBoolean(R.bool.isTablet);

        if (mainActivity != null && mainActivity.contentFragment != null && banners != null && banners.size() > 0 && mainActivity.contentFragment.menus != null && (menuPosition >= 0) && (menuPosition == 0 || mainActivity != null && mainActivity.contentFragment != null && mainActivity.contentFragment.menus != null && mainActivity.contentFragment.menus.get(menuPosition).getCode().equalsIgnoreCase("games"))) {
            if (isAdded()) {

            if (!mainActivity.isCastPlaying() && menuPosition == 0) {
                mainActivity.updateToolbarLayout(true, false);
            } else {
                if (!isTab) mainActivity.setCastPlaying(false);
            }

            Logger2.debug(logTag, "Banner List :" + rows.toString());
            // The banner row goes in only while rows is empty, so callers must clear rows first or
            // the banner is not added.
            if (null != rows && rows.size() == 0) {
                HeaderItemWithControls headerItemWithControls = new HeaderItemWithControls(-1L, "banner", AppKeys.BANNER_HEADER_CODE, PosterType.BANNER.getValue(), null, "", "");
                HeaderRow row = new HeaderRow(headerItemWithControls, banners);
                rows.add(0, row);

                rowController.setData(rows, !immediateSections.isEmpty());
            }
        }
        } else if (null != iHost) {
            iHost.setToolbarPadding(true, 0, false);
        }
    }

    private void scheduleDelayedSections(Long delay) {
        // The delay is in milliseconds, as Handler.postDelayed expects.
        if (mainHandler == null) return;
        mainHandler.postDelayed(loadDelayedTask, delay);
    }

    private void onDelayedLoad() {
        loadDelayedSections(true);
    }

    private void initSdkAndLoad(boolean isAdded) {
        // The network path runs when there is no argument page or when the call is for the next
        // batch (isAdded true). Otherwise the argument page is rendered. When the SDK is not yet
        // initialized, the same choice is made in the init callback; an init failure is only
        // logged.
        if (OttSDK.sInstance == null) {
            OttSdkBridge.initSdk(mainActivity, new OttSdkBridge.SdkInitListener() {
                @Override
                public void onSuccess(String message) {
                    ottSdk = OttSDK.getInstance();
                    if (contentPage == null || isAdded) {
                        loadPageMetadata(isAdded);
                    } else {
                        renderPage();
                    }
                }

                @Override
                public void onProgressChanged(double progress) {
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    Logger2.debug(logTag, "initSDK failure" + error.getMessage());
                }
            });
        } else {
            ottSdk = OttSDK.getInstance();
            if (contentPage == null || isAdded) {
                loadPageMetadata(isAdded);
                Logger2.debug("MoviesPage", "if case in initSdk");
            } else {
                renderPage();
                Logger2.debug("MoviesPage", "else case in initSdk");
            }
        }
    }

    private boolean checkSignInRequired() {
        // Runs only with a valid menu position while the activity's menu check is enabled, and it
        // reloads menus from the SDK as it goes. For a logged-out user on the "favourites",
        // "my_library" or "mylibrary" menu, it shows a sign-in prompt with a retry action and
        // returns false, which stops the load.
        if (menuPosition > -1 && mainActivity.isMenuCheckEnabled()) {
            menus = OttSdkBridge.getSdk(mainActivity).getApplicationManager().getMenuList();
            if (menus != null && menuPosition >= 0 && menus.size() > 0 && menuPosition < menus.size() && OttSdkBridge.getSdk(mainActivity).getPreferenceManager().getLoggedUser() == null) {
                if (menus.get(menuPosition).getCode().equalsIgnoreCase("favourites")) {
                    showSignInPrompt(true, mainActivity.getResources().getString(R.string.favourites_signin_toview), "", 50, retryListener);
                    return false;
                } else if (menus.get(menuPosition).getCode().equalsIgnoreCase("my_library") || menus.get(menuPosition).getCode().equalsIgnoreCase("mylibrary")) {
                    showSignInPrompt(true, mainActivity.getResources().getString(R.string.mylibrary_signin_toview), "", 50, retryListener);
                    return false;
                }
            }
        }
        return true;
    }

    RetryListener retryListener = this::retryLoad;

    /**
     * Hides the error layout, shows progress and repeats the last kind of load: the filtered grid
     * in fallback mode, otherwise the full page.
     */
    private void retryLoad() {
        setErrorLayoutVisible(true);
        setProgressVisible(true);
        if (isFallbackLoad) {
            loadGridContent();
        } else {
            initSdkAndLoad(false);
        }
    }

    private void scrollGridTo(int position) {
        ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPosition(position);
    }

    public int getMenuPosition() {
        return menuPosition;
    }

    Comparator<Section> sectionComparator = HomeFragment2::compareSections;


    /**
     * Rebuilds the map from the rows whose code matches, ignoring case, a code in
     * refreshSectionCodes, keyed by the row's own code. When two rows share a code, the later
     * index wins. An exception on a row, such as a null code, skips only that row.
     */
    private void mapSectionPositions() {
        sectionPositions.clear();
        for (int i = 0; i < rows.size(); i++) {
            try {
                for (int p = 0; p < refreshSectionCodes.size(); p++) {
                    if (rows.get(i).getCode().equalsIgnoreCase(refreshSectionCodes.get(p))) {
                        sectionPositions.put(rows.get(i).getCode(), i);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    private void renderPage() {
        // Renders the ContentPage passed in the arguments, following the same steps as
        // loadPageMetadata's success callback. This path does not substitute the NPS placeholder,
        // does not take hasMoreData from a List page, always uses toolbar theme 1 for Content
        // pages and does not handle playback or deep links.
        if (!checkSignInRequired()) return;
        if (contentPage != null) {
            pageDataList = contentPage.getPageData();
            if (contentPage.getBanners() != null && contentPage.getBanners().size() != 0) {
                banners = contentPage.getBanners();
            } else {
                banners = new ArrayList<>();
                BannerDeeplink bannerDeeplink = new BannerDeeplink();
                if (menuPosition == 0) banners.add(bannerDeeplink);
            }

            filters = contentPage.getFilters();
            updateFilterTabs();

            pageType = PageType.getType(contentPage.getPageInfo().getPageType());

            sectionHeader.setVisibility(View.GONE);
            switch (pageType) {
                case Content:
                case Details:
                    if (contentPage.getError() != null) {
                        if (menus != null && (menuPosition >= 0) && (menuPosition) < menus.size() && menus.get(menuPosition).getCode().equalsIgnoreCase(AppConstants.myRecordingsKey)) {
                            checkActivePlans(true, contentPage.getError().getMessage(), contentPage.getError().getDetails().getDescription(), null);
                        } else {
                            showLoadError(true, contentPage.getError().getMessage(), contentPage.getError().getDetails().getDescription(), null);
                        }
                        return;
                    }

                    recyclerView.setAdapter(null);
                    menuLayout.setVisibility(View.GONE);


                    rowController = new RowController(this, recycledViewPool, AppKeys.VIEW_TYPE_PRIMARY, mainActivity, menuPosition);
                    rowController.setFilterDuplicates(true);

                    if (pageType == PageType.Details) {
                        if (mainActivity != null && mainActivity instanceof MainActivity) {
                            mainActivity.applyToolbarTheme(0, false);
                        }
                    } else {
                        if (mainActivity != null && mainActivity instanceof MainActivity) {
                            mainActivity.applyToolbarTheme(1, true);
                        }
                    }

                    addBannerRow();

                    createRows();
                    Logger2.debug(logTag, "listRows size2 = " + rows.size());
                    if (rows != null && rows.size() >= 1) {

                        rowController.setData(rows, true);

                        hideLoading();
                        Logger2.debug(logTag, "copyOfModels size2 = " + rowController.getAdapter().getCopyOfModels().size());
                        if (rows != null && (rows.size() + 1 == rowController.getAdapter().getCopyOfModels().size()) && immediateSections.size() < 1) {
                            Logger2.debug(logTag, "copyOfModels size3 = " + rowController.getAdapter().getCopyOfModels().size());
                            rowController.setData(rows, false);
                        }

                        if (scrollListener != null) recyclerView.removeOnScrollListener(scrollListener);
                        scrollListener = createScrollListener(false);
                        scrollListener.setVisibleThreshold(3);
                        scrollListener.setLoading(false);
                        recyclerView.addOnScrollListener(scrollListener);
                        setRowController(rowController);
                    } else {
                        // For the recordings menu, an empty page goes through checkActivePlans
                        // with the retry listener attached; other menus get a plain no-content
                        // error.
                        if (menuPosition > -1) {
                            if (menus != null && menus.size() > 0 && menuPosition < menus.size() && menus.get(menuPosition).getCode().equalsIgnoreCase(AppConstants.myRecordingsKey)) {
                                checkActivePlans(true, mainActivity.getResources().getString(R.string.nocontent), getEmptySubtitle(), retryListener);
                            } else {
                                showLoadError(true, mainActivity.getResources().getString(R.string.nocontent), getEmptySubtitle(), null);
                            }
                        } else {
                            showLoadError(true, mainActivity.getResources().getString(R.string.nocontent), getEmptySubtitle(), null);
                        }
                    }
                    break;
                case List:


                    if (contentPage.getError() != null) {
                        if (menus != null && (menuPosition >= 0) && (menuPosition) < menus.size() && menus.get(menuPosition).getCode().equalsIgnoreCase(AppConstants.myRecordingsKey)) {
                            checkActivePlans(true, contentPage.getError().getMessage(), contentPage.getError().getDetails().getDescription(), null);
                        } else {
                            showLoadError(true, contentPage.getError().getMessage(), contentPage.getError().getDetails().getDescription(), null);
                        }
                        return;
                    }

                    recyclerView.setAdapter(null);

                    if (filters != null && filters.size() > 0) {
                        menuLayout.setVisibility(View.VISIBLE);
                    }
                    recycledViewPool.clear();
                    gridController = new GridController(this);
                    gridController.setFilterDuplicates(false);
                    if (pageDataList.get(0).getSection().getSectionInfo().getClevertapContentType().equalsIgnoreCase("Game")) {
                        SectionInfo sectionInfo = new SectionInfo(0, pageDataList.get(0).getSection().getSectionInfo().getName());
                        gridController.sectionNamePosition = sectionInfo;
                    }
                    cards = pageDataList.get(0).getSection().getSectionData().getCards();
                    pagePath = contentPage.getPageInfo().getPath();
                    int sectionPosition = -1;
                    for (int i = 0; i < contentPage.getPageData().size(); i++) {
                        if (contentPage.getPageData().get(i).getPaneType().equalsIgnoreCase("section")) {
                            sectionCode = contentPage.getPageData().get(i).getSection().getSectionInfo().getCode();
                            sectionPosition = i;
                            break;
                        }
                    }
                    if (sectionPosition > -1)
                        lastIndex = contentPage.getPageData().get(sectionPosition).getSection().getSectionData().getLastIndex();
                    if (cards != null && cards.size() >= 1) {

                        gridController.setData(cards, AppKeys.VIEW_TYPE_SECONDARY, true);

                        hideLoading();

                        if (cards != null && (cards.size() + 1 == gridController.getAdapter().getCopyOfModels().size())) {
                            gridController.setData(cards, AppKeys.VIEW_TYPE_SECONDARY, false);
                        }

                        if ((cards.size() > 0)) {
                            setCard(cards.get(0));
                        }

                        if (scrollListener != null) recyclerView.removeOnScrollListener(scrollListener);
                        scrollListener = createScrollListener(true);
                        scrollListener.setVisibleThreshold(3);
                        scrollListener.setLoading(false);
                        recyclerView.addOnScrollListener(scrollListener);
                        setGridController(gridController);
                    } else {
                        if (menuPosition > -1) {
                            // For the "my_library" menu, an empty grid goes through
                            // checkActivePlans with a retry action; other menus get a plain
                            // no-content error.
                            if (menus != null && menus.size() > 0 && menuPosition < menus.size() && menus.get(menuPosition).getCode().equalsIgnoreCase("my_library")) {
                                checkActivePlans(true, mainActivity.getResources().getString(R.string.nocontent), getEmptySubtitle(), retryListener);
                            } else {
                                showLoadError(true, mainActivity.getResources().getString(R.string.nocontent), getEmptySubtitle(), null);
                            }
                        } else {
                            showLoadError(true, mainActivity.getResources().getString(R.string.nocontent), getEmptySubtitle(), null);
                        }
                    }
                    break;

            }

        }
    }

    private void setFilterTitles(String title) {
        // Writes the chosen title under the active tab. Any filterIndex outside 0 to 2, such as
        // the initial -1, clears all three subtitles instead.
        switch (filterIndex) {
            case 0:
                filter1SubTitle.setText(title);
                break;
            case 1:
                filter2SubTitle.setText(title);
                break;
            case 2:
                filter3SubTitle.setText(title);
                break;
            default:
                filter1SubTitle.setText("");
                filter2SubTitle.setText("");
                filter3SubTitle.setText("");
                break;
        }
    }

    private void hideLoading() {
        // Hides the progress bar and stops the pull-to-refresh spinner once content is ready.
        setErrorLayoutVisible(true);
        setProgressVisible(false);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * A pull-to-refresh gesture runs refreshPage, which resets all page state before loading.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = this::refreshPage;

    /**
     * Turns the pull-to-refresh gesture on or off.
     */
    public void setRefreshEnabled(boolean enabled) {
        // Does nothing while the swipe layout is null.
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setEnabled(enabled);
    }

    private void trackCardClick(Object fullObject) {

        // Only Card objects are logged, with the card title under showName and eventName as the
        // event. A NullPointerException from a card without display data is caught and the event
        // is skipped.
        if (null != fullObject && fullObject instanceof Card) {
            try {
                HashMap<String, String> values = new HashMap<>();
                values.put(AnalyticsEvents.showName, ((Card) fullObject).getDisplay().getTitle());
                AnalyticsEvents.getInstance().logEvent(eventName, values);
            } catch (NullPointerException e) {

            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateFilterTabs() {
        if (null != filters && filters.size() >= 0) {
            switch (filters.size()) {
                case 0:
                    menuLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    menuLayout.setVisibility(View.VISIBLE);
                    sortMenuContainer.setVisibility(View.VISIBLE);
                    categoryMenuContainer.setVisibility(View.GONE);
                    genreMenuContainer.setVisibility(View.GONE);
                    filter1Title.setText(filters.get(0).getTitle());
                    filter1SubTitle.setText(mainActivity.getResources().getString(R.string.apply) + " " + filters.get(0).getTitle());
                    break;
                case 2:
                    menuLayout.setVisibility(View.VISIBLE);
                    sortMenuContainer.setVisibility(View.VISIBLE);
                    categoryMenuContainer.setVisibility(View.VISIBLE);
                    genreMenuContainer.setVisibility(View.GONE);

                    filter1Title.setText(filters.get(0).getTitle());
                    filter1SubTitle.setText(mainActivity.getResources().getString(R.string.apply) + " " + filters.get(0).getTitle());
                    filter2Title.setText(filters.get(1).getTitle());
                    filter2SubTitle.setText(mainActivity.getResources().getString(R.string.apply) + " " + filters.get(1).getTitle());
                    break;
                case 3:
                    menuLayout.setVisibility(View.VISIBLE);
                    sortMenuContainer.setVisibility(View.VISIBLE);
                    categoryMenuContainer.setVisibility(View.VISIBLE);
                    genreMenuContainer.setVisibility(View.VISIBLE);

                    filter1Title.setText(filters.get(0).getTitle());
                    filter1SubTitle.setText(mainActivity.getResources().getString(R.string.apply) + " " + filters.get(0).getTitle());
                    filter2Title.setText(filters.get(1).getTitle());
                    filter2SubTitle.setText(mainActivity.getResources().getString(R.string.apply) + " " + filters.get(1).getTitle());
                    filter3Title.setText(filters.get(2).getTitle());
                    filter3SubTitle.setText(mainActivity.getResources().getString(R.string.apply) + " " + filters.get(2).getTitle());
                    break;
                default:
                    menuLayout.setVisibility(View.VISIBLE);
                    sortMenuContainer.setVisibility(View.VISIBLE);
                    categoryMenuContainer.setVisibility(View.VISIBLE);
                    genreMenuContainer.setVisibility(View.VISIBLE);

                    filter1Title.setText(filters.get(0).getTitle());
                    filter1SubTitle.setText(mainActivity.getResources().getString(R.string.apply) + " " + filters.get(0).getTitle());
                    filter2Title.setText(filters.get(1).getTitle());
                    filter2SubTitle.setText(mainActivity.getResources().getString(R.string.apply) + " " + filters.get(1).getTitle());
                    filter3Title.setText(filters.get(2).getTitle());
                    filter3SubTitle.setText(mainActivity.getResources().getString(R.string.apply) + " " + filters.get(2).getTitle());
                    break;
            }
        } else {
            menuLayout.setVisibility(View.GONE);
        }
    }

    private String getEmptySubtitle() {

        if (menus != null && menuPosition >= 0) {

            if ((menuPosition) < menus.size() && menus.get(menuPosition).getCode().equalsIgnoreCase("favourites")) {
                return Objects.requireNonNull(mainActivity).getResources().getString(R.string.error_favourites_subtitle);
            } else if ((menuPosition) < menus.size() && menus.get(menuPosition).getCode().equalsIgnoreCase("my_library")) {
                return Objects.requireNonNull(mainActivity).getResources().getString(R.string.error_mylibrary_subtitle);
            } else if ((menuPosition) < menus.size() && menus.get(menuPosition).getCode().equalsIgnoreCase(AppConstants.myRecordingsKey)) {
                return Objects.requireNonNull(mainActivity).getResources().getString(R.string.error_norecordings_subtitle);
            }
        }
        return "";
    }

    private void resetImpressionFlag() {
        isFirstImpression = true;
    }

    private void resetClickFlag() {
        canHandleClick = true;
    }

    /**
     * Request code 28 brings back the activity's view pager; every other code is ignored.
     */
    public void onFragmentResult(Object result, int code) {
        if (code == 28) {
            mainActivity.showViewPager();
        }

    }

    /**
     * Runnables posted on clickHandler one second after a click, restoring the card and header
     * click gates.
     */
    private final Runnable resetImpressionTask = this::resetImpressionFlag;
    private final Runnable resetClickTask = this::resetClickFlag;
    private boolean isFirstImpression = true;
    private boolean canHandleClick = true;
    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the thread that
     * constructs the fragment.
     */
    private final Handler clickHandler = new Handler();

}
