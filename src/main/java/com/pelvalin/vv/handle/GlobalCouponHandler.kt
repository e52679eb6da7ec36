/*
 * Decides whether to show the coupon list dialog, and which kind. A request fetches the available
 * coupons, and the reply picks a dialog type from 1 to 4, or none. That choice also depends on the
 * caller's status, the saved user id, a stored close count and a stored date. One shared instance
 * keeps the status, activity, dialog and last non-empty reply between calls, so each request
 * overwrites the previous caller's status and activity. The same instance listens to the dialog,
 * and a collect tap either claims the coupons or sends a logged-out user to registration.
 */
package com.pelvalin.vv.handle

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.widget.Toast
import com.pelvalin.base.framework.MyActivityManager
import com.pelvalin.vv.R
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.base.constant.Key
import com.pelvalin.vv.bean.AvailableCouponBean
import com.pelvalin.vv.bean.ReveiveCouponResultBean
import com.pelvalin.vv.bean.body.GetAvailableCouponBody
import com.pelvalin.vv.bean.body.ReceiveCouponsBody
import com.pelvalin.vv.bean.event.CouponMessageEvent
import com.pelvalin.vv.bean.event.MessageEvent
import com.pelvalin.vv.ui.activity.LoginRegisterActivity
import com.pelvalin.vv.ui.dialog.CouponListDialog
import com.pelvalin.vv.ui.widget.CustomProgressDialog
import com.pelvalin.vv.utils.AppUtils
import com.pelvalin.vv.utils.SPUtils
import java.text.SimpleDateFormat
import java.util.Date
import org.greenrobot.eventbus.EventBus

class GlobalCouponHandler : CouponListDialog.OnClickListener {

    companion object {
        const val STATUS_1 = 1
        const val STATUS_2 = 2
        const val STATUS_3 = 3
        const val STATUS_4 = 4
        const val STATUS_5 = 5
        /**
         * The nested holder object creates the instance on first use, so every caller shares the
         * same status, activity, data and mDialog.
         */
        fun getInstance(): GlobalCouponHandler = SingletonInstance.INSTANCE
        private const val TAG = "GlobalCouponHandler"
    }

    private object SingletonInstance {
        val INSTANCE = GlobalCouponHandler()
    }

    /**
     * Set by each request and read only when the reply arrives, to choose the dialog type.
     */
    var status = 0
    var activity: Activity? = null
    var mDialog: CouponListDialog? = null
    /**
     * Holds the last reply that had at least one coupon; only clearData resets it.
     */
    var data: AvailableCouponBean? = null

    @SuppressLint("CheckResult")
    fun requestAvailableCoupons(status: Int) {
        // Waits one second on the main handler and then uses whichever activity is current at that
        // moment, not the one current at call time.
        VVApplication.instance.mainHandler.postDelayed({
            requestAvailableCoupons(status, MyActivityManager.getInstance().currentActivity)
        }, 1000L)
    }

    @SuppressLint("CheckResult")
    fun requestAvailableCoupons(status: Int, curActivity: Activity) {
        // These are stored before the request because the success callback and showCouponDialog
        // read them later.
        this.status = status
        this.activity = curActivity
        // With a cached reply, STATUS_5 shows type 1 at once and makes no request. Every other
        // status fetches again.
        data?.let {
            if (status == STATUS_5) {
                showCouponDialog(1, it)
                return
            }
        }
        HttpUtil.getData(GetAvailableCouponBody(), AvailableCouponBean::class.java)
                .subscribe({
                    CustomProgressDialog.stopLoading()
                    onGetAvailableCouponSuccess(it)
                }, {
                    CustomProgressDialog.stopLoading()
                    onGetAvailableCouponError(it.message)
                })
    }

