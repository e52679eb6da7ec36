/*
 * Lists GoodsInfo items with name, struck-through market price, shop price and image, and tapping
 * a row opens ProductDetailActivity for its goodsId with fromBigImage set to true.
 */
package com.pelvalin.vv.ui.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.view.ViewGroup
import android.widget.TextView

import com.pelvalin.recycler.adapter.CommonAdapter
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.vv.R
import com.pelvalin.vv.bean.GoodsInfo
import com.pelvalin.vv.handle.URLManager
import com.pelvalin.vv.ui.activity.ProductDetailActivity

class GalleryGoodsAdapter(val context: Context) :
        CommonAdapter<GoodsInfo>(context, R.layout.item_style_gallery_goods) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)
        // Assigning flags replaces the paint's existing flags with strike-through plus
        // anti-aliasing, done once per holder since the style does not depend on the item.
        holder.getView<TextView>(R.id.tv_goods_origin_price).paint.flags =
                Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // The item is looked up by adapterPosition at click time, so this single listener follows
        // the row through recycling.
        holder.itemView.setOnClickListener {
            val intent = Intent(context, ProductDetailActivity::class.java)
            intent.putExtra("cat_id", getDatas()[holder.adapterPosition].goodsId)
            intent.putExtra("fromBigImage",true)
            context.startActivity(intent)
        }
        return holder
    }

    override fun convert(holder: ViewHolder, t: GoodsInfo, position: Int) {
        holder.setText(R.id.tv_goods_desc,t.name)
        holder.setText(R.id.tv_goods_origin_price,t.marketPrice)
        holder.setText(R.id.tv_goods_price,t.shopPrice)
        // Uses the s237 size token and passes no placeholder drawable.
        holder.setImageUrl(context,R.id.iv_goods_img, URLManager.getImageUrl(t.img,"s237"))
    }
}
