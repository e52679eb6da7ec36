package com.pelvalin.vv.base.mvpbase

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.pelvalin.base.framework.mvp.IPresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.R
import com.pelvalin.vv.base.PBaseActivity
import com.pelvalin.vv.ui.widget.StateLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * A fragment of a [PBaseActivity] whose view is a toolbar over a [StateLayout]. Once the view exists
 * it gets its presenter from initInjector() and runs initView, initEvent and initData, and is on
 * the EventBus when it has @Subscribe methods; all of it ends with the view. onFirstLoad (once) and
 * onlazyLoad run each time the fragment is shown to the user.
 */
abstract class BaseStateMvpFragment<P : IPresenter<*>> : Fragment(), IView, StateLayout.OnReloadListener {
    lateinit var stateLayout: StateLayout
    lateinit var mActivity: PBaseActivity
    lateinit var mPresenter: P
    private var firstLoaded = false

    abstract fun getSuccessView(): View

    open fun getEmptyView(): View? = null

    abstract fun initInjector(): P

    abstract fun initView()

    abstract fun initEvent()

    abstract fun initData()

    /** A toolbar layout that takes the default toolbar's place, or -1 to keep it. */
    abstract fun userCustomToolBar(): Int

    /** The root layout: it holds a StateLayout with id state_layout. */
    open fun useCustomRootView(): Int = R.layout.fragment_base_root

    open fun onFirstLoad() {}

    open fun onlazyLoad() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as PBaseActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(useCustomRootView(), container, false)
        if (userCustomToolBar() != -1) {
            val toolbar = root.findViewById<View>(R.id.toolbar)
            val parent = toolbar.parent as ViewGroup
            val index = parent.indexOfChild(toolbar)
            parent.removeViewAt(index)
            parent.addView(inflater.inflate(userCustomToolBar(), parent, false), index)
        }
        stateLayout = root.findViewById(R.id.state_layout)
        stateLayout.setSuccessView(getSuccessView())
        stateLayout.setEmptyView(getEmptyView())
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter = initInjector()
        @Suppress("UNCHECKED_CAST")
        (mPresenter as IPresenter<Any>).attachView(this)
        initView()
        initEvent()
        initData()
        if (javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) }) {
            EventBus.getDefault().register(this)
        }
        if (userVisibleHint) lazyLoad()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && view != null) lazyLoad()
    }

    private fun lazyLoad() {
        if (!firstLoaded) {
            firstLoaded = true
            onFirstLoad()
        }
        onlazyLoad()
    }

    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        mPresenter.detachView()
        super.onDestroyView()
    }

    override fun showToast(msg: String?) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show()
    }

    fun getString(context: Context, resId: Int): String = context.getString(resId)
}
