/*
 * Mirrors Host with separate production, dev and UAT host names. HOST and HOST_API start on the
 * product values and can be reassigned.
 */
package com.pelvalin.vv.base.constant

object HostProd {
    val HTTPS = "https://"
    val HTTP = "http://"

    val HOST_PRODUCT_API = "api.shop.example"
    val HOST_P_API = "api-p.shop.example"
    val HOST_DEV_API = "ftapi.shop.example"

    val HOST_PRODUCT = "www.shop.example"
    val HOST_DEV = "ft.shop.example"
    val HOST_UAT = "www.shop.example"
    var HOST_ANALYST = "analyst.shop.example"

    var HOST = HOST_PRODUCT
    var HOST_API = HOST_PRODUCT_API

}
