/*
 * Shows one server-defined page chosen by pagePath: it fetches the page through OttSdkBridge,
 * then, by page type, renders header rows with a RowController (Content and Details) or a card
 * grid with a GridController (List). The usual path runs onActivityCreated, then
 * loadSdkThenRequest, then requestSectionMetaData, whose callback calls createListRows to split
 * panes into rows, pending sections and delayed sections. loadMoreSections, loadDeferredSections
 * and requestSectionData later append rows for those sections, while requestPageSections and
 * loadFilteredContent refill the grid. The shared lists rows, sections, deferredSections and
 * cards, plus loadMoreOffset and loadMoreIndex, carry paging state between these calls;
 * refreshContent and onDestroyView reset it.
 */
package app.details

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.rows.HeaderRow
import callbacks.CardClickListener
import callbacks.FilterChangeListener
import callbacks.PageHost
import callbacks.RetryListener
import callbacks.ToolbarHost
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.evberen.ott.MainActivity
import com.evberen.ott.controllers.GridController
import com.evberen.ott.controllers.RowController
import com.evberen.ott.enums.PageType
import com.evberen.ott.enums.PosterType
import com.evberen.ott.enums.ScreenType
import com.evberen.ott.widget.HeaderItemWithControls
import com.evberen.ottsdk.OttSDK
import com.evberen.ottsdk.model.BannerDeeplink
import com.evberen.ottsdk.model.Card
import com.evberen.ottsdk.model.Content
import com.evberen.ottsdk.model.ContentPage
import com.evberen.ottsdk.model.Error
import com.evberen.ottsdk.model.Filter
import com.evberen.ottsdk.model.Menu
import com.evberen.ottsdk.model.Networks
import com.evberen.ottsdk.model.PageData
import com.evberen.ottsdk.model.Section
import com.evberen.ottsdk.utils.OttLog
import com.evberen.scope.R
import app.utils.AppConstants
import app.utils.AppKeys
import app.utils.AppPrefs
import app.utils.EndlessScrollListener
import common.Logger2
import app.utils.NavigationUtils
import app.utils.OttSdkBridge
import app.utils.OttSdkBridge.ApiStatusListener
import app.utils.OttSdkBridge.SdkInitListener
import app.analytics.AnalyticsEvents
import app.analytics.AnalyticsTracker
import java.util.ArrayList
import java.util.Arrays
import java.util.Comparator
import java.util.HashMap

/**
 * Acts as the page host for its controllers and receives their callbacks: card taps arrive in
 * onItemSelected, header taps in onSelectionCleared, and filter dialog results in
 * onFiltersSelected; onSectionClick and onFilterTooltipClosed do nothing.
 */
class HomeFragment : BaseFragment(), PageHost, CardClickListener, FilterChangeListener {

    /**
     * Declared as a val holding null, so the content checks in loadSdkThenRequest send control to
     * requestSectionMetaData, and the body of showContentPage is skipped.
     */
    val content: ContentPage? = null
    /**
     * Set only from the "partner_id" argument in onActivityCreated; when set, it is shown again
     * through activity.showNetwork in onPause, and its name is put into the analytics titles built
     * on clicks.
     */
    private var network: Networks? = null
    var sdk: OttSDK? = null
    var banners: List<BannerDeeplink>? = null
    /**
     * Panes of the last page response, in server order; createListRows walks all of them, while
     * List pages read only index 0, so a List response must carry at least one pane.
     */
    var pageData: List<PageData>? = null
    var filters: List<Filter>? = null
    /**
     * Read together with menuIndex to pick the menu code that selects recordings, favourites or
     * library wording; every lookup checks menuIndex against the list bounds first.
     */
    val menus: MutableList<Menu> = ArrayList()
    val simpleName: String = HomeFragment::class.java.simpleName
    var pageType: PageType? = null
    private var rowController: RowController? = null
    private var gridController: GridController? = null
    /**
     * Replaced each time a page is shown: the old listener is removed before the new one is added,
     * so only one paging listener stays attached to recyclerView.
     */
    var scrollListener: EndlessScrollListener? = null
    /**
     * Handed to every RowController so nested row lists can share recycled views; it is cleared
     * before a grid controller is built and again in onDestroyView.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()
    var path = ""
    val menuIndex: Int = -1

    private var title = "Home"
    private val pageSize = 10
    /**
     * On List pages, holds the code of the first pane whose type is "section"; requestPageSections
     * sends it with loadMoreIndex to fetch the next grid page.
     */
    var sectionCode: String? = ""
    /**
     * Start index of the next grid page, taken from the server's lastIndex; -1 means start from
     * the beginning, and refreshContent puts it back to -1.
     */
    var loadMoreIndex = -1
    /**
     * Grid items for List pages; requestPageSections appends each new page to it, and
     * loadFilteredContent clears it and then swaps in the filtered result.
     */
    var cards: MutableList<Card> = ArrayList()
    private val defaultPath = "home"
    /**
     * Holds the latest non-null tracking id seen while building rows, so a section without its own
     * id gets the one from an earlier section.
     */
    var recoTrackingId = ""

    /**
     * Section codes read from the "pref_key_sections_to_be_refreshed" preference;
     * buildSectionIndex records the row position of each row whose code is in this list.
     */
    private var refreshSectionCodes: MutableList<String> = ArrayList()
    /**
     * Sections that came without cards but with hasMoreData and no request delay; loadMoreSections
     * takes them in order, three per call, using loadMoreOffset as the cursor.
     */
    val sections: MutableList<Section> = ArrayList()
    /**
     * Sections that came without cards, with hasMoreData and a positive dataRequestDelay; they are
     * all requested together once the longest of those delays has passed.
     */
    val deferredSections: MutableList<Section> = ArrayList()
    /**
     * Runs sectionLoadRunnable after a delay; onDestroyView removes the pending callback so a
     * delayed load does not start after the view is gone.
     */
    private val handler = Handler()
    /**
     * Row index from the last accepted card tap; onItemSelected reads the header of rows at this
     * index for its tracking id.
     */
    private var sectionPosition: Int = 0

    /**
     * Rows handed to RowController, in this order: the optional banner row at index 0, then panes
     * in pageData order, then rows appended by requestSectionData as batches arrive.
     */
    val rows: MutableList<HeaderRow> = ArrayList()
    private val trackingEventName = ""
    /**
     * Taken from the server on List pages and passed as the third argument of
     * gridController.setData after each page; refreshContent sets it back to true.
     */
    var hasMoreData = true

    private var navigationFrom: String? = null
    /**
     * Row position of the section marked "live", shifted by one when banners is non-empty to leave
     * room for the banner row at index 0.
     */
    private var liveIndex: Int = 0

    @SuppressLint("StaticFieldLeak")
    private var instance: HomeFragment? = null

    /**
     * Set by onFiltersSelected and cleared in onActivityCreated; retryLoad reads it to choose
     * between repeating the filtered query and reloading the whole page.
     */
    private var retryPending: Boolean = false

    /**
     * Cached host, set in onAttach and onActivityCreated only when the host is a MainActivity;
     * many methods dereference it with !!, so they need an attached MainActivity.
     */
    var activity: MainActivity? = null
        private set
    private var sectionTitle: String? = ""
    /**
     * True from onCreate until the first onPause that has a toolbarHost and reaches the end of its
     * try block.
     */
    private var created: Boolean = false
    private var toolbarHost: ToolbarHost? = null

    /**
     * Marks the fragment as created and stores a reference to itself in instance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        created = true
        Logger2.info(simpleName, "#onCreate")
        instance = this
    }

    /**
     * Page path sent with every page and section request; it starts as "home" and is replaced by
     * the "target_path" argument in onActivityCreated.
     */
    var pagePath: String? = defaultPath
        private set

    override fun onFilterTooltipClosed() {

    }

    /**
     * Index into sections of the next section that loadMoreSections will ask for; set to 0 before
     * each new page load and in onDestroyView.
     */
    private var loadMoreOffset: Int = 0

    /**
     * Maps row codes to their row positions; buildSectionIndex fills it only for codes listed in
     * refreshSectionCodes.
     */
    private val sectionIndexByCode = HashMap<String, Int>()

    /**
     * Loads deferredSections with reset set to true; requestSectionData sends a request only when
     * reset is true, so a false value here would send nothing.
     */
    private val sectionLoadRunnable = Runnable { loadSectionsDelayed(this) }

    // Unused ordering of sections by their section key
    private val sectionComparator = Comparator<Section> { o1, o2 -> compareSections(o1, o2) }

    /**
     * Returns the compareTo result of the two sections' sectionData.section values: negative when
     * o1 sorts first, zero when equal, positive otherwise.
     */
    private fun compareSections(o1: Section, o2: Section): Int {
        val section = o1.sectionData.section
        val section1 = o2.sectionData.section
        return section.compareTo(section1)
    }

    private fun loadSectionsDelayed(fragment: HomeFragment) {
        fragment.loadDeferredSections(true)
    }

