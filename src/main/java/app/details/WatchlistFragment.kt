/*
 * Shows the logged-in user's favourites as a list of cards that loads more pages as the user
 * scrolls: two grid columns on tablets, one linear column otherwise. onAttach stores the host
 * activity and toolbar host, onCreateView builds the RecyclerView and its paging listener, and
 * onActivityCreated builds the ListController, starts the first load or a login retry prompt, and
 * then reads the bundle arguments. Every response feeds the shared cards list, and lastIndex and
 * hasMoreData record where the next page starts. submitCards hands that list to the controller.
 * The companion object's private helpers let the anonymous listeners read and change the
 * fragment's fields.
 */
package app.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import callbacks.CardClickListener
import callbacks.RetryListener
import callbacks.ToolbarHost
import com.evberen.ott.controllers.ListController
import com.evberen.ott.widget.HeaderItemWithControls
import com.evberen.ottsdk.model.Card
import com.evberen.ottsdk.model.Error
import com.evberen.ottsdk.model.Section
import com.evberen.scope.R
import app.utils.AppConstants
import app.utils.AppKeys
import app.utils.EndlessScrollListener
import common.Logger2
import app.utils.NavigationUtils
import app.utils.OttSdkBridge
import app.utils.SpacingItemDecoration
import java.io.Serializable

/**
 * Lifecycle order matters: onAttach sets hostActivity and pageHost, onCreateView sets recyclerView
 * and both layout managers, and onActivityCreated sets listController. Later code dereferences
 * these with !!, so calling it before those steps throws a NullPointerException.
 */
class WatchlistFragment : ErrorStateFragment() { 
    private var linearLayoutManager: LinearLayoutManager? = null
    private var gridLayoutManager: GridLayoutManager? = null
    private var hostActivity: FragmentActivity? = null
    private var listController: ListController? = null
    /**
     * Set from the first section of each response, or from a Section argument. When false,
     * onLoadMore only hides progress, and submitCards passes false as the third setData argument.
     */
    private var hasMoreData = false
    /**
     * Breadcrumb path. A card click appends ">" plus parentCode for the click's duration and then
     * restores it. For example, "Home" with parentCode "Watchlist" becomes "Home>Watchlist" only
     * while that click is handled.
     */
    private var navigationSource: String? = ""
    /**
     * Tap debounce flag: cleared on each card tap and set back by enableClickRunnable 1000 ms
     * later, so further taps within that second are ignored.
     */
    private var clickEnabled = true
    private val logTag = WatchlistFragment::class.java.simpleName

    /**
     * Read from the "Clever_Tap_Data" argument. Its "Navigation_From" and "Event_Name" entries
     * replace navigationSource and eventName, and it travels with every card click.
     */
    private var cleverTapData: HashMap<String, String>? = null
    private var eventName: String? = ""
    private var sectionCode: String? = null


    private var eventType = ""
    private var pageName = ""

    /**
     * Backing list handed to listController.setData. A full load clears and refills it, a page
     * load appends to it, and onSectionClick type 1 removes one entry from it.
     */
    private val cards = ArrayList<Any?>()
    private var parentId = ""

    private var parentCode: String? = ""
    private var recyclerView: RecyclerView? = null
    private var headerControls: HeaderItemWithControls? = null
    private var contentObject: Any? = null
    private var recycledViewPool: RecyclerView.RecycledViewPool? = null
    private var displayMetrics: DisplayMetrics? = null
    /**
     * Start offset for the next page request, taken from the last response. If a response reports
     * 40, the next scroll asks for items from 40 with pageSize 20.
     */
    private var lastIndex = 0
    private var isSectionContent = false
    private var pageHost: ToolbarHost? = null
    /**
     * Index of the last clicked card, kept as a String; onSectionClick type 1 parses it with toInt
     * to remove that card. Tapping the third card stores "2".
     */
    private var position = "0"

    /**
     * Number of items requested per page load.
     */
    private val pageSize = 20


