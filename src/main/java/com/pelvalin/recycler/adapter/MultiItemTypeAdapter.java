package com.pelvalin.recycler.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvalin.recycler.base.ItemViewDelegate;
import com.pelvalin.recycler.base.ItemViewDelegateManager;
import com.pelvalin.recycler.base.ViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A list adapter whose rows are drawn by the delegates added to it; row taps go to one listener. */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    public Context mContext;
    protected List<T> mDatas;
    protected ItemViewDelegateManager<T> mItemViewDelegateManager = new ItemViewDelegateManager<>();
    public OnItemClickListener<T> mOnItemClickListener;

    public MultiItemTypeAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    /** The list is kept, not copied: later changes to it show after a notify. */
    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    /** The item position for an adapter position; a looping adapter folds its positions. */
    protected int toDataPosition(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int dataPosition = toDataPosition(position);
        return mItemViewDelegateManager.getItemViewType(mDatas.get(dataPosition), dataPosition);
    }

    /** parent may be null (then the row gets no layout params from it), so subclasses may take either. */
    @Override
    public ViewHolder onCreateViewHolder(@Nullable ViewGroup parent, int viewType) {
        int layoutId = mItemViewDelegateManager.getItemViewLayoutId(viewType);
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        ViewHolder holder = new ViewHolder(mContext, view);
        setListener(parent, holder, viewType);
        return holder;
    }

    /** Sends taps and long presses on the row to the item click listener, if one is set. */
    protected void setListener(ViewGroup parent, final ViewHolder viewHolder, int viewType) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = toDataPosition(viewHolder.getAdapterPosition());
                if (mOnItemClickListener != null && position >= 0) {
                    mOnItemClickListener.onItemClick(v, viewHolder, mDatas.get(position), position);
                }
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = toDataPosition(viewHolder.getAdapterPosition());
                if (mOnItemClickListener != null && position >= 0) {
                    return mOnItemClickListener.onItemLongClick(v, viewHolder, mDatas.get(position), position);
                }
                return false;
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int dataPosition = toDataPosition(position);
        mItemViewDelegateManager.convert(holder, mDatas.get(dataPosition), dataPosition);
    }

    /** Binds the item at the holder's current position. */
    public void convert(ViewHolder holder, T t) {
        mItemViewDelegateManager.convert(holder, t, toDataPosition(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    /** Like the other data calls, this does not notify. */
    public void clearData() {
        mDatas.clear();
    }

    /** A null collection adds nothing. */
    public void addDataAll(Collection<? extends T> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate) {
        mItemViewDelegateManager.addDelegate(itemViewDelegate);
        return this;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, RecyclerView.ViewHolder holder, T t, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, T t, int position);
    }
}
