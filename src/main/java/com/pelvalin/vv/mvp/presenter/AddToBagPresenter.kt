/*
 * Loads product style details and submits add-to-bag and arrival-push requests through HttpUtil,
 * reporting each result to the AddToBag view. Every call subscribes once and forwards either the
 * parsed response or the error message (empty when absent) to the view. It then binds the
 * subscription to this presenter with bindToDestroy.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.base.utils.JsonUtils
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.bean.AddCartRequestBean
import com.pelvalin.vv.bean.AddToBagBean
import com.pelvalin.vv.bean.CancelOrderResponse
import com.pelvalin.vv.bean.ProductDetailBean
import com.pelvalin.vv.bean.body.AddCartBody
import com.pelvalin.vv.bean.body.ArrivalPushBody
import com.pelvalin.vv.bean.body.ProductDetailBody
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.mvp.contract.AddToBagContract

import javax.inject.Inject

class AddToBagPresenter @Inject constructor() : BasePresenter<AddToBagContract.View>(), AddToBagContract.Presenter {
    /**
     * Sends the goods ID and color in ProductDetailBody and passes the parsed ProductDetailBean to
     * the view unchanged.
     */
    override fun getProductStyleData(goodsID: String, color: String) {
        HttpUtil
                .getData(ProductDetailBody(goodsID, color), ProductDetailBean::class.java)
                .subscribe({
                    mPresenterView!!.onGetProductStyleSuccess(it)
                }, {
                    mPresenterView?.onGetProductStyleError(it.message ?: "")
                })
                .bindToDestroy(this)
    }


    override fun addToBag(data: AddCartRequestBean) {
        // Styles are serialised to a JSON string for the body. Quantity, goods id, size type,
        // custom, source, stock and the add-on flag are copied as they are.
        val map = AddCartBody(
                JsonUtils.toJson(data.styles),
                data.goods_number,
                data.goods_id,
                data.sizetype,
                data.custom,
                data.source,
                data.stock,
                data.isAddOn
        )

        HttpUtil
                .getData(map, AddToBagBean::class.java)
                .subscribe({
                    mPresenterView?.onAddToBagSuccess(it)
                }, {
                    mPresenterView?.onAddToBagError(it.message ?: "")
                })
                .bindToDestroy(this)
    }

    /**
     * This method is not an override, so it is called on AddToBagPresenter itself rather than
     * through AddToBagContract.Presenter. Its response is parsed as CancelOrderResponse.
     */
    fun arrivalPush(styles: String, goodsId: Int) {
        HttpUtil
                .getData(ArrivalPushBody(styles, goodsId), CancelOrderResponse::class.java)
                .subscribe({
                    mPresenterView?.arrivalPushSuccess(it)
                }, {
                    mPresenterView?.arrivalPushError(it.message ?: "")
                })
                .bindToDestroy(this)
    }
}
