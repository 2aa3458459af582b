/*
 * A vertical wheel picker that draws adapter items around a centre band and scrolls them by touch.
 * totalScrollY counts pixels scrolled from initPosition, and both getCurrentItem and onDraw derive
 * positions from totalScrollY / itemHeight, wrapping with isLoop or clamping without it. Drags
 * change totalScrollY in onTouchEvent, while events the gesture detector handles go to the
 * listener built with this view. A release calls smoothScroll, which keeps its scheduled
 * SnapToItemTask in future so that cancelFuture can stop it when the next touch begins.
 */
package com.itune.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.FlingGestureListener;
import unnamed.OnItemSelectedListener;
import unnamed.SnapToItemTask;
import unnamed.WheelAdapter;
import unnamed.WheelMessageHandler;

/**
 * A vertical wheel of items with the chosen one in the middle. A drag moves it, a fling runs
 * FlingTask through the GestureDetector, and a release snaps to the nearest item with
 * SnapToItemTask. totalScrollY counts the pixels scrolled from initPosition, so the chosen item
 * follows the scroll.
 */
public class WheelView extends View {

    /**
     * What ended the movement that smoothScroll settles.
     */
    public enum ACTION {
        FLING, DRAG
    }

    /**
     * onMeasure asks for five item heights, and onDraw draws one extra row on each side (k from -3
     * to 3, seven rows), so rows that are partly scrolled in at the edges still appear.
     */
    private static final int VISIBLE_ITEMS = 5;

    /**
     * A single thread, so scheduled runs never overlap each other.
     */
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    public ScheduledFuture<?> future;
    public final Handler handler = new WheelMessageHandler(this);
    /**
     * Grows when the finger moves up, which moves the centre toward higher indexes.
     */
    public int totalScrollY;
    public boolean isLoop = true;
    /**
     * Set only by setTextSize, which the constructor calls, so it is nonzero before any division
     * by it.
     */
    public float itemHeight;
    /**
     * The index shown at the centre while totalScrollY is 0.
     */
    public int initPosition;
    public OnItemSelectedListener onItemSelectedListener;

    private final GestureDetector gestureDetector;
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter<?> adapter;
    /**
     * The y of the previous touch event, so each move adds only its own delta.
     */
    private float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new FlingGestureListener(this));
        outerPaint.setColor(0xFF9E9E9E);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(0xFF212121);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        // Runs after the paints are made, because it sizes both paints and derives itemHeight from
        // the same value.
        setTextSize(18F);
    }

    public final void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public final int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public final void setCurrentItem(int index) {
        initPosition = index;
        // Zeroing the scroll makes index the whole position.
        totalScrollY = 0;
        invalidate();
    }

    /**
     * The item nearest the middle; with isLoop the list wraps round, without it the ends hold.
     */
    public final int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        // For example, initPosition 3, totalScrollY 95 and itemHeight 40 give 2.375, which rounds
        // to 2, so index is 5.
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        if (isLoop) {
            // Java's % keeps the sign, so adding count is needed: -1 with count 10 gives (-1 + 10)
            // % 10 = 9.
            return (index % count + count) % count;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    /**
     * The text size in sp; an item takes twice its height.
     */
    public final void setTextSize(float size) {
        // Converts sp to pixels with the display metrics; at a scale of 2, 18 sp becomes 36 px and
        // itemHeight becomes 72.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        outerPaint.setTextSize(px);
        centerPaint.setTextSize(px);
        itemHeight = px * 2;
        // The measured height depends on itemHeight, so a new layout pass is needed.
        requestLayout();
    }

    public final void setCyclic(boolean cyclic) {
        isLoop = cyclic;
        invalidate();
    }

    public final void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            // Passing true may interrupt a run that is in progress.
            future.cancel(true);
            future = null;
        }
    }

    /**
     * Eases the wheel onto the item nearest the middle, after a drag or at the end of a fling.
     */
    public final void smoothScroll(ACTION action) {
        // Stops any earlier task first, so two movements never act at once.
        cancelFuture();
        // The distance past the last item boundary, kept in [0, itemHeight) even when the scroll
        // is negative: -10 with height 40 gives 30.
        float rest = (totalScrollY % itemHeight + itemHeight) % itemHeight;
        // Past half an item, the wheel moves forward to the next boundary, otherwise back to this
        // one. A rest of 30 gives +10, a rest of 15 gives -15.
        int offset = Math.round(rest > itemHeight / 2 ? itemHeight - rest : -rest);
        // The task repeats every 10 ms after a first 10 ms wait, until the future is cancelled or
        // a run throws.
        future = executor.scheduleWithFixedDelay(new SnapToItemTask(this, offset), 10L, 10L, TimeUnit.MILLISECONDS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector reports the event handled, the drag handling below is skipped,
        // including the snap on release.
        if (gestureDetector.onTouchEvent(event)) {
            // a fling: FlingTask carries the wheel on and settles it
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops the running task so the finger takes over from it.
                cancelFuture();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                totalScrollY += Math.round(lastY - event.getY());
                lastY = event.getY();
                if (!isLoop) {
                    float top = -initPosition * itemHeight;
                    float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
                    // The clamp keeps the centre between item 0 and the last item. With
                    // initPosition 2, five items and height 40, the range is -80 to 80.
                    totalScrollY = (int) Math.max(top, Math.min(bottom, totalScrollY));
                }
                invalidate();
                break;
            // Up, cancel and any other action all snap the wheel.
            default:
                smoothScroll(ACTION.DRAG);
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize honours an exact height and caps the wanted one under at-most; with
        // itemHeight 72, the view asks for 360.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float scrolled = totalScrollY / itemHeight;
        // With 95/40 = 2.375, first is 2, and row k is drawn at centre + (k - 0.375) × 40, so row
        // 0 sits 15 px above the centre.
        int first = (int) Math.floor(scrolled);
        float centerY = getHeight() / 2F;
        for (int k = -VISIBLE_ITEMS / 2 - 1; k <= VISIBLE_ITEMS / 2 + 1; k++) {
            int index = initPosition + first + k;
            if (isLoop) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                // Without looping, rows beyond either end stay blank.
                continue;
            }
            float y = centerY + (first + k - scrolled) * itemHeight;
            // Only a row within half an item of the centre gets centerPaint.
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? centerPaint : outerPaint;
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2F,
                    y - (paint.ascent() + paint.descent()) / 2, paint);
        }
        // These two lines bound a centre band one item tall.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, outerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, outerPaint);
    }
}
