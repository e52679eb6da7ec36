/*
 * Sets up the same single delegate as CommonAdapter, but over the looping adapter. Every row uses
 * layoutId, and convert receives the item position already folded, so with 4 items, row 9 binds
 * item 1.
 */
package com.pelvalin.recycler.adapter;

import android.content.Context;

import com.pelvalin.recycler.base.ItemViewDelegate;
import com.pelvalin.recycler.base.ViewHolder;

/** A looping adapter whose rows all use one layout, bound by convert. */
public abstract class LoopCommonAdapter<T> extends LoopMultiItemTypeAdapter<T> {

    public LoopCommonAdapter(Context context, final int layoutId) {
        super(context);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                // Calls the adapter's method by name; left unqualified, it would call this
                // delegate's convert and recurse forever.
                LoopCommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