    /**
     * Each call posts the runnable once more, so two calls before the first one fires give two
     * loads; for example, a delay of 3000 runs loadDeferredSections about three seconds later on
     * the handler's looper.
     */
    fun scheduleSectionLoad(delay: Long) {
        handler.postDelayed(sectionLoadRunnable, delay)

    }

    /**
     * Whether the delayed row submission in setUserVisibleHint has run for this view;
     * onDestroyView sets it back to false so a new view submits its rows again.
     */
    private var loaded = false
    /**
     * Last visibility value passed to setUserVisibleHint.
     */
    private var visible = false

    /**
     * Caches the host only when it is a MainActivity; with any other host, activity keeps its
     * earlier value, which starts as null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (getActivity() is MainActivity)
            activity = (getActivity() as MainActivity)
    }

    @Deprecated("Deprecated in Java")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
    }

    /**
     * Order matters here: the host is cached and the arguments are read (requireArguments throws
     * if none were set) before the first request, because the request reads pagePath and activity.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Logger2.info(simpleName, "#onActivityCreated $savedInstanceState")


        if (getActivity() is MainActivity)
            activity = (getActivity() as MainActivity)

        val args = requireArguments()
        if (args.containsKey("partner_id")) {
            val partnerId = args.getString("partner_id")
            // partner_id must be a numeric string; toInt throws NumberFormatException otherwise,
            // and the network found for that id is shown on the host right away.
            network = NavigationUtils.findNetworkById(partnerId!!.toInt())
            activity!!.showNetwork(network)
        }

        if (args.containsKey("target_path")) {
            // Must run before loadSdkThenRequest below, which requests the page for pagePath;
            // without the argument, "home" is used.
            pagePath = args.getString("target_path")!!

        }
        setProgressVisible(true)

        // A pull-to-refresh calls refreshContent through refreshListener.
        swipeRefreshLayout.setOnRefreshListener(refreshListener)

        // Cleared so that a retry from the first load reloads the page instead of repeating a
        // filter query.
        retryPending = false

        Logger2.debug("HomeFragment", "handleGuidePopup onActivityCreated")

        loadSdkThenRequest(false)

        // Each filter box stores its index in filterIndex and opens the dialog; the boxes map to
        // indices 0, 1 and 2 in the order sort, category, genre.
        sortMenuContainer.setOnClickListener { view -> onFirstFilterClick(this, view) }
        categoryMenuContainer.setOnClickListener { view -> onSecondFilterClick(this, view) }
        genreMenuContainer.setOnClickListener { view -> onThirdFilterClick(this, view) }
        // The stored value is a comma-separated list of section codes; nothing is parsed when it
        // is null or empty.
        val sectionsTobeRefeshed = AppPrefs.getInstance(activity)
            .getString("pref_key_sections_to_be_refreshed")

        if (sectionsTobeRefeshed != null && sectionsTobeRefeshed.isNotEmpty()) {
            Logger2.debug("sectionToBeRefeshed", "" + sectionsTobeRefeshed)

            // A new list is built so codes from an earlier parse do not pile up.
            refreshSectionCodes = ArrayList()

            // Splits on commas and trims the whitespace around them, for example "a, b ,c" becomes
            // a, b and c.
            val items = sectionsTobeRefeshed.split(Regex("\\s*,\\s*")).toTypedArray()

            val list = Arrays.asList(*items)
            refreshSectionCodes.addAll(list)

        }
    }

    /**
     * When the SDK singleton is not yet set, it is initialised first and the load continues in the
     * success callback; otherwise the load continues at once. An init failure is only logged, so
     * the progress shown by the caller stays visible. reset is passed on unchanged.
     */
    fun loadSdkThenRequest(reset: Boolean) {
        if (OttSDK.sInstance == null) {
            OttSdkBridge.initSdk(activity, object : SdkInitListener {
                override fun onSuccess(success: String?) {
                    sdk = OttSDK.getInstance()
                    // content is null here, so control goes to requestSectionMetaData with the
                    // same reset value.
                    if (content != null && !reset) {
                        showContentPage()
                    } else {
                        requestSectionMetaData(reset)
                    }
                }

                override fun onProgressChanged(progress: Double) {}

                override fun onFailure(error: Error) {
                    Logger2.debug(simpleName, "initSDK failure" + error.message)
                }

            })

        } else {
            sdk = OttSDK.getInstance()
            if (content != null && !reset) {
                showContentPage()
                Logger2.debug("MoviesPage", "else case in initSdk")
            } else {
                requestSectionMetaData(reset)
                Logger2.debug("MoviesPage", "if case in initSdk")
            }
        }
    }

