/*
 * Fetches catalog, search, playlist, EPG, form and stream data from REST endpoints and turns the
 * replies into model objects for MediaCatalogCallback listeners. Each public request method picks
 * a MediaCatalogAPI endpoint on the API, search or TV-guide client of the shared RestAdapter, then
 * hands the Retrofit call to requestAPI together with a ResponseType tag. requestAPI records the
 * call in callMap, checks connectivity and enqueues a clone with getCallback, which parses the
 * JSON body by that tag and calls onSuccess or onFailure. When a parsed reply is an Error with
 * code 401, generateSession builds a new session and the request is replayed through OkHttp with
 * getOkHttpCallback, except for device id 57. getImageAbsolutePath resolves image references
 * against cached resource profiles.
 */
package com.evberen.ottsdk.managers.MediaCatalog;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evberen.ottsdk.ContentFilterWithImage;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.R;
import com.evberen.ottsdk.enums.ResponseType;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.Application.AppManagerImp;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.Status.StatusManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.AWSMap;
import com.evberen.ottsdk.model.BottomTemplate;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentFilter;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.EPG;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.FormData;
import com.evberen.ottsdk.model.OfflineDownload;
import com.evberen.ottsdk.model.PlayLists;
import com.evberen.ottsdk.model.RecentPopularSearchResponse;
import com.evberen.ottsdk.model.RecoEventResponse;
import com.evberen.ottsdk.model.ResourceProfile;
import com.evberen.ottsdk.model.SearchCategoryData;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.SessionInfo;
import com.evberen.ottsdk.model.TvGuideChannels;
import com.evberen.ottsdk.model.UploadCategoryItem;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.ottsdk.model.user.EPGForTV;
import com.evberen.ottsdk.rest.DataHelper;
import com.evberen.ottsdk.rest.api.MediaCatalogAPI;
import com.evberen.ottsdk.rest.api.StatusClientAPI;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.ottsdk.utils.CipherUtils;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.ottsdk.utils.SessionListener;
import com.evberen.ottsdk.utils.ValidatorUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MediaCatalogManagerImpl implements MediaCatalogManager {
    /**
     * Log tag used by the OttLog calls in this class; cancelAll logs under its own tag instead.
     */
    String TAG = "MediaCatalogManagerImpl";
    /**
     * Context used for the connectivity check, for string resources in error messages, for
     * DataHelper lookups and for CipherUtils calls.
     */
    Context mcontext;
    /**
     * Shared RestAdapter singleton taken in the constructor; it supplies the API, search and
     * TV-guide Retrofit clients and the OkHttp client used when a request is replayed after a 401.
     */
    RestAdapter mRestAdapter;
    /**
     * Resource profiles cached from the app manager; two getPageContent overloads refresh them on
     * each call, and getImageAbsolutePath loads them lazily when they are still null.
     */
    private List<ResourceProfile> resourceProfiles;
    /**
     * Preferences read for the logged-in user, device data and languages, and written when a 401
     * clears the user or a new session is stored.
     */
    private PreferenceManager preferenceManager;
    /**
     * Source of the app configuration (the page row count) and of the resource profiles used for
     * image URLs.
     */
    private AppManager applicationManager;
    /**
     * Set true while a 401-triggered session regeneration runs inside a response callback, and set
     * false when that regeneration reports back.
     */
    private boolean sessionRequestInprocess = false;
    /**
     * Calls recorded by requestAPI under the ResponseType name followed by the call's toString;
     * the callbacks remove entries when a reply arrives, and cancelAll and cancel(String) read
     * from it.
     */
    private Map<String,Object> callMap;
    /**
     * Listener told through onSessionExpired when a 401 arrives while a logged-in user is stored;
     * it stays null until sessionListener is called, and then no notice is sent.
     */
    private  SessionListener mSessionListener;

    /**
     * Wires the shared RestAdapter to the given preferences and builds an AppManagerImp over the
     * same context and preferences. enableCache is static on RestAdapter, so this turns caching on
     * for every user of the adapter; getPlaylists, getPlaylistsData, generateSession and the 401
     * handling turn it off again, and in this class only the constructor turns it back on.
     */
    public MediaCatalogManagerImpl(Context context, PreferenceManager prefManager) {
        mcontext = context;
        mRestAdapter = RestAdapter.getInstance(context);
        mRestAdapter.setPreferenceManager(prefManager);
        preferenceManager = prefManager;
        applicationManager = new AppManagerImp(mcontext, prefManager);
        sessionRequestInprocess = false;
        RestAdapter.enableCache(true);
        callMap = new HashMap<>();
    }

    /**
     * Delegates to the four-argument overload with a null brand; that overload always uses the
     * timestamped page endpoints and never the row-count ones.
     */
    @Override
    public void getPageContent(String pageCode, String contentType, MediaCatalogCallback<ContentPage> dataMediaCatalogCallback) {
        getPageContent(pageCode, contentType, null, dataMediaCatalogCallback);
    }

    /**
     * Delegates to the brand-aware row-count overload with a null brand, so only the endpoints
     * without brand can be chosen.
     */
    @Override
    public void getPageContent(String pageCode, boolean useRowCount, String contentType, MediaCatalogCallback<ContentPage> dataMediaCatalogCallback) {
        getPageContent(pageCode, useRowCount, contentType, null, dataMediaCatalogCallback);
    }

    /**
     * Chooses one of eight page endpoints from three tests: whether row-count mode applies,
     * whether contentType is set and whether brand is set. Row-count mode needs useRowCount true
     * and an app-configured page row count that parses to a positive integer; it sends that count
     * string and no timestamp, while the other mode sends the current time in milliseconds. Every
     * choice ends in requestAPI with PageResponse, so the reply is parsed into a ContentPage.
     */
    @Override
    public void getPageContent(String pageCode, boolean useRowCount, String contentType, String brand, MediaCatalogCallback<ContentPage> dataMediaCatalogCallback) {
        // Refreshing the profiles on every page request keeps getImageAbsolutePath in step with
        // the configuration that is current when the page was fetched.
        resourceProfiles = applicationManager.getResourceProfiles();
        if (preferenceManager.getLoggedUser() == null) {
            preferenceManager.getPreferedLanguages();
        }

        // Captured once, so the normal branch and the NumberFormatException fallback below send
        // the same timestamp.
        long time = System.currentTimeMillis();

        try {
            Call<JsonObject> call;

            // Example: useRowCount true with page row count "12" takes this branch; "0" or a null
            // count falls to the timestamped branch; "12a" makes parseInt throw, which jumps to
            // the catch. The null checks run left to right, so getAppConfigurations is only
            // dereferenced once it is known to be non-null.
            if (useRowCount && applicationManager != null && applicationManager.getAppConfigurations() != null && applicationManager.getAppConfigurations().getPageRowCount() != null &&
                    Integer.parseInt(applicationManager.getAppConfigurations().getPageRowCount()) > 0) {

                // Without braces, the first else pairs with the brand test and the second with the
                // contentType test, giving four cases; e.g. contentType "movie" and brand null
                // calls getPageContentByCount(pageCode, "12", "movie").
                if (contentType != null)
                    if (brand != null)
                        call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getPageContentByCountAndBrand(pageCode, applicationManager.getAppConfigurations().getPageRowCount(), contentType, brand);
                    else
                        call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getPageContentByCount(pageCode, applicationManager.getAppConfigurations().getPageRowCount(), contentType);
                else
                if (brand != null)
                    call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getPageContentByCountAndBrand(pageCode, applicationManager.getAppConfigurations().getPageRowCount(), brand);
                else
                    call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getPageContentByCount(pageCode, applicationManager.getAppConfigurations().getPageRowCount());

            } else {

                // Same four-way choice as in the row-count branch, but each endpoint takes the
                // timestamp instead of a row count; e.g. contentType and brand both null calls
                // getPageContent(pageCode, time).
                if (contentType != null)
                    if (brand != null)
                        call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getPageContentWithBrand(pageCode, time, contentType, brand);
                    else
                        call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getPageContent(pageCode, time, contentType);
                else
                if (brand != null)
                    call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getPageContentWithBrand(pageCode, time, brand);
                else
                    call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getPageContent(pageCode, time);

            }
            // All eight branches meet here, so every variant shares the PageResponse parsing into
            // ContentPage in getCallback.
            requestAPI(call, ResponseType.PageResponse, dataMediaCatalogCallback);
        } catch (NumberFormatException nfe) {
            // Reached only when the configured row count is not a valid integer; this fallback
            // keeps contentType and the timestamp but drops brand, so a branded request is sent
            // here without its brand.
            Call<JsonObject> call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getPageContent(pageCode, time, contentType);
            requestAPI(call, ResponseType.PageResponse, dataMediaCatalogCallback);
        }
    }

    /**
     * Sends tags as a request value; when tags is null the configured page row count is used in
     * its place if it parses to a positive integer. For example, null tags with row count "10"
     * sends "10", while a row count of "x" or "0" leaves tags null. Unlike the other page
     * overloads it sends no timestamp and does not refresh resourceProfiles.
     */
    @Override
    public void getPageContent(String pageCode, String contentType, String tags, String brand, MediaCatalogCallback<ContentPage> dataMediaCatalogCallback) {
        String tempTags = tags;
        if (tempTags == null) {
            // A bad number or a null link in the configuration chain is swallowed by the empty
            // catch blocks, leaving tempTags null rather than failing the request.
            try {
                if (applicationManager != null && applicationManager.getAppConfigurations() != null && applicationManager.getAppConfigurations().getPageRowCount() != null &&
                        Integer.parseInt(applicationManager.getAppConfigurations().getPageRowCount()) > 0) {
                    tempTags = applicationManager.getAppConfigurations().getPageRowCount();
                }
            } catch (NumberFormatException nfe) {
            } catch (NullPointerException npe) {
            }
        }

        Call<JsonObject> call;
        // Only brand selects between the two endpoint overloads; contentType and tempTags pass
        // through as given, null included.
        if (brand != null)
            call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getPageContent(pageCode, contentType, tempTags, brand);
        else
            call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getPageContent(pageCode, contentType, tempTags);

        requestAPI(call, ResponseType.PageResponse, dataMediaCatalogCallback);
    }
    /**
     * Fetches one page section by contentType and id, with count, offset, tags and brand passed
     * straight through; the reply must be a JSON array and is mapped to Section.SectionData items.
     */
    @Override
    public void getPageSectionContent(String contentType, String id, int count, int offset, String tags, String brand, MediaCatalogCallback<List<Section.SectionData>> dataMediaCatalogCallback) {

        Call<JsonObject> call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getPageSectionContent(contentType, id, count, offset, tags, brand);
        requestAPI(call, ResponseType.PageSectionResponse, dataMediaCatalogCallback);
    }

    /**
     * Same endpoint choice as the timestamped half of the row-count overload: four combinations of
     * contentType and brand, each sent with the current time in milliseconds. It also refreshes
     * resourceProfiles and, like that overload, reads the preferred languages when no user is
     * logged in.
     */
    @Override
    public void getPageContent(String pageCode, String contentType, String brand, MediaCatalogCallback<ContentPage> dataMediaCatalogCallback) {
        resourceProfiles = applicationManager.getResourceProfiles();
        if (preferenceManager.getLoggedUser() == null) {
            preferenceManager.getPreferedLanguages();
        }
        long time = System.currentTimeMillis();
        try {
            Call<JsonObject> call;
            if (contentType != null)
                if (brand != null)
                    call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getPageContentWithBrand(pageCode, time, contentType, brand);
                else
                    call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getPageContent(pageCode, time, contentType);
            else
            if (brand != null)
                call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getPageContentWithBrand(pageCode, time, brand);
            else
                call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getPageContent(pageCode, time);
            requestAPI(call, ResponseType.PageResponse, dataMediaCatalogCallback);
        } catch (NumberFormatException nfe) {
            // Uses the three-argument endpoint without brand, matching the fallback in the
            // row-count overload.
            Call<JsonObject> call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getPageContent(pageCode, time, contentType);
            requestAPI(call, ResponseType.PageResponse, dataMediaCatalogCallback);
        }
    }

    /**
     * Pages through a page's actor section with count and offset; a null brand picks the endpoint
     * overload that omits it. The reply is parsed into a ContentPage like any page response.
     */
    @Override
    public void getPageContentActorSectionPagination(String pageCode, String brand, int count, int offset, MediaCatalogCallback<ContentPage> dataMediaCatalogCallback) {
        Call<JsonObject> call;
        if (brand != null) {
            call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getPageContentActorSectionPagination(pageCode, count, offset, brand);
        } else {
            call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getPageContentActorSectionPagination(pageCode, count, offset);
        }
        requestAPI(call, ResponseType.PageResponse, dataMediaCatalogCallback);
    }

    /**
     * Runs on the search client rather than the API client; the reply must be a JSON array and is
     * mapped to Card objects. Connectivity is checked only inside requestAPI here.
     */
    @Override
    public void getSearchResults(String searchKeyword, MediaCatalogCallback<List<Card>> dataMediaCatalogCallback) {
        Call<JsonObject> call = mRestAdapter.getSearchClient().create(MediaCatalogAPI.class).getSearchResults(searchKeyword);
        requestAPI(call, ResponseType.SearchResultsResponse, dataMediaCatalogCallback);
    }

    /**
     * Searches within one category on the search client; negative count or offset values are sent
     * as null, e.g. c = -1 and o = 20 gives count null and offset 20. Results are parsed from a
     * JSON array into SearchCategoryData items.
     */
    @Override
    public void getSearchResultsByCategory(String q, Integer c, Integer o, String category, String brand, MediaCatalogCallback<List<SearchCategoryData>> dataMediaCatalogCallback) {
        // Checking connectivity before the call is built returns without touching callMap, because
        // requestAPI records a call in callMap before running its own identical check. The offline
        // error always carries code 1 and the check-internet message.
        if (!ValidatorUtils.hasInternet(mcontext)) {
            Error err = new Error();
            err.setCode(1);
            err.setMessage(mcontext.getResources().getString(R.string.error_checkinternet));
            dataMediaCatalogCallback.onFailure(err);
            return;
        }
        Call<JsonObject> call;
        Integer count = null, offset = null;
        // Null and negative values both become null, while zero is kept and sent as 0.
        if (c != null && c >= 0) {
            count= c;
        }
        if (o != null && o >= 0) {
            offset = o;
        }

        if (brand != null) {
            call = mRestAdapter.getSearchClient().create(MediaCatalogAPI.class).getSearchResultsByCategory(q, count, offset, category, brand);
        } else {
            call = mRestAdapter.getSearchClient().create(MediaCatalogAPI.class).getSearchResultsByCategory(q, count, offset, category);
        }
        requestAPI(call, ResponseType.SearchCategoryResults, dataMediaCatalogCallback);
    }

    /**
     * Picks one of four endpoints from two tests: with a category the category overloads are used,
     * otherwise getSearchResultsByPage or its brand variant. count and offset are normalised
     * exactly as in getSearchResultsByCategory, and the reply uses the same SearchCategoryData
     * array parsing.
     */
    @Override
    public void getSearchResultsByPage(String q, Integer c, Integer o, String category, String brand, MediaCatalogCallback<List<SearchCategoryData>> dataMediaCatalogCallback) {
        if (!ValidatorUtils.hasInternet(mcontext)) {
            Error err = new Error();
            err.setCode(1);
            err.setMessage(mcontext.getResources().getString(R.string.error_checkinternet));
            dataMediaCatalogCallback.onFailure(err);
            return;
        }
        Call<JsonObject> call;
        Integer count = null, offset = null;
        if (c != null && c >= 0) {
            count= c;
        }
        if (o != null && o >= 0) {
            offset = o;
        }
        // Example: category null and brand "x" calls getSearchResultsByPageWithBrand(q, count,
        // offset, "x"); category "movies" and brand null calls getSearchResultsByPage(q, count,
        // offset, "movies").
        if (category != null) {
            if (brand != null) {
                call = mRestAdapter.getSearchClient().create(MediaCatalogAPI.class).getSearchResultsByPage(q, count, offset, category, brand);
            } else {
                call = mRestAdapter.getSearchClient().create(MediaCatalogAPI.class).getSearchResultsByPage(q, count, offset, category);
            }
        } else {
            if (brand != null) {
                call = mRestAdapter.getSearchClient().create(MediaCatalogAPI.class).getSearchResultsByPageWithBrand(q, count, offset, brand);
            } else {
                call = mRestAdapter.getSearchClient().create(MediaCatalogAPI.class).getSearchResultsByPage(q, count, offset);

            }
        }
        requestAPI(call, ResponseType.SearchCategoryResults, dataMediaCatalogCallback);
    }

    /**
     * Shorthand for the brand-aware overload with brand null.
     */
    @Override
    public void getSearchResultsByPage(String q, Integer c, Integer o, String category, MediaCatalogCallback<List<SearchCategoryData>> dataMediaCatalogCallback) {
        getSearchResultsByPage(q, c, o, category, null, dataMediaCatalogCallback);
    }

    /**
     * Fetches every bottom template on the API client; the reply must be a JSON array and is
     * mapped to BottomTemplate objects.
     */
    @Override
    public void getAllBottomTemplates(MediaCatalogCallback<List<BottomTemplate>> dataMediaCatalogCallback) {
        if (!ValidatorUtils.hasInternet(mcontext)) {
            Error err = new Error();
            err.setCode(1);
            err.setMessage(mcontext.getResources().getString(R.string.error_checkinternet));
            dataMediaCatalogCallback.onFailure(err);
            return;
        }
        Call<JsonObject> call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getBottomTemplates();
        requestAPI(call, ResponseType.AllBottomTemplates, dataMediaCatalogCallback);
    }

    /**
     * Fetches one bottom template by its path code; the reply is a single JSON object mapped into
     * BottomTemplate.
     */
    @Override
    public void getBottomTemplate(String path, MediaCatalogCallback<BottomTemplate> dataMediaCatalogCallback) {
        if (!ValidatorUtils.hasInternet(mcontext)) {
            Error err = new Error();
            err.setCode(1);
            err.setMessage(mcontext.getResources().getString(R.string.error_checkinternet));
            dataMediaCatalogCallback.onFailure(err);
            return;
        }
        Call<JsonObject> call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getBottomTemplateWithCode(path);
        requestAPI(call, ResponseType.BottomTemplate, dataMediaCatalogCallback);
    }

    /**
     * Fetches template info for id and path, sending the current time in milliseconds alongside;
     * the reply object is mapped into BottomTemplateInfo.
     */
    @Override
    public void getBottomTemplateInfo(String id, String path, MediaCatalogCallback<BottomTemplateInfo> dataMediaCatalogCallback) {
        if (!ValidatorUtils.hasInternet(mcontext)) {
            Error err = new Error();
            err.setCode(1);
            err.setMessage(mcontext.getResources().getString(R.string.error_checkinternet));
            dataMediaCatalogCallback.onFailure(err);
            return;
        }
        long time = System.currentTimeMillis();
        Call<JsonObject> call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getBottomTemplateWithCodeAndPath(id, path, time);
        requestAPI(call, ResponseType.BottomTemplateInfoResponse, dataMediaCatalogCallback);
    }

    /**
     * Unlike most methods, this enqueues its own Retrofit callback instead of going through
     * requestAPI, so the call is never recorded in callMap and cancelAll or cancel cannot reach
     * it. A 200 reply whose body is an array becomes a list of strings; other status codes report
     * their code and message; transport failures report code 100000 with the timeout message.
     */
    @Override
    public void getSearchSuggestions(String searchKeyword, MediaCatalogCallback<List<String>> searchSuggestionCallback) {
        if (!ValidatorUtils.hasInternet(mcontext)) {
            Error err = new Error();
            err.setCode(1);
            err.setMessage(mcontext.getResources().getString(R.string.error_checkinternet));
            searchSuggestionCallback.onFailure(err);
            return;
        }
        Call<JsonObject> call = mRestAdapter.getSearchClient().create(MediaCatalogAPI.class).getSearchSuggestions(searchKeyword);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(
                    Call<JsonObject> call, Response<JsonObject> response) {
                OttLog.error(TAG, "Config data: " + response.code());
                OttLog.error(TAG, "Config data : " + response.toString());
                // Only status 200 bodies are parsed; DataHelper can still turn such a body into an
                // Error, which is checked next.
                if (response.code() == 200) {

                    DataHelper helper = DataHelper.getInstance(mcontext);
                    Object responseObject = helper.getResponseArrayObject(response.body().toString());
                    if (responseObject instanceof Error) {
                        Error error = (Error) responseObject;
                        // A 401 carried inside a 200 body: a stored logged-in user is cleared and
                        // the session listener told, then a fresh session is generated whether or
                        // not a user was stored.
                        if (error.getCode() == 401) {
                            if (preferenceManager.getLoggedUser() != null) {
                                OttLog.debug(TAG, "#getCallback#LoggedInUser");
                                preferenceManager.setLoggedInUser("");
                                if (mSessionListener != null) {
                                    mSessionListener.onSessionExpired(error);
                                }
                            }
                            // On session success the client is reset and the whole method runs
                            // again with the same keyword and callback, so the retry passes
                            // through this same 401 handling; for device id 57 the original 401
                            // error is reported instead of retrying. A failed session is reported
                            // with the session's own error.
                            generateSession(new StatusManager.StatusCallback<SessionInfo>() {
                                @Override
                                public void onSuccess(SessionInfo data) {
                                    if (preferenceManager.getYuppDeviceId() == 57) {
                                        searchSuggestionCallback.onFailure((Error) responseObject);
                                        return;
                                    }
                                    RestAdapter.getInstance(mcontext).resetClient();
                                    getSearchSuggestions(searchKeyword, searchSuggestionCallback);
                                }

                                @Override
                                public void onFailure(Error error) {
                                    searchSuggestionCallback.onFailure(error);
                                }
                            });
                        } else {
                            searchSuggestionCallback.onFailure((error));
                        }
                    } else {
                        // Any non-Error result of getResponseArrayObject is taken to be a
                        // JSONArray, and getDataFromStringArray turns it into the list of
                        // suggestion strings.
                        JSONArray suggestionsArray = (JSONArray) responseObject;
                        searchSuggestionCallback.onSuccess(helper.getDataFromStringArray(suggestionsArray));
                    }
                } else {

                    // Non-200 statuses skip body parsing; the Error carries the HTTP status code
                    // and message.
                    searchSuggestionCallback.onFailure(new Error(response.code(), response.message()));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Every transport failure, whatever the Throwable, is reported with code 100000
                // and the timeout message.
                searchSuggestionCallback.onFailure(new Error(100000, mcontext.getResources().getString(R.string.error_timeout)));
            }
        });
    }

    /**
     * Fetches popular searches on the API client; the body is mapped into
     * RecentPopularSearchResponse by getMediaResponseData.
     */
    @Override
    public void getPopularSearches(MediaCatalogCallback<RecentPopularSearchResponse> dataMediaCatalogCallback) {
        Call<JsonObject> call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getPopularSearches();
        requestAPI(call, ResponseType.PopularSearches, dataMediaCatalogCallback);
    }

    /**
     * Variant of getPageSectionContent keyed by id and section that also sends a fields value; the
     * reply uses the same Section.SectionData array parsing.
     */
    @Override
    public void getPageSectionContent(String id, String section, int count, int offset, String tags, String brand, String fields, MediaCatalogCallback<List<Section.SectionData>> dataMediaCatalogCallback) {
        Call<JsonObject> call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getPageSectionContent(id, section, count, offset, tags, brand, fields);
        requestAPI(call, ResponseType.PageSectionResponse, dataMediaCatalogCallback);
    }

    /**
     * Turns off RestAdapter's static cache before the call, so this and every later request
     * through the adapter run uncached until something enables it again. The reply is a JSON array
     * mapped to PlayLists.
     */
    @Override
    public void getPlaylists(String browser, String limitedContent, MediaCatalogCallback<List<PlayLists>> dataMediaCatalogCallback) {
        RestAdapter.enableCache(false);
        Call<JsonObject> call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getPlaylists(browser, limitedContent);
        requestAPI(call, ResponseType.PlayListResponse, dataMediaCatalogCallback);
    }

    /**
     * Also turns off the static cache. A count or offset of zero or less is sent as null, e.g.
     * count 20 and offset 0 sends (20, null); the body is mapped into Section.SectionData by
     * getMediaResponseData.
     */
    @Override
    public void getPlaylistsData(String browser, int count, int offset, String fields, MediaCatalogCallback<Section.SectionData> dataMediaCatalogCallback) {
        RestAdapter.enableCache(false);
        Call<JsonObject> call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getPlaylistsData(browser, count > 0 ? count : null, offset > 0 ? offset : null, fields);
        requestAPI(call, ResponseType.PlayListsDataResponse, dataMediaCatalogCallback);
    }

    /**
     * Same count and offset rule as getPlaylistsData but leaves the cache setting alone; the reply
     * is first read as a JSON object for the error check, then mapped into Section.SectionData.
     */
    @Override
    public void getGroupListsData(String browser, int count, int offset, MediaCatalogCallback<Section.SectionData> dataMediaCatalogCallback) {
        Call<JsonObject> call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getGroupListsData(browser, count > 0 ? count : null, offset > 0 ? offset : null);
        requestAPI(call, ResponseType.GroupListsDataResponse, dataMediaCatalogCallback);
    }

    /**
     * Adds an item to the playlist at url; on success the callback receives the reply's "message"
     * string.
     */
    @Override
    public void addToPlayList(String url, String tvodItemId, boolean fullResponse, MediaCatalogCallback<String> dataMediaCatalogCallback) {
        Call<JsonObject> call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).addToPlayList(url, tvodItemId, fullResponse);
        requestAPI(call, ResponseType.PlayListActionResponse, dataMediaCatalogCallback);
    }

    /**
     * Adds or removes an item with fullResponse sent as an int; the reply is handled like
     * addToPlayList and passes back "message".
     */
    @Override
    public void addOrRemoveItemOfPlayList(String url, String tvodItemId, int fullResponse, MediaCatalogCallback<String> dataMediaCatalogCallback) {
        Call<JsonObject> call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).addOrRemoveItemOfPlayList(url, tvodItemId, fullResponse);
        requestAPI(call, ResponseType.PlayListActionResponse, dataMediaCatalogCallback);
    }

    /**
     * Removes the playlist entry at url; the success value is the reply's "message" string.
     */
    @Override
    public void removeFromPlayList(String url, MediaCatalogCallback<String> dataMediaCatalogCallback) {
        Call<JsonObject> call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).removeFromPlayList(url);
        requestAPI(call, ResponseType.PlayListActionResponse, dataMediaCatalogCallback);
    }

    /**
     * Requests stream details for path and network type, sending the current time in milliseconds
     * as a string; the reply is mapped into StreamResponse.
     */
    @Override
    public void getStreamContent(String path, String networkType, MediaCatalogCallback<StreamResponse> dataMediaCatalogCallback) {
        String time = "" + System.currentTimeMillis();
        Call<JsonObject> call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getPlayerContent(path, networkType, time);
        requestAPI(call, ResponseType.PlayerResponse, dataMediaCatalogCallback);
    }

    /**
     * Records a recent-search action with searchKey and action sent as request parameters; the
     * callback receives the reply's "response" string rather than a "message".
     */
    @Override
    public void recentSearch(String searchKey, String action, MediaCatalogCallback<String> dataMediaCatalogCallback) {
        if (!ValidatorUtils.hasInternet(mcontext)) {
            Error err = new Error();
            err.setCode(1);
            err.setMessage(mcontext.getResources().getString(R.string.error_checkinternet));
            dataMediaCatalogCallback.onFailure(err);
            return;
        }
        JSONObject mainObject = new JSONObject();
        try {
            mainObject.put("searchKey", searchKey);
            mainObject.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<JsonObject> call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).recentSearch(searchKey, action);
        requestAPI(call, ResponseType.RecentSearchResponse, dataMediaCatalogCallback);
    }

    /**
     * Posts dataObject as a UTF-8 JSON body; the reply's boolean "status" is passed back as the
     * string "true" or "false".
     */
    @Override
    public void updateUploadDetails(JSONObject dataObject, MediaCatalogCallback<String> dataMediaCatalogCallback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), dataObject.toString());
        Call<JsonObject> call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).updateUploadDetails(body);
        requestAPI(call, ResponseType.UploadUpdateDetailsResponse, dataMediaCatalogCallback);
    }

    /**
     * Reads the EPG on the API client from offset and EPGchannelId and maps the reply into
     * EPGForTV.
     */
    @Override
    public void getGenericEPG(String endIndex, String startIndex, String referenceTime, int timeShiftHours, int limit, int offset, String EPGchannelId, MediaCatalogCallback<EPGForTV> aMediaCatalogCallback) {
        Call<JsonObject> call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getGenericEPG(offset, EPGchannelId);
        requestAPI(call, ResponseType.EPGForTVResponse, aMediaCatalogCallback);
    }

    /**
     * Same request as getGenericEPG but sent through the TV-guide client.
     */
    @Override
    public void getGenericEPGLive(String endIndex, String startIndex, String referenceTime, int timeShiftHours, int limit, int offset, String EPGchannelId, MediaCatalogCallback<EPGForTV> aMediaCatalogCallback) {
        Call<JsonObject> call = mRestAdapter.getTvGuideClient().create(MediaCatalogAPI.class).getGenericEPG(offset, EPGchannelId);
        requestAPI(call, ResponseType.EPGForTVResponse, aMediaCatalogCallback);
    }

    /**
     * Same request as getGenericEPG on the API client, with the reply mapped into EPG instead of
     * EPGForTV.
     */
    @Override
    public void getGenericEPG_Mobile(String endIndex, String startIndex, String referenceTime, int timeShiftHours, int limit, int offset, String EPGchannelId, MediaCatalogCallback<EPG> aMediaCatalogCallback) {
        Call<JsonObject> call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getGenericEPG(offset, EPGchannelId);
        requestAPI(call, ResponseType.EPGResponse, aMediaCatalogCallback);
    }

    /**
     * TV-guide client version of getGenericEPG_Mobile, with the reply mapped into EPG.
     */
    @Override
    public void getGenericEPG_MobileLive(String endIndex, String startIndex, String referenceTime, int timeShiftHours, int limit, int offset, String EPGchannelId, MediaCatalogCallback<EPG> aMediaCatalogCallback) {
        Call<JsonObject> call = mRestAdapter.getTvGuideClient().create(MediaCatalogAPI.class).getGenericEPG(offset, EPGchannelId);
        requestAPI(call, ResponseType.EPGResponse, aMediaCatalogCallback);
    }

    /**
     * Sends all window and paging arguments to the EPG endpoint and maps the reply into EPG;
     * getEPGResponse and getEPGForTV build the same request and differ only in how the reply is
     * delivered.
     */
    @Override
    public void getEPG(String endIndex, String startIndex, String referenceTime, int timeShiftHours, int limit, int offset, String EPGchannelId, MediaCatalogCallback<EPG> aMediaCatalogCallback) {
        Call<JsonObject> call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getEPG(endIndex, startIndex, referenceTime, timeShiftHours, limit, offset, EPGchannelId);
        requestAPI(call, ResponseType.EPGResponse, aMediaCatalogCallback);
    }

    /**
     * Same request as getEPG; EPGResponseDirect hands the whole body text to onSuccess after the
     * error check.
     */
    @Override
    public void getEPGResponse(String endIndex, String startIndex, String referenceTime, int timeShiftHours, int limit, int offset, String EPGchannelId, MediaCatalogCallback<String> aMediaCatalogCallback) {
        Call<JsonObject> call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getEPG(endIndex, startIndex, referenceTime, timeShiftHours, limit, offset, EPGchannelId);
        requestAPI(call, ResponseType.EPGResponseDirect, aMediaCatalogCallback);
    }

    /**
     * Same request as getEPG with the reply mapped into EPGForTV.
     */
    @Override
    public void getEPGForTV(String endIndex, String startIndex, String referenceTime, int timeShiftHours, int limit, int offset, String EPGchannelId, MediaCatalogCallback<EPGForTV> aMediaCatalogCallback) {
        Call<JsonObject> call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getEPG(endIndex, startIndex, referenceTime, timeShiftHours, limit, offset, EPGchannelId);
        requestAPI(call, ResponseType.EPGForTVResponse, aMediaCatalogCallback);
    }

    /**
     * A null or empty endIndex picks the endpoint without it, e.g. "" calls getTvGuideChannels();
     * any other value is passed through.
     */
    @Override
    public void getTvGuidChannel(String endIndex, MediaCatalogCallback<TvGuideChannels> dataMediaCatalogCallback) {
        Call<JsonObject> call;
        if (endIndex == null || endIndex.isEmpty()) {
            call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getTvGuideChannels();
        } else {
            call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getTvGuideChannels(endIndex);
        }
        requestAPI(call, ResponseType.TvGuideChannels, dataMediaCatalogCallback);
    }

    /**
     * Fetches up to limit videos that follow browser; the reply is mapped into
     * Section.SectionData.
     */
    @Override
    public void getNextVideo(String browser, int limit, MediaCatalogCallback<Section.SectionData> dataMediaCatalogCallback) {
        Call<JsonObject> call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getNextVideo(browser, limit);
        requestAPI(call, ResponseType.NextVideoResponse, dataMediaCatalogCallback);
    }

    /**
     * Fetches the next videos within a playlist from the current and next browser values; uses the
     * same NextVideoResponse parsing as getNextVideo.
     */
    @Override
    public void getPlaylistNextVideo(String browser, String nextBrowser, int limit, MediaCatalogCallback<Section.SectionData> dataMediaCatalogCallback) {
        Call<JsonObject> call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getPlaylistNextVideo(browser, nextBrowser, limit);
        requestAPI(call, ResponseType.NextVideoResponse, dataMediaCatalogCallback);
    }

    /**
     * Loads a form definition by code and path; the reply is mapped into FormData.
     */
    @Override
    public void getFormData(String formCode, String paramPath, MediaCatalogCallback<FormData> formDataMediaCatalogCallback) {
        if (!ValidatorUtils.hasInternet(mcontext)) {
            Error err = new Error();
            err.setCode(1);
            err.setMessage(mcontext.getResources().getString(R.string.error_checkinternet));
            formDataMediaCatalogCallback.onFailure(err);
            return;
        }
        Call<JsonObject> call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getFormData(formCode, paramPath);
        requestAPI(call, ResponseType.FormDataResponse, formDataMediaCatalogCallback);
    }

    /**
     * Gets the server time from the HTTP Date header of the reply instead of its body, so a reply
     * with any status code yields a value; OkHttp's Headers.get returns null when the header is
     * absent. It bypasses requestAPI, so nothing is added to callMap and the reply is not checked
     * for an Error body.
     */
    @Override
    public void getDateTime(MediaCatalogCallback<String> timeResponseCallback) {
        Call<ResponseBody> call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getDateTime();
        if (!ValidatorUtils.hasInternet(mcontext)) {
            Error err = new Error();
            err.setCode(1);
            err.setMessage(mcontext.getResources().getString(R.string.error_checkinternet));
            timeResponseCallback.onFailure(err);
            return;
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null) {
                    Headers headers = response.headers();
                    timeResponseCallback.onSuccess(headers.get("Date"));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                timeResponseCallback.onFailure(new Error(100000, mcontext.getResources().getString(R.string.error_timeout)));
            }
        });
    }

    /**
     * Posts a form as JSON; e.g. formCode "F", paramPath "p", paramVal1 "email" and value1 "a@b"
     * gives a body with path "p", code "F" and fields {"email":"a@b"}. On success the callback
     * receives the reply's "message".
     */
    @Override
    public void submitFormData(String formCode, String paramPath, String paramVal1, String value1, MediaCatalogCallback<String> stringMediaCatalogCallback) {
        if (!ValidatorUtils.hasInternet(mcontext)) {
            Error err = new Error();
            err.setCode(1);
            err.setMessage(mcontext.getResources().getString(R.string.error_checkinternet));
            stringMediaCatalogCallback.onFailure(err);
            return;
        }
        JSONObject mainObject = new JSONObject();
        JSONObject metaObject = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a null value1 leaves fields
            // as an empty object.
            metaObject.put(paramVal1, value1);
            mainObject.put("path", paramPath);
            mainObject.put("code", formCode);
            mainObject.put("fields", metaObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), mainObject.toString());
        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class).submitFormData(body), ResponseType.SubmitFormResponse, stringMediaCatalogCallback);
    }


    /**
     * Requests upload credentials in wrapped form: a data payload and a metadata payload naming
     * the request, each transformed by CipherUtils with the flag true, are sent as {"data":...,
     * "metadata":...}. The reply is unwrapped by getEncryptedResponseJsonData and handed to
     * getMapDataFromJSONObject, which delivers an AWSMap.
     */
    @Override
    public void getUploadDetailsEnc(MediaCatalogCallback<AWSMap> dataMediaCatalogCallback) {
        JSONObject mainObject = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject encObject = new JSONObject();
        try {
            mainObject.put("data", "aws/credentials");
            data.put("request", "aws/credentials");
            encObject.put("data", CipherUtils.getInstance().getobfuscatedData(mainObject.toString(), true, mcontext));
            encObject.put("metadata", CipherUtils.getInstance().getobfuscatedData(data.toString(), true, mcontext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encObject.toString());
        Call<JsonObject> call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getUploadDetails(body);
        requestAPI(call, ResponseType.EncryptedUploadDetailsResponse, dataMediaCatalogCallback);
    }

    /**
     * Stream request in the same wrapped form as getUploadDetailsEnc, with path and network_type
     * in the data payload and "page/stream" in the metadata. A null path is rejected with code 1
     * and the valid-path message before any request is built.
     */
    @Override
    public void getStreamContentEnc(String path, String networkType, MediaCatalogCallback<StreamResponse> dataMediaCatalogCallback) {
        if (mcontext == null || path == null) {
            Error err = new Error();
            err.setCode(1);
            if (path == null)
                err.setMessage(mcontext.getResources().getString(R.string.error_validpath));
            else
                err.setMessage(mcontext.getResources().getString(R.string.error_context));
            dataMediaCatalogCallback.onFailure(err);
            return;
        }
        JSONObject mainObject = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject encObject = new JSONObject();
        try {
            // Because org.json drops keys put with a null value, a null networkType leaves
            // network_type out of the payload.
            mainObject.put("path", path);
            mainObject.put("network_type", networkType);
            data.put("request", "page/stream");
            encObject.put("data", CipherUtils.getInstance().getobfuscatedData(mainObject.toString(), true, mcontext));
            encObject.put("metadata", CipherUtils.getInstance().getobfuscatedData(data.toString(), true, mcontext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encObject.toString());
        Call<JsonObject> call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getStreamContentEnc(body);
        requestAPI(call, ResponseType.EncryptedStreamResponse, dataMediaCatalogCallback);
    }

    /**
     * Posts the recommendation event as JSON and maps the reply into RecoEventResponse. With a
     * null recoObject nothing is sent and neither callback method runs.
     */
    @Override
    public void sendMyRecoEvent(JSONObject recoObject, MediaCatalogCallback<RecoEventResponse> dataMediaCatalogCallback) {
        if (recoObject != null) {
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), recoObject.toString());
            Call<JsonObject> call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).sendMyRecoEvent(body);
            requestAPI(call, ResponseType.MyRecoEventResponse, dataMediaCatalogCallback);
        }
    }

    /**
     * Updates a recording by id through the search client; on success the callback receives the
     * reply's "message".
     */
    @Override
    public void updateRecording(String Id, MediaCatalogCallback<String> dataMediaCatalogCallback) {
        Call<JsonObject> call = mRestAdapter.getSearchClient().create(MediaCatalogAPI.class).updateRecording(Id);
        requestAPI(call, ResponseType.UpdateRecordingResponse, dataMediaCatalogCallback);
    }

    /**
     * Variant that also sends recordType and endTime; the reply is handled the same way.
     */
    @Override
    public void updateRecording(String Id, String recordType, String endTime, MediaCatalogCallback<String> dataMediaCatalogCallback) {
        Call<JsonObject> call = mRestAdapter.getSearchClient().create(MediaCatalogAPI.class).updateRecording(Id, recordType, endTime);
        requestAPI(call, ResponseType.UpdateRecordingResponse, dataMediaCatalogCallback);
    }

    /**
     * Posts offline-download details as JSON; the reply's boolean "status" comes back as "true" or
     * "false".
     */
    @Override
    public void updateOfflineDownload(JSONObject dataObject, MediaCatalogCallback<String> dataMediaCatalogCallback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), dataObject.toString());
        Call<JsonObject> call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).updateOfflineDownload(body);
        requestAPI(call, ResponseType.updateOfflineDownload, dataMediaCatalogCallback);
    }

    /**
     * Posts an offline-download delete as JSON; the reply is read with getResponseObject and then
     * mapped into OfflineDownload.
     */
    @Override
    public void offlineDownloadSalientDelete(JSONObject dataObject, MediaCatalogCallback<OfflineDownload> dataMediaCatalogCallback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), dataObject.toString());
        Call<JsonObject> call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).offlineDownloadSalientDelete(body);
        requestAPI(call, ResponseType.offlineDownloadSalientDelete, dataMediaCatalogCallback);
    }

    /**
     * Upload categories come from the search client as a JSON array mapped into UploadCategoryItem
     * objects.
     */
    @Override
    public void getUploadCategories(MediaCatalogCallback<List<UploadCategoryItem>> dataMediaCatalogCallback) {

        Call<JsonObject> call = mRestAdapter.getSearchClient().create(MediaCatalogAPI.class).getUploadCategories();
        requestAPI(call, ResponseType.UploadCategoriesResponse, dataMediaCatalogCallback);
    }

    /**
     * Fetches the channel that follows epgId and channelId; the body is mapped into a single Card.
     */
    @Override
    public void getNextChannel(int epgId, String channelId, MediaCatalogCallback<Card> dataMediaCatalogCallback) {
        Call<JsonObject> call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getNextChannel(epgId, channelId);
        requestAPI(call, ResponseType.NextChannelResponse, dataMediaCatalogCallback);
    }

    /**
     * Adds showAll to the same request; the reply is still mapped into one Card.
     */
    @Override
    public void getNextChannel(int epgId, String channelId, boolean showAll, MediaCatalogCallback<Card> dataMediaCatalogCallback) {
        Call<JsonObject> call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getNextChannel(epgId, channelId, showAll);
        requestAPI(call, ResponseType.NextChannelResponse, dataMediaCatalogCallback);
    }

    /**
     * The endpoint receives offset before count, the reverse of this method's parameter order.
     */
    @Override
    public void getNextEPGVideo(String browser, int count, int offset,MediaCatalogCallback<Section.SectionData> dataMediaCatalogCallback) {

        Call<JsonObject> call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getNextEPGVideo(browser, offset, count);
        requestAPI(call, ResponseType.NextVideoResponse, dataMediaCatalogCallback);
    }

    /**
     * Turns an image reference into a full URL. Null or empty values, and values starting with
     * "http", come back unchanged, as does any value when no profiles are known. A "code,id" value
     * uses the urlPrefix of the profile whose code matches case-insensitively, else the default
     * profile, else the first; a value without a comma uses the default profile, else the first.
     */
    @Override
    public String getImageAbsolutePath(String imagePath) {


        if (imagePath == null || TextUtils.isEmpty(imagePath)) return imagePath;
        if (imagePath != null && imagePath.startsWith("http")) {
            return imagePath;
        }
        // The lazy load covers callers that never ran a getPageContent overload that refreshes
        // this cache.
        if (resourceProfiles == null) {
            resourceProfiles = applicationManager.getResourceProfiles();
        }
        if (resourceProfiles != null && resourceProfiles.size() >= 1) {
            if (imagePath.contains(",")) {
                int commaIndex = imagePath.indexOf(',');
                String[] parts = imagePath.split(",");
                // Everything after the first comma is the id, so "A,b,c" gives id "b,c" while
                // parts[0] is still "A".
                String imageId = imagePath.substring(commaIndex + 1);
                for (int i = 0; i < resourceProfiles.size(); i++) {
                    if (resourceProfiles.get(i).getCode().equalsIgnoreCase(parts[0])) {
                        return resourceProfiles.get(i).getUrlPrefix() + imageId;
                    }
                }
                for (int i = 0; i < resourceProfiles.size(); i++) {
                    if (resourceProfiles.get(i).getIsDefault()) {
                        return resourceProfiles.get(i).getUrlPrefix() + imageId;
                    }
                }
                return resourceProfiles.get(0).getUrlPrefix() + imageId;
            } else {
                for (int i = 0; i < resourceProfiles.size(); i++) {
                    if (resourceProfiles.get(i).getIsDefault()) {
                        return resourceProfiles.get(i).getUrlPrefix() + imagePath;
                    }
                }

                return resourceProfiles.get(0).getUrlPrefix() + imagePath;
            }

        }

        return imagePath;
    }

    /**
     * Builds a new session. It clears the stored logged-in user, session id and session info,
     * turns off the static cache and resets the client before the session call is built. On status
     * 200 it stores the new session id and the whole reply as JSON, starts the display-language
     * update, then the language update, which is what finally calls callback.onSuccess. Other
     * statuses give an Error with the HTTP code and message; transport failures give code 100000
     * and the timeout message.
     */
    public void generateSession(final StatusManager.StatusCallback<SessionInfo> callback) {
        OttLog.error(TAG, "box id : " + preferenceManager.getDeviceUniqueId());
        OttLog.error(TAG, "deviceType : " + Integer.toString(preferenceManager.getYuppDeviceId()));
        preferenceManager.setLoggedInUser("");
        preferenceManager.setSessionId("");
        preferenceManager.setSessionInfo("");
        RestAdapter.enableCache(false);
        RestAdapter.getInstance(mcontext).resetClient();
        // The time zone offset is sent only when the OttSDK instance exists; otherwise null is
        // passed.
        String offset = null;
        if (OttSDK.getInstance() != null)
                offset = OttSDK.getInstance().getTimeZone();

        StatusClientAPI statusAPI = RestAdapter.getInstance(mcontext).
                getApiClient().create(StatusClientAPI.class);

        // Brand is OttSDK.brandName when set, else the device's Build.BRAND lower-cased with
        // Locale.ROOT so the result does not depend on the device's locale.
        Call<SessionInfo> call = statusAPI.getSession(
                preferenceManager.getDeviceUniqueId(),
                Integer.toString(preferenceManager.getYuppDeviceId()),
                preferenceManager.getTenantCode(),
                preferenceManager.getDeviceSubType(),
                preferenceManager.getProductCode(),
                preferenceManager.getDisplayLanguage(),offset,
                OttSDK.brandName == null ? Build.BRAND.toLowerCase(Locale.ROOT) : OttSDK.brandName);
        call.enqueue(new Callback<SessionInfo>() {
            @Override
            public void onResponse(Call<SessionInfo> call, Response<SessionInfo> response) {

                if (response.code() == 200) {
                    OttLog.error(TAG, "generate session : " + response.code());
                    OttLog.error(TAG, "generate session : " + response.toString());

                    SessionInfo sessionInfo = response.body();
                    preferenceManager.setSessionId(sessionInfo.getSession().getSessionId());
                    preferenceManager.setSessionInfo(new Gson().toJson(response.body()));
                    OttLog.error(TAG, "generate session : " + preferenceManager.toString());

                    // The display-language update runs without being waited on; only the
                    // language-preference step decides when callback.onSuccess fires.
                    updateUserDisplayLanguagePreference();
                    updateUserLanguagePreference(callback, response.body());
                } else {
                    callback.onFailure(new Error(response.code(), response.message()));
                }
            }

            @Override
            public void onFailure(Call<SessionInfo> call, Throwable t) {
                callback.onFailure(new Error(100000, mcontext.getResources().getString(R.string.error_timeout)));
            }
        });
    }

    /**
     * Pushes the stored display language to the user profile when one is set; a null language
     * skips the call. The outcome has no effect here, since every callback method is empty.
     */
    private void updateUserDisplayLanguagePreference() {
        String displayLanguage = OttSDK.getInstance().getPreferenceManager().getDisplayLanguage();
        if (displayLanguage == null) {
            return;
        }

        OttSDK.getInstance().getUserManager().updateUserDisplayPreference(displayLanguage, new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFailure(Error error) {
            }

            @Override
            public void onFailureList(List<Error> errorList) {

            }
        });
    }

    /**
     * Pushes the preferred language only when it is a single value: null, empty or a
     * comma-separated list such as "en,hi" reports success at once, while "en" is sent first.
     * Success and failure of that update both end in mcallback.onSuccess with the session body, so
     * a failed language update does not fail session creation.
     */
    private void updateUserLanguagePreference(final StatusManager.StatusCallback<SessionInfo> mcallback, SessionInfo body) {
        String preferedLang = OttSDK.getInstance().getPreferenceManager().getPreferedLanguages();
        OttLog.error(TAG, "SDK prefered Language  : " + preferedLang);
        if (preferedLang == null || preferedLang.length() < 1 || preferedLang.contains(",")) {
            mcallback.onSuccess(body);
        } else {


            OttSDK.getInstance().getUserManager().updateUserPreferences(preferedLang, new UserManager.UserCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    mcallback.onSuccess(body);
                }

                @Override
                public void onFailure(Error error) {
                    mcallback.onSuccess(body);
                }

                @Override
                public void onFailureList(List<Error> errorList) {

                }
            });
        }
    }

    /**
     * Common path for most requests: records the call in callMap, logs its URL, checks
     * connectivity, resets the client and enqueues a clone with the callback from getCallback.
     * When offline, onFailure receives code 1 with the check-internet message and nothing is sent,
     * though the call stays recorded.
     */
    private <T, U> void requestAPI(final Call<T> call, final ResponseType requestType, final MediaCatalogCallback<U> dataMediaCatalogCallback) {
        // The key is the enum name followed by the call's toString; cancel(String) expects a key
        // in this form.
        callMap.put(requestType.name() + call.toString(), call);
        OttLog.error(TAG, "request url :" + call.request().url());
        if (!ValidatorUtils.hasInternet(mcontext)) {
            Error err = new Error();
            err.setCode(1);
            err.setMessage(mcontext.getResources().getString(R.string.error_checkinternet));
            dataMediaCatalogCallback.onFailure(err);
            return;
        }
        mRestAdapter.resetClient();
        // A Retrofit Call can be executed only once and enqueuing it again throws
        // IllegalStateException, so the clone is sent and the recorded original stays unexecuted.
        Call<T> requestCall = call.clone();
        requestCall.enqueue(getCallback(requestType, dataMediaCatalogCallback));
    }

    /**
     * Content filters with images, parsed from a JSON array into ContentFilterWithImage items.
     */
    @Override
    public void getContentFiltersWithImage(MediaCatalogCallback<List<ContentFilterWithImage>> dataMediaCatalogCallback) {
        Call<JsonObject> call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getContentFiltersWithImages();
        requestAPI(call, ResponseType.ContentFiltersWithImageResponse, dataMediaCatalogCallback);
    }

    /**
     * Content filters for featureId, parsed from a JSON array into ContentFilter items.
     */
    @Override
    public void getContentFilters(String featureId, MediaCatalogCallback<List<ContentFilter>> dataMediaCatalogCallback) {
        Call<JsonObject> call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getContentFilters(featureId);
        requestAPI(call, ResponseType.ContentFiltersResponse, dataMediaCatalogCallback);
    }

    /**
     * Posts the user's watch-list array as JSON and maps the reply array into Section.SectionData.
     * A null array fails at once with code 1 and the watch-list error message.
     */
    @Override
    public void getWatchList(JSONArray userWatchListArray, MediaCatalogCallback<List<Section.SectionData>> dataMediaCatalogCallback) {
        if (userWatchListArray == null) {
            Error err = new Error();
            err.setCode(1);
            err.setMessage(mcontext.getResources().getString(R.string.error_userwatchlist));
            dataMediaCatalogCallback.onFailure(err);
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), userWatchListArray.toString());
        Call<JsonObject> call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getUserWatchList(body);
        requestAPI(call, ResponseType.UserWatchListResponse, dataMediaCatalogCallback);
    }

    /**
     * Callback for the OkHttp replay made after a 401 in getCallback. OkHttp calls back on its own
     * worker thread, so results are normally posted to the main looper before reaching the caller.
     * Parsing follows getCallback case by case, but works from a body string read a single time.
     */
    private <T, U> okhttp3.Callback getOkHttpCallback(
            final ResponseType type, final MediaCatalogCallback dataMediaCatalogCallback) {
        return new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, final IOException e) {
                // Any IOException, cancellation included, is reported as code 100000 with the
                // timeout message, posted to the main thread.
                callMap.remove(type + call.toString());
                OttLog.error(TAG, "on failure : " + e.getMessage());

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        dataMediaCatalogCallback.onFailure(new Error(100000, mcontext.getResources().getString(R.string.error_timeout)));

                    }
                });

            }

            @Override
            public void onResponse(okhttp3.Call call, final okhttp3.Response response) throws IOException {
                OttLog.error(TAG, "code:" + response.code());
                response.headers();
                callMap.remove(type + call.toString());
                if (response.code() == 200) {
                    // An OkHttp body can be read only once, so its text is kept in bodyString and
                    // reused by every branch below, including the getMediaResponseData calls.
                    String bodyString = response.body().string();
                    DataHelper helper = DataHelper.getInstance(mcontext);
                    Object responseObject = null;
                    // First pass picks the parse shape for the error check: array replies, plain
                    // JSON objects, wrapped replies of the Enc endpoints, or getResponseObject for
                    // everything else. Any of these can return an Error instead of data.
                    switch (type) {
                        case ContentFiltersWithImageResponse:
                        case ContentFiltersResponse:
                        case AllBottomTemplates:
                        case PlayListResponse:
                        case UploadCategoriesResponse:
                        case UserWatchListResponse:
                        case PageSectionResponse:
                        case SearchCategoryResults:
                        case SearchResultsResponse:
                            responseObject = helper.getResponseArrayObject(bodyString);
                            break;
                        case GroupListsDataResponse:
                            responseObject = helper.getJsonObjectFromResponse(bodyString);
                            break;
                        case EncryptedStreamResponse:
                        case EncryptedUploadDetailsResponse:
                            responseObject = helper.getEncryptedResponseJsonData(bodyString);
                            break;
                        case UploadUpdateDetailsResponse:
                            responseObject = helper.getJsonObjectFromResponse(bodyString);
                            break;
                        case updateOfflineDownload:
                            responseObject = helper.getJsonObjectFromResponse(bodyString);
                            break;
                        case offlineDownloadSalientDelete:
                            responseObject = helper.getResponseObject(bodyString);
                            break;
                        default:
                            responseObject = helper.getResponseObject(bodyString);
                            break;
                    }
                    if (responseObject instanceof Error) {
                        Error error = (Error) responseObject;
                        OttLog.error(TAG, "Error code:" + error.getCode());

                        // A 401 on the replay starts one more re-login and then reports the
                        // error without replaying again.
                        if (error.getCode() == 401) {
                            // Same logged-in-user clearing and listener notice as in getCallback,
                            // applied again when the replay also meets a 401.
                            if (preferenceManager.getLoggedUser() != null) {
                                OttLog.debug(TAG, "#getCallback#LoggedInUser");
                                preferenceManager.setLoggedInUser("");
                                if (mSessionListener != null) {
                                    mSessionListener.onSessionExpired(error);
                                }
                            }
                            RestAdapter.enableCache(false);
                            mRestAdapter.resetClient();
                            sessionRequestInprocess = true;

                            Object finalResponseObject = responseObject;
                            generateSession(new StatusManager.StatusCallback<SessionInfo>() {
                                @Override
                                public void onSuccess(SessionInfo data) {
                                    // For device id 57 the error is reported straight from the
                                    // session callback, without the post to the main looper used
                                    // below.
                                    if (preferenceManager.getYuppDeviceId() == 57) {
                                        dataMediaCatalogCallback.onFailure((Error) finalResponseObject);
                                        return;
                                    }
                                    sessionRequestInprocess = false;
                                    RestAdapter.getInstance(mcontext).resetClient();
                                    // This reply already came from a replay, so the original 401
                                    // error is reported instead of replaying once more.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            dataMediaCatalogCallback.onFailure((Error) finalResponseObject);
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(Error error) {
                                    sessionRequestInprocess = false;
                                    // A session failure may arrive on either thread, so the
                                    // main-looper check avoids an extra post when already on the
                                    // main thread.
                                    if (Looper.myLooper() == Looper.getMainLooper()) {
                                        OttLog.error(TAG, "Current thread is Main thread");
                                        dataMediaCatalogCallback.onFailure(error);

                                    } else {

                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                dataMediaCatalogCallback.onFailure(error);

                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            // Errors other than 401 reach onFailure on the main thread, called
                            // directly when already there and posted otherwise.
                            if (Looper.myLooper() == Looper.getMainLooper()) {
                                OttLog.error(TAG, "Current thread is Main thread");
                                dataMediaCatalogCallback.onFailure(error);
                            } else {
                                // responseObject is assigned inside the switch and so is not
                                // effectively final; the anonymous Runnable needs this final copy.
                                Object finalResponseObject = responseObject;
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dataMediaCatalogCallback.onFailure((Error) finalResponseObject);
                                    }
                                });
                            }
                        }
                    } else {
                        OttLog.error(TAG, "Not Error Instance");
                        // OkHttp callbacks normally run off the main thread, so the posted branch
                        // below is the usual path; both branches hold the same switch and must be
                        // kept in step when a ResponseType is added.
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            OttLog.error(TAG, "Current thread is Main thread");
                            // NextChannelResponse and MyRecoEventResponse are parsed as on the
                            // Retrofit path.
                            switch (type) {
                                case ContentFiltersWithImageResponse:
                                    JSONArray contentFiltersWithImageArray = (JSONArray) responseObject;
                                    dataMediaCatalogCallback.onSuccess(helper.getDataFromArray(contentFiltersWithImageArray, ContentFilterWithImage.class));
                                    break;
                                case ContentFiltersResponse:
                                    JSONArray contentFiltersArray = (JSONArray) responseObject;
                                    dataMediaCatalogCallback.onSuccess(helper.getDataFromArray(contentFiltersArray, ContentFilter.class));
                                    break;
                                case PageSectionResponse:
                                case UserWatchListResponse:
                                    JSONArray respObjecArray = (JSONArray) responseObject;
                                    dataMediaCatalogCallback.onSuccess(helper.getDataFromArray(respObjecArray, Section.SectionData.class));
                                    break;
                                case UploadCategoriesResponse:
                                    JSONArray catArray = (JSONArray) responseObject;
                                    dataMediaCatalogCallback.onSuccess(helper.getDataFromArray(catArray, UploadCategoryItem.class));
                                    break;
                                case PlayListResponse:
                                    JSONArray jsonArray = (JSONArray) responseObject;
                                    dataMediaCatalogCallback.onSuccess(helper.getDataFromArray(jsonArray, PlayLists.class));
                                    break;
                                case AllBottomTemplates:
                                    JSONArray templatesArray = (JSONArray) responseObject;
                                    dataMediaCatalogCallback.onSuccess(helper.getDataFromArray(templatesArray, BottomTemplate.class));
                                    break;
                                case SearchResultsResponse:
                                    JSONArray objectsArray = (JSONArray) responseObject;
                                    dataMediaCatalogCallback.onSuccess(helper.getDataFromArray(objectsArray, Card.class));
                                    break;
                                case SearchCategoryResults:
                                    JSONArray searchCatArray = (JSONArray) responseObject;
                                    dataMediaCatalogCallback.onSuccess(helper.getDataFromArray(searchCatArray, SearchCategoryData.class));
                                    break;
                                // A boolean "status" becomes the string "true" or "false";
                                // getBoolean throws JSONException when the key is absent or not
                                // boolean, and that exception is only printed.
                                case UploadUpdateDetailsResponse:
                                    JSONObject profileInfo = (JSONObject) responseObject;
                                    try {
                                        boolean status = profileInfo.getBoolean("status");
                                        if (status)
                                            dataMediaCatalogCallback.onSuccess("true");
                                        else
                                            dataMediaCatalogCallback.onSuccess("false");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case updateOfflineDownload:
                                    JSONObject infoupdate = (JSONObject) responseObject;
                                    try {
                                        boolean status = infoupdate.getBoolean("status");
                                        if (status)
                                            dataMediaCatalogCallback.onSuccess("true");
                                        else
                                            dataMediaCatalogCallback.onSuccess("false");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                // Read with getResponseObject in the first pass, then mapped from
                                // that JSONObject into OfflineDownload.
                                case offlineDownloadSalientDelete:
                                    JSONObject object = (JSONObject) responseObject;
                                    dataMediaCatalogCallback.onSuccess(helper.getDataFromJSONObject(object, OfflineDownload.class));

                                    break;
                                case EncryptedStreamResponse:
                                    JSONObject obObject = (JSONObject) responseObject;
                                    dataMediaCatalogCallback.onSuccess(helper.getDataFromJSONObject(obObject, StreamResponse.class));
                                    break;
                                case EncryptedUploadDetailsResponse:
                                    JSONObject uObject = (JSONObject) responseObject;
                                    // getMapDataFromJSONObject receives the callback and delivers
                                    // the AWSMap itself, so no onSuccess call appears here.
                                    helper.getMapDataFromJSONObject(uObject, dataMediaCatalogCallback, AWSMap.class);
                                    break;
                                case GroupListsDataResponse:
                                case PlayListsDataResponse:
                                    // These cases parse the raw bodyString again inside
                                    // getMediaResponseData, which calls the callback itself;
                                    // responseObject served only for the error check.
                                    helper.getMediaResponseData(bodyString, dataMediaCatalogCallback, Section.SectionData.class);
                                    break;
                                case PlayerResponse:
                                    helper.getMediaResponseData(bodyString, dataMediaCatalogCallback, StreamResponse.class);
                                    break;
                                case PopularSearches:
                                    helper.getMediaResponseData(bodyString, dataMediaCatalogCallback, RecentPopularSearchResponse.class);
                                    break;
                                case NextChannelResponse:
                                    helper.getMediaResponseData(bodyString, dataMediaCatalogCallback, Card.class);
                                    break;
                                case MyRecoEventResponse:
                                    JSONObject recoEventObject = (JSONObject) responseObject;
                                    dataMediaCatalogCallback.onSuccess(helper.getDataFromJSONObject(recoEventObject, RecoEventResponse.class));
                                    break;
                                case NextVideoResponse:
                                    helper.getMediaResponseData(bodyString, dataMediaCatalogCallback, Section.SectionData.class);
                                    break;
                                case FormDataResponse:
                                    helper.getMediaResponseData(bodyString, dataMediaCatalogCallback, FormData.class);
                                    break;
                                case TvGuideChannels:
                                    helper.getMediaResponseData(bodyString, dataMediaCatalogCallback, TvGuideChannels.class);
                                    break;
                                case EPGResponse:
                                    helper.getMediaResponseData(bodyString, dataMediaCatalogCallback, EPG.class);
                                    break;
                                case EPGForTVResponse:
                                    helper.getMediaResponseData(bodyString, dataMediaCatalogCallback, EPGForTV.class);
                                    break;
                                case EPGResponseDirect:
                                    // The raw body text goes to the caller unmapped.
                                    dataMediaCatalogCallback.onSuccess(bodyString);
                                    break;
                                case BottomTemplate:
                                    JSONObject bottomObject = (JSONObject) responseObject;
                                    dataMediaCatalogCallback.onSuccess(helper.getDataFromJSONObject(bottomObject, BottomTemplate.class));
                                    break;
                                case BottomTemplateInfoResponse:
                                    JSONObject templateObject = (JSONObject) responseObject;
                                    dataMediaCatalogCallback.onSuccess(helper.getDataFromJSONObject(templateObject, BottomTemplateInfo.class));
                                    break;
                                // Playlist actions pass back the reply's "message" string; a
                                // missing key prints the JSONException.
                                case PlayListActionResponse:
                                    JSONObject respJsonObject = (JSONObject) responseObject;
                                    try {
                                        String respMsg = respJsonObject.getString("message");
                                        dataMediaCatalogCallback.onSuccess(respMsg);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case UpdateRecordingResponse:
                                    JSONObject recordPlayObject = (JSONObject) responseObject;
                                    try {
                                        String respMsg = recordPlayObject.getString("message");
                                        dataMediaCatalogCallback.onSuccess(respMsg);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                // Recent-search replies pass back the "response" value instead of
                                // "message".
                                case RecentSearchResponse:
                                    JSONObject searchObject = (JSONObject) responseObject;
                                    try {
                                        String searchobj = searchObject.getString("response");
                                        dataMediaCatalogCallback.onSuccess(searchobj);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case SubmitFormResponse:
                                    JSONObject formObject = (JSONObject) responseObject;
                                    try {
                                        String str = formObject.getString("message");
                                        dataMediaCatalogCallback.onSuccess(str);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;

                                // Any type not listed, including PageResponse, is mapped into
                                // ContentPage.
                                case PageResponse:
                                default:

                                    helper.getMediaResponseData(bodyString, dataMediaCatalogCallback, ContentPage.class);
                                    break;
                            }
                        } else {
                            OttLog.error(TAG, "Current thread is Not Main thread");
                            // responseObject is not effectively final, so this copy lets the
                            // posted Runnable read it.
                            Object finalResponseObject = responseObject;

                            // Same mapping as the main-thread switch above, run on the main looper
                            // so callers can update UI.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    switch (type) {
                                        case ContentFiltersWithImageResponse:
                                            JSONArray contentFiltersWithImageArray = (JSONArray) finalResponseObject;
                                            dataMediaCatalogCallback.onSuccess(helper.getDataFromArray(contentFiltersWithImageArray, ContentFilterWithImage.class));
                                            break;
                                        case ContentFiltersResponse:
                                            JSONArray contentFiltersArray = (JSONArray) finalResponseObject;
                                            dataMediaCatalogCallback.onSuccess(helper.getDataFromArray(contentFiltersArray, ContentFilter.class));
                                            break;
                                        case UploadCategoriesResponse:
                                            JSONArray catArray = (JSONArray) finalResponseObject;
                                            dataMediaCatalogCallback.onSuccess(helper.getDataFromArray(catArray, UploadCategoryItem.class));
                                            break;
                                        case PageSectionResponse:
                                        case UserWatchListResponse:
                                            JSONArray respObjecArray = (JSONArray) finalResponseObject;
                                            dataMediaCatalogCallback.onSuccess(helper.getDataFromArray(respObjecArray, Section.SectionData.class));
                                            break;
                                        case PlayListResponse:
                                            JSONArray jsonArray = (JSONArray) finalResponseObject;
                                            dataMediaCatalogCallback.onSuccess(helper.getDataFromArray(jsonArray, PlayLists.class));
                                            break;
                                        case AllBottomTemplates:
                                            JSONArray templatesArray = (JSONArray) finalResponseObject;
                                            dataMediaCatalogCallback.onSuccess(helper.getDataFromArray(templatesArray, BottomTemplate.class));
                                            break;
                                        case SearchResultsResponse:
                                            JSONArray objectsArray = (JSONArray) finalResponseObject;
                                            dataMediaCatalogCallback.onSuccess(helper.getDataFromArray(objectsArray, Card.class));
                                            break;
                                        case SearchCategoryResults:
                                            JSONArray searchCatArray = (JSONArray) finalResponseObject;
                                            dataMediaCatalogCallback.onSuccess(helper.getDataFromArray(searchCatArray, SearchCategoryData.class));
                                            break;
                                        case UploadUpdateDetailsResponse:
                                            JSONObject profileInfo = (JSONObject) finalResponseObject;
                                            try {
                                                boolean status = profileInfo.getBoolean("status");
                                                if (status)
                                                    dataMediaCatalogCallback.onSuccess("true");
                                                else
                                                    dataMediaCatalogCallback.onSuccess("false");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        case updateOfflineDownload:
                                            JSONObject infoupdate = (JSONObject) finalResponseObject;
                                            try {
                                                boolean status = infoupdate.getBoolean("status");
                                                if (status)
                                                    dataMediaCatalogCallback.onSuccess("true");
                                                else
                                                    dataMediaCatalogCallback.onSuccess("false");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        case offlineDownloadSalientDelete:
                                            JSONObject object = (JSONObject) finalResponseObject;
                                            dataMediaCatalogCallback.onSuccess(helper.getDataFromJSONObject(object, OfflineDownload.class));

                                            break;
                                        case EncryptedStreamResponse:
                                            JSONObject obObject = (JSONObject) finalResponseObject;
                                            dataMediaCatalogCallback.onSuccess(helper.getDataFromJSONObject(obObject, StreamResponse.class));
                                            break;
                                        case EncryptedUploadDetailsResponse:
                                            JSONObject uObject = (JSONObject) finalResponseObject;
                                            helper.getMapDataFromJSONObject(uObject, dataMediaCatalogCallback, AWSMap.class);
                                            break;
                                        case GroupListsDataResponse:
                                        case PlayListsDataResponse:
                                            helper.getMediaResponseData(bodyString, dataMediaCatalogCallback, Section.SectionData.class);
                                            break;
                                        case PlayerResponse:
                                            helper.getMediaResponseData(bodyString, dataMediaCatalogCallback, StreamResponse.class);
                                            break;
                                        case PopularSearches:
                                            helper.getMediaResponseData(bodyString, dataMediaCatalogCallback, RecentPopularSearchResponse.class);
                                            break;
                                        case NextChannelResponse:
                                            helper.getMediaResponseData(bodyString, dataMediaCatalogCallback, Card.class);
                                            break;
                                        case MyRecoEventResponse:
                                            JSONObject recoEventObject = (JSONObject) finalResponseObject;
                                            dataMediaCatalogCallback.onSuccess(helper.getDataFromJSONObject(recoEventObject, RecoEventResponse.class));
                                            break;
                                        case NextVideoResponse:
                                            helper.getMediaResponseData(bodyString, dataMediaCatalogCallback, Section.SectionData.class);
                                            break;
                                        case FormDataResponse:
                                            helper.getMediaResponseData(bodyString, dataMediaCatalogCallback, FormData.class);
                                            break;
                                        case TvGuideChannels:
                                            helper.getMediaResponseData(bodyString, dataMediaCatalogCallback, TvGuideChannels.class);
                                            break;
                                        case EPGResponse:
                                            helper.getMediaResponseData(bodyString, dataMediaCatalogCallback, EPG.class);
                                            break;
                                        case EPGForTVResponse:
                                            helper.getMediaResponseData(bodyString, dataMediaCatalogCallback, EPGForTV.class);
                                            break;
                                        case EPGResponseDirect:
                                            dataMediaCatalogCallback.onSuccess(bodyString);
                                            break;
                                        case BottomTemplate:
                                            JSONObject bottomObject = (JSONObject) finalResponseObject;
                                            dataMediaCatalogCallback.onSuccess(helper.getDataFromJSONObject(bottomObject, BottomTemplate.class));
                                            break;
                                        case BottomTemplateInfoResponse:
                                            JSONObject templateObject = (JSONObject) finalResponseObject;
                                            dataMediaCatalogCallback.onSuccess(helper.getDataFromJSONObject(templateObject, BottomTemplateInfo.class));
                                            break;
                                        case PlayListActionResponse:
                                            JSONObject respJsonObject = (JSONObject) finalResponseObject;
                                            try {
                                                String respMsg = respJsonObject.getString("message");
                                                dataMediaCatalogCallback.onSuccess(respMsg);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        case UpdateRecordingResponse:
                                            JSONObject recordPlayObject = (JSONObject) finalResponseObject;
                                            try {
                                                String respMsg = recordPlayObject.getString("message");
                                                dataMediaCatalogCallback.onSuccess(respMsg);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        case RecentSearchResponse:
                                            JSONObject searchObject = (JSONObject) finalResponseObject;
                                            try {
                                                String searchobj = searchObject.getString("response");
                                                dataMediaCatalogCallback.onSuccess(searchobj);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        case SubmitFormResponse:
                                            JSONObject formObject = (JSONObject) finalResponseObject;
                                            try {
                                                String str = formObject.getString("message");
                                                dataMediaCatalogCallback.onSuccess(str);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            break;


                                        case PageResponse:
                                        default:

                                            helper.getMediaResponseData(bodyString, dataMediaCatalogCallback, ContentPage.class);
                                            break;
                                    }
                                }
                            });


                        }

                    }
                } else {
                    // Non-200 statuses are reported with the HTTP code and message on the main
                    // thread; the body is not read.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            dataMediaCatalogCallback.onFailure(new Error(response.code(), response.message()));

                        }
                    });
                }
            }
        };
    }

    /**
     * Retrofit callback for the requests sent by requestAPI; on Android, Retrofit delivers these
     * callbacks on the main thread, so callers are invoked directly without posting. Status 200
     * bodies are parsed by ResponseType, any other status becomes an Error with that code and
     * message, and transport failures become code 100000 with the timeout message.
     */
    private <T, U> Callback<T> getCallback(
            final ResponseType type, final MediaCatalogCallback dataMediaCatalogCallback) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                OttLog.error(TAG, "code:" + response.code());
                // Drops the finished call from callMap before its reply is handled.
                callMap.remove(type + call.toString());
                if (response.code() == 200) {

                    DataHelper helper = DataHelper.getInstance(mcontext);
                    Object responseObject = null;
                    // Like the first pass in getOkHttpCallback, but each case reads
                    // response.body().toString(), the JSON text of the Gson body, instead of a
                    // saved string.
                    switch (type) {
                        case ContentFiltersWithImageResponse:
                        case ContentFiltersResponse:
                        case AllBottomTemplates:
                        case PlayListResponse:
                        case UploadCategoriesResponse:
                        case UserWatchListResponse:
                        case PageSectionResponse:
                        case SearchCategoryResults:
                        case SearchResultsResponse:
                            // Array-shaped types: DataHelper returns either a JSONArray or an
                            // Error.
                            responseObject = helper.getResponseArrayObject(response.body().toString());
                            break;
                        case GroupListsDataResponse:
                            responseObject = helper.getJsonObjectFromResponse(response.body().toString());
                            break;
                        case EncryptedStreamResponse:
                        case EncryptedUploadDetailsResponse:
                            // Replies of the Enc endpoints are unwrapped to a JSONObject before
                            // the error check.
                            responseObject = helper.getEncryptedResponseJsonData(response.body().toString());
                            break;
                        case UploadUpdateDetailsResponse:
                            responseObject = helper.getJsonObjectFromResponse(response.body().toString());
                            break;
                        case updateOfflineDownload:
                            responseObject = helper.getJsonObjectFromResponse(response.body().toString());
                            break;
                        case offlineDownloadSalientDelete:
                            responseObject = helper.getResponseObject(response.body().toString());
                            break;
                        default:
                            responseObject = helper.getResponseObject(response.body().toString());
                            break;
                    }
                    // The HTTP status is 200 here, so a 401 means the server reported it inside
                    // the body, as DataHelper parsed it.
                    if (responseObject instanceof Error) {
                        Error error = (Error) responseObject;
                        OttLog.error(TAG, "Error code:" + error.getCode());

                        if (error.getCode() == 401) {
                            // Only a stored logged-in user is cleared and reported to the session
                            // listener; without one, the session is regenerated without any
                            // notice.
                            if (preferenceManager.getLoggedUser() != null) {
                                OttLog.debug(TAG, "#getCallback#LoggedInUser");
                                preferenceManager.setLoggedInUser("");
                                if (mSessionListener != null) {
                                    mSessionListener.onSessionExpired(error);
                                }

                            }

                            // The cache is turned off and the client reset before regeneration;
                            // generateSession does both again itself.
                            RestAdapter.enableCache(false);
                            mRestAdapter.resetClient();
                            sessionRequestInprocess = true;

                            Object finalResponseObject = responseObject;
                            // On success the original request is sent again through the raw OkHttp
                            // client with getOkHttpCallback, whose own 401 handling reports
                            // instead of replaying, so each request is replayed at most once; for
                            // device id 57 the original error is reported instead.
                            generateSession(new StatusManager.StatusCallback<SessionInfo>() {
                                @Override
                                public void onSuccess(SessionInfo data) {
                                    if (preferenceManager.getYuppDeviceId() == 57) {
                                        dataMediaCatalogCallback.onFailure((Error) finalResponseObject);
                                        return;
                                    }
                                    sessionRequestInprocess = false;
                                    RestAdapter.getInstance(mcontext).resetClient();

                                    // newCall(call.request()) builds a fresh OkHttp call from the
                                    // original Retrofit request, so the replay bypasses Retrofit,
                                    // is not recorded in callMap, and its reply is parsed from raw
                                    // text.
                                    mRestAdapter.getHttpClient()
                                            .newCall(call.request()).clone()
                                            .enqueue(getOkHttpCallback(type, dataMediaCatalogCallback));
                                }

                                // A session failure is passed on as the session's error, not the
                                // original 401.
                                @Override
                                public void onFailure(Error error) {
                                    sessionRequestInprocess = false;
                                    dataMediaCatalogCallback.onFailure(error);
                                }
                            });
                        } else {
                            // Any other error code from the body is passed on unchanged.
                            dataMediaCatalogCallback.onFailure(error);
                        }
                    } else {
                        OttLog.error(TAG, "Not Error Instance");
                        // Second pass maps the checked result to the model type each ResponseType
                        // expects; the casts assume the shape chosen by the first switch, so a new
                        // type must be added to both switches consistently, and to
                        // getOkHttpCallback as well.
                        switch (type) {
                            case ContentFiltersWithImageResponse:
                                JSONArray contentFiltersWithImageArray = (JSONArray) responseObject;
                                dataMediaCatalogCallback.onSuccess(helper.getDataFromArray(contentFiltersWithImageArray, ContentFilterWithImage.class));
                                break;
                            case ContentFiltersResponse:
                                JSONArray contentFiltersArray = (JSONArray) responseObject;
                                dataMediaCatalogCallback.onSuccess(helper.getDataFromArray(contentFiltersArray, ContentFilter.class));
                                break;
                            case PageSectionResponse:
                            case UserWatchListResponse:
                                JSONArray respObjecArray = (JSONArray) responseObject;
                                dataMediaCatalogCallback.onSuccess(helper.getDataFromArray(respObjecArray, Section.SectionData.class));
                                break;
                            case UploadCategoriesResponse:
                                JSONArray catArray = (JSONArray) responseObject;
                                dataMediaCatalogCallback.onSuccess(helper.getDataFromArray(catArray, UploadCategoryItem.class));
                                break;
                            case PlayListResponse:
                                JSONArray jsonArray = (JSONArray) responseObject;
                                dataMediaCatalogCallback.onSuccess(helper.getDataFromArray(jsonArray, PlayLists.class));
                                break;
                            case AllBottomTemplates:
                                JSONArray templatesArray = (JSONArray) responseObject;
                                dataMediaCatalogCallback.onSuccess(helper.getDataFromArray(templatesArray, BottomTemplate.class));
                                break;
                            case SearchResultsResponse:
                                JSONArray objectsArray = (JSONArray) responseObject;
                                dataMediaCatalogCallback.onSuccess(helper.getDataFromArray(objectsArray, Card.class));
                                break;
                            case SearchCategoryResults:
                                JSONArray searchCatArray = (JSONArray) responseObject;
                                dataMediaCatalogCallback.onSuccess(helper.getDataFromArray(searchCatArray, SearchCategoryData.class));
                                break;
                            // Example: a reply with "status": true delivers the string "true";
                            // with false it delivers "false".
                            case UploadUpdateDetailsResponse:
                                JSONObject profileInfo = (JSONObject) responseObject;
                                try {
                                    boolean status = profileInfo.getBoolean("status");
                                    if (status)
                                        dataMediaCatalogCallback.onSuccess("true");
                                    else
                                        dataMediaCatalogCallback.onSuccess("false");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case updateOfflineDownload:
                                JSONObject infoupdate = (JSONObject) responseObject;
                                try {
                                    boolean status = infoupdate.getBoolean("status");
                                    if (status)
                                        dataMediaCatalogCallback.onSuccess("true");
                                    else
                                        dataMediaCatalogCallback.onSuccess("false");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case offlineDownloadSalientDelete:
                                JSONObject object = (JSONObject) responseObject;
                                dataMediaCatalogCallback.onSuccess(helper.getDataFromJSONObject(object, OfflineDownload.class));

                                break;
                            case EncryptedStreamResponse:
                                JSONObject obObject = (JSONObject) responseObject;
                                dataMediaCatalogCallback.onSuccess(helper.getDataFromJSONObject(obObject, StreamResponse.class));
                                break;
                            // getMapDataFromJSONObject delivers the AWSMap to the callback itself.
                            case EncryptedUploadDetailsResponse:
                                JSONObject uObject = (JSONObject) responseObject;
                                helper.getMapDataFromJSONObject(uObject, dataMediaCatalogCallback, AWSMap.class);
                                break;
                            case GroupListsDataResponse:
                            case PlayListsDataResponse:
                                // getMediaResponseData parses the raw body again and calls the
                                // callback itself; the first-pass object was used only for the
                                // error check.
                                helper.getMediaResponseData(response.body().toString(), dataMediaCatalogCallback, Section.SectionData.class);
                                break;
                            case PlayerResponse:
                                helper.getMediaResponseData(response.body().toString(), dataMediaCatalogCallback, StreamResponse.class);
                                break;
                            case PopularSearches:
                                helper.getMediaResponseData(response.body().toString(), dataMediaCatalogCallback, RecentPopularSearchResponse.class);
                                break;
                            // NextChannelResponse and MyRecoEventResponse are also handled on the
                            // OkHttp replay path.
                            case NextChannelResponse:
                                helper.getMediaResponseData(response.body().toString(), dataMediaCatalogCallback, Card.class);
                                break;
                            case NextVideoResponse:
                                helper.getMediaResponseData(response.body().toString(), dataMediaCatalogCallback, Section.SectionData.class);
                                break;
                            case FormDataResponse:
                                helper.getMediaResponseData(response.body().toString(), dataMediaCatalogCallback, FormData.class);
                                break;
                            case TvGuideChannels:
                                helper.getMediaResponseData(response.body().toString(), dataMediaCatalogCallback, TvGuideChannels.class);
                                break;
                            case EPGResponse:
                                helper.getMediaResponseData(response.body().toString(), dataMediaCatalogCallback, EPG.class);
                                break;
                            case EPGForTVResponse:
                                helper.getMediaResponseData(response.body().toString(), dataMediaCatalogCallback, EPGForTV.class);
                                break;
                            case EPGResponseDirect:
                                // Delivers the body's JSON text without mapping.
                                dataMediaCatalogCallback.onSuccess(response.body().toString());
                                break;
                            case BottomTemplate:
                                JSONObject bottomObject = (JSONObject) responseObject;
                                dataMediaCatalogCallback.onSuccess(helper.getDataFromJSONObject(bottomObject, BottomTemplate.class));
                                break;
                            case BottomTemplateInfoResponse:
                                JSONObject templateObject = (JSONObject) responseObject;
                                dataMediaCatalogCallback.onSuccess(helper.getDataFromJSONObject(templateObject, BottomTemplateInfo.class));
                                break;
                            // Playlist actions, recording updates and form submissions all return
                            // the reply's "message" string to the caller.
                            case PlayListActionResponse:
                                JSONObject respJsonObject = (JSONObject) responseObject;
                                try {
                                    String respMsg = respJsonObject.getString("message");
                                    dataMediaCatalogCallback.onSuccess(respMsg);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case UpdateRecordingResponse:
                                JSONObject recordPlayObject = (JSONObject) responseObject;
                                try {
                                    String respMsg = recordPlayObject.getString("message");
                                    dataMediaCatalogCallback.onSuccess(respMsg);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            // Recent-search replies pass back the "response" value instead of
                            // "message".
                            case RecentSearchResponse:
                                JSONObject searchObject = (JSONObject) responseObject;
                                try {
                                    String respMsg = searchObject.getString("response");
                                    dataMediaCatalogCallback.onSuccess(respMsg);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case SubmitFormResponse:
                                JSONObject formObject = (JSONObject) responseObject;
                                try {
                                    String str = formObject.getString("message");
                                    dataMediaCatalogCallback.onSuccess(str);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;

                            case MyRecoEventResponse:
                                JSONObject recoEventObject = (JSONObject) responseObject;
                                dataMediaCatalogCallback.onSuccess(helper.getDataFromJSONObject(recoEventObject, RecoEventResponse.class));

                                break;
                            // Any type not listed, including PageResponse, is mapped into
                            // ContentPage.
                            case PageResponse:
                            default:

                                helper.getMediaResponseData(response.body().toString(), dataMediaCatalogCallback, ContentPage.class);
                                break;
                        }
                    }

                } else {
                    // Non-200 statuses are reported with the HTTP code and message; the body is
                    // not read.
                    dataMediaCatalogCallback.onFailure(new Error(response.code(), response.message()));
                }
            }

            // Every failure, whatever the Throwable, becomes code 100000 with the timeout message.
            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callMap.remove(type + call.toString());
                OttLog.error(TAG, "on failure : " + t.getMessage());
                dataMediaCatalogCallback.onFailure(new Error(100000, mcontext.getResources().getString(R.string.error_timeout)));
            }
        };
    }
    /**
     * Calls cancel on every call recorded in callMap; the map itself is left as it is.
     */
    @Override
    public void cancelAll() {
        for (String key : callMap.keySet()) {
            OttLog.error("Cancel request", "type" + key);
            Call  call= (Call) callMap.get(key);
            call.cancel();
        }

    }
    /**
     * Cancels the recorded call whose key is id, in the form built by requestAPI: the ResponseType
     * name followed by the call's toString.
     */
    @Override
    public void cancel(String id) {

        Call  call= (Call) callMap.get(id);
        call.cancel();

    }
    /**
     * Sets the listener that receives onSessionExpired when a 401 arrives while a logged-in user
     * is stored; a later call replaces it.
     */
    @Override
    public void sessionListener(SessionListener sessionListener) {
        mSessionListener=sessionListener;
    }

}
