/*
 * Shows a TV program guide as a channel-by-time grid, with a category bar and a date picker above
 * it. On attach the host activity and preferences are cached, and onCreateView requests the
 * "guide" content page. That page's first filter supplies the categories and the genre key, and
 * loadChannelIds then fetches the channel ids matching the filter query built by buildFilterQuery.
 * The first pageSize ids are fetched as EPG data and placed in an EpgDataStore that the EPGView
 * draws. When the grid asks for more rows, the next id slices are fetched and merged in. Choosing
 * a date or a filter reloads the grid for that time range. Paging depends on shared fields: the
 * channel cursor, the request counter, loadingInProgress and hasMorePages. A daemon timer redraws
 * the grid once a minute while the fragment is visible.
 */
package app.epg;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.Maps;
import com.evberen.ott.MainActivity;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.epg.EPGView;
import com.evberen.ott.epg.ObservableScrollView;
import com.evberen.ott.epg.ScrollState;
import com.evberen.ott.fragments.onboarding.EpgDatesFragment;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.EPG;
import com.evberen.ottsdk.model.Filter;
import com.evberen.ottsdk.model.NetworkInfo;
import com.evberen.ottsdk.model.Networks;
import com.evberen.ottsdk.model.TvGuideChannels;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.ottsdk.utils.OttLog;

import app.adapter.EpgTabSpinnerAdapter;
import app.analytics.AnalyticsTracker;
import app.details.ErrorStateFragment;
import app.details.FilterDialogFragment;
import app.valsavan.EpgDataStore;

import callbacks.ButtonActionListener;
import callbacks.CountryListener;
import callbacks.FilterChangeListener;
import callbacks.RetryListener;
import callbacks.ToolbarHost;

import app.utils.AppKeys;
import app.utils.AppPrefs;
import app.utils.AppSettings;
import app.utils.CardHelper;
import common.Logger2;
import app.utils.NavigationUtils;
import app.utils.NetworkUtils;
import app.utils.OttSdkBridge;
import app.utils.TimeFormatter;

import templates.BottomTemplateActions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Extends ErrorStateFragment, which supplies the error and progress views used throughout. It
 * implements the scroll callbacks, all of which are empty here, and FilterChangeListener, which
 * receives results from the filter dialog in onFiltersSelected.
 */
public class EpgFragment extends ErrorStateFragment implements EpgScrollCallback, FilterChangeListener{

    /**
     * Both onAttach overloads set this by casting the attaching context, so a host that does not
     * implement ToolbarHost fails with ClassCastException during attach.
     */
    private ToolbarHost hostListener;
    private Bundle arguments;
    private View rootView;
    private EPGView epgView;
    private AppPrefs prefs;
    /**
     * Full ordered list of channel ids matching the current filter. It is set by loadChannelIds
     * and read in pageSize slices starting at nextChannelIndex.
     */
    private List<Integer> channelIds;//all channelIds
    /**
     * Comma-joined ids of the slice last taken from channelIds. For example, the slice [3, 7, 9]
     * becomes "3,7,9".
     */
    private String channelIdParam = "";
    /**
     * Number of channels per request. It starts at 10 and is replaced in onCreateView by the
     * configured page row count via Integer.parseInt. A non-numeric value throws
     * NumberFormatException, which the InflateException catch there does not handle.
     */
    private int pageSize =10;
    /**
     * nextChannelIndex is the first id not yet requested, and nextChannelEnd is the exclusive end
     * of the slice just taken. Both are reset to the first page whenever loadChannelIds succeeds.
     */
    private int nextChannelIndex = 0,nextChannelEnd = 0;
    /**
     * Code of the selected category. The value that buildFilterQuery actually reads is the copy
     * saved under "pref_key_genres".
     */
    String genreCode = "";
    Spinner dateSpinner;
    TextView categoriesLabel;
    private FragmentActivity hostActivity;
    private EpgDataStore epgDataStore;
    private ObservableScrollView scrollView;
    RecyclerView categoriesRecyclerView;
    CategoryAdapter categoryAdapter;
    /**
     * Items of the content page's first filter, bound by CategoryAdapter. Each item carries its
     * own selected flag, and a tap leaves exactly one flag set.
     */
    List<Filter.FilterItem> filterItems = new ArrayList<>();
    /**
     * Click debounce for program cells. It is cleared on a program click and set back by
     * clickReenableTask 1000 ms later, so repeated taps within that second are ignored.
     */
    private boolean clickAllowed = true;
    private Handler uiHandler = new Handler();
    /**
     * Static reference to the most recently created fragment, set in onCreate. Nothing in this
     * class clears it.
     */
    public static EpgFragment instance;
    ContentPage contentPage;
    private String filterParams;
    private String pageType;
    private String pageCode;
    /**
     * Daemon timer driving RefreshTask. startRefreshTimer replaces it, and cancelRefreshTimer
     * stops it and nulls it.
     */
    private Timer refreshTimer;
    private String navigationFrom;
    /**
     * Bottom-dialog actions looked up in CardHelper.cardCache by templateCode. It stays null until
     * a cache key matches.
     */
    private BottomTemplateActions templateModel = null;
    /**
     * Template code taken from the first program of the first channel, or of the second channel,
     * in the most recent render. showProgramDialog needs it to be non-empty.
     */
    private String templateCode = null;
    /**
     * Index into dateTabs of the shown date. It is -1 until setupDateTabs runs, which
     * onFiltersSelected checks before using it.
     */
    private int selectedTabIndex = -1;
    private String pageSource;
    TextView selectedDateLabel;
    private RelativeLayout progressLayout,sideArrowsLayout,noEpgLayout;
    private List<EPG.EPGTab> dateTabs;
    /**
     * Width handed to EPGView. It comes from MainActivity.pendingSelection and falls back to the
     * display width in pixels when that value is below 1.
     */
    private int screenWidth = 0;
    int lastTabIndex = -1;
    String pendingText ="";
    boolean hasMorePages;
    /**
     * Index of the tab whose title equals the localized "today" string, or 0 when no tab matches.
     * Day offsets passed to scrollToDay and setDayRange are counted from it.
     */
    private int todayTabIndex = 0;
    String defaultFilter = "partnerCode:sonyliv,evberen;payType:F";
    public boolean resumed = true;
    /**
     * Tabs from the last full load. onDataChanged reads today's range from it, so it must be set
     * before the grid reports a data change.
     */
    private List<EPG.EPGTab> epgTabs = null;
    /**
     * Tab index as a string, mapped to whether that tab has been fetched. clearFilterState empties
     * it and hands the same map to MainActivity through setFeatureMap.
     */
    private HashMap<String,Boolean> fetchedTabs = new HashMap<>();
    /**
     * Set for 500 ms after onDataChanged triggers a recalculation.
     */
    private boolean scrollGuard = false;
    private boolean initialRequest = false;
    /**
     * startTime and endTime hold the first tab's start and the last tab's end, written by
     * setupDateTabs. refreshChannelPrograms uses this span, not its own parameter.
     */
    private String startTime;
    private String endTime;
    /**
     * Key used for the genre in the filter query. It takes the code of the page's first filter and
     * falls back to "genreCode" when empty.
     */
    String genreParamName = "";
    /**
     * One PaginationState per tab, keyed by the tab index as a string. clearFilterState sets the
     * map to null, and onRefresh recreates it on demand.
     */
    HashMap<String,PaginationState> paginationStates = new HashMap<>();
    /**
     * Guard against overlapping grid requests. onRefresh returns at once while it is true, and
     * each request callback that sets it also clears it on both success and failure.
     */
    private boolean loadingInProgress = false;
    /**
     * Request counter sent as the page index by loadMoreChannels. It is pre-incremented, so after
     * a reset to 0 the first extra page is requested as 1, the next as 2.
     */
    private int requestIndex = 0;
    /**
     * Visibility flag kept by setUserVisibleHint. refreshEpgView redraws only while it is true, so
     * timer ticks for a hidden page do nothing.
     */
    private boolean fragmentVisible = false;
    /**
     * Retry handler for guide-page and grid failures. When connected it hides the views, shows
     * progress and reloads the whole guide page, which cascades into loadChannelIds(false). When
     * offline the tap does nothing and the error view stays.
     */
    RetryListener retryGuideAction = new RetryListener() {
        @Override
        public void onRetry() {
            if (NetworkUtils.isConnected(hostActivity)) {
                hideViews();
                setLoading(true);
                loadGuidePage();
            }
        }
    };

    /**
     * Retry handler for a category tap made offline. It only reloads the channel ids with
     * isInitialLoad true, so the existing date tabs are kept.
     */
    RetryListener retryChannelsAction = new RetryListener() {
        @Override
        public void onRetry() {
            if (NetworkUtils.isConnected(hostActivity)) {
                hideViews();
                setLoading(true);
                loadChannelIds(true);
            }
        }
    };

