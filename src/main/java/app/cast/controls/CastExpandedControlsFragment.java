package app.cast.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.ShareInfo;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.scope.R;

import app.utils.CardHelper;

/**
 * Manages the UI shown while media is cast to a remote device.
 * <p>
 * The fragment displays title/status text, transport controls,
 * seek bar position, and a share button when the current content
 * allows sharing. It listens for remote media client updates
 * to keep the visual state in sync with playback.
 */
public class CastExpandedControlsFragment extends Fragment {

    /** Host activity captured when the fragment is attached. */
    private FragmentActivity activity;

    /** Transport controls wrapper used for Cast-specific UI logic. */
    private UIMediaController castControls;

    /** Top-level content view for the fragment. */
    View rootView;

    /** Primary screen title showing the connected device or media state. */
    private TextView titleView;

    /** Error label shown when Cast playback reports a user-facing failure. */
    TextView errorView;

    /** Spinner displayed while Cast metadata or playback is loading. */
    ProgressBar loadingView;

    /** Text label showing elapsed playback time. */
    TextView currentTimeView;

    /** Text label showing the total playback duration. */
    TextView totalTimeView;

    /** Seek bar used for user-driven playback position changes. */
    SeekBar seekBar;

    /** Cast icon for selecting output device. */
    MediaRouteButton mediaRouteButton;

    /** Dismiss button that collapses the expanded controls. */
    ImageView collapseButton;

    /** Content payload associated with the current media session. */
    private Object content;

    /** Share button shown only when metadata allows sharing. */
    AppCompatImageView shareIcon;

    /** Share metadata cached from the latest content that allows sharing. */
    ShareInfo shareInfo;

    /** Layout containing the seek bar. */
    LinearLayout seekbarLayout;

    /** Parent layout inside the inflated view, exposed through {@link #getParentView()}. */
    private View parentView;

    /** Listener notified when the user taps the collapse control. */
    CollapseCallback collapseListener;

    /** Listener notified when the Cast playback has finished. */
    PlaybackCallback playbackCallback;

    /** Listener for media status transitions and playback health state. */
    private final RemoteMediaClient.Listener castListener = new RemoteListener();

    /** Prevents repeated share events during the debounce window. */
    private boolean shareClickBlocked = false;

    /** Tracks whether the playback-completed callback has already fired. */
    boolean playbackStarted = false;

    /** Runs the delayed status checks; cleared in onDestroy. */
    private final Handler statusHandler = new Handler(Looper.getMainLooper());

    /** Cast session handed in by the host, if any. */
    private CastSession sessionHelper;

    /**
     * Initializes fragment state and touches the current Cast session.
     *
     * @param savedInstanceState restored fragment state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CastContext.getSharedInstance(activity).getSessionManager().getCurrentCastSession();
    }

    /**
     * Retrieves the remote media client of the connected Cast session when available.
     *
     * @return {@link RemoteMediaClient} for a connected Cast session, otherwise {@code null}.
     */
    private RemoteMediaClient getCastSession() {
        // Only a connected session hands out its remote media client. A session handed in by the
        // host is used while it is connected.
        CastSession session = sessionHelper != null && sessionHelper.isConnected() ? sessionHelper
                : CastContext.getSharedInstance(activity).getSessionManager().getCurrentCastSession();
        return session != null && session.isConnected() ? session.getRemoteMediaClient() : null;
    }

