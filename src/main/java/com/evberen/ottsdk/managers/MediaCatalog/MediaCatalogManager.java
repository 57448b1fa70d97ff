/*
 * Declares the contract for catalog operations: page and section content, search, playlists, EPG
 * data, streams, forms, uploads, offline downloads, recordings and bottom templates. Almost every
 * operation takes a MediaCatalogCallback typed to its result. getImageAbsolutePath alone returns a
 * value directly. Several operations come as overload families that add optional arguments such as
 * a sort filter, a language or a full-screen flag. cancel(tag) and cancelAll take no callback, and
 * sessionListener registers a SessionListener.
 */
package com.evberen.ottsdk.managers.MediaCatalog;

import com.evberen.ottsdk.ContentFilterWithImage;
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
import com.evberen.ottsdk.model.SearchCategoryData;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.TvGuideChannels;
import com.evberen.ottsdk.model.UploadCategoryItem;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.ottsdk.model.user.EPGForTV;
import com.evberen.ottsdk.utils.SessionListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public interface MediaCatalogManager {
    /**
     * The result sink shared by every method here that takes a callback. The type argument fixes
     * the shape of the response. Failures arrive as the SDK's Error model, which the import makes
     * shadow java.lang.Error in this file.
     */
    interface  MediaCatalogCallback<T> {
        void onSuccess(T response);
        void onFailure(Error error);
    }

    /**
     * An overload family for a whole page. Each variant adds optional arguments (sort filter,
     * language, full-screen flag), and all of them deliver a ContentPage.
     */
    void getPageContent(String contentType, String pageId, MediaCatalogCallback<ContentPage> callback);
    void getPageContent(String contentType, String pageId, String sortFilter, MediaCatalogCallback<ContentPage> callback);
    void getPageContent(String contentType, String pageId, String sortFilter, String lang, MediaCatalogCallback<ContentPage> callback);
    void getPageContent(
            String contentType,
            boolean isFullScreen,
            String pageId,
            MediaCatalogCallback<ContentPage> callback
    );
    void getPageContent(String contentType, boolean isFullScreen,String pageId, String sortFilter, MediaCatalogCallback<ContentPage> callback);
    /**
     * Fetches one page of a single section, chosen by pageNo and pageSize, with sort and filters
     * passed as strings. The result is the section's items as a list of Section.SectionData.
     */
    void getPageSectionContent(String pageId, String sectionId, int pageNo, int pageSize, String sort, String filters, MediaCatalogManager.MediaCatalogCallback<List<Section.SectionData>> callback);
    /**
     * Same as the variant above, plus a language argument.
     */
    void getPageSectionContent(
            String pageId,
            String sectionId,
            int pageNo,
            int pageSize,
            String sort,
            String filters,
            String lang,
            MediaCatalogCallback<List<Section.SectionData>> callback
    );
    /**
     * Pages through a section keyed by an actor id. Unlike the page-section calls above, it
     * delivers a whole ContentPage rather than a list of items.
     */
    void getPageContentActorSectionPagination(
            String actorId,
            String sectionId,
            int pageNo,
            int pageSize,
            MediaCatalogCallback<ContentPage> callback
    );

    /**
     * A plain query search that yields cards. The paged variants below add pageNo, pageSize and
     * sort, plus either a category or a page id, and deliver SearchCategoryData groups instead.
     */
    void getSearchResults(String query, MediaCatalogManager.MediaCatalogCallback<List<Card>> callback);

    void getSearchResultsByCategory(String query, Integer pageNo, Integer pageSize, String sort, String category, MediaCatalogCallback<List<SearchCategoryData>> callback);
    void getSearchResultsByPage(String query, Integer pageNo, Integer pageSize, String sort, MediaCatalogCallback<List<SearchCategoryData>> callback);
    void getSearchResultsByPage(String query, Integer pageNo, Integer pageSize, String sort, String pageId, MediaCatalogCallback<List<SearchCategoryData>> callback);
    void getSearchSuggestions(
            String query,
            MediaCatalogCallback<List<String>> callback
    );

    /**
     * Takes a query together with a user id, and the callback receives a plain String.
     */
    void recentSearch(String query,String userId, MediaCatalogCallback<String> callback);
    void getPopularSearches(MediaCatalogCallback<RecentPopularSearchResponse> callback);

    /**
     * Takes the content ids as a JSONArray rather than a Java list, and delivers section items.
     */
    void getWatchList(JSONArray contentIdList, MediaCatalogManager.MediaCatalogCallback<List<Section.SectionData>> callback);

    /**
     * Requests stream data for a content id and a stream type. getStreamContentEnc further down
     * has the same parameters and the same result type.
     */
    void getStreamContent(
            String contentId,
            String streamType,
            MediaCatalogCallback<StreamResponse> callback
    );

    void getPlaylists(String contentId,String pageType,MediaCatalogManager.MediaCatalogCallback<List<PlayLists>> callback);

    /**
     * No constants in this interface define the accepted values of the int action.
     */
    void addOrRemoveItemOfPlayList(String playlistId,String programId,int action,
                                   MediaCatalogManager.MediaCatalogCallback<String> callback);

    void addToPlayList(String userId, String playListName, boolean isPrivate,MediaCatalogCallback<String> callback);
    void removeFromPlayList(String playListId,MediaCatalogCallback<String> callback);

    /**
     * A paged fetch that delivers one Section.SectionData rather than a list. getPlaylistsData
     * below does the same and also takes a sort string.
     */
    void getGroupListsData(String groupListId, int page, int pageSize, MediaCatalogCallback<Section.SectionData> callback);

    void getPlaylistsData(String playListId, int page, int pageSize, String sort, MediaCatalogCallback<Section.SectionData> callback);

    /**
     * A next-item lookup keyed on the current video id and a page index. Of these lookups, only
     * getNextEPGVideo also takes a page size.
     */
    void getPlaylistNextVideo(String playlistId ,String currVideoId ,int page, MediaCatalogCallback<Section.SectionData> callback);

    void getNextVideo(String currVideoId ,int page, MediaCatalogCallback<Section.SectionData> callback);
    void getNextEPGVideo(String currVideoId, int page, int pageSize, MediaCatalogCallback<Section.SectionData> callback);
    /**
     * Uses an int channel number and a sort filter. The overload below adds a hidden flag, and
     * both deliver a single Card.
     */
    void getNextChannel(int currentChannel, String sortFilter, MediaCatalogCallback<Card> callback);
    void getNextChannel(int currentChannel, String sortFilter, boolean hidden, MediaCatalogCallback<Card> callback);
    /**
     * The EPG variants share one parameter list, apart from the int after upcomingLimit (fromRange
     * here, vodOffset in the others). They differ in result type: this one, getGenericEPG and
     * getGenericEPGLive deliver EPGForTV, while the rest deliver EPG.
     */
    void getEPGForTV(String channelId, String range, String addNDays, int vodLimit, int upcomingLimit, int fromRange, String languageFilters, MediaCatalogCallback<EPGForTV> callback);

    void getEPG(String channelId, String range, String addNDays, int vodLimit, int upcomingLimit, int vodOffset, String languageFilters, MediaCatalogCallback<EPG> callback);

    void getGenericEPG(String channelId, String range, String addNDays, int vodLimit, int upcomingLimit, int vodOffset, String languageFilters, MediaCatalogCallback<EPGForTV> callback);

    void getGenericEPGLive(String channelId, String range, String addNDays, int vodLimit, int upcomingLimit, int vodOffset, String languageFilters, MediaCatalogCallback<EPGForTV> callback);

    void getGenericEPG_Mobile(String channelId, String range, String addNDays, int vodLimit, int upcomingLimit, int vodOffset, String languageFilters, MediaCatalogCallback<EPG> callback);

    void getGenericEPG_MobileLive(String channelId, String range, String addNDays, int vodLimit, int upcomingLimit, int vodOffset, String languageFilters, MediaCatalogCallback<EPG> callback);

    /**
     * Unlike the other EPG calls, this one delivers a raw String and takes interval, date and time
     * as ints plus a region name.
     */
    void getEPGResponse(String id, String range, String addNDays, int interval,int date,int time, String selectedRegionName, MediaCatalogCallback<String> callback);

    void getDateTime(MediaCatalogCallback<String> callback);

    /**
     * Takes the event as a caller-built JSONObject, and the reply arrives as a RecoEventResponse.
     */
    void sendMyRecoEvent(JSONObject jsonObject, MediaCatalogCallback<RecoEventResponse> callback);

    void getTvGuidChannel(String channelsInSMP, MediaCatalogCallback<TvGuideChannels> callback);

    void getFormData(String formId,String gpsNetwork, MediaCatalogCallback<FormData> callback);

    /**
     * Every input is a plain string, including the combined response and the GPS network.
     */
    void submitFormData(String formResponse,String email,String combinedResponse, String gpsNetwork, MediaCatalogCallback<String> callback);

    void getUploadCategories(MediaCatalogCallback<List<UploadCategoryItem>> callback);

    void updateUploadDetails(JSONObject jsonObject, MediaCatalogCallback<String> callback);

    void getUploadDetailsEnc(MediaCatalogCallback<AWSMap> callback);

    /**
     * The only call here that returns its result directly; it takes no callback.
     */
    String getImageAbsolutePath(String path);
    void offlineDownloadSalientDelete(JSONObject dataObject, MediaCatalogCallback<OfflineDownload> callback);

    void updateOfflineDownload(JSONObject dataObject, MediaCatalogCallback<String> callback);
    void getStreamContentEnc(
            String contentId,
            String streamType,
            MediaCatalogCallback<StreamResponse> callback
    );
    /**
     * Identifies the recording by its id alone. The overload below uses a channel id, an action
     * string and a program id instead.
     */
    void updateRecording(String recordingId,
                         MediaCatalogCallback<String> callback);
    void updateRecording(String channelId, String action ,  String programId,
                         MediaCatalogCallback<String> callback);

    /**
     * getContentFilters is the only other method here that takes a tag string.
     */
    void cancel(String tag);

    void cancelAll();
    void getContentFilters(String tag,MediaCatalogCallback<List<ContentFilter>> callback);
    /**
     * Registers a SessionListener. It returns nothing and takes no callback.
     */
    void sessionListener(SessionListener sessionListener);
    void getContentFiltersWithImage(MediaCatalogCallback<List<ContentFilterWithImage>> callback);
    void getAllBottomTemplates(MediaCatalogCallback<List<BottomTemplate>> callback);

    void getBottomTemplate(String templateId,
                           MediaCatalogCallback<BottomTemplate> callback);

    /**
     * Needs an account number as well as the info id.
     */
    void getBottomTemplateInfo(String infoId, String accountNumber,
                               MediaCatalogCallback<BottomTemplateInfo> callback);
}