    /**
     * With reset false, clears the row state and fetches the page for pagePath, building the view
     * in the callback; with reset true, it skips the fetch and asks for the next batch of pending
     * sections through loadMoreSections. The title is stored first in both cases.
     */
    fun requestSectionMetaData(reset: Boolean) {
        Logger2.debug(simpleName, "req section meta data called with $reset")
        setTitleText(title)

        if (!reset) {
            // Cleared before the request so rows and pending sections from an earlier load are not
            // mixed with the new page, and batching starts again from the first pending section.
            rows.clear()
            sections.clear()
            deferredSections.clear()
            loadMoreOffset = 0
            Logger2.debug("Shared path ", "homeFrag requestMeta $pagePath")
            // Without an SDK instance, nothing is requested after the state has been cleared.
            if (sdk != null) {

                val view = progressBar
                // The progress view is shown again only if it is not already visible.
                if (view != null && view.visibility != View.VISIBLE) {
                    setProgressVisible(true)
                }

                // Both branches hide sectionHeader, so the path prefix makes no visible difference
                // here.
                if (pagePath!!.startsWith("catchup")) {
                    sectionHeader.visibility = View.GONE
                } else {
                    sectionHeader.visibility = View.GONE
                }
                FirebaseCrashlytics.getInstance().log("$simpleName  requestSectionMetaData > getPageContentAPI")
                // Fetches the page for pagePath; the listener below builds rows or a grid
                // depending on the page type in the response.
                OttSdkBridge.getPageContentByPath(
                    activity!!,
                    pagePath,
                    null,
                    object : ApiStatusListener {
                        override fun onSuccess(response: Any?) {
                            FirebaseCrashlytics.getInstance()
                                .log(simpleName + "  requestSectionMetaData > getPageContentAPI > onSuccess")

                            // contentPage!! below throws if the response is null, so the callback
                            // expects a ContentPage on success.
                            val contentPage = response as ContentPage?
                            if (activity == null) {
                                return
                            }

                            pageData = contentPage!!.pageData
                            // When the page has no banners, a single empty BannerDeeplink is
                            // stored, so banners has size 1 and createListRows still shifts
                            // liveIndex by one; for example, a live section at pane 2 gets
                            // liveIndex 3.
                            if (contentPage.banners.size != 0) {
                                banners = contentPage.banners
                            } else {
                                banners = ArrayList<BannerDeeplink>()
                                val mBanner = BannerDeeplink()
                                (banners as ArrayList<BannerDeeplink?>).add(mBanner)
                            }
                            // Filters are stored before updateFilterViews, which reads them to
                            // decide how many filter boxes to show.
                            filters = contentPage.filters
                            updateFilterViews()

                            // The page type picks the layout: Content and Details build header
                            // rows, List builds a card grid, and any other type builds nothing.
                            pageType = PageType.getType(contentPage.pageInfo.pageType)
                            Logger2.debug("MoviesPage", "page type is $pageType")
                            when (pageType) {
                                PageType.Content, PageType.Details -> {
                                    // A page-level error stops here: the recordings menu goes to
                                    // checkActivePlans and all other menus to showEmptyState, both
                                    // with the error's message and description, and no rows are
                                    // built.
                                    if (contentPage.error != null) {
                                        if (menus != null && menuIndex > -1 && menuIndex < menus.size && menus[menuIndex].code.equals(
                                                AppConstants.myRecordingsKey, ignoreCase = true)
                                        ) {
                                            checkActivePlans(
                                                true,
                                                contentPage.error.message,
                                                contentPage.error.details.description,
                                                null
                                            )
                                        } else {
                                            showEmptyState(
                                                true,
                                                contentPage.error.message,
                                                contentPage.error.details.description,
                                                null
                                            )
                                        }
                                        return
                                    }
                                    // The adapter is detached before a new controller is made, so
                                    // the old controller's items are dropped first.
                                    recyclerView.setAdapter(null)
                                    menuLayout.visibility = View.GONE
                                    // A new RowController is built on each load; it shares
                                    // recycledViewPool and receives menuIndex.
                                    rowController = RowController(this@HomeFragment, recycledViewPool, AppKeys.VIEW_TYPE_PRIMARY, activity, menuIndex)

                                    // Row pages filter duplicates; the grid controllers below turn
                                    // this off.
                                    rowController!!.setFilterDuplicates(true)
                                    if (pageType == PageType.Details) {
                                        if (activity != null) {
                                            activity
                                        }
                                    } else if (activity != null && activity != null) {
                                        try {
                                            activity!!.supportFragmentManager.backStackEntryCount
                                        } catch (e: Exception) {
                                        }
                                    }
                                    // The banner row has to go in before createListRows so it sits
                                    // at index 0 and the pane rows follow it.
                                    addBannerRow()
                                    createListRows()
                                    Logger2.debug(simpleName, "listRows size2 = " + rows.size)
                                    // The second argument tracks whether more rows may follow:
                                    // addBannerRow passes sections.size > 0, and loadMoreSections
                                    // passes false once no section codes remain.
                                    rowController!!.setData(rows, true)
                                    stopRefreshing()
                                    Logger2.debug(
                                        simpleName,
                                        "copyOfModels size2 = " + rowController!!.adapter.copyOfModels.size
                                    )

                                    // When the adapter holds exactly one more model than there are
                                    // rows and no pending sections remain, the rows are sent again
                                    // with false; for example, 4 rows, 5 models and an empty
                                    // sections list trigger the second call.
                                    if (rows.size + 1 == rowController!!.adapter.copyOfModels.size && sections.size < 1) {
                                        Logger2.debug(
                                            simpleName,
                                            "copyOfModels size3 = " + rowController!!.adapter.copyOfModels.size
                                        )
                                        rowController!!.setData(rows, false)
                                    }

                                    // Jumps to the top, then swaps in a fresh row scroll listener
                                    // with a threshold of 3 before handing the controller to
                                    // setRowController.
                                    recyclerView.scrollToPosition(0)
                                    scrollListener?.let { recyclerView.removeOnScrollListener(it) }
                                    scrollListener = createScrollListener(false)
                                    scrollListener!!.setVisibleThreshold(3)
                                    recyclerView.addOnScrollListener(scrollListener!!)
                                    setRowController(rowController)
                                }
                                // List pages show the cards of the first pane as a grid that can
                                // load more pages.
                                PageType.List -> {
                                    if (contentPage.error != null) {
                                        if (menus != null && menuIndex > -1 && menuIndex < menus.size && menus[menuIndex].code.equals(
                                                AppConstants.myRecordingsKey, ignoreCase = true)
                                        ) {
                                            checkActivePlans(
                                                true,
                                                contentPage.error.message,
                                                contentPage.error.details.description,
                                                null
                                            )
                                        } else {
                                            showEmptyState(
                                                true,
                                                contentPage.error.message,
                                                contentPage.error.details.description,
                                                null
                                            )
                                        }
                                        return
                                    }
                                    recyclerView.setAdapter(null)
                                    // The filter bar is shown only when at least one filter
                                    // exists; updateFilterViews has already set the per-filter
                                    // boxes.
                                    if (filters != null) {
                                        if (filters!!.size > 0) {
                                            menuLayout.visibility = View.VISIBLE
                                        }
                                    }
                                    // Cleared before the grid controller is built, so views pooled
                                    // for the row layout are dropped.
                                    recycledViewPool.clear()
                                    gridController = GridController(this@HomeFragment)
                                    gridController!!.setFilterDuplicates(false)
                                    // Reads paging state and cards from pane 0; pageData must be
                                    // non-empty, and that pane must carry a section.
                                    hasMoreData = pageData!![0].section.sectionData.hasMoreData
                                    cards = pageData!![0].section.sectionData.cards

                                    path = contentPage.pageInfo.path
                                    // The first section pane drives paging of the grid
                                    var position = -1
                                    // Scans for the first pane of type "section", ignoring case;
                                    // its code and lastIndex drive requestPageSections.
                                    for (i in contentPage.pageData.indices) {
                                        if (contentPage.pageData[i].paneType.equals(
                                                "section", ignoreCase = true)
                                        ) {
                                            position = i
                                            sectionCode = contentPage.pageData[i].section.sectionInfo.code
                                            break
                                        }
                                    }
                                    // loadMoreIndex changes only when such a pane exists; for
                                    // example, a lastIndex of 20 makes the next page request start
                                    // at 20.
                                    if (position > -1) {
                                        loadMoreIndex =
                                            contentPage.pageData[position].section.sectionData.lastIndex.toInt()
                                    }
                                    // A non-empty grid is shown and the method returns; an empty
                                    // one falls through to the empty state below.
                                    if (cards.size >= 1) {
                                        gridController!!.setData(cards as MutableList<Any?>, AppKeys.VIEW_TYPE_SECONDARY, true)

                                        stopRefreshing()

                                        // When the adapter holds exactly one more model than there
                                        // are cards, the grid is sent again with false, the same
                                        // check the row path makes.
                                        if (cards.size + 1 == gridController!!.adapter.copyOfModels.size) {
                                            gridController!!.setData(
                                                cards as MutableList<Any?>,
                                                AppKeys.VIEW_TYPE_SECONDARY,
                                                false
                                            )
                                        }

                                        if (cards.size > 0) {
                                            // The first card is passed to setCard.
                                            setCard(cards[0])
                                        }
                                        scrollListener?.let { recyclerView.removeOnScrollListener(it) }
                                        scrollListener = createScrollListener(true)
                                        scrollListener!!.setVisibleThreshold(3)
                                        // The grid listener starts in the loading state;
                                        // requestPageSections sets it back to false after a page
                                        // has been added.
                                        scrollListener!!.setLoading(true)
                                        recyclerView.addOnScrollListener(scrollListener!!)
                                        setGridController(gridController)
                                        return
                                    }
                                    // Empty List page: the recordings menu gets checkActivePlans
                                    // with the no-recordings title, and other menus get the
                                    // generic no-content message; both use getEmptySubtitle.
                                    if (menus != null && menuIndex > -1 && menuIndex < menus.size && menus[menuIndex].code.equals(
                                            AppConstants.myRecordingsKey, ignoreCase = true)
                                    ) {
                                        checkActivePlans(
                                            true,
                                            activity!!.resources.getString(R.string.error_no_recordings_title),
                                            getEmptySubtitle(),
                                            null
                                        )
                                    } else {
                                        showEmptyState(
                                            true,
                                            activity!!.resources.getString(R.string.nocontent),
                                            getEmptySubtitle(),
                                            null
                                        )
                                    }
                                    return
                                }
                                else -> {
                                }
                            }
                            if (activity != null && activity != null && activity != null) {
                                activity
                            }

                        }

                        // Shows the failure message with retryAction, which runs retryLoad;
                        // error!! means a null error here throws.
                        override fun onFailure(error: Error?) {
                            FirebaseCrashlytics.getInstance()
                                .log(simpleName + "  requestSectionMetaData > getPageContentAPI > onFailure")

                            if (activity == null) {
                                return
                            }
                            if (activity != null) {
                                activity
                            }
                            showEmptyState(true, error!!.message, "", retryAction)

                            Logger2.debug(simpleName, "requestSectionMetaData failure" + error!!.message)
                        }

                    })

            }
            return
        }
        loadMoreSections(reset)
    }


    /**
     * Fetches the next grid page for sectionCode starting at loadMoreIndex, with up to
     * AppConstants.maxItems items, and only when reset is true. On success, the first returned
     * section's cards are appended, and loadMoreIndex and hasMoreData are taken from it; for
     * example, 10 cards plus 10 new ones with lastIndex 20 give 20 cards and loadMoreIndex 20.
     */
    fun requestPageSections(reset: Boolean) {
        if (reset) {
            FirebaseCrashlytics.getInstance()
                .log("$simpleName  processListData > getPageSectionContent")
            OttSdkBridge.getPageSectionContent(
                activity!!,
                pagePath,
                sectionCode,
                loadMoreIndex,
                AppConstants.maxItems,
                null,
                null,
                object : ApiStatusListener {
                    override fun onSuccess(responseObj: Any?) {
                        FirebaseCrashlytics.getInstance()
                            .log("$simpleName  processListData > getPageSectionContent > onSuccess")
                        // The response is cast to a list of section data; only its first entry is
                        // used.
                        val sections = responseObj as MutableList<Section.SectionData>?
                        if (activity == null) {
                            return
                        }
                        setProgressVisible(false)

                        // With a null or empty response, cards and the grid stay as they were;
                        // only the progress view is hidden.
                        if (sections != null && sections.size >= 1) {
                            loadMoreIndex = sections[0].lastIndex.toInt()
                            hasMoreData = sections[0].hasMoreData
                            cards.addAll(sections[0].cards)

                            // cards includes the earlier pages, so it is empty only when both the
                            // old and the new pages are empty.
                            if (cards.size >= 1) {
                                // The whole list is sent again, with hasMoreData telling the grid
                                // whether another page can follow.
                                gridController!!.setData(cards as MutableList<Any?>, AppKeys.VIEW_TYPE_SECONDARY, hasMoreData)

                                if (scrollListener != null) {
                                    // Clears the loading flag so the scroll listener can ask for
                                    // the next page.
                                    scrollListener!!.setLoading(false)
                                }
                                return
                            }
                            // No cards at all: the grid is set with no more pages, and the
                            // not-found view is shown with the menu's subtitle.
                            gridController!!.setData(cards as MutableList<Any?>, AppKeys.VIEW_TYPE_SECONDARY, false)
                            showContentNotFound(
                                true,
                                activity!!.resources.getString(R.string.nocontent),
                                getEmptySubtitle(),
                                null
                            )
                        }
                    }

                    // Hides the progress view after a failed page request; it returns first when
                    // the host is gone.
                    override fun onFailure(error: Error?) {
                        FirebaseCrashlytics.getInstance()
                            .log("$simpleName  processListData > getPageSectionContent > onFailure")
                        if (activity == null) {
                            return
                        }
                        setProgressVisible(false)
                        if (!reset) {
                            showContentNotFound(
                                true,
                                activity!!.resources.getString(R.string.nocontent),
                                getEmptySubtitle(),
                                null
                            )
                        }
                    }

                })
        }
    }

