package com.pelvalin.vv.ui.activity

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.pelvalin.base.framework.MApplication
import com.pelvalin.recycler.adapter.CommonAdapter
import com.pelvalin.recycler.adapter.MultiItemTypeAdapter
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.vv.R
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.base.constant.Key
import com.pelvalin.vv.base.mvpbase.BaseStateMvpActivity
import com.pelvalin.vv.bean.AllCountry
import com.pelvalin.vv.bean.HomeLeftDrawBean
import com.pelvalin.vv.bean.Jump
import com.pelvalin.vv.bean.event.ReloadEvent
import com.pelvalin.vv.di.component.ActivityModule
import com.pelvalin.vv.expansion.mainComponent
import com.pelvalin.vv.mvp.contract.SelectCountryActivityContract
import com.pelvalin.vv.mvp.presenter.SelectCountryActivityPresenter
import com.pelvalin.vv.ui.widget.StateLayout
import com.pelvalin.vv.utils.AppUtils
import com.pelvalin.vv.utils.SPUtils

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_select_country.*

import org.greenrobot.eventbus.EventBus

/**
 * Lists the ship-to countries of the side bar data. Tapping another country saves it (name and id,
 * plus currency and language when its jump gives them), updates the MApplication globals that go
 * with every request, posts a ReloadEvent and closes. Tapping the current one only closes.
 *
 * Extras: "country", the current country's name; "reload" = true asks the server for the list even
 * when the home screen already loaded it.
 */
class SelectCountryActivity : BaseStateMvpActivity<SelectCountryActivityPresenter>(),
    SelectCountryActivityContract.View, StateLayout.OnReloadListener {

    @Inject
    lateinit var mSelectCountryActivityPresenter: SelectCountryActivityPresenter

    private var selectedCountry: String = ""
    private var mAdapter: CountryItemAdapter? = null

    override fun useDefaultToolBar(): Boolean = true

    override fun initInjector(): SelectCountryActivityPresenter {
        mainComponent.plus(ActivityModule(this)).inject(this)
        return mSelectCountryActivityPresenter
    }

    override fun getSuccessView(): View = View.inflate(this, R.layout.activity_select_country, null)

    override fun getErrorView(): View = View.inflate(this, R.layout.layout_network404, null)

    override fun initView() {
        setupTitle(resources.getString(R.string.select_country_title))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        intent.getCharSequenceExtra("country")?.let {
            selectedCountry = it.toString()
        }
        mAdapter = CountryItemAdapter(this)
        rc_country_list.layoutManager = LinearLayoutManager(this)
        rc_country_list.adapter = mAdapter
        stateLayout.setOnReloadListener(this)
    }

    override fun initData() {
        val cached = VVApplication.getInstance().mCountries
        if (cached != null && !intent.getBooleanExtra("reload", false)) {
            showCountries(cached.allCountries)
        } else {
            loadCountries()
        }
    }

    override fun initEvent() {
        mAdapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener<AllCountry> {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, country: AllCountry?, position: Int) {
                country?.let { selectCountry(it) }
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, country: AllCountry?, position: Int): Boolean {
                return true
            }
        })
    }

    override fun onReload() {
        loadCountries()
    }

    private fun loadCountries() {
        stateLayout.showLoadingView()
        mSelectCountryActivityPresenter.getCountryList()
    }

    override fun onGetCountryListSuccess(data: HomeLeftDrawBean) {
        // Kept like the home screen keeps it, so other screens read the same list.
        VVApplication.getInstance().mCountries = data.countries
        SPUtils.putString(Key.COUNTRY_LIST, Gson().toJson(data.countries))
        showCountries(data.countries.allCountries)
    }

    /**
     * A list loaded earlier is still shown; without one the error view offers a retry.
     */
    override fun onGetCountryListError(msg: String) {
        val cached = VVApplication.getInstance().mCountries
        if (cached != null) {
            showCountries(cached.allCountries)
        } else {
            stateLayout.showErrorView()
        }
        showToast(msg)
    }

    private fun showCountries(countries: List<AllCountry>?) {
        mAdapter?.clearData()
        mAdapter?.addDataAll(countries ?: emptyList())
        mAdapter?.notifyDataSetChanged()
        if (countries.isNullOrEmpty()) {
            stateLayout.showEmptyView()
        } else {
            stateLayout.showSuccessView()
        }
    }

    private fun selectCountry(country: AllCountry) {
        if (!country.name.equals(selectedCountry, true)) {
            selectedCountry = country.name
            mAdapter?.notifyDataSetChanged()
            val countryId = country.id.toString()
            AppUtils.setUserCountry(country.name)
            AppUtils.setUserCountryId(countryId)
            MApplication.ucid = countryId
            // Empty jump values keep what is already stored.
            val jump: Jump? = country.jump
            if (!jump?.currency.isNullOrEmpty()) {
                AppUtils.setUserCurrency(jump!!.currency)
                MApplication.currency = jump.currency
            }
            if (!jump?.lang.isNullOrEmpty()) {
                AppUtils.setUserLanguage(jump!!.lang.toLowerCase())
                MApplication.languageCode = jump.lang.toLowerCase()
            }
            setResult(Activity.RESULT_OK)
            // Posted after the globals change so the screens that reload send the new country.
            EventBus.getDefault().post(ReloadEvent("reload"))
        }
        finish()
    }

    override fun showToast(msg: String?) {
        if (!msg.isNullOrEmpty()) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
    }

    inner class CountryItemAdapter(context: Context) : CommonAdapter<AllCountry>(context, R.layout.item_country) {
        override fun convert(holder: ViewHolder, country: AllCountry, position: Int) {
            holder.setText(R.id.tv_country, country.name)
            // Both branches set visibility because rows are recycled.
            holder.setVisible(R.id.iv_selected, country.name.equals(selectedCountry, true))
        }
    }
}
