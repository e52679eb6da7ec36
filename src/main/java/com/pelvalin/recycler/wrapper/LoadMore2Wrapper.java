package com.pelvalin.recycler.wrapper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds a given loading view after an adapter's items until everything is loaded. When it shows, the
 * listener is asked for the next page; nothing more is asked until reset() says the page is in.
 */
public class LoadMore2Wrapper extends FooterWrapper {
    private View mLoadingView;
    private boolean mLoadAll;
    private boolean mLoading;
    private OnLoadMoreListener mOnLoadMoreListener;

    public LoadMore2Wrapper(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setLoadingView(View loadingView) {
        mLoadingView = loadingView;
    }

    /**
     * true: the last page is in and the loading view goes. false: a reload starts, so the loading
     * view comes back but asks for nothing until reset().
     */
    public void setLoadAll(boolean loadAll) {
        if (mLoadAll == loadAll) {
            return;
        }
        mLoadAll = loadAll;
        mLoading = !loadAll;
        notifyDataSetChanged();
    }

    /** A page is in (or failed): reaching the loading view may ask for the next one. */
    public void reset() {
        mLoading = false;
        notifyDataSetChanged();
    }

    @Override
    protected boolean hasFooter() {
        return !mLoadAll && super.hasFooter();
    }

    @Override
    protected void showFooter(FrameLayout footer) {
        if (mLoadingView == null || mLoadingView.getParent() == footer) {
            return;
        }
        if (mLoadingView.getParent() != null) {
            ((ViewGroup) mLoadingView.getParent()).removeView(mLoadingView);
        }
        footer.addView(mLoadingView);
    }

    @Override
    protected void onFooterShown() {
        if (mOnLoadMoreListener == null || mLoading || mLoadAll) {
            return;
        }
        mLoading = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mOnLoadMoreListener.onLoadMore();
            }
        });
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
