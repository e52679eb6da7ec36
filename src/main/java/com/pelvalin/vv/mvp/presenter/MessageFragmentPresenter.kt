/*
 * Loads a page of notifications and updates the status of one notification for the message list
 * view. Both calls go through HttpUtil.getData, whose emitted value is used here directly as the
 * parsed bean, with no code check. Each reports success or failure back to mPresenterView.
 */
package com.pelvalin.vv.mvp.presenter

import android.app.Activity
import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.bean.MessageListBean
import com.pelvalin.vv.bean.StatusBean
import com.pelvalin.vv.bean.body.MessageListBody
import com.pelvalin.vv.bean.body.UpdateMessageStatusBody
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.mvp.contract.MessageFragmentContract
import javax.inject.Inject

class MessageFragmentPresenter @Inject constructor(): BasePresenter<MessageFragmentContract.View>(), MessageFragmentContract.Presenter {
    /**
     * 获得通知列表
     */
    override fun getMessageData(type: Int, page: Int) {
        HttpUtil.getData(MessageListBody(type, page), MessageListBean::class.java)
                .subscribe({
                    // A null list from the server reaches the view as an empty list, so on success
                    // the view always gets a non-null list.
                    mPresenterView!!.getMessageDataSuccess(it.list ?: arrayListOf())
                }) { mPresenterView!!.getMessageDataFailure(it.message ?: "") }.bindToDestroy(this)
    }

    /**
     * 更新通知状态
     */
    override fun updateMessageStatus(messageID: String, position: Int, activity: Activity) {
        HttpUtil.getData(UpdateMessageStatusBody(messageID), StatusBean::class.java)
                .subscribe({
                    // The StatusBean reply is not read: any successful emission just returns the
                    // caller's position to the view.
                    mPresenterView!!.updateMessageStatusSuccess(position)
                }) { mPresenterView!!.updateMessageStatusFailure(it.message ?: "") }.bindToDestroy(this)
    }
}
