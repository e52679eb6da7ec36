package com.pelvalin.recycler.adapter;

import android.content.Context;

/**
 * A MultiItemTypeAdapter for banners: with more than one item the list repeats without end, and
 * every position is folded back onto its item (with 3 items, position 7 is item 1).
 */
public class LoopMultiItemTypeAdapter<T> extends MultiItemTypeAdapter<T> {

    public LoopMultiItemTypeAdapter(Context context) {
        super(context);
    }

    @Override
    protected int toDataPosition(int position) {
        return position < 0 ? position : position % mDatas.size();
    }

    @Override
    public int getItemCount() {
        return mDatas.size() > 1 ? Integer.MAX_VALUE : mDatas.size();
    }

    /** Gets the folded item position. */
    public interface OnItemClickListener<T> extends MultiItemTypeAdapter.OnItemClickListener<T> {
    }
}
