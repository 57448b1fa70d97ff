/*
 * Runs the app's video player: a retained fragment in MainActivity's watch-while panel that plays
 * content pages with ExoPlayer and hands them to a Cast receiver when one connects. startPlayback
 * resets the per-content state, binds the header and requests the stream; playContent then posts
 * setupPlayer, which builds the media source from playerArgs and creates a player only when the
 * player field is null. The player's own callbacks drive the rest: READY starts captions and
 * session polling, ENDED autoplays the next card or shows replay, and errors release the player.
 * Lifecycle callbacks, a CastStateListener and two Handlers share the many flags below.
 */
package app.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.Typed3EpoxyController;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastStateListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evberen.ott.MainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.controllers.GridController;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.enums.ConcurrentStreamStatus;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ListType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.NetworkInfo;
import com.evberen.ottsdk.model.Networks;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.PageEventInfo;
import com.evberen.ottsdk.model.PageInfo;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.ShareInfo;
import com.evberen.ottsdk.model.StreamStatus;
import com.evberen.ottsdk.model.ads.AdUrlResponse;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import com.evberen.ottsdk.model.stream.Stream;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.utils.OttLog;

import java.io.FileNotFoundException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;

import callbacks.ButtonActionListener;
import callbacks.CardClickListener;
import callbacks.DialogCallback;
import callbacks.ShowHideListener;
import callbacks.ToolbarHost;

import app.cast.CastManager;
import app.cast.controls.CastExpandedControlsFragment;
import app.cast.controls.CastPlayerFragment;
import app.cast.controls.CollapseCallback;
import app.cast.controls.PlaybackCallback;


import app.utils.AppConstants;
import app.utils.AppKeys;
import app.utils.AppPrefs;
import app.utils.CardHelper;
import app.utils.CastMediaHelper;
import common.Logger2;
import app.utils.NavigationUtils;
import app.utils.NetworkUtils;
import app.utils.OttSdkBridge;
import app.utils.PlayerAnalytics;
import common.ScreenTracker;
import app.utils.TimeFormatter;

import app.details.ActionBottomSheetDialogFragment;

import tracking.PlaybackTracker;


