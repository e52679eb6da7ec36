/*
 * Shows a list of host strings in a dialog fragment and reports the one tapped. The caller creates
 * it with newInstance, registers a ConfirmCallBack, then calls show(context, data), which stores
 * the context and list before adding the fragment. onCreateView inflates and binds the views,
 * builds a SelectItemAdapter filled with the stored list, and wires up the clicks. A row tap
 * clears the shared OkCookieJar, passes the string to the callback and dismisses the dialog.
 * onStart sizes the window to three quarters of the screen width and dims what is behind it.
 */
package com.pelvalin.vv.ui.dialog

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.chicseven.vv.R
import com.pelvalin.recycler.adapter.CommonAdapter
import com.pelvalin.recycler.adapter.MultiItemTypeAdapter
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.retrofit.http.cookie.OkCookieJar
import com.pelvalin.vv.base.constant.Page

import okhttp3.CookieJar

/**
 * 选择host的弹窗
 *
 **/
class SelectHostDialog : BaseV4DialogFragment(), View.OnClickListener {
    /**
     * ButterKnife fills these lateinit views in onCreateView, and reading them before that bind
     * throws.
     */
    @BindView(com.pelvalin.vv.R.id.rv_select)
    lateinit var rv_select: RecyclerView

    @BindView(com.pelvalin.vv.R.id.tv_head_title)
    lateinit var tv_head_title: TextView

    @BindView(R.id.ib_close)
    lateinit var closeBt: ImageButton

    private var mSelectItemAdapter: SelectItemAdapter? = null

    private var data: List<String>? = null
    private var curPos = 0

    /**
     * initLayout and SelectItemAdapter both read this, so it must be set before onCreateView runs.
     */
    lateinit var mContext: Context

    interface ConfirmCallBack {
        fun callBack(value: String)
    }

    /**
     * Stays null until setConfirmCallBack is called. Without it, a tap still clears cookies but
     * the dialog stays open.
     */
    private var mConfirmCallBack: ConfirmCallBack? = null

    override fun onStart() {
        super.onStart()
        // 调节透明度
        val window = dialog!!.window
        window?.setBackgroundDrawable(ColorDrawable(0x00000000))
        val dialogparams = window!!.attributes
        window.setBackgroundDrawable(ColorDrawable(0x00000000))
        // The dim amount runs from 0 (no dimming) to 1 (fully dark).
        window!!.setDimAmount(0.3f)

        window.setAttributes(dialogparams)
        if (dialog != null) {
            // 设置宽度
            val dm = DisplayMetrics()
            val activity = activity
            val display = activity!!.windowManager.defaultDisplay
            display.getMetrics(dm)
            val width = dm.widthPixels

            // For example, a screen 1080 pixels wide gives a dialog 810 pixels wide, and its
            // height wraps the content.
            val dialog_width = width * 0.75f
            window.setLayout(dialog_width.toInt(), WindowManager.LayoutParams.WRAP_CONTENT)

        }
    }

    override fun onAttach(context: Context) {
        // Also set here, for a dialog the fragment manager recreates without show().
        mContext = context
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // requestWindowFeature has to run before the dialog's content is set, which is why it sits
        // here.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCanceledOnTouchOutside(true)
        val view = initLayout()
        ButterKnife.bind(this, view)
        // Views must be bound before initView touches them. initView must create the adapter
        // before initEvent, or the safe call there would attach no item listener.
        initView()
        initEvent()
        initData()
        return view
    }

