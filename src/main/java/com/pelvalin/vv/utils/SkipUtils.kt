package com.pelvalin.vv.utils

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import com.pelvalin.vv.bean.ProductBean
import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.google.EventData
import com.pelvalin.vv.handle.URLManager
import com.pelvalin.vv.ui.activity.ProductDetailActivity

object SkipUtils {

    /**
     * Logs the event with the product id and opens its detail screen with the shown image and colour; with a view,
     * the screen scales up from the view's centre.
     */
    fun toProductDetail(context: Context, item: ProductBean, eventName: String, view: View?) {
        Analytics.event.push(eventName) { EventData().apply { put(EventData.param.EVENT_LABEL, item.id) }.done() }
        val intent = Intent(context, ProductDetailActivity::class.java)
        intent.putExtra("image_url", URLManager.getImageUrl(item.image))
        if (item.selectStylePos >= 0 && item.style.isNotEmpty()) {
            intent.putExtra("color", item.style[item.selectStylePos].valueEn)
        }
        intent.putExtra("cat_id", item.id)
        intent.putExtra("isRectangle", item.isRectanglePic)
        val options = view?.let { ActivityOptionsCompat.makeScaleUpAnimation(it, it.width / 2, it.height / 2, 0, 0).toBundle() }
        context.startActivity(intent, options)
    }
}
