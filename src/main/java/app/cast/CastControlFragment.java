/*
 * Drives a remote-playback control screen for media sent to a connected device. It inflates the
 * player layout, reads title, artwork, duration and volume from the shared CastManager session,
 * and sends play, pause, seek and volume commands back through it. CastManager pushes play state
 * and position into this fragment through the PlayStateCallbacks methods, which are registered and
 * cleared around the lifecycle: onResume/onPause up to API 23, onStart/onStop above. The session
 * flags paused, isLive and pendingRefresh decide which controls are visible; while pendingRefresh
 * is set, the seek bar, time labels and play button stay hidden until the first play-state
 * callback restores them. Each asynchronous reply checks isAdded before touching views, so replies
 * that arrive after the fragment is detached are dropped.
 */
package app.cast;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.command.ServiceCommandError;
import com.google.android.exoplayer2.util.Util;
import com.evberen.ott.cast.CastPlayerActivity;
import com.evberen.scope.R;

import java.util.Locale;

public class CastControlFragment extends Fragment implements CastManager.PlayStateCallbacks {

    Activity activity;
    Button playButton;
    public TextView positionText;
    public TextView durationText;
    public SeekBar seekBar;
    public ProgressBar bufferingProgress;
    private LinearLayout volumeLayout;
    public SeekBar volumeSeekBar;
    private VolumeControl volumeControl;
    /**
     * True only while the user drags the seek bar, so onPositionChanged stops moving the thumb and
     * label during the drag.
     */
    public boolean isSeeking;
    public boolean seekRequested;
    /**
     * Milliseconds, the same unit as the seek bar's max, so every progress value on that bar is a
     * position in ms.
     */
    public long duration;
    ImageView mediaImage;
    private MediaControl mediaControl = null;
    /**
     * The single session object whose flags paused, isLive and pendingRefresh are both read and
     * written by this screen.
     */
    private CastManager castSession = CastManager.getInstance(getActivity());
    private boolean isBuffering = false;
    private boolean hasMediaControls = true;
    /**
     * Makes the first Playing state request the duration once more; later Playing states skip that
     * request.
     */
    private boolean firstPlay = true;
    Button stopButton;

