/*
 * Shows the goods of an order: image, name, price, joined style values, quantity, an out-of-stock
 * overlay and a refund status link. The refund click listener is attached once per created holder.
 * It looks up the item by the holder's current adapter position when tapped, rather than by the
 * position it was bound with.
 */
package com.pelvalin.vv.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.pelvalin.recycler.adapter.CommonAdapter
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.vv.R
import com.pelvalin.vv.bean.OrderGood
import com.pelvalin.vv.ui.dialog.ConfirmDialog

class ProductItemAdapter(context: Context) : CommonAdapter<OrderGood>(context, R.layout.item_order_product) {

    var connectUrl: String? = ""
    val context = context
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): com.pelvalin.recycler.base.ViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)
        holder.getView<TextView>(R.id.tv_refund).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Items with productStatus 0 ignore the tap. Any other status opens a
                // ConfirmDialog with the item's pop text, whose two button labels are both the
                // confirm string.
                if (datas[holder.adapterPosition].productStatus == 0) {
                    return
                }

                ConfirmDialog.newInstance()
                    .show(
                        context,
                        datas[holder.adapterPosition].pop,
                        true,
                        false,
                        context.getString(R.string.confirm),
                        context.getString(R.string.confirm)
                    )
            }
        })
        return holder
    }

    override fun convert(holder: ViewHolder, item: OrderGood, position: Int) {
        holder.setImageUrl(mContext, R.id.iv_item_icon, item.goodsThumb)
        holder.setText(R.id.tv_item_name, item.goodsName)
        holder.setText(R.id.tv_price, item.goodsPrice)

        val builder = StringBuilder()
        // Each style value gets a "; " prefix, so styles "Red" and "L" build "; Red; L", and
        // substring(2) trims that to "Red; L".
        for (bean in item.styles) {
            builder.append("; ").append(bean.value)
        }
        // Having no styles leaves the builder empty, and the size row is then set through
        // setVisibleOrInvisible instead of being filled.
        if (builder.isNotEmpty()) {
            holder.setVisibleOrInvisible(R.id.ll_size_select, true)
            holder.setText(R.id.tv_style, builder.substring(2))
        } else {
            holder.setVisibleOrInvisible(R.id.ll_size_select, false)
        }
        holder.setText(R.id.tv_refund, item.productStatusMsg + " >")
        holder.setText(com.chicseven.vv.R.id.tv_num, "x" + item.goodsNum)

        when (item.goodsProductStatus) {
            // The out-of-stock overlay and label appear only for goodsProductStatus 2 or 3.
            2, 3 -> {
                holder.setVisible(R.id.view_status, true)
                holder.setVisible(R.id.tv_status, true)
                holder.setText(R.id.tv_status, context.getString(R.string.out_of_stock))
            }

            else -> {
                holder.setVisible(R.id.view_status, false)
                holder.setVisible(R.id.tv_status, false)
            }
        }

        when (item.productStatus) {
            // The refund link is shown only for productStatus 10, 20, 30 or 40.
            10, 20, 30, 40 -> {
                holder.setVisible(R.id.tv_refund, true)
            }

            else -> {
                holder.setVisible(R.id.tv_refund, false)
            }
        }
    }
}
