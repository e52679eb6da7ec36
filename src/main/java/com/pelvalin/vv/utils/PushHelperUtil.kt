/*
 * Routes a tapped message to a screen chosen by direct_info.type: 1 opens a web page, 2 an order
 * detail, 3 or 4 tracking and 5 a product page, while other types open nothing. When
 * needUpdateStatus is true and the message has an id, a status update is sent before navigating,
 * and order and tracking screens are told they came from a push. The object also holds a message
 * bean that callers can store and read back later.
 */
package com.pelvalin.vv.utils

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.pelvalin.vv.MainActivity
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.base.constant.Web
import com.pelvalin.vv.bean.MessageBean
import com.pelvalin.vv.bean.StatusBean
import com.pelvalin.vv.bean.body.UpdateMessageStatusBody
import com.pelvalin.vv.ui.activity.MultOrderDetailActivity
import com.pelvalin.vv.ui.activity.OrderDetailActivity
import com.pelvalin.vv.ui.activity.ProductDetailActivity
import com.pelvalin.vv.ui.activity.TrackingActivity
import com.pelvalin.vv.ui.activity.WebActivity

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

object PushHelperUtil {
    /**
     * Lives for the whole process because the object is a singleton, and it keeps its value until
     * setMessageBean is called again, including with null.
     */
    private var messageBean: MessageBean? = null
    private var goodsEvaluating = false
    fun getMessageBean() = messageBean
    fun setMessageBean(bean: MessageBean?) { messageBean = bean }
    fun setGoodsEvaluating(evaluating: Boolean) { goodsEvaluating = evaluating }
    const val FROM_PUSH="from_push"

    fun openMessageDetail(activity: Activity, bean: MessageBean,needUpdateStatus:Boolean) {
        // Without direct_info nothing opens and no status update is sent, because this return
        // comes before the update call.
        val info = bean.direct_info ?: return
        if(needUpdateStatus && bean.id.isNotEmpty())
            updateMessageStatus(bean)
        when (info.type) {
            1->{
                jumpH5(activity, info.path)
            }
            2-> {
                jumpOrderDetail(activity, bean,needUpdateStatus)
                if(needUpdateStatus){
                    when(info.message_type){
                    }
                }
            }
            // Types 3 and 4 both open tracking, and order_sn must be non-null here or the !!
            // throws before any screen starts.
            3,4->{
                val intent = Intent(activity, TrackingActivity::class.java)
                if(needUpdateStatus){
                    intent.putExtra(FROM_PUSH,true)
                }
                intent.putExtra("order_sn",info.params.order_sn!!)
                activity.startActivity(intent)
            }
            5->{
                val intent = Intent(activity, ProductDetailActivity::class.java)
                intent.putExtra("cat_id",info.params.goods_id)
                activity.startActivity(intent)
            }
        }
    }

    /**
     * Same routing with no status update, and order screens receive from_push as false.
     */
    fun openMessageDetail(activity: Activity, bean: MessageBean) {
        openMessageDetail(activity,bean,false)
    }
    private fun jumpOrderDetail(activity: Activity, bean: MessageBean,needUpdateStatus:Boolean){
        val info = bean.direct_info!!
            // Only an is_disassemble of 1 selects the multi-order screen; 0 or any other value
            // opens the single order screen with the same extras.
            if (info.params.is_disassemble==1) {
                val inetnt = Intent(activity, MultOrderDetailActivity::class.java)
                inetnt.putExtra("order_sn", info.params.order_sn)
                inetnt.putExtra("from_push", needUpdateStatus)
                activity.startActivity(inetnt)
            } else {
                val inetnt = Intent(activity, OrderDetailActivity::class.java)
                inetnt.putExtra("order_sn", info.params.order_sn)
                inetnt.putExtra("from_push", needUpdateStatus)
                activity.startActivity(inetnt)
            }
    }

    /**
     * A null or empty URL opens the native home fragment of MainActivity instead, and
     * FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an Activity.
     */
    fun jumpH5(context: Context, url: String?) {
        val i =
            if (!url.isNullOrEmpty()) {
                Intent(context, WebActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra(Web.WEB_URL, url)
                }
            } else {
                Intent(context, MainActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra("TAG", "tag_fragment_home_native")
                }
            }
        context.startActivity(i)
    }
    private fun updateMessageStatus(bean: MessageBean) {
        // Sends status 1 for the message id, and the empty observer discards both the response and
        // any error.
        HttpUtil.getData(UpdateMessageStatusBody(bean.id,1),StatusBean::class.java).subscribe(
            object : Observer<StatusBean> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: StatusBean) {
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            }
        )
    }
}
