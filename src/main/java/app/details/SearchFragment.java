/*
 * Shows search results as cards in a grid, split into categories picked from a dropdown. A search,
 * from performSearch or the SCREEN_TITLE argument, resets per-query state and calls
 * fetchSearchResults for source "all" page 0. Each response is merged into categoryResults, one
 * SearchBucket per category display name, and CategoryUpdater then rebuilds the dropdown and
 * pushes the selected bucket's cards through the shared results list to resultsController. Picking
 * a category, or scrolling to the bottom, requests that category's next page. With
 * OtpConfig.emailEnabled set, the screen opens on popular and recent searches instead. The host
 * must be MainActivity, and onActivityCreated must run before performSearch because it creates
 * mainHandler.
 */
package app.details;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.Typed3EpoxyController;
import androidx.annotation.NonNull;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evberen.ott.MainActivity;
import com.evberen.ott.controllers.ListController;
import com.evberen.ott.enums.PageType;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.Networks;
import com.evberen.ottsdk.model.RecentPopularSearchResponse;
import com.evberen.ottsdk.model.SearchCategoryData;
import com.evberen.scope.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import app.analytics.AnalyticsTracker;
import app.cards.LoadMoreModel;
import callbacks.CardClickListener;
import callbacks.CardGridHost;
import callbacks.ToolbarHost;
import app.utils.AppKeys;
import app.utils.CardHelper;
import app.utils.GridEdgeSpacingDecoration;
import common.Logger2;
import app.utils.NavigationUtils;
import app.utils.NetworkUtils;
import app.utils.OtpConfig;
import app.utils.OttSdkBridge;

public class SearchFragment extends Fragment {
    /**
     * Tag used for Logger2 messages and Crashlytics breadcrumbs, taken from the runtime class
     * name.
     */
    private final String logTag = getClass().getSimpleName();
    public RecyclerView resultsRecycler;
    Button retryButton;
    LinearLayout spinnerContainer;
    TextView headerValueView;
    List<Card> currentResults;
    private FragmentActivity activity;
    public TextView resultsCountView;
    private ProgressBar progressBar;
    /**
     * Index into categoryNames of the category whose cards are shown. The dropdown text watcher
     * sets it. The scroll listener, the failure handler, the retry button and CategoryUpdater all
     * read the bucket at this index.
     */
    private int selectedIndex = 0;
    private TextView errorTitleView;
    private TextView errorSubtitleView;
    private LinearLayout errorContainer;
    public ImageView errorImage;
    /**
     * Working list handed to resultsController. It is cleared and refilled in place from a
     * SearchBucket rather than replaced, so currentResults and the controller hold this same
     * object.
     */
    public List results = new ArrayList<>();
    Bundle arguments;
    private int spanCount;
    private CardGridHost searchListener;
    private ToolbarHost titleListener;
    private int lastPosition = -1;
    /**
     * Together with keepLoading and a non-empty list, decides whether updateEpoxyData first asks
     * the controller for its trailing extra model.
     */
    private boolean showFooter = true;
    /**
     * One-shot flag, set before fetching a category that has not been loaded yet. updateEpoxyData
     * consumes it and scrolls to the top only if cards arrived.
     */
    boolean pendingScrollTop = false;
    private int pageSize = 20;
    private boolean keepLoading = false;
    Handler mainHandler;
    private boolean categoryChosen = false;
    private int pendingPosition = -1;
    public GridLayoutManager gridLayoutManager;
    RecyclerView.RecycledViewPool recycledViewPool;
    Typed3EpoxyController resultsController;
    private DisplayMetrics displayMetrics;
    private AutoCompleteTextView categorySpinner;
    private CategorySpinnerAdapter spinnerAdapter;
    public RecyclerView recentRecycler;
    private String query;
    public boolean inSearchPage;
    public String currentQuery = "";
    public boolean wasReloading = false;
    /**
     * Counts requests issued for the current query. performSearch and the retry button reset it to
     * 0, and it is passed as the page for the first "all" request.
     */
    private Integer pageCount = 0;
    /**
     * While true, the scroll listener requests no further pages. It is set at the start of each
     * request and cleared only by a response for the current query.
     */
    private boolean isLoading = false;

    public boolean favoritesMode = false;
    private String sourceTab = "";
    private String pageType = "";

    /**
     * Debounce gate for card taps. The click handler clears it and debounceRunnable restores it
     * one second later.
     */
    private boolean clickEnabled = true;
    private Handler debounceHandler = new Handler();

    /**
     * Posted with a 1000 ms delay after each accepted card tap, so a second tap within that window
     * is dropped.
     */
    private Runnable debounceRunnable = new Runnable() {
        @Override
        public void run() {
            clickEnabled = true; // Enable the click listener after some delay
        }
    };
    /**
     * Forces a single column and re-lays out the grid. Callers that call setSpanCount(spanCount) afterwards
     * are setting it to 1 again.
     */
    private void refreshGridLayout() {
        spanCount = 1;
        gridLayoutManager.setSpanCount(spanCount);
        resultsRecycler.setLayoutManager(gridLayoutManager);
        resultsRecycler.postInvalidate();
        gridLayoutManager.requestLayout();
    }

    /**
     * Sends the search-result click event for a Card; any other item, or null, sends nothing.
     * Language and title come from the card's display, the partner name from the first network
     * entry looked up through NavigationUtils, and the content type from the target's page
     * attributes. Each value stays empty when its source is missing. A NullPointerException
     * anywhere in the chain drops the event quietly instead of breaking the click.
     */
    private void trackCardClick(Object item) {
        if (item != null && item instanceof Card) {
            try {
                Card data = (Card) item;
                String language = "";
                String title = "";
                if(data.getDisplay() != null) {
                    language = data.getDisplay().getLanguage();
                    title = data.getDisplay().getTitle();
                }
                String partner = "";

                // Only the first network entry is used, and only when it and its id exist. An id
                // with no match leaves the partner empty.
                if (data.getmNetworkInfo() != null && data.getmNetworkInfo().size() > 0 && data.getmNetworkInfo().get(0) != null && data.getmNetworkInfo().get(0).getNetworkId() != null) {
                    Networks networks = NavigationUtils.findNetworkById(data.getmNetworkInfo().get(0).getNetworkId());
                    if (networks != null)
                        partner = networks.getName();
                }

                String contentType = "";
                if (data.getTarget() != null && data.getTarget().getPageAttributes() != null && data.getTarget().getPageAttributes().getClevertapContentType() != null) {
                    contentType = data.getTarget().getPageAttributes().getClevertapContentType();
                }

                // The mapping ignores case, so a content type of "GroupList" is reported as
                // "web_series"; every other value passes through unchanged.
                if(contentType != null && contentType.equalsIgnoreCase("grouplist")) {
                    contentType = "web_series";
                }

                HashMap<String, String> eventProperties = new HashMap<>();
                eventProperties.put(AnalyticsTracker.languageKey, language);
                eventProperties.put(AnalyticsTracker.contentNameKey, title);
                eventProperties.put(AnalyticsTracker.partnersKey, partner);
                eventProperties.put(AnalyticsTracker.contentTypeKey, contentType);
                AnalyticsTracker.getInstance().sendEvent(AnalyticsTracker.searchResultsEvent, eventProperties);
            } catch (NullPointerException ignored) {
            }
        }
    }


