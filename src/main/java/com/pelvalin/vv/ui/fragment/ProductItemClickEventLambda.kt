/*
 * Builds a product-click event bundle labelled with the listener's item id.
 */
package com.pelvalin.vv.ui.fragment

import android.os.Bundle
import com.pelvalin.vv.google.EventData

class ProductItemClickEventLambda(private val listener: ProductItemClickListener) : () -> Bundle {
    override fun invoke(): Bundle = EventData().apply {
        put(EventData.param.EVENT_LABEL, listener.item.id)
    }.done()
}
