/*
 * Shows the app's currency list in a RecyclerView and lets the user pick one. initView reads the
 * current choice from the "currency" intent extra and builds the adapter. initData fills the
 * adapter from the application-wide currency data, and initEvent wires the click handler. Tapping
 * a different currency saves it with its linked language and country id, updates the shared
 * MApplication values, posts a ReloadEvent and closes the screen. The inner adapter reads
 * selectedCurrency to decide where the check mark goes.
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
import com.pelvalin.vv.base.PBaseActivity
import com.pelvalin.vv.base.constant.Key
import com.pelvalin.vv.bean.Currency
import com.pelvalin.vv.bean.event.ReloadEvent
import com.pelvalin.vv.utils.AppUtils

import kotlinx.android.synthetic.main.activity_select_currency.*

import org.greenrobot.eventbus.EventBus

class SelectCurrencyActivity : PBaseActivity(), View.OnClickListener {

    /**
     * Case-insensitive key that decides which row shows the check mark; it keeps the default
     * unless the launching intent supplies a "currency" extra.
     */
    private var selectedCurrency: String = Key.USER_DEFAULT_CURRENCY
    /**
     * Null until initView runs, so the safe calls in initData and initEvent do nothing if they run
     * first.
     */
    private var mAdapter: CurrencyItemAdapter? = null

    override fun useDefaultToolBar(): Boolean = true

    override fun initView() {
        var toolbarTitle = resources.getString(R.string.currency)
        setupTitle(toolbarTitle)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }
        mAdapter = CurrencyItemAdapter(this)

        var intent = getIntent()
        if (intent?.getExtras()?.getCharSequence("currency") != null) {
            selectedCurrency = intent?.getExtras()!!.getCharSequence("currency") as String
        }

        rc_currency_list.layoutManager = LinearLayoutManager(this)
        rc_currency_list.adapter = mAdapter

    }

    override fun initData() {

        // With no currency data held by the application, the list stays empty.
        if (VVApplication.instance.mCurrencies != null) {
            mAdapter?.addDataAll(VVApplication.instance.mCurrencies?.currencies)
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun initLayout() {
        setContentView(R.layout.activity_select_currency)
    }

    override fun initEvent() {
        mAdapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener<Currency> {
            override fun onItemClick(
                view: View?,
                holder: RecyclerView.ViewHolder?,
                `object`: Currency?,
                position: Int
            ) {
                `object`?.apply {
                    // Matching ignores case: with "USD" selected, tapping "usd" changes nothing
                    // and only closes the screen.
                    if (!name.equals(selectedCurrency, true)) {
                        selectedCurrency = name
                        // Rebinds every row so the check mark moves to the new name.
                        mAdapter?.notifyDataSetChanged()
                        AppUtils.setUserCurrency(name)
                        // jump must be non-null for a newly chosen currency, because the !! throws
                        // otherwise; an empty lang leaves the stored language as it was.
                        if (`object`.jump!!.lang.length > 0) {
                            AppUtils.setUserLanguage(`object`.jump!!.lang)
                            MApplication.languageCode = `object`.jump!!.lang
                        }

                        if (`object`.jump!!.ucid!!.length > 0) {
                            AppUtils.setUserCountryId(`object`.jump!!.ucid)
                        }


                        MApplication.currency = name
                        // Unlike the stored country id, the shared ucid is overwritten even when
                        // it is empty.
                        MApplication.ucid = `object`.jump!!.ucid
                        // Posted only after the shared values above are set, so listeners reload
                        // with the new currency.
                        EventBus.getDefault().post(ReloadEvent("reload"))
                    }
                    // Closes on every tap, whether or not the choice changed.
                    finish()
                }
            }

            override fun onItemLongClick(
                view: View?,
                holder: RecyclerView.ViewHolder?,
                `object`: Currency?,
                position: Int
            ): Boolean {
                // Returning true consumes the long press, so it has no effect.
                return true
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

    inner class CurrencyItemAdapter(context: Context) : CommonAdapter<Currency>(
        context,
        R.layout.item_language
    ) {
        override fun convert(holder: ViewHolder, s: Currency, position: Int) {
            holder.setText(R.id.tv_language, s.name)

            // Uses the same case-insensitive rule as the click handler, so the row just picked is
            // the one marked.
            if (s.name.equals(selectedCurrency, true)) {
                holder.setVisible(R.id.iv_selected, true)
            } else {
                holder.setVisible(R.id.iv_selected, false)
            }

        }

    }
}
