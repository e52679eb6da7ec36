/*
 * Builds an event bundle labelled with the given product's id for analytics pushes.
 */
package com.pelvalin.vv.ui.fragment

import android.os.Bundle
import com.pelvalin.vv.bean.ProductBean
import com.pelvalin.vv.google.EventData

class ProductItemEventLambda(private val item: ProductBean) : () -> Bundle {
    override fun invoke(): Bundle = EventData().apply {
        put(EventData.param.EVENT_LABEL, item.id)
    }.done()
}
