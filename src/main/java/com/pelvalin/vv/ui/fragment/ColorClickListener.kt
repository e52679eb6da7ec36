/*
 * Selects a color swatch: a click on a new position stores it as curPos, logs an event, redraws
 * the list and passes the swatch image to the callback.
 */
package com.pelvalin.vv.ui.fragment

import android.view.View
import com.pelvalin.vv.bean.StyleModel
import com.pelvalin.vv.google.Analytics

class ColorClickListener(
    val adapter: ProductListFragment.ColorAdapter, private val position: Int, val item: StyleModel
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // A click on the already selected position does nothing, so no duplicate event fires.
        if (adapter.curPos != position) {
            adapter.curPos = position
            Analytics.event.push("goodsList_goods_color_click", ColorClickEventLambda(this))
            adapter.notifyDataSetChanged()
            adapter.mSelectCallBack?.callBack(item.goodsImg, adapter.curPos)
        }
    }
}
