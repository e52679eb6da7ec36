/*
 * Sets the picture's size from the product's shape flag before Glide loads the thumbnail into it,
 * then shows the ordered count. The view's layout params are changed in place, so the size from
 * each setData call replaces the one before.
 */
package com.pelvalin.vv.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.pelvalin.vv.R
import com.pelvalin.vv.bean.OrderProduct
import com.pelvalin.vv.handle.URLManager
import com.pelvalin.vv.utils.UIUtils

/**
 * One product of an order in the order list: its picture (square, or 330:446 for rectangular
 * pictures) and how many were ordered.
 */
class ItemOrderGoodView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val ivGoods: ImageView
    private val tvNum: TextView

    init {
        inflate(context, R.layout.widget_order_good, this)
        ivGoods = findViewById(R.id.iv_order_good)
        tvNum = findViewById(R.id.tv_order_good_num)
    }

    fun setData(goods: OrderProduct) {
        val params = ivGoods.layoutParams
        params.height = UIUtils.dp2px(80)
        // Multiplies before dividing to keep integer precision: if 80dp is 240 px, the width is
        // 240 × 330 / 446 = 177.
        params.width = if (goods.isRectanglePic == 1) UIUtils.dp2px(80) * 330 / 446 else params.height
        ivGoods.layoutParams = params
        // The thumbnail path becomes a full URL through URLManager.
        Glide.with(this).load(URLManager.getImageUrl(goods.goodsThumb)).into(ivGoods)
        // Shown as, for example, "x3".
        tvNum.text = "x${goods.goodsNum}"
    }
}
