/*
 * Sets up a WebView for in-app pages and hands loading, reloading and image-chooser results to
 * WebLogicFragmentPresenter. The overridden page callbacks hide or show the error text and copy
 * the page title into the host's title bar. Pull-to-refresh and a tap on the error text both
 * reload through the presenter. The presenter is attached in onViewCreated and detached in
 * onDestroyView.
 */
package com.pelvalin.vv.ui.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.pelvalin.recycler.pullrefresh.PullToRefreshView
import com.pelvalin.vv.R
import com.pelvalin.vv.base.BaseWebFragment
import com.pelvalin.vv.base.PBaseActivity
import com.pelvalin.vv.base.constant.Key
import com.pelvalin.vv.base.constant.Web
import com.pelvalin.vv.bean.HomeLeftDrawBean
import com.pelvalin.vv.mvp.contract.WebFragmentContract
import com.pelvalin.vv.mvp.presenter.WebLogicFragmentPresenter
import kotlinx.android.synthetic.main.fragment_web.*

/** A web page run by WebLogicFragmentPresenter: GET of `Web.WEB_URL`, or POST of `Web.WEB_POST_PARAMS` when `Web.WEB_METHOD` is "POST". */
class WebFragment : BaseWebFragment(), WebFragmentContract.View {

    private val presenter = WebLogicFragmentPresenter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_web, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without arguments the fragment still starts, using an empty URL.
        val args = arguments ?: Bundle()
        val url = args.getString(Web.WEB_URL) ?: ""
        // The pages run scripts and the bridge; the user agent tells them they run in the app.
        web_view.settings.javaScriptEnabled = true
        web_view.settings.domStorageEnabled = true
        // Web.UA_VV is appended, so the default user agent stays in front of it.
        web_view.settings.userAgentString = web_view.settings.userAgentString + Web.UA_VV
        presenter.attachView(this)
        // The host must be a PBaseActivity, because other hosts fail this cast.
        presenter.attachActivity(activity as PBaseActivity)
        if (args.getString(Web.WEB_METHOD) == "POST") {
            presenter.initWebSettings(web_view, url)
            // Missing params post an empty body. toByteArray encodes the text as UTF-8.
            web_view.postUrl(url, (args.getString(Web.WEB_POST_PARAMS) ?: "").toByteArray())
        } else {
            presenter.initWebView(web_view, url, refresh_view)
        }
        // Only pull-down refresh is enabled, and it reloads through the presenter.
        refresh_view.setPullUpEnable(false)
        refresh_view.setListener(object : PullToRefreshView.OnRefreshListener {
            override fun onRefresh() = presenter.reload()

            override fun onLoadMore() {}
        })
        tv_web_error.setOnClickListener {
            // The error text is hidden before the retry, and a new load error shows it again.
            tv_web_error.visibility = View.GONE
            presenter.reload()
        }
    }

    /** The image chooser answers the hosting activity, which hands the result on here. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for any other request code are ignored.
        if (requestCode == Key.IMAGE_CHOOSER_RESULT_CODE) presenter.onImageChooserActivityResult(resultCode, data)
    }

    /** Goes one page back in the page history; false when there is none. */
    fun goBack(): Boolean {
        // With no view, the safe call yields null, so the method returns false.
        if (web_view?.canGoBack() != true) return false
        web_view.goBack()
        return true
    }

    override fun onPageStarted(url: String, favicon: Bitmap?) {
        tv_web_error.visibility = View.GONE
    }

    override fun onPageFinished(url: String?) {
        val title = web_view?.title
        // The title is used only when it is non-empty and differs from the URL. A host that is not
        // a PBaseActivity is skipped.
        if (!title.isNullOrEmpty() && title != url) (activity as? PBaseActivity)?.setupTitle(title)
    }

    override fun onLoadPageError(code: Int, description: String?, failingUrl: String?) {
        tv_web_error?.visibility = View.VISIBLE
    }

    override fun onGetSideBarSuccess(data: HomeLeftDrawBean) {
    }

    override fun showToast(msg: String?) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroyView() {
        // The presenter is detached before the base class tears down the view.
        presenter.detachView()
        super.onDestroyView()
    }

    companion object {
        fun newInstance(args: Bundle?) = WebFragment().apply { arguments = args }
    }
}
