/*
 * Handles a tap on a recommended product from the product detail adapter: it pushes a click event
 * labelled with the item's goodsId, then opens that item's detail through the adapter's activity.
 */
package com.pelvalin.vv.ui.activity

import android.view.View
import com.pelvalin.vv.bean.ProductItemBean
import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.google.EventData

internal class ProductAdapterClickListener(
    val adapter: ProductDetailActivity.ProductAdapter,
    val item: ProductItemBean
) : View.OnClickListener {
    override fun onClick(v: View?) {

        Analytics.getEvent().push( EventData.eventType.GOODSDETAIL_RECOMMAND_GOODS_CLICK
        ) {

            val diff = EventData()
            diff.put(EventData.param.EVENT_LABEL, item.goodsId)
            return@push diff.done()
        }
        // v!! throws on a null view.
        adapter.activity.goToDetail(v!!, item)
    }
}
