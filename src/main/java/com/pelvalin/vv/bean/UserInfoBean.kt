/*
 * Carries a user's account details, cart and favourite counts, coupon state and activity timing as
 * one immutable value that Android components can pass to each other through a Parcel.
 */
package com.pelvalin.vv.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcel writing and reading code for every constructor property, so
 * adding or reordering a field here changes the parcel layout without any hand-written code.
 */
@Parcelize
data class UserInfoBean(
    val code: Int,
    val coupons: List<String>,
    val end_time: Long,
    val end_time_day: String,
    val end_time_txt: String,
    val favoriteGoodsTotal: Int,
    val hashed_user_email: String,
    val lang_code: String,
    val now_time: Long,
    val shoppingCartGoodsTotal: Int,
    val start_time_day: String,
    val start_time_txt: String,
    val user: String,
    val user_email: String,
    val user_id: String,
    val user_name: String,
    val activityDiffTime: Long,//活动结束时间距离现在的时间
    val slogan: String,//倒计时显示标题提示
    val isAppUser: Int,
    val isAPPNerUser: Int,//是否是新用户
    val isCollectNewUserCoupon: Int,//是否已经领取新用户优惠券
    val couponFlushCacheTime: String,
    val newUserCouponDiscount: Int  // 新用户优惠券折扣
) : Parcelable
