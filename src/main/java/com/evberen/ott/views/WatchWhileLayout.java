package com.evberen.ott.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.google.android.gms.cast.framework.CastSession;

/**
 * The player panel that plays while the user browses: the first child is the player, the second
 * (optional) child the details panel under it. The player is either expanded at the top
 * ({@link #state} 1), minimized to a small docked window at the bottom end ({@link #state} 2) or
 * closed ({@link #state} 0). The user drags it between expanded and minimized, and swipes a
 * minimized player sideways to close it.
 */
public class WatchWhileLayout extends FrameLayout {

    /** Implemented by the host activity. */
    public interface WatchWhileListener {
        /** A drag has settled; {@link #state} tells where. */
        void onWatchWhileStateChanged();

        /** The details panel under the player was shown (true) or hidden (false). */
        void onWatchWhileStateChanged(boolean state);

        /** The user dragged the expanded player down far enough to minimize it. */
        void onWatchWhileMinimized();

        /**
         * Drag progress: 0 expanded, 1 minimized; from 2 to 3 while a minimized player is swiped
         * away sideways (3 = gone).
         */
        void onSlideOffset(float offset);

        /** The player has become the minimized, docked window. */
        void onDockMinimized();
    }

    private static final float MIN_SCALE = 0.5f;
    private static final int ANIMATION_DURATION = 250;

    /** 0 closed, 1 expanded, 2 minimized. */
    public int state = 0;
    /** Playback mode of the host; 2 is the docked picture-in-picture mode. */
    public int mode = 0;
    /** True while the player fills the whole layout (fullscreen). */
    public boolean active = false;
    /** True while an open animation runs. */
    public boolean transitioning = false;
    /** False once the layout has been told to collapse. */
    public boolean expanded = false;
    public boolean isExpanded = false;
    public boolean isMaximized = false;
    /** The animation that slides the panel in when it opens. */
    public Animation animation;

    private WatchWhileListener listener;
    private boolean dragEnabled = true;
    private boolean pinned = false;
    private boolean docked = false;
    private int bottomOffset = 0;
    /** The player's layout height from before fullscreen. */
    private int playerHeight = LayoutParams.WRAP_CONTENT;
    private final int margin;
    private final int touchSlop;

    private float downX;
    private float downY;
    private float startProgress;
    private float progress;
    private boolean draggingVertically;
    private boolean draggingHorizontally;
    private boolean touchOnPlayer;

    public WatchWhileLayout(Context context) {
        this(context, null);
    }

    public WatchWhileLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatchWhileLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        margin = (int) (8 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(ANIMATION_DURATION);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                transitioning = true;
            }

            @Override
            public void onAnimationEnd(Animation a) {
                transitioning = false;
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        // closed until a player is opened
        setVisibility(GONE);
    }

    public void setListener(WatchWhileListener listener) {
        this.listener = listener;
    }

    private View player() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View panel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    /** The translation that moves the scaled player's bottom end onto the docked spot. */
    private float minimizedTranslationY(View player) {
        return (getHeight() - bottomOffset - margin) - player.getBottom();
    }

    /** Places the player for the given progress, 0 expanded to 1 minimized. */
    private void applyProgress(float p, boolean animate) {
        View player = player();
        progress = p;
        if (player == null) {
            return;
        }
        player.setPivotX(player.getWidth());
        player.setPivotY(player.getHeight());
        float scale = 1f - (1f - MIN_SCALE) * p;
        float ty = minimizedTranslationY(player) * p;
        float tx = -margin * p;
        if (animate) {
            player.animate().scaleX(scale).scaleY(scale).translationX(tx).translationY(ty)
                    .setDuration(ANIMATION_DURATION).start();
        } else {
            player.animate().cancel();
            player.setScaleX(scale);
            player.setScaleY(scale);
            player.setTranslationX(tx);
            player.setTranslationY(ty);
        }
        player.setAlpha(1f);
        View panel = panel();
        if (panel != null) {
            panel.setAlpha(1f - p);
        }
    }

    private void notifyPanel(boolean visible) {
        if (listener != null) {
            listener.onWatchWhileStateChanged(visible);
        }
    }

    /** Gives the player back the height it had before fullscreen, if it is in fullscreen. */
    private void restorePlayerHeight() {
        View player = player();
        if (player != null && active) {
            LayoutParams lp = (LayoutParams) player.getLayoutParams();
            lp.height = playerHeight;
            player.setLayoutParams(lp);
        }
    }

    /** Shows or hides the details panel under the player. */
    public void setPanelVisible(boolean visible) {
        View panel = panel();
        if (panel != null) {
            panel.setVisibility(visible ? VISIBLE : GONE);
        }
        notifyPanel(visible);
    }