    /**
     * Requests the next batch of up to three pending sections.
     */
    fun loadMoreSections(reset: Boolean) {
        // Builds a comma-joined list of codes with a trailing comma. The loop runs
        // min(sections.size, 3) times and moves loadMoreOffset forward each time, but adds a code
        // only while the offset is in range. With 5 sections: the first call sends "c0,c1,c2,",
        // the second sends "c3,c4," and ends with an offset of 6, and the third adds nothing.
        var sectionCodes = ""
        var count = 0
        while (count < minOf(sections.size, 3)) {
            if (loadMoreOffset < sections.size) {
                sectionCodes = sectionCodes + sections[loadMoreOffset].sectionInfo.code + ","
            }
            count++
            loadMoreOffset++
        }
        // When no codes are left, the rows are sent with false to mark the end of section loading.
        if (sectionCodes.isNotEmpty()) {
            requestSectionData(sectionCodes, reset)
        } else {
            if (rowController != null) {
                rowController!!.setData(rows, false)
            }
        }
    }

    /**
     * Requests all sections whose data was marked for a delayed request.
     */
    fun loadDeferredSections(reset: Boolean) {
        // Joins the codes of all deferred sections; for example, codes a and b give "a,b," and
        // then "a,b" once the trailing comma is removed.
        var sectionCodes = ""
        for (i in 0 until deferredSections.size) {
            sectionCodes = sectionCodes + deferredSections[i].sectionInfo.code + ","
        }
        if (sectionCodes.isNotEmpty()) {
            if (sectionCodes.endsWith(",") && sectionCodes.length > 1) {
                sectionCodes = sectionCodes.substring(0, sectionCodes.length - 1)
            }
            requestSectionData(sectionCodes, reset)
        } else {
            // With no deferred sections, the rows are sent again with false.
            if (rowController != null) {
                rowController!!.setData(rows, false)
            }
        }
    }


    /**
     * Inserts the banner row at index 0 only when banners is non-empty, menuIndex is 0 and the
     * fragment is resumed; otherwise it asks toolbarHost to show the toolbar. banners must be set
     * before the call, which both page loaders do.
     */
    fun addBannerRow() {
        activity!!.resources.getBoolean(R.bool.isTablet)
        if (banners!!.size > 0 && menuIndex == 0) {
            if (isResumed) {
                Logger2.debug(simpleName, "Banner List :$rows")
                // The header id -1 keeps the banner apart from pane headers, whose ids are pane
                // indices starting at 0.
                val headerItemWithControls =
                    HeaderItemWithControls(
                        -1L,
                        "banner",
                        AppKeys.BANNER_HEADER_CODE,
                        PosterType.BANNER.value,
                        null,
                        "",
                        ""
                    )
                val headerRow = HeaderRow(headerItemWithControls, banners)
                rows.add(0, headerRow)
                // The rows are pushed right away, flagged as having more only while pending
                // sections remain.
                rowController!!.setData(rows, sections.size > 0)
            }
        } else {
            toolbarHost?.showToolbar(true, 0, false)
        }

    }

    /**
     * Hides the progress view whenever the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        setProgressVisible(false)
        Logger2.debug("OnResume", "apiRequestedTime" + System.currentTimeMillis())
    }



    /**
     * With a toolbarHost, the toolbar is made non-opaque on every path. When the content frame
     * holds a DetailsFragment, the early return skips both the created reset and the network
     * display below.
     */
    override fun onPause() {
        super.onPause()
        if (toolbarHost != null) {
            try {
                activity!!.supportFragmentManager
                if (activity!!.supportFragmentManager.findFragmentById(
                        R.id.contentframe
                    ) != null && activity!!.supportFragmentManager.findFragmentById(R.id.contentframe) is DetailsFragment) {
                    toolbarHost!!.setToolbarOpaque(false)
                    return
                }
                toolbarHost!!.setToolbarOpaque(false)
            } catch (e: Exception) {
                toolbarHost!!.setToolbarOpaque(false)
                e.printStackTrace()
            }
            if (created) {
                created = false
            }
        }
        // Shows the partner network on the host again when this page was opened with a partner_id.
        if (network != null) {
            activity!!.showNetwork(network)
        }

    }

    /**
     * Clears the view-bound state and cancels the pending delayed section load. loaded is set to
     * false so the next visible view submits its rows again, and OttSdkBridge.cancelAll is called
     * for the host, which must still be set here.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        recyclerView.visibility = View.GONE
        recyclerView.adapter = null
        recycledViewPool.clear()
        rows.clear()
        handler.removeCallbacks(sectionLoadRunnable)

        loadMoreOffset = 0
        loaded = false
        OttSdkBridge.cancelAll(activity!!)
    }


    /**
     * Splits panes into three groups. Section panes with cards become rows; section panes without
     * cards but with hasMoreData go to sections or deferredSections depending on their delay;
     * content panes become rows unless the page is a Details page. Afterwards, one delayed load is
     * scheduled for the longest delay.
     */
    fun createListRows() {
        val size = pageData!!.size
        var sectionDelay = 0L
        for (i in 0 until size) {
            if (pageData!![i].paneType.equals("section", ignoreCase = true)) {
                if (pageData!![i].section.sectionData.cards.size > 0) {
                    val sectionInfo = pageData!![i].section.sectionInfo
                    val sectionData = pageData!![i].section.sectionData
                    val sectionControls = pageData!![i].section.sectionControls
                    // Records where the live section will appear, counting the banner row; for
                    // example, pane 2 with a non-empty banners list gives liveIndex 3.
                    if (sectionInfo.clevertapContentType.equals("live", true)) {
                        var li = i
                        if (banners != null) {
                            if (banners!!.size >= 1) {
                                li = i + 1
                            }
                        }
                        liveIndex = li
                    }
                    // Button sections are not shown on details pages
                    if (pageType == null || pageType !== PageType.Details || !sectionInfo.dataType.equals("button", ignoreCase = true)) {

                        if (sectionData != null && sectionData.myRecoTrackingId != null) {
                            recoTrackingId = sectionData.myRecoTrackingId
                        }

                        // The header id is the pane index i, so ids follow pageData positions, not
                        // row positions.
                        val headerItemWithControls = HeaderItemWithControls(
                            i.toLong(),
                            sectionInfo.name,
                            pagePath,
                            sectionInfo.dataType,
                            sectionControls,
                            sectionInfo.clevertapContentType,
                            recoTrackingId
                        )
                        // The row keeps the pane index and the section code; buildSectionIndex
                        // later matches that code against refreshSectionCodes.
                        val row = HeaderRow(
                            i,
                            pageData!![i].paneType,
                            headerItemWithControls,
                            pageData!![i].section.sectionData.cards,
                            pageData!![i].section.sectionInfo.code
                        )

                        Logger2.debug("HomeFragment", "CreateListRows : " + sectionInfo.name)
                        OttLog.debug("header", sectionInfo.name)

                        rows.add(row)
                    }
                } else if (pageData!![i].section.sectionData.hasMoreData) {
                    if (pageData!![i].section.sectionData.dataRequestDelay.toLong() > 0L) {
                        deferredSections.add(pageData!![i].section)
                        // sectionDelay ends as the largest positive delay; for example, delays of
                        // 1500 and 3000 defer both sections and schedule a single load after 3000
                        // ms.
                        if (sectionDelay == 0L) {
                            sectionDelay =
                                pageData!![i].section.sectionData.dataRequestDelay.toLong()
                        } else if (sectionDelay < pageData!![i].section.sectionData.dataRequestDelay.toLong()) {
                            sectionDelay =
                                pageData!![i].section.sectionData.dataRequestDelay.toLong()
                        }
                    } else {
                        // Sections with a delay of 0 or less are loaded in batches of three
                        // through loadMoreSections.
                        sections.add(pageData!![i].section)
                    }
                }
            } else if (pageData!![i].paneType.equals("content", ignoreCase = true)) {
                // Content panes are skipped on Details pages; on other pages, each one becomes a
                // row built from the pane's content title, background image, description and data
                // rows.
                if (pageType == null || pageType !== PageType.Details) {
                    if (pageData!![i].section != null) {
                        if (pageData!![i].section.sectionData != null) {
                            recoTrackingId = pageData!![i].section.sectionData.myRecoTrackingId
                        }
                    }

                    val headerItemWithControls = HeaderItemWithControls(
                        i.toLong(),
                        pageData!![i].content.title,
                        pageData!![i].content.backgroundImage,
                        pageData!![i].content.description,
                        null,
                        "",
                        recoTrackingId

                    )
                    val row =
                        HeaderRow(pageData!![i].paneType, headerItemWithControls, pageData!![i].content.dataRows, "")
                    rows.add(row)
                }
            }
        }
        // Only one load is scheduled for all deferred sections, so the ones with shorter delays
        // wait for the longest.
        if (sectionDelay > 0L) {
            scheduleSectionLoad(sectionDelay)
        }
    }

