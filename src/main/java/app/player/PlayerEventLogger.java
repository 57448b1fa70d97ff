package app.player;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.util.EventLogger;

import tracking.PlaybackTracker;

/**
 * Logs the player's events (ExoPlayer's EventLogger, with the selected tracks), keeps the video
 * bitrate for display, and hands the video bitrate and audio language of what is playing to the
 * playback tracker, once one is set.
 */
class PlayerEventLogger extends EventLogger implements Player.Listener {

    /**
     * Null until setTracker; events before that are only logged and kept in bitrate.
     */
    private PlaybackTracker tracker;
    /**
     * Bitrate of the video being decoded, in bits per second; 0 until one is known.
     */
    int bitrate = 0;

    PlayerEventLogger(MappingTrackSelector trackSelector) {
        super(trackSelector);
    }

    void setTracker(PlaybackTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onVideoInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format,
                                          DecoderReuseEvaluation decoderReuseEvaluation) {
        // Called first so EventLogger still logs the format change.
        super.onVideoInputFormatChanged(eventTime, format, decoderReuseEvaluation);
        // Format.NO_VALUE keeps the last known bitrate on display.
        if (format.bitrate != Format.NO_VALUE) {
            bitrate = format.bitrate;
        }
        if (tracker != null) {
            // The tracker gets the raw value, Format.NO_VALUE included.
            tracker.getEventListener().updateBitRate(format.bitrate);
        }
    }

    @Override
    public void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format,
                                          DecoderReuseEvaluation decoderReuseEvaluation) {
        super.onAudioInputFormatChanged(eventTime, format, decoderReuseEvaluation);
        if (tracker != null) {
            // A track without a language is reported as "-1".
            tracker.getEventListener().setAudioTrackName(format.language != null ? format.language : "-1");
        }
    }
}