    /**
     * Builds the list view, shares one RecycledViewPool with the RecyclerView, picks the layout
     * manager from the isTablet resource and shows progress until the first load callback hides
     * it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_linear, container, false)
        recyclerView = view.findViewById<View>(R.id.fragment_recycler_view) as RecyclerView
        bindViews(view)
        linearLayoutManager = LinearLayoutManager(hostActivity)
        gridLayoutManager = GridLayoutManager(hostActivity, 2)
        recycledViewPool = RecyclerView.RecycledViewPool()
        recyclerView!!.addItemDecoration(SpacingItemDecoration(5, 5, 5, 20, false))
        recyclerView!!.setRecycledViewPool(recycledViewPool)
        if (resources.getBoolean(R.bool.isTablet))
            recyclerView!!.layoutManager = gridLayoutManager
        else
            recyclerView!!.layoutManager = linearLayoutManager
        // The scroll listener is bound to the layout manager in use, the grid on tablets and the
        // linear one otherwise. Paging stops once hasMoreData is false.
        recyclerView!!.addOnScrollListener(object : EndlessScrollListener(if (resources.getBoolean(R.bool.isTablet)) gridLayoutManager else linearLayoutManager) {
            // Called by EndlessScrollListener near the end of the list. totalItemCount is only
            // logged, and the request offset comes from lastIndex instead.
            override fun onLoadMore(totalItemCount: Int, view: RecyclerView) {
                Logger2.log(WatchlistFragment::class.java.name, "Scroll Listener :total item count" + totalItemCount)
                if (hasMoreData)
                    loadCards(true)
                else
                    setProgressVisible(false)
            }
        })
        setProgressVisible(true)
        return view
    }

    /**
     * Toolbar state is applied again on every resume, because the host is shared with other
     * screens. The title is whatever AppKeys holds: "Watchlist" from onAttach, or a header
     * argument's title.
     */
    override fun onResume() {
        super.onResume()
        pageHost!!.setToolbarVisible(true, 0, false)
        pageHost!!.setSearchVisible(false, false)
        pageHost!!.setLogoVisible(false)
        pageHost!!.setMenuVisible(false)
        pageHost!!.setTitle(AppKeys.getCurrentValue())
    }

    /**
     * Retry action for the logged-out and error states. It checks again for a logged user; if
     * there is still none it shows the connection error again with itself as the listener, so the
     * user can retry any number of times.
     */
    private var loginCallback: RetryListener = object : RetryListener {
        override fun onRetry() {
            setProgressVisible(true)
            val sdk = OttSdkBridge.getSdk(getFragmentActivity(this@WatchlistFragment)!!)
            if (sdk!!.preferenceManager.loggedUser != null) {
                loadCards(false)
            } else {
                showConnectionError(true, this)
            }
        }
    }

