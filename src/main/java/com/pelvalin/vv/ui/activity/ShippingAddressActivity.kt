/*
 * Fills an address form, gets the countries from memory, preferences or the server and the states
 * of a country from the server, then saves the form through the presenter, either as an address
 * book entry or as an unpaid order's address. The presenter answers through the View callbacks
 * below. Each network call shows a loading overlay, and its success or error callback removes it.
 * The chosen country and state live in countryId/countryName and provinceId/provinceName, and
 * whether states is empty decides whether the state is picked from a list or typed. After a save,
 * resultFlag and the request kept in saveRequest decide what follows.
 */
package com.pelvalin.vv.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.google.gson.Gson
import com.pelvalin.base.framework.MApplication
import com.pelvalin.vv.R
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.base.constant.Key
import com.pelvalin.vv.base.mvpbase.BaseStateMvpActivity
import com.pelvalin.vv.bean.AddAddressRequest
import com.pelvalin.vv.bean.AddAddressResponse
import com.pelvalin.vv.bean.AllCountry
import com.pelvalin.vv.bean.BaseResponse
import com.pelvalin.vv.bean.Countries
import com.pelvalin.vv.bean.HomeLeftDrawBean
import com.pelvalin.vv.bean.PaymentResponse
import com.pelvalin.vv.bean.Province
import com.pelvalin.vv.bean.ProvinceDataBean
import com.pelvalin.vv.bean.ReverseAddressResponse
import com.pelvalin.vv.bean.ShippingAddress
import com.pelvalin.vv.bean.event.ChooseAddressEvent
import com.pelvalin.vv.bean.event.MessageEvent
import com.pelvalin.vv.bean.event.OrderRefreshEvent
import com.pelvalin.vv.di.component.ActivityModule
import com.pelvalin.vv.expansion.mainComponent
import com.pelvalin.vv.mvp.contract.ShippingAddressContract
import com.pelvalin.vv.mvp.presenter.ShippingAddressPresenter
import com.pelvalin.vv.utils.AppUtils
import com.pelvalin.vv.utils.CommonUtil
import com.pelvalin.vv.utils.SPUtils

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_shipping_address.*

import org.greenrobot.eventbus.EventBus

/**
 * Adds an address, or edits the one passed under ADDRESS. The countries come from the side bar
 * data, the states of the chosen country from the server; a country without states takes a typed
 * province.
 *
 * result_flag says where the screen was opened from and what follows a save:
 * 2 the address book; 3 the bag, which had no address yet (the order page opens with the new one);
 * 4 the address book at checkout (the saved address becomes the chosen one); 5 the card payment's
 * billing address (result 100 with the saved address under ADDRESS); 6 an unpaid order's address
 * (orderSn names the order, which is updated instead of the address book).
 */
class ShippingAddressActivity : BaseStateMvpActivity<ShippingAddressPresenter>(), ShippingAddressContract.View, View.OnClickListener {

    /**
     * initInjector fills this field and returns it to the base class. Because it is lateinit,
     * reading it before injection throws.
     */
    @Inject
    lateinit var mShippingAddressPresenter: ShippingAddressPresenter

    private var resultFlag = FLAG_ADDRESS_BOOK
    /**
     * Non-null only when editing. It prefills the form, and save() builds its request from it so
     * that values the form does not show are kept.
     */
    private var editAddress: ShippingAddress? = null
    /**
     * Used only under FLAG_ORDER. When it is null or empty, save() stores the form as an address
     * book entry even under that flag.
     */
    private var orderSn: String? = null

    /**
     * Stays empty until initData or getCountryDataSuccess delivers the list. While it is empty,
     * chooseCountry asks the server again.
     */
    private var countries: List<AllCountry> = emptyList()
    /**
     * Held as a string: it is compared with AllCountry.id.toString() and with the country_id of a
     * states reply.
     */
    private var countryId: String? = null
    private var countryName: String? = null
    /**
     * Empty when the country has no states or the load failed. An empty list switches
     * showStateInput and save() to the typed province.
     */
    private var states: List<Province> = emptyList()
    private var provinceId: String? = null
    private var provinceName: String? = null

    /** the request of the running save; a billing result is built from it */
    private var saveRequest: AddAddressRequest? = null

    override fun useDefaultToolBar(): Boolean = true

    /**
     * Builds the activity-level component, injects this activity, then hands the presenter to the
     * base class.
     */
    override fun initInjector(): ShippingAddressPresenter {
        mainComponent.plus(ActivityModule(this)).inject(this)
        return mShippingAddressPresenter
    }

    override fun getSuccessView(): View = View.inflate(this, R.layout.activity_shipping_address, null)

