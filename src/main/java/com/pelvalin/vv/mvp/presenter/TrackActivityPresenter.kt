/*
 * Serves the tracking screen with two independent requests on the same order number: reading its
 * tracking info and sending a delivery rating. Each request reports to its own pair of view
 * callbacks.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.framework.BaseActivity
import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.bean.CommitReviewBean
import com.pelvalin.vv.bean.TrackingInfoBean
import com.pelvalin.vv.bean.body.CommitTrackReviewBody
import com.pelvalin.vv.bean.body.GetTrackingInfoBody
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.mvp.contract.TrackingActivityContract
import javax.inject.Inject

class TrackActivityPresenter @Inject constructor() : BasePresenter<TrackingActivityContract.View>(),
    TrackingActivityContract.Presenter {

    override fun getTrackInfo(activity: BaseActivity, orderSn: String) {
        HttpUtil.getData(GetTrackingInfoBody(orderSn), TrackingInfoBean::class.java)
            .subscribe({
                mPresenterView?.onGetTrackInfoSuccess(it)
            }, {
                mPresenterView?.onGetTrackInfoError(it.message ?: "")
            }).bindToDestroy(this)
    }

    /**
     * The rating goes into CommitTrackReviewBody as given, with no range check here, so the caller
     * must keep it within 1 to 5.
     */
    override fun commitTrackRating(activity: BaseActivity, orderSn: String, rating: Int) {
        HttpUtil.getData(CommitTrackReviewBody(orderSn, rating), CommitReviewBean::class.java)
            .subscribe({
                mPresenterView?.onCommitReviewSuccess(it)
            }, {
                // With no view attached, the result is dropped; a throwable without a message
                // becomes an empty string.
                mPresenterView?.onCommitReviewError(it.message ?: "")
            }).bindToDestroy(this)
    }
}
