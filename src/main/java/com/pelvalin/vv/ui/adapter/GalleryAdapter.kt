/*
 * Binds GalleryBean items into cells that each take half the screen width minus 6dp, hands each
 * item to a StyleGalleryView along with the adapter's type, loads its photo, and opens
 * BigImageActivity for the item's galleryId when the photo is tapped.
 */
package com.pelvalin.vv.ui.adapter

import android.app.Activity
import android.content.Context

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ScreenUtils
import com.pelvalin.recycler.adapter.CommonAdapter
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.vv.R
import com.pelvalin.vv.bean.GalleryBean
import com.pelvalin.vv.handle.URLManager
import com.pelvalin.vv.ui.activity.BigImageActivity
import com.pelvalin.vv.ui.widget.StyleGalleryView
import com.pelvalin.vv.utils.UIUtils

class GalleryAdapter(context: Context, val type: Int) :
        CommonAdapter<GalleryBean>(context, R.layout.item_gallery) {
    override fun convert(holder: ViewHolder, item: GalleryBean, position: Int) {
        var layoutParams = (holder.getView(R.id.cl_gallery) as ConstraintLayout).layoutParams
        layoutParams.width = (ScreenUtils.getScreenWidth() - UIUtils.dp2px(6)) / 2
        (holder.getView(R.id.cl_gallery) as ConstraintLayout).layoutParams = layoutParams
        // mContext must be an Activity, or the cast throws.
        holder.getView<StyleGalleryView>(R.id.svg_item).setData(mContext as Activity, item, type)
        holder.setImageUrl(mContext, R.id.iv_photo,
                URLManager.getTicketImageUrl(item.img), R.drawable.pic_default)
        // Set on each bind, replacing the previous listener, so a recycled cell opens the item it
        // now shows.
        holder.setOnClickListener(R.id.iv_photo) {
            BigImageActivity.launch(mContext, item.galleryId)
        }
    }
}
