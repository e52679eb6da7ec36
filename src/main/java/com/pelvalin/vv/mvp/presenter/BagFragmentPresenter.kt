/*
 * Turns each bag-screen request into one network call and sends the reply to the attached view.
 * Every method builds a request body, passes it with the expected data class to
 * HttpUtil.getBaseData, and subscribes with two handlers. A reply with code 0 goes to the matching
 * success callback, and any other code sends the server's msg to the error callback. A thrown
 * error sends its message, or an empty string when that is null. The view is reached through the
 * nullable mPresenterView, so a reply that arrives while no view is set produces no callback. Each
 * subscription is passed to bindToDestroy with this presenter, and the methods keep no state of
 * their own, so they can be called in any order.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.bean.AddFavoritesBean
import com.pelvalin.vv.bean.AddressDataBean
import com.pelvalin.vv.bean.BaseResponse
import com.pelvalin.vv.bean.BestSellBean
import com.pelvalin.vv.bean.CancelOrderResponse
import com.pelvalin.vv.bean.CartBannerBean
import com.pelvalin.vv.bean.CartDataBean
import com.pelvalin.vv.bean.CartItemUpdateBean
import com.pelvalin.vv.bean.EmptyResponse
import com.pelvalin.vv.bean.ProductDetailBean
import com.pelvalin.vv.bean.SaveAllData
import com.pelvalin.vv.bean.body.AddFavoriteBody
import com.pelvalin.vv.bean.body.AddressListBody
import com.pelvalin.vv.bean.body.ArrivalPushBody
import com.pelvalin.vv.bean.body.BestSellBody
import com.pelvalin.vv.bean.body.CartBannerBody
import com.pelvalin.vv.bean.body.CartInfoBody
import com.pelvalin.vv.bean.body.DeleteCartItemBody
import com.pelvalin.vv.bean.body.InitUserPreOrderBody
import com.pelvalin.vv.bean.body.ProductDetailBody
import com.pelvalin.vv.bean.body.SaveCartBody
import com.pelvalin.vv.bean.body.UpdateCartBody
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.mvp.contract.BagFragmentContract

import io.reactivex.functions.Consumer

import javax.inject.Inject

/**
 * Built through an injected no-argument constructor; its view type is BagFragmentContract.View,
 * which is reached through the inherited mPresenterView.
 */
class BagFragmentPresenter @Inject constructor() : BasePresenter<BagFragmentContract.View>(), BagFragmentContract.Presenter {

    /**
     * Requests one page of best-selling items, passing the page number to BestSellBody as given.
     */
    override fun getBestSellData(page: Int) {
        HttpUtil.getBaseData(BestSellBody(page), BestSellBean::class.java)
                .subscribe(Consumer { res ->
                    when (res.code) {
                        // A code-0 reply whose data is null calls neither the success nor the
                        // error callback.
                        0 -> res.data?.let { mPresenterView?.onGetBestSellData(it) }
                        else -> mPresenterView?.onGetBestSellError(res.msg)
                    }
                }, Consumer { err ->
                    mPresenterView?.onGetBestSellError(err.message ?: "")
                }).bindToDestroy(this)
    }

    override fun updateCartItemCount(isPersonalized: Int, styles: String, goods_number: Int, recId: String) {
        // The reply is parsed as CartItemUpdateBean, and on code 0 its data is handed to
        // updateCartItemCountSuccess.
        HttpUtil.getBaseData(UpdateCartBody(styles, goods_number, recId), CartItemUpdateBean::class.java)
                .subscribe(Consumer { res ->
                    when (res.code) {
                        0 -> mPresenterView?.updateCartItemCountSuccess(res.data!!)
                        else -> mPresenterView?.updateCartItemCountError(res.msg)
                    }
                }, Consumer { err ->
                    mPresenterView?.updateCartItemCountError(err.message ?: "")
                }).bindToDestroy(this)
    }

    /**
     * Deletes the cart entry named by id; the reply is parsed with the same CartItemUpdateBean
     * type that count updates use.
     */
    override fun deleteCartItem(id: String) {
        HttpUtil.getBaseData(DeleteCartItemBody(id), CartItemUpdateBean::class.java)
                .subscribe(Consumer { res ->
                    when (res.code) {
                        0 -> mPresenterView?.deleteCartItemSuccess(res.data!!)
                        else -> mPresenterView?.deleteCartItemError(res.msg)
                    }
                }, Consumer { err ->
                    mPresenterView?.deleteCartItemError(err.message ?: "")
                }).bindToDestroy(this)
    }

    /**
     * Uses lambdas typed on BaseResponse<AddFavoritesBean> in place of Consumer wrappers, but
     * keeps the same code-0 split as the other methods.
     */
    override fun addFavorites(goods_id: String, isDel: String, recId: String) {
        HttpUtil.getBaseData(AddFavoriteBody(goods_id, isDel, recId), AddFavoritesBean::class.java)
                .subscribe({ response: BaseResponse<AddFavoritesBean> ->
                    if (response.code == 0) mPresenterView?.addFavoritesSuccesss(response.data!!)
                    else mPresenterView?.addFavoritesError(response.msg)
                }, { throwable: Throwable? -> mPresenterView?.addFavoritesError(throwable?.message ?: "") }).bindToDestroy(this)
    }

