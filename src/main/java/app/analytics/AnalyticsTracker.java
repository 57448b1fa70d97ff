/*
 * Collects analytics events from the app's screens and sends them to Firebase Analytics and
 * CleverTap through one lazily created shared instance. Tracking methods turn cards, content
 * pages, overlay data or partner maps into string attribute maps. They resolve partner names
 * through NavigationUtils and read user and location data from the OttSDK preference manager.
 * Finished maps go to sendEvent, which logs to Firebase and pushes non-empty values to CleverTap,
 * or to sendCleverTapEvent, which keeps country, city and user id out of CleverTap. init must run
 * before tracking, because it sets the enable flags, the Firebase instance and the context used
 * for lazy CleverTap lookups.
 */
package app.analytics;

import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.widget.HeaderItemWithControls;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.BannerDeeplink;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.LocationInfo;
import com.evberen.ottsdk.model.NetworkInfo;
import com.evberen.ottsdk.model.Networks;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.PageInfo;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.Target;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.utils.OttLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.utils.AppConstants;
import common.Logger2;
import app.utils.NavigationUtils;

/**
 * Handles analytics tracking for FireBase and CleverTap
 *
 */
public class AnalyticsTracker {

    private static final String TAG = "a";

    /**
     * Event names, screen names, attribute keys and fixed values read by callers and by the
     * methods below. Several share the same text, such as homeScreen and homeTab ("Home") or
     * playerPage and playerPageEvent ("Player_Page"), so a key in a sent map can come from either
     * name. Screen names do more than label events: trackContentClick and trackContentView compare
     * them with regular-expression matches and case-insensitive equality to decide which
     * attributes go out and whether the event is sent at all.
     */
    public static String homeScreen      = "Home";
    public static String packageNameKey= "Package_Name";

    public static String homePage        = "Home_Page";
    public static String detailsPage     = "Details_Page";
    public static String partnerPrefix    = "Partner_";
    public static String detailsPageSuffix     = "_Details_Page";
    public static String detailsPageEvent= "Details_Page";
    public static String searchQueryEvent= "Search_Query";
    public static String searchResultsEvent= "Search_Results";
    public static String playerPageEvent= "Player_Page";
    public static String searchPage= "Search_Page";
    public static String favouritesPage= "Favourites_Page";
    public static String playerPage      = "Player_Page";
    public static String moviesPage      = "Movies_Page";
    public static String tvPage          = "TV_Page";
    public static String recommendationsPage = "Recommendations_Page";
    public static String signInScreen= "Sign_In";
    public static String signInClicksEvent= "Sign_In_Clicks";
    public static String signUpClicksEvent= "Sign_Up_Clicks";
    public static String signInSuccessEvent= "Sign_In_Success";
    public static String sourceKey       = "Source";
    public static String languageKey     = "Language";
    public static String tvguideScreen     = "Tvguide";
    public static String notAvailableValue= "Not_Available";

    public static String queryKey= "Query";
    public static String suggestionsKey= "Suggestions";

    public static String liveTvMenuScreen     = "Live_TV_Menu";
    public static String moviesMenuScreen= "Movies_Menu";
    public static String catchUpMenuScreen= "Catch_Up_Menu";
    public static String gamesMenuScreen= "Games_Menu";
    public static String tvShowsMenuScreen= "TV_Shows_Menu";
    public static String homeMenuScreen= "Home_Menu";
    public static String watchlistMenuScreen= "Watchlist_Menu";
    public static String settingsMenuScreen= "Settings_Menu";
    public static String hamburgerMenuScreen= "Hamburger_Menu";
    public static String catchupMenuScreen= "Catchup_Menu";

    public static String actorSection= "Actor_Section";
    public static String moviesSection= "Movies";
    /**
     * This value ends with a space, and trackContentView compares its screenName with
     * equalsIgnoreCase, so a caller must pass the trailing space for the actor detail branch to
     * apply.
     */
    public static String actorSectionDetailPage= "Actor_Section_Detail_Page ";
    public static String gamesSection= "Games_Section";

    public static String reasonKey= "Reason";
    public static String sectionNameKey= "Section_Name";
    public static String actorNameKey= "Actor_Name";
    public static String gameNameKey= "Game_Name";
    public static String sectionPositionKey= "Section_Position";
    public static String contentPositionKey= "Content_Position";
    public static String contentTypeKey= "Content_Type";
    public static String contentNameKey= "Content_Name";
    public static String contentGenreKey= "Content_Genre";
    public static String episodeNameKey= "Episode_Name";
    public static String ctaClickedKey= "CTA_Clicked";

    public static String payTypeKey= "Pay_Type";
    public static String packageDurationKey= "Package_Duration";
    public static String favouriteCtaEvent= "Favourite_CTA";
    public static String successValue= "Success";
    public static String failureValue= "Failure";

    public static String controlsKey= "Controls";
    public static String userIdKey= "User_ID";

    public static String menuNameKey= "Menu_Name";
    public static String actionsKey= "Actions";
    public static String statusKey= "Status";

    public static String verifyEmailValue = "Verify_Email";
    public static String verifyMobileValue = "Verify_Mobile";
    public static String verifyEmailMobileValue = "Verify_Email_Mobile";
    private String watchTrailerKey= "Watch_Trailer";
    private String watchNowKey= "Watch_Now";
    private String buyNowKey= "Buy_Now";
    private String rentKey= "Rent";

    public static String homeTab= "Home";
    public static String moviesTab= "Movies";
    public static String notVerifiedValue= "Not Verified";
    public static String addedValue= "Added";
    public static String removedValue= "Removed";
    public static String recommendationsKey= "Recommendations";

    public static String platformKey= "Platform";
    public static String hamburgerMenuName= "Hamburger_Menu";
    public static String userNameKey= "User_Name";
    public static String signUpStatusKey= "Sign_Up_Status";
    public static String signUpScreen= "Sign_Up";
    public static String catchUpDetailsScreen= "Catch_Up_Details";
    public static String partnersKey= "Partners";
    public static String userTypeKey= "User_Type";
    public static String sourceMenuKey= "Source_Menu";
    public static String episodesScreen= "Episodes";
    public static String updateTypeKey= "Update_Type";
    public static String updateValue= "Update";
    public static String verifyValue= "Verify";
    public static String deeplinkPage= "Deeplink_Page";
    public static String operatorUserValue= "Brightcell";
    public static String nonOperatorUserValue= "Non_Brightcell";
    public static String settingsValue= "Settings";
    public static String gamesMenuBannerScreen= "Games_Menu_Banner";

    /**
     * Scratch map used only by sendEvent. It is cleared before it is filled and again after the
     * CleverTap push, so attributes from one event never carry into the next. sendCleverTapEvent
     * declares its own local map of the same name and does not touch this field.
     */
    private final HashMap<String, Object> buffer = new HashMap<>();
    /**
     * countryKey and cityKey name the location attributes that sendCleverTapEvent strips, together
     * with User_ID, before pushing to CleverTap; notAvailableKey is written in their place when
     * the preference manager has no IP info.
     */
    private String countryKey= "Country";
    private String cityKey= "City";
    private String identityKey= "Identity";
    private String timeStampKey= "Time_Stamp";

    private String destinationKey= "Destination";
    private String liveTvKey= "Live_TV";
    private String moviesKey= "Movies";
    private String moviesNameKey= "Movies_name";
    private String catchupKey= "Catchup";
    private String tvShowsKey= "TV_Shows";
    private String videosKey= "Videos";
    private String catchUpKey= "Catch_Up";
    private String scheduledProgramKey= "Scheduled_Program";
    private String freeContentKey= "Free_Content";
    private String paidContentKey= "Paid_Content";
    private String subtitleKey= "Subtitle";
    private String favouritesKey= "Favourites";
    private String notAvailableKey= "Not_Available";

    // The shared instance
    private static AnalyticsTracker instance = null;

    // The firebase library instance
    private FirebaseAnalytics firebaseAnalytics = null;

    // The clevertap library instance
    private CleverTapAPI cleverTapApi = null;

    // Enableing / disabling the logs
    private boolean debugEnabled = false;

    // The application context is needed to access the clevertap notification manager.
    private Context appContext = null;

    // Whether or not the firebase api is enabled.
    private boolean firebaseEnabled = false;

    /**
     * Starts true, unlike firebaseEnabled, so the CleverTap paths treat the SDK as on until init
     * stores the caller's choice.
     */
    private boolean cleverTapEnabled=true;


