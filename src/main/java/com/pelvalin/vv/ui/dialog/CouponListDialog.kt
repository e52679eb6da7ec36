/*
 * Shows a dialog that lists available coupons in a RecyclerView, with one of four layouts chosen
 * by an int type. Callers must pass the coupon data and the type through show(context, type, data)
 * before the fragment is added, because onCreateView and onStart read both fields. onStart sizes
 * the window from the coupon count, or dismisses the dialog when no data was set. Taps on the two
 * buttons go to a caller-supplied OnClickListener. On type 1, the close button also posts a
 * CouponMessageEvent and raises a per-user close counter that is kept as JSON in SPUtils. Type 4
 * stores the current date when the dialog is dismissed.
 */
package com.pelvalin.vv.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.chicseven.vv.R
import com.google.gson.Gson
import com.pelvalin.vv.base.constant.Key
import com.pelvalin.vv.bean.AvailableCouponBean
import com.pelvalin.vv.bean.CouponsResponse
import com.pelvalin.vv.bean.event.CouponMessageEvent
import com.pelvalin.vv.expansion.click
import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.google.EventData
import com.pelvalin.vv.google.TrackEvent
import com.pelvalin.vv.ui.adapter.CouponsListAdapter
import com.pelvalin.vv.utils.AppUtils
import com.pelvalin.vv.utils.SPUtils

import java.text.SimpleDateFormat
import java.util.Date

import org.greenrobot.eventbus.EventBus

class CouponListDialog : BaseV4DialogFragment(),View.OnClickListener {

    private var mOnClickListener: OnClickListener? = null
    @BindView(R.id.ib_close)
    lateinit var closeBt: ImageButton
    @BindView(com.pelvalin.vv.R.id.tv_title)
    lateinit var tvTitle: TextView
    @BindView(com.pelvalin.vv.R.id.rc_coupon_list)
    lateinit var rcCouponList: RecyclerView
    @BindView(com.pelvalin.vv.R.id.tv_collected_tip)
    lateinit var tvCollectedTips: TextView
    @BindView(com.pelvalin.vv.R.id.tv_collect)
    lateinit var tvCollect: TextView
    @BindView(com.pelvalin.vv.R.id.dialog_progress_bar)
    lateinit var progressView: ProgressBar
    /**
     * Set only by show, not kept in the arguments bundle, so a fragment the system recreates
     * starts with null data and type 0, and onStart then dismisses it.
     */
    private var data:AvailableCouponBean?=null
    private var type:Int=0
    private var mCouponAdapter:CouponsListAdapter?=null
    /**
     * Filled in onAttach, then cast to Activity in onStart to read the screen size, and used to
     * build the list's layout manager.
     */
    lateinit var mContext:Context

    @SuppressLint("SimpleDateFormat")
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog?.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        if (window == null) {
            throw NullPointerException()
        }else {
            val params = window.attributes
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.attributes = params
            // A dialog shown without coupon data closes itself here, before any sizing.
            if (dialog == null||data==null) {
                dismissAllowingStateLoss()
                return
            }
            val dm = DisplayMetrics()
            (mContext as Activity).windowManager.defaultDisplay.getMetrics(dm)
            // The width is 83% of the screen, so 1080 px gives 896. With more than three coupons
            // the height is fixed at 80% of the screen (2340 px gives 1872), so the list scrolls
            // inside the dialog; otherwise the dialog wraps its content.
            val dialogWidth = (dm.widthPixels * 0.83f).toInt()
            window.setLayout(dialogWidth, when {
                data!!.coupons.size>3 -> (dm.heightPixels * 0.8f).toInt()
                else -> WindowManager.LayoutParams.WRAP_CONTENT
            })
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Only types 2, 3 and 4 close on an outside touch; type 1 and any other value leave the
        // close button as the only way out.
        dialog!!.setCanceledOnTouchOutside(type==LAYOUT_TYPE_2||type== LAYOUT_TYPE_3||type== LAYOUT_TYPE_4)
        val view = initLayout()
        // Binding has to come before initView, because initView and initEvent touch the bound
        // views and those lateinit fields would throw if unbound.
        ButterKnife.bind(this, view)
        initView()
        initEvent()
        initData()
        return view
    }
    override fun onAttach(context: Context) {
        mContext=context
        super.onAttach(context)
    }

