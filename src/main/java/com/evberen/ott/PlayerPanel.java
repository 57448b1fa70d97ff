/*
 * Lays out a video frame, a mini-controls strip beside it and a seek bar along the bottom,
 * replacing FrameLayout's own placement of these three children. onFinishInflate finds them by id
 * and must run before measuring, since onMeasure and onLayout use those fields directly. onMeasure
 * gives the player a 16:9 width derived from the panel height, except in landscape on phones and
 * on tablets whose selected tab is 1, where it takes the panel's specs; the controls get the width
 * left over. onLayout then pins the player to the top-left corner and places the controls and seek
 * bar from those measured sizes.
 */
package com.evberen.ott;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.evberen.scope.R;

import common.Logger2;

public class PlayerPanel extends FrameLayout {

    public SeekBar seekBar;

    public FrameLayout playerView;
    public View controlsContainer;
    public ImageView playButton;
    public ImageView pauseButton;

    /**
     * One drawable shared with the controls container, so recolouring it in applyMiniControlsStyle
     * changes the container background without setting it again.
     */
    public ColorDrawable background = new ColorDrawable();

    public PlayerPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A rotation of 90 or 270 degrees from the display's natural orientation counts as landscape;
     * it reads playerView's context, so onFinishInflate must have run.
     */
    private boolean isLandscape() {
        WindowManager windowManager = (WindowManager) playerView.getContext().getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
    }

    public void applyMiniControlsStyle() {
        background.setColor(getResources().getColor(R.color.minicontroller_bg_color));
        // The casts to FrameLayout.LayoutParams hold only while the player view and seek bar are
        // direct children of this panel.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerView.getLayoutParams();
        params.gravity = Gravity.LEFT;
        playerView.setLayoutParams(params);

        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) seekBar.getLayoutParams();
        params2.gravity = Gravity.LEFT;
        seekBar.setLayoutParams(params2);

        requestLayout();
    }

    @Override
    protected void onFinishInflate() {
        Logger2.debug("SystemUI","onFinishInflate");
        super.onFinishInflate();

        playerView = (FrameLayout) findViewById(R.id.player_view);
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // Get a reference for the seekbar, so that its progress can be tracked
        seekBar = (SeekBar) findViewById(R.id.seek_bar);


        controlsContainer = findViewById(R.id.mini_controls_container);
        // Play and pause buttons are looked up inside the controls container, not the whole panel.
        playButton = controlsContainer.findViewById(R.id.play_button);
        pauseButton = controlsContainer.findViewById(R.id.pause_button);
        // The background is installed here and applyMiniControlsStyle then sets its colour.
        controlsContainer.setBackground(background);
        applyMiniControlsStyle();
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // For example, with the player measured 323 wide, controls 757 wide and the panel 180
        // tall, the controls span x 323 to 1080 and the seek bar spans x 0 to 1080 along the
        // bottom, its top raised by margin_default_2.
        int pHeight = bottom - top;
        int playerWidth = playerView.getMeasuredWidth();
        int playerHeight = playerView.getMeasuredHeight();

        // PlayerView gets layout from left top and its measured width/height
        playerView.layout(0, 0, playerWidth, playerHeight);

        // MiniControls are laid out to the right of the player frame
        if (controlsContainer.getVisibility() == View.VISIBLE) {
            // Controls and seek bar are repositioned only while the controls are visible;
            // otherwise they keep the places super.onLayout gave them by FrameLayout rules.
            controlsContainer.layout(playerWidth, 0,
                    controlsContainer.getMeasuredWidth() + playerWidth,
                    pHeight);
            // Seekbar should be scaled to the whole width of the parent container
            seekBar.layout(0,
                    pHeight - (int) getResources().getDimension(R.dimen.margin_default_2),
                    controlsContainer.getMeasuredWidth() + playerWidth,
                    pHeight);
        }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets this panel's own size; the child measurements below replace what it
        // gave the three children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int pWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Example: a 180 px tall panel gives (180 + 2) * 1.777 = 323.4, so playerWidth is 323; in
        // a 1080 px wide panel the controls then get 1080 - 323 = 757.
        int pHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Calculate expected width of the player
        int playerWidth = (int) ((pHeight + 2) * 1.777f);
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);

        if(isLandscape()) {

            if (isTablet) {
                // This cast requires the panel's context to be MainActivity in landscape on
                // tablets; on tab 1 the player takes the panel's own specs, on other tabs the 16:9
                // width.
                MainActivity mainActivity = (MainActivity)getContext();
                int source = mainActivity.getSelectedTab();
                if(source == 1){
                    playerView.measure(widthMeasureSpec, heightMeasureSpec);
                } else {
                    // Measure player frame according to parent height (using calculations above)
                    playerView.measure(
                            MeasureSpec.makeMeasureSpec(playerWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(pHeight, MeasureSpec.AT_MOST));
                }
            } else {
                // Landscape phones give the player the panel's specs unchanged.
                playerView.measure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {


            // Measure player frame according to parent height (using calculations above)
            playerView.measure(
                    MeasureSpec.makeMeasureSpec(playerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(pHeight, MeasureSpec.AT_MOST));
        }

        // And control container & seek bar according to remaining space
        if (controlsContainer.getVisibility() == View.VISIBLE) {
            // The controls width subtracts the 16:9 playerWidth in every branch, including those
            // where the player was measured from the panel's own specs.
            controlsContainer.measure(
                    MeasureSpec.makeMeasureSpec(pWidth - playerWidth, MeasureSpec.EXACTLY),
                    heightMeasureSpec);
            // Seekbar should be scaled to the whole width of the parent container
            seekBar.measure(
                    MeasureSpec.makeMeasureSpec(pWidth, MeasureSpec.EXACTLY),
                    (int) getResources().getDimension(R.dimen.margin_default_2));
        }
    }
}
