package com.pelvalin.vv.ui.dialog

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import butterknife.BindView

import com.pelvalin.vv.R
import com.pelvalin.vv.utils.LinkMovementMethodEx
import com.pelvalin.vv.utils.PushHelperUtil

/**
 * Message dialog whose HTML text carries links; a tapped link opens in the app's web page. The
 * sure button reports "sure" through ConfirmCallBack, the cancel button just closes.
 */
class ConfirmWithUrlDialog : CardDialogFragment(), View.OnClickListener {

    @BindView(R.id.bt_cancel)
    lateinit var closeBt: Button

    @BindView(R.id.bt_sure)
    lateinit var sureBt: Button

    @BindView(R.id.tv_content)
    lateinit var tvContent: TextView

    @BindView(R.id.v_vertical_divider_line)
    lateinit var vertical_line: View

    private var mConfirmCallBack: ConfirmCallBack? = null
    private var msg: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = card(R.layout.dialog_confirm_with_url, true)
        tvContent.text = Html.fromHtml(msg)
        tvContent.movementMethod = LinkMovementMethodEx(object : LinkMovementMethodEx.LinkClickListener {
            override fun onLinkClick(url: String): Boolean {
                PushHelperUtil.jumpH5(mContext, url)
                return true
            }
        })
        sureBt.setOnClickListener(this)
        closeBt.setOnClickListener(this)
        return view
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_sure -> {
                dismissAllowingStateLoss()
                mConfirmCallBack?.callBack("sure")
            }
            R.id.bt_cancel -> dismissAllowingStateLoss()
        }
    }

    fun show(context: Context, msg: String) {
        this.msg = msg
        showOver(context, TAG)
    }

    fun setConfirmCallBack(confirmCallBack: ConfirmCallBack) {
        mConfirmCallBack = confirmCallBack
    }

    interface ConfirmCallBack {
        fun callBack(channel: String)
    }

    companion object {
        private var TAG = "ConfirmWithUrlDialog"

        fun newInstance(): ConfirmWithUrlDialog {
            return ConfirmWithUrlDialog()
        }
    }
}
