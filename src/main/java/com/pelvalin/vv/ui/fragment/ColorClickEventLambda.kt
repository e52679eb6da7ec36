/*
 * Builds a color-click event bundle, mapping the adapter's gooodsId to the clicked item's color.
 */
package com.pelvalin.vv.ui.fragment

import android.os.Bundle
import com.pelvalin.vv.google.EventData

class ColorClickEventLambda(private val listener: ColorClickListener) : () -> Bundle {
    override fun invoke(): Bundle = EventData().apply {
        put(listener.adapter.gooodsId, listener.item.color)
    }.done()
}
