/*
 * Shows a paged grid of cards for one section, a header's view-all page, search results or the
 * user's favourites, and switches between the grid, a spinner and an error view with a retry
 * button. onAttach stores the activity and its host interfaces, and onCreateView builds the views,
 * the grid layout manager and an endless-scroll listener. onActivityCreated creates the
 * GridController, reads the arguments to pick a mode, and then either shows the cards it was
 * handed or starts the first load. Every loader goes through OttSdkBridge callbacks that update
 * the shared items list, lastIndex and hasMore, recompute the span count and push the list to the
 * controller. Tapping a filter row opens a dialog whose choice returns through onFiltersSelected,
 * which reloads from the first page.
 */
package app.details;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import app.cards.LoadMoreModel;

import callbacks.CardClickListener;
import callbacks.CardGridHost;
import callbacks.FilterChangeListener;
import callbacks.ToolbarHost;

import com.evberen.ott.MainActivity;
import com.evberen.ott.controllers.GridController;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.widget.HeaderItemWithControls;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.Filter;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.scope.R;

import app.utils.AppConstants;
import app.utils.AppKeys;
import app.utils.CardHelper;
import app.utils.EndlessScrollListener;
import app.utils.GridEdgeSpacingDecoration;
import common.Logger2;
import app.utils.NavigationUtils;
import app.utils.OttSdkBridge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Implements FilterChangeListener so that showFilterDialog can pass this fragment to the dialog,
 * which reports the chosen value back through onFiltersSelected.
 */
public class GridFragment extends Fragment implements FilterChangeListener {

    /**
     * Simple class name, used as the tag for the "on failure" debug logs in the load callbacks.
     */
    private final String logTag = getClass().getSimpleName();
    /**
     * Tracking id taken from the header item or the section data, and passed to
     * NavigationUtils.handleCardClick on every card tap.
     */
    String trackingId = "";
    /**
     * Page path used by loadNextPage, by paging without a header item, and by loadViewAllPage when
     * there is no header item. It is set from the ContentPage info or from the PAGE_PATH argument.
     */
    public String pagePath = "";
    public RecyclerView recyclerView;
    private ProgressBar progressBar;
    private LinearLayout errorLayout;
    private TextView errorTitle;
    private TextView errorSubtitle;
    private TextView errorRetry;
    private FragmentActivity activity;
    /**
     * Raw list of loaded cards. After any load, cards is assigned this same list, so clearing
     * either one empties both.
     */
    private List items = new ArrayList<>();
    /**
     * Paging cursor sent with each next-page request and replaced by the server's lastIndex on
     * each success. It starts at -1, the same value loadViewAllPage sends for a first-page
     * request.
     */
    private int lastIndex = -1;
    /**
     * Read by the scroll listener to decide whether to request another page. It is only
     * overwritten when a response carries a non-null hasMoreData, so a missing value keeps the
     * previous answer.
     */
    private boolean hasMore = true;
    /**
     * Number of cards asked for in each paged request.
     */
    private int pageSize = 20;
    /**
     * True when the arguments carry a header item, a ContentPage or a Section. In loadSection,
     * false means the grid shows search results instead.
     */
    private boolean headerMode = false;
    /**
     * Filters from the loaded ContentPage. Only the first three drive the three menu rows.
     */
    private List<Filter> filters;
    /**
     * Index of the filter row tapped last, 0 to 2, or -1 before any tap. showFilterDialog indexes
     * filters with it, so it must be set before that call.
     */
    private int filterIndex = -1;
    /**
     * The host activity cast to ToolbarHost in onAttach(Activity). Used for the toolbar title, the
     * search view and the menu.
     */
    private ToolbarHost titleHost;
    public ImageView bannerImage;
    public LinearLayout filterMenuLayout;
    public LinearLayout sortMenuContainer;
    public LinearLayout categoryMenuContainer;
    public LinearLayout genreMenuContainer;
    public TextView firstFilterTitle;
    public TextView firstFilterSubtitle;
    public ImageView firstFilterIcon;
    public TextView secondFilterTitle;
    public TextView secondFilterSubtitle;
    public ImageView secondFilterIcon;
    public TextView thirdFilterTitle;
    public TextView thirdFilterSubtitle;
    public ImageView thirdFilterIcon;
    /**
     * Section code sent with section requests. The value "actor" switches paging to loadNextPage,
     * the view type to secondary, and changes how card taps are reported.
     */
    public String sectionCode;
    /**
     * Set once a filter has been chosen. From then on, retry reloads through loadViewAllPage
     * instead of loadSection or loadFavourites.
     */
    public boolean fromSdkInit = false;
    /**
     * Set by loadSection outside header mode. While true, onDestroyView and card taps ask the host
     * to clear its search.
     */
    public boolean searchMode;
    public boolean favouritesMode = false;
    /**
     * Card list read by configureSpanCount, which takes the span from the first card. After a load
     * it refers to the same list as items.
     */
    List<Card> cards;
    private String screenName = "";
    private String navigationFrom = "";
    /**
     * Created in onActivityCreated with the card click listener. It owns the adapter that the grid
     * shows.
     */
    GridController gridController;
    /**
     * The host activity cast to CardGridHost in onAttach(Context), used to clear the search.
     */
    private CardGridHost gridHost;
    private OttSDK ottSdk;
    /**
     * Defaults to 1 and is replaced by the "Section_Position" argument or by the header item's
     * position. It is reported with each card tap.
     */
    private int sectionPosition = 1;
    /**
     * Defaults to 1 and is replaced by the "Content_Position" argument. It is reported instead of
     * the tapped index on catch-up details and episodes screens.
     */
    private int contentPosition = 1;
    private String navTitle;
    private String pageType = "";
    /**
     * Map of analytics attributes taken from the arguments, or created on the first tap. Each tap
     * writes its position keys into it before navigating.
     */
    private HashMap<String, String> clevertapData;
    /**
     * Set only when the arguments carry a Section. loadSection then pages with pagePath and that
     * section's code instead of the header item's.
     */
    private Object sectionObject;
    private String eventName = "";
    private String sectionName = "";
    private DisplayMetrics displayMetrics;
    /**
     * Cleared by a card tap and restored by clickReset one second later. Taps that arrive in
     * between are ignored.
     */
    private boolean clickAllowed = true;
    /**
     * Created without a looper, so it posts to the looper of the thread that builds the fragment.
     * clickReset runs on it.
     */
    private Handler handler = new Handler();
    /**
     * Current column count, set by configureSpanCount. A trailing load-more model spans this many
     * columns.
     */
    private int spanCount;
    private Runnable clickReset = new Runnable() {
        @Override
        public void run() {
            clickAllowed = true;
        }
    };
    Bundle args;
    private boolean pageLoaded = false;
    /**
     * Read from a resource boolean in onCreateView. On tablets, refreshAdapterData always uses the
     * primary view type.
     */
    boolean isTablet;
    /**
     * Pool given to the grid. It is cleared in attachAdapter and onDestroyView, so no holders are
     * kept across adapters or views.
     */
    RecyclerView.RecycledViewPool recycledPool;
    /**
     * Grid manager created with one column in onCreateView. configureSpanCount resets its span
     * once cards exist.
     */
    public GridLayoutManager layoutManager;
    /**
     * Header the grid was opened from. It gives the view-all path, the title and the content type
     * that picks the view type. Favourites mode builds one itself.
     */
    HeaderItemWithControls headerItem;

