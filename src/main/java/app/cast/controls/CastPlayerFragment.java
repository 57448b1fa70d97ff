/*
 * Drives a cast playback panel: it inflates the play button, seek bar, time labels, artwork, route
 * and share buttons, then mirrors the remote player through CastManager callbacks.
 * setCastController must run before the view is inflated, because onCreateView reads the manager's
 * paused flag. attachController registers this fragment for play state updates, and onDestroyView
 * unregisters it. refreshState, called once the view exists, queries media info, capabilities,
 * volume and duration, and hides controls for live or unseekable media. The pendingRefresh, isLive
 * and paused flags on the shared CastManager decide which controls show.
 */
package app.cast.controls;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.Fragment;

import app.cast.CastDeviceDialog;
import app.cast.CastManager;

import com.bumptech.glide.Glide;
import com.connectsdk.core.ImageInfo;
import com.connectsdk.core.MediaInfo;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.command.ServiceCommandError;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.ShareInfo;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.scope.R;

import java.util.Locale;

import app.utils.CardHelper;

public class CastPlayerFragment extends Fragment implements CastManager.PlayStateCallbacks {
  ImageView collapseButton;
  public TextView currentTimeText;
  public ProgressBar loadingBar;
  ImageView backgroundImage;
  public TextView totalTimeText;
  Button routeButton;
  AppCompatImageButton playButton;
  public AppCompatSeekBar seekBar;
  private CastManager castController;
  private MediaControl mediaControl = null;
  private boolean isPaused = false;
  private boolean hasSeekControl = true;
  public long duration;
  PlaybackCallback finishAction;
  public boolean userSeeked;
  /**
   * While the user drags, seeking stops onPositionChanged from moving the bar, and the secondary
   * progress marks where the drag began. Releasing clears both and sends one seek to the final
   * progress, so a whole drag costs a single remote seek.
   */
  public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
    public void onStartTrackingTouch(SeekBar bar) {
      seeking = true;
      seekBar.setSecondaryProgress(bar.getProgress());
    }

