/*
 * Wraps an inner RecyclerView adapter and adds one position after its items, which holds a
 * full-width FrameLayout footer that a subclass fills through showFooter. Counts, view types,
 * holder creation and binding go to the inner adapter, except at the position just past its items.
 * That position is the footer only while hasFooter is true. onFooterShown runs both when the
 * footer is bound and when its view is attached to the window, so a subclass can receive it
 * several times for one showing and has to guard against repeats itself. Grid and staggered-grid
 * layouts give the footer a whole row.
 */
package com.pelvalin.recycler.wrapper;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Shows an adapter's items and, while it has any, one full-width footer after them. The footer is a
 * container that a subclass fills for its state; binding it or bringing it on screen calls
 * onFooterShown.
 */
public abstract class FooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * An inner view type equal to this value would be treated as the footer by onCreateViewHolder
     * and onViewAttachedToWindow.
     */
    private static final int ITEM_TYPE_FOOTER = Integer.MAX_VALUE - 2;
    protected final RecyclerView.Adapter mInnerAdapter;
    /** Listener calls are posted, so a caller may notify from them (never during a layout). */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    protected FooterWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    /** Fills the footer for the current state. */
    protected abstract void showFooter(FrameLayout footer);

    protected abstract void onFooterShown();

    /**
     * Subclasses override this to hide the footer. By default an empty inner adapter gets no
     * footer, so the wrapper then has 0 positions rather than a lone footer.
     */
    protected boolean hasFooter() {
        return mInnerAdapter.getItemCount() > 0;
    }

    /**
     * With 5 inner items the footer is position 5. While hasFooter is false, no position matches.
     */
    private boolean isFooter(int position) {
        return hasFooter() && position == mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        // For example, 5 inner items give 6 positions, and 0 inner items give 0.
        return mInnerAdapter.getItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? ITEM_TYPE_FOOTER : mInnerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != ITEM_TYPE_FOOTER) {
            return mInnerAdapter.onCreateViewHolder(parent, viewType);
        }
        // A new FrameLayout is made for each footer holder. The RecyclerView LayoutParams make it
        // as wide as the list and as tall as its content.
        FrameLayout footer = new FrameLayout(parent.getContext());
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // ViewHolder is abstract, so an empty anonymous subclass is made for the footer.
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer comes after all the items, so wrapper positions and inner positions are the
        // same and need no offset.
        if (!isFooter(position)) {
            mInnerAdapter.onBindViewHolder(holder, position);
            return;
        }
        showFooter((FrameLayout) holder.itemView);
        onFooterShown();
    }

    /** In a grid the footer takes a whole row. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            // The lookup that was in place before wrapping is kept and asked for every non-footer
            // position, so the items' span sizes stay as they were.
            final GridLayoutManager.SpanSizeLookup items = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 3 the footer takes 3 spans, and each other position
                    // gets what the earlier lookup returns.
                    return isFooter(position) ? grid.getSpanCount() : items.getSpanSize(position);
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // This uses the holder's own view type, because an attach callback carries no position.
        if (holder.getItemViewType() != ITEM_TYPE_FOOTER) {
            mInnerAdapter.onViewAttachedToWindow(holder);
            return;
        }
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Only staggered-grid params have a full-span setting. Under other layout managers this
        // step is skipped.
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
        // Reattaching a recycled footer, for example after scrolling back to it, calls
        // onFooterShown again without a rebind.
        onFooterShown();
    }
}
