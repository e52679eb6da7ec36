/*
 * Shows one flat mixed list with two row kinds, chosen by element type: a String element gets a
 * button row, and any other element must be an OrderGood and gets a product row. Click handlers
 * are attached once per holder in onCreateViewHolder. They read the holder's adapterPosition and
 * the listener field at tap time, so positions stay right after rows move, and setListener may be
 * called before or after the list is shown.
 */
package com.pelvalin.vv.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pelvalin.vv.R
import com.pelvalin.vv.bean.OrderGood
import com.pelvalin.vv.handle.URLManager

/**
 * The return history of an order. [list] holds the returned goods of each return followed by the
 * url of that return's progress page (a String), which shows as a button row under its goods.
 * A tap on a good goes to [OrderHistoryClickListener.onItemClick], a tap on a button row to
 * [OrderHistoryClickListener.onButtonClick], both with the position in [list].
 */
class OrderHistoryAdapter(val list: MutableList<Any>, private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var listener: OrderHistoryClickListener? = null

    fun setListener(listener: OrderHistoryClickListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int = list.size

    /**
     * Only the element's class decides the type; for example [good, good, url] gives types 0, 0,
     * 1.
     */
    override fun getItemViewType(position: Int): Int =
        if (list[position] is String) TYPE_BUTTON else TYPE_GOOD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_BUTTON) {
            val holder = ButtonViewHolder(inflater.inflate(R.layout.item_return_flow, parent, false))
            // adapterPosition is RecyclerView.NO_POSITION (-1) if the tap lands while the row is
            // being removed; the listener gets that value as is.
            holder.tvViewReturn.setOnClickListener { v -> listener?.onButtonClick(v, holder.adapterPosition) }
            holder
        } else {
            val holder = GoodViewHolder(inflater.inflate(R.layout.item_order_product, parent, false))
            holder.itemView.setOnClickListener { v -> listener?.onItemClick(v, holder.adapterPosition) }
            holder
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Button rows need no binding: their text comes from the layout, and their click handler
        // was set when they were created.
        if (holder !is GoodViewHolder) return
        // This cast throws if a non-String element is not an OrderGood.
        val good = list[position] as OrderGood
        Glide.with(context).load(URLManager.getImageUrl(good.goodsThumb))
            .placeholder(R.drawable.recycler_image_placeholder).into(holder.ivIcon)
        holder.tvName.text = good.goodsName
        holder.tvPrice.text = good.goodsPrice
        // The quantity gets an x in front; for example goodsNum 2 shows as "x2".
        holder.tvNum.text = "x" + good.goodsNum
        // Style values are joined with "; ", so Red and XL give "Red; XL".
        val styles = good.styles.joinToString("; ") { it.value }
        // With no styles the row is INVISIBLE, so it keeps its space, whereas the refund label
        // below is GONE and takes none.
        holder.llSize.visibility = if (styles.isEmpty()) View.INVISIBLE else View.VISIBLE
        holder.tvStyle.text = styles
        // The return state of the good, e.g. "Refunded".
        holder.tvRefund.text = good.productStatusMsg
        holder.tvRefund.visibility = if (good.productStatusMsg.isEmpty()) View.GONE else View.VISIBLE
        // This list never shows the layout's status views, so they are hidden on every bind.
        holder.viewStatus.visibility = View.GONE
        holder.tvStatus.visibility = View.GONE
    }

    class GoodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIcon: ImageView = itemView.findViewById(R.id.iv_item_icon)
        val tvName: TextView = itemView.findViewById(R.id.tv_item_name)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        val tvNum: TextView = itemView.findViewById(R.id.tv_num)
        val llSize: View = itemView.findViewById(R.id.ll_size_select)
        val tvStyle: TextView = itemView.findViewById(R.id.tv_style)
        val tvRefund: TextView = itemView.findViewById(R.id.tv_refund)
        val viewStatus: View = itemView.findViewById(R.id.view_status)
        val tvStatus: TextView = itemView.findViewById(R.id.tv_status)
    }

    class ButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvViewReturn: TextView = itemView.findViewById(R.id.tv_view_return)
    }

    interface OrderHistoryClickListener {
        fun onButtonClick(v: View?, position: Int)

        fun onItemClick(v: View?, position: Int)
    }

    companion object {
        private const val TYPE_GOOD = 0
        private const val TYPE_BUTTON = 1
    }
}
