/*
 * Shows a banner of type 8 as a nested two-column grid of its config entries. Each entry shows an
 * image and, when asked for, an activity label badge. On every bind, convert builds a new
 * GridAdapter and layout manager and fills the adapter from banner.config. It also wires clicks so
 * that each one pushes an analytics event and then navigates natively. GridAdapter reads the
 * application-wide mActivityLabel to decide whether the badge shows.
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

class HomeType8ViewDelegate(private val mContext: Context) : ItemViewDelegate<Banner> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.home_banner_type8_item;
    }

    override fun isForViewType(item: Banner, position: Int): Boolean {
        return item.type==8;
    }

    override fun convert(holder: ViewHolder, banner: Banner, position: Int) {
        // A fresh adapter is built on every bind, so the nested grid never carries entries over
        // from a banner bound earlier to this recycled holder.
        val adapter = GridAdapter(mContext)

        val rc = holder.getView<RecyclerView>(R.id.rc_type2_grid)
        val manager = WrappableGridLayoutManager(mContext, 2)
        // With an odd item count the first item spans the full row
        if(banner.config.size%2!=0) {
            // For example, with 5 configs item 0 takes both spans and items 1 to 4 take one each,
            // giving rows of 1, 2 and 2; with an even count the default lookup gives every item
            // one span.
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (position == 0) 2 else 1
                }
            }
        }

        rc.layoutManager = manager
        rc.adapter = adapter
        // Item decorations stay on the inner RecyclerView when the outer holder is recycled, so
        // this check stops a second divider from being stacked on each rebind.
        if (rc.itemDecorationCount == 0) {
            val divider = DividerItemDecoration(mContext)
            rc.addItemDecoration(divider)
        }

        adapter.clearData()
        adapter.addDataAll(banner.config)
        adapter.notifyDataSetChanged()

        // A click first pushes a home_section_item_click event labelled with the entry's native
        // URL, then navigates using the entry's url and native config.
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener<Config> {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, config: Config?, position: Int) {
                Analytics.event.push("home_section_item_click") {
                    val data = EventData()
                    data.put(EventData.param.EVENT_LABEL, config!!.nativeConfig.nativeUrl)
                    data.done()
                }
                AppUtils.jumpNative(mContext, config?.url, config?.nativeConfig)
            }

            // Returning true consumes the long press, so it triggers nothing further.
            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, config: Config?, position: Int): Boolean {
                return true
            }
        })
    }
    /**
     * Declared inner so it can use the delegate's mContext for image loading; it binds one config
     * entry into each grid cell.
     */
    inner class GridAdapter(context: Context) : CommonAdapter<Config>(context, R.layout.home_banner_type7_child_item) {
        override fun convert(holder: ViewHolder, config: Config, position: Int) {
            holder.setWrapImageUrl(mContext, R.id.iv_type2_child_item, URLManager.getImageUrl(config.image), R.drawable.null_place_order_icon)
            // The badge shows only when the entry has showActivityLabel set to 1 and the app holds
            // a label image; otherwise it is hidden, which also clears a badge left on a recycled
            // cell.
            if (config.showActivityLabel==1&&VVApplication.getInstance().mActivityLabel!=null){
                holder.setVisible(R.id.iv_activity_label, true)
                holder.setImageUrlNoPlaceHolder(mContext,R.id.iv_activity_label,URLManager.getImageUrl(VVApplication.getInstance().mActivityLabel!!))
            } else {
                holder.setVisible(R.id.iv_activity_label, false)
            }
        }
    }
}
