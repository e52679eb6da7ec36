package com.pelvalin.vv.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * AddAddressRequest.processShippingAddress builds one positionally, so the constructor order is
 * fixed. is_default is "1" or "0"; Java reads it as is_default().
 */
@Parcelize
data class ShippingAddress(
    val address: String?,
    val address_id: String?,
    val address_type: String?,
    val area: String?,
    val area_code: String?,
    val city: String?,
    val city_name: String?,
    val city_text: String?,
    val company: String?,
    val country: String?,
    val country_name: String?,
    val detail: String?,
    val district: String?,
    val district_text: String?,
    val email: String?,
    val first_name: String?,
    val gender: String?,
    val house_no: String?,
    var is_default: String?,
    val last_name: String?,
    val mobile: String?,
    val phone_code: String?,
    val province: String?,
    val province_name: String?,
    val province_text: String?,
    val sign_building: String?,
    val tax_code_type: String?,
    val tax_code_value: String?,
    val tel: String?,
    val user_id: String?,
    val zipcode: String?
) : Parcelable