    /**
     * Takes the span count from the first card through CardHelper, and falls back to 2 when there
     * are no cards or the helper returns 0. For example, a helper result of 3 gives three columns.
     * The manager is then reattached and laid out again, so the new count applies to views already
     * on screen.
     */
    private void configureSpanCount() {
        if (cards != null && cards.size() > 0 && CardHelper.getSpanCount(cards.get(0), activity) != 0) {
            spanCount = CardHelper.getSpanCount(cards.get(0), activity);
        } else {
            spanCount = 2;
        }
        layoutManager.setSpanCount(spanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.postInvalidate();
        layoutManager.requestLayout();
    }

    /**
     * Sends a tap event built from the card's title. Without a card, a String argument is logged
     * as a screen view. Any NullPointerException inside is swallowed, so the tap handling that
     * follows still runs.
     */
    private void trackCardClick(Object object) {
        try {
            if (object != null && object instanceof Card) {
                HashMap<String, String> clevertapMap = new HashMap<>();
                clevertapMap.put(AnalyticsEvents.showName, ((Card) object).getDisplay().getTitle());
                // A screenName holding the separator is split. The first part becomes the event
                // name, the second part the sub-screen attribute, and on the section screen the
                // nav title is added as the screen title.
                if (screenName != null && screenName.contains(AnalyticsEvents.separator)) {
                    String[] split = screenName.split(AnalyticsEvents.separator);
                    if (split != null && split.length > 1) {
                        clevertapMap.put(AnalyticsEvents.SUB_SCREEN_NAME, split[1]);
                        if (split[0] != null && split[0].equalsIgnoreCase(AnalyticsEvents.SECTION_SCREEN)) {
                            if (navTitle != null) {
                                clevertapMap.put(AnalyticsEvents.SCREEN_TITLE, navTitle);
                            }
                        }
                        AnalyticsEvents.getInstance().logEvent(split[0], clevertapMap);
                    }
                } else {
                    // Without the separator, only a screenName equal to the direct-screen name is
                    // logged, under its own name. Any other screenName logs nothing.
                    if (screenName != null && screenName.equalsIgnoreCase(AnalyticsEvents.DIRECT_SCREEN)) {
                        AnalyticsEvents.getInstance().logEvent(screenName, clevertapMap);
                    }
                }
            } else {
                if (object != null && object instanceof String) {
                    AnalyticsEvents.getInstance().logScreen((String)object);
                }
            }
        }catch (NullPointerException n){}
    }

    /**
     * Picks the tracker event by mode. Favourites mode is checked before search mode, so it wins
     * if both are set. Other page types only reach a debug log for the details page.
     */
    private void trackCardAnalytics(Object object) {
        if (object != null && object instanceof Card) {
            if (favouritesMode) {
                AnalyticsTracker.getInstance().trackEventWithAttributes(ScreenType.FAVOURITES,
                        null, object, null,
                        AnalyticsTracker.favouriteCtaEvent, AnalyticsTracker.favouritesPage);
            } else if (searchMode){
                AnalyticsTracker.getInstance().trackEventWithAttributes(ScreenType.SEARCH,
                            null, object, null,
                            AnalyticsTracker.searchResultsEvent, AnalyticsTracker.searchPage);
            } else {
                if (pageType != null && pageType.trim().length() > 0) {
                    if (pageType.equalsIgnoreCase(PageType.Details.getValue())) {
                        OttLog.debug("detailsPage", "3333");
                    } else if (pageType.equalsIgnoreCase(PageType.Player.getValue())) {
                        //Player Page
                    }
                }
            }
        }
    }

    /**
     * Pushes items to the controller with duplicate filtering off, and chooses the view type and
     * the load-more flag.
     */
    private void refreshAdapterData() {
        gridController.setFilterDuplicates(false);

        // Actor sections always use the secondary view type and pass hasMore directly as the
        // load-more flag.
        if (sectionCode != null && sectionCode.equalsIgnoreCase("actor")) {
            gridController.setData(items, AppKeys.VIEW_TYPE_SECONDARY, (boolean) hasMore);
        } else {
            // Elsewhere the primary type is used on tablets or when the header's content type is
            // "movie". The flag is true only in header mode with at least one item and hasMore
            // set.
            if (headerMode && items.size() > 0 && hasMore)
                gridController.setData(items, isTablet || (headerItem != null && headerItem.getContentType().equalsIgnoreCase("movie")) ? AppKeys.VIEW_TYPE_PRIMARY : AppKeys.VIEW_TYPE_SECONDARY, (boolean) true);
            else
                gridController.setData(items, isTablet || (headerItem != null && headerItem.getContentType().equalsIgnoreCase("movie")) ? AppKeys.VIEW_TYPE_PRIMARY : AppKeys.VIEW_TYPE_SECONDARY, (boolean) false);

            // When the adapter holds exactly one model more than items, the data is set again with
            // the flag false. For example, 20 items against 21 models triggers the second call.
            if (items != null && (items.size() + 1) == gridController.getAdapter().getCopyOfModels().size()) {
                gridController.setData(items, isTablet || (headerItem != null && headerItem.getContentType().equalsIgnoreCase("movie")) ? AppKeys.VIEW_TYPE_PRIMARY : AppKeys.VIEW_TYPE_SECONDARY, (boolean) false);
            }
        }
    }

    /**
     * Does nothing while filters is null. A multi-selectable filter gets the category icon and a
     * single-select filter gets the sort icon. The first row sets an image drawable, the second
     * and third set a background.
     */
    private void updateFilterIcons()
    {
        if (filters == null) {
            return;
        }
        if(filters.size()>0)
        {
            firstFilterIcon.setImageDrawable(filters.get(0).getMultiSelectable() ?activity.getResources().getDrawable(R.drawable.ic_category):activity.getResources().getDrawable(R.drawable.ic_sort));
        }
        if(filters.size()>1)
        {
            secondFilterIcon.setBackgroundResource(filters.get(1).getMultiSelectable() ?R.drawable.ic_category:R.drawable.ic_sort);
        }
        if(filters.size()>2)
        {
            thirdFilterIcon.setBackgroundResource(!(filters.get(2).getMultiSelectable()) ?R.drawable.ic_sort:R.drawable.ic_category);
        }
    }

    /**
     * Shows as many menu rows as there are filters, up to three, and hides the whole menu for null
     * or empty filters. Filters past the third get no row.
     */
    private void updateFilterMenus()
    {
        if(filters==null || filters.size() < 0) {
            filterMenuLayout.setVisibility(View.GONE);
            return;
        }
        switch (filters.size())
        {
            case 0: filterMenuLayout.setVisibility(View.GONE);
                    break;
            case 1: filterMenuLayout.setVisibility(View.VISIBLE);
                sortMenuContainer.setVisibility(View.VISIBLE);
                categoryMenuContainer.setVisibility(View.GONE);
                genreMenuContainer.setVisibility(View.GONE);
                firstFilterTitle.setText(filters.get(0).getTitle());
                // Each subtitle starts as the "apply" string, a space and the filter title.
                firstFilterSubtitle.setText(getString(R.string.apply)+" "+filters.get(0).getTitle());
                break;
            case 2: filterMenuLayout.setVisibility(View.VISIBLE);
                sortMenuContainer.setVisibility(View.VISIBLE);
                categoryMenuContainer.setVisibility(View.VISIBLE);
                genreMenuContainer.setVisibility(View.GONE);
                firstFilterTitle.setText(filters.get(0).getTitle());
                firstFilterSubtitle.setText(getString(R.string.apply)+" "+filters.get(0).getTitle());
                secondFilterTitle.setText(filters.get(1).getTitle());
                secondFilterSubtitle.setText(getString(R.string.apply)+" "+filters.get(1).getTitle());
                break;
            default:filterMenuLayout.setVisibility(View.VISIBLE);
                sortMenuContainer.setVisibility(View.VISIBLE);
                categoryMenuContainer.setVisibility(View.VISIBLE);
                genreMenuContainer.setVisibility(View.VISIBLE);
                firstFilterTitle.setText(filters.get(0).getTitle());
                firstFilterSubtitle.setText(getString(R.string.apply)+" "+filters.get(0).getTitle());
                secondFilterTitle.setText(filters.get(1).getTitle());
                secondFilterSubtitle.setText(getString(R.string.apply)+" "+filters.get(1).getTitle());
                thirdFilterTitle.setText(filters.get(2).getTitle());
                thirdFilterSubtitle.setText(getString(R.string.apply)+" "+filters.get(2).getTitle());
                break;
        }
    }

    /**
     * Writes the value chosen in the dialog under the row at filterIndex. A null value, or one of
     * at most one character, falls back to the default "apply" subtitle; for example "A" falls
     * back. Any index other than 0 to 2 blanks all three subtitles.
     */
    private void updateFilterSubtitle(String title)
    {
        switch (filterIndex)
        {
            case 0: if(title!=null && title.length()>1)
                        firstFilterSubtitle.setText(title);
                    else
                        firstFilterSubtitle.setText(getString(R.string.apply)+" "+filters.get(0).getTitle());
                    break;
            case 1: if(title!=null && title.length()>1)
                        secondFilterSubtitle.setText(title);
                    else
                        secondFilterSubtitle.setText(getString(R.string.apply)+" "+filters.get(1).getTitle());
                    break;
            case 2: if(title!=null && title.length()>1)
                        thirdFilterSubtitle.setText(title);
                    else
                        thirdFilterSubtitle.setText(getString(R.string.apply)+" "+filters.get(2).getTitle());
                    break;
            default:firstFilterSubtitle.setText("");
                    secondFilterSubtitle.setText("");
                    thirdFilterSubtitle.setText("");
                    break;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Relies on activity already being set by onAttach(Context), which runs before this
        // method.
        View view = inflater.inflate(R.layout.grid_fragment, container, false);
        isTablet=activity.getResources().getBoolean(R.bool.isTablet);
        recyclerView = view.findViewById(R.id.fragment_recycler_view);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        progressBar = view.findViewById(R.id.progressBar);
        errorLayout = view.findViewById(R.id.errorLayout);
        errorTitle = view.findViewById(R.id.errortitle);
        errorSubtitle = view.findViewById(R.id.errorsubtitle);
        errorRetry = view.findViewById(R.id.errorretry);
        bannerImage = view.findViewById(R.id.imageView);
        filterMenuLayout = view.findViewById(R.id.menuLayout);
        sortMenuContainer = view.findViewById(R.id.sortMenuContainer);
        categoryMenuContainer = view.findViewById(R.id.categoryMenuContainer);
        genreMenuContainer = view.findViewById(R.id.genreMenuContainer);
        firstFilterTitle = view.findViewById(R.id.filter1Title);
        firstFilterSubtitle = view.findViewById(R.id.filter1SubTitle);
        firstFilterIcon = view.findViewById(R.id.filter1Icon);
        secondFilterTitle = view.findViewById(R.id.filter2Title);
        secondFilterSubtitle = view.findViewById(R.id.filter2SubTitle);
        secondFilterIcon = view.findViewById(R.id.filter2Icon);
        thirdFilterTitle = view.findViewById(R.id.filter3Title);
        thirdFilterSubtitle = view.findViewById(R.id.filter3SubTitle);
        thirdFilterIcon =view.findViewById(R.id.filter3Icon);
        // Each row records its index before opening the dialog, because showFilterDialog reads
        // filters at filterIndex.
        sortMenuContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterIndex=0;
                showFilterDialog();
            }
        });
        categoryMenuContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterIndex=1;
                showFilterDialog();
            }
        });
        genreMenuContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterIndex=2;
                showFilterDialog();
            }
        });

        navTitle = "";

        // Starts with one column. The real span is only known once cards arrive and
        // configureSpanCount runs.
        layoutManager = new GridLayoutManager(activity, 1);
        recycledPool = new RecyclerView.RecycledViewPool();

        recyclerView.addItemDecoration(new GridEdgeSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.card_spacing), getResources().getDimensionPixelSize(R.dimen.card_spacing_top),false));
        recyclerView.setRecycledViewPool(recycledPool);
        recyclerView.setLayoutManager(layoutManager);

        // Near the end of the list, the scroll listener picks the pager for the mode: loadNextPage
        // for actor sections, loadFavourites in favourites mode, and loadSection otherwise. Once
        // hasMore is false, it only hides the spinner.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int totalItemsCount, RecyclerView view) {
                Logger2.debug(GridFragment.class.getName(),"Scroll Listener :total item count"+totalItemsCount);
                if (hasMore) {
                    if (sectionCode != null && sectionCode.equalsIgnoreCase("actor")) {
                        loadNextPage(true);
                    } else if (favouritesMode)
                        loadFavourites(true);
                    else
                        loadSection(true);
                } else {
                    setLoading(false);
                }
            }
        });

        // The spinner stays visible until the first load callback hides it.
        setLoading(true);

        // the trailing load-more item spans the whole row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){
            @Override
            public int getSpanSize(int position) {
                if (position == layoutManager.getItemCount() -1) {
                    if(gridController.getAdapter().getModelAtPosition(layoutManager.getItemCount() -1) instanceof LoadMoreModel) {
                        return spanCount;
                    }
                }
                // Every other position takes a single column. With spanCount 3, a trailing
                // LoadMoreModel takes all 3.
                return 1;
            }
        });

        return view;
    }

    public void loadSection(boolean more) {

        // A header item needs controls and a view-all path, and without a header item only paging
        // goes on. Otherwise it returns silently and leaves the spinner as it is.
        if (headerMode) {
            if (headerItem==null && !more) {
                return;
            }
            if (headerItem != null && headerItem.getControls() == null) {
                return;
            }
            if (headerItem != null && headerItem.getControls().getViewAllTargetPath() == null) {
                return;
            }

            // Picks the path and code. A Section argument uses pagePath and that section's code. A
            // header item uses its view-all path, and sectionCode is preferred over the header's
            // code. With neither, only paging continues, with null replaced by "".
            String path = "", code = "";

            if (sectionObject!=null && sectionObject instanceof Section) {
                path = pagePath;
                code = ((Section)sectionObject).getSectionInfo().getCode();

            } else if (headerItem != null){
                code = sectionCode != null ? sectionCode : headerItem.getCode();
                path = headerItem.getControls().getViewAllTargetPath();
            } else {
                if(!more) {
                    return;
                } else {
                    path = pagePath!=null ? pagePath: "";
                    code = sectionCode!=null ? sectionCode: "";
                }
            }


            // Paging appends the page that starts after lastIndex. The first-load branch below is
            // only reached with headerItem non-null, because the checks above return when it is
            // null and more is false.
            if(more) {
                OttSdkBridge.getPageSectionContent(Objects.requireNonNull(activity), path, code, lastIndex, pageSize, null, NavigationUtils.getSelectedContentFilter(activity), new OttSdkBridge.ApiStatusListener() {
                    @Override
                    public void onSuccess(Object sections) {
                        List<Section.SectionData> sectionData = (List<Section.SectionData>) sections;
                        if(activity == null) return;
                        setLoading(false);
                        // A null or empty response returns here after the spinner is hidden, and
                        // leaves the grid as it was.
                        if(sectionData!=null && sectionData.size()>=1) {
                            lastIndex = sectionData.get(0).getLastIndex();
                            if (sectionData.get(0).getHasMoreData() != null)
                                hasMore = sectionData.get(0).getHasMoreData();
                            items.addAll(sectionData.get(0).getCards());
                            // The aliasing is renewed so configureSpanCount sees the appended
                            // list.
                            cards = items;
                        } else
                            return;

                        if(items == null || items.size()<1) {
                            gridController.setData(items, AppKeys.VIEW_TYPE_SECONDARY, (boolean) false);
                            showError(true,activity.getResources().getString(R.string.nocontent),"");
                            return;
                        }
                        // The span count is recomputed before the adapter is refreshed, so a new
                        // load-more row spans the current column count.
                        configureSpanCount();
                        if(isAdded())
                            layoutManager.setSpanCount(spanCount);
                        refreshAdapterData();
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        if(activity==null) return;
                        setLoading(false);

                        // A failed next page only logs, and the cards already shown stay visible.
                        // Only a failed first load shows the error view with retry.
                        if(!more) {
                            showErrorState(true, error.getMessage(), "",true);
                        }

                        Logger2.debug(logTag, "on failure");
                    }
                });
            } else {
                OttSdkBridge.getPageContentByPath(Objects.requireNonNull(activity), headerItem.getControls().getViewAllTargetPath(), NavigationUtils.getSelectedContentFilter(activity), new OttSdkBridge.ApiStatusListener() {
                    @Override
                    public void onSuccess(Object pageData) {
                        ContentPage contentPage = (ContentPage) pageData;
                        if (activity == null) return;

                        // Only List pages are shown; any other page type shows the no-page error.
                        // The first pane is taken as the section, and its cards replace items
                        // instead of being appended.
                        if(PageType.List == PageType.getType(contentPage.getPageInfo().getPageType())) {
                            lastIndex = contentPage.getPageData().get(0).getSection().getSectionData().getLastIndex();
                            if (contentPage.getPageData().get(0).getSection().getSectionData().getHasMoreData() != null)
                                hasMore = contentPage.getPageData().get(0).getSection().getSectionData().getHasMoreData();
                            setLoading(false);
                            if(items!=null) {
                                items.clear();
                            }
                            items.addAll(contentPage.getPageData().get(0).getSection().getSectionData().getCards());

                            // Filters and the section code come from the fetched page, so later
                            // paging and filter reloads use this page's section.
                            filters = contentPage.getFilters();
                            updateFilterIcons();
                            sectionCode= contentPage.getPageData().get(0).getSection().getSectionInfo().getCode();
                            updateFilterMenus();
                            cards = items;

                            if (items == null || items.size() < 1) {
                                gridController.setData(items, AppKeys.VIEW_TYPE_SECONDARY, (boolean) false);
                                showError(true, activity.getResources().getString(R.string.nocontent), "");
                                return;
                            }

                            configureSpanCount();
                            if(isAdded())
                                layoutManager.setSpanCount(spanCount);

                            refreshAdapterData();
                        } else
                            showError(true,getResources().getString(R.string.no_page),"");
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        if (activity == null) return;
                        setLoading(false);

                        if (!more) {
                            showErrorState(true, error.getMessage(), "",true);
                        }

                        Logger2.debug(logTag, "on failure");
                    }
                });
            }
        } else {
            // Outside header mode the grid shows search results for navTitle and hides the toolbar
            // search view. Only a first load (more false) makes a request, so scrolling in search
            // mode fetches nothing.
            searchMode = true;
            if(titleHost!=null)
                titleHost.showSearchView(false);
            if (!more) {
                // Old results are cleared and pushed to the adapter before the request, so stale
                // cards are not shown while it runs.
                items.clear();
                if (cards != null)
                    cards.clear();
                refreshAdapterData();
                OttSdkBridge.getSearchResults(Objects.requireNonNull(activity), navTitle, new OttSdkBridge.ApiStatusListener() {
                    @Override
                    public void onSuccess(Object sections) {
                        List<Card> cards = (List<Card>) sections;
                        // An empty result shows the no-results message, followed by the query and
                        // a closing quote, with the retry button hidden.
                        if (cards.size() > 0) {
                            setLoading(false);
                            items.addAll(cards);
                            GridFragment.this.cards = items;
                            configureSpanCount();
                            if (isAdded())
                                layoutManager.setSpanCount(spanCount);
                            refreshAdapterData();
                        } else {
                            showErrorState(true, getString(R.string.sorry_no_results_matching) + navTitle + "'", "",false);
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        setLoading(false);
                        if (!more) {
                            showErrorState(true, error.getMessage(), "",true);
                        }

                        Logger2.debug(logTag, "on failure");
                    }
                });
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pool is emptied with the view, and in search mode the host is asked to clear its
        // search.
        recycledPool.clear();
        if(searchMode) {
            gridHost.clearSearch();
        }

    }

    /**
     * Only a first load (more false) makes a request. A paging call from the scroll listener does
     * nothing here, even when hasMore is true.
     */
    public void loadFavourites(boolean more) {
        if (!more) {
            items.clear();
            if (cards != null)
                cards.clear();
            refreshAdapterData();
            OttSdkBridge.getSdk(activity).getUserManager().getUserFavourites(new UserManager.UserCallback<List<Section.SectionData>>() {
                @Override
                public void onSuccess(List<Section.SectionData> sections) {
                    setLoading(false);
                    if(activity==null || activity.isFinishing()) return;

                    // Results count only when the first section has at least one card. Otherwise
                    // the no-content error is shown, which in favourites mode becomes the fixed
                    // not-chosen-favourites title.
                    if (sections!=null && sections.size() >= 1 && sections.get(0).getCards().size()>=1) {
                        lastIndex = sections.get(0).getLastIndex();
                        items.addAll(sections.get(0).getCards());
                        if (sections.get(0).getHasMoreData() != null)
                            hasMore = sections.get(0).getHasMoreData();
                        cards = items;
                        configureSpanCount();
                        if(isAdded())
                            layoutManager.setSpanCount(spanCount);
                        refreshAdapterData();
                    } else {
                        gridController.setData(items, AppKeys.VIEW_TYPE_SECONDARY, (boolean) false);
                        showError(true, activity.getResources().getString(R.string.nocontent), "");
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    setLoading(false);
                    if(activity==null || activity.isFinishing()) return;
                    if (!more) {
                        showErrorState(true, error.getMessage(), "",true);
                    }

                    Logger2.debug(logTag, "on failure");
                }

                @Override
                public void onFailureList(List<com.evberen.ottsdk.model.Error> errors) {

                }
            });
        }
    }

    /**
     * Reloads the first page of the current section from the header's view-all path, or from
     * pagePath without a header item, with the current filter. It is used after a filter is
     * applied and by retry once fromSdkInit is set.
     */
    public void loadViewAllPage()
    {
        setLoading(true);
        // Sends -1 as the cursor for the first page. It uses the header's view-all path, or
        // pagePath without a header, and the current sectionCode and content filter.
        OttSdkBridge.getPageSectionContent(Objects.requireNonNull(activity), headerItem != null ? headerItem.getControls().getViewAllTargetPath() : pagePath, sectionCode, -1, pageSize, null, NavigationUtils.getSelectedContentFilter(activity), new OttSdkBridge.ApiStatusListener() {
            @Override
            public void onSuccess(Object sections) {
                if(activity == null) return;
                List<Section.SectionData> sectionData = (List<Section.SectionData>) sections;

                //Load Data Here
                filterMenuLayout.setVisibility(View.VISIBLE);
                lastIndex = -1;
                items.clear();
                cards.clear();
                hasMore=true;
                setLoading(false);
                gridController.setFilterDuplicates(false);
                // A null response, no section, or a first section without cards shows the
                // no-content error.
                if(sectionData==null || sectionData.size()<1 || sectionData.get(0).getCards().size()<1)
                {
                    gridController.setData(items, AppKeys.VIEW_TYPE_SECONDARY, (boolean) false);
                    showError(true,activity.getResources().getString(R.string.nocontent),"");
                    return;
                }
                else {
                    lastIndex = sectionData.get(0).getLastIndex();
                    items.addAll(sectionData.get(0).getCards());
                    if(sectionData.get(0).getHasMoreData()!=null)
                        hasMore = sectionData.get(0).getHasMoreData();
                    cards = items;
                    configureSpanCount();
                    if(isAdded())
                        layoutManager.setSpanCount(spanCount);
                }
                // This final push always uses the secondary view type and no load-more flag,
                // whatever the device or header content type.
                gridController.setData(items, AppKeys.VIEW_TYPE_SECONDARY, (boolean) false);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if(activity==null) return;
                setLoading(false);
                showErrorState(true, error.getMessage(), "", true);

                Logger2.debug(logTag, "on failure");
            }
        });
    }

    /**
     * Empties the pool and detaches any adapter before attaching the controller's adapter, so
     * cached holders are not handed to the new adapter.
     */
    public void attachAdapter(GridController controller) {
        recycledPool.clear();
        recyclerView.setAdapter(null);
        if(recyclerView!=null) {
            recyclerView.setAdapter(controller.getAdapter());
        }
    }

    /**
     * Swaps between the error layout and the grid. Views that are not yet inflated are skipped.
     */
    public void setContentVisible(boolean visible) {
        if (errorLayout != null)
            errorLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        if (recyclerView != null)
            recyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * In favourites mode the given title is replaced by the not-chosen-favourites text and the
     * banner is hidden. The retry button's visibility is not changed here; it keeps whatever
     * showErrorState last set.
     */
    public void showError(boolean errorOrNot, String title, String subTitle) {
        if (errorLayout != null)
            errorLayout.setVisibility(errorOrNot ? View.VISIBLE : View.GONE);
        if(favouritesMode) {
            errorTitle.setText(getString(R.string.not_choosen_favorites));
            bannerImage.setVisibility(View.GONE);
        } else
            errorTitle.setText(title);
        errorSubtitle.setText(subTitle);
        recyclerView.setVisibility(errorOrNot ? View.GONE : View.VISIBLE);

        // Retry shows the grid and the spinner, then reloads the first page. After a filter choice
        // it uses loadViewAllPage, in favourites mode loadFavourites, and otherwise loadSection.
        errorRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setContentVisible(true);
                setLoading(true);
                if (fromSdkInit) loadViewAllPage();
                else if(favouritesMode)
                    loadFavourites(false);
                else
                    loadSection(false);
            }
        });
    }

    /**
     * Called by the filter dialog. It marks the filtered state for retry and updates the tapped
     * row's subtitle. If the SDK's static instance is missing, it is initialized first and the
     * reload runs only on success; a failed init is only logged.
     */
    @Override
    public void onFiltersSelected(String selectedValue) {
        fromSdkInit = true;
        updateFilterSubtitle(selectedValue);
        if (OttSDK.sInstance==null) {
            OttSdkBridge.initSdk(activity, new OttSdkBridge.SdkInitListener() {
                @Override
                public void onSuccess(String response) {
                    ottSdk = OttSdkBridge.getSdk(activity);
                    loadViewAllPage();
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    Logger2.debug("Grid", "initSDK failure" + error.getMessage());
                }

                @Override
                public void onProgressChanged(double vlaue) {

                }
            });
        } else {
            ottSdk = OttSdkBridge.getSdk(activity);
            loadViewAllPage();
        }
    }

    /**
     * Unlike showError, this keeps the given title even in favourites mode.
     */
    public void showErrorState(boolean errorOrNot, String title, String subTitle, boolean retry) {
        if (errorLayout != null)
            errorLayout.setVisibility(errorOrNot ? View.VISIBLE : View.GONE);
        errorTitle.setText(title);
        errorSubtitle.setText(subTitle);
        recyclerView.setVisibility(errorOrNot ? View.GONE : View.VISIBLE);
        errorRetry.setVisibility(retry ? View.VISIBLE:View.GONE);
        errorRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setContentVisible(true);
                setLoading(true);
                if (fromSdkInit) loadViewAllPage();
                else if (favouritesMode) loadFavourites(false);
                else loadSection(false);
            }
        });
    }

    public void showFilterDialog() {
        // Needs filterIndex to be a valid index into filters, which the row click listeners
        // guarantee for rows that are shown.
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FilterDialogFragment filterDialogFragment = FilterDialogFragment.
                newInstance(filters.get(filterIndex).getCode(),filters.get(filterIndex),filters.get(filterIndex).getMultiSelectable(),this);
        // Registers this fragment as the dialog's target and shows the dialog under the tag
        // "fragment_alert".
        filterDialogFragment.setTargetFragment(this, 333);
        filterDialogFragment.show(fragmentManager,
                "fragment_alert");
    }

    /**
     * Always calls setContentVisible(true), so showing or hiding the spinner also hides the error
     * view. Callers must call showError or showErrorState after this method, as the load callbacks
     * do.
     */
    public void setLoading(boolean loadingOrNot) {
        progressBar.setVisibility(loadingOrNot ? View.VISIBLE : View.GONE);
        setContentVisible(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // For a screenName containing "PlayerTab", this return ends onResume, which also skips the
        // header title, the cast cache reset and the expired-filter reload below. Actor sections
        // take their title from the analytics map's "Section_Name" entry.
        if (navTitle != null && navTitle.length() > 0) {
            if(screenName != null && screenName.contains("PlayerTab"))
                return;
            if(sectionCode != null && sectionCode.equalsIgnoreCase("actor"))
                titleHost.setTitle(clevertapData.get("Section_Name"));
            else titleHost.setTitle(navTitle);
        }

        // A header item's title overrides the title set above.
        if(headerItem!=null) {
            titleHost.setTitle(headerItem.getTitle());
        }

        if(activity!=null && activity instanceof MainActivity) {
            if (((MainActivity) activity).isCastConnected) {
                ((MainActivity) activity).resetContentCache();
            }
        }
        // When NavigationUtils reports the content filter as expired, the first page is loaded
        // again for the current mode.
        if(NavigationUtils.isFilterExpired(activity, false)) {
            if (favouritesMode)
                loadFavourites(false);
            else
                loadSection(false);
        }
    }

    /**
     * Only request code 28 is handled. When the arguments mark a Details page, the DetailsFragment
     * in the content frame is refreshed. Any exception, including missing arguments, is swallowed.
     */
    public void onRequestResult(Object object, int requestCode) {
        try {
            if(requestCode==28) {
                if(args.containsKey(AppKeys.PAGE_TYPE) && args.getString(AppKeys.PAGE_TYPE).equalsIgnoreCase(PageType.Details.getValue())) {
                    Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.contentframe);
                    if(fragment instanceof DetailsFragment) {
                        ((DetailsFragment) fragment).refreshDetails();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change the span count is recomputed and the same adapter is
        // swapped back in, so items are bound again for the new layout.
        if(layoutManager != null) {
            configureSpanCount();
            if(gridController!=null)
                recyclerView.swapAdapter(gridController.getAdapter(), false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        args = getArguments();

        displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The controller's click listener drops taps that arrive within one second of the last
        // accepted tap, then routes each card to navigation and analytics.
        gridController = new GridController(new CardClickListener() {
            @Override
            public void onItemSelected(Object object, int position, String type, int index) {
                // ignore further clicks for one second
                if (clickAllowed) {
                    clickAllowed = false;
                    handler.postDelayed(clickReset, 1000);
                    boolean playerOpenBool = true;
                    if (object != null && object instanceof Card) {
                        // A marker of type "special" with value "targetPlayerPage" keeps the
                        // player open and resumes fragment playback. Without such a marker, the
                        // watch panel is collapsed.
                        if (((Card) object).getDisplay() != null && ((Card) object).getDisplay().getMarkers() != null) {

                            for (int i = 0; i < ((Card) object).getDisplay().getMarkers().size(); i++) {
                                if (((Card) object).getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("special")) {
                                    if (((Card) object).getDisplay().getMarkers().get(i).getValue().equalsIgnoreCase("targetPlayerPage")) {
                                        playerOpenBool = false;
                                        if (activity != null && activity instanceof MainActivity)
                                            ((MainActivity) activity).resumeFragmentPlayback();
                                    }
                                }
                            }
                        }
                    }
                    if(playerOpenBool) {
                        ((MainActivity) activity).collapseWatchWhile();
                    }

                    trackCardClick(object);
                    trackCardAnalytics(object);

                    // pos is the section position reported with the content view. Content_Position
                    // is one-based; a tap at index 0 records "1".
                    int pos = sectionPosition;
                    if(clevertapData==null) {
                        clevertapData = new HashMap<>();
                    }
                    clevertapData.put("Content_Position",String.valueOf(position+1));
                    clevertapData.put("Section_Position",String.valueOf(sectionPosition));

                    // On catch-up details and episodes screens, the content position comes from
                    // the arguments and pos becomes AppConstants.defaultCount.
                    if(eventName!=null && (eventName.equalsIgnoreCase(AnalyticsTracker.catchUpDetailsScreen) || eventName.equalsIgnoreCase(AnalyticsTracker.episodesScreen))) {
                        clevertapData.put("Content_Position",String.valueOf(contentPosition));
                        pos = AppConstants.defaultCount;
                    }

                    // Actor sections report the section name and drop the section position from
                    // the map.
                    if (sectionCode!=null && sectionCode.equalsIgnoreCase("actor")) {
                        clevertapData.put("Section_Name", sectionName);
                        clevertapData.remove("Section_Position");
                    }

                    NavigationUtils.handleCardClick(GridFragment.this,activity,object,navigationFrom,clevertapData,null,sectionPosition,position+1,trackingId);

                    // The Catch_Up_Menu adjustment is made after navigation, so it only changes
                    // the tracked content view and not the handleCardClick call.
                    if(eventName!=null && eventName.equalsIgnoreCase("Catch_Up_Menu"))
                    {
                        pos = sectionPosition+1;
                    }

                    // Content views are tracked unless the event name contains "Featured Apps".
                    if(eventName == null || !eventName.contains("Featured Apps"))
                        AnalyticsTracker.getInstance().trackContentView(sectionName,object, navigationFrom, "", pos, position+1,false,eventName,false, null);

                    try {
                        // Tells MainActivity whether the tap came from search or from details. In
                        // search mode it also asks the host to clear its search.
                        if(activity!=null && activity instanceof MainActivity) {
                            if(searchMode) {
                                ((MainActivity) activity).setCurrentSearch("Search");
                                gridHost.clearSearch();
                            } else
                                ((MainActivity) activity).setCurrentSearch("Details");
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSectionClick(Object object, int position, View v, int markerPosition) {
                if(v!=null) {
                    CardHelper.handleMarkerClick(object, position, v, markerPosition, activity, GridFragment.this);
                }
            }

            @Override
            public void onSelectionCleared(Object object) {

            }
        });
        // Mode flags are reset before the arguments are read, so a recreated fragment starts
        // outside favourites and filtered states.
        fromSdkInit = false;
        favouritesMode = false;
        pageType = "";

        if (args != null) {
            if (args.containsKey(AppKeys.NAV_FROM_PATH))
                screenName = args.getString(AppKeys.NAV_FROM_PATH);
            if (args.containsKey("Section_Position")) {
                sectionPosition = args.getInt("Section_Position");
            }
            if (args.containsKey("Content_Position")) {
                contentPosition = args.getInt("Content_Position");
            }
            if (args.containsKey(AppKeys.PAGE_TYPE)) {
                pageType =  args.getString(AppKeys.PAGE_TYPE);
            }
            if (args.containsKey("Clever_Tap_Data")) {
                Serializable serializableExtra = args.getSerializable("Clever_Tap_Data");
                if (serializableExtra instanceof HashMap)
                    clevertapData = (HashMap<String, String>) serializableExtra;
                if (clevertapData != null)
                    navigationFrom = clevertapData.get("Navigation_From");
                if (clevertapData != null)
                    eventName = clevertapData.get("Event_Name");
            }

            if (args.containsKey(AppKeys.SECTION_DATA)) {
                Parcelable itemClickedObj = args.getParcelable(AppKeys.SECTION_DATA);

                // A header item switches on header mode, sets the title and disables the toolbar
                // menu. loadSection(false) then fetches the header's view-all page.
                if(itemClickedObj instanceof HeaderItemWithControls) {
                    headerMode = true;
                    headerItem = (HeaderItemWithControls) itemClickedObj;
                    trackingId = headerItem.getTrackingId();
                    titleHost.setTitle(headerItem.getTitle());
                    navTitle = args.getString(AppKeys.SCREEN_TITLE);
                    if (titleHost != null)
                        titleHost.setMenuEnabled(false);

                    sectionName = headerItem.getTitle();
                    sectionPosition = headerItem.getPosition();
                    loadSection(false);
                }
                else if(itemClickedObj instanceof ContentPage) {
                    // Uses the first pane whose type is "section". Without such a pane, or when it
                    // has no cards, this method returns early and skips the navigation path update
                    // and attachAdapter at its end.
                    ContentPage contentPage = args.getParcelable(AppKeys.SECTION_DATA);
                    int section = -1;
                    int size = contentPage.getPageData().size();
                    for(int i=0;i<size;i++) {
                        if(contentPage.getPageData().get(i).getPaneType().equalsIgnoreCase("section")) {
                            section = i;
                            break;
                        }
                    }
                    if(section<0) return;
                    headerMode = true;
                    filters = contentPage.getFilters();
                    updateFilterIcons();
                    lastIndex = contentPage.getPageData().get(section).getSection().getSectionData().getLastIndex();
                    if (contentPage.getPageData().get(section).getSection().getSectionData().getHasMoreData() != null)
                        hasMore = contentPage.getPageData().get(section).getSection().getSectionData().getHasMoreData();
                    setLoading(false);
                    items.addAll(contentPage.getPageData().get(section).getSection().getSectionData().getCards());
                    sectionCode = contentPage.getPageData().get(section).getSection().getSectionInfo().getCode();
                    trackingId = contentPage.getPageData().get(section).getSection().getSectionData().getMyRecoTrackingId();
                    sectionName = contentPage.getPageData().get(section).getSection().getSectionInfo().getName();
                    pagePath = contentPage.getPageInfo().getPath();
                    if (args.containsKey(AppKeys.SCREEN_TITLE))
                        navTitle = args.getString(AppKeys.SCREEN_TITLE);
                    cards = items;
                    if(items == null || items.size()<1) {
                        // An empty section shows the no-content error without retry. Here tablets
                        // get the primary view type.
                        gridController.setData(items, isTablet?AppKeys.VIEW_TYPE_PRIMARY:AppKeys.VIEW_TYPE_SECONDARY, (boolean) false);
                        showErrorState(true, activity.getResources().getString(R.string.nocontent),"",false);
                        return;
                    }
                    configureSpanCount();
                    if(isAdded())
                        layoutManager.setSpanCount(spanCount);
                    refreshAdapterData();
                } else if(itemClickedObj instanceof Section) {
                    // A Section argument is shown directly from its own data, and pagePath and its
                    // code are kept for later paging through loadSection.
                    sectionObject = (Section) itemClickedObj;
                    if (args.containsKey(AppKeys.PAGE_PATH))
                        pagePath = args.getString(AppKeys.PAGE_PATH);
                    if (args.containsKey(AppKeys.SCREEN_TITLE))
                        navTitle = args.getString(AppKeys.SCREEN_TITLE);

                    headerMode = true;
                    lastIndex = ((Section) sectionObject).getSectionData().getLastIndex();
                    trackingId = ((Section) sectionObject).getSectionData().getMyRecoTrackingId();
                    if (((Section) sectionObject).getSectionData().getHasMoreData() != null)
                        hasMore = ((Section) sectionObject).getSectionData().getHasMoreData();
                    setLoading(false);
                    if(items!=null)
                        items.clear();
                    items.addAll(((Section) sectionObject).getSectionData().getCards());
                    sectionCode = ((Section) sectionObject).getSectionInfo().getCode();
                    sectionName = ((Section) sectionObject).getSectionInfo().getName();
                    cards = items;
                    // As in the ContentPage case, an empty section returns before attachAdapter
                    // and shows no retry button.
                    if(items == null || items.size()<1) {
                        gridController.setData(items, AppKeys.VIEW_TYPE_SECONDARY, (boolean) false);
                        showErrorState(true, activity.getResources().getString(R.string.nocontent),"",false);
                        return;
                    }
                    configureSpanCount();
                    if(isAdded())
                        layoutManager.setSpanCount(spanCount);
                    refreshAdapterData();
                }
            } else {
                // Without section data, a favourites screen type builds a header item with content
                // type "content" and loads favourites. Other screen types load nothing.
                if(args.containsKey(AppKeys.SCREEN_TYPE)) {
                    if(args.getString(AppKeys.SCREEN_TYPE).equalsIgnoreCase(ScreenType.FAVOURITES.getValue())) {
                        if (args.containsKey(AppKeys.SCREEN_TITLE))
                            navTitle = args.getString(AppKeys.SCREEN_TITLE);
                        favouritesMode=true;
                        // Favourites come from no section header; the grid reads its content type.
                        headerItem = new HeaderItemWithControls(0, navTitle, ScreenType.FAVOURITES.getValue(), "", null, "content", "");
                        loadFavourites(false);
                    }
                } else {
                    // Without a screen type, headerMode stays false, so loadSection searches with
                    // navTitle as the query.
                    if (args.containsKey(AppKeys.SCREEN_TITLE))
                        navTitle = args.getString(AppKeys.SCREEN_TITLE);
                    loadSection(false);
                }
            }

            if(navTitle!=null) {
                // Appends the title to the navigation trail; "Home" and "Movies" become
                // "Home>Movies".
                navigationFrom = navigationFrom + '>' + navTitle;
            }
        }

        // Attaches the controller's adapter after the mode setup, except when an early return
        // above left the method.
        attachAdapter(gridController);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ToolbarHost, or this cast throws.
        this.titleHost = (ToolbarHost) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Takes the activity from the fragment. The host must implement CardGridHost, or this cast
        // throws.
        activity = getActivity();
        this.gridHost = (CardGridHost) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Pages actor sections through the paginated page request with pagePath and lastIndex. It only
     * acts when more is true.
     */
    public void loadNextPage(boolean more) {

            if (more) {

                OttSdkBridge.getPageContentPaginated(Objects.requireNonNull(activity), pagePath, NavigationUtils.getSelectedContentFilter(activity), lastIndex, pageSize, new OttSdkBridge.ApiStatusListener() {
                    @Override
                    public void onSuccess(Object pageData) {
                        if (activity == null) return;

                        setLoading(false);
                        ContentPage contentPage = (ContentPage) pageData;
                        // Every pane of type "section" appends its cards and moves the cursor. A
                        // section pane with null data ends the callback without refreshing the
                        // grid.
                        for(int i=0;i<contentPage.getPageData().size();i++) {
                            if(contentPage.getPageData().get(i).getPaneType().equalsIgnoreCase("section"))
                            {
                                Section.SectionData sectionData = contentPage.getPageData().get(i).getSection().getSectionData();
                                if(sectionData==null) return;
                                lastIndex = sectionData.getLastIndex();
                                if (sectionData.getHasMoreData() != null)
                                    hasMore = sectionData.getHasMoreData();
                                items.addAll(sectionData.getCards());
                                cards = items;

                                if (items == null || items.size() < 1) {
                                    gridController.setData(items, AppKeys.VIEW_TYPE_SECONDARY, (boolean) false);
                                    showError(true, activity.getResources().getString(R.string.nocontent), "");
                                    return;
                                }
                                configureSpanCount();
                                if(isAdded())
                                    layoutManager.setSpanCount(spanCount);

                                refreshAdapterData();
                            }
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        if (activity == null) return;
                        setLoading(false);

                       if(!more) {
                            showErrorState(true, error.getMessage(), "",true);
                        }

                        Logger2.debug(logTag, "on failure");
                    }
                });
            }
    }
}