    /**
     * Runs after a filter dialog choice. It shows the chosen text under the active filter box and
     * marks retries as filter retries. It clears sections and rows, resets the scroll listener,
     * and then runs loadFilteredContent, first initialising the SDK if needed.
     */
    override fun onFiltersSelected(query: String?) {
        setContentVisible(true)

        setProgressVisible(false)

        query?.let {
            updateFilterText(query)
        }

        retryPending = true
        sections.clear()
        rows.clear()

        scrollListener?.resetState()

        if (OttSDK.sInstance == null) {
            OttSdkBridge.initSdk(activity, object : SdkInitListener {
                override fun onSuccess(success: String?) {
                    sdk = OttSdkBridge.getSdk(activity!!)
                    loadFilteredContent()
                }

                override fun onProgressChanged(progress: Double) {}

                override fun onFailure(error: Error) {
                    Logger2.debug(simpleName, "initSDK failure" + error.message)
                }

            })

        } else {
            sdk = OttSDK.getInstance()
            loadFilteredContent()

        }

    }

    /**
     * Index of the filter box last clicked, -1 until then; showFilterDialog and
     * loadFilteredContent index filters with it, so a box must have been clicked first.
     */
    private var filterIndex = -1


    /**
     * function which performs an action when the first filter view is clicked.
     * It sets the `filterIndex` variable to 0 which is used to identify the first filter view.
     */
    private fun onFirstFilterClick(fragment: HomeFragment, view: View) {
        fragment.filterIndex = 0
        fragment.showFilterDialog()
    }

    /**
     * function which performs an action when the second filter view is clicked.
     * It sets the `filterIndex` variable to 1 which is used to identify the second filter view.
     */
    private fun onSecondFilterClick(fragment: HomeFragment, view: View) {
        fragment.filterIndex = 1
        fragment.showFilterDialog()
    }

    /**
     * function which performs an action when the third filter view is clicked.
     * It sets the `filterIndex` variable to 2 which is used to identify the third filter view.
     */
    private fun onThirdFilterClick(fragment: HomeFragment, view: View) {
        fragment.filterIndex = 2
        fragment.showFilterDialog()
    }

    /**
     * function which displays a filter dialog
     * It retrieves necessary data from the `filters` list along with other parameters
     * to initialize the filter dialog.
     */
    fun showFilterDialog() {
        val manager: FragmentManager = activity!!.supportFragmentManager
        // The dialog gets the chosen filter, its code and its multi-select flag; filterIndex must
        // lie between 0 and filters.size - 1.
        FilterDialogFragment.newInstance(
            filters!![filterIndex].code, filters!![filterIndex], filters!![filterIndex].multiSelectable, this
        ).also {
                // Registers this fragment as the dialog's target with request code 333 and shows
                // the dialog under the tag "fragment_alert".
                it.setTargetFragment(this, 333)
                it.show(manager, "fragment_alert")
            }


    }

    override fun onSectionClick(row: Any?, position: Int, anchor: View?, viewType: Int) {

    }

    /**
     * Handles a tap on a card or a content-pane button. A button opens MainActivity for packages,
     * sign-in or sign-up, using request codes 18, 15 and 16; any other button subtype does
     * nothing. Any other data is treated as a Card: the tap is debounced, its position is
     * recorded, and it opens either a bottom template or the card target before the view is
     * tracked.
     */
    override fun onItemSelected(
        data: Any?,
        position: Int,
        primaryMenuTitle: String?,
        parentIndex: Int,
    ) {

        // A null tap is ignored.
        if (data == null) {
            return
        }
        if (data is Content.Elements) {
            val element = data
            if (element.elementSubtype != null && element.elementSubtype
                    .equals("Subscribe", ignoreCase = true)
            ) {
                val packagesIntent = Intent(activity, MainActivity::class.java)
                packagesIntent.putExtra(AppKeys.SCREEN_TYPE, ScreenType.PACKAGES_MAIN)
                packagesIntent.putExtra(AppKeys.NAV_FROM, "button")
                startActivityForResult(packagesIntent, 18)

            } else if (element.elementSubtype != null && element.elementSubtype
                    .equals("Signin", ignoreCase = true)
            ) {
                val signInIntent = Intent(activity, MainActivity::class.java)
                signInIntent.putExtra(AppKeys.SCREEN_TYPE, ScreenType.SIGNIN)
                signInIntent.putExtra(AppKeys.NAV_FROM, ScreenType.SIGNIN.getValue())
                signInIntent.putExtra(AppConstants.comingFromKey, AnalyticsTracker.settingsMenuScreen)
                signInIntent.putExtra(AppKeys.NAV_FROM_PATH, AnalyticsEvents.contentPaneSignIn)
                startActivityForResult(signInIntent, 15)

            } else if (element.elementSubtype != null && element.elementSubtype
                    .equals("Signup", ignoreCase = true)
            ) {
                val signUpIntent = Intent(activity, MainActivity::class.java)
                signUpIntent.putExtra(AppKeys.SCREEN_TYPE, ScreenType.SIGNUP)
                signUpIntent.putExtra(AppKeys.NAV_FROM_PATH, AnalyticsEvents.contentPaneRegister)
                startActivityForResult(signUpIntent, 16)
            }


            return
        }

        // Taps are debounced: the first one clears clickAllowed, and clickResetRunnable sets it
        // back after 1000 ms, so a tap at 500 ms is ignored and one after 1000 ms is handled.
        if (clickAllowed) {
            clickAllowed = false
            // Catchup pages do not record a selected position.
            if (!pagePath!!.startsWith("catchup")) {
                if (rows != null && rows.size > 0) {
                    // The position is stored only for a valid row index; otherwise the
                    // sectionPosition field keeps its value from the previous tap.
                    if (parentIndex < rows.size) {
                        sectionPosition = parentIndex
                        rows[parentIndex].setSelectedPosition(position)
                    }
                }
            }


            delayHandler.postDelayed(clickResetRunnable, 1000)

            val attributes = HashMap<String, String?>()
            attributes["Section_Name"] = primaryMenuTitle

            // This local value shadows the field and is 1-based for analytics; for example,
            // parentIndex 0 and position 4 report "1" and "5".
            val sectionPosition = parentIndex + 1
            attributes["Section_Position"] = sectionPosition.toString()

            val contentPosition = position + 1
            attributes["Content_Position"] = contentPosition.toString()


            navigationFrom = sectionTitle
            // network is set only when the arguments carried "partner_id"; without it the name is
            // left empty.
            var networkTitle = "Featured Apps>" + (network?.name ?: "")
            var sourcePath = ""
            if (primaryMenuTitle != null) {
                // The menu title counts only if it is longer than one character after trimming
                // whitespace and control characters; with no network, "Movies" gives "Featured
                // Apps>>Movies".
                if (primaryMenuTitle.trim { it <= ' ' }.length > 1) {
                    sourcePath = "$networkTitle>$primaryMenuTitle"
                }
            }
            // From here on, data must be a Card, or the cast throws ClassCastException.
            val card = data as Card

            // Only the last marker decides whether the card opens the bottom template
            val markers = card.display.markers
            // Starts as true, so a card with no markers goes to handleCardClick. A value cannot
            // equal both "signin" and "subscribe", so each step reduces to "value is not live";
            // for example, [live] gives false and [live, new] gives true.
            var dataType = true
            for (i in markers.indices) {
                dataType = markers[i].value.equals("signin", ignoreCase = true)
                        && markers[i].value.equals("subscribe", ignoreCase = true)
                        || !markers[i].value.equals("live", ignoreCase = true)
            }
            if (!dataType) {

                // A non-true result shows progress and opens the bottom template with the card's
                // template code, its target path and the source path.
                setProgressVisible(true)

                val bundle = HashMap<String, String?>()
                bundle["dialog_template_code"] = card.template
                bundle["dialog_key_target_path"] = card.target.path

                bundle["navigation_fragment"] = sourcePath
                NavigationUtils.showBottomTemplate(activity, false, bundle, attributes, sourcePath, "")
            } else {
                // A non-blank source path replaces the network title passed to handleCardClick.
                if (sourcePath.trim { it <= ' ' }.isNotEmpty()) {
                    networkTitle = sourcePath
                }

                // The card group comes from the row at the sectionPosition field, so that index
                // must lie within rows.
                val cardGroup = rows[this.sectionPosition].header

                // Passes the 1-based positions and the row header's tracking id, then keeps the
                // title used as sourcePath for the analytics call below.
                NavigationUtils.handleCardClick(this, activity, data, networkTitle, attributes, null,
                    sectionPosition, contentPosition, cardGroup.trackingId)
                sourcePath = networkTitle

            }
            // Tracks the content view for both branches, using the 1-based positions and the
            // section title stored in navigationFrom.
            AnalyticsTracker.getInstance()
                .trackContentView(primaryMenuTitle, data, sourcePath, "", sectionPosition, contentPosition, true, navigationFrom, false, "")
        }

    }

