/*
 * Drives an on-screen playback controller for an ExoPlayer Player. It finds its views inside a
 * given root layout and keeps two seek bars in step: one it inflates itself and the host
 * fragment's own bar. Play/pause, ±10 s skip taps, seek-bar drags and the go-live button are
 * turned into player calls. Time labels and both bars are redrawn from the player by a runnable
 * that reposts itself on the root layout. ComponentListener receives player events and view
 * callbacks and sends them into refreshAll and updateProgress. State is shared with the host
 * fragment through its public fields (savedPosition, pendingRecording, awaitingCastLoad, seekBar,
 * loader, dockErrorText).
 */
package app.player;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.util.Util;
import com.evberen.ott.MainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.utils.OrientationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.scope.R;

import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import app.utils.PlayerAnalytics;
import common.Logger2;

import com.google.android.exoplayer2.video.VideoSize;

/**
 * Builds no view hierarchy of its own; it holds references to views in the supplied root layout.
 * Both seek bars run from 0 to 1000, so a progress value maps to a position as duration * progress
 * / 1000.
 */
public class PlayerControlView {

    /**
     * Set by the play button: false once playback resumes after a tap, true when the tap leaves
     * playWhenReady false.
     */
    public boolean casting = false;
    private PlayerFragment host;
    /**
     * Copied once from host.userPauseListener in the constructor; because it is final, a listener
     * the host installs later is not seen here.
     */
    private final PlayerFragment.UserPauseListener playbackControl;
    /**
     * While true, setNavigationVisible forces both skip buttons to GONE, and updateProgress and
     * the drag handlers do not re-show the forward button.
     */
    public boolean locked=false;
    private Activity activity;
    RelativeLayout rootLayout;
    private ComponentListener componentListener=null;
    View prevButton=null,nextButton=null;
    Button playButton =null;
    private TextView durationText=null,positionText=null,subTitleText=null;
    TextView titleText=null;
    SeekBar seekBar=null;
    /**
     * The Formatter appends into this builder; formatTime empties it before each format so the
     * returned string holds only the latest time.
     */
    private StringBuilder formatBuilder=null;
    private Formatter formatter=null;
    Player player;
    private VisibilityListener visibilityListener;
    private Timeline.Window window=null;
    private ControllerClickListener externalClickListener;
    private int shortSkipMs=5000,longSkipMs=15000;
    /**
     * Milliseconds before hideRunnable fires; show() overwrites it with its argument, and a value
     * of zero or less turns auto-hide off in scheduleHide.
     */
    private int hideTimeout=5000;
    /**
     * Last state reported to ComponentListener, starting at 1 (Player.STATE_IDLE); show and
     * hideControls re-show the buffering spinner when it is 2 (buffering).
     */
    private int playbackState=1;
    /**
     * Makes hideControls and hideHeader act once; show() clears it again.
     */
    public boolean controlsHidden;
    private String statusText=null;
    private SeekStepListener stepListener;
    /**
     * Prev is enabled when skipCount > 0 and next when queueSize - 1 > skipCount; e.g. queueSize 3
     * with skipCount 1 enables both, skipCount 2 disables next.
     */
    private int skipCount,queueSize;
    /**
     * Set in onStartTrackingTouch and onProgressChanged, then read in onStopTrackingTouch to
     * decide whether the drag ends in a seek and in listener calls.
     */
    private boolean skipSeek=false;
    private ImageView rewindButton,forwardButton;
    private LinearLayout portContainer,landContainer;
    private LinearLayout bottomLayout,titleLayout; private RelativeLayout playControllerLayout; private RelativeLayout firstChildLayout;
    RelativeLayout headerLayout;
    public ProgressBar loadingBar;
    private TextView errorText;
    private OrientationUtils orientationUtils;
    private SeekBar.OnSeekBarChangeListener seekListener; private SeekBar.OnSeekBarChangeListener extraSeekListener; private boolean updatesStopped = false;
    /**
     * True between start and stop of a drag; during that time updateProgress leaves the position
     * label and bar progress to the user's thumb.
     */
    private boolean dragging; private NextButtonListener progressListener;
    /**
     * Type "P" selects the percentage rule in updateProgress, any other value the seconds-left
     * rule; the constructor overrides these defaults from the app configuration.
     */
    private String nextDisplayType = "S"; private int nextDisplayPercent = 99; private int nextDisplaySeconds = 30;
    /**
     * Calls updateProgress, which removes and reposts this runnable, so at most one tick is
     * pending on the root layout.
     */
    private final Runnable progressUpdater = new Runnable() { @Override public void run(){updateProgress();}};
    private final Runnable hideRunnable = new Runnable() { @Override public void run(){ hideControls();}};
    Button goLiveButton; private boolean nextVisibleWhenIdle = false;
    /**
     * progress (0–1000) and progressMs mirror the last seek-bar change, including programmatic
     * ones; dynamic follows isCurrentWindowDynamic at each state change; atLive picks what a
     * go-live tap does.
     */
    public int progress = 0; public long progressMs = 0; private boolean dynamic=false; public boolean atLive = true;
    /**
     * Wall-clock milliseconds used by seekToLive to work out how far behind the live edge to seek;
     * a negative value makes it seek to 0.
     */
    private long timeShiftStart = 0;

