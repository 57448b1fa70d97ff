package com.evberen.ott.epg;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evberen.ottsdk.model.EPG;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.epg.EpgEventListener;
import app.utils.AppSettings;
import app.valsavan.EpgDataStore;

/**
 * The TV guide grid: a column of channels on the left, a time bar on top and, for each channel, a
 * row of programme blocks laid out on a time axis. The grid scrolls both ways; a tap on a
 * programme selects it and a long press asks for its action. A line marks the current time.
 */
public class EPGView extends View {

    private static final long HOUR = 60L * 60L * 1000L;
    private static final long DAY = 24L * HOUR;
    private static final long TIME_LABEL_SPACING = HOUR / 2;
    /** Hours shown across the programme area of one screen width. */
    private static final int HOURS_IN_VIEWPORT = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Rect drawingRect = new Rect();
    private final Rect clipRect = new Rect();
    private final RectF blockRect = new RectF();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    private final int channelWidth;
    private final int rowHeight;
    private final int timeBarHeight;
    private final int gap;
    private final int textPadding;
    private final float titleTextSize;
    private final float smallTextSize;

    private final int backgroundColor = 0xFF1B1B1B;
    private final int channelBackgroundColor = 0xFF262626;
    private final int programColor = 0xFF333333;
    private final int onAirColor = 0xFF434343;
    private final int pastColor = 0xFF2A2A2A;
    private final int selectedColor = 0xFF5A5A5A;
    private final int nowLineColor = 0xFFE53935;
    private final int textColor = Color.WHITE;
    private final int secondaryTextColor = 0xFFAAAAAA;

    private EPGView epgObject;
    private Activity activity;
    private EpgEventListener clickListener;
    private EpgDataStore data;
    private final List<EPG.EPGChannel> channels = new ArrayList<>();
    private final List<List<EPG.EPGProgram>> programs = new ArrayList<>();
    private final Map<String, Bitmap> logos = new HashMap<>();
    private final Set<String> logosLoading = new HashSet<>();

    private int widthInPixels;
    private int daysBefore;
    private int daysAfter;
    private int selectedTab;
    private long rangeStart;
    private long rangeEnd;
    private long millisPerPixel = 1;
    private int maxScrollX;
    private int maxScrollY;

    private EPG.EPGProgram selectedProgram;
    private int selectedChannel = -1;
    private long lastReportedDay = Long.MIN_VALUE;
    /** The scroll position follows the user's drag or fling (not a scroll the host asked for). */
    private boolean userScroll;
    private boolean refreshRequested;
    private final Rect visibleRect = new Rect();

    public EPGView(Context context) {
        this(context, null);
    }

