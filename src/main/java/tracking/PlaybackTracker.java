package tracking;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.evberen.analytics.plugin.impl.StateMachine;

/**
 * Feeds one player's playback to the analytics state machine: load, buffering, play/pause, end,
 * errors and the end of the session. The player fragment forwards the player's state changes and
 * errors here; release() ends the session once the player goes away.
 */
public class PlaybackTracker {

    private final StateMachine stateMachine;
    private Player player;
    private boolean buffering = false;
    private boolean released = false;

    public PlaybackTracker(StateMachine stateMachine, Player player) {
        this.stateMachine = stateMachine;
        this.player = player;
    }

    /**
     * Takes the player whose position and duration are reported and marks the content as loading.
     */
    public void attachPlayer(Player player) {
        this.player = player;
        // Clearing released lets a tracker report again after release().
        released = false;
        // Resetting this makes the next buffering state report a fresh BUFFERSTART.
        buffering = false;
        // Positions are set before dispatch so that LOAD carries the new player's position and
        // duration.
        updatePositions();
        dispatch(StateMachine.PlayerState.LOAD);
    }

    /**
     * The analytics sink the player controls report seeks to.
     */
    public StateMachine getEventListener() {
        return stateMachine;
    }

    /**
     * Maps ExoPlayer's states (1 idle, 2 buffering, 3 ready, 4 ended) to analytics states. Leaving
     * a buffering state reports the end of buffering before play or pause.
     */
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // After release() state changes are ignored and nothing is reported.
        if (released) {
            return;
        }
        updatePositions();
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                // Repeated buffering callbacks report BUFFERSTART only once until the player is
                // ready.
                if (!buffering) {
                    buffering = true;
                    dispatch(StateMachine.PlayerState.BUFFERSTART);
                }
                break;
            case Player.STATE_READY:
                if (buffering) {
                    buffering = false;
                    // The end of buffering is reported before PLAYING or PAUSED, so one ready
                    // callback can dispatch two states.
                    dispatch(playWhenReady ? StateMachine.PlayerState.BUFFEREND
                            : StateMachine.PlayerState.BUFFEREND_PAUSED);
                }
                // This runs on every READY callback, not only when play or pause actually changes.
                dispatch(playWhenReady ? StateMachine.PlayerState.PLAYING : StateMachine.PlayerState.PAUSED);
                break;
            case Player.STATE_ENDED:
                buffering = false;
                // The end of playback stops the session directly instead of going through
                // dispatch.
                stateMachine.stopSession();
                break;
            case Player.STATE_IDLE:
            default:
                break;
        }
    }

    public void onPlayerError(String reason) {
        if (released) {
            return;
        }
        updatePositions();
        try {
            stateMachine.reportError(reason);
        } catch (NullPointerException noSession) {
            // No analytics session is listening yet; the state machine is reset instead.
            stateMachine.resetState();
        }
    }

    /**
     * Ends the analytics session for this player; later calls report nothing.
     */
    public void release() {
        if (released) {
            return;
        }
        // Set before the rest so that a second call returns at once.
        released = true;
        updatePositions();
        stateMachine.releaseSession();
        // With no player, updatePositions does nothing afterwards.
        player = null;
    }

    private void updatePositions() {
        if (player == null) {
            return;
        }
        stateMachine.setPosition(player.getCurrentPosition());
        long duration = player.getDuration();
        // An unknown duration (C.TIME_UNSET) is sent as -1.
        stateMachine.setDuration(duration == C.TIME_UNSET ? -1L : duration);
    }

    private void dispatch(StateMachine.PlayerState state) {
        try {
            stateMachine.updatePlayerState(state);
        } catch (NullPointerException noSession) {
            // The state machine has no session listener until the analytics session starts; the
            // state is still recorded for the heartbeat.
            stateMachine.setPreviousState(state);
        }
    }
}