    public void onStopTrackingTouch(SeekBar bar) {
      seeking = false;
      seekBar.setSecondaryProgress(0);
      seekTo(bar.getProgress());
    }

    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
      // Progress is in milliseconds, because the maximum comes from the duration, so the label
      // follows the thumb during drags and also when onPositionChanged calls setProgress.
      currentTimeText.setText(formatTime(progress));
    }
  };
  public boolean seeking;
  private VolumeControl volumeControl;
  public SeekBar.OnSeekBarChangeListener emptySeekBarListener = new SeekBar.OnSeekBarChangeListener() {
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {}

    public void onStartTrackingTouch(SeekBar bar) {}

    public void onStopTrackingTouch(SeekBar bar) {}
  };
  public VolumeControl.VolumeListener volumeListener = new VolumeControl.VolumeListener() {
    public void onError(ServiceCommandError error) {
      Log.e("volume control success", "Error getting Volume: " + error);
    }

    public void onSuccess(Float volume) {
      Log.e("volume control success", volume + "");
    }
  };
  Activity activity;
  CollapseCallback collapseCallback;
  private View overlayView;
  private TextView subtitleView;
  private String subtitle;
  private boolean firstPlayPending = true;
  /**
   * Stores the reported length in milliseconds, uses it as the seek bar maximum and shows it
   * formatted. The int casts keep values correct only up to Integer.MAX_VALUE milliseconds, about
   * 24.8 days.
   */
  private MediaControl.DurationListener durationListener = new MediaControl.DurationListener() {
    public void onError(ServiceCommandError error) {
      Log.e("CastFragment ", "erro in duration listener");
    }

    public void onSuccess(Long length) {
      duration = length.longValue();
      seekBar.setMax(length.intValue());
      totalTimeText.setText(formatTime(length.intValue()));
    }
  };
  /**
   * Loads the first image of the reported media as background artwork. On error it falls back to
   * the images of the MediaInfo that CastManager holds, using the launcher icon as placeholder and
   * error image.
   */
  private MediaPlayer.MediaInfoListener mediaInfoListener = new MediaPlayer.MediaInfoListener() {
    public void onError(ServiceCommandError error) {
      if (castController.mediaInfo != null) {
        castController.mediaInfo.getTitle();
        // Only the first image is used; with no images the artwork is skipped.
        if (castController.mediaInfo.getImages() == null || castController.mediaInfo.getImages().isEmpty()) return;
        String url = ((ImageInfo)castController.mediaInfo.getImages().get(0)).getUrl();
        // Appending an empty string turns a null URL into the text "null" instead of passing null
        // to Glide.
        Glide.with(backgroundImage.getContext()).load(url+"").placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(backgroundImage);
      }
    }

    public void onSuccess(MediaInfo info) {
      info.getTitle();
      if (info.getImages() == null || info.getImages().isEmpty()) return;
      String iconUrl = ((ImageInfo)info.getImages().get(0)).getUrl();
      Glide.with(backgroundImage.getContext()).load(iconUrl+"").into(backgroundImage);
    }
  };
  ShareInfo shareInfo;
  Object page;
  AppCompatImageView shareIcon;
  private boolean shareClickPending = false;
  boolean finishNotified = false;
  /**
   * Splits milliseconds into hours, minutes and seconds, and adds the hour field only when it is
   * nonzero. For example, 3725000 gives 3725 s, hours 1, remainder 125, which is 2 min 5 s, so
   * "1:02:05"; 65000 gives "1:05".
   */
  private String formatTime(long time) {
    int value = (int)(time / 1000L);
    int hours = value / 3600;
    // time is reused here to hold the seconds left within the hour.
    time = value % 3600;
    value = (int)(time / 60L);
    time %= 60L;
    if (hours > 0) {
      return String.format(Locale.US, "%d:%02d:%02d", new Object[] { Integer.valueOf(hours), Integer.valueOf(value), Integer.valueOf((int)time) });
    }
    return String.format(Locale.US, "%d:%02d", new Object[] { Integer.valueOf(value), Integer.valueOf((int)time) });
  }

  /**
   * Builds the share text from the description, a space, then the site URL with a slash added if
   * missing, followed by the page path. A site URL of length 0 or 1 leaves only the description
   * and a trailing space. updateShareVisibility sets shareInfo only for a ContentPage, which makes
   * the cast hold. A NullPointerException anywhere in the chain is printed, and nothing is shared.
   */
  private void shareContent() {
    if(shareInfo!=null) {
      try {
        OttSDK ottSDK = OttSDK.getInstance();
        String siteURL = "";
        if (ottSDK != null) {
          Configs configs = OttSDK.getInstance().getApplicationManager().getAppConfigurations();
          if (configs != null && configs.getSiteURL() != null) {
            siteURL = configs.getSiteURL();
          }
        }
        CardHelper.shareText(getActivity(), null, shareInfo.getDescription() + " " + (siteURL.length() > 1 ? siteURL + (!siteURL.endsWith("/") ? "/" : "") + ((ContentPage) page).getPageInfo().getPath() : ""));
      }catch (NullPointerException e){
        e.printStackTrace();
      }
    }
  }

  /**
   * Shows the share icon only for a ContentPage whose share info allows sharing, and keeps that
   * info for shareContent. shareIcon is null before the view exists, so every visibility change is
   * guarded. Hiding the icon does not clear an earlier shareInfo.
   */
  private void updateShareVisibility() {
    if (page == null) {
      if (shareIcon != null) shareIcon.setVisibility(View.GONE);
      return;
    }
    if (page instanceof ContentPage) {
      if (((ContentPage) page).getShareInfo() == null || !((ContentPage) page).getShareInfo().getIsSharingAllowed()) {
        if (shareIcon != null) shareIcon.setVisibility(View.GONE);
      } else {
        if (shareIcon != null) shareIcon.setVisibility(View.VISIBLE);
        shareInfo = ((ContentPage) page).getShareInfo();
      }
    } else {
      if (shareIcon != null) shareIcon.setVisibility(View.GONE);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Log.e("onCreateView", "onCreateView");
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    View view = inflater.inflate(R.layout.us_connecct_cast_controls_fragment, container, false);
    overlayView = view;
    subtitleView = (TextView)view.findViewById(R.id.player_title);
    // Applies a subtitle that setSubtitle received before the view existed.
    if (subtitle != null) subtitleView.setText(subtitle);
    currentTimeText = (TextView)view.findViewById(R.id.current);
    backgroundImage = (ImageView)view.findViewById(R.id.background_imageview);
    playButton = (AppCompatImageButton) view.findViewById(R.id.play_yupp);
    // Reads castController, so a NullPointerException follows if setCastController was not called
    // first.
    if (this.castController.paused) {
      this.playButton.setBackgroundResource(R.drawable.ic_player_play);
    } else {
      this.playButton.setBackgroundResource(2131231142);
    }
    routeButton = (Button)view.findViewById(R.id.media_route_button);
    loadingBar = (ProgressBar)view.findViewById(R.id.player_loading);
    playButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View clicked) {
        // Flips CastManager's shared paused flag even when no MediaControl exists; the icon and
        // the play or pause command change only when one does.
        if (castController.paused) {
          castController.paused = false;
          if (castController.getMediaControl() != null) {
            playButton.setBackgroundResource(R.drawable.ic_player_play);
            castController.getMediaControl().play(null);
          }
        } else {
          castController.paused = true;
          if (castController.getMediaControl() != null) {
            playButton.setBackgroundResource(2131231142);
            castController.getMediaControl().pause(null);
          }
        }
      }
    });
    // getResources needs an attached fragment, so the drawable is set only while the fragment is
    // added.
    if (isAdded() && getActivity() != null) {
      routeButton.setBackground(getResources().getDrawable(R.drawable.ic_media_route_on_connect_mono_dark));
    }
    routeButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View clicked) {
        if (isAdded() && getActivity() != null) {
          CastDeviceDialog.show(getActivity().getSupportFragmentManager());
        }
      }
    });
    totalTimeText = (TextView)view.findViewById(R.id.total);
    seekBar = (AppCompatSeekBar)view.findViewById(R.id.seekbar);
    collapseButton = (ImageView)view.findViewById(R.id.player_collapse_button);
    collapseButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View clicked) {
        if (collapseCallback != null)
          collapseCallback.onCollapseRequested();
      }
    });
    shareIcon = (AppCompatImageView) view.findViewById(R.id.player_share_icon);
    shareIcon.setOnClickListener(new View.OnClickListener() {
      public void onClick(View clicked) {
        // Ignore repeated taps for a short moment after sharing
        if (!shareClickPending) {
          shareClickPending = true;
          shareContent();
          // The Handler binds to the looper of the click thread, so the flag resets on that same
          // thread after 200 ms.
          new Handler().postDelayed(new Runnable() {
            public void run() {
              shareClickPending = false;
            }
          }, 200L);
        }
      }
    });
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Detaches from CastManager so that play state callbacks never touch views that have been
    // destroyed.
    unbindController();
  }

  /**
   * pendingRefresh is consumed on the first callback after refreshState. If seeking applies and
   * the media is not live, it requests the duration and shows the seek controls; otherwise it
   * hides them. It then reveals the play button and hides the spinner, and the switch below sets
   * the icon for each status.
   */
  public void onPlayStateChanged(MediaControl.PlayStateStatus status) {

    if (this.castController.pendingRefresh) {
      Log.e("CastFragment", "inside isconnecting");
      this.castController.pendingRefresh = false;
      if (this.hasSeekControl && !this.castController.isLive) {
        this.mediaControl = this.castController.getMediaControl();
        if (this.mediaControl != null) {
          Log.e("CastFragment", "media control not nll");
          this.mediaControl.getDuration(this.durationListener);
        }
        this.seekBar.setVisibility(View.VISIBLE);
        this.currentTimeText.setVisibility(View.VISIBLE);
        this.totalTimeText.setVisibility(View.VISIBLE);
      }else{
        seekBar.setVisibility(View.GONE);
        currentTimeText.setVisibility(View.GONE);
        totalTimeText.setVisibility(View.GONE);
      }
      this.playButton.setVisibility(View.VISIBLE);
      this.loadingBar.setVisibility(View.INVISIBLE);
    }
    switch (status) {
      default:
        break;
      case Playing:
        // Asks for the duration once more on the first Playing status after each refreshState,
        // because firstPlayPending is reset only there.
        if (firstPlayPending && mediaControl != null){
          firstPlayPending = false;
          mediaControl.getDuration(durationListener);
        }
        playButton.setBackgroundResource(2131231142);
        loadingBar.setVisibility(View.INVISIBLE);
        break;
      case Paused:
        playButton.setBackgroundResource(R.drawable.ic_player_play);
        break;

      // Stops casting on the shared manager, then notifies finishAction at most once until
      // refreshState resets finishNotified.
      case Finished:
        handleFinished();
        loadingBar.setVisibility(View.GONE);
        if(finishAction!=null && !finishNotified) {
          finishAction.onPlaybackCompleted();
          finishNotified = true;
        }
        break;
      case Buffering:
        Log.e("LG","Playstate changed | playState = "+status);
        loadingBar.setVisibility(View.VISIBLE);
        break;
    }

  }

  public void onPositionChanged(Long position) {
    // Ignored during a drag so the remote position does not pull the thumb away from the user's
    // finger.
    if (seeking) return;
    currentTimeText.setText(formatTime(position.intValue()));
    seekBar.setProgress(position.intValue());
  }


  protected void seekTo(long position) {
    // Marks that a seek came from the user; nothing in this class clears the flag.
    userSeeked = true;
    castController.seek(position);
  }

  public void setPage(Object page) {
    this.page = page;
    updateShareVisibility();
  }

  /**
   * Resets the once-per-session flags, then loads artwork and hides the time controls for live
   * media. Seeking is allowed only when the connected device reports position, seek and duration.
   * Any exception, including having no connected device, shows an error toast and finishes the
   * host activity. While pendingRefresh stays set, the controls are hidden behind the spinner
   * until onPlayStateChanged consumes it.
   */
  public void refreshState() {
    firstPlayPending = true;
    finishNotified = false;
    castController.getMediaPlayer().getMediaInfo(this.mediaInfoListener);
    this.mediaControl = this.castController.getMediaControl();
    if(castController.isLive){
      totalTimeText.setVisibility(View.GONE);
      seekBar.setVisibility(View.GONE);
      currentTimeText.setVisibility(View.INVISIBLE);
    } else{
      seekBar.setVisibility(View.VISIBLE);
    }
    try {
      if ((this.castController.getConnectedDevice().hasCapability("MediaControl.Position")) && (this.castController.getConnectedDevice().hasCapability("MediaControl.Seek")) && (this.castController.getConnectedDevice().hasCapability("MediaControl.Duration"))) {
        this.hasSeekControl = true;
      } else {
        this.hasSeekControl = false;
        this.seekBar.setVisibility(View.INVISIBLE);
      }
      // The volume is read only when the device can both report and subscribe to it, and
      // volumeListener only logs the result.
      if ((this.castController.canGetVolume()) && (this.castController.canSubscribeVolume())) {
        this.volumeControl = this.castController.getVolumeControl();
        if (this.volumeControl != null) {
          this.volumeControl.getVolume(this.volumeListener);
        }
      }
      Log.e("onCreateView", "mHasSeekControl" + this.hasSeekControl);
      if (this.hasSeekControl) {
        this.mediaControl.getDuration(this.durationListener);
        this.seekBar.setOnSeekBarChangeListener(this.seekBarListener);
      }
    }catch (Exception e){
      e.printStackTrace();
      Toast.makeText(getActivity(), R.string.unknown_error,Toast.LENGTH_SHORT).show();
      getActivity().finish();
    }
    if (this.castController.pendingRefresh) {
      if (this.castController.hasMediaControls()) {
        this.loadingBar.setVisibility(View.VISIBLE);
      }
      this.playButton.setVisibility(View.INVISIBLE);
      this.seekBar.setVisibility(View.GONE);
      this.totalTimeText.setVisibility(View.INVISIBLE);
      this.currentTimeText.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Log.e("savedInstanceState", "savedInstanceState");
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.activity = activity;
  }

  private void handleFinished() {
    this.castController.stopCasting();
  }

  /**
   * Must follow setCastController; until it runs, CastManager sends no play state changes here.
   */
  public void attachController(){
    this.castController.setStateCallbacks(this);
  }

  public void unbindController() {
    this.castController.clearStateCallbacks();
  }

  public void setCastController(CastManager castController){
    this.castController = castController;
  }

  public void setCollapseCallback(CollapseCallback collapseCallback) {
    this.collapseCallback = collapseCallback;
  }

  public void setFinishAction(PlaybackCallback callback){
    this.finishAction = callback;
  }

  /**
   * The controls laid over the cast artwork; null until the view is created.
   */
  public View getOverlayView() {
    return overlayView;
  }

  /**
   * Shows the given line under the controls; kept for the view when it is not created yet.
   */
  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
    if (subtitleView != null) subtitleView.setText(subtitle);
  }

}