    /**
     * With page true, appends the next pageSize items starting at lastIndex. With false, fetches
     * the whole list, replaces cards and shows the empty state when nothing comes back. Only the
     * first Section.SectionData of a response is used, and both callbacks stop early once
     * getFragmentActivity returns null.
     */
    fun loadCards(page: Boolean) {
        if (page) {
            OttSdkBridge.getUserFavouritesPage(hostActivity!!, lastIndex, pageSize, object : OttSdkBridge.ApiStatusListener {
                override fun onFailure(error: Error?) {
                    if (getFragmentActivity(this@WatchlistFragment) == null)
                        return
                    setProgressVisible(false)
                    if (!page)
                        showError(true, error!!.getMessage(), "")
                    Logger2.log(getLogTag(this@WatchlistFragment), "on failure")
                }

                override fun onSuccess(data: Any?) {
                    // Unchecked cast: a non-null value that is not a List throws
                    // ClassCastException here, while null passes as null.
                    val sectionSDKItemList = data as List<Section.SectionData>?
                    if (getFragmentActivity(this@WatchlistFragment) == null)
                        return
                    setProgressVisible(false)
                    // A null or empty response only hides progress; cards, lastIndex and
                    // hasMoreData keep their earlier values.
                    if (sectionSDKItemList != null && sectionSDKItemList.size >= 1) {
                        setLastIndex(this@WatchlistFragment, sectionSDKItemList[0].getLastIndex().toInt())
                        setHasMoreData(this@WatchlistFragment, sectionSDKItemList[0].hasMoreData)
                        // Appends to what is already shown, then re-applies the layout manager and
                        // resubmits the whole list.
                        getCards3(this@WatchlistFragment).addAll(sectionSDKItemList[0].getCards())
                        refreshLayoutManager(this@WatchlistFragment)
                        refreshCards(this@WatchlistFragment)
                    }
                }
            })
        } else {
            OttSdkBridge.getUserFavourites(hostActivity!!, object : OttSdkBridge.ApiStatusListener {
                override fun onFailure(error: Error?) {
                    if (getFragmentActivity(this@WatchlistFragment) == null)
                        return
                    setProgressVisible(false)
                    if (!page)
                        showError(true, error!!.getMessage(), "")
                    Logger2.log(getLogTag(this@WatchlistFragment), "on failure")
                }

                override fun onSuccess(data: Any?) {
                    val sectionSDKItemList = data as List<Section.SectionData>?
                    if (getFragmentActivity(this@WatchlistFragment) == null)
                        return
                    setProgressVisible(false)
                    if (sectionSDKItemList != null && sectionSDKItemList.size >= 1) {
                        setLastIndex(this@WatchlistFragment, sectionSDKItemList[0].getLastIndex().toInt())
                        setHasMoreData(this@WatchlistFragment, sectionSDKItemList[0].hasMoreData)
                        // A full load clears first, so a reload never shows a card twice.
                        getCards3(this@WatchlistFragment).clear()
                        getCards3(this@WatchlistFragment).addAll(sectionSDKItemList[0].getCards())
                        // If the returned section holds no cards, the empty-state view is shown
                        // and the old adapter data is not resubmitted.
                        if (getCards3(this@WatchlistFragment) != null && getCards3(this@WatchlistFragment).size >= 1) {
                            setErrorLayoutVisible(false)
                            refreshLayoutManager(this@WatchlistFragment)
                            refreshCards(this@WatchlistFragment)
                        } else {
                            showWatchlistEmpty(true, "", "", null)
                        }
                    }
                }
            })
        }
    }

    /**
     * Clears the shared view pool and detaches the adapter before attaching the controller's
     * adapter, so no views recycled under the old adapter are reused.
     */
    fun setRowController(rowController: ListController) {
        recycledViewPool!!.clear()
        recyclerView!!.setAdapter(null)
        rowController?.let { recyclerView?.setAdapter(it.getAdapter()) }

    }

