/*
 * Holds the string keys used as common request parameter names.
 */
package com.pelvalin.vv.base.constant

object CommonRequestParams {
    val COUNTRY_CODE = "country_code"
    val CURRENCY = "currency"
    val UUID = "uuid"
    val ACCESS_TOKEN = "access_token"
    val UID = "uid"
}
