package com.pelvalin.vv.ui.fragment

import android.os.Bundle

import com.pelvalin.vv.bean.Product
import com.pelvalin.vv.google.EventData

/**
 * Builds the analytics payload for a best-seller item, labelled with its goods id.
 */
internal class BagFragmentBestSellConvert(private val t: Product) : () -> Bundle {
    /**
     * Called each time the event is built, so the label is the goods id of the product this
     * instance was created with.
     */
    override fun invoke(): Bundle {
        return EventData().apply {
            put(EventData.param.EVENT_LABEL, t.goodsId)
        }.done()
    }

}
