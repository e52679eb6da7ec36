/*
 * Adds a cart item to favorites through the presenter after logging the click, checking the
 * network and requiring a login. The event carries the goods id and an isLogin flag. Item and
 * position are stored on the fragment before the request, with a loading view shown over the list.
 */
package com.pelvalin.vv.ui.fragment

import android.view.View
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.bean.ShopBean
import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.google.EventData
import com.pelvalin.vv.ui.activity.LoginRegisterActivity
import com.pelvalin.vv.utils.AppUtils
import com.pelvalin.vv.utils.CommonUtil

internal class BagType3WishlistClickListener(
    private val delegate: BagFragment.BagType3ViewDelegate,
    private val item: ShopBean,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        Analytics.event.push("bag_goods_wishlist_click") {
            val data = EventData()
            data.put(EventData.param.EVENT_LABEL, item.goods_id)
            // The flag is "1" when logged in and "2" otherwise; the event is pushed before both
            // checks, so offline and guest clicks are logged too.
            data.put("isLogin", if (AppUtils.getLoginStatus()) "1" else "2")
            data.done()
        }
        if (!CommonUtil.isNetworkAvailable(delegate.fragment.mActivity)) {
            VVApplication.getInstance().showNetNotAvaribleDlg(
                delegate.fragment.mActivity,
                delegate.fragment.mActivity
            )
            return
        }
        // Guests are sent to LoginRegisterActivity and no request is made, so the click must be
        // repeated after logging in.
        if (!AppUtils.getLoginStatus()) {
            LoginRegisterActivity.start(delegate.fragment.mActivity)
            return
        }
        delegate.fragment.curCartItem = item
        delegate.fragment.curPos = position
        delegate.fragment.stateLayout.showLoadingViewAbove()
        delegate.fragment.mBagFragmentPresenter.addFavorites(item.goods_id, "1", item.rec_id)
    }
}
