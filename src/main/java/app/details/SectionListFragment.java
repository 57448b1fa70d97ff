/*
 * Shows a vertical list of cards for one content section and pages more cards in as the user
 * scrolls. The cards come either from a Section passed in the arguments or from a fetch by path
 * for a header item. onAttach captures the activity and toolbar host, onCreateView builds the
 * RecyclerView and its endless-scroll listener, and onActivityCreated builds the ListController,
 * reads the arguments and attaches the adapter; that order must hold before loadSection runs.
 * loadSection(false) replaces the shared cards list with a first page, while loadSection(true)
 * appends the next page using the lastIndex and hasMoreData stored from the previous response.
 * Card clicks pass a one-second debounce, then go to navigation and analytics along with the
 * position data read from the arguments.
 */
package app.details;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.MainActivity;
import com.evberen.ott.controllers.ListController;
import com.evberen.ott.widget.HeaderItemWithControls;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.Section;
import com.evberen.scope.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import callbacks.CardClickListener;
import callbacks.RetryListener;
import callbacks.ToolbarHost;
import app.utils.AppConstants;
import app.utils.AppKeys;
import app.utils.EndlessScrollListener;
import common.Logger2;
import app.utils.NavigationUtils;
import app.utils.OttSdkBridge;
import app.utils.SpacingItemDecoration;
import app.analytics.AnalyticsTracker;

public class SectionListFragment extends ErrorStateFragment {
    private final String logTag = this.getClass().getSimpleName();
    public LinearLayoutManager layoutManager;
    private Object section;
    private String sectionPath = "";
    private DisplayMetrics displayMetrics;
    /**
     * Shared by the argument Section, the first-page fetch and load-more: a first page clears and
     * refills it, and each load-more response appends to it.
     */
    private List cards = new ArrayList();
    ListController listController;
    RecyclerView.RecycledViewPool recycledViewPool;
    public RecyclerView recyclerView;
    /**
     * Holds the flag from the last response. It decides whether onLoadMore fetches again and which
     * flag bindCards passes to the controller.
     */
    private boolean hasMoreData = false;
    private String recoTrackingId = "";
    /**
     * Stays -1 until a section or response supplies it, then becomes the offset sent with the next
     * load-more request.
     */
    private int lastIndex = -1;
    private int pageSize = 20;
    private String title = "";
    private String navigationPath = "";
    HeaderItemWithControls headerItem;
    private String sectionCode;
    private HashMap<String, String> cleverTapData;
    private FragmentActivity activity;
    private ToolbarHost toolbarHost;
    String sectionName = "";
    String eventName = "";
    String sectionTitle = "";
    int sectionPosition = 1;
    int contentPosition = 1;
    /**
     * Cleared on each accepted click and set back by clickEnabler one second later through the
     * handler, so repeated taps within that second are ignored.
     */
    private boolean clickAllowed = true;
    /**
     * True when the arguments carried a Section, which lets loadSection go past its header check
     * without a header item.
     */
    private boolean isSectionBased = false;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * clickEnabler runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable clickEnabler = new Runnable() {
        @Override
        public void run() {
            clickAllowed = true;
        }
    };

    /**
     * Reassigns the layout manager and asks for a redraw and relayout. It runs after every data
     * change and on configuration change.
     */
    private void updateLayout() {
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.postInvalidate();
        layoutManager.requestLayout();
    }

