/*
 * Drives auto-scrolling with one Runnable that reposts itself every 16 ms while autoScrollEnabled
 * is true. startScroll posts the first step, and the scrolling flag keeps a second call from
 * queueing a parallel loop. The loop ends, clearing scrolling, the first time the step runs with
 * autoScrollEnabled false; detaching from the window also removes any pending step. While canTouch
 * is false, all touch input is swallowed.
 */
package com.aldavik.pixelshot.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that scrolls its items by itself, scrollSpeed pixels a frame, optionally in
 * reverse, starting over at the other end when looping is on; touch can be switched off.
 */
public class AutoScrollRecyclerView extends RecyclerView {
    public int scrollSpeed = 2;
    public boolean reverse;
    public boolean autoScrollEnabled;
    public boolean loopEnabled;
    public boolean canTouch = true;
    public boolean scrolling;

    public final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (!autoScrollEnabled) {
                scrolling = false;
                return;
            }
            // Scrolls along both axes; a linear layout manager only moves along the one it lays
            // out, so one call covers either orientation.
            int direction = reverse ? -1 : 1;
            if (canScrollHorizontally(direction) || canScrollVertically(direction)) {
                scrollBy(direction * scrollSpeed, direction * scrollSpeed);
            } else if (loopEnabled && getAdapter() != null && getAdapter().getItemCount() > 0) {
                scrollToPosition(reverse ? getAdapter().getItemCount() - 1 : 0);
            }
            // 16 ms is about one frame at 60 Hz, so the default speed of 2 moves roughly 125
            // pixels a second.
            postDelayed(this, 16);
        }
    };

    public AutoScrollRecyclerView(Context context) {
        super(context);
    }

    public AutoScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Lays the items out from the end when scrolling in reverse. */
    public void refreshLayoutManager() {
        LayoutManager layoutManager = getLayoutManager();
        // Only LinearLayoutManager and its subclasses, such as GridLayoutManager, can be reversed;
        // other managers are left alone.
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).setReverseLayout(reverse);
        }
    }

    public void startScroll() {
        // Without this guard a second call would start another loop and double the speed.
        if (!scrolling) {
            scrolling = true;
            post(scrollStep);
        }
    }

    public void setLoopEnabled(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true while touch is off claims every gesture here, so child views get no
        // touches either.
        return canTouch ? super.onInterceptTouchEvent(event) : true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return canTouch ? super.onTouchEvent(event) : true;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollStep);
        scrolling = false;
        super.onDetachedFromWindow();
    }
}
