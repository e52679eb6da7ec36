package com.pelvalin.vv.ui.dialog

import android.text.Html
import android.view.View

import butterknife.BindView

import com.pelvalin.vv.R
import com.pelvalin.vv.utils.LinkMovementMethodEx
import com.pelvalin.vv.utils.PushHelperUtil

/**
 * Message dialog whose HTML text carries links; a tapped link opens in the app's web page. The
 * sure button reports "sure" through ConfirmCallBack, the cancel button just closes.
 */
class ConfirmWithUrlDialog : TwoButtonDialog(R.layout.dialog_confirm_with_url, false, true) {

    @BindView(R.id.v_vertical_divider_line)
    lateinit var vertical_line: View

    override fun showMessage(msg: String) {
        tvContent.text = Html.fromHtml(msg)
        tvContent.movementMethod = LinkMovementMethodEx(object : LinkMovementMethodEx.LinkClickListener {
            override fun onLinkClick(url: String): Boolean {
                PushHelperUtil.jumpH5(mContext, url)
                return true
            }
        })
    }

    interface ConfirmCallBack : TwoButtonDialog.ConfirmCallBack

    companion object {
        fun newInstance(): ConfirmWithUrlDialog {
            return ConfirmWithUrlDialog()
        }
    }
}
