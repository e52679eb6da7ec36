/*
 * Toggles the product's wishlist state when LoginUtils calls onlogin: it shows a loading view,
 * pushes an add or cancel analytics event, then asks the activity's presenter to add or remove the
 * favorite for catId.
 */
package com.pelvalin.vv.ui.activity

import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.google.EventData
import com.pelvalin.vv.utils.LoginUtils

class ProductDetailLoginListener(val activity: ProductDetailActivity) : LoginUtils.ILogin {
    override fun onlogin() {


        // Does nothing, not even the loading view, unless both catId and the favorite state are
        // loaded.
        activity.catId?.let { catId ->
            activity.productIsFavoritedBean?.let {
                activity.stateLayout.showLoadingViewAbove()

                // Only 0 adds; any other value, not just 1, cancels.
                if (it.isFavorited == 0) {
                    Analytics.getEvent().
                        push(EventData.eventType.GOODSDETAIL_SAVE_WISHLIST_CLICK,
                            ProductDetailAddFavoriteBundle(this))

                    //商品详情-收藏
                    activity.mProductActivityPresenter.addFavorites(
                        activity,
                        catId,
                        "0",
                        ""
                    )
                } else {
                    //goodsDetail_cancel_wishlist_click 商品收藏取消
                    Analytics.getEvent().
                        push(EventData.eventType.GOODSDETAIL_CANCEL_WISHLIST_CLICK,
                            ProductDetailCancelFavoriteBundle(this))
                    //商品详情-取消收藏
                    activity.mProductActivityPresenter.cancelFavorites(
                        activity,
                        catId
                    )
                }
            }
        }
    }
}