    /** Makes the layout visible with the player expanded. */
    public void showPanel() {
        setVisibility(VISIBLE);
        View player = player();
        if (player != null) {
            player.setVisibility(VISIBLE);
        }
        state = 1;
        isExpanded = true;
        isMaximized = true;
        expanded = true;
        applyProgress(0f, false);
    }

    public boolean canAnimate() {
        return animation != null && !transitioning && getVisibility() == VISIBLE && isAttachedToWindow();
    }

    public void minimize() {
        minimize(true);
    }

    /** Shrinks the player to the docked window at the bottom end and hides the details panel. */
    public void minimize(boolean animate) {
        boolean wasMinimized = state == 2;
        state = 2;
        isMaximized = false;
        isExpanded = false;
        expanded = false;
        restorePlayerHeight();
        active = false;
        applyProgress(1f, animate);
        View panel = panel();
        if (panel != null) {
            panel.setVisibility(GONE);
        }
        if (!wasMinimized) {
            notifyPanel(false);
            if (listener != null) {
                listener.onSlideOffset(1f);
                listener.onDockMinimized();
            }
        }
    }

    /** Expands the player to the top and shows the details panel. */
    public void maximize(boolean animate) {
        setVisibility(VISIBLE);
        state = 1;
        isMaximized = true;
        isExpanded = true;
        expanded = true;
        applyProgress(0f, animate);
        setPanelVisible(true);
        if (listener != null) {
            listener.onSlideOffset(0f);
        }
    }

    /** The player fills the whole layout (fullscreen); the details panel is hidden. */
    public void show() {
        View player = player();
        if (player != null && !active) {
            playerHeight = player.getLayoutParams().height;
        }
        active = true;
        setVisibility(VISIBLE);
        applyProgress(0f, false);
        if (player != null) {
            LayoutParams lp = (LayoutParams) player.getLayoutParams();
            lp.height = LayoutParams.MATCH_PARENT;
            player.setLayoutParams(lp);
        }
        View panel = panel();
        if (panel != null) {
            panel.setVisibility(GONE);
        }
    }

    /** Leaves fullscreen: the player goes back to the height it had before {@link #show()}. */
    public void hide() {
        boolean wasActive = active;
        active = false;
        View player = player();
        if (player != null && wasActive) {
            LayoutParams lp = (LayoutParams) player.getLayoutParams();
            lp.height = playerHeight;
            player.setLayoutParams(lp);
        }
        if (state == 1) {
            View panel = panel();
            if (panel != null) {
                panel.setVisibility(VISIBLE);
            }
        }
        updateLayout(false);
    }

    public void close() {
        close(false);
    }

