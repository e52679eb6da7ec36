package com.pelvalin.vv.ui.fragment

import android.os.Bundle

import com.pelvalin.vv.bean.Product
import com.pelvalin.vv.google.EventData

/**
 * Builds the analytics payload for a clicked item, labelled with its goods id.
 */
internal class BagFragmentItemClick(private val o: Product) : () -> Bundle {
    /**
     * The label is the goods id of the clicked product, captured when the listener fired.
     */
    override fun invoke(): Bundle {
        return EventData().apply {
            put(EventData.param.EVENT_LABEL, o.goodsId)
        }.done()
    }

}