    private fun initEvent() {
        click(closeBt,this)
        click(tvCollect,this)
        // The listener returns false, so it never consumes a key and back presses keep their
        // default handling.
        dialog!!.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                return false
            }

        })
    }

    fun initData() {}

    fun initLayout(): View =
            View.inflate(context, com.pelvalin.vv.R.layout.dialog_coupon_list, null)

    fun initView() {
        // A type outside 1 to 4 keeps the visibilities from the layout file, but the list is still
        // filled.
        when(type)
        {
            LAYOUT_TYPE_1-> {
                tvCollect.text=resources.getString(com.pelvalin.vv.R.string.collect)
                tvTitle.visibility=View.GONE
                closeBt.visibility=View.VISIBLE
                tvCollectedTips.visibility=View.GONE

            }
            LAYOUT_TYPE_2-> {
                tvCollect.text=resources.getString(com.pelvalin.vv.R.string.ok)
                tvTitle.visibility=View.VISIBLE
                closeBt.visibility=View.GONE
                tvCollectedTips.visibility=View.VISIBLE
            }
            LAYOUT_TYPE_3,LAYOUT_TYPE_4-> {
                tvCollect.text=resources.getString(com.pelvalin.vv.R.string.ok)
                // INVISIBLE keeps the title's space in the layout, whereas type 2 shows the title
                // and type 1 removes it.
                tvTitle.visibility=View.INVISIBLE
                closeBt.visibility=View.GONE
                tvCollectedTips.visibility=View.VISIBLE
            }
        }
        initRecyclerView()
    }

    private fun initRecyclerView() {
        data?.apply {
            // The adapter is built on the bean's own list through a cast, not on a copy.
            mCouponAdapter= CouponsListAdapter(coupons as MutableList<CouponsResponse.CouponInfo>)
            rcCouponList.layoutManager=LinearLayoutManager(mContext)
            rcCouponList.adapter=mCouponAdapter
        }
    }

    companion object {
        private var TAG = "CouponListDialog"
        const val LAYOUT_TYPE_1 = 1
        const val LAYOUT_TYPE_2 = 2
        const val LAYOUT_TYPE_3 = 3
        const val LAYOUT_TYPE_4 = 4

        /**
         * The bundle stays empty; type and data reach the fragment only through show.
         */
        fun newInstance(): CouponListDialog {
            val args = Bundle()
            val fragment = CouponListDialog()
            fragment.arguments = args
            return fragment
        }
    }
    fun show(context: Context, type: Int ,data:AvailableCouponBean?) {

        this.data=data
        this.type = type
        val activity=context as FragmentActivity
        if (!AppUtils.getLoginStatus()){
            Analytics.getEvent().push(EventData.getEventType().HOME_COUPON_ALERT_SHOW_NO_LOGIN)
        }
        // The show-without-login analytics event above fires even when this guard skips adding the
        // dialog. executePendingTransactions runs the add immediately instead of queuing it.
        if (!isAdded && !activity.isFinishing && !activity.isDestroyed) {
            show(activity.supportFragmentManager, TAG)
            activity.supportFragmentManager.executePendingTransactions()
        }
    }

    override fun onClick(v: View) {
       when(v.id) {
           R.id.ib_close ->{
               dismissAllowingStateLoss()
               // The literal 1 equals LAYOUT_TYPE_1.
               if (type == 1){
                   EventBus.getDefault().post(CouponMessageEvent(true))
                   // The counter is updated only for a logged-in user with a non-empty stored id,
                   // and any exception it throws is swallowed, so closing still reaches onCancel.
                   if (AppUtils.getLoginStatus() && !TextUtils.isEmpty(SPUtils.getString(Key.USER_ID))) {
                       try {
                           toSaveCloseCount(SPUtils.getString(Key.USER_ID))
                       } catch (e: Exception) {
                       }

                   }
               }
               if (mOnClickListener != null) {
                   mOnClickListener!!.onCancel()
               }
           }com.pelvalin.vv.R.id.tv_collect ->{
               // Without a listener the collect button does nothing, not even dismiss.
               if (mOnClickListener!=null) {
                   if (!AppUtils.getLoginStatus()) {
                       Analytics.getEvent().push(EventData.getEventType().HOME_COUPON_ALERT_SHOW_NO_LOGIN_COLLECT)
                   }
                   // Type 1 leaves the dialog open while the caller handles onCollect, for example
                   // with showLoading. Every other type closes first and then calls onSure.
                   if (type== LAYOUT_TYPE_1) {
                       mOnClickListener!!.onCollect(type)
                   } else {
                       dismissAllowingStateLoss()
                       mOnClickListener!!.onSure()
                   }
               }
           }
       }
    }

    /**
     * 保存每个用户关闭弹框的次数
     */
    private fun toSaveCloseCount(userId: String) {
        val gson = Gson()
        // The stored JSON maps each user id to a close count. With {"42":2} and id 42 the count
        // becomes 3, and an id not yet present starts at 1.
        var jsonMap=AppUtils.jsonToMap( SPUtils.getString(Key.CLOSE_COUPON_DIALOG_COUNT))
        if (jsonMap.containsKey(userId)) {
            jsonMap[userId] = jsonMap[userId]!! + 1
        } else {
            jsonMap[userId] = 1
        }
        SPUtils.putString(
                Key.CLOSE_COUPON_DIALOG_COUNT,
                gson.toJson(jsonMap)
        )
    }

    override fun dismiss() {
        // Dismissal is skipped when the fragment has no activity or the activity is finishing;
        // dismissAllowingStateLoss below uses the same guard.
        if (activity != null && !activity!!.isFinishing) {
            super.dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (type==LAYOUT_TYPE_4) {
            // The date is written as year-month-day text in the default time zone, for type 4
            // only, and whatever caused the dismissal.
            val format = SimpleDateFormat("yyyy-MM-dd")
            SPUtils.putString(Key.IS_TODAY_FIRST_SHOW, format.format(Date()))
        }
    }

    override fun dismissAllowingStateLoss() {
        if (activity != null && !activity!!.isFinishing) {
            super.dismissAllowingStateLoss()
        }
    }


    /**
     * Only one listener is held; each call replaces the previous one.
     */
    fun setOnClickListener(onClickListener: OnClickListener) {
        mOnClickListener = onClickListener
    }

    interface OnClickListener {
        /**
         * 取消点击
         */
        fun onCancel()

        /**
         * 领取点击
         */
        fun onCollect(type: Int)
        /**
         * Called for the collect button on every type other than 1, after the dialog is dismissed.
         */
        fun onSure()
    }

    /**
     * progressView is bound in onCreateView, so calling this before the view exists throws.
     */
    fun showLoading() {
        progressView.visibility=View.VISIBLE
    }
}
