/*
 * Shows type-3 banners as horizontal carousels that advance on their own and wrap around. convert
 * gives each bound carousel a snapping pager and a looping ListAdapter. Carousels with more than
 * one entry are registered in rcSet. A single scheduler started in init posts a task to the main
 * handler every 2 seconds, moving each registered carousel one item forward. A scroll listener
 * maps the first visible position back to an index for the page indicator. release must be called
 * to stop the scheduler thread.
 */
package com.pelvalin.vv.ui.adapter

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.pelvalin.recycler.adapter.LoopCommonAdapter
import com.pelvalin.recycler.adapter.LoopMultiItemTypeAdapter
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

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class HomeType3ViewDelegate(private val mContext: Context) : ItemViewDelegate<Banner> {
    /**
     * This is read by the posted timer task and changed by convert. Being a set, it holds a given
     * RecyclerView once, however often that view is bound.
     */
    private var rcSet: MutableSet<RecyclerView> = mutableSetOf()


    /**
     * Each delegate instance starts its own single-thread scheduler, which runs until release. The
     * first tick comes 2 seconds after construction; each tick scrolls the carousels on the main
     * thread.
     */
    private val scheduler = Executors.newScheduledThreadPool(1)

    init {
          // Advance every registered carousel by one item every 2 seconds
          scheduler.scheduleAtFixedRate(object : Runnable {
                override fun run() {
                    // The scroll runs inside a mainHandler post rather than on the scheduler
                    // thread, because Android views may only be touched from the UI thread.
                    VVApplication.getInstance().mainHandler.post {
                        for (rc in rcSet) {
                            // Carousels with no laid-out children are skipped, since they have no
                            // visible position to advance from.
                            if (rc.childCount > 0) {
                                // The cast relies on convert having set a
                                // SmoothLinearLayoutManager on every registered view.
                                val layoutManager = rc.layoutManager as SmoothLinearLayoutManager
                                rc.smoothScrollToPosition(layoutManager.findFirstVisibleItemPosition() + 1)
                            }
                        }
                    }
                }
            }, 2000, 2000, TimeUnit.MILLISECONDS)
    }

    /** Stops the scheduler; the home screen calls it when its view goes. */
    fun release() {
        // shutdownNow cancels the repeating tick. An executor cannot be restarted, so this
        // delegate will not auto-scroll again afterwards.
        scheduler.shutdownNow()
    }


    override fun isForViewType(item: Banner, position: Int): Boolean {
        return item.type == 3
    }

    override fun convert(holder: ViewHolder, banner: Banner, position: Int) {
        val adapter = ListAdapter(mContext)
        val rc = holder.getView<RecyclerView>(R.id.rc_type3_banner)
        val indicator = holder.getView<BannerIndicator>(R.id.banner_indicator)
        val layoutManager2 = SmoothLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)

        rc.layoutManager = layoutManager2
        rc.adapter = adapter
        // A RecyclerView that was bound before still carries the previous PagerSnapHelper's fling
        // listener. attachToRecyclerView throws if one is already set, so it is cleared first.
        rc.onFlingListener = null
        // This drops the scroll listeners left from a previous bind, including one that captured
        // an older banner's size. Without it, a recycled row would update its indicator with the
        // wrong count.
        rc.clearOnScrollListeners()
        PagerSnapHelper().attachToRecyclerView(rc)

        adapter.clearData()
        adapter.addDataAll(banner.config)
        adapter.notifyDataSetChanged()
        adapter.setOnItemClickListener(object : LoopMultiItemTypeAdapter.OnItemClickListener<Config> {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, t: Config?, position: Int) {
                Analytics.getEvent().push("home_section_item_click") {
                    val data = EventData()
                    data.put(EventData.param.EVENT_LABEL, t!!.nativeConfig.nativeUrl)
                    data.done()
                }
                AppUtils.jumpNative(mContext, t?.url,t?.nativeConfig)
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, t: Config?, position: Int): Boolean {
                return true
            }

        })

        if (banner.config.size > 1) {
            // Only carousels with several entries are advanced by the timer and show the
            // indicator.
            rcSet.add(rc)
            indicator.visibility = View.VISIBLE
            indicator.setNumber(banner.config.size)
            indicator.setPosition(0)

            rc.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Example: with 3 entries, settling at adapter position 7 gives 7 % 3 = 1,
                        // which selects the second dot.
                        val scrollPosition = (rc.layoutManager as SmoothLinearLayoutManager).findFirstVisibleItemPosition() % banner.config.size
                        indicator.setPosition(scrollPosition)
                    }
                }
            })


        } else {
            // A rebound row with one entry is removed from the timer, so the timer stops scrolling
            // it.
            rcSet.remove(rc)
            indicator.visibility = View.GONE
        }
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.home_banner_type3_item
    }

    inner class ListAdapter(context: Context) : LoopCommonAdapter<Config>(context, R.layout.home_banner_type3_4_child_item) {

        // With more than one item the list is made practically endless so it can loop
        override fun getItemCount(): Int {
            // With several entries the count is Integer.MAX_VALUE, so forward scrolling and the
            // timer practically never reach the end. A single entry keeps its real count, so it
            // does not loop.
            return if(mDatas.size>1) Integer.MAX_VALUE else mDatas.size
        }
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Maps an unbounded adapter position onto the data. Example: 3 entries at position 5
            // gives 5 % 3 = 2, the third entry.
            convert(holder, mDatas[position % mDatas.size])
        }

        override fun convert(holder: ViewHolder, item: Config, position: Int) {
            holder.setImageUrl(mContext, R.id.iv_type3_4_child_item, URLManager.getImageUrl(item.image), R.drawable.null_place_order_icon)
            // The label shows only when this entry's flag is 1 and an app-wide label exists.
            // Otherwise it is hidden, so a recycled cell does not keep an old label.
            if (item.showActivityLabel == 1 && VVApplication.getInstance().mActivityLabel != null) {
                holder.setVisible(R.id.iv_activity_label, true)
                holder.setImageUrlNoPlaceHolder(mContext, R.id.iv_activity_label, URLManager.getImageUrl(VVApplication.getInstance().mActivityLabel!!))
            } else {
                holder.setVisible(R.id.iv_activity_label, false)
            }
        }
    }
}
