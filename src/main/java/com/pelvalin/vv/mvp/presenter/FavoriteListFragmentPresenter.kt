/*
 * Backs the favorites list screen. It pages through favorite items, removes a favorite, loads a
 * product's style details, adds a chosen style to the bag and registers an arrival notice. Each
 * method sends one request body through HttpUtil and reports to the view's matching success or
 * error callback. Subscriptions are bound to this presenter with bindToDestroy. The getData calls
 * treat any emitted value as success. arrivalPush uses getBaseData and checks the response code
 * itself.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.framework.BaseActivity
import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.base.utils.JsonUtils
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.base.PBaseActivity
import com.pelvalin.vv.bean.AddCartRequestBean
import com.pelvalin.vv.bean.AddToBagBean
import com.pelvalin.vv.bean.CancelOrderResponse
import com.pelvalin.vv.bean.FavoriteListBean
import com.pelvalin.vv.bean.ProductDetailBean
import com.pelvalin.vv.bean.body.AddCartBody
import com.pelvalin.vv.bean.body.ArrivalPushBody
import com.pelvalin.vv.bean.body.CancelFavoriteBody
import com.pelvalin.vv.bean.body.FavoritesListBody
import com.pelvalin.vv.bean.body.ProductDetailBody
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.mvp.contract.FavoriteListFragmentContract
import io.reactivex.functions.Consumer
import javax.inject.Inject

class FavoriteListFragmentPresenter @Inject constructor() :
    BasePresenter<FavoriteListFragmentContract.View>(),
    FavoriteListFragmentContract.Presenter {
    override fun getFavoriteListData(activity: PBaseActivity, page: Int) {
        // page goes unchanged into FavoritesListBody, and the view receives the whole
        // FavoriteListBean for that page.
        HttpUtil.getData(FavoritesListBody(page), FavoriteListBean::class.java)
            .subscribe(Consumer {
                mPresenterView!!.onGetFavoriteListDataSuccess(it)
            }, Consumer {
                mPresenterView!!.onGetFavoriteListDataError(it.message ?: "")
            }).bindToDestroy(this)
    }

    override fun cancelFavorite(activity: PBaseActivity, goodsID: String) {
        // No result class is given, so cancelFavoriteSuccess gets no payload, only the signal that
        // the request completed.
        HttpUtil.getData(CancelFavoriteBody(goodsID))
            .subscribe(Consumer {
                mPresenterView?.cancelFavoriteSuccess()
            }, Consumer {
                mPresenterView?.cancelFavoriteError(it.message ?: "")
            }).bindToDestroy(this)
    }

    override fun getProductStyleData(activity: PBaseActivity, goodsID: String) {
        HttpUtil.getData(ProductDetailBody(goodsID, "0"), ProductDetailBean::class.java)
            .subscribe(Consumer {
                // The success path reads the view with !!, while the error path tolerates a
                // missing view.
                mPresenterView!!.onGetProductStyleSuccess(it)
            }, Consumer {
                mPresenterView?.onGetProductStyleError(it.message ?: "")
            }).bindToDestroy(this)
    }

    override fun addToBag(activity: BaseActivity, data: AddCartRequestBean) {
        HttpUtil.getData(
            AddCartBody(
                JsonUtils.toJson(data.styles),
                data.goods_number,
                data.goods_id,
                data.sizetype,
                data.custom,
                data.source,
                data.stock
            ), AddToBagBean::class.java
        )
            .subscribe(Consumer {
                mPresenterView?.onAddToBagSuccess(it)
            }, Consumer {
                mPresenterView?.onAddToBagError(it.message ?: "")
            }).bindToDestroy(this)
    }

    override fun arrivalPush(activity: BaseActivity, styles: String, goodsId: Int) {
        HttpUtil.getBaseData(ArrivalPushBody(styles, goodsId), CancelOrderResponse::class.java)
            .subscribe(Consumer {
                // Code 0 is success and its data must be present. Other codes send msg to
                // arrivalPushError.
                if (it.code == 0) {
                    mPresenterView.arrivalPushSuccess(it.data!!)
                } else {
                    mPresenterView.arrivalPushError(it.msg)
                }
            }, Consumer {
                mPresenterView.arrivalPushError(it.message ?: "")
            }).bindToDestroy(this)
    }
}
