/*
 * Shows a bottom-anchored dialog that counts down from 5 seconds, then closes itself and calls the
 * confirm callback. onAttach keeps the context, onCreateView inflates and binds the views,
 * onViewCreated sets the slide animation and starts the countdown, and onStart sizes the window
 * once it exists. Each tick runs on the application's shared main handler, so onDestroyView has to
 * remove the pending tick. Back presses and outside touches cannot close it, so only the countdown
 * or caller code ends it.
 */
package com.pelvalin.vv.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import butterknife.BindView
import butterknife.ButterKnife
import com.pelvalin.vv.R
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.utils.UIUtils

class PaymentWaitingDialog : BaseV4DialogFragment() {
    private var mConfirmCallBack: ConfirmCallBack? = null
    /**
     * Main-thread handler shared across the app, so it outlives this dialog and still holds any
     * tick posted to it.
     */
    private val mHandler: Handler = VVApplication.getInstance().mainHandler
    lateinit var mContext: Context

    @BindView(com.chicseven.vv.R.id.tv_timer)
    lateinit var tvTimerTip: TextView


    /**  计时器剩余时间 */
    private var time = 5

    /**
     * Window attributes are set here because the dialog window is ready by now; it spans the full
     * width, is 200dp tall and dims the screen behind it to 30%.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog!!.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val params: WindowManager.LayoutParams = window!!.attributes
        //dialog位置-底部
        params.gravity = Gravity.BOTTOM
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        //背景透明度-0.0f-1.0f·0为完全透明画面与dialog融为一体，1.0为画面外全部变暗
        params.dimAmount = 0.3f
        window.attributes = params
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(200))
    }

    override fun onAttach(context: Context) {
        // Kept before super so initLayout can inflate with it.
        mContext = context
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //点外面不可dismiss·
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCanceledOnTouchOutside(false)
        val view = initLayout()
        // Binding has to finish before initView, which writes to tvTimerTip.
        ButterKnife.bind(this, view)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val window = dialog!!.window
        //底部动画
        window!!.attributes.windowAnimations = R.style.Pop_Bottom_Style

        initView()
        initEvent()
        initData()
    }

    private fun initEvent() {
        // Returning true consumes the back key so it cannot close the dialog; other keys return
        // false and get normal handling.
        dialog!!.setOnKeyListener { _, keyCode, _ ->
            //拦截返回键
            keyCode == KeyEvent.KEYCODE_BACK
        }

    }

    private fun initView() {
        // Placeholder text; the first tick, posted straight after, replaces it with the coloured
        // number.
        tvTimerTip.text = Html.fromHtml("5s" + resources.getString(R.string.payment_complete))
        startDownTimer()

    }

    private fun initLayout(): View {
        val view = View.inflate(mContext, R.layout.dialog_payment_waiting, null)
        return view
    }

    fun show(context: Context) {
        val activity: FragmentActivity? = context as? FragmentActivity
        // The isAdded check stops the same fragment from being added twice.
        // executePendingTransactions commits the show at once, so the dialog is attached when this
        // returns. A context that is not a FragmentActivity does nothing.
        if (activity != null && !isAdded) {
            show(activity.supportFragmentManager, TAG)
            activity.supportFragmentManager.executePendingTransactions()
        }

    }

    private fun startDownTimer() {
        mHandler.post(timeDownRunnable)
    }


    /**
     * Each tick shows the current value and then decrements it. Starting at 5 it shows 5, 4, 3, 2,
     * 1 and 0 one second apart. After 0, time becomes -1, so no further tick is posted and the
     * dialog closes about five seconds after the first tick.
     */
    private val timeDownRunnable = object : Runnable {
        override fun run() {
            tvTimerTip.text = Html.fromHtml("<font color='#F36563'>" + time + "s</font>" + resources.getString(R.string.payment_complete))

            time--
            if (time > -1) {
                mHandler.postDelayed(this, 1000)
            } else {
                // The dialog is dismissed before the callback runs.
                dialog!!.dismiss()
                if (mConfirmCallBack != null) {
                    mConfirmCallBack?.callBack()
                }
            }
        }
    }

    fun setConfirmCallBack(confirmCallBack: ConfirmCallBack) {
        mConfirmCallBack = confirmCallBack

    }


    interface ConfirmCallBack {
        fun callBack()
    }

    private fun initData() {

    }

    override fun onDestroyView() {
        // Drops the pending tick so it cannot touch unbound views or a dismissed dialog after the
        // view is gone.
        mHandler.removeCallbacks(timeDownRunnable)
        super.onDestroyView()
    }


    companion object {
        private var TAG = "PaymentWaitingDialog"

        /**
         * 对外提供构造方法
         */
        fun newInstance(): PaymentWaitingDialog {
            val dialog = PaymentWaitingDialog()
            return dialog

        }
    }
}