    /** Closes the player; with animate the layout slides out first. */
    public void close(boolean animate) {
        boolean wasExpanded = state == 1;
        state = 0;
        isMaximized = false;
        isExpanded = false;
        expanded = false;
        restorePlayerHeight();
        active = false;
        final View player = player();
        if (animate && player != null && getVisibility() == VISIBLE) {
            player.animate().alpha(0f).setDuration(ANIMATION_DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (state == 0) {
                        setVisibility(GONE);
                        applyProgress(0f, false);
                    }
                }
            }).start();
        } else {
            setVisibility(GONE);
            applyProgress(0f, false);
        }
        if (wasExpanded) {
            notifyPanel(false);
        }
    }

    /** Whether the user may drag the player. */
    public void setControlsVisible(boolean visible) {
        dragEnabled = visible;
    }

    /** A pinned minimized player cannot be swiped away. */
    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    /** Marks the player collapsed: the details panel is hidden until it is expanded again. */
    public void setCollapsed(boolean collapsed) {
        expanded = !collapsed;
        if (collapsed) {
            View panel = panel();
            if (panel != null) {
                panel.setVisibility(GONE);
            }
        }
    }

    public void setOpen(boolean open) {
        setVisibility(open ? VISIBLE : GONE);
    }

    /** Docked: the minimized player sits above the activity's bottom bar. */
    public void setDocked(Activity activity, boolean docked) {
        this.docked = docked;
        updateMargins(activity, docked);
    }

    /** Recomputes the space left under the minimized player for the bottom bar. */
    public void updateMargins(Activity activity, boolean bottomBarVisible) {
        if (docked && bottomBarVisible) {
            bottomOffset = (int) (56 * activity.getResources().getDisplayMetrics().density);
        } else {
            bottomOffset = 0;
        }
        if (state == 2) {
            applyProgress(1f, false);
        }
    }

    /** Lays the player out again for the current state, e.g. after a configuration change. */
    public void updateLayout(boolean animate) {
        if (state == 2 && !active) {
            applyProgress(1f, animate);
        } else {
            applyProgress(0f, animate);
        }
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        View panel = panel();
        if (panel != null && state == 1) {
            panel.setVisibility(landscape || active ? GONE : VISIBLE);
        }
    }

    /** Cancels a sideways swipe and puts the player back where its state says. */
    public void resetPosition() {
        updateLayout(false);
    }

    /** With a connected cast session the player is shown minimized, as the cast controls. */
    public void showCastControls(CastSession castSession) {
        if (castSession != null && castSession.isConnected()) {
            setVisibility(VISIBLE);
            View player = player();
            if (player != null) {
                player.setVisibility(VISIBLE);
            }
            minimize(false);
        }
    }

    /** Lays the panel out again; a connected cast session shows the cast controls. */
    public void refresh(CastSession castSession) {
        if (state != 0) {
            updateLayout(false);
        }
        showCastControls(castSession);
    }

    /** The details panel takes the height left under the player. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View player = player();
        View panel = panel();
        if (player != null && panel != null && panel.getVisibility() != GONE) {
            int height = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - player.getMeasuredHeight());
            panel.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View player = player();
        View panel = panel();
        if (player != null && panel != null && panel.getVisibility() != GONE) {
            // the panel sits under the player, not over it
            panel.layout(getPaddingLeft(), player.getBottom(),
                    getPaddingLeft() + panel.getMeasuredWidth(), player.getBottom() + panel.getMeasuredHeight());
        }
        if (changed && !draggingVertically && !draggingHorizontally) {
            updateLayout(false);
        }
    }

    private boolean isOnPlayer(float x, float y) {
        View player = player();
        if (player == null || player.getVisibility() != VISIBLE) {
            return false;
        }
        float scale = player.getScaleX();
        float r = player.getRight() + player.getTranslationX();
        float b = player.getBottom() + player.getTranslationY();
        float l = r - player.getWidth() * scale;
        float t = b - player.getHeight() * scale;
        return x >= l && x <= r && y >= t && y <= b;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!dragEnabled || active || state == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startProgress = state == 2 ? 1f : 0f;
                touchOnPlayer = isOnPlayer(downX, downY);
                draggingVertically = false;
                draggingHorizontally = false;
                // a minimized player takes all its touches: a tap expands it
                return touchOnPlayer && state == 2;
            case MotionEvent.ACTION_MOVE:
                return touchOnPlayer && startDrag(ev);
            default:
                return false;
        }
    }

    private boolean startDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (!draggingVertically && !draggingHorizontally) {
            if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                draggingVertically = true;
            } else if (state == 2 && !pinned && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                draggingHorizontally = true;
            }
        }
        return draggingVertically || draggingHorizontally;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchOnPlayer) {
            return super.onTouchEvent(ev);
        }
        View player = player();
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                startDrag(ev);
                if (draggingVertically && player != null) {
                    float range = Math.max(1f, Math.abs(minimizedTranslationY(player)));
                    float p = Math.max(0f, Math.min(1f, startProgress + dy / range));
                    applyProgress(p, false);
                    if (listener != null) {
                        listener.onSlideOffset(p);
                    }
                } else if (draggingHorizontally && player != null) {
                    player.setTranslationX(-margin + dx);
                    float fraction = Math.min(1f, Math.abs(dx) / Math.max(1, getWidth()));
                    player.setAlpha(1f - fraction);
                    if (listener != null) {
                        listener.onSlideOffset(2f + fraction);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (draggingVertically) {
                    if (progress > 0.5f) {
                        if (startProgress == 0f && listener != null) {
                            listener.onWatchWhileMinimized();
                        }
                        minimize(true);
                    } else {
                        maximize(true);
                    }
                    if (listener != null) {
                        listener.onWatchWhileStateChanged();
                    }
                } else if (draggingHorizontally) {
                    if (Math.abs(dx) > getWidth() / 3f) {
                        if (listener != null) {
                            listener.onSlideOffset(3f);
                        }
                        close(true);
                        if (listener != null) {
                            listener.onWatchWhileStateChanged();
                        }
                    } else {
                        resetPosition();
                        if (listener != null) {
                            listener.onSlideOffset(1f);
                        }
                    }
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && state == 2) {
                    maximize(true);
                    if (listener != null) {
                        listener.onWatchWhileStateChanged();
                    }
                }
                draggingVertically = false;
                draggingHorizontally = false;
                touchOnPlayer = false;
                return true;
            default:
                return true;
        }
    }
}