    /**
     * The context is cast to Activity here, and to MainActivity by setPlaying and showBuffering,
     * so it must be a MainActivity.
     */
    public PlayerControlView(final Context context,RelativeLayout rootLayout, PlayerFragment host){
        this.activity = (Activity) context;
        this.rootLayout = rootLayout;
        this.host = host;
        playbackControl = host.userPauseListener;
        window = new Timeline.Window();

        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        componentListener=new ComponentListener();
        firstChildLayout=rootLayout.findViewById(R.id.firstchild_controller);
        headerLayout=rootLayout.findViewById(R.id.player_header_controller);
        durationText = rootLayout.findViewById(R.id.total);
        liveText = rootLayout.findViewById(R.id.goliveText);
        positionText = rootLayout.findViewById(R.id.current);
        loadingBar= rootLayout.findViewById(R.id.player_loading);
        portContainer = rootLayout.findViewById(R.id.portcontainer);
        landContainer = rootLayout.findViewById(R.id.landcontainer);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so it has no layout params yet; attachSeekBar gives it params
        // and places it in the landscape container.
        seekBar =  (SeekBar) inflater.inflate(R.layout.seekbar, null);
        seekBar.setOnSeekBarChangeListener(componentListener);
        // The host's bar shares the same listener, so a drag on either bar goes through the same
        // seek logic.
        host.seekBar.setOnSeekBarChangeListener(componentListener);

        initDurationText();
        initGoLiveButton();
        // A maximum of 1000 matches the /1000 scale used by positionForProgress and
        // progressForPosition.
        seekBar.setMax(1000);
        host.seekBar.setMax(1000);

        playButton = rootLayout.findViewById(R.id.play_yupp);
        playButton.setOnClickListener(componentListener);
        prevButton = rootLayout.findViewById(R.id.prev);
        // Prev and next start hidden; updateNavButtons decides their later state from skipCount
        // and queueSize.
        prevButton.setVisibility(View.INVISIBLE);
        prevButton.setOnClickListener(componentListener);
        nextButton = rootLayout.findViewById(R.id.next_yupp);
        nextButton.setOnClickListener(componentListener);
        nextButton.setVisibility(View.INVISIBLE);
        titleText = rootLayout.findViewById(R.id.player_title);
        subTitleText = rootLayout.findViewById(R.id.player_sub_title);
        errorText = rootLayout.findViewById(R.id.error_text_view);

        orientationUtils = new OrientationUtils((Activity) context);
        bottomLayout=rootLayout.findViewById(R.id.layout_bottom);
        titleLayout=rootLayout.findViewById(R.id.layout_title);
        playControllerLayout=rootLayout.findViewById(R.id.layout_playcontroller);

        Configs configuration = OttSDK.getInstance().getApplicationManager().getAppConfigurations();
        // A missing configuration, a null type, or a negative percentage or seconds value keeps
        // the defaults "S", 99 and 30.
        nextDisplayType = (configuration != null && configuration.getNextVideoDisplayType() != null) ? configuration.getNextVideoDisplayType() : nextDisplayType;
        nextDisplayPercent = (configuration != null && configuration.getNextVideoDisplayPercentage() >= 0) ? configuration.getNextVideoDisplayPercentage() : nextDisplayPercent;
        nextDisplaySeconds = (configuration != null && configuration.getNextVideoDisplaySeconds() >= 0) ? configuration.getNextVideoDisplaySeconds() : nextDisplaySeconds;

        initRewindButton();
        initForwardButton();
    }

    /**
     * seekPending stays true from the first skip tap until updateRunnable runs, so quick taps add
     * to seekTarget instead of restarting from the current position; seekBase keeps the pre-seek
     * position for analytics.
     */
    boolean seekPending = false;
    long seekBase = 0;
    long seekTarget;

    /**
     * Gives the bar fixed match-parent width params and moves it into its container, then lets
     * updateProgress set real values and start the periodic refresh.
     */
    private void attachSeekBar(boolean fullscreen) {
        seekBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A View can have only one parent, so the bar is detached from any earlier container
        // before addView; otherwise addView throws IllegalStateException.
        if (seekBar.getParent() != null) {
            ViewGroup parentRemove = (ViewGroup) seekBar.getParent();
            parentRemove.removeView(seekBar);
        }

        seekBar.setPadding((int) activity.getResources().getDimension(R.dimen.margin_default_6),0,(int) activity.getResources().getDimension(R.dimen.margin_default_6),0);
        // Both bars show a placeholder of 1 until updateProgress, run at the end of this method,
        // sets the real position.
        seekBar.setProgress(1);
        seekBar.invalidate();
        
        host.seekBar.setProgress(1);
        host.seekBar.invalidate();
 
        // The seek bar always goes into the landscape container
        landContainer.setVisibility(View.VISIBLE);
        portContainer.setVisibility(View.INVISIBLE);
        landContainer.addView(seekBar);
        updateProgress();     
   }