    /**
     * Debounce flags for card taps and header taps; each is cleared on use and set again 1000 ms
     * later through delayHandler.
     */
    private var clickAllowed = true
    private var selectAllowed = true
    private val delayHandler = Handler()

    private val clickResetRunnable = Runnable { resetClickAllowed(this) }

    private fun resetClickAllowed(fragment: HomeFragment) {
        fragment.clickAllowed = true

    }

    private val selectResetRunnable = Runnable { resetSelectAllowed(this) }

    private fun resetSelectAllowed(fragment: HomeFragment) {
        fragment.selectAllowed = true
    }

    /**
     * Handles a header tap: trackCardShown runs first, then, at most once per 1000 ms, the tapped
     * item is opened as a Content list page with navigation attributes. The toolbar reset at the
     * end runs even when the tap is debounced.
     */
    override fun onSelectionCleared(data: Any?) {
        trackCardShown(data)

        if (selectAllowed) {
            selectAllowed = false

            delayHandler.postDelayed(selectResetRunnable, 1000)

            val networkTitle = "Featured Apps>" + (network?.name ?: "")

            var sectionName = ""
            var dataSubType = ""
            // Only a HeaderItemWithControls provides the section name and sub type; for other
            // data, both stay empty, and data is still passed to openListPage.
            if (data is HeaderItemWithControls) {
                val card = data
                if (card.name != null) {
                    sectionName = card.name
                }

                if (card.dataSubType != null) {
                    dataSubType = card.dataSubType
                }
            }

            val attributes = HashMap<String, String>()
            attributes["Navigation_From"] = networkTitle
            attributes["Section_Name"] = sectionName

            // The source map uses the same "network title>section name" path that goes into the
            // attributes.
            AnalyticsTracker.getInstance().buildSourceMap(sectionName, dataSubType, "$networkTitle>$sectionName")
            NavigationUtils.openListPage(activity, PageType.Content, data, attributes, false)
        }

        if (toolbarHost != null) {
            toolbarHost!!.setBackVisible(false)

            toolbarHost!!.showToolbar(true, 0, false)
        }
    }

    /**
     * Logs the card's display title under the showName key, for Card data only; a
     * NullPointerException while building the map is caught so tracking does not interrupt the
     * tap.
     */
    fun trackCardShown(data: Any?) {
        if (data != null && data is Card) {
            try {
                val map: MutableMap<String, String> = HashMap()
                map[AnalyticsEvents.showName] = data.display.title

                AnalyticsEvents.getInstance().logEvent(trackingEventName, map)
            } catch (e: NullPointerException) {
            }
        }

    }

    /**
     * On the first visible call with rows, submits them 100 ms later; loaded is set even with no
     * rows, so later calls skip this until onDestroyView resets it. activity!! below needs an
     * attached host whenever the fragment is visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        visible = isVisibleToUser
        if (visible && !loaded) {
            if (rows.size > 0) {

                // submitRowsDelayed dereferences rowController with !!, so the rows must have come
                // from a row page load.
                Handler().postDelayed({ submitRowsDelayed(this) }, 100)

            } else {
                cards.size
            }
            loaded = true
        }

        if (visible && activity!!.isPlaybackPending()) {

            // On the "live" path with playback pending, liveIndex becomes 1 when banners is
            // non-empty and 0 otherwise.
            if (pagePath != null && pagePath.equals("live", ignoreCase = true)) {
                var index = 0
                liveIndex = 0
                if (banners != null && banners!!.size >= 1) {
                    index = liveIndex + 1
                }
                liveIndex = index
            }
        }
    }

    /**
     * Sends the current rows with no more to load and ends the refresh state.
     */
    private fun submitRowsDelayed(fragment: HomeFragment) {
        fragment.rowController!!.setData(fragment.rows, false)
        fragment.stopRefreshing()

    }

    /**
     * Rebuilds the map from scratch, matching codes without regard to case; for example, refresh
     * code "trending" and rows[2].code "Trending" give {"Trending": 2}. When several rows share a
     * code, the last index wins, and an exception on one row skips only that row.
     */
    fun buildSectionIndex() {
        sectionIndexByCode.clear()

        for (i in rows.indices) {
            try {
                for (k in refreshSectionCodes.indices) {
                    if (rows[i].code.equals(refreshSectionCodes[k], ignoreCase = true)) {
                        sectionIndexByCode[rows[i].code] = i
                    }
                }
            } catch (ignored: Exception) {
            }
        }


    }

    fun setTitleText(title: String) {
        this.title = title
    }

