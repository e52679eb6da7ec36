/*
 * Binds a type 6 banner as one image on the left and two on the right, each acting as a link. The
 * first three config entries are read by index: entry 0 feeds the left image, entry 1 feeds right1
 * and entry 2 feeds right2. Each image loads with a placeholder, and a tap on it calls jumpNative
 * with that entry's url and nativeConfig. Each entry also decides on its own whether its
 * activity-label overlay shows.
 */
package com.pelvalin.vv.ui.adapter

import android.content.Context
import com.pelvalin.recycler.base.ItemViewDelegate
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.vv.R
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.bean.Banner
import com.pelvalin.vv.handle.URLManager
import com.pelvalin.vv.utils.AppUtils

/**
 * 首页类型6：左侧一张图 + 右侧两张图
 */
class HomeType6ViewDelegate(private val mContext: Context) : ItemViewDelegate<Banner> {
    /**
     * Claims only banners whose type is 6.
     */
    override fun isForViewType(item: Banner, position: Int): Boolean {
        return item.type == 6
    }

    override fun convert(holder: ViewHolder, banner: Banner, position: Int) {
        // A null or empty config returns before any view is touched.
        if (banner.config.isNullOrEmpty()) {
            return
        }
        // Indexes 0, 1 and 2 are read directly, so a non-empty config is expected to hold at least
        // three entries.
        holder.setImageUrl(mContext, R.id.iv_left, URLManager.getImageUrl(banner.config!![0].image), R.drawable.null_place_order_icon)
        holder.setOnClickListener(R.id.iv_left) {
            // The listener reads banner.config when the click happens, through the banner captured
            // at bind time.
            AppUtils.jumpNative(mContext, banner.config!![0].url, banner.config!![0].nativeConfig)
        }

        holder.setImageUrl(mContext, R.id.iv_right1, URLManager.getImageUrl(banner.config!![1].image), R.drawable.null_place_order_icon)
        holder.setOnClickListener(R.id.iv_right1) {
            AppUtils.jumpNative(mContext, banner.config!![1].url, banner.config!![1].nativeConfig)
        }
        holder.setImageUrl(mContext, R.id.iv_right2, URLManager.getImageUrl(banner.config!![2].image), R.drawable.null_place_order_icon)
        holder.setOnClickListener(R.id.iv_right2) {
            AppUtils.jumpNative(mContext, banner.config!![2].url, banner.config!![2].nativeConfig)
        }
        // A label shows only when that entry's flag is 1 and the app-wide label URL is non-null;
        // the else branch hides it so a recycled row drops a stale label.
        if (banner.config!![0].showActivityLabel == 1 && VVApplication.getInstance().mActivityLabel != null) {
            holder.setVisible(R.id.iv_left_activity_label, true)
            holder.setImageUrlNoPlaceHolder(mContext, R.id.iv_left_activity_label, URLManager.getImageUrl(VVApplication.getInstance().mActivityLabel!!))
        } else {
            holder.setVisible(R.id.iv_left_activity_label, false)
        }
        if (banner.config!![1].showActivityLabel == 1 && VVApplication.getInstance().mActivityLabel != null) {
            holder.setVisible(R.id.iv_right1_activity_label, true)
            holder.setImageUrlNoPlaceHolder(mContext, R.id.iv_right1_activity_label, URLManager.getImageUrl(VVApplication.getInstance().mActivityLabel!!))
        } else {
            holder.setVisible(R.id.iv_right1_activity_label, false)
        }
        if (banner.config!![2].showActivityLabel == 1 && VVApplication.getInstance().mActivityLabel != null) {
            holder.setVisible(R.id.iv_right2_activity_label, true)
            holder.setImageUrlNoPlaceHolder(mContext, R.id.iv_right2_activity_label, URLManager.getImageUrl(VVApplication.getInstance().mActivityLabel!!))
        } else {
            holder.setVisible(R.id.iv_right2_activity_label, false)
        }

    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.home_banner_type6_item
    }


}
