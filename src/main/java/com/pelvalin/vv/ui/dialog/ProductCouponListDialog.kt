/*
 * Bottom sheet listing the coupons of the product bean handed to show. show stores the bean and
 * opens the dialog. onCreateView fills a CouponAdapter from the bean's couponList, and
 * onViewCreated then sets a bottom pop animation on the dialog window. Each row formats its
 * numbers through formatNumber, which drops the decimals of whole values.
 */
package com.pelvalin.vv.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.chicseven.vv.R
import com.pelvalin.recycler.adapter.CommonAdapter
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.vv.bean.ProductIsFavoritedBean

/**
 * Bottom sheet listing the coupons that apply to a product: each row shows the saving, the
 * minimum spend of a "value" coupon and the code. The close button dismisses it.
 */
class ProductCouponListDialog : CardDialogFragment(true) {

    @BindView(R.id.ib_close)
    lateinit var closeBt: ImageButton

    @BindView(com.pelvalin.vv.R.id.rc_coupon_list)
    lateinit var rcCouponList: RecyclerView

    /**
     * Nullable: a null bean or a null couponList simply leaves the list empty.
     */
    private var data: ProductIsFavoritedBean? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = card(com.pelvalin.vv.R.layout.dialog_product_coupon_list, true)
        val adapter = CouponAdapter(mContext)
        // Rows are loaded once, when the view is built. Data passed to show later only appears at
        // the next build.
        data?.couponList?.let { adapter.addDataAll(it) }
        rcCouponList.layoutManager = LinearLayoutManager(mContext)
        rcCouponList.adapter = adapter
        closeBt.setOnClickListener { dismissAllowingStateLoss() }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, once the dialog and its window exist; the !! operators assert
        // that both are non-null.
        dialog!!.window!!.attributes.windowAnimations = com.pelvalin.vv.R.style.Pop_Bottom_Style
    }

    fun show(context: Context, data: ProductIsFavoritedBean?) {
        this.data = data
        showOver(context, TAG)
    }

    /**
     * Declared inner so that convert can call the fragment's getString.
     */
    inner class CouponAdapter(context: Context) : CommonAdapter<ProductIsFavoritedBean.Coupon>(context, com.pelvalin.vv.R.layout.item_product_coupon) {
        override fun convert(holder: ViewHolder, t: ProductIsFavoritedBean.Coupon, position: Int) {
            // A "percent" coupon's value is a fraction: 0.1 shows as 10% OFF. A "value" coupon is
            // an amount off orders above minMum.
            if (t.type == "percent") {
                // The fraction is scaled to a percentage before formatting. For example, 0.25
                // becomes 25 and shows as "25", while 0.125 becomes 12.5 and shows as "12.50".
                holder.setText(com.pelvalin.vv.R.id.tv_coupon_value, getString(com.pelvalin.vv.R.string.coupon_percent_off, formatNumber(t.value * 100)))
                holder.setVisible(com.pelvalin.vv.R.id.tv_coupon_condition, false)
            } else {
                holder.setText(com.pelvalin.vv.R.id.tv_coupon_value, getString(com.pelvalin.vv.R.string.coupon_value_off, formatNumber(t.value)))
                holder.setText(com.pelvalin.vv.R.id.tv_coupon_condition, getString(com.pelvalin.vv.R.string.coupon_min_spend, formatNumber(t.minMum)))
                // A minMum of 0 or less hides the condition line. For example, a value coupon of 5
                // with minMum 0 shows only the amount off.
                holder.setVisible(com.pelvalin.vv.R.id.tv_coupon_condition, t.minMum > 0)
            }
            holder.setText(com.pelvalin.vv.R.id.tv_coupon_code, getString(com.pelvalin.vv.R.string.coupon_code_format, t.code))
        }

        /**
         * Whole values lose their decimals and all others get two, so 20.0 gives "20" and 12.5
         * gives "12.50". String.format follows the default locale, so the decimal separator can be
         * a comma.
         */
        private fun formatNumber(value: Double): String =
                if (value == Math.floor(value)) value.toLong().toString() else String.format("%.2f", value)
    }

    companion object {
        private var TAG = "ProductCouponListDialog"

        fun newInstance(): ProductCouponListDialog {
            return ProductCouponListDialog()
        }
    }
}
