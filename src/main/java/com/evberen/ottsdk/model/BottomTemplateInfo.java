/*
 * Holds one template record parsed by Gson. The record has a code string and a nested object of
 * string values. Gson fills fields straight from the JSON keys named in each @SerializedName, and
 * @Expose marks every field for inclusion when a builder keeps only exposed fields. No method here
 * parses, converts or checks anything: every getter returns what was stored, and every setter
 * overwrites it. TemplateInfo is a non-static inner class, so code that builds one needs an
 * enclosing BottomTemplateInfo. Absent keys stay null, so callers own all parsing of flags,
 * numbers and times held as text.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Only a default no-argument constructor exists, so Gson or a caller starts with templateCode and
 * data both null. They stay null until a matching key is parsed or a setter runs. Nothing ties the
 * two fields together: a record can carry a code with no data, or data with no code.
 */
public class BottomTemplateInfo {


    /**
     * Filled from the exact key "templateCode", matched case-sensitively. The class itself never
     * reads it, so what the code selects is decided wherever getTemplateCode is called.
     */
    @SerializedName("templateCode")
    @Expose
    private String templateCode;

    /**
     * The nested JSON object under "data" is parsed into a TemplateInfo. If the key is missing or
     * holds JSON null, this stays null, and calling a TemplateInfo getter through getData() then
     * throws NullPointerException.
     */
    @SerializedName("data")
    @Expose
    private BottomTemplateInfo.TemplateInfo data;

    /**
     * Returns the held reference, not a copy. Changes made through the returned object's setters
     * are therefore seen by anyone else holding this BottomTemplateInfo.
     */
    public BottomTemplateInfo.TemplateInfo getData() {
        return data;
    }

    /**
     * The value comes back exactly as parsed, with no trimming or case folding. Code that compares
     * it must match the spelling sent in the JSON.
     */
    public String getTemplateCode() {
        return templateCode;
    }

    /**
     * Replaces the reference outright, and passing null clears it. A TemplateInfo built in code
     * needs an enclosing instance, as in outer.new TemplateInfo(). The enclosing instance does not
     * have to be the object it is later set on, because no field of TemplateInfo refers back to
     * the enclosing one.
     */
    public void setData(BottomTemplateInfo.TemplateInfo data) {
        this.data = data;
    }

