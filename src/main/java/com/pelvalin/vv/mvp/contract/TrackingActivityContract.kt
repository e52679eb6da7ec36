/*
 * Links the tracking screen to a presenter with two requests on one order number: fetching its
 * tracking info and sending a rating for it. Each request is answered through its own success and
 * error callbacks.
 */
package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.BaseActivity
import com.pelvalin.base.framework.mvp.IPresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.bean.CommitReviewBean
import com.pelvalin.vv.bean.TrackingInfoBean

interface TrackingActivityContract {
    interface View : IView {

        fun onGetTrackInfoSuccess(data: TrackingInfoBean)

        fun onGetTrackInfoError(msg: String)

        fun onCommitReviewSuccess(data: CommitReviewBean)

        fun onCommitReviewError(msg: String)
    }

    interface Presenter : IPresenter<View> {

        fun getTrackInfo(activity: BaseActivity, orderSn: String)

        /**
         * 物流评分, rating 1-5
         */
        fun commitTrackRating(activity: BaseActivity, orderSn: String, rating: Int)
    }
}
