/*
 * Bottom list dialog of filter strings. show stores the list and the index of the current filter.
 * onCreateView fills a CommonAdapter from them and gives the row at that index a darker
 * background. A tap stores the new index, closes the dialog, and passes the index and text to
 * ItemClickListener.
 */
package com.pelvalin.vv.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.pelvalin.recycler.adapter.CommonAdapter
import com.pelvalin.recycler.adapter.MultiItemTypeAdapter
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.vv.R

/**
 * Bottom list of review filters. The current one is marked; tapping a row hands its position and
 * text to ItemClickListener and closes the list.
 */
class SelectReviewDialog : CardDialogFragment(true) {

    @BindView(R.id.rv_list)
    lateinit var rvList: RecyclerView

    private var mListener: ItemClickListener? = null
    private var data: List<String> = emptyList()
    /**
     * Index of the highlighted row; a value outside the list highlights no row.
     */
    private var position = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = card(R.layout.dialog_select_review, true)
        val adapter = object : CommonAdapter<String>(mContext, R.layout.item_select_style_layout) {
            override fun convert(holder: ViewHolder, s: String, position: Int) {
                holder.setText(R.id.tv_name, s)
                // The qualified name is needed because convert's own position parameter shadows
                // the field. For example, with position 2, the third row gets bg_color_f3 and all
                // other rows get white.
                holder.setBackgroundRes(R.id.fl_select, if (position == this@SelectReviewDialog.position) R.color.bg_color_f3 else R.color.white)
            }
        }
        // Loaded once, when the view is built. A list passed to show later appears only at the
        // next build.
        adapter.addDataAll(data)
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener<String> {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, t: String, position: Int) {
                // Stored so that a later build of this instance highlights the tapped row.
                this@SelectReviewDialog.position = position
                dismissAllowingStateLoss()
                mListener?.onItemClicked(position, t)
            }

            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, t: String, position: Int): Boolean {
                return false
            }
        })
        rvList.layoutManager = LinearLayoutManager(mContext)
        rvList.adapter = adapter
        return view
    }

    fun show(context: Context, data: List<String>, position: Int) {
        this.data = data
        this.position = position
        showOver(context, TAG)
    }

    fun setListener(listener: ItemClickListener) {
        mListener = listener
    }

    interface ItemClickListener {
        fun onItemClicked(position: Int, content: String)
    }

    companion object {
        private var TAG = "SelectReviewDialog"
    }
}
