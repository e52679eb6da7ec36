/*
 * Lowers one cart item's quantity by one through the presenter. Type 4 items are skipped, and when
 * there is no network the app's offline dialog is shown instead. Before the request, the item
 * becomes the fragment's curCartItem and a loading view covers the list.
 */
package com.pelvalin.vv.ui.fragment

import android.view.View
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.bean.ShopBean
import com.pelvalin.vv.utils.CommonUtil
import kotlin.math.min

internal class BagType3DecreaseClickListener(
    private val delegate: BagFragment.BagType3ViewDelegate,
    private val item: ShopBean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (item.type == 4) return
        if (!CommonUtil.isNetworkAvailable(delegate.fragment.mActivity)) {
            VVApplication.getInstance().showNetNotAvaribleDlg(
                delegate.fragment.mActivity,
                delegate.fragment.mActivity
            )
            return
        }
        // At quantity 1 nothing is sent, so this path never goes below 1. min caps the new count
        // at max_num: origin 5 with max_num 3 sends 3.
        if (item.origin_goods_number > 1) {
            delegate.fragment.curCartItem = item
            delegate.fragment.stateLayout.showLoadingViewAbove()
            delegate.fragment.mBagFragmentPresenter.updateCartItemCount(
                0, "",
                min((item.origin_goods_number - 1), item.max_num), item.rec_id
            )
        }
    }
}
