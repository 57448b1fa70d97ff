package app.player;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberen.analytics.plugin.impl.StateMachine;

/**
 * The player screen's controller: PlayerControlView's header, seek bar and buttons, plus what the
 * player fragment drives on top of them: live and start-over (DVR) state, a tap listener, the
 * analytics tracker for seeks, and the showing/hidden state the fragment reads.
 */
public class PlayerControls extends PlayerControlView {

    /**
     * Told when the next-video prompt should appear or go away.
     */
    public interface NextButtonListener {
        void showNextVideo();

        void hideNextVideo();
    }

    /**
     * Told how many items the user stepped with the previous/next buttons; listeners that do not
     * page through a queue need not handle it.
     */
    public interface SeekStepListener extends PlayerControlView.SeekStepListener {
        /**
         * Default no-op, so queue-less listeners implement nothing.
         */
        @Override
        default void onStepChanged(int stepDifferenceFromCurrent) {
        }
    }

    /**
     * Told about every tap on the controller area, with the number of taps in the current burst.
     */
    public interface TapListener {
        void onTap(int count);
    }

    /**
     * Longest gap between two taps of the same burst.
     */
    private static final long TAP_WINDOW_MS = 500L;

    public View progressView;
    public boolean isShowing = false;
    public boolean headerToggle = false;
    public boolean dvrEnabled = false;
    private StateMachine tracker;
    private TapListener tapListener;
    private int tapCount = 0;
    private long lastTapTime = 0L;

    public PlayerControls(Context context, RelativeLayout rootLayout, PlayerFragment host) {
        super(context, rootLayout, host);
        progressView = loadingBar;
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long now = System.currentTimeMillis();
                // A tap within 500 ms of the previous one continues the burst; a later one
                // restarts at 1. Taps at 0, 300 and 900 ms give 1, 2, 1.
                tapCount = now - lastTapTime <= TAP_WINDOW_MS ? tapCount + 1 : 1;
                lastTapTime = now;
                if (tapListener != null) {
                    tapListener.onTap(tapCount);
                }
            }
        });
    }

    public void setTapListener(TapListener listener) {
        tapListener = listener;
    }

    public void setTracker(StateMachine tracker) {
        this.tracker = tracker;
    }

    public void setNextButtonListener(final NextButtonListener listener) {
        // A null listener clears the parent's listener instead of wrapping null.
        super.setNextButtonListener(listener == null ? null : new PlayerControlView.NextButtonListener() {
            @Override
            public void showNextButton() {
                listener.showNextVideo();
            }

            @Override
            public void hideNextButton() {
                listener.hideNextVideo();
            }
        });
    }

    public void setControllerClickListener(ControllerClickListener listener) {
        setExternalClickListener(listener);
    }

    public void setSeekStepListener(SeekStepListener listener) {
        setStepListener(listener);
    }

    public void show() {
        showControls();
    }

    @Override
    public void show(int timeout) {
        super.show(timeout);
        // Reads the real visibility after super.show rather than assuming the call showed the
        // controller.
        isShowing = isControllerVisible();
    }

    public void hide() {
        hideControls();
    }

    @Override
    public void hideControls() {
        super.hideControls();
        // The fragment reads isShowing, so it is cleared after every hide, including those from
        // setCastState and setControllerEnabled.
        isShowing = false;
    }

    public void toggle() {
        toggleControls();
    }

    public void showHeader() {
        headerLayout.setVisibility(View.VISIBLE);
        // Sets the state fields directly and then schedules hiding, as a full show would.
        controlsHidden = false;
        isShowing = true;
        scheduleHide();
    }

    public void hideOverlays() {
        hideControls();
    }

    public TextView getTitleView() {
        return titleText;
    }

    /**
     * Clears the position, duration and live state, as for new content or a retry.
     */
    public void reset() {
        resetProgress();
        dvrEnabled = false;
    }

    /**
     * Unlocks the controls and redraws their buttons for the current player.
     */
    public void resetControls() {
        setLocked(false);
        refreshAll();
    }

    public void refreshProgress() {
        updateProgress();
    }

    public void updateTimeBar() {
        refreshAll();
    }

    public void resetTimeBar() {
        resetProgress();
    }

    /**
     * Live content shows the live label in place of the duration; anything else shows the
     * duration.
     */
    public void setLive(boolean live) {
        showLiveText(live);
    }

    public void setLiveUi(boolean live) {
        updateLiveVisibility(live);
    }

    /**
     * Start over (DVR) is possible only for live content whose window the player can seek in.
     */
    public void onPlaybackStarted(boolean live) {
        setLive(live);
        // A missing player or a non-seekable window leaves start over off, even for live content.
        dvrEnabled = live && player != null && player.isCurrentWindowSeekable();
    }

    public void onStartOverUnavailable() {
        dvrEnabled = false;
        goLiveButton.setVisibility(View.GONE);
    }

    /**
     * Seeks to the point that was live at the given wall-clock time, and reports the seek.
     */
    public void startOverFrom(long startTime) {
        // Read before the seek, so the tracker gets the pre-seek point as start and the post-seek
        // point as end and position.
        long from = player != null ? player.getCurrentPosition() : 0L;
        // The shift start must be set before seekToLive uses it.
        setTimeShiftStart(startTime);
        seekToLive();
        if (tracker != null && player != null) {
            tracker.setStartPosition(from);
            tracker.setEndPosition(player.getCurrentPosition());
            tracker.setPosition(player.getCurrentPosition());
        }
    }

    /**
     * While casting, the local controls stay hidden and stop updating.
     */
    public void setCastState(boolean castConnected, boolean showControls) {
        // Set first, so code run by the calls below already sees the cast state.
        casting = castConnected;
        if (castConnected) {
            // Updates stop before hiding, so nothing redraws the hidden controls.
            stopUpdates();
            hideControls();
        } else if (showControls) {
            showControls();
        }
    }

    /**
     * Mirrors the player's error state on the docked mini controls: while the error view shows,
     * the dock shows its text instead of play and pause.
     */
    public void updateMiniController(PlayerFragment host) {
        // A missing error view counts as no error.
        boolean error = host.errorLayout != null && host.errorLayout.getVisibility() == View.VISIBLE;
        if (host.dockErrorLayout != null) {
            host.dockErrorLayout.setVisibility(error ? View.VISIBLE : View.GONE);
        }
        // A message showError already put on the dock (e.g. the stream's refusal) is kept.
        if (error && host.dockErrorText != null && host.errorText != null && host.dockErrorText.getText().length() == 0) {
            host.dockErrorText.setText(host.errorText.getText());
        }
        // Without an error, play and pause visibility is left to the player's own updates.
        if (error) {
            if (host.playButton != null) host.playButton.setVisibility(View.GONE);
            if (host.pauseButton != null) host.pauseButton.setVisibility(View.GONE);
        }
    }

    public void setControllerEnabled(boolean enabled) {
        rootLayout.setEnabled(enabled);
        playButton.setEnabled(enabled);
        seekBar.setEnabled(enabled);
        // Disabling also hides the controls; enabling does not show them.
        if (!enabled) {
            hideControls();
        }
    }
}
