/*
 * Binds ShippingAddress items to item_my_address rows in one of three modes, chosen by the type
 * given at construction; the mode decides which controls show and what row clicks report.
 * onCreateViewHolder sets visibility and click handlers once per holder, and these read
 * holder.adapterPosition when the click happens. convert fills the texts on every bind and then,
 * by mode, draws either the default-address marker or the single-choice checkbox. A click is
 * ignored while its listener is null.
 */
package com.pelvalin.vv.ui.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView

import com.pelvalin.recycler.adapter.CommonAdapter
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.vv.R
import com.pelvalin.vv.bean.ShippingAddress
import com.pelvalin.vv.ui.widget.NoFocusImageView

class MyAddressAdapter : CommonAdapter<ShippingAddress> {
    val type: Int
    /**
     * Row index whose checkbox is checked in TYPE_PAY_SHIPPING mode; -1 matches no row, so none is
     * checked.
     */
    private var nowSelected = -1
    var onMyAddressListener: OnMyAddressListener? = null
    var editClickListener: EditClickListener? = null
    constructor(context: Context,type:Int) : super(context, R.layout.item_my_address) {
        this.type=type
    }
    /**
     * Same as the two-argument constructor, but preselects the row at nowSelected.
     */
    constructor(context: Context,type:Int,nowSelected:Int) : this(context, type) {
        this.nowSelected=nowSelected
    }

    /**
     * Handlers set here are attached once per holder, not on every bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)
        if (type==TYPE_MY_BILLING){
            holder.setVisible(R.id.tv_edit,true)
            holder.setVisible(R.id.view_line,false)
            holder.setVisible(R.id.rl_select_delete,false)
        }else if (type== TYPE_PAY_SHIPPING){
            holder.setVisible(R.id.tv_edit,true)
            holder.setVisible(R.id.view_line,false)
            holder.setVisible(R.id.rl_select_delete,false)
            holder.setVisible(R.id.cb_selected_one,true)
            holder.setVisible(R.id.iv_address_btn,false)
        }else{
            holder.getView<View>(com.chicseven.vv.R.id.iv_delete).setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View) {
                    if (onMyAddressListener!=null){
                        onMyAddressListener!!.onDelete(holder.adapterPosition)
                    }
                }
            })

            holder.getView<RelativeLayout>(R.id.rl_select_delete).setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View) {
                    if (onMyAddressListener!=null){
                        onMyAddressListener!!.onChecked(holder.adapterPosition)
                    }
                }
            })
        }
        // In every mode except TYPE_PAY_SHIPPING, a row tap calls onClick.
        if (type != TYPE_PAY_SHIPPING)
            holder.itemView.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View) {
                    if (onMyAddressListener!=null){
                        onMyAddressListener!!.onClick(holder.adapterPosition)
                    }
                }
            })
        val paint = holder.getView<TextView>(R.id.tv_edit).paint
        // Assigning flags replaces any other paint flags the TextView had, leaving only underline.
        paint.flags= Paint.UNDERLINE_TEXT_FLAG
        // In TYPE_PAY_SHIPPING a row tap calls onChecked instead, so the caller picks the address.
        if (type== TYPE_PAY_SHIPPING)
        holder.itemView.setOnClickListener{
            if (onMyAddressListener!=null){
                onMyAddressListener!!.onChecked(holder.adapterPosition)
            }
        }
        return holder
    }

    override fun convert(holder: ViewHolder, t: ShippingAddress, position: Int) {
        holder.setText(com.chicseven.vv.R.id.tv_name,t.first_name+" "+t.last_name)
        holder.setText(com.chicseven.vv.R.id.tv_number,t.tel)
        // Collapses ", ," into ","; e.g. "A", "", "5" gives "A , ,5", which becomes "A ,5".
        holder.setText(com.chicseven.vv.R.id.tv_address,"${t.address} ,${t.sign_building} ,${t.house_no}".replace(", ,",",",true))
        holder.setText(com.chicseven.vv.R.id.tv_city,"${t.city_text} ,${t.province_text} ,${t.country_name} ,${t.zipcode}".replace(", ,",",",true))
        if (type== TYPE_MY_SHIPPING){
            // is_default must not be null here, or the !! throws.
            holder.getView<NoFocusImageView>(R.id.cb_selected_two).isChecked=t.is_default!!.toInt()==1
            // A value of 1 shows the dark "default" label; any other value shows the grey prompt
            // to set it as default.
            if (t.is_default!!.toInt()==1){
                holder.getView<TextView>(R.id.tv_selected_str).setTextColor(Color.parseColor("#ff353535"))
                holder.getView<TextView>(R.id.tv_selected_str).text=mContext.getString(R.string.default_str)
            }else{
                holder.getView<TextView>(R.id.tv_selected_str).setTextColor(Color.parseColor("#ffA8A8A8"))
                holder.getView<TextView>(R.id.tv_selected_str).text=mContext.getString(R.string.set_as_default_address)
            }
        }else if (type== TYPE_PAY_SHIPPING){
            // Only the row whose bind position equals nowSelected is checked.
            holder.getView<CheckBox>(R.id.cb_selected_one).isChecked=nowSelected==position
            // Set on every bind, so it reports the position from the last bind, not
            // holder.adapterPosition.
            holder.getView<TextView>(R.id.tv_edit).setOnClickListener {
                if (editClickListener!=null)
                    editClickListener!!.onEditClick(position)
            }
        }
    }
    /**
     * Positions passed here are adapter positions taken at click time.
     */
    interface OnMyAddressListener{
        fun onClick(position :Int)
        fun onChecked(position :Int)
        fun onDelete(position :Int)
    }
    interface EditClickListener{
        fun onEditClick(position :Int)
    }
    companion object {
        /**
         * Values for the constructor's type argument.
         */
        val TYPE_MY_SHIPPING=1
        val TYPE_MY_BILLING=2
        val TYPE_PAY_SHIPPING=3
    }
}
