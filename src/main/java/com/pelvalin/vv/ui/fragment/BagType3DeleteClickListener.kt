/*
 * Logs a delete click with the goods id. When the network is up, it stores the item and its
 * position on the fragment and opens the shared confirm dialog, with the fragment itself as the
 * callback. curCartItem and curPos are set before the dialog shows, so the fragment's callback can
 * read them. When the dialog reports dismissal, the delegate closes its swipe row.
 */
package com.pelvalin.vv.ui.fragment

import android.view.View
import com.pelvalin.vv.R
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.bean.ShopBean
import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.google.EventData
import com.pelvalin.vv.ui.dialog.ConfirmDialog
import com.pelvalin.vv.utils.CommonUtil

internal class BagType3DeleteClickListener(
    private val delegate: BagFragment.BagType3ViewDelegate,
    private val item: ShopBean,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The event is pushed before the network check, so clicks are logged even when offline.
        Analytics.event.push("bag_goods_del_click") {
            val data = EventData()
            data.put(EventData.param.EVENT_LABEL, item.goods_id)
            data.done()
        }
        if (!CommonUtil.isNetworkAvailable(delegate.fragment.mActivity)) {
            VVApplication.getInstance().showNetNotAvaribleDlg(
                delegate.fragment.mActivity,
                delegate.fragment.mActivity
            )
            return
        }
        delegate.fragment.curCartItem = item
        delegate.fragment.curPos = position
        // The fragment must implement ConfirmDialog.ConfirmCallBack, or this cast throws
        // ClassCastException.
        delegate.fragment.confirmDialog.setConfirmCallBack(delegate.fragment as ConfirmDialog.ConfirmCallBack)
        delegate.fragment.confirmDialog.show(
            delegate.fragment.mActivity,
            delegate.fragment.resources
                .getString(R.string.delete_cart_product_dialog_content), true, true,
            delegate.fragment.resources
                .getString(R.string.confirm), delegate.fragment.resources
                .getString(R.string.cancel)
        )
        // The dialog is read with !! after show; tapping outside it does not cancel it.
        delegate.fragment.confirmDialog.dialog!!.setCanceledOnTouchOutside(false)
        // Set on every click; it closes the delegate's swipe row once the dialog reports
        // dismissal.
        delegate.fragment.confirmDialog.setOnDismissListener(object : ConfirmDialog.OnDismissListener {
            override fun onDismiss() {
                delegate.closeSwipe()
            }
        })
    }
}
