/*
 * Binds the home-list item for banners of type 1 from the first entry of banner.config only. That
 * entry supplies the banner image and its tap action, which logs an analytics click labelled with
 * the native URL and then navigates through AppUtils.jumpNative. An activity-label overlay appears
 * only when the entry asks for it and the application holds a label image. A null or empty config
 * leaves the holder untouched.
 */
package com.pelvalin.vv.ui.adapter

import android.content.Context
import android.view.View
import com.pelvalin.recycler.base.ItemViewDelegate
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.vv.R
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.bean.Banner
import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.google.EventData
import com.pelvalin.vv.handle.URLManager
import com.pelvalin.vv.utils.AppUtils

class HomeType1ViewDelegate(private val mContext: Context) : ItemViewDelegate<Banner> {
    override fun isForViewType(item: Banner, position: Int): Boolean {
        return item.type == 1
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.home_banner_type1_item
    }

    override fun convert(holder: ViewHolder, banner: Banner, position: Int) {
        val config = banner.config
        if (config == null || config.isEmpty()) {
            // Nothing is reset on this path, so a recycled view keeps whatever image, listener and
            // label an earlier binding set.
            return
        }
        // Any entries after the first are ignored.
        holder.setWrapImageUrl(mContext, R.id.iv_type1_banner, URLManager.getImageUrl(config[0].image), R.drawable.null_place_order_icon)

        holder.setOnClickListener(R.id.iv_type1_banner, object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The event is pushed before navigation starts.
                Analytics.getEvent().push(EventData.eventType.HOME_SECTION_ITEM_CLICK) {
                    val data = EventData()
                    data.put(EventData.param.EVENT_LABEL, config[0].nativeConfig.nativeUrl)
                    data.done()
                }

                AppUtils.jumpNative(mContext, config[0].url, config[0].nativeConfig)

            }
        })
        // The label needs both the entry's flag set to 1 and a non-null app-wide label image.
        if (config[0].showActivityLabel == 1 && VVApplication.getInstance().mActivityLabel != null) {
            holder.setVisible(R.id.iv_activity_label, true)
            holder.setImageUrlNoPlaceHolder(mContext, R.id.iv_activity_label, URLManager.getImageUrl(VVApplication.getInstance().mActivityLabel!!))
        } else {
            // Hiding the label explicitly stops a recycled view from keeping one shown by an
            // earlier banner.
            holder.setVisible(R.id.iv_activity_label, false)
        }
    }

}
