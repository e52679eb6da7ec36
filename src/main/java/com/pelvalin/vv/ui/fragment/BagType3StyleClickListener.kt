/*
 * Sets the item as the fragment's curCartItem, shows the loading view, and asks the presenter for
 * the product's style data by goods id; no analytics event is logged.
 */
package com.pelvalin.vv.ui.fragment

import android.view.View
import com.pelvalin.vv.bean.ShopBean

internal class BagType3StyleClickListener(
    private val delegate: BagFragment.BagType3ViewDelegate,
    private val item: ShopBean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        delegate.fragment.curCartItem = item
        delegate.fragment.stateLayout.showLoadingViewAbove()
        delegate.fragment.mBagFragmentPresenter.getProductStyleData(item.goods_id)
    }
}
