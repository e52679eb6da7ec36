/*
 * Binds the type-4 banner, a new-user coupon card, from the user info JSON returned by
 * AppUtils.getUserInfo. It shows the discount and then one of two states. If the coupon is already
 * collected, the button is disabled. Otherwise it is enabled, and its click either starts a coupon
 * request behind a loading dialog or sends a guest to registration. Nothing is bound when the
 * banner has no config entries or no user info is stored.
 */
package com.pelvalin.vv.ui.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.pelvalin.base.utils.JsonUtils
import com.pelvalin.recycler.base.ItemViewDelegate
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.vv.R
import com.pelvalin.vv.bean.Banner
import com.pelvalin.vv.bean.UserInfoBean
import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.handle.GlobalCouponHandler
import com.pelvalin.vv.ui.activity.LoginRegisterActivity
import com.pelvalin.vv.ui.fragment.HomeNativeFragment
import com.pelvalin.vv.ui.widget.CustomProgressDialog
import com.pelvalin.vv.utils.AppUtils

class HomeType4ViewDelegate(private val mContext: Context, private val adapter: HomeNativeFragment.HomeAdapter) : ItemViewDelegate<Banner> {
    override fun isForViewType(item: Banner, position: Int): Boolean {
        return item.type == 4
    }

    override fun convert(holder: ViewHolder, banner: Banner, position: Int) {
        if (banner.config.size > 0 && !TextUtils.isEmpty(AppUtils.getUserInfo())) {
            try {
                val mUserInfo = JsonUtils.fromJson(AppUtils.getUserInfo(), UserInfoBean::class.java)
                // Example: a newUserCouponDiscount of 20 is shown as "20% OFF".
                holder.setText(R.id.tv_discount, mUserInfo.newUserCouponDiscount.toString() + "% OFF")
                if (mUserInfo.isCollectNewUserCoupon == 1) {
                    holder.setText(R.id.tv_get_coupon, mContext.getString(R.string.already_get_it))
                    // The button is disabled so a user who already has the coupon cannot request
                    // it again.
                    holder.getView<TextView>(R.id.tv_get_coupon).isEnabled = false
                } else {
                    holder.setText(R.id.tv_get_coupon, mContext.getString(R.string.get_it))
                    holder.getView<TextView>(R.id.tv_get_coupon).isEnabled = true
                    // The click listener is attached only in the not-yet-collected branch, so a
                    // disabled button is never given one.
                    holder.setOnClickListener(R.id.tv_get_coupon, object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // A user_id that converts to 0 is taken as not logged in, and the
                            // click leads to registration instead of the coupon request.
                            if (mUserInfo.user_id.toInt() != 0) {
                                CustomProgressDialog.showLoading(mContext, mContext.resources.getString(R.string.loading), false)
                                // The context is cast to Activity, so this delegate must be built
                                // with an Activity context for the request to start.
                                GlobalCouponHandler.Companion.getInstance().requestAvailableCoupons(5, mContext as Activity)
                            } else {
                                Analytics.getEvent().push("home_coupon_banner_no_login_click")
                                LoginRegisterActivity.start(mContext, "register", null, "home_couponBanner")
                            }
                        }
                    })
                }
            } catch (e: Exception) {
                // A parse or binding failure is only printed. The row keeps whatever its views
                // showed before.
                e.printStackTrace()
            }
        }
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.home_banner_type4_item
    }

}