    /**
     * No validation is done, so null or an empty string is stored as given. If this object is
     * serialized with Gson's default settings, a null here leaves "templateCode" out of the
     * output.
     */
    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public class TemplateInfo {

        @SerializedName("averageRatingTitle")
        @Expose
        private String averageRatingTitle;

        /**
         * Here the Java name and the JSON key are spelled the same. Renaming the field alone would
         * still keep the wire key, because the annotation, not the field name, decides it.
         */
        @SerializedName("backgroundImage_epg_player_popup")
        @Expose
        private String backgroundImage_epg_player_popup;

        @SerializedName("cast")
        @Expose
        private String cast;

        @SerializedName("contentType")
        @Expose
        private String contentType;

        /**
         * This field is held as plain text. Any structure inside it is for the caller to
         * interpret; here it is only stored and returned.
         */
        @SerializedName("deeplink_info")
        @Expose
        private String deeplink_info;

        @SerializedName("description")
        @Expose
        private String description;

        /**
         * The JSON key is snake_case "description_property" while the field is camelCase.
         * Searching payloads for "descriptionProperty" finds nothing, so use the annotation
         * string.
         */
        @SerializedName("description_property")
        @Expose
        private String descriptionProperty;

        /**
         * This is text even if the JSON sends a number. Gson's String adapter turns a JSON number
         * such as 3600 into "3600" and a JSON boolean into "true". A nested object or array under
         * this key makes parsing fail instead.
         */
        @SerializedName("duration")
        @Expose
        private String duration;

        /**
         * This field, expires_day, expiryTime and the four show_expir* fields are eight
         * independent keys. No code copies or derives one from another, so each must be sent on
         * its own.
         */
        @SerializedName("expires")
        @Expose
        private String expires;

        @SerializedName("expires_day")
        @Expose
        private String expires_day;

        @SerializedName("expiryTime")
        @Expose
        private String expiryTime;

        @SerializedName("image")
        @Expose
        private String image;

        @SerializedName("imdbRatingTitle")
        @Expose
        private String imdbRatingTitle;

        @SerializedName("imdbVotesTitle")
        @Expose
        private String imdbVotesTitle;

        @SerializedName("imdb_title")
        @Expose
        private String imdb_title;

        /**
         * This is a string, not a boolean, so a JSON true arrives as "true" and JSON false as
         * "false". Callers compare text, and a missing key leaves null, not "false".
         */
        @SerializedName("isLive")
        @Expose
        private String isLive;

        @SerializedName("language")
        @Expose
        private String language;

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("name_property")
        @Expose
        private String nameProperty;

        /**
         * This single field is read and written through two accessor pairs,
         * getNetworkId/setNetworkId and getNetwork_id/setNetwork_id. Gson fills it only from the
         * key "networkId".
         */
        @SerializedName("networkId")
        @Expose
        private String networkId;

        @SerializedName("payType")
        @Expose
        private String payType;

        @SerializedName("resume")
        @Expose
        private String resume;

        /**
         * The key "show_available_soon" maps to a camelCase field. It is separate from the keys
         * "show_available_soon_label" and "show_available_soon_record", each of which has its own
         * field.
         */
        @SerializedName("show_available_soon")
        @Expose
        private String showAvailableSoon;

        @SerializedName("show_description")
        @Expose
        private String showDescription;

        @SerializedName("show_duration")
        @Expose
        private String showDuration;

        /**
         * Both "show_expires" and "show_expiry" exist as separate keys with separate fields.
         * Setting one leaves the other untouched.
         */
        @SerializedName("show_expires")
        @Expose
        private String showExpires;

        @SerializedName("show_expiry")
        @Expose
        private String showExpiry;

        @SerializedName("show_image")
        @Expose
        private String showImage;

        @SerializedName("show_name")
        @Expose
        private String showName;

        @SerializedName("show_record")
        @Expose
        private String showRecord;

        @SerializedName("show_resume")
        @Expose
        private String showResume;

        /**
         * There is no link in code between a show_-prefixed field and the field whose name it
         * repeats, such as showStartover and targetStartover. Each is an independent string that
         * can be null on its own.
         */
        @SerializedName("show_startover")
        @Expose
        private String showStartover;

        @SerializedName("show_subtitle")
        @Expose
        private String showSubtitle;

        @SerializedName("show_subtitle2")
        @Expose
        private String showSubtitle2;

        @SerializedName("show_subtitle3")
        @Expose
        private String showSubtitle3;

        @SerializedName("show_test")
        @Expose
        private String showTest;

        @SerializedName("show_watchlive")
        @Expose
        private String showWatchlive;

        @SerializedName("show_watchnow")
        @Expose
        private String showWatchnow;

        /**
         * The key has a capital C after the prefix. It is distinct from the field declared last in
         * the class, whose key has no prefix.
         */
        @SerializedName("show_ClevertapContentType")
        @Expose
        private String show_ClevertapContentType;

        @SerializedName("show_add_to_favourites")
        @Expose
        private String show_add_to_favourites;

        @SerializedName("show_available_soon_label")
        @Expose
        private String show_available_soon_label;

        @SerializedName("show_available_soon_record")
        @Expose
        private String show_available_soon_record;

        @SerializedName("show_averageRatingTitle")
        @Expose
        private String show_averageRatingTitle;

        @SerializedName("show_browse_episodes")
        @Expose
        private String show_browse_episodes;

        @SerializedName("show_cast")
        @Expose
        private String show_cast;

        @SerializedName("show_contentType")
        @Expose
        private String show_contentType;

        @SerializedName("show_deeplink_info")
        @Expose
        private String show_deeplink_info;

        @SerializedName("show_delete_record")
        @Expose
        private String show_delete_record;

        @SerializedName("show_description_subscribe")
        @Expose
        private String show_description_subscribe;

        @SerializedName("show_description_upgrade")
        @Expose
        private String show_description_upgrade;

        @SerializedName("show_editRating")
        @Expose
        private String show_editRating;

        @SerializedName("show_expires_day")
        @Expose
        private String show_expires_day;

        @SerializedName("show_expires_today")
        @Expose
        private String show_expires_today;

        @SerializedName("show_form_cancel")
        @Expose
        private String show_form_cancel;

        @SerializedName("show_imdbRatingTitle")
        @Expose
        private String show_imdbRatingTitle;

        @SerializedName("show_imdbVotesTitle")
        @Expose
        private String show_imdbVotesTitle;

        @SerializedName("show_imdb_title")
        @Expose
        private String show_imdb_title;

        @SerializedName("show_language")
        @Expose
        private String show_language;

        @SerializedName("show_payType")
        @Expose
        private String show_payType;

        @SerializedName("show_rateThisContent")
        @Expose
        private String show_rateThisContent;

        @SerializedName("show_record_upgrade")
        @Expose
        private String show_record_upgrade;

        @SerializedName("show_signin")
        @Expose
        private String show_signin;

        @SerializedName("show_startover_live")
        @Expose
        private String show_startover_live;

        @SerializedName("show_startover_past")
        @Expose
        private String show_startover_past;

        @SerializedName("show_stop_record")
        @Expose
        private String show_stop_record;

        @SerializedName("show_stream_not_available")
        @Expose
        private String show_stream_not_available;

        @SerializedName("show_subscribe")
        @Expose
        private String show_subscribe;

        @SerializedName("show_upgrade")
        @Expose
        private String show_upgrade;

        /**
         * Unlike its neighbours, this field's key has no "show_" prefix. JSON "user_favourite"
         * fills it, while a key "show_user_favourite" would be ignored. Serializing also writes it
         * out as "user_favourite".
         */
        @SerializedName("user_favourite")
        @Expose
        private String show_user_favourite;

        /**
         * Filled from "show_user_rating". The key "user_rating" goes to the separate field
         * user_rating further down, so the two values never overwrite each other.
         */
        @SerializedName("show_user_rating")
        @Expose
        private String show_user_rating;

        @SerializedName("show_votesTitle")
        @Expose
        private String show_votesTitle;

        @SerializedName("show_watch")
        @Expose
        private String show_watch;

        @SerializedName("show_watch_latest_episode")
        @Expose
        private String show_watch_latest_episode;

        /**
         * The eight show_watchnow_ suffix keys each have their own field. Only three suffixes
         * (free, mx, youtube) also have a target_watchnow_ field, and six suffixes have a
         * watchnow_..._networkId field. Code using a suffix must not assume all three kinds exist
         * for it.
         */
        @SerializedName("show_watchnow_free")
        @Expose
        private String show_watchnow_free;

        @SerializedName("show_watchnow_hotstar")
        @Expose
        private String show_watchnow_hotstar;

        @SerializedName("show_watchnow_mx")
        @Expose
        private String show_watchnow_mx;

        @SerializedName("show_watchnow_sonyliv")
        @Expose
        private String show_watchnow_sonyliv;

        @SerializedName("show_watchnow_voot")
        @Expose
        private String show_watchnow_voot;

        @SerializedName("show_watchnow_youtube")
        @Expose
        private String show_watchnow_youtube;

        @SerializedName("show_watchnow_yuppflix")
        @Expose
        private String show_watchnow_yuppflix;

        @SerializedName("show_watchnow_zee5")
        @Expose
        private String show_watchnow_zee5;

        @SerializedName("subtitle")
        @Expose
        private String subtitle;

        @SerializedName("subtitle2")
        @Expose
        private String subtitle2;

        @SerializedName("subtitle3")
        @Expose
        private String subtitle3;

        /**
         * Three target keys (startover, watchlive, watchnow) map to camelCase fields, while the
         * other target keys keep snake_case field names. Wire keys are snake_case for all of them.
         */
        @SerializedName("target_startover")
        @Expose
        private String targetStartover;

        @SerializedName("target_watchlive")
        @Expose
        private String targetWatchlive;

        @SerializedName("target_watchnow")
        @Expose
        private String targetWatchnow;

        /**
         * This key and the following target_ keys keep the JSON spelling as the field name.
         * Accessor names for them use underscores, such as getTarget_resume.
         */
        @SerializedName("target_browse_episodes")
        @Expose
        private String target_browse_episodes;

        @SerializedName("target_resume")
        @Expose
        private String target_resume;

        @SerializedName("target_startover_live")
        @Expose
        private String target_startover_live;

        @SerializedName("target_startover_past")
        @Expose
        private String target_startover_past;

        @SerializedName("target_watch")
        @Expose
        private String target_watch;

        @SerializedName("target_watch_latest_episode")
        @Expose
        private String target_watch_latest_episode;

        @SerializedName("target_watchnow_free")
        @Expose
        private String target_watchnow_free;

        @SerializedName("target_watchnow_mx")
        @Expose
        private String target_watchnow_mx;

        @SerializedName("target_watchnow_youtube")
        @Expose
        private String target_watchnow_youtube;

        /**
         * This field and backgroundImage_epg_player_popup are separate keys with their own fields.
         * Neither one falls back to the other when absent.
         */
        @SerializedName("title_epg_player_popup")
        @Expose
        private String title_epg_player_popup;

        /**
         * This field is separate from show_user_rating. It is text, so a numeric rating sent as a
         * JSON number arrives in its decimal string form.
         */
        @SerializedName("user_rating")
        @Expose
        private String user_rating;

        /**
         * The key "value_description" maps to a camelCase field, and likewise "value_name" in the
         * next field. The plain keys "description" and "name" fill different fields.
         */
        @SerializedName("value_description")
        @Expose
        private String valueDescription;

        @SerializedName("value_name")
        @Expose
        private String valueName;

        @SerializedName("votesTitle")
        @Expose
        private String votesTitle;

        /**
         * This is held as text with no unit or range check. A JSON number such as 125 becomes
         * "125", and converting it is the caller's job.
         */
        @SerializedName("watchedPosition")
        @Expose
        private String watchedPosition;

        @SerializedName("watchnow_hotstar_networkId")
        @Expose
        private String watchnow_hotstar_networkId;

        /**
         * This key ends in capital "ID", unlike every other watchnow_..._networkId key. A payload
         * sending "...networkId" here would leave the field null.
         */
        @SerializedName("watchnow_sonyliv_networkID")
        @Expose
        private String watchnow_sonyliv_networkID;

        @SerializedName("watchnow_voot_networkId")
        @Expose
        private String watchnow_voot_networkId;

        @SerializedName("watchnow_yuppflix_networkId")
        @Expose
        private String watchnow_yuppflix_networkId;

        @SerializedName("watchnow_evberen_networkId")
        @Expose
        private String watchnow_evberen_networkId;

        @SerializedName("watchnow_zee5_networkId")
        @Expose
        private String watchnow_zee5_networkId;

        /**
         * The field name starts with a capital letter and matches its key exactly. Its accessors
         * are getClevertapContentType and setClevertapContentType.
         */
        @SerializedName("ClevertapContentType")
        @Expose
        private String ClevertapContentType;

        /**
         * Declared last but read by getProgramName, which sits between getPayType and getResume in
         * the getter list. The getters follow rough alphabetical order, not field order.
         */
        @SerializedName("programName")
        @Expose
        private String programName;

        /**
         * Each getter returns the stored reference, or null when the key was missing or JSON null.
         * No defaults are filled in, so callers must handle null for every field.
         */
        public String getAverageRatingTitle(){
            return this.averageRatingTitle;
        }

        public String getBackgroundImage_epg_player_popup(){
            return this.backgroundImage_epg_player_popup;
        }

        public String getCast(){
            return this.cast;
        }

        /**
         * This getter reads the capital-C field. getShow_ClevertapContentType reads a different
         * field filled from a different key.
         */
        public String getClevertapContentType(){
            return this.ClevertapContentType;
        }

        public String getContentType(){
            return this.contentType;
        }

        public String getDeeplink_info(){
            return this.deeplink_info;
        }

        public String getDescription(){
            return this.description;
        }

        public String getDescriptionProperty(){
            return this.descriptionProperty;
        }

        public String getDuration(){
            return this.duration;
        }

        public String getExpires(){
            return this.expires;
        }

        public String getExpires_day(){
            return this.expires_day;
        }

        public String getExpiryTime(){
            return this.expiryTime;
        }

        public String getImage(){
            return this.image;
        }

        public String getImdbRatingTitle(){
            return this.imdbRatingTitle;
        }

        public String getImdbVotesTitle(){
            return this.imdbVotesTitle;
        }

        public String getImdb_title(){
            return this.imdb_title;
        }

        public String getIsLive(){
            return this.isLive;
        }

        public String getLanguage(){
            return this.language;
        }

        public String getName(){
            return this.name;
        }

        public String getNameProperty(){
            return this.nameProperty;
        }

        /**
         * This getter and getNetwork_id read the same field, so they always return identical
         * results. Either name can be used without any change in behaviour.
         */
        public String getNetworkId(){
            return this.networkId;
        }

        /**
         * This getter is a second name for networkId, not a separate key. There is no "network_id"
         * field, and Gson does not consult getters when parsing.
         */
        public String getNetwork_id(){
            return this.networkId;
        }

        public String getPayType(){
            return this.payType;
        }

        public String getProgramName(){
            return this.programName;
        }

        public String getResume(){
            return this.resume;
        }

        /**
         * Returns the value of "show_available_soon" only. The label and record variants need
         * their own getters below.
         */
        public String getShowAvailableSoon(){
            return this.showAvailableSoon;
        }

        public String getShowDescription(){
            return this.showDescription;
        }

        public String getShowDuration(){
            return this.showDuration;
        }

        public String getShowExpires(){
            return this.showExpires;
        }

        public String getShowExpiry(){
            return this.showExpiry;
        }

        public String getShowImage(){
            return this.showImage;
        }

        public String getShowName(){
            return this.showName;
        }

        public String getShowRecord(){
            return this.showRecord;
        }

        public String getShowResume(){
            return this.showResume;
        }

        public String getShowStartover(){
            return this.showStartover;
        }

        public String getShowSubtitle(){
            return this.showSubtitle;
        }

        public String getShowSubtitle2(){
            return this.showSubtitle2;
        }

        public String getShowSubtitle3(){
            return this.showSubtitle3;
        }

        public String getShowTest(){
            return this.showTest;
        }

        public String getShowWatchlive(){
            return this.showWatchlive;
        }

        public String getShowWatchnow(){
            return this.showWatchnow;
        }

        public String getShow_ClevertapContentType(){
            return this.show_ClevertapContentType;
        }

        public String getShow_add_to_favourites(){
            return this.show_add_to_favourites;
        }

        public String getShow_available_soon_label(){
            return this.show_available_soon_label;
        }

        public String getShow_available_soon_record(){
            return this.show_available_soon_record;
        }

        public String getShow_averageRatingTitle(){
            return this.show_averageRatingTitle;
        }

        public String getShow_browse_episodes(){
            return this.show_browse_episodes;
        }

        public String getShow_cast(){
            return this.show_cast;
        }

        public String getShow_contentType(){
            return this.show_contentType;
        }

        public String getShow_deeplink_info(){
            return this.show_deeplink_info;
        }

        public String getShow_delete_record(){
            return this.show_delete_record;
        }

        public String getShow_description_subscribe(){
            return this.show_description_subscribe;
        }

        public String getShow_description_upgrade(){
            return this.show_description_upgrade;
        }

        public String getShow_editRating(){
            return this.show_editRating;
        }

        public String getShow_expires_day(){
            return this.show_expires_day;
        }

        public String getShow_expires_today(){
            return this.show_expires_today;
        }

        public String getShow_form_cancel(){
            return this.show_form_cancel;
        }

        public String getShow_imdbRatingTitle(){
            return this.show_imdbRatingTitle;
        }

        public String getShow_imdbVotesTitle(){
            return this.show_imdbVotesTitle;
        }

        public String getShow_imdb_title(){
            return this.show_imdb_title;
        }

        public String getShow_language(){
            return this.show_language;
        }

        public String getShow_payType(){
            return this.show_payType;
        }

        public String getShow_rateThisContent(){
            return this.show_rateThisContent;
        }

        public String getShow_record_upgrade(){
            return this.show_record_upgrade;
        }

        public String getShow_signin(){
            return this.show_signin;
        }

        public String getShow_startover_live(){
            return this.show_startover_live;
        }

        public String getShow_startover_past(){
            return this.show_startover_past;
        }

        public String getShow_stop_record(){
            return this.show_stop_record;
        }

        public String getShow_stream_not_available(){
            return this.show_stream_not_available;
        }

        public String getShow_subscribe(){
            return this.show_subscribe;
        }

        public String getShow_upgrade(){
            return this.show_upgrade;
        }

        /**
         * Returns the value parsed from the key "user_favourite", not "show_user_favourite". Check
         * this when tracing a missing value back to the payload.
         */
        public String getShow_user_favourite(){
            return this.show_user_favourite;
        }

        /**
         * Returns the "show_user_rating" value. For "user_rating", use getUser_rating.
         */
        public String getShow_user_rating(){
            return this.show_user_rating;
        }

        public String getShow_votesTitle(){
            return this.show_votesTitle;
        }

        public String getShow_watch(){
            return this.show_watch;
        }

        public String getShow_watch_latest_episode(){
            return this.show_watch_latest_episode;
        }

        public String getShow_watchnow_free(){
            return this.show_watchnow_free;
        }

        public String getShow_watchnow_hotstar(){
            return this.show_watchnow_hotstar;
        }

        public String getShow_watchnow_mx(){
            return this.show_watchnow_mx;
        }

        public String getShow_watchnow_sonyliv(){
            return this.show_watchnow_sonyliv;
        }

        public String getShow_watchnow_voot(){
            return this.show_watchnow_voot;
        }

        public String getShow_watchnow_youtube(){
            return this.show_watchnow_youtube;
        }

        public String getShow_watchnow_yuppflix(){
            return this.show_watchnow_yuppflix;
        }

        public String getShow_watchnow_zee5(){
            return this.show_watchnow_zee5;
        }

        public String getSubtitle(){
            return this.subtitle;
        }

        public String getSubtitle2(){
            return this.subtitle2;
        }

        public String getSubtitle3(){
            return this.subtitle3;
        }

        public String getTargetStartover(){
            return this.targetStartover;
        }

        public String getTargetWatchlive(){
            return this.targetWatchlive;
        }

        /**
         * Returns targetWatchnow from "target_watchnow". The suffixed variants such as
         * getTarget_watchnow_free read separate fields and never fall back to this one.
         */
        public String getTargetWatchnow(){
            return this.targetWatchnow;
        }

        public String getTarget_browse_episodes(){
            return this.target_browse_episodes;
        }

        public String getTarget_resume(){
            return this.target_resume;
        }

        public String getTarget_startover_live(){
            return this.target_startover_live;
        }

        public String getTarget_startover_past(){
            return this.target_startover_past;
        }

        public String getTarget_watch(){
            return this.target_watch;
        }

        public String getTarget_watch_latest_episode(){
            return this.target_watch_latest_episode;
        }

        public String getTarget_watchnow_free(){
            return this.target_watchnow_free;
        }

        public String getTarget_watchnow_mx(){
            return this.target_watchnow_mx;
        }

        public String getTarget_watchnow_youtube(){
            return this.target_watchnow_youtube;
        }

        public String getTitle_epg_player_popup(){
            return this.title_epg_player_popup;
        }

        public String getUser_rating(){
            return this.user_rating;
        }

        public String getValueDescription(){
            return this.valueDescription;
        }

        public String getValueName(){
            return this.valueName;
        }

        public String getVotesTitle(){
            return this.votesTitle;
        }

        public String getWatchedPosition(){
            return this.watchedPosition;
        }

        public String getWatchnow_hotstar_networkId(){
            return this.watchnow_hotstar_networkId;
        }

        /**
         * The method name keeps the capital "ID" of its field and key. A search for the
         * lowercase-d spelling used by its siblings will miss it.
         */
        public String getWatchnow_sonyliv_networkID(){
            return this.watchnow_sonyliv_networkID;
        }

        public String getWatchnow_voot_networkId(){
            return this.watchnow_voot_networkId;
        }

        public String getWatchnow_yuppflix_networkId(){
            return this.watchnow_yuppflix_networkId;
        }

        public String getWatchnow_evberen_networkId(){
            return this.watchnow_evberen_networkId;
        }

        public String getWatchnow_zee5_networkId(){
            return this.watchnow_zee5_networkId;
        }

        /**
         * Every setter is a plain assignment with no null, empty or format check. Gson writes
         * fields reflectively during parsing and never calls these setters, so logic added here
         * would not run on parsed data.
         */
        public void setAverageRatingTitle(String averageRatingTitle){
            this.averageRatingTitle = averageRatingTitle;
        }

        public void setBackgroundImage_epg_player_popup(String backgroundImage_epg_player_popup){
            this.backgroundImage_epg_player_popup = backgroundImage_epg_player_popup;
        }

        public void setCast(String cast){
            this.cast = cast;
        }

        /**
         * Writes the capital-C field. It has no effect on show_ClevertapContentType.
         */
        public void setClevertapContentType(String ClevertapContentType){
            this.ClevertapContentType = ClevertapContentType;
        }

        public void setContentType(String contentType){
            this.contentType = contentType;
        }

        public void setDeeplink_info(String deeplink_info){
            this.deeplink_info = deeplink_info;
        }

        public void setDescription(String description){
            this.description = description;
        }

        public void setDescriptionProperty(String descriptionProperty){
            this.descriptionProperty = descriptionProperty;
        }

        public void setDuration(String duration){
            this.duration = duration;
        }

        public void setExpires(String expires){
            this.expires = expires;
        }

        public void setExpires_day(String expires_day){
            this.expires_day = expires_day;
        }

        public void setExpiryTime(String expiryTime){
            this.expiryTime = expiryTime;
        }

        public void setImage(String image){
            this.image = image;
        }

        public void setImdbRatingTitle(String imdbRatingTitle){
            this.imdbRatingTitle = imdbRatingTitle;
        }

        public void setImdbVotesTitle(String imdbVotesTitle){
            this.imdbVotesTitle = imdbVotesTitle;
        }

        public void setImdb_title(String imdb_title){
            this.imdb_title = imdb_title;
        }

        public void setIsLive(String isLive){
            this.isLive = isLive;
        }

        public void setLanguage(String language){
            this.language = language;
        }

        public void setName(String name){
            this.name = name;
        }

        public void setNameProperty(String nameProperty){
            this.nameProperty = nameProperty;
        }

        /**
         * Writes the field shared with setNetwork_id, so whichever is called last wins. For
         * example, setNetworkId("a") followed by setNetwork_id("b") makes both getters return "b".
         */
        public void setNetworkId(String networkId){
            this.networkId = networkId;
        }

        /**
         * This setter is an alias for setNetworkId with the same assignment. When serialized, the
         * value still appears under "networkId".
         */
        public void setNetwork_id(String networkId){
            this.networkId = networkId;
        }

        public void setPayType(String payType){
            this.payType = payType;
        }

        public void setProgramName(String programName){
            this.programName = programName;
        }

        public void setResume(String resume){
            this.resume = resume;
        }

        /**
         * Only "show_available_soon" is affected. The label and record fields keep their own
         * values.
         */
        public void setShowAvailableSoon(String showAvailableSoon){
            this.showAvailableSoon = showAvailableSoon;
        }

        public void setShowDescription(String showDescription){
            this.showDescription = showDescription;
        }

        public void setShowDuration(String showDuration){
            this.showDuration = showDuration;
        }

        public void setShowExpires(String showExpires){
            this.showExpires = showExpires;
        }

        public void setShowExpiry(String showExpiry){
            this.showExpiry = showExpiry;
        }

        public void setShowImage(String showImage){
            this.showImage = showImage;
        }

        public void setShowName(String showName){
            this.showName = showName;
        }

        public void setShowRecord(String showRecord){
            this.showRecord = showRecord;
        }

        public void setShowResume(String showResume){
            this.showResume = showResume;
        }

        public void setShowStartover(String showStartover){
            this.showStartover = showStartover;
        }

        public void setShowSubtitle(String showSubtitle){
            this.showSubtitle = showSubtitle;
        }

        public void setShowSubtitle2(String showSubtitle2){
            this.showSubtitle2 = showSubtitle2;
        }

        public void setShowSubtitle3(String showSubtitle3){
            this.showSubtitle3 = showSubtitle3;
        }

        public void setShowTest(String showTest){
            this.showTest = showTest;
        }

        public void setShowWatchlive(String showWatchlive){
            this.showWatchlive = showWatchlive;
        }

        public void setShowWatchnow(String showWatchnow){
            this.showWatchnow = showWatchnow;
        }

        /**
         * Writes the prefixed field, which is serialized under "show_ClevertapContentType".
         * setClevertapContentType is the one for the unprefixed key.
         */
        public void setShow_ClevertapContentType(String show_ClevertapContentType){
            this.show_ClevertapContentType = show_ClevertapContentType;
        }

        public void setShow_add_to_favourites(String show_add_to_favourites){
            this.show_add_to_favourites = show_add_to_favourites;
        }

        public void setShow_available_soon_label(String show_available_soon_label){
            this.show_available_soon_label = show_available_soon_label;
        }

        public void setShow_available_soon_record(String show_available_soon_record){
            this.show_available_soon_record = show_available_soon_record;
        }

        public void setShow_averageRatingTitle(String show_averageRatingTitle){
            this.show_averageRatingTitle = show_averageRatingTitle;
        }

        public void setShow_browse_episodes(String show_browse_episodes){
            this.show_browse_episodes = show_browse_episodes;
        }

        public void setShow_cast(String show_cast){
            this.show_cast = show_cast;
        }

        public void setShow_contentType(String show_contentType){
            this.show_contentType = show_contentType;
        }

        public void setShow_deeplink_info(String show_deeplink_info){
            this.show_deeplink_info = show_deeplink_info;
        }

        public void setShow_delete_record(String show_delete_record){
            this.show_delete_record = show_delete_record;
        }

        public void setShow_description_subscribe(String show_description_subscribe){
            this.show_description_subscribe = show_description_subscribe;
        }

        public void setShow_description_upgrade(String show_description_upgrade){
            this.show_description_upgrade = show_description_upgrade;
        }

        public void setShow_editRating(String show_editRating){
            this.show_editRating = show_editRating;
        }

        public void setShow_expires_day(String show_expires_day){
            this.show_expires_day = show_expires_day;
        }

        public void setShow_expires_today(String show_expires_today){
            this.show_expires_today = show_expires_today;
        }

        /**
         * This setter and the other show_ setters store whatever string they are given. No format
         * is enforced, and callers reading these fields must cope with any text or null.
         */
        public void setShow_form_cancel(String show_form_cancel) {
            this.show_form_cancel = show_form_cancel;
        }

        public void setShow_imdbRatingTitle(String show_imdbRatingTitle){
            this.show_imdbRatingTitle = show_imdbRatingTitle;
        }

        public void setShow_imdbVotesTitle(String show_imdbVotesTitle){
            this.show_imdbVotesTitle = show_imdbVotesTitle;
        }

        public void setShow_imdb_title(String show_imdb_title){
            this.show_imdb_title = show_imdb_title;
        }

        public void setShow_language(String show_language){
            this.show_language = show_language;
        }

        public void setShow_payType(String show_payType){
            this.show_payType = show_payType;
        }

        public void setShow_rateThisContent(String show_rateThisContent){
            this.show_rateThisContent = show_rateThisContent;
        }

        public void setShow_record_upgrade(String show_record_upgrade){
            this.show_record_upgrade = show_record_upgrade;
        }

        public void setShow_signin(String show_signin){
            this.show_signin = show_signin;
        }

        public void setShow_startover_live(String show_startover_live){
            this.show_startover_live = show_startover_live;
        }

        public void setShow_startover_past(String show_startover_past){
            this.show_startover_past = show_startover_past;
        }

        public void setShow_stop_record(String show_stop_record){
            this.show_stop_record = show_stop_record;
        }

        public void setShow_stream_not_available(String show_stream_not_available){
            this.show_stream_not_available = show_stream_not_available;
        }

        public void setShow_subscribe(String show_subscribe){
            this.show_subscribe = show_subscribe;
        }

        public void setShow_upgrade(String show_upgrade){
            this.show_upgrade = show_upgrade;
        }

        /**
         * The value set here is serialized under the key "user_favourite", matching the annotation
         * on this field, not the setter's name.
         */
        public void setShow_user_favourite(String show_user_favourite){
            this.show_user_favourite = show_user_favourite;
        }

        /**
         * This only changes show_user_rating. Use setUser_rating to change the unprefixed
         * "user_rating" value.
         */
        public void setShow_user_rating(String show_user_rating){
            this.show_user_rating = show_user_rating;
        }

        public void setShow_votesTitle(String show_votesTitle){
            this.show_votesTitle = show_votesTitle;
        }

        public void setShow_watch(String show_watch){
            this.show_watch = show_watch;
        }

        public void setShow_watch_latest_episode(String show_watch_latest_episode){
            this.show_watch_latest_episode = show_watch_latest_episode;
        }

        public void setShow_watchnow_free(String show_watchnow_free){
            this.show_watchnow_free = show_watchnow_free;
        }

        public void setShow_watchnow_hotstar(String show_watchnow_hotstar){
            this.show_watchnow_hotstar = show_watchnow_hotstar;
        }

        public void setShow_watchnow_mx(String show_watchnow_mx){
            this.show_watchnow_mx = show_watchnow_mx;
        }

        public void setShow_watchnow_sonyliv(String show_watchnow_sonyliv){
            this.show_watchnow_sonyliv = show_watchnow_sonyliv;
        }

        public void setShow_watchnow_voot(String show_watchnow_voot){
            this.show_watchnow_voot = show_watchnow_voot;
        }

        public void setShow_watchnow_youtube(String show_watchnow_youtube){
            this.show_watchnow_youtube = show_watchnow_youtube;
        }

        public void setShow_watchnow_yuppflix(String show_watchnow_yuppflix){
            this.show_watchnow_yuppflix = show_watchnow_yuppflix;
        }

        public void setShow_watchnow_zee5(String show_watchnow_zee5){
            this.show_watchnow_zee5 = show_watchnow_zee5;
        }

        public void setSubtitle(String subtitle){
            this.subtitle = subtitle;
        }

        public void setSubtitle2(String subtitle2){
            this.subtitle2 = subtitle2;
        }

        public void setSubtitle3(String subtitle3){
            this.subtitle3 = subtitle3;
        }

        /**
         * This setter and the next two write the camelCase target fields. On the wire they still
         * appear under the snake_case keys "target_startover", "target_watchlive" and
         * "target_watchnow".
         */
        public void setTargetStartover(String targetStartover){
            this.targetStartover = targetStartover;
        }

        public void setTargetWatchlive(String targetWatchlive){
            this.targetWatchlive = targetWatchlive;
        }

        public void setTargetWatchnow(String targetWatchnow){
            this.targetWatchnow = targetWatchnow;
        }

        public void setTarget_browse_episodes(String target_browse_episodes){
            this.target_browse_episodes = target_browse_episodes;
        }

        /**
         * This setter has no link to setResume or setShowResume. Setting a target leaves the value
         * and show fields for the same name unchanged.
         */
        public void setTarget_resume(String target_resume) {
            this.target_resume = target_resume;
        }

        public void setTarget_startover_live(String target_startover_live){
            this.target_startover_live = target_startover_live;
        }

        public void setTarget_startover_past(String target_startover_past) {
            this.target_startover_past = target_startover_past;
        }

        public void setTarget_watch(String target_watch){
            this.target_watch = target_watch;
        }

        public void setTarget_watch_latest_episode(String target_watch_latest_episode) {
            this.target_watch_latest_episode = target_watch_latest_episode;
        }

        public void setTarget_watchnow_free(String target_watchnow_free){
            this.target_watchnow_free = target_watchnow_free;
        }

        public void setTarget_watchnow_mx(String target_watchnow_mx){
            this.target_watchnow_mx = target_watchnow_mx;
        }

        public void setTarget_watchnow_youtube(String target_watchnow_youtube){
            this.target_watchnow_youtube = target_watchnow_youtube;
        }

        public void setTitle_epg_player_popup(String title_epg_player_popup){
            this.title_epg_player_popup = title_epg_player_popup;
        }

        /**
         * No numeric parsing happens here, so a value like "4.5" or "abc" is stored unchanged. It
         * is serialized under "user_rating".
         */
        public void setUser_rating(String user_rating ){
            this.user_rating = user_rating;
        }

        public void setValueDescription(String valueDescription){
            this.valueDescription = valueDescription;
        }

        public void setValueName(String valueName){
            this.valueName = valueName;
        }

        public void setVotesTitle(String votesTitle){
            this.votesTitle = votesTitle;
        }

        /**
         * Any string, including null, is accepted. Callers that later do arithmetic must parse it
         * and handle a failed parse themselves.
         */
        public void setWatchedPosition(String watchedPosition){
            this.watchedPosition = watchedPosition;
        }

        public void setWatchnow_hotstar_networkId(String watchnow_hotstar_networkId){
            this.watchnow_hotstar_networkId = watchnow_hotstar_networkId;
        }

        /**
         * The value written here is serialized under the key ending in capital "ID". It never
         * appears under the lowercase-d spelling used by the other networkId keys.
         */
        public void setWatchnow_sonyliv_networkID(String watchnow_sonyliv_networkID){
            this.watchnow_sonyliv_networkID = watchnow_sonyliv_networkID;
        }

        public void setWatchnow_voot_networkId(String watchnow_voot_networkId){
            this.watchnow_voot_networkId = watchnow_voot_networkId;
        }

        public void setWatchnow_yuppflix_networkId(String watchnow_yuppflix_networkId){
            this.watchnow_yuppflix_networkId = watchnow_yuppflix_networkId;
        }

        /**
         * This field is filled only from its exact key. It has no matching show_watchnow_ field in
         * this class, so no flag of that form exists for it here.
         */
        public void setWatchnow_evberen_networkId(String watchnow_evberen_networkId){
            this.watchnow_evberen_networkId = watchnow_evberen_networkId;
        }

        /**
         * This is the last setter. Like the others, passing null clears the field, and with Gson's
         * default settings the key is then left out of serialized output.
         */
        public void setWatchnow_zee5_networkId(String watchnow_zee5_networkId){
            this.watchnow_zee5_networkId = watchnow_zee5_networkId;
        }

    }
}
