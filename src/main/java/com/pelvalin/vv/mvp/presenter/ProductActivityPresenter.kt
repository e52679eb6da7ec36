/*
 * Sends the product screen's network requests through HttpUtil and reports each outcome to
 * mPresenterView through a matching success or error callback. Every method builds a request body,
 * subscribes once, and hands the subscription to bindToDestroy with this presenter. Calls made
 * with getData pass the parsed bean straight to the view without checking a code. Calls made with
 * getBaseData check the response code first and send any other code to the error callback with the
 * server's msg. A failure of the stream itself reaches the same error callback with the
 * throwable's message, or an empty string when it has none.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.framework.BaseActivity
import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.bean.AddCartRequestBean
import com.pelvalin.vv.bean.AddFavoritesBean
import com.pelvalin.vv.bean.AddToBagBean
import com.pelvalin.vv.bean.BaseResponse
import com.pelvalin.vv.bean.CancelOrderResponse
import com.pelvalin.vv.bean.ProductDetailBean
import com.pelvalin.vv.bean.ProductHistoryBean
import com.pelvalin.vv.bean.ProductIsFavoritedBean
import com.pelvalin.vv.bean.ProductReviewsBean
import com.pelvalin.vv.bean.ProductShareData
import com.pelvalin.vv.bean.RecommendProductBean
import com.pelvalin.vv.bean.body.AddCartBody
import com.pelvalin.vv.bean.body.AddFavoriteBody
import com.pelvalin.vv.bean.body.ArrivalPushBody
import com.pelvalin.vv.bean.body.CancelFavoriteBody
import com.pelvalin.vv.bean.body.GetProductRecentBody
import com.pelvalin.vv.bean.body.GetProductReviewBody
import com.pelvalin.vv.bean.body.GetRelatedAndBestSellBody
import com.pelvalin.vv.bean.body.GetShareDataBody
import com.pelvalin.vv.bean.body.IsFavoriteBody
import com.pelvalin.vv.bean.body.ProductDetailBody
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.mvp.contract.ProductActivityContract
import com.pelvalin.vv.ui.activity.LoginRegisterActivity
import com.pelvalin.vv.utils.FastJsonUtil
import javax.inject.Inject

/**
 * Injected through its empty constructor; it keeps no fields of its own and relies on
 * mPresenterView for every result.
 */
class ProductActivityPresenter @Inject constructor() : BasePresenter<ProductActivityContract.View>(), ProductActivityContract.Presenter {



    override fun getProductReviewData(activity: BaseActivity,goodsId : String,page : Int) {

        // Only goodsId and page change between calls; the other three body arguments are the same
        // fixed values every time.
        val request = HttpUtil.getData(GetProductReviewBody(goodsId, page,10,0, 1), ProductReviewsBean::class.java)
                .subscribe({

                    // getData yields the bean itself, so the view receives it without any code
                    // check.
                    mPresenterView.onGetProductReviewSuccess(it)

                },{
                    mPresenterView.onGetProductReviewError(it.message ?: "")
                })
        request.bindToDestroy(this)
    }

    override fun getProductRecentData(activity: BaseActivity, historyIds: String) {

        var request = HttpUtil.getBaseData(GetProductRecentBody(historyIds), ProductHistoryBean::class.java)
                .subscribe({

                    // Only code 0 counts as success here; every other code, including any login
                    // code, goes to the error callback.
                    when(it.code) {

                        0 -> {
                            // When a code-0 response carries null data, neither callback fires, so
                            // the view receives no result for this request.
                            it.data?.let {data->
                                mPresenterView?.onGetProductRecentSuccess(data)
                            }
                        }
                        else -> {
                            mPresenterView?.onGetProductRecentError(it.msg)
                        }
                    }
                },{
                    // The elvis fallback means the view always gets a non-null string, even for
                    // exceptions without a message.
                    mPresenterView?.onGetProductRecentError(it.message?:"")
                })
        request.bindToDestroy(this)
    }

    override fun getShareData(activity: BaseActivity, goodsId: String) {
        val request = HttpUtil.getBaseData(GetShareDataBody(goodsId), ProductShareData::class.java)
                .subscribe({
                    when(it.code) {
                        // Success is matched against BaseResponse.RESPONSE_SUCCESS here, while
                        // several other methods compare with a literal 0.
                        BaseResponse.RESPONSE_SUCCESS -> {
                            // The non-null assertion means this branch expects data to be present
                            // whenever the code signals success.
                            mPresenterView?.onGetShareDataSuccess(it.data!!)
                        }

                        else -> {
                            mPresenterView?.onGetShareDataError(it.msg)
                        }
                    }
                },{
                    mPresenterView?.onGetShareDataError(it.message ?: "")
                })
        request.bindToDestroy(this)
    }
    override fun getHotProductData(goodsId : String,goodsVisit : Int,goodsMixedPage : Int,historyIds : String, activity: BaseActivity) {

        // The body carries goodsId, goodsVisit and goodsMixedPage as they were passed in.
        var request = HttpUtil.getData(GetRelatedAndBestSellBody(goodsId, goodsVisit, goodsMixedPage), RecommendProductBean::class.java)
                .subscribe({

                    mPresenterView.onGetHotProductSuccess(it)

                },{
                    mPresenterView.onGetHotProductError(it.message ?: "")
                })
        request.bindToDestroy(this)
    }

