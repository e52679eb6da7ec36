/*
 * Declares the contract between a bag screen's view and its presenter. The Presenter lists the
 * requests: recommended goods, a matching item to save with the bag, the user address, cart
 * contents, item deletion and count updates, the banner, favorites, style data, an arrival push
 * and a pre-order number. The View lists the callbacks for their outcomes. Most have one success
 * callback taking a bean and one error callback taking a message string. Presenter is typed
 * IPresenter<BagFragmentContract.View>, so any implementation is bound to this View type.
 */
package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.mvp.IPresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.bean.AddFavoritesBean
import com.pelvalin.vv.bean.AddressDataBean
import com.pelvalin.vv.bean.BestSellBean
import com.pelvalin.vv.bean.CancelOrderResponse
import com.pelvalin.vv.bean.CartBannerBean
import com.pelvalin.vv.bean.CartDataBean
import com.pelvalin.vv.bean.CartItemUpdateBean
import com.pelvalin.vv.bean.ProductDetailBean
import com.pelvalin.vv.bean.SaveAllData

interface BagFragmentContract {
    interface View : IView {


        fun onGetBestSellData(data: BestSellBean)

        fun onGetBestSellError(msg: String)

        fun onSaveAllSuccess(data: SaveAllData)

        fun onSaveAllError(msg: String)

        fun onGetAddressDataSuccess(data: AddressDataBean)

        fun onGetAddressDataError(msg: String)

        fun onCartInfoSuccess(data: CartDataBean)

        fun onCartInfoError(msg: String)

        fun deleteCartItemSuccess(data : CartItemUpdateBean)

        fun deleteCartItemError(msg : String)

        fun onCartBannerSuccess(data: CartBannerBean)

        fun onCartBannerError(msg: String)

        fun addFavoritesSuccesss(data: AddFavoritesBean)

        fun addFavoritesError(msg: String)

        fun onGetProductStyleSuccess(data: ProductDetailBean)

        fun onGetProductStyleError(msg: String)

        fun updateCartItemCountSuccess(data: CartItemUpdateBean)

        fun updateCartItemCountError(msg: String)

        /**
         * Success for the arrival push reuses CancelOrderResponse, the same response type the
         * cancel-order contract delivers.
         */
        fun arrivalPushSuccess(response: CancelOrderResponse)

        fun arrivalPushError(msg: String)

        /**
         * Takes no argument, unlike its error counterpart and every other success callback here.
         */
        fun onInitUserPreOrder()

        fun onInitUserPreOrderError(msg: String)

    }

    /**
     * Each request returns Unit, so its outcome can only reach the screen through the View
     * callbacks above.
     */
    interface Presenter : IPresenter<BagFragmentContract.View> {

        /**
         * 推荐商品
         * */
        fun getBestSellData(page: Int)

        /**
         * 随心搭
         * */
        fun saveAll(goodsId: String, recId: String)

        /**
         * 获取用户地址
         * */
        fun getAddressData(type: String, is_default: Int)

        fun getCartInfo()

        fun deleteCartItem(id: String)

        fun getCartBanner()

        fun addFavorites(
            goods_id: String,
            isDel: String,
            recId: String
        )

        fun getProductStyleData(catId: String)

        /**
         * Its success type, CartItemUpdateBean, is the same one deleteCartItemSuccess receives.
         */
        fun updateCartItemCount(
            isPersonalized: Int,
            styles: String,
            goods_number: Int,
            recId: String,
        )

        fun arrivalPush(styles : String, goodsId : Int)

        fun initUserPreOrderSn()
    }


}
