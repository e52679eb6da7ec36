package com.pelvalin.vv.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvalin.recycler.adapter.CommonAdapter
import com.pelvalin.recycler.adapter.MultiItemTypeAdapter
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.vv.R
import com.pelvalin.vv.bean.CouponsResponse
import com.pelvalin.vv.bean.event.ResetCouponStatusEvent
import kotlinx.android.synthetic.main.fragment_common_coupons.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * One page of coupons: available, used or expired. Arguments: "coupons_list", the coupons to show,
 * and "is_pay", given at checkout to the page whose coupons can be applied. On that page each row
 * shows whether it is selected (is_select == 1), and a tap selects the coupon, or unselects it when
 * it was the selected one, before the listener hears of it. On the other pages a tap only reaches
 * the listener.
 */
class CommonCouponsFragment : Fragment() {

    interface OnSelectListener {
        fun onSelected(data: CouponsResponse.CouponInfo)
    }

    companion object {
        fun getInstance(bundle: Bundle): CommonCouponsFragment {
            val fragment = CommonCouponsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mOnSelectListener: OnSelectListener? = null
    private var isPay = false
    private var mCouponsAdapter: CouponsAdapter? = null

    fun setOnSelectListener(listener: OnSelectListener): CommonCouponsFragment {
        mOnSelectListener = listener
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_common_coupons, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val coupons = arguments?.getParcelableArrayList<CouponsResponse.CouponInfo>("coupons_list") ?: arrayListOf()
        isPay = arguments?.getBoolean("is_pay", false) ?: false

        mCouponsAdapter = CouponsAdapter(requireContext())
        mCouponsAdapter?.addDataAll(coupons)
        rc_coupons.layoutManager = LinearLayoutManager(requireContext())
        rc_coupons.adapter = mCouponsAdapter
        tv_coupons_empty.visibility = if (coupons.isEmpty()) View.VISIBLE else View.GONE

        mCouponsAdapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener<CouponsResponse.CouponInfo> {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, o: CouponsResponse.CouponInfo?, position: Int) {
                val coupon = o ?: return
                if (isPay) {
                    // Only one coupon is selected at a time: a tap on the selected one unselects it.
                    val select = if (coupon.is_select == 1) 0 else 1
                    mCouponsAdapter?.datas?.forEach { it.is_select = 0 }
                    coupon.is_select = select
                    mCouponsAdapter?.notifyDataSetChanged()
                }
                mOnSelectListener?.onSelected(coupon)
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, o: CouponsResponse.CouponInfo?, position: Int): Boolean {
                return false
            }
        })
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Posted when an empty code is applied: no coupon stays selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun resetCouponStatus(event: ResetCouponStatusEvent) {
        mCouponsAdapter?.datas?.forEach { it.is_select = 0 }
        mCouponsAdapter?.notifyDataSetChanged()
    }

    inner class CouponsAdapter(context: Context) : CommonAdapter<CouponsResponse.CouponInfo>(context, R.layout.item_common_coupon) {

        override fun convert(holder: ViewHolder, item: CouponsResponse.CouponInfo, position: Int) {
            holder.setText(R.id.tv_coupon_value_display, item.valueDisplay)
            holder.setText(R.id.tv_coupon_code, String.format(resources.getString(R.string.checkout_coupon_code), item.code))
            holder.setVisible(R.id.ck_coupon_select, isPay)
            holder.setChecked(R.id.ck_coupon_select, item.is_select == 1)
        }
    }
}
