/*
 * Binds each review row from a Review and gives it a nested horizontal list of its photos, whose
 * paths are first turned into full urls by URLManager. The nested layout manager and adapter are
 * replaced on every bind, so a recycled row shows only the current review's photos. One isClicked
 * flag is shared by all rows, so an open preview blocks photo taps across the whole list until
 * resetClickAction clears it.
 */
package com.pelvalin.vv.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvalin.recycler.adapter.CommonAdapter
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.vv.R
import com.pelvalin.vv.bean.Review
import com.pelvalin.vv.handle.URLManager
import com.pelvalin.vv.ui.widget.RatingBar
import org.cchao.imagepreviewlib.ImagePreviewBuilder

/**
 * 商品评论列表: name, stars, date, text and the review's photos. A tap on a photo opens them full
 * screen; further taps are ignored until the screen calls resetClickAction() on its return.
 */
class ReviewsItemAdapter(context: Context) : CommonAdapter<Review>(context, R.layout.item_reviews) {

    private var isClicked = false

    fun resetClickAction() {
        isClicked = false
    }

    override fun convert(holder: ViewHolder, item: Review, position: Int) {
        holder.setText(R.id.tv_review_name, item.userName)
        holder.getView<RatingBar>(R.id.rb_review_item).selectedNumber = item.score.toFloat()
        holder.setText(R.id.tv_review_time, item.addTime)
        holder.setText(R.id.tv_review_content, item.content)

        val images = item.images.map { URLManager.getImageUrl(it) }
        val rvImages = holder.getView<RecyclerView>(R.id.rv_review_images)
        rvImages.visibility = if (images.isEmpty()) View.GONE else View.VISIBLE
        // A new manager and adapter are set on each bind rather than reused.
        rvImages.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        rvImages.adapter = object : CommonAdapter<String>(mContext, R.layout.item_reviews_image) {
            override fun convert(holder: ViewHolder, url: String, position: Int) {
                holder.setImageUrl(mContext, R.id.iv_review_image, url, R.drawable.gray_place_order_icon)
                // The tap passes the photo's own position and the review's full url list, so the
                // preview opens at the tapped photo and can page through the rest.
                holder.setOnClickListener(R.id.iv_review_image) { v -> preview(v, images, position) }
            }
        }.apply { addDataAll(images) }
    }

    private fun preview(v: View, images: List<String>, position: Int) {
        if (isClicked) return
        isClicked = true
        // mContext is cast to Activity, so the adapter must be built with an Activity context or
        // the first photo tap throws.
        ImagePreviewBuilder.from(mContext as Activity)
            .setInitPosition(position)
            .setImageUrlArray(images)
            .setPairView(v)
            .startActivity()
    }
}