    override fun initView() {
        // An intent without the extra is treated as coming from the address book.
        resultFlag = intent.getIntExtra(RESULT_FLAG, FLAG_ADDRESS_BOOK)
        editAddress = intent.getParcelableExtra(ADDRESS)
        orderSn = intent.getStringExtra(ORDER_SN)
        setupTitle(if (editAddress == null) R.string.address_title_add else R.string.address_title_edit)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // An order's address is not an address book entry, so it has no default flag.
        cb_default.visibility = if (resultFlag == FLAG_ORDER) View.GONE else View.VISIBLE
        // Prefills the form before initData runs, so the country and province set here steer the
        // country lookup and the state match.
        editAddress?.let { showAddress(it) }
        stateLayout.showSuccessView()
    }

    private fun showAddress(address: ShippingAddress) {
        et_first_name.setText(address.first_name)
        et_last_name.setText(address.last_name)
        et_phone.setText(address.tel)
        et_address_1.setText(address.address)
        et_address_2.setText(address.sign_building)
        et_house_no.setText(address.house_no)
        et_city.setText(address.city_text)
        et_zip.setText(address.zipcode)
        cb_default.isChecked = "1" == address.is_default
        countryId = address.country
        countryName = address.country_name
        provinceId = address.province
        // An address carries its province either as a chosen name or as typed text. Whichever is
        // present is shown, and it is later used to match a state by name.
        provinceName = if (TextUtils.isEmpty(address.province_name)) address.province_text else address.province_name
        et_state.setText(provinceName)
    }

    override fun initData() {
        // The in-memory copy is tried first, then the JSON that getCountryDataSuccess saved under
        // Key.COUNTRY_LIST. An empty saved string is not parsed.
        val cached = VVApplication.getInstance().mCountries
                ?: SPUtils.getString(Key.COUNTRY_LIST).takeIf { it.isNotEmpty() }?.let { Gson().fromJson(it, Countries::class.java) }
        // A missing source or an empty list triggers a server request. The reply reaches
        // onCountriesLoaded through getCountryDataSuccess.
        if (cached?.allCountries.isNullOrEmpty()) {
            stateLayout.showLoadingViewAbove()
            mShippingAddressPresenter.getCountryData()
        } else {
            // cached is non-null here because isNullOrEmpty returned false.
            onCountriesLoaded(cached!!.allCountries)
        }
    }

    /**
     * Settles the starting country, then loads its states. The state callbacks, or the branch
     * without a country, remove the loading overlay.
     */
    private fun onCountriesLoaded(list: List<AllCountry>) {
        countries = list
        if (countryId.isNullOrEmpty()) {
            // A new address starts in the country the shop is set to.
            val current = list.firstOrNull { it.id.toString() == MApplication.ucid }
                    ?: list.firstOrNull { it.name.equals(AppUtils.getUserCountry(), true) }
            // The shop's country id is matched first, then the user's country name ignoring case.
            // If neither matches, the country stays unset and checkRequired asks for it.
            if (current != null) {
                countryId = current.id.toString()
                countryName = current.name
            }
        } else if (countryName.isNullOrEmpty()) {
            // An edited address that has only an id takes its name from the list. An id missing
            // from the list leaves the name null.
            countryName = list.firstOrNull { it.id.toString() == countryId }?.name
        }
        tv_country.text = countryName
        // Without a country no states can be asked for, so the overlay is removed at once.
        countryId?.let { loadStates(it) } ?: stateLayout.showSuccessView()
    }

    private fun loadStates(countryId: String) {
        stateLayout.showLoadingViewAbove()
        mShippingAddressPresenter.getStateData(countryId)
    }

    /**
     * A country with states offers a list to choose from; one without takes a typed province.
     */
    private fun showStateInput() {
        // No states, a failed request and a failure reply all lead here, to the free-text
        // province.
        if (states.isEmpty()) {
            tv_state.visibility = View.GONE
            et_state.visibility = View.VISIBLE
        } else {
            tv_state.visibility = View.VISIBLE
            et_state.visibility = View.GONE
            // A previous choice survives when it is in the new list. If neither id nor name
            // matches, both are cleared, so save() cannot send a state of another country.
            val state = states.firstOrNull { it.id == provinceId }
                    ?: states.firstOrNull { it.name.equals(provinceName, true) }
            provinceId = state?.id
            provinceName = state?.name
            tv_state.text = state?.name
        }
    }

