/*
 * Pushes a bag_goods_style_click event with no extra data. It then marks the item as curCartItem,
 * shows the loading view, and requests the product's style data by goods id.
 */
package com.pelvalin.vv.ui.fragment

import android.view.View
import com.pelvalin.vv.bean.ShopBean
import com.pelvalin.vv.google.Analytics

internal class BagType3TrackedStyleClickListener(
    private val delegate: BagFragment.BagType3ViewDelegate,
    private val item: ShopBean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        Analytics.event.push("bag_goods_style_click")
        delegate.fragment.curCartItem = item
        delegate.fragment.stateLayout.showLoadingViewAbove()
        delegate.fragment.mBagFragmentPresenter.getProductStyleData(item.goods_id)
    }
}
