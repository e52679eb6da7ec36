package com.pelvalin.vv.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.fragment.app.FragmentActivity

import butterknife.ButterKnife

/**
 * A dialog without a title, shown as a card over 80% of the screen width, or [atBottom] as a sheet
 * across the bottom; its height follows its content.
 */
abstract class CardDialogFragment(private val atBottom: Boolean = false) : BaseV4DialogFragment() {

    lateinit var mContext: Context

    override fun onStart() {
        super.onStart()
        val window = dialog!!.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setDimAmount(0.3f)
        if (atBottom) {
            window.setGravity(Gravity.BOTTOM)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            return
        }
        val dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        window.setLayout((dm.widthPixels * 0.8f).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onAttach(context: Context) {
        mContext = context
        super.onAttach(context)
    }

    /** Inflates [layout] and binds this dialog's views to it. */
    protected fun card(layout: Int, cancelOnTouchOutside: Boolean): View {
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCanceledOnTouchOutside(cancelOnTouchOutside)
        val view = View.inflate(mContext, layout, null)
        ButterKnife.bind(this, view)
        return view
    }

    /** Shows this dialog over [context], unless it is shown already or that screen is closing. */
    protected fun showOver(context: Context, tag: String) {
        val activity = context as? FragmentActivity ?: return
        if (!isAdded && !activity.isFinishing) {
            show(activity.supportFragmentManager, tag)
            activity.supportFragmentManager.executePendingTransactions()
        }
    }
}