/*Fragment that Plays content on the player screen*/
public class PlayerFragment extends Fragment implements PlayerControls.NextButtonListener, CardClickListener,
        PlayerControls.SeekStepListener, Player.Listener, PlayerControls.ControllerClickListener, CollapseCallback,
        DataSource.Factory {
    public static final String TAG;
    public static final Integer DEFAULT_VALUE_98;
    public static final Integer DEFAULT_VALUE_1;
    /**
     * One bandwidth meter for every instance, built from the application context in the static
     * block; buildDataSourceFactory and buildHttpDataSourceFactory pass it only when asked, so
     * every factory that takes it feeds and reads the same bandwidth estimate.
     */
    private static final DefaultBandwidthMeter sharedTransferListener;
    /**
     * Process-wide cookie store; onCreate installs it as the default CookieHandler when another
     * handler is in place, so every HTTP connection in the process that relies on the default
     * handler shares its cookies.
     */
    private static final CookieManager cookieManager;
    public LinearLayout relatedVideosLayout;
    public ImageView pauseButton;
    public RecyclerView relatedVideosRecycler;
    /**
     * The object last passed to startPlayback, normally a ContentPage; the replay buttons, the
     * cast fragments and onDismissChromeCast restart or describe playback from it.
     */
    Object contentData;
    public ImageView closeButton;
    public LinearLayoutManager relatedLayoutManager;
    /**
     * lastPage and lastStream are read in onStop: when the last stream's analytics content type is
     * "live", the page path is saved as the "lastchannel" preference that playLastChannel and the
     * last-channel button depend on.
     */
    public ContentPage lastPage;
    AudioManager audioManager;
    public ImageView closeErrorButton;
    /**
     * Result of the latest requestAudioFocus call, also flipped by audioFocusListener; the play
     * and pause clicks and setPlaybackEnabled(true) act only while it is true.
     */
    public boolean hasAudioFocus;
    public LinearLayout dockErrorLayout;
    private GridController gridController;
    public StreamResponse lastStream;
    /**
     * True after a pause made through setPlaybackEnabled(false) or reported by UserPauseListener;
     * regaining audio focus resumes playback only while it is false.
     */
    public boolean userPaused;
    public ImageView backButton;
    public ImageView headerContentIcon;
    public Button replayButton;
    /**
     * The page's "stream_end" event whose target type is "page", picked in startPlayback; both
     * go-live buttons open its target path.
     */
    PageEventInfo goLiveEvent;
    AudioManager.OnAudioFocusChangeListener audioFocusListener;
    public TextView headerTitle;
    public Button verifyButton;
    /**
     * Set from the page's isLive attribute in startPlayback and cleared by resetPlaybackFlags; it
     * chooses the live button layout, enables the live end check and keeps the next-episode button
     * hidden.
     */
    boolean isLive;
    public TextView headerSubtitle;
    FragmentTransaction fragmentTransaction;
    View rootView;
    private RelativeLayout firstChildController;
    FragmentManager fragmentManager;
    private ImageView shareIcon;
    private RelativeLayout headerController;
    private Handler mainHandler;
    private ImageView tempIcon;
    Dialog dialog;
    /**
     * Built anew for each player in setupPlayer and registered both as a Player.Listener and an
     * AnalyticsListener; its measured bitrate feeds the info dialog and attachAnalytics hands it
     * the PlaybackTracker. releasePlayer drops it.
     */
    private PlayerEventLogger analyticsListener;
    public MediaRouteButton mediaRouteButton;
    private ImageView captionsIcon;
    public PlayerView playerView;
    CastContext castManager;
    private ImageView recordIcon;
    private Button focusButton;
    CastPlayerFragment castFragment;
    private ImageView infoIcon;
    /**
     * Rebuilt with the shared bandwidth meter at the start of every startPlayback; all four media
     * source factories in buildMediaSource read it, so it has to be set before setupPlayer runs.
     */
    private DataSource.Factory dataSourceFactory;
    CastExpandedControlsFragment castControlsFragment;
    private ImageView zoomIcon;
    /**
     * Null whenever no local player exists. setupPlayer creates one only when this is null, and
     * releasePlayer and onPlayerError release it and set it back to null, so code that runs after
     * those calls must check it first.
     */
    public SimpleExoPlayer player;
    FrameLayout castContainer;
    private ImageView watermarkIcon;
    private DefaultTrackSelector trackSelector;
    /**
     * When non-empty, cast loads go through CastMediaHelper.loadRemoteQueue with these streams
     * instead of loading the single streamUrl.
     */
    private ArrayList castStreams;
    private ImageView recommendationsIcon;
    private CaptionSelector captionSelector;
    CastSession castSessionHelper;
    private ImageView errorImage;
    CastStateListener castStateListener;
    ContentPage currentPage;
    PageInfo currentPageInfo;
    /**
     * Set by onPlayerError and cleared by resetFlags; while true, each position discontinuity
     * refreshes the saved resume window and position.
     */
    private boolean hasPlayerError;
    public TextView dockErrorText;
    /**
     * Track groups seen by the last onTracksChanged; compared by reference so the
     * unsupported-track toasts appear once per new set of groups. setupPlayer resets it to null
     * for each new player.
     */
    private TrackGroupArray lastTrackGroups;
    public TextView errorText;
    /**
     * Whether setupPlayer starts playback; playContent sets it true and releasePlayer stores the
     * old player's playWhenReady here before releasing it.
     */
    boolean shouldPlayWhenReady;
    public TextView errorSubText;
    /**
     * resumeWindow and resumePosition are written together by saveWindowPosition from the player's
     * current window and position.
     */
    private int resumeWindow;
    public LinearLayout errorLayout;
    private long resumePosition;
    public LinearLayout connectionLostLayout;
    private ToolbarHost playerHost;
    Button retryButton;
    /**
     * True when the next setupPlayer must rebuild mediaSource and apply the start seek;
     * startPlayback and a freshly built player set it, and the second block of setupPlayer clears
     * it.
     */
    boolean needsMediaSource;
    private ShareInfo shareInfo;
    /**
     * Set by playContent before setupPlayer is posted; only then does a freshly built player seek
     * to seekPosition. startPlayback and releasePlayer clear it.
     */
    boolean pendingStart;
    RelativeLayout nextVideoLayout;
    private int seekWindow;
    LinearLayout autoplayReplayLayout;
    /**
     * Start position for RESUME and START_OVER starts, copied from playContent's argument; the
     * library's unset-time value makes setupPlayer seek to the default position instead.
     */
    long seekPosition;
    TextView nextVideoTitle;
    /**
     * Arguments for setupPlayer: "playerurl" plus the DRM entries written by enableDrm.
     * startPlayback replaces it with an empty Bundle for each content page, so DRM has to be
     * enabled again after that.
     */
    Bundle playerArgs;
    TextView autoPlayDescription;
    private TextView nextVideoTimerText;
    /**
     * Wall-clock start of the current playback in milliseconds; the ended, error and duration
     * paths turn the gap to playEndTime into whole seconds, so 125,900 ms becomes "125" in the
     * "value" analytics parameter.
     */
    private long playStartTime;
    TextView goLiveNextButton;
    private TextView nextVideoText;
    private long playEndTime;
    TextView goLiveEndButton;
    /**
     * Analytics parameters for the current playback, rebuilt by startPlayback from its extraData;
     * the "value" entry is filled with watched seconds before each playback event is sent.
     */
    HashMap<String, String> analyticsParams;
    ImageView nextVideoImage;
    private RelativeLayout controllerRoot;
    private boolean replaying;
    ImageView playImage;
    PlayerControls controls;
    private MediaSource mediaSource;
    ImageView nextVideoClose;
    /**
     * Up-next countdown; the lifecycle stop paths cancel it and set it to null, and the replay
     * paths drop it.
     */
    private CountDownTimer nextVideoTimer;
    /**
     * adResponse comes from the content page in startPlayback; setupPlayer compares its ad tag
     * with adUri and calls releaseAds when the tag changes.
     */
    private AdUrlResponse adResponse;
    private ImageView recommendationsArrow;
    private Uri adUri;
    public FrameLayout playerContainer;
    /**
     * Last state passed to onPlaybackStateChanged; restoreNextVideo shows the up-next card only
     * while it is 4, the ended state.
     */
    private int playbackState;
    TextView titleView;
    TextView subtitleView;
    Button lastChannelButton;
    Button startOverButton;
    Button nextEpisodeButton;
    FragmentActivity activity;
    Button nextChannelButton;
    ImageView recommendationsArrowRight;
    StreamResponse streamResponse;
    PlayerAnalytics analyticsTracker;
    public ProgressBar loader;
    public View miniControls;
    PlaybackTracker playbackTracker;
    public ImageView errorWarningIcon;
    public SeekBar seekBar;
    StreamResponse.SessionInfo sessionInfo;
    public ImageView playButton;
    public ImageView replayIcon;
    /**
     * Channel id taken from a text element with subtype "channelId" in startPlayback and replaced
     * by each successful next-channel fetch; playNextChannel asks for the channel after it.
     */
    private Integer channelId = 0;
    /**
     * Name of the first "section" pane's section; setupPlayer adds it to the player-page analytics
     * under the recommendations key.
     */
    private String sectionName = "";
    /**
     * True while the error shown is a lost-connection one, meaning its message contained
     * "Internet"; restoreErrorState then uses the connection-lost layout instead of the generic
     * error layout.
     */
    private boolean hasInternetError = false;
    /**
     * True while the player view uses resize mode 0; the zoom icon and a double tap switch between
     * mode 0 and mode 4.
     */
    private boolean isDefaultResize = true;
    /**
     * True for 500 ms after each tap on the controls; a tap that finds it true counts as a double
     * tap.
     */
    boolean tapPending = false;
    /**
     * Set by startPlayback and cleared once the cast state listener has loaded media on the
     * receiver; while true, onDismissChromeCast takes its fallback branch and leaves the cast
     * container alone.
     */
    boolean awaitingCastLoad = false;
    public boolean castPlaying = false;
    public ButtonType buttonType = ButtonType.NONE;
    /**
     * True when the page has a "stream_end" event of target type "api" whose target path is
     * "next_video".
     */
    boolean hasNextVideoEvent = false;
    final Handler uiHandler = new Handler();
    /**
     * Shared with the related-videos list; setRelatedAdapter clears it before each adapter swap so
     * views built for the old adapter are not reused.
     */
    RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
    private int pageCount = 1;
    private boolean captionsEnabled = false;
    private boolean autoPlayed = false;
    private int nextVideoIndex = -1;
    /**
     * When this is -1000, showError puts the given message in the main error text and hides the
     * image and sub text; any other value shows the generic error title with both visible.
     */
    int errorCode = 0;
    /**
     * Path of the page being played, exposed by getPagePath; showError, releasePlayer and
     * clearPagePath reset it to an empty string.
     */
    private String pagePath = "";
    boolean pendingRecording = false;
    private boolean firstLoad = true;
    String streamId = "";
    String navigationSource = "";
    String streamUrl = "";
    String contentCode = "";
    /**
     * Result of the next-video lookup; its first card is the next item. Null means there is
     * nothing to play next, so playNextVideo falls back to the replay controls.
     */
    Section.SectionData sectionData = null;
    String sectionId = "";
    String defaultCaptionLang = "";
    /**
     * Cap on video bitrate in units of 1024 bit/s: 0 leaves the selector uncapped, while 1500
     * becomes 1,536,000 bit/s in setupPlayer.
     */
    int maxBitrate = 0;
    private boolean recommendationShown = false;
    private boolean isEpisode = false;
    /**
     * True until the first READY state of a playback, which calls controls.onPlaybackStarted once;
     * resetPlaybackFlags sets it back for the next content.
     */
    private boolean firstPlay = true;
    /**
     * Guards playNextVideo so autoplay and a click cannot open two next items; it stays true after
     * a next item is opened until startPlayback clears it.
     */
    public boolean navigating = false;
    /**
     * Id of the content on the Cast receiver; loadCastFromStart skips reloading when it equals the
     * content key, and loadChromecastMedia falls back to streamId when it is blank.
     */
    public String castContentId = "";
    private boolean overlayVisible = false;
    String castContentKey = "";
    String castTargetPath = "";
    private int castStreamType = 0;
    private int castStartIndex = 0;
    private String backgroundImageUrl = "";
    private String title = "";
    private String subtitle = "";
    /**
     * Position the replay buttons and onDismissChromeCast restart from: 0 for START_OVER,
     * otherwise the position given to startPlayback.
     */
    private long startPositionMs = 0L;
    /**
     * Position for starts that come from a recommendation; when above 0 with a "Recommendations"
     * navigation source, setupPlayer asks whether to resume from it or start over.
     */
    long recommendSeekPosition = 0L;
    /**
     * Copied from CardHelper.videoAdsEnabled in each startPlayback; setupPlayer looks at the ad
     * tag only when this is true and the page carried an ad response.
     */
    private boolean showAds = true;
    public boolean initialized = true;
    /**
     * Set in onPause or onStop when a player existed, was paused and was not at the replay state;
     * onResume and onStart then keep playback paused instead of resuming it.
     */
    public boolean wasPaused = false;
    public boolean isStopped = false;
    /**
     * True when the window lost focus while playback was already paused, so regaining focus does
     * not start it.
     */
    public boolean pausedBeforeFocusLoss = false;
    public boolean isRecording = false;
    /**
     * With button type START_OVER, the next READY state clears startOverOverlay and runs
     * handleStartOver.
     */
    public boolean startOverOverlay = false;
    public boolean startOver = false;
    private boolean isRecorded = true;
    /**
     * Set before leaving the player for the payments or active-screens screens; the next READY
     * state or cast load sends one POLL first, before the regular polling schedule resumes.
     */
    private boolean resumePollPending = false;
    /**
     * Mirror of the last playWhenReady value, passed with the playback state to the
     * PlaybackTracker.
     */
    private boolean playWhenReadyState = false;
    private Handler pollHandler = new Handler();
    /**
     * Position recorded on READY states; onPlaybackStateChanged decides when it moves, and the
     * start-over dialog also stores the position after its action.
     */
    public long savedPosition = 0L;
    /**
     * Set by the start-over button; the next READY state always takes the current position as
     * savedPosition and clears this.
     */
    public boolean startOverRequested = false;
    public boolean castActive = false;
    /**
     * True while the fragment is started and showing; regaining audio focus resumes playback only
     * then.
     */
    private boolean isForeground = false;
    boolean hasStreamEndEvent = false;
    /**
     * hasNextVideo makes the ENDED state autoplay sectionData's first card instead of showing the
     * replay UI; hasStreamEndEvent marks a page that carries a "stream_end" page event.
     */
    boolean hasNextVideo = false;
    String endTargetPath = "";
    /**
     * Set by enableDrm; inflatePlayerView then inflates the exo_surface layout instead of
     * exo_texture.
     */
    boolean drmEnabled = false;
    /**
     * Whether an error is currently on screen; restoreErrorState and restoreError use it to bring
     * the error back after the panel or tab changes.
     */
    boolean errorShown = false;
    // Pauses playback when the window loses focus and resumes it when focus returns
    ViewTreeObserver.OnWindowFocusChangeListener windowFocusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            // On focus loss pausedBeforeFocusLoss is reset and then set only if playback was
            // already paused, so that state survives until focus returns.
            if (!hasFocus) {
                pausedBeforeFocusLoss = false;
                if (player != null && player.getPlayWhenReady()) {
                    // The mini play button is swapped in only while the docked controls are
                    // visible and not at the replay state.
                    if (miniControls.getVisibility() == View.VISIBLE && replayIcon.getVisibility() != View.VISIBLE) {
                        playButton.setVisibility(View.VISIBLE);
                        pauseButton.setVisibility(View.GONE);
                    }
                    player.pause();
                } else if (player != null && !player.getPlayWhenReady()) {
                    pausedBeforeFocusLoss = true;
                }
            } else if (!pausedBeforeFocusLoss) {
                // Only a player in state 3, ready, is resumed; buffering, idle and ended players
                // are left as they are.
                if (player != null && player.getPlaybackState() == 3) {
                    if (miniControls.getVisibility() == View.VISIBLE) {
                        playButton.setVisibility(View.GONE);
                        pauseButton.setVisibility(View.VISIBLE);
                    }
                    player.play();
                }
            }
        }
    };
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Every click clears a pending start-over request; the start-over branch below sets it
            // again.
            startOverRequested = false;
            switch (view.getId()) {
                case com.evberen.scope.R.id.btnNextChannel: {
                    AnalyticsTracker.getInstance().logMessage("Next_Channel");
                    HashMap<String, String> map = new HashMap<>();
                    // The navigation source travels in the map to openContent, which passes it on
                    // to the next playback's analytics.
                    map.put("Navigation_From", "Player>Next Channel");
                    playNextChannel(map);
                    break;
                }
                case com.evberen.scope.R.id.btnNextEpisode:
                    AnalyticsTracker.getInstance().logMessage("Next_Video");
                    playNextVideo("Player>NextVideo");
                    break;
                case com.evberen.scope.R.id.btn_last_ch:
                    AnalyticsTracker.getInstance().logMessage("Last_Channel");
                    playLastChannel();
                    break;
                // Reports a seek from the current position to 0 to the analytics tracker and sets
                // startOverRequested, which the next READY state reads to take the new position as
                // savedPosition. Without a tracker the reported position is 0.
                case com.evberen.scope.R.id.btn_next_startover: {
                    long currentPosition;
                    if (analyticsTracker != null) {
                        analyticsTracker.onSeekStart(player.getCurrentPosition());
                        currentPosition = player.getCurrentPosition();
                        Logger2.log("AnalyticsTesting", "startover called with player position" + currentPosition);
                    } else {
                        currentPosition = 0L;
                    }
                    AnalyticsTracker.getInstance().logMessage("Start_Over");
                    startOverRequested = true;
                    controls.refreshProgress();
                    if (analyticsTracker != null) {
                        analyticsTracker.onSeek(0L, currentPosition, player.getPlayWhenReady());
                        Logger2.log("AnalyticsTesting", "seek ended with player position" + currentPosition);
                    }
                    break;
                }
                // Clears MainActivity's paused state, closes the watch-while panel and returns to
                // tab 0.
                case com.evberen.scope.R.id.close_button:
                    ((MainActivity) activity).setPausedState(false);
                    ((MainActivity) activity).watchWhileLayout.close(true);
                    ((MainActivity) activity).setSelectedTab(0);
                    break;
                // Close from the docked error view: same as the close button but leaves the paused
                // state as it is.
                case com.evberen.scope.R.id.close_button_error:
                    ((MainActivity) activity).watchWhileLayout.close(true);
                    ((MainActivity) activity).setSelectedTab(0);
                    break;
                case com.evberen.scope.R.id.next_video_layout:
                    AnalyticsTracker.getInstance().logMessage("Up_Next");
                    playNextVideo("Player>UpNext");
                    break;
                // Both go-live buttons need the page's event info and a go-live target path. The
                // activity backs out first, then resets its player and opens the target, and only
                // then does this fragment stop its own player.
                case com.evberen.scope.R.id.nextlayout_goliveButton:
                case com.evberen.scope.R.id.playend_goliveButton:
                    if (currentPage != null && currentPage.getPageEventInfo() != null) {
                        if (goLiveEvent != null && goLiveEvent.getTargetPath() != null) {
                            activity.onBackPressed();
                            if (activity != null && !activity.isFinishing()) {
                                ((MainActivity) activity).resetPlayer();
                                NavigationUtils.openTargetPath(activity, goLiveEvent.getTargetPath(), "Player>GoLive");
                                stopPlayer();
                            }
                        }
                    }
                    break;
                // Pause and play both ask for audio focus first and act only if it was granted; in
                // picture-in-picture the PiP actions are updated before that.
                case com.evberen.scope.R.id.pause_button:
                    if (player != null) {
                        if (((MainActivity) activity).isPipMode()) {
                            ((MainActivity) activity).updatePipActions(false);
                        }
                        // requestAudioFocus also resets the three mini buttons when focus is
                        // granted, so the visibility changes below have to follow it.
                        requestAudioFocus();
                        if (hasAudioFocus) {
                            if (player != null && player.getPlayWhenReady()) {
                                setPlaybackEnabled(false);
                                pauseButton.setVisibility(View.GONE);
                                playButton.setVisibility(View.VISIBLE);
                                replayIcon.setVisibility(View.GONE);
                            }
                            ((MainActivity) activity).setPausedState(true);
                        }
                    }
                    break;
                case com.evberen.scope.R.id.play_button:
                    if (player != null) {
                        if (((MainActivity) activity).isPipMode()) {
                            ((MainActivity) activity).updatePipActions(true);
                        }
                        requestAudioFocus();
                        if (hasAudioFocus) {
                            if (!(player != null && player.getPlayWhenReady())) {
                                setPlaybackEnabled(true);
                                pauseButton.setVisibility(View.VISIBLE);
                                playButton.setVisibility(View.GONE);
                                replayIcon.setVisibility(View.GONE);
                            }
                            ((MainActivity) activity).setPausedState(false);
                        }
                    }
                    break;
                case com.evberen.scope.R.id.player_back_button:
                    onCollapseRequested();
                    break;
                // Builds the info dialog map. The bitrate line is added only when the app config's
                // showStreamBitRate equals "true" in any case and the event logger has measured a
                // bitrate above 0; missing configs count as "false".
                case com.evberen.scope.R.id.player_info_icon: {
                    Configs appConfigurations = OttSDK.getInstance().getApplicationManager().getAppConfigurations();
                    String showBitrate = appConfigurations != null ? appConfigurations.getShowStreamBitRate() : "false";
                    HashMap<String, String> map = new HashMap<>();
                    map.put(AppConstants.dialogTitleKey, title);
                    map.put(AppConstants.dialogSubtitleKey, subtitle);
                    map.put(AppConstants.dialogMessageKey, description);
                    map.put(AppConstants.dialogImageUrlPathKey, imageUrl);
                    map.put("navigation_player_info", "true");
                    if (showBitrate.equalsIgnoreCase("true") && analyticsListener != null && analyticsListener.bitrate > 0) {
                        map.put("streamBitRateValue", String.format(activity.getResources()
                                .getString(com.evberen.scope.R.string.show_bitrate), "" + analyticsListener.bitrate));
                    }
                    NavigationUtils.showBottomDialog(activity, DialogType.DIALOG_PLAYER_BOTTOM_RENDERING, map, null, null, new ButtonActionListener() {
                        @Override
                        public void onButtonClick(Button button, Object card, ButtonType type) {
                        }

                        @Override
                        public void onDismiss() {
                        }
                    });
                    break;
                }
                case com.evberen.scope.R.id.player_record_icon: {
                    // The tag comes from updateRecordButton or the recording dialog; only
                    // "REC_NOT_STARTED" opens the scheduling dialog, after the controls hide.
                    String tag = (String) recordIcon.getTag();
                    Log.e("recordStatus", "+++++++++++++" + tag);
                    if (tag.equalsIgnoreCase("REC_NOT_STARTED")) {
                        controls.hide();
                        addRecordingSchedule();
                    }
                    break;
                }
                case com.evberen.scope.R.id.player_zoom:
                    // Toggles between resize modes 4 and 0 and swaps the icon; the double-tap
                    // handler does the same and adds a toast.
                    if (isDefaultResize) {
                        isDefaultResize = false;
                        zoomIcon.setImageResource(2131231203);
                        playerView.setResizeMode(4);
                        break;
                    }
                    isDefaultResize = true;
                    zoomIcon.setImageResource(2131231204);
                    playerView.setResizeMode(0);
                    break;
                case com.evberen.scope.R.id.replay_button:
                    OttLog.debug("replay", "222");
                    ((MainActivity) activity).setPausedState(false);
                    AnalyticsTracker.getInstance().logMessage("Replay");
                    // Replay depends on the cast state: connected (4) replays on the receiver
                    // through startPlayback with replaying set; state 2 opens the cast chooser
                    // unless it is already shown; otherwise, or without a CastContext, the content
                    // replays locally.
                    if (castManager != null && isAdded()) {
                        if (castManager.getCastState() == 4) {
                            replaying = true;
                            startPlayback(contentData, startPositionMs, ButtonType.NONE, analyticsParams);
                        } else if (castManager.getCastState() == 2 && !((MainActivity) activity).castChooserShown) {
                            ((MainActivity) activity).showCastChooser();
                        } else {
                            ((MainActivity) activity).onReplay();
                            setNextVideoVisible(false);
                            cancelNextVideoTimer();
                            replayContent();
                        }
                    } else {
                        ((MainActivity) activity).onReplay();
                        setNextVideoVisible(false);
                        cancelNextVideoTimer();
                        replayContent();
                    }
                    // Whichever path ran, the mini controls end in the playing state.
                    pauseButton.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.GONE);
                    replayIcon.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Pause bridge: onUserPauseChanged stores the reported state in userPaused, and
     * onPauseRequested asks for audio focus and answers whether it was granted.
     */
    UserPauseListener userPauseListener = new UserPauseListener() {
        @Override
        public void onUserPauseChanged(boolean paused) {
            Logger2.log("onUSerPause", "our event occured");
            userPaused = paused;
        }

        @Override
        public boolean onPauseRequested() {
            requestAudioFocus();
            return hasAudioFocus;
        }
    };
    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Retry hides the connection-lost view and resets controls and error, then, if a
            // player exists, sets the last built mediaSource again with resetPosition false so the
            // player keeps its current position.
            if (view.getId() == com.evberen.scope.R.id.error_retry_btn) {
                connectionLostLayout.setVisibility(View.GONE);
                if (controls != null) {
                    controls.reset();
                }
                showError(false, "");
                if (player != null) {
                    player.setMediaSource(mediaSource, false);
                    player.setPlayWhenReady(true);
                }
            }
        }
    };
    boolean playerActive = false;
    /**
     * 1 until the first run of pollRunnable sends START, then 2 for POLL runs; a failed poll sets
     * it back to 1.
     */
    private int pollState = 1;
    // First run starts the concurrent stream session, later runs keep polling it
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (pollState == 1) {
                pollConcurrentStream(ConcurrentStreamStatus.START);
                pollState = 2;
            } else {
                pollConcurrentStream(ConcurrentStreamStatus.POLL);
            }
        }
    };
    /**
     * liveEndRunnable checks the live end each second and reposts itself; removing before posting
     * keeps a single pending copy. attachAnalytics starts it, and releaseTracking and stopPlayer
     * remove it.
     */
    private Handler liveEndHandler = new Handler();
    private Runnable liveEndRunnable = new Runnable() {
        @Override
        public void run() {
            checkLiveEndTime();
            if (liveEndHandler != null) {
                liveEndHandler.removeCallbacks(liveEndRunnable);
                liveEndHandler.postDelayed(liveEndRunnable, 1000L);
            }
        }
    };
    /**
     * End of the live programme in epoch milliseconds, from the page's endTime attribute through
     * setEndTime.
     */
    private long liveEndTime = 0L;
    /**
     * Receives the next-video lookup. A failure or an empty card list leaves no next video;
     * otherwise the first card fills the up-next image and title, and for non-live content the
     * next-episode button shows, labelled by isEpisode.
     */
    OttSdkBridge.ApiStatusListener nextVideoCallback = new OttSdkBridge.ApiStatusListener() {
        @Override
        public void onFailure(com.evberen.ottsdk.model.Error error) {
            if (activity != null && !activity.isFinishing()) {
                sectionData = null;
                hasNextVideo = false;
            }
        }

        @Override
        public void onSuccess(Object result) {
            Section.SectionData data = (Section.SectionData) result;
            if (activity != null && !activity.isFinishing()) {
                if (data != null && data.getCards() != null && data.getCards().size() > 0) {
                    hasNextVideo = true;
                    sectionData = data;
                    Glide.with(activity)
                            .load(OttSdkBridge.getImagePath(activity, ((Card) sectionData.getCards().get(0)).getDisplay().getImageUrl()))
                            .error(2131231021).into(nextVideoImage);
                    nextVideoTitle.setText(((Card) sectionData.getCards().get(0)).getDisplay().getSubtitle1());
                } else {
                    sectionData = null;
                    hasNextVideo = false;
                }
                // An empty card list reaches here with sectionData null, so it hides the
                // next-episode button.
                if (sectionData != null && !isLive) {
                    nextEpisodeButton.setVisibility(View.VISIBLE);
                    if (isEpisode) {
                        nextEpisodeButton.setText(activity.getResources().getString(com.evberen.scope.R.string.next_episode));
                    } else {
                        nextEpisodeButton.setText(activity.getResources().getString(com.evberen.scope.R.string.next_video));
                    }
                } else {
                    nextEpisodeButton.setVisibility(View.GONE);
                }
            }
        }
    };
    private String description = "";
    private String imageUrl = "";

    static {
        // The bandwidth meter built here needs OTTApplication.appContext to be set before this
        // class is first loaded.
        TAG = "c";
        DEFAULT_VALUE_98 = 98;
        DEFAULT_VALUE_1 = 1;
        sharedTransferListener = new DefaultBandwidthMeter.Builder(OTTApplication.appContext).build();
        cookieManager = new CookieManager();
        // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that sent
        // them.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Called first in startPlayback so the previous content's live and episode flags, stream URL
     * and content code do not leak into the next one; firstPlay goes back to true so the next
     * READY state counts as a first play.
     */
    private void resetPlaybackFlags() {
        isEpisode = false;
        isLive = false;
        firstPlay = true;
        streamUrl = "";
        contentCode = "";
    }

    /**
     * Sends one poll with sessionInfo's poll key and does nothing while sessionInfo is null. A
     * success schedules pollRunnable after the server's interval, and an interval of 0 or less
     * stops polling.
     */
    private void pollConcurrentStream(ConcurrentStreamStatus status) {
        if (sessionInfo != null) {
            OttSDK.getInstance().getUserManager().doStreamPoll(sessionInfo.getStreamPollKey(), new UserManager.UserCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    Logger2.log("service/api/v1/stream/poll ", "onSuccess");
                    if (sessionInfo.getPollIntervalInMillis().intValue() > 0) {
                        pollHandler.removeCallbacks(pollRunnable);
                        pollHandler.postDelayed(pollRunnable, sessionInfo.getPollIntervalInMillis().intValue());
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    Logger2.log("service/api/v1/stream/poll ", "onFailure");
                    OttLog.error("poll error", "++++++" + error.toString());
                    // With a connected receiver (cast state 4) the remote media is stopped and the
                    // server session removed before any dialog.
                    if (castManager != null && castManager.getCastState() == 4) {
                        CastMediaHelper.stopRemoteMedia(castManager.getSessionManager().getCurrentCastSession());
                        removeActiveSession();
                    }
                    // pollState returns to 1 so the next scheduled run starts a new session with
                    // START.
                    if (activity != null && isAdded() && sessionInfo != null) {
                        pollState = 1;
                        HashMap<String, String> extraParams = new HashMap<>();
                        extraParams.put(AppConstants.dialogTitleKey, error.getMessage());
                        if (error.getDetails() != null) {
                            extraParams.put(AppConstants.dialogMessageKey, error.getDetails().getDescription());
                        } else {
                            extraParams.put(AppConstants.dialogMessageKey, "");
                        }
                        // Session terminated codes: -4402 stream used on another device, -4401 stream limit reached
                        switch (error.getCode()) {
                            case -4402:
                                stopPlayer();
                                extraParams.put(AppConstants.dialogButtonLabel3Key, getString(com.evberen.scope.R.string.close_screen));
                                showActiveScreenDialog(extraParams, "", sessionInfo.getStreamPollKey());
                                // sessionInfo is cleared only after its poll key has gone to the
                                // dialog; with it null, later poll runs and removeActiveSession do
                                // nothing.
                                sessionInfo = null;
                                break;
                            case -4401:
                                stopPlayer();
                                extraParams.put(AppConstants.dialogButtonLabel3Key, getString(com.evberen.scope.R.string.close_screen));
                                extraParams.put(AppConstants.dialogButtonLabel1Key, getString(com.evberen.scope.R.string.upgrade_plan));
                                showActiveScreenDialog(extraParams, AppKeys.PAYMENT_UPGRADE_PLAN, sessionInfo.getStreamPollKey());
                                sessionInfo = null;
                                break;
                            // These two codes also stop playback but offer the active-screens
                            // button; -4000 adds an upgrade button and passes the upgrade key.
                            case -4001:
                                stopPlayer();
                                extraParams.put(AppConstants.dialogButtonLabel2Key, getString(com.evberen.scope.R.string.view_active_screens));
                                showActiveScreenDialog(extraParams, "", sessionInfo.getStreamPollKey());
                                sessionInfo = null;
                                break;
                            case -4000:
                                stopPlayer();
                                extraParams.put(AppConstants.dialogButtonLabel2Key, getResources().getString(com.evberen.scope.R.string.view_active_screens));
                                extraParams.put(AppConstants.dialogButtonLabel1Key, getResources().getString(com.evberen.scope.R.string.upgrade_plan));
                                showActiveScreenDialog(extraParams, AppKeys.PAYMENT_UPGRADE_PLAN, sessionInfo.getStreamPollKey());
                                sessionInfo = null;
                                break;
                            // Any other error code keeps polling at the server's interval.
                            default:
                                if (sessionInfo.getPollIntervalInMillis().intValue() > 0) {
                                    pollHandler.removeCallbacks(pollRunnable);
                                    pollHandler.postDelayed(pollRunnable, sessionInfo.getPollIntervalInMillis().intValue());
                                }
                                break;
                        }
                    }
                }

                @Override
                public void onFailureList(List<com.evberen.ottsdk.model.Error> errors) {
                }
            });
        }
    }

    /**
     * Playing needs audio focus: without it playWhenReady stays as it was, yet userPaused is still
     * cleared. Pausing always applies and marks the pause as the user's. player must not be null.
     */
    private void setPlaybackEnabled(boolean requested) {
        if (requested) {
            requestAudioFocus();
            if (hasAudioFocus) {
                player.setPlayWhenReady(true);
            }
            userPaused = false;
        } else {
            player.setPlayWhenReady(requested);
            userPaused = true;
        }
    }

    /**
     * Inflation runs on the UI thread; runOnUiThread runs it at once when already there. Nothing
     * happens while the fragment is not added.
     */
    final void initPlayerView(View view) {
        if (activity != null && isAdded()) {
            activity.runOnUiThread(() -> inflatePlayerView(view));
        }
    }

    /**
     * true passes the shared meter so loads feed the shared bandwidth estimate; false builds a
     * factory without it.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return ((OTTApplication) activity.getApplication()).createDataSourceFactory(useBandwidthMeter ? sharedTransferListener : null);
    }

    /**
     * Returns null below API 18. Key request properties are read as name/value pairs:
     * ["A","1","B","2"] sets A=1 and B=2, and an odd trailing entry is skipped because the loop
     * stops at length - 1.
     */
    private DrmSessionManager buildDrmSessionManager(UUID drmSchemeUuid, String drmLicenseUrl, String[] keyRequestPropertiesArray) throws UnsupportedDrmException {
        if (Util.SDK_INT < 18) {
            return null;
        }
        int i = 0;
        HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(drmLicenseUrl, buildHttpDataSourceFactory(false));
        if (keyRequestPropertiesArray != null) {
            for (; i < keyRequestPropertiesArray.length - 1; i += 2) {
                drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i], keyRequestPropertiesArray[i + 1]);
            }
        }
        return new DefaultDrmSessionManager.Builder().setUuidAndExoMediaDrmProvider(drmSchemeUuid, FrameworkMediaDrm.DEFAULT_PROVIDER).build(drmCallback);
    }

    private HttpDataSource.Factory buildHttpDataSourceFactory(boolean useBandwidthMeter) {
        return ((OTTApplication) activity.getApplication()).createHttpDataSourceFactory(useBandwidthMeter ? sharedTransferListener : null);
    }

    /**
     * Shares the description, a space and a link made of the configured site URL and the page
     * path; a slash is added between them only when the site URL lacks one. A site URL of 0 or 1
     * characters gives no link, and without shareInfo nothing happens.
     */
    private void shareContent() {
        if (shareInfo != null) {
            logEvent(AnalyticsEvents.playerShare);
            OttSDK instance = OttSDK.getInstance();
            String link = "";
            Configs appConfigurations;
            String siteURL;
            if (instance != null
                    && (appConfigurations = OttSDK.getInstance().getApplicationManager().getAppConfigurations()) != null
                    && appConfigurations.getSiteURL() != null) {
                siteURL = appConfigurations.getSiteURL();
            } else {
                siteURL = "";
            }
            StringBuilder builder = new StringBuilder().append(shareInfo.getDescription()).append(" ");
            if (siteURL.length() > 1) {
                StringBuilder urlBuilder = new StringBuilder().append(siteURL);
                if (!siteURL.endsWith("/")) {
                    link = "/";
                }
                link = urlBuilder.append(link).append(currentPage.getPageInfo().getPath()).toString();
            }
            CardHelper.shareText(activity, null, builder.append(link).toString());
        }
    }

    /**
     * Picks the source factory from the URI's inferred type: 0 DASH, 1 SmoothStreaming, 2 HLS, 4
     * progressive; any other type throws IllegalStateException with the type appended to the
     * unsupported-type message.
     */
    private MediaSource buildMediaSource(Uri uri) {
        int type = Util.inferContentType(uri, "");
        MediaSource videoSource;
        switch (type) {
            case 0:
                videoSource = new DashMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItemFor(uri));
                break;
            case 1:
                videoSource = new SsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItemFor(uri));
                break;
            case 2:
                videoSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItemFor(uri));
                break;
            case 4:
                videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItemFor(uri));
                break;
            default:
                throw new IllegalStateException(getString(com.evberen.scope.R.string.unsupported_type) + type);
        }
        // The captions icon starts hidden for each new source.
        if (captionsIcon != null) {
            captionsIcon.setVisibility(View.GONE);
        }
        // When the first stream has a caption list, its default language goes to
        // defaultCaptionLang and each subtitle from mediaItemFor becomes a SingleSampleMediaSource
        // merged with the video: two caption entries give an array of three, video first. The
        // unset-time value leaves each subtitle's duration unknown.
        if (streamResponse != null && streamResponse.getStreams() != null && streamResponse.getStreams().size() > 0) {
            List<Stream> streamList = streamResponse.getStreams();
            if (streamList.get(0).getCloseCaptions() != null
                    && ((Stream) streamResponse.getStreams().get(0)).getCloseCaptions().getCcList() != null) {
                // captionCount is the caption list size plus one, the same length subtitleSources
                // gets.
                int captionCount = ((Stream) streamResponse.getStreams().get(0)).getCloseCaptions().getCcList().size() + 1;
                if (((Stream) streamResponse.getStreams().get(0)).getCloseCaptions().getDefaultLang() != null) {
                    defaultCaptionLang = ((Stream) streamResponse.getStreams().get(0)).getCloseCaptions().getDefaultLang();
                }
                List<MediaItem.Subtitle> subtitleTracks = Util.castNonNull(mediaItemFor(uri).playbackProperties).subtitles;
                MediaSource[] subtitleSources = null;
                if (!subtitleTracks.isEmpty()) {
                    subtitleSources = new MediaSource[subtitleTracks.size() + 1];
                    subtitleSources[0] = videoSource;
                    SingleSampleMediaSource.Factory factory = new SingleSampleMediaSource.Factory(dataSourceFactory);
                    for (int i = 0; i < subtitleTracks.size(); i++) {
                        subtitleSources[i + 1] = factory.createMediaSource(subtitleTracks.get(i), -9223372036854775807L);
                    }
                }
                captionsIcon.setVisibility(View.GONE);
                for (int i = 1; i < captionCount; i++) {
                }
                // Only merge when every slot holds a real source
                if (subtitleSources != null) {
                    return new MergingMediaSource(subtitleSources);
                }
                return videoSource;
            }
        }
        return videoSource;
    }

    /**
     * The media item of the stream at uri: the first stream's close captions (one subtitle per
     * ccList entry, by its fileType and language) and, once enableDrm has put them in playerArgs
     * for this content, its DRM scheme and licence URL.
     */
    private MediaItem mediaItemFor(Uri uri) {
        MediaItem.Builder builder = new MediaItem.Builder().setUri(uri);
        if (streamResponse != null && streamResponse.getStreams() != null && streamResponse.getStreams().size() > 0
                && streamResponse.getStreams().get(0).getCloseCaptions() != null
                && streamResponse.getStreams().get(0).getCloseCaptions().getCcList() != null) {
            List<MediaItem.SubtitleConfiguration> subtitles = new ArrayList<>();
            for (Stream.CcList cc : streamResponse.getStreams().get(0).getCloseCaptions().getCcList()) {
                // File types compare in lower case with the root locale: "SRT" gives SubRip,
                // "ttml" or "xml" gives TTML, and anything else, including a missing type, gives
                // WebVTT.
                String type = cc.getFileType() == null ? "" : cc.getFileType().toLowerCase(java.util.Locale.ROOT);
                subtitles.add(new MediaItem.SubtitleConfiguration.Builder(Uri.parse(cc.getFilePath()))
                        .setMimeType(type.equals("srt") ? com.google.android.exoplayer2.util.MimeTypes.APPLICATION_SUBRIP
                                : type.equals("ttml") || type.equals("xml") ? com.google.android.exoplayer2.util.MimeTypes.APPLICATION_TTML
                                : com.google.android.exoplayer2.util.MimeTypes.TEXT_VTT)
                        .setLanguage(cc.getLanguage()).setLabel(cc.getLanguage()).build());
            }
            builder.setSubtitleConfigurations(subtitles);
        }
        // DRM is attached only when both the licence URL and the scheme UUID are present;
        // UUID.fromString throws on a malformed UUID.
        if (playerArgs != null && playerArgs.getString("drm_license_url") != null && playerArgs.getString("drm_scheme_uuid") != null) {
            builder.setDrmConfiguration(new MediaItem.DrmConfiguration.Builder(UUID.fromString(playerArgs.getString("drm_scheme_uuid")))
                    .setLicenseUri(playerArgs.getString("drm_license_url")).build());
        }
        return builder.build();
    }

    /**
     * Reuses one expanded-controls fragment, giving it the current content, this fragment as
     * collapse listener and the cast session. It is placed into chromecast_fragment only when not
     * yet added, with a state-loss-tolerant commit, and the container is shown either way.
     */
    final void showCastControls() {
        fragmentTransaction = fragmentManager.beginTransaction();
        if (activity != null & isAdded()) {
            fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            if (castControlsFragment == null) {
                castControlsFragment = new CastExpandedControlsFragment();
            }
            castControlsFragment.setContent(contentData);
            castControlsFragment.setCollapseListener(this);
            castControlsFragment.setSessionHelper(castSessionHelper);
            if (!castControlsFragment.isAdded()) {
                castControlsFragment.setPlaybackCallback(new PlaybackCallback() {
                    @Override
                    public void onPlaybackCompleted() {
                    }
                });
                fragmentTransaction.replace(com.evberen.scope.R.id.chromecast_fragment, castControlsFragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
        castContainer.setVisibility(View.VISIBLE);
    }

    // Reloads the live page once the programme end time has passed by a minute
    private void checkLiveEndTime() {
        // Compares whole seconds: with an end time of 1,000,000,000 ms the check fires once the
        // clock reaches 1,000,060 s. It then ends the analytics session, reloads the page for a
        // new end time and attaches fresh analytics to the same player.
        if (isLive && System.currentTimeMillis() / 1000L - 60L >= liveEndTime / 1000L) {
            stopTracker();
            refreshPage();
            // The global string flag becomes "true" before the re-attach; setupPlayer sets the
            // same flag from the navigation source.
            AppConstants.falseString = "true";
            analyticsTracker = new PlayerAnalytics(activity);
            attachAnalytics(player, false);
        }
    }

    /**
     * A shown error while AppConstants.defaultFlagObject is set restarts the app instead; the flag
     * is cleared first so this happens once until something sets it again, and the READY state
     * clears it too.
     */
    final void showError(boolean isShown, String message) {
        if (isShown && AppConstants.defaultFlagObject) {
            AppConstants.defaultFlagObject = Boolean.FALSE;
            restartApp();
            return;
        }
        if (controls != null && isShown) {
            controls.resetControls();
        }
        if (watermarkIcon != null) {
            watermarkIcon.setVisibility(View.GONE);
        }
        // Messages containing "Internet" (case-sensitive) take the connection-lost path: tab 1
        // shows the full connection-lost view, tab 2 the dock* views. This path returns before
        // pagePath is cleared.
        if (isShown && message.contains("Internet")) {
            errorShown = true;
            hasInternetError = true;
            dockErrorText.setText(message);
            if (((MainActivity) activity).getSelectedTab() == 1) {
                if (connectionLostLayout != null) {
                    connectionLostLayout.setVisibility(View.VISIBLE);
                }
                if (focusButton != null) {
                    focusButton.requestFocus();
                }
            } else if (((MainActivity) activity).getSelectedTab() == 2) {
                if (dockErrorText != null) {
                    dockErrorText.setVisibility(isShown ? View.VISIBLE : View.INVISIBLE);
                    errorWarningIcon.setVisibility(View.VISIBLE);
                }
                if (closeErrorButton != null) {
                    closeErrorButton.setVisibility(isShown ? View.VISIBLE : View.INVISIBLE);
                }
                if (dockErrorLayout != null) {
                    dockErrorLayout.setVisibility(isShown ? View.VISIBLE : View.INVISIBLE);
                }
            }
            return;
        }
        // Every other call, show or hide, clears the lost-connection mark and drives the generic
        // error layout.
        hasInternetError = false;
        if (errorLayout != null) {
            errorLayout.setVisibility(isShown ? View.VISIBLE : View.INVISIBLE);
            dockErrorText.setText(message);
            if (errorCode == -1000) {
                errorText.setText(message);
                errorImage.setVisibility(View.GONE);
                errorSubText.setVisibility(View.GONE);
            } else {
                errorText.setText(getResources().getString(com.evberen.scope.R.string.player_error_msg_title));
                errorImage.setVisibility(View.VISIBLE);
                errorSubText.setVisibility(View.VISIBLE);
            }
            errorShown = isShown;
            // On tab 2 a shown error moves from the full layout to the docked views.
            if (((MainActivity) activity).getSelectedTab() == 2 && errorShown) {
                errorLayout.setVisibility(View.INVISIBLE);
                dockErrorText.setVisibility(View.VISIBLE);
                errorWarningIcon.setVisibility(View.VISIBLE);
                closeErrorButton.setVisibility(View.VISIBLE);
                dockErrorLayout.setVisibility(View.VISIBLE);
            }
        }
        if (!isShown) {
            if (connectionLostLayout != null) {
                connectionLostLayout.setVisibility(View.GONE);
            }
        }
        pagePath = "";
    }

    /**
     * Dialog width is 90% of the screen, so 1080 px gives 972. A blank title or message keeps the
     * layout's own text. Its "no" button dismisses, collapses the player and, 50 ms later, closes
     * the watch-while panel.
     */
    private void showCancelSubscriptionDialog(String title, String subTitle) {
        int dialogWindowWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        (dialog = new Dialog(activity)).requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.evberen.scope.R.layout.cancel_subscription_popup);
        dialog.getWindow().setLayout(dialogWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        TextView titleView = (TextView) dialog.findViewById(com.evberen.scope.R.id.headerTitle);
        TextView messageView = (TextView) dialog.findViewById(com.evberen.scope.R.id.cancel_description);
        if (title.trim().length() > 0) {
            titleView.setText(title);
        }
        if (subTitle.trim().length() > 0) {
            messageView.setText(subTitle);
        }
        ((Button) dialog.findViewById(com.evberen.scope.R.id.no)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                onCollapseRequested();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity) activity).watchWhileLayout.close(true);
                    }
                }, 50L);
            }
        });
        dialog.show();
    }

    /**
     * Shown: when the docked mini controls are visible outside tab 1, they switch to the replay
     * icon with the seek bar; otherwise the full controls and mini bar hide and the replay button
     * appears. Hidden: only the replay button hides.
     */
    final void setControlsVisible(boolean isShown) {
        if (isShown) {
            if (miniControls.getVisibility() == View.VISIBLE && ((MainActivity) activity).getSelectedTab() != 1) {
                miniControls.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.VISIBLE);
                replayButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                replayIcon.setVisibility(View.VISIBLE);
            } else {
                controls.hide();
                miniControls.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
                if (replayButton != null) {
                    replayButton.setVisibility(!isShown ? View.GONE : View.VISIBLE);
                }
            }
        } else {
            if (replayButton != null) {
                replayButton.setVisibility(!isShown ? View.GONE : View.VISIBLE);
            }
        }
        if (hasStreamEndEvent && goLiveEndButton != null && ((MainActivity) activity).getSelectedTab() != 2) {
            goLiveEndButton.setVisibility(View.GONE);
        } else {
            if (goLiveEndButton != null) {
                goLiveEndButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the analytics content type from the page attributes, or "" when the page has none;
     * pageInfo itself must not be null.
     */
    private String resolveContentType(ContentPage contentPage) {
        PageInfo pageInfo = contentPage.getPageInfo();
        PageInfo.Attributes attributes;
        if (pageInfo.getAttributes() != null) {
            attributes = pageInfo.getAttributes();
        } else {
            attributes = null;
        }
        return attributes != null ? attributes.getClevertapContentType() : "";
    }

    /**
     * Runs from the first READY state of a START_OVER start and moves the timeline to the
     * programme's start when the DVR allows it.
     */
    private void handleStartOver() {
        if (controls != null) {
            boolean dvrEnabled = controls.dvrEnabled;
            // The condition reduces to DVR being off: start-over is then reported unavailable
            // whatever the button type, and the time bar is refreshed.
            if (!dvrEnabled && (!dvrEnabled || buttonType != ButtonType.START_OVER)) {
                controls.onStartOverUnavailable();
                controls.updateTimeBar();
            } else {
                if (currentPage != null && currentPage.getPageInfo() != null && currentPage.getPageInfo().getAttributes() != null) {
                    // Live pages with a start time: the start is epoch milliseconds, and the
                    // window is the player's duration when its window is dynamic, else the
                    // configured maximum DVR time.
                    if (currentPage.getPageInfo().getAttributes().getIsLive() != null
                            && currentPage.getPageInfo().getAttributes().getIsLive()
                            && currentPage.getPageInfo().getAttributes().getStartTime() != null) {
                        String startTimeValue = currentPage.getPageInfo().getAttributes().getStartTime();
                        OttSDK.getInstance().getApplicationManager().getAppConfigurations().getMaxdvrtime();
                        OttSDK.getInstance().getApplicationManager().getAppConfigurations().getMaxDvrDisplayText();
                        String startOverDesc = OttSDK.getInstance().getApplicationManager()
                                .getAppConfigurations().getStartOverTextMessage();
                        com.google.android.exoplayer2.ExoPlayer exoPlayer = player;
                        long maxDvrTime;
                        if (exoPlayer != null && exoPlayer.isCurrentWindowDynamic()) {
                            maxDvrTime = player.getDuration();
                        } else {
                            maxDvrTime = OttSDK.getInstance().getApplicationManager().getAppConfigurations()
                                    .getMaxdvrtime();
                        }
                        try {
                            long startTime = Long.parseLong(startTimeValue);
                            long currentTime = System.currentTimeMillis();
                            // Start older than the window: with start 10:00, now 12:30 and a 2 h
                            // window, 2.5 h exceeds 2 h, so playback pauses and a dialog offers
                            // 10:30, which is now minus the window.
                            if (currentTime - startTime > maxDvrTime) {
                                boolean wasPlaying;
                                if (player != null && player.getPlayWhenReady()) {
                                    wasPlaying = true;
                                } else {
                                    wasPlaying = false;
                                }
                                if (wasPlaying) {
                                    setPlaybackEnabled(false);
                                }
                                long startOverPosition = currentTime - maxDvrTime;
                                HashMap<String, String> extraData = new HashMap<>();
                                extraData.put("msg2", startOverDesc);
                                extraData.put("msg1", "");
                                NavigationUtils.showAppDialog(activity, DialogType.STARTOVER_DIALOG, extraData, new DialogCallback() {
                                    @Override
                                    public void onDialogAction(boolean status, int pos) {
                                        // Position 1 starts over at the window edge, through
                                        // playContent when a START_OVER finds no player, otherwise
                                        // with the DVR controls, resuming if it was playing;
                                        // position 0 only resumes.
                                        if (pos == 1) {
                                            if (buttonType == ButtonType.START_OVER && player == null) {
                                                playContent(startOverPosition, currentPage.getPageInfo().getPath(), null);
                                            } else if (controls.dvrEnabled) {
                                                controls.startOverFrom(startOverPosition);
                                                controls.refreshProgress();
                                                controls.updateTimeBar();
                                                if (wasPlaying) {
                                                    setPlaybackEnabled(true);
                                                }
                                            }
                                        } else if (pos == 0 && wasPlaying) {
                                            setPlaybackEnabled(true);
                                        }
                                        savedPosition = player.getCurrentPosition();
                                    }

                                    @Override
                                    public void onOptionSelected(boolean dialogToastEnabled, int code, int pos) {
                                    }

                                    @Override
                                    public void onTextSubmitted(String data) {
                                    }
                                });
                            } else {
                                // Start inside the window: a START_OVER without a player restarts
                                // from the start time through playContent; otherwise the DVR
                                // controls move there.
                                if (buttonType == ButtonType.START_OVER && player == null) {
                                    playContent(startTime, currentPage.getPageInfo().getPath(), null);
                                } else {
                                    if (controls.dvrEnabled) {
                                        controls.startOverFrom(startTime);
                                        controls.refreshProgress();
                                        controls.updateTimeBar();
                                    }
                                }
                                if (player != null) {
                                    savedPosition = player.getCurrentPosition();
                                }
                            }
                        } catch (NumberFormatException e) {
                            // A start time that is not a number only refreshes the progress bar.
                            controls.refreshProgress();
                        }
                    } else {
                        // Without a live start time the DVR timeline goes back to 0.
                        if (controls.dvrEnabled) {
                            controls.startOverFrom(0L);
                            controls.refreshProgress();
                        } else if (buttonType == ButtonType.START_OVER) {
                            playContent(0L, currentPage.getPageInfo().getPath(), null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Cast state 1, no devices, hides the route button; connected (4) and state 2 get their own
     * indicator and any other state the connecting drawable, with the button shown.
     */
    private void updateCastButton() {
        if (castManager != null && castManager.getCastState() == 1) {
            mediaRouteButton.setVisibility(View.GONE);
        } else if (castManager != null) {
            if (castManager.getCastState() == 4) {
                mediaRouteButton.setRemoteIndicatorDrawable(ContextCompat.getDrawable(getContext(), 2131231633));
            } else if (castManager.getCastState() == 2) {
                mediaRouteButton.setRemoteIndicatorDrawable(ContextCompat.getDrawable(getContext(), 2131231717));
            } else {
                mediaRouteButton.setRemoteIndicatorDrawable(ContextCompat.getDrawable(getContext(),
                        com.evberen.scope.R.drawable.mr_button_connecting_dark));
            }
            mediaRouteButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the share icon and keeps the page's share info when sharing is allowed; otherwise only
     * the icon hides. currentPage must not be null.
     */
    private void updateShareVisibility() {
        if (currentPage.getShareInfo() != null && currentPage.getShareInfo().getIsSharingAllowed()) {
            if (shareIcon != null) shareIcon.setVisibility(View.VISIBLE);
            shareInfo = currentPage.getShareInfo();
        } else {
            if (shareIcon != null) {
                shareIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only RESUME and START_OVER take the start position; other types keep the previous
     * seekPosition. The setup is posted to uiHandler, so playerArgs gets streamUrl as it is when
     * the post runs, not at this call.
     */
    final void playContent(Long startPosition, String nextVideoPath, HashMap<String, String> extraData) {
        if (buttonType != null && (buttonType == ButtonType.RESUME || buttonType == ButtonType.START_OVER)) {
            seekPosition = startPosition;
        }
        pendingStart = true;
        setVideoVisible(true);
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                playerArgs.putString("playerurl", streamUrl);
                if (activity != null) {
                    shouldPlayWhenReady = true;
                    if (currentPage != null) {
                        updateRelatedSections(currentPage.getPageData());
                    }
                    setupPlayer(playerArgs, extraData);
                    setControlsVisible(false);
                    // A next-video path drops the old next item and asks for a new one.
                    if (nextVideoPath != null) {
                        sectionData = null;
                        loadNextVideo(nextVideoPath);
                    }
                }
            }
        });
    }

    /**
     * Builds and prepares the player on the first call; with a player already present only the
     * second block runs, and only when needsMediaSource is set. A null bundle does nothing.
     */
    final void setupPlayer(Bundle bundle, HashMap<String, String> extraData) {
        if (bundle == null) {
            return;
        }
        if (castManager != null) {
            // Each call adds the cast state listener again; loadChromecastMedia and stopPlayer
            // remove it.
            castManager.addCastStateListener(castStateListener);
        }
        hideCastContainer();
        if (player == null) {
            Uri uri = Uri.parse(bundle.getString("playerurl"));
            // mediaSource holds the single source built from "playerurl".
            MediaSource[] videoSources = new MediaSource[1];
            MediaSource videoSource = videoSources[0] = buildMediaSource(uri);
            mediaSource = videoSources.length != 1 ? new com.google.android.exoplayer2.source.ConcatenatingMediaSource(videoSources) : videoSource;
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector selector = new DefaultTrackSelector(activity, videoTrackSelectionFactory);
            trackSelector = selector;
            /*Overriding max default player bitrate*/
            if (maxBitrate > 0) {
                selector.setParameters(selector.buildUponParameters().setMaxVideoBitrate(maxBitrate * 1024));
            }
            captionSelector = new CaptionSelector(trackSelector, videoTrackSelectionFactory);
            UUID drmSchemeUuid = null;
            lastTrackGroups = null;
            analyticsListener = new PlayerEventLogger(trackSelector);
            // A "drm_scheme_uuid" entry from enableDrm triggers a DRM check:
            // UnsupportedDrmException shows a toast (reason 1 picks the unsupported-scheme text)
            // and setup returns with no player. The player gets its DRM settings from
            // mediaItemFor.
            if (bundle.containsKey("drm_scheme_uuid")) {
                drmSchemeUuid = UUID.fromString(bundle.getString("drm_scheme_uuid"));
            }
            if (drmSchemeUuid != null) {
                String drmLicenseUrl = bundle.getString("drm_license_url");
                String[] keyRequestPropertiesArray = bundle.getStringArray("drm_key_request_properties");
                try {
                    buildDrmSessionManager(drmSchemeUuid, drmLicenseUrl, keyRequestPropertiesArray);
                } catch (UnsupportedDrmException e) {
                    showToast(Util.SDK_INT < 18 ? com.evberen.scope.R.string.error_drm_not_supported
                            : e.reason == 1 ? com.evberen.scope.R.string.error_drm_unsupported_scheme
                            : com.evberen.scope.R.string.error_drm_unknown);
                    return;
                }
            }
            boolean preferExtensionDecoders = bundle.getBoolean("prefer_extension_decoders", false);
            // Extension renderer mode: 0 when the application turns extension renderers off,
            // otherwise 2 if "prefer_extension_decoders" is set and 1 if not.
            int extensionRendererMode = ((OTTApplication) activity.getApplication()).useExtensionRenderers() ? preferExtensionDecoders ? 2 : 1 : 0;
            new DefaultRenderersFactory(activity).setExtensionRendererMode(extensionRendererMode);
            // The allocator trims on reset and hands out 64 KiB segments.
            DefaultAllocator allocator = new DefaultAllocator(true, 65536);
            PageInfo pageInfo = currentPage.getPageInfo();
            // Live pages and "epg" streams fit the header icon inside its bounds; other content
            // stretches it to fill.
            if (streamResponse != null && pageInfo != null && pageInfo.getAttributes() != null
                    && pageInfo.getAttributes().getIsLive() != null && (pageInfo.getAttributes().getIsLive()
                    || streamResponse.getAnalyticsInfo().getDataType().equalsIgnoreCase("epg"))) {
                headerContentIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                headerContentIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            DefaultLoadControl loadControl;
            // Buffers hold 6 to 30 s; live starts after 1 s buffered and VOD after 2 s, and both
            // resume after 6 s following a rebuffer. Target bytes -1 lets the control derive its
            // size target from the selected tracks, and live gives time thresholds priority over
            // size.
            if (pageInfo != null && pageInfo.getAttributes() != null && pageInfo.getAttributes().getIsLive() != null
                    && pageInfo.getAttributes().getIsLive()) {
                Logger2.log(TAG, "LoadControl for Live Tv");
                loadControl = new DefaultLoadControl.Builder().setAllocator(allocator).setBufferDurationsMs(6000, 30000, 1000, 6000).setTargetBufferBytes(-1).setPrioritizeTimeOverSizeThresholds(true).build();
            } else {
                Logger2.log(TAG, "LoadControl for VOD");
                loadControl = new DefaultLoadControl.Builder().setAllocator(allocator).setBufferDurationsMs(6000, 30000, 2000, 6000).setTargetBufferBytes(-1).build();
            }
            player = new SimpleExoPlayer.Builder(activity).setLoadControl(loadControl).setTrackSelector(trackSelector).build();
            playerView.setPlayer(player);
            player.setMediaSource(mediaSource);
            player.prepare();
            // Global string flag for autoplay starts: "false" unless the navigation source
            // contains "AutoPlay".
            AppConstants.falseString = "false";
            /*Navigation from key*/
            if (extraData != null) {
                String navigationFrom = extraData.get("Navigation_From");
                if (navigationFrom != null && navigationFrom.trim().length() > 0) {
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).setNavigationFrom(navigationFrom);
                        if (navigationFrom.contains("AutoPlay")) {
                            AppConstants.falseString = "true";
                        } else {
                            AppConstants.falseString = "false";
                        }
                    }
                }
            }
            // attachAnalytics hands the new PlaybackTracker to the event logger built above, so
            // the logger has to exist before this call.
            attachAnalytics(player, false);
            player.addListener(this);
            player.addListener(analyticsListener);
            player.addAnalyticsListener(analyticsListener);
            OttLog.error(TAG, "Intialize bundle" + isLive);
            if (!isLive) {
                controls.setLiveUi(false);
            }
            playerView.setPlayer(player);
            // The controls get the player and this fragment as next-button, click and seek-step
            // listener.
            controls.setPlayer(player);
            try {
                if (playbackTracker != null && playbackTracker.getEventListener() != null) {
                    if (controls != null) {
                        controls.setTracker(playbackTracker.getEventListener());
                    }
                }
            } catch (NullPointerException e) {
            }
            controls.setNextButtonListener(this);
            controls.setControllerClickListener(this);
            controls.setSeekStepListener(this);
            // Start seek for posted starts: the unset time goes to the default position, a VOD
            // START_OVER goes to 0, anything else to seekPosition, so RESUME at 120000 seeks to 2
            // minutes. The seek in the block below runs afterwards and decides the final position.
            if (pendingStart) {
                if (buttonType != null && (buttonType == ButtonType.START_OVER || buttonType == ButtonType.RESUME)) {
                    if (controls != null) {
                        controls.show();
                    }
                    setVideoVisible(true);
                }
                if (seekPosition == -9223372036854775807L) {
                    player.seekToDefaultPosition(seekWindow);
                } else {
                    if (buttonType != null && buttonType == ButtonType.START_OVER && !isLive) {
                        player.seekTo(seekWindow, 0L);
                    } else {
                        player.seekTo(seekWindow, seekPosition);
                    }
                }
            }
            // Starting playback still goes through setPlaybackEnabled and needs audio focus.
            setPlaybackEnabled(shouldPlayWhenReady);
            needsMediaSource = true;
        }
        // Runs after a fresh player and whenever needsMediaSource is set: rebuilds mediaSource,
        // checks the ad tag, then seeks. A recommendation start with a saved position asks the
        // user; otherwise a non-zero seekPosition wins and recommendSeekPosition is used when it
        // is 0.
        if (needsMediaSource && bundle.getString("playerurl") != null) {
            Uri uri = Uri.parse(bundle.getString("playerurl"));
            MediaSource[] videoSources = new MediaSource[1];
            MediaSource videoSource = videoSources[0] = buildMediaSource(uri);
            mediaSource = videoSources.length != 1 ? new com.google.android.exoplayer2.source.ConcatenatingMediaSource(videoSources) : videoSource;
            if (showAds && adResponse != null) {
                Uri adTagUri = Uri.parse("https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=/124319096/external/single_ad_samples&ciu_szs=300x250&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&cust_params=deployment%3Ddevsite%26sample_ct%3Dlinear&correlator=");
                // A different ad tag releases the previous ads before adUri is replaced.
                if (!adTagUri.equals(adUri)) {
                    releaseAds();
                    adUri = adTagUri;
                }
            }
            isForeground = true;
            Logger2.log("Recommendations", "seekPositionInMilliSecs" + recommendSeekPosition);
            Logger2.log("Recommendations", "playerPosition" + seekPosition);
            boolean fromRecommendations = extraData != null && extraData.containsKey("Navigation_From")
                    && recommendSeekPosition > 0L && extraData.get("Navigation_From") != null
                    && extraData.get("Navigation_From").contains("Recommendations");
            if (fromRecommendations) {
                showRecommendationDialog(mediaSource);
            } else {
                if (seekPosition != 0L) {
                    player.seekTo(seekPosition);
                } else {
                    player.seekTo(recommendSeekPosition);
                }
            }
            // needsMediaSource is cleared so a repeated setup skips this block.
            needsMediaSource = false;
            if (extraData == null) {
                extraData = new HashMap<>();
            }
            // extraData may have been created just above; the section name joins it before the
            // player-page event.
            if (sectionName != null) {
                extraData.put(AnalyticsTracker.recommendationsKey, sectionName);
            }
            AnalyticsTracker.getInstance().trackPlayerPage(extraData);
        }
    }

    /**
     * Publishes the poll key to MainActivity and schedules pollRunnable after the session's
     * interval, replacing any pending run. sessionInfo must not be null.
     */
    private void startStreamPolling() {
        if (activity != null && activity instanceof MainActivity) {
            ((MainActivity) activity).setStreamPollKey(sessionInfo.getStreamPollKey());
        }
        pollHandler.removeCallbacks(pollRunnable);
        pollHandler.postDelayed(pollRunnable, sessionInfo.getPollIntervalInMillis().intValue());
    }

    /**
     * Stores the licence URL and a scheme UUID in playerArgs: the library's WIDEVINE_UUID,
     * replaced by CardHelper.getDrmUuid("widevine") when that parses. Key request properties are
     * an empty list. Must run after startPlayback's new playerArgs and before setupPlayer.
     */
    final void enableDrm(String licenseURL) {
        drmEnabled = true;
        playerArgs.putString("drm_license_url", licenseURL);
        playerArgs.putString("drm_scheme_uuid", C.WIDEVINE_UUID.toString());
        try {
            playerArgs.putString("drm_scheme_uuid", CardHelper.getDrmUuid("widevine").toString());
        } catch (ParserException e) {
            e.printStackTrace();
        }
        playerArgs.putStringArray("drm_key_request_properties", new String[0]);
        playerArgs.putString("drm_license_url", licenseURL);
    }

    /**
     * Clears the player container and inflates a fresh PlayerView: the surface layout when
     * drmEnabled, else the texture layout. The built-in controller is turned off, since
     * PlayerControls supplies the controls; the view keeps the screen on and uses resize mode 0.
     */
    private void inflatePlayerView(View view) {
        Objects.requireNonNull(view);
        if ((playerContainer = (FrameLayout) view.findViewById(com.evberen.scope.R.id.player_view)).getChildCount() > 0) {
            playerContainer.removeAllViews();
        }
        if (drmEnabled) {
            playerView = (PlayerView) LayoutInflater.from(activity)
                    .inflate(com.evberen.scope.R.layout.exo_surface, (ViewGroup) view, false);
        } else {
            playerView = (PlayerView) LayoutInflater.from(activity)
                    .inflate(com.evberen.scope.R.layout.exo_texture, (ViewGroup) view, false);
        }
        // The loader and warning icon sit inside the inflated layout, so they are looked up again
        // on each inflate.
        loader = (ProgressBar) playerView.findViewById(com.evberen.scope.R.id.mini_player_loader);
        errorWarningIcon = (ImageView) playerView.findViewById(com.evberen.scope.R.id.error_warning_img);
        playerView.requestFocus();
        playerView.setResizeMode(0);
        playerView.setUseController(false);
        playerView.setKeepScreenOn(true);
        playerContainer.addView(playerView);
    }

    /**
     * Relaunches MainActivity as the launcher entry with the given flags; needs the fragment's
     * activity.
     */
    final void restartApp() {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.addFlags(67108864);
        intent.addFlags(268468224);
        activity.startActivity(intent);
    }

    /**
     * Loads the current content on the receiver from the local player's position, or 0: a queue
     * when castStreams has items, else the single streamUrl, else an error. The cast state
     * listener is then removed so later state changes do not load again, and the host is told the
     * load ran.
     */
    private void loadChromecastMedia() {
        OttLog.error("loadChromeCast", "loadChromeCast");
        // A blank castContentId falls back to the stream id.
        castContentId = castContentId.trim().length() > 0 ? castContentId : streamId;
        long defaultPosition = 0L;
        if (castStreams != null && castStreams.size() > 0) {
            long playPosition = player != null && player.getCurrentPosition() > 0L ? player.getCurrentPosition() : defaultPosition;
            CastMediaHelper.loadRemoteQueue(castManager.getSessionManager().getCurrentCastSession(), castStreams, backgroundImageUrl, playPosition, title, subtitle,
                    castStartIndex, castStreamType, castContentKey, contentData, castContentId, castTargetPath, contentCode);
            showOverlayIfAny();
        } else {
            if (streamUrl != null && streamUrl.length() > 0) {
                long playPosition = player != null && player.getCurrentPosition() > 0L ? player.getCurrentPosition() : defaultPosition;
                CastMediaHelper.loadRemoteMedia(castManager.getSessionManager().getCurrentCastSession(), streamUrl, backgroundImageUrl, playPosition, title, subtitle,
                        castStreamType, castContentKey, contentData, castContentId, castTargetPath, contentCode);
                showOverlayIfAny();
            } else {
                showError(true, "Unable to play");
            }
        }
        castManager.removeCastStateListener(castStateListener);
        if (playerHost != null) {
            playerHost.onCastLoaded();
        }
    }

    private void setNextVideoVisible(boolean isShown) {
        if (nextVideoLayout != null) {
            nextVideoLayout.setVisibility(isShown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Same content already on the receiver (ids equal ignoring case) and cast not marked stopped:
     * reload only for a replay, from 0. Otherwise polling starts and the queue or single URL
     * loads, unless a poll was pending after the payment or active-screens screens, which sends
     * one POLL instead.
     */
    final void loadCastFromStart(Object contentObj, long startPosition, String contentKey) {
        OttLog.error("loadChromeCastFromStart", "loadChromeCastFromStart");
        Logger2.log("loadChromeCastFromStart ", "contentId :" + castContentId);
        Logger2.log("loadChromeCastFromStart", "contentKey :" + contentKey);
        if (castContentId.equalsIgnoreCase(contentKey) && !AppPrefs.getInstance(activity).getBoxedBoolean("chromecast_stopped")) {
            if (replaying) {
                if (streamUrl != null && streamUrl.length() > 0) {
                    startStreamPolling();
                    CastMediaHelper.loadRemoteMedia(castManager.getSessionManager().getCurrentCastSession(), streamUrl, backgroundImageUrl, 0L, title, subtitle,
                            castStreamType, castContentKey, contentObj, contentKey, castTargetPath, contentCode);
                    replaying = false;
                } else {
                    showError(true, "Unable to play");
                }
            }
        } else {
            if (castStreams != null && castStreams.size() > 0) {
                if (resumePollPending) {
                    resumePollPending = false;
                    pollConcurrentStream(ConcurrentStreamStatus.POLL);
                } else {
                    startStreamPolling();
                    CastMediaHelper.loadRemoteQueue(castManager.getSessionManager().getCurrentCastSession(), castStreams, backgroundImageUrl, 1000L * startPosition,
                            title, subtitle, castStartIndex, castStreamType, castContentKey, contentData, castContentId,
                            castTargetPath, contentCode);
                }
            } else {
                if (streamUrl != null && streamUrl.length() > 0) {
                    castContentId = contentKey;
                    startStreamPolling();
                    if (resumePollPending) {
                        resumePollPending = false;
                        pollConcurrentStream(ConcurrentStreamStatus.POLL);
                    } else {
                        CastMediaHelper.loadRemoteMedia(castManager.getSessionManager().getCurrentCastSession(), streamUrl, backgroundImageUrl, startPosition, title,
                                subtitle, castStreamType, castContentKey, contentObj, contentKey, castTargetPath, contentCode);
                    }
                } else {
                    showError(true, "Unable to play");
                }
            }
        }
    }

    /**
     * Decides the record icon: recorded and already ended gives "REC_ALREADY", recorded and still
     * running "REC_PROGRESS" plus a MainActivity flag, recordable "REC_NOT_STARTED", anything else
     * "REC_NOT_SUPPORT". The tag is what the record click checks. Attributes must exist and
     * endTime must parse as a number.
     */
    private void updateRecordButton(PageInfo pageInfo) {
        if (pageInfo.getAttributes().getIsRecorded() != null && !pageInfo.getAttributes().getIsRecorded().equalsIgnoreCase("")) {
            if (pageInfo.getAttributes().getIsRecorded().equalsIgnoreCase("true")) {
                recordIcon.setVisibility(View.GONE);
                isRecorded = true;
                if (TimeFormatter.isBeforeNow(Long.parseLong(pageInfo.getAttributes().getEndTime()))) {
                    recordIcon.setTag("REC_ALREADY");
                    recordIcon.setImageDrawable(getResources().getDrawable(com.evberen.scope.R.drawable.recorded_btn));
                    isRecording = false;
                } else {
                    Objects.requireNonNull(activity);
                    ((MainActivity) activity).recordingInProgress = true;
                    recordIcon.setTag("REC_PROGRESS");
                    recordIcon.setImageDrawable(getResources().getDrawable(com.evberen.scope.R.drawable.rec_sche_btn));
                }
            } else if (pageInfo.getAttributes().getIsRecordingAllowed() != null
                    && pageInfo.getAttributes().getIsRecordingAllowed().equalsIgnoreCase("true")) {
                recordIcon.setVisibility(View.GONE);
                isRecorded = false;
                recordIcon.setTag("REC_NOT_STARTED");
                recordIcon.setImageDrawable(getResources().getDrawable(com.evberen.scope.R.drawable.record_not_started));
            } else {
                recordIcon.setTag("REC_NOT_SUPPORT");
                recordIcon.setVisibility(View.GONE);
            }
        } else {
            recordIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the current window, and the position clamped to at least 0, or the unset time when the
     * window cannot be seeked.
     */
    private void saveWindowPosition() {
        if (player != null) {
            resumeWindow = player.getCurrentWindowIndex();
            resumePosition = player.isCurrentWindowSeekable() ? Math.max(0L, player.getCurrentPosition()) : -9223372036854775807L;
        }
    }

    /**
     * Reopens the path saved as "lastchannel"; a blank or missing path does nothing, and a failed
     * fetch shows the error as a toast.
     */
    private void playLastChannel() {
        String lastChannel = AppPrefs.getInstance(activity).getString("lastchannel");
        if (lastChannel != null && lastChannel.trim().length() > 0) {
            OttSdkBridge.getPageContentByPath(activity, lastChannel, NavigationUtils.getSelectedContentFilter(activity), new OttSdkBridge.ApiStatusListener() {
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    if (activity != null && !activity.isFinishing()) {
                        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    ContentPage page = (ContentPage) result;
                    ((MainActivity) activity).setButtonType(ButtonType.NONE);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("Navigation_From", "Player>LastChannel");
                    ((MainActivity) activity).openContent(page, map);
                }
            });
        }
    }

    /**
     * Asks for the channel after channelId. A card whose first network deep-links opens that app
     * with the card's content code, URL and type, and nothing plays here; any other card opens in
     * MainActivity. channelId follows the card, whose channel ID must be numeric.
     */
    private void playNextChannel(HashMap<String, String> extraData) {
        if (channelId != null) {
            OttSdkBridge.getNextChannel(activity, channelId, "next", Boolean.FALSE, new OttSdkBridge.ApiStatusListener() {
                @Override
                public void onSuccess(Object result) {
                    Card card = (Card) result;
                    channelId = Integer.parseInt(card.getMetadata().getChannelID().getValue());
                    if (card.getmNetworkInfo() != null && card.getmNetworkInfo().size() > 0 && card.getmNetworkInfo().get(0) != null) {
                        Networks networks = NavigationUtils.findNetworkById(((NetworkInfo) card.getmNetworkInfo().get(0)).getNetworkId());
                        if (networks != null && networks.getIsDeepLinking() != null && networks.getIsDeepLinking()) {
                            String contentType;
                            String deeplinkCode;
                            String url;
                            if (((NetworkInfo) card.getmNetworkInfo().get(0)).getDeeplinkInfo() != null) {
                                deeplinkCode = ((NetworkInfo) card.getmNetworkInfo().get(0)).getDeeplinkInfo().getContentCode();
                                url = ((NetworkInfo) card.getmNetworkInfo().get(0)).getDeeplinkInfo().getUrl();
                                contentType = ((NetworkInfo) card.getmNetworkInfo().get(0)).getDeeplinkInfo().getContentType();
                            } else {
                                deeplinkCode = null;
                                url = null;
                                contentType = null;
                            }
                            NavigationUtils.openDeepLinkApp(getContext(), deeplinkCode, url, contentType, networks.getId(),
                                    card.getTarget().getPath());
                            return;
                        }
                    }
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).openContent(card, extraData);
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                }
            });
        }
    }

    /**
     * Stops the live end checks, reports an ended state (playWhenReady true, state 4) to the
     * playback tracker before releasing it, and stops analytics. analyticsTracker becomes null, so
     * later analytics need a new PlayerAnalytics, which onResume and onStart create.
     */
    private void releaseTracking() {
        if (liveEndHandler != null) {
            liveEndHandler.removeCallbacks(liveEndRunnable);
        }
        if (playbackTracker != null) {
            playbackTracker.onPlayerStateChanged(true, 4);
        }
        if (analyticsTracker != null) {
            analyticsTracker.onStop();
        }
        if (playbackTracker != null) {
            playbackTracker.release();
        }
        analyticsTracker = null;
    }

    /**
     * Ends the analytics session and releases the tracker without reporting an ended state; used
     * on ENDED and at the live end.
     */
    private void stopTracker() {
        if (analyticsTracker != null) {
            analyticsTracker.stopSession();
        }
        if (playbackTracker != null) {
            playbackTracker.release();
        }
        analyticsTracker = null;
    }

    /**
     * playWhenReady is stored for the next setupPlayer before anything else; ads are released, the
     * position moved to 0 and the surface cleared before the window is saved and the player
     * released. The selectors and event logger go with it. The server session and time bar are
     * reset even without a player.
     */
    private void releasePlayer() {
        if (player != null) {
            shouldPlayWhenReady = player.getPlayWhenReady();
            pagePath = "";
            pendingStart = false;
            releaseAds();
            player.seekTo(0L);
            player.clearVideoSurface();
            saveWindowPosition();
            player.release();
            player = null;
            trackSelector = null;
            captionSelector = null;
            analyticsListener = null;
        }
        removeActiveSession();
        if (controls != null) {
            controls.resetTimeBar();
        }
        wasPaused = false;
    }

    /**
     * Playback defaults to play-when-ready, child fragments host the cast UI, and the shared
     * cookie store becomes the default handler if it is not already.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        shouldPlayWhenReady = true;
        fragmentManager = getChildFragmentManager();
        mainHandler = new Handler();
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
    }

    /**
     * Forgets the next video and the stream-end event and hides the replay controls.
     */
    public void clearNextVideo() {
        hasStreamEndEvent = false;
        hasNextVideo = false;
        setControlsVisible(false);
    }

    /**
     * Records watched seconds, logs to Crashlytics and reports a reason to the tracker: the
     * cause's message when there is a cause, else the error's message, else "UnknownError". Code
     * 1002 rebuilds the player from playerArgs with no error shown; other errors pick a message,
     * stop the controls and release the player.
     */
    @Override
    public void onPlayerError(PlaybackException error) {
        Logger2.log(TAG, "unknown_error  000 " + error.getMessage());
        long duration = Math.abs((playEndTime = Calendar.getInstance().getTimeInMillis()) - playStartTime);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration);
        analyticsParams.put("value", String.valueOf(seconds));
        if (error.getMessage() != null) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("ExoPlayerFragment > onPlayerError " + error.getMessage());
        }
        if (playbackTracker != null) {
            String reason = error.getCause() != null ? error.getCause().getMessage()
                    : error.getMessage() != null ? error.getMessage() : "UnknownError";
            playbackTracker.onPlayerError(reason);
        }
        if (error.errorCode == 1002) {
            player.release();
            player = null;
            setupPlayer(playerArgs, null);
            return;
        }
        Throwable cause = error.getCause();
        String errorString;
        // Decoder failures pick a message: without codec info, a decoder query failure, a missing
        // secure decoder or a missing decoder (both with the MIME type); with codec info, a failed
        // instantiation.
        if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
            MediaCodecRenderer.DecoderInitializationException decoderException = (MediaCodecRenderer.DecoderInitializationException) cause;
            com.google.android.exoplayer2.mediacodec.MediaCodecInfo codecInfo = decoderException.codecInfo;
            if (codecInfo == null) {
                if (decoderException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                    errorString = getString(com.evberen.scope.R.string.error_querying_decoders);
                } else if (decoderException.secureDecoderRequired) {
                    errorString = getString(com.evberen.scope.R.string.error_no_secure_decoder, decoderException.mimeType);
                } else {
                    errorString = getString(com.evberen.scope.R.string.error_no_decoder, decoderException.mimeType);
                }
            } else {
                errorString = getString(com.evberen.scope.R.string.error_instantiating_decoder, codecInfo);
            }
        } else {
            errorString = null;
        }
        try {
            Throwable sourceCause = error.getCause();
            if (sourceCause != null) {
                if (sourceCause instanceof FileNotFoundException) {
                    errorString = "";
                }
                if (sourceCause.equals("404")) {
                    errorString = "";
                }
            }
        } catch (Exception e) {
            Logger2.log(TAG, "exception occured " + e.getMessage());
            errorString = "Source Exception";
        }
        // With a cause message: offline shows the internet message; messages with "http" or
        // "NullPointerException" show unable-to-connect; others show the decoder message or
        // unknown error. Without one, unknown error.
        if (error.getCause() != null && error.getCause().getMessage() != null) {
            if (activity != null && isAdded()) {
                if (!NetworkUtils.isConnected(activity)) {
                    showError(true, getResources().getString(com.evberen.scope.R.string.unable_to_connect_to_internet));
                    return;
                }
                if (!error.getCause().getMessage().contains("http")
                        && !error.getCause().getMessage().contains("NullPointerException")) {
                    if (errorString != null && errorString.length() > 0) {
                        showError(true, errorString);
                    } else {
                        Logger2.log(TAG, "unknown_error  111 " + error.getMessage());
                        showError(true, getResources().getString(com.evberen.scope.R.string.unknown_error));
                    }
                } else {
                    showError(true, getResources().getString(com.evberen.scope.R.string.unable_to_connect_stream));
                }
            }
        } else if (activity != null && isAdded()) {
            Logger2.log(TAG, "unknown_error  222  " + error.getMessage());
            showError(true, getResources().getString(com.evberen.scope.R.string.unknown_error));
        }
        if (controls != null) {
            controls.stopUpdates();
            controls.resetTimeBar();
            controls.setCastState(false, false);
        }
        saveWindowPosition();
        updateButtons();
        updateErrorState();
        // hasPlayerError makes later discontinuities keep the resume position current.
        hasPlayerError = true;
        // The player is released and dropped after an error. The next setupPlayer call builds a
        // fresh one, and the retry button reuses mediaSource.
        player.release();
        player = null;
        try {
            if (castContainer != null) {
                hideCastContainer();
                castContainer.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * States 4, ended, and 3, ready, carry the work; every state goes to the tracker with the last
     * playWhenReady, and the buttons are updated at the end.
     */
    @Override
    public void onPlaybackStateChanged(int state) {
        Logger2.log("Playerstatechanged", playWhenReadyState + " " + state);
        playbackState = state;
        if (playbackTracker != null) {
            playbackTracker.onPlayerStateChanged(playWhenReadyState, state);
        }
        // On ENDED: send the play event with watched seconds, let the screen sleep, end analytics,
        // then autoplay the next card or show the replay UI.
        if (state == 4) {
            long duration = Math.abs((playEndTime = Calendar.getInstance().getTimeInMillis()) - playStartTime);
            long seconds = TimeUnit.MILLISECONDS.toSeconds(duration);
            analyticsParams.put("value", String.valueOf(seconds));
            NavigationUtils.sendPlaybackEvent((AppCompatActivity) activity, analyticsParams);
            playerView.setKeepScreenOn(false);
            stopTracker();
            recommendationShown = false;
            if (hasNextVideo) {
                AnalyticsTracker.getInstance().logMessage("Auto_Play");
                playNextVideo("Player>AutoPlay");
            } else {
                showPlayEnded();
            }
        }
        if (state == 3) {
            Logger2.log(TAG, "Max dvr time " + player.getDuration());
            AppConstants.defaultFlagObject = Boolean.FALSE;
            long saved = savedPosition;
            // savedPosition moves when it is 0, after a start over, or when the player has passed
            // it: saved 30000 and current 45000 gives 45000, while saved 60000 and current 45000
            // keeps 60000.
            if (saved == 0L || startOverRequested || saved > 0L && saved < player.getCurrentPosition()) {
                savedPosition = player.getCurrentPosition();
                startOverRequested = false;
            }
            Logger2.log(TAG, "isOverlayStartOver " + startOverOverlay);
            // A START_OVER start with the overlay flag runs handleStartOver once, now that the
            // player is ready.
            if (buttonType != null && buttonType == ButtonType.START_OVER && startOverOverlay) {
                startOverOverlay = false;
                handleStartOver();
            }
            if (firstPlay) {
                firstPlay = false;
                OttLog.error("isInitPlay", "++++++" + isLive);
                controls.onPlaybackStarted(isLive);
            }
            watermarkIcon.setVisibility(View.GONE);
            watermarkIcon.setAlpha(0.5F);
            // Captions: the "enableCC" preference turns them on when enableCaptions succeeds; with
            // it off they are turned off only if the user has not switched them on with the icon.
            if (AppPrefs.getInstance(activity).getBoolean("enableCC")) {
                if (captionSelector.enableCaptions(trackSelector)) {
                    captionsEnabled = true;
                    captionsIcon.setImageDrawable(getResources().getDrawable(com.evberen.scope.R.drawable.ic_player_cc_on));
                }
            } else if (!captionsEnabled) {
                captionSelector.disableCaptions();
                captionsEnabled = false;
                captionsIcon.setImageDrawable(activity.getResources().getDrawable(2131231417));
            }
            // Polling starts on each READY state with a session; a pending resume sends one POLL
            // first.
            if (sessionInfo != null) {
                if (resumePollPending) {
                    resumePollPending = false;
                    pollConcurrentStream(ConcurrentStreamStatus.POLL);
                }
                startStreamPolling();
            }
            Objects.requireNonNull(activity);
            // On tab 2 the mini controls show and any docked error views hide.
            if (((MainActivity) activity).getSelectedTab() == 2) {
                if (miniControls != null) {
                    miniControls.setVisibility(View.VISIBLE);
                }
                if (dockErrorText != null && dockErrorText.getVisibility() == View.VISIBLE) {
                    dockErrorText.setVisibility(View.GONE);
                }
                if (closeErrorButton != null && closeErrorButton.getVisibility() == View.VISIBLE) {
                    closeErrorButton.setVisibility(View.GONE);
                }
                if (dockErrorLayout != null && dockErrorLayout.getVisibility() == View.VISIBLE) {
                    dockErrorLayout.setVisibility(View.GONE);
                }
            }
        }
        updateButtons();
    }

    /**
     * Clears the pool and detaches the old adapter before attaching the controller's, so recycled
     * views of the old adapter are not reused.
     */
    public void setRelatedAdapter(GridController controller) {
        recycledViewPool.clear();
        relatedVideosRecycler.setAdapter(null);
        if (relatedVideosRecycler != null) {
            relatedVideosRecycler.setAdapter(controller.getAdapter());
        }
    }

    /**
     * Builds the view and wires every control; the root stays invisible until startPlayback shows
     * it. The instance is retained across configuration changes, and the window focus listener
     * added at the end is removed in onDestroy.
     */
    @Override
    @SuppressLint("CommitTransaction")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        rootView = inflater.inflate(com.evberen.scope.R.layout.exoplayer, container, false);
        setRetainInstance(true);
        playerArgs = new Bundle();
        ((MainActivity) activity).setPausedState(false);
        initPlayerView(rootView);
        controllerRoot = (RelativeLayout) rootView.findViewById(com.evberen.scope.R.id.parent_controller);
        expandedControls = controllerRoot;
        dockErrorText = (TextView) rootView.findViewById(com.evberen.scope.R.id.dock_error_text_view);
        errorText = (TextView) rootView.findViewById(com.evberen.scope.R.id.error_text_view);
        errorSubText = (TextView) rootView.findViewById(com.evberen.scope.R.id.error_text_view_sub);
        errorImage = (ImageView) rootView.findViewById(com.evberen.scope.R.id.player_error_image);
        errorLayout = (LinearLayout) rootView.findViewById(com.evberen.scope.R.id.LLPlayerError);
        connectionLostLayout = (LinearLayout) rootView.findViewById(com.evberen.scope.R.id.connection_lost_error);
        (retryButton = (Button) rootView.findViewById(com.evberen.scope.R.id.error_retry_btn)).setOnClickListener(retryClickListener);
        watermarkIcon = (ImageView) rootView.findViewById(com.evberen.scope.R.id.water_mark);
        firstChildController = (RelativeLayout) rootView.findViewById(com.evberen.scope.R.id.firstchild_controller);
        headerController = (RelativeLayout) rootView.findViewById(com.evberen.scope.R.id.player_header_controller);
        castContainer = (FrameLayout) rootView.findViewById(com.evberen.scope.R.id.chromecast_fragment);
        (mediaRouteButton = (MediaRouteButton) rootView.findViewById(com.evberen.scope.R.id.media_route_button)).setVisibility(View.GONE);
        try {
            // Creates the shared CastContext if possible; any exception is ignored so the view
            // still builds.
            CastContext.getSharedInstance(activity);
        } catch (Exception e) {
        }
        pendingStart = false;
        goLiveNextButton = (TextView) rootView.findViewById(com.evberen.scope.R.id.nextlayout_goliveButton);
        goLiveEndButton = (TextView) rootView.findViewById(com.evberen.scope.R.id.playend_goliveButton);
        nextVideoLayout = (RelativeLayout) rootView.findViewById(com.evberen.scope.R.id.next_video_layout);
        nextVideoImage = (ImageView) rootView.findViewById(com.evberen.scope.R.id.next_video_image);
        nextVideoTitle = (TextView) rootView.findViewById(com.evberen.scope.R.id.next_video_title);
        autoPlayDescription = (TextView) rootView.findViewById(com.evberen.scope.R.id.autoPlayDescription);
        playImage = (ImageView) rootView.findViewById(com.evberen.scope.R.id.playImage);
        autoplayReplayLayout = (LinearLayout) rootView.findViewById(com.evberen.scope.R.id.autoplay_replay);
        nextVideoTimerText = (TextView) rootView.findViewById(com.evberen.scope.R.id.nextvideotimer);
        nextVideoClose = (ImageView) rootView.findViewById(com.evberen.scope.R.id.nextvideo_close);
        nextVideoLayout.setVisibility(View.GONE);
        shareIcon = (ImageView) rootView.findViewById(com.evberen.scope.R.id.player_share_icon);
        (verifyButton = (Button) rootView.findViewById(com.evberen.scope.R.id.verifyButton)).setVisibility(View.GONE);
        tempIcon = (ImageView) rootView.findViewById(com.evberen.scope.R.id.temp);
        captionsIcon = (ImageView) rootView.findViewById(com.evberen.scope.R.id.player_captions_icon);
        recordIcon = (ImageView) rootView.findViewById(com.evberen.scope.R.id.player_record_icon);
        infoIcon = (ImageView) rootView.findViewById(com.evberen.scope.R.id.player_info_icon);
        zoomIcon = (ImageView) rootView.findViewById(com.evberen.scope.R.id.player_zoom);
        (recommendationsIcon = (ImageView) rootView.findViewById(com.evberen.scope.R.id.player_recommendations_icon)).setVisibility(View.GONE);
        miniControls = rootView.findViewById(com.evberen.scope.R.id.mini_controls_container);
        (seekBar = (SeekBar) rootView.findViewById(com.evberen.scope.R.id.seek_bar)).setEnabled(false);
        seekBar.setPadding(0, 0, 0, 0);
        playButton = (ImageView) miniControls.findViewById(com.evberen.scope.R.id.play_button);
        pauseButton = (ImageView) miniControls.findViewById(com.evberen.scope.R.id.pause_button);
        replayIcon = (ImageView) miniControls.findViewById(com.evberen.scope.R.id.replay_button);
        closeButton = (ImageView) miniControls.findViewById(com.evberen.scope.R.id.close_button);
        closeErrorButton = (ImageView) miniControls.findViewById(com.evberen.scope.R.id.close_button_error);
        dockErrorLayout = (LinearLayout) miniControls.findViewById(com.evberen.scope.R.id.dock_error_layout);
        // The audio manager comes from the "audio" system service.
        audioManager = (AudioManager) getContext().getSystemService("audio");
        backButton = (ImageView) rootView.findViewById(com.evberen.scope.R.id.player_back_button);
        headerContentIcon = (ImageView) rootView.findViewById(com.evberen.scope.R.id.player_header_content_icon);
        headerTitle = (TextView) rootView.findViewById(com.evberen.scope.R.id.player_header_title);
        headerSubtitle = (TextView) rootView.findViewById(com.evberen.scope.R.id.player_header_subtitle);
        (recommendationsArrowRight = (ImageView) rootView.findViewById(com.evberen.scope.R.id.player_recommendations_right_arrow)).setVisibility(View.GONE);
        (relatedVideosRecycler = (RecyclerView) rootView.findViewById(com.evberen.scope.R.id.relatedvideosrecyclerview)).setHasFixedSize(false);
        relatedVideosRecycler.setRecycledViewPool(recycledViewPool);
        relatedVideosRecycler.setNestedScrollingEnabled(true);
        // Vertical list (orientation 1), not reversed.
        LinearLayoutManager layoutManager = relatedLayoutManager = new LinearLayoutManager(activity, 1, false);
        relatedVideosRecycler.setLayoutManager(layoutManager);
        (gridController = new GridController(this)).setFilterDuplicates(false);
        (relatedVideosLayout = (LinearLayout) rootView.findViewById(com.evberen.scope.R.id.relatedvideos_layout)).setVisibility(View.GONE);
        recommendationsArrow = (ImageView) rootView.findViewById(com.evberen.scope.R.id.player_recommendations_right_arrow);
        nextVideoText = (TextView) rootView.findViewById(com.evberen.scope.R.id.nextvideotext_id);
        (replayButton = (Button) rootView.findViewById(com.evberen.scope.R.id.player_replay)).setVisibility(View.GONE);
        // PlayerControls gets the controller root and this fragment.
        controls = new PlayerControls(activity, controllerRoot, this);
        titleView = (TextView) rootView.findViewById(com.evberen.scope.R.id.li_title);
        subtitleView = (TextView) rootView.findViewById(com.evberen.scope.R.id.li_subtitle);
        lastChannelButton = (Button) rootView.findViewById(com.evberen.scope.R.id.btn_last_ch);
        startOverButton = (Button) rootView.findViewById(com.evberen.scope.R.id.btn_next_startover);
        nextEpisodeButton = (Button) rootView.findViewById(com.evberen.scope.R.id.btnNextEpisode);
        nextChannelButton = (Button) rootView.findViewById(com.evberen.scope.R.id.btnNextChannel);
        recordIcon.setOnClickListener(clickListener);
        infoIcon.setOnClickListener(clickListener);
        zoomIcon.setOnClickListener(clickListener);
        nextVideoLayout.setOnClickListener(clickListener);
        goLiveNextButton.setOnClickListener(clickListener);
        goLiveEndButton.setOnClickListener(clickListener);
        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the up-next image cancels the countdown and opens the next card, or
                // shows the replay controls when there is none.
                setNextVideoVisible(false);
                cancelNextVideoTimer();
                nextVideoIndex = -1;
                if (activity != null && !activity.isFinishing()) {
                    new ArrayList<>();
                    if (sectionData != null) {
                        List<Card> cards = sectionData.getCards();
                        if (cards != null && sectionData.getCards().size() > 0) {
                            NavigationUtils.openTargetPath(activity, cards.get(0).getTarget().getPath(), "Player>NextVideo");
                            return;
                        }
                    }
                    setControlsVisible(true);
                }
            }
        });
        autoplayReplayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setNextVideoVisible(false);
                cancelNextVideoTimer();
                nextVideoIndex = -1;
                // Replay from the up-next card: on a connected receiver (cast state 4) replay
                // remotely, else locally.
                if (castManager != null && castManager.getCastState() == 4) {
                    replaying = true;
                    startPlayback(contentData, startPositionMs, ButtonType.NONE, null);
                } else {
                    replayContent();
                }
            }
        });
        nextVideoClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the up-next card cancels the countdown and drops the next video so the
                // end of playback does not autoplay it; on a connected receiver the cast player
                // and replay controls come back.
                if (nextVideoTimer != null) {
                    nextVideoTimer.cancel();
                }
                hasNextVideo = false;
                hideNextVideo();
                if (castManager != null && castManager.getCastState() == 4) {
                    showCastPlayer();
                    setControlsVisible(true);
                }
            }
        });
        captionsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logEvent(AnalyticsEvents.playerCaptions);
                // The captions icon toggles through captionSelector once a track selector exists;
                // turning on sticks only when enableCaptions succeeds.
                if (trackSelector != null) {
                    if (captionsEnabled) {
                        captionSelector.disableCaptions();
                        captionsEnabled = false;
                        captionsIcon.setImageDrawable(getResources().getDrawable(2131231417));
                    } else if (captionSelector.enableCaptions(trackSelector)) {
                        captionsEnabled = true;
                        captionsIcon.setImageDrawable(getResources().getDrawable(com.evberen.scope.R.drawable.ic_player_cc_on));
                    }
                }
            }
        });
        recommendationsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the related list; toggleControls runs while the list is still hidden,
                // since it returns at once when the list is visible.
                if (relatedVideosLayout != null) {
                    if (relatedVideosLayout.getVisibility() == View.VISIBLE) {
                        relatedVideosLayout.setVisibility(View.GONE);
                        recommendationsArrowRight.setVisibility(View.GONE);
                    } else {
                        toggleControls();
                        relatedVideosLayout.setVisibility(View.VISIBLE);
                        recommendationsArrowRight.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareContent();
            }
        });
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsEvents.getInstance().logEvent(AnalyticsEvents.playerOtp, new HashMap<>());
                NavigationUtils.openScreenWithParam(activity, ScreenType.OTP_VERIFY, AppKeys.NAV_FROM_PLAYER, null, 9);
            }
        });
        if (playButton != null) {
            playButton.setOnClickListener(clickListener);
        }
        if (pauseButton != null) {
            pauseButton.setOnClickListener(clickListener);
        }
        if (replayIcon != null) {
            replayIcon.setOnClickListener(clickListener);
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(clickListener);
        }
        if (closeErrorButton != null) {
            closeErrorButton.setOnClickListener(clickListener);
        } else {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("ExoPlayerFragment > close_button_error - null");
        }
        // Focus loss (-1, -2) marks MainActivity and pauses; gain (1, 2) resumes. Both apply only
        // with no bottom sheet or overlay open and not at the replay state, and in PiP only while
        // PiP is active. Resuming also needs no user pause and a foreground fragment. A duck
        // change (-3) does nothing.
        audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                Logger2.log("Focus", "arrived " + focusChange);
                if (focusChange == -1 || focusChange == -2) {
                    ((MainActivity) activity).setAudioFocusLost(true);
                    if (!((MainActivity) activity).isPipMode()) {
                        if (ActionBottomSheetDialogFragment.getInstance() == null && !((MainActivity) activity).isOverlayOpen()
                                && replayIcon.getVisibility() == View.GONE) {
                            hasAudioFocus = false;
                            if (player != null) {
                                player.setPlayWhenReady(false);
                            }
                            // userPaused is cleared so the matching focus gain may resume
                            // playback.
                            userPaused = false;
                            pauseButton.setVisibility(View.GONE);
                            playButton.setVisibility(View.VISIBLE);
                            replayIcon.setVisibility(View.GONE);
                        }
                    } else if (((MainActivity) activity).isPipActive() && ActionBottomSheetDialogFragment.getInstance() == null
                            && !((MainActivity) activity).isOverlayOpen() && replayIcon.getVisibility() == View.GONE) {
                        hasAudioFocus = false;
                        if (player != null) {
                            player.setPlayWhenReady(false);
                        }
                        userPaused = false;
                        pauseButton.setVisibility(View.GONE);
                        playButton.setVisibility(View.VISIBLE);
                        replayIcon.setVisibility(View.GONE);
                    }
                }
                if (focusChange == 1 || focusChange == 2) {
                    Logger2.log("AudioFocus", "gained with userpause" + userPaused);
                    ((MainActivity) activity).setAudioFocusLost(false);
                    if (!((MainActivity) activity).isPipMode()) {
                        if (ActionBottomSheetDialogFragment.getInstance() == null && !((MainActivity) activity).isOverlayOpen()
                                && replayIcon.getVisibility() == View.GONE) {
                            hasAudioFocus = true;
                            if (player != null && !userPaused && isForeground) {
                                player.setPlayWhenReady(true);
                                pauseButton.setVisibility(View.VISIBLE);
                                playButton.setVisibility(View.GONE);
                                replayIcon.setVisibility(View.GONE);
                            }
                        }
                    } else if (((MainActivity) activity).isPipActive() && ActionBottomSheetDialogFragment.getInstance() == null
                            && !((MainActivity) activity).isOverlayOpen() && replayIcon.getVisibility() == View.GONE) {
                        hasAudioFocus = true;
                        if (player != null && !userPaused && isForeground) {
                            player.setPlayWhenReady(true);
                            pauseButton.setVisibility(View.VISIBLE);
                            playButton.setVisibility(View.GONE);
                            replayIcon.setVisibility(View.GONE);
                        }
                    }
                }
            }
        };
        backButton.setOnClickListener(clickListener);
        if (Build.VERSION.SDK_INT >= 23) {
            relatedVideosRecycler.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                }
            });
        }
        recommendationsArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (relatedVideosLayout.getVisibility() == View.VISIBLE) {
                    relatedVideosLayout.setVisibility(View.GONE);
                }
            }
        });
        // The large replay button follows the same cast rules as the mini replay icon, without
        // touching MainActivity's paused state.
        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (castManager != null && isAdded()) {
                    if (castManager.getCastState() == 4) {
                        replaying = true;
                        startPlayback(contentData, startPositionMs, ButtonType.NONE, null);
                    } else if (castManager.getCastState() == 2 && !((MainActivity) activity).castChooserShown) {
                        ((MainActivity) activity).showCastChooser();
                    } else {
                        setNextVideoVisible(false);
                        cancelNextVideoTimer();
                        replayContent();
                    }
                } else {
                    setNextVideoVisible(false);
                    cancelNextVideoTimer();
                    replayContent();
                }
            }
        });
        controls.setSeekStepListener(this);
        controls.hide();
        // A second tap within 500 ms toggles the resize mode
        controls.setTapListener(new PlayerControls.TapListener() {
            @Override
            public void onTap(int count) {
                updateCastButton();
                // Taps at 0 and 300 ms toggle the mode; a further tap at 700 ms does not, because
                // the first tap's 500 ms reset has already run. Each tap also refreshes the cast
                // button.
                if (tapPending) {
                    if (isDefaultResize) {
                        isDefaultResize = false;
                        zoomIcon.setImageResource(2131231203);
                        playerView.setResizeMode(4);
                        Toast.makeText(getContext(),
                                activity.getResources().getString(com.evberen.scope.R.string.fit_to_screen_exoplyer),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        isDefaultResize = true;
                        zoomIcon.setImageResource(2131231204);
                        playerView.setResizeMode(0);
                        Toast.makeText(getContext(),
                                activity.getResources().getString(com.evberen.scope.R.string.original_exoplayer),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                tapPending = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tapPending = false;
                    }
                }, 500L);
            }
        });
        // Tapping the related list's background hides it and its arrow.
        relatedVideosLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (relatedVideosLayout != null && relatedVideosLayout.getVisibility() == View.VISIBLE) {
                    relatedVideosLayout.setVisibility(View.GONE);
                    recommendationsArrowRight.setVisibility(View.GONE);
                }
            }
        });
        lastChannelButton.setOnClickListener(clickListener);
        startOverButton.setOnClickListener(clickListener);
        nextEpisodeButton.setOnClickListener(clickListener);
        nextChannelButton.setOnClickListener(clickListener);
        // Stays hidden until startPlayback makes it visible.
        rootView.setVisibility(View.INVISIBLE);
        rootView.getViewTreeObserver().addOnWindowFocusChangeListener(windowFocusListener);
        return rootView;
    }

    /**
     * Removes the focus listener added in onCreateView and, after super.onDestroy, ends the stream
     * session on the server.
     */
    @Override
    public void onDestroy() {
        rootView.getViewTreeObserver().removeOnWindowFocusChangeListener(windowFocusListener);
        releaseAds();
        super.onDestroy();
        removeActiveSession();
    }

    public void clearPagePath() {
        pagePath = "";
    }

    /**
     * A recommendation click opens the item through MainActivity with a "<screen>>Recommendations"
     * navigation source, which setupPlayer looks for when deciding on the resume dialog; the list
     * hides afterwards.
     */
    @Override
    public void onItemSelected(Object item, int position, String key, int index) {
        controls.progressView.setVisibility(View.VISIBLE);
        ((MainActivity) activity).setButtonType(ButtonType.NONE);
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        ScreenTracker.Companion screenTracker = ScreenTracker.Companion;
        tracker.trackRecommendationClick(item, screenTracker.getCurrentScreen());
        HashMap<String, String> map = new HashMap<>();
        map.put("Navigation_From", screenTracker.getCurrentScreen() + ">Recommendations");
        map.put("tracking_id", "");
        ((MainActivity) activity).openContent(item, map);
        if (relatedVideosLayout.getVisibility() == View.VISIBLE) {
            relatedVideosLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Checks support only for new track groups: track type 2 is video and 1 audio, and support
     * level 1 means tracks exist but none can be played, each giving a toast.
     */
    @Override
    public void onTracksChanged(Tracks tracks) {
        TrackGroupArray trackGroups = player.getCurrentTrackGroups();
        updateButtons();
        if (trackGroups != lastTrackGroups) {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                if (mappedTrackInfo.getTypeSupport(2) == 1) {
                    showToast(com.evberen.scope.R.string.error_unsupported_video);
                }
                if (mappedTrackInfo.getTypeSupport(1) == 1) {
                    showToast(com.evberen.scope.R.string.error_unsupported_audio);
                }
            }
            lastTrackGroups = trackGroups;
        }
    }

    /**
     * Shows the remote-player fragment, created once with the CastManager controller. It commits
     * now, so the fragment is attached before refreshState runs below; the subtitle is copied from
     * the controls' title when visible.
     */
    public void showCastPlayer() {
        OttLog.error("stateChangedOnCastConnected", "showChromeCast");
        fragmentTransaction = fragmentManager.beginTransaction();
        if (activity != null & isAdded()) {
            fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            if (castFragment == null) {
                castFragment = new CastPlayerFragment();
                castFragment.setCastController(CastManager.getInstance(activity));
            }
            castFragment.setPage(contentData);
            castFragment.setCollapseCallback(this);
            if (!castFragment.isAdded()) {
                castFragment.setFinishAction(new PlaybackCallback() {
                    @Override
                    public void onPlaybackCompleted() {
                        // When the receiver finishes: forget the remote content id, then autoplay
                        // the next card after ending the session, or show the replay controls.
                        castContentId = "";
                        nextVideoIndex = -1;
                        OttLog.error("chromecast", "onPlayBackCompleted : " + hasNextVideo);
                        if (hasNextVideo) {
                            showNextVideo();
                            ((MainActivity) activity).onReplay();
                            setVideoVisible(true);
                            removeActiveSession();
                            playNextVideo("Player>NextVideo");
                        } else {
                            setControlsVisible(true);
                        }
                    }
                });
                fragmentTransaction.replace(com.evberen.scope.R.id.chromecast_fragment, castFragment);
                fragmentTransaction.commitNowAllowingStateLoss();
            }
        }
        castContainer.setVisibility(View.VISIBLE);
        castFragment.refreshState();
        if (controls != null && controls.getTitleView() != null && controls.getTitleView().getVisibility() == View.VISIBLE) {
            castFragment.setSubtitle(controls.getTitleView().getText().toString());
        }
    }

    /**
     * Sends the watched seconds unless playback has ended, since the ENDED handler sends them
     * then.
     */
    public void sendPlaybackDuration() {
        if (player != null && player.getPlaybackState() != 4) {
            long duration = Math.abs((playEndTime = Calendar.getInstance().getTimeInMillis()) - playStartTime);
            long seconds = TimeUnit.MILLISECONDS.toSeconds(duration);
            analyticsParams.put("value", String.valueOf(seconds));
            NavigationUtils.sendPlaybackEvent((AppCompatActivity) activity, analyticsParams);
        }
    }

    public void cancelNextVideoTimer() {
        if (nextVideoTimer != null) {
            nextVideoTimer.cancel();
        }
    }

    /**
     * Up-next shows only with sectionData, outside tab 2 and while the cast container is not gone;
     * otherwise it stays hidden.
     */
    @Override
    public void showNextVideo() {
        OttLog.error(TAG, "called show next video");
        if (nextVideoLayout != null) {
            nextVideoLayout.setVisibility(View.GONE);
            if (sectionData != null) {
                if (activity != null && (((MainActivity) activity).getSelectedTab() == 2 || castContainer.getVisibility() == View.GONE)) {
                    nextVideoLayout.setVisibility(View.GONE);
                } else {
                    nextVideoLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            OttLog.error(TAG, "else case in show next video");
        }
    }

    /**
     * Reapplies an error after a tab change: tab 2 shows the dock* views and hides
     * connection-lost, tab 1 shows connection-lost or the error layout. A lost connection without
     * errorShown is restored on tab 1 only.
     */
    public void restoreErrorState() {
        if (errorShown) {
            if (((MainActivity) activity).getSelectedTab() == 2) {
                if (hasInternetError) {
                    if (connectionLostLayout != null) {
                        connectionLostLayout.setVisibility(View.GONE);
                    }
                }
                if (dockErrorText != null) {
                    dockErrorText.setVisibility(View.VISIBLE);
                    closeErrorButton.setVisibility(View.VISIBLE);
                    dockErrorLayout.setVisibility(View.VISIBLE);
                    errorWarningIcon.setVisibility(View.VISIBLE);
                }
            } else if (((MainActivity) activity).getSelectedTab() == 1) {
                if (hasInternetError) {
                    if (connectionLostLayout != null) {
                        connectionLostLayout.setVisibility(View.VISIBLE);
                    }
                    if (focusButton != null) {
                        focusButton.requestFocus();
                    }
                } else {
                    if (errorLayout != null) {
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (hasInternetError && ((MainActivity) activity).getSelectedTab() == 1) {
            if (hasInternetError) {
                if (connectionLostLayout != null) {
                    connectionLostLayout.setVisibility(View.VISIBLE);
                }
                if (focusButton != null) {
                    focusButton.requestFocus();
                }
            } else {
                if (errorLayout != null) {
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Fetches the page at contentPath with the selected content filter, then plays it from
     * position and returns the page to callback; a failure toasts and returns null. lastPageKey
     * keeps the path for refreshPage.
     */
    public void loadAndPlay(String contentPath, long position, ShowHideListener callback, ButtonType type, HashMap<String, String> extraData) {
        buttonType = type == null ? ButtonType.NONE : type;
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).lastPageKey = contentPath;
        }
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).onCastStateIdle();
            ((MainActivity) activity).hideSystemUi();
        }
        OttSdkBridge.getPageContentByPath(activity, contentPath, NavigationUtils.getSelectedContentFilter(activity), new OttSdkBridge.ApiStatusListener() {
            @Override
            public void onSuccess(Object result) {
                ContentPage page = (ContentPage) result;
                startPlayback(page, position, buttonType, extraData);
                callback.onResult(page);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (activity != null && !activity.isFinishing()) {
                    Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
                }
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Uses the first "section" pane: the recommendations icon shows when its cards are non-empty,
     * the cards feed gridController as quaternary views and the adapter is swapped in.
     * pageDataList must not be null.
     */
    public void updateRelatedSections(List<PageData> pageDataList) {
        if (currentPage != null) {
            int count = pageDataList.size();
            int i = 0;
            Section section;
            while (true) {
                if (i >= count) {
                    section = null;
                    break;
                }
                if (pageDataList.get(i).getPaneType().equalsIgnoreCase("section")) {
                    section = pageDataList.get(i).getSection();
                    break;
                }
                i++;
            }
            if (section != null && section.getSectionData() != null) {
                if (section.getSectionInfo() != null) {
                    sectionName = section.getSectionInfo().getName();
                }
                List<Card> cards = section.getSectionData().getCards();
                if (cards != null && cards.size() > 0) {
                    recommendationsIcon.setVisibility(View.VISIBLE);
                } else {
                    recommendationsIcon.setVisibility(View.GONE);
                }
                gridController.setFilterDuplicates(false);
                Typed3EpoxyController controller = gridController;
                Integer viewType = AppKeys.VIEW_TYPE_QUATERNARY;
                Boolean filter = Boolean.FALSE;
                controller.setData(cards, viewType, filter);
                /*Filter events if exist to remove duplicate*/
                if (cards != null && cards.size() + 1 == gridController.getAdapter().getCopyOfModels().size()) {
                    // When the controller built exactly one more model than there are cards, the
                    // same data is set again.
                    gridController.setData(cards, AppKeys.VIEW_TYPE_QUATERNARY, filter);
                }
                setRelatedAdapter(gridController);
            }
        }
    }

    /**
     * Posted with no delay, so it runs after the current message: shows the ad overlay while an ad
     * plays or overlayVisible is set, and on a connected receiver shows the cast overlay and
     * handles it as a connection. Needs a stream response.
     */
    public void showOverlayIfAny() {
        OttLog.error("showOverLayLayoutIfAny", "showOverLayLayoutIfAny");
        if (streamResponse == null) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (player != null && (player.isPlayingAd() || overlayVisible)) {
                    try {
                        playerView.getOverlayFrameLayout().setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
                if (castManager != null && castManager.getCastState() == 4) {
                    try {
                        if (castFragment != null && castFragment.getOverlayView() != null) {
                            castFragment.getOverlayView().setVisibility(View.VISIBLE);
                        }
                        onCastConnected();
                        mediaRouteButton.setRemoteIndicatorDrawable(getResources()
                                .getDrawable(com.evberen.scope.R.drawable.mr_button_connecting_dark));
                    } catch (Exception e) {
                    }
                }
            }
        }, 0L);
    }

    /**
     * API 23 and lower only, outside tab 0: records wasPaused, pauses, releases tracking and drops
     * the countdown; onStop does this work on newer versions. The fragment always leaves the
     * foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        Logger2.log(TAG, "onPause ");
        if (isAdded() && Util.SDK_INT <= 23 && ((MainActivity) activity).getSelectedTab() > 0) {
            wasPaused = false;
            // wasPaused means paused by choice, so a player at the replay state does not count.
            if (player != null && !player.getPlayWhenReady() && replayIcon.getVisibility() != View.VISIBLE) {
                wasPaused = true;
            }
            isStopped = true;
            togglePlayer(false);
            releaseTracking();
            if (nextVideoTimer != null) {
                nextVideoTimer.cancel();
            }
            nextVideoTimer = null;
        }
        isForeground = false;
    }

    /**
     * End-of-playback UI: replay controls on, player controls reset and hidden, watermark hidden.
     */
    public void showPlayEnded() {
        setControlsVisible(true);
        controls.resetControls();
        controls.hide();
        watermarkIcon.setVisibility(View.GONE);
    }

    @Override
    public void hideNextVideo() {
        if (nextVideoLayout != null && nextVideoLayout.getVisibility() == View.VISIBLE) {
            nextVideoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Counterpart of onPause: on API 23 and lower, or when no player exists, outside tab 0 it
     * resumes unless wasPaused or at replay, rebuilds analytics and restores the up-next card. The
     * host hears of the resume whenever the fragment is added.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger2.log(TAG, "onResume");
        if (isAdded()) {
            if ((Util.SDK_INT <= 23 || player == null) && ((MainActivity) activity).getSelectedTab() > 0) {
                isStopped = false;
                if (wasPaused) {
                    togglePlayer(false);
                } else if (replayIcon.getVisibility() != View.VISIBLE) {
                    togglePlayer(true);
                }
                if (controls != null) {
                    controls.show();
                }
                if (analyticsTracker == null) {
                    analyticsTracker = new PlayerAnalytics(activity);
                }
                attachAnalytics(player, true);
                restoreNextVideo();
            }
            playerHost.onPlayerResumed();
        }
        isForeground = true;
    }

    /**
     * Starts the SDK if needed and asks for the item after sectionPath; "vod" content with "epg"
     * data passes -1 as the last argument, everything else 0. Nothing is requested without a
     * stream response.
     */
    public void loadNextVideo(String sectionPath) {
        if (OttSDK.getInstance() == null) {
            OttSdkBridge.initSdk(activity, null);
        }
        if (OttSDK.getInstance() != null) {
            if (streamResponse != null) {
                if (streamResponse.getAnalyticsInfo() != null && streamResponse.getAnalyticsInfo().getContentType() != null
                        && streamResponse.getAnalyticsInfo().getDataType() != null
                        && streamResponse.getAnalyticsInfo().getContentType().equalsIgnoreCase("vod")
                        && streamResponse.getAnalyticsInfo().getDataType().equalsIgnoreCase("epg")) {
                    OttSdkBridge.getNextVideo(activity, sectionPath, 1, -1, nextVideoCallback);
                } else {
                    OttSdkBridge.getNextVideo(activity, sectionPath, 1, 0, nextVideoCallback);
                }
            }
        }
    }

    /**
     * Resets the player for contentObj: the previous player stops, per-content flags clear, page
     * attributes set up the buttons, and the stream is requested with a StreamCallback that
     * receives the page info, position, stream status and page data.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public void startPlayback(Object contentObj, long position, ButtonType type, HashMap<String, String> extraData) {
        Activity hostActivity = activity;
        if (hostActivity != null && !hostActivity.isFinishing()) {
            resetPlaybackFlags();
            buttonType = type;
            playStartTime = Calendar.getInstance().getTimeInMillis();
            // Orientation 0 locks landscape.
            activity.setRequestedOrientation(0);
            String lastChannel = AppPrefs.getInstance(activity).getString("lastchannel");
            lastChannelButton.setVisibility(View.VISIBLE);
            if (lastChannel == null || lastChannel.trim().length() < 1) {
                lastChannelButton.setVisibility(View.GONE);
            }
            // analyticsParams is replaced, copying extraData when given.
            HashMap<String, String> params = analyticsParams = new HashMap<>();
            if (extraData != null) {
                params.putAll(extraData);
            }
            dataSourceFactory = buildDataSourceFactory(true);
            showAds = CardHelper.videoAdsEnabled;
            // The old player, tracking and polling stop before any state is reset; a null content
            // then shows an error and returns.
            stopPlayer();
            isForeground = true;
            initialized = false;
            if (contentObj == null) {
                showError(true, activity.getResources().getString(com.evberen.scope.R.string.something_went_wrong));
                return;
            }
            bindContentHeader(contentObj);
            if (verifyButton != null) {
                verifyButton.setVisibility(View.GONE);
            }
            showError(false, "");
            contentData = contentObj;
            if (controls != null) {
                controls.reset();
            }
            rootView.setVisibility(View.VISIBLE);
            if (nextVideoLayout != null) {
                nextVideoLayout.setVisibility(View.GONE);
            }
            if (goLiveEndButton != null) {
                goLiveEndButton.setVisibility(View.GONE);
            }
            if (goLiveNextButton != null) {
                goLiveNextButton.setVisibility(View.GONE);
            }
            captionsEnabled = false;
            errorShown = false;
            Content boundContent = null;
            sectionData = null;
            // With streamResponse null, showOverlayIfAny returns early and loadNextVideo requests
            // nothing until a new response arrives.
            streamResponse = null;
            needsMediaSource = true;
            playerActive = true;
            streamId = "";
            pendingStart = false;
            recommendationShown = false;
            hasStreamEndEvent = false;
            hasNextVideo = false;
            goLiveEvent = null;
            endTargetPath = "";
            wasPaused = false;
            nextVideoIndex = -1;
            autoPlayed = false;
            navigating = false;
            nextVideoTimer = null;
            // awaitingCastLoad stays true until the cast state listener loads media.
            awaitingCastLoad = true;
            savedPosition = 0L;
            if (controls != null) {
                controls.setCastState(false, false);
            }
            hasNextVideoEvent = false;
            // START_OVER restarts from 0; other types keep the given position for replays and cast
            // dismissal.
            if (buttonType == ButtonType.START_OVER) {
                startPositionMs = 0L;
            } else {
                startPositionMs = position;
            }
            if (contentObj instanceof ContentPage) {
                // A new Bundle drops the previous content's URL and DRM entries.
                adResponse = (currentPage = (ContentPage) contentObj).getAdUrlResponse();
                playerArgs = new Bundle();
                if (currentPage.getPageInfo().getPath() != null) {
                    pagePath = currentPage.getPageInfo().getPath();
                }
                String contentType = resolveContentType(currentPage);
                analyticsParams.put(AnalyticsTracker.contentTypeKey, contentType);
                ScreenTracker.Companion.setContentType(contentType);
                if (currentPage != null && currentPage.getPageEventInfo() != null && currentPage.getPageEventInfo().size() > 0) {
                    // Scans the page events: a "stream_end" page event becomes the go-live target,
                    // with its button text used when longer than one character; a "stream_end" api
                    // event targeting "next_video" sets hasNextVideoEvent.
                    for (int i = 0; i < currentPage.getPageEventInfo().size(); i++) {
                        if (((PageEventInfo) currentPage.getPageEventInfo().get(i)).getEventCode().equalsIgnoreCase("stream_end")
                                && ((PageEventInfo) currentPage.getPageEventInfo().get(i)).getTargetType().equalsIgnoreCase("page")) {
                            endTargetPath = (goLiveEvent = (PageEventInfo) currentPage.getPageEventInfo().get(i)).getTargetPath();
                            if (goLiveEvent.getTargetParams() != null && goLiveEvent.getTargetParams().getButtonText() != null
                                    && goLiveEvent.getTargetParams().getButtonText().length() > 1) {
                                goLiveNextButton.setText(goLiveEvent.getTargetParams().getButtonText());
                                goLiveEndButton.setText(goLiveEvent.getTargetParams().getButtonText());
                            }
                            hasStreamEndEvent = true;
                        } else if (((PageEventInfo) currentPage.getPageEventInfo().get(i)).getEventCode().equalsIgnoreCase("stream_end")
                                && ((PageEventInfo) currentPage.getPageEventInfo().get(i)).getTargetType().equalsIgnoreCase("api")
                                && ((PageEventInfo) currentPage.getPageEventInfo().get(i)).getTargetPath().equalsIgnoreCase("next_video")) {
                            hasNextVideoEvent = true;
                        }
                    }
                }
                analyticsTracker = new PlayerAnalytics(activity);
                List<PageData> pageData = currentPage.getPageData();
                if (pageData != null) {
                    if (pageData.size() > 0) {
                        boundContent = pageData.get(0).getContent();
                        if (boundContent != null) {
                            backgroundImageUrl = OttSdkBridge.getImagePath(activity, boundContent.getBackgroundImage());
                            // title is the content's title here, replacing the one
                            // bindContentHeader assembled.
                            title = boundContent.getTitle();
                            List<Content.DataRow> dataRowList = boundContent.getDataRows();
                            // channelId comes from a text element with subtype "channelId"; its
                            // data must be numeric.
                            for (int i = 0, dataRowCount = dataRowList.size(); i < dataRowCount; i++) {
                                List<Content.Elements> elements = dataRowList.get(i).getElements();
                                for (int j = 0, elementsCount = elements.size(); j < elementsCount; j++) {
                                    Content.Elements element = elements.get(j);
                                    String elementType = element.getElementType();
                                    if (elementType != null && elementType.equalsIgnoreCase("text")
                                            && element.getElementSubtype().equalsIgnoreCase("channelId")
                                            && element.getData() != null) {
                                        channelId = Integer.parseInt(element.getData());
                                    }
                                }
                            }
                        }
                    }
                    // Row 1 images fill an empty background URL and row 1 text fills an empty
                    // title; a duration marker becomes the subtitle, replacing what
                    // bindContentHeader set: "1h 20m 5s" turns into "1:20:5".
                    if (boundContent != null) {
                        List<Content.DataRow> dataRows = boundContent.getDataRows();
                        if (dataRows != null) {
                            for (int i = 0, count = dataRows.size(); i < count; i++) {
                                Content.DataRow dataRow = dataRows.get(i);
                                List<Content.Elements> elements = dataRow.getElements();
                                if (elements != null) {
                                    for (int ii = 0, elementCount = elements.size(); ii < elementCount; ii++) {
                                        if (dataRow.getRowDataType().equalsIgnoreCase("content")) {
                                            if (dataRow.getRowNumber().intValue() == 1
                                                    && ((Content.Elements) dataRow.getElements().get(ii)).getElementType().equalsIgnoreCase("image")
                                                    && elements.get(ii).getData() != null
                                                    && elements.get(ii).getData().length() > 1) {
                                                try {
                                                    if (backgroundImageUrl == null || backgroundImageUrl.equalsIgnoreCase("")) {
                                                        backgroundImageUrl = OttSdkBridge.getImagePath(activity, elements.get(ii).getData());
                                                    }
                                                } catch (Exception e) {
                                                }
                                            }
                                            if ((boundContent.getTitle() == null || boundContent.getTitle().trim().length() < 1)
                                                    && dataRow.getRowNumber().intValue() == 1
                                                    && elements.get(ii).getElementType().equalsIgnoreCase("text")) {
                                                try {
                                                    if (title == null || title.equalsIgnoreCase("")) {
                                                        title = elements.get(ii).getData();
                                                    }
                                                } catch (Exception ex) {
                                                }
                                            }
                                            if (dataRow.getRowNumber().intValue() == 2
                                                    && elements.get(ii).getElementType().equalsIgnoreCase("text")) {
                                                String contentInfo = elements.get(ii).getData();
                                                if (contentInfo.contains("|")) {
                                                    String[] contentSplit = contentInfo.split("\\|");
                                                    if (contentSplit != null && contentSplit.length > 0) {
                                                        String lastPart = contentSplit[contentSplit.length - 1];
                                                    }
                                                }
                                            } else if (elements.get(ii).getElementType().equalsIgnoreCase("marker")
                                                    && elements.get(ii).getElementSubtype().equalsIgnoreCase("duration")) {
                                                String durationVal = elements.get(ii).getData();
                                                if (durationVal != null) {
                                                    if (durationVal.contains("h")) {
                                                        durationVal = durationVal.replace("h", ":");
                                                    }
                                                    if (durationVal.contains("m")) {
                                                        durationVal = durationVal.replace("m", ":");
                                                    }
                                                    if (durationVal.contains("s")) {
                                                        durationVal = durationVal.replace("s", "");
                                                    }
                                                    if (durationVal.contains(" ")) {
                                                        durationVal = durationVal.replace(" ", "");
                                                    }
                                                    try {
                                                        subtitle = durationVal;
                                                    } catch (Exception ex) {
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                PageInfo pageInfo = currentPage.getPageInfo();
                OttLog.error("contentType", "++++++++++++" + (pageInfo.getAttributes() != null ? pageInfo.getAttributes().getContentType() : null));
                // Live pages show last and next channel; VOD shows next episode for
                // "tvshowepisode" and start over for "movie".
                if (pageInfo.getAttributes() != null && pageInfo.getAttributes().getIsLive() != null
                        && pageInfo.getAttributes().getIsLive()) {
                    isLive = true;
                    lastChannelButton.setVisibility(View.VISIBLE);
                    startOverButton.setVisibility(View.GONE);
                    nextEpisodeButton.setVisibility(View.GONE);
                    nextChannelButton.setVisibility(View.VISIBLE);
                    if (controls != null) {
                        controls.setLive(true);
                    }
                } else {
                    if (controls != null) {
                        controls.setLive(false);
                    }
                    if (pageInfo.getAttributes() != null
                            && pageInfo.getAttributes().getContentType().equalsIgnoreCase("tvshowepisode")) {
                        isEpisode = true;
                    }
                    isLive = false;
                    lastChannelButton.setVisibility(View.GONE);
                    startOverButton.setVisibility(View.GONE);
                    if (isEpisode) {
                        nextEpisodeButton.setVisibility(View.VISIBLE);
                    } else {
                        nextEpisodeButton.setVisibility(View.GONE);
                    }
                    if (pageInfo.getAttributes() != null && pageInfo.getAttributes().getContentType() != null
                            && pageInfo.getAttributes().getContentType().equalsIgnoreCase("movie")) {
                        startOverButton.setVisibility(View.VISIBLE);
                    }
                    nextChannelButton.setVisibility(View.GONE);
                }
                if (pageInfo.getAttributes() != null) {
                    String endTimeStr = pageInfo.getAttributes().getEndTime();
                    // A non-empty endTime must parse as a long; it drives the live end check.
                    if (endTimeStr != null && !endTimeStr.equalsIgnoreCase("")) {
                        setEndTime(Long.parseLong(endTimeStr));
                    }
                    updateRecordButton(pageInfo);
                }
                if (titleView != null) {
                    titleView.setText(title);
                }
                if (subtitleView != null) {
                    subtitleView.setText(subtitle);
                }
                OttLog.debug("subtitle", subtitle + " uu");
                StreamStatus streamStatus = currentPage.getStreamStatus();
                updateShareVisibility();
                setControlsVisible(false);
                setVideoVisible(true);
                StreamCallback streamCallback = new StreamCallback(this, pageInfo, contentObj, position, streamStatus, pageData);
                // The encrypted stream API is used only when the app flag is on and the app config
                // says "true".
                if (AppConstants.encryptStreamFlag && OttSDK.getInstance().getApplicationManager().getAppConfigurations()
                        .getEncryptStreamApi() != null && OttSDK.getInstance().getApplicationManager()
                        .getAppConfigurations().getEncryptStreamApi().equalsIgnoreCase("true")) {
                    OttSdkBridge.getStreamContent(activity, pageInfo.getPath(), pageInfo.getCode(), Boolean.TRUE, streamCallback);
                } else {
                    OttSdkBridge.getStreamContent(activity, pageInfo.getPath(), pageInfo.getCode(), Boolean.FALSE, streamCallback);
                }
            }
            // Half a second later, if MainActivity marked a cast as active, local playback pauses
            // and the mark clears.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger2.log("chromeCast", "" + ((MainActivity) activity).castActive);
                    if (((MainActivity) activity).castActive) {
                        pausePlayerIfPlaying();
                        ((MainActivity) activity).castActive = false;
                    }
                }
            }, 500L);
        }
    }

    /**
     * Counterpart of onStop on API 24 and up, outside tab 0: resume unless wasPaused or at replay,
     * rebuild analytics, sync its playing state after the first play and restore the up-next card.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (isAdded() && Util.SDK_INT > 23 && ((MainActivity) activity).getSelectedTab() > 0) {
            isStopped = false;
            if (wasPaused) {
                togglePlayer(false);
            } else if (replayIcon.getVisibility() == View.GONE) {
                togglePlayer(true);
            }
            if (controls != null) {
                controls.show();
            }
            if (analyticsTracker == null) {
                analyticsTracker = new PlayerAnalytics(activity);
            }
            attachAnalytics(player, true);
            if (analyticsTracker != null && !firstPlay) {
                if (player != null) {
                    analyticsTracker.setPlaying(player.getPlayWhenReady());
                }
            }
            restoreNextVideo();
        }
        isForeground = true;
    }

    /**
     * Runs onPause's logic, which pauses only on API 23 and lower, then shows the cast player.
     */
    public void onCastConnected() {
        OttLog.error("stateChangedOnCastConnected", "stateChangedOnCastConnected");
        onPause();
        showCastPlayer();
    }

    /**
     * On API 24 and up, outside tab 0: records wasPaused, pauses unless at replay, releases
     * tracking and drops the countdown. Then a live last stream saves the page path as
     * "lastchannel"; without a last page or stream the last-channel button hides.
     */
    @Override
    public void onStop() {
        super.onStop();
        Logger2.log(TAG, "onStop ");
        if (isAdded()) {
            if (Util.SDK_INT > 23 && ((MainActivity) activity).getSelectedTab() > 0) {
                wasPaused = false;
                if (player != null && !player.getPlayWhenReady() && replayIcon.getVisibility() != View.VISIBLE) {
                    wasPaused = true;
                }
                isStopped = true;
                if (replayIcon.getVisibility() != View.VISIBLE) {
                    togglePlayer(false);
                }
                releaseTracking();
                if (nextVideoTimer != null) {
                    nextVideoTimer.cancel();
                }
                nextVideoTimer = null;
            }
            if (lastPage != null) {
                if (lastStream != null) {
                    if (lastStream.getAnalyticsInfo().getContentType() != null
                            && lastStream.getAnalyticsInfo().getContentType().equalsIgnoreCase("live")) {
                        AppPrefs.getInstance(activity).putString("lastchannel", lastPage.getPageInfo().getPath());
                    }
                } else {
                    lastChannelButton.setVisibility(View.GONE);
                }
            } else {
                lastChannelButton.setVisibility(View.GONE);
            }
        }
        ((MainActivity) activity).setPausedState(false);
        isForeground = false;
    }

    public void hideCastContainer() {
        if (castContainer != null && castContainer.getVisibility() == View.VISIBLE) {
            castContainer.setVisibility(View.GONE);
        }
    }

    /**
     * With a connected receiver (state 4) the local player is kept and only hidden, the cast
     * listener removed and hasNextVideo set. Otherwise tracking, player and session are released
     * and the views hidden. Polling stops only with no receiver connected, so the session keeps
     * being polled while casting.
     */
    public void stopPlayer() {
        OttLog.error(TAG, "stopPlayer");
        if (castManager != null && castManager.getCastState() == 4) {
            castManager.removeCastStateListener(castStateListener);
            hasNextVideo = true;
            if (playerView != null && playerView.getVideoSurfaceView() != null) {
                playerView.getVideoSurfaceView().setVisibility(View.INVISIBLE);
                playerView.setVisibility(View.INVISIBLE);
            }
        } else {
            playerActive = false;
            if (controls != null) {
                controls.stopUpdates();
                controls.resetTimeBar();
            }
            if (castControlsFragment != null) {
                castControlsFragment.stopPlayback();
            }
            releaseTracking();
            releasePlayer();
            if (rootView != null) {
                rootView.setVisibility(View.INVISIBLE);
            }
            if (playerView != null && playerView.getVideoSurfaceView() != null) {
                playerView.getVideoSurfaceView().setVisibility(View.INVISIBLE);
                playerView.setVisibility(View.INVISIBLE);
            }
            hasNextVideo = false;
            hasStreamEndEvent = false;
        }
        if (liveEndHandler != null) {
            liveEndHandler.removeCallbacks(liveEndRunnable);
        }
        if (castManager == null || castManager.getCastState() != 4) {
            if (pollHandler != null) {
                pollHandler.removeCallbacks(pollRunnable);
            }
        }
        isForeground = false;
    }

    /**
     * Swaps between the controller's progress view and the loader, and moves a shown error layout
     * off while remembering it in errorShown with the warning icon visible.
     */
    public void resetErrorUi() {
        if (controls != null) {
            controls.hide();
            errorWarningIcon.setVisibility(View.GONE);
        }
        if (controls.progressView.getVisibility() == View.VISIBLE) {
            controls.progressView.setVisibility(View.GONE);
            loader.setVisibility(View.VISIBLE);
        } else if (loader.getVisibility() == View.VISIBLE && controllerRoot.getVisibility() != View.VISIBLE) {
            controls.progressView.setVisibility(View.VISIBLE);
            loader.setVisibility(View.GONE);
        }
        if (errorLayout != null && errorLayout.getVisibility() == View.VISIBLE) {
            errorShown = true;
            errorLayout.setVisibility(View.GONE);
            errorWarningIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setControllerEnabled(boolean enabled) {
        if (controls != null) {
            controls.setControllerEnabled(enabled);
        }
    }

    /**
     * Hides the controls' overlays, a visible cast overlay and, while an ad plays, the player's ad
     * overlay.
     */
    public void hideOverlays() {
        if (controls != null) {
            controls.hideOverlays();
        }
        if (castFragment != null && castFragment.getOverlayView() != null && castFragment.getOverlayView().getVisibility() == View.VISIBLE) {
            castFragment.getOverlayView().setVisibility(View.INVISIBLE);
        }
        if (player != null && player.isPlayingAd()) {
            playerView.getOverlayFrameLayout().setVisibility(View.GONE);
        }
    }

    public void hideMiniControls() {
        miniControls.setVisibility(View.GONE);
        seekBar.setVisibility(View.GONE);
    }

    /**
     * Does nothing while the related list is open. At the replay state outside tab 2, headerToggle
     * alternates between showing the controls' header and hiding it; otherwise the controls
     * toggle.
     */
    public void toggleControls() {
        if (relatedVideosLayout != null && relatedVideosLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (replayButton.getVisibility() == View.VISIBLE) {
            if (((MainActivity) activity).getSelectedTab() != 2) {
                headerController.setVisibility(View.VISIBLE);
                firstChildController.setVisibility(View.GONE);
                if (controls != null && controls.headerToggle) {
                    controls.headerToggle = false;
                    controls.showHeader();
                } else {
                    controls.headerToggle = true;
                    headerController.setVisibility(View.GONE);
                }
            } else {
                headerController.setVisibility(View.GONE);
            }
            return;
        }
        if (controls != null) {
            controls.toggle();
        }
    }

    /**
     * Only with an analytics tracker and a non-null streamUrl: releases the old PlaybackTracker,
     * sends the start event with the navigation source, attaches a new tracker to exoPlayer and
     * the event logger, and restarts the one-second live end check. updateControls also gives the
     * controls its listener.
     */
    public void attachAnalytics(Player exoPlayer, boolean updateControls) {
        if (analyticsTracker != null) {
            if (streamUrl == null) {
                return;
            }
            if (playbackTracker != null) {
                playbackTracker.release();
            }
            try {
                if (activity != null && activity instanceof MainActivity) {
                    navigationSource = ((MainActivity) activity).navigationFrom;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            analyticsTracker.sendEvent(streamUrl, navigationSource, streamId);
            (playbackTracker = new PlaybackTracker(PlayerAnalytics.getAnalyticsConfig(), exoPlayer)).attachPlayer(exoPlayer);
            if (analyticsListener != null) {
                analyticsListener.setTracker(playbackTracker);
            }
            if (liveEndHandler == null) {
                liveEndHandler = new Handler();
            }
            liveEndHandler.removeCallbacks(liveEndRunnable);
            liveEndHandler.postDelayed(liveEndRunnable, 1000L);
            if (updateControls) {
                if (controls != null) {
                    controls.setTracker(playbackTracker.getEventListener());
                }
            }
        }
    }

    /**
     * Outside tab 0 an existing player plays or pauses as asked, but a connected receiver (state
     * 4) forces a pause. The cast container hides unless a receiver or the cast session is
     * connected.
     */
    public void togglePlayer(boolean play) {
        Logger2.log(TAG, "tooglePlayer " + play);
        if (player != null && isAdded() && ((MainActivity) activity).getSelectedTab() != 0) {
            if (castManager != null && castManager.getCastState() == 4) {
                setPlaybackEnabled(false);
            } else {
                setPlaybackEnabled(play);
            }
        }
        if (castManager == null || castManager.getCastState() != 4) {
            if (castSessionHelper == null || !castSessionHelper.isConnected()) {
                hideCastContainer();
            }
        }
    }

    /**
     * The screen stays on only while play is requested; the tracker gets the new playWhenReady
     * with the last state.
     */
    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Logger2.log("Playwhenready", "" + playWhenReady);
        playWhenReadyState = playWhenReady;
        playerView.setKeepScreenOn(playWhenReady);
        if (playbackTracker != null) {
            playbackTracker.onPlayerStateChanged(playWhenReadyState, playbackState);
        }
    }

    /**
     * Fills the header from the first "content" pane. Row 1 images load as a non-circular rounded
     * drawable into the header icon; row 1 texts join into the title and row 2 texts into the
     * subtitle, each followed by a space, so "Movie" and "One" give "Movie One ".
     */
    public void bindContentHeader(Object contentObj) {
        if (contentObj == null) {
            return;
        }
        if (contentObj instanceof ContentPage) {
            ContentPage page = (ContentPage) contentObj;
            page.getPageInfo().getPath();
            List<PageData> pageData = page.getPageData();
            Content content = new Content();
            for (int i = 0; i < pageData.size(); i++) {
                if (pageData.get(i).getPaneType().equalsIgnoreCase("content")) {
                    content = pageData.get(i).getContent();
                    break;
                }
            }
            if (content != null) {
                titleView.setText(content.getTitle());
                headerContentIcon.setVisibility(View.GONE);
                activity.getResources().getString(com.evberen.scope.R.string.subscribenow);
                List<Content.DataRow> dataRows = content.getDataRows();
                String titleText = "";
                String subtitleText;
                String durationText;
                if (dataRows != null) {
                    subtitleText = "";
                    durationText = "";
                    for (int i = 0; i < content.getDataRows().size(); i++) {
                        Content.DataRow row = (Content.DataRow) content.getDataRows().get(i);
                        if (row.getElements() != null) {
                            for (int j = 0; j < row.getElements().size(); j++) {
                                if (row.getRowDataType().equalsIgnoreCase("content")) {
                                    Content.Elements element = (Content.Elements) row.getElements().get(j);
                                    if (row.getRowNumber().intValue() == 1 && element.getElementType().equalsIgnoreCase("image")) {
                                        if (element.getData() != null && element.getData().length() > 1) {
                                            // Glide loads into a CustomTarget so the bitmap is
                                            // wrapped as a rounded drawable before it reaches the
                                            // icon.
                                            Glide.with(this)
                                                    .asBitmap()
                                                    .load(OttSdkBridge.getImagePath(activity, element.getData()))
                                                    .error(com.evberen.scope.R.drawable.default_img)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(new CustomTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                                    RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory
                                                            .create(PlayerFragment.this.activity.getResources(), bitmap);
                                                    roundedDrawable.setCircular(false);
                                                    PlayerFragment.this.headerContentIcon.setImageDrawable(roundedDrawable);
                                                }

                                                @Override
                                                public void onLoadCleared(Drawable drawable) {
                                                }
                                            });
                                            headerContentIcon.setVisibility(View.VISIBLE);
                                        } else {
                                            headerContentIcon.setVisibility(View.GONE);
                                        }
                                    }
                                    if (row.getRowNumber().intValue() == 1 && element.getElementType().equalsIgnoreCase("text")) {
                                        titleText = titleText + element.getData() + " ";
                                        title = titleText;
                                    }
                                    if (row.getRowNumber().intValue() == 2 && element.getElementType().equalsIgnoreCase("text")) {
                                        subtitleText = subtitleText + element.getData() + " ";
                                        subtitle = subtitleText;
                                    }
                                    if (element.getElementType().equalsIgnoreCase("marker")
                                            && element.getElementSubtype().equalsIgnoreCase("duration")) {
                                        durationText = element.getData();
                                    }
                                    if (element.getElementType().equalsIgnoreCase("description")) {
                                        description = element.getData();
                                    }
                                    // imageUrl ends as the last element's value: its data for an
                                    // image, the background image otherwise.
                                    if (element.getElementType().equalsIgnoreCase("image")) {
                                        imageUrl = element.getData();
                                    } else {
                                        imageUrl = content.getBackgroundImage();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    subtitleText = "";
                    durationText = "";
                }
                // The header title is set only with more than one character.
                if (titleText.length() > 1) {
                    headerTitle.setText(titleText);
                }
                if (subtitleText != null && subtitleText.length() > 1) {
                    // With a duration, the subtitle gets two spaces, the last replaced by an icon
                    // span, then two spaces and the duration.
                    if (durationText != null && durationText.length() > 0) {
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        builder.append(subtitleText).append("  ");
                        builder.setSpan(new ImageSpan(activity, 2131231178), builder.length() - 1, builder.length(), 0);
                        builder.append("  " + durationText);
                        headerSubtitle.setText(builder);
                        headerSubtitle.setVisibility(View.VISIBLE);
                    } else {
                        headerSubtitle.setText(subtitleText);
                        headerSubtitle.setVisibility(View.VISIBLE);
                    }
                }
                OttLog.debug("subtitle", subtitleText);
                subtitleView.setText(subtitleText);
            }
        }
    }

    /**
     * After an ended playback with a next video, the replay controls hide and the up-next card
     * returns; with the replay button visible the countdown is dropped.
     */
    public void restoreNextVideo() {
        if (nextVideoLayout != null && playbackState == 4 && hasNextVideo) {
            if (replayButton != null && replayButton.getVisibility() == View.VISIBLE) {
                nextVideoTimer = null;
            }
            setControlsVisible(false);
            showNextVideo();
        }
    }

    /**
     * Shows the error layout again once and clears errorShown; the warning icon always hides.
     */
    public void restoreError() {
        if (errorShown) {
            errorShown = false;
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }
        if (errorWarningIcon != null) {
            errorWarningIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Back from casting. With the cast container visible, the fragment shown and no cast load
     * pending: return at replay, else end the session, hide the cast UI and resume; tab 1 restarts
     * from startPositionMs, other tabs reopen the content. Otherwise tab 1 still restarts and
     * other tabs only reset path, cast mode and padding.
     */
    public void onDismissChromeCast() {
        FragmentActivity hostActivity = activity;
        if (hostActivity != null && isAdded() && castContainer.getVisibility() == View.VISIBLE && isVisible() && !awaitingCastLoad) {
            if (replayButton != null && replayButton.getVisibility() == View.VISIBLE) {
                return;
            }
            removeActiveSession();
            Log.e("TAG", "onDismissChromeCast if: " + awaitingCastLoad);
            hideCastContainer();
            mediaRouteButton.setRemoteIndicatorDrawable(getResources().getDrawable(2131231633));
            shouldPlayWhenReady = true;
            togglePlayer(true);
            ((MainActivity) activity).setCastMode(false);
            MainActivity mainActivity = (MainActivity) hostActivity;
            if (mainActivity.getSelectedTab() == 1) {
                startPlayback(contentData, startPositionMs, ButtonType.NONE, null);
            } else {
                clearPagePath();
                setVideoVisible(true);
                setPlaybackEnabled(true);
                View container = mainActivity.playerContainerView;
                container.setPadding(0, container.getPaddingTop(), 0, 0);
                mainActivity.openContent(contentData, null);
            }
        } else {
            Log.e("TAG", "onDismissChromeCast else: " + awaitingCastLoad);
            if (hostActivity != null && ((MainActivity) hostActivity).getSelectedTab() == 1) {
                startPlayback(contentData, startPositionMs, ButtonType.NONE, null);
            } else if (hostActivity != null) {
                clearPagePath();
                ((MainActivity) activity).setCastMode(false);
                View container = ((MainActivity) hostActivity).playerContainerView;
                container.setPadding(0, container.getPaddingTop(), 0, 0);
            }
        }
    }

    /**
     * After an error, each discontinuity refreshes the saved resume window and position.
     */
    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        if (hasPlayerError) {
            saveWindowPosition();
        }
    }

    /**
     * Asks whether to start over or resume after a recommendation: position 0 seeks to 0, position
     * 1 to recommendSeekPosition, and either sets the source again keeping that position.
     */
    public void showRecommendationDialog(MediaSource source) {
        HashMap<String, String> extraData = new HashMap<>();
        extraData.put("dialog_key_startover", "startover");
        extraData.put("dialog_key_resume", "resume");
        Objects.requireNonNull(activity);
        NavigationUtils.showAppDialog(activity, DialogType.DIALOG_PLAYER_RECOMMENDATION_STARTOVER_POPUP, extraData, new DialogCallback() {
            @Override
            public void onDialogAction(boolean status, int buttonPos) {
                if (buttonPos == 0) {
                    player.seekTo(0L);
                    player.setMediaSource(source, false);
                } else if (buttonPos == 1) {
                    player.seekTo(recommendSeekPosition);
                    player.setMediaSource(source, false);
                }
            }

            @Override
            public void onOptionSelected(boolean dialogToastEnabled, int code, int pos) {
            }

            @Override
            public void onTextSubmitted(String data) {
            }
        });
    }

    /**
     * Pauses without touching userPaused or audio focus, and only when playing and not at replay.
     */
    public void pauseMiniPlayer() {
        if (player != null) {
            Logger2.log(TAG, "pauseMiniPlayer");
            if (player != null && player.getPlayWhenReady() && replayIcon.getVisibility() == View.GONE) {
                player.setPlayWhenReady(false);
                pauseButton.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                replayIcon.setVisibility(View.GONE);
                Logger2.log(TAG, "pauseMiniPlayer playing");
            }
        }
    }

    /**
     * INVISIBLE keeps the player and its surface in the layout while hidden.
     */
    public void setVideoVisible(boolean visible) {
        if (playerView != null) {
            playerView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            if (playerView.getVideoSurfaceView() != null) {
                playerView.getVideoSurfaceView().setVisibility(!visible ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    /**
     * Pauses through setPlaybackEnabled, so the pause counts as the user's.
     */
    public void pausePlayerIfPlaying() {
        if (player != null && player.getPlayWhenReady()) {
            setPlaybackEnabled(false);
        }
    }

    /**
     * Opens the recording dialog for a page whose isRecorded is "false". A RECORD result updates
     * the icon once the start-record preference is true, clearing it; SUBSCRIBE and UPGRADE check
     * active packages. Any other page shows a toast.
     */
    public void addRecordingSchedule() {
        if (currentPage != null) {
            PageInfo pageInfo = currentPage.getPageInfo();
            currentPageInfo = pageInfo;
            if (pageInfo != null) {
                PageInfo.Attributes attributes = pageInfo.getAttributes();
                if (attributes != null) {
                    String recordStatus = attributes.getIsRecorded();
                    if (recordStatus != null && recordStatus.equalsIgnoreCase("false")) {
                        String path = currentPageInfo.getPath();
                        HashMap<String, String> extraData = new HashMap<>();
                        extraData.put("dialog_template_code", attributes.getRecordingForm());
                        extraData.put("dialog_key_target_path", path);
                        extraData.put("dialog_key_message_title", title);
                        extraData.put(AppConstants.dialogImageUrlPathKey, imageUrl);
                        extraData.put("origin_medium", "Carousel");
                        extraData.put("navigation_fragment", "navigation_player_fragment");
                        NavigationUtils.showBottomDialog(activity, DialogType.DIALOG_PLAYER_BOTTOM_RENDERING, extraData, null, null, new ButtonActionListener() {
                            @Override
                            public void onButtonClick(Button btn, Object card, ButtonType type) {
                                if (type == ButtonType.RECORD) {
                                    OttLog.error("onButtonClicked", "For Record player action");
                                    AppPrefs prefs = AppPrefs.getInstance(activity);
                                    if (prefs.getBoxedBoolean("pref_key_player_start_record")) {
                                        prefs.putBoxedBoolean("pref_key_player_start_record", Boolean.FALSE);
                                        if (TimeFormatter.isBeforeNow(Long.parseLong(currentPageInfo.getAttributes().getEndTime()))) {
                                            recordIcon.setTag("REC_ALREADY");
                                            recordIcon.setImageDrawable(getResources().getDrawable(com.evberen.scope.R.drawable.recorded_btn));
                                            isRecording = false;
                                        } else {
                                            recordIcon.setTag("REC_PROGRESS");
                                            recordIcon.setImageDrawable(getResources().getDrawable(com.evberen.scope.R.drawable.rec_sche_btn));
                                        }
                                    }
                                } else if (type == ButtonType.SUBSCRIBE) {
                                    ((MainActivity) activity).checkActivePackages("", AppKeys.NAV_FROM_PLAYER, 10);
                                } else if (type == ButtonType.UPGRADE) {
                                    ((MainActivity) activity).checkActivePackages(AppKeys.PAYMENT_UPGRADE_PLAN, AppKeys.NAV_FROM_PLAYER, 10);
                                }
                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
                        return;
                    }
                }
            }
            Toast.makeText(activity, "Something went wrong!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resumes without asking for audio focus and shows the pause button.
     */
    public void playMiniPlayer() {
        if (player != null) {
            Logger2.log(TAG, "playMiniPlayer");
            if (!(player != null && player.getPlayWhenReady())) {
                player.setPlayWhenReady(true);
                pauseButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                replayIcon.setVisibility(View.GONE);
                Logger2.log(TAG, "pauseMiniPlayer not playing");
            }
        }
    }

    /**
     * Opens sectionData's first card with the navigation source; with none, the guard is released
     * and the replay controls shown.
     */
    public void playNextVideo(String navigationFrom) {
        if (navigating) {
            return;
        }
        navigating = true;
        Activity hostActivity = activity;
        if (hostActivity != null && !hostActivity.isFinishing()) {
            new ArrayList<>();
            if (sectionData != null) {
                List<Card> cards = sectionData.getCards();
                if (cards != null && sectionData.getCards().size() > 0) {
                    NavigationUtils.openTargetPath(activity, cards.get(0).getTarget().getPath(), navigationFrom);
                    return;
                }
            }
            navigating = false;
            setControlsVisible(true);
        }
    }

    /**
     * Creates analytics if missing, and only when casting is enabled and supported sets up the
     * route button, the shared CastContext and the cast state listener.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        if (activity != null) {
            if (analyticsTracker == null) {
                analyticsTracker = new PlayerAnalytics(activity);
            }
            if (CardHelper.castEnabled ? ScreenTracker.Companion.isCastSupported(activity) : false) {
                CastButtonFactory.setUpMediaRouteButton(activity, mediaRouteButton);
                castManager = CastContext.getSharedInstance(activity);
                castStateListener = createCastStateListener();
                castManager.addCastStateListener(castStateListener);
                castManager.getCastOptions();
            }
        }
    }

    /**
     * The host must implement ToolbarHost; the cast throws ClassCastException otherwise.
     */
    @Override
    public void onAttach(Activity hostActivity) {
        super.onAttach(hostActivity);
        playerHost = (ToolbarHost) hostActivity;
    }

    /**
     * Tells the host to close the player and hides an open related list.
     */
    @Override
    public void onCollapseRequested() {
        if (playerHost != null) {
            playerHost.onPlayerClosed();
            if (relatedVideosLayout.getVisibility() == View.VISIBLE) {
                relatedVideosLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Caches the activity; every MainActivity cast in this class assumes the host is one.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    /**
     * Clears the poll key on MainActivity and ends the session on the server; either result
     * cancels pending polls. Nothing happens without a session or an activity.
     */
    public void removeActiveSession() {
        if (sessionInfo != null) {
            if (activity != null) {
                ((MainActivity) activity).setStreamPollKey("");
                OttSDK.getInstance().getUserManager().removedStreamActiveSession(sessionInfo.getStreamPollKey(), new UserManager.UserCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        pollHandler.removeCallbacks(pollRunnable);
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        pollHandler.removeCallbacks(pollRunnable);
                    }

                    @Override
                    public void onFailureList(List<com.evberen.ottsdk.model.Error> errors) {
                    }
                });
            }
        }
    }

    /**
     * Restarts the current content from 0 as START_OVER with a "Player>Replay" source; a known
     * next video is armed again for autoplay.
     */
    public void replayContent() {
        nextVideoTimer = null;
        analyticsTracker = new PlayerAnalytics(activity);
        if (sectionData != null) {
            hasNextVideo = true;
            autoPlayed = false;
        }
        nextVideoIndex = -1;
        AnalyticsTracker.getInstance().logMessage("Replay");
        HashMap<String, String> extraData = new HashMap<>();
        extraData.put("Navigation_From", "Player>Replay");
        startPlayback(contentData, 0L, ButtonType.START_OVER, extraData);
        setControlsVisible(false);
    }

    /**
     * On API 26 and up the request accepts delayed gain, so a delayed grant leaves hasAudioFocus
     * false until audioFocusListener sees the gain. Older versions request music-stream focus.
     * When granted, the mini buttons show pause, or only the replay icon at the replay state.
     */
    public void requestAudioFocus() {
        hasAudioFocus = false;
        int result;
        if (Build.VERSION.SDK_INT >= 26) {
            AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
            AudioFocusRequest request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).setAudioAttributes(attributes)
                    .setAcceptsDelayedFocusGain(true).setOnAudioFocusChangeListener(audioFocusListener, new Handler()).build();
            result = audioManager.requestAudioFocus(request);
        } else {
            result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        Logger2.log("AudioFocus", result + " ");
        if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result) {
            hasAudioFocus = true;
        }
        if (hasAudioFocus) {
            if (replayIcon.getVisibility() == View.GONE) {
                pauseButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                replayIcon.setVisibility(View.GONE);
            } else {
                pauseButton.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                replayIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateErrorState() {
    }

    /**
     * Dialog for an ended session. Position 0 checks active packages: the two in-app gateway keys
     * get the cancel-subscription dialog, other gateways and a failure open payments with a
     * pending poll, no packages opens payments. Position 1 lists active screens with the poll key;
     * position 2 closes the player.
     */
    private void showActiveScreenDialog(HashMap<String, String> extraParams, String upgradeKey, String pollKey) {
        NavigationUtils.showAppDialog(activity, DialogType.PLAYER_ACTIVE_SCREEN_DIALOG, extraParams, new DialogCallback() {
            @Override
            public void onDialogAction(boolean status, int pos) {
                Configs appConfigurations = OttSDK.getInstance().getApplicationManager().getAppConfigurations();
                String rokuUpgradeMessage = appConfigurations.getRokuPaymentUpgradeMessage();
                String amazonUpgradeMessage = appConfigurations.getAmazonPaymentUpgradeMessage();
                if (pos == 0) {
                    OttSDK.getInstance().getPaymentManager()
                            .getActivePackages(new PaymentManager.PaymentCallback<List<ActivePackagesResponse>>() {
                        @Override
                        public void onSuccess(List<ActivePackagesResponse> packages) {
                            int size = packages.size();
                            if (size > 0) {
                                for (int i = 0; i < size; i++) {
                                    if (packages.get(i).getGateway().equalsIgnoreCase(AppKeys.ROKU_IN_APP)) {
                                        if (upgradeKey.equalsIgnoreCase(AppKeys.PAYMENT_UPGRADE_PLAN)) {
                                            showCancelSubscriptionDialog(getString(com.evberen.scope.R.string.gateway_blocked_upgrade_title),
                                                    rokuUpgradeMessage.trim().length() > 0 ? rokuUpgradeMessage
                                                    : getString(com.evberen.scope.R.string.gateway_blocked_upgrade_subtitle_roku));
                                        } else {
                                            showCancelSubscriptionDialog(getString(com.evberen.scope.R.string.gateway_blocked_title),
                                                    getString(com.evberen.scope.R.string.gateway_blocked_subtitle_roku));
                                        }
                                    } else if (packages.get(i).getGateway().equalsIgnoreCase(AppKeys.AMAZON_IN_APP)) {
                                        if (upgradeKey.equalsIgnoreCase(AppKeys.PAYMENT_UPGRADE_PLAN)) {
                                            showCancelSubscriptionDialog(getString(com.evberen.scope.R.string.gateway_blocked_upgrade_title),
                                                    amazonUpgradeMessage.trim().length() > 0 ? amazonUpgradeMessage
                                                    : getString(com.evberen.scope.R.string.gateway_blocked_upgrade_subtitle_amazon));
                                        } else {
                                            showCancelSubscriptionDialog(getString(com.evberen.scope.R.string.gateway_blocked_title),
                                                    getString(com.evberen.scope.R.string.gateway_blocked_subtitle_amazon));
                                        }
                                    } else {
                                        resumePollPending = true;
                                        NavigationUtils.openScreenForResult(activity, ScreenType.PAYMENTS, AppKeys.NAV_FROM_PLAYER, 9, AppKeys.PAYMENT_UPGRADE_PLAN);
                                    }
                                }
                            } else {
                                NavigationUtils.openScreenForResult(activity, ScreenType.PAYMENTS, AppKeys.NAV_FROM_PLAYER, 9, "");
                            }
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            resumePollPending = true;
                            NavigationUtils.openScreenForResult(activity, ScreenType.PAYMENTS, AppKeys.NAV_FROM_PLAYER, 9, "");
                        }
                    });
                } else if (pos == 1) {
                    resumePollPending = true;
                    NavigationUtils.openListScreen(activity, ListType.ACTIVE_SCREEN, null, AppKeys.NAV_FROM_PLAYER, 9, pollKey);
                } else if (pos == 2) {
                    onCollapseRequested();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((MainActivity) activity).watchWhileLayout.close(true);
                        }
                    }, 50L);
                }
            }

            @Override
            public void onOptionSelected(boolean dialogToastEnabled, int code, int pos) {
            }

            @Override
            public void onTextSubmitted(String data) {
            }
        });
    }

    private void showToast(int messageId) {
        showToast(getString(messageId));
    }

    private void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Reloads lastPageKey and rebinds the header, current page, record button and live end time
     * while the stream keeps playing; a failure changes nothing.
     */
    private void refreshPage() {
        Objects.requireNonNull(activity);
        OttSdkBridge.getPageContentByPath(activity, ((MainActivity) activity).lastPageKey, NavigationUtils.getSelectedContentFilter(activity), new OttSdkBridge.ApiStatusListener() {
            @Override
            public void onSuccess(Object result) {
                if (activity != null && isAdded()) {
                    ContentPage page = (ContentPage) result;
                    bindContentHeader(page);
                    currentPageInfo = page.getPageInfo();
                    currentPage = page;
                    updateRecordButton(page.getPageInfo());
                    PageInfo.Attributes attributes = page.getPageInfo().getAttributes();
                    if (attributes != null) {
                        String endTime = attributes.getEndTime();
                        if (endTime != null && !endTime.equalsIgnoreCase("")) {
                            setEndTime(Long.parseLong(endTime));
                        }
                    }
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                isAdded();
            }
        });
    }

    /**
     * A NullPointerException from the analytics call is swallowed so it does not reach the click
     * handler that logged it.
     */
    private void logEvent(String eventKey) {
        try {
            AnalyticsEvents.getInstance().logEvent(eventKey, new HashMap<>());
        } catch (NullPointerException e) {
        }
    }

    private void updateButtons() {
    }

    private void releaseAds() {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
    }

    public void onSeekProcessed() {
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
    }

    @Override
    public void onAudioSessionIdChanged(int reason) {
    }

    public void setEndTime(long endTime) {
        liveEndTime = endTime;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean isLoading) {
    }

    @Override
    public void onEvents(Player exoPlayer, Player.Events events) {
        Player.Listener.super.onEvents(exoPlayer, events);
    }

    @Override
    public void onSectionClick(Object item, int position, View view, int index) {
    }

    public boolean isControlsShowing() {
        return controls.isShowing;
    }

    /**
     * Connected (4) with a stream and a visible fragment: pause, then on the next message show the
     * cast player, stop tracking and load the media. State 2 and visible: resume unless paused or
     * stopped. Connecting (3): pause; panel state 2 or 0 leaves the mini player with cast mode on
     * or off, other states show the cast player.
     */
    public CastStateListener createCastStateListener() {
        return new CastStateListener() {
            @Override
            public void onCastStateChanged(int castState) {
                if (castManager != null && isAdded()) {
                    if (castManager.getCastState() == 4) {
                        if (streamUrl != null && streamUrl.length() > 0 && isVisible()) {
                            togglePlayer(false);
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    onCastConnected();
                                    releaseTracking();
                                    loadChromecastMedia();
                                    awaitingCastLoad = false;
                                    castPlaying = true;
                                }
                            });
                        }
                    } else if (castManager.getCastState() == 2 && isVisible()) {
                        mediaRouteButton.setRemoteIndicatorDrawable(getResources().getDrawable(2131231633));
                        shouldPlayWhenReady = true;
                        if (!wasPaused && !isStopped) {
                            if (replayIcon.getVisibility() != View.VISIBLE) {
                                togglePlayer(true);
                            }
                        } else {
                            togglePlayer(false);
                        }
                    } else if (castManager.getCastState() == 3) {
                        togglePlayer(false);
                        OttLog.error("connecting state", "+++++++++++" + ((MainActivity) activity).watchWhileLayout.state);
                        if (((MainActivity) activity).watchWhileLayout.state == 2) {
                            ((MainActivity) activity).exitMiniPlayer();
                            ((MainActivity) activity).setCastMode(true);
                        } else if (((MainActivity) activity).watchWhileLayout.state == 0) {
                            ((MainActivity) activity).exitMiniPlayer();
                            ((MainActivity) activity).setCastMode(false);
                        } else {
                            onCastConnected();
                            showOverlayIfAny();
                        }
                        mediaRouteButton.setRemoteIndicatorDrawable(getResources()
                                .getDrawable(com.evberen.scope.R.drawable.mr_button_connecting_dark));
                    }
                }
            }
        };
    }

    public Object getContentData() {
        return contentData;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
    }

    public String getPagePath() {
        return pagePath;
    }

    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Player.Listener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean enabled) {
        Player.Listener.super.onSkipSilenceEnabledChanged(enabled);
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        Player.Listener.super.onVideoSizeChanged(videoSize);
    }

    public void hideControllerProgress() {
        controls.progressView.setVisibility(View.GONE);
    }

    @Override
    public DataSource createDataSource() {
        return null;
    }

    @Override
    public void onMetadata(Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        Player.Listener.super.onDeviceInfoChanged(deviceInfo);
    }

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {
        Player.Listener.super.onDeviceVolumeChanged(volume, muted);
    }

    public boolean isLiveContent() {
        return isLive;
    }

    @Override
    public void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
    }

    @Override
    public void onCues(List cues) {
        Player.Listener.super.onCues(cues);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        Player.Listener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onVolumeChanged(float volume) {
        Player.Listener.super.onVolumeChanged(volume);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int state) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(state);
    }

    @Override
    public void onLoadingChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {
        Player.Listener.super.onPlayerErrorChanged(error);
    }

    @Override
    public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onPlaylistMetadataChanged(mediaMetadata);
    }

    public void onStaticMetadataChanged(List metadataList) {
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.Listener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public void onSelectionCleared(Object manifest) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.Listener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {
        Player.Listener.super.onAvailableCommandsChanged(availableCommands);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        Player.Listener.super.onIsLoadingChanged(isLoading);
    }

    // Called by MainActivity as the watch-while panel moves between docked and expanded.

    /** The full-size controller, hidden while the player is docked. */
    public View expandedControls;

    /** Clears the per-content state before another content is opened in this player. */
    public void resetFlags() {
        replaying = false;
        userPaused = false;
        hasPlayerError = false;
        errorShown = false;
    }

    /** Shows the end-of-playback state when the stream has already ended. */
    public void checkEndOfStream() {
        if (player != null && player.getPlaybackState() == Player.STATE_ENDED) {
            showPlayEnded();
        }
    }

    /** The panel is expanded: the mini bar gives way to the full controller. */
    public void onExpanded() {
        hideMiniControls();
        // expandedControls is controllerRoot, assigned in onCreateView.
        if (expandedControls != null) {
            expandedControls.setVisibility(View.VISIBLE);
        }
    }

    /** The panel is docked: the full controls are hidden; MainActivity shows the mini bar. */
    public void onDocked() {
        if (controls != null) {
            controls.hide();
        }
    }

    /** The panel is being dragged: the controls are hidden until it settles. */
    public void onSlideMoving() {
        if (controls != null) {
            controls.hide();
        }
    }

    /** The panel has settled fully open: the controls are shown again. */
    public void onSlideSettled() {
        if (controls != null) {
            controls.show();
        }
    }

    /**
     * Pause callbacks; the userPauseListener field implements them.
     */
    public interface UserPauseListener {
        void onUserPauseChanged(boolean paused);

        boolean onPauseRequested();
    }
}