    /**
     * Builds the view from the stored content page, in the same way as the requestSectionMetaData
     * callback. The differences: with no rows it shows an empty state, the empty-grid check tests
     * the "my_library" code, and the row scroll listener starts in the loading state.
     */
    fun showContentPage() {
        val page = content
        if (page != null) {
            pageData = page.pageData
            if (page.banners.size != 0) {
                banners = page.banners
            } else {
                banners = ArrayList<BannerDeeplink>()
                val mBanner = BannerDeeplink()
                (banners as ArrayList<BannerDeeplink?>).add(mBanner)
            }
            filters = page.filters
            updateFilterViews()
            pageType = PageType.getType(page.pageInfo.pageType)
            if (pagePath!!.startsWith("catchup")) {
                sectionHeader.visibility = View.GONE
            } else {
                sectionHeader.visibility = View.GONE
            }
            when (pageType) {
                PageType.Content, PageType.Details -> {
                    if (page.error != null) {
                        if (menus != null && menuIndex > -1 && menuIndex < menus.size && menus[menuIndex].code.equals(
                                AppConstants.myRecordingsKey, ignoreCase = true)
                        ) {
                            checkActivePlans(true, page.error.message, page.error.details.description, null)
                        } else {
                            showEmptyState(true, page.error.message, page.error.details.description, null)
                        }
                        return
                    }
                    recyclerView.setAdapter(null)
                    menuLayout.visibility = View.GONE
                    rowController = RowController(this, recycledViewPool, AppKeys.VIEW_TYPE_PRIMARY, activity, menuIndex)
                    rowController!!.setFilterDuplicates(true)
                    if (pageType == PageType.Details) {
                        activity
                    }
                    addBannerRow()
                    createListRows()
                    Logger2.debug(simpleName, "listRows size2 = " + rows.size)
                    // With no rows, the recordings menu gets checkActivePlans with retryAction,
                    // and all other cases get the generic empty state.
                    if (rows.size < 1) {
                        if (menuIndex > -1) {
                            if (menus != null && menus.size > 0 && menus[menuIndex].code.equals(
                                    AppConstants.myRecordingsKey, ignoreCase = true)
                            ) {
                                checkActivePlans(
                                    true,
                                    activity!!.resources.getString(R.string.nocontent),
                                    getEmptySubtitle(),
                                    retryAction
                                )
                                return
                            }
                        }
                        showEmptyState(true, activity!!.resources.getString(R.string.nocontent), getEmptySubtitle(), null)
                        return
                    }
                    rowController!!.setData(rows, true)
                    stopRefreshing()
                    Logger2.debug(simpleName, "copyOfModels size2 = " + rowController!!.adapter.copyOfModels.size)
                    if (rows.size + 1 == rowController!!.adapter.copyOfModels.size && sections.size < 1) {
                        Logger2.debug(simpleName, "copyOfModels size3 = " + rowController!!.adapter.copyOfModels.size)
                        rowController!!.setData(rows, false)
                    }
                    scrollListener?.let { recyclerView.removeOnScrollListener(it) }
                    scrollListener = createScrollListener(false)
                    scrollListener!!.setVisibleThreshold(3)
                    scrollListener!!.setLoading(true)
                    recyclerView.addOnScrollListener(scrollListener!!)
                    setRowController(rowController)
                }
                PageType.List -> {
                    if (page.error != null) {
                        if (menus != null && menuIndex > -1 && menuIndex < menus.size && menus[menuIndex].code.equals(
                                AppConstants.myRecordingsKey, ignoreCase = true)
                        ) {
                            checkActivePlans(true, page.error.message, page.error.details.description, null)
                        } else {
                            showEmptyState(true, page.error.message, page.error.details.description, null)
                        }
                        return
                    }
                    recyclerView.setAdapter(null)
                    if (filters != null) {
                        if (filters!!.size > 0) {
                            menuLayout.visibility = View.VISIBLE
                        }
                    }
                    recycledViewPool.clear()
                    gridController = GridController(this)
                    gridController!!.setFilterDuplicates(false)
                    // The safe calls still end in sectionData!!, so the first pane must carry
                    // section data, and an empty pageData throws on get(0).
                    val sectionData = pageData?.get(0)?.section?.sectionData
                    cards = sectionData!!.cards
                    if (cards.size < 1) {
                        if (menuIndex > -1) {
                            if (menus != null && menus.size > 0 && menus[menuIndex].code.equals(
                                    "my_library", ignoreCase = true)
                            ) {
                                checkActivePlans(
                                    true,
                                    activity!!.resources.getString(R.string.nocontent),
                                    getEmptySubtitle(),
                                    retryAction
                                )
                                return
                            }
                        }
                        showEmptyState(true, activity!!.resources.getString(R.string.nocontent), getEmptySubtitle(), null)
                        return
                    }
                    gridController!!.setData(cards as MutableList<Any?>, AppKeys.VIEW_TYPE_SECONDARY, true)
                    stopRefreshing()
                    if (cards.size + 1 == gridController!!.adapter.copyOfModels.size) {
                        gridController!!.setData(cards as MutableList<Any?>, AppKeys.VIEW_TYPE_SECONDARY, false)
                    }
                    if (cards.size > 0) {
                        setCard(cards[0])
                    }
                    scrollListener?.let { recyclerView.removeOnScrollListener(it) }
                    scrollListener = createScrollListener(true)
                    scrollListener!!.setVisibleThreshold(3)
                    scrollListener!!.setLoading(true)
                    recyclerView.addOnScrollListener(scrollListener!!)
                    setGridController(gridController)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Picks the empty-state subtitle from the menu code at menuIndex, ignoring case, for example
     * "FAVOURITES" gives the favourites subtitle; an out-of-range index or any other code gives
     * "".
     */
    fun getEmptySubtitle(): String {
        if (menus != null) {
            if (menuIndex >= 0) {
                if (menuIndex >= menus.size) {
                    return ""
                }
                if (menus[menuIndex].code.equals("favourites", ignoreCase = true)) {
                    return activity!!.resources.getString(R.string.error_favourites_subtitle)
                }
                if (menus[menuIndex].code.equals("my_library", ignoreCase = true)) {
                    return activity!!.resources.getString(R.string.error_mylibrary_subtitle)
                }
                if (menus[menuIndex].code.equals(AppConstants.myRecordingsKey, ignoreCase = true)) {
                    return activity!!.resources.getString(R.string.error_norecordings_subtitle)
                }
            }
        }
        return ""
    }

    /**
     * Requests the section content for the chosen filter's code with both index arguments at -1,
     * plus the category parameter. On success, the grid is rebuilt from scratch with the first
     * returned section's cards; on failure, the not-found view offers retryAction, which repeats
     * this query while retryPending is set.
     */
    fun loadFilteredContent() {
        OttSdkBridge.getPageSectionContent(activity!!, pagePath, filters!![filterIndex].code, -1, -1,
            null, getCategoryParam(), object : ApiStatusListener {
                override fun onSuccess(response: Any?) {
                    val sections = response as MutableList<Section.SectionData>?
                    recyclerView.setAdapter(null)
                    menuLayout.visibility = View.VISIBLE
                    recycledViewPool.clear()
                    gridController = GridController(this@HomeFragment)
                    gridController!!.setFilterDuplicates(false)

                    // The old cards are cleared before the check, so a filter with no results
                    // leaves an empty grid.
                    cards.clear()
                    setProgressVisible(false)

                    // Requires a first section with at least one card; otherwise the code falls
                    // through to the empty grid and not-found message.
                    if (sections != null && sections.size >= 1 && sections[0].cards.size >= 1) {
                        if (sections.size > 0) {
                            cards = sections[0].cards
                        }
                        gridController!!.setData(cards as MutableList<Any?>, AppKeys.VIEW_TYPE_SECONDARY, true)

                        stopRefreshing()

                        if (cards.size + 1 == gridController!!.adapter.copyOfModels.size) {
                            gridController!!.setData(cards as MutableList<Any?>, AppKeys.VIEW_TYPE_SECONDARY, false)
                        }

                        if (cards.size > 0) {
                            setCard(cards[0])
                        }

                        setGridController(gridController)
                        return
                    }
                    // The empty result is shown with retryAction.
                    gridController!!.setData(cards as MutableList<Any?>, AppKeys.VIEW_TYPE_SECONDARY, false)
                    showContentNotFound(
                        true,
                        getString(R.string.no_content_available),
                        "",
                        retryAction
                    )
                }

                override fun onFailure(error: Error?) {
                    if (activity == null) {
                        return
                    }
                    setProgressVisible(false)
                    showContentNotFound(true, error!!.message, "", retryAction)
                }

            })


    }

    /**
     * Handed to empty-state and not-found views; a tap runs retryLoad.
     */
    val retryAction = RetryListener { retryLoad(this) }

    /**
     * Swipe-to-refresh calls refreshContent through refreshFromSwipe.
     */
    private val refreshListener = SwipeRefreshLayout.OnRefreshListener { refreshFromSwipe(this) }

    private fun refreshFromSwipe(fragment: HomeFragment) {
        fragment.refreshContent()
    }

    private fun retryLoad(fragment: HomeFragment) {

        fragment.setContentVisible(true)

        fragment.setProgressVisible(true)

        // retryPending is set by onFiltersSelected, so a retry after a filter submit repeats the
        // filtered query instead of reloading the page.
        if (fragment.retryPending) {
            fragment.loadFilteredContent()
        } else {

            // Without a pending filter retry, the whole page is reloaded with reset false.
            fragment.loadSdkThenRequest(false)
        }

    }


    /**
     * Writes the text under the box at filterIndex; any other index, such as -1 before a box is
     * clicked, clears all three subtitles.
     */
    fun updateFilterText(inputText: String) {
        when (filterIndex) {
            (0) -> {
                filter1SubTitle.text = inputText
            }
            (1) -> {
                filter2SubTitle.text = inputText
            }
            (2) -> {
                filter3SubTitle.text = inputText
            }
            else -> {
                filter1SubTitle.text = ""
                filter2SubTitle.text = ""
                filter3SubTitle.text = ""
            }
        }
    }

    /**
     * Returns a RowScrollListener for row pages and a GridScrollListener for the grid, both built
     * from this fragment and layoutManager.
     */
    fun createScrollListener(isGrid: Boolean): EndlessScrollListener {
        return if (!isGrid) {
            RowScrollListener(this, layoutManager)

        } else {
            GridScrollListener(this, layoutManager)
        }
    }

    /**
     * Fetches section data for a comma-joined list of codes, only when reset is true. Each
     * returned item is matched by its section key to a pending entry in sections or
     * deferredSections; a match with cards appends a row built from that pending section's name,
     * type, controls and code. The rows are then pushed to the controller and the code index is
     * rebuilt.
     */
    fun requestSectionData(loadMoreSectionCodes: String, reset: Boolean) {
        if (reset) {

            OttSdkBridge.getPageSectionContent(
                activity!!,
                pagePath,
                loadMoreSectionCodes,
                -1,
                AppConstants.maxItems,
                null,
                getCategoryParam(),
                object : ApiStatusListener {
                    override fun onSuccess(response: Any?) {

                        val sections = response as MutableList<Section.SectionData>?

                        if (sections != null && sections.size >= 1) {
                            // One holder is reused for every returned item; it only carries the
                            // item's data for the key comparisons below.
                            val holder = Section()
                            for (i in 0 until sections.size) {
                                holder.sectionData = sections[i]
                                if (this@HomeFragment.sections.size > 0) {
                                    var section_index_ = -1
                                    for (j in this@HomeFragment.sections.indices) {
                                        // The first pending section with an equal key wins, and
                                        // its index in sections becomes the header id, so ids
                                        // follow the pending list rather than row positions.
                                        if (this@HomeFragment.sections[j].sectionData.section
                                            == holder.sectionData.section) {
                                            section_index_ = j
                                            break
                                        }
                                    }

                                    if (section_index_ >= 0) {
                                        Logger2.debug(
                                            "HomeFragment",
                                            "requestSectionData : " + this@HomeFragment.sections[section_index_].sectionInfo.code)
                                        if (pageType != null && pageType === PageType.Details) {
                                            Logger2.debug("HomeFragment", "111")

                                            if (holder.sectionData != null && holder.sectionData.myRecoTrackingId != null) {
                                                recoTrackingId = holder.sectionData.myRecoTrackingId
                                            }
                                            if (sections[i].cards.size > 0) {

                                                val headerItemWithControls = HeaderItemWithControls(
                                                    section_index_.toLong(),
                                                    this@HomeFragment.sections[section_index_].sectionInfo.name,
                                                    pagePath,
                                                    this@HomeFragment.sections[section_index_].sectionInfo.dataType,
                                                    this@HomeFragment.sections[section_index_].sectionControls,
                                                    this@HomeFragment.sections[section_index_].sectionInfo.clevertapContentType,
                                                    recoTrackingId
                                                )
                                                val row = HeaderRow(
                                                    "section",
                                                    headerItemWithControls,
                                                    sections[i].cards,
                                                    this@HomeFragment.sections[section_index_].sectionInfo.code
                                                )
                                                // New rows go to the end of rows in response order,
                                                // not at their pane positions.
                                                rows.add(row)
                                            }
                                        } else {
                                            Logger2.debug("HomeFragment", "222")
                                            if (sections[i].cards.size > 0) {
                                                Logger2.debug("HomeFragment", "333")
                                                if (sections[i] != null && sections[i].myRecoTrackingId != null) {
                                                    recoTrackingId = sections[i].myRecoTrackingId
                                                }
                                                val headerItemWithControls = HeaderItemWithControls(
                                                    section_index_.toLong(),
                                                    this@HomeFragment.sections[section_index_].sectionInfo.name,
                                                    pagePath,
                                                    this@HomeFragment.sections[section_index_].sectionInfo.dataType,
                                                    this@HomeFragment.sections[section_index_].sectionControls,
                                                    this@HomeFragment.sections[section_index_].sectionInfo.clevertapContentType,
                                                    recoTrackingId

                                                )

                                                val row = HeaderRow(
                                                    "section",
                                                    headerItemWithControls,
                                                    sections[i].cards,
                                                    this@HomeFragment.sections[section_index_].sectionInfo.code
                                                )
                                                rows.add(row)
                                            }
                                        }
                                    }
                                }
                                // This check runs independently of the one above, so an item whose
                                // key appears in both lists adds two rows.
                                if (deferredSections.size > 0) {
                                    Logger2.debug("HomeFragment", "444")
                                    var d_index = -1
                                    for (j in deferredSections.indices) {
                                        if (deferredSections[j].sectionData.section
                                            == holder.sectionData.section
                                        ) {
                                            d_index = j
                                            break
                                        }
                                    }
                                    if (d_index >= 0) {
                                        try {
                                            Logger2.debug("HomeFragment", "555")
                                            if (pageType != null && pageType === PageType.Details) {

                                                if (sections[i].cards.size > 0) {
                                                    if (sections[i] != null && sections[i].myRecoTrackingId != null) {
                                                        recoTrackingId = sections[i].myRecoTrackingId
                                                    }
                                                    val headerItemWithControls = HeaderItemWithControls(
                                                        d_index.toLong(),
                                                        deferredSections[d_index].sectionInfo.name,
                                                        pagePath,
                                                        deferredSections[d_index].sectionInfo.dataType,
                                                        deferredSections[d_index].sectionControls,
                                                        deferredSections[d_index].sectionInfo.clevertapContentType,
                                                        recoTrackingId
                                                    )
                                                    val row = HeaderRow(
                                                        "section",
                                                        headerItemWithControls,
                                                        sections[i].cards,
                                                        deferredSections[d_index].sectionInfo.code
                                                    )
                                                    rows.add(row)
                                                }
                                            } else {
                                                Logger2.debug("HomeFragment", "666")
                                                Logger2.debug(
                                                    "HomeFragment",
                                                    "requestSectionDataDelay : " + deferredSections[d_index].sectionInfo.code
                                                )
                                                if (sections[i].cards.size > 0) {
                                                    Logger2.debug("HomeFragment", "777")
                                                    if (sections[i] != null && sections[i].myRecoTrackingId != null) {
                                                        recoTrackingId = sections[i].myRecoTrackingId
                                                    }

                                                    val headerItemWithControls = HeaderItemWithControls(
                                                        d_index.toLong(),
                                                        deferredSections[d_index].sectionInfo.name,
                                                        pagePath,
                                                        deferredSections[d_index].sectionInfo.dataType,
                                                        deferredSections[d_index].sectionControls,
                                                        deferredSections[d_index].sectionInfo.clevertapContentType,
                                                        recoTrackingId
                                                    )
                                                    val row = HeaderRow(
                                                        "section",
                                                        headerItemWithControls,
                                                        sections[i].cards,
                                                        deferredSections[d_index].sectionInfo.code
                                                    )
                                                    rows.add(row)
                                                }

                                            }

                                        } catch (e: IndexOutOfBoundsException) {

                                        }

                                    }


                                }
                            }
                            Logger2.debug(simpleName, "listOfSize=" + rows.size)
                            // Pushes the grown rows flagged as having more; when the adapter then
                            // holds exactly one more model than rows, they are sent again with
                            // false.
                            rowController!!.setData(rows, true)
                            Logger2.debug(
                                simpleName,
                                "copyOfModels size = " + rowController!!.adapter.copyOfModels.size
                            )
                            stopRefreshing()
                            if (rows.size + 1 == rowController!!.adapter.copyOfModels.size) {
                                Logger2.debug(
                                    simpleName,
                                    "copyOfModels size = " + rowController!!.adapter.copyOfModels.size
                                )
                                rowController!!.setData(rows, false)
                            }

                            // Row positions may have changed, so the code index is rebuilt after
                            // the new rows.
                            buildSectionIndex()
                        }


                    }


                    // A failed batch leaves the rows unchanged and only hides the progress view.
                    override fun onFailure(error: Error?) {
                        setProgressVisible(false)
                        Logger2.debug(simpleName, "on failure")
                    }

                })
        }


    }

    /**
     * Catchup pages send no category; every other path sends the content filter chosen in
     * NavigationUtils.
     */
    fun getCategoryParam(): String? {
        return if (!pagePath!!.startsWith("catchup")) {
            NavigationUtils.getSelectedContentFilter(activity)
        } else {
            null
        }


    }

    /**
     * Shows one box per filter up to three and hides the bar when there are none or filters is
     * null. Each subtitle is the "apply" string followed by the filter's title. With more than
     * three filters, only the first three get boxes; for example, two filters named Sort and Genre
     * show the first two boxes.
     */
    @SuppressLint("SetTextI18n")
    fun updateFilterViews() {
        if (filters != null && filters!!.size >= 0) {
            when (filters!!.size) {
                (0) -> {
                    menuLayout.visibility = View.GONE
                }
                (1) -> {
                    menuLayout.visibility = View.VISIBLE
                    sortMenuContainer.visibility = View.VISIBLE
                    categoryMenuContainer.visibility = View.GONE
                    genreMenuContainer.visibility = View.GONE

                    filter1Title.text = filters!![0].title
                    filter1SubTitle.text =
                        activity!!.resources.getString(R.string.apply) + " " + filters!![0].title
                }
                (2) -> {
                    menuLayout.visibility = View.VISIBLE
                    sortMenuContainer.visibility = View.VISIBLE
                    categoryMenuContainer.visibility = View.VISIBLE
                    genreMenuContainer.visibility = View.GONE

                    filter1Title.text = filters!![0].title
                    filter1SubTitle.text =
                        activity!!.resources.getString(R.string.apply) + " " + filters!![0].title

                    filter2Title.text = filters!![1].title
                    filter2SubTitle.text =
                        activity!!.resources.getString(R.string.apply) + " " + filters!![1].title
                }
                (3) -> {
                    menuLayout.visibility = View.VISIBLE
                    sortMenuContainer.visibility = View.VISIBLE
                    categoryMenuContainer.visibility = View.VISIBLE
                    genreMenuContainer.visibility = View.VISIBLE

                    filter1Title.text = filters!![0].title
                    filter1SubTitle.text =
                        activity!!.resources.getString(R.string.apply) + " " + filters!![0].title

                    filter2Title.text = filters!![1].title
                    filter2SubTitle.text =
                        activity!!.resources.getString(R.string.apply) + " " + filters!![1].title

                    filter3Title.text = filters!![2].title
                    filter3SubTitle.text =
                        activity!!.resources.getString(R.string.apply) + " " + filters!![2].title
                }
                else -> {
                    menuLayout.visibility = View.VISIBLE
                    sortMenuContainer.visibility = View.VISIBLE
                    categoryMenuContainer.visibility = View.VISIBLE
                    genreMenuContainer.visibility = View.VISIBLE

                    filter1Title.text = filters!![0].title
                    filter1SubTitle.text =
                        activity!!.resources.getString(R.string.apply) + " " + filters!![0].title

                    filter2Title.text = filters!![1].title
                    filter2SubTitle.text =
                        activity!!.resources.getString(R.string.apply) + " " + filters!![1].title

                    filter3Title.text = filters!![2].title
                    filter3SubTitle.text =
                        activity!!.resources.getString(R.string.apply) + " " + filters!![2].title

                }
            }

        } else {
            menuLayout.visibility = View.GONE
        }
    }

    /**
     * Resets the paging state and the row lists, then reloads the page with reset false, which
     * clears rows and pending sections again before requesting. The swipe spinner is turned on
     * first, and the progress view is shown after the request has started.
     */
    fun refreshContent() {
        swipeRefreshLayout?.isRefreshing = true

        hasMoreData = true
        loadMoreIndex = -1
        setContentVisible(true)
        sections.clear()
        deferredSections.clear()
        rows.clear()
        recycledViewPool.clear()
        scrollListener?.resetState()
        loadSdkThenRequest(false)
        setProgressVisible(true)
    }

    /**
     * Shows the content, hides the progress view and stops the swipe spinner; it is called after
     * each successful render.
     */
    fun stopRefreshing() {
        setContentVisible(true)
        setProgressVisible(false)
        swipeRefreshLayout.setRefreshing(false)
    }
}