    private fun showCouponDialog(type: Int, data: AvailableCouponBean) {

        // The dialog is built once and reused, with this handler as its click listener.
        if (mDialog == null) {
            mDialog = CouponListDialog.newInstance()
            mDialog?.setOnClickListener(this)
        }
        activity?.let {
            // Nothing is shown if the stored activity is destroyed or finishing.
            if (!it.isDestroyed && !it.isFinishing) {
                mDialog?.show(this.activity!!, type, data)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun collectCoupons() {
        // Does nothing until a reply with coupons has been cached.
        data?.let {
            mDialog?.showLoading()
            HttpUtil.getData(ReceiveCouponsBody(), ReveiveCouponResultBean::class.java)
                .subscribe({
                    mDialog?.dismiss()
                    // On success the dialog closes and two events go out on the default EventBus,
                    // then a success toast is shown.
                    EventBus.getDefault().post(CouponMessageEvent(false))
                    EventBus.getDefault().post(MessageEvent("reload_userinfo"))
                    activity?.let { ac ->
                        Toast.makeText(ac,
                            ac.getString(R.string.receive_coupon_success),
                            Toast.LENGTH_LONG).show()
                    }
                }, {
                    activity?.let { ac ->
                        Toast.makeText(ac, it.message, Toast.LENGTH_LONG).show()
                    }
                })
        }
    }

    private fun goToRegister() {
        activity?.let {
            LoginRegisterActivity.start(it, "register", eventName = "home_couponAlert_collect")
        }
    }

    private fun onGetAvailableCouponSuccess(data: AvailableCouponBean) {

        // An empty list keeps the earlier cached reply and shows no dialog.
        if (data.coupons.isEmpty()) {
            return
        }
        this.data = data
        // Stays -1, meaning no dialog, unless a branch sets it. STATUS_1 always gives 1, STATUS_4
        // always gives 2, and STATUS_5 gives 1 when not collected and 2 when collected.
        var type = -1
        when (status) {
            STATUS_1 -> {
                type = 1
            }
            STATUS_2 -> {
                // When already collected, type 4 appears only if the stored IS_TODAY_FIRST_SHOW
                // value differs from today. When not collected, type 1 needs a saved user id with
                // fewer than 3 recorded closes.
                if (data.iscollected == 1) {
                    if (isTodayFirstShow()) {
                        type = 4
                    }
                } else {
                    if (!SPUtils.getString(Key.USER_ID).isNullOrEmpty() && getCouponCloseCount(SPUtils.getString(
                            Key.USER_ID)) < 3) {
                        type = 1
                    }
                }
            }
            STATUS_3 -> {
                // Unlike STATUS_2, a collected reply always gives type 3 with no daily check. The
                // uncollected rule is the same.
                if (data.iscollected == 1) {
                    type = 3
                } else if (!SPUtils.getString(Key.USER_ID).isNullOrEmpty() && getCouponCloseCount(SPUtils.getString(
                        Key.USER_ID)) < 3) {
                    type = 1
                }
            }
            STATUS_4 -> {
                type = 2
            }
            STATUS_5 -> {
                type = if (data.iscollected != 1) {
                    1
                } else {
                    2
                }
            }
            else -> type = -1
        }
        if (type > 0) {
            showCouponDialog(type, data)
        }
    }

    private fun getCouponCloseCount(userId: String): Int {
        // Reads a JSON map from user id to close count; an id missing from it counts as 0. A
        // stored count of 3 for the current user blocks type 1 dialogs.
        val countMap = AppUtils.jsonToMap(SPUtils.getString(Key.CLOSE_COUPON_DIALOG_COUNT))
        if (countMap.containsKey(userId)) {
            return countMap[userId]!!.toInt()
        }
        return 0
    }

    @SuppressLint("SimpleDateFormat")
    private fun isTodayFirstShow(): Boolean {
        val fade = SimpleDateFormat("yyyy-MM-dd")
        // True unless the stored string equals today's date in yyyy-MM-dd form. This method only
        // reads the key and never writes it.
        return SPUtils.getString(Key.IS_TODAY_FIRST_SHOW) != fade.format(Date())
    }

    private fun onGetAvailableCouponError(msg: String?) {
        Log.d(TAG, msg ?: "")
    }

    override fun onCancel() {

    }

    override fun onSure() {
    }

    override fun onCollect(type: Int) {
        // Only type 1 reacts. A logged-in user collects the coupons, while anyone else has the
        // dialog dismissed and is sent to the register screen.
        if (type == 1) { // 领取优惠券
            if (AppUtils.loginStatus) {   // 已登录
                collectCoupons()
            } else {
                mDialog?.dismiss()
                goToRegister()
            }
        }
    }

    fun clearData() {
        // Makes the next STATUS_5 request fetch again instead of reusing the cached reply.
        data = null
    }
}