    /**
     * The layout manager is picked again from isTablet, because that resource can differ with the
     * new configuration. The linearLayoutManager guard skips this before onCreateView. swapAdapter
     * with false keeps the existing views instead of forcing them to be removed and recycled.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (linearLayoutManager != null) {
            applyLayoutManager()
            if (listController != null) {
                recyclerView!!.swapAdapter(listController!!.getAdapter(), false)
            }
        }
    }

    /**
     * Creates the controller, starts the first load (or the login prompt), then reads the
     * arguments and finally attaches the adapter. The load is asynchronous, so its callback runs
     * after argument parsing has finished.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val bundle = arguments
        displayMetrics = DisplayMetrics()
        hostActivity!!.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics)
        listController = ListController(object : CardClickListener {
            // position is zero-based from the controller. Analytics calls receive position + 1, so
            // the first card is reported as 1.
            override fun onItemSelected(data: Any?, position: Int, eventName: String?, EventType: Int) {
                if (!isClickEnabled(this@WatchlistFragment))
                    return
                setClickEnabled(this@WatchlistFragment, false)
                // The runnable is posted before the try block, so clicks are enabled again even if
                // handling below throws.
                getHandler(this@WatchlistFragment).postDelayed(getEnableClickRunnable(this@WatchlistFragment), 1000)
                try {
                    if (data is Card) {
                        val nav_temp = getNavigationSource(this@WatchlistFragment)
                        setNavigationSource(this@WatchlistFragment, getNavigationSource(this@WatchlistFragment) + ">" + getParentCode(this@WatchlistFragment))
                        if (getNavigationSource(this@WatchlistFragment) != null && getNavigationSource(this@WatchlistFragment)!!.contains(AnalyticsTracker.catchupMenuScreen)) {
                            if (getCleverTapData(this@WatchlistFragment) == null) {
                                setCleverTapData(this@WatchlistFragment, HashMap<String, String>())
                            }
                            // Filled only when the path includes catchupMenuScreen. A tap on the
                            // first card records Content_Position "1".
                            getCleverTapData(this@WatchlistFragment)!!.put("Section_Position", "" + AppConstants.defaultCount)
                            getCleverTapData(this@WatchlistFragment)!!.put("Section_Name", "" + AppConstants.emptyString)
                            getCleverTapData(this@WatchlistFragment)!!.put("Content_Position", "" + (position + 1))
                        }


                        setPosition(this@WatchlistFragment, "" + position)
                        // A non-blank eventName, usually from the arguments' map, is used as is.
                        // Otherwise one is derived below.
                        if (this@WatchlistFragment.eventName != null && !this@WatchlistFragment.eventName!!.trim { it <= ' ' }.isEmpty()) {
                            NavigationUtils.handleCardClick(this@WatchlistFragment, getFragmentActivity(this@WatchlistFragment), data, getNavigationSource(this@WatchlistFragment), getCleverTapData(this@WatchlistFragment), this, 1, (position + 1), "")
                            AnalyticsTracker.getInstance().trackContentView(this@WatchlistFragment.pageName,
                                    data, getNavigationSource(this@WatchlistFragment), "",
                                    0, (position + 1), false, this@WatchlistFragment.eventName, true, eventType)
                        } else {
                            // The derived name is stored on the fragment, so later clicks take the
                            // non-blank branch above. For example, with no catchup or tvShows
                            // marker, "Home>Watchlist" yields "Home".
                            if (getNavigationSource(this@WatchlistFragment)!!.contains(AnalyticsTracker.catchupMenuScreen)) {
                                this@WatchlistFragment.eventName = AnalyticsTracker.catchUpDetailsScreen
                            } else if (getNavigationSource(this@WatchlistFragment)!!.contains(AnalyticsTracker.tvShowsMenuScreen)) {
                                this@WatchlistFragment.eventName = AnalyticsTracker.episodesScreen
                            } else if (this@WatchlistFragment.eventName == null || this@WatchlistFragment.eventName!!.length == 0) {
                                this@WatchlistFragment.eventName = getNavigationSource(this@WatchlistFragment)!!.split(">".toRegex()).toTypedArray()[0]

                            }
                            NavigationUtils.handleCardClick(this@WatchlistFragment, getFragmentActivity(this@WatchlistFragment), data, getNavigationSource(this@WatchlistFragment), getCleverTapData(this@WatchlistFragment), this, 1, (position + 1), "")//Content_Position

                            AnalyticsTracker.getInstance().trackContentView(this@WatchlistFragment.pageName,
                                    data, getNavigationSource(this@WatchlistFragment), "",
                                    0, (position + 1), false, this@WatchlistFragment.eventName, true, eventType)
                        }

                        // Restoring the saved path keeps segments from piling up over repeated
                        // clicks.
                        setNavigationSource(this@WatchlistFragment, nav_temp)

                    }
                } catch (e: java.lang.Exception) {
                    Logger2.log("error", "" + e.message)
                }
            }

            override fun onSelectionCleared(headerItem: Any?) {


            }

            // Type 1 removes the card at the stored position, shows the empty state if none are
            // left, and resubmits the list. Type 2 reloads everything and resets the stored
            // position to "0".
            override fun onSectionClick(data: Any?, position: Int, view: View?, type: Int) {
                if (type == 1) {
                    getCards3(this@WatchlistFragment).removeAt(getPosition(this@WatchlistFragment).toInt())
                    if (getCards3(this@WatchlistFragment).size < 1)
                        showWatchlistEmpty(true, "", "", null)
                    refreshCards(this@WatchlistFragment)

                } else if (type == 2) {
                    loadCards(false)
                    setPosition(this@WatchlistFragment, "0")
                }
            }

        }, parentId)
        // The login check happens before the arguments are read, so a logged-out user sees the
        // retry prompt even when a Section argument fills the list below.
        val sdk = OttSdkBridge.getSdk(hostActivity!!)
        if (sdk!!.preferenceManager.loggedUser != null) {
            loadCards(false)
        } else {
            showConnectionError(true, loginCallback)
        }
        if (bundle != null) {
            if (bundle.containsKey(AppKeys.SECTION_DATA)) {
                val data = bundle.getParcelable<Parcelable>(AppKeys.SECTION_DATA)
                if (bundle.containsKey(AppKeys.PAGE_PATH))
                    parentId = "" + bundle.getString(AppKeys.PAGE_PATH)
                if (bundle.containsKey(AppKeys.CHANNEL_NAME))
                    eventType = bundle.getString(AppKeys.CHANNEL_NAME)!!
                if (bundle.containsKey(AppKeys.SEASON_NAME))
                    pageName = bundle.getString(AppKeys.SEASON_NAME)!!
                // A Section argument seeds cards, lastIndex and hasMoreData and renders them at
                // once. The full load already started may later clear and replace them.
                if (data is Section) {
                    isSectionContent = true
                    contentObject = data
                    lastIndex = data.sectionData.lastIndex.toInt()
                    hasMoreData = (contentObject as Section).sectionData.hasMoreData
                    if (data.getSectionData() != null) {
                        if (cards != null) {
                            cards.clear()
                        }
                        cards.addAll(data.getSectionData().getCards())
                        sectionCode = (contentObject as Section).getSectionInfo().getCode()
                        applyLayoutManager()
                        submitCards()
                        setProgressVisible(false)
                        val count = cards.size
                    }
                } else if (data is HeaderItemWithControls) {
                    isSectionContent = false
                    headerControls = data as HeaderItemWithControls?
                    if (headerControls != null) {
                        // A header bundle changes only the shared current title, which onResume later
                        // sets as the toolbar title.
                        AppKeys.setCurrentValue(headerControls!!.getTitle())
                    }
                }
            }
            if (bundle.containsKey(AppKeys.SCREEN_TITLE))
                parentCode = "" + bundle.getString(AppKeys.SCREEN_TITLE)
            // navigationSource from NAV_FROM_PATH is replaced below whenever a Clever_Tap_Data map
            // is present. If the map lacks "Navigation_From", the value becomes null.
            if (bundle.containsKey(AppKeys.NAV_FROM_PATH)) {
                navigationSource = "" + bundle.getString(AppKeys.NAV_FROM_PATH)
            }
            if (bundle.containsKey("Clever_Tap_Data")) {
                val this_cleverTapData: Serializable? = bundle.getSerializable("Clever_Tap_Data")
                if (this_cleverTapData is HashMap<*, *>) {
                    cleverTapData = this_cleverTapData as HashMap<String, String>?
                }
                if (cleverTapData != null) {
                    navigationSource = cleverTapData!!.get("Navigation_From")
                }
                if (cleverTapData != null) {
                    eventName = cleverTapData!!.get("Event_Name")
                }
            }
        }
        // Attaching the adapter last lets the controller show any cards submitted from a Section
        // argument.
        setRowController(listController!!)
    }

    /**
     * Only request code 15 with RESULT_OK triggers a fresh full load after hiding the error
     * layout. Any other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 15 && resultCode == Activity.RESULT_OK) {
            setErrorLayoutVisible(false)
            loadCards(false)
        }
    }

    /**
     * Runs before onCreateView, so hostActivity is ready when the layout managers are built. It
     * also resets the shared title to "Watchlist" each time the fragment attaches.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostActivity = activity
        // The host context must implement ToolbarHost, or this cast throws. onResume dereferences
        // pageHost without a null check.
        pageHost = context as ToolbarHost?
        AppKeys.setCurrentValue("Watchlist")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * Accessors for the analytics values read from the arguments or derived on click.
     */
    fun getEventType(): String? {
        return eventType
    }