    /**
     * Public no-argument constructor, which the platform needs to re-create the fragment from
     * saved state.
     */
    public EpgFragment() {
    }
    /**
     * Records this fragment as the static instance before any view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    /**
     * Returns the latest fragment passed through onCreate, or null if none has been created yet.
     */
    public static EpgFragment getInstance(){
        return instance;
    }
    /**
     * Builds the view and starts the first load. It binds the views and wires the date and
     * category label clicks, then requests the guide page (or shows the offline error), configures
     * the grid listener, and loads the server time and template. If inflation throws
     * InflateException it is only printed, and the current rootView (null on first creation) is
     * returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try
        {
            rootView = inflater.inflate(com.evberen.scope.R.layout.epg_main_layout_new, container, false);
            // Opts in to options-menu callbacks, so onOptionsItemSelected below is invoked.
            setHasOptionsMenu(true);
            bindViews(rootView);
            // Clears any earlier category. The real value is restored from the saved category
            // position when the guide page arrives.
            genreCode = "";

            progressLayout = (RelativeLayout) rootView.findViewById(com.evberen.scope.R.id.progresslayout);
            sideArrowsLayout = (RelativeLayout) rootView.findViewById(com.evberen.scope.R.id.sidearrows_layout);
            noEpgLayout = (RelativeLayout) rootView.findViewById(com.evberen.scope.R.id.noepglayout);

            dateSpinner = (Spinner) rootView.findViewById(com.evberen.scope.R.id.dateSpinner);
            categoriesRecyclerView = (RecyclerView) rootView.findViewById(com.evberen.scope.R.id.categories_recycler_view);
            categoriesLabel = (TextView) rootView.findViewById(com.evberen.scope.R.id.categoriesTV);
            selectedDateLabel = (TextView) rootView.findViewById(com.evberen.scope.R.id.selectedDateTV);

            epgView = (EPGView) rootView.findViewById(com.evberen.scope.R.id.epg);

            scrollView = (ObservableScrollView) rootView.findViewById(com.evberen.scope.R.id.scroll);

            // Animates the scroll view's scrollY to its bottom coordinate as read at this moment,
            // over 2000 ms.
            ObjectAnimator anim = ObjectAnimator.ofInt(scrollView, "scrollY",  scrollView.getBottom());
            anim.setDuration(2000);
            anim.start();

            final LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
            categoriesRecyclerView.setLayoutManager(categoryLayoutManager);
            categoriesRecyclerView.setHasFixedSize(true);
            // The toolbar is only touched when the host is MainActivity. Other hosts skip this
            // step.
            MainActivity mainActivity = hostActivity instanceof MainActivity ? (MainActivity)hostActivity :null;
            if(mainActivity != null) {
                if (mainActivity.toolbar != null)
                    mainActivity.toolbar.setVisibility(View.VISIBLE);
            }

            // Opens the date dialog only after both the content page and the date tabs have
            // loaded. Before that, taps on the label do nothing.
            selectedDateLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(contentPage != null && dateTabs != null) {
                        FragmentManager fragmentManager = hostActivity.getSupportFragmentManager();
                        EpgDatesFragment confirmDialog = EpgDatesFragment.newInstance(selectedTabIndex,dateTabs, new CountryListener() {
                            // Handles a date chosen in the dialog. It sets the label, drops the
                            // current data store, fetches the grid for that day's range and
                            // scrolls by the day offset.
                            @Override
                            public void onItemSelected(int alertIndex, Object country) {
                                // Restarts the paging counter so scroll-loaded pages for the new
                                // date are numbered from 1 again.
                                requestIndex = 0;
                                selectedTabIndex = alertIndex;
                                // The today tab shows just its title, while other tabs show
                                // "subtitle, title". For example, subtitle "Mon" and title "12"
                                // give "Mon, 12".
                                if(selectedTabIndex == todayTabIndex){
                                    selectedDateLabel.setText(dateTabs.get(alertIndex).getTitle());
                                }else {
                                    selectedDateLabel.setText(dateTabs.get(alertIndex).getSubtitle() + ", " + dateTabs.get(alertIndex).getTitle());
                                }
                                Log.e("Spinner", "OnItemclick : " + dateTabs.get(alertIndex).getSubtitle());
                                Log.e("Spinner", "OnItemclick : " + selectedTabIndex+"todayTabSelectedIndex "+ todayTabIndex+"initialRequest : +"+initialRequest);
                                Log.e("Spinner", "OnItemclick : " + selectedTabIndex);
                                // Drops the old store so mergeEpgData ignores late pages of the
                                // previous date. The next renderEpg or renderEpgAt creates a new
                                // store.
                                if (epgDataStore != null) {
                                    epgDataStore = null;
                                }
                                epgView.setSelectedTab(alertIndex);
                                // Passing a non-null start time makes fetchEpgForTimeRange render
                                // with renderEpgAt and keep the existing date tabs instead of
                                // rebuilding them.
                                String startTime = "" + dateTabs.get(alertIndex).getStartTime();
                                String endTime = "" + dateTabs.get(alertIndex).getEndTime();
                                fetchEpgForTimeRange(startTime, endTime);
                                if(epgView != null){
                                    // Scrolls by days relative to today. With today at index 1,
                                    // picking index 3 scrolls forward 2 days, and picking index 0
                                    // scrolls back 1.
                                    epgView.scrollToDay(alertIndex-todayTabIndex,true,true);
                                }
                            }

                            @Override
                            public void onItemCleared(int alertIndex, Object country) {

                            }
                        });

                        confirmDialog.show(fragmentManager, "fragment_alert");
                    }
                }
            });

            // Opens the filter dialog for the page's first filter, whose result arrives in
            // onFiltersSelected. It requires at least one filter, since get(0) on an empty list
            // throws IndexOutOfBoundsException.
            categoriesLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(contentPage != null) {
                        FragmentManager fragmentManager = hostActivity.getSupportFragmentManager();
                        FilterDialogFragment confirmDialog = FilterDialogFragment.newInstance(contentPage.getFilters().get(0).getCode(), contentPage.getFilters().get(0), contentPage.getFilters().get(0).getMultiSelectable(), EpgFragment.this);

                        confirmDialog.show(fragmentManager, "fragment_alert");
                    }
                }
            });

            noEpgLayout.setVisibility(View.GONE);
            scrollView.setScrollViewCallbacks(this);

            // Reads the configured row count only when the SDK and its application manager are
            // available. Otherwise the default of 10 stays.
            if(hostActivity != null && OttSdkBridge.getSdk(hostActivity) != null && OttSdkBridge.getSdk(hostActivity).getApplicationManager()!= null)
                pageSize = Integer.parseInt(OttSdkBridge.getSdk(hostActivity).getApplicationManager().getAppConfigurations().getPageRowCount());

            if(hostActivity != null && hostActivity instanceof MainActivity)
                screenWidth = ((MainActivity) hostActivity).pendingSelection;
            // If the screen width value is 0 or less, use the width from display metrics
            if (screenWidth < 1)
                screenWidth = getResources().getDisplayMetrics().widthPixels;
            genreParamName = "genreCode";

            //load Guide page
            if(NetworkUtils.isConnected(hostActivity)){
                // Requests the "guide" page with the filter from NavigationUtils. Its success path
                // picks the category and genre, then starts channel loading.
                OttSdkBridge.getPageContentByPath(hostActivity, "guide", NavigationUtils.getEpgFilter(hostActivity),new OttSdkBridge.ApiStatusListener() {
                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        // Responses that arrive after the fragment is detached are dropped, before
                        // any view is touched.
                        if(!isAdded())return;
                        Logger2.debug("Onfailure ", "on failure");
                        if (hostActivity == null || hostActivity.isFinishing()) {
                            return;
                        }
                        loadingInProgress = false;
                        if (hostActivity == null || hostActivity.isFinishing()) {
                            return;
                        }

                        sideArrowsLayout.setVisibility(View.GONE);
                        epgView.setVisibility(View.GONE);
                        // The error view and the progress change are posted 1000 ms later rather
                        // than shown at once.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                setLoading(false);
                                showContentNotFound(true, "", error.getMessage(),retryGuideAction);
                            }
                        }, 1000);
                    }

                    @Override
                    public void onSuccess(Object response) {
                        if(!isAdded())return;
                        ContentPage contentPage = (ContentPage)response;
                        Logger2.debug("details", "got page response" + contentPage.toString());
                        if (hostActivity != null) {
                            EpgFragment.this.contentPage = contentPage;

                            // Falls back to the first category when no valid saved position
                            // exists.
                            int pos = 0;
                            if(contentPage.getFilters().size() != 0) {
                                filterItems = contentPage.getFilters().get(0).getFilterItems();
                            }

                            // A saved position is used only when it is within the list. For
                            // example, saved 3 with 5 items selects item 3, while saved 7 with 5
                            // items leaves pos at 0 and marks no item selected.
                            if (filterItems!=null && filterItems.size() != 0 && AppPrefs.getInstance(hostActivity).getInt("pref_key_category_position") >= 0
                                    && filterItems.size() > AppPrefs.getInstance(hostActivity).getInt("pref_key_category_position")) {
                                filterItems.get(AppPrefs.getInstance(hostActivity).getInt("pref_key_category_position")).setIsSelected(true);
                                pos = AppPrefs.getInstance(hostActivity).getInt("pref_key_category_position");
                            }
                            // A new adapter is created for every page load, so the bar reflects
                            // the freshly marked selection.
                            categoryAdapter = new CategoryAdapter();
                            categoriesRecyclerView.setAdapter(categoryAdapter);

                            if (filterItems != null && filterItems.size() != 0 && filterItems.size() >0) {
                                categoriesRecyclerView.setVisibility(View.VISIBLE);
                            } else  {
                                categoriesRecyclerView.setVisibility(View.GONE);
                            }

                            // Uses the first filter's code as the query key for genres. If the
                            // page has no filters, the default "genreCode" remains.
                            if(contentPage.getFilters().size()>0) {
                                genreParamName = EpgFragment.this.contentPage.getFilters().get(0).getCode();
                            }
                            // Takes the genre from the resolved position, so after a restart the
                            // last chosen category's code is used.
                            if(filterItems != null && filterItems.size() > 0){
                                genreCode = filterItems.get(pos).getCode();
                            }
                            // buildFilterQuery reads the genre from this preference, so it must be
                            // stored before channel ids are requested.
                            prefs.putString("pref_key_genres", genreCode);
                            Logger2.debug("filterCode", "+++++" + buildFilterQuery());

                            // Resets paging for a fresh load. loadChannelIds(false) then goes
                            // through fetchFilteredChannels, which also builds the date tabs.
                            hasMorePages = true;
                            loadingInProgress = false;
                            requestIndex = 0;
                            loadChannelIds(false);
                            epgView.scrollToPosition(0, 0);

                        }
                    }
                });
            }else{
                // Offline path: hides the grid and shows the connection error, with the guide
                // retry attached.
                loadingInProgress = false;
                sideArrowsLayout.setVisibility(View.GONE);
                epgView.setVisibility(View.GONE);
                setLoading(false);
                showContentNotFound(true, "", "Please check your internet connection",retryGuideAction);
            }

            // Clears previous grid state and applies the width before any data arrives.
            if (epgView != null) {
                epgView.reset();
                epgView.setWidthInPixels(screenWidth);
            }
            epgView.setEPGObject(epgView);
            epgView.setEPGClickListener(new EpgEventListener() {
                // Called when the grid needs more rows. It requests the next pageSize channel ids
                // as long as the loader is idle, more pages remain and ids are left.
                @Override
                public void onRefresh() {
                    PaginationState currentScroll = null;
                    // Gets or creates the pagination record for the selected tab. A new record
                    // stores pageValue 45, the tab index and loadMore true.
                    if (paginationStates != null && paginationStates.containsKey("" + selectedTabIndex)) {
                        currentScroll = paginationStates.get("" + selectedTabIndex);
                    } else {
                        // The map may be null after clearFilterState, so it is recreated here
                        // before use.
                        if (paginationStates == null)
                            paginationStates = new HashMap<>();
                    }

                    if (currentScroll == null) {
                        currentScroll = new PaginationState();
                        currentScroll.pageValue = 45;
                        currentScroll.index = selectedTabIndex;
                        currentScroll.loadMore = true;
                        paginationStates.put("" + selectedTabIndex, currentScroll);
                    }
                    OttLog.error("Pagination", "came to loadmore with " + hasMorePages);
                    OttLog.error("Pagination", "came to loadmore in progress " + loadingInProgress);
                    // loadingInProgress is set before the checks below, and the loadMoreChannels
                    // callbacks are what clear it. If no request is made here, for example because
                    // every id has been requested, the flag stays set.
                    if (loadingInProgress) return;
                    loadingInProgress = true;
                    if (epgView != null)
                        epgView.setVisibility(View.VISIBLE);
                    Logger2.debug("isNextPageExists", "FetchEPG : " + hasMorePages);
                    // hasMorePages turns false once a page comes back empty, which stops further
                    // scroll loading until a reload sets it true again.
                    if (hasMorePages) {
                        if (channelIds != null && nextChannelIndex < channelIds.size()) {
                            setLoading(true);
                            // Worked slice: with 25 ids, pageSize 10 and cursor 20, the end is
                            // min(30, 25) = 25. Ids 20 to 24 are requested and the cursor moves to
                            // 25, so the next call finds no ids left.
                            nextChannelEnd = Math.min(nextChannelIndex + pageSize, channelIds.size());
                            String pageIds = channelIds.subList(nextChannelIndex, nextChannelEnd).toString();
                            nextChannelIndex = nextChannelEnd;
                            // List.toString gives "[3, 7, 9]". Stripping the brackets and the ", "
                            // separators yields "3,7,9".
                            channelIdParam = pageIds.substring(1, pageIds.length() - 1).replace(", ", ",");

                            // loadMoreChannels ignores the indexFrom argument and sends its own
                            // pre-incremented requestIndex.
                            loadMoreChannels(null, null, channelIdParam, requestIndex, 20, selectedTabIndex);
                        }
                    }
                }

                // A tap that opens a program. It is debounced by clickAllowed for 1000 ms. Unlike
                // onProgramAction, it scrolls with scrollPosition true and calls
                // RestAdapter.enableCache(false) before handling the click.
                @Override
                public void onProgramSelected(int index, EPG.EPGChannel channel, int position, String time, EPG.EPGProgram program) {
                    if (clickAllowed) {
                        scrollToProgram(program, index, true);
                        clickAllowed = false;
                        uiHandler.postDelayed(clickReenableTask, 1000);
                        RestAdapter.enableCache(false);
                        onProgramClick(index, position, time, program);

                    }

                }

                // Same click handling as onProgramSelected, but it scrolls with scrollPosition
                // false and leaves the REST cache setting unchanged.
                @Override
                public void onProgramAction(int index, int position, String time, EPG.EPGProgram program) {
                    if (clickAllowed) {
                        scrollToProgram(program, index, false);
                        clickAllowed = false;
                        uiHandler.postDelayed(clickReenableTask, 1000);
                        onProgramClick(index, position, time, program);

                    }
                }

                // Fetches today's tab when fetchedTabs has no entry for it or holds false for it,
                // then recalculates the grid with scrollGuard raised for 500 ms.
                @Override
                public void onDataChanged() {


                    // todayTabIndex is used as a string key here, so it matches the keys written
                    // by other users of this map only if they use the same string form.
                    if (fetchedTabs != null && (!fetchedTabs.containsKey(todayTabIndex+"") || !fetchedTabs.get(todayTabIndex+""))){
                        fetchTabEpg(""+epgTabs.get(todayTabIndex).getStartTime(),""+epgTabs.get(todayTabIndex).getEndTime(),todayTabIndex);
                    }


                    scrollGuard = true; // disable it
                    EpgFragment.this.epgView.recalculateAndRedraw(true);
                    // re-enable it after scroll animation settles
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollGuard = false;
                        }
                    }, 500);
                }
            });
            // The server time is also reloaded in onResume. Both calls store it only while the
            // host is alive and the grid exists.
            loadServerTime();

            arguments = getArguments();
            if (arguments != null) {
                if(arguments.containsKey(AppKeys.MENU_ITEM_CODE)) {
                    pageCode = arguments.getString(AppKeys.MENU_ITEM_CODE);
                }
            }
            // At first creation templateCode is normally still null, and equalsIgnoreCase(null) is
            // false, so no cache key matches. showProgramDialog repeats the lookup later.
            loadTemplateByCode(OttSdkBridge.getSdk(hostActivity));

        }catch (InflateException e){
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Fetches the server date-time string and stores it in AppSettings. Failures are ignored, so
     * the previously stored time remains.
     */
    private void loadServerTime() {
        OttSdkBridge.getDateTime(hostActivity, new OttSdkBridge.ApiStatusListener() {
            @Override
            public void onSuccess(Object response) {
                if(!isAdded())return;
                String dateTimeInLong = (String) response;
                if (hostActivity != null && !hostActivity.isFinishing() && epgView != null) {
                    AppSettings.getInstance().setServerTime(dateTimeInLong);
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if(!isAdded())return;
            }
        });
    }
    /**
     * Fetches every channel id matching the current filter query and requests the first slice.
     * With isInitialLoad true (category tap or channel retry) only the grid data is fetched. With
     * false (guide page load) fetchFilteredChannels also rebuilds the date tabs.
     */
    private void loadChannelIds(final Boolean isInitialLoad) {
        NavigationUtils.loadTvGuideChannels(hostActivity, buildFilterQuery(), new OttSdkBridge.ApiStatusListener() {
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                // Category taps disable the adapter's loadEnabled and call this with true, so only
                // that path re-opens it here. categoryAdapter must already exist, which a
                // successful page load ensures.
                if(isInitialLoad)
                categoryAdapter.loadEnabled = true;
                hideViews();
                noEpgLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(Object response) {
                TvGuideChannels tvGuideChannels = (TvGuideChannels) response;
                // An empty id list is treated like a failure: the views are hidden and the no-EPG
                // layout is shown.
                if (tvGuideChannels != null && tvGuideChannels.channelIds.size() > 0) {
                    channelIds = tvGuideChannels.channelIds;
                    // Every successful id load restarts paging at the first slice of the new list.
                    nextChannelIndex = 0;
                    nextChannelEnd = Math.min(nextChannelIndex + pageSize, channelIds.size());
                    String pageIds = channelIds.subList(nextChannelIndex, nextChannelEnd).toString();
                    nextChannelIndex = nextChannelEnd;
                    channelIdParam = pageIds.substring(1, pageIds.length() - 1).replace(", ", ",");
                    if (isInitialLoad) {
                        fetchEpgForChannels(null, null, channelIdParam);
                    } else {
                        fetchFilteredChannels(channelIdParam);
                    }
                }else{
                    if(isInitialLoad)
                        categoryAdapter.loadEnabled = true;
                    hideViews();
                    noEpgLayout.setVisibility(View.VISIBLE);
                }

            }
        });
    }
    /**
     * Clears the grid's internal state before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if(epgView != null){
            epgView.reset();
        }
        super.onDestroy();
    }
    /**
     * Drops the grid and data store references and stops the minute timer, so no tick tries to
     * redraw a view that has been torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(epgView != null){
            epgView = null;
        }
        if(epgDataStore != null){
            epgDataStore = null;
        }
        cancelRefreshTimer();
    }

    /**
     * Can be called repeatedly, because the field is nulled after cancelling.
     */
    private void cancelRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

    }

