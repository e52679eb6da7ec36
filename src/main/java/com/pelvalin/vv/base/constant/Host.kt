/*
 * Holds host names for the local setup. Every API and page host points to the same address and
 * port, while the image, apk and upload hosts are separate.
 */
package com.pelvalin.vv.base.constant

object Host {
    val HTTPS = "https://"
    val HTTP = "http://"

    val HOST_PRODUCT_API = "10.0.2.2:8888"
    val HOST_P_API = "10.0.2.2:8888"
    val HOST_DEV_API = "10.0.2.2:8888"

    val HOST_PRODUCT = "10.0.2.2:8888"
    val HOST_DEV = "10.0.2.2:8888"
    val HOST_UAT = "10.0.2.2:8888"
    var HOST_ANALYST = "10.0.2.2:8888"

    var HOST = "10.0.2.2:8888"
    /**
     * Copies HOST_PRODUCT_API at init. Reassigning HOST_API later does not change that constant.
     */
    var HOST_API = HOST_PRODUCT_API

    var HOST_IMG = HTTPS + "imgs.shop.example"
    val HOST_APK = "apk.shop.example"
    var HOST_UPLOAD = "up.store.example"

}
