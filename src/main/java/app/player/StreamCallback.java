/*
 * Handles the result of a stream request for a player fragment. On failure it shows the error and
 * hides playback and cast UI. On success it copies the stream URL, session, bitrate, DRM keys and
 * analytics fields into the fragment and into static AppConstants fields, then picks one of four
 * playback paths: a ConnectSDK cast through MainActivity's castManager, a Google Cast session on
 * the fragment's castManager, a resume using the saved stream status, or a fresh local player
 * setup posted to the UI handler. The constructor captures the page, content object, start
 * position, stream status and related sections that those paths read.
 */
package app.player;

import android.os.Bundle;
import android.view.View;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;
import com.google.android.exoplayer2.C;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.evberen.ott.MainActivity;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.PageInfo;
import com.evberen.ottsdk.model.StreamStatus;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.stream.AnalyticsInfo;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.ottsdk.utils.OttLog;

import java.util.List;

import org.json.JSONException;

import app.analytics.AnalyticsTracker;
import app.utils.AppConstants;
import app.utils.AppPrefs;
import app.utils.CastMediaHelper;
import app.utils.OttSdkBridge;

/**
 * Stream URL callback.
 */
class StreamCallback implements OttSdkBridge.ApiStatusListener {
    @Override
    public void onFailure(final com.evberen.ottsdk.model.Error error) {
        // Nothing is done once the fragment has no activity, so a late response after the screen
        // is gone changes no state.
        if (fragment.activity == null) return;


        // While AppConstants.defaultFlagObject is set, the failure restarts the app instead of
        // showing an error. The flag is cleared first, so a later failure falls through to the
        // error display below.
        if (AppConstants.defaultFlagObject) {
            AppConstants.defaultFlagObject = false;
            fragment.restartApp();
            return;
        }
        // The error code is stored on the fragment before the message is shown. Controls are
        // hidden, and the mini controller is refreshed only when a controls object exists.
        fragment.errorCode = error.getCode();
        fragment.showError(true, error.getMessage());
        fragment.setControlsVisible(false);
        if (fragment.controls != null) {
            fragment.controls.updateMiniController(fragment);
        }
        if (error.getCode() == -14) {
        } else {
            error.getCode();
        }
        // Any exception while hiding the cast container is swallowed, so the error already shown
        // above stays in place.
        try {
            if (fragment.castContainer != null) {
                fragment.hideCastContainer();
                fragment.castContainer.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * The response arrives as a plain Object and is cast to StreamResponse. The order of the steps
     * below matters, because later steps read fragment.streamUrl, fragment.streamResponse and
     * analytics values that earlier steps set.
     */
    @Override
    public void onSuccess(final Object object) {
        StreamResponse streamResponse = (StreamResponse) object;

        // The URL of the first stream is kept only when it is present. Otherwise the previous
        // stream URL stays in place.
        if (streamResponse != null && streamResponse.getStreams() != null && streamResponse.getStreams().size() > 0) {
            if (streamResponse.getStreams().get(0).getUrl() != null) {
                fragment.streamUrl = streamResponse.getStreams().get(0).getUrl();
            }
        }

        // An earlier session is removed before the new one replaces it, so the fragment tracks at
        // most one active session.
        if (fragment.sessionInfo != null) {
            fragment.removeActiveSession();
        }
        fragment.sessionInfo = streamResponse.getSessionInfo();
        OttLog.error("getStreamContent", "sessionInfo : " + fragment.sessionInfo.getStreamPollKey());

        // The max bitrate is overwritten only when the response carries one; otherwise the
        // fragment keeps its previous limit.
        if (streamResponse.getMaxBitrateAllowed() != null) {
            fragment.maxBitrate = streamResponse.getMaxBitrateAllowed().intValue();
        }

        // When the previous page's path differs from the current one and a previous stream exists,
        // a live previous stream saves its page path under "lastchannel". Otherwise the
        // last-channel button is shown only if a saved path exists, the new stream is live and the
        // saved path differs from the current path. For example, saved "/a" with current "/b" on
        // live content shows it, and saved "/b" hides it.
        if (fragment.lastPage != null && !fragment.lastPage.getPageInfo().getPath().equalsIgnoreCase(fragment.currentPage.getPageInfo().getPath())
                && fragment.lastStream != null) {
            if (fragment.lastStream.getAnalyticsInfo().getContentType() != null && fragment.lastStream.getAnalyticsInfo().getContentType().equalsIgnoreCase("live")) {
                AppPrefs.getInstance(fragment.activity).putString("lastchannel", fragment.lastPage.getPageInfo().getPath());
            }

        } else {
            if (AppPrefs.getInstance(fragment.activity).getString("lastchannel").trim().length() > 0 && (streamResponse.getAnalyticsInfo().getContentType() != null && streamResponse.getAnalyticsInfo().getContentType().equalsIgnoreCase("live") && !AppPrefs.getInstance(fragment.activity).getString("lastchannel").equalsIgnoreCase(fragment.currentPage.getPageInfo().getPath()))) {
                fragment.lastChannelButton.setVisibility(View.VISIBLE);
            } else {
                fragment.lastChannelButton.setVisibility(View.GONE);
            }
        }

        // The current page and response become the "last" ones only after the comparison above, so
        // the next response is compared against this one.
        fragment.lastPage = fragment.currentPage;
        fragment.lastStream = streamResponse;
        AnalyticsInfo analyticsInfo = streamResponse.getAnalyticsInfo();

        // Analytics values go into static AppConstants fields, where any code reading them sees
        // the latest stream.
        AppConstants.secondCounter = analyticsInfo.getId();
        AppConstants.counter = analyticsInfo.getChannelId();
        AppConstants.emptyValueM = analyticsInfo.getShowName();
        AppConstants.emptyValueN = analyticsInfo.getProgramName();
        AppConstants.unsetValueS = analyticsInfo.getGenre();
        AppConstants.unsetValueT = analyticsInfo.getLang();
        AppConstants.unsetValueU = analyticsInfo.getDataType();
        AppConstants.emptyValueP = analyticsInfo.getSubtitle();
        AppConstants.emptyValueO = analyticsInfo.getImage();

        // get starttime and endtime for EPGs, channels and live streams
        if (analyticsInfo.getDataType().equalsIgnoreCase("live") || analyticsInfo.getDataType().equalsIgnoreCase("channel") || analyticsInfo.getDataType().equalsIgnoreCase("epg")) {
            // for these 3, get start and end time
            AppConstants.unsetValueQ = pageInfo.getAttributes().getStartTime() + "";
            // Both times come from the page attributes rather than the stream response, and are
            // turned into strings by concatenation with an empty string.
            AppConstants.unsetValueR = pageInfo.getAttributes().getEndTime() + "";
        } else {
            // For data types other than live, channel or epg, both time fields hold the string
            // "-1".
            AppConstants.unsetValueQ = "-1";
            AppConstants.unsetValueR = "-1";
        }

        // The server's recommended seek position is kept here, but a START_OVER button resets it
        // to 0 just below.
        fragment.recommendSeekPosition = streamResponse.getStreamStatus().getSeekPositionInMillis();
        // set the important player and Analytics params
        fragment.analyticsParams.put(AnalyticsTracker.payTypeKey, AppConstants.unsetValueV);
        fragment.analyticsParams.put(AnalyticsTracker.languageKey, AppConstants.unsetValueT);
        fragment.analyticsParams.put(AnalyticsTracker.contentNameKey, AppConstants.emptyValueN);


        if(fragment.buttonType==ButtonType.START_OVER){
            fragment.recommendSeekPosition=0L;
        }

        // A second stream that is not widevine supplies its URL as contentCode. A null stream type
        // or any other exception in this block is ignored, and contentCode keeps its old value.
        try {
            if (streamResponse.getStreams().size() > 1 && !streamResponse.getStreams().get(1).getStreamType().equalsIgnoreCase("widevine")) {
                fragment.contentCode = streamResponse.getStreams().get(1).getUrl();
            }
        } catch (Exception e) {
        }


        // A widevine first stream supplies the license key. DRM is enabled with that key before
        // the player view is initialised from rootView.
        if (streamResponse.getStreams().size() > 0 && streamResponse.getStreams().get(0).getStreamType() != null && streamResponse.getStreams().get(0).getStreamType().equalsIgnoreCase("widevine")) {
            fragment.castContentKey = streamResponse.getStreams().get(0).getStreamKeys().getLicenseKey();
            fragment.enableDrm(fragment.castContentKey);
            fragment.initPlayerView(fragment.rootView);

        }

        // The second stream's license key, when present, is stored in castTargetPath. Any
        // exception, such as missing stream keys, is ignored.
        try {
            if (streamResponse.getStreams().size() > 1) {
                fragment.castTargetPath = streamResponse.getStreams().get(1).getStreamKeys().getLicenseKey();
            }
        } catch (Exception e) {
        }


        OttLog.error("streamResponseObject", "+++++++++" + streamResponse.toString());
        OttLog.error("streamResponseObject", "mUrl : " + fragment.streamUrl);
        OttLog.error("streamResponseObject", "getContentType : " + streamResponse.getAnalyticsInfo().getContentType());

        // The whole response is kept on the fragment. streamId comes from the analytics data key
        // when analytics info exists.
        fragment.streamResponse = streamResponse;
        if (streamResponse.getAnalyticsInfo() != null) {
            fragment.streamId = fragment.streamResponse.getAnalyticsInfo().getDataKey();
        }

        // check user for cast session and/or media
        User user = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
        // Branch one: the activity is MainActivity, its ConnectSDK cast manager is connected, and
        // a logged-in user with an id exists. Media info built from the content object, stream URL
        // and section id is launched from position 0. On success the cast is marked live and the
        // cast fragment reattaches its controller.
        if (fragment.activity instanceof MainActivity && ((MainActivity) fragment.activity).castManager != null
                && ((MainActivity) fragment.activity).castManager.isConnected() && user != null && user.getUserId() != null) {
            if (fragment.activity != null) {
                MediaInfo mediaInfo = ((MainActivity) fragment.activity).castManager.buildMediaInfo(contentObject, fragment.streamUrl, fragment.sectionId);
                ((MainActivity) fragment.activity).castManager.play2(mediaInfo, true, 0L, new MediaPlayer.LaunchListener() {
                    @Override
                    public void onError(ServiceCommandError serviceCommandError) {
                    }

                    @Override
                    public void onSuccess(MediaPlayer.MediaLaunchObject mediaLaunchObject) {
                        ((MainActivity) fragment.activity).castManager.setLive(true);
                        if (fragment.castFragment != null) {
                            fragment.castFragment.attachController();
                            fragment.castFragment.refreshState();
                        }
                    }
                });
                fragment.showCastPlayer();
            }

        } else if (fragment.castManager != null && fragment.castManager.getCastState() == CastState.CONNECTED) {
            // Branch two: the fragment's Google Cast manager reports CONNECTED. The fragment
            // starts listening for cast state changes, marks a start as pending and hides local
            // controls.
            fragment.castManager.addCastStateListener(fragment.castStateListener);
            fragment.pendingStart = true;
            fragment.setControlsVisible(false);

            fragment.onCastConnected();
            fragment.showOverlayIfAny();
            CastSession castSession = fragment.castManager.getSessionManager().getCurrentCastSession();

            // The id of the media already on the receiver is read into castContentId. A JSON error
            // while reading it leaves an empty string.
            if (castSession != null) {
                RemoteMediaClient mediaClient = castSession.getRemoteMediaClient();
                if (mediaClient != null) {
                    com.google.android.gms.cast.MediaInfo mediaInfo = mediaClient.getMediaInfo();
                    if (mediaInfo != null) {
                        try {
                            fragment.castContentId = CastMediaHelper.getMetaDataId(mediaInfo);
                        } catch (JSONException e) {
                            fragment.castContentId = "";
                        }
                    }
                }
            }

            final long resumeTime;
            // Live content resumes at startPosition plus 3600000 ms, so 0 becomes 3600000.
            // Otherwise the saved seek position is used only when it is positive and startPosition
            // is below 1. For example, saved 42000 with startPosition 0 gives 42000, but
            // startPosition 5000 gives 5000.
            if (fragment.streamResponse != null && fragment.streamResponse.getAnalyticsInfo() != null && fragment.streamResponse.getAnalyticsInfo().getContentType() != null && fragment.streamResponse.getAnalyticsInfo().getContentType().equalsIgnoreCase("live")) {
                resumeTime = startPosition + 3600000;
            } else {
                if (streamStatus != null && streamStatus.getSeekPositionInMillis() != null && streamStatus.getSeekPositionInMillis() > 0 && startPosition < 1) {
                    resumeTime = streamStatus.getSeekPositionInMillis();
                } else {
                    resumeTime = startPosition;
                }
            }

            if (fragment.activity != null) {
                // Loading on the receiver runs on the UI thread. The next video is loaded only
                // when hasNextVideo is set.
                fragment.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragment.loadCastFromStart(contentObject, resumeTime, fragment.streamId);
                        fragment.sectionData = null;
                        if (fragment.hasNextVideo) {
                            fragment.loadNextVideo(pageInfo.getPath());
                        }
                    }
                });
            }


        } else if (streamStatus != null && streamStatus.getSeekPositionInMillis() != null && (fragment.castPlaying || streamStatus.getSeekPositionInMillis() > 0)) {
            // Branch three: a saved seek position exists, and either a cast was playing or the
            // position is positive. Without a cast, local playback starts at the saved position,
            // or at 0 for START_OVER on non-live content.
            if (!fragment.castPlaying) {
                Long seekTime = streamStatus.getSeekPositionInMillis();
                if (fragment.buttonType == ButtonType.START_OVER && !fragment.isLive) {
                    fragment.playContent(0L, pageInfo.getPath(), fragment.analyticsParams);
                } else {
                    fragment.playContent(seekTime, pageInfo.getPath(), fragment.analyticsParams);
                }
            } else {
                fragment.setVideoVisible(true);
                // Returning from a cast, the local player restarts at startPosition, or at
                // C.TIME_UNSET for live content so the player uses its default position.
                // needsMediaSource requests a new media source.
                fragment.seekPosition = startPosition;

                if (fragment.streamResponse != null && fragment.streamResponse.getAnalyticsInfo() != null && fragment.streamResponse.getAnalyticsInfo().getContentType() != null && fragment.streamResponse.getAnalyticsInfo().getContentType().equalsIgnoreCase("live")) {
                    fragment.seekPosition = C.TIME_UNSET;
                }

                fragment.needsMediaSource = true;

                fragment.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fragment.playerArgs.putString("playerurl", fragment.streamUrl);
                        if (fragment.activity != null) {
                            fragment.pendingStart = true;
                            fragment.updateRelatedSections(relatedSections);
                            fragment.setupPlayer(fragment.playerArgs, fragment.analyticsParams);
                            fragment.setControlsVisible(false);

                            if (pageInfo.getPath() != null) {
                                fragment.sectionData = null;
                                fragment.loadNextVideo(pageInfo.getPath());
                            }
                        }
                    }
                });
            }
            // castPlaying is cleared after both sub-paths, so the next response is not handled as
            // a return from a cast.
            fragment.castPlaying = false;
        } else {
            // Default branch: startOverOverlay is true only for START_OVER on live content. The
            // posted task creates playerArgs when missing and sets the stream URL before the
            // player is set up. The next video loads only when hasNextVideoEvent is set.
            fragment.startOverOverlay = fragment.buttonType != null && fragment.buttonType == ButtonType.START_OVER && fragment.isLive;
            fragment.setVideoVisible(true);

            fragment.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (fragment.playerArgs == null) {
                        fragment.playerArgs = new Bundle();
                    }
                    fragment.playerArgs.putString("playerurl", fragment.streamUrl);
                    if (fragment.activity != null) {
                        fragment.pendingStart = true;
                        fragment.updateRelatedSections(relatedSections);
                        fragment.setupPlayer(fragment.playerArgs, fragment.analyticsParams);
                        fragment.setControlsVisible(false);

                        fragment.sectionData = null;
                        if (fragment.hasNextVideoEvent) {
                            fragment.loadNextVideo(pageInfo.getPath());
                        }
                    }
                }
            });
        }
    }

    /**
     * The request context is captured at construction and read by onSuccess. startPosition and
     * streamStatus decide the resume position in the cast and resume branches.
     */
    final PlayerFragment fragment;
    final PageInfo pageInfo;
    final Object contentObject;
    final long startPosition;
    final StreamStatus streamStatus;
    final List relatedSections;

    StreamCallback(final PlayerFragment fragment,
                   final PageInfo pageInfo,
                   final Object contentObject,
                   final long startPosition,
                   final StreamStatus streamStatus,
                   final List relatedSections) {

        this.fragment = fragment;
        this.pageInfo = pageInfo;
        this.contentObject = contentObject;
        this.startPosition = startPosition;
        this.streamStatus = streamStatus;
        this.relatedSections = relatedSections;
    }

}