    /**
     * Inflates expanded controls and initializes child views.
     *
     * @param inflater inflater used to create fragment layout.
     * @param container optional parent container.
     * @param savedInstanceState restored fragment state.
     * @return root view for this fragment.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The controller is created before initViews because the binding helpers register their
        // views with it.
        castControls = new UIMediaController(activity);
        // The listener is registered before the views are inflated, so an update can arrive before
        // every field it touches is set.
        castControls.setPostRemoteMediaClientListener(castListener);


        rootView = inflater.inflate(R.layout.us_cast_expanded_controls_fragment, container, false);
        parentView = rootView.findViewById(R.id.parentLayout);



        initViews(rootView);
        seekbarLayout = rootView.findViewById(R.id.seekbarLayout);

        return rootView;
    }

    /**
     * Releases media-status listeners and detaches fragment UI bindings.
     */
    @Override
    public void onDestroy() {
        // Unregistering the listener before dispose() stops callbacks from reaching views that are being
        // torn down.
        if (castControls != null) {
            castControls.setPostRemoteMediaClientListener(null);
            castControls.dispose();
        }
        statusHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Hides any visible expanded-control error message.
     */
    public void hideError() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds current media metadata used for share and display decisions.
     *
     * @param content metadata object representing active media item.
     */
    public void setContent(Object content) {
        this.content = content;
        updateShareVisibility();
    }

    /**
     * Completes initial UI preparation: device title, cast button and its indicator.
     *
     * @param savedInstanceState restored fragment state.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        updateDeviceName();
        resetUi();

        // The route button is wired to the Cast framework before its connected-state indicator
        // drawable is replaced.
        CastButtonFactory.setUpMediaRouteButton(activity, mediaRouteButton);
        CastContext.getSharedInstance(activity);

        mediaRouteButton.setRemoteIndicatorDrawable(getResources().getDrawable(R.drawable.mr_ic_media_route_connected_light_18_white));
    }

    /**
     * Captures the hosting activity reference for fragment operations.
     *
     * @param context attached context provided by framework.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    /**
     * Replaces the loading spinner with the given error message.
     *
     * @param message error text to display.
     */
    public void showError(String message) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(message);
        }
    }

    /**
     * Resolves view references and binds all interactive controls.
     */
    private void initViews(View view) {
        mediaRouteButton = view.findViewById(R.id.media_route_button);

        bindTitleAndLoading(view);
        setupSeekBar(view);
        initPlayButton(view);
        setupPrevNext(view);


        collapseButton = view.findViewById(R.id.player_collapse_button);
        collapseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collapseListener != null) {
                    collapseListener.onCollapseRequested();
                }
            }
        });

        shareIcon = view.findViewById(R.id.player_share_icon);
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored for 200 ms after a share, so a double tap starts only one share
                // sheet.
                if (!shareClickBlocked){
                    shareClickBlocked = true;
                    shareContent();
                    // The Handler uses the looper of the thread that builds it, which is the main
                    // thread for a click.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shareClickBlocked = false;
                        }
                    },200);

                }
            }
        });

    }

    private void applyRippleBackground(ImageButton button) {
        int[] attrs = new int[]{R.attr.selectableItemBackgroundBorderless};
        TypedArray ta = activity.getTheme().obtainStyledAttributes(attrs);
        // The value 0 falls back to no background if the theme does not define the attribute.
        int backgroundResId = ta.getResourceId(0, 0);
        ta.recycle();
        button.setBackgroundResource(backgroundResId);
    }

    private void bindTitleAndLoading(View view) {
        ImageView backgroundImage = view.findViewById(R.id.background_imageview);
        titleView = view.findViewById(R.id.player_title);
        loadingView = view.findViewById(R.id.player_loading);
        errorView = view.findViewById(R.id.error_text_view);

        // The value -1 and the placeholder drawable are passed as given; the controller sets the
        // background image.
        castControls.bindImageViewToImageOfCurrentItem(backgroundImage, -1, R.drawable.us_transparent_democast);

        titleView.setText(getResources().getString(R.string.cast_expanded_controller_loading));
        errorView.setVisibility(View.GONE);
    }

    private void setupSeekBar(View view) {
        currentTimeView = view.findViewById(R.id.current);
        totalTimeView = view.findViewById(R.id.total);
        seekBar = view.findViewById(R.id.seekbar);

        // These calls hand the time labels and seek bar to the controller, which updates them
        // during playback.
        castControls.bindTextViewToStreamPosition(currentTimeView, true);
        castControls.bindTextViewToStreamDuration(totalTimeView);
        castControls.bindSeekBar(seekBar);
    }
    private void initPlayButton(View view) {
        setupPlayButton(view.findViewById(R.id.play_yupp), castControls);
    }

    private void setupPlayButton(ImageButton playButton, UIMediaController castControls) {
        applyRippleBackground(playButton);

        Drawable pause = getResources().getDrawable(R.drawable.ic_player_pause);
        Drawable play = getResources().getDrawable(R.drawable.ic_player_play);
        playButton.setImageDrawable(play);
        castControls.bindImageViewToPlayPauseToggle(playButton, play, pause, null, null, false);
        // The play button starts out hidden, and the controller is told to use INVISIBLE rather
        // than GONE, so the layout keeps its place.
        playButton.setVisibility(View.INVISIBLE);
        castControls.bindViewVisibilityToMediaSession(playButton, View.INVISIBLE);
    }

    private void setupPrevNext(View view) {
        ImageButton prevButton = view.findViewById(R.id.prev);
        ImageButton nextButton = view.findViewById(R.id.next_yupp);

        // Next and previous buttons are only given to the controller with INVISIBLE as their
        // hidden state; they get no listeners here.
        castControls.bindViewToSkipNext(nextButton, View.INVISIBLE);
        castControls.bindViewToSkipPrev(prevButton, View.INVISIBLE);
    }

    private void resetUi() {
    }
    private void shareContent(){
        if (shareInfo != null){
            try{
                String siteUrl = "";
                Configs appConfigurations;
                if (OttSDK.getInstance() != null && (appConfigurations = OttSDK.getInstance().getApplicationManager().getAppConfigurations()) != null && appConfigurations.getSiteURL() != null){
                    siteUrl = appConfigurations.getSiteURL();
                }
                String url = siteUrl.length() > 1 ? siteUrl + (siteUrl.endsWith("/") ? "" : "/") + ((ContentPage)content).getPageInfo().getPath() : "";
                CardHelper.shareText(activity, null, shareInfo.getDescription() + " " + url);

            }catch (NullPointerException nullPointerException){
                nullPointerException.printStackTrace();
            }

        }

    }
    private void updateShareVisibility() {
        // Every branch checks shareIcon because setContent can run before onCreateView has bound
        // the views.
        if (content == null) {
            if (shareIcon != null){ shareIcon.setVisibility(View.GONE);}
        } else {
            if (content instanceof ContentPage){
                // The share info is cached only when sharing is allowed; when it is not, the icon
                // is hidden but a value cached from earlier content is kept.
                if (((ContentPage) content).getShareInfo() != null && ((ContentPage) content).getShareInfo().getIsSharingAllowed()){
                    if (shareIcon != null){ shareIcon.setVisibility(View.VISIBLE);}
                    shareInfo = ((ContentPage) content).getShareInfo();
                } else {
                    if (shareIcon != null){ shareIcon.setVisibility(View.GONE);}
                }
            } else {
                if (shareIcon != null){ shareIcon.setVisibility(View.GONE);}
            }
        }

    }

    private void updateDeviceName() {
        CastSession castSession = CastContext.getSharedInstance(activity).getSessionManager().getCurrentCastSession();
        if (castSession != null) {
            CastDevice castDevice = castSession.getCastDevice();
            if (castDevice != null) {
                String name = castDevice.getFriendlyName();
                if (!TextUtils.isEmpty(name)) {
                    // The null check covers calls made before initViews has run.
                    if (titleView != null) {
                        titleView.setText(activity.getResources()
                                .getString(R.string.cast_casting_to_device, name));
                    }
                    return;
                }
            }
        }

        // This fallback title is used when there is no session, no device, or an empty device
        // name; it assumes titleView is already bound.
        titleView.setText(getResources().getString(R.string.connecting_to_chrome_cast));
    }

    /**
     * Updates the loading, error and seek bar views when the remote media client
     * reports changes, and notifies the playback callback once playback starts.
     */
    private class RemoteListener implements RemoteMediaClient.Listener {

        @Override
        public void onAdBreakStatusUpdated() {

        }

        @Override
        public void onMetadataUpdated() {
            resetUi();
        }

        @Override
        public void onPreloadStatusUpdated() {

        }

        @Override
        public void onQueueStatusUpdated() {
        }

        @Override
        public void onStatusUpdated() {
            // Any earlier error text is cleared on every status update before the new state is
            // checked.
            errorView.setVisibility(View.GONE);
            final RemoteMediaClient remoteMediaClient = getCastSession();

            // Without a connected session there is nothing to read, so the spinner and seek bar
            // keep their previous state.
            if (remoteMediaClient == null) {
                return;
            }

            // The spinner stays up while buffering or while the player state is 1 (idle), and is hidden for every
            // other combination.
            if (remoteMediaClient.isBuffering() || remoteMediaClient.getPlayerState() == 1) {
                loadingView.setVisibility(View.VISIBLE);
            } else {
                loadingView.setVisibility(View.GONE);
            }

            if (remoteMediaClient.getMediaInfo() != null) {
                // The seek bar row shows only while the stream duration is positive and playback has not yet been
                // reported as finished; once the completion callback fires it stays invisible on later
                // updates.
                if (remoteMediaClient.getMediaInfo().getStreamDuration() > 0 && !playbackStarted) {
                    currentTimeView.setVisibility(View.VISIBLE);
                    totalTimeView.setVisibility(View.VISIBLE);
                    seekBar.setVisibility(View.VISIBLE);
                    seekbarLayout.setVisibility(View.VISIBLE);
                } else {
                    currentTimeView.setVisibility(View.INVISIBLE);
                    totalTimeView.setVisibility(View.INVISIBLE);
                    seekBar.setVisibility(View.INVISIBLE);
                    seekbarLayout.setVisibility(View.INVISIBLE);
                }
            }

            // The check runs two seconds after the status update and reads the client's state at
            // that moment, not at the time of the update; the code treats idle reason 4 as a user-facing
            // failure and idle reason 1 with player state 1 as playback finished.
            statusHandler.postDelayed(() -> {
                if (remoteMediaClient.getIdleReason() == 4) {
                    loadingView.setVisibility(View.GONE);
                    CastSession castSession = CastContext.getSharedInstance(activity).getSessionManager().getCurrentCastSession();
                    if (castSession != null) {
                        CastDevice castDevice = castSession.getCastDevice();
                        if (castDevice != null) {
                            String name = castDevice.getFriendlyName();
                            // The error message needs a device name to format, so an empty name
                            // leaves the error label hidden even though the spinner was removed.
                            if (!TextUtils.isEmpty(name)) {
                                OttLog.error("Expanded Controls fragment ", "interrupted : " + remoteMediaClient.getMediaStatus().getIdleReason());
                                errorView.setVisibility(View.VISIBLE);
                                errorView.setText(getResources().getString(R.string.cast_media_error, name));
                                titleView.setVisibility(View.GONE);
                            }
                        }
                    }
                    return;
                } else if (remoteMediaClient.getIdleReason() == 1 &&
                        remoteMediaClient.getPlayerState() == 1) {
                    loadingView.setVisibility(View.GONE);
                    // The playbackStarted flag makes the completion callback fire at most once per
                    // session; it is cleared below only when the next item is loading, so a later session
                    // can fire it again.
                    if (playbackCallback != null && !playbackStarted && !remoteMediaClient.isPlayingAd()) {
                        playbackCallback.onPlaybackCompleted();
                        playbackStarted = true;
                    }
                } else {
                    errorView.setVisibility(View.GONE);
                }

                if (remoteMediaClient.isLoadingNextItem()) {
                    updateDeviceName();
                    playbackStarted = false;
                }
            }, 2000);
        }

        @Override
        public void onSendingRemoteMediaRequest() {
        }
    }

    public View getParentView() {
        return parentView;
    }

    public void setCollapseListener(CollapseCallback collapseListener) {
        this.collapseListener = collapseListener;
    }

    public void setPlaybackCallback(PlaybackCallback playbackCallback) {
        this.playbackCallback = playbackCallback;
    }

    public void setSessionHelper(CastSession sessionHelper) {
        this.sessionHelper = sessionHelper;
    }

    /**
     * Stops what the cast device is playing, if a session is connected.
     */
    public void stopPlayback() {
        RemoteMediaClient remoteMediaClient = getCastSession();
        if (remoteMediaClient != null) {
            remoteMediaClient.stop();
        }
    }

}