    /**
     * Each tap adds 10 s. For example, at position 42 000 three taps within 500 ms give seekTarget
     * 72 000. Each tap posts another updateRunnable, and the first one to run performs the seek.
     */
    private void initForwardButton() {
        forwardButton = rootLayout.findViewById(R.id.forwardImage);
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Animation rotation = AnimationUtils.loadAnimation(OTTApplication.appContext, R.anim.rotate_clockwise_player);
                forwardButton.startAnimation(rotation);
                if(!seekPending){
                     seekPending = true;
                    if(player!=null){
                        seekTarget = player.getCurrentPosition();
                        seekTarget+=10000;
                    }
                }else{
                    seekTarget+=10000;
                }
                handler.postDelayed(updateRunnable,500);
                // For a live (dynamic) window the go-live label is recomputed right away from the
                // current position.
                if(dynamic) updateLiveButton();

            }
        });

    }

    // -9223372036854775807L marks an unset duration
    private long positionForProgress(int progress) {
        long pp = player == null ? -9223372036854775807L : player.getDuration();
        if (pp == -9223372036854775807L) pp = 0;
        return (pp * progress) / 1000;
    }

    /**
     * Example: position 900 000 of 3 600 000 gives 250. Negative positions count as 0, and a zero
     * or unset duration returns 0 instead of dividing by zero. Larger results are clamped to 1000
     * by SeekBar.setProgress.
     */
    private int progressForPosition(long pos) {
        if (pos < 0) pos = 0;
        long pp = player == null ? -9223372036854775807L : player.getDuration();
        if (pp == -9223372036854775807L || pp == 0) return 0;
        return (int) ((pos * 1000) / pp);
    }

    /**
     * The first tap of a burst clamps at 0: position 7 000 gives 0 and 25 000 gives 15 000. Later
     * taps before updateRunnable runs subtract another 10 s each from seekTarget.
     */
    private void initRewindButton() {
        rewindButton = rootLayout.findViewById(R.id.rewindImage);
        rewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Animation rotation = AnimationUtils.loadAnimation(OTTApplication.appContext, R.anim.rotate_anticlockwise_player);
                rewindButton.startAnimation(rotation);
                if (!seekPending) {
                    seekPending = true;
                    if(player!=null){
                        seekTarget = player.getCurrentPosition();
                        if(seekTarget<10000)
                            seekTarget = 0;
                        else seekTarget-=10000;
                    }
                } else {
                    seekTarget -= 10000;
                }
                handler.postDelayed(updateRunnable, 500);
                if (dynamic) updateLiveButton();
            }
        });
    }

    /**
     * From API 11 a disabled view stays visible at 30% alpha so the layout keeps its place; on
     * older APIs it is hidden instead.
     */
    private void setViewEnabled(boolean enabled,View view){
        view.setEnabled(enabled);
        if(Util.SDK_INT>=11){
            view.setAlpha(enabled?1f:0.3f);
            view.setVisibility(View.VISIBLE);
        }
        else {
            view.setVisibility(enabled?View.VISIBLE:View.INVISIBLE);
        }
    }

    /**
     * Resuming sets playWhenReady only when playbackControl.onPauseRequested() returns true.
     * Pausing always applies, and either way the listener learns the user-pause state. The
     * activity menu is hidden while playing and shown while paused.
     */
    private void setPlaying(boolean playing){
        if(playing) {
            ((MainActivity) activity).setMenuVisible(false);
            if(playbackControl.onPauseRequested()){
                player.setPlayWhenReady(true);
            }
            playbackControl.onUserPauseChanged(false);
        }
        else {
            ((MainActivity) activity).setMenuVisible(true);
            player.setPlayWhenReady(playing);
            playbackControl.onUserPauseChanged(true);
        }
    }

    /**
     * Moves both bars at once so the thumb shows the new position without waiting for the next
     * progress tick.
     */
    private void seekToSeekTarget(boolean restoreState){
        if(player != null){
            if(restoreState){
                player.seekTo(seekTarget);
                seekBar.setProgress(progressForPosition(seekTarget));
                host.seekBar.setProgress(progressForPosition(seekTarget));
            } else {
                player.seekTo(seekTarget);
                seekBar.setProgress(progressForPosition(seekTarget));
                host.seekBar.setProgress(progressForPosition(seekTarget));
            }
        }
    }


    /**
     * Rewind is always shown. Forward is shown only when live is true and the window is not
     * dynamic, so live streams allow rewinding only.
     */
    private void updateNextButtons(boolean live) {
        if(live && !dynamic)
            setNavigationVisible(true,true);
        else
            setNavigationVisible(true, false);
    }

    /**
     * Play button first, then prev/next, then progress, which also restarts the periodic tick.
     */
    void refreshAll() {
        updatePlayButton();
        updateNavButtons();
        updateProgress();
    }

    /**
     * Treats position >= duration as the live edge: the label becomes "start over" and atLive
     * becomes true. Any earlier position shows the go-live label and sets atLive to false. Nothing
     * changes for non-dynamic windows except the visibility refresh.
     */
    private void updateLiveButton() {
        if (player != null && dynamic) {
            updateLiveVisibility(true);
            boolean isContained = player.getCurrentPosition()>=player.getDuration();
            if (isContained) {
                goLiveButton.setText(rootLayout.getResources().getString(R.string.startover));
                atLive = true;
            } else {

                updateLiveVisibility(true);
                // The font tags colour a dot in front of the label; Html.fromHtml turns them into
                // styled text for the button.
                String liveHtml = "<font color=#f93822>\u25cf </font> <font color=#ffffff>"+ rootLayout.getResources().getString(R.string.golive)+ "</font>";
                goLiveButton.setText(Html.fromHtml(liveHtml));
                atLive = false;
            }

        }else
            updateLiveVisibility(true);
    }
    /**
     * Uses the Player state numbers: 2 (buffering) shows a spinner, 3 (ready) hides both spinners
     * and shows the play button, and 1 (idle) and 4 (ended) only hide the spinners.
     */
    private void onPlaybackStateChanged(int state) {
        switch (state) {
            case 2:
                showBuffering();
                break;
            case 3:
                loadingBar.setVisibility(View.GONE);
                host.loader.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                prevButton.setVisibility(View.INVISIBLE);
                break;
            case 1:
            case 4:
            case 5:
                loadingBar.setVisibility(View.GONE);
                host.loader.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Decides the next-video button, writes labels and both bars, then reposts itself. Percentage
     * rule: 3 564 000 of 3 600 000 is 99% and reaches a threshold of 99, so the button shows.
     * Seconds rule: 25 s left is under 30, so it shows.
     */
    void updateProgress() {
        Logger2.debug("PlayerControlView","update Progress");
        long duration = player == null ? 0 : player.getDuration();
        long position = player == null ? 0 : player.getCurrentPosition();
        if (player != null && player.isCurrentWindowSeekable()) {
            // Integer division truncates, so 29 999 ms left counts as 29 s.
            long secondsLeft = (duration - position) / 1000;
            if ((nextDisplayType.equalsIgnoreCase("P")
                    && (((double) position / duration) * 100) >= nextDisplayPercent)
                    || (!nextDisplayType.equalsIgnoreCase("P")
                    && secondsLeft < nextDisplaySeconds)) {
                if (progressListener != null) progressListener.showNextButton();
            } else {
                if (progressListener != null) progressListener.hideNextButton();
            }
        }
        durationText.setText(formatTime(duration));
        // Position text and primary progress are skipped while dragging so the user's thumb is not
        // pulled back. The buffered secondary progress is still updated.
        if (!dragging) {
            positionText.setText(formatTime(position));
        }
        if (!dragging) {
            seekBar.setProgress(progressForPosition(position));
            host.seekBar.setProgress(progressForPosition(position));
        }
        long bufferedPosition = player == null ? 0 : player.getBufferedPosition();
        seekBar.setSecondaryProgress(progressForPosition(bufferedPosition));
        host.seekBar.setSecondaryProgress(progressForPosition(bufferedPosition));
        Logger2.verbose("PlayerControlView", "Remove scheduled updates 2");
        // Removing first keeps a single pending tick even when updateProgress is called from many
        // places.
        rootLayout.removeCallbacks(progressUpdater);
        int playbackState = player == null ? 1 : player.getPlaybackState();
        Logger2.verbose("PlayerControlView","playbackState+"+playbackState);
        // No tick is scheduled with no player (treated as 1) or in the idle and ended states, so
        // refreshing stops until another call restarts it.
        if (playbackState != 1 && playbackState != 4) {
            long delayMs;
            if (player.getPlayWhenReady() && playbackState == 3) {
                // While playing and ready, the next tick lands on the next whole second of
                // position. For example, 12 350 ms gives a 650 ms delay, while 12 900 ms gives
                // 100, which is under 200 and becomes 1 100 to avoid two ticks close together.
                delayMs = 1000 - (position % 1000); if (delayMs < 200) {delayMs += 1000;}
            } else {
                delayMs = 1000;
            }
            updatesStopped = false;
            Logger2.debug("PlayerControlView","update Progress action :" +delayMs);
            rootLayout.postDelayed(progressUpdater, delayMs);

            // savedPosition caps how far forward a drag may go. While a cast load is pending and
            // it is ahead, forward stays visible. For a dynamic window it is lowered by 1 000 on
            // each tick. When the player passes it, it moves up to the current position.
            if (host.awaitingCastLoad && host.savedPosition > player.getCurrentPosition()){
                if (!locked) { forwardButton.setVisibility(View.VISIBLE); }
            } else if (!host.awaitingCastLoad && dynamic && host.savedPosition > player.getCurrentPosition()) {
                if (!locked) { forwardButton.setVisibility(View.VISIBLE); }
                host.savedPosition = host.savedPosition-1000;
            } else if ((host.awaitingCastLoad || dynamic) && host.savedPosition < player.getCurrentPosition()) {
                host.savedPosition = player.getCurrentPosition();
            }
        }
    }

    /**
     * With atLive true a tap seeks to the live edge via seekToLive, otherwise to the default
     * position; refreshGoLive then updates the label and atLive for the new position.
     */
    public void initGoLiveButton() {
        goLiveButton = rootLayout.findViewById(R.id.go_live_btn);
        goLiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player != null) {
                    player.getCurrentPosition();
                    if (atLive) {
                        seekToLive();
                    } else {
                        player.seekToDefaultPosition();
                    }
                }
                refreshGoLive();
            }
        });
    }

    private TextView liveText;

    /**
     * When show is true for a dynamic window the duration label is hidden, otherwise it is shown.
     * The show flag is then passed on to decide whether forward is visible.
     */
    public void updateLiveVisibility(boolean show) {

        OttLog.error("PlayerControlView", "goLiveButtonVisibility " + dynamic);
        if (show && dynamic) {
            durationText.setVisibility(View.GONE);
            goLiveButton.setVisibility(View.GONE);
        } else {
            durationText.setVisibility(View.VISIBLE);
            goLiveButton.setVisibility(View.GONE);
        }
        updateNextButtons(show);
    }

    /**
     * Only the header is hidden, with a fade-out. The visibility listener receives the root
     * layout's visibility, not the header's.
     */
    public void hideControls(){
        if(controlsHidden)
            return;
        headerLayout.setVisibility(View.GONE);
        Animation slide_down = AnimationUtils.loadAnimation(activity,
                android.R.anim.fade_out);
        headerLayout.startAnimation(slide_down);
        if(playbackState==2)
            showBuffering();
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(rootLayout.getVisibility());
        }
        if(nextVisibleWhenIdle && (loadingBar.getVisibility() == View.VISIBLE || host.loader.getVisibility() == View.VISIBLE)) nextButton.setVisibility(View.INVISIBLE);
        controlsHidden=true;
    }

    /**
     * Restarts the hide timer on each call, so any interaction pushes auto-hide back by
     * hideTimeout.
     */
    public void scheduleHide(){
        rootLayout.removeCallbacks(hideRunnable);
        if(hideTimeout >0){
            rootLayout.postDelayed(hideRunnable,hideTimeout);
        }
    }

    /**
     * Locking cancels the progress tick and hides the bar, times, live views and skip buttons.
     * Unlocking restores the bar and labels but does not repost the tick; the next updateProgress
     * call, for example through show, restarts it.
     */
    public void setLocked(boolean locked) {
        if (locked) {
            seekBar.setVisibility(View.GONE);
            Logger2.verbose("PlayerControlView", "Remove scheduled updates 1");
            rootLayout.removeCallbacks(progressUpdater);
            durationText.setVisibility(View.GONE);
            positionText.setVisibility(View.GONE);
            liveText.setVisibility(View.GONE);
            goLiveButton.setVisibility(View.GONE);
            this.locked = true;
            setNavigationVisible(false, false);
        } else {
            this.locked = false;
            updateLiveVisibility(false);
            seekBar.setVisibility(View.VISIBLE);
            positionText.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading(){
        if(loadingBar!=null || host.loader != null) {
            loadingBar.setVisibility(View.GONE);
            host.loader.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike hideControls this hides the header with no animation, no buffering check and no
     * listener call.
     */
    public void hideHeader(){
        if(controlsHidden)
            return;
        headerLayout.setVisibility(View.GONE);
        controlsHidden=true;
    }

    /**
     * Cancels the pending tick and marks updates stopped. resetProgress then also clears dynamic
     * and sets atLive back to true.
     */
    public void stopUpdates(){
        if(rootLayout != null) {
            Logger2.verbose("PlayerControlView", "Remove scheduled updates 3");
            rootLayout.removeCallbacks(progressUpdater);
            updatesStopped = true;
        }
        resetProgress();
    }

    /**
     * Zeroes both bars and shows "00:00" for both labels, then puts the go-live button back to its
     * start-over label.
     */
    public void resetProgress() {
        if (seekBar != null) {
            seekBar.setProgress(0);
            seekBar.setSecondaryProgress(0);
            host.seekBar.setProgress(0);
            host.seekBar.setSecondaryProgress(0);
            positionText.setText("00:00"); durationText.setText("00:00");
        }
        atLive = true; dynamic=false;        goLiveButton.setText(rootLayout.getResources().getString(R.string.startover));
    }

    public void seekToDefault() {if(player != null) player.seekToDefaultPosition();
    }

    /**
     * Returns early for the same player so the listener is not added twice; the old player's
     * listener is removed before switching.
     */
    public void setPlayer(Player player){
        if (this.player == player) {return;}
        if (this.player != null) {this.player.removeListener(componentListener);}
        this.player = player;
        if (player != null) {player.addListener(componentListener);}
        refreshAll();
    }


    /**
     * Does nothing while an ad is playing. The timeout is saved as hideTimeout, so a later
     * showControls reuses it. controlsHidden is cleared only after the refresh and the hide
     * scheduling.
     */
    public void show(int timeout){
        if(player != null && player.isPlayingAd()) return;
        firstChildLayout.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.VISIBLE);
        if (nextVisibleWhenIdle && (loadingBar.getVisibility() != View.VISIBLE || host.loader.getVisibility() != View.VISIBLE)) nextButton.setVisibility(View.VISIBLE);
        else nextButton.setVisibility(View.INVISIBLE);
        Animation slide_up = AnimationUtils.loadAnimation(activity,
                android.R.anim.fade_in);

        headerLayout.startAnimation(slide_up);
        if(playbackState==2)
            showBuffering();
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(rootLayout.getVisibility());
        }
        refreshAll();
        hideTimeout=timeout;
        scheduleHide();
        controlsHidden=false;
    }

    /**
     * Only the duration label differs between the two branches: hidden when show is true, visible
     * otherwise.
     */
    public void showLiveText(boolean show){

        OttLog.error("PlayerControlView","showLiveText " + show);
        if (show) {
            liveText.setVisibility(View.GONE); durationText.setVisibility(View.GONE); goLiveButton.setVisibility(View.GONE);
        }else{
            durationText.setVisibility(View.VISIBLE);
            liveText.setVisibility(View.GONE);
            goLiveButton.setVisibility(View.GONE);
        }
    }
    /**
     * The selected tab of MainActivity decides whether the host's loader or this view's loading
     * bar is shown. If the host's dock error text is visible, it is replaced with the loading
     * string.
     */
    public void showBuffering() {
        if(((MainActivity)activity).getSelectedTab() == 2) { loadingBar.setVisibility(View.GONE); host.loader.setVisibility(View.VISIBLE);}
        else { loadingBar.setVisibility(View.VISIBLE); host.loader.setVisibility(View.GONE); if (host.dockErrorText.getVisibility() == View.VISIBLE) {host.dockErrorText.setText(activity.getResources().getString(R.string.loading));}}
        playButton.setVisibility(View.INVISIBLE);
        nextButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Example: if timeShiftStart was 60 000 ms ago, this seeks to duration - 60 000; a negative
     * timeShiftStart seeks to 0.
     */
    public void seekToLive(){
        if(timeShiftStart>=0){
            player.seekTo(player.getDuration()-(System.currentTimeMillis()-timeShiftStart));
        }else{
            player.seekTo(0);
        }
    }

    // Some Utility methods
    public void togglePlayPause() {
        // Acts only while playWhenReady is true, so it pauses; when already paused it does
        // nothing.
        if(player!=null && player.getPlayWhenReady()) {
            setPlaying(!player.getPlayWhenReady());
            updatePlayButton();
        }
    }

    /**
     * Rounds to the nearest second: 3 725 400 ms gives 3 725 s, shown as "1:02:05", and 65 499 ms
     * gives 65 s, shown as "01:05". An unset duration shows "00:00". The builder must be cleared
     * because the Formatter only appends.
     */
    public String formatTime( long ms) {
        long seconds = ((ms == -9223372036854775807L ? 0 : ms) + 500) / 1000;
        long sec = seconds % 60;
        long min = (seconds / 60) % 60;
        long hr = seconds / 3600;
        formatBuilder.setLength(0);
        return hr > 0 ? formatter.format("%d:%02d:%02d", hr, min, sec).toString() :
                formatter.format("%02d:%02d", min, sec).toString();
    }

    public void toggleControls(){if(controlsHidden) showControls();else hideControls();}

    /**
     * Orientation 2 is Configuration.ORIENTATION_LANDSCAPE and is also the fallback. A null player
     * only re-attaches the seek bar; otherwise setPlayer registers the listener before the
     * refresh.
     */
    public void attachPlayer(ExoPlayer player) {
        int orientation = 2;
        orientationUtils.enableAutoRotate();
        try { if (activity != null && activity instanceof Activity) {orientation = activity.getResources().getConfiguration().orientation;}}
        catch(NullPointerException npe){ orientation = 2;}
        if (orientation == 2){  attachSeekBar(true);  }
        else {  attachSeekBar(false); }
        if (player!=null) {
            this.setPlayer(player);
            refreshAll();
        }
    }

    /**
     * Locking overrides both flags, so while locked both skip buttons end up GONE whatever was
     * asked.
     */
    public void setNavigationVisible(boolean prevVisible,boolean nextVisible) {
            if(rewindButton!=null) {
                rewindButton.setVisibility(prevVisible ? View.VISIBLE : View.INVISIBLE);
            }

            if(forwardButton!=null) {
                forwardButton.setVisibility(nextVisible ? View.VISIBLE : View.INVISIBLE);
            }
        if(locked) {forwardButton.setVisibility(View.GONE); rewindButton.setVisibility(View.GONE);}
    }

    /**
     * For a dynamic window it alternates: before the end with atLive true it shows go-live and
     * clears atLive, otherwise it shows start-over and sets atLive. For other windows it only ever
     * switches to go-live.
     */
    public void refreshGoLive() {
        if (player != null && dynamic) {
            updateLiveVisibility(true);
            boolean isContained = player.getCurrentPosition()<player.getDuration();
            if (isContained && atLive) {

                updateLiveVisibility(true);
                String liveHtml = "<font color=#f93822>\u25cf </font> <font color=#ffffff>" + rootLayout.getResources().getString(R.string.golive) + "</font>";
                goLiveButton.setText(Html.fromHtml(liveHtml));
                atLive = false;
            } else {
                goLiveButton.setText(rootLayout.getResources().getString(R.string.startover));
                atLive = true;
            }

        } else {
            updateLiveVisibility(true);
            boolean isContained = player.getCurrentPosition() < player.getDuration();
            if (isContained && atLive) {
                String liveHtml = "<font color=#f93822>\u25cf </font> <font color=#ffffff>" + rootLayout.getResources().getString(R.string.golive) + "</font>";
                goLiveButton.setText(Html.fromHtml(liveHtml));
                atLive = false;

            }
        }
    }

    /**
     * For a dynamic window it shows the go-live label and clears atLive, so the next tap seeks to
     * the default position.
     */
    public void setLiveState(){
        if (player != null && dynamic) {
            updateLiveVisibility(true);
            String liveHtml = "<font color=#f93822>\u25cf </font> <font color=#ffffff>" + rootLayout.getResources().getString(R.string.golive) + "</font>";
            goLiveButton.setText(Html.fromHtml(liveHtml));
            atLive = false;
        }
        else  updateLiveVisibility(true);
    }



    /**
     * With skipCount and queueSize both 0, enableNext is false, so both buttons are set INVISIBLE,
     * overriding the VISIBLE that setViewEnabled applied.
     */
    public void updateNavButtons() {
        boolean enablePrev = skipCount > 0;
        boolean enableNext = (queueSize -1)> skipCount;
        setViewEnabled(enablePrev,prevButton);
        setViewEnabled(enableNext, nextButton);
        if(skipCount==0&&queueSize==0) {
            nextButton.setVisibility(enableNext? View.VISIBLE : View.INVISIBLE);
            prevButton.setVisibility(enablePrev?View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Does nothing while the header is hidden, which is why show() makes the header visible before
     * calling refreshAll.
     */
    public void updatePlayButton() {
        if (!isControllerVisible()) {
            return;
        }
        boolean isPlaying = player != null && player.getPlayWhenReady();
        String contentDescription = rootLayout.getResources().getString(isPlaying ?
                R.string.exo_controls_pause_description : R.string.exo_controls_play_description);
        playButton.setContentDescription(contentDescription);
       playButton.setBackgroundResource(isPlaying ? R.drawable.pauseplay : R.drawable.ic_player_play);

    }

    public void initDurationText(){
        durationText = rootLayout.findViewById(R.id.total);
    }

    public TextView getErrorText(){return errorText;}

    /**
     * Only the header's visibility counts as controller visibility.
     */
    public boolean isControllerVisible(){return headerLayout.getVisibility() == View.VISIBLE;}

    void setStepListener(SeekStepListener listener){
        stepListener = listener;
    }

    public void setExternalClickListener(ControllerClickListener clickListener){
        this.externalClickListener = clickListener;
    }

    void setNextButtonListener(NextButtonListener listener){
        progressListener = listener;
    }

    public void setTimeShiftStart(long timeShiftStart){
        this.timeShiftStart = timeShiftStart;
    }

    public void setVisibilityListener(VisibilityListener visibilityListener){
        this.visibilityListener = visibilityListener;
    }

    /**
     * A null listener is ignored, so the previous listener stays in place.
     */
    public void setSeekListener(SeekBar.OnSeekBarChangeListener listener) {
        if(listener==null) return;
        seekListener = listener;
    }

    View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        ControllerClickListener listener = externalClickListener;
    }};

    /**
     * new Handler() binds to the constructing thread's Looper. The runnable creates a fresh
     * PlayerAnalytics, reports seek start, seeks to seekTarget and reports the seek from seekBase.
     * It then clears seekPending, so the next tap starts from the real position.
     */
    Handler handler=new Handler(); Runnable updateRunnable=new Runnable() { @Override public void run() {
        tracker = new PlayerAnalytics(activity);
        // update seek time
        if (tracker != null && player != null) {tracker.onSeekStart(player.getCurrentPosition()); seekBase = player.getCurrentPosition();}
        seekToSeekTarget(true);
        if (tracker != null && player != null) {tracker.onSeek(player.getCurrentPosition(), seekBase, player.getPlayWhenReady());}
        seekPending = false;
    }};
    PlayerAnalytics tracker;

    /**
     * Reuses the timeout from the last show call, 5 000 ms at first.
     */
    public void showControls() {
        show(hideTimeout);
    }

    public void setFullscreen(boolean fullscreen) {
        attachSeekBar(fullscreen);
    }


    /**
     * Receives the updated skipCount after each next or prev tap.
     */
    public interface SeekStepListener {
        void onStepChanged(int stepDifferenceFromCurrent);
    }

    /**
     * Receives the root layout's visibility value whenever show or hideControls runs.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(int visibility);
    }

    /**
     * Driven by updateProgress on every tick according to the configured percentage or seconds
     * threshold.
     */
    public interface NextButtonListener {
        void showNextButton();
        void hideNextButton();
    }

    public interface ControllerClickListener {
    }

    /**
     * One instance is registered as the player listener, as the seek listener of both bars and as
     * the click listener of play, prev and next, so all of them share the dragging and skipSeek
     * state.
     */
    private final class ComponentListener implements Player.Listener, SeekBar.OnSeekBarChangeListener, View.OnClickListener {

        /**@function 开始滑动进度条*/

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

            // Auto-hide is cancelled during the drag and scheduled again when a seek happens at
            // the end of it.
            rootLayout.removeCallbacks(hideRunnable);
            dragging = true;
            // For a pending recording, a thumb behind the current position hides forward and
            // allows the seek. Otherwise skipSeek follows pendingRecording, which suppresses the
            // outside listeners.
            if(player != null && player.getCurrentPosition() > positionForProgress(seekBar.getProgress())){
                if(host != null && host.pendingRecording){
                    if(!locked) {forwardButton.setVisibility(View.INVISIBLE);}
                    skipSeek=!host.pendingRecording;
                }
            }else{
            skipSeek=(host.pendingRecording);}
            if(!skipSeek) {
                if (seekListener != null) seekListener.onStartTrackingTouch(seekBar);
                if (extraSeekListener != null) extraSeekListener.onStartTrackingTouch(seekBar);
            }
        }

        /**@function 停止拖动进度条*/

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                dragging = false;
                if (player != null && seekBar != null) {
                    if(!skipSeek && (player.getCurrentPosition() > positionForProgress(seekBar.getProgress()))){
                        if(host != null && host.pendingRecording) {
                            if(!locked) {forwardButton.setVisibility(View.INVISIBLE);}
                            skipSeek=!host.pendingRecording;}
                    }else{
                        skipSeek=(host.pendingRecording);
                        // The seek is allowed again when savedPosition is more than 5 s ahead of
                        // the thumb or at least 10 s ahead of the current position.
                        if((host.savedPosition-5000)> positionForProgress(seekBar.getProgress())||(host.savedPosition-10000)>=player.getCurrentPosition()){
                            forwardButton.setVisibility(View.VISIBLE);
                            skipSeek=false;
                        }
                    }
                    if(!skipSeek) {
                        // Seeks to the smaller of savedPosition and the thumb position. For
                        // example, with saved 600 000, a thumb at 700 000 seeks to 600 000 and a
                        // thumb at 300 000 seeks to 300 000.
                        player.seekTo(host.savedPosition>positionForProgress(seekBar.getProgress())?positionForProgress(seekBar.getProgress()):host.savedPosition);

                        scheduleHide();
                        if (seekListener != null) seekListener.onStopTrackingTouch(seekBar);
                        if (extraSeekListener != null)
                            extraSeekListener.onStopTrackingTouch(seekBar);
                        updateLiveButton();
                    }
                }
            }catch (Exception ex){

            }
        }

        /**@function 拖动进度条变化*/

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // For a pending recording the time preview follows the thumb only when going backward
            // or while savedPosition is ahead. Otherwise both bars snap back to the current
            // position and the seek is cancelled. Otherwise savedPosition is set to the duration,
            // so the seek cap in onStopTrackingTouch is the full length.
            Logger2.debug("Controller","progress changed "+progress+"fromuser "+fromUser);
            if(fromUser) {
                if (host.pendingRecording) {
                    if (player.getCurrentPosition() > positionForProgress(seekBar.getProgress())) {
                        positionText.setText(formatTime(positionForProgress(progress)));
                    } else if (host.savedPosition > player.getCurrentPosition()) {
                        positionText.setText(formatTime(positionForProgress(progress)));
                    } else {
                        // These programmatic setProgress calls come back into this method with
                        // fromUser false, which only updates progress and progressMs.
                        PlayerControlView.this.seekBar.setProgress(progressForPosition(player.getCurrentPosition()));
                        host.seekBar.setProgress(progressForPosition(player.getCurrentPosition()));
                        skipSeek = true;
                    }
                } else {
                    host.savedPosition = player == null ? 0 : player.getDuration();
                    positionText.setText(formatTime(positionForProgress(progress)));
                }
            }
            progressMs = positionForProgress(progress);
            PlayerControlView.this.progress = progress;
            if(seekListener!=null) seekListener.onProgressChanged(seekBar,progress,fromUser);
            if(extraSeekListener!=null) extraSeekListener.onProgressChanged(seekBar,progress,fromUser);

        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // dynamic is refreshed first because updateProgress and the state handler below read
            // it.
            Logger2.debug("Controller","player state"+player.isCurrentWindowDynamic());
            if(player !=null) dynamic=player.isCurrentWindowDynamic();
            PlayerControlView.this.playbackState = playbackState;
            updatePlayButton();
            updateProgress();
            PlayerControlView.this.onPlaybackStateChanged(playbackState);
            // Once ready, live or recording content gets rewind only and anything else gets both
            // skip buttons.
            if (PlayerControlView.this.playbackState == 3) {
                if (goLiveButton != null && (dynamic || host.pendingRecording)) { // If recording or live feed, allow user to rewind only
                    setNavigationVisible(true, false);
                } else setNavigationVisible(true, true);
            }
        }

        public void onSeekProcessed() {
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int playbackState) {
            updatePlayButton();
        }

        @Override
        public void onPlayerError(PlaybackException error) {
        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            updateNavButtons();
            updateProgress();
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height){
            Player.Listener.super.onSurfaceSizeChanged(width, height);
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            updateNavButtons();
            updateProgress();
        }

        @Override
        public void onTracksChanged(Tracks tracks) {
        }

        /**@action 点击事件的响应*/

        @Override
        public void onClick(View v) {
            // stepListener is called without a null check, so setStepListener must run before next
            // or prev can be tapped.
            if (nextButton == v) {
                skipCount++;
                togglePlayPause();
                updatePlayButton();
                stepListener.onStepChanged(skipCount);
            } else if (prevButton == v) {
                skipCount--;
                updatePlayButton();
                stepListener.onStepChanged(skipCount);
            }
            else if (playButton == v) {
                // Toggles playback only when a player is attached.
                if (player != null) setPlaying(!player.getPlayWhenReady());
                // Checked after the toggle, so it reflects the new state: playing refreshes the
                // live label and clears casting, paused sets casting.
                if (player != null && player.getPlayWhenReady()) {
                    try {
                        if (dynamic) { updateLiveButton(); }
                    } catch (Exception ignored) {
                    }
                    casting = false;
                } else {
                    casting = true;
                }
                Logger2.debug("chromeCast", casting+" 3333");
            }
            // Every click refreshes the prev and next state and restarts the auto-hide timer.
            updateNavButtons();scheduleHide();
        }

        public void onStaticMetadataChanged(List var1) {
        }

        @Override
        public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
            Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
        }

        @Override
        public void onDeviceVolumeChanged(int audioSessionId, boolean volumeAdjusted) {
            Player.Listener.super.onDeviceVolumeChanged(audioSessionId, volumeAdjusted);
        }

        @Override
        public void onVolumeChanged(float volume) {
            Player.Listener.super.onVolumeChanged(volume);
        }

        @Override
        public void onDeviceInfoChanged(DeviceInfo cueGroup) {
            Player.Listener.super.onDeviceInfoChanged(cueGroup);
        }

        @Override
        public void onMetadata(Metadata metadata) {
            Player.Listener.super.onMetadata(metadata);
        }

        @Override
        public void onCues(List cues) {
            Player.Listener.super.onCues(cues);
        }

        @Override
        public void onMediaItemTransition(MediaItem mediaItem, int reason) {
            Player.Listener.super.onMediaItemTransition(mediaItem, reason);
        }

        @Override
        public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
            Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
        }

        @Override
        public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
            Player.Listener.super.onPlaylistMetadataChanged(mediaMetadata);
        }

        @Override
        public void onRenderedFirstFrame() {
            Player.Listener.super.onRenderedFirstFrame();
        }

        @Override
        public void onLoadingChanged(boolean shuffleModeEnabled) {
            Player.Listener.super.onLoadingChanged(shuffleModeEnabled);
        }

        @Override
        public void onPositionDiscontinuity(int playbackSuppressionReason) {
            Player.Listener.super.onPositionDiscontinuity(playbackSuppressionReason);
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onPlaybackSuppressionReasonChanged(int repeatMode) {
            Player.Listener.super.onPlaybackSuppressionReasonChanged(repeatMode);
        }

        @Override
        public void onIsLoadingChanged(boolean pauseAtEndOfMediaItems) {
        }

        @Override
        public void onPlayerStateChanged(boolean shouldPlayWhenReady, int reason) {
            Player.Listener.super.onPlayerStateChanged(shouldPlayWhenReady, reason);
        }

        @Override
        public void onPlayerErrorChanged(PlaybackException error) {
            Player.Listener.super.onPlayerErrorChanged(error);
        }

        @Override
        public void onEvents(Player player, Player.Events events) {
            Player.Listener.super.onEvents(player, events);
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean isLoading) {
        }

        @Override
        public void onIsPlayingChanged(boolean isLoading) {
            Player.Listener.super.onIsPlayingChanged(isLoading);
        }

        @Override
        public void onAvailableCommandsChanged(Player.Commands eventTime) {

            Player.Listener.super.onAvailableCommandsChanged(eventTime);
        }

        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            Player.Listener.super.onVideoSizeChanged(videoSize);
        }

        /**
         * Playback-speed changes leave the controller as it is.
         */
        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackPositionParameters) {

        }
    }
}
