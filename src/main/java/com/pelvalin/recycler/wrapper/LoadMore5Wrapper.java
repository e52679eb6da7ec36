/*
 * Extends LoadMoreWrapper with an error state. While mError is set, canLoadMore is false, so
 * showing the footer asks for nothing, and footerLayoutId switches the footer to the retry layout.
 * Every footer bind installs a click handler on the footer and its first child. While the error
 * holds, that handler clears it, restores the normal footer, marks a page as already requested and
 * calls onRetry. loadingSuccess, hideLoadMoreView and resetLoadMoreView all clear the error, and
 * hideLoadMoreView also reports onNoMore.
 */
package com.pelvalin.recycler.wrapper;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A LoadMoreWrapper that also knows a failed page: loadingError shows the retry view, and tapping
 * it asks the listener to retry. loadingSuccess ends a page, resetLoadMoreView allows pages again
 * after hideLoadMoreView.
 */
public class LoadMore5Wrapper<T> extends LoadMoreWrapper<T> {
    /**
     * This stays 0 until setRetryView is called. LoadMoreWrapper.showFooter inflates nothing for
     * 0, so the footer is empty in the error state.
     */
    private int mRetryLayoutId;
    private boolean mError;
    /**
     * This is a second reference to the listener, typed as this class's interface so that onRetry
     * and onNoMore can be called. setOnLoadMoreListener sets it together with the parent's copy.
     */
    private OnLoadMoreListener mOnLoadMoreListener;

    public LoadMore5Wrapper(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    /**
     * This override only narrows the return type so that calls can be chained on this class.
     */
    @Override
    public LoadMore5Wrapper<T> setLoadMoreView(int layoutId) {
        super.setLoadMoreView(layoutId);
        return this;
    }

    @Override
    public LoadMore5Wrapper<T> setNoMoreView(int layoutId) {
        super.setNoMoreView(layoutId);
        return this;
    }

    public LoadMore5Wrapper<T> setRetryView(int layoutId) {
        mRetryLayoutId = layoutId;
        return this;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        super.setOnLoadMoreListener(listener);
        mOnLoadMoreListener = listener;
    }

    public void loadingSuccess() {
        mError = false;
        notifyDataSetChanged();
    }

    public void loadingError() {
        mError = true;
        notifyDataSetChanged();
    }

    @Override
    public void hideLoadMoreView() {
        // The error is cleared before the parent notifies, so the rebind picks the no-more layout
        // rather than the retry one.
        mError = false;
        super.hideLoadMoreView();
        if (mOnLoadMoreListener != null) {
            mOnLoadMoreListener.onNoMore();
        }
    }

    @Override
    public void resetLoadMoreView() {
        mError = false;
        super.resetLoadMoreView();
    }

    @Override
    protected boolean canLoadMore() {
        // Example: after loadingError, showing the footer requests no page, even before
        // hideLoadMoreView.
        return !mError && super.canLoadMore();
    }

    @Override
    protected int footerLayoutId() {
        // While mError is set, the retry layout wins over both the load-more and the no-more
        // layouts.
        return mError ? mRetryLayoutId : super.footerLayoutId();
    }

    @Override
    protected void showFooter(FrameLayout footer) {
        super.showFooter(footer);
        View.OnClickListener retry = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mError) {
                    return;
                }
                mError = false;
                // notifyDataSetChanged calls the parent's observer synchronously, and that
                // observer clears mRequested. setRequested(true) must therefore come after it, or
                // the rebind would request another page alongside the retry.
                notifyDataSetChanged();
                // the retry is the page under way, so showing the footer asks for nothing more
                setRequested(true);
                if (mOnLoadMoreListener != null) {
                    mOnLoadMoreListener.onRetry();
                }
            }
        };
        // The inflated child gets the handler too, since a clickable child takes the tap before
        // the footer sees it.
        footer.setOnClickListener(retry);
        if (footer.getChildCount() > 0) {
            footer.getChildAt(0).setOnClickListener(retry);
        }
    }

    public interface OnLoadMoreListener extends LoadMoreWrapper.OnLoadMoreListener {
        void onRetry();

        void onNoMore();
    }
}
