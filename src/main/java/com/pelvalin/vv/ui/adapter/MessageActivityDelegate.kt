/*
 * Binds every message row after the first into the activity layout, showing the title, content, a
 * yyyy/MM/dd date and the first image, or a default picture when there is none.
 */
package com.pelvalin.vv.ui.adapter

import android.content.Context
import android.widget.ImageView
import com.pelvalin.recycler.base.ItemViewDelegate
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.vv.R
import com.pelvalin.vv.bean.MessageBean
import com.pelvalin.vv.handle.URLManager
import java.text.SimpleDateFormat

class MessageActivityDelegate(private val context:Context) :ItemViewDelegate<MessageBean>{

    private val dateFormat =SimpleDateFormat("yyyy/MM/dd")

    override fun convert(holder: ViewHolder, t: MessageBean, position: Int) {
        holder.setText(R.id.tv_title,t.title)
        holder.setText(R.id.tv_content,t.content)
        // created_time is multiplied by 1000 because the formatter reads a Number as epoch
        // milliseconds.
        holder.setText(com.chicseven.vv.R.id.tv_date,toLocalDate(t.created_time*1000))
        if(t.img.isNotEmpty()){
            // Only the first image is shown; a message_type above 1000 takes its URL from
            // getOperationImageUrl, while the others use getImageUrl with a size preset.
            holder.setImageUrl(context,R.id.iv_message,if(t.message_type>1000)
                URLManager.getOperationImageUrl(t.img[0].url)
            else
                URLManager.getImageUrl(t.img[0].url,"chicseven/o600"))
        } else{
            (holder.getView<ImageView>(R.id.iv_message)).setImageResource(R.drawable.pic_default)
        }

    }

    private fun toLocalDate(createTime:Long):String{
        // The formatter works in the device's zone, so the epoch time is passed as is.
        return dateFormat.format(createTime)
    }

    /**
     * Position 0 is left to the toolbar delegate.
     */
    override fun isForViewType(item: MessageBean?, position: Int)=position>0
    override fun getItemViewLayoutId()= R.layout.item_activity
}
