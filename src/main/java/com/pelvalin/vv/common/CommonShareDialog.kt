/*
 * A bottom-anchored share sheet dialog that turns each of seven share buttons into a numeric code
 * for a caller-supplied CallBack, and closes itself on the close button. Callers build it with
 * newInstance and open it with show, which stores the callback before attaching the fragment, so
 * clicks reach only a callback registered through show. onAttach saves the Context that
 * onCreateView uses to inflate the layout. onViewCreated then wires the click listeners, and
 * onStart restyles the window each time the dialog starts.
 */
package com.pelvalin.vv.common

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.pelvalin.vv.R
import com.pelvalin.vv.ui.widget.CustomProgressDialog

class CommonShareDialog : DialogFragment(), View.OnClickListener {
    /**
     * Set in onAttach; initLayout reads it, so inflating before attach would fail with an
     * uninitialized-property error.
     */
    lateinit var mContext: Context
    /**
     * Null until show is called; onClick uses safe calls, so taps made without a callback are
     * ignored.
     */
    private var mCallBack: CallBack? = null

    /**
     * Receives 1 for bt_fb, 2 for bt_pt, 3 for bt_tt, 4 for bt_email, 5 for bt_save, 6 for bt_copy
     * and 7 for bt_more.
     */
    interface CallBack {
        fun callBack(type: Int)
    }

    /**
     * Runs after the dialog window exists, so these settings override the theme: transparent
     * background, bottom gravity, a light 0.1 dim, full width and content height.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val params = window!!.attributes
        params.gravity = Gravity.BOTTOM
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        params.dimAmount = 0.1f
        window.attributes = params

        if (dialog != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onAttach(context: Context) {
        mContext = context
        super.onAttach(context)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View? {
        // A window feature must be requested before content is set, and DialogFragment sets the
        // content view after onCreateView returns.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return initLayout()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEvent()
        initData()
    }

    private fun initLayout(): View {
        val view = View.inflate(mContext, R.layout.dialog_common_share, null)
        return view
    }

    private fun initEvent() {
        requireView().findViewById<TextView>(R.id.bt_fb).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.bt_email).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.bt_copy).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.bt_save).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.bt_more).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.bt_pt).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.bt_tt).setOnClickListener(this)
        requireView().findViewById<ImageButton>(R.id.ib_close).setOnClickListener(this)
    }

    private fun initData() {

    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.bt_fb ->{
                mCallBack?.callBack(1)
            }
            R.id.bt_pt ->{
                mCallBack?.callBack(2)
            }
            R.id.bt_tt ->{
                mCallBack?.callBack(3)
            }
            R.id.bt_email ->{
                mCallBack?.callBack(4)
            }
            R.id.bt_save ->{//保存
                mCallBack?.callBack(5)
            }
            R.id.bt_copy ->{//复制
                mCallBack?.callBack(6)
            }
            R.id.bt_more->{//更多
                mCallBack?.callBack(7)
            }
            // Closing does not invoke the callback, so the caller gets no code for a plain
            // dismissal.
            R.id.ib_close ->{
                dialog!!.dismiss()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Clears the shared CustomProgressDialog loading indicator whenever this dialog pauses.
        CustomProgressDialog.stopLoading()
    }

    /**
     * The dialog opens only for a FragmentActivity context and only if it is not already added;
     * otherwise the call just stores the callback. executePendingTransactions commits the show at
     * once, so the dialog is attached when this returns.
     */
    fun show(mcontext: Context, callBack: CallBack) {
        mCallBack = callBack
        if (mcontext is FragmentActivity && !isAdded) {
            this.show(mcontext.supportFragmentManager, TAG)
            mcontext.supportFragmentManager.executePendingTransactions()
        }
    }


    companion object {
        /**
         * Attaches an empty argument Bundle, and the dialog reads no arguments from it.
         */
        fun newInstance(): CommonShareDialog {
            val bundle = Bundle()
            val fragment = CommonShareDialog()
            fragment.arguments = bundle
            return fragment
        }

        private const val TAG = "CommonShareDialog"
    }
}
