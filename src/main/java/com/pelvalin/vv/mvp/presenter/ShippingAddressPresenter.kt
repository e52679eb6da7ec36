/*
 * Runs the shipping-address screen's network calls. Each method builds a request body, sends it
 * through HttpUtil and reports the outcome to mPresenterView through a matching success or error
 * callback. The calls share no state beyond the view, and each subscription is handed to
 * bindToDestroy with this presenter. The address is serialized with JsonUtils when saving and with
 * FastJsonUtil when updating an order. Two handlers check a status code inside a successful reply,
 * while the other three forward any reply as success.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.utils.JsonUtils
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.bean.AddAddressRequest
import com.pelvalin.vv.bean.AddAddressResponse
import com.pelvalin.vv.bean.BaseResponse
import com.pelvalin.vv.bean.HomeLeftDrawBean
import com.pelvalin.vv.bean.PaymentResponse
import com.pelvalin.vv.bean.ProvinceDataBean
import com.pelvalin.vv.bean.ReverseAddressResponse
import com.pelvalin.vv.bean.body.GeoCodeBody
import com.pelvalin.vv.bean.body.GetProvinceByCountryIDBody
import com.pelvalin.vv.bean.body.SideBarBody
import com.pelvalin.vv.bean.body.UpdateOrderAddressBody
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.mvp.contract.ShippingAddressContract
import com.pelvalin.vv.utils.FastJsonUtil
import javax.inject.Inject

class ShippingAddressPresenter @Inject constructor() : ShippingAddressContract.Presenter() {
    /**
     * 获取州、省、Province的数据
     */
    override fun getStateData(countryId : String) {
        val body = GetProvinceByCountryIDBody(countryId)
        val rxD = HttpUtil.getBaseData(body ,ProvinceDataBean::class.java).subscribe({
            mPresenterView.getStateDataSuccess(it)
        },{
            it.printStackTrace()
            // A Throwable's message can be null, so the view gets an empty string in that case.
            mPresenterView.getStateDataError(it.message ?: "")
        })

        rxD.bindToDestroy(this)
    }

    override fun saveAddress(request: AddAddressRequest) {
        // The address field is filled from addAddressInfo before updateAddressBody is read from
        // the same request.
        request.address = JsonUtils.toJson(request.addAddressInfo)
        val body = request.updateAddressBody
        val rxD = HttpUtil.getBaseData(body, AddAddressResponse::class.java).subscribe({
            mPresenterView.saveSuccess(it)
        },{
            mPresenterView.saveError(it.message ?: "")
        })

        rxD.bindToDestroy(this)
    }

    /**
     * 把地址更新到订单中
     */
    override fun updateOrderAddress(request: AddAddressRequest, orderSn: String) {
        val body = UpdateOrderAddressBody(orderSn, FastJsonUtil.toJson(request.addAddressInfo))

        val rxD = HttpUtil.getBaseData(body, PaymentResponse::class.java).subscribe({
            // Only RESPONSE_SUCCESS counts as success, and data is then taken as non-null through
            // !!. Any other code sends msg to the failure callback.
            if (it.code == BaseResponse.RESPONSE_SUCCESS){
                mPresenterView.updateOrderAddressSuccess(it.data!!)
            }else {
                mPresenterView.updateOrderAddressFailed(it.msg)
            }
        },{
            mPresenterView.updateOrderAddressFailed(it.message ?: "")
        })

        rxD.bindToDestroy(this)
    }

    override fun reverseAddress(latitude: String) {
        val body = GeoCodeBody(latitude)
        val rxD = HttpUtil.getNormalQueryMapData(body, ReverseAddressResponse::class.java).subscribe({
            // Success is judged by status.code 200 inside the reply. Any other code sends
            // status.message to reverseAddressFailed.
            if (it.status.code == 200) {
                mPresenterView.reverseAddressSuccess(it)
            }else {
                mPresenterView.reverseAddressFailed(it.status.message)
            }
        },{
            mPresenterView.reverseAddressFailed(it.message ?: "")
        })

        rxD.bindToDestroy(this)
    }

    override fun getCountryData() {
        val rxD = HttpUtil.getData(SideBarBody(), HomeLeftDrawBean::class.java).subscribe({
            mPresenterView.getCountryDataSuccess(it)
        },{
            mPresenterView.getCountryDataError(it.message ?: "")
        })

        rxD.bindToDestroy(this)
    }
}
