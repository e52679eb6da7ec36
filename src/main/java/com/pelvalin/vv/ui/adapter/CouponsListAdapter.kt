/*
 * Feeds a RecyclerView from a mutable list of coupons: CouponHolder finds the row's two text views
 * once per inflated row, and onBindViewHolder fills them from the coupon at that position.
 */
package com.pelvalin.vv.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvalin.vv.R
import com.pelvalin.vv.bean.CouponsResponse

/**
 * Rows of the coupon dialog: each coupon's saving (valueDisplay) and its code.
 */
class CouponsListAdapter(private val datas: MutableList<CouponsResponse.CouponInfo>) :
        RecyclerView.Adapter<CouponsListAdapter.CouponHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_coupon_list, parent, false)
        return CouponHolder(view)
    }

    override fun onBindViewHolder(holder: CouponHolder, position: Int) {
        val item = datas[position]
        holder.tvValue.text = item.valueDisplay
        // The code is put into the coupon_code_format string resource rather than shown bare, so
        // any text around it comes from resources.
        holder.tvCode.text = holder.itemView.context.getString(R.string.coupon_code_format, item.code)
    }

    /**
     * The count is read from the list on each call, so whoever changes datas must notify the
     * adapter.
     */
    override fun getItemCount(): Int = datas.size

    class CouponHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvValue: TextView = itemView.findViewById(R.id.tv_coupon_value)
        val tvCode: TextView = itemView.findViewById(R.id.tv_coupon_code)
    }
}
