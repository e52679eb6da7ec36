/*
 * Renders a home-feed section for banners of type 5 as a title above a horizontally scrolling
 * strip of products, rebuilt on every bind. convert makes a fresh ProductsAdapter, gives it the
 * banner so the strip's last cell can open the section link, then fills it from banner.config. It
 * also wires item taps to an analytics event followed by a scale-up launch of the product detail
 * screen. Each product cell is sized so three fit across the screen. A cell shows the activity
 * label only when its own flag and the app-wide label are both set, and only the final cell shows
 * the "more" button.
 */
package com.pelvalin.vv.ui.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.pelvalin.recycler.adapter.CommonAdapter
import com.pelvalin.recycler.adapter.MultiItemTypeAdapter
import com.pelvalin.recycler.base.ItemViewDelegate
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.vv.MainActivity
import com.pelvalin.vv.R
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.bean.Banner
import com.pelvalin.vv.bean.Config
import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.google.EventData
import com.pelvalin.vv.handle.URLManager
import com.pelvalin.vv.ui.activity.ProductDetailActivity
import com.pelvalin.vv.utils.AppUtils
import com.pelvalin.vv.utils.UIUtils

/**
 * 首页类型5：标题 + 横向商品列表，最后一项显示“更多”按钮
 */
class HomeType5ViewDelegate(private val mContext: Context) : ItemViewDelegate<Banner> {
    /**
     * Claims only banners whose type is 5, which is how the multi-type adapter routes rows to this
     * delegate.
     */
    override fun isForViewType(item: Banner, position: Int): Boolean {
        return item.type == 5
    }

    override fun convert(holder: ViewHolder, banner: Banner, position: Int) {
        holder.setText(R.id.tv_title, banner.title)
        // A new adapter and layout manager are built on every bind, so a recycled row never keeps
        // the previous banner's products or click listener.
        val productsAdapter = ProductsAdapter(mContext)
        // Must be set so the last cell's "more" click can read this banner's allUrl and
        // nativeConfig; left null, that click does nothing.
        productsAdapter.sectionBanner = banner
        val type5ItemRecyclerView = holder.getView<RecyclerView>(R.id.rc_type5_catlist)
        val mListLayoutManager = SmoothLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        type5ItemRecyclerView.layoutManager = mListLayoutManager
        type5ItemRecyclerView.adapter = productsAdapter
        // Drops any fling listener left on this reused RecyclerView, so flings fall back to the
        // default scrolling.
        type5ItemRecyclerView.onFlingListener = null
        productsAdapter.clearData()
        productsAdapter.addDataAll(banner.config)
        productsAdapter.notifyDataSetChanged()
        productsAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener<Config> {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder?, p2: Config?, position: Int) {
                // A null item is ignored; otherwise the tap logs the item's nativeUrl as the event
                // label, then opens the detail screen.
                p2?.apply {
                    Analytics.event.push(EventData.eventType.HOME_SECTION_ITEM_CLICK) {
                        EventData().apply {
                            put(EventData.param.EVENT_LABEL, nativeConfig.nativeUrl)
                        }.done()
                    }
                    // The transition grows from the tapped cell's centre with zero starting size,
                    // e.g. a 300×400 px cell starts at (150, 200).
                    val compat = ActivityOptionsCompat.makeScaleUpAnimation(view, view.width / 2, view.height / 2, 0, 0)
                    // The launch below casts mContext to MainActivity, so this delegate must be
                    // constructed with that activity as its context.
                    val productDetailIntent = Intent(mContext,
                            ProductDetailActivity::class.java)
                    // Uses the same size rule as the cell image: isRectangle 0 asks for the "s237"
                    // variant and any other value asks for "s330", so the detail screen gets the
                    // URL the cell loaded.
                    productDetailIntent.putExtra("image_url", if (isRectangle == 0) URLManager.getImageUrl(goodsImg, "s237") else URLManager.getImageUrl(goodsImg, "s330"))
                    productDetailIntent.putExtra("cat_id", goodsId)
                    productDetailIntent.putExtra("isRectangle", isRectangle)
                    (mContext as MainActivity).startActivity(productDetailIntent, compat.toBundle())
                    }
            }

            // Long presses are consumed and trigger nothing.
            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, p2: Config?, position: Int): Boolean {
                return true
            }
        })
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.home_banner_type5_item
    }


    inner class ProductsAdapter(context: Context) : CommonAdapter<Config>(context, R.layout.home_banner_type5_child_item) {
        /**
         * Section banner, read only by the "more" button on the last cell.
         */
        var sectionBanner: Banner? = null

        override fun convert(holder: ViewHolder, item: Config, position: Int) {
            // 每屏显示三个商品
            val layoutParams = holder.getView<FrameLayout>(R.id.fl_type5_root).layoutParams
            // Two 10 dp margins are removed before splitting the width in three, e.g. a 1080 px
            // screen at 3x density gives (1080 − 60) / 3 = 340 px; integer division drops any
            // remainder.
            layoutParams.width = (ScreenUtils.getScreenWidth() - UIUtils.dp2px(10 * 2)) / 3
            holder.getView<FrameLayout>(R.id.fl_type5_root).layoutParams = layoutParams
            holder.setImageUrl(mContext, R.id.iv_type5_child_item, if (item.isRectangle == 0) URLManager.getImageUrl(item.goodsImg, "s237") else URLManager.getImageUrl(item.goodsImg, "s330"),
                    R.drawable.null_place_order_icon)
            holder.setText(R.id.tv_price_type5_child_item, item.shopPrice)
            // Both the item flag being 1 and a non-null app-wide label are required; the else
            // branch hides the view so a recycled cell does not keep an old label.
            if (item.showActivityLabel == 1 && VVApplication.getInstance().mActivityLabel != null) {
                holder.setVisible(R.id.iv_activity_label, true)
                holder.setImageUrlNoPlaceHolder(mContext, R.id.iv_activity_label, URLManager.getImageUrl(VVApplication.getInstance().mActivityLabel!!))
            } else {
                holder.setVisible(R.id.iv_activity_label, false)
            }
            // Only the final position shows the button, so with a single product that product
            // carries it too.
            if (position == mDatas.size - 1) {
                holder.setVisible(com.chicseven.vv.R.id.bt_more, true)
                holder.setOnClickListener(com.chicseven.vv.R.id.bt_more) {
                    sectionBanner?.apply {
                        Analytics.event.push(EventData.eventType.HOME_SECTION_ITEM_CLICK) {
                            EventData().apply {
                                put(EventData.param.EVENT_LABEL, nativeConfig.nativeUrl)
                            }.done()
                        }
                        // Navigates with the section's allUrl and nativeConfig, not the clicked
                        // product's.
                        AppUtils.jumpNative(mContext, allUrl, nativeConfig)
                    }
                }
            } else {
                holder.setVisible(com.chicseven.vv.R.id.bt_more, false)
            }

        }
    }


}
