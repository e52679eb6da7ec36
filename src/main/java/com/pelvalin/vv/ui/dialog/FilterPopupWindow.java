/*
 * Builds a dropdown panel over a product list that shows either a single-choice sort list or a
 * multi-choice option grid for one filter. setData picks the view from its type argument and fills
 * the matching adapter from the ProductListBean. The window keeps that bean and edits it in place
 * by setting the selected flags of its ChildrenBean entries. Choosing a sort row marks it and
 * closes the window, while toggling or resetting grid options redraws the grid and calls the
 * listener's onChangeFilterCount.
 */
package com.pelvalin.vv.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.pelvalin.recycler.adapter.CommonAdapter;
import com.pelvalin.recycler.adapter.MultiItemTypeAdapter;
import com.pelvalin.recycler.base.ViewHolder;
import com.pelvalin.vv.R;
import com.pelvalin.vv.bean.ChildrenBean;
import com.pelvalin.vv.bean.Filter;
import com.pelvalin.vv.bean.ProductListBean;

import java.util.ArrayList;
import java.util.List;

public class FilterPopupWindow extends PopupWindow implements View.OnClickListener {

    private View mMenuView;
    /**
     * Index of the sort row last chosen by a tap. The value -1 means none yet, so the first tap on
     * any row, row 0 included, is applied.
     */
    private int curSortPosition = -1;


    private RecyclerView mSortRecyclerView;
    private RecyclerView mHotRecyclerView;
    private SortAttrAdapter mSortAdapter;
    private HotAttrAdapter mHotAdapter;
    /**
     * Every call site checks this for null, so the window works without a listener.
     */
    public OnSelectListener mListener;

    /**
     * The bean last passed to setData. Sort taps and getHotData read it and change its flags in
     * place.
     */
    private ProductListBean data;
    private int curType;
    /**
     * The filter whose options fill the grid. Item taps and the reset button act on it, and it is
     * null until a filter id matches.
     */
    private Filter curFilterData;
    private static final int APP_SIZE = 8;

