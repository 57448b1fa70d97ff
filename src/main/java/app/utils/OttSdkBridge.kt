/*
 * Wraps the OTT SDK's user, media catalog, application and status managers behind static entry
 * points that take an Activity and an ApiStatusListener. A typical call gets the SDK from getSdk,
 * which returns the existing singleton or builds one for phone or tablet. It then records a
 * Crashlytics breadcrumb, turns off the RestAdapter cache switch and hands the request to a
 * manager along with a small nested callback. Most callbacks log a second breadcrumb for the
 * outcome, then forward the typed result or Error to the listener as Any?, so callers must cast
 * the data back to the type that callback declares. initSdk is the only path that reports start-up
 * progress; the rest fall back to createSdk when no singleton exists.
 */
package app.utils

import android.app.Activity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.evberen.ottsdk.ContentFilterWithImage
import com.evberen.ottsdk.OttSDK
import com.evberen.ottsdk.enums.Device
import com.evberen.ottsdk.managers.Application.AppManager.AppManagerCallback
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager.MediaCatalogCallback
import com.evberen.ottsdk.managers.Status.StatusManager
import com.evberen.ottsdk.managers.User.UserManager.UserCallback
import com.evberen.ottsdk.model.BottomTemplate
import com.evberen.ottsdk.model.BottomTemplateInfo
import com.evberen.ottsdk.model.Card
import com.evberen.ottsdk.model.ContentPage
import com.evberen.ottsdk.model.Country
import com.evberen.ottsdk.model.EPG
import com.evberen.ottsdk.model.Error
import com.evberen.ottsdk.model.FormData
import com.evberen.ottsdk.model.RecentPopularSearchResponse
import com.evberen.ottsdk.model.RecoEventResponse
import com.evberen.ottsdk.model.SearchCategoryData
import com.evberen.ottsdk.model.SessionInfo
import com.evberen.ottsdk.model.Section.SectionData
import com.evberen.ottsdk.model.stream.StreamResponse
import com.evberen.ottsdk.model.user.ActivatePackage
import com.evberen.ottsdk.rest.network.RestAdapter
import com.evberen.scope.R
import org.json.JSONObject

/**
 * Holds no instance state: every entry point and callback lives in the companion object, and the
 * only shared value is the tag used as a prefix in breadcrumbs.
 */
class OttSdkBridge {

    /**
     * The single result channel for every request wrapper. data is untyped, so the receiver must
     * know which wrapper it called: for example, getUserFavourites delivers a List of SectionData,
     * fetchSessionToken a String id and getStreamContent a StreamResponse. Error may be null
     * because several SDK callbacks declare a nullable error and pass it through unchanged.
     */
    interface ApiStatusListener {
        fun onSuccess(data: Any?)
        fun onFailure(error: Error?)
    }

    /**
     * Receives the outcome of initSdk. Unlike ApiStatusListener, it also gets progress reports as
     * a Double, relayed from the SDK without rescaling, and its failure error is non-null.
     */
    interface SdkInitListener {
        fun onSuccess(result: String?)
        fun onFailure(error: Error)
        fun onProgressChanged(progress: Double)
    }

