package com.pelvalin.recycler.wrapper;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds a load-more footer to an adapter. When the footer shows, the listener is asked for the next
 * page once; it is asked again after the list changes (a notify on this wrapper). After
 * hideLoadMoreView the footer shows the no-more view and asks for nothing, until resetLoadMoreView.
 */
public class LoadMoreWrapper<T> extends FooterWrapper {
    private int mLoadMoreLayoutId;
    private int mNoMoreLayoutId;
    private boolean mNoMore;
    /** a page was asked for and the list has not changed since */
    private boolean mRequested;
    private OnLoadMoreListener mOnLoadMoreListener;

    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        super(adapter);
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mRequested = false;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                mRequested = false;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                mRequested = false;
            }
        });
    }

    public LoadMoreWrapper<T> setLoadMoreView(int layoutId) {
        mLoadMoreLayoutId = layoutId;
        return this;
    }

    public LoadMoreWrapper<T> setNoMoreView(int layoutId) {
        mNoMoreLayoutId = layoutId;
        return this;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /** Everything is loaded: the footer shows the no-more view. */
    public void hideLoadMoreView() {
        mNoMore = true;
        notifyDataSetChanged();
    }

    /** Pages may be asked for again, as after a reload from the first page. */
    public void resetLoadMoreView() {
        mNoMore = false;
        notifyDataSetChanged();
    }

    protected void setRequested(boolean requested) {
        mRequested = requested;
    }

    /** Whether reaching the footer may ask for a page now. */
    protected boolean canLoadMore() {
        return !mNoMore;
    }

    protected int footerLayoutId() {
        return mNoMore ? mNoMoreLayoutId : mLoadMoreLayoutId;
    }

    @Override
    protected void showFooter(FrameLayout footer) {
        int layoutId = footerLayoutId();
        Object shown = footer.getTag();
        if (shown instanceof Integer && (Integer) shown == layoutId) {
            return;
        }
        footer.removeAllViews();
        footer.setTag(layoutId);
        if (layoutId != 0) {
            LayoutInflater.from(footer.getContext()).inflate(layoutId, footer, true);
        }
    }

    @Override
    protected void onFooterShown() {
        if (mOnLoadMoreListener == null || mRequested || !canLoadMore()) {
            return;
        }
        mRequested = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mOnLoadMoreListener.onLoadMoreRequested();
            }
        });
    }

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }
}
