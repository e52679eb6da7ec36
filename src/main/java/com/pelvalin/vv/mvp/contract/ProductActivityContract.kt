/*
 * A product detail contract covering the product's data, hot recommendations, recently viewed
 * items, reviews, share data, favourite state, favouriting, the bag and arrival push. Each of the
 * ten presenter calls has a matching success and error pair on the view. onIsFavoritedError is the
 * only callback with a default body, so implementers may leave it out. Errors carry only message
 * strings.
 */
package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.BaseActivity
import com.pelvalin.base.framework.mvp.IPresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.bean.AddCartRequestBean
import com.pelvalin.vv.bean.AddFavoritesBean
import com.pelvalin.vv.bean.AddToBagBean
import com.pelvalin.vv.bean.CancelOrderResponse
import com.pelvalin.vv.bean.ProductDetailBean
import com.pelvalin.vv.bean.ProductHistoryBean
import com.pelvalin.vv.bean.ProductIsFavoritedBean
import com.pelvalin.vv.bean.ProductReviewsBean
import com.pelvalin.vv.bean.ProductShareData
import com.pelvalin.vv.bean.RecommendProductBean

interface ProductActivityContract {
    interface View : IView {

        fun onGetProductDetailSuccess(data: ProductDetailBean)

        fun onGetProductDetailError(msg: String)

        fun onGetHotProductSuccess(data: RecommendProductBean)

        fun onGetHotProductError(msg: String)

        fun onGetShareDataSuccess(data: ProductShareData)

        fun onGetShareDataError(msg: String)

        fun onGetProductRecentSuccess(data: ProductHistoryBean)

        fun onGetProductRecentError(msg: String)

        fun onGetProductReviewSuccess(data: ProductReviewsBean)

        fun onGetProductReviewError(msg: String)

        fun addFavoritesSuccesss(data: AddFavoritesBean)

        fun addFavoritesError(msg: String)

        fun cancelFavoritesSuccess()

        fun cancelFavoritesError(msg: String)

        fun addToBagSuccess(data: AddToBagBean)

        fun addToBagError(msg: String)

        fun onIsFavoritedSuccess(data: ProductIsFavoritedBean)

        /**
         * The page keeps its favourite button as it is when the state can't be read.
         */
        fun onIsFavoritedError(msg: String) {}

        fun arrivalPushSuccess(response: CancelOrderResponse)

        fun arrivalPushError(msg: String)
    }

    interface Presenter : IPresenter<View> {

        fun getProductDetailData(activity: BaseActivity, id: String, color: String)

        /**
         * Unlike the other calls, this one takes the activity last. historyIds is one string, and
         * goodsVisit and goodsMixedPage are plain Ints passed straight through.
         */
        fun getHotProductData(goodsId: String, goodsVisit: Int, goodsMixedPage: Int, historyIds: String, activity: BaseActivity)

        /**
         * historyIds is a single string here too, so a caller with several ids must put them into
         * one string.
         */
        fun getProductRecentData(activity: BaseActivity, historyIds: String)

        fun getProductReviewData(activity: BaseActivity, goodsId: String, page: Int)

        fun getShareData(activity: BaseActivity, goodsId: String)

        fun getIsFavoritedData(activity: BaseActivity, goodsId: String)

        /**
         * isDel "0" adds the favourite; recId is only for a bag line.
         */
        fun addFavorites(activity: BaseActivity, goods_id: String, isDel: String = "0", recId: String = "")

        /**
         * cancelFavorites takes only the goods id, while addFavorites can also send isDel and
         * recId. Default arguments declared in an interface apply to every call through this type,
         * and overriding implementations can't change them.
         */
        fun cancelFavorites(activity: BaseActivity, goods_id: String)

        fun addToBag(activity: BaseActivity, data: AddCartRequestBean)

        /**
         * goodsId is an Int here, while the other calls take goods ids as strings, so callers
         * convert before calling.
         */
        fun arrivalPush(activity: BaseActivity, styles: String, goodsId: Int)
    }
}
