/*
 * Declares the home screen's contract. The presenter loads home data, optionally from cache, plus
 * a dialog, sidebar, unread-message status, function URL, user info and account info. The view
 * declares a success and an error callback for most of these. Presenter is bound to
 * HomeFragmentContract.View through IPresenter.
 */
package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.mvp.IPresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.bean.AccountInfoBean
import com.pelvalin.vv.bean.HomeDataBean
import com.pelvalin.vv.bean.HomeDialogBean
import com.pelvalin.vv.bean.HomeLeftDrawBean
import com.pelvalin.vv.bean.StatusBean
import com.pelvalin.vv.bean.UserInfoBean

interface HomeFragmentContract {

    interface View : IView {

        fun onHomeDataSuccess(data: HomeDataBean)

        fun onHomeDataError(msg: String)

        fun onGetHomeDialogSuccess(data: HomeDialogBean)

        fun onGetHomeDialogError(msg: String)

        fun onGetSideBarSuccess(data: HomeLeftDrawBean)

        fun onGetSideBarError(msg: String)

        /**
         * Overloaded with the next declaration: a StatusBean argument selects this one and a
         * String selects the other, so an implementation must override both.
         */
        fun onGetHasUnReadMessage(data: StatusBean)

        fun onGetHasUnReadMessage(msg: String)

        /**
         * The function-URL callback takes an AccountInfoBean, and no View callback is named for
         * getAccountInfo.
         */
        fun onFunctionUrlSuccess(data: AccountInfoBean)

        fun onFunctionUrlError(msg : String)


        fun onUserInfoSuccess(data: UserInfoBean)
        fun onUserInfoError(msg : String)
    }

    interface Presenter : IPresenter<HomeFragmentContract.View> {
        fun getHomeData(isCache : Boolean)
        fun getHomeDialogData()
        fun getSideBarData()
        fun getHasUnReadMessage()
        fun getFunctionUrl()
        fun getUserInfo()
        fun getAccountInfo()
    }
}
