/*
 * Manages the address list screen by fetching all addresses, deleting one and marking one as the
 * default. The list request uses getBaseData and checks the reply code itself. Delete and
 * set-default use getData and treat any emitted value as success. Each method binds its
 * subscription to this presenter through bindToDestroy.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.framework.BaseActivity
import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.bean.AddressDataBean
import com.pelvalin.vv.bean.body.AddressListBody
import com.pelvalin.vv.bean.body.DeleteAddressBody
import com.pelvalin.vv.bean.body.SetAddressDefaultBody
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.mvp.contract.MyAddressActivityContract
import javax.inject.Inject

class MyAddressActivityPresenter @Inject constructor(): BasePresenter<MyAddressActivityContract.View>(), MyAddressActivityContract.Presenter {
    /**
     * 获得我的地址列表
     */
    override fun getMyAddressList(activity: BaseActivity) {
        HttpUtil.getBaseData(AddressListBody("ALL", 0), AddressDataBean::class.java)
                .subscribe({
                    // Only code 0 counts as success, and a success reply whose data is null
                    // reaches neither view callback.
                    if (it.code == 0) {
                        it.data?.let { data ->
                            mPresenterView?.onGetAddressDataSuccess(data)
                        }
                    } else {
                        mPresenterView?.onGetAddressDataError(it.msg)
                    }
                })
                {
                    // The view is reached with ?. in this method, so when no view is attached the
                    // result is dropped instead of dereferenced.
                    mPresenterView?.onGetAddressDataError(it.message ?: "")
                }.bindToDestroy(this)
    }

    /**
     * 删除地址
     */
    override fun deleteAddress(activity: BaseActivity, addressID: String) {
        // No response type is given and the emitted value is ignored, so the view learns only that
        // the delete succeeded and gets no new list data.
        HttpUtil.getData(DeleteAddressBody(addressID))
                .subscribe({
                    mPresenterView!!.onDeleteAddressSuccess()
                })
                {
                    mPresenterView!!.onDeleteAddressError(it.message ?: "")
                }.bindToDestroy(this)
    }

    /**
     * 设置为默认地址
     */
    override fun setDefaultAddress(activity: BaseActivity, addressID: String, type: String) {
        // type is sent unchanged alongside the address ID, and the result is handled the same way
        // as in deleteAddress.
        HttpUtil.getData(SetAddressDefaultBody(addressID, type))
                .subscribe({
                    mPresenterView!!.onSetDefaultAddressSuccess()
                })
                {
                    mPresenterView!!.onSetDefaultAddressError(it.message ?: "")
                }.bindToDestroy(this)
    }
}
