/*
 * Declares Retrofit endpoints for catalogue content: pages, sections, TV guide, streams, next-item
 * lookups, search, uploads, downloads, playlists, recordings, templates and forms. Many endpoints
 * have several overloads on the same path that differ only in which query keys they add, so a
 * caller picks the variant whose arguments it holds. Each method returns a lazy Call that must be
 * executed or enqueued, and most responses arrive as a Gson JsonObject tree for the caller to
 * read.
 */
package com.evberen.ottsdk.rest.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryName;

public interface MediaCatalogAPI {
    /**
     * Every overload on /page/content builds the same path and differs only in its query keys. For
     * example, getPageContent("home", 5L) requests /service/api/v1/page/content?path=home&time=5.
     * A null String argument drops its key, but the primitive long time is always sent.
     */
    @GET("/service/api/v1/page/content")
    Call<JsonObject> getPageContent(@Query("path") String path, @Query("time") long time);

    @GET("/service/api/v1/page/content")
    Call<JsonObject> getPageContentWithBrand(@Query("path") String path, @Query("time") long time, @Query("brand") String brand);

    /**
     * Java picks the overload by argument types. A long second argument selects this filter
     * variant, while three Strings select the section_count and count variant.
     */
    @GET("/service/api/v1/page/content")
    Call<JsonObject> getPageContent(@Query("path") String path, @Query("time") long time, @Query("filter") String filter);

    @GET("/service/api/v1/page/content")
    Call<JsonObject> getPageContentWithBrand(@Query("path") String path, @Query("time") long time,@Query("filter") String filter, @Query("brand") String brand);

    @GET("/service/api/v1/page/content")
    Call<JsonObject> getPageContent(@Query("path") String path,@Query("section_count") String sectionCount,@Query("count") String count);

    @GET("/service/api/v1/page/content")
    Call<JsonObject> getPageContentByCount(@Query("path") String path,@Query("count") String count);

    @GET("/service/api/v1/page/content")
    Call<JsonObject> getPageContentByCountAndBrand(@Query("path") String path,@Query("count") String count,@Query("brand") String brand);

    @GET("/service/api/v1/page/content")
    Call<JsonObject> getPageContentByCount(@Query("path") String path,@Query("count") String count, @Query("filter") String filter);

    @GET("/service/api/v1/page/content")
    Call<JsonObject> getPageContentByCountAndBrand(@Query("path") String path,@Query("count") String count, @Query("filter") String filter,@Query("brand") String brand);

    /**
     * Offset and count are primitive ints, so both keys are always sent, even when the value is
     * zero.
     */
    @GET("/service/api/v1/page/content")
    Call<JsonObject> getPageContentActorSectionPagination(@Query("path") String path, @Query("offset") int offset, @Query("count") int count);

    @GET("/service/api/v1/page/content")
    Call<JsonObject> getPageContentActorSectionPagination(@Query("path") String path,@Query("offset") int offset, @Query("count") int count,@Query("filter") String filter );

    @GET("/service/api/v1/page/content")
    Call<JsonObject> getPageContent(@Query("path") String path,@Query("section_count") String sectionCount, @Query("count") String count,@Query("filter") String filter );

    /**
     * This overload sends its second value under the query key data, not filter or count.
     */
    @GET("/service/api/v1/page/content")
    Call<JsonObject> getPageContent(@Query("path") String path,@Query("data") String data);

    /**
     * The sortKey and filterKey values go out under the keys sort and filter, and a null one is
     * left out of the URL.
     */
    @GET("/service/api/v1/section/data")
    Call<JsonObject> getPageSectionContent(@Query("path") String path, @Query("code") String code, @Query("offset") int offset, @Query("count") int count, @Query("sort") String sortKey, @Query("filter") String filterKey);

    @GET("/service/api/v1/section/data")
    Call<JsonObject> getPageSectionContent(@Query("path") String path, @Query("code") String code, @Query("offset") int offset, @Query("count") int count,  @Query("sort") String sortKey, @Query("filter") String filterKey, @Query("brand") String brand);

    @GET("/service/api/v1/static/tv/guide")
    Call<JsonObject> getGenericEPG(@Query("skip_tabs") int skip, @Query("channel_ids") String channelIds);

