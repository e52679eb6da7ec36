/*
 * Each call builds an event bundle labelled with the item's goodsId; as a () -> Bundle it fits
 * where push takes a bundle supplier.
 */
package com.pelvalin.vv.ui.activity

import android.os.Bundle
import com.pelvalin.vv.bean.ProductItemBean
import com.pelvalin.vv.google.EventData

/**
 * 商品详情界面 猜你喜欢
 */

internal class ProductAdapterConvertBundle(val item: ProductItemBean) : () -> Bundle {
    override fun invoke(): Bundle {

        val diff = EventData()
        diff.put(EventData.param.EVENT_LABEL, item.goodsId)
        return diff.done()
    }
}
