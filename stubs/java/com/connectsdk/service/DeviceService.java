// Stand-in for ConnectSDK's DeviceService (connect-sdk-android is not served by Maven Central).
// No network: a service takes the media, playback and volume commands it is given, records them
// in `commands` and answers from its own state (play state, position, duration, volume), which a
// test may set. The real library splits these capabilities across its service classes; here the
// base class carries them all, and `capabilities` says which ones the device reports.
package com.connectsdk.service;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.sessions.LaunchSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceService implements MediaPlayer, MediaControl, VolumeControl {

    public enum PairingType { NONE, FIRST_SCREEN, PIN_CODE }

    private final String serviceName;
    /** Capability names this service reports (stand-in: all it can do, unless a test changes it). */
    public final List<String> capabilities = new ArrayList<>(Arrays.asList(
            MediaPlayer.Play_Video, MediaControl.Position, MediaControl.Seek, MediaControl.Duration,
            VolumeControl.Volume_Get, VolumeControl.Volume_Subscribe));
    /** Every command this service was told, in order, e.g. "playMedia <url>", "pause" (stand-in only). */
    public final List<String> commands = new ArrayList<>();
    public MediaInfo mediaInfo;
    public MediaControl.PlayStateStatus playState = MediaControl.PlayStateStatus.Unknown;
    public long position;
    public long duration;
    public float volume;

    protected DeviceService(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void sendPairingKey(String pairingKey) {
        record("sendPairingKey " + pairingKey);
    }

    public void closeLaunchSession(LaunchSession launchSession, ResponseListener<Object> listener) {
        record("closeLaunchSession");
        playState = MediaControl.PlayStateStatus.Idle;
        succeed(listener, null);
    }

    // MediaPlayer

    @Override
    public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, MediaPlayer.LaunchListener listener) {
        record("playMedia " + (mediaInfo == null ? null : mediaInfo.getUrl()));
        this.mediaInfo = mediaInfo;
        this.position = 0;
        this.playState = MediaControl.PlayStateStatus.Playing;
        succeed(listener, new MediaPlayer.MediaLaunchObject(new LaunchSession(this), this));
    }

    @Override
    public void getMediaInfo(MediaPlayer.MediaInfoListener listener) {
        if (listener == null) {
            return;
        }
        if (mediaInfo != null) {
            listener.onSuccess(mediaInfo);
        } else {
            listener.onError(ServiceCommandError.getError(404));
        }
    }

    // MediaControl

    @Override
    public void play(ResponseListener<Object> listener) {
        record("play");
        playState = MediaControl.PlayStateStatus.Playing;
        succeed(listener, null);
    }

    @Override
    public void pause(ResponseListener<Object> listener) {
        record("pause");
        playState = MediaControl.PlayStateStatus.Paused;
        succeed(listener, null);
    }

    @Override
    public void stop(ResponseListener<Object> listener) {
        record("stop");
        playState = MediaControl.PlayStateStatus.Idle;
        succeed(listener, null);
    }

    @Override
    public void seek(long newPosition, ResponseListener<Object> listener) {
        record("seek " + newPosition);
        position = newPosition;
        succeed(listener, null);
    }

    @Override
    public void getDuration(MediaControl.DurationListener listener) {
        succeed(listener, duration);
    }

    @Override
    public void getPosition(MediaControl.PositionListener listener) {
        succeed(listener, position);
    }

    @Override
    public void getPlayState(MediaControl.PlayStateListener listener) {
        succeed(listener, playState);
    }

    // VolumeControl

    @Override
    public void setVolume(float newVolume, ResponseListener<Object> listener) {
        record("setVolume " + newVolume);
        volume = newVolume;
        succeed(listener, null);
    }

    @Override
    public void getVolume(VolumeControl.VolumeListener listener) {
        succeed(listener, volume);
    }

    private synchronized void record(String command) {
        commands.add(command);
    }

    /**
     * Answers on the calling thread before the command returns; ConnectSDK's services answer
     * later, on the main thread.
     */
    private static <T> void succeed(ResponseListener<T> listener, T value) {
        if (listener != null) {
            listener.onSuccess(value);
        }
    }
}