    /**
     * During a drag the starting point is kept as secondary progress, and only the drop sends a
     * seek, so no seek commands go out while the thumb moves.
     */
    public SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isSeeking = false;
            CastControlFragment.this.seekBar.setSecondaryProgress(0);
            seekTo(seekBar.getProgress());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isSeeking = true;
            CastControlFragment.this.seekBar.setSecondaryProgress(seekBar.getProgress());
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Runs for user drags and for setProgress calls from onPositionChanged alike, so the
            // label follows the thumb either way; e.g. progress 75000 shows "1:15".
            positionText.setText(formatTime(progress));

        }
    };

    public SeekBar.OnSeekBarChangeListener volumeChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user changes are sent, so setProgress from volumeListener does not echo back to
            // the device. Bar range 0..100 maps to 0.0..1.0, e.g. 40 becomes 0.4f.
            if (fromUser) {
                    volumeControl.setVolume(volumeSeekBar.getProgress() / 100f, null);
            }
        }
    };

    public VolumeControl.VolumeListener volumeListener = new VolumeControl.VolumeListener() {

        @Override
        public void onSuccess(Float object) {
            if (isAdded()) {
                Log.e("volume control success", object + "");
                // Device volume 0.0..1.0 scaled to the 0..100 bar and truncated by the int cast,
                // e.g. 0.377 becomes 37.
                volumeSeekBar.setProgress((int) (100 * object));
            }
        }

        @Override
        public void onError(ServiceCommandError error) {
            if (isAdded()) {
                Log.e("volume control success", "Error getting Volume: " + error);

            }
        }
    };

    private MediaControl.DurationListener durationListener = new MediaControl.DurationListener() {

        @Override
        public void onSuccess(Long object) {
            if (isAdded()) {
                duration = object;
                // The long duration is narrowed to int because SeekBar max and progress are ints.
                seekBar.setMax((int) (long) object);
                durationText.setText(formatTime((int) (long) object));
            }
        }

        @Override
        public void onError(ServiceCommandError error) {
            if (isAdded()) {
                Log.e("CastFragment ", "erro in duration listener");
            }
        }
    };

    private MediaPlayer.MediaInfoListener mediaInfoListener = new MediaPlayer.MediaInfoListener() {

        @Override
        public void onSuccess(MediaInfo mediaInfo) {
            if (isAdded()) {
                String mediaTitle = mediaInfo.getTitle();
                // Only the first image is used. With no images, the placeholder is shown
                // instead.
                String mediaUrl = (mediaInfo.getImages() == null || mediaInfo.getImages().isEmpty())
                        ? null : mediaInfo.getImages().get(0).getUrl();
                int placeholder;
                placeholder = R.mipmap.ic_launcher;
                // Glide shows the launcher icon while loading and also when the load fails.
                com.bumptech.glide.RequestBuilder builder = com.bumptech.glide.Glide.with(mediaImage.getContext())
                        .load("" + mediaUrl)
                        .placeholder(placeholder)
                        .error(placeholder);
                builder.into(mediaImage);
                // Assumes the host is CastPlayerActivity; any exception here, such as a failed
                // cast under another host, is printed and ignored so the artwork update still
                // stands.
                try {
                    ((CastPlayerActivity)getActivity()).getTitleBar().setTitle(mediaTitle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        @Override
        public void onError(ServiceCommandError error) {
            if (isAdded()) {


                // When the device cannot supply media info, the MediaInfo cached on the session is
                // used instead; with none cached, artwork and title are left as they are.
                if (castSession.mediaInfo != null) {
                    String mediaTitle = castSession.mediaInfo.getTitle();
                    String mediaUrl = (castSession.mediaInfo.getImages() == null || castSession.mediaInfo.getImages().isEmpty()) ? null : castSession.mediaInfo.getImages().get(0).getUrl();
                    int placeholder;
                    placeholder = R.mipmap.ic_launcher;

                    try {
                        com.bumptech.glide.RequestBuilder builder = com.bumptech.glide.Glide.with(mediaImage.getContext())
                                .load("" + mediaUrl)
                                .placeholder(placeholder)
                                .error(placeholder);
                        builder.into(mediaImage);

                        ((CastPlayerActivity)getActivity()).getTitleBar().setTitle(mediaTitle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Splits ms into whole hours, minutes and seconds by integer division, dropping leftover ms;
     * e.g. 3725000 ms gives 3725 s, 62 min and 1 h, shown as "1:02:05", while 75000 ms has no
     * hours and shows "1:15".
     */
    private String formatTime(long ms) {
        int seconds = (int) (ms / 1000);
        int minutes = seconds / 60;
        int hours = minutes / 60;
        seconds = seconds % 60;
        minutes = minutes % 60;

        if (hours > 0)
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        else
            return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.e("onCreateView","onCreateView");

        View rootView = inflater.inflate(R.layout.fragment_mediaplayer, container, false);

        positionText = (TextView) rootView.findViewById(R.id.stream_position);
        mediaImage = (ImageView) rootView.findViewById(R.id.mediaInfo_imageView);

        playButton = (Button) rootView.findViewById(R.id.playButton);
        // The starting icon comes from the shared paused flag, so a recreated view matches the
        // session state.
        if (castSession.paused) {
            playButton.setBackgroundResource(R.drawable.ic_player_play);
        } else {
            playButton.setBackgroundResource(R.drawable.exo_controls_pause);
        }
        bufferingProgress = (ProgressBar) rootView.findViewById(R.id.buffering_cast);
        stopButton = (Button) rootView.findViewById(R.id.stopButton);

        volumeLayout = (LinearLayout) rootView.findViewById(R.id.layout_volumeControl);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared flag and icon change at once, before the device answers; play and
                // pause are sent with no response listener, so failures are not reported here.
                if (castSession.paused) {
                    castSession.paused = false;
                    playButton.setBackgroundResource(R.drawable.ic_player_play);
                    castSession.getMediaControl().play(null);
                } else {
                    castSession.paused = true;
                    playButton.setBackgroundResource(R.drawable.exo_controls_pause);
                    castSession.getMediaControl().pause(null);
                }
            }
        });


        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayback();
            }
        });

        durationText = (TextView) rootView.findViewById(R.id.stream_duration);
        seekBar = (SeekBar) rootView.findViewById(R.id.stream_seek_bar);
        volumeSeekBar = (SeekBar) rootView.findViewById(R.id.volume_seek_bar);
        volumeSeekBar.setMax(100);

        // Asynchronous: mediaInfoListener fills in the artwork and title later.
        castSession.getMediaPlayer().getMediaInfo(mediaInfoListener);
        mediaControl = castSession.getMediaControl();
        // Live streams lose the duration label and seek bar from the layout, while the position
        // label is hidden but keeps its space.
        if (castSession.isLive) {
            durationText.setVisibility(View.GONE);
            seekBar.setVisibility(View.GONE);
            positionText.setVisibility(View.INVISIBLE);
        }

        try {
            // Seeking needs all three capabilities; if any is missing the seek bar is hidden and
            // neither the duration request nor the seek listener is set up.
            if (castSession.getConnectedDevice().hasCapability(MediaControl.Position)
                    && castSession.getConnectedDevice().hasCapability(MediaControl.Seek)
                    && castSession.getConnectedDevice().hasCapability(MediaControl.Duration)) {
                hasMediaControls = true;
            } else {
                hasMediaControls = false;
                seekBar.setVisibility(View.INVISIBLE);
            }

            // The volume bar is wired only when the volume can be read and subscribed to;
            // otherwise it stays on screen but sends nothing.
            if (castSession.canGetVolume() && castSession.canSubscribeVolume()) {
                volumeControl = castSession.getVolumeControl();
                if (volumeControl != null) {
                    volumeControl.getVolume(volumeListener);
                    volumeSeekBar.setOnSeekBarChangeListener(volumeChangeListener);
                }
            }
            if (hasMediaControls) {
                mediaControl.getDuration(durationListener);
                seekBar.setOnSeekBarChangeListener(seekListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }

        // While the session is still refreshing, playback controls are hidden and the spinner is
        // shown only if media controls exist; onPlayStateChanged reverses this on its first
        // callback.
        if (castSession.pendingRefresh) {

            if(castSession.hasMediaControls()) {
                bufferingProgress.setVisibility(View.VISIBLE);
            }
            playButton.setVisibility(View.INVISIBLE);
            seekBar.setVisibility(View.GONE);

            durationText.setVisibility(View.INVISIBLE);
            positionText.setVisibility(View.INVISIBLE);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here as well as in onPause/onStop means no callback should reach views that
        // have been destroyed.
        castSession.clearStateCallbacks();
    }

    @Override
    public void onPlayStateChanged(MediaControl.PlayStateStatus playState) {

        // The first state callback after a refresh clears the flag, restores the controls that fit
        // live or on-demand playback, and requests the duration again for on-demand media.
        if (castSession.pendingRefresh) {
            Log.e("CastFragment", "inside isconnecting");
            castSession.pendingRefresh = false;
            if(!castSession.isLive){
                mediaControl = castSession.getMediaControl();
                if (mediaControl != null) {
                    Log.e("CastFragment", "media control not nll");
                    mediaControl.getDuration(durationListener);
                }
                seekBar.setVisibility(View.VISIBLE);
                positionText.setVisibility(View.VISIBLE);

                durationText.setVisibility(View.VISIBLE);

            }else{
                seekBar.setVisibility(View.GONE);
                positionText.setVisibility(View.GONE);

                durationText.setVisibility(View.GONE);

            }
              playButton.setVisibility(View.VISIBLE);
              bufferingProgress.setVisibility(View.INVISIBLE);
        }

        // Playing shows the pause icon and hides the spinner, Paused shows the play icon without
        // touching the spinner, Buffering shows the spinner, and Finished calls stopPlayback.
        switch (playState) {
            case Playing:
                if (firstPlay && mediaControl != null) {
                    firstPlay = false;
                    mediaControl.getDuration(durationListener);
                }
                playButton.setBackgroundResource(R.drawable.exo_controls_pause);
                bufferingProgress.setVisibility(View.INVISIBLE);
                break;
            case Paused:
                playButton.setBackgroundResource(R.drawable.ic_player_play);
                break;
            case Buffering:
                Log.e("LG", "Playstate changed | playState = " + playState);
                bufferingProgress.setVisibility(View.VISIBLE);
                break;
            case Finished:
                stopPlayback();
                break;
            default:
                break;
        }
    }


    // API 23 and lower: callbacks are tied to onResume/onPause; newer: to onStart/onStop
    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume for the same API levels.
        if (Util.SDK_INT <= 23) {
            castSession.clearStateCallbacks();
        }
    }

    @Override
    public void onPositionChanged(Long position) {
        // Device updates are ignored during a drag so the thumb is not pulled away from the user's
        // finger.
        if (isSeeking) return;
        positionText.setText(formatTime(position.intValue()));
        seekBar.setProgress(position.intValue());
    }

    @Override
    public void onResume() {
        super.onResume();


        if (Util.SDK_INT <= 23) {


            castSession.setStateCallbacks(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > 23) {
            castSession.setStateCallbacks(this);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            castSession.clearStateCallbacks();
        }
    }

    protected void seekTo(long timeInMillis) {
        // Marks that a seek is pending, then hands the position in ms to the session.
        seekRequested = true;

        castSession.seek(timeInMillis);
    }

    private void stopPlayback() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("savedInstanceState", "savedInstanceState");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the host activity in a package-visible field.
        this.activity = activity;

    }
}
