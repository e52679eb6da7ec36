/*
 * Raises one cart item's quantity by one through the presenter. Type 4 items are ignored, and when
 * there is no network the offline dialog is shown instead. Before sending, the item is recorded as
 * curCartItem and a loading view covers the list.
 */
package com.pelvalin.vv.ui.fragment

import android.view.View
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.bean.ShopBean
import com.pelvalin.vv.utils.CommonUtil

internal class BagType3IncreaseClickListener(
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
        // Nothing is sent once the count reaches max_num. For example, origin 3 with max 3 sends
        // nothing, while origin 2 sends 3.
        if (item.origin_goods_number < item.max_num) {
            delegate.fragment.curCartItem = item
            delegate.fragment.stateLayout.showLoadingViewAbove()
            delegate.fragment.mBagFragmentPresenter.updateCartItemCount(
                0, "",
                item.origin_goods_number + 1, item.rec_id
            )
        }
    }
}