    override fun getProductDetailData(activity: BaseActivity,id : String,color : String) {

        val request = HttpUtil.getBaseData(ProductDetailBody(id, color), ProductDetailBean::class.java)
                .subscribe({

                    when(it.code) {

                        // The same pattern as the recent-products request: data reaches the view
                        // only for code 0 with non-null data.
                        0 -> {
                            it.data?.let {data->
                                mPresenterView?.onGetProductDetailSuccess(data)
                            }
                        }
                        else -> {
                            mPresenterView?.onGetProductDetailError(it.msg)
                        }
                    }
                },{
                    mPresenterView?.onGetProductDetailError(it.message ?: "")
                })
        request.bindToDestroy(this)
    }

    override fun addFavorites(activity: BaseActivity, goods_id: String, isDel: String, recId: String) {

        // isDel and recId are passed into the body unchanged, so the same call serves whatever
        // those values select on the server.
        val request = HttpUtil.getBaseData(AddFavoriteBody(goods_id, isDel, recId), AddFavoritesBean::class.java)
                .subscribe({

                    when(it.code) {
                        0 -> {
                            mPresenterView?.addFavoritesSuccesss(it.data!!)
                        }
                        else -> {
                            mPresenterView?.addFavoritesError(it.msg)
                        }
                    }
                },{
                    mPresenterView?.addFavoritesError(it.message ?: "")
                })
        request.bindToDestroy(this)
    }

    override fun cancelFavorites( activity: BaseActivity,goods_id : String) {
        val request = HttpUtil.getBaseData(CancelFavoriteBody(goods_id), AddFavoritesBean::class.java)
                .subscribe({

                    when (it.code) {

                        // A need-login code first opens LoginRegisterActivity from the passed
                        // activity. It then sends an empty error so the view still gets a
                        // response, and return@subscribe leaves only the onNext lambda.
                        BaseResponse.RESPONSE_NEED_LOGIN -> {
                            LoginRegisterActivity.start(activity)
                            mPresenterView?.cancelFavoritesError("")
                            return@subscribe
                        }
                        0 -> {

                            // The success callback carries no payload, yet it still fires only
                            // when data is non-null. A code-0 response without data therefore
                            // produces no callback.
                            it.data?.let {
                                mPresenterView?.cancelFavoritesSuccess()
                            }


                        }

                        else -> {
                            mPresenterView?.cancelFavoritesError(it.msg)
                        }
                    }
                }, {

                    mPresenterView.cancelFavoritesError(it.message ?: "")

                })

        request.bindToDestroy(this)


    }

    override fun addToBag(activity: BaseActivity, data: AddCartRequestBean) {

        // styles is serialised to a JSON string for the body, and the other fields are copied
        // across as they are.
        val request = HttpUtil.getBaseData(AddCartBody(FastJsonUtil.toJson(data.styles)!!, data.goods_number,data.goods_id,data.sizetype,data.custom,data.source,data.stock,data.isAddOn), AddToBagBean::class.java)
                .subscribe({

                    // Only the success constant routes to addToBagSuccess; the response data, not
                    // the request bean, is what reaches the view.
                    when(it.code) {
                        BaseResponse.RESPONSE_SUCCESS -> {
                            it.data?.let {data->
                                mPresenterView?.addToBagSuccess(data)
                            }
                        }
                        else -> {
                            mPresenterView?.addToBagError(it.msg)
                        }
                    }
                },{
                    // The throwable's message may be null, so it falls back to an empty string
                    // before reaching the view.
                    val msg = it.message
                    mPresenterView?.addToBagError(msg ?: "")
                })
        request.bindToDestroy(this)
    }

    override fun getIsFavoritedData(activity: BaseActivity, goodsId: String) {

        // Like the review and hot-product calls, this passes the parsed bean through without
        // inspecting a response code.
        val request = HttpUtil.getData(IsFavoriteBody(goodsId), ProductIsFavoritedBean::class.java)
                .subscribe({

                    mPresenterView.onIsFavoritedSuccess(it)

                },{
                    mPresenterView.onIsFavoritedError(it.message ?: "")
                })
        request.bindToDestroy(this)
    }
    override fun arrivalPush(activity: BaseActivity, styles: String,goodsId : Int) {
        // goodsId is an Int here, unlike the String ids in the other requests, and the reply is
        // parsed as CancelOrderResponse.
        val request = HttpUtil.getBaseData(ArrivalPushBody(styles,goodsId), CancelOrderResponse::class.java)
                .subscribe({
                    when(it.code){
                        0->{
                            // Code 0 hands the asserted non-null data to the view; any other code
                            // sends the server msg to arrivalPushError.
                            mPresenterView.arrivalPushSuccess(it.data!!)
                        }else->{
                        mPresenterView.arrivalPushError(it.msg)
                    }
                    }
                },{
                    mPresenterView.arrivalPushError(it.message ?: "")
                })
        request.bindToDestroy(this)

    }

}