    /**
     * Any running timer is cancelled first, so at most one RefreshTask runs. The first tick fires
     * immediately (delay 0) and then every 60000 ms on a daemon thread.
     */
    private void startRefreshTimer() {
        cancelRefreshTimer();
        RefreshTask refreshTask = new RefreshTask();
        refreshTimer = new Timer(true);
        refreshTimer.scheduleAtFixedRate(refreshTask, 0, 60000L);
    }

    /**
     * Runs on the timer's background thread and posts the redraw to the UI thread, skipping ticks
     * where the formatted minutes read "00".
     */
    class RefreshTask extends TimerTask {

        @Override
        public void run() {
            if(hostActivity != null){
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // no redraw on the full hour. The guide clock (AppSettings) follows the
                        // device clock, so a tick does not advance it.
                        if(!TimeFormatter.formatMinutes(AppSettings.getInstance().getCurrentTime()).equalsIgnoreCase("00")){
                            refreshEpgView();
                        }
                    }});
            }

        }

    }

    /**
     * Redraws and clears the selection only while the view exists and the fragment is visible.
     */
    private void refreshEpgView() {
        if (epgView != null && fragmentVisible) {
            epgView.redraw();
            epgView.updateSelection(false);
        }
    }

    /**
     * Looks up templateCode in CardHelper.cardCache with a case-insensitive linear search and
     * keeps the first match. Any exception is logged and templateModel keeps its previous value.
     */
    private void loadTemplateByCode(OttSDK sdk) {
        try {

            if(CardHelper.cardCache.size() >= 0){
                for (Map.Entry<String, BottomTemplateActions> entry : CardHelper.cardCache.entrySet()) {
                    String key = entry.getKey();
                    if (key.equalsIgnoreCase(templateCode)) {
                        templateModel = entry.getValue();
                        break;
                    }
                }
            }else
                NavigationUtils.loadBottomTemplates(hostActivity, sdk);
        }catch (Exception e){
            Log.e("TAG", "crash#templateCode :: " + e.getMessage());
        }
    }

    /**
     * Fetches grid data for one channel slice with no time range and renders it scrolled to the
     * current time. Date tabs, the refresh timer and loadingInProgress are not touched. It is used
     * after a category change.
     */
    void fetchEpgForChannels(String startTime, String endTime, String channelParam){
        if(epgView != null)
            epgView.setVisibility(View.VISIBLE);
        sideArrowsLayout.setVisibility(View.VISIBLE);
        setLoading(true);
        noEpgLayout.setVisibility(View.GONE);

        // Passes null for the time range and the filter, so only the channel id list narrows the
        // result.
        NavigationUtils.fetchEpgChannels(hostActivity,startTime, endTime, null, 0, 20, 0,
                channelParam, new OttSdkBridge.ApiStatusListener() {
                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        // The failure path hides the grid and shows the guide retry error, unless
                        // the host is finishing, in which case it returns before the category bar
                        // is re-enabled.
                        if(isAdded()) {
                            if(epgView != null)
                                epgView.setVisibility(View.GONE);
                            sideArrowsLayout.setVisibility(View.GONE);
                            setLoading(false);
                            showContentNotFound(true, "",error.getMessage(),retryGuideAction);
                            if(hostActivity == null || hostActivity.isFinishing()){
                                return;
                            }
                        }
                        // Re-opens the category bar when the fragment is not added or the host is
                        // still running. If the fragment is added but the host is finishing, the
                        // return above is reached first.
                        categoryAdapter.loadEnabled = true;
                    }

                    @Override
                    public void onSuccess(Object response) {
                        // If the fragment is hidden when the response arrives (getUserVisibleHint
                        // false), the data is discarded and only the progress is hidden.
                        if(isAdded()) {
                            EPG epg = (EPG)response;
                            epgView.setVisibility(View.VISIBLE);
                            if(errorLayout != null)
                                errorLayout.setVisibility(View.GONE);
                            if(hostActivity == null || hostActivity.isFinishing()){
                                setLoading(false);
                                return;
                            }
                            if(!getUserVisibleHint()){
                                setLoading(false);
                                return;
                            }
                            int currentTabIndex = selectedTabIndex;
                            if (epg != null) {
                                if (epg.getData() != null && epg.getData().size() > 0) {
                                    // Passing true makes renderEpg scroll the grid to the current
                                    // time after drawing.
                                    renderEpg(epg.getData(), true);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    }, 50);
                                    noEpgLayout.setVisibility(View.GONE);
                                } else {
                                    hideViews();
                                    noEpgLayout.setVisibility(View.VISIBLE);
                                }
                                setLoading(false);
                            }
                        }
                        categoryAdapter.loadEnabled = true;
                    }
                });

    }

    /**
     * Full grid load for a date range, or for the default range when both times are null. The
     * start time also chooses between rebuilding the date tabs (null) and keeping them while
     * rendering at the range start (non-null). It casts the host to MainActivity without a check.
     */
    void fetchEpgForTimeRange(String startTime,String endTime){
        // Returns only when both the grid and the root view are gone. If just the grid reference
        // was nulled, it is found again in the root view.
        if(epgView == null && rootView == null){
          return;
        }
        else if(epgView == null){
            epgView = (EPGView)rootView.findViewById(com.evberen.scope.R.id.epg);
        }
        ((MainActivity)hostActivity).contentRefreshed = true;
        // contentRefreshed is set true before the visibility check and set false only when the
        // request is really sent. A hidden fragment therefore keeps it true, and
        // setUserVisibleHint reloads on becoming visible.
        setLoading(true);
        initialRequest = true;
        noEpgLayout.setVisibility(View.GONE);
        epgView.setVisibility(View.GONE);
        setErrorLayoutVisible(false);
        // A hidden fragment shows progress and hides the grid, but sends no request.
        if(!getUserVisibleHint()){
            return;
        }
        loadingInProgress = true;
        ((MainActivity)hostActivity).contentRefreshed = false;
        Logger2.debug("filter", "++++++++++ " + buildFilterQuery());
        // The filter query carries language and genre, and the channel list is null, so the server
        // picks the channels.
        NavigationUtils.fetchEpgChannels(hostActivity,startTime,endTime, buildFilterQuery(), 0, 20, 0,
                null, new OttSdkBridge.ApiStatusListener() {
                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        if(!isAdded())return;
                        loadingInProgress = false;
                        if(hostActivity == null || hostActivity.isFinishing()){
                            return;
                        }
                        epgView.setVisibility(View.GONE);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                setLoading(false);
                                showContentNotFound(true, "", error.getMessage(),retryGuideAction);
                            }
                        }, 1000);
                    }

                    @Override
                    public void onSuccess(Object response) {
                        if(!isAdded())return;
                        EPG epg = (EPG)response;
                        Logger2.debug("epg fragment", "fetch epgdata success");
                        if(epgView == null && rootView == null){
                            return;
                        }
                        else if(epgView == null){
                            epgView = (EPGView)rootView.findViewById(com.evberen.scope.R.id.epg);
                        }
                        epgView.setVisibility(View.VISIBLE);
                        if(errorLayout != null)
                            errorLayout.setVisibility(View.GONE);
                        loadingInProgress = false;
                        if(hostActivity == null || hostActivity.isFinishing()){
                            setLoading(false);
                            return;
                        }
                        if(!getUserVisibleHint()){
                            setLoading(false);
                            return;
                        }
                        // Hands the EPG to MainActivity, then has it apply the current AppSettings
                        // tag.
                        if(hostActivity instanceof  MainActivity)
                            ((MainActivity)hostActivity).setEpg(epg);

                        if (epg != null) {
                            ((MainActivity)hostActivity).applyFilter(AppSettings.getInstance().getTag());
                            Logger2.debug("epg fragment", "fetch epgdata success1");
                            // Without tabs nothing is rendered and the no-EPG layout is shown,
                            // even when channel data came back.
                            if (epg.getTabs() != null && epg.getTabs().size() > 0) {
                                epgTabs = epg.getTabs();
                                // Only the default load (null start) rebuilds the date tabs, so
                                // picking a date keeps the spinner and selection as they are.
                                if (startTime == null) {
                                    setupDateTabs(epg.getTabs());
                                }
                                if (epg.getData() != null && epg.getData().size() > 0) {
                                    sideArrowsLayout.setVisibility(View.VISIBLE);
                                    Logger2.debug("epg fragment", "fetch epgdata success2");
                                    updateTabIndex(todayTabIndex+"", true);
                                    // A dated load renders through renderEpgAt, which resets the
                                    // scroll to 0. The default load uses renderEpg without jumping
                                    // to the current time.
                                    if (startTime != null) {
                                        renderEpgAt(epg.getData(), Long.parseLong(startTime));
                                    } else {
                                        renderEpg(epg.getData(), false);
                                    }
                                    // Marks more pages as available, so scroll loading can
                                    // continue from the new first slice.
                                    updateScrollPosition(todayTabIndex, true);
                                    startRefreshTimer();
                                    Logger2.debug("epg fragment", "fetch epgdata success3");
                                }else{
                                    noEpgLayout.setVisibility(View.VISIBLE);
                                }
                                Logger2.debug("epg fragment", "fetch epgdata success4 "+ epgDataStore);
                                setLoading(false);
                            } else {
                                setLoading(false);
                                noEpgLayout.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                });
    }

    /**
     * Fetches one tab's range with the current filter and replaces the contents of the existing
     * store through updateEpgData, as long as at least one channel has programs. onDataChanged
     * uses it for today's tab.
     */
    void fetchTabEpg(String startTime,String endTime,int currentTabIndex){
        Logger2.debug("FetchEPG", "3 parameters");
        setLoading(true);
        noEpgLayout.setVisibility(View.GONE);
        sideArrowsLayout.setVisibility(View.VISIBLE);
        // Raising loadingInProgress keeps onRefresh from paging while this tab request is in
        // flight.
        loadingInProgress = true;
        Logger2.debug("applyFilters", "+++++++ " + buildFilterQuery());
        if (epgView != null)
            epgView.setVisibility(View.VISIBLE);
        NavigationUtils.fetchEpgChannels(hostActivity,startTime, endTime, buildFilterQuery(), 0, 20, 0,
                null, new OttSdkBridge.ApiStatusListener() {
                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        if(!isAdded())return;
                        if(epgView != null)
                            epgView.setVisibility(View.GONE);
                        sideArrowsLayout.setVisibility(View.GONE);
                        loadingInProgress = false;
                        setLoading(false);
                        // Progress is hidden at once, and again together with the error view 1000
                        // ms later.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                setLoading(false);
                                showContentNotFound(true, "", error.getMessage(),retryGuideAction);
                            }
                        }, 1000);
                    }

                    @Override
                    public void onSuccess(Object response) {
                        if(!isAdded())return;
                        EPG epg = (EPG) response;
                        loadingInProgress = false;
                        setLoading(false);
                        if (epgView != null)
                            epgView.setVisibility(View.VISIBLE);
                        if (hostActivity == null || hostActivity.isFinishing()) {
                            return;
                        }
                        if(!getUserVisibleHint()){
                            setLoading(false);
                            return;
                        }
                        if (epg != null) {
                            if(epg.getData()!=null && epg.getData().size()>0) {
                                boolean programsAvailable = false;
                                // Stops at the first channel that has programs. For example, with
                                // program counts 0, 0 and 2, it stops at index 2 with
                                // programsAvailable true.
                                for (int i = 0; i < epg.getData().size(); i++) {
                                    if (epg.getData().get(i).getPrograms().size() > 0) {
                                        programsAvailable = true;
                                        break;
                                    }

                                }
                                Logger2.debug("programsAvailable ","++++++++"+programsAvailable);
                                if (programsAvailable) {
                                    updateTabIndex(currentTabIndex + "", true);
                                    updateEpgData(epg.getData());
                                    updateScrollPosition(currentTabIndex, true);
                                    return;
                                }
                                // Channels that came back without any programs are treated as no
                                // data: the grid is hidden and the no-EPG layout shown.
                                epgView.setVisibility(View.GONE);
                                hideViews();
                                noEpgLayout.setVisibility(View.VISIBLE);
                                return;
                            }
                            hideViews();
                            noEpgLayout.setVisibility(View.VISIBLE);
                        }

                    }
                });
    }
    /**
     * Loads the grid for a channel id slice after a guide page load. It passes empty strings for
     * the time range and the filter, and always rebuilds the date tabs. Otherwise it follows
     * fetchEpgForTimeRange's default path, including the MainActivity cast and the
     * contentRefreshed handling.
     */
    void fetchFilteredChannels(String channelParam){
        if(epgView == null && rootView == null){
            return;
        }
        else if(epgView == null){
            epgView = (EPGView)rootView.findViewById(com.evberen.scope.R.id.epg);
        }

        ((MainActivity)hostActivity).contentRefreshed = true;
        setLoading(true);
        initialRequest = true;
        noEpgLayout.setVisibility(View.GONE);
        epgView.setVisibility(View.GONE);
        setErrorLayoutVisible(false);
        if(!getUserVisibleHint()){
            return;
        }
        loadingInProgress = true;
        ((MainActivity)hostActivity).contentRefreshed = false;
        Logger2.debug("filter", "++++++++++ " + buildFilterQuery());
        // Empty strings, rather than null as in fetchEpgForChannels, are sent for the time range
        // and the filter, and the id slice selects the channels.
        NavigationUtils.fetchEpgChannels(hostActivity,"","", "", 0, 20, 0,channelParam, new OttSdkBridge.ApiStatusListener() {
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if(!isAdded())return;
                loadingInProgress = false;
                if(hostActivity == null || hostActivity.isFinishing()){
                    return;
                }
                epgView.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        setLoading(false);
                        showContentNotFound(true, "", error.getMessage(),retryGuideAction);
                    }
                }, 1000);
            }

            @Override
            public void onSuccess(Object response) {
                if(!isAdded())return;
                EPG epg = (EPG)response;
                Logger2.debug("epg fragment", "fetch epgdata success");
                if(epgView == null && rootView == null){
                    return;
                }
                else if(epgView == null){
                    epgView = (EPGView)rootView.findViewById(com.evberen.scope.R.id.epg);
                }

                epgView.setVisibility(View.VISIBLE);
                if(errorLayout != null)
                    errorLayout.setVisibility(View.GONE);
                loadingInProgress = false;
                if(hostActivity == null || hostActivity.isFinishing()){
                    setLoading(false);
                    return;
                }
                if(!getUserVisibleHint()){
                    setLoading(false);
                    return;
                }
                if(hostActivity instanceof  MainActivity)
                    ((MainActivity)hostActivity).setEpg(epg);

                if (epg != null) {
                    ((MainActivity)hostActivity).applyFilter(AppSettings.getInstance().getTag());
                    Logger2.debug("epg fragment", "fetch epgdata success1");
                    if (epg.getTabs() != null && epg.getTabs().size() > 0) {
                        epgTabs = epg.getTabs();
                        // Unlike fetchEpgForTimeRange, the tabs are rebuilt on every success here,
                        // which resets the selected tab to today.
                        setupDateTabs(epg.getTabs());
                        if (epg.getData() != null && epg.getData().size() > 0) {
                            sideArrowsLayout.setVisibility(View.VISIBLE);
                            Logger2.debug("epg fragment", "fetch epgdata success2");
                            updateTabIndex(todayTabIndex+"", true);
                            renderEpg(epg.getData(), false);
                            updateScrollPosition(todayTabIndex, true);
                            startRefreshTimer();
                            Logger2.debug("epg fragment", "fetch epgdata success3");
                        }else{
                            noEpgLayout.setVisibility(View.VISIBLE);
                        }
                        Logger2.debug("epg fragment", "fetch epgdata success4 "+ epgDataStore);
                        setLoading(false);
                    } else {
                        setLoading(false);
                        noEpgLayout.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
    }

    /**
     * Fetches one more slice of channels and appends those not yet shown. On success with data,
     * more pages stay available. An empty or null result resets the scroll and clears
     * hasMorePages. A failure leaves hasMorePages as it was, but the cursor has already moved past
     * that slice, so it is not requested again.
     */
    private void loadMoreChannels(String startTime,String endTime,String channelParam,int indexFrom, int pageCount, int tabIndex){
        // startTime and endTime arrive as null from onRefresh, so the extra rows are fetched
        // without a time range.
        Logger2.debug("ChannelIds", channelParam);
        // the server is paged by request count, so the running requestIndex is sent instead of indexFrom
        NavigationUtils.fetchEpgChannels(hostActivity,startTime, endTime, null, ++requestIndex, pageCount, 1,
                channelParam, new OttSdkBridge.ApiStatusListener() {
                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        if(!isAdded())return;
                        if (epgView != null)
                            epgView.setVisibility(View.VISIBLE);
                        loadingInProgress = false;
                        setLoading(false);
                    }

                    @Override
                    public void onSuccess(Object response) {
                        // Late responses for a detached fragment are ignored, so loadingInProgress
                        // then stays as it was.
                        if(!isAdded())return;
                        Logger2.debug("epgdatafrag", "response received");
                        EPG epg = (EPG)response;
                        setLoading(false);
                        loadingInProgress = false;
                        if (epgView != null)
                            epgView.setVisibility(View.VISIBLE);
                        if(errorLayout != null)
                            errorLayout.setVisibility(View.GONE);
                        if(hostActivity == null || hostActivity.isFinishing()){
                            return;
                        }
                        if(!getUserVisibleHint()){
                            setLoading(false);
                            return;
                        }
                        Logger2.debug("epgdatafrag", "epgdata " + epg);
                        if (epg != null) {
                            if (epg.getData() != null && epg.getData().size() > 0) {
                                // Appends only channels that are new by title. The tab index is
                                // then used to record that more pages may follow.
                                mergeEpgData(epg.getData());
                                updateScrollPosition(tabIndex, true);
                            } else {
                                // An empty page ends scroll loading for this filter: the scroll is
                                // reset to 0 and hasMorePages becomes false.
                                updateScrollPosition(tabIndex, false);
                            }
                        } else {
                            updateScrollPosition(tabIndex, false);
                        }

                    }
                });
    }

    /**
     * Re-fetches programs for one channel over the full span of the date tabs and replaces that
     * channel's row in the store at channelPos. The channelParam here is the section name that
     * showProgramDialog was given.
     */
    private void refreshChannelPrograms(int channelPos, String channelParam, Long startTime, EPG.EPGProgram program) {
        setLoading(true);
        NavigationUtils.fetchEpgChannels(hostActivity, this.startTime, endTime, null, 0, 20, 1, channelParam, new OttSdkBridge.ApiStatusListener() {
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if(!isAdded())return;
                setLoading(false);
            }

            @Override
            public void onSuccess(Object response) {
                if(!isAdded())return;
                EPG epg = (EPG) response;
                setLoading(false);
                // The store is updated only when the response has at least one channel and the
                // store is non-empty. Only the first returned channel's programs are used.
                if (epg != null && epg.getData().size() > 0 && epgDataStore != null && epgDataStore.getChannelCount() > 0) {
                    epgDataStore.updatePrograms(channelPos, epg.getData().get(0).getPrograms());
                    epgView.redraw();
                }
            }
        });
    }


    /**
     * Builds a channel-to-programs map, creates a new EpgDataStore for the grid and recalculates
     * it. When updatePostion is true it then scrolls to the current time. A channel equal to an
     * earlier one replaces that earlier entry in the map.
     */
    private void renderEpg(List<EPG.EPGData> data,boolean updatePostion) {
        noEpgLayout.setVisibility(View.GONE);
        HashMap<EPG.EPGChannel, List<EPG.EPGProgram>> channelProgramMap = Maps.newHashMap();
        int size = data.size();
        for (int i=0; i<size ; i++){
            channelProgramMap.put(data.get(i).getChannel(), data.get(i).getPrograms());

        }

        // The template comes from the first program of the first channel. If that channel has no
        // programs, templateCode keeps its previous value, and the second channel is tried only
        // when that value is null.
        if(size>0) {
            if(data.get(0).getPrograms() != null && data.get(0).getPrograms().size() > 0)
                templateCode = data.get(0).getPrograms().get(0).getTemplate();

            if(templateCode == null && data.size() > 1) {
                if (data.get(1).getPrograms() != null && data.get(1).getPrograms().size() > 0)
                    templateCode = data.get(1).getPrograms().get(0).getTemplate();
            }
        }

        // An empty response hides the views and shows the no-EPG layout without replacing the
        // store.
        if(channelProgramMap.size() > 0){
            epgDataStore = new EpgDataStore(channelProgramMap);
            epgView.setEPGData(epgDataStore);
            OttLog.error("EPGFragment", "calling recalculate and redraw from prepare epg");
            epgView.recalculateAndRedraw(false);
            noEpgLayout.setVisibility(View.GONE);
        }else{
            hideViews();
            noEpgLayout.setVisibility(View.VISIBLE);
        }

        if(updatePostion)
        epgView.scrollToCurrentTime();
    }
    /**
     * Same map building and template pick as renderEpg, but it always resets the scroll to 0
     * afterwards. The time argument does not affect the result.
     */
    private void renderEpgAt(List<EPG.EPGData> data, long time) {
        noEpgLayout.setVisibility(View.GONE);
        HashMap<EPG.EPGChannel, List<EPG.EPGProgram>> channelProgramMap = Maps.newHashMap();
        int size = data.size();
        for (int i=0; i<size ; i++){

            channelProgramMap.put(data.get(i).getChannel(), data.get(i).getPrograms());

        }

        if(size>0) {
            if(data.get(0).getPrograms() != null && data.get(0).getPrograms().size() > 0)
                templateCode = data.get(0).getPrograms().get(0).getTemplate();

            if(templateCode == null && data.size() > 1) {
                if (data.get(1).getPrograms() != null && data.get(1).getPrograms().size() > 0)
                    templateCode = data.get(1).getPrograms().get(0).getTemplate();
            }
        }

        if(channelProgramMap.size() > 0){
            epgDataStore = new EpgDataStore(channelProgramMap);
            epgView.setEPGData(epgDataStore);
            epgView.recalculateAndRedraw(false);
        }else{
            hideViews();
            noEpgLayout.setVisibility(View.VISIBLE);
        }

        // Reset runs even when the map was empty, so the grid returns to its start.
        epgView.resetScroll(0);
    }
    /**
     * Replaces the data inside the existing store rather than creating a new one. If the store is
     * null, for example right after a date change, the data is dropped but the redraw is still
     * posted.
     */
    void updateEpgData(List<EPG.EPGData> epgDataList) {
        Logger2.debug("new updateData","updateNewData ");
        noEpgLayout.setVisibility(View.GONE);
        HashMap<EPG.EPGChannel, List<EPG.EPGProgram>> channelProgramMap = Maps.newHashMap();
        int size = epgDataList.size();
        for (int i=0; i<size ; i++){
            channelProgramMap.put(epgDataList.get(i).getChannel(), epgDataList.get(i).getPrograms());
        }
        if(channelProgramMap.size() > 0){
            if(epgDataStore != null)
                epgDataStore.setData(channelProgramMap);
        }else{
            hideViews();
            noEpgLayout.setVisibility(View.VISIBLE);
        }

        // The redraw is posted through runOnUiThread, and the grid is null-checked inside because
        // the view may be destroyed before the task runs.
        hostActivity.runOnUiThread(new Runnable() {
            public void run() {
                if(epgView != null) {
                    epgView.redraw();
                    epgView.updateSelection(false);
                }
            }
        });

    }
    /**
     * Adds channels from a new page to the current store and skips those whose display title
     * already exists, compared case-insensitively. The store is rebuilt only when something was
     * added. Nothing happens when the store, its map or the list is null, for example after a date
     * change nulled the store.
     */
    private void mergeEpgData(List<EPG.EPGData> epgDataList) {
        Logger2.debug("epgfrag","update epgdata : ");
        if(epgDataStore == null || epgDataStore.getChannelProgramMap() == null || epgDataList == null) return;
        Logger2.debug("epgfrag","update epgDataImplObject : "+epgDataStore.getChannelProgramMap().size());
        Logger2.debug("epgfrag","update epgdata : "+epgDataList.size());
        noEpgLayout.setVisibility(View.GONE);
        epgView.setVisibility(View.VISIBLE);
        int size = epgDataList.size();
        boolean isUpdateRequired = false;

        for (int j=0;j<size;j++){
            boolean channelExists =false;
            // Scans every existing key for each incoming channel. Keys that are not EPGChannel
            // instances are skipped.
            for(int i=0;i<epgDataStore.getChannelProgramMap().size();i++) {
                Object key = epgDataStore.getChannelProgramMap().keySet().toArray()[i];
                if(key instanceof EPG.EPGChannel) {
                    // Titles are compared ignoring case, so "News 24" and "news 24" count as the
                    // same channel and the second one is not added.
                    if (((EPG.EPGChannel) key).getDisplay().getTitle().equalsIgnoreCase(epgDataList.get(j).getChannel().getDisplay().getTitle())) {
                        channelExists = true;
                        break;
                    }
                }
            }
            Logger2.debug("epgfrag "+epgDataList.get(j).getChannel().getDisplay().getTitle(),"update epgdata programs : "+epgDataList.get(j).getPrograms().size());
            Logger2.debug("epgfrag","epgDataImplObject: "+epgDataStore);
            // New channels are put straight into the store's own map. setData below then receives
            // a fresh copy of that map.
            if(!channelExists){
                epgDataStore.getChannelProgramMap().put(epgDataList.get(j).getChannel(),epgDataList.get(j).getPrograms());
                isUpdateRequired = true;
            }
            Logger2.debug("isUpdateRequired ","++++++++++++"+epgDataStore.getChannelProgramMap().size());
        }

        Logger2.debug("isUpdateRequired ","++++++++++++"+isUpdateRequired);
        if(isUpdateRequired) {
            Map<EPG.EPGChannel, List<EPG.EPGProgram>> updatedMap = Maps.newHashMap();
            updatedMap.putAll(epgDataStore.getChannelProgramMap());
            epgDataStore.setData(updatedMap);
        }

        Logger2.debug("epgDataImplObject", "++++++++++++"+epgDataStore.getChannelProgramMap().size());
        Logger2.debug("epgfrag","update epgdata 4 ");
        Logger2.debug("epgfrag","update epgdata 4 "+epgDataStore.getChannelProgramMap().size());
        // Recalculates the layout now, then posts a redraw that also clears the selection.
        epgView.recalculateAndRedraw(false);


        hostActivity.runOnUiThread(new Runnable() {
            public void run() {
                Logger2.debug("epgfrag","calling redraw ");
                if(epgView != null) {
                    epgView.redraw();
                    epgView.updateSelection(false);
                }
            }
        });

    }

    /**
     * Runs after onCreateView. It reads the screen title, menu code, source path and navigation
     * origin from the arguments, recomputes the grid width and defaults the origin to "Live_TV".
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        arguments = getArguments();
        if (arguments != null) {
            pageType = arguments.containsKey(AppKeys.SCREEN_TITLE) ? arguments.getString(AppKeys.SCREEN_TITLE) : "";
            if(arguments.containsKey(AppKeys.MENU_ITEM_CODE)) {
                pageCode = arguments.getString(AppKeys.MENU_ITEM_CODE);
            }
            if(arguments.containsKey(AppKeys.NAV_FROM_PATH)) {
                 pageSource = arguments.getString(AppKeys.NAV_FROM_PATH);
            }
            if(arguments.containsKey("Navigation_From")) {
                navigationFrom = arguments.getString("Navigation_From");
            }
        }
        if(epgView != null){
            epgView.setActivityContext(hostActivity);
        }
        // This recomputation overrides the width set in onCreateView, using the same MainActivity
        // value and display-width fallback.
        if(hostActivity != null && hostActivity instanceof MainActivity)
            screenWidth = ((MainActivity) hostActivity).pendingSelection;
        // If the screen width value is 0 or less, use the width from display metrics
        if (screenWidth < 1)
            screenWidth = getResources().getDisplayMetrics().widthPixels;
        if (epgView != null) {
            epgView.setWidthInPixels(screenWidth);
        }

        // navigationFrom appears in analytics and in navigation parameters, so it is given a
        // default when the argument is missing or empty.
        if(navigationFrom == null || navigationFrom.isEmpty()){
            navigationFrom = "Live_TV";
        }
    }

    /**
     * Both onAttach overloads do the same work, so whichever the platform calls leaves
     * hostActivity and prefs set before onCreateView.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostListener = (ToolbarHost) activity;
        hostActivity = getActivity();
        prefs = AppPrefs.getInstance(hostActivity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostListener = (ToolbarHost) context;
        hostActivity = getActivity();
        prefs = AppPrefs.getInstance(hostActivity);
    }

    /**
     * The scroll callbacks from ObservableScrollView are ignored. Paging is driven by the grid's
     * onRefresh instead.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onScrollIdle() {
    }

    @Override
    public void onScrollStateChanged(ScrollState scrollState) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * True only for a program flagged live whose start and end are both before the device clock.
     * For example, 10:00 to 11:00 checked at 11:30 is past. isOnAir, by contrast, uses the grid's
     * clock.
     */
    public boolean isPastLive(EPG.EPGProgram program){
        long startTime = epgView.getStartTime(program);
        long endTime = epgView.getEndTime(program);
        long time = System.currentTimeMillis();
        if (program != null && program.getTarget().getPageAttributes().getIsLive() != null &&
                program.getTarget().getPageAttributes().getIsLive().equalsIgnoreCase("true") && (startTime < time && endTime < time)) {
            return true;
        }

        return false;
    }

    /**
     * On air means start <= now < end by the grid's clock. A program ending exactly at now is not
     * on air.
     */
    private boolean isOnAir(EPG.EPGProgram program) {
        long startTime = epgView.getStartTime(program);
        long endTime = epgView.getEndTime(program);
        if (startTime <= epgView.getCurrentTimeInMillis() && endTime > epgView.getCurrentTimeInMillis()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Hides progress and clears the grid selection when leaving the screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        setProgressVisible(false);
        if(epgView != null) {
            epgView.updateSelection(false);
            epgView.redraw();
        }
    }

    /**
     * Clears the selection, redraws and refreshes the server time each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if(epgView != null) {
            epgView.updateSelection(false);
            epgView.redraw();
            epgView.updateSelection(false);
        }
        loadServerTime();
    }
    /**
     * Becoming visible counts only when the fragment is resumed or MainActivity reports its
     * content fragment playing. A full default reload runs if MainActivity.contentRefreshed is
     * set. Becoming hidden stops the minute redraws.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (hostActivity == null) {
                return;
            }
            if (isResumed() || ((MainActivity) hostActivity).isContentFragmentPlaying()) {
                fragmentVisible = true;
                if(((MainActivity)hostActivity).contentRefreshed) {
                    RestAdapter.enableCache(false);
                    fetchEpgForTimeRange(null, null);
                }
            }
        }
        else {
            fragmentVisible = false;
        }
    }

    /**
     * Routes a program tap. Offline shows a toast. Otherwise analytics are sent first, and then
     * the program is sorted into one of four cases: placeholder, live and not yet past, on air, or
     * anything else. Each case either shows a dialog, deep-links to a partner app or opens the
     * detail page.
     */
    public void onProgramClick(int channelPos, int programPos, String sectionName, EPG.EPGProgram program) {

        if (!NetworkUtils.isConnected(hostActivity)) {
            Toast.makeText(hostActivity, hostActivity.getResources().getString(com.evberen.scope.R.string.unable_to_connect_to_internet), Toast.LENGTH_SHORT).show();
            return;
        }
        sendProgramAnalytics(channelPos, program);

        // Live means the page attributes hold "true" for isLive, ignoring case. Missing attributes
        // count as not live.
        boolean liveContent = program.getTarget().getPageAttributes() != null && program.getTarget().getPageAttributes().getIsLive() != null &&
                program.getTarget().getPageAttributes().getIsLive().equalsIgnoreCase("true") ? true : false;
        // Placeholder cells, whose titles begin with this text, only show their title as a toast.
        if(program.getDisplay().getTitle().startsWith("No Info Available")){
            Toast.makeText(hostActivity, program.getDisplay().getTitle(), Toast.LENGTH_SHORT).show();
        }else
        if(liveContent && !isPastLive(program)){
            //template check
            boolean isInternalApp = true;
            String targetPath = "";
            if(program.getTarget() != null && program.getTarget().getPath() != null) {
                targetPath = program.getTarget().getPath();
            }
            // A "special" marker whose value is SignIn or Subscribe shows the program dialog and
            // sets isInternalApp to false, which selects the network branch below.
            EPG.PosterDisplay display = program.getDisplay();
            if (display != null) {
                List<EPG.PosterDisplay.Marker> markers = display.getMarkers();
                if (markers != null && display.getMarkers().size() > 0) {
                    markers.size();
                    for (EPG.PosterDisplay.Marker marker : display.getMarkers()) {
                        String markerType = marker.getMarkerType();
                        if(markerType.equalsIgnoreCase("special") && marker.getValue().equalsIgnoreCase("SignIn") ||
                                markerType.equalsIgnoreCase("special") && marker.getValue().equalsIgnoreCase("Subscribe")) {
                            isInternalApp = false;
                            showProgramDialog(channelPos, sectionName, program);
                            break;
                        }
                    }
                }

            }
            String programPath = program.getTarget().getPath();

            HashMap<String, String> dialogParams = new HashMap<>();
            dialogParams.put("dialog_key_target_path", programPath);
            dialogParams.put("source", "AppOpen");
            dialogParams.put("origin_medium", "Carousel");
            dialogParams.put("navigation_fragment", "EPG");
            dialogParams.put("tabName", "Live TV");

            // The section name is the saved genre code, or "all" when no genre is saved.
            if(prefs.getString("pref_key_genres").length()>0){
                dialogParams.put("Section_Name", prefs.getString("pref_key_genres"));
            }else{
                dialogParams.put("Section_Name","all");
            }
            dialogParams.put("Section_Position","1");
            // This branch reports a one-based position, so channel 0 is sent as "1". The on-air
            // branch sends channelPos unchanged.
            dialogParams.put("Content_Position",String.valueOf(channelPos+1));

            // The network branch needs a special marker and a non-empty target path. Every other
            // live program goes through the bottom-template request.
            if(!isInternalApp && programPath != null && !programPath.equalsIgnoreCase("")) {
                NetworkInfo.DeeplinkInfo deeplinkInfo = null;
                int networkId = 0;
                // Only the first network entry is used. Without one, the id stays 0 and
                // deeplinkInfo stays null.
                if (program.getmNetworkInfo() != null && program.getmNetworkInfo().size() > 0 && program.getmNetworkInfo().get(0) != null) {
                    deeplinkInfo = program.getmNetworkInfo().get(0).getDeeplinkInfo();
                    networkId = program.getmNetworkInfo().get(0).getNetworkId();
                }
                Networks network = NavigationUtils.findNetworkById(networkId);
                // An unconfigured network shows a load-issue toast. A configured network that
                // cannot deep-link opens the in-app detail page, because the flag is off or the
                // content code or type is missing.
                if (NavigationUtils.hasNetwork(networkId)) {
                    if (network == null || network.getIsDeepLinking() == null || !network.getIsDeepLinking()
                            || deeplinkInfo == null || deeplinkInfo.getContentType() == null || deeplinkInfo.getContentCode() == null) {
                        if (epgView != null)
                            epgView.updateSelection(false);
                        if (epgView != null)
                            epgView.redraw();
                        ((MainActivity) getContext()).setSubtitle(AnalyticsTracker.playerPage);
                        HashMap<String, String> navigationParams = new HashMap<>();
                        // For example, origin "Live_TV" and section "all" give "Live_TV_all".
                        navigationParams.put("Navigation_From", navigationFrom + "_" + dialogParams.get("Section_Name"));
                        ((MainActivity) getContext()).goToDetail(programPath, navigationParams);
                        return;
                    }
                    // The playback event is sent before the partner app is opened.
                    NavigationUtils.sendPlaybackEvent((AppCompatActivity) hostActivity, dialogParams);
                    NavigationUtils.openDeepLinkApp(hostActivity, deeplinkInfo.getContentCode(), deeplinkInfo.getUrl(), deeplinkInfo.getContentType(),
                            program.getmNetworkInfo().get(0).getNetworkId(), program.getTarget().getPath());
                } else {
                    Toast.makeText(getContext(), com.evberen.scope.R.string.content_load_issue, Toast.LENGTH_LONG).show();
                }
            } else {
                // Asks for the popup template for the program's path. Its response decides between
                // the sign-in/subscribe dialog, a deep link and the in-app detail page.
                NavigationUtils.fetchBottomTemplate(hostActivity, "tvguide-popup-sample", targetPath, new NavigationUtils.BottomTemplateCallback() {
                    @Override
                    public void onSuccess(Object model) {
                        if (!isAdded()) return;
                        if (model instanceof BottomTemplateInfo) {

                            BottomTemplateInfo bottomTemplateResponse = (BottomTemplateInfo) model;
                            // Either show flag set to "true" (ignoring case) means the user must
                            // sign in or subscribe, so the dialog is shown instead of playback.
                            if((bottomTemplateResponse.getData().getShow_signin() != null && bottomTemplateResponse.getData().getShow_signin().equalsIgnoreCase("true")) || (bottomTemplateResponse.getData().getShow_subscribe() != null && bottomTemplateResponse.getData().getShow_subscribe().equalsIgnoreCase("true"))){
                                Logger2.debug("EpgOnClick", "user is either not subscribed or not signed in so show bottom template");
                                showProgramDialog(channelPos,sectionName,program);
                            }else {
                                List<NetworkInfo> networkInfoList = NavigationUtils.parseDeeplinkNetworks(bottomTemplateResponse.getData().getDeeplink_info());
                                int networkID = 0;
                                NetworkInfo.DeeplinkInfo deeplinkInfo1 = null;
                                if (networkInfoList != null && networkInfoList.size() > 0 && networkInfoList.get(0) != null) {
                                    networkID = networkInfoList.get(0).getNetworkId();
                                    deeplinkInfo1 = networkInfoList.get(0).getDeeplinkInfo();
                                }
                                Networks network = NavigationUtils.findNetworkById(networkID);
                                String contentCode = deeplinkInfo1 != null ? deeplinkInfo1.getContentCode() : null;
                                String mUrl = deeplinkInfo1 != null ? deeplinkInfo1.getUrl() : null;
                                String mContentType = deeplinkInfo1 != null ? deeplinkInfo1.getContentType() : null;
                                boolean isNetworkConfigured = NavigationUtils.hasNetwork(networkID);
                                Logger2.debug("EpgOnClick", bottomTemplateResponse.getData().getDeeplink_info());
                                // This live branch stops when the network is not configured. The
                                // on-air branch below has no such check.
                                if (!isNetworkConfigured) {
                                    Toast.makeText(getContext(), com.evberen.scope.R.string.content_load_issue, Toast.LENGTH_LONG).show();
                                    return;
                                }
                                if (network != null && network.getIsDeepLinking() != null && network.getIsDeepLinking() && contentCode != null && mContentType != null) {
                                    Logger2.debug("EpgOnClick", "deeplinking here");
                                    NavigationUtils.sendPlaybackEvent((AppCompatActivity) hostActivity, dialogParams);
                                    // The playback event is sent even when no watch-live target
                                    // exists, in which case no app is opened.
                                    if (bottomTemplateResponse.getData().getTargetWatchlive() != null) {
                                        NavigationUtils.openDeepLinkApp(getContext(), contentCode, mUrl, mContentType, networkID, bottomTemplateResponse.getData().getTargetWatchlive());
                                    }
                                } else {
                                    if (epgView != null)
                                        epgView.updateSelection(false);
                                    if (epgView != null)
                                        epgView.redraw();
                                    Logger2.debug("EpgOnClick", "internal here");
                                    setProgressVisible(false);

                                    ((MainActivity) getContext()).setSubtitle(AnalyticsTracker.playerPage);
                                    // Without a watch-live target, the detail page is opened with
                                    // an empty path.
                                    dialogParams.put("Navigation_From", navigationFrom);
                                    if (bottomTemplateResponse.getData().getTargetWatchlive() != null) {
                                        ((MainActivity) getContext()).goToDetail(bottomTemplateResponse.getData().getTargetWatchlive(), dialogParams);
                                    } else
                                        ((MainActivity) getContext()).goToDetail("", dialogParams);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        if (!isAdded()) return;

                    }

                });
            }
        }else{

                // The on-air case takes its target path from the display's fifth subtitle, or ""
                // when that is missing.
                if (isOnAir(program)) {
                    //template check

                    String path = "";
                    if (program.getDisplay() != null && program.getDisplay().getSubtitle5() != null) {
                        path = program.getDisplay().getSubtitle5();
                    }
                    HashMap<String, String> dialogParams = new HashMap<>();
                    dialogParams.put("dialog_key_target_path", path);
                    dialogParams.put("source", "AppOpen");
                    dialogParams.put("origin_medium", "Carousel");
                    dialogParams.put("navigation_fragment", "EPG");

                    if(prefs.getString("pref_key_genres").length()>0){
                        dialogParams.put("Section_Name", prefs.getString("pref_key_genres"));
                    }else{
                        dialogParams.put("Section_Name","all");
                    }

                    dialogParams.put("Section_Position","");
                    dialogParams.put("Content_Position",String.valueOf(channelPos));

                    // Same template-driven choice as the live branch, except that unconfigured
                    // networks are not rejected and the detail page opens only when a watch-live
                    // target exists.
                    NavigationUtils.fetchBottomTemplate(hostActivity, "tvguide-popup-sample", path, new NavigationUtils.BottomTemplateCallback() {
                        @Override
                        public void onSuccess(Object model) {
                            if(!isAdded())return;
                            if (model instanceof BottomTemplateInfo) {

                                BottomTemplateInfo bottomTemplateResponse = (BottomTemplateInfo) model;
                                if((bottomTemplateResponse.getData().getShow_signin() != null && bottomTemplateResponse.getData().getShow_signin().equalsIgnoreCase("true")) || (bottomTemplateResponse.getData().getShow_subscribe() != null &&  bottomTemplateResponse.getData().getShow_subscribe().equalsIgnoreCase("true"))){
                                    Logger2.debug("EpgOnClick", "user is either not subscribed or not signed in so show bottom template");
                                    showProgramDialog(channelPos,sectionName,program);
                                }else {
                                    List<NetworkInfo> networkInfoList = NavigationUtils.parseDeeplinkNetworks(bottomTemplateResponse.getData().getDeeplink_info());
                                    int networkID = 0;
                                    NetworkInfo.DeeplinkInfo deeplinkInfo = null;
                                    if (networkInfoList != null && networkInfoList.size() > 0 && networkInfoList.get(0) != null) {
                                        networkID = networkInfoList.get(0).getNetworkId();
                                        deeplinkInfo = networkInfoList.get(0).getDeeplinkInfo();
                                    }
                                    Networks network = NavigationUtils.findNetworkById(networkID);

                                    String contentCode = deeplinkInfo != null ? deeplinkInfo.getContentCode() : null;
                                    String mUrl = deeplinkInfo != null ? deeplinkInfo.getUrl() : null;
                                    String mContentType = deeplinkInfo != null ? deeplinkInfo.getContentType() : null;
                                    Logger2.debug("EpgOnClick", bottomTemplateResponse.getData().getDeeplink_info());
                                    if (network!=null && network.getIsDeepLinking() != null && network.getIsDeepLinking() && contentCode != null && mContentType != null) {
                                        Logger2.debug("EpgOnClick", "deeplinking here");
                                        NavigationUtils.sendPlaybackEvent((AppCompatActivity) hostActivity, dialogParams);
                                        if (bottomTemplateResponse.getData().getTargetWatchlive() != null) {
                                            NavigationUtils.openDeepLinkApp(getContext(), contentCode, mUrl, mContentType, networkID, bottomTemplateResponse.getData().getTargetWatchlive());
                                        }
                                    } else {
                                        Logger2.debug("EpgOnClick", "internal here");
                                        if (epgView != null)
                                            epgView.updateSelection(false);
                                        if (epgView != null)
                                            epgView.redraw();
                                        setProgressVisible(false);
                                        ((MainActivity) getContext()).setSubtitle("Live_TV");
                                        dialogParams.put("Navigation_From", navigationFrom);
                                        if (bottomTemplateResponse.getData().getTargetWatchlive() != null)
                                            ((MainActivity) getContext()).goToDetail(bottomTemplateResponse.getData().getTargetWatchlive(), dialogParams);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            if (!isAdded()) return;
                        }

                    });
                }else if (isPastLive(program)) {
                    // Past live programs and all remaining programs both show the program dialog.
                    showProgramDialog(channelPos,sectionName,program);
                } else {
                    showProgramDialog(channelPos,sectionName,program);
                }
        }
    }

    /**
     * Shows the bottom dialog for a program and routes its buttons. It resolves templateModel from
     * the card cache when needed. If templateCode is null or empty, it reloads the templates and
     * shows a toast instead. Any exception while building or showing the dialog is swallowed.
     */
    private void showProgramDialog(int channelPos, String sectionName, EPG.EPGProgram program) {
        setProgressVisible(false);
        try {
            if (templateModel == null) {
                for (Map.Entry<String, BottomTemplateActions> entry : CardHelper.cardCache.entrySet()) {
                    String key = entry.getKey();
                    if (key.equalsIgnoreCase(templateCode)) {
                        // Replaces templateCode with the cache key's exact spelling, since the
                        // match ignores case.
                        templateCode = key;
                        templateModel = entry.getValue();
                        break;
                    }
                }
            }
            String code = templateCode;
            if (code != null && !code.equalsIgnoreCase("")) {
                HashMap<String, String> dialogParams = new HashMap<>();
                dialogParams.put("dialog_template_code", templateCode);
                dialogParams.put("dialog_key_target_path", program.getTarget().getPath());
                dialogParams.put("dialog_key_message_title", program.getDisplay().getTitle());
                dialogParams.put("origin_medium", "Carousel");
                dialogParams.put("navigation_fragment", navigationFrom);
                // Dialog parameters carry the template code, target path and title. navigationFrom
                // is passed as the navigation fragment.
                NavigationUtils.showBottomDialog(hostActivity, DialogType.DIALOG_BOTTOM_RENDERING, dialogParams, null, templateModel, new ButtonActionListener() {
                    @Override
                    public void onButtonClick(Button button, Object data, ButtonType type) {
                        setProgressVisible(false);
                        if (epgView != null) {
                            epgView.redraw();
                            epgView.updateSelection(false);
                        }
                        String tag;
                        try {
                            // The button tag normally holds the navigation target. A missing,
                            // empty or non-string tag falls back to the program's target path.
                            tag = (String) button.getTag();
                            if (tag == null || tag.equalsIgnoreCase("")) {
                                tag = program.getTarget().getPath();
                            }
                        } catch (Exception e) {
                            tag = program.getTarget().getPath();
                        }
                        // Delete-record, upgrade, subscribe and sign-in have fixed handlers. Any
                        // other button type is passed to navigateWithButton with the resolved tag.
                        if (type.equals(ButtonType.DELETE_RECORD)) {
                            try {
                                if (hostActivity != null && !hostActivity.isFinishing()) {
                                    AppPrefs appPrefs = AppPrefs.getInstance(hostActivity);
                                    // When the refresh preference is set, the channel's row is
                                    // re-fetched and the three tv-guide preferences are cleared,
                                    // so the refresh happens once per flag.
                                    if (appPrefs.getBoolean("pref_key_tv_guide_refresh")) {
                                        refreshChannelPrograms(channelPos, sectionName, epgView.getStartTime(program), program);
                                        appPrefs.putString("pref_key_tv_guide_record", "");
                                        appPrefs.putBoolean("pref_key_tv_guide_refresh", Boolean.FALSE);
                                        appPrefs.putBoolean("pref_key_tv_guide_series", Boolean.FALSE);
                                        ((MainActivity) hostActivity).contentRefreshed = false;
                                    }
                                }
                            } catch (Exception e) {
                                // refresh after a deleted recording is best effort
                            }
                        } else if (type.equals(ButtonType.UPGRADE)) {
                            ((MainActivity) hostActivity).openPlans(AppKeys.PAYMENT_UPGRADE_PLAN, AppKeys.PLANS_SCREEN, 29);
                        } else if (type.equals(ButtonType.SUBSCRIBE)) {
                            ((MainActivity) hostActivity).openPlans("", AppKeys.PLANS_SCREEN, 29);
                        } else if (type.equals(ButtonType.SIGNIN)) {
                            NavigationUtils.openSignInFromMain(hostActivity, "");
                        } else {
                            NavigationUtils.navigateWithButton(hostActivity, type, tag, AnalyticsTracker.tvguideScreen, dialogParams);
                        }
                    }

                    @Override
                    public void onDismiss() {
                        // Dismissing the dialog clears the selection and runs the same one-time
                        // refresh check as the delete-record button.
                        if (epgView != null) {
                            epgView.updateSelection(false);
                        }
                        if (epgView != null) {
                            epgView.redraw();
                        }
                        try {
                            if (hostActivity != null && !hostActivity.isFinishing()) {
                                AppPrefs appPrefs = AppPrefs.getInstance(hostActivity);
                                if (appPrefs.getBoolean("pref_key_tv_guide_refresh")) {
                                    refreshChannelPrograms(channelPos, sectionName, epgView.getStartTime(program), program);
                                    appPrefs.putString("pref_key_tv_guide_record", "");
                                    appPrefs.putBoolean("pref_key_tv_guide_refresh", Boolean.FALSE);
                                    appPrefs.putBoolean("pref_key_tv_guide_series", Boolean.FALSE);
                                    ((MainActivity) hostActivity).contentRefreshed = false;
                                }
                            }
                        } catch (Exception e) {
                            // refresh after a deleted recording is best effort
                        }
                    }
                });
            } else {
                loadTemplateByCode(OttSdkBridge.getSdk(hostActivity));
                Toast.makeText(hostActivity, "Somthing went wrong", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // dialog errors are ignored
        }
    }

    /**
     * Collects category, language, duration, pay type, title, channel, content type and network
     * name for the click event. Fields that cannot be found are sent as "".
     */
    private void sendProgramAnalytics(int channelPos, EPG.EPGProgram program) {
        prefs = AppPrefs.getInstance(hostActivity);


        String categoryName = "";
        // The category title comes from the saved position only when that position is a valid,
        // non-null item. Otherwise it stays "".
        if(filterItems != null && filterItems.size() != 0 && filterItems.size() > prefs.getInt("pref_key_category_position") && prefs.getInt("pref_key_category_position") >= 0
                && filterItems.get(prefs.getInt("pref_key_category_position")) != null) {
            categoryName = filterItems.get(prefs.getInt("pref_key_category_position")).getTitle();
            if(categoryName != null && categoryName.trim().length()==0){
                // A blank title, such as "  ", is reported as "All".
                categoryName ="All";
            }
        }

        String networkName = "";
        String contentLanguage = "";
        String contentDuration = "";
        String programName = "";
        String payType = "";

        if(program.getDisplay() != null){
            contentDuration = program.getDisplay().getSubtitle3();
            contentLanguage = program.getDisplay().getLanguage();
            payType = program.getDisplay().getPayType();
            programName = program.getDisplay().getTitle();
        }

        String channelName ="";
        // Reads the channel at channelPos from the grid's own data.
        EPG.EPGChannel channel = epgView.getChannel(channelPos);
        if(channel.getDisplay()!= null)
            channelName = channel.getDisplay().getTitle();

        String contentType = "";

        if(program.getTarget() != null && (program.getTarget().getPageAttributes() != null && program.getTarget().getPageAttributes().getClevertapContentType() != null )){
            contentType = program.getTarget().getPageAttributes().getClevertapContentType();
        }

        // The network name is looked up from the first network entry's id and is sent only if the
        // lookup finds a network.
        if(program.getmNetworkInfo() != null && program.getmNetworkInfo().size() > 0 && program
                .getmNetworkInfo().get(0) != null && program.getmNetworkInfo().get(0).getNetworkId() != null){
            Networks network = NavigationUtils.findNetworkById(program.getmNetworkInfo().get(0).getNetworkId());
            if(network !=null )
                networkName = network.getName();
        }

        // navigationFrom is passed in two argument positions of the tracking call.
        AnalyticsTracker.getInstance().trackContentClick(networkName, contentLanguage,navigationFrom,categoryName,contentType,channelName,programName,payType,contentDuration,navigationFrom);
    }

    /**
     * Clears the current selection and redraws at once, then selects the program 50 ms later, so
     * the new selection is drawn after the cleared frame.
     */
    public void scrollToProgram(EPG.EPGProgram program, int index, boolean scrollPosition) {
        if (epgView != null) {
            epgView.updateSelection(false);
            epgView.redraw();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (epgView != null)
                    epgView.selectProgram(true, program,index, scrollPosition);
            }
        }, 50);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }


    /**
     * Reload of the guide page used by the retry action. It repeats the page-load steps but keeps
     * the current genreCode instead of taking it from the saved position, and it shows errors at
     * once rather than after a delay.
     */
    private void loadGuidePage() {
            OttSdkBridge.getPageContentByPath(hostActivity, "guide",NavigationUtils.getEpgFilter(hostActivity), new OttSdkBridge.ApiStatusListener() {
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    if(!isAdded())return;
                    Logger2.debug("Onfailure ", "on failure");
                    if (hostActivity == null || hostActivity.isFinishing()) {
                        return;
                    }
                    loadingInProgress = false;
                    sideArrowsLayout.setVisibility(View.GONE);
                    if (epgView != null)
                        epgView.setVisibility(View.GONE);
                    setLoading(false);
                    showContentNotFound(true, "", error.getMessage(), retryGuideAction);
                }

                @Override
                public void onSuccess(Object response) {
                    if(!isAdded())return;
                    ContentPage contentPage = (ContentPage)response;
                    Logger2.debug("details", "got page response" + contentPage.toString());
                    if (hostActivity != null) {
                        EpgFragment.this.contentPage = contentPage;

                        if(contentPage.getFilters().size() != 0) {
                            filterItems = contentPage.getFilters().get(0).getFilterItems();
                        }
                        prefs = AppPrefs.getInstance(hostActivity);

                        // Marks the saved category as selected when the position is valid.
                        // genreCode is not recomputed from it.
                        if (filterItems != null && filterItems.size() != 0 && filterItems.size() > prefs.getInt("pref_key_category_position") && prefs.getInt("pref_key_category_position") >= 0) {
                            filterItems.get(prefs.getInt("pref_key_category_position")).setIsSelected(true);
                        }
                        categoryAdapter = new CategoryAdapter();
                        categoriesRecyclerView.setAdapter(categoryAdapter);

                        if (filterItems != null && filterItems.size() != 0 && filterItems.size() > 0) {
                            categoriesRecyclerView.setVisibility(View.VISIBLE);
                        } else
                            categoriesRecyclerView.setVisibility(View.GONE);
                        if(contentPage.getFilters().size()>0) {
                            genreParamName = EpgFragment.this.contentPage.getFilters().get(0).getCode();
                        }

                        // Re-saves the current genreCode, so the query built next uses the genre
                        // that was active before the retry.
                        prefs.putString("pref_key_genres", genreCode);
                        Logger2.debug("filterCode", "+++++" + buildFilterQuery());

                        hasMorePages = true;
                        loadingInProgress = false;
                        requestIndex = 0;
                        loadChannelIds(false);
                        epgView.scrollToPosition(0, 0);


                    }
                }
            });

    }

    /**
     * Builds the query as "langCode:<languages>;" and appends "<genreParamName>:<genre>;" when a
     * genre is saved. For example, languages L and genre "drama" under key "genreCode" give
     * "langCode:L;genreCode:drama;". The languages come from the logged user when there is one,
     * otherwise from the preferred languages.
     */
    String buildFilterQuery() {

        if(AppPrefs.getInstance(hostActivity) != null)
            prefs = AppPrefs.getInstance(hostActivity);

        // If preferences are unavailable, the previous filterParams is reused as the base, so the
        // genre is appended to the last built string.
        if(AppPrefs.getInstance(hostActivity) != null) {
            if(OttSdkBridge.getSdk(hostActivity)
                    .getPreferenceManager().getLoggedUser() != null){
                filterParams = "langCode:" + OttSdkBridge.getSdk(hostActivity).getPreferenceManager().getLoggedUser().getLanguages() + ";";
            }else {
                filterParams = "langCode:" + OttSdkBridge.getSdk(hostActivity)
                        .getPreferenceManager().getPreferedMultiLanguages() + ";";
            }
        }
        // Only the saved preference decides the genre part. An empty value leaves just the
        // language part.
        if (prefs.getString("pref_key_genres").length()>0) {
            if(genreParamName == null || genreParamName.isEmpty()){
                genreParamName = "genreCode"; //for tv guide only genre code
            }
            return filterParams = filterParams + genreParamName + ":" + prefs.getString("pref_key_genres") + ";";
        }
        return filterParams;
    }

    /**
     * Shows filterItems as a horizontal row of buttons. A tap saves the position and genre, clears
     * the grid state and reloads channels. loadEnabled lets only one tap start a load until that
     * load reports back.
     */
    private class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
        private boolean loadEnabled = true;
        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(com.evberen.scope.R.layout.category_item, parent, false);
            // Buttons are made non-focusable so touch taps act on the first press.
            view.setFocusableInTouchMode(false);
            view.setFocusable(false);
            return new CategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, int position) {
            // The filter code is stored in the button tag, and the click handler reads it back as
            // the new genre.
            holder.categoryButton.setText(filterItems.get(position).getTitle());
            holder.categoryButton.setTag(filterItems.get(position).getCode());

            // The selected item gets white text on the selected background. All others use the
            // default colors.
            if(filterItems.get(position).getIsSelected()) {
                holder.categoryButton.setTextColor(getResources().getColor(com.evberen.scope.R.color.white));
                holder.categoryButton.setBackground(getResources().getDrawable(com.evberen.scope.R.drawable.category_selected_button));

            }else {
                holder.categoryButton.setTextColor(getResources().getColor(com.evberen.scope.R.color.category_deault_text_color));
                holder.categoryButton.setBackground(getResources().getDrawable(com.evberen.scope.R.drawable.category_unselected_button));
            }

        }

        @Override
        public int getItemCount() {
            return filterItems.size();
        }


        class CategoryViewHolder extends RecyclerView.ViewHolder {
            private Button categoryButton;


            public CategoryViewHolder(View itemView) {
                super(itemView);

                // The click listener is attached once per holder, and getAdapterPosition gives the
                // current position at tap time.
                categoryButton = (Button) itemView.findViewById(com.evberen.scope.R.id.categoryButton);

                categoryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first tap closes the gate, and loadChannelIds or fetchEpgForChannels
                        // reopen it when the load finishes. A tap while the gate is closed starts
                        // nothing but reopens it, so the next tap goes through.
                        if (loadEnabled){
                            loadEnabled = false;

                        int position = getAdapterPosition();
                            if(AppPrefs.getInstance(hostActivity) != null)
                                prefs = AppPrefs.getInstance(hostActivity);

                            // A tap is acted on only when it differs from the saved category
                            // position.
                            if (prefs.getInt("pref_key_category_position") != position ) {
                            setLoading(true);
                            genreCode = v.getTag().toString();
                            if (v.getTag().toString() != null) {
                                // Grid state, pagination and fetched-tab markers from the old
                                // category are cleared before the new one loads.
                                clearFilterState();

                                prefs.putInt("pref_key_category_position", position);

                                // Exactly one item ends up selected. For example, tapping position
                                // 2 of 4 marks only item 2.
                                for(int i=0;i<filterItems.size();i++){
                                    if(position == i){
                                        filterItems.get(i).setIsSelected(true);
                                    }else{
                                        filterItems.get(i).setIsSelected(false);
                                    }
                                }

                                // The genre is saved before any request, because buildFilterQuery
                                // reads it from preferences.
                                prefs.putString("pref_key_genres", genreCode);
                                Logger2.debug("filterCode", "+++++"+ buildFilterQuery());
                                hasMorePages = true;
                                loadingInProgress = false;
                                requestIndex = 0;
                                // When connected, only channels and grid data reload and the date
                                // tabs stay. Offline, the gate reopens and the channel retry error
                                // is shown.
                                if(NetworkUtils.isConnected(hostActivity))
                                    loadChannelIds(true);
                                else {
                                    loadEnabled = true;
                                    loadingInProgress = false;
                                    sideArrowsLayout.setVisibility(View.GONE);
                                    epgView.setVisibility(View.GONE);
                                    setLoading(false);
                                    showContentNotFound(true, "", "Please check your internet connection", retryChannelsAction);

                                }

                                // Rebinds every button so the new selection styling appears.
                                notifyDataSetChanged();
                                epgView.scrollToPosition(0, 0);

                            }else{
                                loadEnabled = true;
                            }
                        }
                    }else{
                            loadEnabled = true;
                        }
                    }
                });

            }
        }
    }

    /**
     * Takes the dialog's result as the new genre, clears the grid state and reloads. The date
     * range comes from the selected tab when tabs exist. A null result only shows progress.
     */
    @Override
    public void onFiltersSelected(String filterList) {
        Logger2.debug("onSaveFilters", "filterList : " + OttSdkBridge.getSdk(hostActivity)
                .getPreferenceManager().getFiltersList());
        Logger2.debug("onSaveFilters", "inputText : " + filterList);

        setLoading(true);
        genreCode = filterList;
        if (filterList != null) {
            clearFilterState();
            Logger2.debug("filterCode", "+++++"+ buildFilterQuery());
            // Filters are applied to the date range of the tab currently selected. Before the date
            // tabs exist, a full load is made.
            if (dateTabs != null && selectedTabIndex >= 0 && selectedTabIndex < dateTabs.size()) {
                fetchEpgForTimeRange(""+dateTabs.get(selectedTabIndex).getStartTime(),""+dateTabs.get(selectedTabIndex).getEndTime());
            } else {
                fetchEpgForTimeRange(null, null);
            }
        }
    }

    /**
     * Resets all per-filter state: empties fetched tabs and shares the empty map with
     * MainActivity, clears MainActivity's EPG, resets the scroll, drops the pagination records,
     * and empties and redraws the store. The store object itself is kept, so later merges can
     * still find it.
     */
    private void clearFilterState() {
        if(fetchedTabs != null) {
            fetchedTabs.clear();
            if (hostActivity != null && hostActivity instanceof MainActivity){
                ((MainActivity) hostActivity).setFeatureMap(fetchedTabs);
            }
        }

        if(hostActivity != null && hostActivity instanceof  MainActivity)
            ((MainActivity)hostActivity).setEpg(null);

        if (epgView!=null)
            epgView.resetScroll(2);

        // The map is set to null rather than emptied. onRefresh recreates it when needed.
        if (paginationStates != null) {
            paginationStates.clear();
            paginationStates = null;
        }
        if (epgDataStore != null) {
            epgDataStore.clear();
            epgView.redraw();
            epgView.updateSelection(false);
        }

    }
    /**
     * Per-tab paging record created by onRefresh. toString exists for log output.
     */
    class PaginationState {
        public int index;
        public boolean loadMore;
        public int pageValue;

        @Override
        public String toString() {
            return "EPGScroll{" +
                    "index=" + index +
                    ", loadMore=" + loadMore +
                    ", pageValue=" + pageValue +
                    "}";
        }
    }
    /**
     * Records whether more pages follow, and onRefresh checks this before paging. When there are
     * none, the grid scroll is also reset to 0.
     */
    private void updateScrollPosition(int currentTabIndex, boolean hasMore) {
        Logger2.debug("updateEPGScrollData", "+++++++" + hasMore);
        if(!hasMore)
        epgView.resetScroll(0);
        hasMorePages = (hasMore);
    }
    private void updateTabIndex(String index, boolean hasMore) {
    }
    /**
     * Shows or hides the progress indicator inherited from ErrorStateFragment.
     */
    private void setLoading(boolean loading) {
        setProgressVisible(loading);
    }
    /**
     * Stores the tabs, finds today's tab, records the overall time span, fills the date spinner
     * and sets the grid's day range. For example, with tabs [Yesterday, Today, Tomorrow], today is
     * 1, the span runs from tab 0's start to tab 2's end, and the day range is (1, 1).
     */
    private void setupDateTabs(List<EPG.EPGTab> tabsList) {

        dateTabs = tabsList;
        todayTabIndex = 0;

        for(int i=0; i<tabsList.size(); i++) {
            if(i == 0){
                startTime = ""+tabsList.get(i).getStartTime();
            }
            if(i == tabsList.size()-1){
                endTime = ""+tabsList.get(i).getEndTime();
            }
            // Matches titles against the localized "today" string ignoring case. If several tabs
            // match, the last one wins.
            if(tabsList.get(i).getTitle().equalsIgnoreCase(getString(com.evberen.scope.R.string.today))) {
                todayTabIndex = i;
                epgView.setSelectedTab(i);
            }

        }

        // Every tab rebuild selects today again, whatever date was shown before.
        selectedTabIndex = todayTabIndex;
        final EpgTabSpinnerAdapter adapter = new EpgTabSpinnerAdapter(hostActivity, com.evberen.scope.R.layout.item_customspinnerview, tabsList,selectedTabIndex);

        dateSpinner.setAdapter(adapter);

        // The spinner is put on today before its listener is attached.
        dateSpinner.setSelection(todayTabIndex);
        // A spinner choice does the same as a choice in the date dialog, but the label always
        // shows "subtitle, title", even for today.
        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Restarts the paging counter for the newly chosen date.
                requestIndex = 0;
                selectedTabIndex = position;
                adapter.setSelectedIndex(selectedTabIndex);
                adapter.notifyDataSetChanged();
                selectedDateLabel.setText(tabsList.get(position).getSubtitle()+", "+tabsList.get(position).getTitle());

                Log.e("Spinner", "OnItemclick : " + tabsList.get(position).getSubtitle());
                Log.e("Spinner", "OnItemclick : " + selectedTabIndex+"todayTabSelectedIndex "+ todayTabIndex+"initialRequest : +"+initialRequest);
                Log.e("Spinner", "OnItemclick : " + selectedTabIndex);
                if (epgDataStore != null) {
                    epgDataStore = null;
                }
                epgView.setSelectedTab(position);
                String startTime = ""+tabsList.get(position).getStartTime();
                String endTime = ""+tabsList.get(position).getEndTime();
                fetchEpgForTimeRange(startTime, endTime);
                if(epgView != null){
                    epgView.scrollToDay(position-todayTabIndex,true,true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        updateTabIndex(todayTabIndex+"", true);
        if(epgView != null){
            // Passes the number of tabs before and after today. For example, 7 tabs with today at
            // 2 give (2, 4).
            epgView.setDayRange(todayTabIndex,tabsList.size()-1-todayTabIndex);
        }
    }

    /**
     * Posted 1000 ms after a program click to allow clicks again.
     */
    private Runnable clickReenableTask = new Runnable() {
        @Override
        public void run() {
            clickAllowed = true;
        }
    };

}