    /**
     * Rebuilds the controller from results with the secondary view type, optionally asking for a
     * trailing extra model, then applies a pending scroll to the top. Any exception is printed and
     * swallowed, so a failed rebuild leaves the previous models on screen.
     */
    private void updateEpoxyData() {
        try {
            // Keeps models that share an id instead of letting Epoxy drop the later ones.
            resultsController.setFilterDuplicates(false);
            // The third argument is true only when keepLoading and showFooter are both set and
            // there is at least one card.
            if(keepLoading && results.size() > 0 && showFooter) {
                resultsController.setData(results,AppKeys.VIEW_TYPE_SECONDARY,true);
            }else {
                resultsController.setData(results,AppKeys.VIEW_TYPE_SECONDARY,false);
            }

            // If the adapter ends up with exactly one model more than there are cards, for example
            // 20 cards and 21 models, the data is set again with the flag false.
            if (results != null && results.size() + 1 == resultsController.getAdapter().getCopyOfModels().size()) {
                resultsController.setData(results,AppKeys.VIEW_TYPE_SECONDARY,false);
            }

            if (pendingScrollTop) {
                pendingScrollTop = false;
                // The scroll is skipped on an empty list, and the flag is cleared either way.
                if (results != null && results.size() != 0) {
                    resultsRecycler.scrollToPosition(0);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Last popular/recent response. RecentSearchAdapter reads and mutates its recent list
     * directly, so this must be set before that adapter is attached.
     */
    RecentPopularSearchResponse recentSearchResponse;
    /**
     * Shows popular searches as cards and recent searches as removable chips. currentResults is
     * set to null first so the callback can tell whether search results have been shown since the
     * request went out. isLoading is set here so the scroll listener does not page.
     */
    public void loadRecentSearches() {
        isLoading = true;
        currentResults = null;
        showLoading(true);
        OttSdkBridge.getPopularSearches(activity, new OttSdkBridge.ApiStatusListener() {
            @Override
            public void onSuccess(Object response) {
                recentSearchResponse = (RecentPopularSearchResponse) response;
                // Results that a search showed since these were asked for stay on the screen.
                if (!isAdded() || currentResults != null) {
                    return;
                }

                // Recent-search chips use a FlexboxLayoutManager of their own rather than the
                // results grid.
                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(requireContext());
                flexboxLayoutManager.setFlexWrap(1);
                flexboxLayoutManager.setFlexDirection(0);
                flexboxLayoutManager.setJustifyContent(0);
                flexboxLayoutManager.setAlignItems(0);

                recentRecycler.setAdapter(new RecentSearchAdapter());
                recentRecycler.setLayoutManager(flexboxLayoutManager);
                // The recent list is made visible only when it has entries; otherwise its
                // visibility is left as it was.
                if(recentSearchResponse.getRecentSearches().getRecentSearchesList().size()>0){
                    recentRecycler.setVisibility(View.VISIBLE);
                }

                // The count, the query header and the category dropdown belong to result lists, so
                // they are hidden while popular searches show.
                resultsCountView.setVisibility(View.GONE);
                headerValueView.setVisibility(View.GONE);
                spinnerContainer.setVisibility(View.GONE);
                showResultsView(true);
                recentTitleView.setVisibility(View.VISIBLE);
                recentTitleView.setText(recentSearchResponse.getPopularSearches().getTitle());
                // Popular cards go through the same controller as search results, with the primary
                // view type and two columns.
                resultsController.setData(recentSearchResponse.getPopularSearches().getCardList(),AppKeys.VIEW_TYPE_PRIMARY,false);
                gridLayoutManager.setSpanCount(2);
                showLoading(false);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                // A late failure after detachment is ignored. Otherwise only the progress bar is
                // hidden, and whatever view was visible stays.
                if (!isAdded()) {
                    return;
                }
                showLoading(false);
                Logger2.log(logTag, "on failure");
            }
        });
    }

    /**
     * Adapter over the recent-search strings in recentSearchResponse. Tapping an entry submits it
     * as a query through MainActivity's search view. Tapping its close icon removes the entry
     * locally, reports the removal to the server, and hides the list once it is empty.
     */
    class RecentSearchAdapter extends RecyclerView.Adapter<RecentSearchAdapter.RecentSearchHolder> {

        @Override
        public RecentSearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recent_item, parent, false);
            return new RecentSearchHolder(view);
        }

        @Override
        public void onBindViewHolder(RecentSearchHolder holder, int position) {
            // Positions map one to one onto the recent list, which getItemCount also reads.
            holder.titleView.setText(recentSearchResponse.getRecentSearches().getRecentSearchesList().get(position));
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) activity).searchView.setQuery(holder.titleView.getText(), true);
                }
            });
            holder.closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, not captured at bind time, because
                    // earlier removals shift the remaining entries.
                    recentSearchResponse.getRecentSearches().getRecentSearchesList().remove(holder.getAdapterPosition());
                    notifyItemRemoved(holder.getAdapterPosition());
                    sendRecentSearchAction(holder.titleView.getText().toString(), "remove");
                    if (recentSearchResponse.getRecentSearches().getRecentSearchesList().size() == 0) {
                        recentRecycler.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return recentSearchResponse.getRecentSearches().getRecentSearchesList().size();
        }

        class RecentSearchHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            ImageView closeView;

            public RecentSearchHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tvTitle);
                closeView = itemView.findViewById(R.id.imgClose);
                // Caps each chip at 35% of the screen width, truncated to whole pixels; on a
                // 1080-pixel-wide screen that is 378 pixels.
                int maxWidth = (int)(activity.getResources().getDisplayMetrics().widthPixels * 0.35);
                titleView.setMaxWidth(maxWidth);
            }
        }
    }

    /**
     * Inflates the layout, binds the views, and wires the category dropdown, the results grid and
     * paging. It reads activity, which onAttach has already set. It does not create
     * resultsController; onActivityCreated or performSearch does that.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.search_fragment, container, false);

        resultsRecycler = view.findViewById(R.id.fragment_recycler_view);
        recentRecycler = view.findViewById(R.id.rvRecentSearches);
        recentTitleView = view.findViewById(R.id.tvTitle);

        resultsRecycler.setItemAnimator(new DefaultItemAnimator());
        progressBar = view.findViewById(R.id.progressBar);
        errorContainer = view.findViewById(R.id.errorLayout);
        errorTitleView = view.findViewById(R.id.errortitle);
        errorSubtitleView = view.findViewById(R.id.errorsubtitle);
        retryButton = view.findViewById(R.id.errorretry);
        errorImage = view.findViewById(R.id.imageView);
        spinnerContainer = view.findViewById(R.id.LLspinnerCategory);
        spinnerAdapter = new CategorySpinnerAdapter(activity, new ArrayList<>());

        ((MainActivity) activity).setFullscreen(true);
        categorySpinner = view.findViewById(R.id.tv_with_spinner_behavior);
        categorySpinner.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.category_unselected_bg_color));
        spinnerAdapter = new CategorySpinnerAdapter(activity, new ArrayList<>());
        categorySpinner.setAdapter(spinnerAdapter);
        // The field is made non-focusable, so it acts as a dropdown picker rather than a text
        // input.
        categorySpinner.setFocusable(false);
        categorySpinner.clearFocus();

        categorySpinner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Finds the index of the category whose name equals the new text, ignoring case;
                // with names {"All", "Movies"} the text "movies" gives 1. No match leaves 0, and
                // when names repeat the last match wins.
                selectedIndex = 0;
                for (int i=0; i < categoryNames.length; i++) {
                    if(categoryNames[i].equalsIgnoreCase(s.toString()))
                        selectedIndex = i;
                }


                // Remembered so CategoryUpdater can reselect the same category after it rebuilds
                // the dropdown.
                selectedCategoryName = categorySpinner.getText().toString();

                // A bucket with page 0 is a placeholder that fetchSearchResults made for a
                // category a response named but did not fill. Its cards are fetched now from page
                // 0, and the list scrolls to the top when they arrive.
                if (categoryResults != null && categoryResults.size() > 0 && categoryResults.get(categoryNames[selectedIndex]) != null
                        && categoryResults.get(categoryNames[selectedIndex]).page == 0) {
                    pendingScrollTop = true;
                    categoryChosen = true;

                    fetchSearchResults(false, categoryResults.get(categoryNames[selectedIndex]).sourceType
                            , categoryResults.get(categoryNames[selectedIndex]).page);
                    return;

                } else if (categoryResults.size() != 0 && categoryNames.length != 0) {
                    results.clear();
                    results.addAll(categoryResults.get(categoryNames[selectedIndex]).results);
                    currentResults = results;
                    // Count text such as "12  results for: "; the quoted query sits beside it in
                    // headerValueView.
                    resultsCountView.setText(results.size() + "  results for: ");
                    resultsController.setData(results,AppKeys.VIEW_TYPE_TERTIARY,false);
                    if (results == null || results.size() < 1) {
                        // An empty category is rebuilt with the secondary view type and shows the
                        // no-content error.
                        resultsController.setData(results,AppKeys.VIEW_TYPE_SECONDARY,false);
                        showError(true, activity.getResources().getString(R.string.nocontent), "");
                        return;
                    } else {
                        // updateEpoxyData then replaces the tertiary models just set with
                        // secondary ones and applies any pending scroll.
                        refreshGridLayout();
                        if (isAdded()) {
                            gridLayoutManager.setSpanCount(spanCount);
                        }
                        updateEpoxyData();
                    }
                }
                // Reached only after cached, non-empty cards were shown; the fetch path and the
                // empty path return earlier.
                showLoading(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Shows the cached cards of the category at selectedIndex, which the text watcher has
        // already set from the dropdown text; the position argument is not used. Unlike the
        // watcher, it also reveals the header views and the results list, and it never fetches.
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.v("selected position", "item click");
                if (categoryResults.size() != 0 && categoryNames.length != 0) {
                    results.clear();
                    results.addAll(categoryResults.get(categoryNames[selectedIndex]).results);
                    currentResults = results;
                    resultsCountView.setVisibility(View.VISIBLE);
                    headerValueView.setVisibility(View.VISIBLE);
                    spinnerContainer.setVisibility(View.VISIBLE);
                    resultsCountView.setText(results.size() + "  results for: ");
                    resultsController.setData(results,AppKeys.VIEW_TYPE_TERTIARY, false);
                    if (results == null || results.size() < 1) {
                        resultsController.setData(results,AppKeys.VIEW_TYPE_SECONDARY, false);
                        showError(true, activity.getResources().getString(R.string.nocontent), "");
                    } else {
                        showResultsView(true);
                        refreshGridLayout();
                        if (isAdded()) {
                            gridLayoutManager.setSpanCount(spanCount);
                        }
                        updateEpoxyData();
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        headerValueView = view.findViewById(R.id.headerValue);
        resultsCountView = view.findViewById(R.id.header);
        // Cleared on each view creation; onActivityCreated or performSearch sets the real query.
        query = "";

        // The grid starts at one column; the span lookup below reads spanCount for a trailing
        // load-more model.
        gridLayoutManager = new GridLayoutManager(activity, 1);
        // The fragment owns this pool and clears it whenever the adapter is swapped, so holders
        // built for one controller are not reused by another.
        recycledViewPool = new RecyclerView.RecycledViewPool();

        resultsRecycler.addItemDecoration(new GridEdgeSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.card_spacing)
                , getResources().getDimensionPixelSize(R.dimen.card_spacing) ,false));
        resultsRecycler.setRecycledViewPool(recycledViewPool);
        resultsRecycler.setLayoutManager(gridLayoutManager);

        // Requests the selected category's next page once the list cannot scroll any further down.
        resultsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // No new page is requested while a request is in flight.
                if (isLoading)
                    return;
                // RecyclerView also calls onScrolled with zero deltas after a layout pass, and
                // that must not count as reaching the end.
                if (dx == 0 && dy == 0)
                    return;
                if (!recyclerView.canScrollVertically(1)) {

                    if (dx == 0 && dy == 0)
                        return;
                    if (!recyclerView.canScrollVertically(1)) {

                        selectedCategoryName = categorySpinner.getText().toString();
                        // The bucket's page already holds the next page to ask for, because a
                        // successful response stores pageCnt + 1.
                        if (categoryResults.get(categoryNames[selectedIndex]).hasMore) {
                            Logger2.log("isHasMore", "true");
                            fetchSearchResults(true, categoryResults.get(categoryNames[selectedIndex]).sourceType
                                    , categoryResults.get(categoryNames[selectedIndex]).page);
                        }else{
                            // When there are no more pages, only the progress bar is hidden.
                            showLoading(false);
                        }


                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Gives every item one span, except a LoadMoreModel in the last position, which takes
        // spanCount spans so it fills the row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == gridLayoutManager.getItemCount() - 1) {
                    EpoxyModel<?> model = resultsController.getAdapter().getModelAtPosition(gridLayoutManager.getItemCount() - 1);
                    if (model instanceof LoadMoreModel) {
                        return spanCount;
                    }
                }

                return 1;
            }
        });

        return view;
    }

    /**
     * Closes the search view and leaves fullscreen only when no player is showing. Fragment
     * controls come back only if the menu is also hidden.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity) activity).searchView.closeSearch();
        if(!((MainActivity) activity).isPlayerVisible()) {
            ((MainActivity) activity).setFullscreen(false);
            if (!((MainActivity) activity).isMenuVisible())
                ((MainActivity) activity).showFragmentControls();
        }
    }

    /**
     * Reports a recent-search action, such as "remove" from a chip's close icon, to the server. It
     * does nothing when the fragment is detached, and the result is only logged.
     */
    public void sendRecentSearchAction(String content, String action) {
        if (activity != null && isAdded()) {
            OttSdkBridge.recentSearch(activity, content, action, new OttSdkBridge.ApiStatusListener() {
                @Override
                public void onSuccess(Object response) {
                    Logger2.log(logTag, "on Success");
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    Logger2.log(logTag, "on failure");
                }
            });
        }
    }

    LinkedHashMap<String, Boolean> expandedCategories = new LinkedHashMap<>();

    /**
     * Per-query category buckets keyed by display name, kept in insertion order, which is also the
     * dropdown order. performSearch replaces the whole map, and fetch callbacks compare it by
     * identity to drop responses that belong to an earlier query.
     */
    LinkedHashMap<String, SearchBucket> categoryResults = new LinkedHashMap<>();

    /**
     * Cached state of one category: its accumulated cards, the next page to request (0 means never
     * fetched), whether scrolling may ask for more, and the source type sent with each request.
     */
    class SearchBucket{
        List<Card> results;
        int page;
        Boolean hasMore;
        String sourceType;

        public SearchBucket(List<Card> results, int page, boolean hasMore, String sourceType){
            this.results = results;
            this.page = page;
            this.hasMore = hasMore;
            this.sourceType = sourceType;
        }
    }
    /**
     * Dropdown text at the last change. When it is empty, CategoryUpdater falls back to the first
     * category.
     */
    String selectedCategoryName = "";
    /**
     * Snapshot of the keys of categoryResults, rebuilt after each successful response;
     * selectedIndex indexes into it.
     */
    String[] categoryNames = new String[]{};

    /**
     * Requests one page of 50 cards for a source type and merges the response into
     * categoryResults. loadMore tells CategoryUpdater whether to refill the existing dropdown
     * adapter or build a new one. It also tells the failure path whether to show an error or keep
     * the page for a retry.
     */
    public void fetchSearchResults(boolean loadMore, String sourceType, int pageCnt){
        showLoading(true);
        // isLoading is set while this request is in flight, so the scroll listener does not
        // request the same page again. It is cleared when the current query's response arrives.
        isLoading = true;
        // Captures the map for this query. performSearch swaps in a new map, so a response that
        // arrives after that no longer matches and is ignored.
        final LinkedHashMap<String, SearchBucket> requestResults = categoryResults;
        OttSdkBridge.getSearchResultsByCategory(activity, query, pageCnt, 50, sourceType, "", new OttSdkBridge.ApiStatusListener() {
            @Override
            public void onSuccess(Object response) {
                // The response is a list of per-category results, one entry per source.
                List<SearchCategoryData> sources = (List<SearchCategoryData>) response;
                if (!isAdded() || requestResults != categoryResults) {
                    return;
                }
                // Only a response for the current query clears the flag, so a stale response
                // cannot release the paging guard.
                isLoading = false;
                recentTitleView.setVisibility(View.GONE);
                recentRecycler.setVisibility(View.GONE);
                // Merges each source. The "All" source and the requested source type get the
                // response's cards appended, or a new bucket, with the page advanced to pageCnt +
                // 1 and hasMore set true. Any other category missing from the map gets an empty
                // page-0 placeholder. For example, a first "all" request for page 0 that returns
                // "All" with 20 cards plus "Movies" leaves All at page 1 with 20 cards and Movies
                // as an empty page-0 bucket.
                for (SearchCategoryData source : sources) {
                    if(!source.getDisplayName().equalsIgnoreCase("All")) {
                        if(sourceType.equalsIgnoreCase(source.getSourceType())) {
                            if (categoryResults.containsKey(source.getDisplayName())) {
                                List<Card> results = categoryResults.get(source.getDisplayName()).results;
                                for (Card data : source.getData()) {
                                    if(source.getSourceType().equalsIgnoreCase(sourceType)) {
                                        results.add(data);
                                    }
                                }
                                // Removing before putting moves this key to the end of the map's
                                // order, and categoryNames is rebuilt below in that order.
                                categoryResults.remove(source.getDisplayName());
                                categoryResults.put(source.getDisplayName(), new SearchBucket(results, pageCnt + 1, true, source.getSourceType()));
                            } else {
                                categoryResults.remove(source.getDisplayName());
                                if(source.getSourceType().equalsIgnoreCase(sourceType))
                                    categoryResults.put(source.getDisplayName(), new SearchBucket(source.getData(), pageCnt + 1, true, source.getSourceType()));
                            }
                        }else{
                            // Existing buckets of other categories are left as they are, so their
                            // cached cards and pages survive a request for another category.
                            if (!categoryResults.containsKey(source.getDisplayName()))
                                categoryResults.put(source.getDisplayName(), new SearchBucket(new ArrayList<Card>(), 0, true, source.getSourceType()));

                        }
                    }else{
                        if (categoryResults.containsKey(source.getDisplayName())) {
                            // The "All" bucket grows only on requests for "all"; a category
                            // request that also returns "All" leaves it unchanged.
                            if(sourceType.equalsIgnoreCase("all")) {
                                List<Card> results = categoryResults.get(source.getDisplayName()).results;
                                for (Card data : source.getData()) {
                                    if (source.getDisplayName().equalsIgnoreCase("All")) {
                                        results.add(data);
                                    }
                                }
                                categoryResults.remove(source.getDisplayName());
                                categoryResults.put(source.getDisplayName(), new SearchBucket(results, pageCnt + 1, true, source.getSourceType()));
                            }
                        } else {
                            if (source.getDisplayName().equalsIgnoreCase("All")) {
                                categoryResults.put(source.getDisplayName(), new SearchBucket(source.getData(), pageCnt + 1, true, source.getSourceType()));
                            }else{
                                if (!categoryResults.containsKey(source.getDisplayName()))
                                    categoryResults.put(source.getDisplayName(), new SearchBucket(new ArrayList<Card>(), 0, true, source.getSourceType()));
                            }
                        }
                    }
                }
                Logger2.log("hashmap : ","size :"+categoryResults.size());
                Logger2.log("hashmap : ","entrySet"+categoryResults.entrySet());
                Logger2.log("hashmap : ","keyset"+categoryResults.keySet());

                // Debug logging of each bucket's size and card titles; it changes no state.
                for (String keys : categoryResults.keySet()) {
                    int groupCount = categoryResults.get(keys).results.size();
                    Log.e("key: " + keys, "  size: " + groupCount);
                    for (Card cardItem : categoryResults.get(keys).results) {
                        Log.e("card: ", " size card: " + (cardItem.getDisplay() != null ? cardItem.getDisplay().getTitle() : null));
                    }
                }

                Set<String> categoryNameSet = categoryResults.keySet();
                // Copies the key set into a String array, in the map's iteration order.
                categoryNames = Arrays.copyOf(categoryNameSet.toArray(), categoryNameSet.size(), String[].class);

                // A single CategoryUpdater is kept and its loadMore flag is updated each time; it
                // then runs on the UI thread.
                if (categoryUpdater == null) {
                    categoryUpdater = new CategoryUpdater(loadMore);
                } else {
                    categoryUpdater.setLoadMore(loadMore);
                }
                showLoading(false);
                if (categoryUpdater != null)
                    activity.runOnUiThread(categoryUpdater);

            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                // Same stale-query check as the success path. It also stops an old failure from
                // overwriting the current query's buckets.
                if (!isAdded() || requestResults != categoryResults) {
                    return;
                }
                isLoading = false;

                showLoading(false);
                // No error view is shown once the activity is finishing.
                if (activity == null || activity.isFinishing())
                    return;

                // A failed first page shows the error with a zero count. A failed later page keeps
                // the cards already shown.
                if(!loadMore) {
                    resultsCountView.setText("0  results for: ");
                    showError(true, error.getMessage(), "");
                }else{
                    try {
                        // hasMore becomes true only when the message mentions "internet", so
                        // scrolling can retry after a connectivity drop but stops on any other
                        // error. The page stored is the one that failed, so it is requested again.
                        boolean isNetworkError = error.getMessage().contains("internet");
                        // The bucket rewritten is the one at selectedIndex. Any exception here,
                        // such as one from an empty categoryNames, is printed and ignored.
                        List<Card> results = categoryResults.get(categoryNames[selectedIndex]).results;
                        categoryResults.remove(categoryNames[selectedIndex]);
                        categoryResults.put(categoryNames[selectedIndex], new SearchBucket(results, pageCnt, isNetworkError, sourceType));
                    }catch (Exception ignored){
                        ignored.printStackTrace();
                    }
                }
                Logger2.log(logTag, "on failure");
            }
        });

        // This runs right after the request is queued, not when it completes, so pageCount counts
        // requests issued. Failure handling does not read it as a page number.
        pageCount++;
    }


    /**
     * Clears the shared view pool. When the fragment was opened as the search page, it also tells
     * the host to close that page.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        recycledViewPool.clear();
        if(inSearchPage)
            searchListener.closeSearchPage();
    }
    /**
     * Points the results list at a controller's adapter. The pool is cleared and the old adapter
     * detached first, so view holders from the previous adapter are not handed to the new one.
     */
    public void setControllerAdapter(Typed3EpoxyController controller) {
        recycledViewPool.clear();
        resultsRecycler.setAdapter(null);

        if (resultsRecycler != null) {
            resultsRecycler.setAdapter(controller.getAdapter());
        }
    }

    private TextView recentTitleView;
    /**
     * Shows the list and hides the error view and retry button, or the reverse. Each view is
     * null-checked, so calling this before onCreateView does no harm.
     */
    public void showResultsView(boolean show) {
        if(errorContainer != null)
            errorContainer.setVisibility(show ? View.GONE : View.VISIBLE);

        if(retryButton != null)
            retryButton.setVisibility(show ? View.GONE : View.VISIBLE);

        if(resultsRecycler != null)
            resultsRecycler.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows or hides the error view with a title and subtitle. In favorites mode a fixed favorites
     * message replaces the title and the image is hidden. The no-internet picture shows whenever
     * the title contains "internet", so title must not be null. The retry button is rewired on
     * each call.
     */
    public void showError(boolean show, String title, String subTitle) {
        if(errorContainer != null)
            errorContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        if(favoritesMode){
            errorTitleView.setText(getString(R.string.not_choosen_favorites));
            errorImage.setVisibility(View.GONE);
        }else
            errorTitleView.setText(title);

        errorSubtitleView.setText(subTitle);
        resultsRecycler.setVisibility(show ? View.GONE : View.VISIBLE);

        // The same "internet" substring test decides whether fetchSearchResults keeps paging after
        // a failure.
        if(title.contains("internet")) {
            errorImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_internet_image));
        }else{
            errorImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.content_not_found_image));
        }
        // After 300 ms the dropdown is shown only if some category names exist.
        new Handler().postDelayed( new Runnable() {
            @Override
            public void run() {

                if(categoryNames != null && categoryNames.length != 0) {
                    categorySpinner.setVisibility(View.VISIBLE);
                }
                else if(categoryNames.length == 0){

                    categorySpinner.setVisibility(View.GONE);
                }
                else {
                    categorySpinner.setVisibility(View.GONE);
                }
            }
        }, 300);

        if(retryButton != null)
            retryButton.setVisibility(show ? View.VISIBLE : View.GONE);
        // Retry resets the count, then after 200 ms either reports no connection again or repeats
        // a request. It starts from "all" page 0 when nothing has loaded, and otherwise asks for
        // the selected category at its stored page.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultsCountView.setText("0  results for: ");
                errorContainer.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                resultsRecycler.setVisibility(View.VISIBLE);
                pageCount = 0;
                new Handler().postDelayed( new Runnable() {
                    @Override
                    public void run() {
                        if(!NetworkUtils.isConnected(activity)) {
                            showError(true, activity.getResources().getString(R.string.unable_to_connect_to_internet), "");
                            return;
                        }

                        if(categoryResults == null || categoryResults.size() == 0) {
                            pageCount = 0;
                            fetchSearchResults(false, "all", pageCount);
                        }else{
                            fetchSearchResults(false, categoryResults.get(categoryNames[selectedIndex]).sourceType, categoryResults.get(categoryNames[selectedIndex]).page);
                        }

                    }
                }, 200);


            }
        });

    }

    /**
     * Toggles the progress bar and always switches to the results view, so it also hides any error
     * view.
     */
    public void showLoading(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        showResultsView(true);
    }

    /**
     * Starts a new search for query. It resets all per-query state, and the fresh categoryResults
     * map makes callbacks from earlier requests drop their responses. The search view's query
     * listener is turned off while the text is set, so setting the query does not start another
     * search; it is turned back on after two seconds. It needs mainHandler, which
     * onActivityCreated creates.
     */
    public void performSearch(String query) {
        Logger2.log("SearchView", query);
        activity=getActivity();
        // Reset state for the new query
        this.query = query;
        expandedCategories.clear();
        results.clear();
        categoryNames = new String[]{};
        categorySpinner.setVisibility(View.GONE);
        pageCount = 0;
        categoryChosen = false;
        categoryResults = new LinkedHashMap<>();
        selectedCategoryName = "";
        spinnerAdapter.notifyDataSetChanged();
        // Without the email flag the existing controller is reused, so it is cleared here; with
        // the flag a new controller is created below.
        if(!OtpConfig.emailEnabled)
            resultsController.setData(results,AppKeys.VIEW_TYPE_TERTIARY,false);
        ((MainActivity) activity).searchView.setFocused(false);
        ((MainActivity) activity).searchView.queryListenerEnabled = false;
        ((MainActivity) activity).searchView.setQuery(this.query, false);

        // After 300 ms the query is applied to the search view again and the keyboard is hidden.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((MainActivity) activity).searchView.rootLayout.setVisibility(View.VISIBLE);
                ((MainActivity) activity).searchView.setFocused(false);
                ((MainActivity) activity).searchView.setQuery(SearchFragment.this.query, false);
                ((MainActivity) activity).searchView.hideKeyboard();
            }
        }, 300);

        ((MainActivity) activity).initSearchSuggestions();

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ((MainActivity) activity).initSearchSuggestions();
                    ((MainActivity) activity).searchView.queryListenerEnabled = true;
                } catch (Exception ignored) {
                }
                Log.e("-=======>", "------TEST--------------------------");
            }
        }, 2000);

        showLoading(true);
        if(OtpConfig.emailEnabled)
            createController();
        // The adapter is attached before the request, so the response updates the controller
        // already on screen.
        setControllerAdapter(resultsController);

        fetchSearchResults(false, "all", pageCount);

        // The header shows the query in single quotes, for example 'news'.
        headerValueView.setText("'" + this.query + "'");
    }
    /**
     * Runs on the UI thread after each successful response to rebuild the category dropdown and
     * show the selected category's cards. With loadMore the existing adapter is refilled;
     * otherwise a new adapter is made. Both paths then set the dropdown text with setText(...,
     * false). That skips filtering but still fires the text watcher, which recomputes
     * selectedIndex and may show a cached bucket or fetch a page-0 placeholder.
     */
    private class CategoryUpdater implements Runnable {
        boolean loadMore;
        CategoryUpdater(boolean isMore){
            loadMore=isMore;
        }

        public void setLoadMore(boolean loadMore) {
            this.loadMore = loadMore;
        }

        @Override
        public void run() {

            if(this.loadMore) {
                if (spinnerAdapter != null) {
                    spinnerAdapter.clear();
                    spinnerAdapter.addAll(categoryNames);
                    try {
                        // Crashlytics breadcrumbs around setAdapter record adapter counts. A
                        // failure while logging is itself logged and does not stop the update.
                        if (categorySpinner != null)
                            FirebaseCrashlytics.getInstance().log(logTag + "loadMore true > before setAdapter > spinner adapter Count : " + spinnerAdapter.getCount() + ", nameArrayLength : " + categoryNames + ", spinnerCategory length : " + categorySpinner.getAdapter().getCount());
                        else
                            FirebaseCrashlytics.getInstance().log(logTag + "loadMore false > after setAdapter > spinner adapter Count : " + spinnerAdapter.getCount() + ", nameArrayLength : " + categoryNames + ", spinnerCategory length : null");
                    } catch (Exception e) {
                        if (categorySpinner != null)
                            FirebaseCrashlytics.getInstance().log(logTag + "loadMore true > before setAdapter : " + e.getMessage());
                    }
                    categorySpinner.setAdapter(spinnerAdapter);
                    try {
                        if (categorySpinner != null)
                            FirebaseCrashlytics.getInstance().log(logTag + "loadMore false > after setAdapter > spinner adapter Count : " + spinnerAdapter.getCount() + ", nameArrayLength : " + categoryNames + ", spinnerCategory length :  " + categorySpinner.getAdapter().getCount());
                        else
                            FirebaseCrashlytics.getInstance().log(logTag + "loadMore false > after setAdapter > spinner adapter Count : " + spinnerAdapter.getCount() + ", nameArrayLength : " + categoryNames + ", spinnerCategory length : null");
                    } catch (Exception e) {
                        if (categorySpinner != null)
                            FirebaseCrashlytics.getInstance().log(logTag + "loadMore false > after setAdapter : " + e.getMessage());
                    }
                }
                Logger2.log("namesArr", "++++++" + categoryNames.length);
                // Restores the previously chosen category by name, ignoring case; no match leaves
                // the text unchanged.
                for (int i = 0; i < categoryNames.length; i++) {
                    if (selectedCategoryName.equalsIgnoreCase(categoryNames[i])) {
                        Logger2.log("Match found", "++++" + i);
                        categorySpinner.setText(categoryNames[i], false);
                        break;
                    }
                }

                if (categoryNames.length != 0) {
                    categorySpinner.setVisibility(View.VISIBLE);
                } else {
                    categorySpinner.setVisibility(View.GONE);
                }
            }else{
                if (spinnerAdapter != null) {
                    // A fresh adapter replaces the old one after a first page. It is created only
                    // when an adapter already existed.
                    spinnerAdapter = new CategorySpinnerAdapter(activity, new ArrayList<>());
                    spinnerAdapter.clear();
                    spinnerAdapter.addAll(categoryNames);
                    try {
                        if (selectedCategoryName != null)
                            FirebaseCrashlytics.getInstance().log(logTag + "loadMore false > before setAdapter > spinner adapter Count : " + spinnerAdapter.getCount() + ", nameArrayLength : " + categoryNames + ", spinnerCategory length : " + categorySpinner.getAdapter().getCount());
                        else
                            FirebaseCrashlytics.getInstance().log(logTag + "loadMore false > after setAdapter > spinner adapter Count : " + spinnerAdapter.getCount() + ", nameArrayLength : " + categoryNames + ", spinnerCategory length : null");
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().log(logTag + "loadMore false > before setAdapter : " + e.getMessage());
                    }
                    categorySpinner.setAdapter(spinnerAdapter);
                    try {
                        if (selectedCategoryName != null)
                            FirebaseCrashlytics.getInstance().log(logTag + "loadMore false > after setAdapter > spinner adapter Count : " + spinnerAdapter.getCount() + ", nameArrayLength : " + categoryNames + ", spinnerCategory length : " + categorySpinner.getAdapter().getCount());
                        else
                            FirebaseCrashlytics.getInstance().log(logTag + "loadMore false > after setAdapter > spinner adapter Count : " + spinnerAdapter.getCount() + ", nameArrayLength : " + categoryNames + ", spinnerCategory length : null");
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().log(logTag + "loadMore false > after setAdapter : " + e.getMessage());
                    }
                }
                if (categoryNames.length != 0) {
                    categorySpinner.setVisibility(View.VISIBLE);
                } else {
                    categorySpinner.setVisibility(View.GONE);
                }
                // With no earlier choice, the first category in map order is selected.
                if (selectedCategoryName != null && selectedCategoryName.isEmpty() && categoryNames.length > 0){
                    categorySpinner.setText(categoryNames[0], false);
                }else{
                    for (int i = 0; i < categoryNames.length; i++) {
                        if (selectedCategoryName.equalsIgnoreCase(categoryNames[i])) {
                            Logger2.log("Match found", "++++" + i);
                            categorySpinner.setText(categoryNames[i], false);
                            break;
                        }
                    }
                }
            }
            // The common tail shows the bucket at selectedIndex. The bound check covers an index
            // left from a longer earlier name list, and in that case shows an empty list.
            try {
                if (activity == null)
                    return;
                showLoading(false);
                results.clear();
                if (selectedIndex < categoryNames.length)
                    results.addAll(categoryResults.get(categoryNames[selectedIndex]).results);
                currentResults = results;
                resultsController.setData(results,AppKeys.VIEW_TYPE_TERTIARY,false);
                resultsCountView.setVisibility(View.VISIBLE);
                resultsRecycler.setVisibility(View.VISIBLE);
                spinnerContainer.setVisibility(View.VISIBLE);
                headerValueView.setVisibility(View.VISIBLE); // the query beside "N results for:", hidden while popular searches showed
                resultsCountView.setText(results.size() + "  results for: ");
                // An empty category shows the no-content error.
                if (results == null || results.size() < 1) {
                    resultsController.setData(results,AppKeys.VIEW_TYPE_TERTIARY,false);
                    showError(true, activity.getResources().getString(R.string.nocontent), "");
                } else {
                    refreshGridLayout();
                    if (isAdded()) {
                        gridLayoutManager.setSpanCount(spanCount);
                    }

                    updateEpoxyData();
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created by the first successful response and reused afterwards.
     */
    private CategoryUpdater categoryUpdater;
    /**
     * Dropdown adapter whose rows use the platform simple_spinner_dropdown_item layout, with white
     * text on the unselected category colour. The layout id 0 passed to the superclass is never
     * inflated, because getView inflates its own.
     */
    class CategorySpinnerAdapter extends ArrayAdapter<String> {
        private final String adapterTag = CategorySpinnerAdapter.class.getSimpleName();

        public CategorySpinnerAdapter(Activity activity, ArrayList<String> categoryIndex) {
            super(activity, 0, categoryIndex);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            }
            String item = getItem(position);
            // requireContext throws if the fragment is detached when a row is drawn.
            convertView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.category_unselected_bg_color));
            TextView textView = convertView.findViewById(android.R.id.text1);
            textView.setText(item);
            textView.setTextColor(Color.WHITE);
            return convertView;
        }

    }

    @Override
    public void onPause(){
        super.onPause();
        Logger2.log("status", "onPause");
    }

    /**
     * Restores the toolbar title to the query unless the fragment was opened from a player tab.
     * When the email flag is off, it resets the search view and hides suggestions. It stops
     * fragment playback when the menu is hidden.
     */
    @Override
    public void onResume(){
        super.onResume();
        if(query != null && query.length() > 0){
            if (sourceTab != null && sourceTab.contains("PlayerTab")) {
                // Returning here also skips the search-view reset and the playback stop below.
                return;
            }
            titleListener.setTitle(query);
        }

        if (!OtpConfig.emailEnabled){
            if(activity != null && activity instanceof MainActivity) {
                if (((MainActivity) activity).isCastConnected) {
                    ((MainActivity) activity).resetContentCache();
                }
            }
            if(!isDetached()) {
                ((MainActivity) activity).searchView.setFocused(false);
                ((MainActivity) activity).initSearchSuggestions();
                ((MainActivity) activity).searchView.suggestionsView.setVisibility(View.GONE);
            }
        }
        if (!((MainActivity) activity).isMenuVisible()) {
            ((MainActivity) activity).stopFragmentPlayback();
        }
    }

    /**
     * Marks casting as disconnected on the host whenever this fragment stops.
     */
    @Override
    public void onStop(){
        super.onStop();
        ((MainActivity) activity).setCastConnected(false);
    }

    /**
     * Recomputes the grid at one column and re-attaches the same adapter with swapAdapter, so the
     * visible items are laid out again for the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (gridLayoutManager != null) {
            refreshGridLayout();
            if (resultsController != null) {
                resultsRecycler.swapAdapter(resultsController.getAdapter(), false);
            }
        }
    }

    /**
     * Finishes setup once the host activity exists. Without the email flag, it reads the query
     * from the SCREEN_TITLE argument, which needs a non-null arguments bundle, starts the "all"
     * search and shows the result headers. With the flag, it loads popular and recent searches
     * instead. Both paths create the controller and attach its adapter.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        arguments = getArguments();

        displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mainHandler = new Handler();
        if(!OtpConfig.emailEnabled) {
            createController();

            wasReloading = false;
            favoritesMode = false;
            pageType = "";

            spanCount = 1;

            if (arguments.containsKey(AppKeys.SCREEN_TITLE)) {
                query = arguments.getString(AppKeys.SCREEN_TITLE);
            }

            fetchSearchResults(false, "all", pageCount);
            // A second controller replaces the one created above, and this second one is attached
            // to the list.
            createController();
            setControllerAdapter(resultsController);

            headerValueView.setVisibility(View.VISIBLE);
            resultsCountView.setVisibility(View.VISIBLE);
            spinnerContainer.setVisibility(View.VISIBLE);
            categorySpinner.setVisibility(View.VISIBLE);


            ((MainActivity) activity).searchView.setFocused(false);

            ((MainActivity) activity).searchView.queryListenerEnabled = false;
            ((MainActivity) activity).initSearchSuggestions();
            ((MainActivity) activity).searchView.suggestionsView.setVisibility(View.GONE);

            ((MainActivity) activity).searchView.setQuery(query, false);
            headerValueView.setText("'" + query + "'");

            // The query listener stays off for two seconds, so setting the query above does not
            // trigger a new search.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((MainActivity) activity).searchView.queryListenerEnabled = true;
                        ((MainActivity) activity).initSearchSuggestions();
                    } catch (Exception ignored) {
                    }
                    Log.e("-=======>", "------TEST--------------------------");
                }
            }, 2000);

        }else{
            loadRecentSearches();
            createController();
            setControllerAdapter(resultsController);
        }
        ((MainActivity) activity).setToolbarExpanded(false);
    }

    /**
     * The framework calls this from within super.onAttach(Context) below, so it runs before
     * activity and searchListener are set, and it uses getActivity() instead. The host must
     * implement ToolbarHost.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((MainActivity) getActivity()).setFullscreen(true);
        titleListener = (ToolbarHost) activity;
        if(!OtpConfig.emailEnabled)
            titleListener.setToolbarPadding(true, 0, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a CardGridHost; most methods here also cast it to MainActivity.
        activity = getActivity();
        searchListener  = (CardGridHost) activity;
    }

    /**
     * Builds a ListController whose click listener debounces taps, collapses the watch-while view
     * unless the card is marked to open the player page, records analytics and navigates.
     * currentQuery is passed as it stands when the controller is built.
     */
    private void createController() {
        resultsController = new ListController(
                new CardClickListener() {
                    @Override
                    public void onItemSelected(Object data, int position, String image, int cardIndex) {
                        // Ignore repeated taps until the debounce delay has passed
                        if (!clickEnabled) {
                            return;
                        }
                        clickEnabled = false;
                        debounceHandler.postDelayed(debounceRunnable, 1000);

                        // The view is collapsed unless some marker has type "special" and value
                        // "targetPlayerPage", both compared ignoring case.
                        boolean collapseWw = true;
                        if (data != null && data instanceof Card) {
                            Card dataa = (Card) data;
                            ArrayList<Card.PosterDisplay.Marker> markers = null;
                            if (dataa != null && dataa.getDisplay() != null) {
                                markers = dataa.getDisplay().getMarkers();
                                if (markers != null) {
                                    for (int o = 0; o < markers.size(); o++) {
                                        if (markers.get(o).getMarkerType().equalsIgnoreCase("special") && markers.get(o).getValue().equalsIgnoreCase("targetPlayerPage")) {
                                            collapseWw = false;
                                        }
                                    }
                                }
                            }
                        }

                        if(collapseWw)
                            ((MainActivity) activity).collapseWatchWhile();

                        trackCardClick(data);

                        // Indices are passed one-based, so the first card, at position 0, is
                        // reported as 1.
                        NavigationUtils.handleCardClick(SearchFragment.this, activity, data, getAnalyticsPage(),null,null, cardIndex + 1, position + 1, "");
                        try {
                            if (activity != null && activity instanceof MainActivity){
                                // Sets the host's current-search label to "Search" and closes the
                                // search page, or sets it to "Details" otherwise; any exception is
                                // printed and ignored.
                                if(inSearchPage){
                                    ((MainActivity) activity).setCurrentSearch("Search");
                                    searchListener.closeSearchPage();
                                }else{
                                    ((MainActivity) activity).setCurrentSearch("Details");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSelectionCleared(Object data) {
                    }

                    @Override
                    public void onSectionClick(Object data, int position, View view, int cardIndex) {
                        // CardHelper handles a section click only when a view is supplied.
                        if (view != null) {
                            CardHelper.onRecordMarkerClick(data, position, view,cardIndex,activity, SearchFragment.this);
                        }
                    }

                }, currentQuery
        );
    }

    public String getQuery() {
        return query;
    }

    public void setInSearchPage(boolean inSearchPage) {
        this.inSearchPage = inSearchPage;
    }
    /**
     * Names the analytics page. The search page comes first, then favorites, then a pageType that
     * matches the Details or Player value; anything else gives an empty string.
     */
    public String getAnalyticsPage(){
        String page = "";

        if(inSearchPage){
            page = AnalyticsTracker.searchPage;
        }else if(favoritesMode){
            page = AnalyticsTracker.favouritesPage;
        }else if(pageType != null && pageType.trim().length() > 0) {
            if (pageType.equalsIgnoreCase(PageType.Details.getValue())) {
                page = AnalyticsTracker.detailsPage;
            }else if (pageType.equalsIgnoreCase(PageType.Player.getValue())) {
                page = AnalyticsTracker.playerPage;
            }
        }
        return page;
    }
}
