/*
 * Shows the selectable languages in a RecyclerView and applies the user's choice. The presenter
 * comes from dependency injection in initInjector, but its result callbacks here have no body, so
 * the list comes only from the application-wide language data loaded in initData. initView takes
 * the current code from the "language" intent extra, and the inner adapter marks the row whose
 * code matches it. initEvent's click handler saves the new language with its linked currency and
 * country id, switches the locale, posts a ReloadEvent and closes the screen.
 */
package com.pelvalin.vv.ui.activity

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelvalin.base.framework.MApplication
import com.pelvalin.recycler.adapter.CommonAdapter
import com.pelvalin.recycler.adapter.MultiItemTypeAdapter
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.vv.R
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.base.mvpbase.BaseMvpActivity
import com.pelvalin.vv.bean.Language
import com.pelvalin.vv.bean.LanguageResultBean
import com.pelvalin.vv.bean.event.ReloadEvent
import com.pelvalin.vv.di.component.ActivityModule
import com.pelvalin.vv.expansion.mainComponent
import com.pelvalin.vv.mvp.contract.SelectLanguageActivityContract
import com.pelvalin.vv.mvp.presenter.SelectLanguageActivityPresenter
import com.pelvalin.vv.utils.AppUtils
import com.pelvalin.vv.utils.LocaleManager

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_select_language.*

import org.greenrobot.eventbus.EventBus

class SelectLanguageActivity : BaseMvpActivity<SelectLanguageActivityPresenter>(), SelectLanguageActivityContract.View, View.OnClickListener {

    @Inject
    lateinit var mSelectLanguageActivityPresenter: SelectLanguageActivityPresenter
    /**
     * Empty by default, so no row is marked unless the "language" extra is passed; after a
     * selection it holds the code in lowercase.
     */
    private var selectedLanguage: String = ""
    private var mAdapter: LanguageItemAdapter? = null
    override fun useDefaultToolBar(): Boolean = true

    override fun initInjector(): SelectLanguageActivityPresenter {
        // mainComponent must be available here; otherwise injection is skipped and reading the
        // lateinit presenter on the next line throws.
        mainComponent?.plus(ActivityModule(this))?.inject(this)
        return mSelectLanguageActivityPresenter
    }

    override fun initView() {
        var mTitle = resources.getString(R.string.language);
        setupTitle(mTitle);
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }
        mAdapter = LanguageItemAdapter(this)
        var intent = getIntent()
        if (intent?.getExtras()?.getCharSequence("language") != null) {
            selectedLanguage = intent?.getExtras()!!.getCharSequence("language") as String
        }

        rc_language_list.layoutManager = LinearLayoutManager(this)
        rc_language_list.adapter = mAdapter
    }

    override fun initData() {
        // Only the showLanguages list is shown; with no language data the list stays empty.
        if (VVApplication.instance.mLanguages != null) {
            mAdapter?.addDataAll(VVApplication.instance.mLanguages?.showLanguages)
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun initLayout() {
        setContentView(R.layout.activity_select_language)
    }

    override fun initEvent() {
        mAdapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener<Language> {
            override fun onItemClick(
                view: View?,
                holder: RecyclerView.ViewHolder?,
                `object`: Language?,
                position: Int
            ) {
                `object`?.apply {
                    // Inside this block, this is the language code string; when the code is null
                    // nothing happens and the screen stays open, since finish is also inside.
                    code?.apply {
                        // Comparison ignores case: with "en" selected, tapping "EN" only closes
                        // the screen, while tapping "fr" goes on to store "fr".
                        if (!selectedLanguage.equals(this, true)) {
                            selectedLanguage = this.toLowerCase()
                            mAdapter?.notifyDataSetChanged()
                            // An empty code can reach this point when another language was
                            // selected, and this check keeps the saved language from being
                            // cleared.
                            if (this.length > 0) {
                                AppUtils.setUserLanguage(this.toLowerCase())
                                MApplication.languageCode = this.toLowerCase()
                            }
                            // The full name is saved even when the code is empty.
                            AppUtils.setUserLanguageFullName(`object`.name)
                            // jump must be non-null for a changed selection, because the !! throws
                            // otherwise; empty currency or ucid values keep what is already
                            // stored.
                            if (`object`.jump!!.currency.length > 0) {
                                AppUtils.setUserCurrency(`object`.jump!!.currency)
                            }

                            if (`object`.jump!!.ucid.length > 0) {
                                AppUtils.setUserCountryId(`object`.jump!!.ucid)
                            }

                            // this@apply resolves to the innermost apply, so the locale is set
                            // from the code as given, not its lowercased form.
                            LocaleManager.setLocaleLanguage(this@SelectLanguageActivity, this@apply)
                            // Posted after the preferences and locale are updated, so listeners
                            // reload with the new language.
                            EventBus.getDefault().post(ReloadEvent("reload"))
                        }
                        finish()
                    }
                }
            }

            override fun onItemLongClick(
                view: View?,
                holder: RecyclerView.ViewHolder?,
                `object`: Language?,
                position: Int
            ): Boolean {
                // Consumes the long press so it does nothing.
                return true
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }


    /**
     * These presenter callbacks have no body, so presenter results do not change this screen.
     */
    override fun onSelectLanguageSuccess(data: LanguageResultBean) {

    }


    override fun onSelectLanguageOrror(msg: String) {

    }

    override fun showToast(msg: String?) {
    }

    inner class LanguageItemAdapter(context: Context) : CommonAdapter<Language>(
        context,
        R.layout.item_language
    ) {
        override fun convert(holder: ViewHolder, s: Language, position: Int) {
            holder.setText(R.id.tv_language, s.name)

            // Matches codes ignoring case, so the lowercased stored value still marks a row whose
            // code is mixed-case.
            if (s.code.equals(selectedLanguage, true)) {
                holder.setVisible(R.id.iv_selected, true)
            } else {
                holder.setVisible(R.id.iv_selected, false)
            }

        }

    }
}