    fun getEventName(): String? {
        return eventName
    }

    fun getPageName(): String? {
        return pageName
    }

    fun setEventName(eventName: String) {
        this.eventName = eventName
    }


    /**
     * Every error message is shown through showContentNotFound, with loginCallback as its retry
     * action.
     */
    fun showError(b: Boolean, message: String?, option: String) {
        showContentNotFound(b, message, option, loginCallback)
    }

    /**
     * The third setData argument is true only when cards is non-empty and hasMoreData holds. The
     * follow-up check resubmits with false whenever the adapter's copyOfModels count is exactly
     * one more than cards, e.g. 20 cards and 21 models.
     */
    private fun submitCards() {
        if (cards.size > 0 && hasMoreData)
            listController!!.setData(cards, AppKeys.VIEW_TYPE_TERTIARY, true)
        else
            listController!!.setData(cards, AppKeys.VIEW_TYPE_TERTIARY, false)
        if (cards != null && cards.size + 1 == listController!!.getAdapter().copyOfModels.size) {
            listController!!.setData(cards, AppKeys.VIEW_TYPE_TERTIARY, false)
        }
    }

    /**
     * Sets the manager picked by isTablet, then asks for a redraw and a new layout pass so the
     * list is re-measured.
     */
    private fun applyLayoutManager() {
        if (resources.getBoolean(R.bool.isTablet))
            recyclerView!!.setLayoutManager(gridLayoutManager)
        else
            recyclerView!!.setLayoutManager(linearLayoutManager)
        recyclerView!!.postInvalidate()
        // linearLayoutManager must have been created, which happens in onCreateView, before this runs.
        linearLayoutManager!!.requestLayout()
    }

