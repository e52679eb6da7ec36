/*
 * Binds the home-list item for banners of type 13: a title, a horizontally scrolling strip of
 * gallery entries taken from banner.galleryConfig, and a "more" button that opens the style
 * gallery list. Each convert call builds a new ProductsAdapter for the strip. The inner adapter
 * sizes every child to a third of the usable screen width, fills a StyleGalleryView and a photo,
 * and opens the large image view when the photo is tapped. mContext must be an Activity, because
 * the child binding casts it.
 */
package com.pelvalin.vv.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.pelvalin.recycler.adapter.CommonAdapter
import com.pelvalin.recycler.base.ItemViewDelegate
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.vv.R
import com.pelvalin.vv.bean.Banner
import com.pelvalin.vv.bean.GalleryBean
import com.pelvalin.vv.handle.URLManager
import com.pelvalin.vv.ui.activity.BigImageActivity
import com.pelvalin.vv.ui.activity.StyleGalleryListActivity
import com.pelvalin.vv.ui.widget.StyleGalleryView
import com.pelvalin.vv.utils.UIUtils

class HomeType13ViewDelegate(private val mContext: Context) : ItemViewDelegate<Banner> {

    override fun isForViewType(item: Banner, position: Int): Boolean {
        return item.type == 13
    }

    override fun convert(holder: ViewHolder, banner: Banner, position: Int) {
        holder.setText(R.id.tv_title, banner.title)
        // A fresh adapter per bind keeps a recycled row from showing the previous banner's
        // entries.
        val typeAdapter = ProductsAdapter(mContext)
        val typeRecycler = holder.getView<RecyclerView>(R.id.rc_type13_list)

        val linearLayoutManager = SmoothLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        typeRecycler.layoutManager = linearLayoutManager
        typeRecycler.adapter = typeAdapter
        // Clearing the fling listener left on a recycled RecyclerView means flings use its default
        // scrolling.
        typeRecycler.onFlingListener = null
        typeAdapter.clearData()
        typeAdapter.addDataAll(banner.galleryConfig)
        typeAdapter.notifyDataSetChanged()

        holder.setOnClickListener(R.id.ll_more, object : View.OnClickListener {
            override fun onClick(p0: View?) {
                StyleGalleryListActivity.start(mContext)
            }
        })

    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.home_banner_type13_item
    }

    /**
     * It is inner so that it can use the outer mContext for the Activity cast, image loading and
     * navigation.
     */
    inner class ProductsAdapter(context: Context) : CommonAdapter<GalleryBean>(context, R.layout.home_banner_type13_child_item) {

        override fun convert(holder: ViewHolder, item: GalleryBean, position: Int) {
            // Three items fit across the screen width
            val params: ViewGroup.LayoutParams = holder.getView<ConstraintLayout>(R.id.cl_type13_root).layoutParams
            // Worked example: a 1080 px screen at density 3 gives dp2px(22) = 66, so each item is
            // (1080 - 66) / 3 = 338 px wide, with integer division dropping any remainder.
            params.width = (ScreenUtils.getScreenWidth() - UIUtils.dp2px(22)) / 3
            holder.getView<ConstraintLayout>(R.id.cl_type13_root).layoutParams = params
            holder.getView<StyleGalleryView>(R.id.svg_item).setData(mContext as Activity, item, 1)
            holder.setImageUrl(mContext, R.id.iv_photo, URLManager.getTicketImageUrl(item.img), R.drawable.pic_default)

            holder.setOnClickListener(R.id.iv_photo, object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // The tapped entry's galleryId picks which image the large view shows.
                    BigImageActivity.launch(mContext, item.galleryId)
                }
            })

        }


    }
}
