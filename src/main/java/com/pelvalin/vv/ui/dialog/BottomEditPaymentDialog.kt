package com.pelvalin.vv.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.pelvalin.recycler.adapter.CommonAdapter
import com.pelvalin.recycler.adapter.MultiItemTypeAdapter
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.vv.R
import com.pelvalin.vv.bean.Payment

/**
 * Bottom sheet that lists the payment methods of an order and lets the user pick one.
 * Arguments: "title", "submit" (button text), "array" (the Payment rows), "selected" (index
 * chosen at start, -1 for none), "is_apply_pay" (true shows the tip that the order's payment method can't be used here). Submit hands the chosen index to the listener as
 * the tag of the clicked view and closes the sheet; without a choice it does nothing.
 */
class BottomEditPaymentDialog : BaseV4DialogFragment(), View.OnClickListener {

    @BindView(R.id.rv_list)
    lateinit var rvList: RecyclerView

    @BindView(com.chicseven.vv.R.id.tv_submit)
    lateinit var tvSubmit: TextView

    @BindView(R.id.tv_title)
    lateinit var tvTitle: TextView

    @BindView(R.id.tv_apple_pay_tip)
    lateinit var tvApplyPayTip: TextView

    @BindView(R.id.tv_cancel)
    lateinit var tvCancel: ImageView

    private var listener: BottomButtonClickListener? = null
    private var selected = -1
    private var mAdapter: ItemAdapter? = null

    override fun onStart() {
        super.onStart()
        val window = dialog!!.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val params = window.attributes
        params.gravity = Gravity.BOTTOM
        params.dimAmount = 0.3f
        window.attributes = params
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = inflater.inflate(R.layout.dialog_bottom_edit_payment, container, false)
        ButterKnife.bind(this, view)
        initView()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog!!.window!!.attributes.windowAnimations = R.style.Pop_Bottom_Style
    }

    private fun initView() {
        val args = arguments ?: Bundle()
        tvTitle.text = args.getString("title", "")
        args.getString("submit")?.let { tvSubmit.text = it }
        tvApplyPayTip.visibility = if (args.getBoolean("is_apply_pay", false)) View.VISIBLE else View.GONE
        selected = args.getInt("selected", -1)
        val items = args.getParcelableArrayList<Payment>("array") ?: arrayListOf()
        mAdapter = ItemAdapter(requireContext())
        mAdapter!!.addDataAll(items)
        mAdapter!!.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener<Payment> {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, t: Payment, position: Int) {
                selected = position
                mAdapter!!.notifyDataSetChanged()
            }

            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, t: Payment, position: Int): Boolean {
                return false
            }
        })
        rvList.layoutManager = LinearLayoutManager(requireContext())
        rvList.adapter = mAdapter
        tvSubmit.setOnClickListener(this)
        tvCancel.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_cancel -> dismissAllowingStateLoss()
            R.id.tv_submit -> {
                if (selected < 0) return
                v.tag = selected
                dismissAllowingStateLoss()
                listener?.onBottomButtonClicked(v)
            }
        }
    }

    fun setListener(listener: BottomButtonClickListener) {
        this.listener = listener
    }

    interface BottomButtonClickListener {
        fun onBottomButtonClicked(v: View?)
    }

    inner class ItemAdapter(context: Context) : CommonAdapter<Payment>(context, R.layout.item_bottom_select) {
        override fun convert(holder: ViewHolder, t: Payment, position: Int) {
            holder.setText(R.id.tv_name, t.payment_name)
            holder.setChecked(R.id.rb_select, position == selected)
        }
    }
}
