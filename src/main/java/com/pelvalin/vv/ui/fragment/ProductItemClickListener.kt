/*
 * Opens the product detail screen for a tapped product after logging a click event. The screen
 * scales up from the tapped view. The intent carries the image URL, the product id, the
 * isRectangle flag and, when a style is selected, that style's valueEn as the colour.
 */
package com.pelvalin.vv.ui.fragment

import android.content.Intent
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import com.pelvalin.vv.bean.ProductBean
import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.handle.URLManager
import com.pelvalin.vv.ui.activity.ProductDetailActivity

class ProductItemClickListener(
    val adapter: ProductListFragment.ProductAdapter,
    val item: ProductBean
) : View.OnClickListener {

    override fun onClick(v: View) {
        val options: ActivityOptionsCompat
        // The animation starts at the view's centre from zero size; for example, a 300×400 view
        // starts at (150, 200).
        options = ActivityOptionsCompat.makeScaleUpAnimation(
            v,
            v.width / 2,
            v.height / 2, 0, 0
        )
        val intent = Intent(adapter.mContext, ProductDetailActivity::class.java)
        Analytics.event.push("goodsList_goods_click", ProductItemClickEventLambda(this))
        // A selectStylePos below 0 or an empty style list sends no colour. The image URL is the
        // same in both branches.
        if (item.selectStylePos >= 0 && item.style.size > 0) {
            intent.putExtra(
                "image_url",
                URLManager.getImageUrl(item.image)
            )
            intent.putExtra("color", item.style[item.selectStylePos].valueEn)
        } else {
            intent.putExtra(
                "image_url",
                URLManager.getImageUrl(item.image)
            )
        }
        intent.putExtra("cat_id", item.id)
        intent.putExtra("isRectangle", item.isRectanglePic) // 是否是长条
        adapter.mContext.startActivity(intent, options.toBundle())

    }
}
