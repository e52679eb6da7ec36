package com.pelvalin.vv.ui.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * 图片轮播 adapter: one ImageView page per url. Each page is tagged with its position, so a screen
 * finds it again with findViewWithTag(position). pageWidth is the share of the pager's width a
 * page takes (below 1 the next page peeks in).
 */
class ImageAdapter(private val context: Context) : PagerAdapter() {

    var datas: List<String> = ArrayList()
        private set
    private var pageWidth = 1f
    private var scaleType = ImageView.ScaleType.CENTER_CROP
    private var selectedCallBack: SelectedCallBack? = null
    private var imageLoadedCallBack: ImageLoadedCallBack? = null

    constructor(context: Context, datas: List<String>, pageWidth: Float) : this(context) {
        this.datas = datas
        this.pageWidth = pageWidth
    }

    fun setDatas(datas: List<String>) {
        this.datas = datas
    }

    fun setPageWidth(pageWidth: Float) {
        this.pageWidth = pageWidth
    }

    fun setScaleType(scaleType: ImageView.ScaleType) {
        this.scaleType = scaleType
    }

    fun setOnSelectedCallBack(callBack: SelectedCallBack) {
        selectedCallBack = callBack
    }

    fun setImageLoadedCallBack(callBack: ImageLoadedCallBack) {
        imageLoadedCallBack = callBack
    }

    override fun getCount() = datas.size

    override fun getPageWidth(position: Int) = pageWidth

    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    // pages are rebuilt after setDatas + notifyDataSetChanged
    override fun getItemPosition(`object`: Any) = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(context)
        imageView.scaleType = scaleType
        imageView.tag = position
        imageView.setOnClickListener { selectedCallBack?.onSelected(it, position) }
        Glide.with(context).load(datas[position]).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean) = false

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                imageLoadedCallBack?.onFinishLoaded()
                return false
            }
        }).into(imageView)
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /** A tap on a page: the page's view and its position. */
    fun interface SelectedCallBack {
        fun onSelected(v: View, position: Int)
    }

    /** An image has been loaded and shown. */
    interface ImageLoadedCallBack {
        fun onFinishLoaded()
    }
}
