/*
 * Info dialog that fills its text view with the style-gallery-off message, replacing a fixed word
 * in that string with the app name in lower case, and closes when the close icon is tapped.
 */
package com.pelvalin.vv.ui.dialog

import android.view.View
import android.widget.TextView
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.vv.R

class StyleGalleryOffDialog: BaseDialog(){

    override fun setUpLayoutId(): Int =R.layout.dialog_style_gallery_off


    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
        (holder.getView(R.id.tv_content) as TextView).text = activity!!.getString(R.string.style_gallery_off_dialog_content).
                replace("pelvalin",activity!!.getString(R.string.app_name).toLowerCase())

        holder.getView<View>(R.id.iv_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
    }
}
