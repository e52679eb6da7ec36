/*
 * Intercepts a vertical drag from the child once it passes touch slop and the child can scroll no
 * further that way. It then moves the child by half the finger's travel and shows the matching
 * spinner. A release at mLoadingOffset or beyond sets mLoading, parks the child at that offset and
 * calls the listener; a shorter release slides it back. While mLoading is set, every touch is left
 * to the child until onFinishLoading clears it.
 */
package com.pelvalin.recycler.pullrefresh;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Holds one scrolling view. Pulling it down from its top far enough asks the listener to refresh;
 * pulling it up from its bottom (if pull-up is enabled) asks it to load more. A spinner shows in the
 * uncovered space until onFinishLoading().
 */
public class PullToRefreshView extends FrameLayout {
    /**
     * The content moves half as far as the finger, so a load needs twice mLoadingOffset of finger
     * travel.
     */
    private static final float DRAG_RATE = 0.5f;
    private final ProgressBar mHeader;
    private final ProgressBar mFooter;
    private final int mTouchSlop;
    /** the pull, in pixels, that starts a load; the content rests this far off while loading */
    private final int mLoadingOffset;
    private boolean mPullUpEnable = true;
    private boolean mLoading;
    private boolean mDragging;
    private float mDownY;
    private OnRefreshListener mListener;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Spinner size is 36dp converted to pixels and truncated.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        // Example: at density 2.0 the size is 72px, so the threshold and resting offset are 144px,
        // reached after 288px of finger travel.
        mLoadingOffset = size * 2;
        mHeader = addIndicator(size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        mFooter = addIndicator(size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private ProgressBar addIndicator(int size, int gravity) {
        ProgressBar indicator = new ProgressBar(getContext());
        indicator.setVisibility(GONE);
        LayoutParams params = new LayoutParams(size, size, gravity);
        // A margin of half a spinner centres it in the gap the parked content leaves: 18dp + 36dp
        // + 18dp = 72dp.
        params.topMargin = size / 2;
        params.bottomMargin = size / 2;
        addView(indicator, params);
        return indicator;
    }

    /** The scrolling content: the first child that is not a spinner. */
    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The spinners are skipped by identity because they are added in the constructor,
            // ahead of any inflated child.
            if (child != mHeader && child != mFooter) {
                return child;
            }
        }
        return null;
    }

    public void setListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setPullUpEnable(boolean pullUpEnable) {
        mPullUpEnable = pullUpEnable;
    }

    public boolean getPullUpEnable() {
        return mPullUpEnable;
    }

    /** The colour of the pull-down spinner, to suit the background behind it. */
    public void setHeaderColorMode(int color) {
        mHeader.setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    /** Ends a refresh or load: the content slides back and the spinners go. */
    public void onFinishLoading() {
        mLoading = false;
        View target = getTarget();
        if (target != null) {
            // Also used to undo a short pull, so it animates back even when nothing was loading.
            target.animate().translationY(0).setDuration(200);
        }
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    /** A pull this far (positive: down) that the content's scroll position allows, else 0. */
    private float allowedPull(View target, float pull) {
        // canScrollVertically(-1) means the content isn't at its top, so a downward pull scrolls
        // the content instead.
        if (pull > 0 && target.canScrollVertically(-1)) {
            return 0;
        }
        if (pull < 0 && (!mPullUpEnable || target.canScrollVertically(1))) {
            return 0;
        }
        return pull;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = getTarget();
        // While loading, every gesture is left to the child.
        if (mLoading || target == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float pull = ev.getY() - mDownY;
                // The slop test applies in both directions; a pull the content can absorb itself
                // is never taken.
                if (Math.abs(pull) > mTouchSlop && allowedPull(target, pull) != 0) {
                    mDragging = true;
                }
                break;
            default:
                // UP, CANCEL and other actions end any drag.
                mDragging = false;
                break;
        }
        // Returning true takes the rest of the gesture from the child, so later moves arrive in
        // onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View target = getTarget();
        if (mLoading || target == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child consumed the down; returning true keeps the rest of the
                // gesture coming here.
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, so the slop distance counts toward the pull: at
                // density 2.0, a 300px finger move gives 150px, which is past the 144px threshold.
                float offset = allowedPull(target, (ev.getY() - mDownY) * DRAG_RATE);
                target.setTranslationY(offset);
                // Only the spinner on the uncovered side shows, and neither shows at offset 0.
                mHeader.setVisibility(offset > 0 ? VISIBLE : GONE);
                mFooter.setVisibility(offset < 0 ? VISIBLE : GONE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                float pulled = target.getTranslationY();
                // A cancel never starts a load, even past the threshold.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(pulled) >= mLoadingOffset) {
                    startLoading(target, pulled > 0);
                } else {
                    // A short pull reuses onFinishLoading to slide back and hide the spinners.
                    onFinishLoading();
                }
                return true;
            default:
                return true;
        }
    }

    private void startLoading(View target, boolean refresh) {
        // Set before the listener runs, so a listener that calls onFinishLoading at once clears it
        // rather than having it overwritten.
        mLoading = true;
        target.animate().translationY(refresh ? mLoadingOffset : -mLoadingOffset).setDuration(200);
        // Without a listener, the content stays parked and the spinner visible until
        // onFinishLoading is called.
        if (mListener == null) {
            return;
        }
        if (refresh) {
            mListener.onRefresh();
        } else {
            mListener.onLoadMore();
        }
    }

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }
}
