/*
 * Card dialog listing the names handed to show. A tap closes it and hands the row index and name
 * to OnSelectListener. onCreateView builds the adapter from the stored list, so show must store
 * the data before the dialog is created. onStart sizes the window from the screen metrics each
 * time the dialog starts.
 */
package com.pelvalin.vv.ui.dialog

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.pelvalin.recycler.adapter.CommonAdapter
import com.pelvalin.recycler.adapter.MultiItemTypeAdapter
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.vv.R

/**
 * List of states (provinces) to pick from. Tapping a row hands its position and name to
 * OnSelectListener and closes the list.
 */
open class SelectStateDialog : CardDialogFragment() {

    @BindView(R.id.rv_state)
    lateinit var rvState: RecyclerView

    private var mOnSelectListener: OnSelectListener? = null
    /**
     * Empty until show sets it; an empty list gives an empty dialog that wraps its content.
     */
    private var data: List<String> = emptyList()

    override fun onStart() {
        super.onStart()
        // dialog!! throws if the fragment has no dialog, while a missing window just skips the
        // sizing.
        val window = dialog!!.window ?: return
        // 75% of the screen width; at most 70% of its height, the list scrolls beyond that.
        val dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        // For example, a 1080 x 1920 screen with 12 names gives a window of 810 x 1344 pixels.
        // With 8 or fewer names, the height wraps the content.
        window.setLayout((dm.widthPixels * 0.75f).toInt(),
                if (data.size > 8) (dm.heightPixels * 0.7f).toInt() else WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = card(R.layout.dialog_select_state, true)
        val adapter = object : CommonAdapter<String>(mContext, R.layout.item_select_style_layout) {
            override fun convert(holder: ViewHolder, s: String, position: Int) {
                holder.setText(R.id.tv_name, s)
            }
        }
        adapter.addDataAll(data)
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener<String> {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, t: String, position: Int) {
                // Closes before reporting. The position equals the index in the list passed to
                // show, because the adapter holds exactly that list.
                dismissAllowingStateLoss()
                mOnSelectListener?.onSelect(position, t)
            }

            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, t: String, position: Int): Boolean {
                return false
            }
        })
        rvState.layoutManager = LinearLayoutManager(mContext)
        rvState.adapter = adapter
        return view
    }

    fun show(context: Context, data: List<String>) {
        this.data = data
        showOver(context, TAG)
    }

    fun setOnSelectListener(onSelectListener: OnSelectListener) {
        mOnSelectListener = onSelectListener
    }

    interface OnSelectListener {
        fun onSelect(position: Int, name: String)
    }

    companion object {
        private var TAG = "SelectStateDialog"
    }
}
