/*
 * Shows an optional title, an HTML message and up to two buttons in a card dialog. Callers create
 * it with newInstance, register listeners, then call a show overload. show only stores the texts
 * and flags; onCreateView copies them into the views through initView when the view is built.
 * After that, only setSureText and setCancelOnTouchOutSide reach a dialog that is already showing.
 * A button tap first closes the dialog and then notifies its listener, and dismissals of the shown
 * dialog also reach OnDismissListener through onDismiss.
 */
package com.pelvalin.vv.ui.dialog

import android.content.Context
import android.content.DialogInterface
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
 * Message dialog with a sure button and an optional cancel button. The sure button reports
 * "sure" through ConfirmCallBack, the cancel button calls OnCancelListener; both close the dialog.
 * The message may carry HTML, and its links open in the app's web page.
 */
class ConfirmDialog : CardDialogFragment(), View.OnClickListener {

    @BindView(R.id.bt_cancel)
    lateinit var closeBt: Button

    @BindView(R.id.bt_sure)
    lateinit var sureBt: Button

    @BindView(R.id.tv_content)
    lateinit var tvContent: TextView

    @BindView(R.id.tv_title)
    lateinit var tvTitle: TextView

    @BindView(R.id.v_vertical_divider_line)
    lateinit var vertical_line: View

    /**
     * All three listeners are optional; while one is null, its event only closes the dialog.
     */
    private var mConfirmCallBack: ConfirmCallBack? = null
    private var mOnDismissListener: OnDismissListener? = null
    private var mOnCancelListener: OnCancelListener? = null

    /**
     * Filled by show before the view exists; initView reads these when onCreateView runs.
     */
    private var msg: String = ""
    private var title: String? = null
    private var showSure = true
    private var showCancel = true
    private var sureText: String? = null
    private var cancelText: String? = null
    /**
     * Passed to card() when the view is built. setCancelOnTouchOutSide changes it for a build that
     * has not happened yet.
     */
    private var cancelOnTouchOutside = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // initView reads the bound views, so it has to run after card() returns.
        val view = card(R.layout.dialog_confirm, cancelOnTouchOutside)
        initView()
        sureBt.setOnClickListener(this)
        closeBt.setOnClickListener(this)
        return view
    }

    private fun initView() {
        // A null or empty title hides the title view entirely rather than leaving an empty line.
        if (title.isNullOrEmpty()) {
            tvTitle.visibility = View.GONE
        } else {
            tvTitle.visibility = View.VISIBLE
            tvTitle.text = title
        }
        // The message is parsed as HTML, so markup such as links and bold text is rendered rather
        // than shown as tags.
        tvContent.text = Html.fromHtml(msg)
        // Every tapped link goes to jumpH5 with its url, and the listener returns true for all
        // urls.
        tvContent.movementMethod = LinkMovementMethodEx(object : LinkMovementMethodEx.LinkClickListener {
            override fun onLinkClick(url: String): Boolean {
                PushHelperUtil.jumpH5(mContext, url)
                return true
            }
        })
        sureBt.visibility = if (showSure) View.VISIBLE else View.GONE
        closeBt.visibility = if (showCancel) View.VISIBLE else View.GONE
        // The divider only sits between two buttons.
        vertical_line.visibility = if (showSure && showCancel) View.VISIBLE else View.GONE
        // For example, show(context, msg) passes an empty sureText and cancelText, so both buttons
        // keep their layout texts.
        if (!sureText.isNullOrEmpty()) {
            sureBt.text = sureText
        }
        if (!cancelText.isNullOrEmpty()) {
            closeBt.text = cancelText
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_sure -> {
                // The dialog closes before the callback runs. If the activity is finishing, the
                // overridden dismissAllowingStateLoss skips the close, but the callback still
                // fires.
                dismissAllowingStateLoss()
                mConfirmCallBack?.callBack("sure")
            }
            R.id.bt_cancel -> {
                dismissAllowingStateLoss()
                mOnCancelListener?.onCancel()
            }
        }
    }

    /** Shows msg with both buttons and their default texts. */
    fun show(context: Context, msg: String) {
        show(context, msg, true, true, "", "")
    }

    /**
     * showSure/showCancel hide a button when false; an empty or null text keeps the button's
     * default text; a non-empty title is shown above the message.
     */
    fun show(context: Context, msg: String, showSure: Boolean, showCancel: Boolean, sureText: String, cancelText: String?, title: String? = null) {
        this.msg = msg
        this.showSure = showSure
        this.showCancel = showCancel
        this.sureText = sureText
        this.cancelText = cancelText
        this.title = title
        // Always uses the fixed TAG, so every ConfirmDialog is shown under the same tag.
        showOver(context, TAG)
    }

    fun setConfirmCallBack(confirmCallBack: ConfirmCallBack) {
        mConfirmCallBack = confirmCallBack
    }

    /**
     * After this call, a sure tap only closes the dialog.
     */
    fun clearConfirmCallBack() {
        mConfirmCallBack = null
    }

    fun setOnDismissListener(onDismissListener: OnDismissListener?) {
        mOnDismissListener = onDismissListener
    }

    fun setOnCancelListener(onCancelListener: OnCancelListener) {
        mOnCancelListener = onCancelListener
    }

    fun setCancelOnTouchOutSide(cancel: Boolean) {
        cancelOnTouchOutside = cancel
        // dialog is null until the dialog exists. In that case only the stored flag takes effect,
        // when onCreateView runs.
        dialog?.setCanceledOnTouchOutside(cancel)
    }

    /** Also changes the button of a dialog that is already showing. */
    fun setSureText(text: String) {
        sureText = text
        // view is null before onCreateView and after the view is destroyed. Then the text is only
        // stored, and initView applies it at the next build.
        if (view != null) {
            sureBt.text = text
        }
    }

    /**
     * Runs whenever the shown dialog closes, whether through a button, a back press or an outside
     * touch. So OnDismissListener also hears about sure and cancel taps.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mOnDismissListener?.onDismiss()
    }

    override fun dismiss() {
        // Closing is skipped when there is no activity or it is finishing. requireActivity is
        // reached only after the null check, so it cannot throw here.
        if (activity != null && !requireActivity().isFinishing) {
            super.dismiss()
        }
    }

    override fun dismissAllowingStateLoss() {
        if (activity != null && !requireActivity().isFinishing) {
            super.dismissAllowingStateLoss()
        }
    }

    interface ConfirmCallBack {
        fun callBack(channel: String)
    }

    interface OnDismissListener {
        fun onDismiss()
    }

    interface OnCancelListener {
        fun onCancel()
    }

    companion object {
        private var TAG = "ConfirmDialog"

        fun newInstance(): ConfirmDialog {
            return ConfirmDialog()
        }
    }
}