    /**
     * Holds all entry points as JVM statics, so Java callers can use OttSdkBridge.initSdk(...)
     * without going through Companion, except the few methods here that lack the annotation.
     */
    companion object {
        /**
         * Inside a companion object, this is the companion itself, so tag holds the companion's
         * simple class name, Companion. Every breadcrumb in this file starts with that text.
         */
        private val tag = this::class.java.simpleName

        /**
         * Starts the SDK with a device type and the shared configuration, and reports the outcome
         * through SdkInitCallback. Progress and the final result reach the listener only through
         * that callback; nothing is returned here.
         */
        @JvmStatic
        fun initSdk(activity: Activity?, listener: SdkInitListener?) {
            // A null activity turns the safe-call chain into null, and the !! then throws a
            // NullPointerException before any breadcrumb is logged or the SDK is touched. The
            // tablet flag comes from a boolean resource, so it follows the resource qualifiers of
            // the running configuration.
            val isTablet = activity?.resources?.getBoolean(R.bool.isTablet)!!
            FirebaseCrashlytics.getInstance().log("$tag  initSDK")
            // The same isTablet to Device mapping appears in createSdk. Keep the two in step so
            // that an SDK built lazily reports the same device type as one started here.
            OttSDK.init(activity, if (isTablet) Device.ANDROIDTAB else Device.MOBILE, SdkConfig.getConfig(), SdkInitCallback(activity, listener))
        }

        // User APIs
        @JvmStatic
        fun addUserFavourite(activity: Activity, itemId: String?, apiStatusListener: ApiStatusListener) {
            // getSdk builds a fresh instance when the singleton is missing, so this works before
            // initSdk has run. The !! only guards against createSdk itself returning null.
            val userManager = getSdk(activity)!!.userManager
            FirebaseCrashlytics.getInstance().log("$tag  addUserFavourite")
            // Every wrapper in this file except activatePackages, cancelAll and fetchSessionToken
            // flips this static switch off just before its request. Nothing in this file turns it
            // back on, so the order relative to other RestAdapter users does not matter here.
            RestAdapter.enableCache(false)
            userManager.addUserFavourite(itemId, AddFavouriteCallback(apiStatusListener))
        }

        /**
         * Mirror of addUserFavourite. The item id goes to the SDK as given, null included, and the
         * SDK's String reply is passed through to the listener.
         */
        @JvmStatic
        fun removeUserFavourite(activity: Activity, itemId: String?, apiStatusListener: ApiStatusListener) {
            val userManager = getSdk(activity)!!.userManager
            FirebaseCrashlytics.getInstance().log("$tag  removeUserFavourite")
            RestAdapter.enableCache(false)
            userManager.removeUserFavourite(itemId, RemoveFavouriteCallback(apiStatusListener))
        }

        /**
         * Fetches the whole favourites list with no paging. On success, the listener gets a List
         * of SectionData, or null if the SDK delivers none.
         */
        fun getUserFavourites(activity: Activity, apiStatusListener: ApiStatusListener) {
            FirebaseCrashlytics.getInstance().log("$tag getUserFavourites")
            val userManager = getSdk(activity)!!.userManager
            RestAdapter.enableCache(false)
            userManager.getUserFavourites(GetFavouritesCallback(apiStatusListener))
        }

        /**
         * Paged variant of getUserFavourites: offset and count are handed to the SDK unchecked. It
         * uses its own callback class, so its breadcrumbs can be told apart only by the extra
         * space after the tag.
         */
        fun getUserFavouritesPage(activity: Activity, offset: Int, count: Int, apiStatusListener: ApiStatusListener) {
            FirebaseCrashlytics.getInstance().log("$tag  getUserFavourites(Activity, offset, count)")
            val userManager = getSdk(activity)!!.userManager
            RestAdapter.enableCache(false)
            userManager.getUserFavourites(offset, count, UserFavouritesPagedCallback(apiStatusListener))
        }

        /**
         * Sends a promoter score and comment. score is forwarded as is, with no range check here,
         * so any bounds are left to the SDK or server.
         */
        @JvmStatic
        fun updatePromoterScore(activity: Activity, score: Int, comment: String, apiStatusListener: ApiStatusListener) {
            FirebaseCrashlytics.getInstance().log("$tag updatePromoterScore(Activity, score, comment)")
            val userManager = getSdk(activity)!!.userManager
            RestAdapter.enableCache(false)
            userManager.updatePromoterScore(score, comment, UpdatePromoterScoreCallback(apiStatusListener))
        }

        /**
         * Forwards only the device id. The outcome arrives through RemindLaterCallback, whose
         * success parameter is non-null.
         */
        @JvmStatic
        fun remindMeLaterPromoterScore(activity: Activity, deviceId: String, apiStatusListener: ApiStatusListener) {
            FirebaseCrashlytics.getInstance().log("$tag  remindMeLaterPromoterScore(Activity, deviceId)")
            val userManager = getSdk(activity)!!.userManager
            RestAdapter.enableCache(false)
            userManager.remindMeLaterPromoterScore(deviceId, RemindLaterCallback(apiStatusListener))
        }

        /**
         * The filter id and action strings go to the SDK's updateUserPreferences unchanged. The
         * listener receives the SDK's String reply.
         */
        fun updateFilterPreferences(activity: Activity, filterId: String?, action: String?, apiStatusListener: ApiStatusListener) {
            FirebaseCrashlytics.getInstance().log("$tag  updateFilterPreferences")
            val userManager = getSdk(activity)!!.userManager
            RestAdapter.enableCache(false)
            userManager.updateUserPreferences(filterId, action, UpdateFilterPrefsCallback(apiStatusListener))
        }

        /**
         * Same argument shape as updateFilterPreferences, but routed to updateContentRating. Its
         * breadcrumb reads "updateContentRating > onSuccess" even before the request is sent, so
         * crash logs show that text whether or not the call later succeeds.
         */
        @JvmStatic
        fun updateContentRating(activity: Activity, filterId: String?, action: String?, apiStatusListener: ApiStatusListener) {
            val userManager = getSdk(activity)!!.userManager
            FirebaseCrashlytics.getInstance().log("$tag  updateContentRating > onSuccess")
            RestAdapter.enableCache(false)
            userManager.updateContentRating(filterId, action, UpdateContentRatingCallback(apiStatusListener))
        }

        /**
         * The only wrapper that guards its call with try/catch. It also leaves the RestAdapter
         * cache switch as it is.
         */
        @JvmStatic
        fun activatePackages(activity: Activity?, packageId: String?, apiStatusListener: ApiStatusListener) {
            FirebaseCrashlytics.getInstance().log("$tag updateUserFilterPreferences")
            // A null activity makes the let produce null and the !! throw inside this block. The
            // catch below then swallows it, so the listener receives neither onSuccess nor
            // onFailure, and exceptions thrown synchronously by activatePackages end the same way.
            try {
                val userManager = activity?.let { getSdk(it) }!!.userManager
                userManager.activatePackages(packageId, ActivatePackagesCallback(apiStatusListener))
            } catch (e: Exception) {
                // failures are silently ignored
            }
        }

        // Media APIs
        @JvmStatic
        fun cancelAll(activity: Activity) {
            // Delegates straight to the media manager with no breadcrumb and no listener. Whatever
            // the manager does with requests already in flight is up to the SDK.
            val mediaManager = getSdk(activity)!!.mediaManager
            mediaManager.cancelAll()
        }

        /**
         * Posts a recommendation event as a JSONObject, null allowed. Its breadcrumbs, both here
         * and in RecoEventCallback, carry the text getContentFilters, so crash logs list it under
         * the same label as the real content-filter call.
         */
        @JvmStatic
        fun sendRecoEvent(activity: Activity, recoEvent: JSONObject?, apiStatusListener: ApiStatusListener) {
            FirebaseCrashlytics.getInstance().log("$tag  getContentFilters")
            val mediaManager = getSdk(activity)!!.mediaManager
            RestAdapter.enableCache(false)
            mediaManager.sendMyRecoEvent(recoEvent, RecoEventCallback(apiStatusListener))
        }

        /**
         * Loads every bottom template. On success, the listener gets a List of BottomTemplate
         * whose entries may be null.
         */
        @JvmStatic
        fun getAllBottomTemplates(activity: Activity, apiStatusListener: ApiStatusListener) {
            FirebaseCrashlytics.getInstance().log("$tag  getAllBottomTemplates")
            val mediaManager = getSdk(activity)!!.mediaManager
            RestAdapter.enableCache(false)
            mediaManager.getAllBottomTemplates(BottomTemplatesCallback(apiStatusListener))
        }

        /**
         * Asks for one template's details by path and item id. The two strings pass through
         * unchecked, and the listener gets a BottomTemplateInfo.
         */
        @JvmStatic
        fun getBottomTemplateInfo(activity: Activity, templatePath: String?, itemId: String?, apiStatusListener: ApiStatusListener) {
            FirebaseCrashlytics.getInstance().log("$tag  getBottomTemplateInfo")
            val mediaManager = getSdk(activity)!!.mediaManager
            RestAdapter.enableCache(false)
            mediaManager.getBottomTemplateInfo(templatePath, itemId, BottomTemplateInfoCallback(apiStatusListener))
        }

        /**
         * Calls the image-bearing variant of the content-filter request. The listener therefore
         * receives ContentFilterWithImage entries.
         */
        fun getContentFilters(activity: Activity, apiStatusListener: ApiStatusListener) {
            FirebaseCrashlytics.getInstance().log("$tag  getContentFilters")
            val mediaManager = getSdk(activity)!!.mediaManager
            RestAdapter.enableCache(false)
            mediaManager.getContentFiltersWithImage(ContentFiltersCallback(apiStatusListener))
        }

        /**
         * Uses the application manager rather than the media or user manager, with an
         * AppManagerCallback. The list of Country objects, possibly containing nulls, goes to the
         * listener.
         */
        @JvmStatic
        fun countryList(activity: Activity, apiStatusListener: ApiStatusListener) {
            val applicationManager = getSdk(activity)!!.applicationManager
            // The breadcrumb text here is signup, while CountryListCallback logs countryList;
            // search crash logs for both when tracing this call.
            FirebaseCrashlytics.getInstance().log("$tag  signup")
            RestAdapter.enableCache(false)
            applicationManager.getCountriesList(CountryListCallback(apiStatusListener))
        }

        /**
         * The SDK session's id (String) for the listener; a new session is started only when the
         * SDK holds none, so the signed-in session that the splash set up stays the user's.
         */
        @JvmStatic
        fun fetchSessionToken(activity: Activity, apiStatusListener: ApiStatusListener) {
            // Does not touch the RestAdapter cache switch, unlike the other network wrappers.
            FirebaseCrashlytics.getInstance().log("$tag  fetchSessionToken")
            // Reads the id stored in the SDK's preference manager. Both null and the empty string
            // count as having no session, so an empty stored id triggers a new session.
            val sessionId = getSdk(activity)!!.preferenceManager.sessionId
            if (!sessionId.isNullOrEmpty()) {
                // The return keeps the listener from hearing twice: with a stored id, no network
                // call is made and onSuccess fires synchronously on the calling thread.
                apiStatusListener.onSuccess(sessionId)
                return
            }
            // The SDK is fetched again here instead of reusing an earlier reference. On this path
            // the listener is called later, through SessionTokenCallback.
            val statusManager = getSdk(activity)!!.statusManager
            statusManager.generateSession(SessionTokenCallback(apiStatusListener))
        }

        /**
         * Asks the media manager for the server's date and time. The result reaches the listener
         * as a String, and any parsing is left to the caller.
         */
        @JvmStatic
        fun getDateTime(activity: Activity, apiStatusListener: ApiStatusListener) {
            FirebaseCrashlytics.getInstance().log("$tag  getDateTime")
            val mediaManager = getSdk(activity)!!.mediaManager
            RestAdapter.enableCache(false)
            mediaManager.getDateTime(DateTimeCallback(apiStatusListener))
        }

        /**
         * All four form arguments are passed through unchanged and may be null. The listener gets
         * the SDK's String reply.
         */
        @JvmStatic
        fun submitFormData(activity: Activity, formId: String?, data: String?, callbackUrl: String?, extraParameters: String?, apiStatusListener: ApiStatusListener) {
            FirebaseCrashlytics.getInstance().log("$tag  submitFormData")
            val mediaManager = getSdk(activity)!!.mediaManager
            RestAdapter.enableCache(false)
            mediaManager.submitFormData(formId, data, callbackUrl, extraParameters, SubmitFormCallback(apiStatusListener))
        }

        /**
         * Goes through the same lookup as getSdk, singleton first and then createSdk, but spelled
         * out inline.
         */
        @JvmStatic
        fun getFormData(activity: Activity, formId: String?, extraParameters: String?, apiStatusListener: ApiStatusListener) {
            FirebaseCrashlytics.getInstance().log("$tag  getFormData")
            // OttSDK.getInstance() is read once into a local here, while getSdk calls it twice.
            // Either way, a missing singleton leads to createSdk.
            var sdk: OttSDK? = OttSDK.getInstance()
            if (sdk == null) {
                // createSdk may return null as far as its signature goes. The !! on the next line
                // would then throw before any request is made.
                sdk = createSdk(activity)
            }
            val mediaManager = sdk!!.mediaManager
            RestAdapter.enableCache(false)
            mediaManager.getFormData(formId, extraParameters, FormDataCallback(apiStatusListener))
        }

        /**
         * Every nullable number and flag except the strings is forced with !!, so a null isLive,
         * maxDays, page or size throws a NullPointerException. That happens before the request and
         * before any breadcrumb.
         */
        @JvmStatic
        fun getGenericEpg(activity: Activity, channelId: String?, serviceId: String?, fromTime: String?, maxDays: Int?, page: Int?, size: Int?, timeZone: String?, isLive: Boolean?, apiStatusListener: ApiStatusListener) {
            val mediaManager = getSdk(activity)!!.mediaManager
            RestAdapter.enableCache(false)
            // isLive only picks the SDK method and its callback. Both variants take the same
            // arguments and deliver an EPG.
            if (isLive!!) {
                FirebaseCrashlytics.getInstance().log("$tag  getGenericEPG_MobileLive")

                // Live branch: the SDK's getGenericEPG_MobileLive with GenericEpgLiveCallback.
                // maxDays, page and size are unboxed from Int? to Int here.
                mediaManager.getGenericEPG_MobileLive(channelId, serviceId, fromTime, maxDays!!, page!!, size!!, timeZone, GenericEpgLiveCallback(apiStatusListener))
            } else {
                FirebaseCrashlytics.getInstance().log("$tag  getGenericEPG_Mobile")
                // Non-live branch: identical arguments, routed to getGenericEPG_Mobile, with the
                // outcome logged under that name.
                mediaManager.getGenericEPG_Mobile(channelId, serviceId, fromTime, maxDays!!, page!!, size!!, timeZone, GenericEpgCallback(apiStatusListener))
            }
        }

        /**
         * The only synchronous entry point in this file: it returns the SDK's absolute image path
         * for the given relative path directly, with no listener, breadcrumb or cache switch.
         */
        @JvmStatic
        fun getImagePath(activity: Activity, imagePath: String?): String? {
            // Same inline singleton-or-create lookup as getFormData, so image paths can be
            // resolved before initSdk has completed.
            var sdk: OttSDK? = OttSDK.getInstance()
            if (sdk == null) {
                sdk = createSdk(activity)
            }
            return sdk!!.mediaManager.getImageAbsolutePath(imagePath)
        }

        /**
         * Central accessor behind most wrappers. It returns the current OttSDK singleton when one
         * exists, otherwise whatever createSdk builds, so the result is null only if
         * getNewInstance returns null.
         */
        @JvmStatic
        fun getSdk(activity: Activity): OttSDK? {
            // getInstance() is evaluated twice, once for the test and once for the value. A
            // singleton that vanished in between would make this return null.
            return if (OttSDK.getInstance() != null) OttSDK.getInstance() else createSdk(activity)
        }

        /**
         * Both channelNumber and isRecord are forced with !!, so either being null throws before
         * the request. userChannelId may stay null.
         */
        @JvmStatic
        fun getNextChannel(activity: Activity, channelNumber: Int?, userChannelId: String?, isRecord: Boolean?, apiStatusListener: ApiStatusListener) {
            FirebaseCrashlytics.getInstance().log("$tag  getNextChannel")
            val mediaManager = getSdk(activity)!!.mediaManager
            RestAdapter.enableCache(false)
            // The outcome is a single Card delivered through NextChannelCallback.
            mediaManager.getNextChannel(channelNumber!!, userChannelId, isRecord!!, NextChannelCallback(apiStatusListener))
        }

        /**
         * previous serves both as a switch and as an argument: 0 selects the plain next-video
         * request, and any other value selects the EPG request with that value forwarded. A null
         * previous throws at the comparison.
         */
        @JvmStatic
        fun getNextVideo(activity: Activity, videoId: String?, direction: Int?, previous: Int?, apiStatusListener: ApiStatusListener) {
            val mediaManager = getSdk(activity)!!.mediaManager
            RestAdapter.enableCache(false)
            // For example, previous = 0 calls getNextVideo(videoId, direction). previous = 1 calls
            // getNextEPGVideo(videoId, direction, 1). Negative values also take the EPG branch.
            if (previous!! == 0) {
                FirebaseCrashlytics.getInstance().log("$tag  getNextVideo")
                mediaManager.getNextVideo(videoId, direction!!, NextVideoCallback(apiStatusListener))
            } else {
                FirebaseCrashlytics.getInstance().log("$tag  getNextEPGVideo > onFailure")
                // After the !! comparison above, previous is smart-cast to Int, so it can be
                // passed here without another !!. This branch's breadcrumb already carries the
                // text "getNextEPGVideo > onFailure" before any result arrives.
                mediaManager.getNextEPGVideo(videoId, direction!!, previous, NextEpgVideoCallback(apiStatusListener))
            }
        }

        /**
         * Builds an SDK through getNewInstance with the same device mapping and configuration as
         * initSdk but without an init callback. No progress or failure is reported, and the caller
         * gets the instance back directly.
         */
        @JvmStatic
        fun createSdk(activity: Activity): OttSDK? {
            // resources is reached with a safe call, so isTablet is Boolean?. If resources is
            // null, the !! below throws.
            val isTablet = activity.resources?.getBoolean(R.bool.isTablet)
            // Device.ANDROIDTAB when the isTablet resource is true, otherwise Device.MOBILE.
            // SdkConfig.getConfig() is read fresh on each call.
            return OttSDK.getNewInstance(activity, if (isTablet!!) Device.ANDROIDTAB else Device.MOBILE, SdkConfig.getConfig())
        }

        /**
         * sectionCount works as a mode switch: -1 requests the page through the overload that
         * takes a true flag, and any other value is sent as text with a fixed "100".
         */
        @JvmStatic
        fun getPageContentWithCount(activity: Activity, targetPath: String?, sectionCount: Int?, filter: String?, apiStatusListener: ApiStatusListener) {
            FirebaseCrashlytics.getInstance().log("$tag  getPageContentAPI (Activity,targetPath,sectionCount,filter)")
            val mediaManager = getSdk(activity)!!.mediaManager
            RestAdapter.enableCache(false)
            // A null sectionCount does not equal -1, so it goes to the else branch, where
            // toString() sends the text "null".
            if (sectionCount == -1) {
                mediaManager.getPageContent(targetPath, true, filter, PageContentFilterCallback(apiStatusListener))
            } else {
                // For example, sectionCount = 3 calls getPageContent(targetPath, "3", "100",
                // filter). The two callbacks are separate classes but log the same
                // getPageContentAPI breadcrumb.
                mediaManager.getPageContent(targetPath, sectionCount.toString(), "100", filter, PageContentCallback(apiStatusListener))
            }
        }

        /**
         * Uses the shortest getPageContent overload, with only the path and filter and no section
         * count or flag. The listener receives a ContentPage.
         */
        @JvmStatic
        fun getPageContentByPath(activity: Activity, targetPath: String?, filter: String?, apiStatusListener: ApiStatusListener) {
            FirebaseCrashlytics.getInstance().log("$tag  getPageContentAPI (Activity,targetPath,filter)")
            val mediaManager = getSdk(activity)!!.mediaManager
            RestAdapter.enableCache(false)
            mediaManager.getPageContent(targetPath, filter, PageContentByPathCallback(apiStatusListener))
        }

        /**
         * pageSize = -1 is a sentinel: it falls back to the same whole-page request as
         * getPageContentWithCount, and pageIndex is ignored. Any other pageSize, zero included,
         * goes to the paginated request.
         */
        @JvmStatic
        fun getPageContentPaginated(activity: Activity, targetPath: String?, filter: String?, pageIndex: Int, pageSize: Int, apiStatusListener: ApiStatusListener) {
            FirebaseCrashlytics.getInstance().log("$tag  getPageContentAPI (Activity,targetPath,sectionCount,filter)")
            val mediaManager = getSdk(activity)!!.mediaManager
            RestAdapter.enableCache(false)
            // The breadcrumb above mentions sectionCount although this method takes pageIndex and
            // pageSize. Crash logs therefore show the same text for this method and
            // getPageContentWithCount.
            if (pageSize == -1) {
                mediaManager.getPageContent(targetPath, true, filter, PageContentDefaultCallback(apiStatusListener))
            } else {
                // For example, pageIndex = 2, pageSize = 20 calls
                // getPageContentActorSectionPagination(targetPath, filter, 2, 20). No range check
                // is done here.
                mediaManager.getPageContentActorSectionPagination(targetPath, filter, pageIndex, pageSize, PageContentPaginationCallback(apiStatusListener))
            }
        }

        /**
         * Requests one section of a page. pageIndex and pageSize are forced with !! and throw when
         * null, while targetPath, sectionId, filterId and extraParameters may be null.
         */
        @JvmStatic
        fun getPageSectionContent(activity: Activity, targetPath: String?, sectionId: String?, pageIndex: Int?, pageSize: Int?, filterId: String?, extraParameters: String?, apiStatusListener: ApiStatusListener) {
            FirebaseCrashlytics.getInstance().log("$tag  getPageSectionContent")
            val mediaManager = getSdk(activity)!!.mediaManager
            RestAdapter.enableCache(false)
            // The listener receives a List of SectionData, which the callback declares as
            // nullable.
            mediaManager.getPageSectionContent(targetPath, sectionId, pageIndex!!, pageSize!!, filterId, extraParameters, PageSectionCallback(apiStatusListener))
        }

        /**
         * Takes no search input. The result is a RecentPopularSearchResponse, which
         * PopularSearchesCallback declares as non-null.
         */
        @JvmStatic
        fun getPopularSearches(activity: Activity, apiStatusListener: ApiStatusListener) {
            FirebaseCrashlytics.getInstance().log("$tag  getPopularSearches")
            val mediaManager = getSdk(activity)!!.mediaManager
            RestAdapter.enableCache(false)
            mediaManager.getPopularSearches(PopularSearchesCallback(apiStatusListener))
        }

        /**
         * The search string goes to the SDK unchanged, null included. Matching Cards arrive as a
         * List whose entries may be null.
         */
        @JvmStatic
        fun getSearchResults(activity: Activity, searchString: String?, apiStatusListener: ApiStatusListener) {
            FirebaseCrashlytics.getInstance().log("$tag  getSearchResults")
            val mediaManager = getSdk(activity)!!.mediaManager
            RestAdapter.enableCache(false)
            mediaManager.getSearchResults(searchString, SearchResultsCallback(apiStatusListener))
        }

        /**
         * Category-grouped search: pageIndex and pageSize are forced with !! and throw when null.
         * The listener gets a List of SearchCategoryData.
         */
        @JvmStatic
        fun getSearchResultsByCategory(activity: Activity, searchString: String?, pageIndex: Int?, pageSize: Int?, filterId: String?, extraParameters: String?, apiStatusListener: ApiStatusListener) {
            FirebaseCrashlytics.getInstance().log("$tag  getSearchResultsByCategory")
            val mediaManager = getSdk(activity)!!.mediaManager
            RestAdapter.enableCache(false)
            // The argument order differs from getPageSectionContent: the search string comes
            // first, then the two page numbers, then filterId and extraParameters.
            mediaManager.getSearchResultsByCategory(searchString, pageIndex!!, pageSize!!, filterId, extraParameters, SearchByCategoryCallback(apiStatusListener))
        }

        /**
         * Returns suggestion strings for the partial search text as a List of String.
         */
        @JvmStatic
        fun getSearchSuggestions(activity: Activity, searchString: String?, apiStatusListener: ApiStatusListener) {
            FirebaseCrashlytics.getInstance().log("$tag  getSearchSuggestions")
            val mediaManager = getSdk(activity)!!.mediaManager
            RestAdapter.enableCache(false)
            mediaManager.getSearchSuggestions(searchString, SearchSuggestionsCallback(apiStatusListener))
        }

        /**
         * Both searchKey and action are non-null String parameters. Kotlin therefore rejects a
         * null from Java callers at entry, before the breadcrumb.
         */
        @JvmStatic
        fun recentSearch(activity: Activity, searchKey: String, action: String, apiStatusListener: ApiStatusListener) {
            FirebaseCrashlytics.getInstance().log("$tag  recentSearch")
            val mediaManager = getSdk(activity)!!.mediaManager
            RestAdapter.enableCache(false)
            mediaManager.recentSearch(searchKey, action, RecentSearchCallback(apiStatusListener))
        }

        /**
         * isEncrypted picks between the encrypted and plain stream requests. Both take the same
         * content id and extra parameters and deliver a StreamResponse. A null isEncrypted throws
         * before anything is logged.
         */
        @JvmStatic
        fun getStreamContent(activity: Activity, contentId: String?, extraParameters: String?, isEncrypted: Boolean?, apiStatusListener: ApiStatusListener) {
            val mediaManager = getSdk(activity)!!.mediaManager
            RestAdapter.enableCache(false)
            // Each branch logs its own breadcrumb and uses its own callback, so crash logs show
            // which variant was requested.
            if (isEncrypted!!) {
                FirebaseCrashlytics.getInstance().log("$tag  getStreamContentEnc")
                mediaManager.getStreamContentEnc(contentId, extraParameters, StreamEncCallback(apiStatusListener))
            } else {
                FirebaseCrashlytics.getInstance().log("$tag  getStreamContent")
                mediaManager.getStreamContent(contentId, extraParameters, StreamCallback(apiStatusListener))
            }
        }

        /**
         * isEPGRecording chooses the SDK overload. A null flag throws at the !!, and no
         * breadcrumbs are logged on any path.
         */
        @JvmStatic
        fun updateRecording(activity: Activity, programRef: String?, setRecording: String?, serviceRef: String?, isEPGRecording: Boolean?, apiStatusListener: ApiStatusListener) {
            val mediaManager = getSdk(activity)!!.mediaManager
            RestAdapter.enableCache(false)
            // The EPG overload receives programRef, setRecording and serviceRef.
            if (isEPGRecording!!) {
                mediaManager.updateRecording(programRef, setRecording, serviceRef, UpdateRecordingCallback(apiStatusListener))
            } else {
                // The non-EPG overload receives only programRef; setRecording and serviceRef are
                // dropped on this path.
                mediaManager.updateRecording(programRef, UpdateRecordingSimpleCallback(apiStatusListener))
            }
        }

        /**
         * Gives other classes the same prefix used in this file's breadcrumbs, which is the
         * companion's class name described at tag.
         */
        fun getTag(): String {
            return tag
        }

        /**
         * Bridges the SDK's init callback to SdkInitListener. Both the activity and the listener
         * may be null, and every listener call is skipped when it is null.
         */
        class SdkInitCallback(private val activity: Activity?, private val listener: SdkInitListener?) : OttSDK.OttSDKCallback<String> {
            override fun onSuccess(s: String?) {
                FirebaseCrashlytics.getInstance().log("$tag  onSuccess")
                // SDK logging is set from AppConstants.loggingEnabled before the listener hears of
                // success. Code reacting in onSuccess therefore already runs with the chosen log
                // setting. On failure this step is skipped.
                OttSDK.setLogEnabled(AppConstants.loggingEnabled, activity)
                listener?.onSuccess(s)
            }

            override fun onFailure(error: Error) {
                FirebaseCrashlytics.getInstance().log("$tag  onFailure")
                listener?.onFailure(error)

            }

            override fun onProgressChanged(progress: Double) {
                listener?.onProgressChanged(progress)
            }

        }

        /**
         * Forwards the add-favourite reply as a String. The same pattern, a breadcrumb then
         * forwarding, repeats in every UserCallback below.
         */
        class AddFavouriteCallback(private val apiStatusListener: ApiStatusListener) : UserCallback<String> {
            override fun onSuccess(s: String?) {
                FirebaseCrashlytics.getInstance().log("$tag  addUserFavourite > onSuccess")
                apiStatusListener.onSuccess(s)
            }

            override fun onFailure(error: Error) {
                FirebaseCrashlytics.getInstance().log("$tag  addUserFavourite > onFailure")
                apiStatusListener.onFailure(error)
            }

            override fun onFailureList(list: List<Error>?) {
                TODO("Not yet implemented")
            }
        }

        /**
         * Same shape as AddFavouriteCallback, with breadcrumbs labelled removeUserFavourite.
         */
        class RemoveFavouriteCallback(private val apiStatusListener: ApiStatusListener) : UserCallback<String> {
            override fun onSuccess(s: String?) {
                FirebaseCrashlytics.getInstance().log("$tag  removeUserFavourite > onSuccess")
                apiStatusListener.onSuccess(s)
            }

            override fun onFailure(error: Error) {
                FirebaseCrashlytics.getInstance().log("$tag  removeUserFavourite > onFailure")
                apiStatusListener.onFailure(error)
            }

            override fun onFailureList(list: List<Error>?) {
                TODO("Not yet implemented")
            }
        }

        /**
         * Forwards the full favourites list. Its breadcrumbs have a single space after the tag,
         * which is how they differ from UserFavouritesPagedCallback's.
         */
        class GetFavouritesCallback(private val apiStatusListener: ApiStatusListener) : UserCallback<List<SectionData>> {
            override fun onSuccess(list: List<SectionData>?) {
                FirebaseCrashlytics.getInstance().log("$tag getUserFavourites > onSuccess")
                apiStatusListener.onSuccess(list)
            }

            override fun onFailure(error: Error?) {
                FirebaseCrashlytics.getInstance().log("$tag getUserFavourites > onFailure")
                apiStatusListener.onFailure(error)
            }

            override fun onFailureList(list: List<Error>?) {
                TODO("Not yet implemented")
            }
        }

        /**
         * Paged counterpart of GetFavouritesCallback. It passes through the same List of
         * SectionData type, with breadcrumbs using two spaces after the tag.
         */
        class UserFavouritesPagedCallback(private val apiStatusListener: ApiStatusListener) : UserCallback<List<SectionData>> {
            override fun onSuccess(list: List<SectionData>?) {
                FirebaseCrashlytics.getInstance().log("$tag  getUserFavourites > onSuccess")
                apiStatusListener.onSuccess(list)
            }

            override fun onFailure(error: Error?) {
                FirebaseCrashlytics.getInstance().log("$tag  getUserFavourites > onFailure")
                apiStatusListener.onFailure(error)
            }

            override fun onFailureList(list: List<Error>?) {
                TODO("Not yet implemented")
            }
        }

        /**
         * Its onSuccess declares a non-null String, while its onFailure accepts a null Error and
         * forwards it as is.
         */
        class UpdatePromoterScoreCallback(private val apiStatusListener: ApiStatusListener) : UserCallback<String> {
            /**
             * Because success is declared non-null, a null reply from the SDK makes Kotlin's
             * parameter check throw before the listener is reached.
             */
            override fun onSuccess(success: String) {
                FirebaseCrashlytics.getInstance().log("$tag updatePromoterScore > onSuccess")
                apiStatusListener.onSuccess(success)
            }

            override fun onFailure(error: Error?) {
                FirebaseCrashlytics.getInstance().log("$tag updatePromoterScore > onFailure")
                apiStatusListener.onFailure(error)
            }

            override fun onFailureList(list: List<Error>?) {
                TODO("Not yet implemented")
            }
        }

        /**
         * Same non-null success parameter as UpdatePromoterScoreCallback, labelled
         * remindMeLaterPromoterScore in crash logs.
         */
        class RemindLaterCallback(private val apiStatusListener: ApiStatusListener) : UserCallback<String> {
            override fun onSuccess(success: String) {
                FirebaseCrashlytics.getInstance().log("$tag  remindMeLaterPromoterScore > onSuccess")
                apiStatusListener.onSuccess(success)
            }

            override fun onFailure(error: Error?) {
                FirebaseCrashlytics.getInstance().log("$tag  remindMeLaterPromoterScore > onFailure")
                apiStatusListener.onFailure(error)
            }

            override fun onFailureList(list: List<Error>?) {
                TODO("Not yet implemented")
            }
        }

        /**
         * Forwards the reply to updateUserPreferences. Its failure path takes a non-null Error,
         * unlike the favourites callbacks.
         */
        class UpdateFilterPrefsCallback(private val apiStatusListener: ApiStatusListener) : UserCallback<String> {
            override fun onSuccess(s: String?) {
                FirebaseCrashlytics.getInstance().log("$tag  updateFilterPreferences > onSuccess")
                apiStatusListener.onSuccess(s)
            }

            override fun onFailure(error: Error) {
                FirebaseCrashlytics.getInstance().log("$tag  updateFilterPreferences > onFailure")
                apiStatusListener.onFailure(error)
            }

            override fun onFailureList(list: List<Error>?) {
                TODO("Not yet implemented")
            }
        }

        /**
         * The success breadcrumb here carries no "> onSuccess" suffix, since the wrapper already
         * logged that text when sending.
         */
        class UpdateContentRatingCallback(private val apiStatusListener: ApiStatusListener) : UserCallback<String> {
            override fun onSuccess(s: String?) {
                FirebaseCrashlytics.getInstance().log("$tag  updateContentRating")
                apiStatusListener.onSuccess(s)
            }

            override fun onFailure(error: Error) {
                FirebaseCrashlytics.getInstance().log("$tag  updateContentRating > onFailure")
                apiStatusListener.onFailure(error)
            }

            override fun onFailureList(list: List<Error>?) {
                TODO("Not yet implemented")
            }
        }

        /**
         * Delivers an ActivatePackage object, which may be null, to the listener. Both breadcrumbs
         * use the updateUserFilterPreferences label that activatePackages also logs.
         */
        class ActivatePackagesCallback(private val apiStatusListener: ApiStatusListener) : UserCallback<ActivatePackage> {
            override fun onSuccess(ap: ActivatePackage?) {
                FirebaseCrashlytics.getInstance().log("$tag updateUserFilterPreferences > onSuccess")
                apiStatusListener.onSuccess(ap)
            }

            override fun onFailure(error: Error) {
                FirebaseCrashlytics.getInstance().log("$tag updateUserFilterPreferences > onFailure")
                apiStatusListener.onFailure(error)
            }

            override fun onFailureList(list: List<Error>?) {
                TODO("Not yet implemented")
            }
        }

        /**
         * The first of the MediaCatalogCallback wrappers, which have no list-failure method, only
         * onSuccess and onFailure. It forwards a possibly null RecoEventResponse.
         */
        class RecoEventCallback(private val apiStatusListener: ApiStatusListener) : MediaCatalogManager.MediaCatalogCallback<RecoEventResponse?> {
            override fun onSuccess(response: RecoEventResponse?) {
                FirebaseCrashlytics.getInstance().log("$tag  getContentFilters > onSuccess")
                apiStatusListener.onSuccess(response)
            }

            override fun onFailure(error: Error) {
                FirebaseCrashlytics.getInstance().log("$tag  getContentFilters > onFailure")
                apiStatusListener.onFailure(error)
            }
        }

        /**
         * Passes the bottom-template list through as received, without filtering out null entries.
         */
        class BottomTemplatesCallback(private val apiStatusListener: ApiStatusListener) : MediaCatalogManager.MediaCatalogCallback<List<BottomTemplate?>?> {
            override fun onSuccess(list: List<BottomTemplate?>?) {
                FirebaseCrashlytics.getInstance().log("$tag  getAllBottomTemplates > onSuccess")
                apiStatusListener.onSuccess(list)
            }

            override fun onFailure(error: Error) {
                FirebaseCrashlytics.getInstance().log("$tag  getAllBottomTemplates > onFailure")
                apiStatusListener.onFailure(error)
            }
        }

        /**
         * Forwards a single BottomTemplateInfo, which may be null.
         */
        class BottomTemplateInfoCallback(private val apiStatusListener: ApiStatusListener) : MediaCatalogManager.MediaCatalogCallback<BottomTemplateInfo?> {
            override fun onSuccess(info: BottomTemplateInfo?) {
                FirebaseCrashlytics.getInstance().log("$tag  getBottomTemplateInfo > onSuccess")
                apiStatusListener.onSuccess(info)
            }

            override fun onFailure(error: Error) {
                FirebaseCrashlytics.getInstance().log("$tag  getBottomTemplateInfo > onFailure")
                apiStatusListener.onFailure(error)
            }
        }

        /**
         * Its breadcrumb labels match those of RecoEventCallback, so only the delivered type tells
         * the two apart.
         */
        class ContentFiltersCallback(private val apiStatusListener: ApiStatusListener) : MediaCatalogManager.MediaCatalogCallback<List<ContentFilterWithImage?>?> {
            override fun onSuccess(list: List<ContentFilterWithImage?>?) {
                FirebaseCrashlytics.getInstance().log("$tag  getContentFilters > onSuccess")
                apiStatusListener.onSuccess(list)
            }

            override fun onFailure(error: Error) {
                FirebaseCrashlytics.getInstance().log("$tag  getContentFilters > onFailure")
                apiStatusListener.onFailure(error)
            }
        }

        /**
         * The only AppManagerCallback here. It forwards the Country list, which may contain nulls.
         */
        class CountryListCallback(private val apiStatusListener: ApiStatusListener) : AppManagerCallback<List<Country?>?> {
            override fun onSuccess(list: List<Country?>?) {
                FirebaseCrashlytics.getInstance().log("$tag  countryList > onSuccess")
                apiStatusListener.onSuccess(list)
            }

            override fun onFailure(error: Error) {
                FirebaseCrashlytics.getInstance().log("$tag  countryList > onFailure")
                apiStatusListener.onFailure(error)
            }
        }

        /**
         * Logs no breadcrumbs. Instead of the SessionInfo, it hands over only the session id
         * string, so fetchSessionToken's listener gets a String on both of its paths.
         */
        class SessionTokenCallback(private val apiStatusListener: ApiStatusListener) : StatusManager.StatusCallback<SessionInfo> {
            override fun onSuccess(response: SessionInfo?) {
                // If the response or its session is null, the listener receives onSuccess(null)
                // rather than onFailure.
                apiStatusListener.onSuccess(response?.session?.sessionId)
            }

            override fun onFailure(error: Error?) {
                apiStatusListener.onFailure(error)
            }
        }

        /**
         * Forwards the server date-time text, which may be null.
         */
        class DateTimeCallback(private val apiStatusListener: ApiStatusListener) : MediaCatalogCallback<String?> {
            override fun onSuccess(s: String?) {
                FirebaseCrashlytics.getInstance().log("$tag  getDateTime > onSuccess")
                apiStatusListener.onSuccess(s)
            }

            override fun onFailure(error: Error) {
                FirebaseCrashlytics.getInstance().log("$tag  getDateTime > onFailure")
                apiStatusListener.onFailure(error)
            }
        }

        /**
         * Forwards the FormData object, which may be null, fetched by getFormData.
         */
        class FormDataCallback(private val apiStatusListener: ApiStatusListener) : MediaCatalogCallback<FormData?> {
            override fun onSuccess(data: FormData?) {
                FirebaseCrashlytics.getInstance().log("$tag  getFormData > onSuccess")
                apiStatusListener.onSuccess(data)
            }

            override fun onFailure(error: Error) {
                FirebaseCrashlytics.getInstance().log("$tag  getFormData > onFailure")
                apiStatusListener.onFailure(error)
            }
        }

        /**
         * Forwards the String reply to submitFormData.
         */
        class SubmitFormCallback(private val apiStatusListener: ApiStatusListener) : MediaCatalogManager.MediaCatalogCallback<String?> {
            override fun onSuccess(s: String?) {
                FirebaseCrashlytics.getInstance().log("$tag  submitFormData > onSuccess")
                apiStatusListener.onSuccess(s)
            }

            override fun onFailure(error: Error) {
                FirebaseCrashlytics.getInstance().log("$tag  submitFormData > onFailure")
                apiStatusListener.onFailure(error)
            }
        }

        /**
         * Live-EPG outcome, with the EPG forwarded unchanged.
         */
        class GenericEpgLiveCallback(private val apiStatusListener: ApiStatusListener) : MediaCatalogCallback<EPG?> {
            override fun onSuccess(epg: EPG?) {
                FirebaseCrashlytics.getInstance().log("$tag  getGenericEPG_MobileLive > onSuccess")
                apiStatusListener.onSuccess(epg)
            }

            override fun onFailure(error: Error) {
                FirebaseCrashlytics.getInstance().log("$tag  getGenericEPG_MobileLive > onFailure")
                apiStatusListener.onFailure(error)
            }
        }

        /**
         * Non-live counterpart of GenericEpgLiveCallback. It delivers the same EPG type under its
         * own breadcrumbs.
         */
        class GenericEpgCallback(private val apiStatusListener: ApiStatusListener) : MediaCatalogCallback<EPG?> {
            override fun onSuccess(epg: EPG?) {
                FirebaseCrashlytics.getInstance().log("$tag  getGenericEPG_Mobile > onSuccess")
                apiStatusListener.onSuccess(epg)
            }

            override fun onFailure(error: Error) {
                FirebaseCrashlytics.getInstance().log("$tag  getGenericEPG_Mobile > onFailure")
                apiStatusListener.onFailure(error)
            }
        }

        /**
         * Delivers the next channel as a single Card, which may be null.
         */
        class NextChannelCallback(private val apiStatusListener: ApiStatusListener) : MediaCatalogCallback<Card?> {
            override fun onSuccess(card: Card?) {
                FirebaseCrashlytics.getInstance().log("$tag  getNextChannel > onSuccess")
                apiStatusListener.onSuccess(card)
            }

            override fun onFailure(error: Error) {
                FirebaseCrashlytics.getInstance().log("$tag  getNextChannel > onFailure")
                apiStatusListener.onFailure(error)
            }
        }

        /**
         * Plain next-video outcome: it delivers one SectionData, not a list.
         */
        class NextVideoCallback(private val apiStatusListener: ApiStatusListener) : MediaCatalogCallback<SectionData?> {
            override fun onSuccess(data: SectionData?) {
                FirebaseCrashlytics.getInstance().log("$tag  getNextVideo > onSuccess")
                apiStatusListener.onSuccess(data)
            }

            override fun onFailure(error: Error) {
                FirebaseCrashlytics.getInstance().log("$tag  getNextVideo > onFailure")
                apiStatusListener.onFailure(error)
            }
        }

        /**
         * EPG next-video outcome, with the same SectionData type as NextVideoCallback.
         */
        class NextEpgVideoCallback(private val apiStatusListener: ApiStatusListener) : MediaCatalogCallback<SectionData?> {
            override fun onSuccess(data: SectionData?) {
                FirebaseCrashlytics.getInstance().log("$tag  getNextEPGVideo > onSuccess")
                apiStatusListener.onSuccess(data)
            }

            override fun onFailure(error: Error) {
                FirebaseCrashlytics.getInstance().log("$tag  getNextEPGVideo > onFailure")
                apiStatusListener.onFailure(error)
            }
        }

        /**
         * Used by the -1 branch of getPageContentWithCount. It forwards the ContentPage unchanged.
         */
        class PageContentFilterCallback(private val apiStatusListener: ApiStatusListener) : MediaCatalogCallback<ContentPage?> {
            override fun onSuccess(page: ContentPage?) {
                FirebaseCrashlytics.getInstance().log("$tag  getPageContentAPI > onSuccess")
                apiStatusListener.onSuccess(page)
            }

            override fun onFailure(error: Error) {
                FirebaseCrashlytics.getInstance().log("$tag  getPageContentAPI > onFailure")
                apiStatusListener.onFailure(error)
            }
        }

        /**
         * Used by the counted branch of getPageContentWithCount, with the same type and
         * breadcrumbs as PageContentFilterCallback.
         */
        class PageContentCallback(private val apiStatusListener: ApiStatusListener) : MediaCatalogCallback<ContentPage?> {
            override fun onSuccess(page: ContentPage?) {
                FirebaseCrashlytics.getInstance().log("$tag  getPageContentAPI > onSuccess")
                apiStatusListener.onSuccess(page)
            }

            override fun onFailure(error: Error) {
                FirebaseCrashlytics.getInstance().log("$tag  getPageContentAPI > onFailure")
                apiStatusListener.onFailure(error)
            }
        }

        /**
         * Used by getPageContentByPath. It behaves the same as the other page-content callbacks.
         */
        class PageContentByPathCallback(private val apiStatusListener: ApiStatusListener) : MediaCatalogCallback<ContentPage?> {
            override fun onSuccess(page: ContentPage?) {
                FirebaseCrashlytics.getInstance().log("$tag  getPageContentAPI > onSuccess")
                apiStatusListener.onSuccess(page)
            }

            override fun onFailure(error: Error) {
                FirebaseCrashlytics.getInstance().log("$tag  getPageContentAPI > onFailure")
                apiStatusListener.onFailure(error)
            }
        }

        /**
         * Used by the paginated branch of getPageContentPaginated, delivering a ContentPage.
         */
        class PageContentPaginationCallback(private val apiStatusListener: ApiStatusListener) : MediaCatalogCallback<ContentPage?> {
            override fun onSuccess(page: ContentPage?) {
                FirebaseCrashlytics.getInstance().log("$tag  getPageContentAPI > onSuccess")
                apiStatusListener.onSuccess(page)
            }

            override fun onFailure(error: Error) {
                FirebaseCrashlytics.getInstance().log("$tag  getPageContentAPI > onFailure")
                apiStatusListener.onFailure(error)
            }
        }

        /**
         * Used by the -1 branch of getPageContentPaginated. All five page-content callbacks log
         * the same getPageContentAPI text, so crash logs do not show which request produced it.
         */
        class PageContentDefaultCallback(private val apiStatusListener: ApiStatusListener) : MediaCatalogCallback<ContentPage?> {
            override fun onSuccess(page: ContentPage?) {
                FirebaseCrashlytics.getInstance().log("$tag  getPageContentAPI > onSuccess")
                apiStatusListener.onSuccess(page)
            }

            override fun onFailure(error: Error) {
                FirebaseCrashlytics.getInstance().log("$tag  getPageContentAPI > onFailure")
                apiStatusListener.onFailure(error)
            }
        }

        /**
         * Forwards the section list from getPageSectionContent.
         */
        class PageSectionCallback(private val apiStatusListener: ApiStatusListener) : MediaCatalogCallback<List<SectionData>?> {
            override fun onSuccess(list: List<SectionData>?) {
                FirebaseCrashlytics.getInstance().log("$tag  getPageSectionContent > onSuccess")
                apiStatusListener.onSuccess(list)
            }

            override fun onFailure(error: Error) {
                FirebaseCrashlytics.getInstance().log("$tag  getPageSectionContent > onFailure")
                apiStatusListener.onFailure(error)
            }
        }

        /**
         * Declares a non-null RecentPopularSearchResponse.
         */
        class PopularSearchesCallback(private val apiStatusListener: ApiStatusListener) : MediaCatalogCallback<RecentPopularSearchResponse> {
            /**
             * A null response from the SDK would fail Kotlin's non-null parameter check here, so
             * the listener would get neither call.
             */
            override fun onSuccess(popularSearches: RecentPopularSearchResponse) {
                FirebaseCrashlytics.getInstance().log("$tag  getPopularSearches > onSuccess")
                apiStatusListener.onSuccess(popularSearches)
            }

            override fun onFailure(error: Error) {
                FirebaseCrashlytics.getInstance().log("$tag  getPopularSearches > onFailure")
                apiStatusListener.onFailure(error)
            }
        }

        /**
         * Forwards search-result Cards; the list and its entries may be null.
         */
        class SearchResultsCallback(private val apiStatusListener: ApiStatusListener) : MediaCatalogCallback<List<Card?>?> {
            override fun onSuccess(list: List<Card?>?) {
                FirebaseCrashlytics.getInstance().log("$tag  getSearchResults > onSuccess")
                apiStatusListener.onSuccess(list)
            }

            override fun onFailure(error: Error) {
                FirebaseCrashlytics.getInstance().log("$tag  getSearchResults > onFailure")
                apiStatusListener.onFailure(error)
            }
        }

        /**
         * Forwards category-grouped search data as a List of SearchCategoryData.
         */
        class SearchByCategoryCallback(private val apiStatusListener: ApiStatusListener) : MediaCatalogCallback<List<SearchCategoryData?>?> {
            override fun onSuccess(list: List<SearchCategoryData?>?) {
                FirebaseCrashlytics.getInstance().log("$tag  getSearchResultsByCategory > onSuccess")
                apiStatusListener.onSuccess(list)
            }

            override fun onFailure(error: Error) {
                FirebaseCrashlytics.getInstance().log("$tag  getSearchResultsByCategory > onFailure")
                apiStatusListener.onFailure(error)
            }
        }

        /**
         * Forwards suggestion strings. The list may be null, but its entries are declared
         * non-null.
         */
        class SearchSuggestionsCallback(private val apiStatusListener: ApiStatusListener) : MediaCatalogCallback<List<String>?> {
            override fun onSuccess(list: List<String>?) {
                FirebaseCrashlytics.getInstance().log("$tag  getSearchSuggestions > onSuccess")
                apiStatusListener.onSuccess(list)
            }

            override fun onFailure(error: Error) {
                FirebaseCrashlytics.getInstance().log("$tag  getSearchSuggestions > onFailure")
                apiStatusListener.onFailure(error)
            }
        }

        /**
         * Takes a non-null message, so a null success value from the SDK throws at entry, as with
         * PopularSearchesCallback.
         */
        class RecentSearchCallback(private val apiStatusListener: ApiStatusListener) : MediaCatalogCallback<String> {
            override fun onSuccess(message: String) {
                FirebaseCrashlytics.getInstance().log("$tag  recentSearch > onSuccess")
                apiStatusListener.onSuccess(message)
            }

            override fun onFailure(error: Error) {
                FirebaseCrashlytics.getInstance().log("$tag  recentSearch > onFailure")
                apiStatusListener.onFailure(error)
            }
        }

        /**
         * Delivers the encrypted-stream StreamResponse.
         */
        class StreamEncCallback(private val apiStatusListener: ApiStatusListener) : MediaCatalogCallback<StreamResponse?> {
            override fun onSuccess(response: StreamResponse?) {
                FirebaseCrashlytics.getInstance().log("$tag  getStreamContentEnc > onSuccess")
                apiStatusListener.onSuccess(response)
            }

            override fun onFailure(error: Error) {
                FirebaseCrashlytics.getInstance().log("$tag  getStreamContentEnc > onFailure")
                apiStatusListener.onFailure(error)
            }
        }

        /**
         * Plain-stream counterpart of StreamEncCallback, with the same StreamResponse type.
         */
        class StreamCallback(private val apiStatusListener: ApiStatusListener) : MediaCatalogCallback<StreamResponse?> {
            override fun onSuccess(response: StreamResponse?) {
                FirebaseCrashlytics.getInstance().log("$tag  getStreamContent > onSuccess")
                apiStatusListener.onSuccess(response)
            }

            override fun onFailure(error: Error) {
                FirebaseCrashlytics.getInstance().log("$tag  getStreamContent > onFailure")
                apiStatusListener.onFailure(error)
            }
        }

        /**
         * EPG-recording outcome. It forwards the String reply and failure without any breadcrumb.
         */
        class UpdateRecordingCallback(private val apiStatusListener: ApiStatusListener) : MediaCatalogCallback<String?> {
            override fun onSuccess(s: String?) {
                apiStatusListener.onSuccess(s)
            }

            override fun onFailure(error: Error) {
                apiStatusListener.onFailure(error)
            }
        }

        /**
         * Non-EPG recording outcome. Its forwarding is identical to UpdateRecordingCallback, and
         * the only difference is which updateRecording overload it is paired with.
         */
        class UpdateRecordingSimpleCallback(private val apiStatusListener: ApiStatusListener) : MediaCatalogCallback<String?> {
            override fun onSuccess(s: String?) {
                apiStatusListener.onSuccess(s)
            }

            override fun onFailure(error: Error) {
                apiStatusListener.onFailure(error)
            }
        }
    }

}
