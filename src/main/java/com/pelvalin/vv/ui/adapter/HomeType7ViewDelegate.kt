/*
 * Renders a type 7 banner as a two-column image grid nested inside the feed row. convert builds a
 * new GridAdapter and a two-span WrappableGridLayoutManager each time. When the entry count is
 * odd, the first image spans both columns so the rest pair up evenly. A divider decoration is
 * added to the nested RecyclerView only once. Item taps log the entry's nativeUrl and then
 * navigate through jumpNative.
 */
package com.pelvalin.vv.ui.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvalin.recycler.adapter.CommonAdapter
import com.pelvalin.recycler.adapter.MultiItemTypeAdapter
import com.pelvalin.recycler.base.ItemViewDelegate
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.vv.R
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.bean.Banner
import com.pelvalin.vv.bean.Config
import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.google.EventData
import com.pelvalin.vv.handle.URLManager
import com.pelvalin.vv.utils.AppUtils

/**
 * 首页类型7：两列图片网格，数量为奇数时第一张占满一行
 */
class HomeType7ViewDelegate(private val mContext: Context) : ItemViewDelegate<Banner> {

    /**
     * Claims only banners whose type is 7.
     */
    override fun isForViewType(item: Banner, position: Int): Boolean {
        return item.type == 7
    }

    override fun convert(holder: ViewHolder, banner: Banner, position: Int) {
        val gridAdapter = GridAdapter(mContext)
        val type2ItemRecyclerView = holder.getView<RecyclerView>(R.id.rc_type2_grid)
        val mLayoutManager = WrappableGridLayoutManager(mContext, 2)
        // banner.config must be non-null here. With 5 entries, position 0 takes both spans and the
        // other four form two rows of two. With 4 entries, the default lookup gives each cell one
        // span.
        if (banner.config!!.size % 2 != 0) {
            mLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (position == 0) {
                        2
                    } else {
                        1
                    }
                }
            }
        }
        type2ItemRecyclerView.layoutManager = mLayoutManager
        type2ItemRecyclerView.adapter = gridAdapter
        // The nested RecyclerView survives rebinding, so this count check keeps a second divider
        // from stacking on every bind.
        if (type2ItemRecyclerView.itemDecorationCount == 0) {
            type2ItemRecyclerView.addItemDecoration(DividerItemDecoration(mContext))
        }
        gridAdapter.clearData()
        gridAdapter.addDataAll(banner.config)
        gridAdapter.notifyDataSetChanged()
        gridAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener<Config> {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, p2: Config?, position: Int) {
                // The event label is the entry's nativeConfig.nativeUrl, and navigation then uses
                // the same entry's url and nativeConfig.
                Analytics.event.push(EventData.eventType.HOME_SECTION_ITEM_CLICK) {
                    EventData().apply {
                        put(EventData.param.EVENT_LABEL, p2!!.nativeConfig.nativeUrl)
                    }.done()
                }
                AppUtils.jumpNative(mContext, p2?.url, p2?.nativeConfig)

            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, p2: Config?, position: Int): Boolean {
                return true // 接收长按 直接返回True
            }
        })
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.home_banner_type7_item
    }

    /**
     * Binds each config entry to one image cell with an optional label overlay; taps are handled
     * by the listener set in convert, not here.
     */
    inner class GridAdapter(context: Context) : CommonAdapter<Config>(context, R.layout.home_banner_type7_child_item) {
        override fun convert(holder: ViewHolder, item: Config, position: Int) {
            holder.setWrapImageUrl(mContext, R.id.iv_type2_child_item, URLManager.getImageUrl(item.image), R.drawable.null_place_order_icon)
            // The label needs both the entry flag set to 1 and a non-null app-wide label;
            // otherwise it is hidden so reused cells do not show a stale one.
            if (item.showActivityLabel == 1 && VVApplication.getInstance().mActivityLabel != null) {
                holder.setVisible(R.id.iv_activity_label, true)
                holder.setImageUrlNoPlaceHolder(mContext, R.id.iv_activity_label, URLManager.getImageUrl(VVApplication.getInstance().mActivityLabel!!))
            } else {
                holder.setVisible(R.id.iv_activity_label, false)
            }
        }
    }
}
