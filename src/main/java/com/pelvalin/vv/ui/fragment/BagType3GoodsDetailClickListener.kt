/*
 * Logs a goods detail click with the goods id, then opens the native product page through the
 * fragment. It passes the row's iv_item_icon view, the full image URL built from goods_thumb by
 * URLManager, and the goods id.
 */
package com.pelvalin.vv.ui.fragment

import android.view.View
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.vv.R
import com.pelvalin.vv.bean.ShopBean
import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.google.EventData
import com.pelvalin.vv.handle.URLManager

internal class BagType3GoodsDetailClickListener(
    private val delegate: BagFragment.BagType3ViewDelegate,
    private val item: ShopBean,
    private val holder: ViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        Analytics.event.push("bag_goods_goodsDetail_click") {
            val data = EventData()
            data.put(EventData.param.EVENT_LABEL, item.goods_id)
            data.done()
        }
        // The last argument is 1 when the thumbnail path contains "s330" and 0 otherwise; for
        // example, a path without that text sends 0.
        delegate.fragment.jumpNativeProduct(
            holder.getView<View>(
                R.id.iv_item_icon
            ), URLManager.getImageUrl(item.goods_thumb), item.goods_id,
            if (item.goods_thumb.contains("s330")) 1 else 0
        )
    }
}
