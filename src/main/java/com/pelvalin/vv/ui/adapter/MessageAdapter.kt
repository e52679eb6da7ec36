/*
 * Builds the message list adapter, with the toolbar at position 0 and rows from the logistics or
 * activity delegate.
 */
package com.pelvalin.vv.ui.adapter

import android.content.Context
import com.pelvalin.recycler.adapter.MultiItemTypeAdapter
import com.pelvalin.vv.bean.MessageBean

class MessageAdapter(context: Context,messageBeanList:List<MessageBean>,type:Int):MultiItemTypeAdapter<MessageBean>(context,messageBeanList){

    init {
        addItemViewDelegate(MessageToolbarDelegate(type))
        // Any other type, such as 2, adds no row delegate.
        when(type){
            0-> addItemViewDelegate(MessageLogisticsDelegate(context))
            1-> addItemViewDelegate(MessageActivityDelegate(context))
        }
    }
}
