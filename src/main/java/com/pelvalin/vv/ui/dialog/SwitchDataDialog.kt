/*
 * Lets the user pick one string from a list in a dialog, with the current choice highlighted.
 * newInstance stores the strings and the starting index in the arguments. convertView reads them
 * back and builds a SwitchDataAdapter, whose listener forwards a new choice to onSelectedListener
 * and then closes the dialog.
 */
package com.pelvalin.vv.ui.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvalin.recycler.adapter.CommonAdapter
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.vv.R

class SwitchDataDialog : BaseDialog() {

    /**
     * A plain field, not saved in the arguments, so it must be set on the instance that is shown;
     * when it is null, a pick still closes the dialog.
     */
    var onSelectedListener: SwitchDataAdapter.OnSelectedListener? = null

    override fun setUpLayoutId() = R.layout.dialog_switch

    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {

        // Both keys are written only by newInstance; a dialog created without it has null
        // arguments and throws here.
        val data = arguments!!.getStringArrayList("data")
        val nowPosition = arguments!!.getInt("position")

        holder.getView<View>(R.id.img_close).setOnClickListener {
            dismiss()
        }

        holder.getView<RecyclerView>(R.id.rv_data).layoutManager = LinearLayoutManager(context)
        val adapter = SwitchDataAdapter(context!!, nowPosition)
        adapter.listener = object : SwitchDataAdapter.OnSelectedListener {
            override fun onChange(position: Int) {
                if (onSelectedListener != null) {
                    onSelectedListener!!.onChange(position)
                }
                dismiss()
            }
        }
        adapter.addDataAll(data)
        holder.getView<RecyclerView>(R.id.rv_data).adapter = adapter
    }

    class SwitchDataAdapter(context: Context, var nowPosition: Int) : CommonAdapter<String>(context, R.layout.item_switch_data) {

        var listener: OnSelectedListener? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val holder = super.onCreateViewHolder(parent, viewType)

            // Reads adapterPosition at tap time, so the listener stays correct after the holder is
            // rebound to another row.
            holder.itemView.setOnClickListener {

                // Tapping the row that is already selected does nothing: no callback fires and the
                // dialog stays open.
                if (holder.adapterPosition != nowPosition) {
                    nowPosition = holder.adapterPosition
                    notifyDataSetChanged()
                    if (listener != null) {
                        listener!!.onChange(nowPosition)
                    }
                }
            }
            return holder
        }

        override fun convert(holder: ViewHolder, t: String?, position: Int) {
            (holder.getView<View>(R.id.tv_content) as TextView).text = t

            if (position == nowPosition) {

                // A selected last row gets a drawable instead of the flat colour; with four items
                // and nowPosition 3, this branch is taken.
                if (position == itemCount - 1) {
                    holder.getView<TextView>(R.id.tv_content).setBackgroundResource(R.drawable.bg_switch_data_bottom)
                } else {
                    holder.getView<TextView>(R.id.tv_content).setBackgroundColor(Color.parseColor("#ffF3F9FB"))
                }

            } else {
                // Unselected rows are cleared to transparent, so a recycled view drops an earlier
                // highlight.
                holder.getView<TextView>(R.id.tv_content).setBackgroundColor(mContext.resources.getColor(R.color.transparent))
            }
        }

        interface OnSelectedListener {
            fun onChange(position: Int)
        }
    }


    companion object {

        @JvmStatic
        fun newInstance(data: ArrayList<String>, nowPosition: Int): SwitchDataDialog {
            val bundle = Bundle()
            bundle.putStringArrayList("data", data)
            bundle.putInt("position", nowPosition)
            val switchDialog = SwitchDataDialog()
            switchDialog.arguments = bundle
            return switchDialog
        }
    }

}