    private fun initEvent() {
        closeBt.setOnClickListener(this)
        mSelectItemAdapter?.setOnItemClickListener(object :
            MultiItemTypeAdapter.OnItemClickListener<String> {
            override fun onItemClick(
                view: View?,
                holder: RecyclerView.ViewHolder,
                o: String,
                position: Int
            ) {
                curPos = position;
                mSelectItemAdapter?.notifyDataSetChanged();

                // The jar is cleared before the callback runs, so anything the callback starts
                // already sees an empty jar.
                var cookieJar: CookieJar? = OkCookieJar.getInstance(mContext)
                (cookieJar as OkCookieJar).clear()
                // run executes only when a callback is registered, so the dialog dismisses itself
                // only in that case.
                mConfirmCallBack?.run {
                    this.callBack(o)
                    dismiss()
                }
            }

            override fun onItemLongClick(
                view: View?,
                holder: RecyclerView.ViewHolder,
                o: String,
                position: Int
            ): Boolean {
                // Returning true consumes the long press without doing anything.
                return true
            }
        }
        )
    }

    fun initLayout(): View {
        val view = View.inflate(mContext, com.pelvalin.vv.R.layout.dialog_select_host, null)
        return view
    }

    fun initData() {

    }

    fun initView() {
        tv_head_title.text = "Host Set"
        mSelectItemAdapter = SelectItemAdapter(mContext)
        rv_select.layoutManager = LinearLayoutManager(mContext)
        // If no list was stored, the adapter stays empty.
        data?.run {
            mSelectItemAdapter?.addDataAll(this)
        }
        rv_select.adapter = this.mSelectItemAdapter
    }

    /**
     * data must be set before showing, since onCreateView reads it. The isAdded check stops the
     * same fragment being added twice.
     */
    fun show(mcontext: Context, data: List<String>) {
        mContext = mcontext;
        this.data = data;
        val activity = mcontext as FragmentActivity
        if (!isAdded) {
            show(activity.supportFragmentManager, TAG)
            // This commits the add at once, so the fragment is added by the time show returns.
            activity.supportFragmentManager.executePendingTransactions()
        }
    }

    inner class SelectItemAdapter(context: Context) :
        CommonAdapter<String>(context, com.pelvalin.vv.R.layout.item_select_style_layout) {

        override fun convert(holder: ViewHolder, s: String, position: Int) {
            holder.run {
                s.run {
                    setText(R.id.tv_name, s)
                    // ignoreCase is true, so a name containing Page.HOME in any letter case gets
                    // the highlighted style.
                    if (s.contains(
                            Page.HOME, true
                        )
                    ){
                        setBackgroundRes(com.pelvalin.vv.R.id.fl_select, com.pelvalin.vv.R.color.bg_color_f3)
                        setTextColor(R.id.tv_name, mContext.resources.getColor(com.pelvalin.vv.R.color.text_red_Color_d))
                        (holder.getView(R.id.tv_name) as TextView).typeface = Typeface.defaultFromStyle(Typeface.BOLD);
                    }else{
                        // Each style property is reset here because a recycled holder may still
                        // carry the highlighted style from an earlier row.
                        setBackgroundRes(com.pelvalin.vv.R.id.fl_select, com.pelvalin.vv.R.color.white)
                        (holder.getView(R.id.tv_name) as TextView).typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
                        setTextColor(R.id.tv_name, mContext.resources.getColor(com.pelvalin.vv.R.color.text_default_Color))
                    }

                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ib_close -> dismiss()
        }
    }

    fun setConfirmCallBack(confirmCallBack: ConfirmCallBack) {
        this.mConfirmCallBack = confirmCallBack
    }

    /**
     * Both the close button and item taps go through here. Nothing happens when the fragment has
     * no activity or that activity is finishing.
     */
    override fun dismiss() {
        if (activity != null) {
            if (!activity!!.isFinishing) {
                super.dismiss()
            }
        }
    }


    companion object {

        /**
         * This is the tag used for the fragment transaction in show.
         */
        private var TAG = "SelectStyleDialog"

        /**
         * The arguments bundle is empty. Data and the callback are supplied later through show and
         * setConfirmCallBack.
         */
        fun newInstance(): SelectHostDialog {
            val args = Bundle()
            val fragment = SelectHostDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
