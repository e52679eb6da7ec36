/*
 * Asks the user to confirm, then sends all out-of-stock cart entries to the presenter's saveAll in
 * one request. The fragment's shared confirm dialog first has its old callback cleared and this
 * listener's callback set, and only then is it shown. The callback joins goods ids and rec ids
 * into two comma-separated strings built in the same order, so each position pairs up. If the
 * out-of-stock list is empty, no loading view is shown and no request is sent.
 */
package com.pelvalin.vv.ui.fragment

import android.view.View
import com.pelvalin.vv.R
import com.pelvalin.vv.bean.ShopBean
import com.pelvalin.vv.ui.dialog.ConfirmDialog

internal class BagType2ConvertClickListener(private val delegate: BagFragment.BagType2ViewDelegate) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Other listeners also set callbacks on this fragment-owned dialog, so the previous one is
        // cleared before this one is set.
        delegate.fragment.confirmDialog.clearConfirmCallBack()
        delegate.fragment.confirmDialog.setConfirmCallBack(object : ConfirmDialog.ConfirmCallBack {
            override fun callBack(channel: String) {
                val ids = StringBuffer()
                val recIds = StringBuffer()
                // A comma goes before every id except the first. For example, items with goods ids
                // 11 and 12 give "11,12", and their rec ids sit at the same indexes in the second
                // string.
                var isFirst = true
                for (item: ShopBean in delegate.fragment.mCartDataBean.outStockList) {
                    if (!isFirst) {
                        ids.append(",")
                        recIds.append(",")
                    }
                    ids.append(item.goods_id)
                    recIds.append(item.rec_id)
                    isFirst = false
                }
                // The string is empty only when outStockList has no items.
                if (ids.toString().length > 0) {
                    delegate.fragment.stateLayout.showLoadingViewAbove()
                    delegate.fragment.mBagFragmentPresenter.saveAll(
                        ids.toString(),
                        recIds.toString()
                    )
                }
            }
        })
        delegate.fragment.confirmDialog.show(
            delegate.fragment.mActivity,
            delegate.fragment.resources.getString(R.string.save_all_list_tip), true, true,
            delegate.fragment.resources.getString(R.string.confirm),
            delegate.fragment.resources.getString(R.string.cancel)
        )
        // This runs after show, because the dialog reference is read with !!; the dialog then
        // stays open until a button is tapped.
        delegate.fragment.confirmDialog.dialog!!.setCanceledOnTouchOutside(false)
    }
}
