package com.pelvalin.vv.mvp.contract

import android.graphics.Bitmap
import com.pelvalin.base.framework.mvp.IPresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.bean.HomeLeftDrawBean

interface WebFragmentContract {
    interface View : IView {

        fun onPageStarted(url: String, favicon: Bitmap?)

        fun onPageFinished(url: String?)

        fun onLoadPageError(code: Int, description: String?, failingUrl: String?)

        fun onGetSideBarSuccess(data: HomeLeftDrawBean)
    }

    /**
     * The web presenter's calls are its own public functions; the fragment holds the concrete class.
     */
    interface Presenter : IPresenter<View>
}
