/*
 * Builds the add-to-wishlist event bundle, labelled with the activity's catId as read at call
 * time; a null catId then throws.
 */
package com.pelvalin.vv.ui.activity

import android.os.Bundle
import com.pelvalin.vv.google.EventData

/**
 * 商品详情界面 收藏方式
 * [ProductDetailLoginListener]
 */

internal class ProductDetailAddFavoriteBundle(val listener: ProductDetailLoginListener) :
    () -> Bundle {

    override fun invoke(): Bundle {
        val diff = EventData()
        diff.put(EventData.param.EVENT_LABEL, listener.activity.catId!!)
        return diff.done()
    }
}
