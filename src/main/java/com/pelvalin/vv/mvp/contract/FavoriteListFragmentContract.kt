/*
 * A favourites list contract covering paged loading, removing a favourite, loading a product's
 * styles, adding to the bag and arrival push, each with a success and an error callback on the
 * view. Errors carry only a message. cancelFavoriteSuccess carries nothing, so the view must
 * remember which item it removed.
 */
package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.BaseActivity
import com.pelvalin.base.framework.mvp.IPresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.base.PBaseActivity
import com.pelvalin.vv.bean.AddCartRequestBean
import com.pelvalin.vv.bean.AddToBagBean
import com.pelvalin.vv.bean.CancelOrderResponse
import com.pelvalin.vv.bean.FavoriteListBean
import com.pelvalin.vv.bean.ProductDetailBean

interface FavoriteListFragmentContract {
    interface View : IView {

        fun onGetFavoriteListDataSuccess(favoriteListBean: FavoriteListBean)

        fun onGetFavoriteListDataError(msg: String)

        fun cancelFavoriteSuccess()

        fun cancelFavoriteError(msg: String)

        fun onGetProductStyleSuccess(data: ProductDetailBean)

        fun onGetProductStyleError(msg: String)

        fun onAddToBagSuccess(data: AddToBagBean)

        fun onAddToBagError(msg: String)

        fun arrivalPushSuccess(response: CancelOrderResponse)

        fun arrivalPushError(msg: String)
    }

    interface Presenter : IPresenter<View> {

        fun getFavoriteListData(activity: PBaseActivity, page: Int)

        fun cancelFavorite(activity: PBaseActivity, goodsID: String)

        fun getProductStyleData(activity: PBaseActivity, goodsID: String)

        /**
         * addToBag and arrivalPush take a BaseActivity, while the other three calls take a
         * PBaseActivity.
         */
        fun addToBag(activity: BaseActivity, data: AddCartRequestBean)

        /**
         * Here goodsId is an Int and styles is a single string, while the other calls take goodsID
         * as a String.
         */
        fun arrivalPush(activity: BaseActivity, styles: String, goodsId: Int)
    }
}