    override fun initEvent() {
        tv_country.setOnClickListener(this)
        tv_state.setOnClickListener(this)
        bt_save.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_country -> chooseCountry()
            R.id.tv_state -> chooseState()
            R.id.bt_save -> save()
        }
    }

    private fun chooseCountry() {
        // Without a list the tap only starts a reload; the user must tap again once it arrives.
        if (countries.isEmpty()) {
            showToast(resources.getString(R.string.address_no_country))
            stateLayout.showLoadingViewAbove()
            mShippingAddressPresenter.getCountryData()
            return
        }
        AlertDialog.Builder(this)
                .setTitle(R.string.address_select_country)
                .setItems(countries.map { it.name }.toTypedArray()) { _, which ->
                    val country = countries[which]
                    // Picking the country that is already set keeps the chosen state.
                    if (country.id.toString() != countryId) {
                        countryId = country.id.toString()
                        countryName = country.name
                        tv_country.text = country.name
                        // The states of the old country do not apply any more.
                        provinceId = null
                        provinceName = null
                        states = emptyList()
                        tv_state.text = null
                        et_state.setText("")
                        // countryId was assigned just above, so the !! cannot fail.
                        loadStates(countryId!!)
                    }
                }
                .show()
    }

    private fun chooseState() {
        // A country without states uses the typed field, so the tap does nothing.
        if (states.isEmpty()) return
        AlertDialog.Builder(this)
                .setTitle(R.string.address_select_state)
                .setItems(states.map { it.name }.toTypedArray()) { _, which ->
                    provinceId = states[which].id
                    provinceName = states[which].name
                    tv_state.text = provinceName
                }
                .show()
    }

    /**
     * Marks each empty required field; true when all are filled.
     */
    private fun checkRequired(): Boolean {
        // The loop does not stop at the first empty field, so every empty field gets its error
        // marker. The country and state checks then return false on their own.
        var ok = true
        for (field in listOf<EditText>(et_first_name, et_last_name, et_phone, et_address_1, et_city, et_zip)) {
            if (field.text.toString().trim().isEmpty()) {
                field.error = resources.getString(R.string.address_required)
                ok = false
            }
        }
        if (countryId.isNullOrEmpty()) {
            showToast(resources.getString(R.string.address_select_country))
            return false
        }
        // A state is required only when the country has a list. The typed province may be left
        // blank.
        if (states.isNotEmpty() && provinceId.isNullOrEmpty()) {
            showToast(resources.getString(R.string.address_select_state))
            return false
        }
        return ok
    }

    private fun save() {
        hideSoftKeyboard()
        if (!checkRequired()) return
        if (!CommonUtil.isNetworkAvailable(this)) {
            VVApplication.getInstance().showNetNotAvaribleDlg(this, this, null)
            return
        }
        // Editing keeps what the form does not show (city and district ids, tax code).
        val request = editAddress?.let { AddAddressRequest.processAddAddressRequest(it.copy(is_default = it.is_default ?: "0")) }
                ?: AddAddressRequest(AddAddressRequest.AddAddressInfo())
        request.addAddressInfo.apply {
            first_name = et_first_name.text.toString().trim()
            last_name = et_last_name.text.toString().trim()
            phone = et_phone.text.toString().trim()
            country = countryId
            // Without a list, province is cleared and the typed text is sent. Otherwise the chosen
            // id and its name are sent.
            if (states.isEmpty()) {
                province = ""
                province_text = et_state.text.toString().trim()
            } else {
                province = provinceId
                province_text = provinceName
            }
            city_text = et_city.text.toString().trim()
            address_1 = et_address_1.text.toString().trim()
            address_2 = et_address_2.text.toString().trim()
            house_no = et_house_no.text.toString().trim()
            zip = et_zip.text.toString().trim()
        }
        request.is_default = if (cb_default.isChecked) 1 else 0
        saveRequest = request
        stateLayout.showLoadingViewAbove()
        // An order's address is changed only when both the flag and an order number are present.
        // Otherwise the form is saved to the address book.
        if (resultFlag == FLAG_ORDER && !orderSn.isNullOrEmpty()) {
            mShippingAddressPresenter.updateOrderAddress(request, orderSn!!)
        } else {
            mShippingAddressPresenter.saveAddress(request)
        }
    }

    override fun saveSuccess(response: BaseResponse<AddAddressResponse>) {
        stateLayout.showSuccessView()
        // A failure code keeps the screen open with the form as it was filled.
        if (response.code != BaseResponse.RESPONSE_SUCCESS) {
            showToast(response.msg)
            return
        }
        // A reply that comes with no kept request ends here and the screen stays open.
        val request = saveRequest ?: return
        // The server's new id wins. An edit whose reply has no data falls back to the request's
        // own address_id, and an empty string is the last resort.
        val addressId = response.data?.address_id ?: request.address_id ?: ""
        // The address book refreshes itself on this message.
        EventBus.getDefault().post(MessageEvent("enter_new_address"))
        // FLAG_ADDRESS_BOOK, FLAG_ORDER without an order number, and unknown flags only finish;
        // the broadcast above already informs the address book.
        when (resultFlag) {
            FLAG_BAG -> {
                val intent = Intent(this, PlaceOrderActivity::class.java)
                intent.putExtra("address_id", addressId)
                intent.putExtra("country_id", countryId)
                startActivity(intent)
            }
            FLAG_CHECKOUT -> EventBus.getDefault().post(ChooseAddressEvent(addressId, countryId ?: ""))
            FLAG_BILLING -> {
                // The result is rebuilt from the sent request and the id, because the reply
                // carries only the id. The country name comes from the screen, since save() put
                // only the country id into the request.
                val address = request.processShippingAddress(request.addAddressInfo.address_2, addressId)
                        .copy(country_name = countryName)
                // Set before finish() so the caller's onActivityResult gets code 100 and the
                // address. The editing start() uses the flag as its request code.
                setResult(RESULT_CODE_ADDRESS, Intent().putExtra(ADDRESS, address))
            }
        }
        finish()
    }

    override fun saveError(msg: String) {
        stateLayout.showSuccessView()
        showToast(msg)
    }

    override fun getStateDataSuccess(basicResponse: BaseResponse<ProvinceDataBean>) {
        // the states of a country chosen before the current one
        if (basicResponse.data?.country_id?.let { it != countryId } == true) return
        stateLayout.showSuccessView()
        if (basicResponse.code == BaseResponse.RESPONSE_SUCCESS) {
            states = basicResponse.data?.list ?: emptyList()
        } else {
            states = emptyList()
            showToast(basicResponse.msg)
        }
        showStateInput()
    }

    override fun getStateDataError(msg: String) {
        stateLayout.showSuccessView()
        // A failed load falls back to the typed province.
        states = emptyList()
        showStateInput()
        showToast(msg)
    }

    /**
     * The list is stored in memory and in preferences, so the next opening of this screen skips
     * the request.
     */
    override fun getCountryDataSuccess(data: HomeLeftDrawBean) {
        VVApplication.getInstance().mCountries = data.countries
        SPUtils.putString(Key.COUNTRY_LIST, Gson().toJson(data.countries))
        onCountriesLoaded(data.countries.allCountries)
    }

    override fun getCountryDataError(msg: String) {
        stateLayout.showSuccessView()
        showToast(msg)
    }

    /**
     * This screen offers no location lookup, so no geocoder answer is asked for.
     */
    override fun reverseAddressSuccess(response: ReverseAddressResponse) {
    }

    override fun reverseAddressFailed(msg: String) {
    }

    /**
     * Only the order screens are told through this event; the address book message is not posted.
     */
    override fun updateOrderAddressSuccess(response: PaymentResponse) {
        stateLayout.showSuccessView()
        EventBus.getDefault().post(OrderRefreshEvent("Refresh_order_info"))
        finish()
    }

    override fun updateOrderAddressFailed(msg: String) {
        stateLayout.showSuccessView()
        showToast(msg)
    }

    override fun showToast(msg: String?) {
        // A reply without a message shows no toast.
        if (!msg.isNullOrEmpty()) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        const val RESULT_FLAG = "result_flag"
        const val ADDRESS = "ADDRESS"
        const val ORDER_SN = "orderSn"
        /** the result code that brings a saved billing address back */
        const val RESULT_CODE_ADDRESS = 100

        /**
         * In the editing start(), these flags also serve as the request codes.
         */
        const val FLAG_ADDRESS_BOOK = 2
        const val FLAG_BAG = 3
        const val FLAG_CHECKOUT = 4
        const val FLAG_BILLING = 5
        const val FLAG_ORDER = 6

        /** Adds an address. */
        fun start(context: Context, flag: Int) {
            // An add is opened without asking for a result, even from an activity.
            val intent = Intent(context, ShippingAddressActivity::class.java)
            intent.putExtra(RESULT_FLAG, flag)
            context.startActivity(intent)
        }

        /** Edits an address of the address book. */
        fun start(context: Context, address: ShippingAddress) {
            start(context, address, FLAG_ADDRESS_BOOK)
        }

        /**
         * Edits an address; from an activity the screen is opened for a result (request code =
         * flag), which the billing address needs.
         */
        fun start(context: Context, address: ShippingAddress, flag: Int) {
            val intent = Intent(context, ShippingAddressActivity::class.java)
            intent.putExtra(RESULT_FLAG, flag)
            intent.putExtra(ADDRESS, address)
            // Only an Activity can receive a result; from any other context the screen opens
            // without one.
            if (context is Activity) {
                context.startActivityForResult(intent, flag)
            } else {
                context.startActivity(intent)
            }
        }
    }
}
