package com.pelvalin.recycler.base;

import java.util.ArrayList;
import java.util.List;

/** The delegates of an adapter; a delegate's view type is the order it was added in. */
public class ItemViewDelegateManager<T> {
    private final List<ItemViewDelegate<T>> mDelegates = new ArrayList<>();

    public void addDelegate(ItemViewDelegate<T> delegate) {
        mDelegates.add(delegate);
    }

    /** The first delegate that takes the item wins. */
    public int getItemViewType(T item, int position) {
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate takes the item at position " + position);
    }

    public int getItemViewLayoutId(int viewType) {
        return mDelegates.get(viewType).getItemViewLayoutId();
    }

    public void convert(ViewHolder holder, T item, int position) {
        mDelegates.get(getItemViewType(item, position)).convert(holder, item, position);
    }
}
