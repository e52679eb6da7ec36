/*
 * Search entry screen that loads hot keywords and a default hint through the injected presenter,
 * and shows the saved search history as wrapping chips. Typing, tapping the search button or
 * tapping a chip calls jumpNative, which opens SearchResultActivity with the keyword. data2
 * mirrors the ';'-joined history string kept in SPUtils, and saveKeyWords updates both at once.
 * onRestart redraws the history list from data2, so keywords saved before leaving appear on
 * return. Confirming ClearHistoryDialog empties the list, the adapter and the stored string
 * together.
 */
package com.pelvalin.vv.ui.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager
import com.pelvalin.recycler.adapter.CommonAdapter
import com.pelvalin.recycler.adapter.MultiItemTypeAdapter
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.vv.R
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.base.constant.Key
import com.pelvalin.vv.base.constant.Web
import com.pelvalin.vv.base.mvpbase.BaseMvpActivity
import com.pelvalin.vv.bean.DefaultSearchBean
import com.pelvalin.vv.bean.HotSearchBean
import com.pelvalin.vv.bean.SearchResultBean
import com.pelvalin.vv.di.component.ActivityModule
import com.pelvalin.vv.expansion.mainComponent
import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.mvp.contract.SearchActivityContract
import com.pelvalin.vv.mvp.presenter.SearchActivityPresenter
import com.pelvalin.vv.ui.dialog.ClearHistoryDialog
import com.pelvalin.vv.utils.SPUtils

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseMvpActivity<SearchActivityPresenter>(), SearchActivityContract.View, View.OnClickListener, ClearHistoryDialog.ConfirmCallBack {


    // In-memory history, newest first. initData loads it from storage, saveKeyWords puts new
    // entries at the front, and callBack clears it. onRestart rebuilds the history adapter from
    // this list.
    var data2: MutableList<String> = ArrayList()

    private var mSearchHistoryAdapter: SearchHistoryAdapter? = null

    private var mHotSearchAdapter: HotSearchAdapter? = null

    // Set by initInjector through the component's inject(this), so it must run before initData or
    // onTryAgain use it.
    @Inject
    lateinit var mSearchActivityPresenter: SearchActivityPresenter
    override fun onGetDefaultError(msg: String) {
    }

    override fun onSearchDataError(msg: String) {
    }

    override fun onSearchDataSuccess(data: SearchResultBean) {
    }

    // For the keyboard search action, the trimmed text is used, or the hint when the text is
    // blank. For example, "  shoes " becomes "shoes". The keyword is saved to history only when
    // VVApplication.instance.mFunctionUrl is non-null.
    override fun initEvent() {
        Analytics.event.push("search_page");
        tv_sarch.setOnClickListener(this)
        fl_search_back.setOnClickListener(this)
        iv_delete_history.setOnClickListener(this)
        search_input_et.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val value = v!!.text.toString()
                    if (!TextUtils.isEmpty(value.trim())) {
                        jumpNative(v.text.toString().trim())
                        if (VVApplication.instance.mFunctionUrl != null) {
                            saveKeyWords(v.text.toString().trim())
                        }
                    } else {
                        jumpNative(v.hint.toString())
                        if (VVApplication.instance.mFunctionUrl != null) {
                            saveKeyWords(v.hint.toString())
                        }
                    }
                }
                // Returning false means this listener does not consume the editor action.
                return false
            }
        })
        // Tapping a history chip searches again for that keyword without saving it, since it is
        // already stored.
        mSearchHistoryAdapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener<String> {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, t: String?, position: Int) {
                jumpNative(t)
                VVApplication.instance.mFunctionUrl
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, t: String?, position: Int): Boolean {
                return true
            }
        })
        // A tapped hot keyword is searched and, like a typed one, saved to history when
        // mFunctionUrl is non-null.
        mHotSearchAdapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener<String> {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, t: String?, position: Int) {
                jumpNative(t)
                if (VVApplication.instance.mFunctionUrl != null) {
                    saveKeyWords(t!!)
                }
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, t: String?, position: Int): Boolean {
                return true
            }
        })
    }

    // Both lists use FlexboxLayoutManager, so keyword chips wrap across rows instead of forming
    // one column.
    override fun initView() {
        mSearchHistoryAdapter = SearchHistoryAdapter(this)
        rc_search_history.layoutManager = FlexboxLayoutManager(this)
        rc_search_history.adapter = mSearchHistoryAdapter

        mHotSearchAdapter = HotSearchAdapter(this)
        rc_hot_search.layoutManager = FlexboxLayoutManager(this)
        rc_hot_search.adapter = mHotSearchAdapter
        setCheckNetWork(true)
    }

    // Saved history "b;a" splits into ["b","a"], newest first. When nothing is stored, the history
    // title is hidden.
    override fun initData() {
        mSearchActivityPresenter.getHotSearchData(this)
        mSearchActivityPresenter.getDefaultSearchData(this)
        if (!SPUtils.getString(Key.SEARCH_HISTORY).isNullOrEmpty()) {
            data2.addAll(SPUtils.getString(Key.SEARCH_HISTORY).split(";"))
            mSearchHistoryAdapter?.addDataAll(data2)
            mSearchHistoryAdapter?.notifyDataSetChanged()
        } else {
            ll_search_history_title.visibility = View.GONE
        }


    }

    override fun initLayout() {
        setContentView(R.layout.activity_search)
    }

    override fun initInjector(): SearchActivityPresenter {
        this?.mainComponent?.plus(ActivityModule(this))?.inject(this)
        return mSearchActivityPresenter
    }

    // The loading label is hidden in both cases. The adapter is replaced only for a non-empty
    // list, so an empty response keeps the items already shown.
    override fun onGetHotSearchSuccess(data: HotSearchBean) {
        tv_hot_loading.visibility = View.GONE
        if (!data.list.isEmpty()) {
            mHotSearchAdapter?.clearData()
            mHotSearchAdapter?.addDataAll(data.list)
            mHotSearchAdapter?.notifyDataSetChanged()
        }
    }

    override fun onGetHotSearchError(msg: String) {
        tv_hot_loading.visibility = View.GONE
    }

    override fun useDefaultToolBar(): Boolean {
        return false
    }

    // This hint becomes the search keyword whenever the input is blank.
    override fun onGetDefaultSearchSuccess(data: DefaultSearchBean) {
        search_input_et.hint = data.searchTetx
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_sarch -> {
                var value = search_input_et.text.toString().trim()
                if (TextUtils.isEmpty(value)) {
                    value = search_input_et.hint.toString()
                }
                jumpNative(value)
                if (VVApplication.instance.mFunctionUrl != null) {
                    saveKeyWords(value)
                }
            }
            R.id.fl_search_back -> {
                finish()
            }
            // Clearing happens only after the dialog's confirm calls back into callBack.
            R.id.iv_delete_history -> {
                val clearHistoryDialog = ClearHistoryDialog.newInstance()
                clearHistoryDialog.setConfirmCallBack(this)
                clearHistoryDialog.show(this, resources.getString(R.string.clear_search_history))
            }
        }
    }

    // History is stored as a ';'-separated list, newest keyword first
    private fun saveKeyWords(keyWords: String) {
        // The input is cleared before the empty check, so even an empty keyword resets the field.
        // Duplicates are checked case-sensitively against data2. For example, with "b;a" stored,
        // saving "c" stores "c;b;a" and saving "b" changes nothing.
        search_input_et.setText("")
        var isExists = false
        if (keyWords.isEmpty()) {
            return
        }
        val historyKeywords = SPUtils.getString(Key.SEARCH_HISTORY)

        if (!historyKeywords.isNullOrEmpty()) {
            for (item in data2) {
                if (item.equals(keyWords, false)) {
                    isExists = true
                    break
                }
            }
            if (!isExists) {
                data2.add(0, keyWords)
                SPUtils.putString(Key.SEARCH_HISTORY, "$keyWords;$historyKeywords")
            }
        } else {
            // The first keyword is stored alone, with no ';' separator.
            data2.add(keyWords)
            SPUtils.putString(Key.SEARCH_HISTORY, keyWords)
        }
    }

    // Opens WebActivity with the URL under Web.WEB_URL and does nothing for null.
    private fun jumpH5(url: String?) {
        if (url == null) return
        val intent = Intent(this@SearchActivity, WebActivity::class.java)
        intent.putExtra(Web.WEB_URL, url)
        startActivity(intent)
    }

    private fun jumpNative(key: String?) {
        // A null or empty key starts nothing. The key travels under "searchKey", which
        // SearchResultActivity reads.
        if (key.isNullOrEmpty()) return
        val intent = Intent(this@SearchActivity, SearchResultActivity::class.java)
        intent.putExtra("searchKey", key)
        startActivity(intent)
    }

    override fun showToast(msg: String?) {
    }

    // The channel argument is ignored. Storing an empty string makes initData treat the history as
    // absent next time.
    override fun callBack(channel: String) {
        data2.clear()
        mSearchHistoryAdapter?.clearData()
        mSearchHistoryAdapter?.addDataAll(data2)
        mSearchHistoryAdapter?.notifyDataSetChanged()
        ll_search_history_title.visibility = View.GONE
        SPUtils.putString(Key.SEARCH_HISTORY,"")
    }

    override fun onRestart() {
        super.onRestart()

        // The title is shown again here because it may have been hidden when the history was empty
        // at start.
        if (data2.size > 0) {
            ll_search_history_title.visibility = View.VISIBLE
            mSearchHistoryAdapter?.clearData()
            mSearchHistoryAdapter?.addDataAll(data2)
            mSearchHistoryAdapter?.notifyDataSetChanged()
        }
    }

    // Repeats the same two requests that initData makes.
    override fun onTryAgain() {
        mSearchActivityPresenter.getHotSearchData(this)
        mSearchActivityPresenter.getDefaultSearchData(this)
    }

    inner class SearchHistoryAdapter : CommonAdapter<String> {

        constructor(context: Context) : super(context, R.layout.item_search_history)

        override fun convert(holder: ViewHolder, s: String, position: Int) {
            holder.setText(R.id.tv_history_item, s)
        }
    }

    inner class HotSearchAdapter : CommonAdapter<String> {

        constructor(context: Context) : super(context, R.layout.item_hot_search)

        override fun convert(holder: ViewHolder, s: String, position: Int) {
            holder.setText(R.id.tv_hot_item, s)
            // Only positions 0 and 1, the first two hot keywords, show the hot icon.
            holder.setVisible(R.id.iv_hot_icon, position < 2)
        }
    }


}
