/*
 * Shows a titled, single-choice list of style options in a dialog three quarters of the screen
 * wide, and reports the chosen option's name. Callers pass the StylesBean through show(), which
 * stores it before adding the fragment. onCreateView then inflates the layout, binds the views,
 * builds the adapter from the bean's children, and only afterwards attaches the item click
 * handler. A tap rewrites every child's isSelected flag and redraws the list; if a ConfirmCallBack
 * was set, it receives the name and the dialog closes.
 */
package com.pelvalin.vv.ui.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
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
import com.pelvalin.vv.bean.StyleItemBean
import com.pelvalin.vv.bean.StylesBean

class SelectStyleDialog : BaseV4DialogFragment(), View.OnClickListener {
    lateinit var mContext: Context
    @BindView(R.id.tv_head_title)
    lateinit var tv_head_title: TextView
    @BindView(R.id.rv_select)
    lateinit var rv_select: RecyclerView
    @BindView(R.id.ib_close)
    lateinit var closeBt: ImageButton

    private var mSelectItemAdapter: SelectItemAdapter? = null
    private var mConfirmCallBack: ConfirmCallBack? = null

    private var curPos: Int = 0

    interface ConfirmCallBack {
        fun callBack(value: String)
    }

    /**
     * Runs each time the dialog becomes visible, so the transparent background, the 0.3 dim and
     * the width are reapplied once the window exists.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog!!.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(0))
        }
        val layoutParams = window!!.attributes
        window.setBackgroundDrawable(ColorDrawable(0))
        window.setDimAmount(0.3f)
        window.attributes = layoutParams
        if (dialog != null) {
            //设置宽度为屏幕的宽度的75%
            val metrics = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(metrics)
            // Width comes from the activity's display, so a 1080 px wide screen gives 810 px;
            // height follows the content.
            window.setLayout((metrics.widthPixels * 0.75f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onAttach(context: Context) {
        // Also set here, for a dialog the fragment manager recreates without show().
        mContext = context
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The no-title feature has to be requested before the dialog's content is set, so it comes
        // before the view is built.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCanceledOnTouchOutside(true)
        val root = initLayout()
        // Binding must come before initView and initEvent, which use the bound title, list and
        // close button.
        ButterKnife.bind(this, root)
        initView()
        // initEvent runs after initView because it attaches the listener through a null-safe call
        // on the adapter that initView creates; in the other order, item taps would go unhandled.
        initEvent()
        initData()
        return root
    }

    private fun initEvent() {
        closeBt.setOnClickListener(this)
        mSelectItemAdapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener<StyleItemBean> {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder, o: StyleItemBean, position: Int) {
                if (!o.hasStock && "chicseven" != "chicseven") {
                    return
                }
                // Only the child at the tapped position ends with isSelected 1: with three
                // children and a tap at position 1, the flags become 0, 1, 0.
                var i = 0
                for (bean in data!!.children) {
                    if (i == position) {
                        bean.isSelected = 1
                        curPos = position
                    } else {
                        bean.isSelected = 0
                    }
                    i++
                }
                if (mSelectItemAdapter != null) {
                    mSelectItemAdapter!!.notifyDataSetChanged()
                }
                // With no callback set, the dialog stays open and only the highlight moves.
                if (mConfirmCallBack != null) {
                    mConfirmCallBack!!.callBack(o.name)
                    dismiss()
                }
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder, o: StyleItemBean, position: Int): Boolean {
                return true
            }
        })
    }

    fun initLayout(): View {
        return View.inflate(mContext, R.layout.dialog_select_style, null)
    }

    /**
     * Not kept in the fragment arguments, and show() is its only setter, so a dialog shown any
     * other way has no title and an empty list.
     */
    private var data: StylesBean? = null

    fun initView() {
        tv_head_title.text = data?.name
        mSelectItemAdapter = SelectItemAdapter(mContext)
        rv_select.layoutManager = LinearLayoutManager(mContext)
        // With no data, the list stays empty and the title is set to null.
        if (data != null && mSelectItemAdapter != null) {
            mSelectItemAdapter!!.addDataAll(data!!.children)
        }
        rv_select.adapter = mSelectItemAdapter

    }

    fun initData() {

    }

    /**
     * data must be set before the view is created, since initView reads it. mcontext must be a
     * FragmentActivity or the cast throws.
     */
    fun show(mcontext: Context, data: StylesBean) {
        this.mContext = mcontext
        this.data = data
        val activity = mcontext as FragmentActivity
        // Adding is skipped when the fragment is already attached, so a repeated call only
        // replaces mContext and data; executePendingTransactions commits the add at once, so
        // isAdded is already true for the next call.
        if (!isAdded) {
            show(activity.supportFragmentManager, TAG)
            activity.supportFragmentManager.executePendingTransactions()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ib_close -> dismiss()

        }
    }

    fun setConfirmCallBack(confirmCallBack: ConfirmCallBack) {
        mConfirmCallBack = confirmCallBack
    }

    /**
     * The dismissal is dropped silently when the fragment has no activity or its activity is
     * finishing.
     */
    override fun dismiss() {
        if (activity != null && !activity!!.isFinishing) {
            super.dismiss()
        }
    }

    inner class SelectItemAdapter(context: Context) : CommonAdapter<StyleItemBean>(context, R.layout.item_select_style_layout) {

        override fun convert(holder: ViewHolder, s: StyleItemBean, position: Int) {
            holder.setText(R.id.tv_name, s.name)
            // The selected row gets the bg_color_f3 background, and other rows are otherwise reset
            // to white, so a recycled row does not keep an old highlight.
            if (s.isSelected == 1) {
                holder.setBackgroundRes(R.id.fl_select, R.color.bg_color_f3)
                curPos = position
            } else {
                if (!s.hasStock && "chicseven" != "chicseven") {
                    holder.setTextColor(R.id.tv_name, mContext.resources.getColor(R.color.original_price_color))
                } else {
                    holder.setBackgroundRes(R.id.fl_select, R.color.white)

                }
            }
        }
    }

    companion object {
        private var TAG = "SelectStyleDialog"

        /**
         * The arguments are an empty Bundle, so the style data can reach the dialog only through
         * show().
         */
        fun newInstance(): SelectStyleDialog {
            val bundle = Bundle()
            val mediaGridFragment = SelectStyleDialog()
            mediaGridFragment.arguments = bundle
            return mediaGridFragment
        }
    }
}