    /**
     * Copies each entry into a Bundle as a string extra for Firebase. A null map gives an empty
     * bundle, and null values are stored as null strings rather than skipped.
     */
    private Bundle toBundle(Map<String, String> map) {

        Bundle bundle = new Bundle();

        if (map!=null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        return bundle;
    }


    /**
     * Builds the shared attribute set used by trackEvent and trackEventWithAttributes. Platform,
     * user id, country, city and time-of-day bucket are always added. Fields read from contentItem
     * follow, chosen by its runtime type (Card, BannerDeeplink, ContentPage or
     * HeaderItemWithControls), and then the normalized source and preferred languages. screenType
     * decides which content and language fields apply. Any other contentItem type, or null, adds
     * no content fields.
     */
    private Map<String,String> buildAttributes(ScreenType screenType, Object contentItem, String source){

        Map<String, String> map = new HashMap<>();

        map.clear();
        String languages = OttSDK.getInstance().getPreferenceManager().getPreferedMultiLanguages();

        map.put(platformKey, getPlatformName());
        Logger2.debug(TAG,"#ATTRIBUTE_PLATFORM :  Android");
        // The user lookup is wrapped so that a failing preference manager still leaves the rest of
        // the attributes; with no logged user the id is recorded as Not_Available.
        try {
            User user = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
            map.put(userIdKey, (user !=null) ? user.getUserId()+"" : notAvailableValue );
            Logger2.debug(TAG,"#UserID :  "+ ((user !=null)? (user.getUserId()+""): notAvailableValue));
        }catch (Exception e){}

        // Each link in the chain is checked before use. The map takes getCountry() while the debug
        // line prints the country code; logMessage records the country code instead.
        if (OttSDK.getInstance()!=null && OttSDK.getInstance().getPreferenceManager()!=null && OttSDK.getInstance().getPreferenceManager().getIpInfo()!=null) {
            Logger2.debug(TAG,"#Country :  "+ OttSDK.getInstance().getPreferenceManager().getIpInfo().getCountryCode());
            Logger2.debug(TAG,"#CITY :  "+ OttSDK.getInstance().getPreferenceManager().getIpInfo().getCity());
            map.put(countryKey, OttSDK.getInstance().getPreferenceManager().getIpInfo().getCountry());
            map.put(cityKey, OttSDK.getInstance().getPreferenceManager().getIpInfo().getCity());
        }  else {
            map.put(countryKey, notAvailableKey);
            map.put(cityKey, notAvailableKey);
        }

        // Adds a coarse bucket from getTimeOfDay instead of a clock time; it is computed twice,
        // once for the map and once for the log line.
        map.put(timeStampKey, getTimeOfDay());
        Logger2.debug(TAG,"#ATTRIBUTE_TIMESTAMP :  "+ getTimeOfDay());

        if (contentItem !=null) {
            // Placeholder for all the attributes to be tracked
            if (contentItem instanceof Card) {

                Card cardItem = (Card) contentItem;

                // A missing metadata, content type, display or title falls back to Not_Available,
                // so contentType is never null in the checks below.
                String contentType      = (cardItem.getMetadata()!=null && cardItem.getMetadata().getContentType()!=null) ? cardItem.getMetadata().getContentType().getValue(): notAvailableValue;
                String contentName      = (cardItem.getDisplay()!=null && cardItem.getDisplay().getTitle()!=null) ? cardItem.getDisplay().getTitle(): notAvailableValue;

                map.put(contentTypeKey, contentType);
                map.put(contentNameKey, contentName);


                // On player and details screens the content name is also filed under a key chosen
                // by the type, ignoring case: live goes to Live_TV, epg to Catchup, movie to
                // Movies, grouplist to TV_Shows and video to Videos. A type of one trimmed
                // character is skipped, and Not_Available or any other type adds nothing here.
                // Example: a card whose type value is movie and title is X, on DETAILS, adds
                // Movies = X beside its Content_Type.
                if (screenType!=null && ((screenType == ScreenType.PLAYER) || (screenType == ScreenType.DETAILS)) && contentType.trim().length() > 1 ) {

                    if (contentType.equalsIgnoreCase("live")) {
                        map.put(liveTvKey, contentName);
                    } else if (contentType.equalsIgnoreCase("epg")) {
                        map.put(catchupKey, contentName);
                    } else if (contentType.equalsIgnoreCase("movie")) {
                        map.put(moviesKey, contentName);
                    } else if (contentType.equalsIgnoreCase("grouplist")) {
                        map.put(tvShowsKey, contentName);
                    } else if (contentType.equalsIgnoreCase("video")) {
                        map.put(videosKey, contentName);
                    }
                }

                // Partner and pay type are added only when the card has metadata and the screen is
                // known and is neither PLAYER nor SEARCH; a null screenType skips them.
                if(cardItem.getMetadata()!=null && screenType!=null && screenType!=ScreenType.PLAYER && screenType!=ScreenType.SEARCH){
                    String partnerName  = (cardItem.getMetadata().getPartnerName()!=null) ? cardItem.getMetadata().getPartnerName().getValue(): notAvailableValue;
                    String payType      = (cardItem.getMetadata().getPayType()!=null) ? cardItem.getMetadata().getPayType().getValue(): notAvailableValue;

                    map.put(partnersKey, partnerName);
                    map.put(payTypeKey, payType);

                    // Only a pay type of F, in either case, counts as free. A missing pay type, or
                    // any other value, files the name under Paid_Content.
                    if(cardItem.getMetadata().getPayType()!=null && cardItem.getMetadata().getPayType().getValue().equalsIgnoreCase("F")){
                        map.put(freeContentKey, contentName);
                    } else {
                        map.put(paidContentKey, contentName);
                    }
                }

            } else if (contentItem instanceof BannerDeeplink) {
                // When the event is sent from a banner item click
                // Populate all the data from the banner item data

                try {
                    BannerDeeplink bannerData = (BannerDeeplink) contentItem;

                    // Any exception while reading the banner is swallowed, leaving whatever banner
                    // entries were already added.
                    map.put("Banner_ID", String.valueOf(bannerData.getId()));
                    map.put("Banner_Name", bannerData.getTitle());

                }catch(Exception e){ }

            } else if (contentItem instanceof ContentPage) {

                // For a content page, sections are the page-data entries whose pane type is
                // section, and the content name is taken from the first page-data entry. The page
                // must carry page data, and page info with attributes, because they are read
                // without null checks.
                ContentPage page = (ContentPage) contentItem;
                PageInfo pageInfo = page.getPageInfo();
                List<PageData> pageData = page.getPageData();

                List<Section> sections = new ArrayList<>();

                int size = pageData.size();

                for (int i = 0; i < size; i++) {

                    if(pageData.get(i).getPaneType().equalsIgnoreCase("section")) {
                        sections.add(pageData.get(i).getSection());
                    }
                }

                String contentType = pageInfo.getAttributes().getContentType();

                if(contentType !=null) {

                    map.put(contentTypeKey, contentType);

                    String contentName      = (pageData.get(0).getContent()!=null && pageData.get(0).getContent().getTitle()!=null) ? pageData.get(0).getContent().getTitle(): notAvailableValue;

                    if (contentType.equalsIgnoreCase("live")) {
                        map.put(liveTvKey, contentName);
                    } else if (contentType.equalsIgnoreCase("epg")) {
                        map.put(catchupKey, contentName);
                    } else if (contentType.equalsIgnoreCase("movie")) {
                        map.put(moviesKey, contentName);
                    } else if (contentType.equalsIgnoreCase("grouplist")) {
                        map.put(tvShowsKey, contentName);
                    } else if (contentType.equalsIgnoreCase("video")) {
                        map.put(videosKey, contentName);
                    }
                }

                // Section names are joined with commas and the trailing comma is removed: sections
                // Cast and Similar give Cast,Similar. With no sections the string stays empty and
                // no Recommendations entry is added.
                int len = sections.size();
                String sectionName = "";

                for (int i = 0; i < len; i++) {
                    sectionName= sectionName+sections.get(i).getSectionInfo().getName()+",";
                }

                if(sectionName.endsWith(","))
                    sectionName = sectionName.substring(0,sectionName.length()-1);

                if(sectionName != null && sectionName.trim().length() > 0){
                    map.put(recommendationsKey, sectionName);
                }

        } else if (contentItem instanceof HeaderItemWithControls) {

                HeaderItemWithControls headerItemWithControls = (HeaderItemWithControls) contentItem;
                String sectionName = headerItemWithControls.getTitle();
                map.put(sectionNameKey, sectionName);
        }

        }
        // A blank or null source is left out; otherwise each > becomes -, so Home>Movies is stored
        // as Home-Movies.
        if (source != null && source.trim().length() > 0) {
            map.put(sourceKey, normalizeArrows(source));
        }

        // Language is added for any known screen except search, sign-in, sign-up and the hamburger
        // menu, with a blank preference recorded as All; a null screenType gets no language.
        if ((screenType != null && !(screenType == ScreenType.SEARCH || screenType == ScreenType.SIGNIN || screenType == ScreenType.SIGNUP || screenType == ScreenType.HAMBURGER))) {
            if(languages == null || languages.trim().length() <= 0)
                languages = "All";
            map.put(languageKey, languages);
        }

        return map;
    }

    /**
     * Method to get hold of shared Instance
     *
     * @return instance
     */
    public static AnalyticsTracker getInstance() {
        // Created on the first call and returned on every later call; the instance has no Firebase
        // instance and no stored context until init is called on it.
        if (instance == null) {
            instance = new AnalyticsTracker();
        }

        return instance;
    }

    /**
     * Maps the device's local hour into six named buckets: 0–4 Mid Night, 5–8 Early Morning, 9–12
     * Morning, 13–16 Afternoon, 17–20 Evening and 21–23 Night. Example: 14:30 gives hour 14, which
     * falls in the Afternoon range.
     */
    private String getTimeOfDay() {

        final long nowMillis  = System.currentTimeMillis();
        java.util.Calendar now = java.util.Calendar.getInstance();
        now.setTimeInMillis(nowMillis);
        int dayHour = now.get(java.util.Calendar.HOUR_OF_DAY);
        Logger2.verbose(TAG,"#getTimeStamp#HOUR_OF_DAY"+ dayHour);

        if (dayHour >= 0 && dayHour <= 4) {
            return "Mid Night";
        } else if(dayHour > 4 && dayHour <= 8) {
            return "Early Morning";
        } else if(dayHour > 8 && dayHour <= 12) {
            return "Morning";
        } else if(dayHour > 12 && dayHour <= 16) {
            return "Afternoon";
        } else if(dayHour > 16 && dayHour <= 20) {
            return "Evening";
        } else {
            return "Night";
        }
    }

    /**
     * Replaces all instances of > in the given value with -
     */
    private String normalizeArrows(String source) {

        // Null and empty input are returned unchanged. Example: Home>Movies>Action becomes
        // Home-Movies-Action.
        if(!TextUtils.isEmpty(source) && source.contains(">")) {
            source =source.replace(">", "-");
        }

        return source;
    }

    /**
     * Tracks the event when the player page appears
     * @param attributes
     */
    public void trackPlayerPage(HashMap<String, String> attributes) {

        // Builds the Player_Page event from an attribute map supplied by the caller, which must
        // not be null. Missing keys leave empty strings, so content type, name, pay type, section
        // and language are still present as keys. sendEvent then drops the empty values for
        // CleverTap, but Firebase receives them.
        HashMap<String, String> map=new HashMap<>();

        String sourceMap     = "";
        String contentTypeMap ="";
        String ContentNameMap  ="";
        String payTypeMap ="";
        String  sectionNameMap = "";
        String  langMap ="";
        String recommendationMap ="";

        // The caller's Navigation_From entry becomes Source, with arrows normalized in the map but
        // kept raw in sourceMap for the section checks below.
        if(attributes.containsKey("Navigation_From")) {
            map.put(sourceKey, normalizeArrows(attributes.get("Navigation_From")));
            sourceMap = attributes.get("Navigation_From");

        }

        if(attributes.containsKey(contentTypeKey)) {
            contentTypeMap=attributes.get(contentTypeKey);
        }

        if(attributes.containsKey(contentNameKey)) {
             ContentNameMap=attributes.get(contentNameKey);
        }

        if(attributes.containsKey(payTypeKey)) {
            payTypeMap=attributes.get(payTypeKey);
        }

        if(attributes.containsKey(sectionNameKey)) {
            sectionNameMap = attributes.get(sectionNameKey);
        }

        if(attributes.containsKey(languageKey)) {
            langMap=attributes.get(languageKey);
        }

        if(attributes.containsKey(recommendationsKey)) {
            recommendationMap=attributes.get(recommendationsKey);
        }

        // Only reached when Content_Type is present with a null value; an absent key leaves the
        // empty string.
        if(contentTypeMap==null){
            contentTypeMap="Others";
        }

        map.put(contentTypeKey,contentTypeMap);
        // The content type itself is used as an attribute key holding the content name, so
        // Content_Type movie with name X also adds movie = X. An empty type gives an empty-string
        // key.
        map.put(contentTypeMap, ContentNameMap);

        // Only f or F means free; an absent or different pay type is reported as Paid, with the
        // name under Paid_Content.
        if(payTypeMap!=null && payTypeMap.equalsIgnoreCase("f")){
            payTypeMap="Free";
            map.put(payTypeKey, payTypeMap);
            map.put(freeContentKey,ContentNameMap);
        }else {
            payTypeMap="Paid";
            map.put(payTypeKey, payTypeMap);
            map.put(paidContentKey,ContentNameMap);
        }

        // A source equal to Catchup_Menu, in any case, takes AppConstants.emptyString when that is
        // non-empty. Otherwise any source not containing Live_TV_Menu takes the caller's section
        // name. Sources containing Live_TV_Menu send no section name.
        if(sourceMap.equalsIgnoreCase(catchupMenuScreen) && !AppConstants.emptyString.isEmpty()){
            map.put(sectionNameKey, AppConstants.emptyString);
        }else if(!sourceMap.contains(liveTvMenuScreen)){
            map.put(sectionNameKey, sectionNameMap);
        }

        map.put(languageKey,langMap);
        // Recommendations are sent only when the value has more than one trimmed character.
        if(recommendationMap!=null && recommendationMap.trim().length() > 1){
            map.put(recommendationsKey,recommendationMap);
        }
        map.put("Operator_Name",getOperatorName2());

        sendEvent(playerPageEvent, map);

    }

    /**
     * Derives a content-type attribute and the card title from a Card. The type comes from the
     * target's page attributes, the title from the display or an empty string, and the title is
     * stored under the type as its key. Non-Card input leaves the map empty.
     */
    public void buildCardMap(Object sourceMap, String source) {

        HashMap<String, String> map=new HashMap<>();
        String contentType ="";
        String contentNameType ="";

        if(sourceMap instanceof Card) {
            Card cardItem = (Card) sourceMap;
            Target target = cardItem.getTarget();

            if (target!=null && target.getPageAttributes()!=null) {

                // When the target or its page attributes are missing, contentType stays empty
                // rather than null, so the Others fallback below applies only when the attribute
                // itself is null.
                contentType = target.getPageAttributes().getClevertapContentType();
                map.put(contentTypeKey, contentType);

            }
            if(contentType==null){
                contentType="Others";
            }

            contentNameType = (cardItem.getDisplay()!=null && cardItem.getDisplay().getTitle()!=null)? cardItem.getDisplay().getTitle():"";

            map.put(contentType, contentNameType);
            map.put(sourceKey,normalizeArrows(source));

        }

    }

    /**
     * Tracks a search event with its query, suggestions and source
     * @param eventName
     * @param query
     */
    public void trackSearch(String eventName,String query,String suggestions,String source) {

        // Sends a search event under the caller's event name, with query, suggestions, source and
        // platform. A null source throws inside the try, and the catch drops the event without
        // logging.
        try {
            // A real source is remembered in AppConstants.emptyText. A later search whose source
            // is Not_Available is reported below with the last source remembered.
            if (!source.equalsIgnoreCase(notAvailableValue)) {
                AppConstants.emptyText = source;
            }
            HashMap<String, String> attributes = new HashMap<>();
            attributes.put(queryKey, query);

            // Suggestions are omitted when null, blank or the literal [].
            if(suggestions !=null && suggestions.trim().length()>0 && !suggestions.equalsIgnoreCase("[]") ) {
                attributes.put(AnalyticsTracker.suggestionsKey, suggestions);
            }
            if (source.equalsIgnoreCase(notAvailableValue))
                attributes.put(AnalyticsTracker.sourceKey, AppConstants.emptyText);
            else
                attributes.put(AnalyticsTracker.sourceKey, source);
            attributes.put(AnalyticsTracker.platformKey, getPlatformName());

            AnalyticsTracker.getInstance().sendEvent(eventName, attributes);
        }catch (NullPointerException npe){

        }
    }

    /**
     * Assembles menu name, normalized source and platform for a page; a blank screen name leaves
     * Menu_Name out.
     */
    public void buildPageMap(String screenName,String source) {

        try {
            HashMap<String, String> attributes = new HashMap<>();

            if (screenName != null && screenName.trim().length() > 0) {
                attributes.put(AnalyticsTracker.menuNameKey, screenName);
            }

            attributes.put(AnalyticsTracker.sourceKey, normalizeArrows(source));
            attributes.put(AnalyticsTracker.platformKey, getPlatformName());
        }catch(NullPointerException npe){

        }
    }

    /**
     * Assembles partner, content and language attributes for an overlay item. It prefers
     * bottomTemplateInfo data and falls back to the flat partnerMap; the same assembly appears in
     * trackUserRating and trackWatchlistAdd.
     */
    public void buildPartnerMap(String screenName, BottomTemplateInfo bottomTemplateInfo, HashMap<String, String> partnerMap) {

        try {
            HashMap<String, String> map=new HashMap<>();

            String  langMap= "";
            String  payTypeMap= "";
            String  contentNameType= "";
            String contentTypeMap= "";
            String partnerMap1= "";
            String sectionName = "";
            int networkId = 0;

            // Blank or null fields in the template data become empty strings; getData() itself
            // must be non-null.
            if(bottomTemplateInfo != null){

                langMap=(bottomTemplateInfo.getData().getLanguage()!=null && !bottomTemplateInfo.getData().getLanguage().isEmpty())? bottomTemplateInfo.getData().getLanguage():"";
                payTypeMap=(bottomTemplateInfo.getData().getPayType()!=null && !bottomTemplateInfo.getData().getPayType().isEmpty())? bottomTemplateInfo.getData().getPayType():"";
                contentTypeMap=(bottomTemplateInfo.getData().getClevertapContentType()!=null && !bottomTemplateInfo.getData().getClevertapContentType().isEmpty())? bottomTemplateInfo.getData().getClevertapContentType():"";
                contentNameType=(bottomTemplateInfo.getData().getName()!=null && !bottomTemplateInfo.getData().getName().isEmpty())? bottomTemplateInfo.getData().getName():"";

                // Only the first parsed network entry is used. With none, the id stays 0 and the
                // partner name stays empty unless getNetworkById returns a network for 0.
                List<NetworkInfo> networkInfoList= NavigationUtils.parseNetworkInfo(bottomTemplateInfo.getData().getDeeplink_info());

                if(networkInfoList != null && networkInfoList.size() > 0 && networkInfoList.get(0) != null){
                    networkId = networkInfoList.get(0).getNetworkId();
                }

                Networks networks= NavigationUtils.getNetworkById(networkId);

                if(networks !=null){
                    partnerMap1 = networks.getName();
                }
            }
            else{

                // With no template data, values come from these fixed partnerMap keys; partnerMap
                // must then be non-null, or the NullPointerException catch ends the call.
                langMap=(partnerMap.containsKey("language"))? partnerMap.get("language"): "";
                payTypeMap=(partnerMap.containsKey("pay_type"))? partnerMap.get("pay_type"): "";
                contentTypeMap=(partnerMap.containsKey("content_type"))? partnerMap.get("content_type"): "";
                contentNameType=(partnerMap.containsKey("dialog_key_message_title"))? partnerMap.get("dialog_key_message_title"): "";

                List<NetworkInfo> networkInfoList= NavigationUtils.parseNetworkInfo(partnerMap.get("key_deep_link_url"));

                if(networkInfoList != null && networkInfoList.size() > 0 && networkInfoList.get(0) != null){
                    networkId = networkInfoList.get(0).getNetworkId();
                }

                Networks networks= NavigationUtils.getNetworkById(networkId);

                if(networks !=null){
                    partnerMap1 = networks.getName();
                }
            }

            if(langMap != null && langMap.trim().length() > 0) {
                map.put(languageKey, langMap);
            }

            OttLog.debug("partner",partnerMap1);
            map.put(partnersKey,partnerMap1);
            map.put(contentTypeKey,contentTypeMap);
            map.put(contentTypeMap, contentNameType);

            if(partnerMap !=null && partnerMap.containsKey(sectionNameKey)){
                sectionName = partnerMap.get(sectionNameKey);
                map.put(sectionNameKey, sectionName);
            }

            map.put("Operator_Name", getOperatorName2());
            map.put(platformKey, getPlatformName());

        } catch (NullPointerException npe) {

        }
    }

    /**
     * Derives subscription status from the logged user's CleverTap info: Active only when the
     * customer type equals subscribed in any case, and Inactive otherwise. Status, type and
     * operator stay empty when the user or that info is missing.
     */
    public void buildSubscriptionMap() {

        HashMap<String, String> map = new HashMap<>();

        map.put(platformKey, getPlatformName());

        String subscription_status="";
        String op_type="";
        String op_name="";

        User user = OttSDK.getInstance().getPreferenceManager().getLoggedUser();

        if (user!=null && user.getClevertap()!=null ) {

            subscription_status = (user.getClevertap().getCustomerType() !=null && user.getClevertap().getCustomerType().equalsIgnoreCase("subscribed")) ? "Active" : "Inactive";
            op_type = (user.getClevertap().getCustomerType()!=null)?user.getClevertap().getCustomerType():"";
            op_name = (user.getClevertap().getOperatorName()!=null)?user.getClevertap().getOperatorName():"";

        }

        map.put("Subscription_Status", subscription_status);
        map.put("Operator_Name", op_name);

    }

    /**
     * Reports a content click as an event named after screenName, after first pushing the clicked
     * content and partner to the CleverTap profile. Category, channel, program name and content
     * type are always included; source menu and pay type depend on the screen.
     */
    public void trackContentClick(String selectedPartner, String selectedLanguage, String mSource, String parentName, String contentType, String parentNameType, String contentName, String payType, String channelNumber, String screenName) {

        // These profile pushes happen even when no event is sent below, such as for a null screen
        // name or Catch_Up_Details.
        getInstance().pushProfileProperty("Last_Clicked_Content",contentName);
        getInstance().pushProfileProperty("Last_Clicked_Partner",selectedPartner);

        HashMap<String, String> map=new HashMap<>();

        map.put(partnersKey,selectedPartner);
        map.put(languageKey,selectedLanguage);

        // String.matches needs the whole screen name to equal one of these six values,
        // case-sensitively. For example, Movies_Menu skips the source, while movies_menu or
        // Movies_Menu_2 include it.
        if(screenName!=null && !screenName.matches(episodesScreen+"|"+ tvShowsMenuScreen+"|"+
                moviesMenuScreen+"|"+catchUpMenuScreen+"|"+liveTvMenuScreen+"|"+homeMenuScreen)){
            map.put(sourceMenuKey, normalizeArrows(mSource));
        }

        map.put("Category_Name", parentName);
        map.put(contentTypeKey, contentType);
        map.put("Channel_Name", parentNameType);
        map.put("Program_Name", contentName);

        if(screenName!=null && !screenName.matches(episodesScreen+"|"+ tvShowsMenuScreen+"|"+
                moviesMenuScreen+"|"+catchUpMenuScreen+"|"+liveTvMenuScreen+"|"+homeMenuScreen)){

            // Here only p or P counts as paid, and a null or other pay type is reported as Free,
            // the reverse test of trackPlayerPage.
            if(payType!=null && payType.equalsIgnoreCase("p")){
                payType="Paid";
                map.put(payTypeKey, payType);
                map.put(paidContentKey,contentName);
            }else {
                payType="Free";
                map.put(payTypeKey, payType);
                map.put(freeContentKey,contentName);
            }
        }

        map.put("Channel_Number", channelNumber);
        map.put(platformKey, getPlatformName());
        map.put("Operator_Name", getOperatorName2());

        // A Catch_Up_Details screen, compared ignoring case, or a null screen name produces no
        // event.
        if(screenName!=null && !screenName.equalsIgnoreCase(catchUpDetailsScreen)){
            sendEvent(screenName,map);
        }

    }

    /**
     * Sends User_Rating with the partner, language, content type and section attributes, assembled
     * as in buildPartnerMap. Any NullPointerException, for example from a null template together
     * with a null partnerMap, drops the event silently.
     */
    public void trackUserRating(String ratedEvent,BottomTemplateInfo bottomTemplateInfo, HashMap<String, String> partnerMap) {

        try {
            HashMap<String, String> map = new HashMap<>();

            String  langMap= "";
            String  payTypeMap= "";
            String  contentNameType= "";
            String contentTypeMap= "";
            String partnerMap1= "";
            String sectionName = "";
            int networkId = 0;

            if(bottomTemplateInfo != null){

                langMap=(bottomTemplateInfo.getData().getLanguage()!=null && !bottomTemplateInfo.getData().getLanguage().isEmpty())? bottomTemplateInfo.getData().getLanguage():"";
                payTypeMap=(bottomTemplateInfo.getData().getPayType()!=null && !bottomTemplateInfo.getData().getPayType().isEmpty())? bottomTemplateInfo.getData().getPayType():"";
                contentTypeMap=(bottomTemplateInfo.getData().getClevertapContentType()!=null && !bottomTemplateInfo.getData().getClevertapContentType().isEmpty())? bottomTemplateInfo.getData().getClevertapContentType():"";
                contentNameType=(bottomTemplateInfo.getData().getName()!=null && !bottomTemplateInfo.getData().getName().isEmpty())? bottomTemplateInfo.getData().getName():"";

                List<NetworkInfo> networkInfoList= NavigationUtils.parseNetworkInfo(bottomTemplateInfo.getData().getDeeplink_info());

                if(networkInfoList != null && networkInfoList.size() > 0 && networkInfoList.get(0) != null){
                    networkId = networkInfoList.get(0).getNetworkId();
                }

                Networks networks= NavigationUtils.getNetworkById(networkId);

                if(networks !=null){
                    partnerMap1 = networks.getName();
                }
            }
            else{

                langMap=(partnerMap.containsKey("language"))? partnerMap.get("language"): "";
                payTypeMap=(partnerMap.containsKey("pay_type"))? partnerMap.get("pay_type"): "";
                contentTypeMap=(partnerMap.containsKey("content_type"))? partnerMap.get("content_type"): "";
                contentNameType=(partnerMap.containsKey("dialog_key_message_title"))? partnerMap.get("dialog_key_message_title"): "";

                List<NetworkInfo> networkInfoList= NavigationUtils.parseNetworkInfo(partnerMap.get("key_deep_link_url"));

                if(networkInfoList != null && networkInfoList.size() > 0 && networkInfoList.get(0) != null){
                    networkId = networkInfoList.get(0).getNetworkId();
                }

                Networks networks= NavigationUtils.getNetworkById(networkId);

                if(networks !=null){
                    partnerMap1 = networks.getName();
                }
            }

            if(langMap != null && langMap.trim().length() > 0) {
                map.put(languageKey, langMap);
            }

            OttLog.debug("partner",partnerMap1);
            map.put(partnersKey,partnerMap1);
            map.put(contentTypeKey,contentTypeMap);
            // The content type doubles as the key for the content name, so type movie with name X
            // adds movie = X. An empty type gives an empty key, which sendEvent still forwards
            // when the name is non-empty.
            map.put(contentTypeMap, contentNameType);

            if(partnerMap !=null && partnerMap.containsKey(sectionNameKey)){
                sectionName = partnerMap.get(sectionNameKey);
                map.put(sectionNameKey, sectionName);
            }

            map.put("Operator_Name", getOperatorName2());
            map.put(platformKey, getPlatformName());

            sendEvent("User_Rating",map);

        } catch (NullPointerException npe) {

        }
    }

    /**
     * Builds the source map
     */
    public void buildSourceMap(String contentName,String contentType,String sourceMap) {

        // The type grouplist, in any case, is reported as web_series; other values pass through
        // unchanged.
        if (contentType != null && contentType.equalsIgnoreCase("grouplist")) {
            contentType = "web_series";
        }

        HashMap<String, String> map =new HashMap<>();
        map.put(sectionNameKey,contentName );
        map.put(contentTypeKey, contentType);
        map.put(sourceMenuKey, normalizeArrows(sourceMap));
        map.put(platformKey, getPlatformName());
    }

    /**
     * Sends Add_To_Watchlist and then an Overlay_Clicks event through trackOverlayClick, but only
     * when watchlistFlag is the string true in any case; any other flag sends nothing.
     */
    public void trackWatchlistAdd(String id, String watchlistFlag,BottomTemplateInfo bottomTemplateInfo, HashMap<String, String> partnerMap){

        try {
            HashMap<String, String> map = new HashMap<>();
            String  langMap= "";
            String  payTypeMap= "";
            String  contentNameType= "";
            String contentTypeMap= "";
            String partnerMap1= "";
            String sectionName = "";

            int networkId = 0;

            if(bottomTemplateInfo != null){

                langMap=(bottomTemplateInfo.getData().getLanguage()!=null && !bottomTemplateInfo.getData().getLanguage().isEmpty())? bottomTemplateInfo.getData().getLanguage():"";
                payTypeMap=(bottomTemplateInfo.getData().getPayType()!=null && !bottomTemplateInfo.getData().getPayType().isEmpty())? bottomTemplateInfo.getData().getPayType():"";
                contentTypeMap=(bottomTemplateInfo.getData().getClevertapContentType()!=null && !bottomTemplateInfo.getData().getClevertapContentType().isEmpty())? bottomTemplateInfo.getData().getClevertapContentType():"";
                contentNameType=(bottomTemplateInfo.getData().getName()!=null && !bottomTemplateInfo.getData().getName().isEmpty())? bottomTemplateInfo.getData().getName():"";

                List<NetworkInfo> networkInfoList= NavigationUtils.parseNetworkInfo(bottomTemplateInfo.getData().getDeeplink_info());

                if(networkInfoList != null && networkInfoList.size() > 0 && networkInfoList.get(0) != null){
                    networkId = networkInfoList.get(0).getNetworkId();
                }

                Networks networks= NavigationUtils.getNetworkById(networkId);

                if(networks !=null){
                    partnerMap1 = networks.getName();
                }
            }
            else{

                langMap=(partnerMap.containsKey("language"))? partnerMap.get("language"): "";
                payTypeMap=(partnerMap.containsKey("pay_type"))? partnerMap.get("pay_type"): "";
                contentTypeMap=(partnerMap.containsKey("content_type"))? partnerMap.get("content_type"): "";
                contentNameType=(partnerMap.containsKey("dialog_key_message_title"))? partnerMap.get("dialog_key_message_title"): "";

                List<NetworkInfo> networkInfoList= NavigationUtils.parseNetworkInfo(partnerMap.get("key_deep_link_url"));

                if(networkInfoList != null && networkInfoList.size() > 0 && networkInfoList.get(0) != null){
                    networkId = networkInfoList.get(0).getNetworkId();
                }

                Networks networks= NavigationUtils.getNetworkById(networkId);

                if(networks !=null){
                    partnerMap1 = networks.getName();
                }
            }

            if(langMap != null && langMap.trim().length() > 0) {
                map.put(languageKey, langMap);
            }

            OttLog.debug("partner",partnerMap1);
            map.put(partnersKey,partnerMap1);
            map.put(contentTypeMap,"");
            map.put(contentTypeKey,contentTypeMap);
            map.put(contentTypeMap, contentNameType);

            if(partnerMap !=null && partnerMap.containsKey(sectionNameKey)){
                sectionName = partnerMap.get(sectionNameKey);
                map.put(sectionNameKey, sectionName);
            }

            map.put("Operator_Name", getOperatorName2());
            map.put(platformKey, getPlatformName());

            // A fresh map stands in for a null partnerMap so the controls entry can be added; when
            // a map is passed, the caller's own map gains the controls entry.
            if(partnerMap==null){
                partnerMap = new HashMap<>();
            }

            // trackOverlayClick reads controls from partnerMap, so its Controls attribute becomes
            // Add To Watchlist, and its CTA_Clicked carries the same text.
            if(watchlistFlag!=null && watchlistFlag.equalsIgnoreCase("true")){
                sendEvent("Add_To_Watchlist", map);
                partnerMap.put("controls", "Add To Watchlist");
                trackOverlayClick(id, "Add To Watchlist",bottomTemplateInfo,partnerMap);
            }

         } catch (NullPointerException npe) {

        }
    }

    /**
     * Logs the current user into CleverTap with a profile built from the OttSDK logged user, the
     * device id, the CleverTap account fields and IP-based location. Nothing happens without a
     * logged user, and the login is pushed only while CleverTap is enabled; any exception is
     * printed and the login is skipped.
     */
    public void setCleverTapUser(Context appContext){

        try {

            User user = OttSDK.getInstance().getPreferenceManager().getLoggedUser();

            if (user!=null) {
                HashMap<String, Object> profileUpdate = new HashMap<String, Object>();

                OttLog.debug(TAG,"userID: "+user.getUserId());

                String userName = user.getName();

                // Names with fewer than two characters after trimming are left out.
                if(userName != null && userName.trim().length() > 1) {
                    profileUpdate.put("Name", userName);
                }
                // The user id is sent both as User_ID and as Identity, the profile key CleverTap's
                // onUserLogin uses to identify a user.
                profileUpdate.put("User_ID", user.getUserId());
                profileUpdate.put("Identity", user.getUserId());

                OttLog.debug("UserId","id is "+user.getUserId());
                String phoneNumber = user.getPhoneNumber();

                // Numbers longer than ten characters get a + prefix and lose their third
                // character: 12 3456789012 becomes +123456789012. Numbers of ten characters or
                // fewer, blank values and null pass through unchanged.
                phoneNumber = (phoneNumber !=null && phoneNumber.trim().length() > 0 && phoneNumber.length() > 10)? "+"+phoneNumber.substring(0,2)+phoneNumber.substring(3):phoneNumber;

                profileUpdate.put("Phone", phoneNumber);

                if(user.getLanguages() != null) {
                    profileUpdate.put("Language_Preferences", user.getLanguages());
                }

                profileUpdate.put("Device_Type", "Android");
                profileUpdate.put("App_Version_Code", 65);

                if(OttSDK.getInstance()==null){
                    OttLog.debug(TAG,"ottsdk instance null scenario");
                }

                // Box_ID is the device unique id from the preference manager. The null check above
                // only logs, so a null SDK instance throws here and lands in the catch.
                profileUpdate.put("Box_ID", OttSDK.getInstance().getPreferenceManager().getDeviceUniqueId());

                User.Clevertap clevertapInfo=user.getClevertap();

                if(clevertapInfo != null) {
                    if (clevertapInfo.getActiveNetworks() != null) {
                        profileUpdate.put("Active_Content_Partners", clevertapInfo.getActiveNetworks());
                    }

                    if (clevertapInfo.getCustomerType() != null) {
                        profileUpdate.put("User_Account_Type", clevertapInfo.getCustomerType());
                    }

                    if (clevertapInfo.getOperatorName() != null) {
                        profileUpdate.put("Operator_Name", clevertapInfo.getOperatorName());
                    }

                    if (clevertapInfo.getPackageName() != null) {
                        profileUpdate.put("Package_Name", clevertapInfo.getPackageName());
                    }
                }

                // Falls back to the default CleverTap instance when init has not set one, using
                // the context passed to this method rather than the stored one.
                if(cleverTapApi==null){
                    cleverTapApi = CleverTapAPI.getDefaultInstance(appContext.getApplicationContext());
                }

                // Location comes from the stored IP info. A missing location info or IP info, or
                // an unparsable coordinate, throws before onUserLogin, so the whole profile update
                // is skipped.
                if (cleverTapApi != null && cleverTapEnabled) {
                    Location location = new Location("ClevertapInstance");

                    LocationInfo locationInfo = OttSDK.getInstance().getPreferenceManager().getLocationInfo();
                    location.setLatitude(Double.parseDouble(locationInfo.getIpInfo().getLatitude()));
                    location.setLongitude(Double.parseDouble(locationInfo.getIpInfo().getLongitude()));
                    cleverTapApi.setLocation(location);
                    cleverTapApi.enableDeviceNetworkInfoReporting(true);
                    profileUpdate.put("City", locationInfo.getIpInfo().getCity());
                    profileUpdate.put("State", locationInfo.getIpInfo().getRegion());
                    profileUpdate.put("Country", locationInfo.getIpInfo().getCountry());
                    profileUpdate.put("Country_Code", locationInfo.getIpInfo().getCountryCode());

                    cleverTapApi.onUserLogin(profileUpdate);
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Pushes one profile property to CleverTap, looking up the default instance first if needed.
     * That lookup uses the context stored by init, so init must have run before the first call.
     */
    public void pushProfileProperty(String key,String value){

        HashMap<String, Object> inputProperty=new HashMap<>();
        inputProperty.put(key,value);

        if (cleverTapApi==null) {
            cleverTapApi = CleverTapAPI.getDefaultInstance(appContext.getApplicationContext());
        }

        if(cleverTapApi!=null && cleverTapEnabled) {
            cleverTapApi.pushProfile(inputProperty);
        }

    }

    /**
     * Same as pushProfileProperty for a whole map, which is pushed as given; nothing is sent while
     * CleverTap is disabled.
     */
    public void pushProfileMap(HashMap<String, Object> map){

        if (cleverTapApi==null) {
            cleverTapApi = CleverTapAPI.getDefaultInstance(appContext.getApplicationContext());
        }

        if(cleverTapApi!=null && cleverTapEnabled) {
            cleverTapApi.pushProfile(map);
        }

    }

    /**
     * Returns the card's first subtitle, or an empty string for non-Card items and for cards
     * without a display or subtitle; trackContentView uses it as the EPG time stamp.
     */
    public String getSubtitle(Object item){

        if(item instanceof  Card){
            Card subtitleItem = (Card) item;
            String subtitle=(subtitleItem.getDisplay()!=null && subtitleItem.getDisplay().getSubtitle1() !=null)? subtitleItem.getDisplay().getSubtitle1():"";
            return subtitle;
        }else {
            return "";
        }
    }

    /**
     * Returns the operator name from the logged user's CleverTap info, which may itself be null;
     * without a user or that info it returns an empty string. In both cases sendEvent leaves the
     * value out of the CleverTap push.
     */
    public String getOperatorName2(){

        User user = OttSDK.getInstance().getPreferenceManager().getLoggedUser();

        if (user!=null && user.getClevertap()!=null ) {

             String op_name = user.getClevertap().getOperatorName();
             return op_name;

        }

        return "";
    }



    /**
     * Returns the platform name
     *
     * @return Platform name
     */
    public static String getPlatformName() {

        // A fixed label; every event that sets Platform sends this text.
        String platformStr=  "Android Mobile";

        return platformStr;

    }


    /**
     * Init method
     */
    public void init(Context context, boolean isFirebaseEnabled, boolean debugEnabled, boolean  isCleverTapEnabled,boolean  verboseMode) {
        // Stores the flags and context and creates the Firebase instance when enabled. For
        // CleverTap it sets the debug level and creates a notification channel group plus a
        // max-importance channel in that group. Calling it again replaces the flags; with
        // CleverTap off, an instance fetched earlier is kept, but the enabled flag blocks its use
        // in sendEvent and the profile pushes.
        this.debugEnabled = debugEnabled;
        this.firebaseEnabled = isFirebaseEnabled;
        this.cleverTapEnabled = isCleverTapEnabled;

        this.appContext = context;

        // firebaseAnalytics stays null when Firebase is disabled, and sendEvent tests that before
        // logging.
        if (isFirebaseEnabled) {
            this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }

        if (cleverTapEnabled) {

            this.cleverTapApi = CleverTapAPI.getDefaultInstance(context.getApplicationContext());

            // verboseMode sets CleverTap's global SDK log level: DEBUG when on, OFF otherwise.
            if(verboseMode){
                CleverTapAPI.setDebugLevel(CleverTapAPI.LogLevel.DEBUG);
            }else {
                CleverTapAPI.setDebugLevel(CleverTapAPI.LogLevel.OFF);
            }

            // The channel is created through CleverTap's helper and grouped under the group made
            // here; the trailing true is the helper's show-badge flag.
            CleverTapAPI.createNotificationChannelGroup(context.getApplicationContext(), "ScopeGroupId", "ScopeGroupName");

            CleverTapAPI.createNotificationChannel(context.getApplicationContext(), "scope", "ScopeChannel", "YourChannelDescription", NotificationManager.IMPORTANCE_MAX, "ScopeGroupId", true);

            Logger2.debug("TAG", "Analyitcs");
        }

        if (this.cleverTapApi != null) {
            Logger2.debug("TAG", "Analyitcs V2#onCreate#if");
        }else{
            Logger2.debug("TAG", "Analyitcs V2#onCreate#else");
        }
    }

    /**
     * Sends through sendCleverTapEvent, using the attributes from buildAttributes. With a caller
     * map, the built entries are merged into it and overwrite any equal keys, so the caller's map
     * is changed; with null, a freshly built map is sent.
     */
    public void trackEvent(ScreenType screenType,String actionType,Object actionData,Object actionTag,String tagValue,String source,Map<String, String> attributes){

            if(attributes!=null){
                attributes.putAll(buildAttributes(screenType,actionData,source));
                Logger2.debug("ClevertapEvent","Event name : "+tagValue+ " Attributes "+attributes);
            }
            sendCleverTapEvent(tagValue,(attributes!=null ? attributes:buildAttributes(screenType,actionData,source)));
    }

    /**
     * Sends Sign_In with a Success or Failure status. On success the user is first logged into
     * CleverTap, so the profile update is issued before the event, and then user type, operator,
     * name and subscription status are added. On failure the error message becomes the Reason.
     */
    public void trackSignIn(com.evberen.ottsdk.model.Error error, String source){

         HashMap<String, String> map = new HashMap<>();
         map.put(platformKey, getPlatformName());

        if(error==null){

            map.put("Signin_Status", "Success");

            // setCleverTapUser catches its own errors, so a failed profile login still lets the
            // sign-in event go out.
            try {
                // Sets the logged user info on CleverTap
                setCleverTapUser(appContext);

                User user = OttSDK.getInstance().getPreferenceManager().getLoggedUser();

                String op_type="";
                String op_name="";
                String op_status ="";

                // Subscription_Status is Active only when the customer type equals subscribed in
                // any case, otherwise Inactive; User_Type holds the raw customer type either way.
                if (user!=null && user.getClevertap()!=null ) {
                    op_name = user.getClevertap().getOperatorName();

                    if (user.getClevertap().getCustomerType() !=null && user.getClevertap().getCustomerType().equalsIgnoreCase("subscribed")) {
                        op_status = "Active";
                        op_type = user.getClevertap().getCustomerType();

                    }else {
                        op_type = user.getClevertap().getCustomerType();
                        op_status = "Inactive";
                    }
                }

                map.put(userTypeKey,op_type);
                map.put("Operator_Name",op_name);
                // Without a logged user this line throws. The catch keeps the event, which then
                // goes out with status, platform, an empty User_Type and Operator_Name, and no
                // name or subscription status.
                map.put(userNameKey, user.getName());
                map.put("Subscription_Status",op_status);
            }catch (Exception e){

            }

        }else{
            map.put("Signin_Status", "Failure");
            map.put(reasonKey, error.getMessage());
        }
        sendEvent("Sign_In", map);
    }

    /**
     * Sends Banners with the banner id, name and language, each only when non-blank, plus platform
     * and operator name.
     */
    public void trackBanner(String bannerId,String bannerName,String language,Integer networkId){

        try {

            HashMap<String, String> map = new HashMap<>();

            if (bannerId != null && bannerId.trim().length() > 0) {
                map.put("Banner_ID", bannerId);
            }
            if (bannerName != null && bannerName.trim().length() > 0) {
                map.put("Banner_Name", bannerName);
            }
            if (language != null && language.trim().length() > 0) {
                map.put(languageKey, language);
            }
            // networkId is boxed so that null can mean no partner: then Partners is left out
            // entirely, whereas an id with no matching network sends it empty.
            if (networkId != null) {

                Networks networks = NavigationUtils.getNetworkById(networkId);

                String partnerMap1 = "";

                if(networks !=null){
                    partnerMap1 = networks.getName();
                }

                map.put(partnersKey, partnerMap1);
            }
            map.put(platformKey, getPlatformName());
            map.put("Operator_Name", getOperatorName2());

            sendEvent("Banners", map);

        }catch (NullPointerException npe){

        }
    }

    /**
     * Sends Overlay_Page for an overlay item read from bottomTemplateInfo, which the deeplink
     * lookup below also needs; with null, the NullPointerException catch ends the call and no
     * event goes out.
     */
    public void trackOverlayPage(String id, String screenName, BottomTemplateInfo bottomTemplateInfo, HashMap<String, String> partnerMap){

        try {
            HashMap<String, String> map=new HashMap<>();

            String  langMap= "";
            String  payTypeMap= "";
            String  contentNameType= "";
            String contentTypeMap= "";
            String partnerMap1= "";

            if(bottomTemplateInfo != null){

                langMap=(bottomTemplateInfo.getData().getLanguage()!=null && !bottomTemplateInfo.getData().getLanguage().isEmpty())? bottomTemplateInfo.getData().getLanguage():"";
                payTypeMap=(bottomTemplateInfo.getData().getPayType()!=null && !bottomTemplateInfo.getData().getPayType().isEmpty())? bottomTemplateInfo.getData().getPayType():"";
                contentNameType=(bottomTemplateInfo.getData().getName()!=null && !bottomTemplateInfo.getData().getName().isEmpty())? bottomTemplateInfo.getData().getName():"";
                contentTypeMap=(bottomTemplateInfo.getData().getClevertapContentType()!=null && !bottomTemplateInfo.getData().getClevertapContentType().isEmpty())? bottomTemplateInfo.getData().getClevertapContentType():"";
                if(contentTypeMap==null){
                    contentTypeMap="";
                }
            }

            if(contentTypeMap.equalsIgnoreCase("grouplist")){ // web series content arrives as grouplist
                contentTypeMap="web_series";
            }

            if(langMap != null && langMap.trim().length() > 0) {
                map.put(languageKey, langMap);
            }
            String contentPositionMap;

            // Content_Position is copied only when the caller supplies it; apart from controls, no
            // other partnerMap entry is used here.
            if(partnerMap != null && partnerMap.containsKey(contentPositionKey)){
                contentPositionMap = partnerMap.get(contentPositionKey);

                map.put(contentPositionKey, contentPositionMap);
            }

            int networkId = 0;
            String action = screenName;

            // The caller's controls string takes the place of screenName, with one trailing comma
            // removed: Play,Trailer, becomes Play,Trailer. A one-character string is kept as it
            // is.
            if(partnerMap != null && partnerMap.containsKey("controls")){
                action = partnerMap.get("controls");

                if(action != null && action.length() > 1){
                    if (action.endsWith(",")){
                        int len = action.length();
                        action = action.substring(0,len-1);
                    }
                }
            }

            map.put(controlsKey, action);

            List<NetworkInfo> networkInfoList= NavigationUtils.parseNetworkInfo(bottomTemplateInfo.getData().getDeeplink_info());

            if(networkInfoList != null && networkInfoList.size() > 0 && networkInfoList.get(0) != null){
                networkId = networkInfoList.get(0).getNetworkId();
            }

            Networks networks= NavigationUtils.getNetworkById(networkId);

            if(networks !=null){
                partnerMap1 = networks.getName();
            }

            OttLog.debug("partner",partnerMap1);
            map.put(partnersKey,partnerMap1);
            map.put(contentTypeKey,contentTypeMap);

            // Whole-string, case-sensitive match: only types that are exactly Catch_Up or Videos
            // skip the type-keyed content name, while web_series and every other type get it.
            if(!contentTypeMap.matches(catchUpKey+"|"+videosKey)) {
                map.put(contentTypeMap, contentNameType);
            }
            map.put(controlsKey, action);

            sendEvent("Overlay_Page", map);

        } catch (NullPointerException npe) {

        }
    }

    /**
     * Reports a content card seen or chosen on a screen as an event named after screenName. Card
     * fields supply language, partner, content type, positions and pay type; screenName and isEpg
     * then decide which name fields apply, and some screens replace the map entirely.
     * categoryPosition is sent as Section_Position and sectionPosition as Content_Position.
     */
    public void trackContentView(String videoName, Object item, String mSource, String parentNameType2,
                                 int categoryPosition, int sectionPosition, boolean isAppend,
                                 String screenName, boolean isEpg,String catchupChannelName) {

        HashMap<String, String> map=new HashMap<>();
        String  partnerName= "";
        String partnerCode= "";
        String contentType="";
        String contentName="";

        if(item!=null && item instanceof Card) {
            Card cardItem = (Card) item;

            if(cardItem.getDisplay()!=null && cardItem.getDisplay().getLanguage() !=null) {
                String languageMap = cardItem.getDisplay().getLanguage();
                map.put(languageKey, languageMap);
            }

            contentName = (cardItem.getDisplay()!=null && cardItem.getDisplay().getTitle() !=null)? cardItem.getDisplay().getTitle():"";

            // Partner name and code come from the network of the card's first network-info entry;
            // when no network matches, Partners is sent empty and partnerCode stays empty.
            if(cardItem.getmNetworkInfo() !=null){

                List<NetworkInfo> networkInfoList= cardItem.getmNetworkInfo();
                Networks networks=null;
                if(networkInfoList != null && networkInfoList.size() > 0 && networkInfoList.get(0) != null){

                    networks= NavigationUtils.getNetworkById(networkInfoList.get(0).getNetworkId());
                }
                if(networks !=null){
                    partnerName = networks.getName();
                    partnerCode = networks.getCode();
                }

                map.put(partnersKey, partnerName);
            }

            Target target = cardItem.getTarget();

            // Content type stays empty unless the target's page attributes carry a CleverTap
            // content type; the Live_TV check below compares it exactly and case-sensitively.
            if(target!=null && target.getPageAttributes()!=null && target.getPageAttributes().getClevertapContentType()!=null){
                contentType = target.getPageAttributes().getClevertapContentType();
            }

            map.put(contentTypeKey, contentType);
            // Positions are sent as decimal strings: categoryPosition 2 and sectionPosition 5 give
            // Section_Position 2 and Content_Position 5, and -1 is sent as -1.
            map.put(sectionPositionKey, String.valueOf(categoryPosition));
            map.put(contentPositionKey, String.valueOf(sectionPosition));

            // Pay type is added unless screenName is exactly one of these seven screens. p or P
            // means Paid and any other non-null pay type means Free; cards without a pay type get
            // neither.
            if(screenName!=null && !screenName.matches(episodesScreen+"|"+ tvShowsMenuScreen+"|"+
                    moviesMenuScreen+"|"+catchUpMenuScreen+"|"+liveTvMenuScreen+"|"+homeMenuScreen+"|"+gamesMenuScreen)){
                if( cardItem.getDisplay()!=null && cardItem.getDisplay().getPayType()!=null){
                    String  payType = cardItem.getDisplay().getPayType();

                    if(payType.equalsIgnoreCase("p")){
                        payType="Paid";
                        map.put(payTypeKey, payType);
                        map.put(paidContentKey,contentName);
                    }else {
                        payType="Free";
                        map.put(payTypeKey, payType);
                        map.put(freeContentKey,contentName);
                    }

                }
            }

            // The channel name is added only for live TV cards that have a display with a parent
            // name.
            if (contentType.equals(liveTvKey) && cardItem.getDisplay()!=null && cardItem.getDisplay().getParentName()!=null)
                map.put("Channel_Name", cardItem.getDisplay().getParentName());
        }

        // Source_Menu is skipped for the same seven screens as the pay type, and also for a null
        // screen name.
        if(screenName!=null && !screenName.matches(episodesScreen+"|"+ tvShowsMenuScreen+"|"+
                moviesMenuScreen+"|"+gamesMenuScreen+"|"+catchUpMenuScreen+"|"+liveTvMenuScreen+"|"+homeMenuScreen)){
            map.put(sourceMenuKey, normalizeArrows(mSource));
        }

        map.put(platformKey, getPlatformName());

        // Non-EPG items send Content_Name and, from videoName, Section_Name. EPG items on the
        // Episodes screen send Season_Name instead; other EPG items send the subtitle as
        // Time_Stamp, with Channel_Name and Program_Name.
        if (!isEpg) {

            // For either catch-up menu spelling the positions are written even for non-Card items.
            // Section_Position is written only when categoryPosition is non-zero, so a zero keeps
            // whatever the card branch stored.
            if (screenName != null && screenName.matches(catchUpMenuScreen+"|"+ catchupMenuScreen)) {
                if (categoryPosition != 0)
                    map.put(sectionPositionKey, String.valueOf(categoryPosition));

                map.put(contentPositionKey, String.valueOf(sectionPosition));
            }

            map.put(contentNameKey, contentName);
            map.put(sectionNameKey, videoName);
        } else {
            if (screenName!=null && screenName.equalsIgnoreCase(episodesScreen)) {

                map.put("Season_Name", videoName);
                map.put(contentNameKey, contentName);
            } else {
                // For non-Card items getSubtitle returns an empty string, and Program_Name is
                // empty as well.
                map.put(timeStampKey, getSubtitle(item));
                map.put("Channel_Name", catchupChannelName);
                map.put("Program_Name", contentName);
            }
        }

        // For catch-up menus the content name is sent as the channel name
        if(screenName!=null && (screenName.equalsIgnoreCase(catchupMenuScreen) || screenName.equalsIgnoreCase(catchUpMenuScreen)) && map.containsKey(contentNameKey)){
            String channelName = map.get(contentNameKey);
            map.remove(contentNameKey);
            map.put("Channel_Name", channelName);
        }

        map.put("Operator_Name", getOperatorName2());

        // Catch_Up_Details keeps only the channel name and one program field. partnerCode is empty
        // when the card had no matching network, which leads to the Catchup_TV_Show_Name branch.
        if((screenName!=null && screenName.equalsIgnoreCase(catchUpDetailsScreen))){
            map=new HashMap<>();
            map.put("Channel_Name", catchupChannelName);

            // Content from the partner coded "evberen" keeps Program_Name. Other partners use
            // Catchup_TV_Show_Name.
            if(partnerCode.equalsIgnoreCase("evberen")){
                map.put("Program_Name", contentName);
            }else {
                map.put("Catchup_TV_Show_Name", contentName);
                map.remove(AnalyticsTracker.sectionPositionKey);
            }
        }

        // The actor detail screen replaces everything gathered so far with type, movie name,
        // platform, content position and partner.
        if((screenName!=null && screenName.equalsIgnoreCase(actorSectionDetailPage))){
            map=new HashMap<>();

            map.put(contentTypeKey, contentType);
            map.put(moviesNameKey, contentName);
            map.put(platformKey, getPlatformName());
            map.put(contentPositionKey, String.valueOf(sectionPosition));
            map.put(partnersKey, partnerName);
        }

        // Games_Menu keeps the built map but replaces the content type and name with
        // Category_Name, from parentNameType2, and Game_Name.
        if((screenName!=null && screenName.equalsIgnoreCase(gamesMenuScreen))){

            map.remove(AnalyticsTracker.contentTypeKey);
            map.remove(AnalyticsTracker.contentNameKey);

            map.put("Category_Name", parentNameType2);
            map.put("Game_Name", contentName);
        }

         // Episodes, Catch_Up_Details and Catch_Up_Menu, matched exactly and case-sensitively,
         // send no event here, while Catchup_Menu does; a null screen name sends nothing.
         if(screenName!=null && !screenName.matches(episodesScreen+"|"+catchUpDetailsScreen+"|"+catchUpMenuScreen)){
             sendEvent(screenName, map);
        }

    }

    /**
     * A recommended item picked on the given screen: a content view event from that screen, with
     * the recommendations tag as its source.
     */
    public void trackRecommendationClick(Object item, String screenName) {
        // For Card items the positions of -1 are sent as Section_Position -1 and Content_Position
        // -1. parentNameType2 receives the screen name, used only as Category_Name on Games_Menu.
        // Section_Name is null, which sendEvent drops for CleverTap, and Source_Menu reads
        // Recommendations on screens outside the skip list.
        trackContentView(null, item, recommendationsKey, screenName, -1, -1, false, screenName, false, null);
    }

    /**
     * Assembles the attributes of a call-to-action click on a details page: Source_Menu is fixed
     * to Details_Page and CTA_Clicked holds screenName. Pay type follows the rule that p means
     * Paid; channel, program, time stamp and episode are added only when non-null.
     */
    public void trackPlayerClick(String screenName, String selectedPartner, String selectedLanguage, String contentType,
                                 String contentName, String gameId, String payType,
                                 String channelName, String programName, String timeStamp, String episodeName) {

            HashMap<String, String> map=new HashMap<>();

            map.put(partnersKey,selectedPartner);
            map.put(languageKey,selectedLanguage);
            map.put(platformKey, getPlatformName());
            map.put(contentTypeKey, contentType);
            map.put(contentNameKey, contentName);
            map.put(sourceMenuKey, detailsPageEvent);
            map.put(ctaClickedKey, screenName);

            if(payType!=null && payType.equalsIgnoreCase("p")){
                payType="Paid";
                map.put(payTypeKey, payType);
                map.put(paidContentKey,contentName);
            }else {
                payType="Free";
                map.put(payTypeKey, payType);
                map.put(freeContentKey,contentName);
            }

            if(channelName!=null)
                map.put("Channel_Name", channelName);

            if(programName!=null)
                map.put("Program_Name", programName);

            if(timeStamp!=null)
                map.put(timeStampKey, timeStamp);

            if(episodeName!=null)
                map.put(episodeNameKey, episodeName);

           map.put("Operator_Name", getOperatorName2());

    }

    /**
     * Sends Notification_Page_Clicks with partner, language, platform, content type, name and
     * genre. Program_Name repeats the content name only when the content type is Live_TV in any
     * case; channel, time stamp and episode are added only when non-null.
     */
    public void trackNotificationClick(String selectedPartner, String selectedLanguage, String contentType,
                                 String contentName, String contentGenre, String gameId,
                                 String channelName, String programName, String timeStamp, String episodeName) {

        HashMap<String, String> map=new HashMap<>();

        map.put(partnersKey,selectedPartner);
        map.put(languageKey,selectedLanguage);
        map.put(platformKey, getPlatformName());
        map.put(contentTypeKey, contentType);
        map.put(contentNameKey, contentName);
        map.put(contentGenreKey, contentGenre);

        if(channelName!=null)
            map.put("Channel_Name", channelName);

        if(contentType!=null && contentType.equalsIgnoreCase(liveTvKey))
            map.put("Program_Name", contentName);

        if(timeStamp!=null)
            map.put(timeStampKey, timeStamp);

        if(episodeName!=null)
            map.put(episodeNameKey, episodeName);

        sendEvent("Notification_Page_Clicks", map);
    }

    /**
     * Logs a bare event name to Firebase with time of day, country code, city and user id;
     * CleverTap never receives it from here. A null or empty name does nothing.
     */
    public void logMessage(String logEventName) {

        if(logEventName!=null && logEventName.length() >=1 ) {
            try {
                HashMap<String, String> map = new HashMap<>();

                map.put(timeStampKey, getTimeOfDay());

                if (OttSDK.getInstance()!=null && OttSDK.getInstance().getPreferenceManager()!=null && OttSDK.getInstance().getPreferenceManager().getIpInfo()!=null) {
                    map.put(countryKey, OttSDK.getInstance().getPreferenceManager().getIpInfo().getCountryCode());
                    map.put(cityKey, OttSDK.getInstance().getPreferenceManager().getIpInfo().getCity());
                } else {
                    map.put(countryKey, notAvailableKey);
                    map.put(cityKey, notAvailableKey);
                }

                if(OttSDK.getInstance()!=null && OttSDK.getInstance().getPreferenceManager()!=null && OttSDK.getInstance().getPreferenceManager().getLoggedUser()!=null) {
                    map.put(userIdKey, OttSDK.getInstance().getPreferenceManager().getLoggedUser().getUserId() + "");
                }

            } catch (NullPointerException e) {

            }

            Logger2.debug(TAG,logEventName);

            // Nothing is sent unless Firebase was enabled in init and its instance exists.
            if (firebaseEnabled && firebaseAnalytics != null) {
                Bundle bundle = new Bundle();

                bundle.putString(timeStampKey, getTimeOfDay());

                // Unlike buildAttributes, Country here is the country code, and Not_Available
                // stands in for both location fields when IP info is missing.
                if (OttSDK.getInstance()!=null && OttSDK.getInstance().getPreferenceManager()!=null && OttSDK.getInstance().getPreferenceManager().getIpInfo()!=null) {
                    Logger2.debug(TAG,"#Country :  "+ OttSDK.getInstance().getPreferenceManager().getIpInfo().getCountryCode());
                    Logger2.debug(TAG,"#CITY :  "+ OttSDK.getInstance().getPreferenceManager().getIpInfo().getCity());
                    bundle.putString(countryKey, OttSDK.getInstance().getPreferenceManager().getIpInfo().getCountryCode());
                    bundle.putString(cityKey, OttSDK.getInstance().getPreferenceManager().getIpInfo().getCity());
                } else {
                    bundle.putString(countryKey, notAvailableKey);
                    bundle.putString(cityKey, notAvailableKey);
                }

                if(OttSDK.getInstance()!=null && OttSDK.getInstance().getPreferenceManager()!=null && OttSDK.getInstance().getPreferenceManager().getLoggedUser()!=null) {
                    Logger2.debug(TAG,"#USERID :  "+ OttSDK.getInstance().getPreferenceManager().getLoggedUser().getUserId());
                    bundle.putString(userIdKey, OttSDK.getInstance().getPreferenceManager().getLoggedUser().getUserId() + "");
                }
                firebaseAnalytics.logEvent(logEventName, bundle);
            }
        }
    }

    /**
     * Pushes an event to CleverTap and Firebase from a string map, skipping null or empty tag
     * names. CleverTap receives every entry except country, city and user id, null and empty
     * values included; Firebase receives every entry, with spaces in keys turned into underscores.
     * cleverTapApi is used directly, so init must have run first when CleverTap is enabled.
     */
    public void sendCleverTapEvent(String tag, Map<String, String> map)
    {
        if(tag !=null && tag.length() >=1) {
            Logger2.debug("ClevertapEvent",tag);// Screen TAG for local Analytics check
            Logger2.debug("ClevertapEvent",tag+" attributes "+ map);// Screen TAG for local Analytics check

        if(cleverTapEnabled) {
            // A fresh local map, separate from the buffer field that sendEvent uses.
            HashMap<String, Object> buffer = new HashMap<>();

            if (map != null && map.size() > 0) {

                for (Map.Entry<String, String> entry : map.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();

                    // Keys are compared ignoring case, so keys such as COUNTRY or user_id are
                    // stripped too.
                    if (!key.equalsIgnoreCase(countryKey) &&
                            !(key.equalsIgnoreCase(cityKey)) &&
                            !(key.equalsIgnoreCase(AnalyticsTracker.userIdKey))) {
                        buffer.put(key, value);
                    }
                }
            }
            // With no remaining attributes the event is pushed by name alone.
            if (buffer.size() > 0){
                cleverTapApi.pushEvent(tag, buffer);
            } else {
                cleverTapApi.pushEvent(tag);
            }
        }

        if (firebaseEnabled && firebaseAnalytics != null) {
            Bundle bundle = new Bundle();

            if (map != null && map.size() > 0) {

                for (Map.Entry<String, String> entry : map.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();

                    // The key is trimmed before spaces are replaced, so a trailing space, as in
                    // the actor detail page name, is removed instead of becoming an underscore,
                    // while inner spaces become underscores.
                    if (key.contains(" ")) {
                        key = key.trim().replace(" ", "_");
                    }

                    if (key != null && key.trim().length() > 0)
                        bundle.putString(key, value);
                }
            }
            // Firebase logs the tag even when the bundle is empty.
            firebaseAnalytics.logEvent(tag, bundle);
        }

    }
    }

    /**
     * Sends a OTT event to the api
     * @param logEventName - Name of the event to be tracked
     * @param attributes - The attributes to be tracked along with the event
     */

    public void sendEvent(String logEventName, Map<String, String> attributes) {

        // Main send path: a non-empty map goes to Firebase as a bundle when the instance exists,
        // and to CleverTap with null and empty values removed.
        Logger2.debug("ClevertapEvent","EventName "+logEventName);
        Logger2.debug("ClevertapEvent","Properties "+ attributes);

        if(logEventName!=null && logEventName.length() >=1 ) {
            // An empty attribute map is routed to logMessage and returns early, so only Firebase
            // gets this call, from there. A null map is not caught here and carries on to the
            // senders.
            if(attributes!=null && attributes.size() < 1){
                logMessage(logEventName);
                return;
            }

            // firebaseAnalytics is set only by init when Firebase is enabled, so this instance
            // check stands in for the flag; every value, empty ones included, is copied into the
            // bundle.
            if (firebaseAnalytics != null) {
                // Sending the event to firebase
                // Convert the hash map to bundle first...
                firebaseAnalytics.logEvent(logEventName, toBundle(attributes));
            }

            // Send the event to ClevertTap if enabled
            if (cleverTapEnabled && cleverTapApi != null) {
                // First clear the hash map
                buffer.clear();

                // Only entries with a non-null, non-empty value go to CleverTap; keys are kept as
                // given, country, city and user id included.
                if (attributes != null && attributes.size() > 0) {

                    for (Map.Entry<String, String> entry : attributes.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();

                        // Process for null values if received and then put into the hash map
                        if (value != null && !value.equalsIgnoreCase("")) {
                            buffer.put(key, value);
                        }
                    }
                }
                // If every value was empty, the event is pushed by name alone.
                if (buffer.size() > 0) {
                    cleverTapApi.pushEvent(logEventName, buffer);
                } else {
                    cleverTapApi.pushEvent(logEventName);
                }

                // Cleared again so the shared buffer holds nothing between calls.
                buffer.clear();
            }

        }
    }

    /**
     * Collects package name, operator name, duration and platform for a selected package.
     */
    public void trackPackageSelection(String packName, String packDuration, String packPrice, String opName) {

        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(packageNameKey, packName);
            map.put("Operator_Name", opName);
            map.put(packageDurationKey, packDuration);
            map.put(platformKey, getPlatformName());

        }catch (NullPointerException npe){

        }
    }

    /**
     * Sends Overlay_Page with template-derived content fields, the partner, and section, position
     * and controls taken from partnerMap. The deeplink lookup needs bottomTemplateInfo; with null,
     * the catch ends the call with no event.
     */
    public void trackOverlayView(String id, String screenName, BottomTemplateInfo bottomTemplateInfo, HashMap<String, String> partnerMap) {

        try {
            HashMap<String, String> map=new HashMap<>();

            String  langMap= "";
            String  payTypeMap= "";
            String  contentNameType= "";
            String contentTypeMap= "";
            String partnerMap1= "";

            if(bottomTemplateInfo != null){

                langMap=(bottomTemplateInfo.getData().getLanguage()!=null && !bottomTemplateInfo.getData().getLanguage().isEmpty())? bottomTemplateInfo.getData().getLanguage():"";
                payTypeMap=(bottomTemplateInfo.getData().getPayType()!=null && !bottomTemplateInfo.getData().getPayType().isEmpty())? bottomTemplateInfo.getData().getPayType():"";
                contentNameType=(bottomTemplateInfo.getData().getName()!=null && !bottomTemplateInfo.getData().getName().isEmpty())? bottomTemplateInfo.getData().getName():"";
                contentTypeMap=(bottomTemplateInfo.getData().getClevertapContentType()!=null && !bottomTemplateInfo.getData().getClevertapContentType().isEmpty())? bottomTemplateInfo.getData().getClevertapContentType():"";

            }
            if(langMap != null && langMap.trim().length() > 0) {
                map.put(languageKey, langMap);
            }

            int networkId = 0;

            List<NetworkInfo> networkInfoList= NavigationUtils.parseNetworkInfo(bottomTemplateInfo.getData().getDeeplink_info());

            if(networkInfoList != null && networkInfoList.size() > 0 && networkInfoList.get(0) != null){
                networkId = networkInfoList.get(0).getNetworkId();
            }

            Networks networks= NavigationUtils.getNetworkById(networkId);

            if(networks !=null){
                partnerMap1 = networks.getName();
            }

            OttLog.debug("partner",partnerMap1);
            map.put(partnersKey,partnerMap1);

            if(contentTypeMap==null){
                contentTypeMap="Others";
            }

            // As in trackOverlayPage, only types that are exactly Catch_Up or Videos omit the
            // type-keyed content name.
            if(!contentTypeMap.matches(catchUpKey+"|"+videosKey))
                map.put(contentTypeMap, contentNameType);
            map.put(contentTypeKey,contentTypeMap);

            if(partnerMap !=null){

                if(partnerMap.containsKey(sectionNameKey)){
                    map.put(sectionNameKey, partnerMap.get(sectionNameKey));
                }
                // Positions are dropped for web_series_episode content, in any case, while the
                // section name is copied whenever present.
                if(partnerMap.containsKey(sectionPositionKey)&& !(contentTypeMap.equalsIgnoreCase("web_series_episode"))){
                    map.put(sectionPositionKey, partnerMap.get(sectionPositionKey));
                }
                if(partnerMap.containsKey(contentPositionKey)&& !(contentTypeMap.equalsIgnoreCase("web_series_episode"))){
                    map.put(contentPositionKey, partnerMap.get(contentPositionKey));
                }
            }

            // Controls are sent only when the caller supplies them, minus one trailing comma;
            // unlike trackOverlayPage and trackOverlayClick, there is no screenName fallback here.
            if(partnerMap != null && partnerMap.containsKey("controls")){
                String action1 = partnerMap.get("controls");

                if(action1 != null && action1.length() > 1){
                    if (action1.endsWith(",")){
                        int len = action1.length();
                        action1 = action1.substring(0,len-1);
                    }
                }

                map.put(controlsKey, action1);
            }

            map.put("Operator_Name", getOperatorName2());

            sendEvent("Overlay_Page", map);

        } catch (NullPointerException npe) {

        }
    }

    /**
     * Sends Overlay_Clicks for an action on an overlay, with the same content and partner fields
     * as trackOverlayView plus CTA_Clicked set to screenName. bottomTemplateInfo must be non-null,
     * and id too whenever partnerMap is given, or the catch ends the call silently.
     */
    public void trackOverlayClick(String id, String screenName, BottomTemplateInfo bottomTemplateInfo, HashMap<String, String> partnerMap) {


        try {
            HashMap<String, String> map=new HashMap<>();

            String  langMap= "";
            String  payTypeMap= "";
            String  contentNameType= "";
            String contentTypeMap= "";
            String partnerMap1= "";

            if(bottomTemplateInfo != null){

                langMap=(bottomTemplateInfo.getData().getLanguage()!=null && !bottomTemplateInfo.getData().getLanguage().isEmpty())? bottomTemplateInfo.getData().getLanguage():"";
                payTypeMap=(bottomTemplateInfo.getData().getPayType()!=null && !bottomTemplateInfo.getData().getPayType().isEmpty())? bottomTemplateInfo.getData().getPayType():"";
                contentNameType=(bottomTemplateInfo.getData().getName()!=null && !bottomTemplateInfo.getData().getName().isEmpty())? bottomTemplateInfo.getData().getName():"";
                contentTypeMap=(bottomTemplateInfo.getData().getClevertapContentType()!=null && !bottomTemplateInfo.getData().getClevertapContentType().isEmpty())? bottomTemplateInfo.getData().getClevertapContentType():"";

            }
            if(langMap != null && langMap.trim().length() > 0) {
                map.put(languageKey, langMap);
            }

            int networkId = 0;

            List<NetworkInfo> networkInfoList= NavigationUtils.parseNetworkInfo(bottomTemplateInfo.getData().getDeeplink_info());

            if(networkInfoList != null && networkInfoList.size() > 0 && networkInfoList.get(0) != null){
                networkId = networkInfoList.get(0).getNetworkId();
            }

            Networks networks= NavigationUtils.getNetworkById(networkId);

            if(networks !=null){
                partnerMap1 = networks.getName();
            }

            OttLog.debug("partner",partnerMap1);
            map.put(partnersKey,partnerMap1);
            if(contentTypeMap==null){
                contentTypeMap="Others";
            }

            if(!contentTypeMap.matches(catchUpKey+"|"+videosKey))
                map.put(contentTypeMap, contentNameType);
            map.put(contentTypeKey,contentTypeMap);

            if(partnerMap !=null){

                // For ids containing Banner, case-sensitively, section name and position are left
                // out; content position is still copied unless the type is web_series_episode.
                if(!id.contains("Banner")) {
                    if (partnerMap.containsKey(sectionNameKey)) {
                        map.put(sectionNameKey, partnerMap.get(sectionNameKey));
                    }
                    if (partnerMap.containsKey(sectionPositionKey) && !(contentTypeMap.equalsIgnoreCase("web_series_episode"))) {
                        map.put(sectionPositionKey, partnerMap.get(sectionPositionKey));
                    }
                }
                if(partnerMap.containsKey(contentPositionKey) && !(contentTypeMap.equalsIgnoreCase("web_series_episode"))){
                    map.put(contentPositionKey, partnerMap.get(contentPositionKey));
                }
            }

            String action1 = "";

            // Controls come from partnerMap with one trailing comma removed, or fall back to
            // screenName when the map is null or has no controls entry.
            if(partnerMap != null && partnerMap.containsKey("controls")){
                action1 = partnerMap.get("controls");

                if(action1 != null && action1.length() > 1){
                    if (action1.endsWith(",")){
                        int len = action1.length();
                        action1 = action1.substring(0,len-1);
                    }
                }
            }else{
                action1 = screenName;
            }

            map.put(controlsKey, action1);
            map.put(ctaClickedKey, screenName);
            map.put("Operator_Name", getOperatorName2());

            sendEvent("Overlay_Clicks", map);

        } catch (NullPointerException npe) {

        }
    }

    /**
     * Collects package name, normalized source, duration and platform for a package click.
     */
    public void trackPackageClick(String selectedPack, String packDuration, String packPrice,String mSource) {

        try {
            HashMap<String, String> map=new HashMap<>();
            map.put(packageNameKey, selectedPack);
            map.put(sourceKey, normalizeArrows(mSource));
            map.put("Operator_Name", packPrice);
            map.put(packageDurationKey, packDuration);
            map.put(platformKey, getPlatformName());
        }catch (NullPointerException npe){

        }
    }

    public void buildFlagMap(String key){

        HashMap<String, String> map = new HashMap<>();

        map.put(key, "true");

    }
    
    /**
     * Sends only the attributes built by buildAttributes, through sendCleverTapEvent, so CleverTap
     * gets them without country, city or user id while Firebase gets all of them.
     */
    public void trackEventWithAttributes(ScreenType screenType,String actionType,Object actionData,Object actionTag,String tagValue,String source)
    {
        sendCleverTapEvent(tagValue,buildAttributes(screenType,actionData,source));
    }
}
