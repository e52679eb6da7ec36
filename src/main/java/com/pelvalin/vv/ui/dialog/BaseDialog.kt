package com.pelvalin.vv.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.pelvalin.recycler.base.ViewHolder

/** A dialog made of one layout, which the subclass fills in through a ViewHolder over it. */
abstract class BaseDialog : DialogFragment() {
    abstract fun setUpLayoutId(): Int

    abstract fun convertView(holder: ViewHolder, dialog: BaseDialog)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(setUpLayoutId(), container, false)
        convertView(ViewHolder(requireContext(), view), this)
        return view
    }
}
