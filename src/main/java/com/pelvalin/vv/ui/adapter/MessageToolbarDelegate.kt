/*
 * Draws the tab strip at the top of the message list, with tab numbers 0 for logistics, 1 for
 * activity and 2 for ticket. The tab whose number equals type is highlighted with a blue icon and
 * #63C1F3 text, and the other tabs get black icons and #353535 text. Tapping any other tab posts a
 * ChangeMessageTabEvent with that tab's number on the default EventBus, while tapping the current
 * tab does nothing. Listeners and styling are set again on every bind, so a recycled holder always
 * reflects this delegate's type.
 */
package com.pelvalin.vv.ui.adapter

import android.graphics.Color
import android.view.View
import com.pelvalin.recycler.base.ItemViewDelegate
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.vv.R
import com.pelvalin.vv.bean.MessageBean
import com.pelvalin.vv.bean.event.ChangeMessageTabEvent
import org.greenrobot.eventbus.EventBus

class MessageToolbarDelegate(val type:Int) :ItemViewDelegate<MessageBean>{

    override fun convert(holder: ViewHolder, item: MessageBean?, position: Int) {

        holder.getView<View>(R.id.ll_logistics).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                // Tapping the tab that is already selected returns early, so no event is posted
                // and the list does not reload itself.
                if(type==0){
                    return
                }
                EventBus.getDefault().post(ChangeMessageTabEvent(0))
            }
        })
        holder.getView<View>(R.id.ll_ticket).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                if(type==2){
                    return
                }
                // The ticket tab posts 2, the same number MessageAdapter receives as type for
                // tickets.
                EventBus.getDefault().post(ChangeMessageTabEvent(2))
            }
        })
        holder.getView<View>(R.id.ll_activity).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                if(type==1){
                    return
                }
                EventBus.getDefault().post(ChangeMessageTabEvent(1))
            }
        })

        // For example, with type 1 only iv_activity gets the blue icon, and logistics and ticket
        // stay black.
        holder.setImageResource(R.id.iv_logistics,if(type==0)R.drawable.ic_logistics_blue else R.drawable.ic_logistics_black)
        holder.setImageResource(R.id.iv_ticket,if(type==2)R.drawable.ic_ticket_blue else R.drawable.ic_ticket_black)
        holder.setImageResource(R.id.iv_activity,if(type==1)R.drawable.ic_activity_blue else R.drawable.ic_activity_black)

        // The same type check picks the text colour, so icon and label always agree on the
        // selected tab.
        holder.setTextColor(R.id.tv_logistics,
            Color.parseColor(if(type==0)"#63C1F3" else "#353535"))

        holder.setTextColor(R.id.tv_ticket,
            Color.parseColor(if(type==2)"#63C1F3" else "#353535"))

        holder.setTextColor(R.id.tv_activity,
            Color.parseColor(if(type==1)"#63C1F3" else "#353535"))
    }

    /**
     * Matches position 0 only, which is the row the row delegates skip.
     */
    override fun isForViewType(item: MessageBean?, position: Int)=position==0
    override fun getItemViewLayoutId()= R.layout.item_message_toolbar
}
