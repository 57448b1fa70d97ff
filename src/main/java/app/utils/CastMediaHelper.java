/*
 * Turns a stream description into a Cast MediaInfo and hands it to the session's
 * RemoteMediaClient, either as a single load or as a queue; it can also stop playback and read
 * stored fields back out of a received MediaInfo. buildMediaInfo is the common builder: it derives
 * a type from metaDataId through resolveContentType, packs type, data, metaDataId, preview
 * duration and licence URL into customData, and picks the stream URL and MIME type. The load and
 * stop methods write a chromecast_stopped preference through appContext, so getInstance must have
 * been called with a context before them. getMediaData and getMetaDataId read the same customData
 * keys that buildMediaInfo writes.
 */
package app.utils;

import android.content.Context;
import android.net.Uri;

import common.Logger2;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.google.gson.Gson;
import com.evberen.ott.MainActivity;
import com.evberen.ottsdk.model.ContentPage;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and sends Cast media loads. The static appContext is set by every getInstance
 * call.
 */
public class CastMediaHelper {
    public static Context appContext;

    public static CastMediaHelper instance;

    /**
     * Builds one buffered MediaInfo. JSON failures are swallowed, so customData may lack some keys
     * instead of the call failing. Example: metaDataId "movie_42", an empty drmLicUrl,
     * castStreamUrl "s" and licUrl "l" give type movie, licenseUrl "l" and an HLS item for "s".
     */
    public static MediaInfo buildMediaInfo(String url, String imageUrl, String title,
                                            String subtitle, int previewDuration, String licUrl,
                                            Object mediaData, String metaDataId,
                                            String drmLicUrl,	String castStreamUrl) {
        final JSONObject customData = new JSONObject();
        if (licUrl != null && licUrl.isEmpty()) {
            licUrl.equalsIgnoreCase(AppConstants.notRequiredValue);
        }
        // metaDataId, not a separate type argument, decides the type, and the result is never null
        // because resolveContentType falls back to "none".
        String typeStr = resolveContentType(metaDataId);
        try {
            if (typeStr.trim().length() > 0) {
                customData.put("type", typeStr);
                // Only movies carry the Gson-serialized mediaData in customData as "data". A
                // ContentPage of another type is handed to MainActivity but is not sent. Any
                // serialization failure is dropped so that the load still goes ahead.
                try {
                    if (typeStr.equalsIgnoreCase("movie")) {
                        customData.put("data", new JSONObject(new Gson().toJson(mediaData)));
                        if (appContext != null && appContext instanceof MainActivity) {
                            ((MainActivity) appContext).setCastingMediaData(new JSONObject(new Gson().toJson(mediaData)));
                        }
                    } else if (mediaData instanceof ContentPage) {
                        if (appContext != null && appContext instanceof MainActivity) {
                            ((MainActivity) appContext).setCastingMediaData(new JSONObject(new Gson().toJson(mediaData)));
                        }
                    }
                } catch (Exception e) {
                }
            } else {
                customData.put("type", "none");
            }
            if(metaDataId!=null && metaDataId.trim().length()>0){
                customData.put("metaDataId", metaDataId);
            }
            customData.put("previewDuration", previewDuration);
            // For movies a DRM licence URL wins over licUrl, while other types only ever send
            // licUrl. In both cases a blank string counts as absent.
            if(typeStr.equalsIgnoreCase("movie")){
                if(drmLicUrl!=null && drmLicUrl.trim().length()>0){
                    customData.put("licenseUrl", drmLicUrl);
                }
                else if(licUrl!=null && licUrl.trim().length()>0){
                    customData.put("licenseUrl", licUrl);
                }
            }
            else if(licUrl!=null && licUrl.trim().length()>0){
                customData.put("licenseUrl", licUrl);
            }
        } catch (JSONException e) {
        }
        // Every item is tagged MEDIA_TYPE_MOVIE whatever typeStr says. A blank title falls back to
        // "not available", and the studio is a fixed value.
        final MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        if(title!=null && title.trim().length()>0){
            movieMetadata.putString(MediaMetadata.KEY_TITLE, title);
        }
        else{
            movieMetadata.putString(MediaMetadata.KEY_TITLE, "not available");
        }
        if(subtitle!=null && subtitle.trim().length()>0) {
            movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, subtitle);
        }
        movieMetadata.putString(MediaMetadata.KEY_STUDIO, "OTT");
        // The same image is added twice. With no image URL, a default poster address takes its
        // place.
        if(imageUrl!=null && imageUrl.trim().length()>0){
            Uri imgUri = Uri.parse(imageUrl);
            movieMetadata.addImage(
                    new WebImage(imgUri));
            movieMetadata.addImage(
                    new WebImage(imgUri));
        }else{
            movieMetadata.addImage(
                    new WebImage(Uri.parse("http://media.example/apps/androiddevices/default_poster.png")));
            movieMetadata.addImage(
                    new WebImage(Uri.parse("http://media.example/apps/androiddevices/default_poster.png")));
        }
        // A non-empty drmLicUrl selects DASH on castStreamUrl. Otherwise a non-empty castStreamUrl
        // is loaded as HLS. Only when both are empty is url loaded, also as HLS.
        if(drmLicUrl!=null && !drmLicUrl.isEmpty())
            return new MediaInfo.Builder(castStreamUrl)
                    .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    .setContentType("application/dash+xml")
                    .setCustomData(customData).setMetadata(movieMetadata).build();
        else if(castStreamUrl!=null && castStreamUrl.length()>0)
            return new MediaInfo.Builder(castStreamUrl)
                    .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    .setContentType("application/x-mpegurl")
                    .setCustomData(customData).setMetadata(movieMetadata).build();
        else
            return new MediaInfo.Builder(url)
                    .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    .setContentType("application/x-mpegurl")
                    .setCustomData(customData).setMetadata(movieMetadata).build();
    }

    /**
     * Uses a case-sensitive substring match and checks "live" first: "live_movie" yields "live",
     * "Movie_1" yields "none" because of the capital M, and null or empty input yields "none".
     */
    public static String resolveContentType(String typeStr){
        if(typeStr!=null && !typeStr.equalsIgnoreCase("")){
            if(typeStr.contains("live")) {
                return "live";
            }
            else if(typeStr.contains("movie")) {
                return "movie";
            }
        }
        return "none";
    }

    /**
     * Throws for a null MediaInfo instead of returning null. A missing customData or "data" key
     * yields null; otherwise the stored value comes back as a string, not as the original object.
     */
    public static Object getMediaData(MediaInfo mediaInfo) throws JSONException {
        if (mediaInfo == null) {
            throw new JSONException("Media info is null");
        }
        Object mediaObj = null;

        JSONObject customData = mediaInfo.getCustomData();
        if (customData != null) {
            if (customData.has("data")) {
                mediaObj = customData.getString("data");
            }
        }

        return mediaObj;
    }

    /**
     * Same contract as getMediaData, except that the absent case returns the string "none",
     * matching resolveContentType's fallback.
     */
    public static String getMetaDataId(MediaInfo mediaInfo) throws JSONException {
        if (mediaInfo == null) {
            throw new JSONException("Media info is null");
        }
        String metaDataId = "none";

        JSONObject customData = mediaInfo.getCustomData();
        if (customData != null) {
            if (customData.has("metaDataId")) {
                metaDataId = customData.getString("metaDataId");
            }
        }

        return metaDataId;
    }

    /**
     * The context passed on the latest call replaces the one stored statically.
     */
    public static CastMediaHelper getInstance(Context context){
        appContext = context;
        if(instance == null){
            instance = new CastMediaHelper();
        }
        return instance;
    }

    /**
     * Does nothing without a session. Otherwise it clears chromecast_stopped and loads one item
     * with autoplay on, starting at position milliseconds.
     */
    public static void loadRemoteMedia(CastSession castSession, final String url, String imageUrl, final long position,
                                       String title, String subtitle, int previewDuration,final String licUrl, Object mediaData,
                                       String metaDataId,	String drmLicUrl,	String castStreamUrl) {
        Logger2.debug("TAG", "loadRemoteMedia : enter");
        if(castSession==null)
            return;
        // The preference is cleared before the client check, so it reads false even when no load
        // follows.
        AppPrefs.getInstance(appContext).putBoxedBoolean("chromecast_stopped",false);
        RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }

        remoteMediaClient.load( buildMediaInfo(url,imageUrl,title,subtitle,previewDuration,licUrl,
                mediaData,metaDataId,drmLicUrl,castStreamUrl), true, position);
    }

    /**
     * Every queue entry shares the same metadata and licence settings, and only url varies.
     * buildMediaInfo ignores url whenever drmLicUrl or castStreamUrl is non-empty, and in that
     * case every item points at the same stream.
     */
    public static void loadRemoteQueue(CastSession castSession, ArrayList<String> queue, String imageUrl, final long position,
                                       String title, String subtitle, int startIndex, int previewDuration,final String licUrl, Object mediaData,
                                       String metaDataId,	String drmLicUrl,	String castStreamUrl) {
        if(castSession==null)
            return;
        AppPrefs.getInstance(appContext).putBoxedBoolean("chromecast_stopped",false);
        RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }

        // Any item whose build throws stays null in the array passed to queueLoad.
        MediaQueueItem[] queueItems = new MediaQueueItem[queue.size()];
        for(int i=0;i<queue.size();i++){
            try {
                queueItems[i] = new MediaQueueItem.Builder(buildMediaInfo(queue.get(i),imageUrl,title,subtitle,previewDuration,licUrl,
                        mediaData,metaDataId,drmLicUrl,castStreamUrl)).build();
            }catch (Exception e){}
        }
        // Playback starts at startIndex with repeat mode 0, which is REPEAT_MODE_REPEAT_OFF, seeks
        // to position in that item, and sends no custom data.
        remoteMediaClient.queueLoad(queueItems, startIndex, 0,
                position, null);
    }

    /**
     * Stops playback and only then marks chromecast_stopped true. With no session or no client,
     * neither step happens.
     */
    public static void stopRemoteMedia(CastSession castSession){
        if(castSession==null)
            return;
        RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        remoteMediaClient.stop();
        AppPrefs.getInstance(appContext).putBoxedBoolean("chromecast_stopped",true);
    }

    /**
     * Both ids ignore their argument and return the same fixed identifier.
     */
    public static String getReceiverAppId(Object mContext){
        String recAppId = "OTTTV";
        return recAppId;
    }
    public static String getSenderAppId(Object mContext){
        String senderAppId = "OTTTV";
        return senderAppId;
    }
}