    /**
     * The flag sent to the controller is true only when there is at least one card and the last
     * response reported more data.
     */
    private void bindCards() {
        if(cards.size()>0 && hasMoreData){
            listController.setData(cards, AppKeys.VIEW_TYPE_TERTIARY, true);
        }else{
            listController.setData(cards, AppKeys.VIEW_TYPE_TERTIARY, false);
        }
        // Checks the adapter's model count after binding: for example, 20 cards with 21 models
        // causes a second setData call with the flag false.
        if(cards!=null&& cards.size()+1==listController.getAdapter().getCopyOfModels().size())
            listController.setData(cards, AppKeys.VIEW_TYPE_TERTIARY, false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_linear, container, false);
        recyclerView = view.findViewById(R.id.fragment_recycler_view);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        bindViews(view);
        // The activity field is set in onAttach, which runs before this method, so the layout
        // manager gets a valid context.
        layoutManager = new LinearLayoutManager(activity);
        recycledViewPool = new RecyclerView.RecycledViewPool();

        // Spacing values are passed to SpacingItemDecoration as given; the final false is its own
        // option.
        recyclerView.addItemDecoration(new SpacingItemDecoration(5,5,5,20, false));
        recyclerView.setRecycledViewPool(recycledViewPool);
        recyclerView.setLayoutManager(layoutManager);


        // EndlessScrollListener calls onLoadMore near the end of the list. A fetch happens only
        // while the last response reported more data; otherwise the progress indicator is just
        // hidden.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int totalItemsCount, RecyclerView view1) {
                Logger2.log(SectionListFragment.class.getName(), "Scroll Listener :total item count" + totalItemsCount);
                if (hasMoreData) {
                    loadSection(true);
                } else {
                    setProgressVisible(false);
                }
            }
        });

        // The progress indicator stays visible until the argument Section is bound, a response
        // arrives or an error is shown.
        setProgressVisible(true);

        if (activity instanceof MainActivity) {
        }
        return view;
    }

    /**
     * With isLoadMore false, fetches the header's view-all page and replaces the cards. With true,
     * fetches the next slice of the section and appends it. Both paths end in updateLayout and
     * bindCards.
     */
    public void loadSection(boolean isLoadMore) {

        // A header-based fragment can't load anything without a view-all target path, so every
        // call returns early in that case.
        if (!isSectionBased && (headerItem == null || headerItem.getTargetData() == null || headerItem.getTargetData().getViewAllTargetPath() == null ))
            return;

        String sectionPathString = "", sectionCodeString = "";

        // Picks the code and path for a load-more request. A Section argument supplies its own
        // code and the PAGE_PATH argument. A header supplies the code saved from the first page,
        // falling back to its list code, plus its view-all path. Otherwise the stored values are
        // used, or empty strings.
        if(section!=null && section instanceof Section) {
                Section ssc = (Section) this.section;
            sectionCodeString = ssc.getSectionInfo().getCode();
            sectionPathString = sectionPath;
        }else if(headerItem!=null){
                sectionCodeString = sectionCode != null ? sectionCode : headerItem.getListCode();
                sectionPathString = headerItem.getTargetData().getViewAllTargetPath();
        }
        else if(isLoadMore){
                sectionCodeString = sectionCode != null ? sectionCode : "";
                sectionPathString = sectionPath != null ? sectionPath : "";
        }

        // Section-based fragments have no header item, so a first-page call (from onResume or
        // retry) returns here and keeps the cards that came from the arguments.
        if (!isLoadMore) {

            if (headerItem == null)
                return;
            // Throws a NullPointerException if the fragment has not yet been attached, before any
            // request is sent.
            Objects.requireNonNull(activity);
            OttSdkBridge.getPageContentByPath(activity, headerItem.getTargetData().getViewAllTargetPath(), NavigationUtils.getSelectedContentFilter(activity), new OttSdkBridge.ApiStatusListener() {
                @Override
                public void onFailure(Error errorMsg) {

                    if (activity == null)
                        return;

                    setProgressVisible(false);
                    if (!isLoadMore)
                        showError(true, errorMsg.getMessage(), "");
                    Logger2.log(logTag, "on failure");
                }

                @Override
                public void onSuccess(Object items) {

                    ContentPage contentPage = (ContentPage) items;
                    setProgressVisible(false);
                    // An error inside the page shows the load-error view and leaves the existing
                    // cards and paging state untouched.
                    if (contentPage.getError() != null) {
                        showLoadError(true, ((ContentPage) items).getError().getMessage(), ((ContentPage) items).getError().getDetails().getDescription(), null);
                        return;
                    }
                    // Reads only the first entry of the page data. hasMoreData keeps its previous
                    // value when the response leaves that flag null.
                    lastIndex = contentPage.getPageData().get(0).getSection().getSectionData().getLastIndex();
                    if (contentPage.getPageData().get(0).getSection().getSectionData().getHasMoreData() != null)
                        hasMoreData = contentPage.getPageData().get(0).getSection().getSectionData().getHasMoreData();
                    if (cards != null)
                        cards.clear();
                    cards.addAll(contentPage.getPageData().get(0).getSection().getSectionData().getCards());
                    // Saves the response's section code so that later load-more calls use it
                    // instead of the header's list code.
                    sectionCode = contentPage.getPageData().get(0).getSection().getSectionInfo().getCode();
                    updateLayout();
                    bindCards();
                }
            });
        } else {
            // Copied into final locals so the anonymous callback can use the values chosen above.
            final String secCode = sectionCodeString, secPath = sectionPathString;

            Objects.requireNonNull(activity);
            // Requests up to pageSize (20) items, starting from the lastIndex stored from the
            // previous response.
            OttSdkBridge.getPageSectionContent(activity, secPath, secCode, lastIndex, pageSize, null, NavigationUtils.getSelectedContentFilter(activity), new OttSdkBridge.ApiStatusListener() {
                @Override
                public void onFailure(Error errorMsg) {

                    if (activity == null)
                        return;
                    setProgressVisible(false);
                    if (!isLoadMore)
                        showError(true, errorMsg.getMessage(), "");
                    Logger2.log(logTag, "on failure");
                }

                @Override
                public void onSuccess(Object items) {
                    List<Section.SectionData> data = (List<Section.SectionData>) items;
                    if (activity == null)
                        return;
                    setProgressVisible(false);
                    // An empty response changes nothing, not even hasMoreData, so the next scroll
                    // to the end requests the same slice again.
                    if (data == null || data.size() < 1) {
                        return;
                    }
                    lastIndex = data.get(0).getLastIndex();
                    // A null flag counts as false, so paging stops until a first-page load resets
                    // the flag.
                    hasMoreData = Boolean.TRUE.equals(data.get(0).getHasMoreData());
                    cards.addAll(data.get(0).getCards());
                    // The no-content view appears only when the list is still empty after
                    // appending, not when a later page is merely empty.
                    if (cards == null || cards.size()<1) {
                        showContentNotFound(true, activity.getResources().getString(R.string.nocontent), "", null);
                        return;
                    }
                    updateLayout();
                    bindCards();
                }
            });

        }
    }

    /**
     * Clears the shared pool and detaches the old adapter first, so view holders from a previous
     * adapter are not reused with the new one.
     */
    public void setController(ListController controller) {
        recycledViewPool.clear();
        recyclerView.setAdapter(null);
        if (recyclerView != null) recyclerView.setAdapter(controller.getAdapter());
    }


    @Override
    public void onResume() {
        super.onResume();

        // The screen title is set first and then replaced by the header title when a header item
        // is present.
        toolbarHost.setTitle(title);

        if (headerItem != null){
            toolbarHost.setTitle(headerItem.getHeaderTitle());
        }

        // Reloads the first page only when the selected content filter has expired; otherwise the
        // list on screen stays as it is.
        if(!NavigationUtils.isFilterExpired(activity, false))
            return;

       loadSection(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (layoutManager != null) {
            updateLayout();
            if (listController != null) {
                // Passing false tells RecyclerView not to remove and recycle the current views, so
                // they are rebound in place with the same adapter.
                recyclerView.swapAdapter(listController.getAdapter(), false);
            }
        }
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The controller is created before the arguments are read, so its listener reads fields
        // such as navigationPath and eventName at click time, not here.
        listController = new ListController(new CardClickListener() {
            @Override
            public void onItemSelected(Object data, int vtype, String keyCode, int groupId) {
                if(!clickAllowed)
                    return;

                // Ignore further clicks for one second
                clickAllowed = false;
                handler.postDelayed(clickEnabler, 1 * 1000);

                try {
                    // Only Card items are handled; any other data type ends the click after the
                    // debounce has already started.
                    if (!(data instanceof Card)) {
                        return;
                    }

                    if(data == null)
                        return;

                    Card card = (Card) data;

                    // The title is appended only for this click: for example, "Home" with title
                    // "Movies" becomes "Home>Movies", and previousPath restores it afterwards.
                    String previousPath = navigationPath;
                    if (title != null && title.trim().length() != 0) {
                        navigationPath = navigationPath + ">" + title;
                    }
                    if (cleverTapData == null)
                        cleverTapData = new HashMap<>();

                    // The 0-based vtype gives a 1-based position string, so vtype 0 is stored as
                    // "1".
                    cleverTapData.put("Content_Position", String.valueOf(vtype + 1));
                    cleverTapData.put("Section_Position", String.valueOf(sectionPosition));

                    int secondaryPos = sectionPosition;

                    // Catch-up detail and episode screens report the content position from the
                    // arguments, and their secondary position is AppConstants.defaultCount instead
                    // of sectionPosition.
                    if (eventName != null && (eventName.equalsIgnoreCase(AnalyticsTracker.catchUpDetailsScreen) || eventName.equalsIgnoreCase(AnalyticsTracker.episodesScreen))) {
                        cleverTapData.put("Content_Position", String.valueOf(contentPosition));
                        secondaryPos = AppConstants.defaultCount;
                    }
                    // For the channel_tvshows section code, the section position is removed from
                    // the analytics map before navigation.
                    if (sectionCode != null && sectionCode.equalsIgnoreCase("channel_tvshows") && cleverTapData != null) {
                        cleverTapData.remove("Section_Position");
                    }
                    if (eventName != null && eventName.trim().length() != 0) {
                        NavigationUtils.handleCardClick(SectionListFragment.this, activity, card, navigationPath, cleverTapData, null, secondaryPos, vtype + 1, recoTrackingId);
                        if(!eventName.contains("Featured Apps"))
                            AnalyticsTracker.getInstance().trackContentView(sectionTitle, card, navigationPath + ">ViewAll", "", secondaryPos, vtype + 1, false, eventName, true, sectionName);
                    } else {
                        // When no event name came from the arguments, one is derived: from the
                        // catch-up or TV-shows menu path, or else from the first segment of the
                        // path, for example "Home>Movies" gives "Home". The result is kept in the
                        // field, so later clicks take the first branch.
                        if (navigationPath.contains(AnalyticsTracker.catchupMenuScreen)) {
                            eventName = AnalyticsTracker.catchUpDetailsScreen;
                        } else if (navigationPath.contains(AnalyticsTracker.tvShowsMenuScreen)) {
                            eventName = AnalyticsTracker.episodesScreen;
                        }  else if (eventName == null|| eventName.isEmpty()){
                            eventName = navigationPath.split(">")[0];
                        }
                        NavigationUtils.handleCardClick(SectionListFragment.this, activity, card, navigationPath, cleverTapData, null, secondaryPos, vtype + 1, recoTrackingId);

                        if(!eventName.contains("Featured Apps"))
                            AnalyticsTracker.getInstance().trackContentView(sectionTitle, card, navigationPath + ">ViewAll", "", secondaryPos, vtype + 1, false, eventName, true, sectionName);
                    }
                    // Drop the title that was appended for this click
                    navigationPath = previousPath;
                } catch (Exception e) {
                    Logger2.log("error",e.getMessage()+"");
                }
            }

            @Override
            public void onSectionClick(Object data, int vtype, View view, int groupId) {
            }

            @Override
            public void onSelectionCleared(Object data) {
            }
        },
                sectionPath
        );

        if (bundle != null) {
            if (bundle.containsKey(AppKeys.SECTION_DATA)) {
                Parcelable info = bundle.getParcelable(AppKeys.SECTION_DATA);
                if (bundle.containsKey(AppKeys.PAGE_PATH)) {
                    sectionPath = bundle.getString(AppKeys.PAGE_PATH);
                }
                if (bundle.containsKey(AppKeys.CHANNEL_NAME))
                    sectionName = bundle.getString(AppKeys.CHANNEL_NAME);
                if (bundle.containsKey(AppKeys.SEASON_NAME))
                    sectionTitle = bundle.getString(AppKeys.SEASON_NAME);

                if (bundle.containsKey("Section_Position"))
                    sectionPosition = bundle.getInt("Section_Position");

                if (bundle.containsKey("Content_Position"))
                    contentPosition = bundle.getInt("Content_Position");

                // A Section argument supplies cards and paging state directly, so no first-page
                // request is sent and the progress indicator is hidden at once.
                if (info instanceof Section) {
                    isSectionBased = true;
                    section = (Section) info;
                    lastIndex = ((Section) section).getSectionData().getLastIndex();
                    hasMoreData = Boolean.TRUE.equals(((Section) section).getSectionData().getHasMoreData());
                    Section.SectionData data = ((Section) (section)).getSectionData();
                    this.recoTrackingId = data.getMyRecoTrackingId();

                    if (cards != null)
                        cards.clear();
                    cards.addAll(data.getCards());
                    sectionCode = ((Section) (section)).getSectionInfo().getCode();
                    updateLayout();
                    bindCards();
                    setProgressVisible(false);
                    cards.size();
                } else if (info instanceof HeaderItemWithControls) {
                    isSectionBased = false;
                    headerItem = (HeaderItemWithControls) info;
                    recoTrackingId = headerItem.getRecoTrackingId();
                    sectionPosition = headerItem.getSectionPosition();
                    AppKeys.setCurrentValue(headerItem.getHeaderTitle());
                    loadSection(false);
                }
            }
            if (bundle.containsKey(AppKeys.SCREEN_TITLE)) {
                title = bundle.getString(AppKeys.SCREEN_TITLE);
            }

            // The analytics map from the arguments is reused for click tracking and also supplies
            // navigationPath and eventName.
            if (bundle.containsKey("Clever_Tap_Data")) {
                Serializable clevertapDatas = bundle.getSerializable("Clever_Tap_Data");
                if (clevertapDatas instanceof HashMap<?, ?>)
                    cleverTapData = ((HashMap<String, String>) clevertapDatas);

                if (cleverTapData != null) {
                    navigationPath = cleverTapData.get("Navigation_From");
                }

                if (cleverTapData != null) {
                    eventName = cleverTapData.get("Event_Name");
                }
            }
        }
        // The adapter is attached last, after the controller exists and any Section cards have
        // been bound.
        setController(listController);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context cast throws a ClassCastException if the host doesn't implement ToolbarHost,
        // and onResume relies on this field.
        activity = getActivity();
        toolbarHost = (ToolbarHost) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Shows the progress indicator again and repeats the first-page load; it is passed to the
     * error screen through showError.
     */
    RetryListener retryCallback = new RetryListener() {
        @Override
        public void onRetry() {
                setProgressVisible(true);
                loadSection(false);
        }
    };

    /**
     * Sends every error to the content-not-found view together with retryCallback, so the user can
     * reload the first page.
     */
    public void showError(boolean erroType, String message, String details) {
        showContentNotFound(erroType, message, details, retryCallback);
    }


}
