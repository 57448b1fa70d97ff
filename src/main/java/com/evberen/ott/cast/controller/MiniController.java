package com.evberen.ott.cast.controller;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evberen.scope.R;

/**
 * The bar shown while casting: the media icon, a title and a subtitle, and a play/pause button
 * that becomes a spinner while the device connects or buffers. Tapping the bar asks the listener
 * to open the full cast player.
 *
 * Progress states, as CastManager sends them: 1 casting without media controls, 2 playing,
 * 3 paused, 4 connecting or buffering.
 */
public class MiniController extends LinearLayout implements MiniControllerView {

    /**
     * What the owner of the controller is told.
     */
    public interface OnMiniControllerChangedListener {

        /**
         * The icon could not be loaded; bitmapId is the placeholder shown instead and duration is
         * the current progress state.
         */
        void onFailed(int bitmapId, int duration);

        /**
         * Called with the context of the tapped bar.
         */
        void onOpenPlayer(Context context);

        /**
         * Receives the play/pause button view that was tapped.
         */
        void onPlayPauseClicked(View view);
    }

    private ImageView iconView;
    private TextView titleView;
    private TextView subTitleView;
    private ImageView playPauseButton;
    private ProgressBar loadingView;
    private OnMiniControllerChangedListener listener;
    /**
     * The last state passed to setProgress, including unknown values. It is reported with a failed
     * icon load, and is 0 before the first call.
     */
    private int status = 0;

    public MiniController(Context context) {
        super(context);
        init(context);
    }

    public MiniController(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MiniController(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Truncates: 5dp at density 1.5 gives 7px, not 8.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Builds the row in code: icon, then two single-line texts taking the free width, then the
     * button and the spinner. The button and spinner each get a 40dp slot, and at most one of them
     * is visible.
     */
    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(dp(8), dp(4), dp(8), dp(4));

        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(iconView, new LayoutParams(dp(48), dp(48)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        // Zero width with weight 1 gives the texts whatever the icon and button leave.
        LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        textParams.setMargins(dp(8), 0, dp(8), 0);
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        subTitleView = new TextView(context);
        subTitleView.setSingleLine(true);
        texts.addView(titleView);
        texts.addView(subTitleView);
        addView(texts, textParams);

        playPauseButton = new ImageView(context);
        addView(playPauseButton, new LayoutParams(dp(40), dp(40)));
        loadingView = new ProgressBar(context);
        loadingView.setIndeterminate(true);
        // Hidden until state 4, when it takes the button's place.
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(dp(40), dp(40)));

        // Taps with no listener set are ignored.
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPlayPauseClicked(view);
                }
            }
        });
        // Taps on the button are handled by the button itself; a tap anywhere else on the bar
        // opens the full player.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onOpenPlayer(view.getContext());
                }
            }
        });
    }

    @Override
    public void setTitle(String str) {
        titleView.setText(str);
    }

    @Override
    public void setSubTitle(String str) {
        subTitleView.setText(str);
    }

    @Override
    public void setIcon(String str) {
        // The launcher icon shows while the image loads and again when the load fails.
        Glide.with(getContext()).load(str)
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onFailed(R.mipmap.ic_launcher, status);
                        }
                        // Returning false lets Glide still put the error drawable into the view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide set the loaded drawable into the view itself.
                        return false;
                    }
                })
                .into(iconView);
    }

    /**
     * The second argument is the playback progress; this bar shows no position, so only the state
     * decides what is drawn.
     */
    @Override
    public void setProgress(int i, int i2) {
        // Stored before the switch, so onFailed reports even states the switch does not list.
        status = i;
        switch (i) {
            case 2:
                loadingView.setVisibility(GONE);
                playPauseButton.setVisibility(VISIBLE);
                playPauseButton.setImageResource(R.drawable.ic_player_pause);
                break;
            case 3:
                loadingView.setVisibility(GONE);
                playPauseButton.setVisibility(VISIBLE);
                playPauseButton.setImageResource(R.drawable.ic_player_play);
                break;
            case 4:
                playPauseButton.setVisibility(GONE);
                loadingView.setVisibility(VISIBLE);
                break;
            // State 1 and every unlisted value, including 0, hide both.
            default:
                // Casting without media controls: nothing to play or pause.
                playPauseButton.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                break;
        }
    }

    @Override
    public void setOnMiniControllerChangedListener(OnMiniControllerChangedListener onChangedListener) {
        // Null removes the listener; taps and load failures are then dropped.
        listener = onChangedListener;
    }
}
