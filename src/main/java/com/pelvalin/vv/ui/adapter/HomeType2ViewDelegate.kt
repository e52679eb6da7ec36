/*
 * Renders type-2 banners as a grid of images inside one row of the home list. Each time the row is
 * bound, convert builds a fresh GridAdapter and WrappableGridLayoutManager and fills the adapter
 * with the banner's config entries. Clicking a cell logs an analytics event and then opens the
 * entry through AppUtils.jumpNative. GridAdapter binds each cell's image and shows or hides the
 * activity label badge, using the app-wide label held by VVApplication.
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

class HomeType2ViewDelegate(private val mContext: Context) : ItemViewDelegate<Banner> {

    override fun isForViewType(item: Banner, position: Int): Boolean {
        return item.type == 2
    }

    override fun convert(holder: ViewHolder, banner: Banner, position: Int) {
        val gridAdapter = GridAdapter(mContext)
        val rcParent = holder.getView<RecyclerView>(R.id.rc_type2_grid)
        // banner.columnNum sets the span count, so every ordinary cell takes exactly one column.
        val wrappableGridLayoutManager = WrappableGridLayoutManager(mContext, banner.columnNum)

        // When the items don't fill the last row evenly, the first item spans the whole row
        if (banner.config.size % banner.columnNum != 0) {
            wrappableGridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when {
                        // Example: 7 entries in 3 columns gives 7 % 3 = 1, so entry 0 takes all 3
                        // spans and the remaining 6 fill two full rows.
                        position == 0 -> banner.columnNum
                        else -> 1
                    }
                }
            }
        }

        rcParent.layoutManager = wrappableGridLayoutManager
        rcParent.adapter = gridAdapter

        // The list is cleared before adding, so the grid holds exactly this banner's entries and
        // nothing from earlier content.
        gridAdapter.clearData()
        gridAdapter.addDataAll(banner.config)
        gridAdapter.notifyDataSetChanged()
        // Every click path goes through this listener; the cell position is not used, only the
        // clicked Config.
        gridAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener<Config> {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, t: Config?, position: Int) {
                // The event is pushed before navigating, so it is logged even when jumpNative
                // leaves the screen.
                Analytics.getEvent().push("home_section_item_click") {
                    val data = EventData()
                    data.put(EventData.param.EVENT_LABEL, t!!.nativeConfig.nativeUrl)
                    data.done()
                }
                AppUtils.jumpNative(mContext, t?.url,t?.nativeConfig)
            }

            // Returning true consumes the long press, so it does nothing and no further handling
            // runs.
            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, t: Config?, position: Int): Boolean {
                return true
            }

        })
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.home_banner_type2_item
    }

    inner class GridAdapter(context: Context) : CommonAdapter<Config>(context, R.layout.home_banner_type2_child_item) {

        override fun convert(holder: ViewHolder, item: Config, position: Int) {
            // Loads the entry's image through URLManager, with a placeholder drawable shown until
            // the image arrives.
            holder.setWrapImageUrl(mContext, R.id.iv_type2_child_item,
                    URLManager.getImageUrl(item.image), R.drawable.null_place_order_icon)

            // The activity label needs both this entry's flag set to 1 and an app-wide label;
            // otherwise the view is hidden, so a recycled cell does not keep it.
            if (item.showActivityLabel == 1 && VVApplication.getInstance().mActivityLabel != null) {
                holder.setVisible(R.id.iv_activity_label, true)
                holder.setImageUrlNoPlaceHolder(mContext, R.id.iv_activity_label,
                        URLManager.getImageUrl(VVApplication.getInstance().mActivityLabel!!))
            } else {
                holder.setVisible(R.id.iv_activity_label, false)
            }
        }

    }
}