    /**
     * The count argument is sent as pagesize. Because page, pagesize and skip_tabs are primitives,
     * they always appear in the URL.
     */
    @GET("/service/api/v1/tv/guide")
    Call<JsonObject> getEPG(@Query("start_time") String startTime, @Query("end_time") String end_time, @Query("filter") String filter, @Query("page") int page, @Query("pagesize") int count, @Query("skip_tabs") int skipTabs, @Query("channel_ids") String channelIds);

    /**
     * Offset and count are boxed Integers here, so null omits them. For example, a null offset
     * with count 10 gives ?path=p&count=10.
     */
    @GET("/service/api/v1/get/grouplist/videos")
    Call<JsonObject> getGroupListsData(@Query("path")String path, @Query("offset") Integer offset, @Query("count") Integer count);

    @GET("/service/api/v1/page/stream")
    Call<JsonObject> getPlayerContent(@Query("path") String path, @Query("code") String code, @Query("time") String time);

    @GET("/service/api/v1/next/videos")
    Call<JsonObject> getNextVideo(@Query("path") String path,@Query("count") int count);

    @GET("/service/api/v1/next/epgs")
    Call<JsonObject> getNextEPGVideo(@Query("path") String path,@Query("offset") int offset, @Query("count") int count);

    /**
     * The two overloads differ only by is_favourite_section, and this shorter one never sends that
     * key.
     */
    @GET("/service/api/v1/next/channel")
    Call<JsonObject> getNextChannel(@Query("current_channel_id") int currentChannelId, @Query("action") String action);

    @GET("/service/api/v1/next/channel")
    Call<JsonObject> getNextChannel(@Query("current_channel_id") int currentChannelId, @Query("action") String action, @Query("is_favourite_section")boolean isFav);

    @GET("/service/api/v1/tvguide/channels")
    Call<JsonObject> getTvGuideChannels();

    @GET("/service/api/v1/tvguide/channels")
    Call<JsonObject> getTvGuideChannels(@Query("filter") String filter);

    @GET("/service/api/v1/search/suggestions")
    Call<JsonObject> getSearchSuggestions(@Query("query")String query);

    @GET("/service/api/v1/search/query")
    Call<JsonObject> getSearchResults(@Query("query")String query);

    /**
     * This /get/search/query endpoint is separate from /search/query. Its overloads page with page
     * and pageSize, and the camel-case keys are sent exactly as written.
     */
    @GET("/service/api/v1/get/search/query")
    Call<JsonObject> getSearchResultsByCategory(@Query("query")String query, @Query("page")Integer page,@Query("pageSize")Integer pageSize,@Query("dataType")String dataType);

    @GET("/service/api/v1/get/search/query")
    Call<JsonObject> getSearchResultsByCategory(@Query("query")String query, @Query("page")Integer page,@Query("pageSize")Integer pageSize,@Query("dataType")String dataType, @Query("filter") String filter);

    @GET("/service/api/v1/get/search/query")
    Call<JsonObject> getSearchResultsByPage(@Query("query")String query, @Query("page")Integer page,@Query("pageSize")Integer pageSize);

    @GET("/service/api/v1/get/search/query")
    Call<JsonObject> getSearchResultsByPage(@Query("query")String query, @Query("page")Integer page,@Query("pageSize")Integer pageSize,@Query("filter") String filter);

    @GET("/service/api/v1/get/search/query")
    Call<JsonObject> getSearchResultsByPage(@Query("query")String query, @Query("page")Integer page,@Query("pageSize")Integer pageSize,@Query("filter") String filter,@Query("brand") String brand);

    @GET("/service/api/v1/get/search/query")
    Call<JsonObject> getSearchResultsByPageWithBrand(@Query("query")String query,@Query("page")Integer page,@Query("pageSize")Integer pageSize, @Query("brand") String brand);

    @GET("/service/api/v2/get/popular/searches")
    Call<JsonObject> getPopularSearches();

    /**
     * This call is form-encoded, so searchKey and action travel in the request body. The path has
     * no leading slash, so Retrofit resolves it against the base URL's path instead of the host
     * root.
     */
    @FormUrlEncoded
    @POST("service/api/v1/alter/recent/searches")
    Call<JsonObject> recentSearch(@Field("searchKey") String key,@Field("action") String action);