    /**
     * Accessors that take the fragment explicitly, so the anonymous listeners reach its private
     * state through them and not through their own receivers.
     */
    companion object {

        private fun getCards3(f: WatchlistFragment): ArrayList<Any?> {
            return f.cards
        }

        private fun getFragmentActivity(f: WatchlistFragment): FragmentActivity? {
            return f.hostActivity
        }
        private fun setHasMoreData(f: WatchlistFragment,
                                   hasMoreItems: Boolean) {
            f.hasMoreData = hasMoreItems
        }
        private fun setLastIndex(f: WatchlistFragment,
                                 lastIndex1: Int) {
            f.lastIndex = lastIndex1
        }
        private fun getCleverTapData(f: WatchlistFragment): HashMap<String, String>? {
            return f.cleverTapData
        }
        private fun setCleverTapData(f: WatchlistFragment,
                                     cleverTapData: HashMap<String, String>?) {
            f.cleverTapData = cleverTapData
        }
        private fun getNavigationSource(f: WatchlistFragment): String? {
            return f.navigationSource
        }
        private fun setNavigationSource(f: WatchlistFragment,
                                        NavigationSource: String?) {
            f.navigationSource = NavigationSource
        }
        private fun getPosition(f: WatchlistFragment): String {
            return f.position
        }
        private fun setPosition(f: WatchlistFragment, pos: String) {
            f.position = pos
        }

        private fun getLogTag(f: WatchlistFragment): String {
            return f.logTag
        }
        private fun refreshLayoutManager(f: WatchlistFragment) {
            f.applyLayoutManager()
        }
        private fun refreshCards(f: WatchlistFragment) {
            f.submitCards()
        }
        private fun getParentCode(f: WatchlistFragment): String? {
            return f.parentCode
        }
        private fun isClickEnabled(f: WatchlistFragment): Boolean {
            return f.clickEnabled
        }
        private fun setClickEnabled(f: WatchlistFragment,
                                    clickEnabled1: Boolean) {
            f.clickEnabled = clickEnabled1
        }
        /**
         * Handler and runnable used for the one-second click debounce.
         */
        private fun getEnableClickRunnable(f: WatchlistFragment) = f.enableClickRunnable
        private fun getHandler(f: WatchlistFragment) = f.handler
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, and the
     * runnable runs there.
     */
    private val handler = Handler()
    /**
     * Resets the debounce flag that onItemSelected clears.
     */
    private val enableClickRunnable = Runnable { clickEnabled = true }

}
