/*
 * A message list contract. getMessageData loads one page of messages of a given type as a
 * List<MessageBean>. updateMessageStatus acts on a single message id and carries the row position
 * through to the success callback, so the view can update that row alone instead of reloading the
 * list.
 */
package com.pelvalin.vv.mvp.contract

import android.app.Activity
import com.pelvalin.base.framework.mvp.IPresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.bean.MessageBean

interface MessageFragmentContract {
    interface View : IView {

        fun getMessageDataSuccess(data: List<MessageBean>)

        fun getMessageDataFailure(msg: String)

        /**
         * position is the row whose message was marked read.
         */
        fun updateMessageStatusSuccess(position: Int)

        fun updateMessageStatusFailure(msg: String)
    }

    interface Presenter : IPresenter<View> {

        /**
         * type and page are plain Ints handed straight to the implementation.
         */
        fun getMessageData(type: Int, page: Int)

        fun updateMessageStatus(messageID: String, position: Int, activity: Activity)
    }
}