    /**
     * The RequestBody is sent with its own content type, and no converter processes it.
     */
    @POST("/service/api/v2/send/myreco/events")
    Call<JsonObject> sendMyRecoEvent(@Body RequestBody body);

    /**
     * The caller gets the raw ResponseBody and must read and close it.
     */
    @GET("/service/api/current/epoch")
    Call<ResponseBody> getDateTime();

    @GET("/service/api/v1/get/categories")
    Call<JsonObject> getUploadCategories();

    /**
     * getStreamContentEnc also posts to /service/api/v1/send, as do two payment calls. Only the
     * body tells these requests apart.
     */
    @POST("/service/api/v1/send")
    Call<JsonObject> getUploadDetails(@Body RequestBody body);

    @POST("/service/api/v1/upload/userdata")
    Call<JsonObject> updateUploadDetails(@Body RequestBody body);

    @POST("/service/api/v1/common/cards")
    Call<JsonObject> getUserWatchList(@Body RequestBody body);

    @POST("/service/api/v1/content/download/request")
    Call<JsonObject> updateOfflineDownload(@Body RequestBody body);

    @POST("/service/api/v1/get/delete/videos")
    Call<JsonObject> offlineDownloadSalientDelete(@Body RequestBody body);

    @GET("/service/api/v1/list/content/filters")
    Call<JsonObject> getContentFilters(@Query("brand")String brand);

    /**
     * There is no leading slash, so this path resolves against the base URL's path, unlike the v1
     * filters call.
     */
    @GET("service/api/v2/content/filters")
    Call<JsonObject> getContentFiltersWithImages();

    @POST("/service/api/v1/send")
    Call<JsonObject> getStreamContentEnc(@Body RequestBody body);

    @GET("/service/api/auth/user/playlist/data")
    Call<JsonObject> getPlaylistsData(@Query("code")String sectioncode ,@Query("offset") Integer offset, @Query("count") Integer count, @Query("path") String path);

    @GET("/service/api/auth/user/playlist/list")
    Call<JsonObject> getPlaylists(@Query("path") String path, @Query("playlist_code") String pcode);

    /**
     * This call changes playlist state through a GET. Action is a primitive int and is always
     * sent.
     */
    @GET("/service/api/auth/user/playlist/item")
    Call<JsonObject> addOrRemoveItemOfPlayList(@Query("code") String code,@Query("path") String path,@Query("action") int action);

    /**
     * The path argument is sent under the key group_code, and is_predefined is always present.
     */
    @GET("/service/api/auth/user/playlist/create")
    Call<JsonObject> addToPlayList(@Query("name") String name, @Query("group_code") String path, @Query("is_predefined") boolean isPredefined);

    @GET("service/api/auth/user/playlist/delete")
    Call<JsonObject> removeFromPlayList(@Query("code")String code);

    @GET("/service/api/auth/user/playlist/next/videos")
    Call<JsonObject> getPlaylistNextVideo(@Query("path") String path, @Query("playlist_code")String code, @Query("count") int count);

    @GET("/service/api/auth/dvr/record")
    Call<JsonObject> updateRecording(@Query("content_type")String contentType, @Query("content_id") String contentId, @Query("action") String action);

    @GET("/service/api/auth/dvr/record")
    Call<JsonObject> updateRecording(@QueryName String query);

    @GET("/service/api/v1/template")
    Call<JsonObject> getBottomTemplateWithCode(@Query("code") String code);

    /**
     * The code argument is sent as template_code, and the primitive long time is always included.
     */
    @GET("/service/api/v1/template/data")
    Call<JsonObject> getBottomTemplateWithCodeAndPath(@Query("template_code") String code,@Query("path") String path,@Query("time") long time);

    @GET("/service/api/v1/templates")
    Call<JsonObject> getBottomTemplates();

    @GET("/service/api/v1/form")
    Call<JsonObject> getFormData(@Query("code") String code,@Query("path") String path);

    @POST("/service/api/v1/form/submit")
    Call<JsonObject> submitFormData(@Body RequestBody body);

    /**
     * This path has no leading slash, and the path and code arguments are sent as target_page and
     * lang.
     */
    @GET("evberen/api/v2/section/metadata/list")
    Call<JsonObject> getSectionsMetaData(@Query("target_page")String path, @Query("lang")String code);
}
