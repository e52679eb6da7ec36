/*
 * Loads the home screen's user info, home content, side bar, pop-up dialog, unread-message status,
 * function URLs and account info, each through its own HttpUtil request. Most results go to the
 * view's success or error callbacks. getFunctionUrl instead stores its bean on
 * VVApplication.instance. getBaseData replies are checked against RESPONSE_SUCCESS, with the
 * server msg used on failure. getData replies pass the bean directly, and throwables become their
 * message, or an empty string when that is null. Every subscription is passed to bindToDestroy
 * with this presenter.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.bean.AccountInfoBean
import com.pelvalin.vv.bean.BaseResponse
import com.pelvalin.vv.bean.FunctionUrlBean
import com.pelvalin.vv.bean.HomeDataBean
import com.pelvalin.vv.bean.HomeDialogBean
import com.pelvalin.vv.bean.HomeLeftDrawBean
import com.pelvalin.vv.bean.StatusBean
import com.pelvalin.vv.bean.UserInfoBean
import com.pelvalin.vv.bean.body.AccountInfoBody
import com.pelvalin.vv.bean.body.FunctionUrlBody
import com.pelvalin.vv.bean.body.GetHomeDataBody
import com.pelvalin.vv.bean.body.GetUserInfoBody
import com.pelvalin.vv.bean.body.HasUnReadMessageBody
import com.pelvalin.vv.bean.body.PopBannerBody
import com.pelvalin.vv.bean.body.SideBarBody
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.mvp.contract.HomeFragmentContract

import javax.inject.Inject

class HomeFragmentPresenter @Inject constructor() : BasePresenter<HomeFragmentContract.View>(), HomeFragmentContract.Presenter {
    override fun getUserInfo() {
        // A RESPONSE_SUCCESS code reaches the view as success. Any other code goes to
        // onUserInfoError with the server msg.
        val cancel = HttpUtil.getBaseData(GetUserInfoBody(),UserInfoBean::class.java)
                .subscribe({ bean: BaseResponse<UserInfoBean> ->
                    if (bean.code == BaseResponse.RESPONSE_SUCCESS) {
                        mPresenterView!!.onUserInfoSuccess(bean.data!!)
                    } else {
                        mPresenterView!!.onUserInfoError(bean.msg)
                    }
                }, {
                    mPresenterView!!.onUserInfoError(it.message ?: "")
                })
        cancel.bindToDestroy(this)
    }

    override fun getFunctionUrl() {
        val cancel = HttpUtil.getData(FunctionUrlBody(), FunctionUrlBean::class.java)
                .subscribe({
                    // No view is involved here. The bean replaces the shared mFunctionUrl on the
                    // application instance, and errors are ignored, so any earlier value stays in
                    // place.
                    VVApplication.instance.mFunctionUrl = it
                }, {})
        cancel.bindToDestroy(this)
    }

    override fun getHomeData(isCache: Boolean) {
        // isCache is forwarded to getBaseData as its third argument. The reply is checked the same
        // way as in getUserInfo, but the callbacks use ?., so a null view simply skips them.
        val cancel = HttpUtil.getBaseData(GetHomeDataBody(), HomeDataBean::class.java,isCache)
                .subscribe({ bean: BaseResponse<HomeDataBean> ->
                    if (bean.code == BaseResponse.RESPONSE_SUCCESS) {
                        mPresenterView?.onHomeDataSuccess(bean.data!!)
                    } else {
                        mPresenterView?.onHomeDataError(bean.msg)
                    }
                }, {
                    mPresenterView?.onHomeDataError(it.message ?: "")
                })
        cancel.bindToDestroy(this)
    }

    override fun getSideBarData() {
        // getData already unwraps the side bar bean, so there is no code check here. Failures
        // arrive only as a throwable.
        val cancel = HttpUtil.getData(SideBarBody(), HomeLeftDrawBean::class.java)
                .subscribe({ bean ->
                    mPresenterView!!.onGetSideBarSuccess(bean)
                }, {
                    mPresenterView!!.onGetSideBarError(it.message ?: "")
                })
        cancel.bindToDestroy(this)
    }

    override fun getHomeDialogData() {
        // The pop-up banner request fills a HomeDialogBean that is handed to the view unchanged.
        val cancel = HttpUtil.getData(PopBannerBody(), HomeDialogBean::class.java)
                .subscribe({
                    it ->
                    mPresenterView!!.onGetHomeDialogSuccess(it)
                }, {
                    it ->
                    mPresenterView!!.onGetHomeDialogError(it.message ?: "")
                })
        cancel.bindToDestroy(this)
    }

    override fun getAccountInfo() {
        val cancel = HttpUtil.getData(AccountInfoBody(), AccountInfoBean::class.java)
                .subscribe({

                }, {

                })
        cancel.bindToDestroy(this)
    }

    override fun getHasUnReadMessage() {
        // Both paths call onGetHasUnReadMessage. Success passes the StatusBean and failure passes
        // the error message string, so the view must accept both argument types.
        val cancel = HttpUtil.getData(HasUnReadMessageBody(), StatusBean::class.java)
                .subscribe({
                    it->
                    mPresenterView!!.onGetHasUnReadMessage(it)
                }, {
                    it->
                    mPresenterView!!.onGetHasUnReadMessage(it.message ?: "")
                })
        cancel.bindToDestroy(this)
    }


}
