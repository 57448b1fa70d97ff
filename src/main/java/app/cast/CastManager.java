/*
 * Keeps one shared Connect SDK casting session for the app. It discovers compatible devices,
 * connects to one of them and handles pairing dialogs. It launches media on that device, polls it
 * once per second and shows the results on every registered mini controller view, and it passes
 * device and discovery events on to registered listeners. The expected order is: getInstance
 * first, which also creates the mini controller set; then connectDevice; onDeviceReady sets
 * connected; play2 launches the media, and a successful launch starts polling; stopCasting or
 * disconnectDevice tears it down. The flags connected, ready, paused, loading and pendingRefresh
 * are shared by the callbacks and the poll. It also works with CastManager2: it hides that
 * manager's menu while connected, ends its session, and reports that no cast is available while
 * CastManager2 is connected.
 */
package app.cast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.Toast;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;
import com.connectsdk.discovery.CapabilityFilter;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.DiscoveryManagerListener;
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider;
import com.connectsdk.discovery.provider.ZeroconfDiscoveryProvider;
import com.connectsdk.service.DLNAService;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.RokuService;
import com.connectsdk.service.WebOSTVService;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.sessions.LaunchSession;
import com.evberen.ott.cast.CastPlayerActivity;
import com.evberen.ott.cast.controller.MiniController;
import com.evberen.ott.cast.controller.MiniControllerView;
import com.evberen.ott.cast.exceptions.NoConnectionException;
import com.evberen.scope.R;

import app.utils.CastMediaHelper;
import common.Logger2;
import com.connectsdk.service.AirPlayService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * CastManager holds reference to the connected device and related listeners in a single global
 * object, so all screens that use casting can use the same connected ConnectableDevice without the
 * user having to re-pair the device over and over again.
 */

public class CastManager implements ConnectableDeviceListener, DiscoveryManagerListener, MiniController.OnMiniControllerChangedListener {
    /**
     * Created on the first getInstance call and reused after that, so Context arguments passed to
     * later calls are ignored.
     */
    private static CastManager instance;
    /**
     * The construction context, used for the dialogs, the pairing input, string resources, toasts
     * and starting the player activity.
     */
    private Context context;
    /**
     * Set by connectDevice before the connection completes, so a non-null value does not mean
     * connected; the connected flag tracks that.
     */
    public ConnectableDevice connectedDevice;
    private DiscoveryManager discoveryManager;
    /**
     * Dismissed automatically in onDeviceReady once pairing succeeds.
     */
    private AlertDialog firstScreenDialog;
    private AlertDialog pinCodeDialog;
    private EditText pairingCodeInput;
    private InputMethodManager inputMethodManager;
    private final boolean simulated = false;
    /**
     * True only from onDeviceReady until a disconnect or a switch to another device; it gates
     * stopCasting, onOpenPlayer and addMiniController.
     */
    private Boolean connected = false;
    /**
     * While this is set, polled play states go only to it and the mini controllers are not
     * updated; positions go to it as well.
     */
    PlayStateCallbacks stateCallbacks;
    private List<ConnectableDeviceListener> deviceListeners = new ArrayList<ConnectableDeviceListener>();
    private List<DeviceChangeListener> changeListeners = new ArrayList<DeviceChangeListener>();
    /**
     * Becomes true when a launch succeeds and the device exposes MediaControl, and is cleared by
     * stopPolling; together with connected it decides whether a newly added mini controller is
     * shown at once.
     */
    private Boolean ready = false;
    public MediaInfo mediaInfo;
    public boolean isLive = false;
    /**
     * Set for each launch; the first Playing state consumes it and refreshes the mini controllers'
     * metadata from the device exactly once.
     */
    public boolean pendingRefresh = false;
    long startPosition = -1;
    //media launch object reference
    private LaunchSession launchSession;
    //media control
    public MediaControl mediaControl;
    /**
     * Updated both by polled Paused and Playing states and by onPlayPauseClicked; it decides
     * whether the toggle sends play or pause.
     */
    public boolean paused = false;
    /**
     * Non-null only while polling runs; startPolling replaces it and stopPolling cancels it and
     * sets it to null.
     */
    private Timer pollTimer;
    /**
     * Set for each launch so that the duration is requested only on the first poll tick.
     */
    boolean durationPending;
    /**
     * Stays -1 until durationListener reports; a later launch keeps the old value until a new one
     * arrives.
     */
    long duration = -1;
    /**
     * Returned by getMimeType whenever the connected device has a WebOSTVService.
     */
    final String HLS_MIME_TYPE = "application/vnd.apple.mpegurl";
    /**
     * The title and icon of the last launched media, shown when the device cannot be asked for its
     * current media info.
     */
    String title = "";
    String iconUrl = "";
    //Static set holding all registered mini controllers
    private static Set<MiniControllerView> miniControllers;
    /**
     * 1000 ms between poll ticks; the first tick runs immediately.
     */
    public static final int POLL_INTERVAL_MS = (int) TimeUnit.SECONDS.toMillis(1);