    /**
     * Takes no arguments and builds a fresh CartBannerBody on every call, so each call sends the
     * same request.
     */
    override fun getCartBanner() {
        HttpUtil.getBaseData(CartBannerBody(), CartBannerBean::class.java)
                .subscribe({ response: BaseResponse<CartBannerBean> ->
                    if (response.code == 0) mPresenterView?.onCartBannerSuccess(response.data!!)
                    else mPresenterView?.onCartBannerError(response.msg)
                }, { err: Throwable? -> mPresenterView?.onCartBannerError(err!!.message ?: "") }).bindToDestroy(this)
    }

    /**
     * CartInfoBody is always built from a fixed 0, so callers cannot change that field.
     */
    override fun getCartInfo() {
        HttpUtil.getBaseData(CartInfoBody(0), CartDataBean::class.java)
                .subscribe({ response: BaseResponse<CartDataBean> ->
                    if (response.code == 0) mPresenterView?.onCartInfoSuccess(response.data!!)
                    else mPresenterView?.onCartInfoError(response.msg)
                }, { throwable: Throwable? -> mPresenterView?.onCartInfoError(throwable!!.message ?: "") }).bindToDestroy(this)
    }

    /**
     * Loads style data for catId with the second field of ProductDetailBody fixed to the string
     * "0"; a code-0 reply with null data reaches no callback.
     */
    override fun getProductStyleData(catId: String) {
        HttpUtil.getBaseData(ProductDetailBody(catId, "0"), ProductDetailBean::class.java)
                .subscribe(Consumer { res ->
                    when (res.code) {
                        0 -> res.data?.let { mPresenterView?.onGetProductStyleSuccess(it) }
                        else -> mPresenterView?.onGetProductStyleError(res.msg)
                    }
                }, Consumer { err ->
                    mPresenterView?.onGetProductStyleError(err.message ?: "")
                }).bindToDestroy(this)
    }

    /**
     * Passes type and is_default to AddressListBody as given; the success callback runs only when
     * the reply's data is non-null.
     */
    override fun getAddressData(type: String, is_default: Int) {
        HttpUtil.getBaseData(AddressListBody(type, is_default), AddressDataBean::class.java)
                .subscribe(Consumer { res ->
                    when (res.code) {
                        0 -> res.data?.let { mPresenterView?.onGetAddressDataSuccess(it) }
                        else -> mPresenterView?.onGetAddressDataError(res.msg)
                    }
                }, Consumer { err ->
                    mPresenterView?.onGetAddressDataError(err.message ?: "")
                }).bindToDestroy(this)
    }

    /**
     * Only the reply code matters here: the data type is EmptyResponse, so on success
     * onInitUserPreOrder is called with no argument.
     */
    override fun initUserPreOrderSn() {
        HttpUtil.getBaseData(InitUserPreOrderBody(), EmptyResponse::class.java)
                .subscribe(Consumer { res ->
                    when (res.code) {
                        0 -> mPresenterView?.onInitUserPreOrder()
                        else -> mPresenterView?.onInitUserPreOrderError(res.msg)
                    }
                }, Consumer { err ->
                    mPresenterView?.onInitUserPreOrderError(err.message ?: "")
                }).bindToDestroy(this)
    }

    /**
     * Sends goodsId and recId in SaveCartBody, and hands SaveAllData to onSaveAllSuccess only when
     * it is non-null.
     */
    override fun saveAll(goodsId: String, recId: String) {
        HttpUtil.getBaseData(SaveCartBody(goodsId, recId), SaveAllData::class.java)
                .subscribe(Consumer { res ->
                    when (res.code) {
                        0 -> res.data?.let { mPresenterView?.onSaveAllSuccess(it) }
                        else -> mPresenterView?.onSaveAllError(res.msg)
                    }
                }, Consumer { err ->
                    mPresenterView?.onSaveAllError(err.message ?: "")
                }).bindToDestroy(this)
    }

    /**
     * Sends styles and goodsId in ArrivalPushBody; the reply is read as CancelOrderResponse, and
     * on code 0 its data is passed to arrivalPushSuccess.
     */
    override fun arrivalPush(styles: String ,goodsId : Int) {
        HttpUtil.getBaseData(ArrivalPushBody(styles,goodsId) , CancelOrderResponse::class.java).subscribe ({res ->
            when(res.code){
                0->mPresenterView?.arrivalPushSuccess(res.data!!)
                else->mPresenterView?.arrivalPushError(res.msg)
            }
        },{err ->
            mPresenterView?.arrivalPushError(err.message ?: "")
        }).bindToDestroy(this)
    }

}
