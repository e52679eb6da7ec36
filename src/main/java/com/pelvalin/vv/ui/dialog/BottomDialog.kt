/*
 * Fills a bottom sheet from its arguments and tracks one chosen row. onCreateView inflates and
 * binds the layout through card, then initView reads the arguments, builds the row adapter and
 * hooks up both buttons. Subclasses override initView to set extra views and label to change the
 * row text. The chosen index lives in selected: a row click sets it, and ItemAdapter reads it to
 * tick one radio button.
 */
package com.pelvalin.vv.ui.dialog

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.pelvalin.recycler.adapter.CommonAdapter
import com.pelvalin.recycler.adapter.MultiItemTypeAdapter
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.vv.R
import com.pelvalin.vv.bean.Paid

/**
 * Bottom sheet that lists reasons (for cancelling an order) and lets the user pick one.
 * Arguments: "title", "submit" (button text), "array" (the Paid rows), "selected" (index
 * chosen at start, -1 for none). Submit hands the chosen index to the listener as
 * the tag of the clicked view and closes the sheet; without a choice it does nothing.
 */
open class BottomDialog(private val layout: Int = R.layout.dialog_bottom) : CardDialogFragment(true), View.OnClickListener {

    /**
     * These fields are set by ButterKnife.bind inside card, so they may be used only after
     * onCreateView has called card.
     */
    @BindView(R.id.rv_list)
    lateinit var rvList: RecyclerView

    @BindView(com.chicseven.vv.R.id.tv_submit)
    lateinit var tvSubmit: TextView

    @BindView(R.id.tv_title)
    lateinit var tvTitle: TextView

    @BindView(R.id.tv_cancel)
    lateinit var tvCancel: ImageView

    private var listener: BottomButtonClickListener? = null
    /**
     * -1 means no choice; submit ignores taps while selected is below zero.
     */
    private var selected = -1
    private var mAdapter: ItemAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = card(layout, true)
        // initView must come after card so the bound views exist; each onCreateView rebuilds the
        // adapter and resets selected from the arguments.
        initView()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The window animation is set here, once the dialog's window exists; the !! calls need
        // both the dialog and its window to be present.
        dialog!!.window!!.attributes.windowAnimations = R.style.Pop_Bottom_Style
    }

    protected open fun initView() {
        val args = arguments ?: Bundle()
        tvTitle.text = args.getString("title", "")
        args.getString("submit")?.let { tvSubmit.text = it }
        selected = args.getInt("selected", -1)
        // A missing "array" gives an empty list, so the sheet shows no rows instead of failing.
        val items = args.getParcelableArrayList<Parcelable>("array") ?: arrayListOf()
        mAdapter = ItemAdapter(requireContext())
        mAdapter!!.addDataAll(items)
        mAdapter!!.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener<Parcelable> {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, t: Parcelable, position: Int) {
                // A row click only moves the mark. notifyDataSetChanged rebinds every row, so
                // moving selected from 2 to 0 rebinds row 2 unchecked and row 0 checked.
                selected = position
                mAdapter!!.notifyDataSetChanged()
            }

            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, t: Parcelable, position: Int): Boolean {
                return false
            }
        })
        rvList.layoutManager = LinearLayoutManager(requireContext())
        rvList.adapter = mAdapter
        tvSubmit.setOnClickListener(this)
        tvCancel.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_cancel -> dismissAllowingStateLoss()
            R.id.tv_submit -> {
                // With no choice the tap does nothing and the sheet stays open.
                if (selected < 0) return
                // The index travels as the view's tag, so the listener reads v.tag as an Int. The
                // sheet is dismissed before the listener is told.
                v.tag = selected
                dismissAllowingStateLoss()
                listener?.onBottomButtonClicked(v)
            }
        }
    }

    fun setListener(listener: BottomButtonClickListener) {
        this.listener = listener
    }

    interface BottomButtonClickListener {
        fun onBottomButtonClicked(v: View?)
    }

    /** The text of a row. */
    protected open fun label(item: Parcelable): String = (item as Paid).value

    inner class ItemAdapter(context: Context) : CommonAdapter<Parcelable>(context, R.layout.item_bottom_select) {
        override fun convert(holder: ViewHolder, t: Parcelable, position: Int) {
            holder.setText(R.id.tv_name, label(t))
            // One row is checked when selected is in range, and none when it is -1.
            holder.setChecked(R.id.rb_select, position == selected)
        }
    }
}
