/*
 * An address book contract. getMyAddressList returns an AddressDataBean, while deleteAddress and
 * setDefaultAddress each act on one address id and take the activity. Only the list call returns
 * data. The delete and default successes carry nothing, so the view gets no updated addresses from
 * them; a fresh list needs another getMyAddressList call.
 */
package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.BaseActivity
import com.pelvalin.base.framework.mvp.IPresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.bean.AddressDataBean

interface MyAddressActivityContract {
    interface View : IView {

        fun onGetAddressDataSuccess(addressInfo: AddressDataBean)

        fun onGetAddressDataError(msg: String)

        fun onDeleteAddressSuccess()

        fun onDeleteAddressError(msg: String)

        fun onSetDefaultAddressSuccess()

        fun onSetDefaultAddressError(msg: String)
    }

    interface Presenter : IPresenter<View> {

        fun getMyAddressList(activity: BaseActivity)

        fun deleteAddress(activity: BaseActivity, addressID: String)

        /**
         * type names the address kind, such as "SHIPPING".
         */
        fun setDefaultAddress(activity: BaseActivity, addressID: String, type: String)
    }
}