    public FilterPopupWindow(Context content) {
        super(content);
        // The root is inflated with a null parent, so the window's size comes from setWidth and
        // setHeight below.
        mMenuView = ((LayoutInflater) content.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.pop_attribute_layout, null
        );
        mHotRecyclerView = mMenuView.findViewById(R.id.rv_hot_attr);
        mSortRecyclerView = mMenuView.findViewById(R.id.rv_attribute);
        List<ChildrenBean> hotList = new ArrayList<>();
        mSortAdapter = new SortAttrAdapter(content);
        mSortRecyclerView.setLayoutManager(new LinearLayoutManager(content));
        mSortRecyclerView.setAdapter(mSortAdapter);


        mHotAdapter = new HotAttrAdapter(content);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(content);
        mHotRecyclerView.setLayoutManager(layoutManager);
        mHotRecyclerView.setAdapter(mHotAdapter);
        // This must run after mHotAdapter is created, because it registers the item listener on
        // it.
        initEvent();
        //设置FilterPopupWindow的View
        this.setContentView(mMenuView);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置FilterPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.circleDialog);
        // 0xffffff has a zero alpha byte, so this background is fully transparent and only the
        // inflated layout shows.
        ColorDrawable dw = new ColorDrawable(0xffffff);
        this.setBackgroundDrawable(dw);//设置点击空白处消失


    }

    private void initEvent() {
        mMenuView.findViewById(R.id.tv_hot_reset).setOnClickListener(this);
        mMenuView.findViewById(R.id.tv_hot_apply).setOnClickListener(this);

        mHotAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<ChildrenBean>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, ChildrenBean item, int position) {
                // Flips the tapped option between 1 and 0, both on the adapter's item and on the
                // child at the same index in curFilterData, which is the list reset walks. The
                // grid only holds items once setData has filled it from curFilterData, so
                // curFilterData is set whenever a tap arrives.
                if (item.isSelected() == 1) {
                    curFilterData.getChildren().get(position).setSelected(0);
                    item.setSelected(0);
                } else {
                    curFilterData.getChildren().get(position).setSelected(1);
                    item.setSelected(1);
                }
                mHotAdapter.notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onChangeFilterCount();
                }
            }
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, ChildrenBean item, int position) {
                return false;
            }
        });
    }

    /**
     * Type 0 shows the sort list from bean.getOrderBySort(), and any other type is taken as a
     * filter id. Example: with filters whose ids are 3 and 5, setData(5, bean) shows the second
     * filter's children, with that filter's name as the title and bean.getTotalNum() as the
     * product label.
     */
    public void setData(int type, ProductListBean bean) {

        this.data = bean;
        this.curType = type;

        if (type == 0) {
            mMenuView.findViewById(R.id.cl_hot_container).setVisibility(View.GONE);
            mMenuView.findViewById(R.id.rv_attribute).setVisibility(View.VISIBLE);
            mSortAdapter.clearData();
            mSortAdapter.addDataAll(bean.getOrderBySort());
            mSortAdapter.notifyDataSetChanged();
        } else {
            mMenuView.findViewById(R.id.cl_hot_container).setVisibility(View.VISIBLE);
            mMenuView.findViewById(R.id.rv_attribute).setVisibility(View.GONE);

            TextView mHotTitle = mMenuView.findViewById(R.id.tv_hot_title);
            TextView mHotProduct = mMenuView.findViewById(R.id.tv_hot_product);

            mHotAdapter.clearData();
            // getHotData also sets curFilterData, so it must run before the labels below read it.
            mHotAdapter.addDataAll(getHotData(type));
            mHotAdapter.notifyDataSetChanged();
            // getHotData sets curFilterData to null when no id matches, and the labels are then
            // cleared.
            if (curFilterData != null) {
                mHotTitle.setText(curFilterData.getName());
                // Appending an empty string turns the count into text, because setText with a bare
                // int would be read as a string resource id.
                mHotProduct.setText(bean.getTotalNum() + "");
            } else {
                mHotTitle.setText("");
                mHotProduct.setText("");
            }

        }

    }


    /**
     * Returns the children of the first filter whose id equals type and records that filter as
     * curFilterData. Returns an empty list and clears curFilterData when none matches. data must
     * already be set.
     */
    private List getHotData(int type) {
        // Cleared first so that a failed lookup does not leave the previous filter in place for
        // reset and item taps.
        this.curFilterData = null;
        for (int i = 0; i < data.getFilters().size(); i++) {
            if (data.getFilters().get(i).getId() == type) {
                this.curFilterData = data.getFilters().get(i);
                return this.curFilterData.getChildren();
            }
        }
        return new ArrayList();
    }


    public class SortAttrAdapter extends CommonAdapter<ChildrenBean> {
        public SortAttrAdapter(Context context) {
            super(context, R.layout.item_sort_sub_layout);
        }

        @Override
        protected void convert(ViewHolder holder, final ChildrenBean s, int position) {
            holder.setText(com.chicseven.vv.R.id.tv_name, s.getName());
            if (s.isSelected() == 1) {
                holder.setVisible(R.id.iv_selected, true);
            } else {
                holder.setVisible(R.id.iv_selected, false);
            }
            // A tap sets this row's flag to 1 and every other row's flag to 0 in data's sort list,
            // records the index, redraws the list and closes the window. Example: with three rows,
            // tapping row 1 after row 0 leaves the flags 0,1,0. Tapping the row already recorded
            // does nothing and leaves the window open.
            holder.setOnClickListener(R.id.fl_sort, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (position != curSortPosition) {
                        for (int i = 0; i < data.getOrderBySort().size(); i++) {
                            if (i == position) {
                                data.getOrderBySort().get(i).setSelected(1);
                            } else {
                                data.getOrderBySort().get(i).setSelected(0);
                            }
                        }
                        curSortPosition = position;
                        notifyDataSetChanged();
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * A flag of 0 draws the gray border with the tick hidden, and any other value draws the other
     * border and text colour with the tick shown.
     */
    public class HotAttrAdapter extends CommonAdapter<ChildrenBean> {
        public HotAttrAdapter(Context context) {
            super(context, R.layout.item_filter_sub_layout);
        }

        @Override
        protected void convert(ViewHolder holder, final ChildrenBean item, int position) {
            holder.setText(com.chicseven.vv.R.id.tv_filter, item.getName());
            if (item.isSelected() == 0) {
                holder.setBackgroundRes(com.chicseven.vv.R.id.tv_filter, R.drawable.bg_border_gray);
                holder.setTextColor(com.chicseven.vv.R.id.tv_filter, mContext.getResources().getColor(R.color.text_color_g1));
                holder.setVisible(R.id.iv_select, false);
            } else {
                holder.setBackgroundRes(com.chicseven.vv.R.id.tv_filter, R.drawable.bg_border_e5e5);
                holder.setTextColor(com.chicseven.vv.R.id.tv_filter, mContext.getResources().getColor(R.color.text_default_Color));
                holder.setVisible(R.id.iv_select, true);
            }
        }
    }


    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel. Example: 7dp at
     * density 1.5 gives 10.5, plus 0.5 is 11.0, which casts to 11.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * onChangeFilterCount fires after each grid toggle and after each reset.
     */
    public interface OnSelectListener {
        void onSelected(String text);

        void onChangeFilterCount();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_hot_reset:
                // Clears every option of the current filter; does nothing to the data when no
                // filter was loaded through setData.
                if (curFilterData != null) {
                    for (ChildrenBean item : curFilterData.getChildren()) {
                        item.setSelected(0);
                    }
                }
                // Redraws and notifies even when no filter was loaded, so the listener can be
                // called with nothing changed.
                mHotAdapter.notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onChangeFilterCount();
                }
                break;
            // Apply only closes the window, because the toggles have already written the choices
            // into the bean.
            case R.id.tv_hot_apply:
                dismiss();
                break;
        }

    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.mListener = listener;
    }
}