    public EPGView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        channelWidth = dp(80);
        rowHeight = dp(64);
        timeBarHeight = dp(32);
        gap = dp(2);
        textPadding = dp(8);
        titleTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        smallTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics());
        scroller = new Scroller(context);
        scroller.setFriction(0.2f);
        gestureDetector = new GestureDetector(context, new GestureListener());
        recalculateRange();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    // ---- configuration ------------------------------------------------------------------

    /** The view that is redrawn when the guide refreshes (normally this view itself). */
    public void setEPGObject(EPGView epg) {
        this.epgObject = epg;
    }

    public void setActivityContext(Activity activity) {
        this.activity = activity;
    }

    public void setEPGClickListener(EpgEventListener listener) {
        this.clickListener = listener;
    }

    /** The width the time axis is fitted to; 0 uses the view's own width. */
    public void setWidthInPixels(int widthInPixels) {
        this.widthInPixels = widthInPixels;
        recalculateRange();
        invalidate();
    }

    /** Days the guide reaches before and after today. */
    public void setDayRange(int daysBefore, int daysAfter) {
        this.daysBefore = Math.max(0, daysBefore);
        this.daysAfter = Math.max(0, daysAfter);
        recalculateRange();
        invalidate();
    }

    /** The date tab the guide shows. */
    public void setSelectedTab(int index) {
        this.selectedTab = index;
    }

    /** A new data set: the guide opens at the selected day's place (see resetScroll). */
    public void setEPGData(EpgDataStore data) {
        this.data = data;
        refreshRequested = false;
        snapshotData();
        recalculateRange();
        smoothScrollTo(selectedDayX(), getScrollY(), false);
        requestLayout();
        invalidate();
    }

    /** Clears the data, the selection and the scroll position. */
    public void reset() {
        data = null;
        channels.clear();
        programs.clear();
        selectedProgram = null;
        selectedChannel = -1;
        refreshRequested = false;
        lastReportedDay = Long.MIN_VALUE;
        scroller.forceFinished(true);
        scrollTo(0, 0);
        recalculateRange();
        requestLayout();
        invalidate();
    }

    // ---- data -----------------------------------------------------------------------------

    private void snapshotData() {
        channels.clear();
        programs.clear();
        if (data != null && data.getChannelProgramMap() != null) {
            for (Map.Entry<EPG.EPGChannel, List<EPG.EPGProgram>> entry : data.getChannelProgramMap().entrySet()) {
                channels.add(entry.getKey());
                programs.add(entry.getValue() != null ? entry.getValue() : new ArrayList<EPG.EPGProgram>());
            }
        }
    }

    public EPG.EPGChannel getChannel(int position) {
        if (position < 0 || position >= channels.size()) {
            return null;
        }
        return channels.get(position);
    }

    /** Start of a programme in epoch milliseconds; 0 when it has none. */
    public long getStartTime(EPG.EPGProgram program) {
        return program == null ? 0L : toMillis(program.getStartTime());
    }

    /** End of a programme in epoch milliseconds; 0 when it has none. */
    public long getEndTime(EPG.EPGProgram program) {
        return program == null ? 0L : toMillis(program.getEndTime());
    }

    private static long toMillis(Long time) {
        if (time == null) {
            return 0L;
        }
        // times given in seconds are turned into milliseconds
        return time < 100000000000L ? time * 1000L : time;
    }

    /** The guide's clock: the server time when known, else the device time. */
    public long getCurrentTimeInMillis() {
        return AppSettings.getInstance().getCurrentTime();
    }

    // ---- geometry -------------------------------------------------------------------------

    private long startOfToday() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getCurrentTimeInMillis());
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private int viewportWidth() {
        int w = widthInPixels > 0 ? widthInPixels : getWidth();
        if (w <= 0) {
            w = getResources().getDisplayMetrics().widthPixels;
        }
        return Math.max(1, w - channelWidth);
    }

    private void recalculateRange() {
        long today = startOfToday();
        rangeStart = today - daysBefore * DAY;
        rangeEnd = today + (daysAfter + 1) * DAY;
        for (List<EPG.EPGProgram> row : programs) {
            for (EPG.EPGProgram p : row) {
                long s = getStartTime(p);
                long e = getEndTime(p);
                if (s > 0 && s < rangeStart) {
                    rangeStart = s - s % TIME_LABEL_SPACING;
                }
                if (e > rangeEnd) {
                    rangeEnd = e;
                }
            }
        }
        millisPerPixel = Math.max(1, (HOURS_IN_VIEWPORT * HOUR) / viewportWidth());
        maxScrollX = Math.max(0, (int) ((rangeEnd - rangeStart) / millisPerPixel) - viewportWidth());
        int contentHeight = timeBarHeight + channels.size() * (rowHeight + gap);
        int h = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        maxScrollY = Math.max(0, contentHeight - h);
    }

    private int xFromTime(long time) {
        return (int) ((time - rangeStart) / millisPerPixel) + channelWidth - getScrollX();
    }

    private long timeFromX(int x) {
        return (x - channelWidth + getScrollX()) * millisPerPixel + rangeStart;
    }

    private int rowTop(int channel) {
        return timeBarHeight + channel * (rowHeight + gap) - getScrollY();
    }

    private int channelAt(int y) {
        int pos = (y + getScrollY() - timeBarHeight) / (rowHeight + gap);
        return (y >= timeBarHeight && pos >= 0 && pos < channels.size()) ? pos : -1;
    }

    private int programAt(int channel, long time) {
        List<EPG.EPGProgram> row = programs.get(channel);
        for (int i = 0; i < row.size(); i++) {
            EPG.EPGProgram p = row.get(i);
            if (getStartTime(p) <= time && getEndTime(p) > time) {
                return i;
            }
        }
        return -1;
    }

    // ---- redraw and scrolling ----------------------------------------------------------

    /** Recomputes the time axis and the scroll bounds from the data, then redraws. */
    public void recalculateAndRedraw(boolean withAnimation) {
        snapshotData();
        requestLayout();
        recalculateRange();
        if (getScrollX() > maxScrollX || getScrollY() > maxScrollY) {
            scrollTo(Math.min(getScrollX(), maxScrollX), Math.min(getScrollY(), maxScrollY));
        }
        if (withAnimation) {
            scrollToCurrentTime();
        }
        redraw();
    }

    /** Redraws the guide from the data's current programmes, e.g. when the clock has moved on. */
    public void redraw() {
        snapshotData();
        View target = epgObject != null ? epgObject : this;
        target.invalidate();
    }

    /**
     * Looks the selected programme up again in the current data (its row may have been reloaded);
     * with scrollToSelection the guide also scrolls to it.
     */
    public void updateSelection(boolean scrollToSelection) {
        if (selectedProgram != null && selectedChannel >= 0 && selectedChannel < programs.size()) {
            long start = getStartTime(selectedProgram);
            int index = programAt(selectedChannel, start);
            selectedProgram = index >= 0 ? programs.get(selectedChannel).get(index) : null;
            if (selectedProgram == null) {
                selectedChannel = -1;
            }
        } else {
            selectedProgram = null;
            selectedChannel = -1;
        }
        if (scrollToSelection && selectedProgram != null) {
            scrollToProgram(selectedChannel, selectedProgram, true);
        }
        invalidate();
    }

    /** Selects (or with select false, clears) a programme; scroll brings it into view. */
    public void selectProgram(boolean select, EPG.EPGProgram program, int channelIndex, boolean scroll) {
        if (select && program != null) {
            selectedProgram = program;
            selectedChannel = channelIndex;
            if (scroll) {
                scrollToProgram(channelIndex, program, true);
            }
        } else {
            selectedProgram = null;
            selectedChannel = -1;
        }
        invalidate();
    }

    private void scrollToProgram(int channel, EPG.EPGProgram program, boolean animate) {
        int targetX = (int) ((getStartTime(program) - rangeStart) / millisPerPixel);
        int targetY = channel * (rowHeight + gap) - (getHeight() - timeBarHeight - rowHeight) / 2;
        smoothScrollTo(targetX, targetY, animate);
    }

    /** Scrolls so that the current time is a quarter into the programme area. */
    public void scrollToCurrentTime() {
        smoothScrollTo(currentTimeX(), getScrollY(), true);
    }

    private int currentTimeX() {
        return (int) ((getCurrentTimeInMillis() - rangeStart) / millisPerPixel) - viewportWidth() / 4;
    }

    /** The selected tab's place on the time axis: today at the current time, another day at its start. */
    private int selectedDayX() {
        int dayOffset = selectedTab - daysBefore;
        if (dayOffset == 0) {
            return currentTimeX();
        }
        return (int) ((startOfToday() + dayOffset * DAY - rangeStart) / millisPerPixel);
    }

    /**
     * Scrolls to the day at dayOffset from today: to its start when toStartOfDay, otherwise to
     * the current time of day on that day.
     */
    public void scrollToDay(int dayOffset, boolean withAnimation, boolean toStartOfDay) {
        long time;
        if (toStartOfDay) {
            time = startOfToday() + dayOffset * DAY;
        } else {
            time = getCurrentTimeInMillis() + dayOffset * DAY - (viewportWidth() / 4) * millisPerPixel;
        }
        smoothScrollTo((int) ((time - rangeStart) / millisPerPixel), getScrollY(), withAnimation);
    }

    /** Scrolls to an absolute position of the grid. */
    public void scrollToPosition(int x, int y) {
        smoothScrollTo(x, y, false);
    }

    /**
     * 0 resets both axes, 1 only the time axis (back to the selected day's place), 2 only the
     * channel axis (back to the first row).
     */
    public void resetScroll(int axis) {
        int x = axis == 2 ? getScrollX() : selectedDayX();
        int y = axis == 1 ? getScrollY() : 0;
        smoothScrollTo(x, y, false);
        invalidate();
    }

    private void smoothScrollTo(int x, int y, boolean animate) {
        x = Math.max(0, Math.min(x, maxScrollX));
        y = Math.max(0, Math.min(y, maxScrollY));
        userScroll = false;
        scroller.forceFinished(true);
        if (animate) {
            scroller.startScroll(getScrollX(), getScrollY(), x - getScrollX(), y - getScrollY(), 600);
            postInvalidateOnAnimation();
        } else {
            scrollTo(x, y);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    /**
     * Asks the host for more channels, once per data set, when the last rows come into view:
     * through this view's own scrolling or through a scrolling parent.
     */
    private void checkRefresh() {
        if (clickListener == null || refreshRequested || channels.isEmpty() || !isShown()) {
            return;
        }
        if (!getLocalVisibleRect(visibleRect)) {
            return;
        }
        int contentBottom = timeBarHeight + channels.size() * (rowHeight + gap) - getScrollY();
        if (visibleRect.bottom >= contentBottom - rowHeight) {
            refreshRequested = true;
            clickListener.onRefresh();
        }
    }

    private final ViewTreeObserver.OnScrollChangedListener parentScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            checkRefresh();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(parentScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(parentScrollListener);
        super.onDetachedFromWindow();
    }

    /** In a vertically scrolling parent (or when wrapping) the guide is as tall as its rows. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = channelWidth + viewportWidth();
        }
        int contentHeight = timeBarHeight + channels.size() * (rowHeight + gap);
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = contentHeight;
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(contentHeight, MeasureSpec.getSize(heightMeasureSpec));
        } else {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (clickListener == null) {
            return;
        }
        checkRefresh();
        // the user's scroll back into today from another day lets the host load today's programmes
        long day = Math.floorDiv(timeFromX(channelWidth + viewportWidth() / 2) - startOfToday(), DAY);
        if (userScroll && lastReportedDay != Long.MIN_VALUE && day != lastReportedDay && day == 0) {
            clickListener.onDataChanged();
        }
        lastReportedDay = day;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        recalculateRange();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            int dx = (int) distanceX;
            int dy = (int) distanceY;
            int x = Math.max(0, Math.min(getScrollX() + dx, maxScrollX));
            int y = Math.max(0, Math.min(getScrollY() + dy, maxScrollY));
            userScroll = true;
            scrollTo(x, y);
            // a scrolling parent keeps vertical drags when the guide itself cannot scroll them
            if (getParent() != null && (Math.abs(distanceX) > Math.abs(distanceY) || maxScrollY > 0)) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            userScroll = true;
            scroller.fling(getScrollX(), getScrollY(), -(int) velocityX, -(int) velocityY,
                    0, maxScrollX, 0, maxScrollY);
            postInvalidateOnAnimation();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            int channel = channelAt((int) e.getY());
            if (channel < 0 || e.getX() < channelWidth) {
                return false;
            }
            int index = programAt(channel, timeFromX((int) e.getX()));
            if (index < 0) {
                return false;
            }
            EPG.EPGProgram program = programs.get(channel).get(index);
            selectProgram(true, program, channel, false);
            if (clickListener != null) {
                clickListener.onProgramSelected(channel, channels.get(channel), index,
                        dateFormat.format(new Date(getStartTime(program))), program);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            int channel = channelAt((int) e.getY());
            if (channel < 0 || e.getX() < channelWidth || clickListener == null) {
                return;
            }
            int index = programAt(channel, timeFromX((int) e.getX()));
            if (index < 0) {
                return;
            }
            EPG.EPGProgram program = programs.get(channel).get(index);
            int minsFromNow = (int) ((getStartTime(program) - getCurrentTimeInMillis()) / 60000L);
            clickListener.onProgramAction(channel, minsFromNow,
                    dateFormat.format(new Date(getStartTime(program))), program);
        }
    }

    // ---- drawing --------------------------------------------------------------------------

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int sx = getScrollX();
        int sy = getScrollY();
        // the canvas is translated by the scroll; draw in view coordinates
        canvas.save();
        canvas.translate(sx, sy);
        drawingRect.set(0, 0, getWidth(), getHeight());
        paint.setColor(backgroundColor);
        canvas.drawRect(drawingRect, paint);

        if (!channels.isEmpty()) {
            int first = Math.max(0, (sy) / (rowHeight + gap));
            int last = Math.min(channels.size() - 1, (sy + getHeight() - timeBarHeight) / (rowHeight + gap) + 1);
            long now = getCurrentTimeInMillis();

            clipRect.set(channelWidth, timeBarHeight, getWidth(), getHeight());
            canvas.save();
            canvas.clipRect(clipRect);
            for (int c = first; c <= last; c++) {
                drawPrograms(canvas, c, now);
            }
            drawNowLine(canvas, now);
            canvas.restore();

            clipRect.set(0, timeBarHeight, channelWidth, getHeight());
            canvas.save();
            canvas.clipRect(clipRect);
            for (int c = first; c <= last; c++) {
                drawChannel(canvas, c);
            }
            canvas.restore();
        }
        drawTimeBar(canvas);
        canvas.restore();
    }

    private void drawPrograms(Canvas canvas, int channel, long now) {
        int top = rowTop(channel);
        int bottom = top + rowHeight;
        List<EPG.EPGProgram> row = programs.get(channel);
        for (EPG.EPGProgram p : row) {
            long start = getStartTime(p);
            long end = getEndTime(p);
            int left = xFromTime(start);
            int right = xFromTime(end) - gap;
            if (right < channelWidth || left > getWidth() || right <= left) {
                continue;
            }
            boolean selected = p == selectedProgram && channel == selectedChannel;
            if (selected) {
                paint.setColor(selectedColor);
            } else if (start <= now && end > now) {
                paint.setColor(onAirColor);
            } else if (end <= now) {
                paint.setColor(pastColor);
            } else {
                paint.setColor(programColor);
            }
            blockRect.set(left, top, right, bottom);
            canvas.drawRect(blockRect, paint);

            // keep the title readable while the programme is scrolled half out on the left
            int textLeft = Math.max(left, channelWidth) + textPadding;
            int available = right - textLeft - textPadding;
            if (available <= 0) {
                continue;
            }
            String title = p.getDisplay() != null ? p.getDisplay().getTitle() : null;
            if (!TextUtils.isEmpty(title)) {
                textPaint.setColor(textColor);
                textPaint.setTextSize(titleTextSize);
                CharSequence t = TextUtils.ellipsize(title, textPaint, available, TextUtils.TruncateAt.END);
                canvas.drawText(t, 0, t.length(), textLeft, top + rowHeight / 2f - textPaint.descent(), textPaint);
            }
            if (start > 0 && end > 0) {
                textPaint.setColor(secondaryTextColor);
                textPaint.setTextSize(smallTextSize);
                String time = timeFormat.format(new Date(start)) + " - " + timeFormat.format(new Date(end));
                CharSequence t = TextUtils.ellipsize(time, textPaint, available, TextUtils.TruncateAt.END);
                canvas.drawText(t, 0, t.length(), textLeft, top + rowHeight / 2f + textPaint.getTextSize(), textPaint);
            }
        }
    }

    private void drawChannel(Canvas canvas, int channel) {
        int top = rowTop(channel);
        paint.setColor(channelBackgroundColor);
        canvas.drawRect(0, top, channelWidth - gap, top + rowHeight, paint);
        EPG.EPGChannel ch = channels.get(channel);
        if (ch == null || ch.getDisplay() == null) {
            return;
        }
        String url = ch.getDisplay().getImageUrl();
        Bitmap logo = url != null ? logos.get(url) : null;
        if (logo != null) {
            int box = rowHeight - 2 * textPadding;
            float scale = Math.min((float) (channelWidth - 2 * textPadding) / logo.getWidth(), (float) box / logo.getHeight());
            int w = (int) (logo.getWidth() * scale);
            int h = (int) (logo.getHeight() * scale);
            int left = (channelWidth - gap - w) / 2;
            int t = top + (rowHeight - h) / 2;
            clipRect.set(left, t, left + w, t + h);
            canvas.drawBitmap(logo, null, clipRect, paint);
        } else {
            if (url != null) {
                loadLogo(url);
            }
            String title = ch.getDisplay().getTitle();
            if (!TextUtils.isEmpty(title)) {
                textPaint.setColor(textColor);
                textPaint.setTextSize(smallTextSize);
                CharSequence t = TextUtils.ellipsize(title, textPaint, channelWidth - 2 * textPadding, TextUtils.TruncateAt.END);
                canvas.drawText(t, 0, t.length(), textPadding, top + rowHeight / 2f, textPaint);
            }
        }
    }

    private void loadLogo(final String url) {
        if (logosLoading.contains(url)) {
            return;
        }
        Context context = activity != null ? activity : getContext();
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        logosLoading.add(url);
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                logos.put(url, resource);
                invalidate();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                logos.remove(url);
                logosLoading.remove(url);
            }
        });
    }

    private void drawTimeBar(Canvas canvas) {
        paint.setColor(channelBackgroundColor);
        canvas.drawRect(0, 0, getWidth(), timeBarHeight, paint);
        textPaint.setColor(textColor);
        textPaint.setTextSize(smallTextSize);
        long first = timeFromX(channelWidth);
        first = first - (first - rangeStart) % TIME_LABEL_SPACING;
        long last = timeFromX(getWidth());
        for (long t = first; t <= last; t += TIME_LABEL_SPACING) {
            int x = xFromTime(t);
            if (x < channelWidth) {
                continue;
            }
            canvas.drawText(timeFormat.format(new Date(t)), x + textPadding / 2f,
                    timeBarHeight / 2f + textPaint.getTextSize() / 2f, textPaint);
        }
        // the top-left corner shows the day the guide is on
        long centre = timeFromX(channelWidth + viewportWidth() / 2);
        String day = new SimpleDateFormat("EEE dd", Locale.getDefault()).format(new Date(centre));
        canvas.drawText(day, textPadding, timeBarHeight / 2f + textPaint.getTextSize() / 2f, textPaint);
    }

    private void drawNowLine(Canvas canvas, long now) {
        int x = xFromTime(now);
        if (x < channelWidth || x > getWidth()) {
            return;
        }
        paint.setColor(nowLineColor);
        canvas.drawRect(x, timeBarHeight, x + dp(2), getHeight(), paint);
    }
}
