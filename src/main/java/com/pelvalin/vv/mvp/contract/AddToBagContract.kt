/*
 * An MVP contract for adding a product to the bag. getProductStyleData loads a product's styles
 * for a goods id and colour and reports through the onGetProductStyle callbacks. addToBag sends an
 * AddCartRequestBean and is answered by the onAddToBag callbacks. Failures reach the view only as
 * message strings.
 */
package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.mvp.IPresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.bean.AddCartRequestBean
import com.pelvalin.vv.bean.AddToBagBean
import com.pelvalin.vv.bean.CancelOrderResponse
import com.pelvalin.vv.bean.ProductDetailBean

interface AddToBagContract {
    interface View : IView {

        fun onGetProductStyleSuccess(data: ProductDetailBean)

        fun onGetProductStyleError(msg: String)

        fun onAddToBagSuccess(data: AddToBagBean)

        fun onAddToBagError(msg: String)

        fun arrivalPushSuccess(response: CancelOrderResponse)

        fun arrivalPushError(msg: String)
    }

    interface Presenter : IPresenter<View> {

        fun getProductStyleData(goodsID: String, color: String)

        fun addToBag(data: AddCartRequestBean)
    }
}