    /**
     * Registered through addChangeListener. onDeviceChanging is fired from connectDevice; the
     * availability calls come from discovery add and remove events.
     */
    public interface DeviceChangeListener {
        /**
         * Called whenever user starts casting to a new screen.
         */
        void onDeviceChanging();

        /**
         * Called whenever there is at least one cast compatible device found at the local network
         */
        void onCastAvailable();

        /**
         * Called whenever user is out of casting devices and last from reach one has gone off local
         * network
         */
        void onCastUnavailable();
    }

    /**
     * Receives each polled play state and position while it is installed with setStateCallbacks.
     */
    public interface PlayStateCallbacks {
        void onPlayStateChanged(MediaControl.PlayStateStatus state);

        void onPositionChanged(Long position);
    }

    /**
     * Private, so the singleton is built only through getInstance. It builds the pairing UI once
     * and starts discovery.
     */
    private CastManager(Context ctx) {
        this.context = ctx;
        // One numeric input field is reused for every PIN prompt.
        pairingCodeInput = new EditText(context);
        pairingCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // setup the different dialogs for pairing
        firstScreenDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.pairing_tv)
                .setMessage(R.string.confirm_tv)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create();

        // OK sends the trimmed digits as the pairing key to the current device and hides the
        // keyboard; with no device set, nothing is sent.
        pinCodeDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.enter_pairing_code)
                .setView(pairingCodeInput)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (connectedDevice != null) {
                                    String pinCode = pairingCodeInput.getText().toString().trim();
                                    connectedDevice.sendPairingKey(pinCode);
                                    inputMethodManager.hideSoftInputFromWindow(pairingCodeInput.getWindowToken(), 0);
                                }
                            }
                        }
                )
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                inputMethodManager.hideSoftInputFromWindow(pairingCodeInput.getWindowToken(), 0);
                            }
                        }
                ).create();

        // initialize device discovery
        discoveryManager = DiscoveryManager.getInstance();
        // Roku, DLNA and WebOS devices are found over SSDP, AirPlay devices over Zeroconf.
        discoveryManager.registerDeviceService(RokuService.class, SSDPDiscoveryProvider.class);
        discoveryManager.registerDeviceService(DLNAService.class, SSDPDiscoveryProvider.class);
        discoveryManager.registerDeviceService(WebOSTVService.class, SSDPDiscoveryProvider.class);
        discoveryManager.registerDeviceService(AirPlayService.class, ZeroconfDiscoveryProvider.class);
        discoveryManager.setPairingLevel(DiscoveryManager.PairingLevel.OFF);
        // The filter is set before start, so only devices offering Play_Video count as compatible
        // for getCompatibleDevices and isCastAvailable.
        discoveryManager.setCapabilityFilters(new CapabilityFilter(MediaPlayer.Play_Video));
        discoveryManager.start();
        discoveryManager.addListener(this);
    }

    /**
     * The first call builds the manager and the mini controller set; every later call returns that
     * same object whatever ctx is passed.
     */
    public static CastManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new CastManager(ctx);
            // The set is created here rather than in the constructor, so it is null until the
            // first getInstance; hence the null checks elsewhere. Its own lock guards the loops in
            // setMiniControllersVisible and refreshMiniControllers.
            miniControllers = Collections.synchronizedSet(new HashSet<MiniControllerView>());

        }
        return instance;
    }


    /**
     * With no device connected the result is always "video/hls". A WebOS device always gets the
     * HLS mime type. Other devices get a type from the URL extension: a URL ending in .mp4 gives
     * "video/mp4", and .m3u8 or any other extension gives "video/hls".
     */
    private String getMimeType(String mediaUrl) {
        // If LG TV, send HLS mime type
        if (getConnectedDevice() != null) {
            for (DeviceService service : getConnectedDevice().getServices()) {
                if (service instanceof WebOSTVService) {
                    return HLS_MIME_TYPE;
                }
            }

            // Get by media extension
            String extension = MimeTypeMap.getFileExtensionFromUrl(mediaUrl);
            return "video/" + getFormatFromExtension(extension);
        }

        return "video/hls";
    }

    /**
     * Any extension other than "mp4" maps to "hls", so an unknown extension is still sent as HLS.
     */
    private String getFormatFromExtension(String extension) {
        if ("m3u8".contentEquals(extension)) {
            return "hls";
        } else if ("mp4".contentEquals(extension)) {
            return "mp4";
        }

        return "hls";
    }


    private void notifyDeviceChanging() {
        for (DeviceChangeListener changeListener : changeListeners) {
            changeListener.onDeviceChanging();
        }
    }

    /**
     * Puts each controller into the connecting look: progress code 4, the same code Buffering
     * uses, plus the stored title and icon. Exceptions are caught per view, so one failing
     * controller does not stop the others.
     */
    private void showConnecting() {
        if (miniControllers != null) {
            for (MiniControllerView miniController : miniControllers) {
                try {
                    miniController.setVisibility(View.VISIBLE);
                    miniController.setProgress(4, 0);
                    miniController.setSubTitle("Connecting..Please Wait");
                    if (iconUrl != null)
                        miniController.setIcon(iconUrl);
                    miniController.setTitle(title);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Used with status 1 when the device lacks position, seek or duration, or when a play state
     * query fails; the subtitle names the connected device.
     */
    private void showCasting(int status) {
        if (miniControllers != null) {
            for (MiniControllerView miniController : miniControllers) {
                try {
                    miniController.setVisibility(View.VISIBLE);
                    miniController.setProgress(status, 0);
                    miniController.setSubTitle(context.getResources()
                            .getString(R.string.casting_to_device, connectedDevice.getFriendlyName()));
                    miniController.setTitle(title);
                    if (iconUrl != null)
                        miniController.setIcon(iconUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rewrites the dw query value before the mime type is chosen. For example, "…?a=1&dw=7200"
     * becomes "…?a=1&dw=60", and "…?a=1" becomes "…?a=1&dw=60". Title and description come from
     * the CastMediaHelper lookups on channel.
     */
    public MediaInfo buildMediaInfo(Object channel, String url, String iconUrl) {
        if (url != null) {
            if (url.contains("dw=7200"))
                url = url.replace("dw=7200", "dw=60");
            else
                url = url.concat("&dw=60");
        }
        String mimeType = getMimeType(url);
        Log.e("mime type ", mimeType);
        return new MediaInfo.Builder(url, mimeType)
                .setTitle(CastMediaHelper.getSenderAppId(channel))
                .setDescription(CastMediaHelper.getReceiverAppId(channel))
                .setIcon(iconUrl).build();
    }


    /**
     * First records the display data: the title, and the first image URL or else the
     * default_icon_path string. It then flags a metadata refresh and a duration fetch, shows
     * connecting, and stops any poll left from earlier media before launching. On success it
     * stores the launch session and MediaControl, marks ready, and either polls or shows the
     * static casting look. Launch errors go only to the caller's listener.
     */
    public void playMedia2(final MediaInfo mediaInfo, final MediaPlayer.LaunchListener listener) {
        if (!connected && listener != null) {
            listener.onError(ServiceCommandError.getError(503));
        }
        // Cleared by the first Playing state; positionListener reads it to tell startup from real
        // playback.
        loading = true;
        String title = mediaInfo.getTitle();
        String iconUrl;
        if (mediaInfo.getImages() != null && !mediaInfo.getImages().isEmpty())
            iconUrl = mediaInfo.getImages().get(0).getUrl();
        else iconUrl = null;

        this.title = title;
        this.iconUrl = iconUrl;
        if (iconUrl == null) {
            this.iconUrl = context.getResources().getString(R.string.default_icon_path);
        }
        pendingRefresh = true;
        durationPending = true;
        showConnecting();
        // stopPolling also clears ready, so a mini controller added during the launch is not shown
        // as connected until the launch succeeds.
        stopPolling();

        if (connectedDevice != null) {
            Log.e("mediaInfo", "title   " + mediaInfo.getTitle() + "IMAGE    " + iconUrl);
            // The false argument asks the device not to loop the media.
            connectedDevice.getCapability(MediaPlayer.class).playMedia(mediaInfo, false, new MediaPlayer.LaunchListener() {
                @Override
                public void onError(ServiceCommandError serviceCommandError) {
                    if (listener != null) listener.onError(serviceCommandError);
                }

                @Override
                public void onSuccess(MediaPlayer.MediaLaunchObject object) {
                    // Kept so that stopCasting can close the media session on the device.
                    launchSession = object.launchSession;

                    mediaControl = getMediaControl();
                    // Polling is chosen only when the device reports Position, Seek and Duration;
                    // otherwise controllers show a fixed casting state with no progress updates.
                    if (mediaControl != null && getConnectedDevice() != null) {
                        ready = true;
                        if (hasMediaControls()) {
                            startPolling();
                        } else showCasting(1);
                    }
                    if (listener != null) listener.onSuccess(object);
                }
            });
        }
    }

    /**
     * Reports false whenever CastManager2 is connected, whatever devices are on the network;
     * otherwise true if at least one compatible device is known.
     */
    public boolean isCastAvailable() {
        if (CastManager2.getInstance().isCastConnected()) return false;
        return discoveryManager.getCompatibleDevices().size() > 0;
    }

    public VolumeControl getVolumeControl() {
        if (connectedDevice == null) return null;
        return connectedDevice.getCapability(VolumeControl.class);
    }

    /**
     * All three capabilities must be present; if any is missing, polling is skipped.
     */
    public boolean hasMediaControls() {
        return connectedDevice.hasCapability(MediaControl.Position) && connectedDevice.hasCapability(MediaControl.Seek) && connectedDevice.hasCapability(MediaControl.Duration);
    }

    /**
     * Stores the live flag and start position, resets paused, then launches through playMedia2.
     */
    public void play2(MediaInfo mediaInfo, boolean isLive, long startPosition, final MediaPlayer.LaunchListener listener) {
        this.mediaInfo = mediaInfo;
        this.isLive = isLive;
        this.paused = false;
        this.startPosition = startPosition;
        playMedia2(mediaInfo, listener);
    }

    /**
     * Acts only when connected and a launch session exists. It stops playback, hides the
     * controllers, stops polling, then closes and clears the session, so a second call does
     * nothing.
     */
    public void stopCasting() {
        if (connected && launchSession != null) {
            if (getMediaControl() != null)
                getMediaControl().stop(null);

            setMiniControllersVisible(false);
            stopPolling();
            launchSession.close(null);
            launchSession = null;
        }
    }


    /**
     * Only logged.
     */
    @Override
    public void onFailed(int bitmapId, int duration) {
        Logger2.log("Castmanager", "onFailed");
    }

    public void setMiniControllersVisible(boolean visible) {
        if (miniControllers != null) {
            synchronized (miniControllers) {
                for (MiniControllerView miniController : miniControllers) {
                    miniController.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * When not connected, tapping a controller hides all controllers instead of opening the
     * player.
     */
    @Override
    public void onOpenPlayer(Context context) {
        if (!isConnected()) {
            setMiniControllersVisible(false);
            return;
        }
        context.startActivity(new Intent(context, CastPlayerActivity.class));
    }

    /**
     * Flips paused and sends play or pause; the next poll tick may overwrite paused with the
     * device's real state.
     */
    @Override
    public void onPlayPauseClicked(View view) {
        if (paused) {
            paused = false;
            view.setBackground(context.getResources().getDrawable(R.drawable.ic_player_play));
            view.setBackgroundResource(R.drawable.ic_player_play);
            getMediaControl().play(null);
        } else {
            paused = true;
            view.setBackgroundResource(R.drawable.ic_player_play);
            getMediaControl().pause(null);
        }
    }

    /**
     * Returns early when no timer exists, so in that case ready is not cleared. After a launch
     * without media controls (ready true, no timer), ready therefore stays true.
     */
    private void stopPolling() {
        if (pollTimer == null) return;
        pollTimer.cancel();
        pollTimer = null;
        ready = false;
    }

    /**
     * Handles each polled play state. Per controller: Playing shows code 2 and clears paused and
     * loading; Paused shows 3; Buffering shows 4; Unknown and Idle change nothing.
     */
    public MediaControl.PlayStateListener playStateListener = new MediaControl.PlayStateListener() {
        @Override
        public void onSuccess(MediaControl.PlayStateStatus playStateStatus) {
            if (stateCallbacks != null) {
                stateCallbacks.onPlayStateChanged(playStateStatus);
            } else {
                for (MiniControllerView miniController : miniControllers) {
                    switch (playStateStatus) {
                        case Unknown:
                            break;
                        case Playing:
                            paused = false;
                            loading = false;
                            // pendingRefresh is cleared before refreshMiniControllers runs, so the
                            // refresh of all controllers happens once per launch even though this
                            // loop visits each controller.
                            if (pendingRefresh) {
                                pendingRefresh = false;
                                refreshMiniControllers();
                                miniController.setProgress(2, 0);
                            } else
                                miniController.setProgress(2, 0);
                            break;
                        case Paused:
                            paused = true;
                            miniController.setProgress(3, 0);
                            break;
                        case Buffering:
                            miniController.setProgress(4, 0);
                            break;
                        case Idle:
                            break;
                    }
                }
            }
        }

        @Override
        public void onError(ServiceCommandError error) {
            // A failed play state query falls back to the fixed casting look.
            showCasting(1);
        }
    };

    boolean loading = true;

    private MediaControl.PositionListener positionListener = new MediaControl.PositionListener() {
        @Override
        public void onSuccess(Long position) {

            if (stateCallbacks != null) {
                stateCallbacks.onPositionChanged(position);
            }

            // The end test needs position to equal the fetched duration, media that is not live,
            // and a Playing state seen since launch; while duration is still -1 it cannot match a
            // real position.
            boolean mediaEnded = false;
            if (duration == position) {
                if (!isLive) {
                    if (!loading)
                        mediaEnded = true;
                }
            }
        }

        @Override
        public void onError(ServiceCommandError error) {
        }
    };

    private MediaControl.DurationListener durationListener = new MediaControl.DurationListener() {
        @Override
        public void onSuccess(Long aLong) {
            // The new value replaces any earlier one; errors below leave the previous value in
            // place.
            duration = aLong;
        }

        @Override
        public void onError(ServiceCommandError serviceCommandError) {

        }
    };

    /**
     * Cancels any running timer first, so only one poll exists at a time. It then ticks
     * immediately and every POLL_INTERVAL_MS after that, on the Timer's own background thread.
     */
    private void startPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }

        pollTimer = new Timer();
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (durationPending) {
                    mediaControl.getDuration(durationListener);
                    // Cleared once the request is sent, not when the reply arrives, so a failed
                    // duration fetch is not retried.
                    durationPending = false;
                }
                mediaControl.getPosition(positionListener);
                mediaControl.getPlayState(playStateListener);


            }
        }, 0, POLL_INTERVAL_MS);
    }

    public boolean isConnected() {

        return connected;
    }

    /**
     * Throws NoConnectionException when there is no device or media player. Otherwise it asks the
     * device for its current media: success shows the device's title and first image, and an error
     * shows the stored title and icon.
     */
    private void updateMiniController(final MiniControllerView miniController) throws NoConnectionException {
        checkConnection();
        if (getMediaPlayer() != null) {
            getMediaPlayer().getMediaInfo(new MediaPlayer.MediaInfoListener() {
                @Override
                public void onSuccess(MediaInfo mediaInfo) {
                    if (connectedDevice != null) {
                        miniController.setSubTitle(context.getResources()
                                .getString(R.string.casting_to_device, connectedDevice.getFriendlyName()));

                    }
                    miniController.setTitle(mediaInfo.getTitle());
                    if (mediaInfo.getImages() != null && !mediaInfo.getImages().isEmpty())
                        miniController.setIcon(mediaInfo.getImages().get(0).getUrl());
                }

                @Override
                public void onError(ServiceCommandError error) {
                    if (connectedDevice != null) {
                        miniController.setSubTitle(context.getResources()
                                .getString(R.string.casting_to_device, connectedDevice.getFriendlyName()));
                    }
                    miniController.setTitle(title);
                    if (iconUrl != null)
                        miniController.setIcon(iconUrl);
                }
            });
        }
    }

    /**
     * Every exception per controller, NoConnectionException included, is swallowed, so one failure
     * does not stop the loop.
     */
    private void refreshMiniControllers() {
        // update controls
        if (miniControllers != null) {
            synchronized (miniControllers) {
                for (MiniControllerView miniController : miniControllers) {

                    try {
                        updateMiniController(miniController);
                    } catch (Exception ignored) {

                    }
                }
            }
        }

    }

    /**
     * Called before querying the media player so that callers get a checked exception instead of a
     * null dereference.
     */
    private void checkConnection()
            throws NoConnectionException {
        if (connectedDevice == null || connectedDevice.getMediaPlayer() == null) {
            throw new NoConnectionException();
        }
    }


    public void clearStateCallbacks() {
        this.stateCallbacks = null;
    }

    public void setStateCallbacks(PlayStateCallbacks stateCallbacks) {
        this.stateCallbacks = stateCallbacks;
    }

    /**
     * Needs mediaControl from a successful launch; the outcome is only logged.
     */
    public void seek(long position) {
        mediaControl.seek(position, new ResponseListener<Object>() {
            @Override
            public void onSuccess(Object object) {
                Log.e("LG", "Success on Seeking");
            }

            @Override
            public void onError(ServiceCommandError error) {
                Log.e("Connect SDK", "Unable to seek: " + error.getCode());
            }
        });
    }

    /**
     * Set some extra information about playing to whether the media is live or not
     */
    public void setLive(boolean live) {
        isLive = live;
    }

    /**
     * Pairing is finished, so the first-screen prompt is closed. CastManager2's menu is hidden and
     * its session ended so only this manager casts, then the event is forwarded.
     */
    @Override
    public void onDeviceReady(final ConnectableDevice device) {
        if (firstScreenDialog.isShowing()) {
            firstScreenDialog.dismiss();
        }
        connected = true;

        CastManager2.getInstance().setMenuVisible(false);
        if (CastManager2.getInstance().isCastConnected()) CastManager2.getInstance().endSession();
        for (ConnectableDeviceListener deviceListener : deviceListeners) {
            deviceListener.onDeviceReady(device);
        }
    }

    /**
     * Resets the connection, shows CastManager2's menu again, stops playback if a control exists
     * and stops polling before forwarding. disconnectDevice also calls this directly, possibly
     * with a null device.
     */
    @Override
    public void onDeviceDisconnected(ConnectableDevice device) {
        connected = false;
        CastManager2.getInstance().setMenuVisible(true);
        if (mediaControl != null)
            mediaControl.stop(null);
        stopPolling();
        for (ConnectableDeviceListener deviceListener : deviceListeners) {
            deviceListener.onDeviceDisconnected(device);
        }
    }

    /**
     * Shows the dialog matching the pairing type. Errors from showing it are only logged, and
     * listeners are notified either way.
     */
    @Override
    public void onPairingRequired(ConnectableDevice device, final DeviceService service,
                                  DeviceService.PairingType pairingType) {

        try {
            switch (pairingType) {
                case FIRST_SCREEN:
                    firstScreenDialog.show();
                    break;
                case PIN_CODE:
                    pinCodeDialog.show();
                    break;
                case NONE:
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e("Cast Manager ", "error showing dialog");
            e.printStackTrace();
        }

        for (ConnectableDeviceListener deviceListener : deviceListeners) {
            deviceListener.onPairingRequired(device, service, pairingType);
        }
    }

    @Override
    public void onCapabilityUpdated(ConnectableDevice device,
                                    List<String> added, List<String> removed) {

        for (ConnectableDeviceListener deviceListener : deviceListeners) {
            deviceListener.onCapabilityUpdated(device, added, removed);
        }

    }

    /**
     * Shows a generic error toast, then forwards the failure.
     */
    @Override
    public void onConnectionFailed(ConnectableDevice device, ServiceCommandError error) {
        Toast.makeText(context, R.string.unknown_error, Toast.LENGTH_SHORT).show();

        for (ConnectableDeviceListener deviceListener : deviceListeners) {
            deviceListener.onConnectionFailed(device, error);
        }
    }

    @Override
    public void onDiscoveryFailed(DiscoveryManager manager, ServiceCommandError error) {

    }

    /**
     * Tests overall availability, not the new device. It fires onCastAvailable on every addition
     * while any device is available, so listeners may get repeated calls, and none while
     * CastManager2 is connected.
     */
    @Override
    public void onDeviceAdded(DiscoveryManager manager, ConnectableDevice device) {
        if (isCastAvailable()) {
            for (DeviceChangeListener listener : changeListeners) {
                listener.onCastAvailable();
            }
        }
    }

    @Override
    public void onDeviceUpdated(DiscoveryManager manager, ConnectableDevice device) {
    }

    /**
     * Fires only when no compatible device remains or CastManager2 is connected.
     */
    @Override
    public void onDeviceRemoved(DiscoveryManager manager, ConnectableDevice device) {

        if (!isCastAvailable()) {
            for (DeviceChangeListener listener : changeListeners) {
                listener.onCastUnavailable();
            }
        }
    }

    public void addDeviceListener(ConnectableDeviceListener connectableDeviceListener) {
        deviceListeners.add(connectableDeviceListener);
    }

    /**
     * Discovery listeners are passed straight to the DiscoveryManager and are not kept here.
     */
    public void addDiscoveryListener(DiscoveryManagerListener discoveryManagerListener) {
        discoveryManager.addListener(discoveryManagerListener);
    }

    public void removeDiscoveryListener(DiscoveryManagerListener discoveryManagerListener) {
        discoveryManager.removeListener(discoveryManagerListener);
    }

    public void addChangeListener(DeviceChangeListener deviceChangeListener) {
        changeListeners.add(deviceChangeListener);
    }

    /**
     * Reselecting the current device returns early, after the logging. Otherwise it detaches and
     * disconnects the old device, marks the manager not connected and shows CastManager2's menu.
     * It then swaps in the new device, notifies the change listeners and connects. connected
     * becomes true only in onDeviceReady.
     */
    public void connectDevice(final ConnectableDevice connectableDevice) {
        Log.e("castingDevice", "castingDevice" + connectableDevice);
        Log.e("castingDevice", "castingDevice" + connectableDevice.getConnectedServiceNames());
        Map<String, String> params = new HashMap<>();
        params.put("Service", connectableDevice.getConnectedServiceNames());

        // Compares identity, not device equality.
        if (connectableDevice == connectedDevice) return;
        if (connectedDevice != null) {
            connectedDevice.removeListener(this);
            connectedDevice.disconnect();
            connected = false;
            CastManager2.getInstance().setMenuVisible(true);
        }
        connectedDevice = connectableDevice;
        notifyDeviceChanging();
        // Registered before connect so that events triggered by connect reach this manager.
        connectedDevice.addListener(this);
        connectedDevice.connect();
    }

    /**
     * The manager has already removed itself as the device's listener, so it runs
     * onDeviceDisconnected itself to do the cleanup and forward the event. The cleanup runs even
     * when no device is set.
     */
    public void disconnectDevice() {
        if (connectedDevice != null) {
            CastManager2.getInstance().setMenuVisible(true);
            connected = false;
            connectedDevice.disconnect();
            connectedDevice.removeListener(this);
        }
        onDeviceDisconnected(connectedDevice);
        connectedDevice = null;
    }

    public ConnectableDevice getConnectedDevice() {
        return connectedDevice;
    }

    /**
     * Removes devices that list no services from the map returned by discovery before handing it
     * back.
     */
    public Map<String, ConnectableDevice> getCompatibleDevices() {
        Map<String, ConnectableDevice> connectableDeviceMap = discoveryManager.getCompatibleDevices();

        for (String key : connectableDeviceMap.keySet()) {
            ConnectableDevice connectableDevice = connectableDeviceMap.get(key);
            if (connectableDevice.getServices().size() <= 0) {
                connectableDeviceMap.remove(key);
            }
        }

        return connectableDeviceMap;
    }


    private boolean isReady() {
        return ready;
    }

    /**
     * Requires a non-null connectedDevice.
     */
    public MediaControl getMediaControl() {
        return connectedDevice.getCapability(MediaControl.class);
    }

    public MediaPlayer getMediaPlayer() {
        return connectedDevice.getCapability(MediaPlayer.class);
    }

    public boolean canGetVolume() {
        return connectedDevice != null && connectedDevice.hasCapability(VolumeControl.Volume_Get);
    }

    public boolean canSubscribeVolume() {
        return connectedDevice != null && connectedDevice.hasCapability(VolumeControl.Volume_Subscribe);
    }


    public void addMiniController(MiniControllerView miniController) {
        addMiniController(miniController, null);
    }

    /**
     * A controller already registered is not added twice, but its listener is still replaced (this
     * manager when none is given). If a launch is connected and ready, it is shown immediately:
     * without media controls every controller gets the fixed casting look and the method returns;
     * otherwise every controller shows connecting and this one fetches the device's media info.
     */
    public void addMiniController(MiniControllerView miniController, MiniController.OnMiniControllerChangedListener listener) {
        if (miniController != null) {
            boolean added = miniControllers.add(miniController);
            miniController.setOnMiniControllerChangedListener((listener == null) ? this : listener);
            if (isConnected() && isReady()) {
                miniController.setVisibility(View.VISIBLE);
                if (!hasMediaControls()) {
                    showCasting(1);
                    return;
                }
                showConnecting();
                try {
                    updateMiniController(miniController);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!added) {
                Log.e("TAG", "Attempting to adding " + miniController + " but it was already registered, skipping this step");
            } else {
                Log.e("TAG", "Successfully added the new MiniController " + miniController);
            }
        }
    }
}
