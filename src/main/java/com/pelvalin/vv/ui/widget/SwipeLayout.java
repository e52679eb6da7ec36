package com.pelvalin.vv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * A list row that slides left to uncover actions behind it. The first child is the actions view,
 * kept at the right edge; the last child is the row's content, which is dragged. A drag past half
 * the actions' width, or a fling to the left, opens the row; anything else closes it.
 * <p>
 * Written in Java so that listeners may declare the layout parameter with or without nullability.
 */
public class SwipeLayout extends FrameLayout {

    public interface OnSwipeChangeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        /** The content moved by dx, dy. */
        default void onUpdate(SwipeLayout layout, int dx, int dy) {
        }

        /** The finger let go of the content with this velocity. */
        default void onHandRelease(SwipeLayout layout, float xVelocity, float yVelocity) {
        }

        /** The content is moving, by a drag or while it settles. */
        default void onDraging(SwipeLayout layout) {
        }
    }

    private enum Status {CLOSE, OPEN, SWIPING}

    private final ViewDragHelper dragHelper;
    private final int touchSlop;
    private OnSwipeChangeListener listener;
    private Status status = Status.CLOSE;
    private float downX;
    private float downY;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeChangeListener(OnSwipeChangeListener listener) {
        this.listener = listener;
    }

    /** Opens the row smoothly and tells the listener. */
    public void open() {
        open(true, true);
    }

    public void open(boolean smooth, boolean notify) {
        View front = getFrontView();
        if (front == null) return;
        int left = -getRange();
        if (smooth) {
            if (dragHelper.smoothSlideViewTo(front, left, front.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            front.offsetLeftAndRight(left - front.getLeft());
            if (notify) {
                updateStatus();
            } else {
                status = Status.OPEN;
            }
        }
    }

    /** Closes the row smoothly and tells the listener. */
    public void close() {
        View front = getFrontView();
        if (front == null) return;
        if (dragHelper.smoothSlideViewTo(front, 0, front.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private View getFrontView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private View getBackView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    /** How far the content may slide: the width of the actions behind it. */
    private int getRange() {
        View back = getBackView();
        return back == null ? 0 : back.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View front = getFrontView();
        int frontLeft = front == null ? 0 : front.getLeft();
        super.onLayout(changed, left, top, right, bottom);
        View back = getBackView();
        int width = getWidth();
        if (back != null) {
            back.layout(width - back.getMeasuredWidth(), 0, width, back.getMeasuredHeight());
        }
        if (front != null) {
            // A new layout keeps the row where it was (open or closed).
            int keep = status == Status.OPEN ? -getRange() : Math.max(-getRange(), Math.min(0, frontLeft));
            front.layout(keep, 0, keep + front.getMeasuredWidth(), front.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A sideways move belongs to the row, not to the list around it.
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if (dx > touchSlop && dx > dy && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void updateStatus() {
        Status last = status;
        View front = getFrontView();
        int left = front == null ? 0 : front.getLeft();
        if (left == 0) {
            status = Status.CLOSE;
        } else if (left == -getRange()) {
            status = Status.OPEN;
        } else {
            status = Status.SWIPING;
        }
        if (listener == null || last == status) return;
        if (status == Status.CLOSE) {
            listener.onClose(this);
        } else if (status == Status.OPEN) {
            listener.onOpen(this);
        } else if (last == Status.CLOSE) {
            listener.onStartOpen(this);
        } else {
            listener.onStartClose(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == getFrontView() && getRange() > 0;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getRange();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(-getRange(), Math.min(0, left));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (listener != null) {
                listener.onUpdate(SwipeLayout.this, dx, dy);
                listener.onDraging(SwipeLayout.this);
            }
            updateStatus();
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if (listener != null) {
                listener.onHandRelease(SwipeLayout.this, xvel, yvel);
            }
            boolean open = xvel < -dragHelper.getMinVelocity()
                    || (xvel <= dragHelper.getMinVelocity() && releasedChild.getLeft() < -getRange() / 2);
            if (dragHelper.settleCapturedViewAt(open ? -getRange() : 0, releasedChild.getTop())) {
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            }
        }
    }
}
