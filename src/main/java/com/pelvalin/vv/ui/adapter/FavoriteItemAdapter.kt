/*
 * Binds ProductItemBean rows into product cards whose image size, padding, buttons and analytics
 * depend on the constructor's type value. Cell sizes are computed once from the screen width and
 * reused by convert. onCreateViewHolder wires the click handlers once per holder and reads the
 * item through adapterPosition at click time, so the handlers follow rows through recycling, while
 * convert sizes and fills each row. Image clicks log an event and open ProductDetailActivity, and
 * delete and add-to-bag clicks go to onFavoriteListener with the position.
 */
package com.pelvalin.vv.ui.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat

import com.blankj.utilcode.util.ScreenUtils
import com.pelvalin.recycler.adapter.CommonAdapter
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.vv.R
import com.pelvalin.vv.base.PBaseActivity
import com.pelvalin.vv.bean.ProductItemBean
import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.google.EventData
import com.pelvalin.vv.handle.URLManager
import com.pelvalin.vv.ui.activity.ProductDetailActivity
import com.pelvalin.vv.utils.UIUtils
import com.pelvalin.vv.utils.UtilsBigDecimal

class FavoriteItemAdapter(val context: Context, val type: Int) :
        CommonAdapter<ProductItemBean>(context, R.layout.item_favorite) {

    /**
     * Half of the screen width minus 10dp, e.g. a 1080 px screen where 10dp is 30 px gives (1080 -
     * 30) / 2 = 525 px.
     */
    private var width: Int = (ScreenUtils.getScreenWidth() - UIUtils.dp2px(10)) / 2
    /**
     * Replaced in init with the taller size, while minHeight keeps the square size for items with
     * isRectangle == 0.
     */
    private var height: Int = width
    private var minHeight: Int = width
    /**
     * Top padding for positions 0 and 1, and minPadding is used for every other position and for
     * the bottom.
     */
    private var maxPadding = UIUtils.dp2px(48)
    private var minPadding = UIUtils.dp2px(16)
    /**
     * When null, delete and add-to-bag clicks do nothing.
     */
    var onFavoriteListener: OnFavoriteListener? = null

    init {
        // Scales the same half width by UtilsBigDecimal.div(446, 336) and truncates to Int, giving
        // the height for items whose isRectangle is not 0.
        height = (UtilsBigDecimal.div(446, 336) * (ScreenUtils.getScreenWidth() - UIUtils.dp2px(10)).toDouble() / 2).toInt()
    }

    /**
     * Runs once per created holder, so these listeners are not rebound on each bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)
        // Only type 2 shows the delete button.
        if (type == 2) {
            holder.setVisible(R.id.fl_delete, true)
        }
        // Starts the image at the tall size, and convert resets it per item, so this only matters
        // before the first bind.
        var layoutParams = (holder.getView(R.id.iv_item_icon) as ImageView).layoutParams
        layoutParams.width = (ScreenUtils.getScreenWidth() - UIUtils.dp2px(10)) / 2
        layoutParams.height = (UtilsBigDecimal.div(446, 336) * (ScreenUtils.getScreenWidth() - UIUtils.dp2px(10)).toDouble() / 2).toInt();
        (holder.getView(R.id.iv_item_icon) as ImageView).layoutParams = layoutParams
        holder.getView<ImageView>(R.id.iv_item_icon).setOnClickListener {
            // adapterPosition is negative when the holder no longer maps to an item, e.g. while it
            // is being removed, so the click is ignored instead of indexing getDatas() with -1.
            if (holder.adapterPosition < 0) return@setOnClickListener
            // Rebuilds the URL with the same size-token choice as convert, so the detail screen
            // receives the image variant the row loaded.
            jumpNativeProduct(holder.getView(R.id.iv_item_icon),
                    URLManager.getImageUrl(getDatas()[holder.adapterPosition].goodsImg, if (getDatas()[holder.adapterPosition].isRectangle == 0) "s237" else "s330"),
                    getDatas()[holder.adapterPosition].goodsId,
                    getDatas()[holder.adapterPosition].isRectangle)
        }
        holder.getView<FrameLayout>(R.id.fl_delete).setOnClickListener {
            if (holder.adapterPosition < 0) return@setOnClickListener
            this.onFavoriteListener?.onDelete(holder.adapterPosition)
        }
        holder.getView<ImageView>(R.id.iv_add_bag).setOnClickListener {
            if (holder.adapterPosition < 0) return@setOnClickListener
            this.onFavoriteListener?.onAddToBag(holder.adapterPosition, holder.getView(R.id.iv_item_icon))
        }
        return holder
    }

    override fun convert(holder: ViewHolder, t: ProductItemBean, position: Int) {
        // Type 2 rows get no padding set here, and other rows get a 48dp top for positions 0 and 1
        // and 16dp otherwise, with a 16dp bottom in both cases.
        if (type != 2) {
            holder.getView<ConstraintLayout>(R.id.cl_parent).setPadding(0,
                    if (position == 0 || position == 1) maxPadding else minPadding,
                    0, minPadding)
        }
        var iv_item_icon = holder.getView<ImageView>(R.id.iv_item_icon)
        var tv_out_stock = holder.getView<TextView>(R.id.tv_out_stock)
        var layoutParams = iv_item_icon.layoutParams
        var outStockLayoutParam = tv_out_stock.layoutParams
        layoutParams.width = width
        // isRectangle == 0 gives a square cell of width by width, and any other value uses the
        // taller height from init, with the out-of-stock overlay sized the same to cover the
        // image.
        layoutParams.height = if (t.isRectangle == 0) minHeight else height
        iv_item_icon.layoutParams = layoutParams
        outStockLayoutParam.width = width
        outStockLayoutParam.height = if (t.isRectangle == 0) minHeight else height
        tv_out_stock.layoutParams = outStockLayoutParam
        // The overlay shows for any isOnSale value other than 1.
        holder.setVisible(R.id.tv_out_stock, t.isOnSale != 1)
        // Show events are pushed on every bind, so a row that scrolls back into view is logged
        // again, and type 2 logs nothing here.
        when (type) {
            1 -> {
                Analytics.event.push("account_history_goods_show") {
                    var params: EventData = EventData()
                    params.put(EventData.param.EVENT_LABEL, t.goodsId)
                    params.done()
                }
            }
            2 -> holder.setVisible(R.id.iv_add_bag, t.isOnSale == 1)
            3 -> Analytics.event.push("account_wishlist_goods_show") {
                var params: EventData = EventData()
                params.put(EventData.param.EVENT_LABEL, t.goodsId)
                params.done()
            }
        }
        holder.setText(R.id.tv_price_item, t.shopPrice)
        holder.setImageUrl(context, R.id.iv_item_icon,
                URLManager.getImageUrl(t.goodsImg, if (t.isRectangle == 0) "s237" else "s330"),
                R.drawable.gray_place_order_icon)
    }

    /**
     * catId receives the item's goodsId and is sent as the cat_id extra after a click event named
     * by type is pushed.
     */
    private fun jumpNativeProduct(view: View, imageUrl: String, catId: String, isRectangle: Int) {
        when (type) {
            1 -> Analytics.event.push("account_history_goods_click") {
                var params: EventData = EventData()
                params.put(EventData.param.EVENT_LABEL, catId)
                params.done()
            }
            2 -> Analytics.event.push("wishlist_goodsDetail_click") {
                var params: EventData = EventData()
                params.put(EventData.param.EVENT_LABEL, catId)
                params.done()
            }
            3 -> Analytics.event.push("account_wishlist_goods_click") {
                var params: EventData = EventData()
                params.put(EventData.param.EVENT_LABEL, catId)
                params.done()
            }
        }
        // The transition scales up from the centre of the tapped view, starting from zero size.
        val options = ActivityOptionsCompat.makeScaleUpAnimation(view, view.width / 2, view.height / 2,
                0, 0)
        // context must be a PBaseActivity, since startActivity is called through that cast and any
        // other Context throws ClassCastException.
        val intent = Intent(context, ProductDetailActivity::class.java)
        intent.putExtra("image_url", imageUrl)
        intent.putExtra("cat_id", catId)
        intent.putExtra("isRectangle", isRectangle)
        (context as PBaseActivity).startActivity(intent, options.toBundle())
    }

    interface OnFavoriteListener {
        fun onDelete(position: Int)
        fun onAddToBag(position: Int, v: View?)
    }
}
